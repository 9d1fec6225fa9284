/*
 * Abstract base, built on Empty, for nodes that report a name through getName.
 */
package com.belvovio.signature.internal.c.a.b.internal.xslt;

import com.belvovio.signature.internal.arrayutil.Empty;

public abstract class XsltNamedNode extends Empty {
    public abstract String getName();
}
