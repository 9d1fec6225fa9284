/*
 * Abstract filter contract: a subclass takes an int and a collection of cookie strings and returns
 * the filtered collection.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.compat.dotnet.core.runtime.BaseFilter;
import com.belvovio.signature.internal.collections.sorted.Collection2;

public abstract class CookieFilterBase extends BaseFilter
{
    public abstract Collection2<String> filterCookies(int cookies, Collection2<String> cookie);
}
