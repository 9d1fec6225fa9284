/*
 * Abstract BaseFilter subtype whose subclasses implement dispatch for an int value and a
 * DispatchItem.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.lang.BaseFilter;

public abstract class AbstractDispatcher extends BaseFilter {
    public abstract void dispatch(int value, DispatchItem item);
}
