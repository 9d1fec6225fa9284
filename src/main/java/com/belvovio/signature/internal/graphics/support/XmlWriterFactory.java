/*
 * Creates a pl XML writer over a stream in the given encoding: it builds a wu.og output, calls r2
 * on it with a carriage return plus line feed, and then wraps it in pl.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.buffer3.og;
import com.belvovio.signature.internal.io4.dj;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.pl;

public class XmlWriterFactory {
    public static pl createWriter(dj stream, og encoding)
    {
        com.belvovio.signature.internal.c.a.s.internal.wu.og output = new com.belvovio.signature.internal.c.a.s.internal.wu.og(stream, encoding);
        output.r2("\r\n");
        return new pl(output);
    }
}
