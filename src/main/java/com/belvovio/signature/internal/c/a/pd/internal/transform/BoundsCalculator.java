/*
 * Computes axis-aligned bounding rectangles for transformed boxes, either for one Transform or for
 * the transforms of a list of layout items. Each box contributes four corners, taken from its
 * offset and size and then passed through its flip matrix. computeBounds takes the minimum and
 * maximum over all corners. An empty list or an empty corner array yields a default Rectangle2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BoundsCalculator implements ShapeContext {

    /**
     * Determines the bounding rectangle for items in a list.
     *
     * @param items The layout items.
     * @return The bounds rectangle.
     */
    public Rectangle2 boundsOfList(IGenericList<LayoutItem> items) {
        if (items.size() == 0)
            return new Rectangle2();

        // Four corners are collected per item, so a list of n items gives 4n points.
        FloatPoint[] corners = collectCorners(items);
        return computeBounds(corners);
    }

    public Rectangle2 boundsOfTransform(Transform info) {
        FloatPoint[] corners = (FloatPoint[]) ArrayHelper.asArray(
                ArrayHelper.createArray(TypeConverter.typeOf(FloatPoint.class), 4));
        fillCorners(corners, 0, info);
        return computeBounds(corners);
    }


    /**
     * Writes the corners in the order offset, offset plus width, offset plus width and height,
     * offset plus height into slots pos to pos+3. It then transforms those four slots in place, so
     * flips and rotation about the box center are reflected in the bounds.
     */
    private static void fillCorners(FloatPoint[] corners, int pos, Transform info) {
        corners[pos + 0] = new FloatPoint((float) info.getOffsetX(), (float) info.getOffsetY());
        corners[pos + 1] = new FloatPoint((float) (info.getOffsetX() + info.getWidth()),
                (float) info.getOffsetY());
        corners[pos + 2] = new FloatPoint((float) (info.getOffsetX() + info.getWidth()),
                (float) (info.getOffsetY() + info.getHeight()));
        corners[pos + 3] = new FloatPoint((float) info.getOffsetX(),
                (float) (info.getOffsetY() + info.getHeight()));

        info.getFlipMatrix().transformPoints(corners, pos, 4);
    }

    private static FloatPoint[] collectCorners(IGenericList<LayoutItem> items) {
        FloatPoint[] corners = (FloatPoint[]) ArrayHelper.asArray(
                ArrayHelper.createArray(TypeConverter.typeOf(FloatPoint.class), items.size() * 4));
        for (int i = 0; i < items.size(); i++) {
            // Item i owns slots 4i to 4i+3; for example, item 2 fills slots 8 to 11.
            int pos = i * 4;
            Transform info = items.get_Item(i).getTransform();

            fillCorners(corners, pos, info);
        }
        return corners;
    }

    private static Rectangle2 computeBounds(FloatPoint[] corners) {
        if (corners.length == 0) return new Rectangle2();

        // Seeding every extreme with the first corner lets the else-if pairs below work, since a
        // point below the current minimum cannot also exceed the maximum.
        float minX = corners[0].getX(),
                maxX = corners[0].getX(),
                minY = corners[0].getY(),
                maxY = corners[0].getY();

        for (int j = 0; j < corners.length; j++) {
            FloatPoint p = corners[j].copy();

            if (p.getX() < minX) {
                minX = p.getX();
            } else if (p.getX() > maxX) {
                maxX = p.getX();
            }

            if (p.getY() < minY) {
                minY = p.getY();
            } else if (p.getY() > maxY) {
                maxY = p.getY();
            }
        }
        // Width and height are the spans; for example, corners (0,0), (10,0), (10,5) and (0,5)
        // give Rectangle2(0, 0, 10, 5).
        return new Rectangle2(minX, minY, maxX - minX, maxY - minY);
    }
}
