/*
 * Holds the font header fields: version, revision, checksum adjustment, magic number, flags, units
 * per em, dates, bounding box, style and format values. A table is either filled with defaults
 * from two font objects or loaded by readFrom at the record's offset. write then serializes the
 * fields back in the same order, and the package-private setters let other code in the package
 * adjust values before that.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.core.lib.base.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Date;

public class HeadTable2 extends TableRecord2 {

    /**
     * Defaults for a new table are version 1.0, 2048 units per em, both dates set to the current
     * time and long location offsets. The bounding box runs from 0,0 to unitsPerEm on each axis.
     */
    HeadTable2(OpenTypeFont otFont, TrueTypeFont ttFont) {
        super(otFont, ttFont);
        version = 1.0f;
        flags = 0;
        fontRevision = 0f;
        checksumAdjustment = 0;
        magicNumber = 0x5F0F3CF5;
        unitsPerEm = 2048;
        created = DateTime2.getNow().copy();
        modified = DateTime2.getNow().copy();
        xMin = 0;
        yMin = 0;
        // The long unitsPerEm is masked to 32 bits and then narrowed to short; with the default
        // 2048, both xMax and yMax become 2048.
        xMax = (short) (int) (unitsPerEm & 0x00000000FFFFFFFFL);
        yMax = (short) (int) (unitsPerEm & 0x00000000FFFFFFFFL);
        macStyle = 0;
        lowestRecPpem = 6;
        fontDirectionHint = 0;
        indexToLocFormat = 1; //Long offsets.
        glyphDataFormat = 0;
    }

    HeadTable2(FontSource3 fontSource, long offset, long length, long checkSum) {
        super(fontSource, offset, length, checkSum);
    }

    static final String TAG = "head";

    public static String getTableTag() {
        return TAG;
    }

    static final String LOWERCASE_TAG = "head";

    private float version;

    public float getVersion() {
        return version;
    }

    private int flags;

    public int getFlags() {
        return flags;
    }

    void setFlags(int value) {
        flags = value;
    }

    private float fontRevision;

    public float getFontRevision() {
        return fontRevision;
    }

    void setFontRevision(float value) {
        fontRevision = value;
    }

    private long checksumAdjustment;
    private long magicNumber; //Set to 0x5F0F3CF5.
    private long unitsPerEm;

    public long getChecksumAdjustment(){
        return checksumAdjustment;
    }

    public long getMagicNumber(){
        return magicNumber;
    }

    public long getUnitsPerEm() {
        return unitsPerEm;
    }

    void setUnitsPerEm(long value) {
        unitsPerEm = value;
    }

    private DateTime2 created;

    DateTime2 getCreated() {
        return created;
    }

    public Date getCreatedDate() {
        return DateTime2.toDate(getCreated());
    }

    private DateTime2 modified;

    DateTime2 getModified() {
        return modified;
    }

    public Date getModifiedDate() {
        return DateTime2.toDate(getModified());
    }

    private short xMin;

    public short getXMin() {
        return xMin;
    }

    void setXMin(short value) {
        xMin = value;
    }

    private short yMin;

    public short getYMin() {
        return yMin;
    }

    void setYMin(short value) {
        yMin = value;
    }

    private short xMax;

    public short getXMax() {
        return xMax;
    }

    void setXMax(short value) {
        xMax = value;
    }

    private short yMax;

    public short getYMax() {
        return yMax;
    }

    void setYMax(short value) {
        yMax = value;
    }

    private int macStyle;

    public int getMacStyle() {
        return macStyle;
    }

    void setMacStyle(int value) {
        macStyle = value;
    }

    private int lowestRecPpem;

    public int getLowestRecPpem() {
        return lowestRecPpem;
    }

    private short fontDirectionHint;

    public short getFontDirectionHint() {
        return fontDirectionHint;
    }

    void setFontDirectionHint(short value) {
        fontDirectionHint = value;
    }

    private short indexToLocFormat;

    public short getIndexToLocFormat() {
        return indexToLocFormat;
    }

    void setIndexToLocFormat(short value) {
        indexToLocFormat = value;
    }

    private short glyphDataFormat;

    public short getGlyphDataFormat() {
        return glyphDataFormat;
    }

    @Override
    void readFrom(FontDataReader reader) {
        // The offset is masked to its low 32 bits so it is used as an unsigned position. The reads
        // below consume the fields strictly in their stored order, so changing that sequence would
        // shift every later field.
        reader.seek(getOffset() & 0x00000000FFFFFFFFL);

        //Version number of the font header table
        version = reader.readFixed();
        fontRevision = reader.readFixed();
        checksumAdjustment = reader.readUInt32();
        magicNumber = reader.readUInt32();
        // flags, unitsPerEm and macStyle are masked with 0xffff, which keeps each value in the
        // range 0 to 65535.
        flags = reader.readUShort() & 0xffff;
        unitsPerEm = reader.readUShort() & 0xffff;
        created = reader.readDateOptional(true).copy();
        modified = reader.readDateOptional(true).copy();
        xMin = reader.readInt16();
        yMin = reader.readInt16();
        xMax = reader.readInt16();
        yMax = reader.readInt16();
        macStyle = reader.readUShort() & 0xffff;
        lowestRecPpem = reader.readUShort();
        fontDirectionHint = reader.readShort();
        indexToLocFormat = reader.readShort();
        glyphDataFormat = reader.readShort();

        // The base class read runs only after all header fields have been loaded.
        super.readFrom(reader);
    }

    /**
     * Set to 8 at the start of every write call, whichever branch then runs.
     */
    long headerSize;

    @Override
    void write(byte[][] fontData, long[] offsets, long[] lengths) {
        headerSize = 8;
        // Only a top-level table whose version equals exactly 1.0f is re-encoded from its fields;
        // every other table is written by the base class unchanged.
        if (isTopLevel() && version == 1.0f) {
            MemoryStream headStream = new MemoryStream();
            try {
                FontDataWriter2 headWriter = new FontDataWriter2(headStream, true);
                try {
                    // The field order here mirrors readFrom, so a table that is read and then
                    // written keeps its layout. unitsPerEm is narrowed to int before writeUShort.
                    headWriter.writeFixed(version);
                    headWriter.writeFixed(fontRevision);
                    headWriter.writeUInt32Unsigned(checksumAdjustment);
                    headWriter.writeUInt32Unsigned(magicNumber);
                    headWriter.writeUShort(flags);
                    headWriter.writeUShort((int) (unitsPerEm & 0x00000000FFFFFFFFL));
                    headWriter.writeDate(created.copy());
                    headWriter.writeDate(modified.copy());
                    headWriter.writeInt16(xMin);
                    headWriter.writeInt16(yMin);
                    headWriter.writeInt16(xMax);
                    headWriter.writeInt16(yMax);
                    headWriter.writeUShort(macStyle);
                    headWriter.writeUShort(lowestRecPpem);
                    headWriter.writeShort(fontDirectionHint);
                    headWriter.writeShort(indexToLocFormat);
                    headWriter.writeShort(glyphDataFormat);
                    // The filled stream is handed to writeFromStream together with the output
                    // arrays, offsets and lengths.
                    writeFromStream(headWriter, headStream, fontData, offsets, lengths);
                } finally {
                    // The finally blocks dispose the writer before the stream, the reverse of
                    // their creation order, even when writing throws.
                    if (headWriter != null) {
                        headWriter.dispose();
                    }
                }
            } finally {
                if (headStream != null) {
                    headStream.dispose();
                }
            }
        } else {
            super.write(fontData, offsets, lengths);
        }
    }


    /**
     * Registers this type as an Integer-backed flag enum when the class is initialized; the
     * private constructor prevents instances from being created.
     */
    @FlagsAttribute
    static final class MacStyle extends Enum {
        static {
            Enum.register(new FlaggedEnum(MacStyle.class, Integer.class) {});
        }

        private MacStyle() {
            
        }
    }

    /**
     * Registered the same way as MacStyle, as an Integer-backed flag enum with a private
     * constructor.
     */
    @FlagsAttribute
    final static class HeadFlags extends Enum{
        static{
            register(new FlaggedEnum(HeadFlags.class, Integer.class){});
        }
        private HeadFlags(){

        }
    }
}
