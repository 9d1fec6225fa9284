/*
 * Turns an ActiveXControl into a byte array: a 16-byte class id, then one property record chosen
 * by control type, then for most types picture blocks and a font record, with form types adding an
 * optional extended record. Each record starts with writeHeader, which reserves a size field and
 * sets offset to 4. The write helpers align and advance offset. Variable-length data is queued
 * either in deferredBlocks, written inside the record after alignment, or in trailingBlocks,
 * written after the record closes. endRecord then patches the size. stream, offset and both lists
 * are shared state, so each record must follow the order: header, fields, align, flush, end,
 * trailing blocks.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;
import com.belvovio.signature.internal.vendor.office.document.runtime.system.io.ByteStream;
import com.belvovio.signature.internal.vendor.office.document.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.vendor.office.document.runtime.system.ByteConverter;

class ControlSerializer
{
    /**
     * Source of the type, class id, property mask, style record and font read during
     * serialization.
     */
    private ActiveXControl control;
    
    /**
     * Output buffer, replaced on each call that builds records so that earlier output is not mixed
     * in.
     */
    private ByteStream stream;
    
    /**
     * Bytes written since the start of the current record, header included. Alignment and the size
     * patch in endRecord are computed from it, so every write into a record must advance it.
     */
    private int offset;
    
    /**
     * Zero-filled fillers indexed by pad length 1 to 3; slot 0 stays null and is never queued.
     */
    private byte[][] padding;
    
    /**
     * Blocks written inside the current record after the fixed fields; they are counted in offset
     * and cleared once flushed.
     */
    private ArrayList deferredBlocks;
    
    /**
     * Picture payloads whose in-record slot holds -1; they are emitted after the property record
     * closes and are not part of its size.
     */
    private ArrayList trailingBlocks;
    
    ControlSerializer(final ActiveXControl control) {
        super();
        this.control = control;
    }
    
    /**
     * Type 12 returns the stored raw bytes unchanged and type 11 yields null. Every other type
     * gets fresh state and a 16-byte class id, and a type absent from the inner switch produces
     * only that id.
     */
    byte[] serialize() throws Exception {
        switch (this.control.getType()) {
            case 12: {
                return ((UnknownControl)this.control).rawData;
            }
            case 11: {
                return null;
            }
            default: {
                this.stream = new ByteStream();
                this.deferredBlocks = new ArrayList();
                this.trailingBlocks = new ArrayList();
                (this.padding = new byte[4][])[1] = new byte[1];
                this.padding[2] = new byte[2];
                this.padding[3] = new byte[3];
                this.stream.write(this.control.classId, 0, 16);
                switch (this.control.getType()) {
                    case 0:
                    case 7: {
                        this.writeStandardProperties();
                        break;
                    }
                    case 8: {
                        this.writeListProperties();
                        break;
                    }
                    case 5:
                    case 10: {
                        this.writeButtonProperties();
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 9: {
                        this.writeFormProperties();
                        break;
                    }
                }
                this.stream.flush();
                return this.stream.toArray();
            }
        }
    }
    
    /**
     * Serves types 0 and 7 with fields in a fixed bit order. Type 7 adds threshold, mode and
     * style, and mode and style keep only their low byte, e.g. a mode of 0x1FF is written as
     * 0x00FF.
     */
    private void writeStandardProperties() throws Exception {
        final StyleRecord f = this.control.styleRecord;
        this.writeHeader();
        this.writeInt(this.control.propertyMask);
        if (this.control.isPropertySet(3)) {
            this.writeInt(f.lowerBound);
        }
        if (this.control.isPropertySet(4)) {
            this.writeInt(f.upperBound);
        }
        if (this.control.isPropertySet(14)) {
            this.writeInt(f.flags);
        }
        if (this.control.isPropertySet(16)) {
            this.writeString(f.name);
        }
        if (this.control.isPropertySet(12)) {
            // The record gets a -1 placeholder here; the mask bytes follow after endRecord.
            this.addTrailingBlock(f.mask);
        }
        if (this.control.isPropertySet(8)) {
            this.writeSizeFields();
        }
        if (this.control.isPropertySet(5)) {
            this.writeByte(f.flag);
        }
        if (this.control.getType() == 7) {
            if (this.control.isPropertySet(2)) {
                this.writeInt(f.threshold);
            }
            if (this.control.isPropertySet(1)) {
                this.writeShort((short)(f.mode & 0xFF));
            }
            if (this.control.isPropertySet(7)) {
                this.writeShort((short)(f.style & 0xFF));
            }
        }
        if (this.control.isPropertySet(9)) {
            this.addTrailingBlock(f.buffer);
        }
        if (this.control.isPropertySet(0)) {
            this.writeShort((short)f.separator);
        }
        if (this.control.isPropertySet(15)) {
            this.addTrailingBlock(f.data);
        }
        // Aligning first puts the deferred size fields and string bytes on a 4-byte boundary.
        // Flushing before endRecord counts them in the size, while trailing blocks written after
        // it are not counted. The font record follows as a separate record.
        this.alignToDword();
        this.flushDeferredBlocks();
        this.endRecord();
        this.writeTrailingBlocks();
        this.writeFontProperties();
    }
    
    /**
     * Serves types 1, 2, 3, 4, 6 and 9 through the FormStyleRecord subclass; its field order
     * differs from the standard layout, and it ends with font and extended records.
     */
    private void writeFormProperties() throws Exception {
        final FormStyleRecord record = (FormStyleRecord)this.control.styleRecord;
        this.writeHeader();
        int mask = this.control.propertyMask;
        int flagSet = 0;
        // Bit 41 is moved out of the mask and written as a separate value
        if ((mask & FormStyleRecord.getPropertyBit(41)) != 0x0) {
            mask &= ~FormStyleRecord.getPropertyBit(41);
            flagSet = 1;
        }
        this.writeInt(mask);
        // The second int tells whether bit 41 was set, e.g. a mask of bit 41 plus bit 3 is written
        // as bit 3 alone followed by 1. property41 itself is still written last when
        // isPropertySet(41) holds.
        this.writeInt((flagSet != 0) ? 1 : 0);
        if (this.control.isPropertySet(14)) {
            this.writeInt(record.flags);
        }
        if (this.control.isPropertySet(4)) {
            this.writeInt(record.upperBound);
        }
        if (this.control.isPropertySet(3)) {
            this.writeInt(record.lowerBound);
        }
        if (this.control.isPropertySet(25)) {
            this.writeInt(record.property25);
        }
        if (this.control.isPropertySet(1)) {
            this.writeInt(record.mode);
        }
        if (this.control.isPropertySet(26)) {
            this.writeInt(record.property26);
        }
        if (this.control.isPropertySet(27)) {
            this.writeInt(record.property27);
        }
        if (this.control.isPropertySet(5)) {
            this.writeByte(record.flag);
        }
        if (this.control.isPropertySet(8)) {
            this.writeSizeFields();
        }
        if (this.control.isPropertySet(28)) {
            this.writeShort((short)record.property28);
        }
        if (this.control.isPropertySet(29)) {
            this.writeInt(record.property29);
        }
        if (this.control.isPropertySet(30)) {
            this.writeShort((short)record.property30);
        }
        if (this.control.isPropertySet(31)) {
            this.writeShort((short)record.property31);
        }
        if (this.control.isPropertySet(32)) {
            this.writeShort((short)record.property32);
        }
        if (this.control.isPropertySet(33)) {
            this.writeShort((short)record.property33);
        }
        if (this.control.isPropertySet(34)) {
            this.writeShort((short)record.property34);
        }
        if (this.control.isPropertySet(35)) {
            this.writeInt(record.property35);
        }
        if (this.control.isPropertySet(36)) {
            this.writeInt(record.property36);
        }
        if (this.control.isPropertySet(37)) {
            this.writeInt(record.property37);
        }
        if (this.control.isPropertySet(38)) {
            this.writeInt(record.property38);
        }
        if (this.control.isPropertySet(39)) {
            this.writeInt(record.property39);
        }
        if (this.control.isPropertySet(40)) {
            this.writeInt(record.property40);
        }
        if (this.control.isPropertySet(16)) {
            this.writeString(record.name);
        }
        if (this.control.isPropertySet(12)) {
            this.addTrailingBlock(record.mask);
        }
        if (this.control.isPropertySet(2)) {
            this.writeInt(record.threshold);
        }
        if (this.control.isPropertySet(7)) {
            // Here style is written as a full int holding its low byte, unlike the short used by
            // type 7.
            this.writeInt(record.style & 0xFF);
        }
        if (this.control.isPropertySet(15)) {
            this.addTrailingBlock(record.data);
        }
        if (this.control.isPropertySet(9)) {
            this.addTrailingBlock(record.buffer);
        }
        if (this.control.isPropertySet(0)) {
            this.writeShort((short)record.separator);
        }
        if (this.control.isPropertySet(41)) {
            this.writeInt(record.property41);
        }
        this.alignToDword();
        this.flushDeferredBlocks();
        this.endRecord();
        this.writeTrailingBlocks();
        this.writeFontProperties();
        this.writeExtendedProperties();
    }
    
    /**
     * Emits a further record only when extendedValue is not -1 and flag 42 is set. It holds the id
     * and the value as two ints, so offset ends at 12 and the patched size is 8.
     */
    private void writeExtendedProperties() throws Exception {
        final FormStyleRecord record = (FormStyleRecord)this.control.styleRecord;
        if (record.extendedValue != -1 && record.hasPropertyFlag(42)) {
            this.writeHeader();
            this.writeInt(record.extendedId);
            this.writeInt(record.extendedValue);
            this.endRecord();
        }
    }
    
    /**
     * Serves type 8. Unlike the other layouts it writes no font record, and kind and status appear
     * only here.
     */
    private void writeListProperties() throws Exception {
        final StyleRecord f = this.control.styleRecord;
        this.writeHeader();
        this.writeInt(this.control.propertyMask);
        if (this.control.isPropertySet(2)) {
            this.writeInt(f.threshold);
        }
        if (this.control.isPropertySet(4)) {
            this.writeInt(f.upperBound);
        }
        if (this.control.isPropertySet(1)) {
            this.writeInt(f.mode);
        }
        if (this.control.isPropertySet(5)) {
            this.writeByte(f.flag);
        }
        if (this.control.isPropertySet(6)) {
            this.writeInt(f.kind);
        }
        if (this.control.isPropertySet(7)) {
            this.writeInt(f.style);
        }
        if (this.control.isPropertySet(8)) {
            this.writeSizeFields();
        }
        if (this.control.isPropertySet(9)) {
            this.addTrailingBlock(f.buffer);
        }
        if (this.control.isPropertySet(10)) {
            this.writeInt(f.status);
        }
        if (this.control.isPropertySet(14)) {
            this.writeInt(f.flags);
        }
        if (this.control.isPropertySet(15)) {
            this.addTrailingBlock(f.data);
        }
        this.alignToDword();
        this.flushDeferredBlocks();
        this.endRecord();
        this.writeTrailingBlocks();
    }
    
    /**
     * Serves types 5 and 10, which share most fields. Type 10 writes flag right after the size
     * fields and adds properties 49 and 51, while type 5 writes flag last, after the data
     * placeholder.
     */
    private void writeButtonProperties() throws Exception {
        final ButtonStyleRecord record = (ButtonStyleRecord)this.control.styleRecord;
        this.writeHeader();
        this.writeInt(this.control.propertyMask);
        if (this.control.isPropertySet(3)) {
            this.writeInt(record.lowerBound);
        }
        if (this.control.isPropertySet(4)) {
            this.writeInt(record.upperBound);
        }
        if (this.control.isPropertySet(14)) {
            this.writeInt(record.flags);
        }
        if (this.control.isPropertySet(8)) {
            this.writeSizeFields();
        }
        if (this.control.getType() == 10 && this.control.isPropertySet(5)) {
            this.writeByte(record.flag);
        }
        if (this.control.isPropertySet(43)) {
            this.writeInt(record.property43);
        }
        if (this.control.isPropertySet(44)) {
            this.writeInt(record.property44);
        }
        if (this.control.isPropertySet(45)) {
            this.writeInt(record.property45);
        }
        if (this.control.isPropertySet(46)) {
            this.writeInt(record.property46);
        }
        if (this.control.isPropertySet(47)) {
            this.writeInt(record.property47);
        }
        if (this.control.isPropertySet(48)) {
            this.writeInt(record.property48);
        }
        if (this.control.getType() == 10 && this.control.isPropertySet(49)) {
            this.writeInt(record.property49);
        }
        if (this.control.isPropertySet(50)) {
            // Value 3 is written as -1 and other values as their low byte, e.g. 0x105 becomes 5.
            this.writeInt((record.property50 == 3) ? -1 : (record.property50 & 0xFF));
        }
        if (this.control.getType() == 10 && this.control.isPropertySet(51)) {
            this.writeShort((short)record.property51);
        }
        if (this.control.isPropertySet(52)) {
            this.writeInt(record.property52);
        }
        if (this.control.isPropertySet(15)) {
            this.addTrailingBlock(record.data);
        }
        if (this.control.getType() == 5 && this.control.isPropertySet(5)) {
            this.writeByte(record.flag);
        }
        this.alignToDword();
        this.flushDeferredBlocks();
        this.endRecord();
        this.writeTrailingBlocks();
        this.writeFontProperties();
    }
    
    /**
     * Writes the font as its own record, with a bit mask of present fields patched in at the end.
     * Each optional field sets its bit, 17 to 23, only when it is written, and the state value
     * comes from the style record rather than the font.
     */
    private void writeFontProperties() throws Exception {
        final Font font = this.control.getFont();
        this.writeHeader();
        int presentMask = 0;
        // Placeholder for the mask, patched in once all properties are written
        this.writeInt(0);
        if (font.isSpecified(2)) {
            this.writeString(font.getName());
            presentMask |= ControlUtil.bit(17);
        }
        // Effect bits are bold 1, italic 2, any nonzero underline 4 and strikeout 8, so bold with
        // underline gives 5. The int is omitted when no effect is set.
        int effects = 0;
        if (font.isBold()) {
            effects |= 0x1;
        }
        if (font.isItalic()) {
            effects |= 0x2;
        }
        if (font.getUnderline() != 0) {
            effects |= 0x4;
        }
        if (font.isStrikeout()) {
            effects |= 0x8;
        }
        if (effects != 0) {
            this.writeInt(effects);
            presentMask |= ControlUtil.bit(18);
        }
        if (font.isSpecified(1)) {
            this.writeInt(font.getHeightValue());
            presentMask |= ControlUtil.bit(19);
        }
        if (font.isSpecified(10)) {
            this.writeByte((byte)font.getCharset());
            presentMask |= ControlUtil.bit(20);
        }
        if (font.isSpecified(9)) {
            this.writeInt(font.pitchAndFamily);
            presentMask |= ControlUtil.bit(21);
        }
        if (this.control.styleRecord.state != 0) {
            this.writeInt(this.control.styleRecord.state);
            presentMask |= ControlUtil.bit(22);
        }
        if (font.isSpecified(4)) {
            this.writeShort((short)font.getWeightValue());
            presentMask |= ControlUtil.bit(23);
        }
        this.alignToDword();
        this.flushDeferredBlocks();
        // Go back to the header to fill in the record size and the mask
        this.stream.seek(-(this.offset - 2), 1);
        this.stream.write(ByteConverter.getBytes((short)(this.offset - 4)), 0, 2);
        this.stream.write(ByteConverter.getBytes(presentMask), 0, 4);
        this.stream.seek(this.offset - 8, 1);
    }
    
    // Starts a record: version bytes followed by a size field that is filled in later
    private void writeHeader() throws Exception {
        this.stream.appendByte((byte)0);
        this.stream.appendByte((byte)2);
        this.stream.seek(2L, 1);
        // Offset counts the two header bytes and the reserved size field, so alignment is measured
        // from the record start.
        this.offset = 4;
    }
    
    // Writes the record size into the header and returns to the end of the record
    private void endRecord() throws Exception {
        // With offset 20 this moves back 18 bytes to the size field and writes 16, the body length
        // without the 4-byte header. After those 2 bytes it moves forward 16 to the end.
        this.stream.seek(-(this.offset - 2), 1);
        this.stream.write(ByteConverter.getBytes((short)(this.offset - 4)), 0, 2);
        this.stream.seek(this.offset - 4, 1);
    }
    
    /**
     * Queues length and then count as deferred blocks, so they land after the fixed fields, 4-byte
     * aligned, instead of at the point where bit 8 is tested.
     */
    private void writeSizeFields() {
        ListUtil.addItem(this.deferredBlocks, ByteConverter.getBytes(this.control.styleRecord.length));
        ListUtil.addItem(this.deferredBlocks, ByteConverter.getBytes(this.control.styleRecord.count));
    }
    
    private void addTrailingBlock(final byte[] block) throws Exception {
        // The placeholder is a short, so it is 2-byte aligned and advances offset by 2.
        this.writeShort((short)(-1));
        ListUtil.addItem(this.trailingBlocks, block);
    }
    
    private void writeTrailingBlocks() throws Exception {
        final Iterator<byte[]> iterator = this.trailingBlocks.iterator();
        while (iterator.hasNext()) {
            final byte[] block = iterator.next();
            // Each block is framed by the picture class id, a fixed int and its length. These
            // bytes leave offset unchanged because the record is already closed.
            this.stream.write(ControlUtil.PICTURE_CLASS_ID, 0, 16);
            this.stream.write(ByteConverter.getBytes(29804), 0, 4);
            this.stream.write(ByteConverter.getBytes(block.length), 0, 4);
            this.stream.write(block, 0, block.length);
        }
    }
    
    private void flushDeferredBlocks() throws Exception {
        byte[] block = null;
        final Iterator<byte[]> iterator = this.deferredBlocks.iterator();
        while (iterator.hasNext()) {
            block = iterator.next();
            // Null entries are skipped.
            if (block == null) {
                continue;
            }
            this.stream.write(block, 0, block.length);
            // No alignment is applied here: callers align beforehand, and strings queue their own
            // filler.
            this.offset += block.length;
        }
        this.deferredBlocks.clear();
    }
    
    private void writeInt(final int value) throws Exception {
        // Padding is skipped by seeking instead of writing, and offset advances by the same amount
        // so it keeps matching the position within the record.
        final int pad = ControlUtil.paddingTo(this.offset, 4);
        if (pad != 0) {
            this.stream.seek(pad, 1);
            this.offset += pad;
        }
        this.stream.write(ByteConverter.getBytes(value), 0, 4);
        this.offset += 4;
    }
    
    private void alignToDword() throws Exception {
        final int pad;
        if ((pad = ControlUtil.paddingTo(this.offset, 4)) != 0) {
            this.stream.seek(pad, 1);
            this.offset += pad;
        }
    }
    
    private void writeShort(final short value) throws Exception {
        // Same scheme as writeInt, with 2-byte alignment.
        final int pad = ControlUtil.paddingTo(this.offset, 2);
        if (pad != 0) {
            this.stream.seek(pad, 1);
            this.offset += pad;
        }
        this.stream.write(ByteConverter.getBytes(value), 0, 2);
        this.offset += 2;
    }
    
    private void writeByte(final byte value) throws Exception {
        // Bytes get no alignment, so the next int or short absorbs any misalignment they cause.
        this.stream.appendByte(value);
        ++this.offset;
    }
    
    // Writes the length field now and defers the characters, padded to 4 bytes
    private void writeString(final String s) throws Exception {
        final byte[] bytes = CompressedStringReader.toBytes(s);
        // A byte count equal to the character count means the compressed form was used. For
        // example, "abc" stored compressed gives 3 with the top bit set, while a 3-character
        // string stored in 6 bytes gives 6.
        final boolean isCompressed = bytes.length == s.length();
        final int length = s.length();
        final int lengthField = isCompressed ? (length | Integer.MIN_VALUE) : (length + length);
        this.writeInt(lengthField);
        ListUtil.addItem(this.deferredBlocks, bytes);
        final int pad;
        // Queues the filler whose length equals the gap paddingTo reports, so the string bytes
        // plus filler keep the next deferred block aligned.
        if ((pad = ControlUtil.paddingTo(bytes.length, 4)) != 0) {
            ListUtil.addItem(this.deferredBlocks, this.padding[pad]);
        }
    }
}
