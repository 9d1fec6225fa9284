/*
 * Converts recorded drawing operations and image effects to and from a binary stream: pen strokes,
 * brush fills, image draws, text, matrix and clip effects. serialize writes a presence flag, the
 * runtime type's description and then a payload specific to that type. deserialize reads the flag
 * and name back, constructs an empty instance of that exact type, and fills it by reading the same
 * fields in the same order. Nested values such as rectangles, points, pens, fonts and images go
 * through serializers from SerializerFactory, while brushes go through TypeDispatcherHolder. Every
 * payload ends with the four ints from serializeFlags, and the context scope is handed on only
 * when brushes and polygon images are read.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageAttributes;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.dispatch.TypeDispatcherHolder;
import com.belvovio.signature.internal.drawing5.ClipEffect;
import com.belvovio.signature.internal.drawing5.ColorEffect;
import com.belvovio.signature.internal.drawing5.BrushEffect;
import com.belvovio.signature.internal.drawing5.DrawArc;
import com.belvovio.signature.internal.drawing5.DrawArcOperation;
import com.belvovio.signature.internal.drawing5.DrawCurve;
import com.belvovio.signature.internal.drawing5.DrawEllipse;
import com.belvovio.signature.internal.drawing5.DrawImageOperation;
import com.belvovio.signature.internal.drawing5.DrawImagePolygonOperation;
import com.belvovio.signature.internal.drawing5.DrawImageRectOperation;
import com.belvovio.signature.internal.core.graphics.imaging.internal.drawing5.DrawImageSimpleOperation;
import com.belvovio.signature.internal.drawing5.DrawLineOperation;
import com.belvovio.signature.internal.drawing5.DrawPath;
import com.belvovio.signature.internal.drawing5.DrawPathOperation;
import com.belvovio.signature.internal.drawing5.DrawPolygon;
import com.belvovio.signature.internal.drawing5.DrawPolygonOperation;
import com.belvovio.signature.internal.drawing5.DrawRectangle;
import com.belvovio.signature.internal.drawing5.DrawRectangleOperation;
import com.belvovio.signature.internal.drawing5.DrawStringOperation;
import com.belvovio.signature.internal.drawing5.DrawText;
import com.belvovio.signature.internal.drawing5.ImageEffect;
import com.belvovio.signature.internal.drawing5.MatrixEffect;
import com.belvovio.signature.internal.drawing5.MatrixMode;
import com.belvovio.signature.internal.drawing5.PenBezierEffect;
import com.belvovio.signature.internal.drawing5.PenCurveEffect;
import com.belvovio.signature.internal.drawing5.PenEffect;
import com.belvovio.signature.internal.core.graphics.imaging.internal.drawing5.PenPathEffect;
import com.belvovio.signature.internal.drawing5.PenRectangleEffect;
import com.belvovio.signature.internal.drawing5.PenRectangleOffsetEffect;
import com.belvovio.signature.internal.drawing5.RegionFillEffect;
import com.belvovio.signature.internal.core.graphics.imaging.internal.drawing5.SolidColorEffect;
import com.belvovio.signature.internal.core.graphics.imaging.internal.formatters.BinarySerializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.paths.DefaultGraphicsPath;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

/**
 * Apart from context the class holds no state. The private helpers come in serialize/deserialize
 * pairs that write no field tags between values, so each pair must list its fields in identical
 * order. Adding a field to one side without the other shifts every later read in the record,
 * including the trailing offset and size ints.
 */
public class GraphicsObjectSerializer implements Serializer {
    // ===========================================================
    // Private fields
    // ===========================================================

    private MemoryScope context;

    // ===========================================================
    // Public properties
    // ===========================================================

    public final MemoryScope getContext() {
        return context;
    }

    /**
     * Set this before deserialize when brush or polygon-image payloads should load within a memory
     * scope. serialize never reads it, and if it was never set, deserialization passes it on as
     * null.
     */
    public final void setContext(MemoryScope value) {
        context = value;
    }

