package com.belvovio.signature.internal.c.a.pd.internal.serializer;

import com.belvovio.signature.internal.c.a.pd.internal.load.DomNodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.providers.StreamProvider;
import com.belvovio.signature.internal.markup.serialization.ContentEncoder;
import com.belvovio.signature.internal.markup.serialization.MarkupWriterFactory;

/**
 * Options for DOM serialization.
 */
public class SerializerOptions {

    /**
     * DOM node filter
     */
    private DomNodeFilter filter;

    /**
     * A value indicating whether the serializer should use indentation.
     */
    private boolean indent;

    /**
     * The encoding used to serialize the node.
     */
    private String encoding;

    /**
     * The encoder used to serialize the node.
     */
    private ContentEncoder outputFormat;

    /**
     * A value indicating whether the serializer should omit the XML declaration for XML documents.
     */
    private boolean omitDeclaration;

    /**
     * The serialization stream provider.
     * If {@code null} the default stream provider of the document is used.
     */
    private StreamProvider streamProvider;

    /**
     * Creates and initializes a new instance of the {@link SerializerOptions} class.
     */
    public SerializerOptions() {
        // The filter and encoding are left null. Because the stream provider gets a non-null
        // default, SerializerContext builds a provider from the document only when a caller sets
        // it back to null.
        setIndent(false);
        setOmitDeclaration(false);
        setStreamProvider(FileSystemHelper.getDefault());
        // This must stay non-null, because SerializerContext calls createWriter on the output
        // format without checking.
        setOutputFormat(new MarkupWriterFactory());
    }

    /**
     * @return Gets the DOM Node filter
     */
    public DomNodeFilter getFilter() {
        return filter;
    }

    /**
     * @param filter Sets the DOM Node filter
     */
    public void setFilter(DomNodeFilter filter) {
        this.filter = filter;
    }

    /**
     * @return Gets a value indicating whether the serializer should use indentation.
     */
    public boolean isIndent() {
        return indent;
    }

    /**
     * @param indent Sets a value indicating whether the serializer should use indentation.
     */
    public void setIndent(boolean indent) {
        this.indent = indent;
    }

    /**
     * @return Gets the encoding used to serialize the node.
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * @param encoding Sets the encoding used to serialize the node.
     */
    public void setEncoding(String encoding) {
        // SerializerContext reads the encoding only when no stream provider is set, so it has no
        // effect alongside a custom provider.
        this.encoding = encoding;
    }

    /**
     * @return Gets the encoder used to serialize the node.
     */
    public ContentEncoder getOutputFormat() {
        return outputFormat;
    }

    /**
     * @param outputFormat Sets the encoder used to serialize the node.
     */
    public void setOutputFormat(ContentEncoder outputFormat) {
        // A null value makes SerializerContext construction fail, because createWriter is called
        // on it.
        this.outputFormat = outputFormat;
    }

    /**
     * @return Gets a value indicating whether the serializer should omit the XML declaration for XML documents.
     */
    public boolean isOmitDeclaration() {
        return omitDeclaration;
    }

    /**
     * @param omitDeclaration Sets a value indicating whether the serializer should omit the XML declaration for XML documents.
     */
    public void setOmitDeclaration(boolean omitDeclaration) {
        this.omitDeclaration = omitDeclaration;
    }

    /**
     * @return Gets the serialization stream provider.
     */
    public StreamProvider getStreamProvider() {
        return streamProvider;
    }

    /**
     * @param streamProvider Sets the serialization stream provider.
     */
    public void setStreamProvider(StreamProvider streamProvider) {
        // Passing null asks SerializerContext to create and open a provider for the document. That
        // also opens a session, which the context closes on dispose.
        this.streamProvider = streamProvider;
    }
}
