/*
 * Three operations, each turning a path and a part into a string.
 */
package com.belvovio.signature.internal.slides;

interface StringPairResolver {
    String resolve(String path, String part);

    String merge(String path, String part);

    String join(String path, String part);
}
