package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPage;

/**
 * Draws a page's children only when it is the requested page. It does no drawing of its own.
 */
public class PageHandler extends CdrObjectHandler {

    /**
     * Paints the page and its children, if it is the requested page.
     *
     * @param renderer rendering context
     * @param object object to draw
     * @param options render options (page to draw, whether hidden containers are drawn)
     */
    @Override
    public void renderChildren(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object,
            com.belvovio.signature.internal.c.a.i.internal.bK.i options) {
        CdrPage cdrPage = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(object, CdrPage.class);
        // Objects that are not pages draw nothing.
        if (cdrPage == null) return;

        // With options, only the page whose id equals options.a() is drawn. Null options draws
        // every page.
        if (options != null && options.a() != cdrPage.getId()) return;

        super.renderChildren(renderer, object, options);
    }

    /**
     * Called when entering the object
     *
     * @param renderer rendering context
     * @param object object to draw
     */
    @Override
    public void renderBegin(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
    }

    /**
     * Called when exiting the object
     *
     * @param renderer rendering context
     * @param object object to draw
     */
    @Override
    public void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
    }
}
