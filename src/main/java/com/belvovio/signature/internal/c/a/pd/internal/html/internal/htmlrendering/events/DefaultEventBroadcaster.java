package com.belvovio.signature.internal.c.a.pd.internal.html.internal.htmlrendering.events;

import com.belvovio.signature.internal.c.a.pd.internal.l100l.LayoutEvents;
import com.belvovio.signature.internal.c.a.pd.internal.l2007.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l914.ContentEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.l93l.ImageEvents;
import com.belvovio.signature.internal.c.a.pd.internal.l944.TextEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.l99I.FontEvents;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Type;

/**
 * Default event broadcaster
 */
public class DefaultEventBroadcaster implements EventBroadcaster {
    protected EventHandlerList handlers = new EventHandlerList();

    private static List<Object> objects = new List<Object>();

    // Cache of Instantiated event producer objects, per type
    private Dictionary<Type, EventProducer> producers = new Dictionary<Type, EventProducer>();
    /**
     Creates a new context for event producers.

     @return An instance of ProducerContext.
     */
    protected ProducerContext CreateContext() {
        // This base version supplies no context, so createEventProducer receives null here;
        // ImageEventProducer is the only producer that is given the context.
        return null;
    }

    /**
     * Returns a producer for the specified event type.
     * 
     * @param type
     *            The type.
     * 
     * @return A class implementing the type specified.
     */
    public EventProducer getEventProducerFor(Type type) {
        // Rejecting other types before the cache lookup means the producers dictionary only ever
        // holds EventProducer types.
        if (!TypeHelper.typeOf(EventProducer.class).isAssignableFrom(type)) {
            throw new ArgumentException(StringUtils.concat(new String[]{"Class must be an implementation of the EventProducer interface: ",
                    type.getName()}));
        }

        EventProducer[] tempRef = {null};
        // tryGetValue writes into the one-element array as an out parameter and returns false on a
        // cache miss.
        boolean mustCreate = !producers.tryGetValue(type, tempRef);
        EventProducer obj = tempRef[0];
        if (mustCreate) {
            // A context is created only on a miss, so each type gets one producer per broadcaster
            // and later calls return that same instance.
            obj = createEventProducer(type, CreateContext());
            producers.addItem(type, obj);
        }

        return obj;
    }

    /**
     * Creates a new instance of an Event Producer.
     * 
     * @param type
     *            The type.
     * @param context
     *            The context.
     * 
     * @return A new instance to event producer.
     */
    protected EventProducer createEventProducer(Type type, ProducerContext context) {
        // Each check compares by reference against the Type from TypeHelper.typeOf; a type not
        // listed below falls through to the exception.
        if (type == TypeHelper.typeOf(LayoutEvents.class)) {
            return new LayoutEventProducer();
        }

        if (type == TypeHelper.typeOf(FontEvents.class)) {
            return new FontEventProducer();
        }

        if (type == TypeHelper.typeOf(ImageEvents.class)) {
            return new ImageEventProducer(context);
        }

        if (type == TypeHelper.typeOf(com.belvovio.signature.internal.c.a.pd.internal.l944.TextEvents.class)) {
            return new TextEventProducer();
        }

        if (type == TypeHelper.typeOf(com.belvovio.signature.internal.c.a.pd.internal.l914.ContentEvents.class)) {
            return new ContentEventProducer();
        }

        // Throwing here leaves nothing in the cache, so a later call for the same type fails the
        // same way.
        throw new NotSupportedException("Unspecified event producer");
    }
}
