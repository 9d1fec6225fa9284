/*
 * ResultFactory whose create method never yields a request. Every call throws
 * NotSupportedException2, whatever context is passed.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.common.platform.dotnet.system.primitives.AxisContext;

/**
 * Factory that does not support creating requests.
 */
class ThrowingResultFactory implements ResultFactory {

    @Override
    public WebRequest create(AxisContext webExchangeContext) {
        throw new NotSupportedException2();
    }

}
