/*
 * Turns a Region2 into an AwtRectangle by walking the region's item list, where each item carries
 * a numeric type tag and a data object. The first item can seed the shape: tag 3 seeds it from a
 * graphics path and tag 4 from a rectangle; otherwise the shape starts as an empty AwtRectangle.
 * Each later item is handled by its tag: it adds a path, outline, highlight, shadow or fill, or it
 * clears the shadow or the fill. Nested regions are converted by calling convertPath recursively.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.GraphicsPathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;

/**
 * Helper class for converting regions
 */
public final class PathConverter {
    private PathConverter(){ }

    /**
     * Converts to AwtRectangle
     * @param region Region
     * @return AwtRectangle
     */
    public static AwtRectangle convertPath(Region2 region) {
        // This is still null at the end only when region is null; any non-null region, even one
        // with no items, gives an AwtRectangle.
        AwtRectangle p = null;
        if (region != null) {
            MathHelper2[] items = region.getItems();
            if (items.length > 0) {
                // Only the first item is checked for tags 3 and 4. A first item with any other tag
                // seeds nothing and is skipped by the loop too, since the loop starts at index 1.
                if (items[0].getType() == 3) {
                    GraphicsPath3 graphicsPath = (GraphicsPath3)items[0].getData();
                    p = new AwtRectangle(GraphicsPathConverter.toGraphicsPath(graphicsPath));
                } else if (items[0].getType() == 4) {
                    // Rectangle data is read through TypeHelper.unboxTo, not a plain cast, here
                    // and in every rectangle case of the loop.
                    RectangleF2 rect = TypeHelper.<RectangleF2>unboxTo(items[0].getData(), RectangleF2.class);
                    p = new AwtRectangle(RectangleConverter.toRectangle(rect));
                }
            }

            if (p == null){
                p = new AwtRectangle();
            }

            // Items are applied in list order, which decides how the clear tags 11 and 12 relate
            // to the items added before and after them.
            for (int i = 1; i < items.length ; i++) {
                MathHelper2 item = items[i];
                switch (item.getType()) {
                    // Tags come in groups by target. Tags 0 to 2 add to the path, 5 to 7 and 13 to
                    // the outline, 8 to 10 to the highlight, 14 to 16 to the shadow, and 17 to 19
                    // to the fill. Within each group the data is a GraphicsPath3, a RectangleF2 or
                    // a nested Region2.
                    case 0:
                        p.addPath(GraphicsPathConverter.toGraphicsPath((GraphicsPath3)item.getData()));
                        break;
                    case 1:
                        RectangleF2 rect = TypeHelper.<RectangleF2>unboxTo(item.getData(), RectangleF2.class);
                        p.addPath(RectangleConverter.toRectangle(rect));
                        break;
                    case 2:
                        // A nested region is converted under the same rules, with its own first
                        // item seeding its shape, and the result is then added.
                        p.addPath(PathConverter.convertPath((Region2)item.getData()));
                        break;
                    case 5:
                        p.addOutline(PathConverter.convertPath((Region2)item.getData()));
                        break;
                    case 6:
                        p.addOutline(GraphicsPathConverter.toGraphicsPath((GraphicsPath3)item.getData()));
                        break;
                    case 7:
                        RectangleF2 outlineRect = TypeHelper.<RectangleF2>unboxTo(item.getData(), RectangleF2.class);
                        p.addOutline(RectangleConverter.toRectangle(outlineRect));
                        break;
                    case 8:
                        p.addHighlight(GraphicsPathConverter.toGraphicsPath((GraphicsPath3)item.getData()));
                        break;
                    case 9:
                        RectangleF2 highlightRect = TypeHelper.<RectangleF2>unboxTo(item.getData(), RectangleF2.class);
                        p.addHighlight(RectangleConverter.toRectangle(highlightRect));
                        break;
                    case 10:
                        p.addHighlight(PathConverter.convertPath((Region2)item.getData()));
                        break;
                    case 11:
                        p.clearShadow();
                        break;
                    case 12:
                        p.clearFill();
                        break;
                    case 13:
                        // Tag 13 carries a ClipPath, which is converted through EntityData and
                        // added as an outline.
                        p.addOutline(EntityData.convert((ClipPath)item.getData()));
                        break;
                    case 14:
                        p.addShadow(GraphicsPathConverter.toGraphicsPath((GraphicsPath3)item.getData()));
                        break;
                    case 15:
                        RectangleF2 shadowRect = TypeHelper.<RectangleF2>unboxTo(item.getData(), RectangleF2.class);
                        p.addShadow(RectangleConverter.toRectangle(shadowRect));
                        break;
                    case 16:
                        p.addShadow(PathConverter.convertPath((Region2)item.getData()));
                        break;
                    case 17:
                        p.addFill(GraphicsPathConverter.toGraphicsPath((GraphicsPath3)item.getData()));
                        break;
                    case 18:
                        RectangleF2 fillRect = TypeHelper.<RectangleF2>unboxTo(item.getData(), RectangleF2.class);
                        p.addFill(RectangleConverter.toRectangle(fillRect));
                        break;
                    case 19:
                        p.addFill(PathConverter.convertPath((Region2)item.getData()));
                        break;
                    // Unknown tags, and tags 3 and 4 anywhere after the first item, are ignored
                    // without error.
                    default:
                        break;
                }
            }
        }
        return p;
    }
}
