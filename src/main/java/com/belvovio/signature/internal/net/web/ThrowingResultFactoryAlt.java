/*
 * ResultFactory whose create method always throws NotSupportedException2 and never returns a
 * request for any context.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.common.platform.dotnet.system.primitives.AxisContext;

class ThrowingResultFactoryAlt implements ResultFactory {

    @Override
    public WebRequest create(AxisContext webExchangeContext) {
        throw new NotSupportedException2();
    }


}
