/*
 * Loads markup into a browsing context's active document through staged tasks, and parses
 * fragments synchronously into a given node. loadDocument queues a three-stage chain on the
 * document's task queue: parse and mark the document interactive, wait on its load-delay flag,
 * then mark it complete and fire the load event, with an error handler covering failures. The
 * parser field is created only inside loadDocument's first stage or inside parseFragment, so
 * getParser, close and the write methods need one of those to have run first. parseFragment always
 * builds the HTML tree builder and moves the parsed top-level nodes under the context node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.load;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.UIEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.functions.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.dom2.NodeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.promises.PromiseChain;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.ObservableTask;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.TaskScheduler;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.ParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.XmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FragmentParser implements DocumentParser {

    private MimeType mimeType;
    /**
     * Only the value 2 makes isAsync report true; no other value is checked anywhere in this
     * class.
     */
    private int mode;
    private HtmlBrowsingContext window;
    private EventNameSet listener;
    /**
     * Stays null until loadDocument's first task runs or parseFragment is called, and each of
     * those calls replaces it with a new tree builder.
     */
    private ParserBase parser;

    public FragmentParser(int mode, HtmlBrowsingContext window, final String mimeType) {
        this.mode = mode;
        this.window = window;
        this.mimeType = MimeType.to_MimeType(mimeType);
    }

    @Override
    public EventNameSet getListener() {
        return listener;
    }

    @Override
    public void setListener(EventNameSet listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAsync() {
        return this.mode == 2;
    }

    public ParserBase getParser() {
        return parser;
    }

    /**
     * Schedules the parsing of the input into the active document of the
     * browsing context and returns that document.
     *
     * @param input         input
     * @param type          type
     */
    @Override
    public Document2 loadDocument(UriInputSource input, final Document2.DocumentKind type) {
        // One-slot arrays let the anonymous actions below read the document and scheduler, because
        // captured locals must be effectively final.
        final Document2[] documentRef = new Document2[1];

        documentRef[0] = this.window.getActiveDocument();
        HtmlBrowsingContext context = (HtmlBrowsingContext) documentRef[0].getContext();
        final TaskScheduler[] schedulerRef = new TaskScheduler[1];
        schedulerRef[0] = context.getTaskQueue();

        // The three actions are handed to the queue in order: parse, then wait, then finish. The
        // error action attached here is the path taken when a stage throws.
        ObservableTask loadTask = PromiseChain.attachErrorHandler(context.getTaskQueue().createTasks(
                new Action() {
                    @Override
                    public void invoke(Object value) {
                                // The XML builder is chosen only when the MIME type given to the
                                // constructor equals one of these four constants; any other type,
                                // including an unrecognised one, falls back to the HTML builder.
                                if (MimeType.op_Equality(DomConstants.MimeTypes.xmlMimeType1, mimeType) ||
                                        MimeType.op_Equality(DomConstants.MimeTypes.xmlMimeType2, mimeType) ||
                                        MimeType.op_Equality(DomConstants.MimeTypes.xmlMimeType3, mimeType) ||
                                        MimeType.op_Equality(DomConstants.MimeTypes.xmlMimeType4, mimeType)) {
                                    parser = new XmlTreeBuilder(window);
                                } else {
                                    parser = new HtmlTreeBuilder(window);
                                }
                                getParser().parseElement(input);
                                // The document becomes interactive as soon as parsing returns, but
                                // DOMContentLoaded is queued as a separate task, so it fires after
                                // this stage finishes rather than inside it.
                                documentRef[0].setReadyState("interactive");
                                schedulerRef[0].createTaskInSource(new Action() {
                                    @Override
                                    public void invoke(Object value) {
                                        Event.EventInit data = new Event.EventInit();
                                        data.setBubbles2(true);
                                        data.setCancelable2(false);
                                        documentRef[0].dispatchEvent(Event.createDOMContentLoadedEvent(data));
                                    }
                                }, 1);
                    }

                },
                new Action() {

                    @Override
                    public void invoke(Object value) {
                        // The predicate re-reads the document's delays-load-event flag on every
                        // call, so the scheduler sees that flag's current state each time it asks.
                        Supplier isDelayed = new Supplier() {
                            public Boolean isDelayingLoadEvent() {
                                return documentRef[0].flags.isSet(Node.NodeFlags.DELAYS_LOAD_EVENT_BIT);
                            }

                            @Override
                            public Object invoke() {
                                return this.isDelayingLoadEvent();
                            }
                        };
                        schedulerRef[0].waitUntil(isDelayed);
                    }

                },
                new Action() {

                    @Override
                    public void invoke(Object value) {
                        // The load event is queued rather than dispatched here, so readyState
                        // changes to complete in the same task that fires it.
                        schedulerRef[0].createTaskInSource(new Action() {
                            @Override
                            public void invoke(Object value) {
                                documentRef[0].setReadyState("complete");
                                UIEvent.UIEventInit data = new UIEvent.UIEventInit();
                                data.setBubbles(true);
                                data.setCancelable(false);
                                Event event = UIEvent.createLoadEvent(data);
                                // The load event goes to the body or SVG root element when one
                                // exists, and otherwise to the document itself; a document that is
                                // neither HTML nor SVG sends it to the browsing context's window
                                // instead.
                                if (NodeHelper.isOfType(HtmlDocument.class, documentRef[0])) {
                                    HtmlDocument htmlDocument = (HtmlDocument) documentRef[0];
                                    if (htmlDocument.getBody() != null) {
                                        htmlDocument.getBody().dispatchEvent(event);
                                    } else {
                                        htmlDocument.dispatchEvent(event);
                                    }
                                } else if (NodeHelper.isOfType(SVGDocument.class, documentRef[0])) {
                                    SVGDocument svgDocument = (SVGDocument) documentRef[0];
                                    if (svgDocument.getRootElement() != null) {
                                        svgDocument.getRootElement().dispatchEvent(event);
                                    } else {
                                        svgDocument.dispatchEvent(event);
                                    }
                                } else {
                                    window.getWindow().dispatchEvent(event);
                                }
                            }
                        }, 1);
                        // This bit is set directly in the finishing stage, while COMPLETELY_LOADED
                        // is set by a task queued after the load event task, so the post-load bit
                        // is always set before the completely-loaded bit.
                        documentRef[0].flags.setBit(Node.NodeFlags.POST_LOAD_READY_BIT);
                        schedulerRef[0].createTaskInSource(new Action() {
                            @Override
                            public void invoke(Object value) {
                                documentRef[0].flags.setBit(Node.NodeFlags.COMPLETELY_LOADED_BIT);
                            }
                        }, 1);
                    }

                }), new Action<Exception>() {
            @Override
            public void invoke(Exception e) {
                // On failure the document still moves through interactive to complete after the
                // error event, so code waiting on readyState is not left hanging; the exception is
                // then rethrown wrapped.
                documentRef[0].dispatchEvent(Event.createError(e));
                documentRef[0].setReadyState("interactive");
                documentRef[0].setReadyState("complete");
                throw new RuntimeException(e);
            }

        });
        // The caller gets the document back right away, before any stage has run, so its content
        // and readyState are not yet final.
        schedulerRef[0].appendTask(loadTask);
        return documentRef[0];
    }

    /**
     * Parsing a string is not supported; this method always throws.
     *
     * @param text Text.
     */
    @Override
    public Document2 parseString(String text) {
        throw new NotSupportedException3();
    }

    /**
     * Parses the input as a fragment within the scope of the context node and
     * appends the resulting top-level nodes to the context node. Returns the
     * first child of the context node, or null if nothing was parsed.
     *
     * @param input         Input.
     * @param context       Context.
     * @param options       Options.
     */
    @Override
    public Node parseFragment(UriInputSource input, Node context, int options) {
        parser = new HtmlTreeBuilder(this.window);
        // The context node is converted to Element for the tree builder; the parsed nodes land in
        // a separate fragment node, not in the context itself.
        Node fragment = getParser().parseChildNode(input, TypeConverter.asType(context, Element.class));

        // An empty parse leaves the context node untouched and returns null.
        if (fragment.getFirstChild() == null) {
            return null;
        }

        /*
         * now append the top-most parsed nodes to the context node
         */
        Node[] nodes = fragment.getChildNodes().toArray();

        // The children are copied to an array first so that appending them to the context node
        // does not change the sequence this loop walks.
        for (Node n : nodes) {
            context.appendChild(n);
        }

        // The result is the first parsed node only when the context was empty beforehand; if the
        // context already had children A and B, A is returned and the parsed nodes follow B.
        return context.getFirstChild();
    }

    @Override
    public void close() {
        // Fails if called before loadDocument's first stage or parseFragment has set the parser.
        getParser().parse();
    }


    public void writeStrings(String... text) {
        for (String s : text) {
            getParser().reportError(s);
        }
    }

    /**
     * Writes each string followed by a carriage return to the parser.
     *
     * @param line Strings to write.
     */
    public void writeLines(String... line) {
        for (String s : line) {
            getParser().reportError(StringHelper.concat(s, '\r'));
        }
    }
}
