/*
 * Passes the bytes through ByteTransformer.transform and wraps the result in a new Guid2,
 * propagating any exception.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.dateformat.util.ByteTransformer;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.Guid2;

public class DocumentLoader
{
    public static Guid2 load(byte[] bytes) throws Exception
    {
        return new Guid2(ByteTransformer.transform(bytes));
    }
}
