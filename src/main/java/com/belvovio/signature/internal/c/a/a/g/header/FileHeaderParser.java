package com.belvovio.signature.internal.c.a.a.g.header;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.Dimensions;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.FlagSettings;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.Position2;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;

/**
 * The Class FileHeaderParser.
 */
public class FileHeaderParser implements Stream2 {
    /**
     * Gets the count.
     *
     * @return the count
     */
    @Override
    public final int getCount() {
        // This is the number of checks indexOf can pass. The loader picks this parser only when
        // the score reaches 2.
        return 2;
    }

    /**
     * Gets the header size.
     *
     * @return the header size
     */
    private int getHeaderSize() {
        // A 4-byte length field follows the header, so the first block starts at byte 84.
        return 80;
    }

    /**
     * Gets the block length.
     *
     * @return the block length
     */
    private int getBlockLength() {
        // Each block holds 3 rows of 4 bytes (12), then 3 records of 12 bytes (36), then a 2-byte
        // trailer, so 12 + 36 + 2 = 50.
        return 50;
    }

    /**
     * Gets the color shift.
     *
     * @return the color shift
     */
    private int getColorShift() {
        // After shifting the 16-bit trailer word by 15, only bit 15 is left. That bit decides
        // where the three levels come from.
        return 15;
    }

    /**
     * Gets the red shift.
     *
     * @return the red shift
     */
    private int getFirstShift() {
        return 0;
    }

    /**
     * Gets the red mask.
     *
     * @return the red mask
     */
    private int getRedMask() {
        // The trailer word packs three 5-bit fields, at bits 0-4, 5-9 and 10-14, each from 0 to
        // 31.
        return (int) 0x001F;
    }

    /**
     * Gets the green shift.
     *
     * @return the green shift
     */
    private int getGreenShift() {
        return 5;
    }

    /**
     * Gets the green mask.
     *
     * @return the green mask
     */
    private int getGreenMask() {
        return (int) 0x03E0;
    }

    /**
     * Gets the blue shift.
     *
     * @return the blue shift
     */
    private int getBlueShift() {
        return 10;
    }

    /**
     * Gets the blue mask.
     *
     * @return the blue mask
     */
    private int getBlueMask() {
        return (int) 0x7C00;
    }

    /**
     * Gets the length field size.
     *
     * @return the length field size
     */
    private int getLengthFieldSize() {
        return 4;
    }

    /**
     * Gets the row size.
     *
     * @return the row size
     */
    private int getRowSize() {
        return 4;
    }

    /**
     * Gets the row count.
     *
     * @return the row count
     */
    private int getRowCount() {
        return 3;
    }

    /**
     * Gets the component size.
     *
     * @return the component size
     */
    private int getComponentSize() {
        return 4;
    }

    /**
     * Gets the pixel size.
     *
     * @return the pixel size
     */
    private int getPixelSize() {
        return 2;
    }

    /**
     * Gets the record length.
     *
     * @return the record length
     */
    private int getRecordLength() {
        // Three 4-byte components make 12 bytes per record, read as three floats.
        return getComponentSize() * getComponentCount();
    }

    /**
     * Gets the record count.
     *
     * @return the record count
     */
    private int getRecordCount() {
        return 3;
    }

    /**
     * Gets the component count.
     *
     * @return the component count
     */
    private int getComponentCount() {
        return 3;
    }

    /**
     * Gets the color key.
     *
     * @return the color key
     */
    private String getColorKey() {
        return "color=";
    }

    /**
     * Backing field of the index.
     */
    private int priority;

    /**
     * Gets the index.
     *
     * @return the index
     */
    private int getIndex() {
        return this.priority;
    }

    /**
     * Sets the index.
     *
     * @param value the new index
     */
    private void setIndex(int value) {
        this.priority = value;
    }

    /**
     * Backing field of the offset.
     */
    private long height;

    /**
     * Gets the offset.
     *
     * @return the offset
     */
    private long getOffset() {
        return this.height;
    }

    /**
     * Sets the offset.
     *
     * @param value the new offset
     */
    private void setOffset(long value) {
        this.height = value;
    }

    /**
     * Backing field of the cursor.
     */
    private int blockSize;

