/*
 * Turns a FontDescriptor, or the descriptor heading a FontRecord, into an AWT font for drawing
 * text. It also keeps the drawing details the descriptor implies: character spacing, charset,
 * underline, strike-through, outline, shadow and emboss flags. Besides the upright font it keeps a
 * copy rotated by an angle taken from the descriptor, and applyTo sets one of the two on the
 * rendering context's graphics. deepClone rebuilds an instance from family, style and size, then
 * copies every other field.
 */
package com.belvovio.signature.internal.font.format;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.shaded.lib.core.graphics.draw.FontFace;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

public final class TextFont implements DeepCopyable
{

    /**
     * Creates a font through FontFace with zero spacing and charset 1; font and rotatedFont are
     * the same object.
     */
    public TextFont(String family, int style, int size)
    {

        this.spacing = 0;
        Font font = FontFace.create(family, size, style).getFont();
        this.rotatedFont = font;
        this.font = font;
        this.family = family;
        this.charset = 1;
    }

    /**
     * Maps a numeric weight to an AWT weight constant by hundreds: 250 gives extra light, 450
     * regular, 650 demibold and 950 ultra bold.
     */
    static Float weightAttribute(int weight)
    {
        if (weight < 400)
        {
            if (weight < 300)
                return TextAttribute.WEIGHT_EXTRA_LIGHT;
            else
                return TextAttribute.WEIGHT_DEMILIGHT;
        }
        else if (weight < 700)
        {
            if (weight < 500)
                return TextAttribute.WEIGHT_REGULAR;
            else if (weight < 600)
                return TextAttribute.WEIGHT_MEDIUM;
            else
                return TextAttribute.WEIGHT_DEMIBOLD;
        }
        else if (weight < 800)
            return TextAttribute.WEIGHT_BOLD;
        else if (weight < 900)
            return TextAttribute.WEIGHT_EXTRABOLD;
        else
            return TextAttribute.WEIGHT_ULTRABOLD;
    }

    public TextFont(RenderingContext rc, FontDescriptor descriptor) {
        applyDescriptor(rc, descriptor, null);
    }


    public TextFont(RenderingContext rc, FontRecord record) {
        applyDescriptor(rc, record.header, record);
    }

    private void applyDescriptor(RenderingContext rc, FontDescriptor descriptor, FontRecord fontRecord)
    {
        // style flags are collected here but not applied to the font
        int style = Font.PLAIN;

        // Both values are divided by 10. advanceWidth 25 gives a spacing of 2.5. With lineHeight
        // 30 and advanceWidth 15, alpha is 1.5, which is used below as a rotation in degrees.
        this.spacing = descriptor.advanceWidth / 10F;
        float alpha = (descriptor.lineHeight - descriptor.advanceWidth) / 10F;

        // Only quality codes 3, 4 and 5 set a drawing flag; any other value leaves all three as
        // they were.
        switch (descriptor.quality)
        {
            case 3:
                this.outlined = true;
                break;
            case 4:
                this.shadowed = true;
                break;
            case 5:
                this.embossed = true;
                break;
        }

        Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>();

        // Masking turns the signed byte into 0 to 255, so a stored -128 becomes 128.
        this.charset = descriptor.charSet & 0xFF;

        this.family = descriptor.faceName;

        // A null faceName, as readCompact leaves it for a name with high-bit bytes, is decoded
        // from the raw bytes by the rendering context using the charset.
        if (this.family == null)
            this.family = rc.convertBytesToText(this.charset, descriptor.faceBytes);

        if (!"".equals(this.family))
            attrs.put(TextAttribute.FAMILY, this.family);
        else
        {
            String family;
            // With an empty name, the high nibble of pitchFamily picks a generic family: 0x31
            // masks to 0x30 and gives monospaced, and unlisted nibbles give an empty name.
            switch (descriptor.pitchFamily & 0xF0)
            {
                case 0x10:
                    family = "serif";
                    break;
                case 0x20:
                    family = "sansserif";
                    break;
                case 0x30:
                    family = "monospaced";
                    break;
                case 0x40:
                    family = "script";
                    break;
                case 0x50:
                    family = "decorative";
                    break;
                default:
                    family = "";
            }

            attrs.put(TextAttribute.FAMILY, family);
            this.family = family;
        }

        Float size = null;

        // A positive size is divided by 1.2 and a negative one negated, so 24 gives 20.0 and -12
        // gives 12.0. Zero adds no SIZE attribute and also skips the width adjustment below.
        if (descriptor.size > 0)
            size = descriptor.size / 1.2f;
        else if (descriptor.size < 0)
            size = (float) -descriptor.size;

        if (size != null)
        {
            attrs.put(TextAttribute.SIZE, size);
        }

        if (descriptor.weight != 0)
        {
            attrs.put(TextAttribute.WEIGHT, weightAttribute(descriptor.weight));

            if (descriptor.weight >= 600)
                style |= Font.BOLD;
        }

        if (descriptor.italic != 0)
        {
            attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
            style |= Font.ITALIC;
        }
        else
            attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);

