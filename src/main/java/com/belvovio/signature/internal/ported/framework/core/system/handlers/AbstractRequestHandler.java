/*
 * Abstract filter with one operation, process, which takes an input object, a Searcher for output,
 * a rendering context and a page number, and returns a boolean.
 */
package com.belvovio.signature.internal.ported.framework.core.system.handlers;

import com.belvovio.signature.internal.ported.framework.core.system.rendering.Searcher;
import com.belvovio.signature.internal.ported.framework.core.system.rendering.SignatureContext2;
import com.belvovio.signature.internal.ported.framework.core.runtime.BaseFilter;

public abstract class AbstractRequestHandler  extends BaseFilter {
    public abstract boolean process(Object inStream, Searcher outStream, SignatureContext2 inRenderingContext, int inPageNumber);
}