    /**
     * Gets the cursor.
     *
     * @return the cursor
     */
    private int getCursor() {
        return this.blockSize;
    }

    /**
     * Sets the cursor.
     *
     * @param value the new cursor
     */
    private void setCursor(int value) {
        this.blockSize = value;
    }

    /**
     * Red level field.
     */
    private byte redLevel;

    /**
     * Gets the red.
     *
     * @return the red
     */
    private byte getRedLevel() {
        return this.redLevel;
    }

    /**
     * Sets the red.
     *
     * @param value the new red
     */
    private void setRedLevel(byte value) {
        this.redLevel = value;
    }

    /**
     * Green level field.
     */
    private byte greenLevel;

    /**
     * Gets the green.
     *
     * @return the green
     */
    private byte getGreenLevel() {
        return this.greenLevel;
    }

    /**
     * Sets the green.
     *
     * @param value the new green
     */
    private void setGreenLevel(byte value) {
        this.greenLevel = value;
    }

    /**
     * Blue level field.
     */
    private byte blueLevel;

    /**
     * Gets the blue.
     *
     * @return the blue
     */
    private byte getBlueLevel() {
        return this.blueLevel;
    }

    /**
     * Sets the blue.
     *
     * @param value the new blue
     */
    private void setBlueLevel(byte value) {
        this.blueLevel = value;
    }

    /**
     * Stream field.
     */
    private RandomAccessReader stream;

    /**
     * Gets the stream.
     *
     * @return the stream
     */
    private RandomAccessReader getStream() {
        return this.stream;
    }

    /**
     * Sets the stream.
     *
     * @param value the new stream
     */
    private void setStream(RandomAccessReader value) {
        this.stream = value;
    }

    /**
     * Counts how many header checks the title passes.
     *
     * @param title the title
     * @return the int
     */
    @Override
    public final int indexOf(String title) {
        // The score runs from 0 to 2: one point for an 80-character title and one for containing
        // the color key. A null title throws in hasExpectedLength.
        int index = 0;
        if (hasExpectedLength(title)) {
            ++index;
        }
        if (containsColorKey(title)) {
            ++index;
        }
        return index;
    }

    /**
     * Binds the specified stream.
     *
     * @param stream        the stream
     * @param headerDecoder the header decoder
     */
    @Override
    public final void bind(RandomAccessReader stream, BufferDecoder headerDecoder) {
        // Blocks start after the 80-byte header and the 4-byte length field, at byte 84. Each
        // successful fill moves on from here.
        setCursor(getHeaderSize() + getLengthFieldSize());
        setStream(stream);

        // Levels are read only here. If any step fails they keep their earlier values, which are 0
        // on a new instance.
        readColorTags(headerDecoder);
    }

    /**
     * Fills the specified settings.
     *
     * @param settings the settings
     * @return true, if successful
     */
    @Override
    public final boolean fill(StyleSettings[] settings) {
        // Each successful call consumes the next 50-byte block. On any failure, settings[0] is
        // null and false is returned.
        if (validateIndex() == false) {
            settings[0] = null;
            return false;
        }

        byte[] header;
        byte[][] headerHelper = {null};
        boolean nullableBoolean1 = readNextBlock(headerHelper);
        header = headerHelper[0];
        if (nullableBoolean1 == false) {
            settings[0] = null;
            return false;
        }

        byte[][] rows = null;
        byte[][][] rowsHelper1 = {null};
        boolean nullableBoolean2 = splitRows(header, rowsHelper1);
        rows = rowsHelper1[0];
        if (nullableBoolean2 == false) {
            settings[0] = null;
            return false;
        }

        Dimensions dimensions;
        Dimensions[] dimensionsHelper = {null};
        boolean nullableBoolean3 = parseHeader(rows, dimensionsHelper);
        dimensions = dimensionsHelper[0];
        if (nullableBoolean3 == false) {
            settings[0] = null;
            return false;
        }

        byte[][] records = null;
        byte[][][] recordsHelper = {null};
        boolean nullableBoolean4 = splitRecords(header, recordsHelper);
        records = recordsHelper[0];
        if (nullableBoolean4 == false) {
            settings[0] = null;
            return false;
        }

        Position2[] positions = new Position2[getRecordCount()];
        for (int i = 0; i < getRecordCount(); i++) {
            Position2[] elementHelper = {positions[i]};
            boolean nullableBoolean5 = parseColors(records[i], elementHelper);
            positions[i] = elementHelper[0];
            if (nullableBoolean5 == false) {
                settings[0] = null;
                return false;
            }
        }

        settings[0] = new StyleSettings();
        settings[0].setDimensions(dimensions);
        // The three records map in order to position, offset and margin.
        settings[0].setPosition(positions[0]);
        settings[0].setOffset(positions[1]);
        settings[0].setMargin(positions[2]);

        byte[] pixel;
        byte[][] pixelHelper = {null};
        boolean nullableBoolean6 = extractTrailer(header, pixelHelper);
        pixel = pixelHelper[0];
        if (nullableBoolean6 == false) {
            settings[0] = null;
            return false;
        }

        FlagSettings flags;
        FlagSettings[] flagsHelper = {null};
        boolean nullableBoolean7 = parseFlags(pixel, flagsHelper);
        flags = flagsHelper[0];
        if (nullableBoolean7 == false) {
            settings[0] = null;
            return false;
        }

        settings[0].setFlags(flags);

        return true;
    }

