/*
 * Serializes seven brush and shape types as a presence flag, the runtime type's description
 * string, then a body specific to that type; deserialize resolves the string back to a type and
 * dispatches to the matching reader. Each body hands nested values such as colors, points,
 * rectangles, paths, matrices, images and arrays to serializers obtained from SerializerFactory.
 * Bodies end with shared tail writers: writeBase calls writeNode, writeShape calls writeNode, and
 * writeNode calls writeBounds. Each read method must therefore consume the same fields in the same
 * order as its writer. A type outside the seven raises NotSupportedException3 in either direction.
 */
package com.belvovio.signature.internal.serialization3;

import com.belvovio.signature.internal.imaging.codec.drawing.Color2;
import com.belvovio.signature.internal.imaging.codec.drawing.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.drawing.engine.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GradientData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointValues;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.AngledShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ColorHolder;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ImageDrawing;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.LinearGradientBrush2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.LinearGradientBrushWithBlend;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.MultiStopGradient;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.PointGradientShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.PointPathShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ShadedShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.TransformableBase;

public class SignatureSerializer implements ObjectSerializer {
    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        // The presence flag comes first, so a null object costs a single boolean and deserialize
        // can return null before reading any type name.
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }

        RuntimeType type = ObjectUtil.getType(obj);
        // The type description precedes the body; deserialize passes it to
        // RuntimeType.findTypeOrNull to pick the reader.
        writer.writeString(type.describe());

        // Types are compared with ==, so each branch matches one specific RuntimeType instance
        // rather than a class hierarchy.
        if (type == TypeUtils.typeOf(ColorHolder.class)) {
            writeColorHolder((ColorHolder) obj, writer);
        } else if (type == TypeUtils.typeOf(LinearGradientBrush2.class)) {
            writeSignaturePair((LinearGradientBrush2) obj, writer);
        } else if (type == TypeUtils.typeOf(LinearGradientBrushWithBlend.class)) {
            writeSignatureTriple((LinearGradientBrushWithBlend) obj, writer);
        } else if (type == TypeUtils.typeOf(ShadedShape.class)) {
            writeEntry((ShadedShape) obj, writer);
        } else if (type == TypeUtils.typeOf(MultiStopGradient.class)) {
            writeGroup((MultiStopGradient) obj, writer);
        } else if (type == TypeUtils.typeOf(PointGradientShape.class)) {
            writeHandle((PointGradientShape) obj, writer);
        } else if (type == TypeUtils.typeOf(ImageDrawing.class)) {
            writeTransform((ImageDrawing) obj, writer);
        } else {
            // The message names both this serializer's type and the rejected object's type.
            throw new NotSupportedException3(StringUtils.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[]{ObjectUtil.getType(this).getFullName(), type.getFullName()}));
        }
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        // The branch order below mirrors serialize, and each reader is the counterpart of the
        // writer chosen for the same type.
        RuntimeType type = RuntimeType.findTypeOrNull(reader.readString());
        if (type == TypeUtils.typeOf(ColorHolder.class)) {
            return readSignature(reader);
        } else if (type == TypeUtils.typeOf(LinearGradientBrush2.class)) {
            return readSignaturePair(reader);
        } else if (type == TypeUtils.typeOf(LinearGradientBrushWithBlend.class)) {
            return readSignatureTriple(reader);
        } else if (type == TypeUtils.typeOf(ShadedShape.class)) {
            return readEntry(reader);
        } else if (type == TypeUtils.typeOf(MultiStopGradient.class)) {
            return readGroup(reader);
        } else if (type == TypeUtils.typeOf(PointGradientShape.class)) {
            return readHandle(reader);
        } else if (type == TypeUtils.typeOf(ImageDrawing.class)) {
            return readTransform(reader);
        } else {
            throw new NotSupportedException3(StringUtils.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[]{ObjectUtil.getType(this).getFullName(), type.getFullName()}));
        }
    }

    private void writeColorHolder(ColorHolder holder, BinaryWriter writer) {
        // The color goes through the Color2 serializer, and its float value follows via
        // writeBounds; readSignature reads them back in that order.
        SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class)).serialize(holder.getColor().copy(), writer);
        writeBounds(holder, writer);
    }

    private void writeSignaturePair(LinearGradientBrush2 brush, BinaryWriter writer) {
        ObjectSerializer colorSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        // Start and end points are written with the Color2 serializer, and readSignaturePair
        // unboxes them as Color2, so both sides must keep using the same serializer.
        colorSerializer.serialize(brush.getStartPoint().copy(), writer);
        colorSerializer.serialize(brush.getEndPoint().copy(), writer);
        // The wrap mode is stored as a raw int and restored with setWrapMode without any range
        // check here.
        writer.writeInt(brush.getWrapMode());
        writeBounds(brush, writer);
    }

    private void writeSignatureTriple(LinearGradientBrushWithBlend brush, BinaryWriter writer) {
        ObjectSerializer colorSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        colorSerializer.serialize(brush.getStartPoint().copy(), writer);
        colorSerializer.serialize(brush.getEndPoint().copy(), writer);
        // writeFloatPair writes its own presence flag, so a null blend is allowed and comes back
        // as null.
        writeFloatPair(brush.getBlend(), writer);
        // writeBase appends bounds, angle, two flags and the node fields, matching readBase.
        writeBase(brush, writer);
    }

    private void writeEntry(ShadedShape shape, BinaryWriter writer) {
        writeRange(shape.getBrush(), writer);
        writeBase(shape, writer);
    }

    private void writeGroup(MultiStopGradient brush, BinaryWriter writer) {
        ObjectSerializer colorSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        colorSerializer.serialize(brush.getOrigin().copy(), writer);
        // The stops array is written as a whole; on read a null array leaves the gradient's own
        // stops untouched.
        SerializerFactory.getSerializer(TypeUtils.typeOf(Color2[].class)).serialize(brush.getStops(), writer);
        writeFloatPair(brush.getMapping(), writer);
        // writeShape writes both the point array and the path; the reader uses the points when
        // they are non-null and falls back to the path otherwise.
        writeShape(brush, writer);
    }

    private void writeHandle(PointGradientShape brush, BinaryWriter writer) {
        writeRange(brush.getBrush(), writer);
        writeShape(brush, writer);
    }

    private void writeTransform(ImageDrawing shape, BinaryWriter writer) {
        // The image and its attributes are passed as they are, while the destination rectangle
        // goes through copy() first.
        SerializerFactory.getSerializer(TypeUtils.typeOf(Image2.class)).serialize(shape.getImage(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(DrawingSurface.class)).serialize(shape.getImageAttributes(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(RectangleF2.class)).serialize(shape.getDestRect().copy(), writer);
        writeNode(shape, writer);
    }

    /**
     * Field order is bounds, angle, visible flag, closed flag, then the node fields; readBase
     * reads the same sequence.
     */
    private void writeBase(AngledShape shape, BinaryWriter writer) {
        SerializerFactory.getSerializer(TypeUtils.typeOf(RectangleF2.class)).serialize(shape.getBounds().copy(), writer);
        writer.writeFloat(shape.getAngle());
        writer.writeBoolean(shape.isVisible());
        writer.writeBoolean(shape.isClosed());
        writeNode(shape, writer);
    }

    private void writeShape(PointPathShape shape, BinaryWriter writer) {
        SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2[].class)).serialize(shape.getPoints(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(GraphicsPath2.class)).serialize(shape.getPath(), writer);
        ObjectSerializer pointSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2.class));
        pointSerializer.serialize(shape.getCenter().copy(), writer);
        pointSerializer.serialize(shape.getStart().copy(), writer);
        writeNode(shape, writer);
    }

    /**
     * Shared tail for all node types: index, then matrix, then the float value from writeBounds.
     */
    private void writeNode(TransformableBase node, BinaryWriter writer) {
        writer.writeInt(node.getIndex());
        SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix2.class)).serialize(node.getMatrix(), writer);
        writeBounds(node, writer);
    }

    /**
     * Every body ends with this single float, written last through either writeNode or a direct
     * call.
     */
    private void writeBounds(FloatValueBase valueBase, BinaryWriter writer) {
        writer.writeFloat(valueBase.getValue());
    }

    private void writeFloatPair(PointValues pointValues, BinaryWriter writer) {
        // A boolean flag precedes the arrays so a null pair is encoded without touching the
        // float[] serializer.
        writer.writeBoolean(pointValues != null);
        if (pointValues == null) {
            return;
        }
        ObjectSerializer arraySerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        // X values are written before Y values, and readFloatPair assigns them in that order.
        arraySerializer.serialize(pointValues.getXValues(), writer);
        arraySerializer.serialize(pointValues.getYValues(), writer);
    }

    private void writeRange(GradientData data, BinaryWriter writer) {
        // The flag lets ShadedShape and PointGradientShape carry a null gradient; readRange
        // returns null when it is false.
        writer.writeBoolean(data != null);
        if (data == null) {
            return;
        }
        SerializerFactory.getSerializer(TypeUtils.typeOf(Color2[].class)).serialize(data.getStops(), writer);
        SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class)).serialize(data.getOffsets(), writer);
    }

    private ColorHolder readSignature(DataReader reader) {
        // The deserialized value is unboxed to Color2 and copied before it is stored.
        Color2 color = TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class)).deserialize(reader), Color2.class).copy();
        ColorHolder attr = new ColorHolder(color.copy());
        readBounds(attr, reader);
        return attr;
    }

    private LinearGradientBrush2 readSignaturePair(DataReader reader) {
        ObjectSerializer colorSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        Color2 point1 = TypeUtils.unbox(colorSerializer.deserialize(reader), Color2.class).copy();
        Color2 point2 = TypeUtils.unbox(colorSerializer.deserialize(reader), Color2.class).copy();
        // The int must be read between the second color and the bounds float to stay aligned with
        // writeSignaturePair.
        int wrapMode = reader.readInt();

        LinearGradientBrush2 brush = new LinearGradientBrush2();
        brush.setStartPoint(point1.copy());
        brush.setEndPoint(point2.copy());
        brush.setWrapMode(wrapMode);
        readBounds(brush, reader);
        return brush;
    }

    private LinearGradientBrushWithBlend readSignatureTriple(DataReader reader) {
        ObjectSerializer colorSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        Color2 point1 = TypeUtils.unbox(colorSerializer.deserialize(reader), Color2.class).copy();
        Color2 point2 = TypeUtils.unbox(colorSerializer.deserialize(reader), Color2.class).copy();
        // The result is null when the writer saw a null blend, and setBlend receives it unchanged.
        PointValues blend = readFloatPair(reader);

        LinearGradientBrushWithBlend brush = new LinearGradientBrushWithBlend();
        brush.setStartPoint(point1.copy());
        brush.setEndPoint(point2.copy());
        brush.setBlend(blend);
        // readBase consumes the tail written by writeBase, ending with the node fields and float
        // value.
        readBase(brush, reader);
        return brush;
    }

    private ShadedShape readEntry(DataReader reader) {
        // The gradient comes before any base fields because writeEntry writes it first.
        GradientData gradient = readRange(reader);

        ShadedShape shape = new ShadedShape();
        shape.setBrush(gradient);
        readBase(shape, reader);
        return shape;
    }

    private MultiStopGradient readGroup(DataReader reader) {
        // Fields read here follow writeGroup: origin, stops, mapping, then writeShape's points,
        // path, center and start. All of them are read before construction because the constructor
        // needs either the points or the path.
        Color2 origin = TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class)).deserialize(reader), Color2.class).copy();
        Color2[] stops = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(Color2[].class)).deserialize(reader), Color2[].class);
        PointValues mapping = readFloatPair(reader);
        PointF2[] points = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2[].class)).deserialize(reader), PointF2[].class);
        GraphicsPath2 path = (GraphicsPath2) SerializerFactory.getSerializer(TypeUtils.typeOf(GraphicsPath2.class)).deserialize(reader);
        ObjectSerializer pointSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2.class));
        PointF2 center = TypeUtils.unbox(pointSerializer.deserialize(reader), PointF2.class).copy();
        PointF2 start = TypeUtils.unbox(pointSerializer.deserialize(reader), PointF2.class).copy();

        // For example, if the point array was written as null, the path read just before is used
        // instead; when both were present, the points take precedence.
        MultiStopGradient shape = points != null ? new MultiStopGradient(points) : new MultiStopGradient(path);
        shape.setCenter(center.copy());
        shape.setStart(start.copy());
        shape.setOrigin(origin.copy());
        // A null stops array keeps whatever stops the constructor set up.
        if (stops != null) {
            shape.setStops(stops);
        }

        shape.setMapping(mapping);
        // readNode runs last because the node fields were written after the shape-specific ones.
        readNode(shape, reader);
        return shape;
    }

    private PointGradientShape readHandle(DataReader reader) {
        // Same layout as readGroup, with a gradient block in place of origin, stops and mapping.
        GradientData gradient = readRange(reader);
        PointF2[] points = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2[].class)).deserialize(reader), PointF2[].class);
        GraphicsPath2 path = (GraphicsPath2) SerializerFactory.getSerializer(TypeUtils.typeOf(GraphicsPath2.class)).deserialize(reader);
        ObjectSerializer pointSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2.class));
        PointF2 center = TypeUtils.unbox(pointSerializer.deserialize(reader), PointF2.class).copy();
        PointF2 start = TypeUtils.unbox(pointSerializer.deserialize(reader), PointF2.class).copy();

        // The choice between points and path follows the same rule as in readGroup.
        PointGradientShape shape = points != null ? new PointGradientShape(points) : new PointGradientShape(path);
        shape.setCenter(center.copy());
        shape.setStart(start.copy());
        shape.setBrush(gradient);
        readNode(shape, reader);
        return shape;
    }

    private ImageDrawing readTransform(DataReader reader) {
        Image2 image = (Image2) SerializerFactory.getSerializer(TypeUtils.typeOf(Image2.class)).deserialize(reader);
        DrawingSurface attributes = (DrawingSurface) SerializerFactory.getSerializer(TypeUtils.typeOf(DrawingSurface.class)).deserialize(reader);
        // The stream holds image, attributes, then rectangle, while the constructor takes image,
        // rectangle, then attributes.
        RectangleF2 rect = TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).copy();

        ImageDrawing transformedImage = new ImageDrawing(image, rect.copy(), attributes);
        readNode(transformedImage, reader);
        return transformedImage;
    }

    private void readBase(AngledShape shape, DataReader reader) {
        // The rectangle is stored without a copy() call, unlike the rectangles read in
        // readTransform.
        shape.setBounds(TypeUtils.unbox(SerializerFactory.getSerializer(TypeUtils.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class));
        shape.setAngle(reader.readFloat());
        shape.setVisible(reader.readBoolean());
        // The fourth value, written from isClosed, is passed to releaseResources.
        shape.releaseResources(reader.readBoolean());
        readNode(shape, reader);
    }

    private void readNode(TransformableBase node, DataReader reader) {
        // The index is read first to match writeNode, before the matrix and the float value.
        node.setIndex(reader.readInt());
        Matrix2 transform = (Matrix2) SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix2.class)).deserialize(reader);
        // A null matrix leaves the node's existing matrix in place rather than clearing it.
        if (transform != null) {
            node.setMatrix(transform);
        }
        readBounds(node, reader);
    }

    private void readBounds(FloatValueBase valueBase, DataReader reader) {
        // This is the final float of every body, so reading it here completes the object.
        valueBase.setValue(reader.readFloat());
    }

    private PointValues readFloatPair(DataReader reader) {
        // A false flag means writeFloatPair saw null and wrote no arrays.
        if (!reader.readBoolean()) {
            return null;
        }

        ObjectSerializer arraySerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        // The first array becomes the X values and the second the Y values, matching
        // writeFloatPair.
        float[] firstArray = TypeUtils.cast(arraySerializer.deserialize(reader), float[].class);
        float[] secondArray = TypeUtils.cast(arraySerializer.deserialize(reader), float[].class);

        PointValues data = new PointValues();
        data.setXValues(firstArray);
        data.setYValues(secondArray);
        return data;
    }

    private GradientData readRange(DataReader reader) {
        // A false flag means writeRange saw null and no arrays follow.
        if (!reader.readBoolean()) {
            return null;
        }

        Color2[] points = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(Color2[].class)).deserialize(reader), Color2[].class);
        // Offsets follow stops in the stream, as written by writeRange.
        float[] offsets = TypeUtils.cast(SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class)).deserialize(reader), float[].class);

        GradientData data = new GradientData();
        data.setStops(points);
        data.setOffsets(offsets);
        return data;
    }
}
