/*
 * Passes a byte range through a new CssCallback's process method and wraps the result in a
 * ClassType; the one-argument overload covers the whole array.
 */
package com.belvovio.signature.internal.c.a.s.internal.id;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

public class ByteStreams
{
    public static ClassType wrap(byte[] bytes)
    {
        return wrap(bytes, 0, bytes.length);
    }

    public static ClassType wrap(byte[] bytes, int offset, int count)
    {
        CssCallback callback = new CssCallback();
        return new ClassType(callback.process(bytes, offset, count));
    }
}
