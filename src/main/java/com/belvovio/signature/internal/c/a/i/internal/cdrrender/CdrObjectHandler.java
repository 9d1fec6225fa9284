package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObjectContainer;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Base handler: renderChildren runs renderBegin, then each child's handler, then renderEnd.
 */
public abstract class CdrObjectHandler {

    /**
     * Paints the object and its children.
     *
     * @param renderer rendering context
     * @param object object to draw
     * @param options render options (page to draw, whether hidden containers are drawn)
     */
    public void renderChildren(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object,
            com.belvovio.signature.internal.c.a.i.internal.bK.i options) {
        CdrGraphicObject cdrGraphicObject = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(object, CdrGraphicObject.class);
        if (cdrGraphicObject != null) {
            // For path shapes, computePath runs before computeBounds.
            if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(this, PathShapeHandler.class)) {
                ((PathShapeHandler) this).computePath(object, renderer);
            }

            computeBounds(cdrGraphicObject, renderer);

            com.belvovio.signature.internal.c.a.i.internal.bG.a state = renderer.a();

            // When renderer.l() is set, a value is built from the object's pixel bounds mapped
            // through the current transform. Otherwise it is cleared, so a previous object's value
            // does not carry over.
            if (renderer.l() != null) {
                RectangleF rect = com.belvovio.signature.internal.c.a.i.internal.aL.f
                        .a(state.v()
                                .a(com.belvovio.signature.internal.c.a.i.internal.aL.f.a(cdrGraphicObject.getBoundsInPixels())));
                state.a(com.belvovio.signature.internal.c.a.i.internal.bD.b.a(renderer.l(), rect,
                        state.v(), renderer.o()));
            } else {
                state.a((com.belvovio.signature.internal.c.a.i.internal.kI.b) null);
            }
        }

        // A hidden container skips renderBegin and its children unless options.b() is true.
        // Objects that are not containers always begin. options must be non-null when a hidden
        // container is reached.
        CdrObjectContainer container = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(object, CdrObjectContainer.class);
        if (container != null) {
            if (!container.getHidden() || options.b()) {
                renderBegin(renderer, object);
            }
        } else {
            renderBegin(renderer, object);
        }

        if (container != null && (!container.getHidden() || options.b())) {
            List children = container.h();
            int count = children.size();
            for (int i = 0; i < count; i++) {
                CdrObject renderedObject = (CdrObject) children.get_Item(i);
                // Children with no registered handler are skipped.
                CdrObjectHandler handler = com.belvovio.signature.internal.c.a.i.internal.bC.c.a(renderedObject);
                if (handler != null) {
                    handler.renderChildren(renderer, renderedObject, options);
                }
            }
        }

        // Always runs, even when renderBegin was skipped for a hidden container, so every
        // renderEnd must cope with that.
        renderEnd(renderer, object);
    }

    /**
     * Called when entering the object
     *
     * @param renderer rendering context
     * @param object object to draw
     */
    public abstract void renderBegin(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object);

    /**
     * Called when exiting the object
     *
     * @param renderer rendering context
     * @param object object to draw
     */
    public abstract void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object);

    /**
     * Calculates the bounding rectangle of an object, in pixels.
     * Handlers override this method for objects whose bounds are computed differently.
     *
     * @param cdrGraphicObject graphic object.
     * @param renderer rendering context
     */
    public void computeBounds(CdrGraphicObject cdrGraphicObject, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        // Height is negated. For example, a height converting to 40 gives the rectangle (0, 0, w,
        // -40).
        cdrGraphicObject.setBoundsInPixels(new RectangleF(0.0F, 0.0F,
                com.belvovio.signature.internal.c.a.i.internal.bD.b.a(cdrGraphicObject.getWidth()),
                -com.belvovio.signature.internal.c.a.i.internal.bD.b.a(cdrGraphicObject.getHeight())));
    }
}
