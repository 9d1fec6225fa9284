/*
 * Renders an OdObject and its descendants depth first. render calls renderObject for the object,
 * then renderChildren, then afterRender, so subclasses draw before their children and finish after
 * them. Each child gets the renderer that c.a returns for it; a child without one is skipped
 * together with its subtree. Every call shares the same RenderState.
 */
package com.belvovio.signature.internal.odrender;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.internal.odmapping.c;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

public abstract class ObjectRenderer {
    public void render(RenderState state, OdObject obj) {
        this.renderObject(state, obj);
        this.renderChildren(state, obj);
        this.afterRender(state, obj);
    }

    protected abstract void renderObject(RenderState state, OdObject obj);

    /**
     * An empty hook that runs once all children are rendered.
     */
    protected void afterRender(RenderState state, OdObject obj) {
    }

    protected void renderChildren(RenderState state, OdObject obj) {
        Iterator iterator = obj.a().iterator();
        try {
            while (iterator.hasNext()) {
                OdObject child = (OdObject) iterator.next();
                ObjectRenderer importer = c.a(child);
                if (importer != null) {
                    importer.render(state, child);
                }
            }
        } finally {
            if (d.a(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
