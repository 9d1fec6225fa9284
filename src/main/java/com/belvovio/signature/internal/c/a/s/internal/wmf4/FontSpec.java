/*
 * Turns a parsed font description into AWT fonts. It maps face name or generic family, height,
 * weight, posture, kerning and average width into TextAttributes, and derives a base font from
 * them. A separate rotated font is made when orientation differs from escapement. applyTo picks
 * which of the two fonts the renderer's Graphics uses.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf4;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

public final class FontSpec implements DeepCloneable
{
    String family;
    int charset;
    float scale;
    boolean underline;
    boolean strikeout;
    boolean condensed = false;
    boolean extended = false;
    boolean expanded = false;
    Font baseFont;
    Font rotatedFont;

    /**
     * Buckets the numeric weight; for example 250 gives EXTRA_LIGHT, 350 DEMILIGHT, 550 MEDIUM,
     * 650 DEMIBOLD, 750 BOLD and 950 ULTRABOLD.
     */
    static Float weightAttribute(int weight)
    {
        if(weight < 400)
        {
            return (weight < 300) ? TextAttribute.WEIGHT_EXTRA_LIGHT : TextAttribute.WEIGHT_DEMILIGHT;
        }
        else if(weight < 700)
        {
            if(weight < 500) return TextAttribute.WEIGHT_REGULAR;
            if(weight < 600) return TextAttribute.WEIGHT_MEDIUM;
            return TextAttribute.WEIGHT_DEMIBOLD;
        }
        else if(weight < 800)
        {
            return TextAttribute.WEIGHT_BOLD;
        }
        else if(weight < 900)
        {
            return TextAttribute.WEIGHT_EXTRABOLD;
        }
        else
        {
            return TextAttribute.WEIGHT_ULTRABOLD;
        }
    }

    public FontSpec(AbstractRenderer renderer, FontHeader fontHeader)
    {
        initialize(renderer, fontHeader.header, fontHeader);
    }

    public FontSpec(AbstractRenderer renderer, FontInfo info)
    {
        initialize(renderer, info, null);
    }

    private void initialize(AbstractRenderer renderer, FontInfo info, FontHeader header)
    {
        // Both values are in tenths of a degree; orientation 900 with escapement 0 gives scale 0
        // and angle 90.
        scale = info.escapement / 10f;
        float angle = (info.orientation - info.escapement) / 10f;
        // Any quality other than 3, 4 or 5 leaves all three flags false.
        switch(info.quality)
        {
            case 3:
                condensed = true;
                break;
            case 4:
                extended = true;
                break;
            case 5:
                expanded = true;
                break;
        }
        HashMap<TextAttribute, Object> metrics = new HashMap<TextAttribute, Object>();
        charset = TypeHelper.castToInt(Byte.valueOf(info.charSet), 6);
        family = info.faceName;
        if(family == null)
        {
            family = renderer.decodeString(charset, info.faceNameBytes);
        }
        // A non-empty face name is used as is; otherwise the generic family is taken from the high
        // nibble of pitchAndFamily.
        if(!"".equals(family))
        {
            metrics.put(TextAttribute.FAMILY, family);
        }
        else // check the family field
        {
            String generic = "";
            // For example 0x22 masks to 0x20 and gives sansserif; 0x00 and values above 0x50 keep
            // the empty name.
            switch(info.pitchAndFamily & 0xF0)
            {
                case 0x00: break; // don't care family
                case 0x10: generic = "serif"; break;
                case 0x20: generic = "sansserif"; break;
                case 0x30: generic = "monospaced"; break;
                case 0x40: generic = "script"; break;
                case 0x50: generic = "decorative"; break;
            }
            metrics.put(TextAttribute.FAMILY, generic);
            family = generic;
        }
        Float sizeFloat = null;
        // A positive height is divided by 1.2, so 24 gives 20; a negative one is negated, so -12
        // gives 12; zero sets no size.
        if(info.height > 0)
        {
            sizeFloat = new Float(info.height / 1.2f);
        }
        else if(info.height < 0)
        {
            sizeFloat = new Float(-info.height);
        }
        if(sizeFloat != null)
        {
            metrics.put(TextAttribute.SIZE, sizeFloat);
        }
        int style = 0;
        // A weight of zero adds no WEIGHT attribute, so the derived font keeps its base weight.
        if(info.weight != 0)
        {
            metrics.put(TextAttribute.WEIGHT, weightAttribute(info.weight));
            if (info.weight >= 600)
            {
                style |= Font.BOLD;
            }
        }
        if(info.italic != 0)
        {
            metrics.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
            style |= Font.ITALIC;
        }
        else
        {
            metrics.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        metrics.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        underline = (info.underline!=0);
        if(underline)
        {
            style |= 4; // underline bit
        }
        strikeout = (info.strikeOut != 0);
        if(strikeout)
        {
            style |= 8; // strikeout bit
        }

        // The requested family is resolved to an available one, and FAMILY is overwritten with the
        // resolved name. The 16-point base size applies only when no SIZE attribute was set.
        FontFamily fontFamily = FontUtil.createFontOrDefault(family);
        TextFont tmpFont = new TextFont(fontFamily, 16f);
        metrics.put(TextAttribute.FAMILY, fontFamily.getName());

        baseFont = tmpFont.getNativeFont().deriveFont(metrics);

        // Scales glyph width by the requested width over the average advance of the font's width
        // table; with width 5 and an average of 10, WIDTH becomes 0.5.
        if(info.width != 0 && sizeFloat != null)
        {
            FontMetrics fontMetrics = renderer.getGraphics().getFontMetrics(baseFont);
            int[] widths = fontMetrics.getWidths();
            float avgWidth = 0f;
            for(int i = 0; i < widths.length; i++)
            {
                avgWidth += widths[i];
            }
            avgWidth /= widths.length;
            metrics.put(TextAttribute.WIDTH, new Float(info.width / avgWidth));
            baseFont = baseFont.deriveFont(metrics);
        }

        // Angles within 0.05 degrees of zero reuse the base font, so no rotation transform is
        // applied.
        if(Math.abs(angle) > 0.05)
        {
            rotatedFont = baseFont.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(angle)));
        }
        else
        {
            rotatedFont = baseFont;
        }
    }

    /**
     * Builds a font from a name alone: no rotation, scale 0, and all decoration flags false.
     */
    public FontSpec(String family, int style, int size)
    {
        scale = 0f;
        rotatedFont = TextFont.fromName(family, size, style).getNativeFont();
        baseFont = rotatedFont;
        this.family = family;
        charset = 1; // simulate DEFAULT_CHARSET
    }

    public void applyTo(AbstractRenderer renderer, int krnLevel)
    {
        // Only level 2 selects the rotated font; every other level uses the unrotated base font.
        Font font = krnLevel == 2 ? rotatedFont : baseFont;
        renderer.getGraphics().setFont(font);
    }

    public String getFamily()
    {
        return family;
    }

    public int getCharset()
    {
        return charset;
    }

    public Font getBaseFont()
    {
        return baseFont;
    }

    public Font getRotatedFont()
    {
        return rotatedFont;
    }

    public float getScale()
    {
        return scale;
    }

    public boolean isUnderline()
    {
        return underline;
    }

    public boolean isStrikeout()
    {
        return strikeout;
    }

    public boolean isCondensed()
    {
        return condensed;
    }

    public boolean isExtended()
    {
        return extended;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public Object deepClone()
    {
        // The constructor's name lookup is overwritten right away: the clone ends up with the same
        // Font instances and copies of every flag.
        FontSpec clone = new FontSpec(family, baseFont.getStyle(), baseFont.getSize());
        clone.charset = charset;
        clone.scale = scale;
        clone.underline = underline;
        clone.strikeout = strikeout;
        clone.condensed = condensed;
        clone.extended = extended;
        clone.expanded = expanded;
        clone.baseFont = baseFont;
        clone.rotatedFont = rotatedFont;
        return clone;
    }
}
