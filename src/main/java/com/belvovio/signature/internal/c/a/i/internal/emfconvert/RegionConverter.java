/*
 * Turns an EMF+ region record into a FontData region. The node array is scanned from its start,
 * and the first node with one of the four recognised types decides the whole result. That result
 * is a rectangle, a path converted through PathConverter, an empty region or an infinite region. A
 * non-identity transform is applied to rectangle and path geometry before the region is built. If
 * no node matches, a default FontData is returned.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emfplus.objects.EmfPlusRectF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emfplus.objects.EmfPlusRegion;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emfplus.objects.EmfPlusRegionNode;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emfplus.objects.EmfPlusRegionNodePath;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

public final class RegionConverter {
    private RegionConverter() {
    }

    public static com.belvovio.signature.internal.graphics.FontData convertRegion(EmfPlusRegion region, final com.belvovio.signature.internal.drawing.color.Matrix2 transform) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }

        // An array with no nodes returns null, not a region; an empty region comes only from an
        // empty-type node.
        EmfPlusRegionNode[] nodes = region.getRegionNode();
        int nodeCount = nodes.length;
        if (nodeCount == 0) {
            return null;
        }

        // A null transform is handled like the identity, so both skip every transform step.
        if ((transform == null) || transform.isIdentity()) {
            // A recognised node returns at once, so later nodes are never read; unrecognised types
            // are skipped. For example, the nodes [unknown, rectangle, path] yield only the
            // rectangle.
            for (int i = 0; i < nodes.length; i++) {
                switch (nodes[i].getType()) {
                    case 268435456: { // rectangle node
                        // The cast expects rectangle nodes to carry EmfPlusRectF data; any other
                        // data type makes it throw ClassCastException.
                        EmfPlusRectF rectRegion = (EmfPlusRectF) nodes[i].getRegionNodeData();
                        return new com.belvovio.signature.internal.graphics.FontData(com.belvovio.signature.internal.geometry2.GeometryConverter.toInternalRectangleF(rectRegion.getRect()));
                    }
                    case 268435457: { // path node
                        // The node's path is converted to a StyledPath and then to path data,
                        // without any transform.
                        com.belvovio.signature.internal.graphics.FontData pathData = com.belvovio.signature.internal.geometry2.GeometryConverter.toPathData(PathConverter.toPath(((EmfPlusRegionNodePath) nodes[i].getRegionNodeData()).getRegionNodePath()));
                        return pathData;
                    }
                    case 268435458: { // empty node
                        com.belvovio.signature.internal.graphics.FontData regionData = new com.belvovio.signature.internal.graphics.FontData();
                        regionData.makeEmpty();
                        return regionData;
                    }
                    case 268435459: { // infinite node
                        com.belvovio.signature.internal.graphics.FontData regionData = new com.belvovio.signature.internal.graphics.FontData();
                        regionData.makeInfinite();
                        return regionData;
                    }
                }
            }
        } else {
            // Same scan rules as the identity branch: the first recognised node returns and
            // unrecognised ones are skipped.
            for (int j = 0; j < nodes.length; j++) {
                switch (nodes[j].getType()) {
                    case 268435456: { // rectangle node
                        EmfPlusRectF rectRegion = (EmfPlusRectF) nodes[j].getRegionNodeData();
                        // The rectangle is transformed through Matrix2.transformRect before it
                        // becomes a region, so the region holds the RectangleF2 that this call
                        // returns.
                        com.belvovio.signature.internal.graphics.RectangleF2 matrixedRect = transform.transformRect(com.belvovio.signature.internal.geometry2.GeometryConverter.toInternalRectangleF(rectRegion.getRect()));
                        return new com.belvovio.signature.internal.graphics.FontData(matrixedRect);
                    }
                    case 268435457: { // path node
                        StyledPath path = PathConverter.toPath(((EmfPlusRegionNodePath) nodes[j].getRegionNodeData()).getRegionNodePath());
                        // applyTransform changes this path object itself, so the path data built
                        // next already holds transformed points.
                        path.applyTransform(transform);
                        com.belvovio.signature.internal.graphics.FontData pathData2 = com.belvovio.signature.internal.geometry2.GeometryConverter.toPathData(path);
                        return pathData2;
                    }
                    // Empty and infinite regions carry no coordinates, so they are built exactly
                    // as in the identity branch.
                    case 268435458: { // empty node
                        com.belvovio.signature.internal.graphics.FontData regionData = new com.belvovio.signature.internal.graphics.FontData();
                        regionData.makeEmpty();
                        return regionData;
                    }
                    case 268435459: { // infinite node
                        com.belvovio.signature.internal.graphics.FontData regionData = new com.belvovio.signature.internal.graphics.FontData();
                        regionData.makeInfinite();
                        return regionData;
                    }
                }
            }


        }
        // No recognized node type: return a default region.
        return new com.belvovio.signature.internal.graphics.FontData();
    }
}
