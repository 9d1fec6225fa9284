/*
 * Converts brush objects to and from a binary stream. write emits a presence flag and the runtime
 * type description, then hands off to the writer for that exact brush type. read reads the flag,
 * resolves the type from the description and calls the matching reader. Each concrete writer emits
 * its own fields, then passes down a chain of shared helpers: the gradient base section, then the
 * transform section, then opacity. The readers consume the same fields in the same order, so every
 * writer and its reader must change together. Nested colors, rectangles, points, matrices, paths,
 * images and arrays go through serializers that SerializerFactory looks up by type.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.c.a.i.Blend;
import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.ColorBlend;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageAttributes;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.brushes.HatchBrush;
import com.belvovio.signature.internal.c.a.i.brushes.LinearGradientBrush;
import com.belvovio.signature.internal.c.a.i.brushes.LinearGradientBrushBase;
import com.belvovio.signature.internal.c.a.i.brushes.LinearMulticolorGradientBrush;
import com.belvovio.signature.internal.c.a.i.brushes.PathGradientBrush;
import com.belvovio.signature.internal.c.a.i.brushes.PathGradientBrushBase;
import com.belvovio.signature.internal.c.a.i.brushes.PathMulticolorGradientBrush;
import com.belvovio.signature.internal.c.a.i.brushes.SolidBrush;
import com.belvovio.signature.internal.c.a.i.brushes.TextureBrush;
import com.belvovio.signature.internal.c.a.i.brushes.TransformBrush;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

// The brush serializer
public class BrushSerializer implements Serializer {

    /// Serializes instance to the binary writer.
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // A null brush is written as this single false boolean and nothing else, which is the cue
        // for read to return null without consuming further data.
        writer.writeBoolean(value != null);
        if (value == null)
            return;

        // The type description goes out before any field so read can choose the matching reader.
        // Each branch below compares the value's type with one listed brush type by reference, so
        // only those seven types are handled.
        AbstractType type = TypeUtils.getType(value);
        writer.writeString(type.getDescription());

        if (type == TypeHelper.typeOf(SolidBrush.class)) {
            writeSolidBrush((SolidBrush) value, writer);
        } else if (type == TypeHelper.typeOf(HatchBrush.class)) {
            writeHatchBrush((HatchBrush) value, writer);
        } else if (type == TypeHelper.typeOf(LinearGradientBrush.class)) {
            writeLinearGradientBrush((LinearGradientBrush) value, writer);
        } else if (type == TypeHelper.typeOf(LinearMulticolorGradientBrush.class)) {
            writeLinearMulticolorGradientBrush((LinearMulticolorGradientBrush) value, writer);
        } else if (type == TypeHelper.typeOf(PathGradientBrush.class)) {
            writePathGradientBrush((PathGradientBrush) value, writer);
        } else if (type == TypeHelper.typeOf(PathMulticolorGradientBrush.class)) {
            writePathMulticolorGradientBrush((PathMulticolorGradientBrush) value, writer);
        } else if (type == TypeHelper.typeOf(TextureBrush.class)) {
            writeTextureBrush((TextureBrush) value, writer);
        } else {
            // Any other brush type lands here. By this point the presence flag and the type
            // description have already been written to the stream.
            throw new NotSupportedException(StringFormatter.format(
                "The {0} does not supported serialize operation for objects with type {1}.",
                new Object[]{TypeUtils.getType(this).getFullName(), type.getFullName()}));
        }
    }

    /// Deserializes instance from the binary reader.
    @Override
    public final Object read(BinaryReader reader) {
        // A false flag means write received null, so no type description or fields follow.
        if (!reader.readBoolean()) {
            return null;
        }

        // The description written by write is turned back into a type. The branches list the same
        // seven types as write, so each brush write accepts can be read back.
        AbstractType type = AbstractType.getTypeByNameDefault(reader.readString());
        if (type == TypeHelper.typeOf(SolidBrush.class)) {
            return readSolidBrush(reader);
        } else if (type == TypeHelper.typeOf(HatchBrush.class)) {
            return readHatchBrush(reader);
        } else if (type == TypeHelper.typeOf(LinearGradientBrush.class)) {
            return readLinearGradientBrush(reader);
        } else if (type == TypeHelper.typeOf(LinearMulticolorGradientBrush.class)) {
            return readLinearMulticolorGradientBrush(reader);
        } else if (type == TypeHelper.typeOf(PathGradientBrush.class)) {
            return readPathGradientBrush(reader);
        } else if (type == TypeHelper.typeOf(PathMulticolorGradientBrush.class)) {
            return readPathMulticolorGradientBrush(reader);
        } else if (type == TypeHelper.typeOf(TextureBrush.class)) {
            return readTextureBrush(reader);
        } else {
            throw new NotSupportedException(StringFormatter.format(
                "The {0} does not supported deserialize operation for objects with type {1}.",
                new Object[]{TypeUtils.getType(this).getFullName(), type.getFullName()}));
        }
    }

    /// Writes the solid brush.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void writeSolidBrush(SolidBrush brush, BinaryWriter writer) {
        // Solid brush record: the color, then opacity. There is no transform section.
        SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class)).write(brush.getColor(), writer);
        writeBrush(brush, writer);
    }

    /// Writes the hatch brush.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void writeHatchBrush(HatchBrush brush, BinaryWriter writer) {
        // Hatch brush record: foreground color, background color, hatch style as an int, then
        // opacity. Like the solid brush it skips the transform section and goes straight to
        // writeBrush.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class));
        serializer.write(brush.getForegroundColor(), writer);
        serializer.write(brush.getBackgroundColor(), writer);
        writer.writeInt(brush.getHatchStyle());
        writeBrush(brush, writer);
    }

    /// Writes the linear gradient brush.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void writeLinearGradientBrush(LinearGradientBrush brush, BinaryWriter writer) {
        // Linear gradient record: start color, end color, the optional blend, then the shared
        // linear base section, which carries the transform and opacity.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class));
        serializer.write(brush.getStartColor(), writer);
        serializer.write(brush.getEndColor(), writer);
        writeBlend(brush.getBlend(), writer);
        writeLinearGradientBrushBase(brush, writer);
    }

    /// Writes the linear multicolor gradient brush.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void
    writeLinearMulticolorGradientBrush(LinearMulticolorGradientBrush brush, BinaryWriter writer) {
        // The multicolor variant stores only its interpolation colors, possibly null, before the
        // shared linear base section. It has no separate start or end color.
        writeColorBlend(brush.getInterpolationColors(), writer);
        writeLinearGradientBrushBase(brush, writer);
    }

    /// Writes the path gradient brush.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void writePathGradientBrush(PathGradientBrush brush, BinaryWriter writer) {
        // Path gradient record: center color, surround color array, optional blend, then the
        // shared path base section.
        SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class))
            .write(brush.getCenterColor(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(Color[].class))
            .write(brush.getSurroundColors(), writer);
        writeBlend(brush.getBlend(), writer);
        writePathGradientBrushBase(brush, writer);
    }

    /// Writes the path multicolor gradient brush.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void
    writePathMulticolorGradientBrush(PathMulticolorGradientBrush brush, BinaryWriter writer) {
        // Interpolation colors, flagged for null, are the only field of its own before the shared
        // path base section.
        writeColorBlend(brush.getInterpolationColors(), writer);
        writePathGradientBrushBase(brush, writer);
    }

    /// Writes the texture brush.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void writeTextureBrush(TextureBrush brush, BinaryWriter writer) {
        // Texture record: image, image attributes, image rectangle, then the transform section.
        // readTextureBrush reads them in this order but passes them to the constructor as image,
        // rectangle, attributes.
        SerializerFactory.getSerializer(TypeHelper.typeOf(Image.class)).write(brush.getImage(),
                                                                              writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(ImageAttributes.class))
            .write(brush.getImageAttributes(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class))
            .write(brush.getImageRectangle(), writer);
        writeTransformBrush(brush, writer);
    }

    /// Write the Linear gradient brush base  class.
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void
    writeLinearGradientBrushBase(LinearGradientBrushBase brush, BinaryWriter writer) {
        // Linear base section: rectangle, angle, the angle-scalable flag, the gamma-correction
        // flag, then the transform section. readLinearGradientBrushBase reads these in exactly
        // this order.
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class))
            .write(brush.getRectangle(), writer);
        writer.writeFloat(brush.getAngle());
        writer.writeBoolean(brush.isAngleScalable());
        writer.writeBoolean(brush.getGammaCorrection());
        writeTransformBrush(brush, writer);
    }

    /// Writes the path gradient brush base .
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void
    writePathGradientBrushBase(PathGradientBrushBase brush, BinaryWriter writer) {
        // Both the point array and the graphics path are written. On reading, the points are used
        // when non-null and the path otherwise, so whichever the brush was built from survives the
        // round trip.
        SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class))
            .write(brush.getPathPoints(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class))
            .write(brush.getGraphicsPath(), writer);

        // Center point and focus scales share one PointF serializer. Focus scales travel as a
        // PointF, one value per axis, and follow the center point in this order.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF.class));
        serializer.write(brush.getCenterPoint(), writer);
        serializer.write(brush.getFocusScales(), writer);

        writeTransformBrush(brush, writer);
    }

    /// Writes the transform brush  .
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void writeTransformBrush(TransformBrush brush, BinaryWriter writer) {
        // Transform section: wrap mode as an int, then the matrix, then opacity. The texture brush
        // and all four gradient brushes end with this section.
        writer.writeInt(brush.getWrapMode());
        SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class))
            .write(brush.getTransform(), writer);
        writeBrush(brush, writer);
    }

    /// Writes the brush  .
    /// <param name="brush">The brush.</param>
    /// <param name="writer">The writer.</param>
    private static void writeBrush(Brush brush, BinaryWriter writer) {
        // Opacity is the last field of every record. Each of the seven brush writers ends here,
        // directly or through writeTransformBrush.
        writer.writeFloat(brush.getOpacity());
    }

    /// Writes the blend.
    /// <param name="blend">The blend.</param>
    /// <param name="writer">The writer.</param>
    private static void writeBlend(Blend blend, BinaryWriter writer) {
        // A leading flag lets a null blend come back as null. A present blend is written as its
        // factors array followed by its positions array.
        writer.writeBoolean(blend != null);
        if (blend == null)
            return;

        // One float[] serializer writes both arrays. readBlend reads factors first, so this order
        // must not change.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        serializer.write(blend.getFactors(), writer);
        serializer.write(blend.getPositions(), writer);
    }

    /// Writes the color blend.
    /// <param name="colorBlend">The blend.</param>
    /// <param name="writer">The writer.</param>
    private static void writeColorBlend(ColorBlend colorBlend, BinaryWriter writer) {
        // Same null-flag scheme as writeBlend. A present color blend is written as its color
        // array, then its float positions.
        writer.writeBoolean(colorBlend != null);
        if (colorBlend == null)
            return;

        SerializerFactory.getSerializer(TypeHelper.typeOf(Color[].class))
            .write(colorBlend.getColors(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class))
            .write(colorBlend.getPositions(), writer);
    }

    /// Reads the solid brush.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The solid brush.
    /// </returns>
    private static SolidBrush readSolidBrush(BinaryReader reader) {
        // Reads the color that writeSolidBrush wrote first. The color goes to the constructor, and
        // the trailing opacity is then applied by readBrush.
        Color color =
            TypeHelper.cast(SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class))
                                .read(reader),
                            Color.class);

        SolidBrush brush = new SolidBrush(color);
        readBrush(brush, reader);
        return brush;
    }

    /// Reads the hatch brush.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The hatch brush.
    /// </returns>
    private static HatchBrush readHatchBrush(BinaryReader reader) {
        // One color serializer is reused for both reads. Foreground must come before background to
        // match writeHatchBrush.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class));

        Color foreColor = TypeHelper.cast(serializer.read(reader), Color.class);
        Color backColor = TypeHelper.cast(serializer.read(reader), Color.class);
        // The hatch style int follows the two colors, and opacity follows it. Hatch records have
        // no transform section.
        int hatchStyle = reader.readInt();

        HatchBrush brush = new HatchBrush();
        brush.setForegroundColor(foreColor);
        brush.setBackgroundColor(backColor);
        brush.setHatchStyle(hatchStyle);

        readBrush(brush, reader);
        return brush;
    }

    /// Reads the linear gradient brush.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The linear gradient brush.
    /// </returns>
    private static LinearGradientBrush readLinearGradientBrush(BinaryReader reader) {
        // Start and end colors are read in write order, before the optional blend.
        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class));
        Color startColor = TypeHelper.cast(colorSerializer.read(reader), Color.class);
        Color endColor = TypeHelper.cast(colorSerializer.read(reader), Color.class);

        // When the stream holds a false blend flag, readBlend returns null, and that null is what
        // setBlend receives.
        Blend blend = readBlend(reader);
        LinearGradientBrush brush = new LinearGradientBrush();
        brush.setStartColor(startColor);
        brush.setEndColor(endColor);
        brush.setBlend(blend);

        // The rest of the record, from rectangle through transform and opacity, is applied to the
        // brush already built here.
        readLinearGradientBrushBase(brush, reader);

        return brush;
    }

    /// Reads the linear multicolor gradient brush.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The linear multicolor gradient brush.
    /// </returns>
    private static LinearMulticolorGradientBrush
    readLinearMulticolorGradientBrush(BinaryReader reader) {
        // The color blend may be null if a null one was written. It is applied before the base
        // section is read.
        ColorBlend colorBlend = readColorBlend(reader);

        LinearMulticolorGradientBrush brush = new LinearMulticolorGradientBrush();
        brush.setInterpolationColors(colorBlend);

        readLinearGradientBrushBase(brush, reader);

        return brush;
    }

    /// Reads the path gradient brush.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The path gradient brush.
    /// </returns>
    private static PathGradientBrush readPathGradientBrush(BinaryReader reader) {
        // The path gradient constructor needs the points or the path, but these come after the
        // colors and blend in the stream. So every field up to the focus scales is first read into
        // locals in write order, and the brush is built only afterwards.
        Color centerColor =
            TypeHelper.cast(SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class))
                                .read(reader),
                            Color.class);
        Color[] surroundingColors =
            TypeHelper
                .castArray(SerializerFactory.getSerializer(TypeHelper.typeOf(Color[].class))
                               .read(reader),
                           Color[].class);

        // The blend sits between the surround colors and the path base section, as in
        // writePathGradientBrush.
        Blend blend = readBlend(reader);
        PointF[] pathPoints =
            TypeHelper.castArray(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class))
                                     .read(reader),
                                 PointF[].class);
        GraphicsPath graphicsPath =
            (GraphicsPath) SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class))
                .read(reader);

        // Center point, then focus scales, closing the path base fields before the transform
        // section.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF.class));
        PointF centerPoint = TypeHelper.cast(serializer.read(reader), PointF.class);
        PointF focusScales = TypeHelper.cast(serializer.read(reader), PointF.class);

        // The point array takes precedence. The graphics path is used only when the points came
        // back null.
        PathGradientBrush brush =
            pathPoints != null ? new PathGradientBrush(pathPoints)
                               : new PathGradientBrush(graphicsPath);
        brush.setCenterPoint(centerPoint);
        brush.setFocusScales(focusScales);
        brush.setCenterColor(centerColor);
        // Surround colors are applied only when present. A null array leaves the brush with
        // whatever the constructor set up.
        if (surroundingColors != null) {
            brush.setSurroundColors(surroundingColors);
        }
        brush.setBlend(blend);
        // The transform section, ending with opacity, is all that remains of this record in the
        // stream.
        readTransformBrush(brush, reader);

        return brush;
    }

    /// Reads the path multicolor gradient brush.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The path multicolor gradient brush.
    /// </returns>
    private static PathMulticolorGradientBrush
    readPathMulticolorGradientBrush(BinaryReader reader) {
        // Mirrors writePathMulticolorGradientBrush: the color blend first, then the path base
        // fields held in locals until the brush can be built.
        ColorBlend blend = readColorBlend(reader);
        PointF[] pathPoints =
            TypeHelper.castArray(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class))
                                     .read(reader),
                                 PointF[].class);
        GraphicsPath graphicsPath =
            (GraphicsPath) SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class))
                .read(reader);

        Serializer serializerPoint = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF.class));
        PointF centerPoint = TypeHelper.cast(serializerPoint.read(reader), PointF.class);
        PointF focusScales = TypeHelper.cast(serializerPoint.read(reader), PointF.class);

        // Same choice as for the plain path gradient: points if present, otherwise the graphics
        // path.
        PathMulticolorGradientBrush brush =
            pathPoints != null ? new PathMulticolorGradientBrush(pathPoints)
                               : new PathMulticolorGradientBrush(graphicsPath);
        brush.setCenterPoint(centerPoint);
        brush.setFocusScales(focusScales);
        brush.setInterpolationColors(blend);
        // The transform section and opacity complete the record.
        readTransformBrush(brush, reader);
        return brush;
    }

    /// Reads the texture brush.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The texture brush.
    /// </returns>
    private static TextureBrush readTextureBrush(BinaryReader reader) {
        // Image, attributes and rectangle are read in stream order. The constructor then takes
        // them in a different order: image, rectangle, attributes.
        Image image = (Image) SerializerFactory.getSerializer(TypeHelper.typeOf(Image.class))
                          .read(reader);
        ImageAttributes imageAttributes =
            (ImageAttributes) SerializerFactory
                .getSerializer(TypeHelper.typeOf(ImageAttributes.class))
                .read(reader);
        RectangleF rect =
            TypeHelper.cast(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class))
                                .read(reader),
                            RectangleF.class);

        TextureBrush brush = new TextureBrush(image, rect, imageAttributes);
        readTransformBrush(brush, reader);
        return brush;
    }

    /// Read the linear gradient brush base class
    /// <param name="brush">The brush.</param>
    /// <param name="reader">The reader.</param>
    private static void readLinearGradientBrushBase(LinearGradientBrushBase brush,
                                                    BinaryReader reader) {
        // Reads the fields that writeLinearGradientBrushBase emits, in its order, into a brush the
        // caller has already built.
        RectangleF rectangle =
            TypeHelper.cast(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class))
                                .read(reader),
                            RectangleF.class);

        brush.setRectangle(rectangle);
        // Angle, then the angle-scalable flag, then the gamma-correction flag. Swapping the two
        // boolean reads would silently exchange their values.
        brush.setAngle(reader.readFloat());
        brush.setAngleScalable(reader.readBoolean());
        brush.setGammaCorrection(reader.readBoolean());

        // The transform section and opacity follow the gamma flag.
        readTransformBrush(brush, reader);
    }

    /// Read the transform brush .
    /// <param name="brush">The brush.</param>
    /// <param name="reader">The reader.</param>
    private static void readTransformBrush(TransformBrush brush, BinaryReader reader) {
        // Wrap mode comes before the matrix, matching writeTransformBrush.
        brush.setWrapMode(reader.readInt());

        Matrix transform = (Matrix) SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class))
                               .read(reader);

        // A null matrix is not passed on, so the brush keeps its current transform.
        if (transform != null) {
            brush.setTransform(transform);
        }
        readBrush(brush, reader);
    }

    /// Reads the brush.
    /// <param name="brush">The brush.</param>
    /// <param name="reader">The reader.</param>
    private static void readBrush(Brush brush, BinaryReader reader) {
        // Opacity is always the final float of a brush record, so this is the last read for every
        // brush type.
        brush.setOpacity(reader.readFloat());
    }

    /// Reads the blend.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The blend.
    /// </returns>
    private static Blend readBlend(BinaryReader reader) {
        // A false flag means a null blend was written, and no arrays follow it.
        if (!reader.readBoolean())
            return null;

        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        // Factors first, then positions, as writeBlend wrote them with the same float[]
        // serializer.
        float[] factors =
            TypeHelper.castArray(serializer.read(reader), float[].class);
        float[] positions =
            TypeHelper.castArray(serializer.read(reader), float[].class);

        Blend blend = new Blend();
        blend.setFactors(factors);
        blend.setPositions(positions);

        return blend;
    }

    /// Reads the color blend.
    /// <param name="reader">The reader.</param>
    /// <returns>
    /// The color blend.
    /// </returns>
    private static ColorBlend readColorBlend(BinaryReader reader) {
        // A false flag means a null color blend was written, and nothing else belongs to it.
        if (!reader.readBoolean())
            return null;

        // Colors first, then positions, matching writeColorBlend.
        Color[] colors =
            TypeHelper
                .castArray(SerializerFactory.getSerializer(TypeHelper.typeOf(Color[].class))
                               .read(reader),
                           Color[].class);
        float[] positions =
            TypeHelper.castArray(SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class))
                                     .read(reader),
                                 float[].class);

        ColorBlend colorBlend = new ColorBlend();
        colorBlend.setColors(colors);
        colorBlend.setPositions(positions);

        return colorBlend;
    }
}
