/*
 * Adapts a List of Course objects to a two-column Swing table, with column 0 for the sequence
 * string and column 1 for the integer score. The model holds the caller's list itself, so rows the
 * owner adds or removes show in the table, and edits made in the table go straight into those
 * Course objects.
 */
import java.util.List;

import javax.swing.table.AbstractTableModel;

//Table model showing the Course list of the Main Form, one row a Course
class MyTableMode extends AbstractTableModel {
    private List<Course> courseList;

    public MyTableMode(List<Course> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getRowCount() {
        // The row count follows the list size on every call, so an empty list gives an empty
        // table.
        return courseList.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Seq No" : "Score";
    }

    //The Integer class makes the table's editor take whole numbers only
    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : Integer.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Course course = courseList.get(row);
        if (column == 0)
            return course.getcSeqNo();
        return course.getcScore();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Course course = courseList.get(row);
        if (column == 0)
            course.setcSeqNo((String) value);
        else if (value != null)
            course.setcScore((Integer) value);
    }
}
