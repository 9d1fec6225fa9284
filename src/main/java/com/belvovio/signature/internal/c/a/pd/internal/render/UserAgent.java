package com.belvovio.signature.internal.c.a.pd.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.MappingRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.TextSource;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.ResolverBase;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ImageCache;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.TextResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.DocumentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render3.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.render3.FontInfo;
import com.belvovio.signature.internal.c.a.pd.internal.render3.HandlerRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.render3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.resources4.ResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Console2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * <p> The user agent is the main configuration point for rendering.
 * It holds references to many other generic and rendering-specific elements
 * used to configure the rendering process. </p>
 */
public class UserAgent implements ImageConfig, Disposable {
    // The producer string
    private String producer = null;

    // The URI to use as the current document base
    private Uri baseUri = null;

    // Passed to new renderer contexts, which then enable the feature key
    private boolean validated = false;

    // the user-specified image map
    private Dictionary2<String, String> userConfig = null;

    // Whether caching is enabled. Default is true.
    private boolean cacheEnabled = true;

    // Whether to use accessibility features
    private boolean accessible = true;

    // The source resolution in dpi (dots/pixels per inch)
    private float resolution = 96.0f;
    /**
     * Never read by this class. RenderSession copies it into its own resolution, and that also
     * overwrites this agent's source resolution.
     */
    private float targetResolution = 96.0f;

    // The default page width
    private String defaultPageWidth = "11in";
    // The default page height
    private String defaultPageHeight = "8.26in";

    // strict mode flag, default is true
    private boolean strictMode = true;
    // true indicates debugging is enabled
    private boolean debugMode = false;

    private FontInfo fontInfo;
    private FontCache fontCache;

    private HandlerRegistry fontStore;

    private TextResourceLoader areaContext;
    private MappingRegistry eventBroadcaster;

    private DocumentHandler documentHandler = null;

    private ImageCache ifContext;

    private ResolverBase uriResolverBase;

    private UriResolver uriResolverHelper;

    /**
     * Creates a user agent with default settings.
     */
    protected UserAgent() {
        // The registry and image cache receive this agent before the constructor finishes. The
        // accessible field is already true here because field initializers run before the
        // constructor body. That value becomes the resolver's strict-resolution flag.
        eventBroadcaster = new MappingRegistry(this);
        uriResolverHelper = new UriResolver(isAccessible());
        // This resolver rejects setBaseUri, so every path that sets the default base URI through
        // getResourceLoader() throws.
        uriResolverBase = new UserAgent.ReadOnlyUriResolver();
        ifContext = new ImageCache(this);
        fontInfo = new FontInfo();
        fontCache = new FontCache();
        fontStore = new HandlerRegistry();
        areaContext = new TextResourceLoader();
    }

    /**
     * <p> Create a default user agent instance. </p>
     */
    public static UserAgent create() {
        // The constructor is protected, so outside subclasses this is the way to get an instance.
        return new UserAgent();
    }

    /**
     * <p>Creates a renderer context instance from the current user agent.</p>
     */
    public RenderSession createRendererContext() {
        return new RenderSession(this);
    }

    private void setValidated(boolean validated) {
        this.validated = validated;
    }

    /**
     * Read by the RenderSession constructor, which adds the feature key to the new session when
     * this is true.
     */
    public boolean isValidated() {
        return this.validated;
    }

    public void setStrictMode(boolean strict) {
        strictMode = strict;

    }

    /**
     * the strict status found in the UserAgent
     * @return      the strict status
     */
    public boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Creates a new rendering session for the given output file, using a new
     * renderer context created from this user agent.
     * @param outputFile the output file
     * @return RenderSession
     */
    public RenderSession2 createSession(String outputFile) {
        // Each call builds a fresh RenderSession, so per-session settings are not shared between
        // these sessions.
        return this.createSessionWithContext(outputFile, this.createRendererContext());
    }