    // ===========================================================
    // Public methods
    // ===========================================================
    @Override
    public final void serialize(Object value, BinaryWriter writer) {
        // A false flag alone encodes null, so deserialize returns null after reading just this
        // boolean. Every non-null value is followed by its type description and payload.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        // TypeUtils.getType gives the runtime type, so the checks below match exact classes only.
        // A subclass that is not listed falls through to the exception, even when its parent class
        // is handled.
        AbstractType type = TypeUtils.getType(value);
        // The type name lets deserialize pick the class to create.
        writer.writeString(type.getDescription());

        // Types are compared by identity against TypeHelper.typeOf results, and each branch picks
        // a writer whose field order must mirror the reader that deserialize picks for the same
        // type. Example: a SolidColorEffect goes out as true, its type description, the Color,
        // then offsetX, offsetY, width and height.
        if (type == TypeHelper.typeOf(SolidColorEffect.class)) {
            serializeColor((ColorEffect) value, writer);
        } else if (type == TypeHelper.typeOf(PenRectangleOffsetEffect.class)) {
            serializeRectangleAttrs((PenRectangleOffsetEffect) value, writer);
        } else if (type == TypeHelper.typeOf(PenBezierEffect.class)) {
            serializePointQuad((PenBezierEffect) value, writer);
        } else if (type == TypeHelper.typeOf(PenCurveEffect.class) || type == TypeHelper.typeOf(PenPathEffect.class)) {
            serializePointArray((PenCurveEffect) value, writer);
        } else if (type == TypeHelper.typeOf(PenRectangleEffect.class)) {
            serializeRectangle((PenRectangleEffect) value, writer);
        } else if (type == TypeHelper.typeOf(DrawImageOperation.class) || type == TypeHelper.typeOf(DrawImageSimpleOperation.class) || type == TypeHelper.typeOf(DrawImageRectOperation.class)) {
            serializeImageAttributes((DrawImageOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawImagePolygonOperation.class)) {
            serializeImageAttributesImage((DrawImagePolygonOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawLineOperation.class)) {
            serializePointPair((DrawLineOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawPathOperation.class)) {
            serializePathFigure((DrawPathOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawArcOperation.class)) {
            serializeRectangleFloats((DrawArcOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawPolygonOperation.class)) {
            serializePointArrayFigure((DrawPolygonOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawRectangleOperation.class)) {
            serializeRectangleFigure((DrawRectangleOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawStringOperation.class) || type == TypeHelper.typeOf(DrawText.class)) {
            serializeFontText((DrawStringOperation) value, writer);
        } else if (type == TypeHelper.typeOf(DrawCurve.class)) {
            serializePointArrayFloat((DrawCurve) value, writer);
        } else if (type == TypeHelper.typeOf(DrawRectangle.class)) {
            serializeRectangleDetail((DrawRectangle) value, writer);
        } else if (type == TypeHelper.typeOf(DrawPath.class)) {
            serializeGraphicsPathBrush((DrawPath) value, writer);
        } else if (type == TypeHelper.typeOf(DrawArc.class)) {
            serializeRectangleFloatsBrush((DrawArc) value, writer);
        } else if (type == TypeHelper.typeOf(DrawPolygon.class)) {
            serializePointArrayBrush((DrawPolygon) value, writer);
        } else if (type == TypeHelper.typeOf(DrawEllipse.class)) {
            serializeRectangleBrush((DrawEllipse) value, writer);
        } else if (type == TypeHelper.typeOf(RegionFillEffect.class)) {
            serializeRegionBrush((RegionFillEffect) value, writer);
        } else if (type == TypeHelper.typeOf(MatrixEffect.class)) {
            serializeMatrix((MatrixEffect) value, writer);
        } else if (type == TypeHelper.typeOf(ClipEffect.class)) {
            serializeRegionPair((ClipEffect) value, writer);
        } else {
            // Reached for any type outside the list, including subclasses of listed types. By this
            // point the presence flag and type description are already in the stream, so the
            // writer is left holding a partial record.
            throw new NotSupportedException(StringFormatter.format("The {0} does not supported serialize operation for objects with type {1}.",
                    new Object[]{TypeUtils.getType(this).getName(), type.getName()}));
        }

    }

    @Override
    public final Object deserialize(BinaryReader reader) {
        // Mirrors serialize: a false flag means the writer saw null, and nothing else follows for
        // this value.
        boolean hasValue = reader.readBoolean();
        if (!hasValue) {
            return null;
        }

        // The description string written by serialize is resolved back to a type. Each branch
        // below creates an empty instance with the no-argument constructor and lets the matching
        // helper set its fields in write order.
        AbstractType typeInfo = AbstractType.getTypeByNameDefault(reader.readString());
        if (typeInfo == TypeHelper.typeOf(SolidColorEffect.class)) {
            SolidColorEffect result = new SolidColorEffect();
            deserializeColor(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(PenRectangleOffsetEffect.class)) {
            PenRectangleOffsetEffect result = new PenRectangleOffsetEffect();
            deserializeRectangleAttrs(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(PenBezierEffect.class)) {
            PenBezierEffect result = new PenBezierEffect();
            deserializePointQuad(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(PenPathEffect.class)) {
            PenPathEffect result = new PenPathEffect();
            deserializePointArray(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(PenCurveEffect.class)) {
            PenCurveEffect result = new PenCurveEffect();
            deserializePointArray(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(PenRectangleEffect.class)) {
            PenRectangleEffect result = new PenRectangleEffect();
            deserializeRectangle(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawImageOperation.class)) {
            DrawImageOperation result = new DrawImageOperation();
            deserializeImageAttributes(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawImagePolygonOperation.class)) {
            DrawImagePolygonOperation result = new DrawImagePolygonOperation();
            deserializeImageAttributesImage(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawImageSimpleOperation.class)) {
            DrawImageSimpleOperation result = new DrawImageSimpleOperation();
            deserializeImageAttributes(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawImageRectOperation.class)) {
            DrawImageRectOperation result = new DrawImageRectOperation();
            deserializeImageAttributes(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawLineOperation.class)) {
            DrawLineOperation result = new DrawLineOperation();
            deserializePointPair(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawPathOperation.class)) {
            DrawPathOperation result = new DrawPathOperation();
            deserializePathFigure(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawArcOperation.class)) {
            DrawArcOperation result = new DrawArcOperation();
            deserializeRectangleFloats(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawPolygonOperation.class)) {
            DrawPolygonOperation result = new DrawPolygonOperation();
            deserializePointArrayFigure(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawRectangleOperation.class)) {
            DrawRectangleOperation result = new DrawRectangleOperation();
            deserializeRectangleFigure(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawStringOperation.class)) {
            DrawStringOperation result = new DrawStringOperation();
            deserializeFontText(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawText.class)) {
            DrawText result = new DrawText();
            deserializeFontText(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawCurve.class)) {
            DrawCurve result = new DrawCurve();
            deserializePointArrayFloat(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawRectangle.class)) {
            DrawRectangle result = new DrawRectangle();
            deserializeRectangleDetail(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawPath.class)) {
            DrawPath result = new DrawPath();
            deserializeGraphicsPathBrush(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawArc.class)) {
            DrawArc result = new DrawArc();
            deserializeRectangleFloatsBrush(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawPolygon.class)) {
            DrawPolygon result = new DrawPolygon();
            deserializePointArrayBrush(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(DrawEllipse.class)) {
            DrawEllipse result = new DrawEllipse();
            deserializeRectangleBrush(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(RegionFillEffect.class)) {
            RegionFillEffect result = new RegionFillEffect();
            deserializeRegionBrush(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(MatrixEffect.class)) {
            MatrixEffect result = new MatrixEffect();
            deserializeMatrix(result, reader);
            return result;
        } else if (typeInfo == TypeHelper.typeOf(ClipEffect.class)) {
            ClipEffect result = new ClipEffect();
            deserializeRegionPair(result, reader);
            return result;
        }

        // Reached only when no branch matched, for example when the stream names a type that
        // serialize would also have rejected.
        throw new NotSupportedException(StringFormatter.format("The {0} does not supported deserialize operation for objects with type {1}.",
                new Object[]{TypeUtils.getType(this).getName(), typeInfo.getName()}));
    }

    // ===========================================================
    // Private methods
    // ===========================================================
    private static void serializeRectangleAttrs(PenRectangleOffsetEffect value, BinaryWriter writer) {
        // Layout: rectangle, offsetX2 and offsetY2 as floats, then the pen and the four common
        // ints. deserializeRectangleAttrs reads in exactly this order.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializer.serialize(value.getRectangle(), writer);

        writer.writeFloat(value.getOffsetX2());
        writer.writeFloat(value.getOffsetY2());

        serializePen(value, writer);
    }

    /**
     * Writes the start point, end point, then both control points. deserializePointQuad relies on
     * this order, so swapping two writes would swap curve points on read without raising any
     * error.
     */
    private static void serializePointQuad(PenBezierEffect value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF.class));
        serializer.serialize(value.getStartPoint(), writer);
        serializer.serialize(value.getEndPoint(), writer);
        serializer.serialize(value.getControlPoint1(), writer);
        serializer.serialize(value.getControlPoint2(), writer);

        serializePen(value, writer);
    }

    /**
     * Writes the point array first, then tension as a float, then the pen and the four ints.
     * PenPathEffect values also arrive here, through the cast in serialize.
     */
    private static void serializePointArray(PenCurveEffect value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        serializer.serialize(value.getPoints(), writer);

        writer.writeFloat(value.getTension());

        serializePen(value, writer);
    }

    /**
     * Writes the rectangle, then the pen and the four ints. The layout matches
     * serializeRectangleFigure, but it reads from getRectangle rather than getRect.
     */
    private static void serializeRectangle(PenRectangleEffect value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializer.serialize(value.getRectangle(), writer);

        serializePen(value, writer);
    }

    private static void serializeRectangleFigure(DrawRectangleOperation value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializer.serialize(value.getRect(), writer);

        serializePen(value, writer);
    }

    /**
     * Layout: image attributes, units as an int, destination rectangle, source rectangle, image,
     * then the four ints. The one RectangleF serializer is reused for both rectangles, destination
     * first.
     */
    private static void serializeImageAttributes(DrawImageOperation value, BinaryWriter writer) {
        Serializer serializerAttr = SerializerFactory.getSerializer(TypeHelper.typeOf(ImageAttributes.class));
        serializerAttr.serialize(value.getAttributes(), writer);

        writer.writeInt(value.getUnits());
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializerRect.serialize(value.getDestRect(), writer);
        serializerRect.serialize(value.getSrcRect(), writer);

        Serializer serializerImg = SerializerFactory.getSerializer(TypeHelper.typeOf(Image.class));
        serializerImg.serialize(value.getImage(), writer);

        serializeFlags(value, writer);
    }

    /**
     * Unlike serializeImageAttributes, this writes a PointF polygon where the source rectangle
     * would be. The two layouts can therefore not be read with each other's helper.
     */
    private static void serializeImageAttributesImage(DrawImagePolygonOperation value, BinaryWriter writer) {
        Serializer serializerAttr = SerializerFactory.getSerializer(TypeHelper.typeOf(ImageAttributes.class));
        serializerAttr.serialize(value.getAttributes(), writer);

        writer.writeInt(value.getUnits());
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializerRect.serialize(value.getDestRect(), writer);

        Serializer serializerPolygon = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        serializerPolygon.serialize(value.getPolygon(), writer);

        Serializer serializerImg = SerializerFactory.getSerializer(TypeHelper.typeOf(Image.class));
        serializerImg.serialize(value.getImage(), writer);

        serializeFlags(value, writer);
    }

    /**
     * Bounds, font, string format and text each go through their own factory serializer, text
     * included, so the String serializer decides how empty or null text is stored. The brush and
     * the four ints follow.
     */
    private static void serializeFontText(DrawStringOperation value, BinaryWriter writer) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializerRect.serialize(value.getBounds(), writer);

        Serializer serializerFont = SerializerFactory.getSerializer(TypeHelper.typeOf(Font.class));
        serializerFont.serialize(value.getFont(), writer);

        Serializer serializerFormat = SerializerFactory.getSerializer(TypeHelper.typeOf(StringFormat.class));
        serializerFormat.serialize(value.getFormat(), writer);

        Serializer serializerText = SerializerFactory.getSerializer(TypeHelper.typeOf(String.class));
        serializerText.serialize(value.getText(), writer);

        serializeBrush(value, writer);
    }

    /**
     * Writes the start point before the end point, then the pen.
     */
    private static void serializePointPair(DrawLineOperation value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF.class));
        serializer.serialize(value.getStart(), writer);
        serializer.serialize(value.getEnd(), writer);

        serializePen(value, writer);
    }

    /**
     * The path goes through the GraphicsPath factory serializer, followed by the pen and the four
     * ints.
     */
    private static void serializePathFigure(DrawPathOperation value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class));
        serializer.serialize(value.getPath(), writer);

        serializePen(value, writer);
    }

    /**
     * Writes the rectangle, then the start and sweep angles as floats in that order, then the pen.
     * The brush-based DrawArc writes the same fields with a brush in place of the pen.
     */
    private static void serializeRectangleFloats(DrawArcOperation value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializer.serialize(value.getRect(), writer);

        writer.writeFloat(value.getStartAngle());
        writer.writeFloat(value.getSweepAngle());

        serializePen(value, writer);
    }

    /**
     * Writes the point array, then the pen. This pen-based polygon stores no fill mode, unlike
     * DrawPolygon.
     */
    private static void serializePointArrayFigure(DrawPolygonOperation value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        serializer.serialize(value.getPoints(), writer);

        serializePen(value, writer);
    }

    /**
     * This is the brush-filled counterpart of serializeRectangleFigure: rectangle, then brush and
     * the four ints.
     */
    private static void serializeRectangleDetail(DrawRectangle value, BinaryWriter writer) {
        Serializer serializerPoint = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializerPoint.serialize(value.getRectangle(), writer);

        serializeBrush(value, writer);
    }

    /**
     * The ellipse is stored only as its bounding rectangle plus the brush.
     */
    private static void serializeRectangleBrush(DrawEllipse value, BinaryWriter writer) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializerRect.serialize(value.getRectangle(), writer);

        serializeBrush(value, writer);
    }

    /**
     * Same shape as serializePathFigure, but the path is followed by a brush instead of a pen.
     */
    private static void serializeGraphicsPathBrush(DrawPath value, BinaryWriter writer) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class));
        serializerRect.serialize(value.getPath(), writer);

        serializeBrush(value, writer);
    }

    /**
     * The count is written as its own int ahead of the point array, apart from whatever length the
     * array serializer records. deserializePointArrayFloat restores both values independently.
     */
    private static void serializePointArrayFloat(DrawCurve value, BinaryWriter writer) {
        writer.writeInt(value.getCount());

        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        serializerRect.serialize(value.getPoints(), writer);

        writer.writeFloat(value.getTension());
        serializeBrush(value, writer);
    }

    /**
     * Writes the rectangle, then the start and sweep angles, then the brush and the four ints,
     * matching deserializeRectangleFloatsBrush.
     */
    private static void serializeRectangleFloatsBrush(DrawArc value, BinaryWriter writer) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        serializerRect.serialize(value.getRectangle(), writer);

        writer.writeFloat(value.getStartAngle());
        writer.writeFloat(value.getSweepAngle());

        serializeBrush(value, writer);
    }

    /**
     * The fill mode int comes first, before the points. The reader must consume it before handing
     * the stream to the array serializer.
     */
    private static void serializePointArrayBrush(DrawPolygon value, BinaryWriter writer) {
        writer.writeInt(value.getFillMode());
        Serializer serializerPolygon = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        serializerPolygon.serialize(value.getPoints(), writer);

        serializeBrush(value, writer);
    }

    /**
     * Writes the region through its factory serializer, then the brush and the four ints.
     */
    private static void serializeRegionBrush(RegionFillEffect value, BinaryWriter writer) {
        Serializer serializerRegion = SerializerFactory.getSerializer(TypeHelper.typeOf(Region.class));
        serializerRegion.serialize(value.getRegion(), writer);

        serializeBrush(value, writer);
    }

    /**
     * The mode is stored as its enum ordinal. Example: a mode with ordinal 1 is written as 1 and
     * read back as MatrixMode.values()[1], so reordering the MatrixMode constants changes the
     * meaning of data already stored.
     */
    private static void serializeMatrix(MatrixEffect value, BinaryWriter writer) {
        Serializer serializerMatrix = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class));
        serializerMatrix.serialize(value.getMatrix(), writer);

        writer.writeInt(value.getOpacity());
        writer.writeInt(value.getMode().ordinal());

        serializeFlags(value, writer);
    }

    private static void serializeRegionPair(ClipEffect value, BinaryWriter writer) {
        BinarySerializer serializer = new BinarySerializer();
        // Nulls are replaced by a new DefaultGraphicsPath or Region. Both objects are therefore
        // always present, and deserializeRegionPair can read two of them without presence flags; a
        // null on write comes back as a default-constructed object rather than null.
        GraphicsPath2 path = (value.getPath() == null) ? new DefaultGraphicsPath() : value.getPath();
        Region region = (value.getRegion() == null) ? new Region() : value.getRegion();
        // Path and region bypass the factory serializers and go to BinarySerializer on the
        // writer's underlying stream, path first, then region.
        serializer.serialize(writer.getStream(), path);
        serializer.serialize(writer.getStream(), region);

        serializeFlags(value, writer);
    }

    /**
     * Writes the Color through its factory serializer, then the four ints. No pen or brush is
     * involved.
     */
    private static void serializeColor(ColorEffect value, BinaryWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class));
        serializer.serialize(value.getColor(), writer);

