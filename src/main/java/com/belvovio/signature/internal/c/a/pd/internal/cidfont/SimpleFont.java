/*
 * Base for embedded fonts, holding a font program, style flags and a type code, and deriving
 * descriptor metrics from the program. The static create picks a concrete subclass from the type
 * code. Metrics pass through scale, which converts font units to thousandths of an em. The base
 * name is built once in the constructor from the font name plus a style suffix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cidfont;

import com.belvovio.signature.internal.c.a.pd.internal.cff.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class SimpleFont extends PdfIndirectObject {
    protected String baseName;
    protected boolean symbolic;
    protected FontProgram fontProgram;
    private int fontType;
    private int flags;

    protected SimpleFont(PdfDocument document, int flags,
                         FontProgram fontProgram, int fontType) {
        super(document);
        this.flags = flags;
        this.fontProgram = fontProgram;
        this.fontType = fontType;
        // Computed only here, so later setSymbolic calls do not rebuild it; as an overridable call
        // inside a constructor, a subclass override runs before that subclass's own fields are
        // set.
        baseName = buildBaseName();
    }

    /**
     * cidOption is used only on the Type0Font2 path; type 3 builds a TrueTypeFont, and any value
     * outside 0 to 3 throws.
     */
    public static SimpleFont create(PdfDocument document, int flags, FontProgram fontProgram, int fontType, int cidOption) {
        SimpleFont result;
        switch (fontType) {
            case 0:
            case 1:
            case 2:
                result = new Type0Font2(document, flags, fontProgram, fontType, cidOption);
                break;
            case 3:
                result = new TrueTypeFont(document, flags, fontProgram, fontType);
                break;
            default:
                throw new InvalidOperationException2("Unexpected font type.");
        }
        return result;
    }

    public void writeFontFile(Stream stream) {
    }

    protected int scale(int units) {
        // Integer arithmetic truncates: with 2048 units per em, 1434 units gives 1434000 / 2048 =
        // 700.
        return units * 1000 / fontProgram.getUnitsPerEm();
    }

    public boolean isItalic() {
        // Flag bit 2 requests italic, but it counts only when the program's macStyle lacks its own
        // italic bit; isBold applies the same rule with bit 1.
        return (flags & 2) != 0 && (fontProgram.getMacStyle() & 2) == 0;
    }

    public boolean isBold() {
        return (flags & 1) != 0 && (fontProgram.getMacStyle() & 1) == 0;
    }

    public String getBaseName() {
        return baseName;
    }

    public int getDescent() {
        // Negated, so a negative descender such as -434 at 1000 units per em is reported as 434.
        return -scale(fontProgram.getDescender());
    }

    public int getAscent() {
        return scale(fontProgram.getAscender());
    }

    public int getCapHeight() {
        return scale(fontProgram.getCapHeight());
    }

    public int getFlags() {
        // Bit 32 is set for every font, while 64 and 0x40000 follow the program's macStyle italic
        // and bold bits, regardless of the requested flags.
        int result = 0;
        result |= 32;
        result |= (fontProgram.getMacStyle() & 2) != 0 ? 64 : 0;
        result |= (fontProgram.getMacStyle() & 1) != 0 ? 0x40000 : 0;
        return result;
    }

    public Rectangle2 getBoundingBox() {
        // Width and height are the max-minus-min extents, scaled like the origin.
        return new Rectangle2(
                scale(fontProgram.getXMin()),
                scale(fontProgram.getYMin()),
                scale(fontProgram.getXMax() - fontProgram.getXMin()),
                scale(fontProgram.getYMax() - fontProgram.getYMin()));
    }

    public float getItalicAngle() {
        return fontProgram.getItalicAngle();
    }

    @Override
    public int getResourceType() {
        return 1;
    }

    public int getFontType() {
        return fontType;
    }

    public boolean isSymbolic() {
        return symbolic;
    }

    public void setSymbolic(boolean value) {
        symbolic = value;
    }

    protected String getFontName() {
        String result = fontProgram.getPostScriptName();
        // Without a PostScript name the full name is used, with each space written as #20.
        if (result == null) {
            result = StringHelper.replace(fontProgram.getFullFontName(), " ", "#20");
        }
        return result;
    }

    protected String buildBaseName() {
        TextBuilder2 result = new TextBuilder2();
        // Non-symbolic fonts get the resource name and a + ahead of the font name.
        if (!isSymbolic()) {
            result.append(resourceName);
            result.append("+");
        }
        result.append(getFontName());
        if (isBold() && isItalic()) {
            result.append(",BoldItalic");
        } else if (isBold()) {
            result.append(",Bold");
        } else if (isItalic()) {
            result.append(",Italic");
        }
        // Strips any spaces left, such as from the resource name; a full-name fallback already had
        // its spaces turned into #20.
        return result.replace(" ", StringHelper.EMPTY).toString();
    }
}
