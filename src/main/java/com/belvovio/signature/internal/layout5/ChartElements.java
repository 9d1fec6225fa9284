/*
 * Holds a chart's title, legend, series model and effect settings, and answers title queries for
 * its chart container interface. The title counts as visible only while it exists and its deleted
 * flag is clear. generateAutoTitle chooses between explicit title text, a lone series name and a
 * default. The owning shape given to setChartContext is the route to the document and its warning
 * callback, so getDocument needs it assigned first. deepCopy clones the object and then replaces
 * each owned part with its own copy bound to the new chart.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Represents a chart object.
 */
final class ChartElements extends ChartElement implements ChartContainer, Cloneable {

    /**
     * Owning shape. It stays null until setChartContext runs; emitWarning tolerates that, but
     * getDocument dereferences it.
     */
    private Shape2 chartContext;
    private boolean titleDeleted;
    private boolean overlayed;
    private boolean autoTitle;
    private TickFormat shadow;
    private TickFormat glow;
    private TickFormat softEdge;
    private int position = 2;
    private ShapeFormat format;
    private TextFormat textFormat;
    private ChartModel seriesGroup;
    private ChartTitle title;
    private ChartLegend legend;

    @Override
    public final ChartTitle getTitle() {
        return title;
    }

    @Override
    public final void setTitle(ChartTitle value) {
        title = value;
    }

    @Override
    public final int getTitlePosition() {
        return 0;
    }

    @Override
    public final boolean isVisible() {
        ChartElements chart = this;

        return !titleDeleted && chart.getTitle() != null;
    }

    @Override
    public final DocumentBase getDocument() {
        return chartContext.getOwner().getDocument();
    }

    @Override
    public final boolean getTitleDeleted() {
        ChartElements chart = this;

        return titleDeleted;
    }

    @Override
    public final void setTitleDeleted(boolean value) {
        boolean isDeleted = value;
        ChartElements chart = this;

        titleDeleted = isDeleted;
    }

    /**
     * Generates the auto title for the chart.
     */
    @Override
    public final LabelLines generateAutoTitle(RenderContext4 context) {
        String header;

        // The order matters. A missing title yields null, and explicit text lines take priority. A
        // name is derived only when neither applies.
        if (getTitle() == null)
            return null;
        if (getTitle().getTextLines() != null)
            return getTitle().getTextLines();

        header = "Chart Title";
        ChartElements chart = this;
        // The default header is replaced only when the model has exactly one group and that group
        // either has a single series or draws no axes. seriesGroup is read without a null check
        // here, so it must already be set. For example, one group with axes and two series keeps
        // the default header.
        if (seriesGroup.getGroups().size() == 1) {
            ChartElements chart1 = this;
            ChartBase group1 = seriesGroup.getFirstGroup();

            if (group1.getSeriesCollection().getCount() == 1 || !group1.supportsAxes()) {
                ChartSeries firstSeries = group1.getSeriesCollection().get(0);

                // The first series name is used only when it has name lines; otherwise the default
                // header stays.
                if (firstSeries.getNameLines() != null)
                    header = firstSeries.getName();
            }
        }

        return ChartCalculator.createLines(header);
    }

    /**
     * Notifies about particular event.
     *
     * @param type    the warning type.
     * @param message the warning message.
     */
    public final void emitWarning(int type, String message) {
        // While the chart is not attached to a shape, warnings are dropped without any report.
        if (chartContext == null)
            return;

        IWarningCallback callback;
        // A warning is reported only when the document has a callback, and the WarningInfo's
        // second argument is always 2 here.
        if ((callback = chartContext.getOwner().getDocument().getWarningCallback()) != null)
            callback.warning(new WarningInfo(type, 2, message));
    }

    final void setChartContext(Shape2 shape) {
        chartContext = shape;
    }

    /**
     * Creates a deep copy of the chart object.
     */
    final ChartElements deepCopy() {
        // The shallow clone shares chartContext and copies the flags and position by value. Each
        // reference field below is then replaced so that the copy owns its parts.
        ChartElements copy = (ChartElements) this.memberwiseClone();

        if (title != null) {
            // The cloned title is re-parented so it refers to the copy rather than the source
            // chart.
            copy.title = title.cloneTitle();
            copy.title.setParentChart(copy);
        }
        if (shadow != null)
            copy.shadow = shadow.cloneTickFormat();

        if (glow != null)
            copy.glow = glow.cloneTickFormat();

        if (softEdge != null)
            copy.softEdge = softEdge.cloneTickFormat();

        // cloneForChart receives the copy, so the legend copy is bound to the new chart.
        if (legend != null)
            copy.legend = legend.cloneForChart(copy);

        if (format != null)
            copy.format = format.cloneShapeFormat();

        if (seriesGroup != null) {
            // The copied series model gets the new chart as its context before it is stored.
            ChartModel chartGroup2 = seriesGroup.copy();
            chartGroup2.setContext(copy);
            copy.seriesGroup = chartGroup2;
        }

        if (textFormat != null)
            copy.textFormat = textFormat.cloneTextFormat();

        // Extensions are set from getExtensionsCopy instead of staying as the shallow clone left
        // them.
        copy.setExtensions(getExtensionsCopy());

        return copy;
    }

    final Shape2 getChartContext() {
        return chartContext;
    }

    final boolean isTitleDeleted() {
        return titleDeleted;
    }

    /**
     * This writes the same field as setTitleDeleted, and isTitleDeleted likewise reads what
     * getTitleDeleted reads.
     */
    final void setTitleDeletedFlag(boolean value) {
        titleDeleted = value;
    }

    final boolean isOverlayed() {
        return overlayed;
    }

    final void setOverlayed(boolean value) {
        overlayed = value;
    }

    final boolean isAutoTitle() {
        return autoTitle;
    }

    final void setAutoTitle(boolean value) {
        autoTitle = value;
    }

    final TickFormat getShadow() {
        return shadow;
    }

    final void setShadow(TickFormat value) {
        shadow = value;
    }

    final TickFormat getGlow() {
        return glow;
    }

    final void setGlow(TickFormat value) {
        glow = value;
    }

    final TickFormat getSoftEdge() {
        return softEdge;
    }

    final void setSoftEdge(TickFormat value) {
        softEdge = value;
    }

    final int getPosition() {
        return position;
    }

    final void setPosition(int value) {
        position = value;
    }

    final ChartLegend getLegend() {
        return legend;
    }

    final void setLegend(ChartLegend value) {
        legend = value;
    }

    final ShapeFormat getFormat() {
        return format;
    }

    final void setFormat(ShapeFormat value) {
        format = value;
    }

    final ChartModel getSeriesGroup() {
        return seriesGroup;
    }

    final void setSeriesGroup(ChartModel value) {
        seriesGroup = value;
    }

    final TextFormat getTextFormat() {
        return textFormat;
    }

    final void setTextFormat(TextFormat value) {
        textFormat = value;
    }

    private Object memberwiseClone() {
        try {
            // CloneNotSupportedException is a checked exception, so it is rethrown unchecked as
            // IllegalStateException.
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
