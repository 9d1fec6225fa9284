/*
 * Generic base for renderers of one document type. Each convenience overload picks a culture,
 * either the default l10j.lj, an int locale identifier through l10j.lb, or the caller's, and ends
 * in the abstract array render.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.l39h.l1k;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j;

/**
 * Defines method for rendering HTML document to specified device.
 */
public abstract class Renderer<TDocument> extends l0n {

    public void render(IDevice device, TDocument document) {
        render(device, document, l10j.lj.l0if());
    }

    /**
     * A null culture falls back to the default. Only this single-document path locks on
     * Renderer.class, so these calls are serialized across every renderer instance and subclass.
     */
    public void render(IDevice device, TDocument document, l10j culture) {
        Object[] items = l1k.lI(document.getClass(), 1);
        items[0] = document;
        synchronized (Renderer.class) {
            render(device, culture != null ? culture.l0if() : l10j.lj.l0if(), (TDocument[]) items);
        }
    }

    public void render(IDevice device, TDocument document, int localeIdentifier) {
        render(device, document, l10j.lb(localeIdentifier).l0if());
    }

    public void render(IDevice device, TDocument[] documents) {
        render(device, l10j.lj.l0if(), documents);
    }

    public void render(IDevice device, int localeIdentifier, TDocument[] documents) {
        render(device, l10j.lb(localeIdentifier).l0if(), documents);
    }

    public abstract void render(IDevice device, l10j culture, TDocument[] documents);

    public abstract void render(IDevice device, l10j culture, TDocument document);
}
