package com.belvovio.signature.internal.c.a.i.internal.render;

import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.ICmxContainer;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.ICmxDocElement;
import com.belvovio.signature.internal.lib.core.imaging.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.core.imaging.system.IDisposable;

import java.util.Iterator;

/**
 Base class for object renders.
 */
public abstract class ObjectRenderer<TSpec> implements PathRecorder {

    /**
     Object specification.
     */
    protected final TSpec spec;

    /**
     Initializes a new instance of the {@link ObjectRenderer} class.

     @param spec The specification.
     */
    protected ObjectRenderer(TSpec spec) {
        this.spec = spec;
    }

    /**
     Renders object to specified renderer.

     @param renderer The page renderer.
     */
    @Override
    public abstract void render(PageRenderer renderer);

    /**
     Renders recursively.

     @param renderer The renderer.
     @param container The container.
     */
    protected final void renderContainer(PageRenderer renderer, ICmxContainer container) {
        // Traversal is depth-first. A nested container is drawn completely before the siblings
        // that follow it, which keeps document order.
        Iterator it = container.getElements().iterator();

        try {
            while (it.hasNext()) {
                ICmxDocElement element = (ICmxDocElement) it.next();

                if (TypeHelper.isInstanceOf(element, ICmxContainer.class)) {
                    renderContainer(renderer, (ICmxContainer) element);
                } else if (TypeHelper.isInstanceOf(element, CmxObject.class)) {
                    CmxObject cmxObject = (CmxObject) element;
                    // Objects without a specification are skipped entirely, including their
                    // styles.
                    if (cmxObject.getObjectSpec() != null) {
                        // Styles must be loaded before the renderer runs, so that renderShape sees
                        // this object's outline and fill and not the previous object's.
                        renderer.loadStyles(cmxObject);
                        RendererFactory.create(cmxObject.getObjectSpec()).render(renderer);
                    }

                }
            }
        } finally {
            // The iterator is disposed even when rendering throws, but only if it supports
            // disposal.
            if (TypeHelper.canCastTo(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }
}
