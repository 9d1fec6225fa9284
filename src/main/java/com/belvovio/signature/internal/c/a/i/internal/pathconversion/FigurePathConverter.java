/*
 * Converts between a Figure and a PathResource. toFigure passes pathResource.a() to
 * BezierKnotRecords for grouping and adds one shape per group of consecutive knot records.
 * toPathResource goes the other way: it turns each Bezier shape of the figure into records with
 * BezierShapeRecords and joins them into one list for a new PathResource.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathconversion;

import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class FigurePathConverter {
    public static Figure toFigure(final PathResource pathResource) {
        if (pathResource == null) {
            throw new ArgumentNullException("pathResource");
        }

        final Figure figure = new Figure();
        // The figure is built empty and then filled, so a resource with no knot records gives a
        // figure with no shapes.
        fillFigure(figure, pathResource);

        return figure;
    }

    public static PathResource toPathResource(final Figure figure, final Size size) {
        if (figure == null) {
            throw new ArgumentNullException("figure");
        }

        final PathResource result = new PathResource();
        // The size is cloned before use, and each shape's points are scaled by it.
        result.a(toVectorPathRecords(figure, size.Clone()));

        return result;
    }

    private static void fillFigure(final Figure figure, final PathResource pathResource) {
        final List<List<BezierKnotRecord>> bezierGroups =
                BezierKnotRecords.toBezierKnotGroups(pathResource.a());
        Iterator<List<BezierKnotRecord>> listIGenericEnumerator = bezierGroups.iterator();
        try {
            while (listIGenericEnumerator.hasNext()) {
                // toBezierKnotGroups only returns non-empty groups, so the empty check in toShape
                // does not throw here.
                figure.addShape(BezierShapeRecords.toShape(listIGenericEnumerator.next()));
            }
        } finally {
            if (TypeHelper.isInstance(listIGenericEnumerator, IDisposable.class)) {
                ((IDisposable) listIGenericEnumerator).dispose();
            }
        }
    }

    private static List<VectorPathRecord> toVectorPathRecords(final Figure figure, final Size size) {
        final List<VectorPathRecord> result = new List<VectorPathRecord>();
        for (final Shape shape : figure.getShapes()) {
            if (TypeHelper.isType(shape, BezierShape.class)) {
                // The records of all shapes are appended in figure order into one list, each shape
                // starting with its own length record; a shape with fewer than three points adds
                // nothing.
                result.addRange(BezierShapeRecords.toRecords((BezierShape) shape, size));
            } else {
                // The first shape that is not a BezierShape stops the conversion with an
                // exception, so no partial resource is returned.
                throw new ApplicationException("Only Bezier shapes are supported");
            }
        }

        return result;
    }

    private FigurePathConverter() {
    }
}
