package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.Nullable;

/**
 * Paragraph formatting exception record (TextPFException9).
 */
public class TextMeasurer3 extends TextParagraphProperties {
    /**
     * Gets the id of the blip associated with the bullet, if any.
     *
     * @return (Optional) The id of the blip associated with the bullet.
     */
    public final Nullable<Short> getBulletBlip() {
        // Bit 0x800000 of the flags marks bulletBlip as present.
        if (hasFlag(0x800000)) {
            return new Nullable<Short>(bulletBlip);
        } else {
            return new Nullable<Short>();
        }
    }

    /**
     * Sets the id of the blip associated with the bullet, if any.
     *
     * @param value (Optional) The id of the blip associated with the bullet.
     */
    public final void setBulletBlip(Nullable<Short> value) {
        // An empty value clears the flag but leaves the old bulletBlip stored.
        if (value.hasValue()) {
            bulletBlip = value.getValue();
        }

        setFlag(0x800000, value.hasValue());
    }

    /**
     * Gets a value indicating whether the bullet has scheme values.
     *
     * @return 1 or 0 when set, -1 when not set.
     */
    public final byte getBulletHasScheme() {
        // Bit 0x2000000 marks bulletHasScheme as present; when it is absent, -1 is returned.
        if (hasFlag(0x2000000)) {
            return bulletHasScheme ? (byte) 1 : 0;
        } else {
            return -1;
        }
    }

    /**
     * Sets a value indicating whether the bullet has scheme values.
     *
     * @param value 1 or 0 to set, -1 to clear.
     */
    public final void setBulletHasScheme(byte value) {
        // Any value other than -1 sets the flag. Only 1 stores true, so e.g. 5 reads back as 0.
        bulletHasScheme = (value == 1);
        setFlag(0x2000000, value != -1);
    }

    /**
     * Gets the bullet scheme, if set.
     *
     * @return The text property scheme for the bullet, or null.
     */
    public final TextPropertyScheme getBulletScheme() {
        // Bit 0x1000000 marks bulletScheme as present.
        if (hasFlag(0x1000000)) {
            return bulletScheme;
        } else {
            return null;
        }
    }

    /**
     * Sets the bullet scheme; null clears it.
     *
     * @param value The text property scheme for the bullet.
     */
    public final void setBulletScheme(TextPropertyScheme value) {
        bulletScheme = value;
        setFlag(0x1000000, value != null);
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return String.
     */
    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        // Header line, then the base class text.
        sb.appendLine("TextPFException9");
        sb.append(super.toString());
        return sb.toString();
    }
}
