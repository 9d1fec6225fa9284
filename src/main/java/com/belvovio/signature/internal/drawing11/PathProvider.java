/*
 * Declares the one call through which an element yields its parsed path values, given a length
 * resolver and a size ratio.
 */
package com.belvovio.signature.internal.drawing11;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;

public interface PathProvider {

	List<TypedValues> getPaths(LengthResolver resolver, SizeF2 ratio);
}
