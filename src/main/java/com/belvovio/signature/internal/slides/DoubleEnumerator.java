/*
 * Enumerator over boxed Double values; adds nothing beyond the generic enumerator.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

interface DoubleEnumerator extends IGenericEnumerator<Double> {
}
