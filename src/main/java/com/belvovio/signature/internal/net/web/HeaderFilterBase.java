/*
 * Abstract filter contract: a subclass receives a request context, a header collection and a
 * length, and returns the headers.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.compat.dotnet.core.runtime.BaseFilter;

public abstract class HeaderFilterBase extends BaseFilter
{
    public abstract HeaderCollection processHeaders(RequestContext context, HeaderCollection headers, int length);
}
