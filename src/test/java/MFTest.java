/*
 * Tests the Main Form end to end by clicking its own buttons, table cells and menu items, not by
 * calling its logic directly. Each test builds a fresh MF and finds the table as the view of the
 * scroll pane at index 0 of the content pane. The helpers find buttons by their text, find each
 * result field as the component just before its button, and find items in the first menu. The
 * remote tests start ScoreServer on localhost:8080 and stop it afterwards so the next test can
 * bind the port.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

//Drives the Main Form through its own buttons, table and menu
class MFTest {
    private MF mf;
    private JTable jt;

    @BeforeEach
    void open() {
        mf = new MF();
        // This relies on MF's layout: if the scroll pane stops being the first component, every
        // test fails here.
        jt = (JTable) ((JScrollPane) mf.getContentPane().getComponent(0)).getViewport().getView();
    }

    @AfterEach
    void close() {
        // Disposing the window after each test keeps one window per test from piling up.
        mf.dispose();
    }

    private JButton button(String text) {
        for (Component c : mf.getContentPane().getComponents()) {
            if (c instanceof JButton && ((JButton) c).getText().equals(text))
                return (JButton) c;
        }
        // No button with this text fails the test with the missing text as its message.
        throw new AssertionError(text);
    }

    //the fields stand before their buttons: Average L, Average R, TScore L, TScore R
    private String field(String buttonText) {
        Container cp = mf.getContentPane();
        // The loop starts at 1 because the field is read from index cnt - 1, so a button at index
        // 0 could have no field before it.
        for (int cnt = 1; cnt < cp.getComponentCount(); cnt++) {
            if (cp.getComponent(cnt) == button(buttonText))
                return ((JTextField) cp.getComponent(cnt - 1)).getText();
        }
        throw new AssertionError(buttonText);
    }

    /**
     * Every item whose text matches is clicked, and text that matches nothing does nothing, so a
     * misspelt item name fails only at the later assertions.
     */
    private void menu(String text) {
        JMenu jMenu = mf.getJMenuBar().getMenu(0);
        for (int cnt = 0; cnt < jMenu.getItemCount(); cnt++) {
            if (jMenu.getItem(cnt).getText().equals(text))
                jMenu.getItem(cnt).doClick();
        }
    }

    /**
     * This assumes an empty table and at most three scores: rows are numbered "1", "2", and so on,
     * and a fourth New Record adds no row, so writing to row 3 would go past the list.
     */
    private void addRows(int... scores) {
        for (int cnt = 0; cnt < scores.length; cnt++) {
            button("New Record").doClick();
            jt.getModel().setValueAt("" + (cnt + 1), cnt, 0);
            jt.getModel().setValueAt(scores[cnt], cnt, 1);
        }
    }

    @Test
    void startShowsWindow() {
        assertEquals("Score Management System", mf.getTitle());
        assertTrue(mf.isShowing());
        assertEquals("Main", mf.getJMenuBar().getMenu(0).getText());
        assertEquals(3, mf.getJMenuBar().getMenu(0).getItemCount());
        assertEquals("Seq No", jt.getColumnName(0));
        assertEquals("Score", jt.getColumnName(1));
    }

    @Test
    void newRecordStopsAtThreeRows() {
        for (int cnt = 0; cnt < 3; cnt++)
            button("New Record").doClick();
        assertEquals(3, jt.getRowCount());
        assertTrue(button("New Record").isEnabled());
        // The fourth click adds no row and disables the button.
        button("New Record").doClick();
        assertEquals(3, jt.getRowCount());
        assertFalse(button("New Record").isEnabled());
    }

    @Test
    void editedCellsReachTheRowAndScoreTakesWholeNumbersOnly() {
        addRows(70);
        assertEquals("1", mf.courseList.get(0).getcSeqNo());
        assertEquals(70, mf.courseList.get(0).getcScore());

        // Because the score column's class is Integer, "abc" cannot be committed, while "85" is
        // committed through setValueAt into the Course.
        jt.editCellAt(0, 1);
        ((JTextField) jt.getEditorComponent()).setText("abc");
        assertFalse(jt.getCellEditor().stopCellEditing());
        ((JTextField) jt.getEditorComponent()).setText("85");
        assertTrue(jt.getCellEditor().stopCellEditing());
        assertEquals(85, mf.courseList.get(0).getcScore());
    }

    @Test
    void clearAllEmptiesTableAndEnablesNewRecord() {
        addRows(70, 80, 95);
        button("New Record").doClick();
        button("Clear All").doClick();
        assertEquals(0, jt.getRowCount());
        assertTrue(button("New Record").isEnabled());
    }

    @Test
    void localAverageAndTotal() {
        // With no rows, the average comes out as 0.0 instead of a division by zero, and the total
        // as 0.
        button("Average L").doClick();
        button("TScore L").doClick();
        assertEquals("0.0", field("Average L"));
        assertEquals("0", field("TScore L"));

        addRows(70, 80, 95);
        button("Average L").doClick();
        button("TScore L").doClick();
        // 245 / 3 computed in float prints as 81.666664.
        assertEquals("81.666664", field("Average L"));
        assertEquals("245", field("TScore L"));
    }

    @Test
    void saveClearLoadRoundTripAndRemoteFigures() throws Exception {
        HttpServer hs = ScoreServer.start();
        try {
            addRows(70, 80, 95);
            menu("Save To Server");
            // Clearing before the load proves that the three rows come back from the server and
            // not from memory.
            button("Clear All").doClick();
            menu("Load From Server");
            assertEquals(3, jt.getRowCount());
            button("TScore L").doClick();
            assertEquals("245", field("TScore L"));

            // The server computes these figures from the saved rows, so they match the local ones.
            button("Average R").doClick();
            button("TScore R").doClick();
            assertEquals("81.666664", field("Average R"));
            assertEquals("245", field("TScore R"));
        } finally {
            hs.stop(0);
        }
    }

    @Test
    void remoteFiguresWithNoServer() {
        // With nothing listening on port 8080, MF shows "Remote Error" in both fields.
        button("Average R").doClick();
        button("TScore R").doClick();
        assertEquals("Remote Error", field("Average R"));
        assertEquals("Remote Error", field("TScore R"));
    }
}
