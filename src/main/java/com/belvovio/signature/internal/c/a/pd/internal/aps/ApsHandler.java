/*
 * Registers the "application/X-fop-aps" output type. For each render session it builds an
 * ApsPageRenderer as the document processor and an AnnotationHandler for options, and it reports
 * paginated output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps;

import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.render3.AnnotationHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render3.DocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.render3.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render3.FormatProvider;

public class ApsHandler extends FormatProvider {
    private static String[] mimeTypes = new String[]{"application/X-fop-aps"};

    @Override
    public DocumentProcessor createProcessor(RenderSession renderSession) {
        // The renderer gets the session's renderer store and compression flag, so this type and
        // the extended type differ only in the renderer class they create.
        return new ApsPageRenderer(renderSession, renderSession.rendererStore, renderSession.isCompressed());
    }

    @Override
    public ElementHandler getOptions(RenderSession renderSession) {
        return new AnnotationHandler(renderSession);
    }

    @Override
    public boolean isPaginated() {
        return true;
    }

    @Override
    public String[] getMimeTypes() {
        return mimeTypes;
    }
}
