/*
 * Renders stream-backed HTML or MHTML content to a RenderTarget. Every public overload ends in
 * renderStreams, and a fresh Configuration and the all-pages selector are supplied where the
 * caller gives none. renderStreams builds one HtmlDocument per stream through an MhtmlHandler,
 * wraps each document's element renderer in MHTML and resource decorators, and passes the whole
 * set to the configuration's RenderingService in one call. Finishing the target and disposing the
 * renderers happen in a finally block, so they run even when parsing or rendering throws.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.pdf.fontfallback.FontFallbackResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.html.services.RenderingService;
import com.belvovio.signature.internal.c.a.pd.internal.io.InputStreamAdapter2;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml.MhtmlHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.PageSelector;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.ElementRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.MhtmlNodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.ResourceNodeRenderer;

import java.io.InputStream;

/**
 * @hide
 * 
 *       streamRenderer.
 */
public class StreamRenderer extends DocumentRenderer<Stream> {

    /**
     * @hide
     * 
     * @param target         The RenderTarget.
     * @param stream         The Stream.

     */
    public void renderStream(RenderTarget target, InputStream stream) {
        // The InputStream is adapted to the library Stream type so it can use the generic
        // DocumentRenderer path, which also takes the class-wide lock.
        renderDocument(target, new InputStreamAdapter2(stream));
    }

    @Override
    public void renderDocumentsWith(RenderTarget target, PageSelector pageSelector, Stream[] documents) {
        // Each call gets a new Configuration, so no caller-supplied services or handlers apply
        // here. renderStreamWith and renderStreamsOn accept a configuration.
        renderStreams(target, new Configuration(), pageSelector.normalize(), documents);
    }

    @Override
    public void renderDocumentOn(RenderTarget target, PageSelector pageSelector, Stream stream) {
        Stream[] streams = {stream};
        renderStreams(target, new Configuration(), pageSelector.normalize(), streams);
    }

    /**
     * @hide
     * 
     * @param target         The RenderTarget.
     * @param stream         The Stream.
     * @param configuration         The Configuration.

     */
    public void renderStreamWith(RenderTarget target, Stream stream, Configuration configuration) {
        renderStreamOn(target, stream, configuration, PageSelector.ALL.normalize());
    }

    /**
     * @hide
     * 
     * @param target         The RenderTarget.
     * @param stream         The InputStream.
     * @param configuration         The Configuration.

     */
    public void renderInputStreamWith(RenderTarget target, InputStream stream, Configuration configuration) {
        renderStreamWith(target, Stream.fromJava(stream), configuration);
    }

    /**
     * @hide
     * 
     * @param target         The RenderTarget.
     * @param stream         The Stream.
     * @param configuration         The Configuration.
     * @param pageSelector         The PageSelector.

     */
    public void renderStreamOn(RenderTarget target, Stream stream, Configuration configuration, PageSelector pageSelector) {
        Stream[] streams = {stream};
        renderStreams(target, configuration, pageSelector.normalize(), streams);
    }

    /**
     * @hide
     * 
     * @param target         The RenderTarget.
     * @param streams         The Stream[].
     * @param configuration         The Configuration.

     */
    public void renderStreamsWith(RenderTarget target, Stream[] streams, Configuration configuration) {
        renderStreamsOn(target, streams, configuration, PageSelector.ALL.normalize());
    }

    /**
     * @hide
     * 
     * @param target         The RenderTarget.
     * @param streams         The Stream[].
     * @param configuration         The Configuration.
     * @param pageSelector         The PageSelector.

     */
    public void renderStreamsOn(RenderTarget target, Stream[] streams,
                              Configuration configuration, PageSelector pageSelector) {

        // The streams are copied into a new array, so later changes the caller makes to its own
        // array do not change which streams are rendered.
        Stream[] sources = new Stream[streams.length];
        System.arraycopy(streams, 0, sources, 0, streams.length);
        renderStreams(target, configuration, pageSelector.normalize(), sources);
    }

    private void renderStreams(
            RenderTarget target,
            Configuration configuration,
            PageSelector pageSelector, Stream[] streams) {
        // An empty input returns before page validation and before finishRendering, so the target
        // is left untouched.
        if (streams.length == 0) {
            return;
        }

        // A defined page with non-positive width or height throws here, before the try block, so
        // finishRendering is not called in that case.
        validatePageSetup(target.getRenderingOptions().getPageSetup());

        NodeRenderer[] elements = new NodeRenderer[streams.length];
        try {
            for (int i = 0; i < streams.length; i++) {
                Stream stream = streams[i];

                // The handler reads the stream, and its html member becomes the document source.
                // It is registered with the network service so the document can resolve its
                // requests through it while it loads.
                MhtmlHandler messageHandler = new MhtmlHandler(stream, null);
                configuration.getService(INetworkService.class).getMessageHandlers().addItem(messageHandler);

                HtmlDocument document = new HtmlDocument(messageHandler.html,
                        MhtmlHandler.EMPTY_URL.toString(), configuration);
                // The document's context gets a FontFallbackResolver registered under the
                // BorderService key.
                document.getContext().addService(new FontFallbackResolver((HtmlBrowsingContext) document.getContext()), BorderService.class);
                // The decorators wrap in the order element, then MHTML, then resource, so the slot
                // ends up holding only the outermost ResourceNodeRenderer, which is the one
                // disposed later.
                elements[i] = new ElementRenderer(document, pageSelector.normalize());
                elements[i] = new MhtmlNodeRenderer(elements[i], messageHandler);
                elements[i] = new ResourceNodeRenderer(elements[i], messageHandler);
                // The handler is unregistered right after its document is built, so it is not
                // registered while the next stream is processed. The decorators keep their own
                // reference to it for rendering.
                configuration.getService(INetworkService.class).getMessageHandlers().removeItem(messageHandler);
            }

            // All documents are rendered in one call, and each receives the same normalized
            // selector.
            configuration.getService(RenderingService.class).render(this, elements, target, pageSelector.normalize());
        } finally {
            // finishRendering runs before disposal and also on failure. Slots still null because
            // the loop threw partway are skipped.
            target.finishRendering();

            for (NodeRenderer element : elements) {
                if (element != null) {
                    element.dispose();
                }
            }
        }
    }
}
