package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Formatting of chart data labels.
/// </summary>
class ChartDataLabelFormat implements IDataLabelFormat, VersionedPresentationComponent {
    /**
     * Kept apart from the version: only setDirty changes it, and no setter touches it.
     */
    private boolean dirty;

    private String numberFormat;

    private boolean numberFormatLinkedToSource;
    private int position;
    private boolean showLegendKey;
    private boolean showValue;
    private boolean showCategoryName;
    private boolean showSeriesName;
    private boolean showPercentage;
    private boolean showBubbleSize;
    private String separator;
    private boolean showLeaderLines;
    private boolean showLabelAsDataCallout;
    private boolean showLabelValueFromCell;

    /**
     * Its version is added into getVersion together with the text format's.
     */
    private final Format format;

    /**
     * copyFrom casts this to DataLabel and getChart casts it to IChartComponent, so those calls
     * need a parent of that kind.
     */
    private final IParentElement parent;    // parent chart or datalabel
    private final ChartTextFormat textFormat;
    private IPresentationComponent parentComponent;
    /**
     * Raw counter; getVersion reads only its low 32 bits.
     */
    private long version;

    /**
     * Starts with the number format linked to the source, an empty number format, position -1 and
     * every show flag off. Fields are set directly, so the version stays 0.
     */
    ChartDataLabelFormat(IParentElement parent, Format format, ChartTextFormat textFormat) {
        this.parent = parent;
        this.format = format;
        this.textFormat = textFormat;
        dirty = false;
        numberFormat = "";
        numberFormatLinkedToSource = true;
        position = -1;
        showLegendKey = false;
        showValue = false;
        showCategoryName = false;
        showSeriesName = false;
        showPercentage = false;
        showBubbleSize = false;
        showLeaderLines = false;
        separator = "";
        showLabelAsDataCallout = false;
        showLabelValueFromCell = false;
    }

    /// <summary>
    /// Copies label formatting from <paramref name="source"/>.
    /// </summary>
    /// <param name="source"> The source.</param>
    final void copyFrom(IDataLabelFormat source) {
        // The source must be a ChartDataLabelFormat or a DataLabelFormat, and any other type fails
        // the cast. Each field is read through the getter of whichever type matches.
        format.copyFrom(TypeHelper.is(source, ChartDataLabelFormat.class) ? ((ChartDataLabelFormat) source).getFormat()
            : ((DataLabelFormat) source).getFormat());
        // Only this step goes through a setter and so bumps the version once. The fields below are
        // assigned directly and leave this object's own counter unchanged.
        setNumberFormatLinkedToSource(TypeHelper.is(source, ChartDataLabelFormat.class)
            ? ((ChartDataLabelFormat) source).isNumberFormatLinkedToSource()
            : ((DataLabelFormat) source).isNumberFormatLinkedToSource());
        numberFormat = TypeHelper.is(source, ChartDataLabelFormat.class)
            ? ((ChartDataLabelFormat) source).getNumberFormat() : ((DataLabelFormat) source).getNumberFormat();
        position = TypeHelper.is(source, ChartDataLabelFormat.class) ? ((ChartDataLabelFormat) source).getPosition()
            : ((DataLabelFormat) source).getPosition();
        separator = TypeHelper.is(source, ChartDataLabelFormat.class) ? ((ChartDataLabelFormat) source).getSeparator()
            : ((DataLabelFormat) source).getSeparator();
        showBubbleSize = TypeHelper.is(source, ChartDataLabelFormat.class)
            ? ((ChartDataLabelFormat) source).getShowBubbleSize() : ((DataLabelFormat) source).getShowBubbleSize();
        showCategoryName = TypeHelper.is(source, ChartDataLabelFormat.class)
            ? ((ChartDataLabelFormat) source).getShowCategoryName() : ((DataLabelFormat) source).getShowCategoryName();
        showLegendKey = TypeHelper.is(source, ChartDataLabelFormat.class)
            ? ((ChartDataLabelFormat) source).getShowLegendKey() : ((DataLabelFormat) source).getShowLegendKey();
        showPercentage = TypeHelper.is(source, ChartDataLabelFormat.class)
            ? ((ChartDataLabelFormat) source).getShowPercentage() : ((DataLabelFormat) source).getShowPercentage();
        showSeriesName = TypeHelper.is(source, ChartDataLabelFormat.class)
            ? ((ChartDataLabelFormat) source).getShowSeriesName() : ((DataLabelFormat) source).getShowSeriesName();
        showValue = TypeHelper.is(source, ChartDataLabelFormat.class) ? ((ChartDataLabelFormat) source).getShowValue()
            : ((DataLabelFormat) source).getShowValue();
        // Text is copied through a temporary frame created for the parent DataLabel: first from
        // the source into the frame, then from the frame into this text format.
        TextFrame textFrame = new TextFrame((DataLabel) parent);
        if (TypeHelper.is(source, ChartDataLabelFormat.class)) {
            ((ChartDataLabelFormat) source).getTextFormat().copyTo(textFrame);
        } else {
            ((DataLabelFormat) source).getTextFormat().copyTo(textFrame);
        }
        textFormat.copyFrom(textFrame);
    }

    /// <summary>
    /// Indicates whether number format is linked to the source.
    /// </summary>
    @Override
    public final boolean isNumberFormatLinkedToSource() {
        return numberFormatLinkedToSource;
    }

    @Override
    public final void setNumberFormatLinkedToSource(boolean value) {
        numberFormatLinkedToSource = value;
        incrementVersion();
    }

    /// <summary>
    /// Number format applied to label value.
    /// </summary>
    @Override
    public final String getNumberFormat() {
        return numberFormat;
    }

    @Override
    public final void setNumberFormat(String value) {
        numberFormat = value;
        incrementVersion();
    }

