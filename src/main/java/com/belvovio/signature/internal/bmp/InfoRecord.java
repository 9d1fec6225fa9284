package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * BMP windows dib header information.
 */
public class InfoRecord extends TypedBase {

    /**
     * The number of planes for the target device.
     */
    public int planes;

    /**
     * The size, in bytes, of the image.
     */
    public long imageSize;

    /**
     * The horizontal resolution, in pixels-per-meter, of the target device for the bitmap.
     */
    public int xPelsPerMeter;

    /**
     * The vertical resolution, in pixels-per-meter, of the target device for the bitmap.
     */
    public int yPelsPerMeter;

    /**
     * The number of color indexes in the color table that are actually used by the bitmap.
     */
    public long colorsUsed;

    /**
     * The number of bits-per-pixel. The BitCount member of the BITMAPINFOHEADER structure determines the number of bits that define each pixel and the maximum number of colors in the bitmap. This member must be one of the following values:
     * 1 - The bitmap is monochrome, and the bmiColors member of BITMAPINFO contains two entries. Each bit in the bitmap array represents a pixel. If the bit is clear, the pixel is displayed with the color of the first entry in the bmiColors table; if the bit is set, the pixel has the color of the second entry in the table.
     * 4 - The bitmap has a maximum of 16 colors, and the bmiColors member of BITMAPINFO contains up to 16 entries. Each pixel in the bitmap is represented by a 4-bit index into the color table. For example, if the first byte in the bitmap is 0x1F, the byte represents two pixels. The first pixel contains the color in the second table entry, and the second pixel contains the color in the sixteenth table entry.
     * 8 - The bitmap has a maximum of 256 colors, and the bmiColors member of BITMAPINFO contains up to 256 entries. In this case, each byte in the array represents a single pixel.
     * 16 - The bitmap has a maximum of 2^16 colors, and the bmiColors member of BITMAPINFO is NULL. Each WORD in the bitmap array represents a single pixel. The relative intensities of red, green, and blue are represented with five bits for each color component. The value for blue is in the least significant five bits, followed by five bits each for green and red. The most significant bit is not used. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * 24 - The bitmap has a maximum of 2^24 colors, and the bmiColors member of BITMAPINFO is NULL. Each 3-byte triplet in the bitmap array represents the relative intensities of blue, green, and red, respectively, for a pixel. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * 32 - The bitmap has a maximum of 2^32 colors. If the biCompression member of the BITMAPINFOHEADER is BI_RGB, the bmiColors member of BITMAPINFO is NULL. Each DWORD in the bitmap array represents the relative intensities of blue, green, and red for a pixel. The value for blue is in the least significant 8 bits, followed by 8 bits each for green and red. The high byte in each DWORD is not used. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * If the biCompression member of the BITMAPINFOHEADER is BI_BITFIELDS, the bmiColors member contains three DWORD color masks that specify the red, green, and blue components, respectively, of each pixel. Each DWORD in the bitmap array represents a single pixel.
     */
    private int bitCount;

    /**
     * Gets the number of bits-per-pixel. The BitCount member of the BITMAPINFOHEADER structure determines the number of bits that define each pixel and the maximum number of colors in the bitmap. This member must be one of the following values:
     * 1 - The bitmap is monochrome, and the bmiColors member of BITMAPINFO contains two entries. Each bit in the bitmap array represents a pixel. If the bit is clear, the pixel is displayed with the color of the first entry in the bmiColors table; if the bit is set, the pixel has the color of the second entry in the table.
     * 4 - The bitmap has a maximum of 16 colors, and the bmiColors member of BITMAPINFO contains up to 16 entries. Each pixel in the bitmap is represented by a 4-bit index into the color table. For example, if the first byte in the bitmap is 0x1F, the byte represents two pixels. The first pixel contains the color in the second table entry, and the second pixel contains the color in the sixteenth table entry.
     * 8 - The bitmap has a maximum of 256 colors, and the bmiColors member of BITMAPINFO contains up to 256 entries. In this case, each byte in the array represents a single pixel.
     * 16 - The bitmap has a maximum of 2^16 colors, and the bmiColors member of BITMAPINFO is NULL. Each WORD in the bitmap array represents a single pixel. The relative intensities of red, green, and blue are represented with five bits for each color component. The value for blue is in the least significant five bits, followed by five bits each for green and red. The most significant bit is not used. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * 24 - The bitmap has a maximum of 2^24 colors, and the bmiColors member of BITMAPINFO is NULL. Each 3-byte triplet in the bitmap array represents the relative intensities of blue, green, and red, respectively, for a pixel. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * 32 - The bitmap has a maximum of 2^32 colors. If the biCompression member of the BITMAPINFOHEADER is BI_RGB, the bmiColors member of BITMAPINFO is NULL. Each DWORD in the bitmap array represents the relative intensities of blue, green, and red for a pixel. The value for blue is in the least significant 8 bits, followed by 8 bits each for green and red. The high byte in each DWORD is not used. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * If the biCompression member of the BITMAPINFOHEADER is BI_BITFIELDS, the bmiColors member contains three DWORD color masks that specify the red, green, and blue components, respectively, of each pixel. Each DWORD in the bitmap array represents a single pixel.
     *
     * @return Bits per pixel.
     */
    public int getBitCount() {
        // Returns whatever was last stored. The value is not checked against the listed bit
        // depths.
        return bitCount;
    }

