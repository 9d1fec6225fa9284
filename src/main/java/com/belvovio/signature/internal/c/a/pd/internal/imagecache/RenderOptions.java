/*
 * Holds the settings that loadPages copies onto the UserAgent and its RenderSession before
 * parsing: the resolver and base URI go to the agent, the rest to the session. The defaults are
 * caching on, strict mode and font embedding off, resolution 96, and null for the resolver, font
 * substitutions, language, event handler and base URI.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.MessageLogger;
import com.belvovio.signature.internal.c.a.pd.internal.resources4.ResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

public class RenderOptions {
    public ResourceLoader getResolver() {
        return resolver;
    }

    public void setResolver(ResourceLoader value) {
        resolver = value;
    }

    private ResourceLoader resolver = null;
    private Uri baseUri;

    public boolean isEmbedFonts() {
        return embedFonts;
    }

    public void setEmbedFonts(boolean value) {
        embedFonts = value;
    }

    private boolean embedFonts = false;

    public Dictionary2<String, Rectangle2> getFontSubstitutions() {
        return fontSubstitutions;
    }

    public void setFontSubstitutions(Dictionary2<String, Rectangle2> value) {
        fontSubstitutions = value;
    }

    /**
     * loadPages assigns this same dictionary reference to the session, so changes made to the
     * dictionary afterwards are seen there.
     */
    private Dictionary2<String, Rectangle2> fontSubstitutions = null;

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean value) {
        useCache = value;
    }

    private boolean useCache = true;

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean value) {
        strictMode = value;
    }

    private boolean strictMode = false;

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int value) {
        resolution = value;
    }

    /**
     * loadPages passes this to both setResolution and setDpi, so one value sets both.
     */
    private int resolution = 96;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        language = value;
    }

    private String language;

    public MessageLogger getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(MessageLogger value) {
        eventHandler = value;
    }

    private MessageLogger eventHandler;

    public Uri getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(Uri value) {
        baseUri = value;
    }

}
