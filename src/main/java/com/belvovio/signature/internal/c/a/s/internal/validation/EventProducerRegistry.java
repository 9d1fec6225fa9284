/*
 * Hands out one event producer per requested type, building it on first request and caching it for
 * later calls. getEventProducer checks the type, consults the cache, and on a miss calls
 * createProducer with a sink from createSink. createProducer maps five known types to fixed
 * implementations, and only the drawing-callback producer receives the sink.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoEventListener;
import com.belvovio.signature.internal.c.a.s.internal.fo.NullFoListener;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementRenderer;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.DrawingCallbacks;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ChangeListener;
import com.belvovio.signature.internal.c.a.s.internal.resources2.NullChangeListener;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.font.metrics.ErrorHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class EventProducerRegistry implements EventProducerProvider {
    protected NodeCollection2 nodes = new NodeCollection2();
    private static final List<Object> objects = new List<>();
    /**
     * Producers already built, keyed by the requested type's hash code, so repeated requests for
     * one type return the same instance.
     */
    private final Dictionary<Integer, EventProducer> producerCache = new Dictionary<>();

    /**
     * Supplies the sink handed to new producers. Returning null here means the validation handler
     * built for drawing callbacks reports nothing, because it skips writing when its sink is null.
     * Subclasses may override this to capture messages.
     */
    protected MessageSink createSink() {
        return null;
    }

    @Override
    public final EventProducer getEventProducer(TypeInfo2 type) {
        if (!TypeHelper.typeOf(EventProducer.class).isCompatibleWith(type)) {
            throw new ArgumentException(StringHelper.concat(new String[]{"Class must be an implementation of the EventProducer interface: ", type.getNamespace()}));
        } else {
            EventProducer[] producerHolder = new EventProducer[]{null};
            boolean missing = !this.producerCache.tryGetValue(type.hashCode(), producerHolder);
            EventProducer producer = producerHolder[0];
            if (missing) {
                // The sink is requested only on a cache miss, so createSink runs at most once per
                // type hash while the cache holds that entry.
                producer = this.createProducer(type, this.createSink());
                this.producerCache.addItem(type.hashCode(), producer);
            }

            return producer;
        }
    }

    protected final EventProducer createProducer(TypeInfo2 type, MessageSink sink) {
        // Matches the type token by reference identity. Any type outside these five ends in an
        // exception, even one that passed the compatibility check.
        if (type == TypeHelper.typeOf(ElementRenderer.class)) {
            return new NoOpEventHandler();
        } else if (type == TypeHelper.typeOf(ErrorHandler.class)) {
            return new NullErrorHandler();
        } else if (type == TypeHelper.typeOf(DrawingCallbacks.class)) {
            return new ValidationEventHandler(sink);
        } else if (type == TypeHelper.typeOf(FoEventListener.class)) {
            return new NullFoListener();
        } else if (type == TypeHelper.typeOf(ChangeListener.class)) {
            return new NullChangeListener();
        } else {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Unspecified event producer");
        }
    }
}
