package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.shaded.vendor.graphics.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.imaging.bmp.Fill2;

import java.awt.Color;

/**
 * Fill Settings
 */
public class FillSettings {
    public static final int MODE_0 = 0x00;
    public static final int MODE_1 = 0x01;
    /**
     * MODE_1 and MODE_ONE_ALT share 0x01, so a switch cannot list both as case labels.
     */
    public static final int MODE_ONE_ALT = 0x01;
    public static final int MODE_2 = 0x02;
    public static final int MODE_3 = 0x03;
    public static final int MODE_4 = 0x04;
    public static final int MODE_5 = 0x05;
    public static final int MODE_6 = 0x06;
    public static final int MODE_7 = 0x07;
    public static final int MODE_8 = 0x08;
    public static final int MODE_9 = 0x09;
    public static final int LEVEL_0 = 0x00;
    public static final int LEVEL_1 = 0x01;
    public static final int LEVEL_2 = 0x02;
    public static final int LEVEL_3 = 0x03;
    public static final int LEVEL_4 = 0x04;
    public static final int LEVEL_5 = 0x05;
    /**
     * Default settings: fill kind 1, black, pattern 0.
     */
    public static final FillSettings DEFAULT;

    static {
        // DEFAULT is one shared mutable instance. Calling its setters would change it for every
        // holder, so copy it before changing anything.
        DEFAULT = new FillSettings();
        DEFAULT.fillKind = 1;
        DEFAULT.color = Color.black;
        DEFAULT.pattern = 0;
    }

    /**
     * Kind 0 is a solid fill with color, 1 is a solid fill built without a color, and any other
     * value is a pattern fill; see createFill.
     */
    int fillKind;
    Color color;
    int pattern;

    public FillSettings() {

    }

    /**
     * Copy constructor
     *
     * @param fs
     */
    protected FillSettings(FillSettings fs) {
        // Shallow copy: the Color reference is shared, not duplicated.
        this.fillKind = fs.fillKind;
        this.color = fs.color;
        this.pattern = fs.pattern;
    }

    /**
     * Инициализация полями
     *
     * @param pattern
     * @param color
     * @param kind
     */
    public FillSettings(int pattern, Color color, int kind) {
        // No checks here: a null color is kept as given.
        this.pattern = pattern;
        this.color = color;
        this.fillKind = kind;
    }

    /**
     * Create a fill for this settings
     *
     * @return the fill
     */
    public Fill2 createFill() {
        // Only kinds 0 and 1 are matched. Every other value, including negatives, falls through to
        // a pattern fill that uses pattern and color.
        if (fillKind == 0) {
            return new com.belvovio.signature.internal.imaging.bmp.SolidFill(color);
        } else if (fillKind == 1) {
            return new com.belvovio.signature.internal.imaging.bmp.SolidFill(null);
        } else {
            return new com.belvovio.signature.internal.imaging.bmp.PatternFill(pattern, color);
        }
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FillSettings)) return false;
        FillSettings c = (FillSettings) obj;

        if (this.fillKind != c.fillKind) return false;

        if (!java.util.Objects.equals(this.color, c.color)) return false;

        if (this.pattern != c.pattern) return false;

        return true;
    }

    /**
     * Get hash code based on fields hash codes
     *
     * @return hash code
     */
    public int hashCode() {
        // Example: kind 2, null color and pattern 3 give (2*31 + 0)*13 + 3 = 809.
        return ((fillKind * 31
                + (color != null ? color.hashCode() : 0)) * 13
                + pattern);
    }

    /**
     * Constructor for solid fill
     *
     * @param color the color to fill with
     */
    public FillSettings(Color color) {
        // Solid settings always use kind 0 with pattern 0.
        this.color = color;
        this.fillKind = 0;
        this.pattern = 0;
    }

    /**
     * Read data from record in "small" form
     *
     * @param dataBuffer the data buffer
     * @param offset     the position inside the buffer
     * @return the number of bytes read
     */
    public int readSmall(byte[] dataBuffer, int offset) {
        // The small layout is 8 bytes: a 2-byte kind, a 4-byte color and a 2-byte pattern. This
        // returns the byte count (8), while writeSmall returns the new offset.
        fillKind = BinaryAccessor.readShort(dataBuffer, offset);
        offset += 2;
        color = BinaryAccessor.readColor(dataBuffer, offset);
        offset += 4;
        pattern = BinaryAccessor.readShort(dataBuffer, offset);
        offset += 2;

        return 8;
    }

    /**
     * Get the size of data item
     *
     * @return the size of item
     */
    public int getSmallSize() {
        return 8;
    }

    /**
     * Write settings to data buffer
     *
     * @param dataBuffer the buffer to write to
     * @param offset     the offset into buffer
     * @return the updated offset
     */
    public int writeSmall(byte[] dataBuffer, int offset) {
        // The (byte) cast keeps only the low byte, sign-extended. Kind 200 is written as -56 and
        // 300 as 44; only -128..127 round-trip through readSmall.
        BinaryAccessor.writeShort(dataBuffer, offset, (short) (byte) fillKind);
        offset += 2;
        BinaryAccessor.writeColor(dataBuffer, offset, color);
        offset += 4;
        BinaryAccessor.writeShort(dataBuffer, offset, (short) (byte) pattern);
        offset += 2;

        return offset;
    }

    /**
     * Read data from record in "large" form
     *
     * @param dataBuffer the data buffer
     * @param offset     the position inside the buffer
     * @return the number of bytes read
     */
    public int readLarge(byte[] dataBuffer, int offset) {
        // The large layout is 12 bytes, with the full 32-bit kind and pattern. This returns the
        // byte count (12), not the new offset.
        fillKind = BinaryAccessor.readInt(dataBuffer, offset);
        offset += 4;
        color = BinaryAccessor.readColor(dataBuffer, offset);
        offset += 4;
        pattern = BinaryAccessor.readInt(dataBuffer, offset);
        offset += 4;

        return 12;
    }

    /**
     * Get the size of data item
     *
     * @return the size of item
     */
    public int getLargeSize() {
        return 12;
    }

    /**
     * Write settings to data buffer
     *
     * @param dataBuffer the buffer to write to
     * @param offset     the offset into buffer
     * @return the updated offset
     */
    public int writeLarge(byte[] dataBuffer, int offset) {
        // Returns offset + 12, ready for the next item.
        BinaryAccessor.writeInt(dataBuffer, offset, fillKind);
        offset += 4;
        BinaryAccessor.writeColor(dataBuffer, offset, color);
        offset += 4;
        BinaryAccessor.writeInt(dataBuffer, offset, pattern);
        offset += 4;

        return offset;
    }

    /**
     * Color property getter
     *
     * @return the fill color
     */
    public Color getColor() {
        return this.color;
    }

    /**
     * Color property setter
     *
     * @param color the new fill color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Type property getter
     *
     * @return the fill type
     */
    public int getType() {
        return this.fillKind;
    }

    /**
     * Type property setter
     *
     * @param fillType the new fill type
     */
    public void setType(int fillType) {
        this.fillKind = fillType;
    }

    /**
     * Pattern property setter
     *
     * @param pattern the new pattern value
     */
    public void setPattern(int pattern) {
        this.pattern = pattern;
    }
}