    /**
     * Creates a new rendering session for the given output file and renderer context.
     * @param outputFile the file to render to.
     * @param documentContext the renderer context instance to use for the target file.
     * @return RenderSession
     */
    public RenderSession2 createSessionWithContext(String outputFile, RenderSession documentContext) {
        return createSessionWithContextAndStream(outputFile, documentContext, null);
    }

    /**
     * Creates a new rendering session with a target output stream, using a new
     * renderer context created from this user agent.
     * @param outputFile the output file
     * @param stream the output stream
     * @return RenderSession
     */
    public RenderSession2 createSessionWithStream(String outputFile, Stream stream) {
        return this.createSessionWithContextAndStream(outputFile, this.createRendererContext(), stream);
    }

    /**
     * Creates a new rendering session with a target output stream.
     * @param outputFile the output file
     * @param documentContext the rendering context instance to use for the target stream
     * @param stream the output stream to write to
     * @return RenderSession
     */
    public RenderSession2 createSessionWithContextAndStream(String outputFile, RenderSession documentContext, Stream stream) {
        // Only the context is checked. outputFile and stream may both be null, and
        // createSessionWithContext always passes a null stream.
        if (documentContext == null) {
            throw new ArgumentException2("The userAgent parameter must not be null!");
        }

        return new RenderSession2(outputFile, documentContext, stream);
    }

    /**
     * Creates a new rendering session without an output file. The renderer context
     * must have a renderer, a renderer store or a document model set.
     * @param rendererContext the rendering context instance to use
     * @return RenderSession
     */
    public RenderSession2 createSessionFromContext(RenderSession rendererContext) {
        // At least one of renderer, renderer store or document model must be set, or this throws.
        // A null rendererContext fails here with a NullPointerException.
        if (rendererContext.getRenderingSet() == null && rendererContext.getRendererStore() == null
                && rendererContext.getDocumentModel() == null
                                    ) {
            throw new InvalidOperationException2(StringHelper.concat(new String[] {
                    "An overriding renderer,", " FOEventHandler or IFDocumentHandler must be set on the user agent",
                                    " when this factory method is used!" }));
        }

        // No output file; output must come from whatever the context already has set.
        String outputFile = null;
        return createSessionWithContext(outputFile, rendererContext);
    }

    public FontInfo getFontInfo() {
        return fontInfo;
    }

    public FontCache getFontCache() {
        return this.fontCache;
    }

    /**
     * Returns the handler registry.
     * @return HandlerRegistry
     */
    public HandlerRegistry getFontStore() {
        return this.fontStore;
    }

    /**
     * Get the event broadcaster that can be used to subscribe to events.
     * @return the event broadcaster
     */
    public MappingRegistry getEventBroadcaster() {
        return eventBroadcaster;
    }

    public ImageCache getIFContext() {
        return this.ifContext;
    }

    public TextResourceLoader getAreaContext() {
        return areaContext;
    }
    /**
     * Can be used to register listeners for events generated during formatting.
     * @param listener the listener
     */
    public void registerListener(TextSource listener) {
        eventBroadcaster.addMapping(listener);
    }

    /**
     * Sets the default document handler for use by default if
     * a rendering context doesn't provide another document handler to use.
     * @param documentHandler the default document handler
     */
    public void setDocumentHandler(DocumentHandler documentHandler) {
        this.documentHandler = documentHandler;
    }

    /**
     * Returns the document handler for this user agent.
     * @return the document handler
     */
    public DocumentHandler getDocumentHandler() {
        return this.documentHandler;
    }

    /**
     * Sets the base URI for all relative URIs.
     * @param uri the base URI
     */
    public void setBaseUri(Uri uri) {
        this.baseUri = uri;
    }

    /**
     * Returns the base URI for all relative URIs.
     * @return the base URI
     */
    public Uri getBaseUri() {
        return this.baseUri;
    }

