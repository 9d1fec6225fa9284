package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrListObjects;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.cdr.render.CdrPathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjects.HandlerFactory;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.RenderOptions;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.VectorRasterState;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;
import java.util.SortedMap;

/**
 * Base class for shape renderer.
 */
public abstract class PathShapeHandler extends CdrObjectHandler {
    /**
     * Path to be preprocessed.
     */
    private StyledPath path;

    /**
     * Compute the processed path.
     *
     * @param obj     A graphic object.
     * @param context A rendering context.
     * @return The path.
     */
    protected abstract StyledPath createPath(CdrObject obj, CdrPageRenderer context);

    /**
     * Preprocess path.
     *
     * @param obj     A graphic object.
     * @param context A rendering context.
     */
    public final void computePath(CdrObject obj, CdrPageRenderer context) {
        // Must run before computeBounds and renderBegin, which both read the stored path. The path
        // is kept on the handler, so the next call replaces it.
        this.path = createPath(obj, context);
    }

    @Override
    public void renderBegin(CdrPageRenderer context, CdrObject obj) {
        // A null path draws nothing, including any power clip contents.
        if (this.path == null) {
            return;
        }

        // Commit generated path
        context.getContext().commitFill(this.path);

        // Apply clip if requied
        applyClipPath(CdrGraphicObject.class.cast(obj), context);
    }

    @Override
    public void computeBounds(CdrGraphicObject obj, CdrPageRenderer context) {
        if (this.path == null) {
            return;
        }
        RectangleF bbox = CdrPathBuilder.getBounds(this.path);

        // A curve whose path has zero width or height, such as a straight line, gets its bounds
        // from the raw points instead. CurvePathHandler returns a path only for non-empty points,
        // so index 0 exists.
        if ((bbox.getWidth() == 0 || bbox.getHeight() == 0) && obj instanceof CdrCurve) {
            CdrCurve curve = (CdrCurve) obj;
            PointD[] pointDs = curve.getPoints();

            // For example, points (0,5) and (10,5) give width 10 and height 0. A zero side can
            // therefore remain.
            double left = pointDs[0].getX(), right = pointDs[0].getX(), top = pointDs[0].getY(), bottom = pointDs[0].getY();
            for (int i = 1; i < pointDs.length; i++) {
                left = Math.min(left, pointDs[i].getX());
                right = Math.max(right, pointDs[i].getX());
                top = Math.min(top, pointDs[i].getY());
                bottom = Math.max(bottom, pointDs[i].getY());
            }

            bbox = new RectangleF((float) left, (float) top, (float) (right - left), (float) (bottom - top));
        }

        obj.setBoundsInPixels(bbox);
    }

    /**
     * Apply clipping if exists.
     *
     * @param gobj    A graphic object to check for clipping.
     * @param context A rendering context.
     */
    private void applyClipPath(CdrGraphicObject gobj, CdrPageRenderer context) {
        final StyledPath shapePath = this.path;

        // Check for clipping
        if (gobj.getClipId() == 0) {
            return;
        }

        final SortedMap clips = context.getPowerClips();

        // Object starts cliping?
        if (!clips.containsKey(gobj.getClipId())) {
            return;
        }

        final VectorRasterState renderContext = context.getContext();

        // Get saved matrix
        Matrix2 savedMatrix = renderContext.replaceRootWithCopy().copy();

        // Use a fresh matrix for newer versions
        if (context.getDocument().getVersion() >= 2200) {
            // From version 2200, clip contents are drawn with a fresh matrix. The saved one is put
            // back after the group.
            renderContext.setShadow(new Matrix2());
        }

        // Begin group
        renderContext.beginGroup(null);

        // commit path
        renderContext.commitOutline(shapePath);

        // Draw power clip contents
        final CdrListObjects clip = (CdrListObjects) clips.get(gobj.getClipId());

        Iterator iterator = clip.getObjects().iterator();
        try {
            while (iterator.hasNext()) {
                // Each clip object is rendered by its own handler, with the clip option set.
                CdrObject itemC = (CdrObject) iterator.next();
                final CdrObjectHandler handler = HandlerFactory.createFor(itemC);
                RenderOptions opts = new RenderOptions();
                opts.setClip(true);
                handler.renderChildren(context, itemC, opts);
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable.
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // End clipping
        renderContext.endGroup();

        // restore saved matrix
        if (context.getDocument().getVersion() >= 2200) {
            // This check must match the version check above, so the matrix is restored only when
            // it was replaced.
            renderContext.setShadow(savedMatrix);
        }
    }
}
