/*
 * Converts imaging-model brush descriptions (Brush2 and its subtypes) into drawing-side brush
 * objects. createBrush reads an integer type code and hands the brush to one private builder per
 * code, and each builder converts colors, points, rectangles and transforms through
 * ColorConverter. Coordinates of linear gradients are first rounded to roundingDigits. Gradient
 * stops are turned into a GradientStops of parallel color and position arrays whose last position
 * is padded to 1. The gradient builders close a partly built brush if an exception escapes, while
 * the class's public helpers build default blends and gradients and validate their array
 * structure.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.SolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.BrushFill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.LinearBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.PathRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.HatchBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.painting.PathGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PolygonGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PathGradientBase;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.StampAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.SimpleLinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorBlend2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GradientStops;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorMapEntry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/// <summary>
/// Factory for conversion brushes from one graphic library format to another.
/// </summary>
/// <remarks>
/// <para>Brush objects used to fill the interiors of graphical shapes such as rectangles, ellipses, pies, polygons, and paths.</para>
/// </remarks>
public final class BrushFactory
{
    /// <summary>
    /// Round floating point value to specified precision.  Used to avoid double issues, when
    /// logically identical values are stored in different locations with minimal differences,
    /// conditioned by differences in floating point operations.
    /// </summary>
    private static final int roundingDigits = 5;

    /// <summary>
    /// Create empty blend, which distributes blend factors uniformly.
    /// </summary>
    /// <returns>Returns instance of <see cref="ColorBlend2">ColorBlend2</see> class.</returns>
    public static ColorBlend2 createUniformBlend()
    {
        // Builds a one-entry blend, factor 1 at position 1; it passes validateBlend because the
        // endpoint checks there only apply when two or more positions exist.
        ColorBlend2 blend = new ColorBlend2();
        blend.setFactors(new float[] { 1.0f });
        blend.setPositions(new float[] { 1.0f });
        return blend;
    }

    /// <summary>
    /// Create simple black to white gradient.
    /// </summary>
    /// <returns>Returns instance of <see cref="GradientStops">GradientStops</see> class.</returns>
    public static GradientStops createBlackWhiteGradient()
    {
        // Two stops, black at 0 and white at 1, which is exactly the minimum shape
        // validateGradient accepts.
        GradientStops gradient = new GradientStops();
        gradient.setColors(new Color2[] { Color2.getBlack(), Color2.getWhite() });
        gradient.setPositions(new float[] { 0.0f, 1.0f });
        return gradient;
    }

    /// <summary>
    /// Check blend structure for conformance to format.
    /// </summary>
    /// <param name="blend">Blend to check.</param>
    /// <param name="blendParameterName">Parameter name used for exception messages.  Can't be null.</param>
    /// <exception>Thrown if <paramref name="blend">blend</paramref> or <paramref>blendParameterName</paramref> is null.</exception>
    /// <exception>Thrown if blend's structure is incompatible with imaging model specification.</exception>
    public static void validateBlend(ColorBlend2 blend, String blendParameterName)
    {
        // The name is checked before the blend, so a null name is reported even when the blend is
        // null too.
        if (blendParameterName == null)
        {
            throw new ArgumentNullException("blendParameterName");
        }

        if (blend == null)
        {
            throw new ArgumentNullException("blend");
        }

        // Checks run in a fixed order: non-empty factors, non-empty positions, equal lengths, then
        // the endpoints, so the first rule broken decides the message.
        if (blend.getFactors().length == 0)
        {
            throw new ArgumentException("Expected non empty Factors array.");
        }

        float[] positions = blend.getPositions();
        if (positions.length == 0)
        {
            throw new ArgumentException("Expected non empty Positions array.");
        }

        if (blend.getFactors().length != positions.length)
        {
            throw new ArgumentException("The Factors and Positions array should be equal in size.");
        }

        // Single-entry arrays skip the endpoint tests, so positions {1.0} is accepted. With two or
        // more entries, only the first and last values are tested, with exact float equality, so a
        // last position of 0.99999f is rejected.
        if (positions.length >= 2)
        {
            if (positions[0] != 0.0f)
            {
                throw new ArgumentException("The first Positions array element should be 0.");
            }

            if (positions[positions.length - 1] != 1.0f)
            {
                throw new ArgumentException("The last Positions array element should be 1.0.");
            }
        }
    }

    /// <summary>
    /// Check gradient structure for conformance to format.
    /// </summary>
    /// <param name="gradient">Gradient to check.</param>
    /// <param name="blendParameterName">Parameter name used for exception messages.  Can't be null.</param>
    /// <exception>Thrown if <paramref name="gradient">gradient</paramref> or <paramref>blendParameterName</paramref> is null.</exception>
    /// <exception>Thrown if gradient's structure is incompatible with imaging model specification.</exception>
    public static void validateGradient(GradientStops gradient, String blendParameterName)
    {
        if (blendParameterName == null)
        {
            throw new ArgumentNullException("blendParameterName");
        }

        // A null gradient is rejected only after the parameter name has been checked.
        if (gradient == null)
        {
            throw new ArgumentNullException("blend");
        }

        // Unlike validateBlend, this requires at least two entries. Colors and positions must each
        // have two or more entries and equal counts. The first position must be exactly 0 and the
        // last exactly 1, so {0, 0.5, 1} passes and {0.1, 1} fails.
        int length = gradient.getColors().length;
        if (length < 2)
        {
            throw new ArgumentException("The colors array should contain at least 2 elements.");
        }

        float[] positions = gradient.getPositions();
        if (positions.length < 2)
        {
            throw new ArgumentException("The positions array should contain at least 2 elements.");
        }

        if (positions.length != length)
        {
            throw new ArgumentException("The positions and colors arrays should contain the same number of elements.");
        }

        if (positions[0] != 0.0f)
        {
            throw new ArgumentException("The first element in the positions array should be 0.");
        }

        if (positions[positions.length - 1] != 1.0f)
        {
            throw new ArgumentException("The last element in the positions array should be 1.0.");
        }
    }

    /// <summary>
    /// Create brush for rendering purposes, using specified <paramref name="brush">description instance</paramref>.
    /// </summary>
    /// <param name="brush">Instance of <see cref="Brush2">Brush2</see> class.</param>
    /// <returns>Returns instance of <see cref="Annotation2">Annotation2</see> class.</returns>
    /// <exception>Thrown if <paramref name="brush">brush</paramref> is null.</exception>
    /// <seealso cref="Brush2">Brush2</seealso>
    public static Annotation2 createBrush(Brush2 brush)
    {
        // A null brush fails here with a NullPointerException when getType is called. Each code
        // casts to one fixed subtype, so a brush whose code does not match its class throws
        // ClassCastException, and codes outside 0 to 4 throw InvalidOperationException.
        switch (brush.getType())
        {
            case 0:
                return createSolidBrush((SolidBrush) brush);
            case 1:
                return createHatchBrush((LinearBrush) brush);
            case 2:
                return createLinearBrush((ImageBrush) brush);
            case 3:
                return createPathGradientBrush((LinearGradientPaint2) brush);
            case 4:
                return createTextureBrush((PathGradientBrush2) brush);
            default:
                throw new InvalidOperationException("Unknown brush type.");
        }
    }

    private static Annotation2 createTextureBrush(PathGradientBrush2 brush)
    {
        // The brush path is replayed into the recorder first, and the recorder's current path
        // becomes the shape for whichever gradient class is chosen below.
        PathRecorder recorder = new PathRecorder();
        brush.getPath().buildPath(recorder);

        PathGradientBase gradient = null;
        boolean succeeded = false;
        try
        {
            // When gradient stops are present, a PolygonGradientBrush gets its blend from the
            // stops. Otherwise, a PathGradientBrush is filled from the center color and the
            // surround colors, converted one by one in their original order.
            if (brush.getGradientStops() != null)
            {
                PolygonGradientBrush polygon = new PolygonGradientBrush(recorder.getCurrentPath());
                // The inner flag closes the polygon if building its blend throws, and resets
                // gradient to null so the outer finally block does not close it a second time.
                boolean polygonSucceeded = false;
                try
                {
                    polygon.setBlend(createGradientColors(brush, true));
                    gradient = polygon;
                    polygonSucceeded = true;
                }
                finally
                {
                    if (!polygonSucceeded)
                    {
                        polygon.close();
                        gradient = null;
                    }
                }
            }
            else
            {
                ColorValue[] surround = brush.getSurroundColors();
                Color2[] colors = new Color2[surround.length];
                for (int i = 0; i < colors.length; i++)
                {
                    colors[i] = ColorConverter.convert(surround[i]);
                }

                PathGradientBrush pathBrush = new PathGradientBrush(recorder.getCurrentPath());
                pathBrush.setCenterColor(ColorConverter.convert(brush.getCenterColor()));
                pathBrush.setSurroundColors(colors);
                gradient = pathBrush;
            }

            // Transform, kind and center are applied the same way to either subtype; the center is
            // copied into a new PointF2 rather than shared.
            gradient.multiplyTransform(ColorConverter.convert(brush.getTransform()));
            gradient.setKind(brush.getKind());
            gradient.setCenter(new PointF2(brush.getCenter().getX(), brush.getCenter().getY()));

            succeeded = true;
            return gradient;
        }
        finally
        {
            // The brush is closed only when an exception escaped after it was assigned. On
            // success, the returned brush belongs to the caller.
            if (!succeeded && gradient != null)
            {
                gradient.close();
            }
        }
    }

    /**
     * Each of the four fields is rounded in place with DpiConverter.round to roundingDigits
     * digits, and the same rectangle object is returned, so the argument itself is changed.
     */
    public static RectangleF roundRadialCoordinates(RectangleF rect)
    {
        rect.setX((float) DpiConverter.round(rect.getX(), roundingDigits));
        rect.setY((float) DpiConverter.round(rect.getY(), roundingDigits));
        rect.setWidth((float) DpiConverter.round(rect.getWidth(), roundingDigits));
        rect.setHeight((float) DpiConverter.round(rect.getHeight(), roundingDigits));
        return rect;
    }

    /**
     * Like roundRadialCoordinates, this rounds both coordinates in place and returns the same
     * point instance.
     */
    public static PointF roundPoint(PointF point)
    {
        point.setX((float) DpiConverter.round(point.getX(), roundingDigits));
        point.setY((float) DpiConverter.round(point.getY(), roundingDigits));
        return point;
    }

    private static Annotation2 createPathGradientBrush(LinearGradientPaint2 brush)
    {
        SimpleLinearGradientBrush gradient = null;
        boolean succeeded = false;
        try
        {
            // Rounding happens before the isEmpty tests below, so logically equal values that
            // differ only by floating point noise are stored the same way.
            RectangleF bounds = roundRadialCoordinates(brush.getBounds());
            PointF start = roundPoint(brush.getStart());
            PointF end = roundPoint(brush.getEnd());

            // If either endpoint is empty, the brush is built from the bounds, angle and scalable
            // flag. If the bounds are empty too, null is returned and no brush is created, and
            // createBrush passes that null on to its caller.
            if (start.isEmpty() || end.isEmpty())
            {
                if (bounds.isEmpty())
                {
                    return null;
                }

                gradient = new SimpleLinearGradientBrush(ColorConverter.convert(bounds), (float) brush.getAngle(), brush.isScalable());
            }
            else
            {
                gradient = new SimpleLinearGradientBrush(ColorConverter.convert(start), ColorConverter.convert(end));
            }

            gradient.multiplyTransform(ColorConverter.convert(brush.getTransform()));
            gradient.setKind(brush.getKind());
            // The blend is set only when stops exist; otherwise the brush keeps whatever blend its
            // constructor gives it.
            if (brush.getGradientStops() != null)
            {
                gradient.setBlend(createGradientColors(brush, false));
            }

            succeeded = true;
            return gradient;
        }
        finally
        {
            if (!succeeded && gradient != null)
            {
                gradient.close();
            }
        }
    }

    /**
     * Copies each stop's converted color and position in stop order into parallel lists sized to
     * the stop count.
     */
    private static GradientStops createGradientColors(BrushFill brush, boolean uniqueColors)
    {
        GradientStop[] stops = brush.getGradientStops();
        ObjectList colorList = new ObjectList(stops.length);
        FloatList positions= new FloatList(stops.length);
        for (GradientStop stop : stops)
        {
            colorList.addItem(ColorConverter.convert(stop.getColor()));
            positions.add(stop.getPosition());
        }

        // If the last position is not exactly 1, position 1 is appended with a clone of the last
        // color so the result ends at 1 as validateGradient requires. For example, stops red at 0
        // and blue at 0.6 become positions 0, 0.6, 1 with blue repeated. The first position is
        // left as given.
        if (positions.get(positions.size() - 1) != 1.0f)
        {
            positions.add(1.0f);
            colorList.addItem(((Color2) colorList.get_Item(colorList.size() - 1)).Clone());
        }

        GradientStops gradient = new GradientStops();
        gradient.setColors((Color2[]) colorList.toArray(new Color2[0]));
        gradient.setPositions(positions.toArray());
        return gradient;
    }

    private static Annotation2 createLinearBrush(ImageBrush brush)
    {
        // The image attributes are set up from the remap entries and alpha before the image is
        // decoded. The bounds are then resolved against the decoded image's size.
        ObjectRecord objectRecord = new ObjectRecord();
        applyColorRemap(brush, objectRecord);
        applyColorMatrix(brush, objectRecord);

        DecodeOptions options = new DecodeOptions();
        options.setEnabled(true);
        // The image is decoded from the brush's raw image bytes, wrapped in an in-memory stream.
        Image2 image = Image2.load(new MemoryStream2(brush.getImageData()), 0L, options);

        RectangleF2 bounds = resolveBounds(brush, image);
        TextureBrush2 textureBrush = new TextureBrush2(image, bounds, objectRecord);
        textureBrush.multiplyTransform(ColorConverter.convert(brush.getTransform()));
        textureBrush.setKind(brush.getKind());
        return textureBrush;
    }

    private static void applyColorRemap(ImageBrush brush, ObjectRecord objectRecord)
    {
        ColorValue[] colors = brush.getColorRemapEntries();
        if (colors == null)
        {
            return;
        }

        // Colors are read as old/new pairs. Integer division drops a trailing unpaired color, so
        // five colors give two entries (0 to 1 and 2 to 3), and a null array leaves the remap
        // table unset.
        ColorMapEntry[] entries = new ColorMapEntry[colors.length / 2];
        for (int i = 0; i < entries.length; i++)
        {
            ColorMapEntry entry = new ColorMapEntry();

            entry.setOldColor(ColorConverter.convert(colors[i * 2]));
            entry.setNewColor(ColorConverter.convert(colors[i * 2 + 1]));

            entries[i] = entry;
        }

        objectRecord.setRemapTable(entries);
    }

    private static void applyColorMatrix(ImageBrush brush, ObjectRecord objectRecord)
    {
        // An alpha of -Float.MAX_VALUE means no color matrix is applied. Any other value is
        // written to the matrix element at row 3, column 3.
        if (brush.getAlpha() == -Float.MAX_VALUE)
        {
            return;
        }
        ColorMatrix2 matrix = new ColorMatrix2();
        matrix.set_Item(3, 3, brush.getAlpha());
        objectRecord.setColorMatrix(matrix, 0, 1);
    }

    private static RectangleF2 resolveBounds(ImageBrush brush, Image2 image)
    {
        // Empty converted bounds are replaced by a rectangle at the origin covering the image's
        // full width and height. Otherwise, the brush's converted bounds are used.
        return RectangleF2.op_Equality(ColorConverter.convert(brush.getBounds()), RectangleF2.getEmpty()) ? new RectangleF2(0.0f, 0.0f, image.getWidth(), image.getHeight()) : ColorConverter.convert(brush.getBounds());
    }

    private static Annotation2 createHatchBrush(LinearBrush brush)
    {
        // The hatch style and both colors are copied from the description, with the colors
        // converted.
        HatchBrush2 hatch = new HatchBrush2();
        hatch.setHatchStyle(brush.getHatchStyle());
        hatch.setForegroundColor(ColorConverter.convert(brush.getForegroundColor()));
        hatch.setBackgroundColor(ColorConverter.convert(brush.getBackgroundColor()));
        return hatch;
    }

    private static Annotation2 createSolidBrush(SolidBrush brush)
    {
        // The solid case needs only the single converted color.
        return new StampAnnotation2(ColorConverter.convert(brush.getColor()));
    }

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private BrushFactory()
    {
    }
}
