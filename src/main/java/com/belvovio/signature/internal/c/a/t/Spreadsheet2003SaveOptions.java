package com.belvovio.signature.internal.c.a.t;

/**
 Specifies options that control how a project is saved as spreadsheet MSXML document.

 */
public class Spreadsheet2003SaveOptions extends SaveOptions {
    private ProjectView assignmentView;
    private ProjectView resourceView;

    /**
     Creates instance of this class with default settings.

     */
    public Spreadsheet2003SaveOptions() {
        setSaveFormat(13);
        setAssignmentView(ProjectView.getDefaultAssignmentView());
        setResourceView(ProjectView.getDefaultResourceSheetView());
        setView(ProjectView.getDefaultGanttChartView());
    }

    /**
     Getter for Assignment view instance.
     */
    public final ProjectView getAssignmentView() {
        return assignmentView;
    }

    /**
     Setter for Assignment view instance.
     */
    public final void setAssignmentView(ProjectView value) {
        assignmentView = value;
    }

    /**
     Getter for Resource view instance.
     */
    public final ProjectView getResourceView() {
        return resourceView;
    }

    /**
     Setter for Resource view instance.
     */
    public final void setResourceView(ProjectView value) {
        resourceView = value;
    }

    @Override
    SaveContext createSaveContext() {
        return new Spreadsheet2003Context(this);
    }

}
