/*
 * Holds two string constants decoded once when the class loads.
 */
package com.belvovio.signature.internal.c.a.e;

public class DispositionTypeNames
{
    public static final String ATTACHMENT = StringDecoder.decode(new byte[]{}); //$NON-NLS-1$
    public static final String INLINE     = StringDecoder.decode(new byte[]{}); //$NON-NLS-1$
}