    /**
     * Returns the {@link ResourceLoader} of the URI resolver.
     * @return the resource loader, or null if none has been set
     */
    public ResourceLoader getResourceRegistry() {
        // Null until setResourceLoader is called, and UriResolver.openStream needs it to be set.
        return uriResolverHelper.getResourceContext();
    }

    /**
     * Provides a custom resource loader to the URI resolver.
     * @param resolver the resource loader to use
     */
    public void setResourceLoader(ResourceLoader resolver) {
        uriResolverHelper.setResourceContext(resolver);
    }

    /**
     * Provides a default base URI to use for resolving relative paths.
     * @param baseURI default base URI
     */
    public void setDefaultBaseUri(Uri baseURI) {
        // The ReadOnlyUriResolver installed by the constructor throws NotSupportedException3 from
        // setBaseUri, so this call throws.
        getResourceLoader().setBaseUri(baseURI);
    }

    /**
     * Returns the default base URI.
     * @return default base URI
     */
    public Uri getDefaultBaseUri() {
        return getResourceLoader().getBaseUri();
    }

    /**
     * Returns the producer's name. Defaults to null.
     * @return the producer
     */
    public String getProducerName() {
        return producer;
    }

    /**
     * Not supported; always throws.
     * @param producer string that indicate the producer name
     */
    public void setUnsupportedProducer(String producer) {
        // Always throws. The producer field is only ever null, so getProducerName returns null.
        throw new NotSupportedException3();
    }


    /**
     * Returns the image map set by the user.
     * @return the image map
     */
    public Dictionary2<String, String> getImageMap() {
        // Null until setImageMap is first called.
        return userConfig;
    }

    /**
     * Sets the image map; null is replaced by an empty map.
     * @param imageMap the image map
     */
    public void setImageMap(Dictionary2<String, String> imageMap) {
        // After any call to setImageMap, getImageMap returns a map, never null.
        if (imageMap == null) {
            imageMap = new Dictionary2<String, String>();
        }
        this.userConfig = imageMap;
    }

    /**
     * Returns the renderer registry.
     * @return the renderer registry.
     */
    public StreamResolver getRendererRegistry() {
        // Same object as getUriResolver(), typed as the interface.
        return uriResolverHelper;
    }

    /**
     * Returns the URI resolver.
     * @return the URI resolver
     */
    public UriResolver getUriResolver() {
        return uriResolverHelper;
    }

    /**
     * Set to false to disable the cache.
     * @param cacheEnabled Set to true to enabled cache (default is true)
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Indicates if the cache is enabled.
     * @return true if the cache is enabled
     */
    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    /**
     * Returns a boolean indicating whether debug mode is enabled.
     * @return a boolean indicating whether debug mode is enabled
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Sets whether debug mode is enabled.
     * @param debugMode enable (true) or disable (false) debug mode
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Returns the pending refresh flag of the resource loader.
     * @return the pending refresh flag
     */
    public boolean isPendingRefresh() {
        return getResourceLoader().isPendingRefresh();
    }

    /**
     * Sets the pending refresh flag of the resource loader.
     * @param pendingRefresh the pending refresh flag
     */
    public void setPendingRefresh(boolean pendingRefresh) {
        getResourceLoader().setPendingRefresh(pendingRefresh);
    }

    /**
     * <p>Returns the source resolution resolution in pixels per inch.</p>
     * @return the resolution (dpi)
     */
    public float getResolution() {
        return this.resolution;
    }

    /**
     * @return the resolution in millimeters per pixel
     * @see #getResolution()
     */
    public float getMmPerPixel() {
        // For example, 96 dpi gives 25.4 / 96 ≈ 0.2646 mm per pixel. A resolution of 0 gives
        // infinity rather than an exception, because this is float division.
        return 25.4f / getResolution();
    }

    /**
     * <p>Sets the source resolution resolution in pixels per inch.</p>
     * @param resolution the resolution in dpi
     */
    public void setResolution(float resolution) {
        this.resolution = resolution;
    }

