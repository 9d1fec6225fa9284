/*
 * Per-conversion settings built from a ConverterContext. The constructor copies the context name
 * as the base URI, its dpiY as the default DPI (also writing the context's dpiX) and its verbose
 * flag as an accessibility feature. DPI, page size, cache, debug, size and strict queries read the
 * context live, so changes to the context show up immediately. Streams are found through resolve
 * and resolveStream: an optional UriResolver is tried first for URIs that do not start with
 * "data:", then the context's resolver. ContextDelegate exposes these settings as a
 * ResourceResolver.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RenderStep;
import com.belvovio.signature.internal.c.a.s.internal.primitives.SizeF;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing3.Provider;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducerProvider;
import com.belvovio.signature.internal.c.a.s.internal.validation.MessageSink;
import com.belvovio.signature.internal.c.a.s.internal.contracts.Emitter;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ElementVisitor;
import com.belvovio.signature.internal.rendering7.ResourceResolver;

public class RenderSettings {
    private ConverterContext context;
    private boolean enabled = false;
    private MessageSink sink = null;
    private java.lang.String baseUri = null;
    private UriResolver uriResolver = null;
    /**
     * The value 72 is replaced in the constructor by the context's dpiY, which is 96 for a default
     * context.
     */
    private float defaultDpi = 72.0f;
    /**
     * Within this class only the "accessibility" key is written, and only by
     * setAccessibility(true).
     */
    private Dictionary<String, Boolean> features = new Dictionary<String, Boolean>();
    private Stream stream = null;
    private Provider provider = null;
    private RenderStep step = null;
    private ElementVisitor visitor = null;
    private boolean autoSize = true;
    private boolean tagged = false;
    private EventProducerProvider producerProvider = null;
    private Emitter emitter;
    private boolean closed = false;
    protected String creator = "Aspose";
    protected String subject = null;
    protected DateTime timestamp = DateTime.now().toUtc();
    protected String keywords = null;
    protected String author = null;
    protected String category = null;
    protected String description = null;
    public List<PathPoint> points = null;
    private boolean locked = false;
    public Dictionary<java.lang.String, RectangleF> regions = null;
    private java.lang.String encoding;
    private ContextDelegate delegate;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final MessageSink getSink() {
        return sink;
    }

    public final void setSink(MessageSink value) {
        this.sink = value;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final void setClosed(boolean value) {
        this.closed = value;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean value) {
        this.locked = value;
    }

    public final void setEncoding(String value) {
        this.encoding = value;
    }

    /**
     * Creates a custom configuration.
     */
    public RenderSettings(ConverterContext context) {
        // Both helpers keep a reference to these settings and are created before the null check
        // runs.
        producerProvider = new ResourceProvider(this);
        delegate = new ContextDelegate(this);
        if (context == null) {
            throw new NullReferenceException("The factory parameter must not be null");
        }

        this.context = context;
        setBaseUri(context.getName());
        // This also writes the context's dpiX, so every settings object built from one context
        // sets its dpiX to its dpiY.
        setDefaultDpi(context.getDpiY());
        setAccessibility(context.isVerbose());
    }

    /**
     * Gets the parent settings factory.
     */
    public final ConverterContext getContext() {
        return this.context;
    }

    public final Provider getProvider() {
        return this.provider;
    }

    public final void setStep(RenderStep value) {
        this.step = value;
    }

    public final RenderStep getStep() {
        return this.step;
    }

    public final ElementVisitor getVisitor() {
        return this.visitor;
    }

    public final Dictionary<java.lang.String, Boolean> getFeatures() {
        return this.features;
    }

    public final void setBaseUri(java.lang.String value) {
        this.baseUri = value;
    }

    public final java.lang.String getBaseUri() {
        return this.baseUri;
    }

    /**
     * Resolves the request located at the specified address and returns the respective stream.
     */
    public final Stream resolve(java.lang.String uri) {
        return resolveStream(uri, getBaseUri());
    }

    /**
     * Resolves the request located at the specified address and returns the respective stream by another base uri.
     */
    public final Stream resolveStream(java.lang.String uri, java.lang.String baseUri) {
        Stream stream = null;
        // data: URIs skip the custom resolver so the context can decode inline images. A null from
        // the custom resolver also falls through to the context. The catch rethrows unchanged, so
        // custom-resolver failures propagate, whereas context failures become null.
        if (!StringHelper.startsWith(uri, "data:") && this.uriResolver != null) {
            try {
                stream = this.uriResolver.resolve(uri, baseUri, null);
            } catch (RuntimeException e) {
                throw e;
            }
        }

        if (stream == null) {
            // The context path writes failures to the console and returns null instead of
            // throwing.
            stream = this.getContext().resolveStream(uri, baseUri, encoding);
        }

        return stream;
    }

    public final float getDefaultDpi() {
        return defaultDpi;
    }

    /**
     * Sets the default density (DPI value).
     */
    public final void setDefaultDpi(float value) {
        // The shared context's dpiX is written, not its dpiY. For example, setDefaultDpi(300)
        // makes getDpiX() return 300 here and in other settings on the same context, while the
        // context's getDpiY() stays 96.
        this.getContext().setDpiX(value);
        defaultDpi = value;
    }

    /**
     * Sets the default density (DPI value).
     */
    public final void setDefaultDpi(int value) {
        // The int overload widens the value and reuses the float path, so it also updates the
        // context.
        setDefaultDpi((float) value);
    }

    public final ResourceResolver getResourceResolver() {
        return delegate;
    }

    public final float getDpiX() {
        return this.getContext().getDpiX();
    }

    public final void setDpiX(float value) {
        // Only the context changes here; defaultDpi and getScale keep their old value.
        this.getContext().setDpiX(value);
    }

    public final String getPageWidth() {
        return this.getContext().getPageWidth();
    }

    public final String getPageHeight() {
        return this.getContext().getPageHeight();
    }

    public final boolean isCacheEnabled() {
        return this.getContext().isCacheEnabled();
    }

    public final boolean isDebug() {
        return this.getContext().isDebug();
    }

    public final SizeF getSize() {
        return this.getContext().getSize();
    }

    public final boolean isAutoSize() {
        return this.autoSize;
    }

    public final EventProducerProvider getProducerProvider() {
        return producerProvider;
    }

    public final boolean isStrict() {
        return this.context.isStrict();
    }

    public final void setAccessibility(boolean value) {
        // Passing false never removes an entry that is already stored.
        if (value) {
            this.getFeatures().addItem("accessibility", Boolean.valueOf(true));
        }
    }

    public final boolean hasAccessibility() {
        // A missing key means false; otherwise the stored value is returned.
        if (this.getFeatures().containsKey("accessibility")) {
            return this.getFeatures().get_Item("accessibility");
        }

        return false;
    }

    public final Emitter getEmitter() {
        return this.emitter;
    }

    public final java.lang.String getFileName() {
        return fileName;
    }

    public final void setFileName(java.lang.String value) {
        fileName = value;
    }

    private java.lang.String fileName;

    /**
     * Adapts the owning settings to ResourceResolver. getScale reports the default DPI, not the
     * context's dpiX, and openStream resolves against the owner's current base URI.
     */
    private static class ContextDelegate implements ResourceResolver {
        private RenderSettings owner;

        public ContextDelegate(RenderSettings owner) {
            this.owner = owner;
        }

        @Override
        public final float getScale() {
            return owner.getDefaultDpi();
        }

        @Override
        public final Stream openStream(java.lang.String location) {
            return owner.resolve(location);
        }
    }
}
