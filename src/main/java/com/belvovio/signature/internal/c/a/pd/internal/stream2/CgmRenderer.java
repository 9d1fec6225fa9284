/*
 * Turns a loaded CgmDocument into pages by building a GraphicsContext over it, running each
 * element's command against that context in list order, and returning the context's children. Both
 * parse overloads take this path. The overload with a size passes a duplicate of that size into
 * the context, and both dispose the context afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream2;

import com.belvovio.signature.internal.c.a.pd.internal.actions3.ActionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.actions3.ElementWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.actions3.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.ArgumentChecks;
import com.belvovio.signature.internal.foundation.rendering.Page2;

/**
 * This class interacts with GraphicsContext to draw a CgmDocument into pages.
 */
public final class CgmRenderer implements CgmParser {
    public Object parse(CgmDocument document) {
        return renderPages(document);
    }

    public Object parse(CgmDocument document, SizeF2 newSize) {
        return renderPages(document, newSize.duplicate());
    }

    private Page2[] renderPages(CgmDocument document) {
        GraphicsContext ctx = new GraphicsContext(document);

        // The finally block disposes the context whether collection returns or throws; the
        // returned pages are fetched before dispose runs.
        try {
            return CgmRenderer.collectPages(ctx);
        } finally {
            if (ctx != null)
                ctx.dispose();
        }
    }

    private Page2[] renderPages(CgmDocument document, SizeF2 newSize) {
        GraphicsContext ctx = new GraphicsContext(document, newSize.duplicate());

        try {
            return CgmRenderer.collectPages(ctx);
        } finally {
            if (ctx != null)
                ctx.dispose();
        }
    }

    private static Page2[] collectPages(GraphicsContext ctx) {
        ArgumentChecks.checkNotNull(ctx, "context");
        // A document whose element list is null or empty is rejected here, before any command
        // runs.
        if (!ctx.getSource().hasElements()) {
            throw new UnsupportedOperationException("CGM is not initialized.");
        }

        for (int i = 0; i < ctx.getSource().getElements().size(); i++) {
            ActionCommand command = ElementWrapper.wrap(ctx.getSource().getElements().get(i));
            // Elements with no wrapper, or whose command is disabled, are skipped without notice.
            if (command != null && command.isEnabled()) {
                command.run();
            }
        }

        return ctx.getChildren();
    }
}
