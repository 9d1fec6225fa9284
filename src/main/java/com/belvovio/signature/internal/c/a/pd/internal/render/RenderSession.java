package com.belvovio.signature.internal.c.a.pd.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContextHandler;
import com.belvovio.signature.internal.c.a.pd.internal.features.FeatureKeys;
import com.belvovio.signature.internal.c.a.pd.internal.features.FeatureSet;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.EventListener;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.EventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.EventProducerManager;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.MessageLogger;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.RecoverableEventFilter;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.objects.NamedObject;
import com.belvovio.signature.internal.c.a.pd.internal.render2.RenderHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render3.DocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.render3.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.render3.FontInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * The renderer context holds contextual information for a rendering run.
 * It is initialized from the settings of a user agent.
 */
public class RenderSession {
    public static float defaultResolution = 72.0f;
    private UserAgent userAgent;

    /**
     * Indicates whether this renderer context has been initialized or not
     */
    private boolean initialized = false;

    /**
     * Indicates whether this renderer context has been initialized or not
     * @return true if this renderer context has been initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets whether this renderer context is initialized
     * @param initialized whether this renderer context is initialized or not
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Handler for internal component messages.
     */
    private MessageLogger renderHandler = null;

    private String documentName = null;


    /**
     * Returns the handler for internal component messages for this rendering session.
     * @return the handler
     */
    public MessageLogger getRenderHandler() {
        return this.renderHandler;
    }

    /**
     * Sets the {@link MessageLogger} for this rendering session.
     * @param handler The event handler to send events to.
     */
    public void setRenderHandler(MessageLogger handler) {
        this.renderHandler = handler;
    }

    /**
     * Indicates whether cache is enabled or not.
     */
    private boolean useCache = true;

    /**
     * Indicates whether cache is enabled or not.
     * @return true if the cache is enabled
     */
    public boolean isUseCache() {
        return this.useCache;
    }

    /**
     * Sets whether to use the cache. Default is true.
     * @param value Set to false to disable the cache.
     */
    public void setUseCache(boolean value) {
        useCache = value;
    }

    private boolean traceEnabled = false;

    /**
     * Indicates whether trace is enabled or not.
     * @return true if trace is enabled
     */
    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * Sets whether trace should be enabled for this rendering session
     * @param traceEnabled Whether trace should be enabled for this rendering session
     */
    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    private boolean compressed = false;

    /**
     * Indicates whether the output is compressed or not.
     * @return True if compression is used
     */
    public boolean isCompressed() {
        return compressed;
    }

    /**
     * Allows the enabling of the compressed characteristic.
     * @param compr Boolean that sets whether the renderer context will compress
     */
    public void setCompressed(boolean compr) {
        compressed = compr;
    }

    /**
     * userAgent must be assigned before setResolution, because setResolution writes through
     * getUserAgent(). Example: an agent with resolution 96 and target 300 ends up with resolution
     * 300 both here and on the agent.
     */
    protected RenderSession(UserAgent factory) {
        if (factory == null) {
            throw new ArgumentException2("The factory parameter must not be null");
        }
        this.userAgent = factory;
        setBaseUri(userAgent.getBaseUri());
        // Transfers some settings in the user agent to this context
        setResolution(factory.getTargetResolution());
        // The feature flag is only ever added, so a session built from a validated agent keeps it.
        this.enableFeature(factory.isValidated());
    }

    public UserAgent getUserAgent() {
        return this.userAgent;
    }

    private RenderHandler documentModel = null;

    /**
     * Set the document handler to receive the result of the pipeline.
     * @param model the document handler
     */
    public void setDocumentModel(RenderHandler model) {
        // The font config is copied before the model is stored. A null model throws only when the
        // feature is on.
        if (hasFeature()) {
            this.applyFontInfoConfig(model.getSettings());
        }

        documentModel = model;
    }

    /**
     * Get the document handler that receives the result of the pipeline.
     * @return the document handler
     */
    public RenderHandler getDocumentModel() {
        return this.documentModel;
    }

    private DocumentProcessor renderingSet = null;

    /**
     * Sets the renderer to use for rendering.
     * @param renderer the renderer to use in the next run
     */
    public void setRenderingSet(DocumentProcessor renderer) {
        this.renderingSet = renderer;
    }

    /**
     * Returns the renderer to use for rendering.
     * @return the renderer
     */
    public DocumentProcessor getRenderingSet() {
        return this.renderingSet;
    }

    private ContextHandler rendererStore = null;

