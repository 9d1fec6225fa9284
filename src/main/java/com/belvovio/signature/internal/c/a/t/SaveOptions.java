package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.colors.ArgbColor;
import com.belvovio.signature.internal.c.a.t.private_.drawing.DrawingColor;
import com.belvovio.signature.internal.c.a.t.private_.drawing.SizeF;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;

import java.awt.Color;
import java.awt.geom.Dimension2D;
import java.util.Comparator;
import java.util.Date;

public abstract class SaveOptions {
    private static final Dictionary<String, Integer> formatIds = createFormatIds();

    private List<BarStyle> barStyles;
    private SizeF customPageSize = new SizeF();
    private boolean drawNonWorkingTime;
    private DateTime2 endDateHolder = new DateTime2();
    private boolean fitContent;
    private List<Gridline> gridlines;
    private boolean legendOnEachPage;
    private boolean markCriticalTasks;
    private ArgbColor nonWorkingTimeColor;

    private int pageCount;
    private int pageSize;
    private int presentationFormat;

    private Project project;
    private boolean renderToSinglePage;
    private boolean rollUpGanttBars;
    private int saveFormat;
    private DateTime2 startDateHolder = new DateTime2();
    private Comparator<Task> tasksComparer;
    private ICondition<Task> tasksFilter;
    private List<TextStyle> textStyles;
    private int timescale;
    private boolean useGradientBrush;
    private ProjectView view;
    private View viewSettings;

    protected SaveOptions() {
        setLegendOnEachPage(true);
        nonWorkingTimeColor = new ArgbColor(239, 242, 247);
        useGradientBrush = true;
        setDrawNonWorkingTime(true);
        setPageSize(6);
        setPresentationFormat(-1);
        setTimescale(1);
        setCustomPageSizeValue(SizeF.EMPTY.copy());
        setTextStyleList(new List<TextStyle>());
    }

    /**
     Creates a copy of specified SaveOptions object
     */
    protected SaveOptions(SaveOptions options) {
        setBarStyleList(options.getBarStyleList());
        setCustomPageSizeValue(options.getCustomPageSizeValue().copy());
        setDrawNonWorkingTime(options.getDrawNonWorkingTime());
        setFitContent(options.getFitContent());
        setGridlineList(options.getGridlineList());
        setLegendOnEachPage(options.getLegendOnEachPage());
        setMarkCriticalTasks(options.getMarkCriticalTasks());
        this.nonWorkingTimeColor = options.nonWorkingTimeColor;
        setPageCountValue(options.getPageCount());
        setPageSize(options.getPageSize());
        setPresentationFormat(options.getPresentationFormat());
        this.project = options.project;
        setRenderToSinglePage(options.getRenderToSinglePage());
        setRollUpGanttBars(options.getRollUpGanttBars());
        setSaveFormat(options.getSaveFormat());
        setStartDateValue(options.getStartDateValue().copy());
        setEndDateValue(options.getEndDateValue().copy());
        setTasksComparer(options.getTasksComparer());
        setTasksFilter(options.getTasksFilter());
        setTextStyleList(options.getTextStyleList());
        setTimescale(options.getTimescale());
        this.useGradientBrush = options.getUseGradientBrush();
        this.viewSettings = options.viewSettings;
        this.view = options.view;

    }

    /**
     Bar styles used for drawing
     */
    public final java.util.List<BarStyle> getBarStyles() {
        return List.toJava(getBarStyleList());
    }

    public final void setBarStyles(java.util.List<BarStyle> value) {
        setBarStyleList(List.fromJava(value));
    }

    /**
     Bar styles used for drawing

     */
    List<BarStyle> getBarStyleList() {
        return barStyles;
    }

    void setBarStyleList(List<BarStyle> value) {
        barStyles = value;
    }

    /**
     Gets the custom paper (page) size.

     */
    public final Dimension2D getCustomPageSize() {
        return SizeF.toDimension(getCustomPageSizeValue());
    }

    /**
     Sets the custom paper (page) size.

     */
    public final void setCustomPageSize(Dimension2D value) {
        setCustomPageSizeValue(SizeF.fromDimension(value));
    }

    SizeF getCustomPageSizeValue() {
        return customPageSize.copy();
    }

    void setCustomPageSizeValue(SizeF value) {
        customPageSize = value.copy();
    }

    /**
     Builds the view from the view settings or, if none are set, from the presentation format.
     */
    ProjectView buildView() {
        if (getViewSettings() != null) {
            setPresentationFormat(ViewScreenConverter.toPresentationFormat(getViewSettings().getScreen()));
            setProjectValue(getViewSettings().getParentProject());

            return ProjectView.createViewForScreen(getProjectValue(), getViewSettings());
        }

        if (getPresentationFormat() == -1)
            applyDefaultPresentationFormat();

        switch (getPresentationFormat()) {
            case 0:
                return ProjectView.getViewForProject(project);
            case 1:
                return ProjectView.getTaskUsageViewFor(project);
            case 2:
                return ProjectView.getResourceUsageViewFor(project);
            case 3:
                return ProjectView.getResourceSheetViewFor(project);
            case 4:
                return ProjectView.getTaskSheetViewFor(project);
            default:
                return null;
        }
    }


