/*
 * Renders one Paragraph as an HTML p element whose style attribute combines computed margins with
 * the paragraph's CSS, followed by an optional bullet and each portion rendered through its own
 * template. It reads the parent text frame, the tableContent flag and the parent container size
 * from the context's local values, and hands the frame and flag on to every portion's sub-context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

import java.util.Iterator;

class ParagraphTemplateRenderer extends TemplateWriter<Paragraph> {
    private String buildParagraphStyle(Paragraph paragraph) {
        return CssStyles.paragraphStyle(paragraph.getParagraphFormat().getEffective(), this.getContext());
    }

    public ParagraphTemplateRenderer(TemplateContext<Paragraph> context, TextWriter writer) {
        super(context, writer);
    }

    @Override
    public void reset() {
        Paragraph paragraph = this.getContext().getObject();
        TextFrame textFrame = (TextFrame) this.getContext().getLocal().get("parent");
        // The tableContent value must be present, since unboxing a null Boolean throws
        // NullPointerException.
        boolean tableContent = (Boolean) this.getContext().getLocal().get("tableContent");
        com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2 containerSize = ((com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2) this.getContext().getLocal().get("parentContainerSize")).copy();
        IParagraphFormatEffectiveData format = paragraph.getParagraphFormat().getEffective();
        double[] margins = CssStyles.marginPadding(format, textFrame, containerSize.copy(), this.getContext());
        // The margins array is read as left, top, right, bottom; invariant formatting keeps a dot
        // as decimal separator whatever the locale.
        String text1 = StringHelper.concat("margin-left: ", DoubleUtils.toInvariantString(margins[0]), "px; margin-top: ", DoubleUtils.toInvariantString(margins[1]), "px; margin-right: ", DoubleUtils.toInvariantString(margins[2]), "px; margin-bottom: ", DoubleUtils.toInvariantString(margins[3]), "px; ");
        String text2 = StringHelper.concat(text1, this.buildParagraphStyle(paragraph));
        this.writeText("\r\n\r\n");
        this.writeText("\r\n<p");
        // Emits the style attribute with text2 as its value, margins first and paragraph CSS
        // after.
        this.writeMappedFields("style", TupleFactory.newPair(" style=\"", 938), TupleFactory.newPair("\"", 961), TupleFactory.newTriple(TupleFactory.newPair("", 946), TupleFactory.newPair(text2, 946), false));
        this.writeText(">\r\n");
        // Only a non-zero bullet type renders the bullet template ahead of the portions.
        if (format.getBullet().getType() != 0) {
            this.writeString(this.passThrough(StringHelper.concat(TemplateRenderer.renderToString(Paragraph.class, "bullet", this.getContext()).toString(), SystemInfo.getSeparator(), "")));
        }

        this.writeText("    ");
        Iterator iterator = paragraph.getPortions().iterator();

        try {
            while (iterator.hasNext()) {
                Portion portion = (Portion) iterator.next();
                // Each portion gets its own sub-context, and each rendered fragment is followed by
                // the system line separator.
                TemplateContext<Portion> context = this.getContext().subModel(portion);
                context.getLocal().put("parentTextFrame", textFrame);
                context.getLocal().put("tableContent", tableContent);
                this.writeString(this.passThrough(StringHelper.concat(TemplateRenderer.renderToString(Portion.class, "portion", context).toString(), SystemInfo.getSeparator(), "")));
            }
        } finally {
            // Disposal sits in finally so a disposable iterator is released even when rendering a
            // portion throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        this.writeText("</p>");
    }
}