        attrs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

        this.underlined = descriptor.underline != 0;
        if (this.underlined)
            style |= 4;

        this.strikethrough = descriptor.strikeOut != 0;
        if (this.strikethrough)
            style |= 8;

        FontFamily fontFamily = FontUtils.findFontFamily(this.family);
        FontFace face = new FontFace(fontFamily, 16.0F);

        // The FAMILY attribute put earlier is replaced by the resolved family's name, so the
        // earlier choice matters only through this.family passed to findFontFamily.
        attrs.put(TextAttribute.FAMILY, fontFamily.getFamilyName());
        this.font = face.getFont().deriveFont(attrs);

        if (descriptor.rotation != 0 && size != null)
        {
            // Divides rotation by the mean of the metrics' per-character advance widths and uses
            // the result as the WIDTH attribute: a rotation of 6 with a mean width of 8 gives
            // 0.75.
            FontMetrics fm = rc.getGraphics().getFontMetrics(this.font);
            int[] w = fm.getWidths();
            float dx = 0;
            for (int i = 0; i < w.length; i++)
                dx += (float) w[i];
            dx = dx / w.length;
            dx = descriptor.rotation / dx;
            attrs.put(TextAttribute.WIDTH, dx);
            this.font = this.font.deriveFont(attrs);
        }

        // An angle within 0.05 degrees of zero keeps rotatedFont identical to font.
        if (Math.abs(alpha) > 0.05)
            this.rotatedFont = this.font.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(alpha)));
        else
            this.rotatedFont = this.font;
    }

    /**
     * Distance 2 selects the rotated font; any other value selects the upright one.
     */
    public void applyTo(RenderingContext rc, int distance)
    {
        Font font;

        if (distance == 2)
            font = this.rotatedFont;
        else
            font = this.font;

        rc.getGraphics().setFont(font);
    }

    public String getFamily()
    {
        return family;
    }

    public int getCharset()
    {
        return charset;
    }

    public Font getFont()
    {
        return font;
    }

    public Font getRotatedFont()
    {
        return rotatedFont;
    }

    public float getSpacing()
    {
        return spacing;
    }

    public boolean isUnderlined()
    {
        return underlined;
    }

    public boolean isStrikethrough()
    {
        return strikethrough;
    }

    public boolean isOutlined()
    {
        return outlined;
    }

    public boolean isShadowed()
    {
        return shadowed;
    }

    public boolean isEmbossed()
    {
        return embossed;
    }

    String family;
    int charset;
    Font font;
    Font rotatedFont;
    float spacing;
    boolean underlined;
    boolean strikethrough;
    boolean outlined = false;
    boolean shadowed = false;
    boolean embossed = false;

    /**
     * Builds a new instance from family, style and int size, then overwrites its font and
     * rotatedFont with this instance's own Font objects. The font built by the constructor is
     * therefore discarded, and both instances hold the same fonts.
     */
    @Override
    public Object deepClone()
    {
        TextFont clone = new TextFont(this.family, this.font.getStyle(), this.font.getSize());

        clone.charset = this.charset;
        clone.spacing = this.spacing;
        clone.underlined = this.underlined;
        clone.strikethrough = this.strikethrough;
        clone.outlined = this.outlined;
        clone.shadowed = this.shadowed;
        clone.embossed = this.embossed;
        clone.font = this.font;
        clone.rotatedFont = this.rotatedFont;

        return clone;
    }

}