    /**
     Draws non working time regions
     */
    public final boolean getDrawNonWorkingTime() {
        return drawNonWorkingTime;
    }

    /**
     Draws non working time regions
     */
    public final void setDrawNonWorkingTime(boolean value) {
        drawNonWorkingTime = value;
    }

    /**
     Gets end date of rendered interval.

     */
    public final Date getEndDate() {
        return DateTime2.toDate(getEndDateValue());
    }

    /**
     Sets end date of rendered interval.

     */
    public final void setEndDate(Date value) {
        setEndDateValue(DateTime2.fromDate(value));
    }

    DateTime2 getEndDateValue() {
        return endDateHolder.copy();
    }

    void setEndDateValue(DateTime2 value) {
        endDateHolder = value.copy();
    }

    /**
     Gets whether content should be fit to specified size or not.

     */
    public final boolean getFitContent() {
        return fitContent;
    }

    /**
     Sets whether content should be fit to specified size or not.

     */
    public final void setFitContent(boolean value) {
        fitContent = value;
    }

    /**
     Gets line settings for chart gridlines
     */
    public final java.util.List<Gridline> getGridlines() {
        return List.toJava(getGridlineList());
    }

    /**
     Sets line settings for chart gridlines
     */
    public final void setGridlines(java.util.List<Gridline> value) {
        setGridlineList(List.fromJava(value));
    }

    List<Gridline> getGridlineList() {
        return gridlines;
    }

    void setGridlineList(List<Gridline> value) {
        gridlines = value;
    }

    /**
     Gets the value indicating whether legend is shown on every page
     */
    public final boolean getLegendOnEachPage() {
        return legendOnEachPage;
    }

    /**
     Sets the value indicating whether legend is shown on every page
     */
    public final void setLegendOnEachPage(boolean value) {
        legendOnEachPage = value;
    }

    /**
     Mark tasks which are on the critical path.

     */
    public final boolean getMarkCriticalTasks() {
        return markCriticalTasks;
    }

    /**
     Mark tasks which are on the critical path.

     */
    public final void setMarkCriticalTasks(boolean value) {
        markCriticalTasks = value;
    }

    /**
     Color of non working time regions.

     */
    public final Color getNonWorkingTimeColor() {
        return DrawingColor.toAwt(getNonWorkingColorValue());
    }

    /**
     Color of non working time regions.

     */
    public final void setNonWorkingTimeColor(Color value) {
        setNonWorkingColorValue(DrawingColor.fromAwt(value));
    }

    DrawingColor getNonWorkingColorValue() {
        return nonWorkingTimeColor.toDrawingColor();
    }

    void setNonWorkingColorValue(DrawingColor value) {
        nonWorkingTimeColor = ArgbColor.fromArgb(value.toArgb());
    }

    /**
     Stored color of non working time regions.
     */
    final ArgbColor getColorHolder() {
        return nonWorkingTimeColor;
    }

    /**
     Gets Page count
     */
    public final int getPageCount() {
        return pageCount;
    }

    /**
     Gets or sets size of paper on which Project will be rendered.

     */
    public final int getPageSize() {
        return pageSize;
    }

    /**
     Gets or sets size of paper on which Project will be rendered.

     */
    public final void setPageSize(int value) {
        pageSize = value;
    }

    /**
     Custom page size if one is set, otherwise the size for the selected page size.
     */
    SizeF resolvePageSize() {
        if (SizeF.notEquals(getCustomPageSizeValue(), SizeF.EMPTY))
            return getCustomPageSizeValue();
        else
            return PaperSizeResolver.getPaperSize(getPageSize()).copy();
    }

    /**
     Gets or sets the format
     */
    public final int getPresentationFormat() {
        return presentationFormat;
    }

    /**
     Gets or sets the format
     */
    public final void setPresentationFormat(int value) {
        presentationFormat = value;
    }

    /**
     Gets the Project being rendered.

     */
    Project getProjectValue() {
        return project;
    }

    /**
     Sets the Project being rendered and applies its default presentation format if none is set.

     */
    void setProjectValue(Project value) {
        project = value;

        if (getPresentationFormat() == -1)
            applyDefaultPresentationFormat();
    }

    /**
     Indicates whether to render document in a single wide page or on multiple pages.
     */
    public final boolean getRenderToSinglePage() {
        return renderToSinglePage;
    }

    /**
     Indicates whether to render document in a single wide page or on multiple pages.
     */
    public final void setRenderToSinglePage(boolean value) {
        renderToSinglePage = value;
    }

    /**
     Allows tasks rollup at higher levels
     */
    public final boolean getRollUpGanttBars() {
        return rollUpGanttBars;
    }

    /**
     Allows tasks rollup at higher levels
     */
    public final void setRollUpGanttBars(boolean value) {
        rollUpGanttBars = value;
    }

