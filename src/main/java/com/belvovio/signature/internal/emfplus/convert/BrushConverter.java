/*
 * Turns a parsed EMF+ brush into a drawing-layer paint object. convertBrush checks the runtime
 * class of the brush in a BrushHolder and hands it to one private converter per kind. Solid and
 * hatch brushes map directly onto colors. Linear gradient and texture brushes also take optional
 * color and blend segments through the shared convertGradientColor and convertGradientBlend
 * helpers, plus an optional transform. Colors, matrices and string formats come from
 * CommonConverter, and image content from ImageDataConverter and ImageConverter.
 */
package com.belvovio.signature.internal.emfplus.convert;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.graphics.TileSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing2d.GradientBlend;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchPaint;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing2d.LinearGradientBrush;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.PathData;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing2d.TextureBrush;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.Brush;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.BrushHolder;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.DrawingState;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Frame;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.ImageSourceHolder;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.LinearGradientBrushData;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Link;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Offset;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.PointSegment;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.PointSourceHolder;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Region2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ShapeData;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.ShapeSegment;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.SolidBrush;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Triplet;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.ValueSegment;
import com.belvovio.signature.internal.core.api.imaging.internal.geometry.PointF2;
import com.belvovio.signature.internal.core.api.imaging.internal.pointconvert.PointArrays;
import com.belvovio.signature.internal.c.a.i.internal.pointconvert.RectangleArrays;

/**
 * Converter for EMF+ Brushes.
 */
public class BrushConverter {

    /**
     * The instanceof checks are exclusive branches, so each brush is converted by the first kind
     * it matches. A null brush matches none of them and reaches the same IllegalArgumentException
     * as an unrecognised class.
     */
    public static TransformablePaint convertBrush(BrushHolder holder) {
        Brush brush = holder.getBrush();
        if (brush instanceof LinearGradientBrushData) {
            return convertLinearGradientBrush((LinearGradientBrushData) brush);
        } else if (brush instanceof Frame) {
            return convertTextureBrush((Frame) brush);
        } else if (brush instanceof SolidBrush) {
            return convertSolidBrush((SolidBrush) brush);
        } else if (brush instanceof Triplet) {
            return convertHatchBrush((Triplet) brush);
        } else if (brush instanceof Region2) {
            return convertPathGradientBrush((Region2) brush);
        }
        throw new IllegalArgumentException("Unknown type of EMF+ brush");
    }

    public static PaintSource convertSolidBrush(SolidBrush solid) {
        return new PaintSource(CommonConverter.convertColor(solid.getColor()));
    }

    /**
     * Builds the gradient from the bounds rectangle and two converted colors, then optionally
     * layers on color stops, a blend and a transform from the shape data. A null shape leaves the
     * plain two-color gradient.
     */
    private static LinearGradientBrush convertLinearGradientBrush(LinearGradientBrushData gradient) {
        // create basic linear gradient
        LinearGradientBrush brush = LinearGradientBrush.create(RectangleArrays.toRectangle(gradient.getBounds()),
                CommonConverter.convertColor(gradient.getFlagsC()), CommonConverter.convertColor(gradient.getStartY()), 0);
        // The flags are applied after create, so they are set on the finished base gradient rather
        // than passed to the factory.
        brush.setFlags(gradient.getFlagsD());

        ShapeData shape = gradient.getShape();
        if (shape != null) {
            // configure blend and gradient colors
            ShapeSegment[] segments = shape.getSegments();
            // Segments are applied in array order. Point segments set color stops, value segments
            // set a blend, and any other segment class is skipped. If several segments of one kind
            // appear, the last one is the one set last.
            if (segments != null && segments.length > 0) {
                for (ShapeSegment segment : segments) {
                    if (segment instanceof PointSegment) {
                        brush.setPathData(convertGradientColor((PointSegment) segment));
                    } else if (segment instanceof ValueSegment) {
                        brush.setBlend(convertGradientBlend((ValueSegment) segment));
                    }
                }
            }
            // apply transform matrix
            if (shape.getMatrix() != null) {
                // The transform is applied only when both the shape and its matrix are present.
                brush.setTransform(CommonConverter.convertMatrix(shape.getMatrix()));
            }
        }
        return brush;
    }