    /**
     * Sets the {@link ContextHandler} instance to use.
     * @param handler the instance to use
     */
    public void setRendererStore(ContextHandler handler) {
        this.rendererStore = handler;
    }

    /**
     * Gets the {@link ContextHandler} instance to use.
     * @return the instance to use
     */
    public ContextHandler getRendererStore() {
        return this.rendererStore;
    }

    /**
     * The producer of the rendered document.
     */
    protected String producer = "Acme";

    /**
     * Sets the producer of the rendered document.
     * @param producer Producer of the document
     */
    public void setProducer(String producer) {
        this.producer = producer;
    }

    /**
     * Returns the producer of the rendered document.
     * @return String Name of the producer
     */
    public String getProducerName() {
        return producer;
    }

    /**
     * The document's author.
     */
    protected String author = null;

    /**
     * Returns the document's author.
     * @return the author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Sets the document's author.
     * @param author the author to set
     */
    public void setAuthor(String author) {
        this.author = author;
    }
    /**
     * The font info configuration.
     */
    protected DateHelper fontInfoConfig = DateHelper.getDefault().copy();

    /**
     * Copies this context's font info config into the given one.
     * @param fontInfo font info config.
     */
    public void applyFontInfoConfig(DateHelper fontInfo) {
        // The argument is the source and this context's config is the target.
        fontInfo.copyTo(this.fontInfoConfig);
    }

    public DateHelper getFontInfoConfig() {
        return fontInfoConfig;
    }


    /**
     * The document's title.
     */
    protected String title = null;

    /**
     * Returns the document's title.
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the document's title.
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The document's subject.
     */
    protected String subject = null;

    /**
     * Returns the document's subject.
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the document's subject.
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * This document's keywords.
     */
    protected String keywords = null;

    /**
     * Returns the document's keywords.
     * @return the keywords
     */
    public String getKeywords() {
        return keywords;
    }

    /**
     * Sets the document's keywords.
     * @param keywords the keywords to set
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * The document's creator.
     */
    protected String creator = null;

    /**
     * Returns the document's creator.
     * @return the creator
     */
    public String getCreator() {
        return creator;
    }

    /**
     * Sets the document's creator.
     * @param creator the creator to set
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    public GenericList<Page2> pages = null;

    public Dictionary2<String, NamedObject> namedObjects = null;

    /**
     * Map of fontfamily names; also holds the feature flag.
     */
    private Dictionary2<String, Boolean> fontFamilyMap = new Dictionary2<String, Boolean>();

    /**
     * Returns the map of fontfamily names.
     * @return Map
     */
    public Dictionary2<String, Boolean> getFontFamilyMap() {
        // Also holds FeatureKeys.FEATURE_KEY, so clearing this map also turns hasFeature() off.
        return this.fontFamilyMap;
    }

    /**
     * The current base URI used for resolving relative URIs/URLs.
     */
    private Uri baseUri = null;

    /**
     * Sets the base URI for resolving relative URIs.
     * @param uri the base URI
     */
    public void setBaseUri(Uri uri) {
        baseUri = uri;
    }

    /**
     * Sets the default base URI for resolving relative URIs when the base URI is not set.
     * @param uri the base URI
     */
    public void setDefaultBaseUri(Uri uri) {
        // Goes to the shared user agent, whose read-only resolver throws NotSupportedException3
        // from setBaseUri.
        getUserAgent().getResourceLoader().setBaseUri(uri);
    }

    /**
     * Returns the base URI used for resolving relative URIs.
     * @return the base URI
     */
    public Uri getBaseUri() {
        return this.baseUri;
    }

    private StreamResolver renderer = null;

    /**
     * Returns the renderer factory.
     * @return the renderer factory
     */
    public StreamResolver getRendererFactory() {
        // Returns the agent's UriResolver, not the renderer field used by resolveStreamFrom.
        return getUserAgent().getRendererRegistry();
    }

    /**
     * Resolves a URI by using the user agent's URI resolver taking a possibly established base URI
     * into account. This is a convenience method.
     * @param uri the URI to open
     * @return the Stream for the URI to be resolved or null if it cannot be resolved
     */
    public Stream resolveStream(String uri) {
        return resolveStreamFrom(uri, getBaseUri());

    }

