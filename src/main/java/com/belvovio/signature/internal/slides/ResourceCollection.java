/*
 * Chart element that records the layout nodes applied to it and exposes two filtered views of its
 * children, cast to ShapeAdapter2. getValidItems keeps children whose ratio is not NaN.
 * getUniqueItems keeps children whose value is not NaN and collapses those sharing category, label
 * and code into the one with the smallest value. Each array is built on its first call and then
 * cached, so later changes to the children are not reflected.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RuleListElement;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ResourceCollection extends ChartElement
{
    private List<LayoutNode> entries = new List<LayoutNode>();

    @Override
    public void applyLayout(LayoutNode layout, SmartArtTreeNode node)
    {
        // Each applied layout is stored, and the layout is then attached back to this element.
        entries.addItem(layout);
        layout.attach(this);
    }

    private ShapeAdapter2[] validItems;

    public final ShapeAdapter2[] getValidItems()
    {
        if (validItems == null)
        {
            List<ShapeAdapter2> shapeAdapters;
            shapeAdapters = new List<ShapeAdapter2>();
            
            Iterator iterator = getChildren().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    // The cast throws ClassCastException if any child is not a ShapeAdapter2.
                    ShapeAdapter2 shapeAdapter = (ShapeAdapter2) iterator.next();
                    if (!DoubleUtils.isNaN(shapeAdapter.getRatio()))
                    {
                        shapeAdapters.addItem(shapeAdapter);
                    }
                }
            }
            finally
            {
                // The iterator is disposed whenever it implements IDisposable, even if the loop
                // throws part way through.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
            // The cache is set only after the full scan succeeds, so an exception leaves it null
            // and the next call tries again.
            validItems = shapeAdapters.toArray(new ShapeAdapter2[0]);
        }

        return validItems;
    }

    private ShapeAdapter2[] uniqueItems;

    public final ShapeAdapter2[] getUniqueItems()
    {
        if (uniqueItems == null)
        {
            List<ShapeAdapter2> shapeAdapters;
            shapeAdapters = new List<ShapeAdapter2>();

            Iterator iterator = getChildren().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    ShapeAdapter2 shapeAdapter = (ShapeAdapter2) iterator.next();
                    if (!DoubleUtils.isNaN(shapeAdapter.getValue()))
                    {
                        boolean unique = true;
                        // Each candidate is compared with every entry kept so far, making the scan
                        // quadratic in the number of children.
                        for (int i = 0; i < shapeAdapters.size(); i++)
                        {
                            ShapeAdapter2 resource = shapeAdapters.get_Item(i);
                            if (resource.getCategory() == shapeAdapter.getCategory() && StringHelper.areEqual(resource.getLabel(), shapeAdapter.getLabel()) && resource.getCode() == shapeAdapter.getCode())
                            {
                                unique = false;
                                // keep the entry with the smaller value
                                if (shapeAdapter.getValue() < resource.getValue())
                                {
                                    // Example: values 3.0 then 1.5 under the same key leave 1.5 in
                                    // the first one's slot, so output order follows the first
                                    // occurrence of each key.
                                    shapeAdapters.set_Item(i, shapeAdapter);
                                }

                                break;
                            }
                        }

                        // Equal values keep the earlier entry, because only a strictly smaller
                        // value replaces it.
                        if (unique)
                        {
                            shapeAdapters.addItem(shapeAdapter);
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
            uniqueItems = shapeAdapters.toArray(new ShapeAdapter2[0]);
        }

        return uniqueItems;
    }

    public ResourceCollection(RuleListElement rule)
    {
    }
}
