/*
 * Renders a text frame as an HTML div of class textframe whose style attribute combines the frame
 * and column CSS, then renders each paragraph inside it through the paragraph template. The
 * context locals must hold the parent AutoShape under parent and an Origin under origin, or the
 * casts fail.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.geometry.Origin;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.slides.internal.output.OutputWriter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class TextFrameTemplate extends TemplateWriter<TextFrame>
{
    /**
     * Joins the frame style, taken from the frame and its parent shape, with the column style of
     * the effective frame format, separated by a space.
     */
    private String buildFrameLabel(TextFrame textFrame)
    {
        String styleLabel = CssStyles.textFrameStyle(textFrame, (AutoShape)getContext().getLocal().get("parent"));
        String columnLabel = CssStyles.columnStyle(textFrame.getTextFrameFormat().getEffective());
        return StringHelper.join(" ", new String[] {styleLabel, columnLabel});
    }

    public TextFrameTemplate(TemplateContext<TextFrame> context, OutputWriter streamWriter)
    {
        super(context, streamWriter);
    }

    @Override
    public void reset()
    {
        TextFrame textFrame = (TextFrame)getContext().getObject();
        textFrame.getTextFrameFormat().getEffective();
        ((Origin)getContext().getLocal().get("origin")).getPosition();
        AutoShape parent = (AutoShape)getContext().getLocal().get("parent");

        writeText("\r\n\r\n");
        writeText("\r\n<div");
        writeText(" class=\"textframe\"");
        writeField("style", TupleFactory.newPair(" style=\"",(Integer)734), TupleFactory.newPair("\"",(Integer)775), TupleFactory.newTriple(TupleFactory.newPair("",(Integer)742),TupleFactory.newPair(buildFrameLabel(textFrame),(Integer)742),false));
        writeText(">\r\n");
        // Each paragraph gets its own sub-context with the frame as parent, the parent shape's
        // width and height as the container size, and tableContent set to false; the rendered
        // output is written in paragraph order.
        for (int i = 0; i < textFrame.getParagraphs().getCount(); i++)
        {
            IParagraph paragraph = textFrame.getParagraphs().get_Item(i);
            TemplateContext paragraphContext = getContext().subModel((Paragraph)paragraph);
            paragraphContext.getLocal().put("parent", textFrame);
            paragraphContext.getLocal().put("parentContainerSize", new SizeF2(parent.getWidth(), parent.getHeight()));
            paragraphContext.getLocal().put("tableContent", false);
            writeString(TemplateRenderer.applyTemplate(Paragraph.class, "paragraph", paragraphContext, output));
        }
        writeText("</div>");
    }
}