    /**
     * Reads the color tags.
     *
     * @param headerDecoder the header decoder
     */
    private void readColorTags(BufferDecoder headerDecoder) {
        if (getStream() == null) {
            return;
        }

        byte[] header = null;
        byte[][] headerHelper = {null};
        // The header must be read in full. A short read leaves the levels unchanged.
        boolean nullableBoolean1 = getStream().readChunk(0, getHeaderSize(), headerHelper) != getHeaderSize();
        header = headerHelper[0];
        if (nullableBoolean1) {
            return;
        }

        if (headerDecoder == null) {
            return;
        }
        String headText;
        String[] headTextHelper = {null};
        boolean nullableBoolean2 = headerDecoder.decode(header, headTextHelper) == false;
        headText = headTextHelper[0];
        if (nullableBoolean2) {
            return;
        }

        // The position found in the decoded text is used directly as a byte offset into the stream
        // for the three level bytes.
        int index = StringUtils.indexOf(headText, getColorKey(), (short) 5);
        if (index == -1) {
            return;
        }

        // The three bytes after the key are taken as blue, green and red, in that order.
        byte[] blue = null;
        byte[][] blueHelper = {null};
        boolean nullableBoolean3 = getStream().readChunk(index + getColorKey().length(), 1, blueHelper) != 1;
        blue = blueHelper[0];
        if (nullableBoolean3) {
            return;
        }
        // This scales a byte from 0-255 to 0-31 with truncation: 255 gives 31, and 128 gives 15
        // (3968 / 255).
        setBlueLevel((byte) ((blue[0] & 255) * 31 / 255));

        byte[] green = null;
        byte[][] greenHelper = {null};
        boolean nullableBoolean4 = getStream().readChunk(index + getColorKey().length() + 1, 1, greenHelper) != 1;
        green = greenHelper[0];
        if (nullableBoolean4) {
            return;
        }
        setGreenLevel((byte) ((green[0] & 255) * 31 / 255));

        byte[] red = null;
        byte[][] redHelper = {null};
        boolean nullableBoolean5 = getStream().readChunk(index + getColorKey().length() + 2, 1, redHelper) != 1;
        red = redHelper[0];
        if (nullableBoolean5) {
            return;
        }
        setRedLevel((byte) ((red[0] & 255) * 31 / 255));
    }

