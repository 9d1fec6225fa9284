/*
 * Draws a list-of-objects group by putting its transform, fill, outline and opacity on the
 * renderer state before the base class draws the children, and clearing them afterwards.
 * renderBegin stores the prior transform in savedTransform and the entered object in savedFor.
 * renderEnd puts that transform back only when it is called for that same object. This matters
 * because renderChildren always calls renderEnd, even when it skipped renderBegin for a hidden
 * container.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrListObjects;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrOutline;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrStyle;

/**
 * Renders a list of objects: applies its transform, fill, outline and opacity
 * while its children are drawn, and restores the previous state afterwards.
 */
public class ListObjectsHandler extends CdrObjectHandler {
    /**
     * Holds the value of v().d() taken in renderBegin, or null when the state had no transform;
     * renderEnd writes it back with a(...).
     */
    private com.belvovio.signature.internal.c.a.i.internal.kI.k savedTransform;

    /**
     * Object whose renderBegin saved savedTransform, or null when none is pending.
     */
    private CdrObject savedFor;

    /**
     * Called when entering the object
     *
     * @param renderer rendering context
     * @param object object to draw
     */
    @Override
    public void renderBegin(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
        // Objects that are not CdrListObjects change nothing, and savedFor stays as it was, so
        // renderEnd will not restore a transform for them.
        CdrListObjects cdrListObjects = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(object, CdrListObjects.class);
        if (cdrListObjects == null) return;

        renderer.a().b((com.belvovio.signature.internal.c.a.i.internal.kI.k) null);
        // Marks this object as the one whose transform renderEnd must restore. A renderEnd for an
        // object whose renderBegin did not run finds no match and leaves the transform alone.
        this.savedFor = object;

        // If a transform is already set, the list matrix is applied to it with a(matrix, 1) after
        // the old value is kept. Otherwise the matrix becomes the transform and null is kept, so
        // renderEnd sets the transform back to null.
        com.belvovio.signature.internal.c.a.i.internal.kI.k matrix = com.belvovio.signature.internal.c.a.i.internal.bD.c.b(cdrListObjects);
        if (renderer.a().v() != null) {
            this.savedTransform = renderer.a().v().d();
            renderer.a().v().a(matrix, 1);
        } else {
            this.savedTransform = null;
            renderer.a().a(matrix);
        }

        // Runs after the transform is set because the pen built in applyListObjects reads
        // state.v(), which must already include this list's matrix.
        applyListObjects(cdrListObjects, renderer);
    }

    @Override
    public void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
        com.belvovio.signature.internal.c.a.i.internal.bG.a state = renderer.a();
        // Clears the fill and pen so that objects drawn after the list do not inherit the list's
        // fill or outline.
        state.x();
        renderer.a((CdrFill) null);
        state.a((com.belvovio.signature.internal.c.a.i.internal.kI.m) null);
        // Restores the transform saved in renderBegin, when renderBegin ran for this object.
        if (object == this.savedFor) {
            renderer.a().a(this.savedTransform);
            this.savedFor = null;
        }
    }

    /**
     * The fill comes from findFill, optionally blended with an opacity fill. The pen comes from
     * findOutline, with a fixed pen for old versions. The opacity is always set last.
     */
    private static void applyListObjects(CdrListObjects cdrListObjects, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        if (cdrListObjects == null) return;

        CdrDocument document = renderer.d();
        com.belvovio.signature.internal.c.a.i.internal.lv.i fills = renderer.d().getFills();

        CdrFill fill = findFill(cdrListObjects, renderer);
        if (fill != null) {
            // The opacity fill is used only when its id is positive and present in the fill table.
            // bD.a.a then combines it with the base fill and the list opacity.
            if (cdrListObjects.getOpacityFillId() > 0 && fills.b(cdrListObjects.getOpacityFillId())) {
                CdrFill opacityFill = (CdrFill) fills.a(cdrListObjects.getOpacityFillId());
                fill = com.belvovio.signature.internal.c.a.i.internal.bD.a.a(fill, opacityFill, cdrListObjects.getOpacity());
            }
            // With no fill found, the renderer keeps whatever fill it already had.
            renderer.a(fill);
        }

        com.belvovio.signature.internal.c.a.i.internal.bG.a state = renderer.a();
        CdrOutline outline = findOutline(cdrListObjects, renderer);
        if (outline != null) {
            // The pen is built against the current transform, so the outline follows the list's
            // matrix.
            com.belvovio.signature.internal.c.a.i.internal.kI.m pen = com.belvovio.signature.internal.c.a.i.internal.bD.b.a(outline, state.v());
            state.b(outline.getLineType() == 50);
            state.a(pen);
        }
        // For versions below 400 this pen replaces any outline pen set just above. For example,
        // version 300 with a valid outline still ends up with this pen.
        if (document.getVersion() < 400) state.a(new com.belvovio.signature.internal.c.a.i.internal.kI.m(com.belvovio.signature.internal.c.a.i.internal.kI.d.h_4));

        // Opacity is scaled by 100 before conversion, so 0.5 becomes 50.0.
        renderer.a(com.belvovio.signature.internal.c.a.i.internal.qE.d.b(cdrListObjects.getOpacity() * 100.0));
    }

    /**
     * A positive fill id found in the fill table wins. Otherwise a positive style id found in the
     * style table supplies that style's fill, which may itself be null. Ids of zero or below count
     * as absent. For example, fillId 0 with styleId 7 present returns style 7's fill.
     */
    private static CdrFill findFill(CdrListObjects cdrListObjects, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        int fillId = cdrListObjects.getFillId();
        com.belvovio.signature.internal.c.a.i.internal.lv.i fills = renderer.d().getFills();
        if (fillId > 0 && fills.b(fillId)) return (CdrFill) fills.a(fillId);

        int styleId = cdrListObjects.getStyleId();
        if (styleId > 0) {
            com.belvovio.signature.internal.c.a.i.internal.lv.i styles = renderer.d().getStyles();
            if (styles.b(styleId)) {
                CdrStyle cdrStyle = (CdrStyle) styles.a(styleId);
                if (cdrStyle != null) return cdrStyle.getFill();
            }
        }

        return null;
    }

    /**
     * Uses the same order as findFill: the direct outline id first, then the style's outline, then
     * null.
     */
    private static CdrOutline findOutline(CdrListObjects cdrListObjects, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        int outLineId = cdrListObjects.getOutLineId();
        com.belvovio.signature.internal.c.a.i.internal.lv.i outLines = renderer.d().getOutLines();
        if (outLineId > 0 && outLines.b(outLineId)) return (CdrOutline) outLines.a(outLineId);

        int styleId = cdrListObjects.getStyleId();
        if (styleId > 0) {
            com.belvovio.signature.internal.c.a.i.internal.lv.i styles = renderer.d().getStyles();
            if (styles.b(styleId)) {
                CdrStyle cdrStyle = (CdrStyle) styles.a(styleId);
                if (cdrStyle != null) return cdrStyle.getOutLine();
            }
        }

        return null;
    }
}
