/*
 * Converts a fixed set of effect and image-block objects to and from a sequential
 * DataWriter/DataReader stream, as an implementation of Serializer. serialize writes a boolean
 * presence flag and the runtime type's qualified name, then sends the object to a private write
 * method chosen by its exact type. deserialize reads the flag and the name, builds the matching
 * type with its no-argument constructor, and fills it through the read method that mirrors that
 * writer. The write and read methods are layered: each type-specific method handles its own
 * fields, then hands off to writeBaseInfo, writeExtendedBlock or writeCommonBlock, and every path
 * ends in the common rendering settings. Nested values such as rectangles, points, paths and
 * regions go through serializers looked up in SerializerFactory by type, so a stream reads back
 * correctly only when each read step consumes exactly what its write step produced, in the same
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageNameBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageSizeBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageCommonBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.PathOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.TransformedEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.BlurEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageRegion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ClipEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.CropEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.DrawImageOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ImageTileGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

/**
 * Has no fields, so an instance carries nothing from one call to the next; all of the type
 * selection lives in serialize and deserialize.
 */
public class ObjectSerializer implements Serializer {
    // Writes a presence flag and the type name, then the fields of the exact runtime type.
    @Override
    public final void serialize(Object value, DataWriter writer) {
        // A null value produces exactly one false boolean and nothing more, and deserialize
        // returns null as soon as it reads that false flag, so no type name is ever written for
        // null.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        // The runtime type, not the declared one, drives both the name that is written and the
        // branch taken below. A subclass that is not listed reaches the exception even when its
        // parent is listed.
        TypeInfo2 type = TypeNameProvider.getTypeOf(value);
        // deserialize passes this qualified name to TypeInfo2.forName, so renaming or moving any
        // listed class breaks type lookup for streams that were already written.
        writer.writeString(type.getQualifiedName());
        // Branches compare TypeInfo2 values with ==, so each one matches a single exact type. No
        // two branches test the same type, so their order does not change the outcome.
        if (type == TypeHelper.typeOf(ImageBlock.class)) {
            // ImageBlock is handled by the PathOperation-typed writer; readGroupInfo is its
            // counterpart in deserialize.
            writeGroupInfo((PathOperation) value, writer);
        }
        else if (type == TypeHelper.typeOf(BlurEffect.class)) {
            writeBlockGroup((BlurEffect) value, writer);
        }
        else if (type == TypeHelper.typeOf(ColorSpaceBlock.class)) {
            writeColorSpaceBlock((ColorSpaceBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ByteArrayBlock.class) || type == TypeHelper.typeOf(ImageRegion.class)) {
            writeByteArrayBlock((ByteArrayBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ClipEffect.class)) {
            writeMetaGroup((ClipEffect) value, writer);
        }
        else if (type == TypeHelper.typeOf(CropEffect.class) 
            || type == TypeHelper.typeOf(ImageTileGroup.class)
            || type == TypeHelper.typeOf(ImageLayerBlock.class)) {
            writeHeaderGroup((CropEffect) value, writer);
        }
        else if (type == TypeHelper.typeOf(DrawImageOperation.class)) {
            writeDataGroup((DrawImageOperation) value, writer);
        }
        else if (type == TypeHelper.typeOf(PaletteBlock.class)) {
            writePaletteBlock((PaletteBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(TransformBlock.class)) {
            writeTransformBlock((TransformBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ChannelBlock.class)) {
            writeChannelBlock((ChannelBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ByteArrayDataBlock.class)) {
            writeByteArrayDataBlock((ByteArrayDataBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageMetaBlock.class)) {
            writeMetaBlock((ImageMetaBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageDescriptorBlock.class) || type == TypeHelper.typeOf(ImageHeaderBlock.class)) {
            writeDescriptorBlock((ImageDescriptorBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageStringBlock.class)) {
            writeStringBlock((ImageStringBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageNameBlock.class)) {
            writeNameBlock((ImageNameBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageDataBlock.class)) {
            writeDataBlock((ImageDataBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageSizeBlock.class)) {
            writeSizeBlock((ImageSizeBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageOffsetBlock.class)) {
            writeOffsetBlock((ImageOffsetBlock) value, writer);
        }
        else if (type == TypeHelper.typeOf(Dimension2.class)) {
            writeTypeBlock((Dimension2) value, writer);
        }
        else if (type == TypeHelper.typeOf(ImageFlagBlock.class)) {
            writeFlagBlock((ImageFlagBlock) value, writer);
        }
        else {
            // Reached for any exact type not matched above, including subclasses of listed types.
            // By this point the presence flag and the type name are already in the writer.
            throw new NotSupportedException(StringFormatter.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[]{TypeNameProvider.getTypeOf(this).getName(), type.getName()}));
        }
    }

    @Override
    public final Object deserialize(DataReader reader) {
        // Consumes the flag that serialize writes first. A false flag ends the record here, so a
        // null nested value takes up one boolean in the stream.
        if (!reader.readBoolean()) {
            return null;
        }

        // forName resolves the name that serialize wrote. Each branch below creates a fresh
        // instance with the no-argument constructor and fills it in place, so any field the read
        // methods do not cover keeps its constructor default.
        TypeInfo2 type = TypeInfo2.forName(reader.readString());
        if (type == TypeHelper.typeOf(ImageBlock.class)) {
            ImageBlock result = new ImageBlock();
            readGroupInfo(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(BlurEffect.class)) {
            BlurEffect result = new BlurEffect();
            readBlockGroup(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ColorSpaceBlock.class)) {
            ColorSpaceBlock result = new ColorSpaceBlock();
            readColorSpaceBlock(result, reader);
            return result;
        }
        // ImageRegion and ByteArrayBlock both use readByteArrayBlock. Because matching is by exact
        // type, testing ImageRegion first has no effect on which branch a ByteArrayBlock takes.
        if (type == TypeHelper.typeOf(ImageRegion.class)) {
            ImageRegion result = new ImageRegion();
            readByteArrayBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ByteArrayBlock.class)) {
            ByteArrayBlock result = new ByteArrayBlock();
            readByteArrayBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ClipEffect.class)) {
            ClipEffect result = new ClipEffect();
            readMetaGroup(result, reader);
            return result;
        }
        // CropEffect is the first of three types filled by readHeaderGroup, matching the single
        // shared branch in serialize.
        if (type == TypeHelper.typeOf(CropEffect.class)) {
            CropEffect result = new CropEffect();
            readHeaderGroup(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(DrawImageOperation.class)) {
            DrawImageOperation result = new DrawImageOperation();
            readDataGroup(result, reader);
            return result;
        }
        // ImageTileGroup is written by writeHeaderGroup through its CropEffect view, so it is read
        // back with the same header-group layout.
        if (type == TypeHelper.typeOf(ImageTileGroup.class)) {
            ImageTileGroup result = new ImageTileGroup();
            readHeaderGroup(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageLayerBlock.class)) {
            ImageLayerBlock result = new ImageLayerBlock();
            readHeaderGroup(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(PaletteBlock.class)) {
            PaletteBlock result = new PaletteBlock();
            readPaletteBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(TransformBlock.class)) {
            TransformBlock result = new TransformBlock();
            readTransformBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ChannelBlock.class)) {
            ChannelBlock result = new ChannelBlock();
            readChannelBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ByteArrayDataBlock.class)) {
            ByteArrayDataBlock result = new ByteArrayDataBlock();
            readByteArrayDataBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageMetaBlock.class)) {
            ImageMetaBlock result = new ImageMetaBlock();
            readMetaBlock(result, reader);
            return result;
        }
        // ImageDescriptorBlock and the ImageHeaderBlock branch below both use readDescriptorBlock,
        // mirroring the shared writer.
        if (type == TypeHelper.typeOf(ImageDescriptorBlock.class)) {
            ImageDescriptorBlock result = new ImageDescriptorBlock();
            readDescriptorBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageHeaderBlock.class)) {
            ImageHeaderBlock result = new ImageHeaderBlock();
            readDescriptorBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageStringBlock.class)) {
            ImageStringBlock result = new ImageStringBlock();
            readStringBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageNameBlock.class)) {
            ImageNameBlock result = new ImageNameBlock();
            readNameBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageDataBlock.class)) {
            ImageDataBlock result = new ImageDataBlock();
            readDataBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageSizeBlock.class)) {
            ImageSizeBlock result = new ImageSizeBlock();
            readSizeBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageOffsetBlock.class)) {
            ImageOffsetBlock result = new ImageOffsetBlock();
            readOffsetBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(Dimension2.class)) {
            Dimension2 result = new Dimension2();
            readTypeBlock(result, reader);
            return result;
        }
        if (type == TypeHelper.typeOf(ImageFlagBlock.class)) {
            ImageFlagBlock result = new ImageFlagBlock();
            readFlagBlock(result, reader);
            return result;
        }

        // As in serialize, an unrecognised type ends in NotSupportedException. The flag and the
        // name have already been consumed from the reader when it is thrown.
        throw new NotSupportedException(StringFormatter.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[]{TypeNameProvider.getTypeOf(this).getName(), type.getName()}));
    }

    /**
     * Layout is bounds rectangle, sigmaX float, sigmaY float, then base info. readBlockGroup reads
     * them in the same order, so swapping the two floats here without doing the same there would
     * silently exchange the sigmas.
     */
    private void writeBlockGroup(BlurEffect value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);
        writer.writeFloat(value.getSigmaX());
        writer.writeFloat(value.getSigmaY());
        writeBaseInfo(value, writer);
    }

    /**
     * One PointF2 serializer, fetched once, writes the four points in first, second, third, fourth
     * order. readColorSpaceBlock assigns them in that order, so a point's position in the stream
     * is the only thing that identifies it.
     */
    private void writeColorSpaceBlock(ColorSpaceBlock value, DataWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2.class));
        serializer.serialize(value.getFirstPoint().Clone(), writer);
        serializer.serialize(value.getSecondPoint().Clone(), writer);
        serializer.serialize(value.getThirdPoint().Clone(), writer);
        serializer.serialize(value.getFourthPoint().Clone(), writer);
        writeBaseInfo(value, writer);
    }

