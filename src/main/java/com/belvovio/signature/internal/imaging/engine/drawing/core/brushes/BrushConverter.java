/*
 * Turns drawing-layer brush objects into renderer shape values (FloatValueBase subclasses) and
 * holds the default and validation rules for gradient blends. convertBrush dispatches on the
 * brush's numeric type code to one private converter per brush kind. The gradient converters share
 * buildBlend, which pads stop lists so they start at 0 and end at 1, and the rounding helpers,
 * which tidy rectangle and point coordinates in place. Colors, points, transforms and rectangles
 * pass through GeometryFactory. Rounding is always applied to copies, so the source brush's
 * geometry keeps its values.
 */
package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.vendor.lib.core.Color2;
import com.belvovio.signature.internal.drawing.text.ColorPair;
import com.belvovio.signature.internal.vendor.lib.core.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.vendor.lib.core.common.brushes.LinearGradientBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorMatrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GeometryFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GradientData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointValues;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.vendor.lib.core.common.geometry.FloatPoint;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.vendor.lib.core.common.paths.PathRecorder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class BrushConverter {
    /**
     * Builds a one-entry blend with factor 1 at position 1. A single entry skips the 0-and-1
     * endpoint checks in validateBlend, so this default passes it.
     */
    public static PointValues defaultBlend() {
        PointValues blend = new PointValues();
        blend.setXValues(new float[]{1.0F});
        blend.setYValues(new float[]{1.0F});
        return blend;
    }

    /**
     * Builds a two-stop color blend at offsets 0 and 1, the smallest blend validateColorBlend
     * accepts.
     */
    public static GradientData defaultColorBlend() {
        GradientData colorBlend = new GradientData();
        colorBlend.setStops(new Color2[]{Color2.fromKnownColorIndex35(), Color2.fromKnownColorIndex164()});
        colorBlend.setOffsets(new float[]{0.0F, 1.0F});
        return colorBlend;
    }

    /**
     * Checks a factor/position blend: the X values hold the factors and the Y values the
     * positions, and both must be non-empty and of equal length. The endpoint rule applies only
     * with two or more positions: {0, 0.5, 1} passes, while {0.2, 1} fails on the first element.
     * blendParameterName is only checked for null.
     */
    public static void validateBlend(PointValues blend, String blendParameterName) {
        if (blendParameterName == null) {
            throw new ArgumentNullException2("blendParameterName");
        } else if (blend == null) {
            throw new ArgumentNullException2("blend");
        } else {
            if (blend.getXValues().length == 0) {
                throw new ArgumentException2("Expected non empty Factors array.");
            }

            float[] positions = blend.getYValues();
            if (positions.length == 0) {
                throw new ArgumentException2("Expected non empty Positions array.");
            }

            if (blend.getXValues().length != positions.length) {
                throw new ArgumentException2("The Factors and Positions array should be equal in size.");
            }

            // A single position is accepted whatever its value, since there is no range to span.
            if (positions.length >= 2) {
                if (positions[0] != 0.0F) {
                    throw new ArgumentException2("The first Positions array element should be 0.");
                }

                if (positions[positions.length - 1] != 1.0F) {
                    throw new ArgumentException2("The last Positions array element should be 1.0.");
                }
            }

        }
    }

    /**
     * Checks a color blend: at least two colors, exactly as many offsets, a first offset of
     * exactly 0 and a last of exactly 1. The offsets in between are not checked for order. A null
     * blend is reported under the name "blend" rather than blendParameterName.
     */
    public static void validateColorBlend(GradientData colorBlend, String blendParameterName) {
        if (blendParameterName == null) {
            throw new ArgumentNullException2("blendParameterName");
        } else if (colorBlend == null) {
            throw new ArgumentNullException2("blend");
        } else if (colorBlend.getStops().length < 2) {
            throw new ArgumentException2("The colors array should contain at least 2 elements.");
        } else {
            float[] positions = colorBlend.getOffsets();
            if (positions.length < 2) {
                throw new ArgumentException2("The positions array should contain at least 2 elements.");
            } else if (positions.length != colorBlend.getStops().length) {
                throw new ArgumentException2("The positions and colors arrays should contain the same number of elments.");
            } else if (positions[0] != 0.0F) {
                throw new ArgumentException2("The first element in the positions array should be 0.");
            } else if (positions[positions.length - 1] != 1.0F) {
                throw new ArgumentException2("The last element in the positions array should be 1.0.");
            }
        }
    }

    /**
     * Picks the converter from brush.getType(). The brush must be the class that case casts to,
     * otherwise the cast throws. A null brush fails on getType(). The case 3 converter can return
     * null, so callers may get null back.
     */
    public static FloatValueBase convertBrush(Brush2 brush) {
        switch (brush.getType()) {
            case 0:
                return convertSolidBrush((SolidBrush2) brush);
            case 1:
                return convertHatchBrush((HatchBrush2) brush);
            case 2:
                return convertPathBrush((ImageBrush) brush);
            case 3:
                return convertRadialBrush((LinearGradientBrush) brush);
            case 4:
                return convertLinearBrush((GradientPen) brush);
            default:
                throw new InvalidOperationException2("Unknown brush type.");
        }
    }

    /**
     * The path is captured by letting PathRecorder visit the brush's source. With stops present, a
     * PointGradientShape gets a blend from buildBlend. Without them, a MultiStopGradient gets its
     * origin color from getBrush() and one converted color per getGradientStops() entry. Both
     * branches then receive the same transform, wrap mode and center point through the PathShape
     * cast.
     */
    private static FloatValueBase convertLinearBrush(GradientPen brush) {
        PathRecorder recorder = new PathRecorder();
        brush.getSource().accept(recorder);
        Object shape;
        if (brush.getStops() != null) {
            PointGradientShape gradientShape = new PointGradientShape(recorder.getCurrentPath());
            gradientShape.setBrush(buildBlend(brush, true));
            shape = gradientShape;
        } else {
            // SystemArray builds a Color2 array sized to the gradient-stop count, and the loop
            // writes each converted color into its slot with copyTo.
            Color2[] surroundColors = (Color2[]) ((Color2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(Color2.class), brush.getGradientStops().length)));

            for (int i = 0; i < surroundColors.length; ++i) {
                GeometryFactory.convertColor(brush.getGradientStops()[i]).copyTo(surroundColors[i]);
            }

            MultiStopGradient multiStopGradient = new MultiStopGradient(recorder.getCurrentPath());
            multiStopGradient.setOrigin(GeometryFactory.convertColor(brush.getBrush()).copy());
            multiStopGradient.setStops(surroundColors);
            shape = multiStopGradient;
        }

        ((PathShape) shape).setTransform(GeometryFactory.convertTransform(brush.getTransformMatrix()));
        ((PathShape) shape).setWrapMode(brush.getWrapMode());
        ((PathShape) shape).copyCenter(new PointF2(brush.getTransformListeners().getX(), brush.getTransformListeners().getY()));
        return (FloatValueBase) shape;
    }

    /**
     * Rounds all four rectangle fields to 5 digits via MathHelper.roundDigits, changing the
     * argument itself and returning it. Callers pass a copy when the original must stay intact.
     */
    public static FloatRectangle roundVector(FloatRectangle rectangle) {
        rectangle.setX((float) MathHelper.roundDigits((double) rectangle.getX(), 5));
        rectangle.setY((float) MathHelper.roundDigits((double) rectangle.getY(), 5));
        rectangle.setWidth((float) MathHelper.roundDigits((double) rectangle.getWidth(), 5));
        rectangle.setHeight((float) MathHelper.roundDigits((double) rectangle.getHeight(), 5));
        return rectangle;
    }

    /**
     * Point counterpart of roundVector: rounds X and Y in place and returns the same object.
     */
    public static FloatPoint roundPoint(FloatPoint point) {
        point.setX((float) MathHelper.roundDigits((double) point.getX(), 5));
        point.setY((float) MathHelper.roundDigits((double) point.getY(), 5));
        return point;
    }

    /**
     * Geometry is copied before rounding so the brush keeps its values. Two non-empty end points
     * build a two-point ShadedShape. Otherwise the rounded rectangle, the brush angle and the
     * scale flag are used, and if that rectangle is empty too, the method returns null. Stops are
     * optional; without them no blend is set.
     */
    private static FloatValueBase convertRadialBrush(LinearGradientBrush brush) {
        FloatRectangle rectangle = roundVector(brush.getTransform().copy()).copy();
        FloatPoint startPoint = roundPoint(brush.getStartPoint().copy()).copy();
        FloatPoint endPoint = roundPoint(brush.getEndPoint().copy()).copy();

        ShadedShape shape;
        // Both points must be non-empty; if either one is empty, the rectangle form is used
        // instead.
        if (!startPoint.isEmpty() && !endPoint.isEmpty()) {
            shape = new ShadedShape(GeometryFactory.convertPoint(startPoint.copy()).copy(), GeometryFactory.convertPoint(endPoint.copy()).copy());
        } else {
            if (rectangle.isEmpty()) {
                return null;
            }

            shape = new ShadedShape(GeometryFactory.createTransform(rectangle.copy()).copy(), (float) brush.getAngle(), brush.isScaled());
        }

        shape.setTransform(GeometryFactory.convertTransform(brush.getTransformMatrix()));
        shape.setWrapMode(brush.getWrapMode());
        if (brush.getStops() != null) {
            shape.setBrush(buildBlend(brush, false));
        }

        return shape;
    }

    /**
     * Copies each stop's converted color and position into parallel lists, then pads the ends so
     * the offsets start at 0 and end at 1, repeating the edge color. Example: stops at 0.2 (color
     * A) and 0.8 (color B) become offsets {0, 0.2, 0.8, 1} with colors {A, A, B, B}. A single stop
     * at 0.5 becomes three entries, which is enough for validateColorBlend. At least one stop is
     * needed, since item 0 is read before any padding.
     */
    private static GradientData buildBlend(GradientBrush brush, boolean forPathGradient) {
        ItemList2 colors = new ItemList2();
        ItemList2 positions = new ItemList2();

        for (int i = 0; i < brush.getStops().length; ++i) {
            colors.addItem(GeometryFactory.convertColor(brush.getStops()[i].getColor()).copy());
            positions.addItem(brush.getStops()[i].getPosition());
        }

        // Positions are stored as boxed Floats and unboxed for the comparison, so only an exact 0
        // skips the insertion.
        if ((Float) positions.get_Item(0) != 0.0F) {
            positions.insertItem(0, 0.0F);
            colors.insertItem(0, ((Color2) colors.get_Item(0)).copy());
        }

        // This runs after the front padding, so a single stop at 0 ends up as {0, 1} with its
        // color twice.
        if ((Float) positions.get_Item(positions.size() - 1) != 1.0F) {
            positions.addItem(1.0F);
            colors.addItem(((Color2) colors.get_Item(colors.size() - 1)).copy());
        }

        GradientData colorBlend = new GradientData();
        colorBlend.setStops((Color2[]) colors.toArray(new Color2[0]));
        colorBlend.setOffsets(ArrayUtils.toFloatArray(positions));
        return colorBlend;
    }

    /**
     * Color pairs and an optional threshold matrix are written into a fresh DrawingSurface before
     * the image is decoded. The image's own size sets the drawing area when the brush has no
     * rectangle. The resulting ImageDrawing takes the brush's transform and wrap mode.
     */
    private static FloatValueBase convertPathBrush(ImageBrush brush) {
        DrawingSurface attributes = new DrawingSurface();
        applyColorStops(brush, attributes);
        applyBlendCurve(brush, attributes);
        LoadContext loadContext = new LoadContext();
        loadContext.setFlag(true);
        // The image is decoded from a MemoryStream2 over the brush's bytes, with 0L passed and the
        // LoadContext flag set to true.
        Image2 image = Image2.load(new MemoryStream2(brush.getImageData()), 0L, loadContext);
        RectangleF2 bounds = resolveBounds(brush, image);
        ImageDrawing drawing = new ImageDrawing(image, bounds.copy(), attributes);
        drawing.setTransform(GeometryFactory.convertTransform(brush.getTransformMatrix()));
        drawing.setWrapMode(brush.getWrapMode());
        return drawing;
    }

    /**
     * Reads the brush colors two at a time: entry 2i becomes the pair's secondary color and entry
     * 2i+1 its primary. Integer division drops an odd last entry, so 5 colors give 2 pairs and
     * entry 4 is ignored. A null array leaves the attributes untouched.
     */
    private static void applyColorStops(ImageBrush brush, DrawingSurface attributes) {
        if (brush.getBrushes() != null) {
            ColorPair[] colorPairs = new ColorPair[brush.getBrushes().length / 2];

            for (int i = 0; i < colorPairs.length; ++i) {
                ColorPair colorPair = new ColorPair();
                colorPair.copySecondaryTo(GeometryFactory.convertColor(brush.getBrushes()[i * 2]).copy());
                colorPair.copyPrimaryTo(GeometryFactory.convertColor(brush.getBrushes()[i * 2 + 1]).copy());
                colorPairs[i] = colorPair;
            }

            attributes.drawPoints(colorPairs);
        }
    }

    /**
     * When a threshold is set, it is placed at row 3, column 3 of a new ColorMatrix2, which is
     * passed to the surface with arguments 0 and 1.
     */
    private static void applyBlendCurve(ImageBrush brush, DrawingSurface attributes) {
        // -Float.MAX_VALUE marks an unset threshold
        if (brush.getThreshold() != -3.4028235E38F) {
            ColorMatrix2 matrix = new ColorMatrix2();
            matrix.setElement(3, 3, brush.getThreshold());
            attributes.drawImage(matrix, 0, 1);
        }
    }

    /**
     * An empty brush rectangle means the whole image, with bounds of 0, 0, image width and image
     * height. Otherwise the converted rectangle is used. The conversion runs twice on fresh
     * copies, once for the test and once for the result.
     */
    private static RectangleF2 resolveBounds(ImageBrush brush, Image2 image) {
        return RectangleF2.equal(GeometryFactory.createTransform(brush.getTransform().copy()), RectangleF2.emptyCopy()) ? new RectangleF2(0.0F, 0.0F, image.getWidth4(), image.getHeight4()) : GeometryFactory.createTransform(brush.getTransform().copy());
    }

    /**
     * Hatch data is packed into a LinearGradientBrush2: the hatch style goes in the wrapMode
     * field, the fore color in startPoint and the back color in endPoint.
     */
    private static FloatValueBase convertHatchBrush(HatchBrush2 brush) {
        LinearGradientBrush2 result = new LinearGradientBrush2();
        result.setWrapMode(brush.getHatchStyle());
        result.setStartPoint(GeometryFactory.convertColor(brush.getForeColor()).copy());
        result.setEndPoint(GeometryFactory.convertColor(brush.getBackColor()).copy());
        return result;
    }

    /**
     * A solid brush becomes a ColorHolder around its converted color.
     */
    private static FloatValueBase convertSolidBrush(SolidBrush2 brush) {
        return new ColorHolder(GeometryFactory.convertColor(brush.getColor()));
    }
}
