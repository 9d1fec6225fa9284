package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.embedded.project.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.Text.Encoding;

import java.nio.charset.Charset;

/**
 * Provides options to control Microsoft XLSX (Excel) output created during document save operations.
 */
public class XlsxOptions extends SaveOptions {

    private ProjectView assignmentView;
    private Encoding encoding;
    private ProjectView resourceView;

    /**
     * Initializes a new instance of the {@link XlsxOptions} class.
     */
    public XlsxOptions() {
        setSaveFormat(14);

        setAssignmentView(ProjectView.getDefaultAssignmentView());
        setResourceView(ProjectView.getDefaultResourceSheetView());
        setView(applyDefaultPresentationFormat());

        setEncodingValue(Encoding.getDefault());
    }

    /**
     * Gets the project view used to define assignment sheet.
     *
     * @return A ProjectView object that defines assignment sheet.
     */
    public final ProjectView getAssignmentView() {
        return assignmentView;
    }

    /**
     * Sets the project view used to define assignment sheet.
     *
     * @param value A ProjectView object that defines assignment sheet.
     */
    public final void setAssignmentView(ProjectView value) {
        assignmentView = value;
    }

    private static ProjectView applyDefaultPresentationFormat() {
        List<GanttChartColumn> columns = new List<GanttChartColumn>(8);

        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 40, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task task) {
                return ConverterFactory.getIdText(task);
            }
        }, 188743703));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 40, 188744959));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task task) {
                return ConverterFactory.getTaskModeText(task);
            }
        }, 188744960));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 150, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task task) {
                return ConverterFactory.getNameText(task);
            }
        }, 188743694));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 100, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task task) {
                return ConverterFactory.getDurationText(task);
            }
        }, 188743709));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 100, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task task) {
                return ConverterFactory.getStartText(task);
            }
        }, 188743715));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 100, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task task) {
                return ConverterFactory.getFinishText(task);
            }
        }, 188743716));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task task) {
                return ConverterFactory.getPredecessorsText(task);
            }
        }, 188743727));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, 188743765));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 120, 188743695));
        return new ProjectView(columns);
    }

    /**
     * Gets the character-encoding format used for the Xlsx file.
     */
    public final Charset getEncoding() {
        return Encoding.toCharset(createFormatIds());
    }

    /**
     * Sets the character-encoding format used for the Xlsx file.
     *
     * @param value The character-encoding format used for the Xlsx file.
     */
    public final void setEncoding(Charset value) {
        setEncodingValue(Encoding.fromCharset(value));
    }

    Encoding createFormatIds() {
        return encoding;
    }

    void setEncodingValue(Encoding value) {
        encoding = value;
    }

    /**
     * Gets the project view used to define resource sheet.
     *
     * @return A ProjectView object that defines resource sheet.
     */
    public final ProjectView getResourceView() {
        return resourceView;
    }

    /**
     * Sets the project view used to define resource sheet.
     *
     * @param value A ProjectView object that defines resource sheet.
     */
    public final void setResourceView(ProjectView value) {
        resourceView = value;
    }

    @Override
    SaveContext createSaveContext() {
        return new XlsxSaveContext(this);
    }
}