        serializeFlags(value, writer);
    }

    /**
     * Shared tail for pen-based types: the Pen from its factory serializer, then the four common
     * ints.
     */
    private static void serializePen(PenEffect value, BinaryWriter writer) {
        Serializer serializerPen = SerializerFactory.getSerializer(TypeHelper.typeOf(Pen.class));
        serializerPen.serialize(value.getPen(), writer);

        serializeFlags(value, writer);
    }

    /**
     * Brushes are written through TypeDispatcherHolder with Brush as the declared type, not
     * through a single factory serializer. deserializeBrush reads them back with the same declared
     * type and the context scope.
     */
    private static void serializeBrush(BrushEffect value, BinaryWriter writer) {
        TypeDispatcherHolder.write(value.getBrush(), TypeHelper.typeOf(Brush.class), writer);

        serializeFlags(value, writer);
    }

    /**
     * Written last in every layout, as offsetX, offsetY, width and height. If any payload writes
     * or reads one field more or fewer than its counterpart, these four are the values that get
     * misread.
     */
    private static void serializeFlags(ImageEffect value, BinaryWriter writer) {
        writer.writeInt(value.getOffsetX());
        writer.writeInt(value.getOffsetY());
        writer.writeInt(value.getWidth());
        writer.writeInt(value.getHeight());
    }

    /**
     * Reads the RectangleF, converts it with TypeHelper.cast, then reads the two offset floats,
     * then the pen and the four ints.
     */
    private static void deserializeRectangleAttrs(PenRectangleOffsetEffect value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setRectangle(TypeHelper.cast(serializer.deserialize(reader), RectangleF.class));

        value.setOffsetX2(reader.readFloat());
        value.setOffsetY2(reader.readFloat());

        deserializePen(value, reader);
    }

    /**
     * Points are read as start, end, first control point and second control point, matching
     * serializePointQuad.
     */
    private static void deserializePointQuad(PenBezierEffect value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF.class));
        value.setStartPoint(TypeHelper.cast(serializer.deserialize(reader), PointF.class));
        value.setEndPoint(TypeHelper.cast(serializer.deserialize(reader), PointF.class));
        value.setControlPoint1(TypeHelper.cast(serializer.deserialize(reader), PointF.class));
        value.setControlPoint2(TypeHelper.cast(serializer.deserialize(reader), PointF.class));

        deserializePen(value, reader);
    }

    /**
     * Shared by PenCurveEffect and PenPathEffect. castArray turns the deserialized object into a
     * PointF array before the tension float is read.
     */
    private static void deserializePointArray(PenCurveEffect value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        value.setPoints(TypeHelper.castArray(serializer.deserialize(reader), PointF[].class));

        value.setTension(reader.readFloat());

        deserializePen(value, reader);
    }

    /**
     * Reads the rectangle, then the pen and the four ints, matching serializeRectangle.
     */
    private static void deserializeRectangle(PenRectangleEffect value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setRectangle(TypeHelper.cast(serializer.deserialize(reader), RectangleF.class));

        deserializePen(value, reader);
    }

    /**
     * Same sequence as deserializeRectangle, stored through setRect for the drawing operation
     * type.
     */
    private static void deserializeRectangleFigure(DrawRectangleOperation value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setRect(TypeHelper.cast(serializer.deserialize(reader), RectangleF.class));

        deserializePen(value, reader);
    }

    /**
     * Reads fields in serializeImageAttributes order. The Image comes from the plain factory
     * serializer here, without the LoadOptions and context used for polygon image operations.
     */
    private static void deserializeImageAttributes(DrawImageOperation value, BinaryReader reader) {
        Serializer serializerAttr = SerializerFactory.getSerializer(TypeHelper.typeOf(ImageAttributes.class));
        value.setAttributes((ImageAttributes) serializerAttr.deserialize(reader));

        value.setUnits(reader.readInt());
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setDestRect(TypeHelper.cast(serializerRect.deserialize(reader), RectangleF.class));
        value.setSrcRect(TypeHelper.cast(serializerRect.deserialize(reader), RectangleF.class));

        Serializer serializerImg = SerializerFactory.getSerializer(TypeHelper.typeOf(Image.class));
        value.setImage((Image) serializerImg.deserialize(reader));

        deserializeFlags(value, reader);
    }

    /**
     * This is an instance method because the image load may need context. It reads attributes,
     * units, destination rectangle and polygon before the image.
     */
    private void deserializeImageAttributesImage(DrawImagePolygonOperation value, BinaryReader reader) {
        Serializer serializerAttr = SerializerFactory.getSerializer(TypeHelper.typeOf(ImageAttributes.class));
        value.setAttributes((ImageAttributes) serializerAttr.deserialize(reader));

        value.setUnits(reader.readInt());
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setDestRect(TypeHelper.cast(serializerRect.deserialize(reader), RectangleF.class));

        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        value.setPolygon(TypeHelper.castArray(serializer.deserialize(reader), PointF[].class));

        Serializer serializerImg = SerializerFactory.getSerializer(TypeHelper.typeOf(Image.class));
        // When the factory returns an ImageSerializer, a LoadOptions carrying context lets the
        // image load within that memory scope. Any other Image serializer reads the image without
        // options.
        if (serializerImg instanceof ImageSerializer) {
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.setMemoryScope(context);
            value.setImage((Image) ((ImageSerializer) serializerImg).deserializeWithOptions(reader, loadOptions));
        } else {
            value.setImage((Image) SerializerFactory.getSerializer(TypeHelper.typeOf(Image.class)).deserialize(reader));
        }

        deserializeFlags(value, reader);
    }

    /**
     * This is an instance method only because deserializeBrush needs context. It reads bounds,
     * font, format and text in write order.
     */
    private void deserializeFontText(DrawStringOperation value, BinaryReader reader) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setBounds(TypeHelper.cast(serializerRect.deserialize(reader), RectangleF.class));

        Serializer serializerFont = SerializerFactory.getSerializer(TypeHelper.typeOf(Font.class));
        value.setFont((Font) serializerFont.deserialize(reader));

        Serializer serializerFormat = SerializerFactory.getSerializer(TypeHelper.typeOf(StringFormat.class));
        value.setFormat((StringFormat) serializerFormat.deserialize(reader));

        Serializer serializerText = SerializerFactory.getSerializer(TypeHelper.typeOf(String.class));
        value.setText((String) serializerText.deserialize(reader));

        deserializeBrush(value, reader);
    }

    /**
     * Reads the start point before the end point, then the pen and the four ints.
     */
    private static void deserializePointPair(DrawLineOperation value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF.class));
        value.setStart(TypeHelper.cast(serializer.deserialize(reader), PointF.class));
        value.setEnd(TypeHelper.cast(serializer.deserialize(reader), PointF.class));

        deserializePen(value, reader);
    }

    /**
     * Reads the path through the GraphicsPath factory serializer and casts it directly, then the
     * pen.
     */
    private static void deserializePathFigure(DrawPathOperation value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class));
        value.setPath((GraphicsPath) serializer.deserialize(reader));

        deserializePen(value, reader);
    }

    /**
     * Reads the start angle before the sweep angle, as serializeRectangleFloats wrote them.
     */
    private static void deserializeRectangleFloats(DrawArcOperation value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setRect(TypeHelper.cast(serializer.deserialize(reader), RectangleF.class));

        value.setStartAngle(reader.readFloat());
        value.setSweepAngle(reader.readFloat());

        deserializePen(value, reader);
    }

    /**
     * Reads the point array, then the pen and the four ints. No fill mode is expected here.
     */
    private static void deserializePointArrayFigure(DrawPolygonOperation value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        value.setPoints(TypeHelper.castArray(serializer.deserialize(reader), PointF[].class));

        deserializePen(value, reader);
    }

    /**
     * This is an instance method because brush reading passes context along.
     */
    private void deserializeRectangleDetail(DrawRectangle value, BinaryReader reader) {
        Serializer serializerPoint = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setRectangle(TypeHelper.cast(serializerPoint.deserialize(reader), RectangleF.class));

        deserializeBrush(value, reader);
    }

    /**
     * Reads the bounding rectangle, then the brush and the four ints, matching
     * serializeRectangleBrush.
     */
    private void deserializeRectangleBrush(DrawEllipse value, BinaryReader reader) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setRectangle(TypeHelper.cast(serializerRect.deserialize(reader), RectangleF.class));

        deserializeBrush(value, reader);
    }

    /**
     * Reads the path, then the brush. It is an instance method for the same context reason as the
     * other brush readers.
     */
    private void deserializeGraphicsPathBrush(DrawPath value, BinaryReader reader) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class));
        value.setPath((GraphicsPath) serializerRect.deserialize(reader));

        deserializeBrush(value, reader);
    }

    /**
     * The count is restored before the points, matching the write order. The stored count and the
     * array length stay separate values, with no check that they agree.
     */
    private void deserializePointArrayFloat(DrawCurve value, BinaryReader reader) {
        value.setCount(reader.readInt());

        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        value.setPoints(TypeHelper.castArray(serializer.deserialize(reader), PointF[].class));

        value.setTension(reader.readFloat());

        deserializeBrush(value, reader);
    }

    /**
     * Reads the rectangle, the start angle, the sweep angle, then the brush and the four ints.
     */
    private void deserializeRectangleFloatsBrush(DrawArc value, BinaryReader reader) {
        Serializer serializerRect = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class));
        value.setRectangle(TypeHelper.cast(serializerRect.deserialize(reader), RectangleF.class));

        value.setStartAngle(reader.readFloat());
        value.setSweepAngle(reader.readFloat());

        deserializeBrush(value, reader);
    }

    /**
     * The fill mode int must be read before the points, since serializePointArrayBrush wrote it
     * first.
     */
    private void deserializePointArrayBrush(DrawPolygon value, BinaryReader reader) {
        value.setFillMode(reader.readInt());
        Serializer serializerPolygon = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF[].class));
        value.setPoints(TypeHelper.castArray(serializerPolygon.deserialize(reader), PointF[].class));

        deserializeBrush(value, reader);
    }

    /**
     * Reads the region through its factory serializer, then the brush and the four ints.
     */
    private void deserializeRegionBrush(RegionFillEffect value, BinaryReader reader) {
        Serializer serializerRegion = SerializerFactory.getSerializer(TypeHelper.typeOf(Region.class));
        value.setRegion((Region) serializerRegion.deserialize(reader));

        deserializeBrush(value, reader);
    }

    /**
     * Reads the matrix, then opacity, then the mode ordinal, then the four ints.
     */
    private static void deserializeMatrix(MatrixEffect value, BinaryReader reader) {
        Serializer serializerMatrix = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix.class));
        value.setMatrix((Matrix) serializerMatrix.deserialize(reader));

        value.setOpacity(reader.readInt());
        // A stored ordinal outside 0 to MatrixMode.values().length - 1 throws
        // ArrayIndexOutOfBoundsException here.
        value.setMode(MatrixMode.values()[reader.readInt()]);

        deserializeFlags(value, reader);
    }

    /**
     * Reads exactly two BinarySerializer objects from the underlying stream, path first and region
     * second, because serializeRegionPair always writes both. The casts throw ClassCastException
     * if the stream holds other types.
     */
    private static void deserializeRegionPair(ClipEffect value, BinaryReader reader) {
        BinarySerializer serializer = new BinarySerializer();
        value.setPath((GraphicsPath2) serializer.deserialize(reader.getStream()));
        value.setRegion((Region) serializer.deserialize(reader.getStream()));

        deserializeFlags(value, reader);
    }

    /**
     * Reads the Color, converts it with TypeHelper.cast, then reads the four ints.
     */
    private static void deserializeColor(ColorEffect value, BinaryReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class));
        value.setColor(TypeHelper.cast(serializer.deserialize(reader), Color.class));

        deserializeFlags(value, reader);
    }

    /**
     * Shared tail for pen-based types: the Pen, then the four common ints.
     */
    private static void deserializePen(PenEffect value, BinaryReader reader) {
        Serializer serializerPen = SerializerFactory.getSerializer(TypeHelper.typeOf(Pen.class));
        value.setPen((Pen) serializerPen.deserialize(reader));

        deserializeFlags(value, reader);
    }

    /**
     * Passes context to TypeDispatcherHolder.read so the brush is read within the caller's memory
     * scope. The read side needs instance state here, while the write side does not.
     */
    private void deserializeBrush(BrushEffect value, BinaryReader reader) {
        value.setBrush((Brush) TypeDispatcherHolder.read(TypeHelper.typeOf(Brush.class), reader, context));

        deserializeFlags(value, reader);
    }

    /**
     * Reads the four ints in the order serializeFlags wrote them: offsetX, offsetY, width, height.
     */
    private static void deserializeFlags(ImageEffect value, BinaryReader reader) {
        value.setOffsetX(reader.readInt());
        value.setOffsetY(reader.readInt());
        value.setWidth(reader.readInt());
        value.setHeight(reader.readInt());
    }
}
