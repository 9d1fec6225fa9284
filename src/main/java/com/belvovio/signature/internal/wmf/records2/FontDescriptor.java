/*
 * Turns a logical font record into Java fonts for drawing. Both record constructors call
 * loadFromRecord, which fills a TextAttribute map from the record's name, family bits, height,
 * weight and italic fields, resolves the family through FontCheck, and derives the font. It may
 * then rescale the width against canvas metrics, and it derives a rotated copy when the angles
 * differ. The name constructor uses one font for both slots; applyTo later picks which one the
 * canvas gets.
 */
package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.graphics.GdiFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;

/**
 * Содержит информация и нативе или Java шрифте
 */
public final class FontDescriptor implements DeepCloneable {

    static final int FAMILY_MASK = 0xf0;
    static final int FAMILY_DEFAULT = 0 << 4;
    static final int FAMILY_SERIF = 1 << 4;
    static final int FAMILY_SANS = 2 << 4;
    static final int FAMILY_MONO = 3 << 4;
    static final int FAMILY_SCRIPT = 4 << 4;
    static final int FAMILY_DECORATIVE = 5 << 4;

    static final int KIND_THREE = 3;
    static final int KIND_FOUR = 4;
    static final int KIND_FIVE = 5;

    String familyName;
    int charset;
    Font font;
    Font rotatedFont;
    float height;
    boolean striked;
    boolean outlined;

    boolean bold = false;
    boolean italic = false;
    boolean shadowed = false;

    /**
     * Buckets weight by hundreds: under 300 is extra light, then demilight, regular, medium,
     * demibold, bold and extrabold, and 900 or more is ultrabold; e.g. 650 gives WEIGHT_DEMIBOLD.
     */
    static Float mapWeight(int weight) {
        if (weight < 400) {
            if (weight < 300)
                return TextAttribute.WEIGHT_EXTRA_LIGHT;
            else
                return TextAttribute.WEIGHT_DEMILIGHT;
        } else if (weight < 700) {
            if (weight < 500)
                return TextAttribute.WEIGHT_REGULAR;
            else if (weight < 600)
                return TextAttribute.WEIGHT_MEDIUM;
            else
                return TextAttribute.WEIGHT_DEMIBOLD;
        } else {
            if (weight < 800)
                return TextAttribute.WEIGHT_BOLD;
            else if (weight < 900)
                return TextAttribute.WEIGHT_EXTRABOLD;
            else
                return TextAttribute.WEIGHT_ULTRABOLD;
        }
    }

    /**
     * Попытка создания Java-шрифта на основе записи LOGFONT
     *
     * @param canvas назначение канвы, для которой создается рисунок
     * @param r записи логический шрифт (может быть как LOGFONT так и extended
     */
    public FontDescriptor(GraphicsCanvas canvas, FontRecord r) {
        loadFromRecord(canvas, r.logFont, r);
    }

    public FontDescriptor(GraphicsCanvas canvas, FontRecord2 logFont) {
        loadFromRecord(canvas, logFont, null);
    }

