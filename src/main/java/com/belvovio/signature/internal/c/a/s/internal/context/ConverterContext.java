/*
 * Holds the configuration shared by one conversion: resolution, page size strings and flags. Its
 * constructor builds the helpers it owns: a CSS callback, an image cache, a data-URI resolver and
 * a text layout. Each RenderSettings made by createSettings copies this context's name, dpiY and
 * verbose flag once, and then reads the other values live through it. Settings also write back
 * into dpiX through setDefaultDpi. Streams come from resolveStream, which hands the work to the
 * DataUriResolver and turns runtime failures into a console line and a null result. dispose
 * releases the image cache and clears the field, so getImageCache returns null afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.CssCallback;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ResourceCatalog;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.PropertyNode;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RendererIndex;
import com.belvovio.signature.internal.c.a.s.internal.primitives.SizeF;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.SortedRendererList;
import com.belvovio.signature.internal.c.a.s.internal.layout.ConnectionSite;
import com.belvovio.signature.internal.c.a.s.ms.System.ConsoleOutput;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.c.a.s.internal.fontmetrics.TextLayout;
import com.belvovio.signature.internal.rendering7.Converter;
import com.belvovio.signature.internal.rendering7.ImageCache;

public class ConverterContext implements RenderMarker, IDisposable {
    private ConnectionSite connectionSite = null;
    private String name = null;
    private boolean verbose = false;
    private String tag = null;
    private Dictionary<String, String> properties = null;
    private boolean cacheEnabled = true;
    private boolean validated = true;
    /**
     * Both axes start at 96. Every createSettings call runs
     * RenderSettings.setDefaultDpi(getDpiY()), which overwrites dpiX. For example, after
     * setDpiX(150) a new createSettings() puts dpiX back to 96.
     */
    private float dpiX = 96.0f;
    private float dpiY = 96.0f;
    /**
     * Page size is kept as unparsed unit strings, and RenderSettings passes these strings through
     * unchanged.
     */
    private String pageWidth = "11in";
    private String pageHeight = "8.26in";
    private boolean strict = true;
    private boolean debug = false;
    private SizeF size;
    private CssCallback callback;
    private ImageCache imageCache;
    private RendererIndex rendererIndex;
    private SortedRendererList sortedRenderers;

    private DataUriResolver dataUriResolver;
    private TextLayout textLayout;

    /**
     * Field initializers have already run when this body executes, so isValidated() reads true
     * here and the resolver is always built with validation on. The callback and the image cache
     * receive this context before the constructor finishes.
     */
    protected ConverterContext() {
        this.callback = new CssCallback(this);
        this.dataUriResolver = new DataUriResolver(isValidated());
        this.textLayout = new DefaultOptions();
        this.imageCache = new ImageCache(this);
        this.size = new SizeF();
        this.rendererIndex = new RendererIndex();
        this.sortedRenderers = new SortedRendererList();
    }

    /**
     * Generates new context.
     */
    public static ConverterContext create() {
        return new ConverterContext();
    }

    /**
     * Creates new settings based on this context.
     */
    public final RenderSettings createSettings() {
        // The new settings read name, dpiY and verbose, and write dpiX, during their construction.
        return new RenderSettings(this);
    }

    public final boolean isVerbose() {
        return this.verbose;
    }

    public final boolean isStrict() {
        return this.strict;
    }

    /**
     * Called to create a new holder for a specific source and configuration.
     */
    public final LoaderHolder createLoader(java.lang.String location, RenderSettings userAgent, Stream stream) {
        if (userAgent == null) {
            throw new NullReferenceException("The userAgent parameter must not be null!");
        }

        return new LoaderHolder(location, userAgent, stream);
    }

    public final SizeF getSize() {
        return this.size;
    }

    /**
     * Gets the callback.
     */
    public final CssCallback getCallback() {
        return this.callback;
    }

    /**
     * Returns the image cache.
     */
    public final ImageCache getImageCache() {
        return this.imageCache;
    }

    public final void addCatalog(ResourceCatalog catalog) {
        // Catalogs are forwarded to the callback; the context itself keeps no list of them.
        this.callback.addCatalog(catalog);
    }

    /**
     * Gets the connection site of the context.
     */
    public final ConnectionSite getConnectionSite() {
        return this.connectionSite;
    }

    public final String getName() {
        return this.name;
    }

    public final void setConverter(Converter converter) {
        // Once a converter is set, the resolver passes every URI that is not an inline base64
        // image to it, and skips path and HTTP loading.
        this.dataUriResolver.setConverter(converter);
    }

    /**
     * Gets the image resolver of the context.
     */
    public final DataUriResolver getDataUriResolver() {
        return this.dataUriResolver;
    }

    public final boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public final boolean isDebug() {
        return this.debug;
    }


    public final float getDpiX() {
        return this.dpiX;
    }

    public final void setDpiX(float value) {
        this.dpiX = value;
    }

    public final float getDpiY() {
        return this.dpiY;
    }

    public final String getPageWidth() {
        return this.pageWidth;
    }


    public final String getPageHeight() {
        return this.pageHeight;
    }

    /**
     * Checks if a specified feature is supported.
     */
    public final boolean isSupported(java.lang.String name) {
        return false;
    }


    public final PropertyNode getProperties() {
        return null;
    }

    public final boolean isValidated() {
        return this.validated;
    }

    public final TextLayout getTextLayout() {
        return textLayout;
    }

    /**
     * Resolves the URI into a stream; logs the failure and returns null when resolution throws.
     */
    public final Stream resolveStream(java.lang.String uri, java.lang.String basePath, java.lang.String uriResolver) {
        Stream stream = null;
        try {
            stream = this.dataUriResolver.resolve(uri, basePath, uriResolver);
        } catch (RuntimeException e) {
            // Only the URI goes into the logged line; the exception's text is not written.
            ConsoleOutput.getInstance()
                    .writeLine(StringHelper.concat(new String[]{"Attempt to resolve URI '", uri, "' failed: "}));
        }

        return stream;
    }

    /**
     * Disposes of the image cache.
     */
    @Override
    public final void dispose() {
        // The null check, together with clearing the field, means a second dispose call does
        // nothing.
        if (this.imageCache != null) {
            this.imageCache.dispose();
            this.imageCache = null;
        }
    }

    /**
     * This is an empty subclass, so the default text layout has only what TextLayout itself
     * provides.
     */
    private static class DefaultOptions extends TextLayout {
    }
}
