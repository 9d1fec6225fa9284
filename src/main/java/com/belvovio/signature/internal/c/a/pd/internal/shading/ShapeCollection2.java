/*
 * Keeps a Region2 that works as a running intersection. Each added path or collection narrows the
 * region rather than growing it. contains and remove cast the presenter to GdiPresenter and pass
 * its drawing context to region queries. copy builds a new collection from the region's copy()
 * result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ShapeCollection2 implements Copyable, RenderState 
{    
    private Region2 items;
    
    public ShapeCollection2()
    {
        this.items = new Region2();
    }

    /**
     * Adopts the given region as it is. copy passes in a region that has already been copied.
     */
    private ShapeCollection2(Region2 group)
    {
        this.items = group;
    }

    public Region2 getItems()
    {
        return this.items;
    }

    public void setItems(Region2 value)
    {
        items = value;
    }

    @Override
    public void addItem(GraphicsPath2 graphicItem)
    {
        // A null item leaves the region unchanged.
        if (graphicItem == null)
        {
            return;
        }
        
        // The item must convert to GraphicsPathBuilder, and the region is intersected with its
        // path.
        items.intersect2(TypeConverter.convert(graphicItem, GraphicsPathBuilder.class).getPath());
    }

    @Override
    public void addItem(RenderState graphicItem)
    {
        if (graphicItem == null)
        {
            return;
        }

        // Intersects with the other collection's region, so the result covers only their common
        // area.
        items.intersect2(TypeConverter.convert(graphicItem, ShapeCollection2.class).getItems());
    }

    @Override
    public boolean contains(GraphicsCanvas presenter)
    {
        if (presenter == null)
        {
            throw new ArgumentNullException2("presenter");
        }

        // A presenter that is not a GdiPresenter causes a ClassCastException here.
        return items.isSingleRect(((GdiPresenter)presenter).getDrawingContext());
    }

    @Override
    public boolean remove(GraphicsCanvas presenter)
    {
        if (presenter == null)
        {
            throw new ArgumentNullException2("presenter");
        }

        // Returns whatever transform7 reports for the drawing context.
        return items.transform7(((GdiPresenter)presenter).getDrawingContext());
    }    
    @Override
    public RenderState copy()
    {
        return new ShapeCollection2(this.items.copy());
    }    
    @Override
    public Object getValue()
    {
        return getItems();
    }
}
