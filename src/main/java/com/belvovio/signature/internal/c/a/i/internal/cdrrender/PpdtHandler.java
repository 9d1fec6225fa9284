package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPpdt;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;

/**
 * Renders a CdrPpdt object: builds its path when computing bounds and applies it when entering the object.
 */
public class PpdtHandler extends CdrObjectHandler {

    /**
     * Built in computeBounds and read in renderBegin. renderChildren calls computeBounds before
     * renderBegin for graphic objects.
     */
    private F path;

    /**
     * Builds the object's path and sets the bounding rectangle from it, in pixels.
     *
     * @param cdrGraphicObject graphic object.
     * @param renderer rendering context
     */
    @Override
    public void computeBounds(CdrGraphicObject cdrGraphicObject, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        CdrPpdt cdrPpdt = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(cdrGraphicObject, CdrPpdt.class);
        if (cdrPpdt == null) return;

        path = com.belvovio.signature.internal.c.a.i.internal.bD.c.a(cdrPpdt);
        cdrPpdt.setBoundsInPixels(com.belvovio.signature.internal.c.a.i.internal.bD.c.a(path));
    }

    /**
     * Called when entering the object; applies the path built in computeBounds.
     *
     * @param renderer rendering context
     * @param object object to draw
     */
    @Override
    public void renderBegin(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
        // With no path built, nothing is applied.
        if (this.path == null) return;
        // The object must be a CdrPpdt for this cast. The flag passed is the negation of b().
        renderer.a().a(this.path, !((CdrPpdt) object).b());
    }

    @Override
    public void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
    }
}
