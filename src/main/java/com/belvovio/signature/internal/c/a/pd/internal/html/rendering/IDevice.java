/*
 * Drawing target the renderers write to; the renderers here read only its page setup through
 * getOptions() and flush it after rendering, even when rendering throws. Its methods cover
 * document, page and element boundaries, saving and restoring the graphic context, path building
 * with moveTo, lineTo, cubicBezierTo, addRect and closePath, painting and clipping with an int
 * fill rule, and text and image output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l13h;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l14p;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;

public interface IDevice extends l5f {

    RenderingOptions getOptions();

    GraphicContext getGraphicContext();

    void saveGraphicContext();

    void restoreGraphicContext();

    void beginDocument(Document doc);

    void endDocument();

    void beginPage(l14p page);

    void endPage();

    boolean beginElement(com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element element, l13h boundingBox);

    void endElement(com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element element);

    void closePath();

    void moveTo(l2t point);

    void lineTo(l2t point);

    void addRect(l13h rect);

    void cubicBezierTo(l2t point1, l2t point2, l2t point3);

    void stroke();

    void fill(int fillRule);

    void clip(int fillRule);

    void strokeAndFill(int fillRule);

    void fillText(String text, l2t point);

    void strokeText(String text, l2t point);

    void drawImage(byte[] data, int length, l13h rect);

    void flush();
}
