/*
 * Disposable input resource that offers both a text reader and a raw stream over the same content,
 * with a path that can be read and replaced and a MIME type that can only be set.
 */
package com.belvovio.signature.internal.c.a.s.internal.io2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.TextReader;

public interface ResourceStream extends IDisposable {
    TextReader getReader();

    Stream2 getStream();

    String getPath();

    void setPath(String value);

    void setMimeType(String value);
}
