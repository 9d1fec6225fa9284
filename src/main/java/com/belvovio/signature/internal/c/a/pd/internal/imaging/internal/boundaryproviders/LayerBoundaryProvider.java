/*
 * Bounds a page by walking its visible layers, except the one named "Master Desktop", and every
 * element inside them. Container elements are walked recursively. Each state element with
 * resources hands them to the provider registered for their type, along with the state's own
 * style. All nested content therefore adds to the same min, max and found flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundary.BoundaryProviderBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundary.BoundaryProviders;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Layer;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.PageState;
import com.belvovio.signature.internal.c.a.pd.internal.pages.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;

import java.util.Iterator;

public class LayerBoundaryProvider extends BoundaryProviderBase<Page2>
{
	public LayerBoundaryProvider(Page2 page)
	{
		super(page);
	}

	@Override
	public void collectPoints(Paint2 style, PointF2[] min, PointF2[] max, boolean[] hasPoints)
	{
        // The style passed in is not used here; each nested state supplies its own.
        Iterator<Layer> iterator = spec.getLayers().iterator();
        try
        {
            while (iterator.hasNext())
            {
                Layer layer = iterator.next();
                if (layer.isVisible() && !"Master Desktop".equals(layer.getName()))
                {
                    collectElementPoints(layer, min, max, hasPoints);
                }
            }
        }
        finally
        {
            // Disposable iterators are released even when a nested provider throws, for example
            // NotSupportedException for an unregistered resource type.
            if (TypeHelper.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
	}

	private void collectElementPoints(ShapeContext context, PointF2[] min, PointF2[] max, boolean[] hasPoints)
	{
        Iterator<PageElement> iterator = context.getElements().iterator();
        try
        {
            while (iterator.hasNext())
            {
                PageElement element = iterator.next();
                // Containers are tested first, so an element that is both a container and a state
                // is only descended into; elements of any other type add nothing.
                if (TypeHelper.isInstanceOf(element, ShapeContext.class))
                {
                    collectElementPoints((ShapeContext) element, min, max, hasPoints);
                }
                else if (TypeHelper.isInstanceOf(element, PageState.class))
                {
                    PageState newState = (PageState) element;
                    // States without resources contribute no points.
                    if (newState.getResources() != null)
                    {
                        BoundaryProviders.getProvider(newState.getResources()).collectPoints(newState.getStyle(), min, max, hasPoints);
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
	}
}
