/*
 * Contract for looking up an event producer object by its runtime type.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public interface EventProducerProvider {
    EventProducer getEventProducer(TypeInfo2 type);
}
