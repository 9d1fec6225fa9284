/*
 * Turns region data into an AwtRectangle taken from the first node whose type is one of four known
 * codes, applying the transform when it is non-null and not identity. Rectangle nodes become
 * rectangles, path nodes go through PathFactory.createPath and GeometryConverter, and the empty
 * and infinite codes give rectangles marked that way. Because each known code returns at once,
 * later nodes are never combined with the first. Null data throws ArgumentNullException, an empty
 * node array returns null, and nodes with only unknown codes give a default AwtRectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.data.RegionData;
import com.belvovio.signature.internal.c.a.pd.internal.data.RegionNode;
import com.belvovio.signature.internal.c.a.pd.internal.data.RectangleNode;
import com.belvovio.signature.internal.c.a.pd.internal.data.PathNode;

public final class RegionFactory {

    public static AwtRectangle createRegion(RegionData regionData, Matrix2 transform) {
        if (regionData == null) {
            throw new ArgumentNullException("region");
        }

        RegionNode[] nodes = regionData.getNodes();
        if (nodes.length == 0) {
            return null;
        }

        // A null or identity transform takes the second branch, which handles the same four codes
        // without transforming any geometry.
        if ((transform != null) && !transform.isIdentity()) {
            // apply transformation 
            for (int i = 0; i < nodes.length; i++) {
                switch (nodes[i].getType()) {
                    case 0x10000000:// rect clip
                        RectangleNode regionRect = (RectangleNode) nodes[i].getData();
                        // The rectangle is converted to a RectangleF2 first because that is the
                        // form passed to transform.transform.
                        RectangleF2 r = GeometryConverter.convert(regionRect.getRectangle());
                        return new AwtRectangle(transform.transform(r));

                    case 0x10000001:// path clip
                        // The path is built in its own coordinates, transformed in place, and only
                        // then converted to the region shape.
                        Annotation2 path = PathFactory.createPath(((PathNode) nodes[i].getData()).getPath());
                        path.transform(transform);
                        return GeometryConverter.convert(path);

                    case 0x10000002:// region is empty
                        AwtRectangle empty = new AwtRectangle();
                        empty.setEmpty();
                        return empty;

                    case 0x10000003:// region is infinite
                        AwtRectangle inf = new AwtRectangle();
                        inf.setInfinite();
                        return inf;

                    default:
                        break;
                }
            }

            // Reached only when no node carries one of the four known codes.
            return new AwtRectangle();
        } else {
            // process with no transformation
            for (int i = 0; i < nodes.length; i++) {
                switch (nodes[i].getType()) {
                    case 0x10000000:// rect clip
                        RectangleNode regionRect = (RectangleNode) nodes[i].getData();
                        return new AwtRectangle(GeometryConverter.convert(regionRect.getRectangle()));

                    case 0x10000001:// path clip
                        // Without a transform the path goes straight from createPath into
                        // GeometryConverter.
                        return GeometryConverter.convert(PathFactory.createPath(((PathNode) nodes[i].getData()).getPath()));

                    case 0x10000002:// region is empty
                        AwtRectangle empty = new AwtRectangle();
                        empty.setEmpty();
                        return empty;

                    case 0x10000003:// region is infinite
                        AwtRectangle inf = new AwtRectangle();
                        inf.setInfinite();
                        return inf;

                    default:
                        break;
                }
            }

            return new AwtRectangle();
        }
    }

    private RegionFactory() {
    }
}
