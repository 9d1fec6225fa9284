/*
 * Fetches an ElementRenderer from a provider by passing the ElementRenderer type to
 * getEventProducer and casting the object it returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducerProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ContextResolver {
    public static ElementRenderer resolveContext(EventProducerProvider propertyCallback) {
        return (ElementRenderer) propertyCallback.getEventProducer(TypeHelper.toType(ElementRenderer.class));
    }
}
