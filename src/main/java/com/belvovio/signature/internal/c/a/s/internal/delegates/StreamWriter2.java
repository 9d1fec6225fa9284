/*
 * Abstract delegate type built on MulticastDelegate2 whose single write method takes an object, a
 * certificate wrapper, a write context and a revision number, and returns a boolean.
 */
package com.belvovio.signature.internal.c.a.s.internal.delegates;

import com.belvovio.signature.internal.c.a.s.internal.security.CertificateWrapper;
import com.belvovio.signature.internal.c.a.s.internal.security.WriteContext;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

/**
 * The callback method to write objects to stream.
 */
public abstract class StreamWriter2 extends MulticastDelegate2 {
    public abstract boolean write(Object obj, CertificateWrapper cert, WriteContext context, int revision);
}
