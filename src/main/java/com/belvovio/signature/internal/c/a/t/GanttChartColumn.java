package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.runtime.MulticastDelegate;
import com.belvovio.signature.internal.c.a.t.private_.runtime.Operators;

/**
 * Represents a Gantt chart view column.
 */
public final class GanttChartColumn extends ViewColumn {
    /**
     * Initializes a new instance of the {@link GanttChartColumn} class.
     */
    public GanttChartColumn(String columnHeading, int alignment, TaskToColumnTextConverter converter, int field) {
        this(columnHeading, alignment, converter);
        this.field = field;
    }

    /**
     * Initializes a new instance of the {@link GanttChartColumn} class.
     */
    public GanttChartColumn(String columnHeading, int alignment, TaskToColumnTextConverter converter) {
        super(columnHeading, alignment);
        this.converter = converter;
    }

    /**
     * Initializes a new instance of the {@link GanttChartColumn} class.
     */
    public GanttChartColumn(int width, int field) {
        super(com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings.EMPTY, width);
        setField(field);
    }

    /**
     * Initializes a new instance of the {@link GanttChartColumn} class.
     */
    public GanttChartColumn(String columnHeading, int width, int field) {
        super(columnHeading, width);
        setField(field);
    }

    /**
     * Gets the text for the column of a task row.
     */
    public final String getColumnText(Task task) {
        TaskToColumnTextConverter current = converter;
        if (current != null) {
            String text = current.invoke(task);
            return text != null ? text : com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings.EMPTY;
        }
        return com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings.EMPTY;
    }

    private int field;

    /**
     * Gets task field that is in the column.
     */
    @Override
    public int getField() {
        return field;
    }

    /**
     * Sets task field that is in the column.
     */
    @Override
    public void setField(int value) {
        field = value;
        converter = ConverterFactory.forField(field);
    }

    @Override
    String resolveText(Object ownerObject) {
        String columnHeading = Operators.as(ownerObject, String.class);
        return columnHeading != null
                ? columnHeading
                : getColumnText(Operators.as(ownerObject, Task.class));
    }


    TaskToColumnTextConverter converter;
    private final MulticastDelegate columnListener = new MulticastDelegate() {
        {
            // The combined converter returns the result of the last registered converter.
            converter = new TaskToColumnTextConverter() {
                public String invoke(Task t) {
                    String result = null;
                    for (Object item : delegates) {
                        result = ((TaskToColumnTextConverter) item).invoke(t);
                    }
                    return result;
                }
            };
        }
    };


}
