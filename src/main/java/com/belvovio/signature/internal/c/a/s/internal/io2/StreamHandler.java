/*
 * Disposable holder of a TextWriter that callers can read through the getter or swap out through
 * the setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.io2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.io4.TextWriter;

public interface StreamHandler extends IDisposable {
    TextWriter getWriter();

    void setWriter(TextWriter writer);
}
