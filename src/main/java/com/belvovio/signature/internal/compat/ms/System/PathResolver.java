/*
 * Contract for turning a path string into another string with the help of a FormatProvider.
 */
package com.belvovio.signature.internal.compat.ms.System;

public interface PathResolver {
    String resolve(String path, FormatProvider formatProvider);
}