    /**
     Gets file save format.

     */
    public final int getSaveFormat() {
        return saveFormat;
    }

    /**
     Sets file save format.

     */
    protected final void setSaveFormat(int value) {
        saveFormat = value;
    }

    /**
     Gets Start date of rendered interval.

     */
    public final Date getStartDate() {
        return DateTime2.toDate(getStartDateValue());
    }

    /**
     Sets Start date of rendered interval.

     */
    public final void setStartDate(Date value) {
        setStartDateValue(DateTime2.fromDate(value));
    }

    DateTime2 getStartDateValue() {
        return startDateHolder.copy();
    }

    void setStartDateValue(DateTime2 value) {
        startDateHolder = value.copy();
    }

    /**
     Comparer through which custom sorting will be applied to tasks.

     */
    public final Comparator<Task> getTasksComparer() {
        return tasksComparer;
    }

    /**
     Comparer through which custom sorting will be applied to tasks.

     */
    public final void setTasksComparer(Comparator<Task> value) {
        tasksComparer = value;
    }

    /**
     Condition by which tasks will be filtered before exporting to document.
     */
    public final ICondition<Task> getTasksFilter() {
        return tasksFilter;
    }

    /**
     Condition by which tasks will be filtered before exporting to document.
     */
    public final void setTasksFilter(ICondition<Task> value) {
        tasksFilter = value;
    }

    /**
     Text styles used for drawing

     */
    public final java.util.List<TextStyle> getTextStyles() {
        return List.toJava(getTextStyleList());
    }

    /**
     Text styles used for drawing

     */
    public final void setTextStyles(java.util.List<TextStyle> value) {
        setTextStyleList(List.fromJava(value));
    }

    /**
     Text styles used for drawing

     */
    List<TextStyle> getTextStyleList() {
        return textStyles;
    }

    void setTextStyleList(List<TextStyle> value) {
        textStyles = value;
    }

    /**
     Timescale value to render intervals of plan at one horizontal axis
     */
    public final int getTimescale() {
        return timescale;
    }

    /**
     Timescale value to render intervals of plan at one horizontal axis
     */
    public final void setTimescale(int value) {
        timescale = value;
    }

    /**
     Whether fill operation is colored with brush with gradient style or not
     */
    public boolean getUseGradientBrush() {
        return useGradientBrush;
    }

    /**
     Whether fill operation is colored with brush with gradient style or not
     */
    public void setUseGradientBrush(boolean value) {
        useGradientBrush = value;
    }

    /**
     Getter for view instance.
     */
    public final ProjectView getView() {
        if (view == null)
            view = buildView();

        return view;
    }

    /**
     Setter for view instance.
     */
    public final void setView(ProjectView value) {
        view = value;
    }

    /**
     Getter for view settings instance.
     */
    public final View getViewSettings() {
        return viewSettings;
    }

    /**
     Setter for view settings instance.
     */
    public final void setViewSettings(View value) {
        if (value == null) {
            viewSettings = null;
            return;
        }

        if (!ViewScreenConverter.canConvert(value.getScreen()))
            throw new ArgumentException(Strings.format(StringDecoder.decode(new byte[]{}),
                    new Object[]{EnumHelper.getName(ViewScreen.class, value.getScreen())}),
                    StringDecoder.decode(new byte[]{}));

        viewSettings = value;
        setPresentationFormat(ViewScreenConverter.toPresentationFormat(value.getScreen()));
        setTimescale(0);

        if (viewSettings.getPageInfo().getPageSettings().getPaperSizeId() != 0)
            setPageSize(7);
    }

    abstract SaveContext createSaveContext();

    private static Dictionary<String, Integer> createFormatIds() {
        Dictionary<String, Integer> res = new Dictionary<String, Integer>();
        res.addItem(DefaultNames.GANTT_CHART, 0);
        res.addItem(DefaultNames.GANTT_CHART_ALTERNATIVE, 0);
        res.addItem(DefaultNames.RESOURCE_USAGE, 2);
        res.addItem(DefaultNames.RESOURCE_SHEET, 3);
        res.addItem(DefaultNames.TASK_USAGE, 1);
        res.addItem(DefaultNames.TASK_SHEET, 4);

        return res;
    }

    private void applyDefaultPresentationFormat() {
        if (project == null)
            return;

        if (project.getDefaultViewName() != null && formatIds.containsKey(project.getDefaultViewName()))
            setPresentationFormat(this.formatIds.get_Item(project.getDefaultViewName()));
        else
            setPresentationFormat(0);
    }

    /**
     Sets Page count

     */
    protected final void setPageCount(int value) {
        pageCount = value;
    }

    final void setPageCountValue(int value) {
        setPageCount(value);
    }

    interface FontSettingsProvider {
        boolean getUseProjectDefaultFont();

        String getDefaultFontName();

        FontResolveCallbackDelegate getFontResolveCallback();

    }

    interface FooterSettings {
        boolean getReduceFooterGap();

    }
}
