/*
 * Turns an XML input stream into a list of pages. It builds a UserAgent and its RenderSession from
 * RenderOptions, then feeds the stream through an XmlParser whose handler is the session's
 * renderer. The page list is attached to the session before parsing and returned afterwards, so
 * the result is whatever the renderer stores there. The shared FontCache is acquired for the whole
 * call and released only if this call created it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.RenderFlags;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.sax.XmlParser;
import com.belvovio.signature.internal.c.a.pd.internal.sax.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession2;
import com.belvovio.signature.internal.c.a.pd.internal.render.UserAgent;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.Page2;

public class ApsDocumentLoader {
    public static String transformWithKey(String value, String key) {
        Encoding3 encoding = Encoding3.forName(key);
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < value.length(); i++) {
            sb.append(encoding.encode(((int) value.charAt(i)) & 255));
        }
        return sb.toString();
    }

    public static GenericList<Page2> loadPages(Stream stream, RenderOptions options) {
        return loadPages(stream, options, null);
    }

    private static final int DEFAULT_RESOLUTION = 96;

    public static GenericList<Page2> loadPages(Stream stream, RenderOptions options, String key) {
        UserAgent context = null;
        boolean[] wasCreated = new boolean[1];
        // Runs before any rendering so that fonts used while parsing go into one cache.
        // wasCreated[0] ends up false when this call made the instance.
        FontCache.acquire(wasCreated);
        try {

            context = UserAgent.create();

            context.setResourceLoader(options.getResolver());
            context.setBaseUri(options.getBaseUri());

            context.setRenderSettings(new RenderSettings());
            context.setRenderFlags(new RenderFlags());

            RenderSession handler = context.createRendererContext();

            // A fresh list is made for every call, and it is the value returned.
            handler.rendererStore = new GenericList<Page2>();

            handler.setEmbedFonts(options.isEmbedFonts());
            handler.fontSubstitutions = options.getFontSubstitutions();
            handler.setStrictMode(options.isStrictMode());
            handler.setUseCache(options.isUseCache());
            handler.setResolution(options.getResolution());
            // The one resolution value sets both the resolution and the DPI.
            handler.setDpi(options.getResolution());
            handler.setLanguageName(options.getLanguage());
            handler.setEventHandler(options.getEventHandler());

            // Renderer output goes to a throwaway memory stream; only the page list is kept.
            RenderSession2 session = context.createSessionWithContextAndStream("application/X-fop-ex-aps", handler,
                    new MemoryStream2());

            XmlParser parser = new XmlParser();

            parser.setHandler((XmlWriter) session.getRenderer());
            parser.parseStream(stream);

            return handler.rendererStore;
        } finally {
            // Only an instance created here is released, which also flushes and clears it, so an
            // outer caller's cache stays intact. context may still be null here if
            // UserAgent.create threw.
            if (!wasCreated[0]) {
                FontCache.getInstance().release();
            }

            if (context != null) {
                context.dispose();
            }
        }
    }

}
