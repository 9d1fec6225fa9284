/*
 * Writes and reads a fixed set of brush objects and stamp annotations as a flat binary stream,
 * using the DataWriter and DataReader it is given. serialize writes a presence flag and the
 * value's type id, then a per-type writer lays out that type's own fields. Each writer hands off
 * to shared helpers that add gradient-base or path-gradient-base fields, then brush fields, and
 * the opacity last. deserialize reads the flag and type handle and dispatches to a reader that
 * consumes the same fields in the same order. Nested colors, rectangles, points, arrays, paths,
 * images and clip paths go through serializers looked up from SerializerFactory by type. Nothing
 * in the stream tags individual fields, so any change to a writer needs the identical change in
 * its reader, or every later value is read from the wrong position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers;

import com.belvovio.signature.internal.c.a.pd.internal.brushes.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.GradientBase;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.HatchBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PathGradientBase;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PolygonGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.SimpleLinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.StampAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorBlend2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GradientStops;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Holds no fields, so each call depends only on its arguments and on the serializers fetched from
 * SerializerFactory.
 */
public class GraphicsObjectSerializer implements Serializer {
    @Override
    public final void serialize(Object value, DataWriter writer) {
        // Presence flag, then the type id that selects the reader on deserialization.
        writer.writeValue(value != null);
        if (value == null) {
            return;
        }

        // Types are compared with ==, so a value matches a branch only when getType yields exactly
        // that TypeInfo2 instance; a type not listed here falls through to the exception.
        TypeInfo2 valueType = TypeNameProvider.getType(value);
        writer.write(valueType.getTypeId());
        if (valueType == TypeHelper.typeOf(StampAnnotation2.class)) {
            writeStampAnnotation((StampAnnotation2) value, writer);
        } else if (valueType == TypeHelper.typeOf(HatchBrush2.class)) {
            writeHatchBrush((HatchBrush2) value, writer);
        } else if (valueType == TypeHelper.typeOf(LinearGradientBrush2.class)) {
            writeLinearGradientBrush((LinearGradientBrush2) value, writer);
        } else if (valueType == TypeHelper.typeOf(SimpleLinearGradientBrush.class)) {
            writeSimpleLinearGradientBrush((SimpleLinearGradientBrush) value, writer);
        } else if (valueType == TypeHelper.typeOf(PathGradientBrush2.class)) {
            writePathGradientBrush((PathGradientBrush2) value, writer);
        } else if (valueType == TypeHelper.typeOf(PolygonGradientBrush.class)) {
            writePolygonGradientBrush((PolygonGradientBrush) value, writer);
        } else if (valueType == TypeHelper.typeOf(TextureBrush2.class)) {
            writeTextureBrush((TextureBrush2) value, writer);
        } else {
            // By the time this throws, the presence flag and the type id are already in the
            // writer, so the stream holds a partial entry.
            throw new NotSupportedException(StringUtils.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[]{TypeNameProvider.getType(this).getName(), valueType.getName()}));
        }
    }

    @Override
    public final Object deserialize(DataReader reader) {
        // A false flag means a null value was written, and nothing else follows it for this entry.
        if (!reader.readBoolean()) {
            return null;
        }

        // The handle read here must correspond to the type id that serialize wrote with
        // writer.write, since it alone decides which reader consumes the rest of the entry.
        TypeInfo2 type = TypeInfo2.fromHandle(reader.readTypeHandle());
        if (type == TypeHelper.typeOf(StampAnnotation2.class)) {
            return readStampAnnotation(reader);
        }

        if (type == TypeHelper.typeOf(HatchBrush2.class)) {
            return readHatchBrush(reader);
        }

        if (type == TypeHelper.typeOf(LinearGradientBrush2.class)) {
            return readLinearGradientBrush(reader);
        }

        if (type == TypeHelper.typeOf(SimpleLinearGradientBrush.class)) {
            return readSimpleLinearGradientBrush(reader);
        }

        if (type == TypeHelper.typeOf(PathGradientBrush2.class)) {
            return readPathGradientBrush(reader);
        }

        if (type == TypeHelper.typeOf(PolygonGradientBrush.class)) {
            return readPolygonGradientBrush(reader);
        }

        if (type == TypeHelper.typeOf(TextureBrush2.class)) {
            return readTextureBrush(reader);
        }

        // Reached only for a type handle none of the branches above recognise; the reader is left
        // just past that handle.
        throw new NotSupportedException(StringUtils.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[]{TypeNameProvider.getType(this).getName(), type.getName()}));
    }

    /**
     * Stamp layout: the color through the Color2 serializer, then the opacity. readStampAnnotation
     * consumes it in the same order.
     */
    private void writeStampAnnotation(StampAnnotation2 value, DataWriter writer) {
        Serializer serializer2 = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        serializer2.serialize(value.getColor().Clone(), writer);
        writeAnnotation(value, writer);
    }

    /**
     * Hatch layout: foreground color, background color, hatch style, opacity. Both colors share
     * one Color2 serializer instance.
     */
    private void writeHatchBrush(HatchBrush2 value, DataWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        serializer.serialize(value.getForegroundColor().Clone(), writer);
        serializer.serialize(value.getBackgroundColor().Clone(), writer);
        // readHatchBrush reads this back with readInt, so the value written here and that read
        // must stay the same width.
        writer.writeValue(value.getHatchStyle());

        writeAnnotation(value, writer);
    }

    /**
     * Linear gradient layout: start color, end color, the optional color blend, then the
     * gradient-base fields, which end with the brush fields and opacity.
     */
    private void writeLinearGradientBrush(LinearGradientBrush2 value, DataWriter writer) {
        Serializer serializer2 = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        serializer2.serialize(value.getStartColor().Clone(), writer);
        serializer2.serialize(value.getEndColor().Clone(), writer);
        // The linear transform may be null; writeColorBlend then writes only a false flag.
        writeColorBlend(value.getLinearTransform(), writer);
        writeGradientBase(value, writer);
    }

    /**
     * For example, a brush whose blend is null produces this sequence: presence true, type id,
     * false for the stops, rectangle, angle, scalable, gamma correction, kind, clip path, opacity.
     */
    private void writeSimpleLinearGradientBrush(SimpleLinearGradientBrush value, DataWriter writer) {
        writeGradientStops(value.getBlend(), writer);
        writeGradientBase(value, writer);
    }

    /**
     * Path gradient layout: center color, the surround color array, the optional path blend, then
     * the path-base fields. The array goes to the Color2[] serializer as returned by the getter,
     * and readPathGradientBrush treats a null result as "not set".
     */
    private void writePathGradientBrush(PathGradientBrush2 value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class)).serialize(value.getCenterColor().Clone(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class)).serialize(value.getSurroundColors(), writer);
        writeColorBlend(value.getPathTransform(), writer);
        writePathGradientBase(value, writer);
    }

    /**
     * Polygon layout: optional gradient stops, then the path-base fields; unlike the path gradient
     * brush it stores no center or surround colors.
     */
    private void writePolygonGradientBrush(PolygonGradientBrush value, DataWriter writer) {
        writeGradientStops(value.getBlend(), writer);
        writePathGradientBase(value, writer);
    }

    /**
     * Texture layout: image, image attributes, bounds, then the brush fields. The texture brush
     * has no gradient base, so it goes straight to writeBrush.
     */
    private void writeTextureBrush(TextureBrush2 value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(Image2.class)).serialize(value.getImage(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(ObjectRecord.class)).serialize(value.getImageAttributes(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);

        writeBrush(value, writer);
    }

    /**
     * Gradient-base fields shared by both linear brush types: rectangle, angle, scalable flag,
     * gamma-correction flag, then the brush fields. readGradientBase mirrors this order.
     */
    private void writeGradientBase(GradientBase value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getRectangle().Clone(), writer);

        writer.write(value.getAngle());
        writer.writeValue(value.isScalable());
        writer.writeValue(value.isGammaCorrection());

        writeBrush(value, writer);
    }

    /**
     * Both the points and the path are written, whichever the brush was built from. The readers
     * choose the points constructor when the points array is non-null and otherwise fall back to
     * the path.
     */
    private void writePathGradientBase(PathGradientBase value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).serialize(value.getPoints(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath3.class)).serialize(value.getPath(), writer);

        Serializer pointSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2.class));
        pointSerializer.serialize(value.getCenter().Clone(), writer);
        pointSerializer.serialize(value.getFocus().Clone(), writer);

        writeBrush(value, writer);
    }

    /**
     * Brush fields: kind, the transform through the ClipPath serializer, then the opacity. Every
     * brush layout ends with these.
     */
    private void writeBrush(Brush2 value, DataWriter writer) {
        writer.writeValue(value.getKind());

        SerializerFactory.getSerializer(TypeHelper.typeOf(ClipPath.class)).serialize(value.getTransform(), writer);

        writeAnnotation(value, writer);
    }

    /**
     * The opacity is the final field of every layout this class writes, stamp annotations
     * included.
     */
    private void writeAnnotation(Annotation2 value, DataWriter writer) {
        writer.write(value.getOpacity());
    }

    /**
     * A leading flag marks whether a blend follows; when present, one float[] serializer writes
     * the factors and then the positions.
     */
    private void writeColorBlend(ColorBlend2 value, DataWriter writer) {
        writer.writeValue(value != null);
        if (value == null) {
            return;
        }

        Serializer floatsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        floatsSerializer.serialize(value.getFactors(), writer);
        floatsSerializer.serialize(value.getPositions(), writer);
    }

    /**
     * Same flag-then-payload shape as writeColorBlend, but the payload is the color array followed
     * by the position array.
     */
    private static void writeGradientStops(GradientStops value, DataWriter writer) {
        writer.writeValue(value != null);
        if (value == null) {
            return;
        }

        SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class)).serialize(value.getColors(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class)).serialize(value.getPositions(), writer);
    }

    /**
     * Reads the color first, because StampAnnotation2 is constructed with it; the opacity is then
     * applied by readAnnotation.
     */
    private StampAnnotation2 readStampAnnotation(DataReader reader) {
        Serializer serializeColor = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        // The deserialized object is unboxed to Color2 before use, so it must be a Color2 value
        // rather than null.
        Color2 color = TypeHelper.unbox(serializeColor.deserialize(reader), Color2.class).Clone();

        StampAnnotation2 stampAnnotation = new StampAnnotation2(color.Clone());
        readAnnotation(stampAnnotation, reader);
        return stampAnnotation;
    }

    /**
     * Fields are read into locals in stream order before the brush exists, then applied through
     * setters, with the opacity read last.
     */
    private HatchBrush2 readHatchBrush(DataReader reader) {
        Serializer serializeColor = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        Color2 foregroundColor = TypeHelper.unbox(serializeColor.deserialize(reader), Color2.class).Clone();
        Color2 backgroundColor = TypeHelper.unbox(serializeColor.deserialize(reader), Color2.class).Clone();
        // Pairs with the writeValue of the hatch style in writeHatchBrush.
        int hatchStyle = reader.readInt();

        HatchBrush2 brush = new HatchBrush2();
        brush.setForegroundColor(foregroundColor.Clone());
        brush.setBackgroundColor(backgroundColor.Clone());
        brush.setHatchStyle(hatchStyle);
        readAnnotation(brush, reader);
        return brush;
    }

    /**
     * Reads start and end colors and the optional blend, builds the brush, then lets
     * readGradientBase consume the remaining shared fields.
     */
    private LinearGradientBrush2 readLinearGradientBrush(DataReader reader) {
        Serializer serializeColor = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        Color2 startColor = TypeHelper.unbox(serializeColor.deserialize(reader), Color2.class).Clone();
        Color2 endColor = TypeHelper.unbox(serializeColor.deserialize(reader), Color2.class).Clone();
        // Returns null when the writer recorded a null transform, and that null is passed to
        // setLinearTransform as is.
        ColorBlend2 linearTransform = readColorBlend(reader);

        LinearGradientBrush2 brush = new LinearGradientBrush2();
        brush.setStartColor(startColor.Clone());
        brush.setEndColor(endColor.Clone());
        brush.setLinearTransform(linearTransform);
        readGradientBase(brush, reader);
        return brush;
    }

    /**
     * The stops, which may be null, come first; the gradient-base fields follow, exactly as
     * writeSimpleLinearGradientBrush emitted them.
     */
    private SimpleLinearGradientBrush readSimpleLinearGradientBrush(DataReader reader) {
        GradientStops blend = readGradientStops(reader);

        SimpleLinearGradientBrush brush = new SimpleLinearGradientBrush();
        brush.setBlend(blend);
        readGradientBase(brush, reader);
        return brush;
    }

    /**
     * The brush cannot be constructed until the points and path are known, so every field up to
     * the focus is read into locals first. The brush fields are then read by readBrush.
     */
    private PathGradientBrush2 readPathGradientBrush(DataReader reader) {
        Serializer serializeColor = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        Color2 centerColor = TypeHelper.unbox(serializeColor.deserialize(reader), Color2.class).Clone();

        Serializer serializeColors = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class));
        // May be null when no surround colors were stored; that case is handled before
        // setSurroundColors below.
        Color2[] surroundColors = TypeHelper.cast(serializeColors.deserialize(reader), Color2[].class);

        ColorBlend2 pathTransform = readColorBlend(reader);

        Serializer serializePoints = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class));
        PointF2[] points = TypeHelper.cast(serializePoints.deserialize(reader), PointF2[].class);

        Serializer serializePath = SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath3.class));
        // The path is read even when points were stored, because it always occupies a slot in the
        // stream and skipping it would misalign the reads that follow.
        GraphicsPath3 path = (GraphicsPath3) serializePath.deserialize(reader);

        Serializer serializePoint = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2.class));
        PointF2 center = TypeHelper.unbox(serializePoint.deserialize(reader), PointF2.class).Clone();
        PointF2 focus = TypeHelper.unbox(serializePoint.deserialize(reader), PointF2.class).Clone();

        // The brush is built from its points when they were stored, otherwise from its path.
        PathGradientBrush2 brush = points != null
                ? new PathGradientBrush2(points)
                : new PathGradientBrush2(path);
        brush.setCenter(center.Clone());
        brush.setFocus(focus.Clone());
        brush.setCenterColor(centerColor.Clone());
        // When the array is null the setter is skipped, leaving whatever surround colors the
        // constructor set up.
        if (surroundColors != null) {
            brush.setSurroundColors(surroundColors);
        }

        brush.setPathTransform(pathTransform);
        readBrush(brush, reader);
        return brush;
    }

    /**
     * Same path-base reading as readPathGradientBrush, preceded only by the optional gradient
     * stops.
     */
    private PolygonGradientBrush readPolygonGradientBrush(DataReader reader) {
        GradientStops blend = readGradientStops(reader);

        Serializer serializePoints = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class));
        PointF2[] points = TypeHelper.cast(serializePoints.deserialize(reader), PointF2[].class);

        Serializer serializePath = SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath3.class));
        GraphicsPath3 path = (GraphicsPath3) serializePath.deserialize(reader);

        Serializer serializePoint = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2.class));
        PointF2 center = TypeHelper.unbox(serializePoint.deserialize(reader), PointF2.class).Clone();
        PointF2 focus = TypeHelper.unbox(serializePoint.deserialize(reader), PointF2.class).Clone();

        // Same choice as for the path gradient brush: points when they were stored, otherwise the
        // path.
        PolygonGradientBrush brush = points != null
                ? new PolygonGradientBrush(points)
                : new PolygonGradientBrush(path);
        brush.setCenter(center.Clone());
        brush.setFocus(focus.Clone());
        brush.setBlend(blend);
        readBrush(brush, reader);
        return brush;
    }

    /**
     * Image, attributes and bounds are read in stream order; the constructor below takes them in a
     * different order, namely image, bounds, attributes.
     */
    private TextureBrush2 readTextureBrush(DataReader reader) {
        Serializer serializeImage = SerializerFactory.getSerializer(TypeHelper.typeOf(Image2.class));
        Image2 image = (Image2) serializeImage.deserialize(reader);

        Serializer serializeAttributes = SerializerFactory.getSerializer(TypeHelper.typeOf(ObjectRecord.class));
        ObjectRecord imageAttributes = (ObjectRecord) serializeAttributes.deserialize(reader);

        Serializer serializeRectangle = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        RectangleF2 bounds = TypeHelper.unbox(serializeRectangle.deserialize(reader), RectangleF2.class).Clone();

        TextureBrush2 brush = new TextureBrush2(image, bounds.Clone(), imageAttributes);
        readBrush(brush, reader);
        return brush;
    }

    private void readAnnotation(Annotation2 annotation, DataReader reader) {
        annotation.setOpacity(reader.readFloat());
    }

    /**
     * Reads the rectangle, angle and two flags in the order writeGradientBase wrote them, then the
     * brush fields.
     */
    private void readGradientBase(GradientBase brush, DataReader reader) {
        Serializer serializeRectangle = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        brush.setRectangle(TypeHelper.unbox(serializeRectangle.deserialize(reader), RectangleF2.class));

        brush.setAngle(reader.readFloat());
        brush.setScalable(reader.readBoolean());
        brush.setGammaCorrection(reader.readBoolean());
        readBrush(brush, reader);
    }

    /**
     * Kind comes first, then the clip path, then opacity, matching writeBrush.
     */
    private void readBrush(Brush2 brush, DataReader reader) {
        brush.setKind(reader.readInt());

        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(ClipPath.class));
        ClipPath clipPath = (ClipPath) serializer.deserialize(reader);
        // A null clip path leaves the brush's existing transform untouched instead of clearing it.
        if (clipPath != null) {
            brush.setTransform(clipPath);
        }

        readAnnotation(brush, reader);
    }

    /**
     * A false flag yields null without reading anything further; otherwise factors then positions
     * are read with the same float[] serializer.
     */
    private ColorBlend2 readColorBlend(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        Serializer floatsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        float[] factors = TypeHelper.cast(floatsSerializer.deserialize(reader), float[].class);
        float[] positions = TypeHelper.cast(floatsSerializer.deserialize(reader), float[].class);

        ColorBlend2 value = new ColorBlend2();
        value.setFactors(factors);
        value.setPositions(positions);
        return value;
    }

    /**
     * Mirrors writeGradientStops: a false flag yields null, otherwise the colors array is read
     * before the positions array.
     */
    private GradientStops readGradientStops(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        Serializer colorsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class));
        Color2[] colors = TypeHelper.cast(colorsSerializer.deserialize(reader), Color2[].class);

        Serializer positionsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        float[] positions = TypeHelper.cast(positionsSerializer.deserialize(reader), float[].class);

        GradientStops stops = new GradientStops();
        stops.setColors(colors);
        stops.setPositions(positions);
        return stops;
    }
}
