/*
 * Builds the PDF font objects shared by the Type0 and TrueType font classes. A factory picks the
 * subclass from a type code, and the other members turn FontInfo values into the integers, flags,
 * box and name that a font descriptor writes. Metrics go through toTextSpace, which scales by 1000
 * over fontInfo.getDescender(). Style checks and descriptor flags both read the low two bits of
 * fontInfo.getAscender(), compared against the flags passed to the constructor. The name is built
 * once and cached, so setSubset has to be called before the first getName.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.vendor.core.internal.drawing.RectangleF;
import com.belvovio.signature.internal.shaded.vendor.core.internal.fontdata.FontInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.shaded.vendor.core.internal.text.TextBuilder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.core.ms.System.MathUtil;
import com.belvovio.signature.internal.shaded.vendor.core.ms.System.StringHelper;

public abstract class FontBase extends PdfObjectBase {
    /**
     * Requested style bits: bit 1 asks for bold and bit 2 for italic, as isBold and isItalic read
     * them.
     */
    private int flags;
    private int type;
    protected FontInfo fontInfo;
    protected boolean subset;
    private String cachedName;

    protected FontBase(ExportContext context, int flags, FontInfo fontInfo, int type) {
        super(context);
        this.flags = flags;
        this.fontInfo = fontInfo;
        this.type = type;
    }


    /**
     * Does nothing here. FontDescriptor calls it to fill the font file buffer, and subclasses
     * override it to write their font program.
     */
    public void writeContent(Stream stream) {

    }

    public abstract byte[] getData();

    /**
     * Types 0, 1 and 2 all become a Type0Font, and type 3 becomes a TrueTypeFont. Any other value
     * throws InvalidOperationException. FontDescriptor uses the same codes to pick its font file
     * stream.
     */
    public static FontBase create(ExportContext context, int flags, FontInfo fontInfo, int type, int style) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                return new Type0Font(context, flags, fontInfo, type, style);

            case 3:
                return new TrueTypeFont(context, flags, fontInfo, type, style);

            default:
                throw new InvalidOperationException("Unexpected font type.");
        }
    }

    protected final int toTextSpace(int value) {
        int result;
        // Example: a value of 512 with getDescender() of 2048 gives 250.0, so 250. A value of 1
        // over 2000 gives 0.5, which roundToEven takes to 0.
        double res = MathUtil.roundToEven(value * 1000.0F / fontInfo.getDescender());
        result = TypeHelper.castToInt(Double.valueOf(res), 14);
        return result;
    }

    public final boolean isItalic() {
        // A style is reported only when the flags ask for it and the FontInfo bit is clear. A font
        // whose own bits already carry italic therefore gets no ",Italic" suffix in buildName.
        return (flags & 2) != 0 && (fontInfo.getAscender() & 2) == 0;
    }

    public final boolean isBold() {
        return (flags & 1) != 0 && (fontInfo.getAscender() & 1) == 0;
    }

    public final String getName() {
        // Built on the first call only, so later changes to subset or to the object number do not
        // alter the returned name.
        if (cachedName == null)
            cachedName = buildName();
        return cachedName;
    }

    public final int getDescent() {
        // Negated, so a positive getBodyHeight() value gives a negative /Descent.
        return -toTextSpace(fontInfo.getBodyHeight());
    }

    public final int getAscent() {
        return toTextSpace(fontInfo.getLineGap());
    }

    public final int getCapHeight() {
        return toTextSpace(fontInfo.getMaxAdvanceWidth());
    }

    public final int getFlags() {
        int result = 0;
        // 32 is always set. In PDF font-descriptor terms 32 is Nonsymbolic, 64 is Italic and
        // 262144 is ForceBold, and here the last two come from the getAscender() bits, not from
        // the requested flags.
        result |= 32;
        if ((fontInfo.getAscender() & 2) != 0)
            result |= 64;
        if ((fontInfo.getAscender() & 1) != 0)
            result |= 262144;
        return result;
    }

    public final RectangleF getBoundingBox() {
        // Each of the four values goes through toTextSpace on its own, and the last two are
        // differences. Example: with a divisor of 1000, getNumberOfHMetrics() of -100 and
        // getCapHeight() of 900 give a third value of 1000.
        return new RectangleF(toTextSpace(fontInfo.getNumberOfHMetrics()),
                toTextSpace(fontInfo.getNumberOfTables()),
                toTextSpace(fontInfo.getCapHeight() - fontInfo.getNumberOfHMetrics()),
                toTextSpace(fontInfo.getXHeight() - fontInfo.getNumberOfTables()));
    }

    public final float getItalicAngle() {
        // Passed through as is, with no toTextSpace scaling.
        return fontInfo.getFontSize();
    }

    @Override
    public int getResourceKind() {
        return 1;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isSubset() {
        return this.subset;
    }

    public final void setSubset(boolean value) {
        this.subset = value;
    }

    protected final String getFamilyName() {
        String postScriptName = fontInfo.getPostScriptName();
        if (postScriptName == null)
            postScriptName = StringHelper.replace(fontInfo.getFullName(), " ", "#20");
        return postScriptName;
    }

    @Override
    protected String generateResourceName() {
        TextBuilder builder = new TextBuilder();
        builder.append("F");

        // Example: object number 42 formats as 00042 and becomes FAAAEC. Numbers above 99999 give
        // more than five letters.
        String formatted = StringHelper.format("{0:D5}", new Object[]{Integer.valueOf(super.getObjectNumber())});
        // Each digit is shifted into the letter range ('0' becomes 'A').
        for (int i = 0; i < formatted.length(); i++)
            builder.appendChar((char) (formatted.charAt(i) + 17));

        return builder.toString();
    }

    protected String buildName() {
        TextBuilder builder = new TextBuilder();
        // A name that is not a subset gets the resource-name tag and a plus sign in front, as in
        // FAAAEC+Family.
        if (!isSubset()) {
            builder.append(getResourceName());
            builder.append("+");
        }
        builder.append(getFamilyName());
        if (isBold() && isItalic())
            builder.append(",BoldItalic");
        else if (isBold())
            builder.append(",Bold");
        else if (isItalic())
            builder.append(",Italic");

        // Any spaces still left, such as those inside a PostScript name, are dropped from the
        // final name.
        return builder.replace(" ", StringHelper.EMPTY).toString();
    }

}
