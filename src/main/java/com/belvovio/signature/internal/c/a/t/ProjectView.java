/*
 * Builds ProjectView column layouts for task, resource and assignment grids, either as fixed
 * default sets or from the table attached to one of a project's views. Every factory fills a List
 * of ViewColumn and passes it to the constructor, which copies the items into the view's own list.
 * The table-driven builders walk the table's fields in order and map each field number to a text
 * converter through ConverterFactory or ResourceConverterFactory. The ID field becomes a bare
 * column, fields with no converter are dropped, and the rest are titled by getColumnTitle. When
 * the project, the named view or its table is missing, they return a default layout, and the field
 * iterator is disposed in a finally block whenever it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.project.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.core.project.tasks.private_.ms.System.Disposable;
import com.belvovio.signature.internal.core.project.tasks.private_.ms.System.IntFormatter;
import com.belvovio.signature.internal.core.project.tasks.private_.ms.System.Strings;

import java.util.Iterator;

/**
 * Holds one ordered list of columns; instances come from the static factories below, which decide
 * the content, and callers read the result through getColumns.
 */
public class ProjectView {
    /**
     * Assigned once, in the constructor, to a new empty list, and no shown code assigns it again;
     * the order of items is the display order in which the factories added them.
     */
    private List<ViewColumn> columns;

    /**
     * A null iterable gives a view with zero columns; otherwise each element is appended in
     * iteration order to a fresh internal list, so the caller's collection object itself is not
     * kept, only its elements.
     */
    public ProjectView(Iterable<ViewColumn> columns) {
        setColumns(new List<ViewColumn>());
        if (columns != null) {
            for (ViewColumn column : columns) {
                getColumnItems().add(column);
            }
        }
    }

    /**
     * An assignment without a task yields an empty string; otherwise the task's DURATION value is
     * read as a Duration and rendered with toString.
     */
    private static String getTaskDurationText(ResourceAssignment assignment) {
        return assignment.getTask() == null ? Strings.EMPTY : assignment.getTask().get(Duration.class, Tsk.DURATION.Clone()).toString();
    }

    /**
     * A missing resource and a resource whose NAME is null both give an empty string, so this
     * column never receives a null from this helper.
     */
    private static String getResourceNameText(ResourceAssignment assignment) {
        if (assignment.getResource() == null) {
            return Strings.EMPTY;
        }
        String name = assignment.getResource().get(String.class, Rsc.NAME.Clone());
        if (name == null) {
            name = Strings.EMPTY;
        }
        return name;
    }

    /**
     * Same null handling as the resource name helper: no task or a null task NAME gives an empty
     * string.
     */
    private static String getTaskNameText(ResourceAssignment assignment) {
        if (assignment.getTask() == null) {
            return Strings.EMPTY;
        }
        String name = assignment.getTask().get(String.class, Tsk.NAME.Clone());
        if (name == null) {
            name = Strings.EMPTY;
        }
        return name;
    }

    /**
     * Reads the assignment's own UID as an Integer and formats it with the default culture from
     * the globalization layer, not with a project-specific one.
     */
    private static String getUidText(ResourceAssignment assignment) {
        return IntFormatter.format(assignment.get(Integer.class, Asn.UID.Clone()),
                com.belvovio.signature.internal.core.project.tasks.private_.globalization.Cultures.getDefault());
    }

    /**
     * WORK is read straight from the assignment rather than through its task, so unlike the
     * task-based helpers there is no task null check here.
     */
    private static String getWorkText(ResourceAssignment assignment) {
        return assignment.get(Duration.class, Asn.WORK.Clone()).toString();
    }

    /**
     * The resource branch hands the same view to createResourceViewFor, which checks screen 7
     * again to pick its fallback; for example, screen 15 whose view has no resolvable table ends
     * up with the default resource usage view, while screen 7 gets the resource sheet.
     */
    static ProjectView createViewForScreen(Project project, View view) {
        // screens 7 and 15 show resources, every other screen shows tasks
        switch (view.getScreen()) {
            case 7:
            case 15:
                // Both resource screens share one builder; only the fallback differs between them.
                return createResourceViewFor(project, view);
            default:
                // Any other screen number, including unknown ones, is treated as a task view, so
                // this switch never returns null by itself.
                return createGanttViewFor(project, view);
        }
    }

    /**
     * Exposes the internal list in java.util.List form through List.toJava; external callers see
     * columns only through this method.
     */
    public final java.util.List<ViewColumn> getColumns() {
        return List.toJava(getColumnItems());
    }

