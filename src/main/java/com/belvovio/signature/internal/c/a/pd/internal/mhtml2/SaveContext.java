/*
 * Holds the settings and collaborators for one save run, chosen by the type of options passed in.
 * Every public constructor chains to the private one, which installs link-rewriting defaults. Each
 * format's constructor then replaces the stream provider, writer factory, encoder or resource
 * loader as it needs. Callers point the context at a file with saveTo or saveToPath and get the
 * lazily built part writer through getWriter. They derive per-resource copies with cloneWithUrl,
 * which share every collaborator with the original.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mhtml2;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.saving.SVGSaveOptions;
import com.belvovio.signature.internal.html.io.FileCreateStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.HTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MHTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MarkdownSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.ResourceHandlingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.SaveOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownOptionsAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.streamproviders.MhtmlStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.streams.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.streamproviders.UrlStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers.DefaultPartWriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers.PartWriter;
import com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers.PartWriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers.ResourceHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.links.DefaultResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.links.LinkResourceRewriter;
import com.belvovio.signature.internal.c.a.pd.internal.links.ResourceLoader;
import com.belvovio.signature.internal.markup.serialization.ContentEncoder;
import com.belvovio.signature.internal.markup.serialization.MarkupWriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.states.StateNodeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.urlrestriction.AllowAllUrlRestriction;
import com.belvovio.signature.internal.c.a.pd.internal.urlrestriction.ExactUrlRestriction;
import com.belvovio.signature.internal.c.a.pd.internal.urlrestriction.SameOriginUrlRestriction;
import com.belvovio.signature.internal.c.a.pd.internal.urlrestriction.UrlRestriction;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class SaveContext implements Cloneable {
    /**
     * Compared with the URL's protocol in saveTo; a URL with any other protocol is rejected there.
     */
    private static final String FILE_PREFIX = "file:";
    /**
     * Cached writer built by the current factory; it is null until the first getWriter call and
     * again after each setWriterFactory.
     */
    private PartWriter writer;
    private PartWriterFactory writerFactory;
    private ResourceLoader resourceLoader;
    private StreamProvider streamProvider;
    private ContentEncoder encoder;
    private UrlRestriction urlFilter;
    /**
     * Set to 0 at construction; nothing in this class changes it afterwards.
     */
    private int nestingLevel;
    /**
     * No constructor sets it, so it stays null until setBaseUrl is called.
     */
    private Url baseUrl;
    private Url outputUrl;
    private ResourceHandlingOptions resourceOptions;
    private GenericList<MimeType> mimeTypes;
    private String outputPath;
    private String fileName;
    /**
     * Set to "boundary" by the private constructor before the MHTML constructor reads it for its
     * stream provider.
     */
    private String boundary;
    /**
     * True after every constructor except the MHTML one, which turns it off.
     */
    private boolean linkResources;

    /**
     * Keeps every default of the private constructor; only the resource handling options come from
     * the HTML options.
     */
    public SaveContext(Url outputUrl, HTMLSaveOptions options) {
        this(outputUrl, (options.getResourceHandlingOptions()));
    }

    public SaveContext(Url outputUrl, MHTMLSaveOptions options) {
        this(outputUrl, (options.getResourceHandlingOptions()));
        setLinkResources(false);

        // Must run after the private constructor, because it wraps the file-backed provider built
        // there. The provider receives the boundary string current at this point, so a later
        // setBoundary does not change what this provider was given.
        setStreamProvider(new MhtmlStreamProvider(getStreamProvider(), getBoundary()));
        // Replacing the factory makes getWriter build its writers from ResourceHandlerFactory.
        setWriterFactory(new ResourceHandlerFactory());
        setResourceLoader(new DefaultResourceLoader());
    }

    public SaveContext(Url outputUrl, SVGSaveOptions options) {
        this(outputUrl, (options.getResourceHandlingOptions()));
    }

    public SaveContext(Url outputUrl, MarkdownSaveOptions options) {
        this(outputUrl, (options.getResourceHandlingOptions()));
        // Replaces the default MarkupWriterFactory encoder with one built from the Markdown
        // options.
        setEncoder(new MarkdownOptionsAdapter(options));
        setWriterFactory(new DefaultPartWriterFactory());
    }

    /**
     * Overloads are picked by static type, so an argument declared as SaveOptionsBase lands here
     * whatever its runtime class. It then gets a StateNodeProcessor encoder instead of the markup
     * default.
     */
    public SaveContext(Url outputUrl, SaveOptionsBase options) {
        this(outputUrl, (((SaveOptionsBase) options).getResourceHandlingOptions()));
        setEncoder(new StateNodeProcessor(options));
        setWriterFactory(new DefaultPartWriterFactory());
    }

    public SaveContext(Url outputUrl) {
        this(outputUrl, ((ResourceHandlingOptions) null));
    }

    /**
     * Installs the defaults that the format-specific constructors start from and then selectively
     * replace.
     */
    private SaveContext(Url outputUrl, ResourceHandlingOptions resourceOptions) {
        setLinkResources(true);
        setWriterFactory(new PartWriterFactory());
        setOutputUrl(outputUrl);
        setNestingLevel(0);
        setBoundary("boundary");

        setEncoder(new MarkupWriterFactory());
        setResourceLoader(new LinkResourceRewriter(outputUrl));
        setStreamProvider(new UrlStreamProvider(new FileCreateStreamProvider()));


        // A null options object, as passed by SaveContext(Url), is replaced with a fresh
        // ResourceHandlingOptions, so getResourceOptions is non-null right after construction.
        if (resourceOptions == null) {
            resourceOptions = new ResourceHandlingOptions();
        }

        setResourceOptions(resourceOptions);

        // Restriction code 0 gives an ExactUrlRestriction on the output URL, 1 a
        // SameOriginUrlRestriction and 2 an AllowAllUrlRestriction; any other code leaves the
        // filter null.
        switch (getResourceOptions().getUrlRestriction()) {
            case 0:
                setUrlFilter(new ExactUrlRestriction(outputUrl));
                break;
            case 1:
                setUrlFilter(new SameOriginUrlRestriction(outputUrl));
                break;
            case 2:
                setUrlFilter(new AllowAllUrlRestriction());
                break;
            default:
                break;
        }
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public void setResourceLoader(ResourceLoader value) {
        resourceLoader = value;
    }

    public StreamProvider getStreamProvider() {
        return streamProvider;
    }

    public void setStreamProvider(StreamProvider value) {
        streamProvider = value;
    }

    public ContentEncoder getEncoder() {
        return encoder;
    }

    public void setEncoder(ContentEncoder value) {
        encoder = value;
    }

    public UrlRestriction getUrlFilter() {
        return urlFilter;
    }

    public void setUrlFilter(UrlRestriction value) {
        urlFilter = value;
    }


    public int getNestingLevel() {
        return nestingLevel;
    }

    public void setNestingLevel(int value) {
        nestingLevel = value;
    }

    public Url getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(Url value) {
        baseUrl = value;
    }

    public Url getOutputUrl() {
        return outputUrl;
    }

    private void setOutputUrl(Url value) {
        outputUrl = value;
    }

    public ResourceHandlingOptions getResourceOptions() {
        return resourceOptions;
    }

    public void setResourceOptions(ResourceHandlingOptions value) {
        resourceOptions = value;
    }

    public GenericList<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(GenericList<MimeType> value) {
        mimeTypes = value;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String value) {
        outputPath = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        fileName = value;
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String value) {
        boundary = value;
    }

    public boolean isLinkResources() {
        return linkResources;
    }

    public void setLinkResources(boolean value) {
        linkResources = value;
    }

    public PartWriterFactory getWriterFactory() {
        return writerFactory;
    }

    /**
     * Clearing the cached writer makes the next getWriter build one from the new factory instead
     * of returning a writer made by the old one.
     */
    public void setWriterFactory(PartWriterFactory value) {
        writer = null;
        writerFactory = value;
    }

    /**
     * Builds the writer on the first call and returns that same instance until the factory is
     * replaced.
     */
    public PartWriter getWriter() {
        PartWriter local_writer = writer;

        if (local_writer == null) {
            local_writer = getWriterFactory().createWriter();
            writer = local_writer;
        }

        return local_writer;
    }

    /**
     * Accepts only URLs whose protocol matches "file:" under the comparison mode given to
     * StringHelper, then hands the full href to saveToPath; any other protocol throws
     * ArgumentException3.
     */
    public SaveContext saveTo(Url uri) {
        if (!StringHelper.equalsByComparison(FILE_PREFIX, uri.getProtocol(), (short) 4)) {
            throw new ArgumentException3("Invalid output path.");
        }
        return saveToPath(uri.getHref());
    }

    /**
     * Splits a path into directory and file name: "/out/docs/page.html" gives outputPath
     * "/out/docs/" and fileName "page.html".
     */
    public SaveContext saveToPath(String path) {
        setOutputPath(PathHelper.getDirectoryName(path));
        // outputPath is already overwritten when this check fails, so a rejected path leaves the
        // null or empty directory in the field.
        if (StringHelper.isNullOrEmpty(getOutputPath())) {
            throw new ArgumentException3("Invalid output path.");
        }
        // After a successful call the stored directory ends with "/".
        setOutputPath(StringHelper.concat(new String[]{getOutputPath(), "/"}));
        setFileName(PathHelper.getFileName(path));
        return this;
    }

    /**
     * Produces a shallow copy for saving another resource. Only the output URL and the mime type
     * list, reset to null, differ from this context. The writer, factory, loader, stream provider,
     * encoder and URL filter are the same objects as here.
     */
    public SaveContext cloneWithUrl(Url url) {
        final SaveContext result = (SaveContext) cloneObject();
        result.setOutputUrl(url);
        result.setMimeTypes(null);

        return result;
    }

    /**
     * CloneNotSupportedException cannot occur because the class implements Cloneable; it is
     * wrapped in IllegalStateException because Object.clone declares it as checked.
     */
    protected Object cloneObject() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
