/*
 * Turns a list of text elements into a rectangle autoshape on the slide. build adds the shape,
 * sets its style indexes to zero, makes the frame grow to fit its text from the top with no
 * margins, and fills it with the elements' text joined by spaces.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.buffer.TextBuilder;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PointF;
import com.belvovio.signature.internal.c.a.s.internal.geometry.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;

class TextBoxShapeRenderer extends AutoShapeElement {
   	private final TextElement[] parts;

    public TextBoxShapeRenderer(TextElement[] parts, SlideContext slideContext, HtmlElement element) {
        super(slideContext, element);

        this.parts = parts;
    }

    @Override
    public void build() {
    	// The Y component of the page size minus 24; for example, 540 gives 516.
    	float width = ((PointF)getSlide().getPageSize().getValue()).getY() - 24.0f;
    	int shapeType = 5; // rectangle
        setAutoShape((AutoShape)getSlide().getShapes().addAutoShape(shapeType, getBounds().getWidth(), getBounds().getHeight(), width, 0.0f));
        getAutoShape().getShapeStyle().setFillStyleIndex((short)0);
        getAutoShape().getShapeStyle().setLineStyleIndex(0);
        getAutoShape().getShapeStyle().setFontCollectionIndex((byte)0);
        getAutoShape().getShapeStyle().getFontColor().setSchemeColor(1);
        // The frame is added with empty text, and its paragraphs are cleared before setText, so it
        // ends up holding only the joined text.
        TextFrame textFrame = (TextFrame)getAutoShape().addTextFrame("");

        //Auto size
        textFrame.getTextFrameFormat().setAutofitType(AutofitType.Shape);
        textFrame.getTextFrameFormat().setAnchoringType(TextAnchorType.Top);
        ((TextFrameFormat)textFrame.getTextFrameFormat()).setMarginsData(Vector4.ZERO.copy());
        textFrame.getParagraphs().clear();
        textFrame.setText(buildText());
    }

    /**
     * Joins the elements with single spaces. For example, "Hello" and "world" give "Hello world",
     * and an empty array gives an empty string.
     */
    private String buildText() {
    	TextBuilder text = new TextBuilder();
    	for (int i = 0; i < parts.length; i++) {
            TextElement token = parts[i];
            text.append(token.getText());
            if (i != this.parts.length - 1) {
                // append during loop iteration, except for last one
                text.append(' ');
            }
        }

        return text.toString();
    }
}
