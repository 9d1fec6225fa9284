/*
 * Draws a paragraph's text with a bM.a text renderer built from the document's default font name
 * and size, the paragraph's pixel bounds size and the document version. renderBegin prefers the
 * CdrText array stored under the paragraph's text index. Only when that array is empty does it
 * fall back to the bK.e path for the same index. computeBounds runs before renderBegin inside
 * renderChildren, so the bounds read in renderBegin are the ones it set.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrParagraph;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrTextCollection;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;

/**
 * Renders the text of a paragraph placed in a page.
 */
public class ParagraphHandler extends CdrObjectHandler {

    /**
     * Paints the object.
     *
     * @param renderer rendering context
     * @param object object to draw
     */
    @Override
    public void renderBegin(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
        CdrParagraph cdrParagraph = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(object, CdrParagraph.class);
        // Objects that are not paragraphs draw nothing.
        if (cdrParagraph == null) return;

        CdrTextCollection texts = renderer.d().getTexts();
        CdrText[] simpleTexts = texts.getText(cdrParagraph.getTextIndex());
        // When plain texts exist they are drawn and the path form is never consulted.
        if (simpleTexts.length > 0) {
            renderTexts(simpleTexts, renderer, cdrParagraph);
            return;
        }

        com.belvovio.signature.internal.c.a.i.internal.bK.e path = texts.a(cdrParagraph.getTextIndex());
        // A missing path, or one whose d() list is empty, draws nothing.
        if (path == null) return;
        if (path.d().size() == 0) return;

        // The renderer's f() and g() values are passed to the final draw call as an x/y PointF.
        float scaleX = renderer.f();
        float scaleY = renderer.g();

        // The path carries its own encoding id for the draw call, whereas renderTexts always
        // passes 0.
        int encodingId = path.c();

        Font defaultFont = renderer.d().e().getDefaultFont();
        float size = defaultFont.getSize();
        String name = defaultFont.getName();
        // These are the bounds computeBounds set just before, so the text is laid out in the size
        // derived from the path or the paragraph.
        RectangleF bounds = cdrParagraph.getBoundsInPixels();
        int version = renderer.d().getVersion();
        com.belvovio.signature.internal.c.a.i.internal.bM.a textRenderer = new com.belvovio.signature.internal.c.a.i.internal.bM.a(name,
                size, com.belvovio.signature.internal.c.a.i.internal.aK.n.b(), bounds.getSize(), version);

        textRenderer.a(path);
        // The path form is drawn with false, while renderTexts passes true.
        textRenderer.a(renderer, false, new PointF(scaleX, scaleY), encodingId);
    }

    private static void renderTexts(CdrText[] simpleTexts, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer,
            CdrParagraph cdrParagraph) {
        float scaleX = renderer.f();
        float scaleY = renderer.g();

        Font defaultFont = renderer.d().e().getDefaultFont();
        float size = defaultFont.getSize();
        String name = defaultFont.getName();
        RectangleF bounds = cdrParagraph.getBoundsInPixels();
        int version = renderer.d().getVersion();
        com.belvovio.signature.internal.c.a.i.internal.bM.a textRenderer = new com.belvovio.signature.internal.c.a.i.internal.bM.a(name,
                size, com.belvovio.signature.internal.c.a.i.internal.aK.n.b(), bounds.getSize(), version);

        // Each CdrText becomes a node carrying its style id and styles plus a one-item group
        // holding its text with 0. The node's parts are fed to the renderer in array order, and
        // all texts are drawn together by the single call after the loop.
        for (CdrText text : simpleTexts) {
            com.belvovio.signature.internal.c.a.i.internal.bK.h pathNode = new com.belvovio.signature.internal.c.a.i.internal.bK.h();
            pathNode.a(text.getStyleId());
            pathNode.a(text.getStyles());

            com.belvovio.signature.internal.c.a.i.internal.bK.g group = new com.belvovio.signature.internal.c.a.i.internal.bK.g();
            group.addItem(new com.belvovio.signature.internal.c.a.i.internal.bK.f(text.getText(), 0));

            pathNode.a(group);
            textRenderer.a(pathNode.a(), pathNode.c(), pathNode.d(), pathNode.e());
        }

        textRenderer.a(renderer, true, new PointF(scaleX, scaleY), 0);
    }

    @Override
    public void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
    }

    /**
     * Calculates the bounding rectangle of the paragraph, in pixels, from its text size
     * or, when that is empty, from the paragraph's own width and height.
     *
     * @param cdrGraphicObject graphic object.
     * @param renderer rendering context
     */
    @Override
    public void computeBounds(CdrGraphicObject cdrGraphicObject, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        CdrParagraph cdrParagraph = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(cdrGraphicObject, CdrParagraph.class);
        // Non-paragraphs keep whatever bounds they already had.
        if (cdrParagraph == null) return;

        CdrTextCollection texts = renderer.d().getTexts();
        com.belvovio.signature.internal.c.a.i.internal.bK.e path = texts.a(cdrParagraph.getTextIndex());
        // With no path the bounds are left unchanged rather than reset.
        if (path == null) return;

        PointD size = path.b();
        float w = (float) size.getX();
        float h = (float) size.getY();

        // Below version 1600 the size is converted with bD.b.a, the conversion the base
        // computeBounds applies to width and height. From 1600 on, the size is used as is.
        if (renderer.d().getVersion() < 1600) {
            w = com.belvovio.signature.internal.c.a.i.internal.bD.b.a(w);
            h = com.belvovio.signature.internal.c.a.i.internal.bD.b.a(h);
        }

        // A zero text size falls back to the paragraph's own converted width and height. Unlike
        // the base class, the height here stays positive. Only both being zero triggers this: a
        // size of 0 by 12 keeps 0 by 12.
        if (w == 0.0F && h == 0.0F) {
            cdrGraphicObject.setBoundsInPixels(new RectangleF(0.0F, 0.0F,
                    com.belvovio.signature.internal.c.a.i.internal.bD.b.a(cdrParagraph.getWidth()),
                    com.belvovio.signature.internal.c.a.i.internal.bD.b.a(cdrParagraph.getHeight())));
        } else {
            cdrGraphicObject.setBoundsInPixels(new RectangleF(0.0F, 0.0F, w, h));
        }
    }
}
