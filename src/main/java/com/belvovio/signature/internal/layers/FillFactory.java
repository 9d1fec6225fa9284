/*
 * Builds the resource list for a fill layer. An int id selects one fill resource, which is
 * followed by an empty-named item and the shared default items for layer id 0. An id outside the
 * three handled cases throws before any list is returned.
 */
package com.belvovio.signature.internal.layers;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.fill.FillKind;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSwatch;
import com.belvovio.signature.internal.c.a.i.internal.curves.GradientResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.PsdColorResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.Resource;
import com.belvovio.signature.internal.c.a.i.internal.curves.SmartObjectResource;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.LayerResource;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class FillFactory {
    private FillFactory() {
    }

    /**
     * The id here only selects the fill kind and is not passed on as a layer id, because
     * buildDefaultList always receives 0. The result holds ten items: the fill resource, the name
     * item, then the eight defaults.
     */
    public static LayerResource[] buildFillItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addItem(createFillItem(id));
        items.addItem(ItemFactory.createNamedItem(StringFormatter.EMPTY));
        items.addRange(ItemFactory.buildDefaultList(0));
        return items.toArray(new LayerResource[0]);
    }

    private static Resource createFillItem(int id) {
        Resource item;

        // Ids 0, 1 and 2 map to a black color resource, a gradient resource and a resource named
        // after the default swatch. Any other id reaches the exception.
        if (id == 0) {
            item = new PsdColorResource(Color.getBlack());
        } else if (id == 1) {
            item = new GradientResource();
        } else if (id == 2) {
            ColorSwatch swatch = ColorSwatch.createDefault();
            item = new SmartObjectResource(swatch.getName(), swatch.getUnicodeName());
        } else {
            // The message uses the FillKind name for the id, so an id of 5 reports whatever name
            // FillKind gives 5.
            throw new AdjustmentException(StringFormatter.concat(new String[]{"FillType '",
                    EnumExtensions.toString(FillKind.class, id), "' is not supported."}));
        }

        return item;
    }
}
