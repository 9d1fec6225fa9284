/*
 * Fetches the RunRenderer registered as an event producer in a service container, casting the
 * producer found to that interface.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.services.ServiceContainer;

public class ProviderLookup {
    public static RunRenderer find(ServiceContainer c) {
        return (RunRenderer) c.getEventProducer(TypeHelper.find(RunRenderer.class));
    }
}
