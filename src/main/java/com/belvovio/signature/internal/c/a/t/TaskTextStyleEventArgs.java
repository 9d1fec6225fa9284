package com.belvovio.signature.internal.c.a.t;

/**
 Represents the event data for the text style of a task cell.

 */
public class TaskTextStyleEventArgs {
    private TextStyle cellTextStyle;
    private ViewColumn column;
    private Task task;


    /**
     Creates a new instance of the TaskTextStyleEventArgs class.

     @param style Style used to display text in the cell.
     @param task The task for which the text styles are obtained.
     @param column Column which the cell belongs to.

     */
    TaskTextStyleEventArgs(TextStyle style, Task task, ViewColumn column) {
        setCellTextStyle(style);
        setTask(task);
        setColumn(column);
    }

    /**
     Text style used to display the cell.

     */
    public final TextStyle getCellTextStyle() {
        return cellTextStyle;
    }

    public final void setCellTextStyle(TextStyle value) {
        cellTextStyle = value;
    }

    /**
     A column which the cell belongs to.

     */
    public final ViewColumn getColumn() {
        return column;
    }

    private void setColumn(ViewColumn value) {
        column = value;
    }

    /**
     A task for which the styles are obtained.

     */
    public final Task getTask() {
        return task;
    }

    private void setTask(Task value) {
        task = value;
    }
}
