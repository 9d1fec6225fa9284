/*
 * ResultFactory that builds each request as a new Compositor from the given context, without
 * checking that context first.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.system.primitives.AxisContext;

/**
 * Factory that creates {@link Compositor} requests.
 */
class ProxyResultFactory implements ResultFactory {


    @Override
    public WebRequest create(AxisContext webExchangeContext) {
        return new Compositor(webExchangeContext);
    }


}