    /**
     * <p>Returns the target resolution in pixels per inch.</p>
     * @return the resolution (dpi)
     */
    public float getTargetResolution() {
        return this.targetResolution;
    }

    /**
     * @return the target resolution in millimeters per pixel
     * @see #getTargetResolution()
     */
    public float getTargetMmPerPixel() {
        // Same formula on the target resolution; for example, 300 dpi gives about 0.0847 mm per
        // pixel.
        return 25.4f / targetResolution;
    }

    /**
     * <p>Sets the target resolution in pixels per inch.</p>
     * @param resolution the target resolution in dpi
     */
    public void setTargetResolution(float resolution) {
        this.targetResolution = resolution;
    }

    /**
     * Set the resolution to use for rendering. This is a convenience method that simply sets
     * the resolution.
     * @param dpi the resolution in dots-per-inch
     */
    public void setDpi(int dpi) {
        // Sets the source resolution, not the target resolution.
        setResolution(TypeConverter.toFloat(Integer.valueOf(dpi), 9));
    }

    /**
     * Returns the default page-width to use if no page-width is specified.
     * @return the default page-width
     */
    public String getDefaultPageWidth() {
        return this.defaultPageWidth;
    }

    /**
     * Sets the default page-width to use if no page-width is specified.
     * @param width the default page-width
     */
    public void setDefaultPageWidth(String width) {
        this.defaultPageWidth = width;
    }

    /**
     * Returns the default page-height to use if no page-height is specified.
     * @return the default page-height
     */
    public String getDefaultPageHeight() {
        return this.defaultPageHeight;
    }

    /**
     * Sets the default page-height to use if no page-height is specified.
     * @param height the default page-height
     */
    public void setDefaultPageHeight(String height) {
        this.defaultPageHeight = height;
    }

    public void setCharset(String charsetName) {
        // do nothing
    }

    public boolean isSupportedFormat(String MIMETYPE) {
        return false;
    }

    public XmlNode getDocumentBuilder() {
        return null;
    }

    /**
     * This class has no setter for accessible, so this returns true.
     */
    public boolean isAccessible() {
        return this.accessible;
    }

    /**
     * <p>Sets the auto flush flag of the resource loader.</p>
     * @param value the auto flush flag
     */
    public void setAutoFlush(boolean value) {
        this.getResourceLoader().setAutoFlush(value);
    }

    /**
     * <p>Returns the compressed flag of the resource loader.</p>
     * @return the compressed flag
     */
    public boolean isCompressed() {
        return this.getResourceLoader().isCompressed();
    }

    /**
     * Returns the resource base.
     * @return the resource base.
     */
    public ResolverBase getResourceLoader() {
        return uriResolverBase;
    }

    /**
     * Opens a stream for the URI; failures are reported and yield null.
     */
    public Stream resolveStream(String uri, Uri callstackSource) {
        // Returns null when resolution fails. Only RuntimeException is caught, and the printed
        // line does not include the exception text. An unset resource loader in the resolver also
        // lands here and yields null.
        Stream retVal = null;
        try {
            retVal = uriResolverHelper.openStream(uri, callstackSource);
        } catch (
                        RuntimeException e) {
            Console2.getOut().writeLine(StringHelper.concat(new String[] { "Attempt to resolve URI '", uri, "' failed: " }));
        }
        return retVal;
    }

    /** {@inheritDoc} */
    public void dispose() {
        // Nulling the cache makes a second dispose a no-op; getIFContext returns null afterwards.
        if (ifContext != null) {
            ifContext.dispose();
            ifContext = null;
        }
    }
    /**
     * Subclass that has read-only behavior.
     */
    private static class ReadOnlyUriResolver extends ResolverBase {

        /**
         * Makes the agent's default base URI fixed after construction.
         */
        @Override
        public void setBaseUri(Uri uri) {
            throw new NotSupportedException3();
        }
    }

}