    /**
     * Private so that the list is only replaced during construction.
     */
    private void setColumns(List<ViewColumn> value) {
        this.columns = value;
    }

    /**
     * Package-level access to the internal list; the constructor appends through it rather than
     * through the field.
     */
    List<ViewColumn> getColumnItems() {
        return columns;
    }

    /**
     * Five columns in fixed order: UID at width 25, task name at 100, resource name at 100, work
     * at 50 and task duration at 75. Each converter delegates to one of the private helpers above,
     * so a change to null handling there changes these cells.
     */
    public static ProjectView getDefaultAssignmentView() {
        List<ViewColumn> columns = new List<ViewColumn>(5);
        // Titles come from StringDecoder.decode; every default factory in this class builds its
        // titles this way.
        columns.addItem(new AssignmentViewColumn(StringDecoder.decode(new byte[]{}), 25, new AssignmentToColumnTextConverter() {
            @Override
            public String invoke(ResourceAssignment  obj) {
                return getUidText(obj);
            }
        }));
        columns.addItem(new AssignmentViewColumn(StringDecoder.decode(new byte[]{}), 100, new AssignmentToColumnTextConverter() {
            @Override
            public String invoke(ResourceAssignment  obj) {
                return getTaskNameText(obj);
            }
        }));
        columns.addItem(new AssignmentViewColumn(StringDecoder.decode(new byte[]{}), 100, new AssignmentToColumnTextConverter() {
            @Override
            public String invoke(ResourceAssignment  obj) {
                return getResourceNameText(obj);
            }
        }));
        columns.addItem(new AssignmentViewColumn(StringDecoder.decode(new byte[]{}), 50, new AssignmentToColumnTextConverter() {
            @Override
            public String invoke(ResourceAssignment  obj) {
                return getWorkText(obj);
            }
        }));
        columns.addItem(new AssignmentViewColumn(StringDecoder.decode(new byte[]{}), 75, new AssignmentToColumnTextConverter() {
            @Override
            public String invoke(ResourceAssignment  obj) {
                return getTaskDurationText(obj);
            }
        }));
        // Each call builds new column objects, so views returned by separate calls share no column
        // instances.
        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * Nine columns: indicators, the ID column, mode, name, duration, start, finish, predecessors
     * and resource names. Unlike the assignment columns, each also takes a field number as its
     * last constructor argument, binding the column to that task field.
     */
    public static ProjectView getDefaultGanttChartView() {
        List<ViewColumn> columns = new List<ViewColumn>(8);
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 20, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getIndicatorsText(obj);
            }
        }, 188743703));
        // Uses the same ID factory as the table-driven builders, so the ID column looks the same
        // whether the layout is default or read from a table.
        columns.addItem(createIdGanttColumn());
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 50, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getTaskModeText(obj);
            }
        }, 188744960));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 150, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getNameText(obj);
            }
        }, 188743694));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 50, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getDurationText(obj);
            }
        }, 188743709));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getStartText(obj);
            }
        }, 188743715));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getFinishText(obj);
            }
        }, 188743716));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getPredecessorsText(obj);
            }
        }, 188743727));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 120, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getResourceNamesText(obj);
            }
        }, 188743729));

        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * A null project gets the default Gantt layout; otherwise findGanttView's result goes to
     * createGanttViewFor, which calls getTable on it without a null check, so this path relies on
     * findGanttView returning a view.
     */
    static ProjectView getViewForProject(Project project) {
        return project == null ? getDefaultGanttChartView() : createGanttViewFor(project, project.findGanttView());
    }

    /**
     * Fourteen columns: indicators, the ID column, name, type, material label, initials, group,
     * max units, standard rate, overtime rate, cost per use, accrue at, base calendar and code.
     * Each anonymous converter also implements getDelegateId, which the task converters in this
     * class do not.
     */
    public static ProjectView getDefaultResourceSheetView() {
        List<ViewColumn> columns = new List<ViewColumn>(16);
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 25, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getIndicatorsText(obj);
            }
        }, 205520896));
        columns.addItem(createResourceIdColumn());
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 150, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getNameText(obj);
            }
        }, 205520897));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getTypeText(obj);
            }
        }, 205521196));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 60, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getMaterialLabelText(obj);
            }
        }, 205521195));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getInitialsText(obj);
            }
        }, 205520898));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getGroupText(obj);
            }
        }, 205520899));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 55, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getMaxUnitsText(obj);
            }
        }, 205520900));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getStandardRateText(obj);
            }
        }, 205520902));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getOvertimeRateText(obj);
            }
        }, 205520903));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getCostPerUseText(obj);
            }
        }, 205520914));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getAccrueAtText(obj);
            }
        }, 205520915));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 80, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getBaseCalendarText(obj);
            }
        }, 205520901));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 60, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getCodeText(obj);
            }
        }, 205520906));
        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * Looks up the view named RESOURCE_SHEET and returns the fixed default when the project is
     * null, the view is absent or the view has no table, so callers always get a view.
     */
    static ProjectView getResourceSheetViewFor(Project project) {
        if (project == null) {
            return getDefaultResourceSheetView();
        }

        View view = project.getViews().getByName(DefaultNames.RESOURCE_SHEET);
        if ((view == null) || (view.getTable() == null)) {
            return getDefaultResourceSheetView();
        }

        List<ViewColumn> columns = new List<ViewColumn>(8);
        Iterator iterator = view.getTable().getTableFields().iterator();
        try {
            while (iterator.hasNext()) {
                TableField td = (TableField) iterator.next();
                // The converter is looked up before the ID test, so for the ID field it is fetched
                // but not used.
                ResourceToColumnTextConverter converter = ResourceConverterFactory.forField(td.getField());
                // The ID test comes first, so the ID field always gets the bare ID column even if
                // a converter exists for that field number.
                if (td.getField() == 205520982) {
                    ResourceViewColumn column = createResourceIdColumn();
                    columns.addItem(column);
                } else if (converter != null) {
                    String title = getColumnTitle(project, td);
                    // The stored table width is multiplied by 5 with no offset; for example, a
                    // width of 10 gives 50. The Gantt builders and createResourceViewFor add 3 on
                    // top of this.
                    ResourceViewColumn column = new ResourceViewColumn(title, td.getWidth() * 5, converter);
                    column.setField(td.getField());
                    column.setStringAlignment(td.getAlignData());
                    columns.addItem(column);
                }
            }
        } finally {
            // Runs in finally, so disposal also happens when a cast, a converter lookup or a title
            // lookup throws partway through the loop.
            if (com.belvovio.signature.internal.core.project.tasks.private_.runtime.TypeChecks.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * Six columns: usage indicators, the ID column, name and three columns identified only by
     * field number, each with a converter named after that number.
     */
    public static ProjectView getDefaultResourceUsageView() {
        List<ViewColumn> columns = new List<ViewColumn>(8);
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 20, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getUsageIndicatorsText(obj);
            }
        }, 205520923));
        columns.addItem(createResourceIdColumn());
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 150, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getNameText(obj);
            }
        }, 205520897));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 80, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getField205521161Text(obj);
            }
        }, 205521161));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 80, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getField205521158Text(obj);
            }
        }, 205521158));
        columns.addItem(new ResourceViewColumn(StringDecoder.decode(new byte[]{}), 50, new ResourceToColumnTextConverter() {
            @Override
            public String getDelegateId() {
                return StringDecoder.decode(new byte[]{});
            }

            @Override
            public String invoke(Resource  obj) {
                return ResourceConverterFactory.getField205520909Text(obj);
            }
        }, 205520909));
        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * Same steps as getResourceSheetViewFor, but for the view named RESOURCE_USAGE and with the
     * usage layout as fallback.
     */
    static ProjectView getResourceUsageViewFor(Project project) {
        if (project == null) {
            return getDefaultResourceUsageView();
        }

        View view = project.getViews().getByName(DefaultNames.RESOURCE_USAGE);
        if ((view == null) || (view.getTable() == null)) {
            return getDefaultResourceUsageView();
        }

        List<ViewColumn> columns = new List<ViewColumn>(8);
        Iterator iterator = view.getTable().getTableFields().iterator();
        try {
            while (iterator.hasNext()) {
                TableField td = (TableField) iterator.next();
                ResourceToColumnTextConverter converter = ResourceConverterFactory.forField(td.getField());
                if (td.getField() == 205520982) {
                    ResourceViewColumn column = createResourceIdColumn();
                    columns.addItem(column);
                } else if (converter != null) {
                    String title = getColumnTitle(project, td);
                    // The width formula again has no offset: width 12 gives 60.
                    ResourceViewColumn column = new ResourceViewColumn(title, td.getWidth() * 5, converter);
                    column.setField(td.getField());
                    column.setStringAlignment(td.getAlignData());
                    columns.addItem(column);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.core.project.tasks.private_.runtime.TypeChecks.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * The task sheet default is the Gantt default; each call builds a separate instance.
     */
    public static ProjectView getDefaultTaskSheetView() {
        return getDefaultGanttChartView();
    }

    /**
     * Builds task columns from the view named TASK_SHEET; a missing project, view or table falls
     * back to the default Gantt layout.
     */
    static ProjectView getTaskSheetViewFor(Project project) {
        if (project == null) {
            return getDefaultGanttChartView();
        }

        View view = project.getViews().getByName(DefaultNames.TASK_SHEET);
        if ((view == null) || (view.getTable() == null)) {
            return getDefaultGanttChartView();
        }

        List<ViewColumn> columns = new List<ViewColumn>(10);
        Iterator iterator = view.getTable().getTableFields().iterator();
        try {
            while (iterator.hasNext()) {
                TableField td = (TableField) iterator.next();
                TaskToColumnTextConverter converter = ConverterFactory.forField(td.getField());
                // Task tables use their own ID field number and the task ID column, in the same
                // order as the resource builders: the ID test comes before the converter test.
                if (td.getField() == 188743885) {
                    GanttChartColumn column = createIdGanttColumn();
                    columns.addItem(column);
                } else if (converter != null) {
                    String title = getColumnTitle(project, td);
                    // Task columns get the scaled width plus 3; for example, a stored width of 10
                    // gives 5 * 10 + 3 = 53.
                    GanttChartColumn column = new GanttChartColumn(title, td.getWidth() * 5 + 3, converter);
                    column.setField(td.getField());
                    column.setStringAlignment(td.getAlignData());
                    columns.addItem(column);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.core.project.tasks.private_.runtime.TypeChecks.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * Same loop as getTaskSheetViewFor but for the view named TASK_USAGE, and its fallback is
     * createDefaultGanttColumnsView rather than the default Gantt layout.
     */
    static ProjectView getTaskUsageViewFor(Project project) {
        if (project == null) {
            return createDefaultGanttColumnsView();
        }

        View view = project.getViews().getByName(DefaultNames.TASK_USAGE);
        if ((view == null) || (view.getTable() == null)) {
            return createDefaultGanttColumnsView();
        }

        Table table = view.getTable();
        List<ViewColumn> columns = new List<ViewColumn>(8);
        Iterator iterator = table.getTableFields().iterator();
        try {
            while (iterator.hasNext()) {
                TableField td = (TableField) iterator.next();
                TaskToColumnTextConverter converter = ConverterFactory.forField(td.getField());
                if (td.getField() == 188743885) {
                    GanttChartColumn column = createIdGanttColumn();
                    columns.addItem(column);
                } else if (converter != null) {
                    String title = getColumnTitle(project, td);
                    GanttChartColumn column = new GanttChartColumn(title, td.getWidth() * 5 + 3, converter);
                    column.setField(td.getField());
                    column.setStringAlignment(td.getAlignData());
                    columns.addItem(column);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.core.project.tasks.private_.runtime.TypeChecks.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * Seven columns built with the constructor that takes a title, width and field number but no
     * converter, plus the shared ID column. No text converter is given to any of these columns in
     * this code.
     */
    private static ProjectView createDefaultGanttColumnsView() {
        List<ViewColumn> columns = new List<ViewColumn>(8);
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 20, 188743703));
        columns.addItem(createIdGanttColumn());
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 150, 188743694));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 50, 188743680));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 50, 188743709));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, 188743715));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, 188743716));
        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * The project setting SHOW_PROJECT_SUMMARY_TASK from the save options picks the name
     * converter: when true, the shared ConverterFactory.summaryNameConverter; when false, a plain
     * wrapper around getNameText.
     */
    static ProjectView getGanttChartViewForOptions(SaveOptions options) {
        TaskToColumnTextConverter textConverter = options.getProjectSettings().get(Prj.SHOW_PROJECT_SUMMARY_TASK.Clone()).booleanValue()
                ? ConverterFactory.summaryNameConverter : new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getNameText(obj);
            }
        };
        // Six columns: indicators, the ID column, name (with the converter chosen above),
        // duration, start and finish.
        List<ViewColumn> columns = new List<ViewColumn>(8);
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 20, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  task) {
                return ConverterFactory.getIndicatorsText(task);
            }
        }, 188743703));
        columns.addItem(createIdGanttColumn());
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 150, textConverter, 188743694));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 50, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getDurationText(obj);
            }
        }, 188743709));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getStartText(obj);
            }
        }, 188743715));
        columns.addItem(new GanttChartColumn(StringDecoder.decode(new byte[]{}), 80, new TaskToColumnTextConverter() {
            @Override
            public String invoke(Task  obj) {
                return ConverterFactory.getFinishText(obj);
            }
        }, 188743716));
        ProjectView v = new ProjectView(columns);
        return v;
    }

    /**
     * Uses the view's own table, or else the project table found by the view's table name. If
     * neither exists, screen 7 gets the default resource sheet and any other screen, which through
     * createViewForScreen means 15, gets the default resource usage layout.
     */
    private static ProjectView createResourceViewFor(Project project, View view) {
        Table table = view.getTable();
        if (table == null) {
            table = project.getTables().find(view.getTableName(), 0);
        }
        if (table == null) {
            return (view.getScreen() == 7) ? getDefaultResourceSheetView()
                    : getDefaultResourceUsageView();
        }
        List<ViewColumn> columns = new List<ViewColumn>(8);
        Iterator iterator = table.getTableFields().iterator();
        try {
            while (iterator.hasNext()) {
                TableField td = (TableField) iterator.next();
                ResourceToColumnTextConverter converter = ResourceConverterFactory.forField(td.getField());
                if (td.getField() == 205520982) {
                    ResourceViewColumn column = createResourceIdColumn();
                    columns.addItem(column);
                } else if (converter != null) {
                    String title = getColumnTitle(project, td);
                    // Unlike the named resource builders above, this one adds 3 after scaling, the
                    // same formula as the task builders: width 8 gives 43.
                    ResourceViewColumn column = new ResourceViewColumn(title, td.getWidth() * 5 + 3, converter);
                    column.setField(td.getField());
                    column.setStringAlignment(td.getAlignData());
                    columns.addItem(column);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.core.project.tasks.private_.runtime.TypeChecks.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        ProjectView v = new ProjectView(columns);
        return v;
    }

    // column without title and converter, only bound to its field
    private static ResourceViewColumn createResourceIdColumn() {
        // The width is fixed at 40, so the width stored in the table for the ID field is never
        // used; the field number is set after construction because this constructor takes none.
        ResourceViewColumn column = new ResourceViewColumn(null, 40, null);
        column.setField(205520982);
        return column;
    }

    // alias of an extended attribute first, then the table title, then the field's default title
    private static String getColumnTitle(Project project, TableField td) {
        String title = null;
        // The extended attribute is found by the same field number as the table field, so only
        // custom fields with a defined alias can override the title.
        ExtendedAttributeDefinition extendedAttributeDefinition = project.getExtendedAttributes()
                .getById(td.getField());
        // An alias that is null or empty counts as absent; for example, alias "" with table title
        // "Cost" yields "Cost".
        if ((extendedAttributeDefinition != null) && !Strings.isNullOrEmpty(extendedAttributeDefinition.getAlias())) {
            title = extendedAttributeDefinition.getAlias();
        } else if (!Strings.isNullOrEmpty(td.getTitle())) {
            title = td.getTitle();
        } else {
            // Reached only when both the alias and the table title are null or empty.
            title = FieldTitles.getDefaultTitle(td.getField());
        }
        return title;
    }

    /**
     * Task counterpart of createResourceViewFor: the view's table first, then a lookup by table
     * name, and the default Gantt layout whatever the screen number when neither resolves.
     */
    private static ProjectView createGanttViewFor(Project project, View view) {
        Table table = view.getTable();
        if (table == null) {
            table = project.getTables().find(view.getTableName(), 0);
        }
        if (table == null) {
            return getDefaultGanttChartView();
        }
        List<ViewColumn> columns = new List<ViewColumn>(8);
        Iterator iterator = table.getTableFields().iterator();
        try {
            while (iterator.hasNext()) {
                TableField td = (TableField) iterator.next();
                TaskToColumnTextConverter converter = ConverterFactory.forField(td.getField());
                if (td.getField() == 188743885) {
                    GanttChartColumn column = createIdGanttColumn();
                    columns.addItem(column);
                } else if (converter != null) {
                    String title = getColumnTitle(project, td);
                    // Same width formula as the other task builders: width 20 gives 103.
                    GanttChartColumn column = new GanttChartColumn(title, td.getWidth() * 5 + 3, converter);
                    column.setField(td.getField());
                    column.setStringAlignment(td.getAlignData());
                    columns.addItem(column);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.core.project.tasks.private_.runtime.TypeChecks.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        ProjectView v = new ProjectView(columns);
        return v;
    }

    // column without title and converter, only bound to its field
    private static GanttChartColumn createIdGanttColumn() {
        // Fixed width 40 and no title or converter; the default Gantt layouts and every
        // table-driven task builder share this factory, so the ID column is the same everywhere.
        GanttChartColumn column = new GanttChartColumn(null, 40, null);
        column.setField(188743885);
        return column;
    }
}
