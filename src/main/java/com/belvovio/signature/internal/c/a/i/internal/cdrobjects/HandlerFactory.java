/*
 * Picks the render-side handler for a parsed CDR object, by testing the object's class in a fixed
 * order. It pairs with CdrMappingTable: that table supplies the reader that fills an object, and
 * this factory supplies the handler that acts on the filled object. Types that no test matches get
 * a DefaultHandler, so callers always receive a handler.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjects;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrArtisticText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBbox;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrListObjects;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrMcfg;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrParagraph;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPathObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPpdt;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrRectangle;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.CurvePathHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.EllipsePathHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.ListObjectsHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.MasterConfigHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.CdrObjectHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.PageHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.ParagraphHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.PathObjectHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.PolygonHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.PpdtHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.RectangleHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.BboxClipHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.BitmapRenderer;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.ArtisticTextRenderer;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.GroupHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.DefaultHandler;
import com.belvovio.signature.internal.c.a.i.internal.cdr.graphics.CdrGraphicData;
import com.belvovio.signature.internal.c.a.i.internal.cdrtypes.CdrGroupObject;

public final class HandlerFactory {
    /**
     * Private so the factory is used only through its static method.
     */
    private HandlerFactory() {
    }

    /**
     * Builds a new handler on each call and never returns null. A null obj fails every instanceof
     * test and so also gets a DefaultHandler.
     */
    public static CdrObjectHandler createFor(CdrObject obj) {
        // The tests run top to bottom and the first match wins. A class added here that extends
        // one already tested must go above its parent's branch, or it gets the parent's handler.
        if (obj instanceof CdrMcfg) {
            return new MasterConfigHandler();
        } else if (obj instanceof CdrBbox) {
            return new BboxClipHandler();
        } else if (obj instanceof CdrEllipse) {
            return new EllipsePathHandler();
        } else if (obj instanceof CdrRectangle) {
            return new RectangleHandler();
        } else if (obj instanceof CdrPage) {
            return new PageHandler();
        } else if (obj instanceof CdrCurve) {
            return new CurvePathHandler();
        } else if (obj instanceof CdrPathObject) {
            return new PathObjectHandler();
        } else if (obj instanceof CdrPolygon) {
            return new PolygonHandler();
        } else if (obj instanceof CdrGraphicData) {
            // CdrGraphicData is rendered as a bitmap, while CdrBmp has no branch and falls through
            // to DefaultHandler.
            return new BitmapRenderer();
        } else if (obj instanceof CdrArtisticText) {
            return new ArtisticTextRenderer();
        } else if (obj instanceof CdrPpdt) {
            return new PpdtHandler();
        } else if (obj instanceof CdrListObjects) {
            return new ListObjectsHandler();
        } else if (obj instanceof CdrParagraph) {
            return new ParagraphHandler();
        } else if (obj instanceof CdrGroupObject) {
            return new GroupHandler();
        } else {
            // Reached by every other type, for example CdrFill, CdrOutline, CdrText and CdrFont.
            return new DefaultHandler();
        }
    }
}