    /**
     * Sets the number of bits-per-pixel. The BitCount member of the BITMAPINFOHEADER structure determines the number of bits that define each pixel and the maximum number of colors in the bitmap. This member must be one of the following values:
     * 1 - The bitmap is monochrome, and the bmiColors member of BITMAPINFO contains two entries. Each bit in the bitmap array represents a pixel. If the bit is clear, the pixel is displayed with the color of the first entry in the bmiColors table; if the bit is set, the pixel has the color of the second entry in the table.
     * 4 - The bitmap has a maximum of 16 colors, and the bmiColors member of BITMAPINFO contains up to 16 entries. Each pixel in the bitmap is represented by a 4-bit index into the color table. For example, if the first byte in the bitmap is 0x1F, the byte represents two pixels. The first pixel contains the color in the second table entry, and the second pixel contains the color in the sixteenth table entry.
     * 8 - The bitmap has a maximum of 256 colors, and the bmiColors member of BITMAPINFO contains up to 256 entries. In this case, each byte in the array represents a single pixel.
     * 16 - The bitmap has a maximum of 2^16 colors, and the bmiColors member of BITMAPINFO is NULL. Each WORD in the bitmap array represents a single pixel. The relative intensities of red, green, and blue are represented with five bits for each color component. The value for blue is in the least significant five bits, followed by five bits each for green and red. The most significant bit is not used. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * 24 - The bitmap has a maximum of 2^24 colors, and the bmiColors member of BITMAPINFO is NULL. Each 3-byte triplet in the bitmap array represents the relative intensities of blue, green, and red, respectively, for a pixel. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * 32 - The bitmap has a maximum of 2^32 colors. If the biCompression member of the BITMAPINFOHEADER is BI_RGB, the bmiColors member of BITMAPINFO is NULL. Each DWORD in the bitmap array represents the relative intensities of blue, green, and red for a pixel. The value for blue is in the least significant 8 bits, followed by 8 bits each for green and red. The high byte in each DWORD is not used. The bmiColors color table is used for optimizing colors used on palette-based devices, and must contain the number of entries specified by the BitCount member of the BITMAPINFOHEADER structure.
     * If the biCompression member of the BITMAPINFOHEADER is BI_BITFIELDS, the bmiColors member contains three DWORD color masks that specify the red, green, and blue components, respectively, of each pixel. Each DWORD in the bitmap array represents a single pixel.
     *
     * @param value Bits per pixel.
     */
    public void setBitCount(int value) {
        // Any int is stored as given, including 0 or a depth outside the listed values. No range
        // check is made here.
        bitCount = value;
    }

    /**
     * Copy all properties to target record.
     *
     * @param target Target record.
     */
    public void copyTo(InfoRecord target) {
        // Copies exactly the six fields that sameAs compares, so after copyTo the target equals
        // this record. Nothing inherited from TypedBase is copied. A null target throws
        // NullPointerException. A new field added here must also be added to sameAs and hashCode.
        target.planes = this.planes;
        target.imageSize = this.imageSize;
        target.xPelsPerMeter = this.xPelsPerMeter;
        target.yPelsPerMeter = this.yPelsPerMeter;
        target.colorsUsed = this.colorsUsed;
        target.bitCount = this.bitCount;
    }

    /**
     * Creates copy of current record.
     *
     * @return Copy of current record.
     */
    public InfoRecord copy() {
        // Every copied field is a primitive, so the copy shares no state with this record. Later
        // changes to either one do not affect the other.
        InfoRecord result = new InfoRecord();
        this.copyTo(result);
        return result;
    }

    /**
     * Compares the same six fields that copyTo copies and hashCode reads. Keeping all three in
     * step keeps equals and hashCode consistent.
     */
    private boolean sameAs(InfoRecord another) {
        return (another.planes == this.planes)
                && (another.imageSize == this.imageSize)
                && (another.xPelsPerMeter == this.xPelsPerMeter)
                && (another.yPelsPerMeter == this.yPelsPerMeter)
                && (another.colorsUsed == this.colorsUsed)
                && (another.bitCount == this.bitCount);
    }

    @Override
    public boolean equals(Object another) {
        if (this==another)
            return true;

        // instanceof rejects null and any other type, so equals(null) is false. Subclasses of
        // InfoRecord pass this check and are compared on these six fields only.
        if (!(another instanceof InfoRecord))
            return false;

        return this.sameAs((InfoRecord) another);
    }

    @Override
    public int hashCode() {
        // Java precedence makes this (colorsUsed ^ planes ^ imageSize) | xPelsPerMeter |
        // ((yPelsPerMeter & colorsUsed) ^ bitCount). It is computed in long and cut to the low 32
        // bits. For example, planes 1, bitCount 24 and every other field 0 give 1 | 0 | 24 = 25.
        // Only fields compared by equals are used, so equal records hash alike.
        return (int) (this.colorsUsed ^ this.planes ^ this.imageSize | this.xPelsPerMeter
                | this.yPelsPerMeter & this.colorsUsed ^ this.bitCount);
    }

    @Override
    public Object Clone() {
        // Same result as copy(). The caller has to cast the returned Object back to InfoRecord.
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not an InfoRecord throws ClassCastException. A null target passes the
        // cast and then throws NullPointerException in copyTo.
        this.copyTo((InfoRecord) target);
    }
}
