/*
 * Renders Documents that are already built to an IDevice. Each document's l48t.lI service is
 * swapped for a new l48v.lI bound to its own context, each document is wrapped as an l42f.lt
 * source, and all sources are rendered in one call through the first document's lf service, after
 * which the original services are put back. The long and String overloads turn a locale identifier
 * or culture name into a culture and delegate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j;

public class HtmlRenderer extends Renderer<Document> {

    @Override
    public void render(IDevice device, l10j culture, Document[] documents) {
        // An empty array returns before validation, service changes or flush.
        if (documents.length == 0) {
            return;
        }

        validatePageSetup(device.getOptions().getPageSetup());
        com.belvovio.signature.internal.c.a.pd.internal.l48t.lI[] oldGraphicContext = new com.belvovio.signature.internal.c.a.pd.internal.l48t.lI[documents.length];

        com.belvovio.signature.internal.c.a.pd.internal.l42f.lf[] sources = new com.belvovio.signature.internal.c.a.pd.internal.l42f.lf[documents.length];
        try {
            for (int i = 0; i < documents.length; i++) {
                Document htmlDocument = documents[i];
                oldGraphicContext[i] = htmlDocument.getContext().getService(com.belvovio.signature.internal.c.a.pd.internal.l48t.lI.class);
                htmlDocument.getContext().addService(new com.belvovio.signature.internal.c.a.pd.internal.l48v.lI((com.belvovio.signature.internal.c.a.pd.internal.html.lj) htmlDocument.getContext()), com.belvovio.signature.internal.c.a.pd.internal.l48t.lI.class);
                sources[i] = new com.belvovio.signature.internal.c.a.pd.internal.l42f.lt(htmlDocument, culture.l0if());
            }
            // Only documents[0] supplies the rendering service, even when the documents have
            // different contexts.
            documents[0].getContext().getService(com.belvovio.signature.internal.c.a.pd.internal.html.services.lf.class).lI(this, sources, device, culture.l0if());
        } finally {
            // Every saved service is put back before the device is flushed, even when rendering
            // throws; the caller's documents are not disposed here.
            for (int i = 0; i < documents.length; i++) {
                documents[i].getContext().addService(oldGraphicContext[i], com.belvovio.signature.internal.c.a.pd.internal.l48t.lI.class);
            }
            device.flush();
        }
    }

    public void render(IDevice device, long localeIdentifier, Document[] documents) {
        render(device, l10j.lf(localeIdentifier), documents);
    }

    public void render(IDevice device, String cultureName, Document[] documents) {
        render(device, l10j.lI(cultureName), documents);
    }

    @Override
    public void render(IDevice device, l10j culture, Document document) {
        render(device, culture, new Document[] { document });
    }

    public void render(IDevice device, long localeIdentifier, Document document) {
        render(device, l10j.lf(localeIdentifier), document);
    }

    public void render(IDevice device, String cultureName, Document document) {
        render(device, l10j.lI(cultureName), document);
    }

}