    /**
     * Resolves a URI by using the user agent's URI resolver taking a possibly established,
     * overriding base URI into account. This is a convenience method.
     * @param href the href attribute to resolve
     * @param base the base URI
     * @return the Stream for the URI to be resolved or null if it cannot be resolved
     */
    public Stream resolveStreamFrom(String href, Uri base) {
        //Data URIs require some special handling
        Stream src = null;
        // data: URIs and a null renderer skip straight to the user agent. Renderer exceptions
        // propagate without a fallback. Only a null result falls back.
        if (!StringHelper.startsWith(href, "data:") && this.renderer != null) {
            try {
                //The renderer may have its own way of solving references
                src = this.renderer.openStream(href, base);
            } catch (
            RuntimeException e) {
                throw e;
            }
        }
        if (src == null) {
            //Fall-back to built-in resolution
            src = getUserAgent().resolveStream(href, base);
        }
        return src;
    }

    /**
     * Stream object.
     */
    private Stream stream = null;

    /**
     * Set the main rendering stream.
     * @param stream the Stream instance
     */
    public void setStream(Stream stream) {
        this.stream = stream;
    }

    /**
     * Returns the Stream, which is set using the {@link #setStream} method.
     * @return the set Stream object
     */
    public Stream getStream() {
        return this.stream;
    }

    /**
     * Returns the size of one pixel in millimeters.
     * @return the mm/pixel value
     */
    public float getPixelMm() {
        // Example: the default 72 dpi gives 25.4 / 72 ≈ 0.3528 mm per pixel.
        return 25.4f / resolution;
    }

    /**
     * Explicit user-set resolution.
     */
    private float resolution = 72.0f;

    /**
     * Get the resolution that should be used in rendering.
     * @return the resolution (dpi)
     */
    public float getUserResolution() {
        return this.resolution;
    }

    /**
     * Set the resolution that should be used in rendering.
     * @param res the resolution in dots-per-inch
     */
    public void setResolution(float res) {
        // Also applied to the user agent.
        getUserAgent().setResolution(res);
        // The agent is updated too, so every session sharing this agent sees the new source
        // resolution. This field stays per session.
        this.resolution = res;
    }

    /**
     * Set the resolution to use for rendering. This is a convenience method that simply sets
     * the resolution.
     * @param dpi the resolution in dots-per-inch
     */
    public void setDpi(int dpi) {
        // Same path as setResolution, so the agent's resolution changes as well.
        setResolution(TypeConverter.toFloat(Integer.valueOf(dpi), 9));
    }

    /**
     * Returns the adapter for the renderer context.
     * @return the adapter for the renderer context
     */
    public StreamProvider getLayoutManager() {
        return resourceLoader;
    }

    /**
     * Returns the effective base URI to be used. Here, a base set locally has precedence over the
     * default set globally.
     * @return the effective base URI
     */
    public Uri getEffectiveBaseUri() {
        // This session's base wins whenever it is non-null. The agent's resource-loader base is
        // only the fallback.
        Uri uri = getBaseUri();
        return (uri != null ? uri : getUserAgent().getResourceLoader().getBaseUri());
    }

    /**
     * Returns the user agent's millimeters per pixel.
     * @return the millimeters per pixel
     */
    public float getTargetPixelMm() {
        // Reads the agent's source resolution, which the constructor and setResolution keep equal
        // to this session's resolution.
        return getUserAgent().getMmPerPixel();
    }

    /**
     * Returns the user agent's resolution.
     * @return the resolution (dpi)
     */
    public float getPageWidth() {
        // Returns a dpi value, not a length.
        return getUserAgent().getResolution();
    }

    /**
     * Sets the user agent's resolution.
     * @param targetResolution the resolution in dpi
     */
    public void setTargetResolution(float targetResolution) {
        // Writes the agent's source resolution, not its target, and leaves this session's
        // resolution unchanged. After this, getPixelMm and getTargetPixelMm can differ.
        getUserAgent().setResolution(targetResolution);
    }

    /**
     * Returns the user agent's default page width.
     * @return the default page width
     */
    public String getLanguageCode() {
        // Returns the default page width string, "11in" unless changed.
        return getUserAgent().getDefaultPageWidth();
    }

    /**
     * Returns the user agent's default page height.
     * @return the default page height
     */
    public String getPageHeight() {
        return getUserAgent().getDefaultPageHeight();
    }
    /**
     * Indicates if caching is enabled
     * This value is forwarded to the underlying UserAgent.
     * @return True if caching is enabled
     */
    public boolean isAccessibleMode() {
        return getUserAgent().isCacheEnabled();
    }

    /**
     * Returns the user agent's debug mode.
     * @return True if debug mode is enabled
     */
    public boolean isCompressedOutput() {
        return getUserAgent().isDebugMode();
    }


    /**
     * Returns the user agent's font info.
     * @return the font info
     */
    public FontInfo getResourceLoaderRef() {
        return getUserAgent().getFontInfo();
    }