    /**
     * The points array goes through the serializer registered for PointF2[], so its length and
     * null encoding are whatever that serializer writes. Tension follows as a single float. This
     * writer serves both ByteArrayBlock and ImageRegion.
     */
    private void writeByteArrayBlock(ByteArrayBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).serialize(value.getPoints(), writer);
        writer.writeFloat(value.getTension());
        writeBaseInfo(value, writer);
    }

    /**
     * For a ClipEffect the whole record is a true flag, the qualified name, the clip rectangle,
     * the Pen2 matrix, four ints for compositing, interpolation, smoothing and text hint, and then
     * the clip region and the clip path.
     */
    private void writeMetaGroup(ClipEffect value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getClip().Clone(), writer);
        writeBaseInfo(value, writer);
    }

    /**
     * Produces the same shape as writeMetaGroup; readMetaBlock stores the rectangle as bounds
     * rather than as clip.
     */
    private void writeMetaBlock(ImageMetaBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);
        writeBaseInfo(value, writer);
    }

    /**
     * CropEffect and its two sharing types skip writeBaseInfo and go straight to writeCommonBlock,
     * so no Pen2 matrix is written for them. The order is mask record, corner radius int, inner
     * rectangle, outer rectangle, source image.
     */
    private void writeHeaderGroup(CropEffect value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(ObjectRecord.class)).serialize(value.getMask(), writer);
        writer.writeInt(value.getCornerRadius());
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        serializer.serialize(value.getInnerRect().Clone(), writer);
        serializer.serialize(value.getOuterRect().Clone(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(Image2.class)).serialize(value.getSourceImage(), writer);
        writeCommonBlock(value, writer);
    }

    /**
     * Like writeHeaderGroup, this skips the Pen2 matrix. The matrix is written with the
     * RectangleF2 serializer, so readDataGroup must read it back with that same serializer.
     */
    private void writeDataGroup(DrawImageOperation value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(ObjectRecord.class)).serialize(value.getShading(), writer);
        writer.writeInt(value.getFillRule());
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getMatrix().Clone(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).serialize(value.getPoints(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(Image2.class)).serialize(value.getColorSpace(), writer);
        writeCommonBlock(value, writer);
    }

    /**
     * Text goes through the String serializer from the factory rather than writer.writeString, so
     * its encoding, null included, is that serializer's and not the raw string form used for the
     * type name. The annotation and common settings follow through writeExtendedBlock.
     */
    private void writeDescriptorBlock(ImageDescriptorBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(Font2.class)).serialize(value.getFont(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(ByteArrayRecord.class)).serialize(value.getFormat(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(String.class)).serialize(value.getText(), writer);
        writeExtendedBlock(value, writer);
    }

    /**
     * The start point comes before the end point, and one serializer instance writes both.
     */
    private void writePaletteBlock(PaletteBlock value, DataWriter writer) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2.class));
        serializer.serialize(value.getStartPoint().Clone(), writer);
        serializer.serialize(value.getEndPoint().Clone(), writer);
        writeBaseInfo(value, writer);
    }

    /**
     * The path is written through the GraphicsPath3 serializer, followed by the Pen2 matrix and
     * common settings.
     */
    private void writeTransformBlock(TransformBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath3.class)).serialize(value.getPath(), writer);
        writeBaseInfo(value, writer);
    }

    /**
     * Writes bounds, start angle, then sweep angle. writeSizeBlock leads with the same fields but
     * ends with writeExtendedBlock instead of writeBaseInfo, so the two layouts differ after the
     * angles.
     */
    private void writeChannelBlock(ChannelBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);
        writer.writeFloat(value.getStartAngle());
        writer.writeFloat(value.getSweepAngle());
        writeBaseInfo(value, writer);
    }

    /**
     * Same layout as writeByteArrayBlock without the tension float.
     */
    private void writeByteArrayDataBlock(ByteArrayDataBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).serialize(value.getPoints(), writer);
        writeBaseInfo(value, writer);
    }

    /**
     * Only bounds come before the extended block. writeTypeBlock produces an identical shape for
     * Dimension2, and only the stored type name tells the two apart on reading.
     */
    private void writeNameBlock(ImageNameBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);
        writeExtendedBlock(value, writer);
    }

    /**
     * Bounds followed by the annotation and common settings, mirrored by readTypeBlock.
     */
    private void writeTypeBlock(Dimension2 value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);
        writeExtendedBlock(value, writer);
    }

    /**
     * The fill mode int comes before the points array, so readStringBlock has to read the int
     * first. Tension is the last type-specific field.
     */
    private void writeStringBlock(ImageStringBlock value, DataWriter writer) {
        writer.writeInt(value.getFillMode());
        SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).serialize(value.getPoints(), writer);
        writer.writeFloat(value.getTension());
        writeExtendedBlock(value, writer);
    }

    /**
     * Leads with a path like writeTransformBlock but continues with the annotation instead of a
     * Pen2 matrix.
     */
    private void writeDataBlock(ImageDataBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath3.class)).serialize(value.getPath(), writer);
        writeExtendedBlock(value, writer);
    }

    /**
     * Bounds and two angle floats, then annotation and common settings; readSizeBlock follows the
     * same order.
     */
    private void writeSizeBlock(ImageSizeBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).serialize(value.getBounds().Clone(), writer);
        writer.writeFloat(value.getStartAngle());
        writer.writeFloat(value.getSweepAngle());
        writeExtendedBlock(value, writer);
    }

    /**
     * This region is written before the annotation. writeCommonBlock later writes a second
     * Region2, the clip region, through the same serializer, and the two are told apart only by
     * their position.
     */
    private void writeFlagBlock(ImageFlagBlock value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(Region2.class)).serialize(value.getRegion(), writer);
        writeExtendedBlock(value, writer);
    }

    /**
     * Same as writeStringBlock without the tension float.
     */
    private void writeOffsetBlock(ImageOffsetBlock value, DataWriter writer) {
        writer.writeInt(value.getFillMode());
        SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).serialize(value.getPoints(), writer);
        writeExtendedBlock(value, writer);
    }

    /**
     * The matrix is written with the serializer registered for Color2, and readGroupInfo reads it
     * back with that same serializer. There is no Pen2 step, so ImageBlock goes straight to the
     * common settings.
     */
    private void writeGroupInfo(PathOperation value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class)).serialize(value.getMatrix().Clone(), writer);
        writeCommonBlock(value, writer);
    }

    /**
     * Base layer for TransformedEffect subtypes: the Pen2 value from getMatrix, then the common
     * settings. The blur, color space, byte array, clip, meta, palette, transform, channel and
     * byte array data writers all end here.
     */
    private void writeBaseInfo(TransformedEffect value, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(Pen2.class)).serialize(value.getMatrix(), writer);
        writeCommonBlock(value, writer);
    }

    /**
     * The annotation goes to ObjectConverter.writeObject with the declared type Annotation2, not
     * through SerializerFactory. readExtendedBlock uses ObjectConverter.readObject with the same
     * type, which keeps the pair matched. The descriptor, name, type, string, data, size, flag and
     * offset writers all end here.
     */
    private void writeExtendedBlock(ImageExtendedBlock value, DataWriter writer) {
        ObjectConverter.writeObject(value.getAnnotation(), TypeHelper.typeOf(Annotation2.class), writer);
        writeCommonBlock(value, writer);
    }

    /**
     * Final layer for every type: four ints in a fixed order, then the clip region and the clip
     * path. Every write path ends here, so these six values are the last part of each record.
     */
    private void writeCommonBlock(ImageCommonBlock value, DataWriter writer) {
        // readCommonBlock reads the four ints back in compositing, interpolation, smoothing, text
        // hint order. A field added here needs the same addition there, and streams written before
        // the change would no longer line up.
        writer.writeInt(value.getCompositingMode());
        writer.writeInt(value.getInterpolationMode());
        writer.writeInt(value.getSmoothingMode());
        writer.writeInt(value.getTextRenderingHint());
        // The clip region is written before the clip path, and readCommonBlock reads them in that
        // order.
        SerializerFactory.getSerializer(TypeHelper.typeOf(Region2.class)).serialize(value.getClipRegion(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(ClipPath.class)).serialize(value.getClipPath(), writer);
    }

    /**
     * Mirror of writeBlockGroup. The deserialized rectangle is unboxed to RectangleF2, and the
     * result of its Clone() is what gets stored as the bounds.
     */
    private void readBlockGroup(BlurEffect value, DataReader reader) {
        value.setBounds(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        value.setSigmaX(reader.readFloat());
        value.setSigmaY(reader.readFloat());
        readBaseInfo(value, reader);
    }

    /**
     * Reads exactly four points in the order they were written, reusing one serializer, then hands
     * off to readBaseInfo.
     */
    private void readColorSpaceBlock(ColorSpaceBlock value, DataReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2.class));
        value.setFirstPoint(TypeHelper.unboxTo(serializer.deserialize(reader), PointF2.class).Clone());
        value.setSecondPoint(TypeHelper.unboxTo(serializer.deserialize(reader), PointF2.class).Clone());
        value.setThirdPoint(TypeHelper.unboxTo(serializer.deserialize(reader), PointF2.class).Clone());
        value.setFourthPoint(TypeHelper.unboxTo(serializer.deserialize(reader), PointF2.class).Clone());
        readBaseInfo(value, reader);
    }

    /**
     * The array result uses castTo rather than unboxTo. This method fills both the ByteArrayBlock
     * and the ImageRegion instances created in deserialize.
     */
    private void readByteArrayBlock(ByteArrayBlock value, DataReader reader) {
        value.setPoints(TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).deserialize(reader), PointF2[].class));
        value.setTension(reader.readFloat());
        readBaseInfo(value, reader);
    }

    /**
     * Reads the rectangle that writeMetaGroup wrote from getClip and stores it through setClip.
     */
    private void readMetaGroup(ClipEffect value, DataReader reader) {
        value.setClip(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        readBaseInfo(value, reader);
    }

    /**
     * Same stream shape as readMetaGroup, but the rectangle is stored as bounds.
     */
    private void readMetaBlock(ImageMetaBlock value, DataReader reader) {
        value.setBounds(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        readBaseInfo(value, reader);
    }

    /**
     * Reads mask, corner radius, the inner then the outer rectangle, and the source image, then
     * the common settings with no Pen2 step. This mirrors writeHeaderGroup for CropEffect,
     * ImageTileGroup and ImageLayerBlock.
     */
    private void readHeaderGroup(CropEffect value, DataReader reader) {
        value.setMask((ObjectRecord) SerializerFactory.getSerializer(TypeHelper.typeOf(ObjectRecord.class)).deserialize(reader));
        value.setCornerRadius(reader.readInt());
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        value.setInnerRect(TypeHelper.unboxTo(serializer.deserialize(reader), RectangleF2.class).Clone());
        value.setOuterRect(TypeHelper.unboxTo(serializer.deserialize(reader), RectangleF2.class).Clone());
        value.setSourceImage((Image2) SerializerFactory.getSerializer(TypeHelper.typeOf(Image2.class)).deserialize(reader));
        readCommonBlock(value, reader);
    }

    /**
     * The matrix is read with the RectangleF2 serializer because writeDataGroup wrote it with that
     * serializer. The fill rule int sits between shading and matrix.
     */
    private void readDataGroup(DrawImageOperation value, DataReader reader) {
        value.setShading((ObjectRecord) SerializerFactory.getSerializer(TypeHelper.typeOf(ObjectRecord.class)).deserialize(reader));
        value.setFillRule(reader.readInt());
        value.setMatrix(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        value.setPoints(TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).deserialize(reader), PointF2[].class));
        value.setColorSpace((Image2) SerializerFactory.getSerializer(TypeHelper.typeOf(Image2.class)).deserialize(reader));
        readCommonBlock(value, reader);
    }

    /**
     * Font, format and text are plain casts of what their serializers return, read in the same
     * order as writeDescriptorBlock before the extended block.
     */
    private void readDescriptorBlock(ImageDescriptorBlock value, DataReader reader) {
        value.setBounds(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        value.setFont((Font2) SerializerFactory.getSerializer(TypeHelper.typeOf(Font2.class)).deserialize(reader));
        value.setFormat((ByteArrayRecord) SerializerFactory.getSerializer(TypeHelper.typeOf(ByteArrayRecord.class)).deserialize(reader));
        value.setText((String) SerializerFactory.getSerializer(TypeHelper.typeOf(String.class)).deserialize(reader));
        readExtendedBlock(value, reader);
    }

    /**
     * The start point is read before the end point, matching writePaletteBlock.
     */
    private void readPaletteBlock(PaletteBlock value, DataReader reader) {
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2.class));
        value.setStartPoint(TypeHelper.unboxTo(serializer.deserialize(reader), PointF2.class).Clone());
        value.setEndPoint(TypeHelper.unboxTo(serializer.deserialize(reader), PointF2.class).Clone());
        readBaseInfo(value, reader);
    }

    /**
     * The path result is cast to GraphicsPath3, then base info follows.
     */
    private void readTransformBlock(TransformBlock value, DataReader reader) {
        value.setPath((GraphicsPath3) SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath3.class)).deserialize(reader));
        readBaseInfo(value, reader);
    }

    /**
     * Bounds, start angle, sweep angle, then base info, in that order.
     */
    private void readChannelBlock(ChannelBlock value, DataReader reader) {
        value.setBounds(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        value.setStartAngle(reader.readFloat());
        value.setSweepAngle(reader.readFloat());
        readBaseInfo(value, reader);
    }

    /**
     * Points only, then base info, with no tension float, unlike readByteArrayBlock.
     */
    private void readByteArrayDataBlock(ByteArrayDataBlock value, DataReader reader) {
        value.setPoints(TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).deserialize(reader), PointF2[].class));
        readBaseInfo(value, reader);
    }

    /**
     * Bounds only, then the extended block, matching writeNameBlock.
     */
    private void readNameBlock(ImageNameBlock value, DataReader reader) {
        value.setBounds(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        readExtendedBlock(value, reader);
    }

    /**
     * Identical stream shape to readNameBlock; the instance passed in decides the resulting class.
     */
    private void readTypeBlock(Dimension2 value, DataReader reader) {
        value.setBounds(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        readExtendedBlock(value, reader);
    }

    /**
     * Fill mode, points and tension are read in the order writeStringBlock wrote them.
     */
    private void readStringBlock(ImageStringBlock value, DataReader reader) {
        value.setFillMode(reader.readInt());
        value.setPoints(TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).deserialize(reader), PointF2[].class));
        value.setTension(reader.readFloat());
        readExtendedBlock(value, reader);
    }

    /**
     * The path comes first, then the annotation and common settings.
     */
    private void readDataBlock(ImageDataBlock value, DataReader reader) {
        value.setPath((GraphicsPath3) SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath3.class)).deserialize(reader));
        readExtendedBlock(value, reader);
    }

    /**
     * Bounds, then the two angle floats, then the extended block.
     */
    private void readSizeBlock(ImageSizeBlock value, DataReader reader) {
        value.setBounds(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class)).deserialize(reader), RectangleF2.class).Clone());
        value.setStartAngle(reader.readFloat());
        value.setSweepAngle(reader.readFloat());
        readExtendedBlock(value, reader);
    }

    /**
     * The first Region2 in this record is this region; the clip region read later in
     * readCommonBlock is the second.
     */
    private void readFlagBlock(ImageFlagBlock value, DataReader reader) {
        value.setRegion((Region2) SerializerFactory.getSerializer(TypeHelper.typeOf(Region2.class)).deserialize(reader));
        readExtendedBlock(value, reader);
    }

    /**
     * The fill mode int is read before the points array, with no tension afterwards.
     */
    private void readOffsetBlock(ImageOffsetBlock value, DataReader reader) {
        value.setFillMode(reader.readInt());
        value.setPoints(TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(PointF2[].class)).deserialize(reader), PointF2[].class));
        readExtendedBlock(value, reader);
    }

    /**
     * Reads the matrix with the Color2 serializer, unboxes it to Color2, and stores its Clone().
     */
    private void readGroupInfo(PathOperation value, DataReader reader) {
        value.setMatrix(TypeHelper.unboxTo(SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class)).deserialize(reader), Color2.class).Clone());
        readCommonBlock(value, reader);
    }

    /**
     * The Pen2 result is a plain cast, so a null written by the Pen2 serializer ends up as a null
     * matrix.
     */
    private void readBaseInfo(TransformedEffect value, DataReader reader) {
        value.setMatrix((Pen2) SerializerFactory.getSerializer(TypeHelper.typeOf(Pen2.class)).deserialize(reader));
        readCommonBlock(value, reader);
    }

    /**
     * Reads the annotation through ObjectConverter with the declared type Annotation2, pairing
     * with writeExtendedBlock.
     */
    private void readExtendedBlock(ImageExtendedBlock value, DataReader reader) {
        value.setAnnotation((Annotation2) ObjectConverter.readObject(TypeHelper.typeOf(Annotation2.class), reader));
        readCommonBlock(value, reader);
    }

    /**
     * Last step of every read path. It consumes the four ints and two nested values that
     * writeCommonBlock wrote, leaving the reader at the end of the record.
     */
    private void readCommonBlock(ImageCommonBlock value, DataReader reader) {
        value.setCompositingMode(reader.readInt());
        value.setInterpolationMode(reader.readInt());
        value.setSmoothingMode(reader.readInt());
        value.setTextRenderingHint(reader.readInt());
        // The clip region is read before the clip path, the same order in which writeCommonBlock
        // wrote them.
        value.setClipRegion((Region2) SerializerFactory.getSerializer(TypeHelper.typeOf(Region2.class)).deserialize(reader));
        value.setClipPath((ClipPath) SerializerFactory.getSerializer(TypeHelper.typeOf(ClipPath.class)).deserialize(reader));
    }
}
