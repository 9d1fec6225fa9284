/*
 * Holds one pattern (version, colour space, size, name, identifier and bitmap) and writes it as a
 * single record. create builds either a built-in 2×3 default or one from TextureSettings, and
 * setPixels keeps width and height in step with the bitmap it stores. getSize and write both read
 * pixelData, so a pattern needs pixel data before either is called; create always supplies it.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.drawing.text.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.gradient.TextureSettings;

public final class PatternFill {
    
    /**
     * Stored without trailing NUL characters; getSize and write add exactly one back.
     */
    private String name;
    private String patternId;
    private int version;
    private short colorSpace = 3;
    private short width;
    private short height;
    private BitmapResource pixelData;
    
    public void setVersion(int value) {
        version = value;
    }
    
    public void setColorSpace(short value) {
        colorSpace = value;
    }
    
    public short getWidth() {
        return width;
    }
    
    public void setWidth(short value) {
        width = value;
    }
    
    public short getHeight() {
        return height;
    }
    
    public void setHeight(short value) {
        height = value;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String value) {
        name = value != null ? StringUtils.trimEnd(value, new char[]{0}) : value;
    }
    
    public String getPatternId() {
        return patternId;
    }
    
    public void setPatternId(String value) {
        patternId = value != null ? StringUtils.trimEnd(StringUtils.normalize(value), new char[]{0}) : value;
    }
    
    /**
     * Returns an empty array rather than null while no bitmap has been set.
     */
    public int[] getPixels() {
        return pixelData != null ? pixelData.getPixels() : new int[0];
    }
    
    public int getSize() {
        // Mirrors write: 12 bytes for version (4), colour space (4), height (2) and width (2),
        // then the UTF-16 name with one NUL, the Pascal-style patternId, the raw pixel bytes and 4
        // trailing zero bytes.
        return 12 + TiffStrings.sizeOfUtf16String(StringUtils.concat(new Object[]{name, '\0'})) + TiffStrings.getAsciiPascalSize(patternId) + pixelData.getRawLength() + 4;
    }
    
    public void setPixelData(BitmapResource value) {
        pixelData = value;
    }
    
    /**
     * Colour space starts at 3 from the field initialiser, while width, height and pixelData start
     * empty.
     */
    public PatternFill() {
        version = 1;
    }
    
    public static PatternFill createDefault() {
        return create(null);
    }
    
    public static PatternFill create(TextureSettings settings) {
        PatternFill newPattern = new PatternFill();
        newPattern.pixelData = new BitmapResource();
        if (settings == null) {
            newPattern.setPatternId(StringUtils.normalize(DescriptorKey.getDefault().toString()));
            // The trailing NUL here is stripped again by setName.
            newPattern.setName("$$$/Presets/Patterns/Pattern=Pattern\0");
            // Pixel data for pattern
            int red = Color2.fromKnownColorIndex164().toArgb();
            int yellow = Color2.fromKnownColorIndex35().toArgb();
            // Six pixels for a 2×3 bounds, so the area check in setPixels passes (2 × 3 = 6).
            int[] pixels = new int[] { red, red, yellow, red, red, yellow };
            newPattern.setPixels(pixels, new Rectangle2(0, 0, 2, 3));
        } else {
            newPattern.setPatternId(settings.getResourceName());
            newPattern.setName(settings.getData());
            // Without pixels only the name and identifier are set; width and height stay 0 and the
            // bitmap stays empty.
            if (settings.getPixels() != null) {
                newPattern.setPixels(settings.getPixels(), new Rectangle2(0, 0, settings.getWidth(), settings.getHeight()));
            }
        }
        return newPattern;
    }
    
    public void write(StreamSlice stream) {
        // The start position lets padTo pad the record relative to where it began, after its
        // variable-length strings and pixel bytes.
        long recordStart = stream.getPosition();
        stream.write(ByteConverter.intToBytes(version));
        stream.write(ByteConverter.intToBytes((int) colorSpace));
        // height is stored before width
        stream.write(ByteConverter.shortToBytes(height));
        stream.write(ByteConverter.shortToBytes(width));
        TiffStrings.writePascalUtf16(stream, StringUtils.concat(new Object[]{name, '\0'}));
        TiffStrings.writePascalString(stream, patternId);
        stream.write(pixelData.getRawBytes());
        stream.write(new byte[4]);
        PaddingUtil.padTo(stream, recordStart);
    }
    
    public void setPixels(int[] pixels, Rectangle2 bounds) {
        // For example bounds of 4×2 accept only an 8-element array; any other length throws before
        // any field changes.
        if (bounds.getWidth() * bounds.getHeight() != pixels.length) {
            throw new CodecException("Pixels array length must be equal to bounds area");
        }

        // Sides above 32767 do not fit the short fields; the cast keeps only the low 16 bits.
        width = (short)bounds.getWidth();
        height = (short)bounds.getHeight();

        if (pixelData == null) {
            pixelData = new BitmapResource();
        }

        pixelData.setPixels(pixels, bounds);
    }
}