    /**
     * Parses the flags.
     *
     * @param pixel    the pixel
     * @param settings the settings
     * @return true, if successful
     */
    private boolean parseFlags(byte[] pixel, FlagSettings[] settings) {
        if ((pixel.length) != getPixelSize()) {
            settings[0] = null;
            return false;
        }

        // For example, word 0x7C1F gives 31 from bits 10-14, 0 from bits 5-9, 31 from bits 0-4 and
        // 0 from bit 15.
        int word = BitConverter2.readUInt16(pixel, 0);

        int blue = (word & ((int) 0xFFFF) & (getBlueMask() & ((int) 0xFFFF)) & ((int) 0xFFFF) & ((int) 0xFFFF)) >> getBlueShift() & ((int) 0xFFFF);
        int green
                = (word & ((int) 0xFFFF) & (getGreenMask() & ((int) 0xFFFF)) & ((int) 0xFFFF) & ((int) 0xFFFF))
                >> getGreenShift()
                & ((int) 0xFFFF);

        int red
                = (word & ((int) 0xFFFF) & (getRedMask() & ((int) 0xFFFF)) & ((int) 0xFFFF) & ((int) 0xFFFF))
                >> getFirstShift()
                & ((int) 0xFFFF);

        // Only bit 15 remains after the shift, so flag is 0 or 1.
        int flag = (word & ((int) 0xFFFF)) >> getColorShift() & ((int) 0xFFFF);

        settings[0] = new FlagSettings();
        settings[0].setEnabled(true);
        // When bit 15 is set, the levels from the header's color tag replace the packed fields.
        // Blue goes to level, green to kind and red to mode.
        settings[0].setLevel((flag & ((int) 0xFFFF)) == 1 ? getBlueLevel() : ((byte) blue));
        settings[0].setKind((flag & ((int) 0xFFFF)) == 1 ? getGreenLevel() : ((byte) green));
        settings[0].setMode((flag & ((int) 0xFFFF)) == 1 ? getRedLevel() : ((byte) red));
        return true;
    }

    /**
     * Extracts the trailer.
     *
     * @param header   the header
     * @param trailer the trailer
     * @return true, if successful
     */
    private boolean extractTrailer(byte[] header, byte[][] trailer) {
        // The block needs at least 12 + 36 + 2 = 50 bytes. The trailer is the 2 bytes at offset
        // 48.
        if ((header.length) < (getRowCount() * getRowSize()) + (getRecordCount() * getRecordLength()) + getPixelSize()) {
            trailer[0] = null;
            return false;
        }

        trailer[0] = new byte[getPixelSize()];
        SystemArray.copyRaw(
                header,
                (getRowCount() * getRowSize()) + (getRecordCount() * getRecordLength()),
                trailer[0],
                0,
                getPixelSize());
        return true;
    }

    /**
     * Parses the colors.
     *
     * @param record    the record
     * @param positions the positions
     * @return true, if successful
     */
    private boolean parseColors(byte[] record, Position2[] positions) {
        if ((record.length) != getRecordLength()) {
            positions[0] = null;
            return false;
        }

        byte[][] components = new byte[getComponentCount()][];
        for (int i = 0; i < getComponentCount(); i++) {
            byte[] component = new byte[getComponentSize()];
            SystemArray.copyRaw(record, i * getComponentSize(), component, 0, getComponentSize());
            components[i] = component;
        }

        positions[0] = new Position2();
        positions[0].setX(BitConverter2.readSingle(components[0], 0));
        positions[0].setY(BitConverter2.readSingle(components[1], 0));
        positions[0].setZ(BitConverter2.readSingle(components[2], 0));
        return true;
    }

    /**
     * Splits the records.
     *
     * @param header  the header
     * @param records the records
     * @return true, if successful
     */
    private boolean splitRecords(byte[] header, byte[][][] records) {
        // Records follow the 12 row bytes. Record i starts at 12 + i * 12, that is at 12, 24 and
        // 36.
        if ((header.length) < (getRowCount() * getRowSize()) + (getRecordCount() * getRecordLength())) {
            records[0] = null;
            return false;
        }

        records[0] = new byte[getRecordCount()][];
        for (int i = 0; i < getRecordCount(); i++) {
            byte[] record = new byte[getRecordLength()];
            SystemArray.copyRaw(header, getRowCount() * getRowSize() + i * getRecordLength(), record, 0, getRecordLength());
            records[0][i] = record;
        }

        return true;
    }

    /**
     * Parses the header.
     *
     * @param rows       the rows
     * @param dimensions the dimensions
     * @return true, if successful
     */
    private boolean parseHeader(byte[][] rows, Dimensions[] dimensions) {
        if ((rows.length) != getRowCount()) {
            dimensions[0] = null;
            return false;
        }

        dimensions[0] = new Dimensions();
        dimensions[0].setWidth(BitConverter2.readSingle(rows[0], 0));
        dimensions[0].setHeight(BitConverter2.readSingle(rows[1], 0));
        dimensions[0].setDepth(BitConverter2.readSingle(rows[2], 0));
        return true;
    }

