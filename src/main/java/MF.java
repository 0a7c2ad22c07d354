/*
 * A Swing window that keeps a list of course score rows in a table, works out their total and
 * average locally, and exchanges the rows with an HTTP server on localhost port 8080. The same
 * list instance is passed to the table model and read by the local calculations, so every change
 * to it is followed by a table refresh. Saving first rebuilds a map keyed by each row's sequence
 * number and posts that map as JSON. Loading reads such a map back and refills the list in place.
 * The R buttons fetch the server's own average and total as plain text.
 */
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

//Class representing Main Form/Window
class MF extends JFrame implements ActionListener {
    /**
     * Both are reassigned on every server request, so they only ever hold the latest connection.
     */
    private URL url;
    private HttpURLConnection huc;
    /**
     * Horizontal offset shared by the buttons and text fields placed in the constructor.
     */
    private int x = 60;
    private int y;
    /**
     * Rebuilt from courseList just before each save and replaced by the parsed response on each
     * load.
     */
    private Map<String, Course> courseMap;
    private JMenuBar jmb = new JMenuBar();
    private JMenu jMenu = new JMenu("Main");
    private JMenuItem jmtSave = new JMenuItem("Save To Server");
    private JMenuItem jmtLoad = new JMenuItem("Load From Server");
    private JMenuItem jmtExit = new JMenuItem("Exit");
    private JButton jbtNewItem = new JButton("New Record");
    private JButton jbtClrItem = new JButton("Clear All");
    /**
     * The rows shown in the table; loading and clearing change this instance in place rather than
     * replacing it.
     */
    List<Course> courseList;
    private JScrollPane jspTable;
    private JTable jt;
    private JTextField jtfAverageL;
    private JTextField jtfAverageR;
    private JButton jbAverageL;
    private JButton jbAverageR;
    private JTextField jtfTotalScoreL;
    private JTextField jtfTotalScoreR;
    private JButton jbTotalScoreL;
    private JButton jbTotalScoreR;

    public static void main(String[] args) {
        new MF();
    }