    /**
     * Returns the user agent's font cache.
     * @return the font cache
     */
    public FontCache getCacheRegistry() {
        return getUserAgent().getFontCache();
    }
    private boolean autoReset = true;

    /**
     * Sets the auto-reset flag.
     * @param value the auto-reset flag
     */
    public void setAutoReset(boolean value) {
        autoReset = value;
    }

    /**
     * Returns the auto-reset flag.
     * @return the auto-reset flag
     */
    public boolean isAutoReset() {
        return autoReset;
    }

    /**
     * The event listener for this rendering session.
     */
    private EventProducer eventListener = new EventForwarder(this);
    public EventProducer getEventListener() {
        return eventListener;
    }

    private boolean debugEnabled = false;

    /**
     * Gets the state of the debug enabled switch of this renderer context.
     * @return the debugEnabled switch
     */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Sets the debug enabled switch for this renderer context.
     * @param debugEnabled The debugEnabled to set.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * The adapter for the renderer context.
     */
    private ContextAdapter resourceLoader = new ContextAdapter(this);

    /**
     * Returns the user agent's strict mode.
     * @return the strict mode
     */
    public boolean isSkipLayout() {
        // Strict mode lives on the shared agent, so setSkipLayout affects every session of that
        // agent.
        return userAgent.isStrictMode();
    }

    /**
     * Sets the user agent's strict mode.
     * @param skipLayout the strict mode
     */
    public void setSkipLayout(boolean skipLayout) {
        userAgent.setStrictMode(skipLayout);
    }

    public void enableFeature(boolean enabled) {

        // false does not remove an existing flag; nothing here turns the feature off.
        if (enabled) {
            getFontFamilyMap().addItem(FeatureKeys.FEATURE_KEY, true);
        }
    }

    public boolean hasFeature() {
        // A missing key means false.
        if (getFontFamilyMap().containsKey(FeatureKeys.FEATURE_KEY)) {
            return (Boolean)getFontFamilyMap().get_Item(FeatureKeys.FEATURE_KEY);
        }

        return false;
    }

    private FeatureSet featureSet;

    public void setFeatureSet(FeatureSet featureSet) {
        this.featureSet = featureSet;
    }

    public FeatureSet getFeatureSet() {
        return this.featureSet;
    }

    private String language;

    /**
     * Returns the name of the language.
     */
    public String getLanguageName() {
        return this.language;
    }

    /**
     * Sets the name of the language.
     * @param lang the name of the language
     */
    public void setLanguageName(String lang) {
        this.language = lang;
    }



    /**
     * Lets image and stream code reach the session's agent, resolution and base-relative
     * resolution.
     */
    private static class ContextAdapter implements StreamProvider {

        private RenderSession session;

            /**
             * Main constructor.
             * @param theSession the renderer context presently used
             */
        public ContextAdapter(RenderSession theSession) {
            this.session = theSession;
        }

        public ImageConfig getUserAgent() {
            return session.getUserAgent();
        }

        public float getScale() {
            // The scale is the session's resolution in dpi.
            return session.getUserResolution();
        }



        public Stream openStream(String uri) {
            return session.resolveStream(uri);
        }

    }

    /**
     * Forwards events to a relay that is replaced by a
     * {@link RecoverableEventFilter} on first use.
     */
    public static class EventForwarder extends EventProducerManager {
        /**
         * Starts as an EventRelay and is replaced by a RecoverableEventFilter when the first event
         * arrives.
         */
        private EventListener relay;

        private RenderSession session;

        @Override
        protected MessageLogger getParentListener() {
            // Read on each call, so a handler set after construction is still used.
            return session.renderHandler;
        }

        /**
         * Main constructor.
         * @param session2 the renderer context
         */
        public EventForwarder(RenderSession session2) {
            // The relay gets this forwarder before session is assigned. That is harmless because
            // the relay only reads session when an event arrives.
            this.relay = new EventRelay(this);
            this.session = session2;
        }

        /** {@inheritDoc} */
        @Override
        public void dispatchEvent(Event2 event) {
            relay.handleEvent(event);
        }

        private static class EventRelay implements EventListener {

            private EventForwarder forwarder;

            public EventRelay(EventForwarder forwarder2) {
                forwarder = forwarder2;
            }

            public void handleEvent(Event2 event) {
                // Replace this relay with a filter and forward the event to it.
                forwarder.relay = new RecoverableEventFilter(forwarder.listeners, forwarder.session);
                // Pass on the event that triggered the swap so it is not lost.
                forwarder.relay.handleEvent(event);
            }
        }
    }
}
