/*
 * Groups accessors for a resource stream, a stream handler and a formatter, plus a factory built
 * from an index and a name.
 */
package com.belvovio.signature.internal.c.a.s.internal.io2;

public interface Provider {
    ResourceStream getResourceStream();

    StreamHandler getStreamHandler();

    StreamFactory createFactory(int idx, String name);

    Formatter2 getFormatter();
}
