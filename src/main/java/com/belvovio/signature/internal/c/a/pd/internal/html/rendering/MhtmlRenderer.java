/*
 * Renders MHTML streams to an IDevice by loading each stream into an HTMLDocument through an
 * l39u.lf message handler registered on the configuration's network service. Every document gets
 * an l48v.lI service and is wrapped with the handler as lb(lI(lt(document))), then all sources go
 * in one call to the configuration's lf service. The device is flushed and the sources disposed
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j;

import java.io.InputStream;

/**
 * Provides simplified MHTML document rendering service
 */
public class MhtmlRenderer extends Renderer<Stream> {

    /**
     * Wraps the InputStream in l38n.lI and delegates to the two-argument render.
     */
    public void render(IDevice device, java.io.InputStream documents) {
        render(device, new com.belvovio.signature.internal.c.a.pd.internal.l38n.lI(documents));
    }

    /**
     * Both culture overloads build a fresh Configuration for every call.
     */
    @Override
    public void render(IDevice device, l10j culture, Stream[] documents) {
        render(device, new Configuration(), culture.l0if(), documents);
    }

    @Override
    public void render(IDevice device, l10j culture, Stream document) {
        Stream[] documents = new Stream[] { document };
        render(device, new Configuration(), culture.l0if(), documents);
    }

    public void render(IDevice device, Stream document, Configuration configuration) {
        render(device, document, configuration, l10j.lj.l0if());
    }

    public void render(IDevice device, java.io.InputStream document, Configuration configuration) {
        render(device, Stream.fromJava(document), configuration);
    }

    public void render(IDevice device, Stream document, Configuration configuration, l10j culture) {
        Stream[] documents = new Stream[] { document };
        render(device, configuration, culture.l0if(), documents);
    }

    public void render(IDevice device, Stream[] documents, Configuration configuration) {
        render(device, documents, configuration, l10j.lj.l0if());
    }

    /**
     * Hands the private render a shallow copy made with System.arraycopy, not the caller's array.
     */
    public void render(IDevice device, Stream[] documents, Configuration configuration, l10j culture) {
        Stream[] documentsArr = new Stream[documents.length];
        System.arraycopy(documents, 0, documentsArr, 0, documents.length);
        render(device, configuration, culture.l0if(), documentsArr);
    }

    /**
     * Renders document to specified device with preprocessing.
     */
    private void render(IDevice device, Configuration configuration, l10j culture, Stream[] documents) {
        // Empty input returns before validation and before the device is flushed.
        if (documents.length == 0) {
            return;
        }

        validatePageSetup(device.getOptions().getPageSetup());
        com.belvovio.signature.internal.c.a.pd.internal.l42f.lf[] sources = new com.belvovio.signature.internal.c.a.pd.internal.l42f.lf[documents.length];

        try {
            for (int i = 0; i < documents.length; i++) {
                Stream document = documents[i];
                // The handler is registered before the HTMLDocument is built from handler.lf, so
                // the document is constructed while the configuration's handler list holds it; it
                // is removed once the document is wrapped.
                final com.belvovio.signature.internal.c.a.pd.internal.l39u.lf handler = new com.belvovio.signature.internal.c.a.pd.internal.l39u.lf(document, null);
                configuration.getService(INetworkService.class).getMessageHandlers().addItem(handler);
                HTMLDocument htmlDocument = new HTMLDocument(handler.lf, com.belvovio.signature.internal.c.a.pd.internal.l39u.lf.lI_4.toString(), configuration);
                htmlDocument.getContext().addService(new com.belvovio.signature.internal.c.a.pd.internal.l48v.lI((com.belvovio.signature.internal.c.a.pd.internal.html.lj) htmlDocument.getContext()), com.belvovio.signature.internal.c.a.pd.internal.l48t.lI.class);
                sources[i] = new com.belvovio.signature.internal.c.a.pd.internal.l42f.lt(htmlDocument, culture.l0if());
                // The handler is attached twice, as the inner lI and the outer lb wrapper, the
                // same nesting EpubRenderer gives a package with one item.
                sources[i] = new com.belvovio.signature.internal.c.a.pd.internal.l42f.lI(sources[i], handler);
                sources[i] = new com.belvovio.signature.internal.c.a.pd.internal.l42f.lb(sources[i], handler);

                configuration.getService(INetworkService.class).getMessageHandlers().removeItem(handler);
            }

            // Uses the service from the shared configuration, not from a document context.
            configuration.getService(com.belvovio.signature.internal.c.a.pd.internal.html.services.lf.class).lI(this, sources, device, culture.l0if());
        } finally {
            // Slots stay null when loading throws partway and are skipped; disposing a source is
            // the only cleanup for its HTMLDocument here.
            device.flush();
            for (com.belvovio.signature.internal.c.a.pd.internal.l42f.lf source : sources) {
                if (source != null) {
                    source.dispose();
                }
            }
        }
    }
}
