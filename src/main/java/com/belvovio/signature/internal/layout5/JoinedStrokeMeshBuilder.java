/*
 * Builds stroke mesh contours. A quad is emitted as one four-point contour, and two bevel elements
 * are joined by an extra four-point contour built from their edge points.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Contour;

final class JoinedStrokeMeshBuilder extends StrokeMeshBuilder
{

    @Override
    protected final Contour subdivideQuad(BevelPoint a, BevelPoint b, BevelPoint c, BevelPoint d)
    {
        Contour contour;
        contour = new Contour();
        contour.add(a);
        contour.add(b);
        contour.add(d);
        contour.add(c);
        return contour;
    }

    @Override
    protected final BevelElement joinSegments(int n, BevelElement bevelElement1, BevelElement bevelElement2)
    {
        Brush2 direction;
        // The new element's direction is the normalized cross product of the two input directions.
        direction = bevelElement1.getDirection().cross(bevelElement2.getDirection());
        direction.normalize();
        BevelElement result;
        result = new BevelElement(direction, 12, n, null, null);
        Contour contour;
        contour = new Contour();

        BevelPoint bevelPoint1, bevelPoint2, bevelPoint3, bevelPoint4;
        bevelPoint1 = bevelElement1.get(0).get(0);
        bevelPoint2 = bevelElement1.get(0).get(1);
        bevelPoint3 = bevelElement1.get(0).get(2);
        bevelPoint4 = bevelElement2.get(0).get(1);

        double dd1, dd2, dd3, dd4, dd5, dd6;
        // dd1 and dd3 form the unit vector from point 1 to point 2, with length dd5. dd2 and dd4
        // form the unit vector from point 2 to point 4, with length dd6.
        dd1 = bevelPoint2.getX() - bevelPoint1.getX();
        dd3 = bevelPoint2.getY() - bevelPoint1.getY();
        dd5 = Math.sqrt(Math.pow(dd1, 2.0) + Math.pow(dd3, 2.0));
        dd1 /= dd5;
        dd3 /= dd5;

        dd2 = bevelPoint4.getX() - bevelPoint2.getX();
        dd4 = bevelPoint4.getY() - bevelPoint2.getY();
        dd6 = Math.sqrt(Math.pow(dd2, 2.0) + Math.pow(dd4, 2.0));
        dd2 /= dd6;
        dd4 /= dd6;

        double dd7, dd8;
        dd7 = Math.min(dd5, dd6);
        // The offset is 12700 when both lengths exceed 12700 and 0.5 otherwise, but never more
        // than the shorter length. Lengths 20000 and 30000 give 12700, lengths 100 and 50 give
        // 0.5, and a length of 0.3 gives 0.3.
        dd8 = Math.min(dd7 > 12700.0 ? 12700.0f : 0.5f, dd7);

        // Points 2 and 3 are pulled back along the first vector and then pushed forward along the
        // second, giving the four corners of the joining contour.
        contour.add(new BevelPoint(bevelPoint2.getX() - dd8 * dd1, bevelPoint2.getY() - dd8 * dd3, bevelPoint2.getZ()));
        contour.add(new BevelPoint(bevelPoint3.getX() - dd8 * dd1, bevelPoint3.getY() - dd8 * dd3, bevelPoint3.getZ()));
        contour.add(new BevelPoint(bevelPoint3.getX() + dd8 * dd2, bevelPoint3.getY() + dd8 * dd4, bevelPoint3.getZ()));
        contour.add(new BevelPoint(bevelPoint2.getX() + dd8 * dd2, bevelPoint2.getY() + dd8 * dd4, bevelPoint2.getZ()));

        result.addContour(contour);
        return result;
    }
}
