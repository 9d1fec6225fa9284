/*
 * Builds a Document2 from the content of a ResourceStream.
 */
package com.belvovio.signature.internal.c.a.s.internal.io2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;

public interface StreamFactory {
    Document2 create(ResourceStream content);
}
