package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.system.primitives.AxisContext;

/**
 * Contract for classes that create web requests.
 */
public interface ResultFactory {


    /**
     * Creates a request for the given context.
     *
     * @return The {@link WebRequest} instance.
     */
    WebRequest create(AxisContext webExchangeContext);

}
