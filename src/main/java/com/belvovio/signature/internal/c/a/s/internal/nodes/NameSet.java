/*
 * Enumerable collection of strings that can also report whether a given name is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

public interface NameSet extends IGenericEnumerable<String> {
    boolean contains(String name);
}