    /**
     * The texture source comes from the frame's owner. An ImageSourceHolder gives path data, and
     * any other owner is cast to PointSourceHolder, so an owner of a third class throws
     * ClassCastException.
     */
    private static TextureBrush convertTextureBrush(Frame frame) {
        // get basic parameters
        TextureBrush texture;
        if (frame.getOwner() instanceof ImageSourceHolder) {
            ImageSourceHolder source = (ImageSourceHolder) frame.getOwner();
            texture = new TextureBrush(ImageDataConverter.convertImageData(source.getPath()));
        } else {
            PointF2[] points = ((PointSourceHolder) frame.getOwner()).getPoints();
            // Passes the whole point array, from index 0 to its length.
            texture = new TextureBrush(PointArrays.toPointRangeX(points, 0, points.length, false, false));
        }
        texture.setLevel(frame.getLevel());
        texture.setColor(CommonConverter.convertColor(frame.getDepth()));
        texture.setPoint(PointArrays.toPointX(frame.getMatrix()));
        // configure textures
        texture.setColors(CommonConverter.convertColors(frame.getValues()));
        // apply link
        if (frame.getLink() != null) {
            // Everything under the link is optional. Matrix, stroke and offset are each applied
            // only when non-null, and a stroke that is neither a point nor a value segment is
            // ignored.
            Link link = frame.getLink();
            // apply matrix
            if (link.getMatrix() != null) {
                texture.setTransform(CommonConverter.convertMatrix(link.getMatrix()));
            }
            // add stroke points
            if (link.getStroke() != null) {
                if (link.getStroke() instanceof PointSegment) {
                    texture.setPathData(convertGradientColor((PointSegment) link.getStroke()));
                } else if (link.getStroke() instanceof ValueSegment) {
                    texture.setBlend(convertGradientBlend((ValueSegment) link.getStroke()));
                }
            }
            // apply offset
            if (link.getOffset() != null) {
                Offset offset = link.getOffset();
                texture.setOffset(new FloatPoint(offset.getDx(), offset.getDy()));
            }
        }
        return texture;
    }

    /**
     * The blue value is passed through as is, while green and red are converted from ARGB ints to
     * colors.
     */
    private static HatchPaint convertHatchBrush(Triplet triplet) {
        return new HatchPaint(triplet.getBlue(), CommonConverter.convertColor(triplet.getGreen()),
                CommonConverter.convertColor(triplet.getRed()));
    }

    /**
     * Builds a tile from the raster image converted from the drawing state's font node and the
     * region's total. A string format is attached only when the drawing state has a pen.
     */
    private static TileSource convertPathGradientBrush(Region2 region) {
        DrawingState drawing = region.getSink();
        // convert image
        RasterImage2 image = ImageConverter.convertImage(drawing.getFont());
        TileSource tile = new TileSource(image, region.getTotal());
        // set pen
        if (drawing.getPen() != null) {
            tile.setFormat(CommonConverter.convertPen(drawing.getPen()));
        }
        return tile;
    }

    /**
     * The PathData is sized by the segment count. Colors are converted one to one, and positions
     * are passed through unchanged.
     */
    public static PathData convertGradientColor(PointSegment segment) {
        PathData data = new PathData(segment.getCount());
        data.setColors(CommonConverter.convertColors(segment.getColors()));
        data.setPositions(segment.getPositions());
        return data;
    }

    /**
     * Copies the blend factors as they are, but nudges the final position onto exactly 1 when it
     * is within 1e-05 of it.
     */
    private static GradientBlend convertGradientBlend(ValueSegment segment) {
        GradientBlend blend = new GradientBlend(segment.getCount());
        blend.setFactors(segment.getFactors());
        float[] values = segment.getPositions();
        // Example: a last position of 0.999995 differs from 1 by 5e-06 and becomes 1.0, while
        // 0.9999 differs by 1e-04 and is kept. An empty positions array makes the index -1 and
        // throws ArrayIndexOutOfBoundsException.
        if (Math.abs(values[values.length - 1] - 1f) < 1e-05) {
            values[values.length - 1] = 1f;
        }
        blend.setPositions(values);
        return blend;
    }
}
