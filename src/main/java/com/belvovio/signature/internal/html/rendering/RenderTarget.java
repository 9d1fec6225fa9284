/*
 * Declares the operations a rendering backend offers: starting and finishing output, rendering
 * documents, elements and boxes, managing the clip region, setting stroke, opacity and alpha, and
 * drawing text and image bytes. Callers work only through this contract, and each implementation
 * decides how the calls are turned into output.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * Extends Disposable so that whoever holds a target can release it through dispose once rendering
 * is done.
 */
public interface RenderTarget extends Disposable {
    RenderingOptions getRenderingOptions();

    GraphicContext getGraphicContext();

    void beginRendering();

    void endRendering();

    void renderNode(Document2 document);

    void beginBlock();

    void renderBorder(SizeF2 offset);

    void clearClip();

    boolean hitTest(Element element, Rectangle2 rect);

    void renderElement(Element element);

    void flush3();

    void renderBox(FloatPoint offset);

    void paintBox(FloatPoint offset);

    void clipRect(Rectangle2 rect);

    void renderBoxes(FloatPoint offset, FloatPoint offset2, FloatPoint offset3);

    void restoreClip();

    void setStrokeWidth(int width);

    void setOpacity(int opacity);

    void setAlpha(int alpha);

    void drawTextAt(String text, FloatPoint offset);

    void drawText(String text, FloatPoint offset);

    void drawImage(byte[] data, int ordinal, Rectangle2 rect);

    void finishRendering();
}
