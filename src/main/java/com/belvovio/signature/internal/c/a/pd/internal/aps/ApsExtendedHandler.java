/*
 * Registers the "application/X-fop-ex-aps" output type with the rendering pipeline. For each
 * render session it supplies an ApsPageRenderer2 as the document processor and an
 * AnnotationHandler for element options, and it reports this output as paginated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps;

import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.render3.AnnotationHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render3.DocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.render3.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render3.FormatProvider;

public class ApsExtendedHandler extends FormatProvider {
    private static String[] mimeTypes = new String[]{"application/X-fop-ex-aps"};

    @Override
    public DocumentProcessor createProcessor(RenderSession renderSession) {
        // The renderer gets the session itself plus the session's renderer store and compression
        // flag, so compression follows the session's setting.
        return new ApsPageRenderer2(renderSession, renderSession.rendererStore, renderSession.isCompressed());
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
