/*
 * Gets the FO event listener by asking the provider for the producer registered under the
 * FoEventListener type and casting it; a producer of another type fails the cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo;

import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducerProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FoServiceLocator {
    public static FoEventListener resolveListener(EventProducerProvider eventProducerProvider) {
        return (FoEventListener) eventProducerProvider.getEventProducer(TypeHelper.typeOf(FoEventListener.class));
    }
}
