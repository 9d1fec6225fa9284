package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.vendor.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.streams.StreamHelper;

/**
 * Font Info
 */
public class TypeToolFontInfo {
    /**
     * Only fontName has a getter. The stream layout is set by write, not by field order.
     */
    private short fontType;
    private int fontIndex;
    private String fontName;
    private String fontFamily;
    private String fontStyle;
    private short fontFlags;
    private int lineHeight;
    private int tracking;

    /**
     * Sets the font type.
     * @param value Font type value.
     */
    public void setFontType(short value) {
        this.fontType = value;
    }

    /**
     * Sets the font index.
     * @param value The font index.
     */
    public void setFontIndex(int value) {
        this.fontIndex = value;
    }

    /**
     * Gets the name of the font.
     * @return The name of the font.
     */
    public String getFontName() {
        return this.fontName;
    }

    /**
     * Sets the name of the font.
     * @param value The name of the font.
     */
    public void setFontName(String value) {
        this.fontName = value;
    }

    /**
     * Sets the font family.
     * @param value The font family.
     */
    public void setFontFamily(String value) {
        this.fontFamily = value;
    }

    /**
     * Sets the font style.
     * @param value The font style.
     */
    public void setFontStyle(String value) {
        this.fontStyle = value;
    }

    /**
     * Sets the font flags.
     * @param value The font flags.
     */
    public void setFontFlags(short value) {
        this.fontFlags = value;
    }

    /**
     * Sets the height of the line.
     * @param value The height of the line.
     */
    public void setLineHeight(int value) {
        this.lineHeight = value;
    }

    /**
     * Sets the tracking of the font.
     * @param value The tracking.
     */
    public void setTracking(int value) {
        this.tracking = value;
    }

    /**
     * Gets the length of this instance in bytes.
     * @return The length of this instance.
     */
    public int getLength() {
        // 6 is fontType (2) plus fontIndex (4), and 4 + 4 + 2 covers flags, line height and
        // tracking. That makes 16 fixed bytes plus the three Pascal strings, whose summing order
        // does not matter.
        return 6 + StreamHelper.getPascalStringLength(this.fontFamily) + StreamHelper.getPascalStringLength(this.fontName) +
               StreamHelper.getPascalStringLength(this.fontStyle) + 4 + 4 + 2;
    }

    /**
     * Writes data to the specified stream container.
     * @param streamContainer The stream container.
     */
    public void write(StreamContainer streamContainer) {
        // Fails before any byte is written, so a null container never leaves a partial record.
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer");

        streamContainer.write(ByteConverter.fromInt16(this.fontType));
        streamContainer.write(ByteConverter.fromInt32((this.fontIndex)));

        // Name, family, style: this is the on-stream order and must match any reader. getLength
        // counts the same three strings.
        StreamHelper.writePascalString(streamContainer, this.fontName);
        StreamHelper.writePascalString(streamContainer, this.fontFamily);
        StreamHelper.writePascalString(streamContainer, this.fontStyle);

        streamContainer.write(ByteConverter.fromInt16(this.fontFlags));
        streamContainer.write(ByteConverter.fromInt32(this.lineHeight));
        streamContainer.write(ByteConverter.fromInt32(this.tracking));
        
    }
}
