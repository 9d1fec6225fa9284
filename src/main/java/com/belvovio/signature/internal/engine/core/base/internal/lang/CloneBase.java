/*
 * Abstract generic class marked with FormatInfoMarker that adds nothing to SCC14Decoder beyond
 * that annotation.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.engine.core.base.internal.arrayutil.SCC14Decoder;

@FormatInfoMarker
public abstract class CloneBase<T> extends SCC14Decoder<T> {

}