    /// <summary>
    /// Label formatting
    /// </summary>
    @Override
    public final IFormat getFormat() {
        return format;
    }

    /// <summary>
    /// The label position.
    /// </summary>
    @Override
    public final int getPosition() {
        return position;
    }

    @Override
    public final void setPosition(int value) {
        position = value;
        incrementVersion();
    }

    /// <summary>
    /// <c>true</c> If chart should show a legend key next to this category name/value.
    /// </summary>
    @Override
    public final boolean getShowLegendKey() {
        return showLegendKey;
    }

    @Override
    public final void setShowLegendKey(boolean value) {
        showLegendKey = value;
        incrementVersion();
    }

    /// <summary>
    /// <c>true</c> if chart should show values for each data series or category.
    /// </summary>
    @Override
    public final boolean getShowValue() {
        return showValue;
    }

    @Override
    public final void setShowValue(boolean value) {
        showValue = value;
        incrementVersion();
    }

    /// <summary>
    /// <c>true</c> if chart should show category name on the data labels for a chart.
    /// </summary>
    @Override
    public final boolean getShowCategoryName() {
        return showCategoryName;
    }

    @Override
    public final void setShowCategoryName(boolean value) {
        showCategoryName = value;
        incrementVersion();
    }

    /// <summary>
    /// <c>true</c> if chart should show name for each data series or category.
    /// </summary>
    @Override
    public final boolean getShowSeriesName() {
        return showSeriesName;
    }

    @Override
    public final void setShowSeriesName(boolean value) {
        showSeriesName = value;
        incrementVersion();
    }

    /// <summary>
    /// <c>true</c> if chart should show percentage values for each data series or category.
    /// </summary>
    @Override
    public final boolean getShowPercentage() {
        return showPercentage;
    }

    @Override
    public final void setShowPercentage(boolean value) {
        showPercentage = value;
        incrementVersion();
    }

    /// <summary>
    /// <c>true</c> if chart should show bubble size sign on the data labels for a chart.
    /// </summary>
    @Override
    public final boolean getShowBubbleSize() {
        return showBubbleSize;
    }

    @Override
    public final void setShowBubbleSize(boolean value) {
        showBubbleSize = value;
        incrementVersion();
    }

    /// <summary>
    /// Indicates whether leader lines should be shown.
    /// </summary>
    @Override
    public final boolean getShowLeaderLines() {
        return showLeaderLines;
    }

    @Override
    public final void setShowLeaderLines(boolean value) {
        showLeaderLines = value;
        incrementVersion();
    }

    /// <summary>
    /// Gets or sets separator between labels
    /// </summary>
    @Override
    public final String getSeparator() {
        return separator;
    }

    @Override
    public final void setSeparator(String value) {
        separator = value;
        incrementVersion();
    }

    /// <summary>
    /// A value indicating whether [show value as data callout].
    /// </summary>
    /// <value> <c>true</c> if [show data label as data callout]; otherwise, <c>false</c>.</value>
    @Override
    public final boolean getShowLabelAsDataCallout() {
        return showLabelAsDataCallout;
    }

    @Override
    public final void setShowLabelAsDataCallout(boolean value) {
        showLabelAsDataCallout = value;
        incrementVersion();
    }

    /// <summary>
    /// Indicates whether to show data label value from cell.
    /// </summary>
    /// <value> <c>true</c> if [show data label value from cell]; otherwise, <c>false</c>.</value>
    @Override
    public final boolean getShowLabelValueFromCell() {
        return this.showLabelValueFromCell;
    }

    @Override
    public final void setShowLabelValueFromCell(boolean value) {
        this.showLabelValueFromCell = value;
        incrementVersion();
    }

    /// <summary>
    /// Text properties
    /// </summary>
    @Override
    public final IChartTextFormat getTextFormat() {
        return textFormat;
    }

    /// <summary>
    /// Gets parent chart.
    /// </summary>
    @Override
    public final IChart getChart() {
        // Fails with a cast error if the parent is not an IChartComponent.
        return ((IChartComponent)parent).getChart();
    }

    /// <summary>
    /// Gets parent slide.
    /// </summary>
    @Override
    public final IBaseSlide getSlide() {
        // When there is no chart this gives null rather than an error; the same holds for
        // getPresentation.
        return getChart() != null ? getChart().getSlide() : null;
    }

    /// <summary>
    /// Provides access to presentation object when possible.
    /// </summary>
    @Override
    public final IPresentation getPresentation() {
        return getChart() != null ? getChart().getPresentation() : null;
    }

    /// <summary>
    /// Gets the dirty flag.
    /// </summary>
    final boolean isDirty() {
        return dirty;
    }

    /// <summary>
    /// Sets dirty flag.
    /// </summary>
    final void setDirty(boolean value) {
        dirty = value;
    }

    /**
     * Each part is cut to its low 32 bits before adding. For example, 0xFFFFFFFF plus 2 gives 1.
     */
    @Override
    public final long getVersion() {
        // versions are summed as unsigned 32-bit values, wrapping on overflow
        return ((version & 0xffffffffL) + (format.getVersion() & 0xffffffffL) & 0xffffffffL)
                + (textFormat.combinedVersion() & 0xffffffffL) & 0xffffffffL;
    }

    private void incrementVersion() {
        // Every setter calls this even when the value is unchanged, so any write counts as a
        // change.
        version = version + 1;
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The ancestor lookup runs once and its result is cached. A null result is not cached, so
        // the search repeats on every call until it finds something.
        if (parentComponent == null) {
            // The one-element array receives the search result.
            IPresentationComponent[] components = {parentComponent};
            AncestorSearch.findAncestor(IPresentationComponent.class, parent, components);
            parentComponent = components[0];
        }
        return parentComponent;
    }

}
