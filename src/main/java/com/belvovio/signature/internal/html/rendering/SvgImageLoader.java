/*
 * Loads SVG documents for image rendering and caches them by a normalized URL key.
 * loadImageElement opens the bytes an img element has already fetched, while loadImage resolves a
 * URL against the host's active document and fetches it. Both open the response in a new browsing
 * context from the host's service provider and convert the result to an SVGDocument. The host must
 * be set before any load that misses the cache. dispose disposes the cached documents and drops
 * the cache, after which the loader must not be used.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.NetworkException;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.requests.RequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * @hide
 * 
 *       SVG image loading procedure.
 */
public class SvgImageLoader implements Disposable {
    /**
     * @hide
     * 
     *       Cached SVG images.
     */
    private Dictionary2<String, SVGDocument> svgCache = new Dictionary2<String, SVGDocument>();


    /**
     * @hide
     * 
     *       The host.
     */
    private RenderingContext host;

    /**
     * @hide
     * 
     *       Gets host of loader.

     */
    public RenderingContext getHost() {
        return host;
    }

    /**
     * @hide
     * 
     *       Sets host of loader.
     * @param value         The new value.

     */
    public void setHost(RenderingContext value) {
        host = value;
    }


    /**
     * @hide
     * 
     *       Loads the SVG image specified in the image element.
     * @param image         The img element.
     * @param url         The URL.
     * @param options         The image load options.

     */
    public SVGDocument loadImageElement(HTMLImageElement image, String url, ImageLoadOptions options) {
        // Without an element, the call falls back to URL-based loading with the same options.
        if (image == null) {
            return loadImage(url, options);
        }
        HTMLImageElement.ImageRequest request = image.getPresentation();

        // Only a request whose state, masked to its low byte, equals 2 is loaded. Any other state
        // returns null and nothing is cached.
        if ((request.getState() & 0xff) != 2) {
            return null;
        }

        // The key is the normalized request URL, which is the same form loadImage and isCached
        // use, so both load paths share cache entries.
        String img = StringHelper.normalizeKey(request.getUrl());
        SVGDocument[] out_sdoc = {null};
        // Any present key counts as a hit, and its stored value is returned as is.
        boolean tryGetValue = svgCache.tryGetValue(img, out_sdoc);
        SVGDocument cachedDocument = out_sdoc[0];
        if (tryGetValue) {
            return cachedDocument;
        }
        HtmlBrowsingContext context = getHost().getServiceProvider().createContext();
        // The element's downloaded bytes are wrapped in a memory stream, and the request is built
        // from that stream plus the URL.
        MemoryStream2 stream = new MemoryStream2(request.getData());
        SVGDocument result;
        try {
            RequestMessage messages = RequestFactory.createRequestFromStreamWithMimeType(stream, request.getUrl());
            try {
                ResponseMessage message = context.getNetwork().send(messages);
                try {
                    // The response, request and stream are disposed in reverse creation order
                    // whether conversion succeeds or throws. An exception skips caching.
                    result = TypeConverter.convert(context.openDocument(message), SVGDocument.class);
                } finally {
                    if (message != null)
                        message.dispose();
                }
            } finally {
                if (messages != null)
                    messages.dispose();
            }
        } finally {
            if (stream != null)
                stream.dispose();
        }
        // The converted document is stored under the key so later loads of the same URL return the
        // same instance.
        svgCache.addItem(img, result);
        return result;
    }

    /**
     * @hide
     * 
     *       Loads the image specified by the given URL.
     * @param url         The URL.
     * @param options         The image load options.

     */
    public SVGDocument loadImage(String url, ImageLoadOptions options) {
        // A null or empty URL returns null without touching the cache or the network.
        if (StringHelper.isNullOrEmpty(url)) {
            return null;
        }

        String img = StringHelper.normalizeKey(url);
        SVGDocument[] out_sdoc = {null};

        boolean cached = svgCache.tryGetValue(img, out_sdoc);
        SVGDocument result = out_sdoc[0];
        if (cached) {
            return result;
        }

        HtmlBrowsingContext context;
        HtmlBrowsingContext browsingContext = getHost().getServiceProvider();
        try {
            context = browsingContext.createContext();
            // The URL is resolved against the base URI of the host's active document, using the
            // new context's URL resolver.
            Url url_ref = context.getService(INetworkService.class).getUrlResolver().resolve(browsingContext.getActiveDocument().getBaseURI(), url);
            RequestMessage messages = new RequestMessage(url_ref);
            try {
                ResponseMessage message = context.getNetwork().send(messages);
                try {
                    // Only a successful response is opened and cached. A failed response leaves
                    // nothing cached, so a later call tries the network again.
                    if (message.isSuccess()) {
                        result = TypeConverter.convert(context.openDocument(message), SVGDocument.class);

                        svgCache.addItem(img, result);
                    }
                } finally {
                    if (message != null)
                        message.dispose();
                }
            } finally {
                if (messages != null)
                    messages.dispose();
            }
            return result;
        } catch (NetworkException ex) {
            return result;
        }
    }

    /**
     * @hide
     * 
     *       Determines whether the specified URL is in cache.
     * @param url         The URL.

     */
    public boolean isCached(String url) {
        // Lookup uses the same normalized key as both loaders, so a URL cached by either path
        // reports true.
        return svgCache.containsKey(StringHelper.normalizeKey(url));
    }

    @Override
    public void dispose() {
        // The null check makes a second dispose do nothing, because the cache is set to null at
        // the end.
        if (svgCache != null) {
            Iterator iterator = svgCache.iterator();
            try {
                while (iterator.hasNext()) {
                    SVGDocument doc = (SVGDocument) ((KeyValuePair2) iterator.next()).getValue();
                    if (doc != null) {
                        doc.dispose();
                    }
                }
            } finally {
                // The iterator is disposed when it implements Disposable, even if disposing a
                // document throws.
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            svgCache.clear();
            // After this point the loaders and isCached have no cache to use, so the loader must
            // not be called again.
            svgCache = null;
        }
    }
}
