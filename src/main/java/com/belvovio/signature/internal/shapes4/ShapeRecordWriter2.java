/*
 * Builds the byte payload of record type 236 for a shape collection or a single shape, then writes
 * it out. The fields data and length are shared state. setPayload, initHeader, writeShapes and
 * prepareBuffer replace the buffer; writeShapeTree allocates one only when none exists. The
 * writeShape* and anchor helpers fill positions inside it. For a single shape, prepareBuffer's
 * returned position is passed to writeShapeRecord. write comes last and emits whatever data holds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.shapes.ported.system.ByteConverter;
import com.belvovio.signature.internal.office.spreadsheet.shapes.ported.system.collections.ListUtil;

import java.util.ArrayList;

class ShapeRecordWriter2 extends RecordBase {
    /**
     * write builds its headers from this value, so it must match the bytes meant to be sent.
     */
    int length;
    RecordExtraData extraData;

    ShapeRecordWriter2(RecordExtraData extraData) {
        this.setRecordType(236);
        this.extraData = extraData;
    }

    /**
     * The source must hold payloadSize bytes past payloadOffset, or arraycopy throws.
     */
    void setPayload(byte[] payload, int payloadOffset, int payloadSize) {
        this.length = payloadSize;
        this.data = new byte[this.length];
        System.arraycopy(payload, payloadOffset, this.data, 0, payloadSize);
    }

    void initHeader() {
        this.length = 8;
        this.data = new byte[8];
        this.data[2] = 13;
        this.data[3] = -16;
    }

    void writeShapes(ShapeCollection shapes) {
        ShapeRecordWriter writer = shapes.getRecordWriter();
        int bstoreContainerSize = writer.getRecordSize();
        int dgContentsSize = 48;

        for (int i = 0; i < shapes.getCount(); i++) {
            // Each shape adds 48 plus its data record length. For example, two pictures with data
            // lengths 100 and 60 give 48 + 148 + 108 = 304.
            dgContentsSize += 48 + shapes.get(i).getProperties().getDataRecord().getDataLength();
        }

        int dgContainerSize = bstoreContainerSize + dgContentsSize;
        if (this.extraData != null && this.extraData.bytes != null) {
            dgContainerSize += this.extraData.bytes.length;
        }

        this.length = dgContainerSize + 8;
        this.data = new byte[this.length];
        // writeRecords writes the leading records and returns where the first shape container
        // begins.
        int pos = writer.writeRecords(this.data, 0, dgContainerSize, dgContentsSize);

        // Every shape is cast to Picture, so any other shape kind in the collection throws
        // ClassCastException.
        for (Shape shape : (Iterable<Shape>) shapes) {

            Picture pic = (Picture) shape;

            // write SpContainer header
            this.data[pos] = 15;
            this.data[pos + 2] = 4;
            this.data[pos + 3] = -16;
            System.arraycopy(ByteConverter.toBytes(40 + pic.getProperties().getDataRecord().getDataLength()), 0, this.data, pos + 4, 4);
            pos += 8;

            // write shape record header
            this.data[pos] = -78;
            this.data[pos + 1] = 4;
            this.data[pos + 2] = 10;
            this.data[pos + 3] = -16;
            this.data[pos + 4] = 8;
            pos += 8;

            System.arraycopy(ByteConverter.toBytes(pic.getProperties().getOffset().getX()), 0, this.data, pos, 4);
            System.arraycopy(ByteConverter.toBytes(pic.getProperties().getOffset().getY()), 0, this.data, pos + 4, 4);
            pos += 8;

            // write data record
            pos += pic.getProperties().getDataRecord().writeTo(shape, this.data, pos, false);

            // write ClientAnchor record header
            this.data[pos + 2] = 16;
            this.data[pos + 3] = -16;
            this.data[pos + 4] = 8;
            pos += 8;

            // write width and height
            System.arraycopy(ByteConverter.toBytes(pic.getWidth()), 0, this.data, pos, 4);
            System.arraycopy(ByteConverter.toBytes(pic.getHeight()), 0, this.data, pos + 4, 4);
            pos += 8;
        }
        // The extra bytes go after the last shape, into space already counted in dgContainerSize.
        if (this.extraData != null && this.extraData.bytes != null) {
            System.arraycopy(this.extraData.bytes, 0, this.data, pos, this.extraData.bytes.length);
        }
    }

    /**
     * Sizes the buffer for the leading records plus one selected shape, writes those records and
     * returns where the shape should go. selectedShape is read only when the collection is
     * non-empty. A shape with hasHeader takes 8 bytes less.
     */
    int prepareBuffer(ShapeCollection shapes, Shape selectedShape) {
        ShapeRecordWriter writer = shapes.getRecordWriter();
        int pos = 0;
        int bstoreContainerSize = writer.getRecordSize();
        this.length = bstoreContainerSize + 8 + 48;
        if (shapes.getCount() != 0) {
            this.length += selectedShape.getByteSize();
            if (selectedShape.hasHeader()) {
                this.length -= 8;
            }
        }
        this.data = new byte[this.length];

        // The mask keeps the low 32 bits of the computed size before it is narrowed to int.
        int dgContentsSize = (int) (writer.computeDataSize() & 0xFFFFFFFFL);
        int dgContainerSize = bstoreContainerSize + dgContentsSize;
        if (this.extraData != null && this.extraData.bytes != null) {
            dgContainerSize += this.extraData.bytes.length;
        }
        pos = writer.writeRecords(this.data, pos, dgContainerSize, dgContentsSize);
        return pos;
    }

    /**
     * The template is 90 bytes, and the shape's x offset is patched in at byte 16. With pos 0 it
     * becomes the whole buffer and sets length to 90. Otherwise the existing buffer needs 90 free
     * bytes at pos, and length is unchanged.
     */
    void writeShapeTemplate(int pos, Shape selectedShape) {
        byte[] shapeTemplate = new byte[]{0x0F, 0x00, 0x04, (byte) 0xF0, 0x52, 0x00, 0x00, 0x00, (byte) 0x92, 0x0C,
                0x0A, (byte) 0xF0, 0x08, 0x00, 0x00, 0x00, 0x05, 0x08, 0x00, 0x00, 0x00, 0x0A, 0x00, 0x00,
                0x43, 0x00, 0x0B, (byte) 0xF0, 0x18, 0x00, 0x00, 0x00, 0x7F, 0x00, 0x04, 0x01, 0x04, 0x01,
                (byte) 0xBF, 0x00, 0x08, 0x00, 0x08, 0x00, (byte) 0xFF, 0x01, 0x00, 0x00, 0x08, 0x00, (byte) 0xBF, 0x03,
                0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x10, (byte) 0xF0, 0x12, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x11, (byte) 0xF0, 0x00, 0x00, 0x00, 0x00
        };
        // write position
        System.arraycopy(ByteConverter.toBytes(selectedShape.getProperties().getOffset().getX()), 0, shapeTemplate, 16, 4);
        if (pos == 0){
            this.length = shapeTemplate.length;
            this.data = shapeTemplate;
        } else{
            System.arraycopy(shapeTemplate, 0, this.data, pos, shapeTemplate.length);
        }
    }

    void writeShapeRecord(Shape selectedShape, int pos, int shapeId, int spType, int shapeOpt) {
        // A non-zero pos copies the template into the prepared buffer. pos 0 with an existing
        // buffer of at most 90 bytes only repatches the x offset, relying on the template already
        // being there. Otherwise a fresh template replaces the buffer.
        if (pos != 0)
            writeShapeTemplate(pos, selectedShape);
        else if (this.length <= 90 && this.data != null)
            System.arraycopy(ByteConverter.toBytes(selectedShape.getProperties().getOffset().getX()), 0, this.data, 16, 4);
        else
            writeShapeTemplate(0, selectedShape);

        // Fields are addressed 24 bytes before length, which is offset 66 for a bare template. An
        // option above 255 does not fit one byte, so byte 9 is set to 1 instead.
        pos = this.length - 24;
        this.data[pos] = (byte) spType;
        if (shapeOpt > 255)
            this.data[9] = 1;
        else
            this.data[pos + 8] = (byte) shapeOpt;

        System.arraycopy(ByteConverter.toBytes(shapeId), 0, this.data, pos + 4, 2);
        System.arraycopy(ByteConverter.toBytes((shapeId & 0xFFFF) + 1), 0, this.data, pos + 12, 2);
    }

    /**
     * The byte is sign-extended before the mask, so spType 5 stores 6 at +8, while spType -1 gives
     * 0x10000 and stores 0.
     */
    void writeShapeRecordByte(Shape selectedShape, int pos, int shapeId, byte spType) {
        writeShapeTemplate(pos, selectedShape);
        pos = this.length - 24;
        this.data[pos] = spType;
        this.data[pos + 8] = (byte) ((spType & 0xFFFF) + 1);
        this.data[pos + 11] = 1;
        System.arraycopy(ByteConverter.toBytes(shapeId), 0, this.data, pos + 4, 2);
        System.arraycopy(ByteConverter.toBytes(shapeId + 1), 0, this.data, pos + 12, 2);
    }

    /**
     * groupBounds collects the bounds of groups through ListUtil.add. A grouped plain shape takes
     * the last entry, and a grouped group takes the second-to-last, because its own bounds were
     * just added.
     */
    void writeShapeTree(Shape shape, int pos, ArrayList groupBounds) {
        if (this.data == null) {
            this.length = shape.getByteSize();
            if (shape.hasHeader()) {
                this.length -= 8;
            }
            this.data = new byte[this.length];

            pos = 0;
        }
        Bounds4 currentBounds = null;

        if (shape.isGroup()) {
            // write group container header
            this.data[pos] = 15;
            this.data[pos + 2] = 3;
            this.data[pos + 3] = -16;
            System.arraycopy(ByteConverter.toBytes(((GroupShape) shape).getGroupId()), 0, this.data, pos + 4, 4);
            pos += 8;
            currentBounds = ((GroupShape) shape).getGroupBounds();

            ListUtil.add(groupBounds, currentBounds);
        }

        int p = shape.getProperties().write(this.data, pos, currentBounds);
        if (shape.isInGroup()) {
            Bounds4 bounds4;
            if (shape.isGroup()) {
                bounds4 = (Bounds4) groupBounds.get(groupBounds.size() - 2);
            } else {
                bounds4 = (Bounds4) groupBounds.get(groupBounds.size() - 1);
            }
            p += this.writeAnchor(shape.getProperties().getFormat(), this.data, p, bounds4);
        } else {
            p += this.writeShapeBody(shape, this.data, p);
        }
    }

    /**
     * Returns the fixed 34 bytes used: an 8-byte header, 2 flag bytes, 16 position bytes and the
     * 8-byte ClientData header.
     */
    int writeShapeBody(Shape shape, byte[] buffer, int pos) {
        // ClientAnchor record header
        buffer[pos + 2] = 16;
        buffer[pos + 3] = -16;
        buffer[pos + 4] = 18;
        pos += 8;

        // Kind 0 gives 3 and kind 1 gives 2. Any other kind gives 1 only if the format is hidden,
        // otherwise 0.
        switch (shape.getProperties().getFormat().getKind()) {
            case 0: {
                buffer[pos] = 3;
                break;
            }
            case 1: {
                buffer[pos] = 2;
                break;
            }
            default: {
                if (shape.getProperties().getFormat().isHidden())
                    buffer[pos] = 1;
                break;
            }
        }

        // The format is snapshotted before setFormatKind(2) and copied back once the position is
        // written.
        ShapeFormat2 srcFormat = new ShapeFormat2(shape.getProperties());
        srcFormat.copyFrom(shape.getProperties().getFormat());
        shape.setFormatKind(2);
        pos += 2;
        double[] shapeExtent;
        if (shape.hasExtent()) {
            shapeExtent = shape.getExtent(false);
            // Adding 0.5 before the cast rounds non-negative extents to the nearest integer, for
            // example 12.5 to 13 and 12.4 to 12.
            System.arraycopy(ByteConverter.toBytes((int) (shapeExtent[0] + 0.5)), 0, buffer, pos, 4);
            pos += 4;

            System.arraycopy(ByteConverter.toBytes((int) (shapeExtent[1] + 0.5)), 0, buffer, pos, 4);
            pos += 4;

            System.arraycopy(ByteConverter.toBytes((int) (shapeExtent[2] + 0.5)), 0, buffer, pos, 4);
            pos += 4;

            System.arraycopy(ByteConverter.toBytes((int) (shapeExtent[3] + 0.5)), 0, buffer, pos, 4);
            pos += 4;
        } else {
            pos = this.writeBounds(shape, buffer, pos);
        }

        shape.getProperties().getFormat().copyFrom(srcFormat);

        // ClientData record header
        buffer[pos + 2] = 17;
        buffer[pos + 3] = -16;
        pos += 8;

        return 34;
    }

    /**
     * Each of the four 4-byte fields holds a 2-byte value and a 2-byte delta. Alignment and wrap
     * mode above 255, and rotation and anchor above 65535, are replaced by fixed four-byte
     * patterns with no delta.
     */
    int writeBounds(Shape shape, byte[] buffer, int pos) {
        // anchor record body
        int value = shape.getProperties().getFormat().getAlignment();
        int cropLeft = shape.getUpperDeltaX();
        if (value > 255) {
            buffer[pos] = -1;
            buffer[pos + 1] = 0;
            buffer[pos + 2] = 0;
            buffer[pos + 3] = 4;
        } else {
            System.arraycopy(ByteConverter.toBytes(value), 0, buffer, pos, 2);
            System.arraycopy(ByteConverter.toBytes(cropLeft), 0, buffer, pos + 2, 2);
        }
        pos += 4;

        value = shape.getProperties().getFormat().getRotation();
        int cropRight = shape.getUpperDeltaY();
        if (value > 65535) {
            buffer[pos] = -1;
            buffer[pos + 1] = -1;
            buffer[pos + 2] = 0;
            buffer[pos + 3] = 1;
        } else {
            System.arraycopy(ByteConverter.toBytes(value), 0, buffer, pos, 2);
            System.arraycopy(ByteConverter.toBytes(cropRight), 0, buffer, pos + 2, 2);
        }
        pos += 4;

        value = shape.getProperties().getFormat().getWrapMode();
        if (value > 255) {
            buffer[pos] = -1;
            buffer[pos + 1] = 0;
            buffer[pos + 2] = 0;
            buffer[pos + 3] = 4;
        } else {
            cropLeft = shape.getLowerDeltaX();
            System.arraycopy(ByteConverter.toBytes(value), 0, buffer, pos, 2);
            System.arraycopy(ByteConverter.toBytes(cropLeft), 0, buffer, pos + 2, 2);
        }
        pos += 4;

        value = shape.getProperties().getFormat().getAnchor();
        if (value > 65535) {
            buffer[pos] = -1;
            buffer[pos + 1] = -1;
            buffer[pos + 2] = 0;
            buffer[pos + 3] = 1;
        } else {
            cropRight = shape.getLowerDeltaY();
            System.arraycopy(ByteConverter.toBytes(value), 0, buffer, pos, 2);
            System.arraycopy(ByteConverter.toBytes(cropRight), 0, buffer, pos + 2, 2);
        }
        pos += 4;

        return pos;
    }

    /**
     * Returns the fixed 32 bytes used. Right and bottom are left + width and top + height; for
     * example, x 10, y 20, 30 x 40 gives 10, 20, 40, 60. A line style, when present, supplies the
     * rectangle instead.
     */
    int writeAnchor(ShapeFormat2 format, byte[] buffer, int pos, Bounds4 groupBounds) {
        buffer[pos + 2] = 15;
        buffer[pos + 3] = -16;
        buffer[pos + 4] = 16;
        pos += 8;
        int l, t, r, b;
        l = format.getXRounded();
        t = format.getYRounded();
        r = l + format.getWidthRounded();
        b = t + format.getHeightRounded();

        if (format.getLineStyle() != null) {
            l = format.getLineStyle().left;
            t = format.getLineStyle().top;
            r = l + format.getLineStyle().width;
            b = t + format.getLineStyle().height;
        }

        System.arraycopy(ByteConverter.toBytes(l), 0, buffer, pos, 4);
        pos += 4;
        System.arraycopy(ByteConverter.toBytes(t), 0, buffer, pos, 4);
        pos += 4;
        System.arraycopy(ByteConverter.toBytes(r), 0, buffer, pos, 4);
        pos += 4;
        System.arraycopy(ByteConverter.toBytes(b), 0, buffer, pos, 4);
        pos += 4;
        buffer[pos + 2] = 17;
        buffer[pos + 3] = -16;
        pos += 8;
        return 32;
    }

    @Override
    void write(DataWriter stream) throws Exception {
        byte[] header = new byte[4];
        System.arraycopy(ByteConverter.toBytes(getRecordType()), 0, header, 0, 2);
        if (this.length >= 8224) {
            System.arraycopy(ByteConverter.toBytes((short) 8224), 0, header, 2, 2);
            stream.write(header);
            stream.write(this.data, 0, 8224);

            int len = this.length - 8224;
            int i = 8224;

            // continuation records
            System.arraycopy(ByteConverter.toBytes(60), 0, header, 0, 2);

            while (true) {
                if (len < 8224) {
                    System.arraycopy(ByteConverter.toBytes(len), 0, header, 2, 2);
                    stream.write(header);
                    stream.write(this.data, i, len);
                    break;
                }
                // The length bytes still hold 8224 from the first header, so full pieces need no
                // update.
                stream.write(header);
                stream.write(this.data, i, 8224);

                i += 8224;
                len -= 8224;
            }
        } else {
            System.arraycopy(ByteConverter.toBytes(this.length), 0, header, 2, 2);
            stream.write(header);

            // The whole array is written, so it must be exactly length bytes long.
            if (this.data != null && this.data.length != 0)
                stream.write(this.data);
        }
    }
}
