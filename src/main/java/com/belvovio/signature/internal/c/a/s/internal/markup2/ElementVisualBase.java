/*
 * Declares the parts shared by styled elements: abstract getters for primary and secondary fill,
 * outline and effect and for tertiary fill and outline, plus an abstract setter for the primary
 * effect, all of which every concrete subclass must supply. Many further parts, from header and
 * body styles to series, axes, data labels, grid lines and transforms, have getters that return
 * null here and give a value only in subclasses that override them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

/**
 * Base for elements exposing fill, outline and effect parts
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class ElementVisualBase extends XmlElementBase {
    //region Properties
    //region getPrimaryFill()

    public abstract LongValue getPrimaryFill();
    //endregion

    //region getSecondaryFill()

    public abstract LongValue getSecondaryFill();
    //endregion

    //region getPrimaryOutline()

    public abstract ShapeProperties5 getPrimaryOutline();
    //endregion

    //region getSecondaryOutline()
    public abstract ShapeProperties5 getSecondaryOutline();
    //endregion

    //region getPrimaryEffect()

    public abstract CopyableElement getPrimaryEffect();
    //endregion

    //region getSecondaryEffect()

    public abstract CopyableElement getSecondaryEffect();
    //endregion

    //region getTertiaryFill()

    public abstract SeriesText getTertiaryFill();
    //endregion

    //region getTertiaryOutline()

    public abstract SeriesText getTertiaryOutline();

    //endregion

    public CategorySource getHeaderStyle() {
        // Each non-abstract getter from here on returns null by default, so callers must check for
        // null before using the part.
        return null;
    }

    public ChartElementParent getHeaderFill() {
        return null;
    }

    public CategorySource getBodyStyle() {
        return null;
    }

    public ChartElementParent getBodyFill() {
        return null;
    }

    public ChartElementParent getFooterFill() {
        return null;
    }

    public MarkerElement getTitleStyle() {
        return null;
    }

    public MarkerElement getTitleFill() {
        return null;
    }

    public OnOffValue getCaption() {
        return null;
    }

    public DataLabels3 getLegend() {
        return null;
    }

    public DataLabels3 getLegendFill() {
        return null;
    }

    /**
     * Array getters also return null rather than an empty array, so a loop over the result needs a
     * null check first.
     */
    public ChartSeries[] getSeriesArray() {
        return null;
    }

    public ChartSeries getSeries() {
        return null;
    }

    public Trendline[] getAxisArray() {
        return null;
    }

    public Trendline getAxis() {
        return null;
    }

    public GenericElement3 getPlotArea() {
        return null;
    }

    public ErrorBars[] getDataLabelArray() {
        return null;
    }

    public ErrorBars getDataLabel() {
        return null;
    }

    public ErrorBars getDataPoint() {
        return null;
    }

    public OnOffValue getGridLines() {
        return null;
    }

    public LongValue getFrameFill() {
        return null;
    }

    public LongValue getFrameOutline() {
        return null;
    }

    public BoxValueElement getTransform() {
        return null;
    }

    public BoxValueElement getTransformExt() {
        return null;
    }

    public OnOffValue getBackground() {
        return null;
    }

    public OnOffValue getForeground() {
        return null;
    }

    /**
     * The primary effect is the only part with a setter on this base type.
     */
    public abstract void setPrimaryEffect(CopyableElement value);
    //endregion
}
