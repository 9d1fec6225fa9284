/*
 * Contract for turning a URI, a base URI and a base path into a Stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;

public interface UriResolver {
    Stream resolve(String uri, String baseUri, String basePath);
}
