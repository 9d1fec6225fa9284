/*
 * Holds the settings read when a CssSerializationContext is built: the writer factory, resource
 * provider, strict mode, service provider, base URL, output path and the initial flag value. The
 * constructor sets the output path, writer factory and strict mode, while baseUrl, resources and
 * serviceProvider start null and enabled starts false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.csswriter;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml2.StreamProvider;
import com.belvovio.signature.internal.markup.serialization.ContentEncoder;
import com.belvovio.signature.internal.markup.serialization.MarkupWriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;

public class CssSerializerOptions {
    /**
     * When the context opens its provider's scope, this takes priority over the URL resolved from
     * the node.
     */
    private Url baseUrl;
    private StreamProvider resources;
    /**
     * Seeds only the first context's flag; every declaration visit sets its copy's flag again.
     */
    private boolean enabled;
    /**
     * Its createWriter builds each context's writer from these options and the output sink.
     */
    private ContentEncoder styleFactory;
    /**
     * When resources is null, true makes the context create a provider through serviceProvider,
     * which must then be set.
     */
    private boolean strictMode;
    private HtmlBrowsingContext serviceProvider;
    /**
     * The directory the created provider writes files into; it is read only in that strict-mode
     * path.
     */
    private String outputPath;

    public CssSerializerOptions() {
        setOutputPath(FileSystemHelper.getDefaultDirectory());
        setStyleFactory(new MarkupWriterFactory());
        setStrictMode(false);
    }

    public Url getBaseUrl() {
        return this.baseUrl;
    }

    public void setBaseUrl(Url url) {
        this.baseUrl = url;
    }

    public StreamProvider getResources() {
        return this.resources;
    }

    public void setResources(StreamProvider streamProvider) {
        this.resources = streamProvider;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ContentEncoder getStyleFactory() {
        return this.styleFactory;
    }

    public void setStyleFactory(ContentEncoder contentEncoder) {
        this.styleFactory = contentEncoder;
    }

    public boolean isStrictMode() {
        return this.strictMode;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public HtmlBrowsingContext getServiceProvider() {
        return this.serviceProvider;
    }

    public void setServiceProvider(HtmlBrowsingContext htmlBrowsingContext) {
        this.serviceProvider = htmlBrowsingContext;
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}
