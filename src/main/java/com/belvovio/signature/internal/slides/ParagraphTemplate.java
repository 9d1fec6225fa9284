/*
 * Renders a paragraph's bullet as an HTML span for a template writer. reset reads the paragraph
 * and two locals from the template context. It computes CSS margins from the effective indent,
 * joins them with the bullet style from CssStyles, and writes the bullet text. For picture bullets
 * it also writes an img tag whose source and size come from the bullet image.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * The paragraph comes from the template context; reset produces the output.
 */
class ParagraphTemplate extends TemplateWriter<Paragraph> {
    /**
     * The style depends on both the paragraph's effective format and its text frame's effective
     * format, plus whether the text sits in a table.
     */
    private String paragraphStyle(Paragraph paragraph, TextFrame parent, boolean wrapText) {
        IParagraphFormatEffectiveData paragraphFormat = paragraph.getParagraphFormat().getEffective();
        return CssStyles.bulletStyle(paragraphFormat, parent.getTextFrameFormat().getEffective(), wrapText, getContext());
    }

    /**
     * Only called for picture bullets, which are type 3. The bullet's image is encoded into a
     * string used as the img src.
     */
    private String pictureSource(Paragraph paragraph) {
        return ImageDataUriEncoder.encodeImage(paragraph.getParagraphFormat().getEffective().getBullet().getPicture().getImage(), getContext());
    }

    private String imageStyle(Paragraph paragraph) {
        return CssStyles.bulletSize(paragraph.getParagraphFormat().getEffective(), getContext());
    }

    public ParagraphTemplate(TemplateContext<Paragraph> ctx, TextWriter textWriter) {
        super(ctx, textWriter);
    }

    @Override
    public void reset() {
        Paragraph paragraph = getContext().getObject();
        // Both locals must be set in the context before reset runs: "parent" must hold a
        // TextFrame. Unboxing "tableContent" requires a non-null Boolean.
        TextFrame parent = (TextFrame) getContext().getLocal().get("parent");
        boolean wrapText = (Boolean) getContext().getLocal().get("tableContent");
        IParagraphFormatEffectiveData paragraphFormat = paragraph.getParagraphFormat().getEffective();

        // The margins are built from the absolute indent. For an indent of -20, margin-left is -20
        // and margin-right starts at 20.
        double margin1 = -MathUtil.abs(paragraphFormat.getIndent());
        double margin2 = 0d;
        double margin3 = MathUtil.abs(paragraphFormat.getIndent());
        double margin4 = 0d;

        // Bullet type 3 is a picture bullet.
        if (paragraphFormat.getBullet().getType() == 3) {
            margin3 -= CssStyles.bulletHeightPx(paragraphFormat, getContext());
        } else {
            // Non-picture bullets subtract a fixed 12, so an indent of -20 gives margin-right 8.
            // Picture bullets subtract their pixel height instead.
            margin3 -= 12d;
        }

        String bullet = paragraphFormat.getBullet().getActualBulletValue();
        // Values are written in invariant form, so a decimal separator never depends on locale,
        // for example "margin-left: -20px; ...".
        String indent = StringHelper.concatAll(new String[]{"margin-left: ", DoubleUtils.toInvariantString(margin1), "px; ", "margin-top: ", DoubleUtils.toInvariantString(margin2), "px; ", "margin-right: ", DoubleUtils.toInvariantString(margin3), "px; ", "margin-bottom: ", DoubleUtils.toInvariantString(margin4), "px; "});
        // The bullet style is appended after the margins.
        String style = StringHelper.concatAll(new String[]{indent, paragraphStyle(paragraph, parent, wrapText)});
        {
            TemplateWriter<Paragraph> writer = this;
            writer.writeText("\r\n\r\n");
            writer.writeText("\r\n<span");
            writer.writeText(" class=\"portion\"");
            // The style attribute is written as a prefix, a suffix and a value pair, with the
            // computed style as its content.
            writer.writeMappedFields("style", TupleFactory.newPair(" style=\"", Integer.valueOf(1893)), TupleFactory.newPair("\"", Integer.valueOf(1913)),
                    TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(1901)), TupleFactory.newPair(style, Integer.valueOf(1901)), Boolean.valueOf(false)));
            writer.writeText(">\r\n");
            writer.writeText("    ");
            writer.writeString(bullet);
            writer.writeText("\r\n");
            // The img tag is written only for picture bullets, inside the same span after the
            // bullet text.
            if (paragraphFormat.getBullet().getType() == 3) {
                writer.writeText("        <img");
                writer.writeMappedFields("src", TupleFactory.newPair(" src=\"", Integer.valueOf(2025)), TupleFactory.newPair("\"", Integer.valueOf(2064)),
                        TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2031)), TupleFactory.newPair(pictureSource(paragraph), Integer.valueOf(2031)), Boolean.valueOf(false)));
                writer.writeMappedFields("style", TupleFactory.newPair(" style=\"", Integer.valueOf(2065)), TupleFactory.newPair("\"", Integer.valueOf(2110)),
                        TupleFactory.newTriple(TupleFactory.newPair("", Integer.valueOf(2073)), TupleFactory.newPair(imageStyle(paragraph), Integer.valueOf(2073)), Boolean.valueOf(false)));
                writer.writeText(" />\r\n");
            }
            writer.writeText("</span>");
        }
    }
}
