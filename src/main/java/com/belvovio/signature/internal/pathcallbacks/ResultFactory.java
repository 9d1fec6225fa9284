/*
 * Creates a RenderResult from a SubStream and OptionsSource; Matcher2.getFactory returns this type
 * next to its matches check.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.compat.runtime.shared.internal.pixels2.RenderResult;
import com.belvovio.signature.internal.pixels2.SubStream;

public interface ResultFactory {
   RenderResult createResult(SubStream stream, OptionsSource options);
}
