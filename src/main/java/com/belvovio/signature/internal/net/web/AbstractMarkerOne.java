/*
 * Abstract BaseFilter subtype that declares no members of its own.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.lang.BaseFilter;

public abstract class AbstractMarkerOne extends BaseFilter {
}
