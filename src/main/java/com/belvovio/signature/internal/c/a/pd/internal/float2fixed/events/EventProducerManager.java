/*
 * Creates, caches and dispatches through event producers. getEventProducer checks that the
 * requested type is an EventProducerInstance, then returns the cached instance or builds one by
 * matching the type's simple name against a fixed set of producer implementations. Events reach
 * the manager through dispatchEvent, which passes them to every listener in its
 * CompositeEventListener. EventInvocationHandler turns a proxied method call into an Event2,
 * dispatches it, and throws if the event is still fatal afterwards. The event models used for that
 * lookup live in a static list shared by all managers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ValidationEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationEventProducerImpl;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layoutevents.LayoutEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BlockLevelEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.ListEventProducer;
import com.belvovio.signature.internal.codec.core.pd.internal.events.EventModel;
import com.belvovio.signature.internal.codec.core.pd.internal.events.EventSeverity;
import com.belvovio.signature.internal.codec.core.pd.internal.events.Method2;
import com.belvovio.signature.internal.codec.core.pd.internal.events.Producer;
import com.belvovio.signature.internal.c.a.pd.internal.proxy.ProxyHandler;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.ProxyMethod;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class EventProducerManager
        implements EventProducer {
    protected CompositeEventListener listeners = new CompositeEventListener();
    /**
     * Static, so models registered through any manager, or created by resolveHandler, are seen by
     * all managers in the process.
     */
    private static GenericList<EventModel> producerFactories = new GenericList();
    /**
     * Per-instance cache keyed by producer type, so repeated getEventProducer calls for one type
     * on this manager return the same instance.
     */
    private Dictionary2<ReflectedType, EventProducerInstance> producerCache = new Dictionary2();

    public void addListener(EventListener listener) {
        this.listeners.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        this.listeners.removeListener(listener);
    }

    public boolean hasListeners() {
        return this.listeners.hasListeners();
    }

    public void dispatchEvent(Event2 event) {
        this.listeners.dispatchEvent(event);
    }

    private static EventModel createFactory() {
        return new EventModel();
    }

    public static void registerFactory(EventModel model) {
        producerFactories.addItem(model);
    }

    // Falls back to a freshly registered model when no known model has the type.
    private static Producer resolveHandler(ReflectedType clazz) {
        int size = producerFactories.size();
        for (int i = 0; i < size; i++) {
            Producer method = producerFactories.get_Item(i).getProducerByType(clazz);
            if (method != null)
                return method;
        }
        // The new model joins the shared static list, so every later lookup scans it from first to
        // last along with the others.
        EventModel model = createFactory();
        registerFactory(model);
        return model.getProducerByType(clazz);
    }

    protected MessageLogger getParentListener() {
        // Returns null here, so a ValidationEventLogger built by createEventProducer gets no
        // logger and drops its messages unless a subclass overrides this.
        return null;
    }

    public EventProducerInstance getEventProducer(ReflectedType eventProducerClass) {
        // The type check runs before the cache lookup, so a wrong type throws on every call and
        // never enters the cache.
        if (!TypeConverter.toReflectedType(EventProducerInstance.class).isAssignableFrom(eventProducerClass)) {
            throw new ArgumentException3(StringHelper.concat(new String[]{"Class must be an implementation of the EventProducer interface: ", eventProducerClass.getFullName()}));
        } else if (this.producerCache.containsKey(eventProducerClass)) {
            return this.producerCache.get_Item(eventProducerClass);
        } else {
            EventProducerInstance evprd = createEventProducer(eventProducerClass, getParentListener());
            this.producerCache.addItem(eventProducerClass, evprd);
            return evprd;
        }
    }

    protected synchronized EventProducerInstance createEventProducer(ReflectedType clazz, MessageLogger msgLogger) {
        // Matching uses the simple name only, so any type whose simple name equals one of these
        // five, in any package, gets the listed implementation, and any other name throws.
        if (clazz.getSimpleName().equals(BlockLevelEventProducer.class.getSimpleName()))
            return new BlockLevelEventProducerImpl();
        if (clazz.getSimpleName().equals(ListEventProducer.class.getSimpleName()))
            return new ListEventProducerImpl();
        // Only the validation producer receives msgLogger; the other producers are built without
        // it.
        if (clazz.getSimpleName().equals(ValidationEventProducer.class.getSimpleName()))
            return new ValidationEventLogger(msgLogger);
        if (clazz.getSimpleName().equals(LayoutEventListener.class.getSimpleName()))
            return new LayoutEventHandler();
        if (clazz.getSimpleName().equals(AnnotationEventProducer.class.getSimpleName()))
            return new AnnotationEventProducerImpl();
        throw new CssException("Unspecified event producer");
    }

    public static class EventInvocationHandler
            implements ProxyHandler {
        private Producer handlers;
        private EventProducerManager owner;

        private EventInvocationHandler(Producer handlers, EventProducerManager owner) {
            this.handlers = handlers;
            this.owner = owner;
        }

        /**
         * Looks up the called method in the producer model by name and builds the qualified event
         * name as producer name, a dot, then the method name. It fails at once if the model lacks
         * the method.
         */
        public Object invoke(Object proxy, ProxyMethod method, Object[] args) {
            String methodName = method.getName();
            Method2 methodInfo = this.handlers.getMethod(methodName);
            String qName = StringHelper.concat(new String[]{this.handlers.getName(), ".", methodName});
            if (methodInfo == null)
                throw new InvalidOperationException2(StringHelper.concat(new String[]{"Event model isn't consistent", " with the EventProducer interface. Please rebuild FOP!", " Affected method: ", qName}));
            Dictionary2 eventParams = new Dictionary2();
            // args[0] is the event source; the following arguments map to the declared parameters in order.
            int pos = 1;
            for (Enumerator listEnumerator = new ListEnumerator<>(methodInfo.getParameters()); listEnumerator.hasNext(); ) {
                Method2.Parameter param = (Method2.Parameter) listEnumerator.next();
                // Example: declared parameters (elem, loc) and args {src, "fo:block", l} give the
                // map {elem: "fo:block", loc: l}. args must hold one more entry than there are
                // parameters.
                eventParams.addItem(param.getName(), args[pos]);
                pos++;
            }
            Event2 evt = new Event2(args[0], qName, methodInfo.getSeverity(), eventParams);
            this.owner.dispatchEvent(evt);
            // Severity is read after dispatch, so a listener that lowers a FATAL event to WARN, as
            // RecoverableEventFilter can, prevents this exception.
            if (evt.getSeverity() == EventSeverity.FATAL)
                throw new CssException(methodInfo.getException());
            // Proxied event methods return null whenever they do not throw.
            return null;
        }
    }
}
