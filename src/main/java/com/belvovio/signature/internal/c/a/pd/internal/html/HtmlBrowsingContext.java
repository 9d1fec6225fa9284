/*
 * Provides a browsing context that owns one document load pipeline and the per-context machinery
 * around it: a service container built from the configuration, a network, a task queue and event
 * loop, an image cache, a font response cache, and lazily created window and DOM implementation
 * objects. Loading runs as a queued task: the network response is handed to openDocument, which
 * builds an HTML or XML document through the DOM implementation, navigates it and fires a
 * document-created event. Node changes reach observers by queueMutation, which collects interested
 * observers from the target and its ancestors, enqueues one record per observer and schedules at
 * most one pending dispatch task. A static dispatcher shared by all contexts fans node-tree
 * notifications out to subscribed handlers. Disposal tears the members down in a fixed order and
 * is guarded so it runs once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.fontface.FontData;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IDOMImplementation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.KnownNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.ErrorEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations.MutationObserver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations.MutationObserverInit;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations.MutationRecord;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.DefaultNetwork;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetwork;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.services.IDeviceInformationService;
import com.belvovio.signature.internal.html.services.IService;
import com.belvovio.signature.internal.html.services.IServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.IWindow;
import com.belvovio.signature.internal.c.a.pd.internal.interop.ExposedAs;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.FlaggedAction;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.ResourceElementListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.observers.MutationObserverList;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FlagSet;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public class HtmlBrowsingContext extends EventTarget implements IBrowsingContext, IServiceProvider {

    /**
     * Event name dispatched on this context by openDocument, only after the new document's
     * navigate call has returned.
     */
    public static final String DOCUMENT_CREATED_EVENT = "document-created";

    /**
     * Static, so getWindow serializes window creation across every context in the process, not
     * just within one instance.
     */
    private static final Object syncLock = new Object();

    private Configuration configuration;
    private com.belvovio.signature.internal.html.services.ServiceContainer services;
    private IWindow window;
    private IDOMImplementation domImplementation;
    private com.belvovio.signature.internal.html.services.ServiceHandle scriptEngine;
    private HtmlBrowsingContext parentContext;
    private Document2 activeDocument;
    /**
     * Set once in the constructor; createContext passes the same value to a child context.
     */
    private int security;
    /**
     * One notifier shared by every context, installed by the static initializer below.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationNotifier factory;

    private com.belvovio.signature.internal.html.services.DeviceInformationService deviceInformation;

    private INetwork network;

    private com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver storage;

    private com.belvovio.signature.internal.c.a.pd.internal.tasks.AsyncTaskManager eventLoop;

    private com.belvovio.signature.internal.c.a.pd.internal.tasks.TaskScheduler taskQueue;

    private com.belvovio.signature.internal.c.a.pd.internal.html.collections.TreeWalkerNodeListFactory collectionsFactory;

    private com.belvovio.signature.internal.c.a.pd.internal.cache.TypedCache<HTMLImageElement.ImageRequest> imageCache;

    /**
     * Observers that the dispatch task invokes; it is cleared and set to null during dispose.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.observers.MutationObserverSet mutationObservers;

    /**
     * Per-instance flag set whose single named bit records whether a mutation dispatch task is
     * already pending for this context.
     */
    private final FlagSet microtasks = new MutationMicrotaskQueue();

    /**
     * Guards dispose: once it has been started or completed, later dispose calls return at once,
     * before even reaching super.dispose.
     */
    private final FlaggedAction resources = com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory.createAction();

    /**
     * Font fetch results keyed by Url, including failed fetches, which are stored as null.
     */
    private final Dictionary2<Url, FontData> responseCache;

    public HtmlBrowsingContext(Configuration configuration) {
        // Takes the security value from the configuration itself.
        this(configuration, configuration.getSecurity());
    }

    /**
     * Each context, child contexts included, gets its own service container, network, caches,
     * event loop and task queue; only the Configuration object is shared.
     */
    public HtmlBrowsingContext(Configuration configuration, int security) {
        this.configuration = configuration;
        this.services = new com.belvovio.signature.internal.html.services.ServiceContainer(configuration.getContainer());
        this.setSecurity(security);
        this.setNetwork(new DefaultNetwork(this));
        this.setImageCache(new com.belvovio.signature.internal.c.a.pd.internal.cache.TypedCache<HTMLImageElement.ImageRequest>(HTMLImageElement.ImageRequest.class));
        this.mutationObservers = new com.belvovio.signature.internal.c.a.pd.internal.observers.MutationObserverSet();
        this.setEventLoop(new com.belvovio.signature.internal.c.a.pd.internal.tasks.AsyncTaskManager(this));
        this.setTaskQueue(new com.belvovio.signature.internal.c.a.pd.internal.tasks.TaskScheduler(this));
        // Looks up the envelope for this configuration in the process-wide identity cache and maps
        // it to this context.
        final com.belvovio.signature.internal.c.a.pd.internal.identity.Envelope envelope = com.belvovio.signature.internal.c.a.pd.internal.identity.IdentityCache.getInstance().get(configuration);
        com.belvovio.signature.internal.c.a.pd.internal.identity.IdentityCache.getInstance().put(envelope, this);
        // The queue is resumed only after the network, caches, observer set and event loop have
        // been assigned.
        this.getTaskQueue().resume();
        EntryRegistry.register(this);

        this.responseCache = new Dictionary2<Url, FontData>();
    }

    public static com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationNotifier getFactory() {
        return factory;
    }

    private static void setFactory(com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationNotifier value) {
        factory = value;
    }

    /**
     * Creates a child with the same security value as this context.
     */
    public HtmlBrowsingContext createContext() {
        return createChildContext(getSecurity());
    }

    public HtmlBrowsingContext createChildContext(int security) {
        // The child is a complete new context built from the same configuration; only the parent
        // link ties it to this one.
        HtmlBrowsingContext context = new HtmlBrowsingContext(configuration, security);
        context.setParentContext(this);
        return context;
    }

    @Override
    public int getSecurity() {
        return security;
    }

    private void setSecurity(int value) {
        security = value;
    }

    public HtmlBrowsingContext getParentContext() {
        return parentContext;
    }

    /**
     * Exposed to the interop layer under the name "Parent".
     */
    @ExposedAs(name = "Parent")
    private void setParentContext(HtmlBrowsingContext value) {
        parentContext = value;
    }

    @Override
    @ExposedAs(name = "DOMImplementation")
    public IDOMImplementation getDOMImplementation() {
        // Created on first use through the DomImplementationService and kept for the life of the
        // context; unlike getWindow this path takes no lock.
        if (this.domImplementation == null)
            this.domImplementation = this.getService(com.belvovio.signature.internal.html.services.DomImplementationService.class).create(this);
        return this.domImplementation;
    }

    @Override
    public Document2 getActiveDocument() {
        return activeDocument;
    }

    public void setActiveDocument(Document2 value) {
        activeDocument = value;
    }

    @Override
    public IWindow getWindow() {
        // Double-checked creation: the outer test skips the lock once a window exists, and the
        // inner test keeps a second thread that waited on the lock from creating another window.
        if (this.window == null)
            synchronized (HtmlBrowsingContext.syncLock) {
                if (this.window == null)
                    this.window = this.getService(com.belvovio.signature.internal.html.services.WindowService.class).create(this);
            }
        return this.window;
    }

    @Override
    public INetwork getNetwork() {
        return network;
    }

    @ExposedAs(name = "CollectionsFactory")
    public final com.belvovio.signature.internal.c.a.pd.internal.html.collections.TreeWalkerNodeListFactory getCollectionsFactory() {
        return collectionsFactory;
    }

    @ExposedAs(name = "CollectionsFactory")
    private void setCollectionsFactory(com.belvovio.signature.internal.c.a.pd.internal.html.collections.TreeWalkerNodeListFactory value) {
        collectionsFactory = value;
    }

    private void setNetwork(INetwork value) {
        network = value;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver getStorage() {
        return storage;
    }

    public void setStorage(com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver value) {
        storage = value;
    }

    public com.belvovio.signature.internal.html.services.ServiceHandle getScriptEngine() {
        return scriptEngine;
    }

    public void setScriptEngine(com.belvovio.signature.internal.html.services.ServiceHandle value) {
        scriptEngine = value;
    }

    public FlaggedAction getResources() {
        return resources;
    }

    static {
        // Installs the shared mutation dispatcher once for all contexts.
        if (getFactory() == null) {
            synchronized (EntryRegistry.lock) {
                // The second check inside the lock means an existing factory is never replaced.
                if (getFactory() == null) {
                    setFactory(new MutationDispatcher());
                    // The Disposable returned by subscribe is not kept, so nothing here removes
                    // this listener; it gets every notification sent through the shared
                    // dispatcher.
                    getFactory().subscribe(new ResourceElementListener());
                }
            }
        }
    }

    /**
     * Returns before loading starts; the queued task sends the request and opens the response, so
     * a network error from openDocument is raised inside that task rather than to this caller.
     */
    public void loadUrl(final Url url) {
        this.getTaskQueue().startTask(new Action() {
            @Override
            public void execute(Object arg) {
                openDocument(getNetwork().send(new RequestMessage(url)));
            }
        });
    }

    /**
     * Same as loadUrl, but builds the request from a string address.
     */
    public void loadUrlText(final String url) {
        this.getTaskQueue().startTask(new Action() {
            @Override
            public void execute(Object arg) {
                openDocument(getNetwork().send(new RequestMessage(url)));
            }
        });
    }

    /**
     * Any unsuccessful response throws a network error naming the request URI before any document
     * is made. Otherwise the active document is replaced and the new one is returned; for example,
     * a response whose media type equals the known HTML type yields an HTML document, and any
     * other media type yields an XML document.
     */
    public Document2 openDocument(final ResponseMessage response) {
        if (!response.isSuccess()) {
            throw DomExceptions.createNetworkErrorWithMessage(StringHelper.format("'{0}' could not be found.",
                    new Object[]{response.getRequest().getRequestUri()}));
        }

        String contentType = KnownNames.MediaTypes.HTML.equals(response.getHeaders().getContentType().getMediaType())
                ? KnownNames.DocumentTypes.HTML
                : KnownNames.DocumentTypes.XML;
        // The DOM implementation is created lazily here if this is the first document of the
        // context.
        setActiveDocument(getDOMImplementation().createDocument(contentType, StringHelper.EMPTY, null));
        getActiveDocument().navigate(response, (byte) 3);
        dispatchEvent(Event.createEvent(DOCUMENT_CREATED_EVENT));
        return getActiveDocument();
    }

    /**
     * Parses code as a fragment in the context of node, using the active document's content type,
     * so an active document must already exist. The load context and the parser both come from the
     * same FragmentParserService.
     */
    public Node applyTransform(Node node, String code) {
        final com.belvovio.signature.internal.c.a.pd.internal.load.LoadContext context = getService(com.belvovio.signature.internal.html.services.FragmentParserService.class).createLoadContext();
        context.setSource(code);
        final com.belvovio.signature.internal.c.a.pd.internal.load.FragmentParser parser = (com.belvovio.signature.internal.c.a.pd.internal.load.FragmentParser) getService(com.belvovio.signature.internal.html.services.FragmentParserService.class)
                .createParser(this, 1, getActiveDocument().getContentType());
        return parser.parseFragment(context, node, 0);
    }

    /**
     * Adding an observer twice has no effect. Only observers in this set are invoked by the
     * dispatch task, even though queueMutation enqueues records for any observer registered on a
     * node.
     */
    public void addMutationObserver(MutationObserver observer) {
        if (!this.mutationObservers.containsItem(observer))
            this.mutationObservers.addItem(observer);
    }

    /**
     * A childList record carries no attribute name, namespace or old value.
     */
    public void queueChildListMutation(Node target, IGenericList<Node> added, IGenericList<Node> removed, Node previousSibling, Node nextSibling) {
        queueMutation("childList", target, null, null, null, added, removed, previousSibling, nextSibling);
    }

    /**
     * An attribute record carries empty added and removed node lists and no siblings.
     */
    public void queueAttributeMutation(Node target, String attributeName, String attributeNS, String oldValue) {
        queueMutation("attributes", target, attributeName, attributeNS, oldValue, MutationRecord.EMPTY_NODES, MutationRecord.EMPTY_NODES, null, null);
    }

    /**
     * Walks from target up through every ancestor and checks each observer registration found on
     * those nodes. A registration is skipped when it sits on an ancestor without subtree, or does
     * not ask for this type of change. With an attribute filter, it is skipped unless the filter
     * contains attributeName and attributeNS is null. For example, a registration on a parent with
     * subtree, attributes and filter ["class"] accepts a "class" change on a child with a null
     * namespace, but rejects the same change if it carries any namespace.
     */
    public void queueMutation(String type, Node target, String attributeName, String attributeNS, final String oldValue,
                              IGenericList<Node> addedNodes, IGenericList<Node> removedNodes, Node previousSibling, Node nextSibling) {
        // Maps each interested observer to the old value it should receive, so an observer reached
        // through several registrations still gets exactly one record.
        final Dictionary2<MutationObserver, String> interestedObservers = new Dictionary2<MutationObserver, String>();
        for (Node node = target; node != null; node = node.getParentNode()) {
            Iterator<MutationObserverList.Registration> registrations = node.getRegisteredObservers().iterator();
            try {
                while (registrations.hasNext()) {
                    MutationObserverList.Registration registration = registrations.next();
                    // Works on a copy of the registration's options for this check.
                    MutationObserverInit options = registration.options.Clone();

                    if ((node != target && !options.getSubtree()) || ("attributes".equals(type) && !options.getAttributes())
                            || ("attributes".equals(type) && options.getAttributeFilter() != null && (!options.getAttributeFilter().containsItem(attributeName) || attributeNS != null))
                            || ("characterData".equals(type) && !options.getCharacterData()) || ("childList".equals(type) && !options.getChildList())) {
                        continue;
                    }

                    final MutationObserver observer = registration.observer;
                    // The first matching registration adds the observer with a null old value;
                    // later matches never reset it to null.
                    if (!interestedObservers.containsKey(observer)) {
                        interestedObservers.set_Item(observer, null);
                    }

                    // Any one matching registration that asks for old values is enough. If the
                    // parent's registration wants attributeOldValue and the target's does not, the
                    // observer still receives oldValue.
                    if (("attributes".equals(type) && options.getAttributeOldValue())
                            || ("characterData".equals(type) && options.getCharacterDataOldValue())) {
                        interestedObservers.set_Item(observer, oldValue);
                    }
                }
            } finally {
                // The iterator is disposed whether or not the walk throws.
                if (Operators.is(registrations, Disposable.class)) {
                    ((Disposable) registrations).dispose();
                }
            }
        }

        Iterator<KeyValuePair2<MutationObserver, String>> entries = interestedObservers.iterator();
        try {
            while (entries.hasNext()) {
                KeyValuePair2<MutationObserver, String> kvp = entries.next();
                // Every record shares the same addedNodes and removedNodes lists; only the old
                // value differs per observer.
                MutationRecord record = new MutationRecord(type, target, addedNodes, removedNodes, previousSibling, nextSibling, attributeName, attributeNS, kvp.getValue());
                final MutationObserver interestedObserver = kvp.getKey();
                interestedObserver.enqueue(record);
            }
        } finally {
            if (Operators.is(entries, Disposable.class)) {
                ((Disposable) entries).dispose();
            }
        }

        // Runs even when no observer was interested; the flag check below keeps this to one
        // pending task.
        scheduleMutationDispatch();
    }

    /**
     * Queues one task that invokes every observer in the context's set; further calls while the
     * task is pending just return.
     */
    private void scheduleMutationDispatch() {
        // Only one compound microtask is queued at a time.
        if (microtasks.isSet(MutationMicrotaskQueue.COMPOUND_QUEUED_FLAG)) {
            return;
        }
        // Set before the task is created, so a mutation queued while scheduling does not create a
        // second task.
        microtasks.setBit(MutationMicrotaskQueue.COMPOUND_QUEUED_FLAG);

        getTaskQueue().createTaskInSource(new Action() {
            @Override
            public void execute(Object arg) {
                // Cleared first, so mutations caused by observer callbacks in this run schedule a
                // new task instead of being lost.
                microtasks.clearBit(MutationMicrotaskQueue.COMPOUND_QUEUED_FLAG);

                // Iterates over a copy, so observers added or removed by callbacks do not disturb
                // this loop.
                Iterator<MutationObserver> observers = new GenericList<MutationObserver>(HtmlBrowsingContext.this.mutationObservers).iterator();
                try {
                    while (observers.hasNext()) {
                        final MutationObserver observer = observers.next();
                        final MutationObserver[] observerHolder = new MutationObserver[]{observer};
                        // Each observer runs as its own task on the queue.
                        getTaskQueue().runTask(new Action() {
                            @Override
                            public void execute(Object arg) {
                                try {
                                    observerHolder[0].invoke();
                                } catch (CssException e) {
                                    // Only a CssException is turned into an ErrorEvent on the
                                    // active document; any other exception is not caught here.
                                    getActiveDocument().dispatchEvent(new ErrorEvent(e));
                                }
                            }
                        });
                    }
                } finally {
                    if (Operators.is(observers, Disposable.class)) {
                        ((Disposable) observers).dispose();
                    }
                }
            }
        }, 2);
    }

    /**
     * Passes value to the handler registered under name in the target's event map; a name with no
     * entry is ignored.
     */
    public void invokeEventHandler(Node target, String name, String value) {
        if (target.EventMap.containsKey(name)) {
            target.EventMap.get(name).dispatch(value);
        }
    }

    /**
     * Fetches synchronously and caches per Url. A hit returns the stored value, which is null for
     * an earlier failed fetch, so a failing Url is not requested again. An exception from send or
     * from reading the body leaves the cache unchanged, and the next call tries again.
     */
    public FontData fetchResource(final Url url) {
        // One-element array used as the out-parameter of tryGetValue.
        FontData resource[] = new FontData[]{null};
        final boolean hasValue = responseCache.tryGetValue(url, resource);

        if (hasValue) {
            return resource[0];
        } else {
            final RequestMessage request = new RequestMessage(url);
            try {
                final ResponseMessage response = getNetwork().send(request);
                try {
                    if (response.isSuccess()) {
                        // The FontData keeps the response's media type together with the full body
                        // read as bytes.
                        resource[0] = new FontData(response.getHeaders().getContentType().getMediaType(), response.getContent().readAsByteArray());
                    }
                    // Stored even when the response failed, in which case the cached value is
                    // null.
                    this.responseCache.addItem(url, resource[0]);
                } finally {
                    // The response is disposed in a finally block and the request in the outer
                    // one, so both are released on every path.
                    if (response != null) {
                        response.dispose();
                    }
                }
            } finally {
                if (request != null) {
                    request.dispose();
                }
            }
            return resource[0];
        }
    }

    /**
     * Fetched once from the service container and cast to the concrete class, so a different
     * IDeviceInformationService implementation there would fail the cast.
     */
    public com.belvovio.signature.internal.html.services.DeviceInformationService getDeviceInformation() {
        if (this.deviceInformation == null)
            this.deviceInformation = (com.belvovio.signature.internal.html.services.DeviceInformationService) getService(IDeviceInformationService.class);
        return this.deviceInformation;
    }

    /**
     * Also registers the value in the container, so getService(IDeviceInformationService.class)
     * returns the same object.
     */
    public void setDeviceInformation(com.belvovio.signature.internal.html.services.DeviceInformationService value) {
        this.deviceInformation = value;
        this.addService(value, IDeviceInformationService.class);
    }

    /**
     * Delegates to the container, which dispose sets to null, so this must not be called after
     * dispose.
     */
    @Override
    public <TService extends IService> TService getService(Class<TService> type) {
        return services.getService(type);
    }

    @Override
    public <TService extends IService> void addService(TService arg, Class<TService> type) {
        services.addService(arg, type);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.tasks.AsyncTaskManager getEventLoop() {
        return eventLoop;
    }

    private void setEventLoop(com.belvovio.signature.internal.c.a.pd.internal.tasks.AsyncTaskManager value) {
        eventLoop = value;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.tasks.TaskScheduler getTaskQueue() {
        return taskQueue;
    }

    private void setTaskQueue(com.belvovio.signature.internal.c.a.pd.internal.tasks.TaskScheduler value) {
        taskQueue = value;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.cache.TypedCache<HTMLImageElement.ImageRequest> getImageCache() {
        return imageCache;
    }

    private void setImageCache(com.belvovio.signature.internal.c.a.pd.internal.cache.TypedCache<HTMLImageElement.ImageRequest> value) {
        imageCache = value;
    }

    /**
     * Teardown runs once, inside a scope opened by startFor and closed in finally. The context is
     * first removed from EntryRegistry, then the document, window, observer set, event loop,
     * configuration, service container, network and task queue are released in that order. When
     * disposing is false, only the base class runs.
     */
    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            // A second call, or a call made while teardown is in progress, returns here without
            // calling super.dispose.
            if (resources.isStarted() || resources.isCompleted()) {
                return;
            }

            Disposable sync = resources.startFor(Document2.class);
            try {
                EntryRegistry.unregister(this);
                if (getActiveDocument() != null) {
                    getActiveDocument().dispose();
                    // Each reference is set to null after it is disposed, so the getters return
                    // null afterward.
                    setActiveDocument(null);
                }
                if (this.window != null) {
                    this.window.dispose();
                    this.window = null;
                }
                if (mutationObservers != null) {
                    mutationObservers.clear();
                    mutationObservers = null;
                }
                if (getEventLoop() != null) {
                    getEventLoop().dispose();
                    setEventLoop(null);
                }

                this.configuration = null;
                if (services != null) {
                    services.dispose();
                    services = null;
                }
                if (getNetwork() != null) {
                    getNetwork().dispose();
                    setNetwork(null);
                }
                if (getTaskQueue() != null) {
                    getTaskQueue().dispose();
                    setTaskQueue(null);
                }
            } finally {
                if (sync != null) {
                    sync.dispose();
                }
            }
        }

        super.dispose(disposing);
    }

    /**
     * Forwards each node-tree notification to every current subscriber, in subscription order.
     * Each notification loop skips subscriptions whose handler has already been cleared by
     * dispose.
     */
    private static class MutationDispatcher implements com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationNotifier {

        private final GenericList<Subscription> subscriptions = new GenericList<Subscription>();

        @Override
        public Disposable subscribe(com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationHandler listener) {
            // The returned Subscription is the only way to remove this listener again.
            Subscription sub = new Subscription(this, listener);
            subscriptions.addItem(sub);
            return sub;
        }

        private void unsubscribe(Subscription sub) {
            subscriptions.removeItem(sub);
        }

        @Override
        public void onParentChanged(Node node, Node newParent) {
            Iterator<Subscription> iterator = subscriptions.iterator();
            try {
                while (iterator.hasNext()) {
                    Subscription sub = iterator.next();
                    if (sub.getTarget() != null)
                        sub.getTarget().onParentChanged(node, newParent);
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        @Override
        public void onNodeChanged(Node node) {
            Iterator<Subscription> iterator = subscriptions.iterator();
            try {
                while (iterator.hasNext()) {
                    Subscription sub = iterator.next();
                    if (sub.getTarget() != null)
                        sub.getTarget().onNodeChanged(node);
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        @Override
        public void onNodeInserted(Node child, Node parent, Document2 oldDocument, boolean subtree) {
            Iterator<Subscription> iterator = subscriptions.iterator();
            try {
                while (iterator.hasNext()) {
                    Subscription sub = iterator.next();
                    if (sub.getTarget() != null)
                        sub.getTarget().onNodeInserted(child, parent, oldDocument, subtree);
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        @Override
        public void onDocumentAssigned(Node node, Document2 newDocument) {
            Iterator<Subscription> iterator = subscriptions.iterator();
            try {
                while (iterator.hasNext()) {
                    Subscription sub = iterator.next();
                    if (sub.getTarget() != null)
                        sub.getTarget().onDocumentAssigned(node, newDocument);
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        @Override
        public void onAttributeChanged(Element element, String name, String prefix, String oldValue, String newValue) {
            Iterator<Subscription> iterator = subscriptions.iterator();
            try {
                while (iterator.hasNext()) {
                    Subscription sub = iterator.next();
                    if (sub.getTarget() != null)
                        sub.getTarget().onAttributeChanged(element, name, prefix, oldValue, newValue);
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        @Override
        public void onNodeRemoved(Node node) {
            Iterator<Subscription> iterator = subscriptions.iterator();
            try {
                while (iterator.hasNext()) {
                    Subscription sub = iterator.next();
                    if (sub.getTarget() != null)
                        sub.getTarget().onNodeRemoved(node);
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        private final static class Subscription implements Disposable {

            /**
             * Holds the handler so that dispose can clear it atomically; getTarget returns null
             * once it is cleared.
             */
            private AtomicReference<com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationHandler> targetRef = new AtomicReference<com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationHandler>();
            private MutationDispatcher owner;

            public Subscription(MutationDispatcher owner, MutationHandler handler) {
                this.owner = owner;
                this.targetRef.set(handler);
            }

            @Override
            public void dispose() {
                // getAndSet means only the first dispose call removes the subscription from its
                // owner; any later call returns here.
                if (targetRef.getAndSet(null) == null) return;
                owner.unsubscribe(this);
                // Dropping the owner after unsubscribing is possible because later dispose calls
                // return before they use it.
                owner = null;
            }

            public com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationHandler getTarget() {
                return targetRef.get();
            }
        }
    }

    /**
     * Flag set whose bit names come from one name list built when the class loads and shared by
     * every instance.
     */
    private static class MutationMicrotaskQueue extends FlagSet {
        private static AtomicReference<FlagSet.StringList> sharedInit = new AtomicReference<FlagSet.StringList>(null);

        public static final int COMPOUND_QUEUED_FLAG;

        static {
            FlagSet.StringList init = new FlagSet.StringList();
            // The flag constant is the index that the name list returns for this name.
            COMPOUND_QUEUED_FLAG = init.add("MUTATION_OBSERVER_COMPOUND_MICROTASK_QUEUED");
            sharedInit.set(init);
        }

        public MutationMicrotaskQueue() {
            // Every instance starts from the same shared name list.
            super(sharedInit.get());
        }
    }

    /**
     * Returns the context set by createChildContext, or null for a context built directly through
     * a constructor.
     */
    @Override
    public IBrowsingContext getParent() {
        return this.getParentContext();
    }
}
