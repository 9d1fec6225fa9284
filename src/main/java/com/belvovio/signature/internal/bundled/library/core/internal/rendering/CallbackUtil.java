/*
 * Fetches the error callback event producer from a provider by asking for the ErrorCallback type
 * and casting the result to it.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducerProvider;

public class CallbackUtil {
    public static ErrorCallback getErrorCallback(EventProducerProvider provider)
    {
        return (ErrorCallback)provider.getEventProducer(TypeHelper.toTypeInfo( ErrorCallback.class));
    }
}
