package com.belvovio.signature.internal.slides;

/**
 * The root of the tree of Chart elements.
 */
class LayoutRoot extends ChartElement3
{
    private ChartCategoryNode builder;

    /**
     * Creates a new layout root.    
     */
    public LayoutRoot(ChartSeriesWrapper seriesWrapper)
    {
        // The root owns a single category node built over the series wrapper, and layout is passed
        // straight to it.
        this.builder = new ChartCategoryNode(seriesWrapper);
        this.addChild(builder);
    }

    /**
     * <p>Lays out the element.</p>    
     */
    @Override
    protected void onLayout(ValueRange valueRange)
    {
        this.builder.layout(valueRange);
    }

    /**
     * <p>Raised during layout position update within a chart.</p>    
     */
    @Override
    protected void onPositionUpdate(ValueRange valueRange)
    {
        // A position change at the root marks every child as needing a new position, not only the
        // category node.
        for (ChartElement3 child : this.getChildren())
        {
            child.invalidatePosition();
        }
    }
}