    private void loadFromRecord(GraphicsCanvas canvas, FontRecord2 r, FontRecord full) {
        float angle;
        // height is the escapement divided by ten, e.g. 900 gives 90.0; the record's height field
        // sets the size below.
        height = r.escapement / 10.0F;
        // angle is orientation minus escapement in degrees, e.g. 450 and 0 give 45.0, and it
        // decides whether a rotated font is made.
        angle = (r.orientation - r.escapement) / 10.0F;

        // attributes
        switch (r.quality) {
            // Only quality 3, 4 or 5 sets a flag, one each; other values leave all three false,
            // and none of them changes the derived Font.
            case KIND_THREE:
                bold = true;
                break;
            case KIND_FOUR:
                italic = true;
                break;
            case KIND_FIVE:
                shadowed = true;
                break;
        }

        HashMap<TextAttribute, Object> attrs = new HashMap<>();
        charset = r.charSet & 0xff;

        familyName = r.faceName;
        if (familyName == null) {
            familyName = canvas.setState(charset, r.faceNameBytes);
        }

        if ("".equals(familyName)) {
            String f = "";
            // An empty name is replaced from bits 4-7 of pitchAndFamily, e.g. 0x22 masks to 0x20
            // and gives sansserif; 0x60 and above stay empty.
            switch (r.pitchAndFamily & FAMILY_MASK) {
                case FAMILY_DEFAULT:
                    f = "";
                    break;
                case FAMILY_SERIF:
                    f = "serif";
                    break;
                case FAMILY_SANS:
                    f = "sansserif";
                    break;
                case FAMILY_MONO:
                    f = "monospaced";
                    break;
                case FAMILY_SCRIPT:
                    f = "script";
                    break;
                case FAMILY_DECORATIVE:
                    f = "decorative";
                    break;
            }
            familyName = f;
            attrs.put(TextAttribute.FAMILY, f);
        } else {
            attrs.put(TextAttribute.FAMILY, familyName);
        }

        Float size = null;
        // A positive height is divided by 1.2 and a negative one is taken as its magnitude, e.g.
        // 12 gives 10.0 and -12 gives 12.0; zero sets no SIZE and skips width scaling.
        if (r.height > 0)
            size = (float) r.height / (float) 1.2;
        else if (r.height < 0)
            size = (float) (-r.height);

        int itAttr = Font.PLAIN;

        if (size != null)
            attrs.put(TextAttribute.SIZE, size);

        if (r.weight != 0) {
            attrs.put(TextAttribute.WEIGHT, mapWeight(r.weight));
            if (r.weight >= 600)
                itAttr |= Font.BOLD;
        }

        if (r.italic != 0) {
            attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
            itAttr |= Font.ITALIC;
        } else {
            attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }

        attrs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

        // striked follows the record's underline field and outlined its strikeOut field; neither
        // adds a TextAttribute.
        striked = r.underline != 0;
        if (striked)
            itAttr |= 4;

        outlined = r.strikeOut != 0;
        if (outlined)
            itAttr |= 8;

        Environment2 list = com.belvovio.signature.internal.shaded.vendor.graphics.internal.fontresolver.FontCheck.resolve(familyName);
        GdiFont gdiFont = new GdiFont(list, 16.0f);
        // This overwrites the FAMILY entry set above with the resolved family name, so the earlier
        // name only serves as the lookup key.
        attrs.put(TextAttribute.FAMILY, list.getFamilyName());

        font = gdiFont.getNativeFont().deriveFont(attrs);

        // Needs a nonzero record width and a size. The width divided by the mean of the 256 widths
        // from getWidths becomes WIDTH, e.g. 5 over a mean of 10 gives 0.5.
        if (r.width != 0 && size != null) {
            // calculate horizontal scale for this font
            FontMetrics metrics = canvas.getGraphics2D().getFontMetrics(this.font);
            int[] widths = metrics.getWidths();
            float avg = 0f;
            for (int i = 0; i < widths.length; i++) {
                avg += widths[i];
            }
            avg /= widths.length;
            attrs.put(TextAttribute.WIDTH, r.width / avg);
            this.font = this.font.deriveFont(attrs);
        }
        // Differences of 0.05 degrees or less reuse the same Font object, so rotatedFont and font
        // are then identical.
        if (Math.abs(angle) > 0.05) {
            rotatedFont = font.deriveFont(java.awt.geom.AffineTransform.getRotateInstance(Math.toRadians(angle)));
        } else {
            rotatedFont = font;
        }
    }

    /**
     * Builds a descriptor straight from a family name, with height 0 and charset 1; the style
     * flags stay false, and font and rotatedFont are the same object.
     */
    public FontDescriptor(String familyName, int style, int size) {
        height = 0;
        Font baseFont = GdiFont.createFromName(familyName, size, style).getNativeFont();
        this.rotatedFont = baseFont;
        this.font = baseFont;
        this.familyName = familyName;
        this.charset = 1;
    }

    /**
     * Сделать данный шрифт текущим для переданного графического контекста
     *
     * @param canvas     the canvas
     * @param tfaOptions text options; the value 2 selects the rotated font
     */
    public void applyTo(GraphicsCanvas canvas, int tfaOptions) {
        // Any tfaOptions other than 2 gets the unrotated font.
        Font f = (tfaOptions == 2) ? rotatedFont : font;
        canvas.getGraphics2D().setFont(f);
    }

    /**
     * Family Name
     */
    public String getFamilyName() {
        return familyName;
    }

    public int getCharset() {
        return charset;
    }

    public Font getFont() {
        return font;
    }

    public Font getRotatedFont() {
        return rotatedFont;
    }

    public float getHeight() {
        return height;
    }

    public boolean isStriked() {
        return striked;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    /**
     * Clone method.
     */
    public Object deepClone() {
        FontDescriptor fd = new FontDescriptor(familyName, font.getStyle(), font.getSize());
        fd.charset = charset;
        fd.height = height;
        fd.striked = striked;
        fd.outlined = outlined;
        fd.bold = bold;
        fd.italic = italic;
        fd.shadowed = shadowed;
        // These assignments replace the fonts built by the name constructor, so the clone shares
        // this descriptor's Font objects rather than new ones.
        fd.font = font;
        fd.rotatedFont = rotatedFont;
        return fd;
    }

}
