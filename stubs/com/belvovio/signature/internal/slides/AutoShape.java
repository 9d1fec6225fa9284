// Stand-in for the embedded presentation engine's AutoShape (internal.slides), over Apache POI's
// XSLFAutoShape (preset-geometry shapes and text boxes).
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFAutoShape;

/** A preset-geometry shape with text. */
public class AutoShape extends GeometryShape implements IAutoShape {
    private TextFrame textFrame;

    AutoShape(Slide slide, XSLFAutoShape shape) {
        super(slide, shape);
    }

    @Override
    void rebind(org.apache.poi.xslf.usermodel.XSLFShape value) {
        super.rebind(value);
        textFrame = null;
    }

    XSLFAutoShape getAutoShape() {
        return (XSLFAutoShape) getXslfShape();
    }

    @Override
    public TextFrame getTextFrame() {
        if (textFrame == null) {
            textFrame = new TextFrame(getAutoShape());
        }
        return textFrame;
    }

    @Override
    public TextFrame addTextFrame(String text) {
        // POI's setText keeps the first paragraph and run of the shape and puts the text in them.
        getAutoShape().setText(text == null ? "" : text);
        return getTextFrame();
    }
}