    /**
     * Splits the rows.
     *
     * @param header the header
     * @param rows   the rows
     * @return true, if successful
     */
    private boolean splitRows(byte[] header, byte[][][] rows) {
        if ((header.length) < getRowSize() * getRowSize()) {
            rows[0] = null;
            return false;
        }

        rows[0] = new byte[getRowCount()][];
        // Row i starts at i * 4, so at bytes 0, 4 and 8 of the block.
        for (int i = 0; i < getRowCount(); i++) {
            byte[] row = new byte[getRowSize()];
            SystemArray.copyRaw(header, i * getRowSize(), row, 0, getRowSize());
            rows[0][i] = row;
        }

        return true;
    }

    /**
     * Determines whether [has expected length] [the specified title].
     *
     * @param title the title
     * @return true, if successful
     */
    private boolean hasExpectedLength(String title) {
        // This compares a character count with the 80-byte header size.
        return title.length() == getHeaderSize();
    }

    /**
     * Determines whether [contains color key] [the specified title].
     *
     * @param title the title
     * @return true, if successful
     */
    private boolean containsColorKey(String title) {
        return StringUtils.indexOf(title, getColorKey(), (short) 5) != -1;
    }

    /**
     * Validates the index.
     *
     * @return true, if successful
     */
    private boolean validateIndex() {
        // The block index comes from the 4-byte field at bytes 80 to 83 and is cached. A stored 0
        // means unread, so an index of 0 is read again on every call.
        if (getIndex() == 0) {
            if (getStream() == null) {
                return false;
            }

            byte[] index = null;
            byte[][] indexHelper = {null};
            boolean nullableBoolean1 = getStream().readChunk(getHeaderSize(), getLengthFieldSize(), indexHelper) != getLengthFieldSize();
            index = indexHelper[0];
            if (nullableBoolean1) {
                return false;
            }
            setIndex(BitConverter2.readInt32(index, 0));
        }

        // The offset holds the stream length and is cached the same way. A zero length is queried
        // again each time.
        if (getOffset() == 0) {
            if (getStream() == null) {
                return false;
            }

            long length;
            long[] helper = {0L};
            boolean nullableBoolean2 = !getStream().readLength(helper);
            length = helper[0];
            if (nullableBoolean2) {
                return false;
            }
            setOffset(length);
        }

        // The stream length must lie within one block of 84 + index * 50. With index 2, it must be
        // between 184 and 234 bytes inclusive.
        if (getOffset() < getHeaderSize() + getLengthFieldSize() + getIndex() * getBlockLength()) {
            return false;
        }

        if (getOffset() > getHeaderSize() + getLengthFieldSize() + (getIndex() + 1) * getBlockLength()) {
            return false;
        }

        return true;
    }

    /**
     * Reads the next block.
     *
     * @param record the record
     * @return true, if successful
     */
    private boolean readNextBlock(byte[][] record) {
        if (getStream() == null) {
            record[0] = null;
            return false;
        }

        // The length is fetched here when validateIndex has not already cached it.
        if (getOffset() == 0) {
            long length;
            long[] helper = {0L};
            boolean nullableBoolean = !getStream().readLength(helper);
            length = helper[0];
            if (nullableBoolean) {
                record[0] = null;
                return false;
            }
            setOffset(length);
        }

        // A block must fit entirely within the stream. With length 184, the blocks at 84 and 134
        // fit, and the third read fails.
        if (getCursor() + getBlockLength() > getOffset()) {
            record[0] = null;
            return false;
        }

        byte[] data = null;
        byte[][] dataHelper = {null};
        boolean nullableBoolean2 = getStream().readChunk(getCursor(), getBlockLength(), dataHelper) != getBlockLength();
        data = dataHelper[0];
        if (nullableBoolean2) {
            record[0] = null;
            return false;
        }

        record[0] = data;
        // The cursor advances only after a full read, so a failed read leaves it at the same
        // position.
        setCursor(getCursor() + getBlockLength());
        return true;
    }
}
