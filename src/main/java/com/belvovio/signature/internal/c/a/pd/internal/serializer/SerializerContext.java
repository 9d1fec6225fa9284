package com.belvovio.signature.internal.c.a.pd.internal.serializer;

import com.belvovio.signature.internal.c.a.pd.internal.streamproviders.UrlStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.load.DomNodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.WriterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.html.io.FileCreateStreamProvider;
import com.belvovio.signature.internal.html.services.StreamProviderService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.filter2.CompositeNodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.providers.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.markup.serialization.HtmlNodeWriter;

/**
 * DOM serialization context.
 */
public class SerializerContext implements Disposable {

    /**
     * The stream provider session.
     */
    private Disposable session;

    /**
     * The root serialization context.
     */
    private SerializerContext root;

    /**
     * The {@link DomNodeFilter} of this node writer. Can be null.
     */
    private DomNodeFilter filter;

    /**
     * The {@link HtmlNodeWriter} to use for serialization.
     */
    private HtmlNodeWriter writer;

    /**
     * Indicator whether indentation is used by the serializer.
     */
    private boolean indent;

    /**
     * Indicator whether the XML declaration is omitted by the serializer.
     */
    private boolean omitDeclaration;

    /**
     * The current stream provider.
     */
    private StreamProvider streamProvider;

    /**
     * Indicates if serialization has been finished.
     */
    private boolean finished;

    /**
     * Creates and initializes a new instance of the {@link SerializerContext} class.
     *
     * @param document  The document to use.
     * @param settings  The settings to use.
     * @param outStream The stream to output into.
     */
    public SerializerContext(Node document, OutputSink outStream, final SerializerOptions settings) {
        // The writer is created from the output format before the stream provider is chosen, and
        // the filter may still be null here.
        Pair<DomNodeFilter, HtmlNodeWriter> filterTuple = new Pair<DomNodeFilter, HtmlNodeWriter>(settings.getFilter(), settings.getOutputFormat().createWriter(document, settings, outStream));
        Disposable writerSession = (Disposable) ((WriterFactory) StringKeyedStore.get("Func4<Document, DOMSerializationSettings, EditableTuple<ILSSerializerFilter, DOMWriter>, IDisposable>"))
                .create(document.nodeDocument, settings, filterTuple);
        try {
            // A session is opened only in this branch, so dispose closes a session only for
            // contexts built without a provider.
            if (settings.getStreamProvider() == null) {
                this.streamProvider = document.nodeDocument.getContext().getService(StreamProviderService.class).createStreamProvider(document.nodeDocument.getBrowsingContext());
                this.session = streamProvider.open(document.nodeDocument.getLocation());
                if (settings.getEncoding() != null) {
                    streamProvider.getSettings().setEncoding(settings.getEncoding());
                }
                this.streamProvider.getSettings().setStreamProvider(new UrlStreamProvider(new FileCreateStreamProvider(settings.getEncoding(), null)));
            } else {
                this.streamProvider = settings.getStreamProvider();
            }
        } finally {
            if (writerSession != null) {
                writerSession.dispose();
            }
        }
        this.indent = settings.isIndent();
        // Being its own root, this context holds the shared state. Copies read everything through
        // root.
        this.root = this;
        this.filter = filterTuple.getFirst();
        // Script nodes are filtered out when JavaScript is disabled (value 2)
        if (streamProvider.getSettings().getConfiguration().getJavaScript() == 2) {
            if (this.filter != null) {
                // The caller's filter is kept, and the script filter is combined with it rather
                // than replacing it.
                this.filter = new CompositeNodeFilter(this.filter, new ScriptNodeFilter());
            } else {
                this.filter = new ScriptNodeFilter();
            }
        }
        this.omitDeclaration = settings.isOmitDeclaration();
        this.writer = filterTuple.getSecond();
    }

    /**
     * Creates and initializes a new instance of the {@link SerializerContext} class with an existing root.
     *
     * @param root The existing root context.
     */
    private SerializerContext(SerializerContext root) {
        // Copies take the original root, not the context they were copied from, so any depth of
        // copies shares one root. Their own fields stay null.
        this.root = root.root;
    }

    /**
     * @return Indicates if serialization has been finished.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * @param finished Indicates if serialization has been finished.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * @return Gets the HtmlNodeWriter to use for serialization.
     */
    public HtmlNodeWriter getSettings() {
        // All getters read through root, so they throw NullPointerException once dispose has
        // cleared it.
        return root.writer;
    }

    /**
     * @return Gets a value indicating whether the serializer should use indentation.
     */
    public boolean isIndent() {
        return root.indent;
    }

    /**
     * @return Gets a value indicating whether the serializer should omit the XML declaration for XML documents.
     */
    public boolean isOmitDeclaration() {
        return root.omitDeclaration;
    }

    public StreamProvider getStreamProvider() {
        return root.streamProvider;
    }

    /**
     * @return Gets the DOM Node filter
     */
    private DomNodeFilter getFilter() {
        return root.filter;
    }

    /**
     * Makes a copy of the existing context.
     *
     * @return The derived context.
     */
    public SerializerContext copy() {
        return new SerializerContext(this);
    }

    /**
     * Filter the specified {@link Node}.
     *
     * @param node The Node to filter.
     * @return The filter result, 1 if the node is accepted
     */
    public short filterNode(Node node) {
        // If filter is null accept all nodes
        if (getFilter() == null) {
            // With no filter every node is accepted, which means every element is written and
            // every child is visited.
            return 1;
        }
        // Get node filter type from specified Node
        final long whatToShow = NodeFilter.getFilterNodeType(node);
        // Accept the node if its type is not covered by the whatToShow flags
        if ((getFilter().getWhatToShow() & whatToShow) == 0L) {
            // Example: if the filter shows only elements, a text node is accepted here without
            // acceptNode being consulted.
            return 1;
        }
        // Else do filtering depending on node type
        return getFilter().acceptNode(node);
    }

    @Override
    public void dispose() {
        // Only the root opened by the constructor can hold a session. On copies this just clears
        // references.
        if (session != null) {
            session.dispose();
            session = null;
        }
        filter = null;
        root = null;
        writer = null;
        streamProvider = null;
    }
}
