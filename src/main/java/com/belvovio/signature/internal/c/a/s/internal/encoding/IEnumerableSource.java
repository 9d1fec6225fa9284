/*
 * Abstracts anything that can hand out an enumerator of parsed objects.
 */
package com.belvovio.signature.internal.c.a.s.internal.encoding;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public interface IEnumerableSource {
    IGenericEnumerator<Object> getEnumerator();
}
