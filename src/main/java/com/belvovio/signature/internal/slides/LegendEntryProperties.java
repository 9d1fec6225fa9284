/*
 * Stores per-entry legend settings: a hide flag, a text format created on first request and a
 * DataSourceHolder of properties. It also acts as the parent element of that text format. The
 * chart, the slide component and the presentation component are found by walking up from the
 * parent with ComponentFactory.findAncestor on first request and are then cached. While a lookup
 * finds nothing, its field stays null and the search repeats on the next call.
 */
package com.belvovio.signature.internal.slides;

public class LegendEntryProperties implements ILegendEntryProperties, IParentElement
{
    
    private IParentElement parent;
    
    private IPresentationComponent presentationComponent;

    private ISlideComponent slideComponent;
    
    private Chart chart;
    
    private DataSourceHolder properties;
    
    private ChartTextFormat textFormat;
    
    @Override
    public final IChartTextFormat getTextFormat()
    {
        if (this.textFormat == null)
        {
            // The text format receives this entry as its parent.
            textFormat = new ChartTextFormat(this);
        }
        
        return textFormat;
    }
    
    private boolean hide;
    
    @Override
    public final boolean getHide()
    {
        return hide;
    }
    
    @Override
    public final void setHide(boolean value)
    {
        hide = value;
    }


    @Override
    public final IParentElement getParent_Immediate()            { return parent; }

    final IPresentationComponent resolvePresentationComponent()
    {
        if (presentationComponent == null)
        {
            // The one-element array acts as an out parameter: findAncestor writes its result into
            // slot 0, which is then read back.
            IPresentationComponent[] presentationComponents = {presentationComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, parent, presentationComponents);
            presentationComponent = presentationComponents[0];
        }
        return presentationComponent;
    }

    final ISlideComponent resolveSlideComponent()
    {
        if (slideComponent == null)
        {
            ISlideComponent[] slideComponents = {slideComponent};
            ComponentFactory.findAncestor(ISlideComponent.class, parent, slideComponents);
            slideComponent = slideComponents[0];
        }
        return slideComponent;
    }
    
    @Override
    public final IChart getChart()
    {
        if( chart == null )
        {
            Chart[] charts = { chart };
            ComponentFactory.findAncestor( Chart.class, parent, charts );
            chart = charts[0];
        }
        return chart;
    }

    @Override
    public final IBaseSlide getSlide()                        
    {
        // The second resolveSlideComponent call reuses the cached value, so the ancestor search
        // runs once when a component is found.
        return resolveSlideComponent() != null ? resolveSlideComponent().getSlide() : null;
    }

    @Override
    public final IPresentation getPresentation()            
    {
        return resolvePresentationComponent() != null ? resolvePresentationComponent().getPresentation() : null;
    }

    LegendEntryProperties(IParentElement parent)
    {
        // The parent is set only here, so a cached ancestor stays valid for the object's lifetime.
        properties = new DataSourceHolder();
        this.parent = parent;
    }

    final DataSourceHolder getProperties()                { return properties; }
}