    public MF() {
        super("Score Management System");

        jbtNewItem.setBounds(x, 170, 210, 28);
        jbtClrItem.setBounds(x, 200, 210, 28);
        jbtNewItem.addActionListener(this);
        jbtClrItem.addActionListener(this);

        //creating JMenu Bar with JMenu
        jmb.add(jMenu);
        jMenu.add(jmtSave);
        jMenu.add(jmtLoad);
        jMenu.add(jmtExit);
        jmtSave.addActionListener(this);
        jmtLoad.addActionListener(this);
        jmtExit.addActionListener(this);

        //creating Table/JTable to show the score rows
        courseList = new ArrayList<Course>();
        // The table model gets the list that the buttons and loading later change, which is why
        // those paths call updateUI afterwards.
        jt = new JTable(new MyTableMode(courseList));
        jspTable = new JScrollPane(jt);
        jspTable.setBounds(0, 0, 580, 80);

        jtfAverageL = new JTextField();
        jbAverageL = new JButton("Average L");
        jtfAverageL.setBounds(x, 100, 100, 28);
        jbAverageL.setBounds(x, 130, 100, 28);

        jtfAverageR = new JTextField();
        jbAverageR = new JButton("Average R");
        jtfAverageR.setBounds(x + 110, 100, 100, 28);
        jbAverageR.setBounds(x + 110, 130, 100, 28);

        jtfTotalScoreL = new JTextField();
        jbTotalScoreL = new JButton("TScore L");
        jtfTotalScoreL.setBounds(x + 250, 100, 100, 28);
        jbTotalScoreL.setBounds(x + 250, 130, 100, 28);

        jtfTotalScoreR = new JTextField();
        jbTotalScoreR = new JButton("TScore R");
        jtfTotalScoreR.setBounds(x + 360, 100, 100, 28);
        jbTotalScoreR.setBounds(x + 360, 130, 100, 28);

        jbAverageL.addActionListener(this);
        jbAverageR.addActionListener(this);
        jbTotalScoreL.addActionListener(this);
        jbTotalScoreR.addActionListener(this);

        add(jspTable);
        add(jtfAverageL);
        add(jbAverageL);
        add(jtfAverageR);
        add(jbAverageR);
        add(jtfTotalScoreL);
        add(jbTotalScoreL);
        add(jtfTotalScoreR);
        add(jbTotalScoreR);

        add(jbtNewItem);
        add(jbtClrItem);

        setBounds(100, 100, 600, 300);
        // With no layout manager, the setBounds calls above decide where each component sits and
        // how large it is.
        setLayout(null);
        setResizable(false);
        validate();
        setJMenuBar(jmb);
        setVisible(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    //get The total score
    public int getTotalScore() {
        // A null or empty list gives 0, so the average is never divided by zero.
        if (courseList == null || courseList.size() == 0)
            return 0;
        int totalScore = 0;
        for (int cnt = 0; cnt < courseList.size(); cnt++) {
            // For example, scores of 70, 80 and 90 add up to 240.
            totalScore += courseList.get(cnt).getcScore();
        }
        return totalScore;
    }

    //get average score 
    public float getAverage() {
        if (courseList == null || courseList.size() == 0)
            return 0;
        // The cast to float comes before the division, so 70 and 85 give 155 / 2 = 77.5 instead of
        // an integer 77.
        return (float) getTotalScore() / courseList.size();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each check below compares the event source with one component, and at most one of them
        // matches a given click.
        if (e.getSource() == jmtSave) {
            try {
                System.out.println("Save");
                ObjectMapper om = new ObjectMapper();
                url = new URL("http://localhost:8080/update");
                huc = (HttpURLConnection) url.openConnection();
                huc.setRequestProperty("content-type", "application/json");
                huc.setRequestProperty("connection", "Keep-Alive");
                huc.setDoOutput(true);
                huc.setDoInput(true);
                huc.setUseCaches(false);
                huc.setRequestMethod("POST");
                // Must run before the body is written, so the JSON reflects the rows as they are
                // now, including any that were added or cleared.
                SetCourseMap();
                System.out.println("om");
                OutputStream os = huc.getOutputStream();
                om.writeValue(os, courseMap);
                os.flush();
                os.close();
                // Reading the response code finishes the exchange with the server, but its value
                // is not checked.
                huc.getResponseCode();
                System.out.println("End");

            } catch (Exception e1) {
                e1.printStackTrace();
                // Any failure in opening, writing or reading shows the same dialog, and the local
                // rows are left unchanged.
                JOptionPane.showMessageDialog(null,
                        "Cannot Save to Server. Remote Connection Error/Server is not ready.");
            }
        }
        if (e.getSource() == jmtLoad) {
            try {
                ObjectMapper om = new ObjectMapper();
                url = new URL("http://localhost:8080/all");
                huc = (HttpURLConnection) url.openConnection();
                huc.connect();
                // The TypeReference keeps the generic type, so Jackson builds Course objects for
                // the values instead of plain maps.
                courseMap = om.readValue(huc.getInputStream(), new TypeReference<Map<String, Course>>() {
                });
                // Rows come back in the map's iteration order, not necessarily the order in which
                // they were saved.
                setCourseList();
                jt.updateUI();
            } catch (Exception e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(null,
                        "Cannot Load from Server. Remote Connection Error/Server is not ready.");
            }
        }

        if (e.getSource() == jmtExit) {
            System.exit(0);
        }

        if (e.getSource() == jbAverageL) {
            jtfAverageL.setText(getAverage() + "");
        }

        // The server's reply is read one character at a time and shown exactly as received, so no
        // number parsing is done here.
        if (e.getSource() == jbAverageR) {
            try {
                StringBuffer sb = new StringBuffer();
                char[] charb = new char[1];
                url = new URL("http://localhost:8080/average");
                huc = (HttpURLConnection) url.openConnection();
                huc.connect();
                try (InputStreamReader isr = new InputStreamReader(huc.getInputStream())) {
                    // read returns -1 at end of stream, and each pass appends the whole
                    // one-character buffer.
                    while (isr.read(charb) != -1) {
                        sb.append(charb);
                    }
                }
                jtfAverageR.setText(sb.toString());
            } catch (Exception e1) {
                // Any exception, including an HTTP error status, only shows a text marker in the
                // field and opens no dialog.
                jtfAverageR.setText("Remote Error");
            }
        }

        if (e.getSource() == jbTotalScoreL) {
            jtfTotalScoreL.setText(getTotalScore() + "");
        }

        if (e.getSource() == jbTotalScoreR) {
            try {
                StringBuffer sb = new StringBuffer();
                char[] charb = new char[1];
                url = new URL("http://localhost:8080/total");
                huc = (HttpURLConnection) url.openConnection();
                huc.connect();
                try (InputStreamReader isr = new InputStreamReader(huc.getInputStream())) {
                    while (isr.read(charb) != -1) {
                        sb.append(charb);
                    }
                }
                jtfTotalScoreR.setText(sb.toString());
            } catch (Exception e1) {
                jtfTotalScoreR.setText("Remote Error");
            }
        }

        if (e.getSource() == jbtNewItem) {
            // At most three rows can be added: the click that finds three rows or more disables the
            // button and adds nothing. Clear All re-enables it. A load from the server can bring
            // more than three rows, and the button then stays enabled until its next click.
            if (courseList.size() >= 3) {
                jbtNewItem.setEnabled(false);
                return;
            }
            courseList.add(new Course());
            jt.updateUI();
        }

        if (e.getSource() == jbtClrItem) {
            courseList.clear();
            jt.updateUI();
            // Clearing puts the row count back below three, so adding rows is allowed again.
            jbtNewItem.setEnabled(true);
        }

    }

    //To populate data to Course Map 
    public void SetCourseMap() {
        courseMap = new HashMap<String, Course>();

        for (int cnt = 0; cnt < courseList.size(); cnt++) {
            // Rows that share a sequence number collapse into one entry, with the later row
            // overwriting the earlier. For example, rows numbered 1, 1 and 2 are saved as two
            // entries.
            courseMap.put(courseList.get(cnt).getcSeqNo(), courseList.get(cnt));
        }

    }

    //To populate data to Arraylist for display in Table 
    public void setCourseList() {
        // Clearing first makes loaded rows replace the current ones instead of being appended to
        // them.
        courseList.clear();
        Iterator<Course> courseItr = courseMap.values().iterator();
        while (courseItr.hasNext()) {
            courseList.add(courseItr.next());
        }
    }
}
