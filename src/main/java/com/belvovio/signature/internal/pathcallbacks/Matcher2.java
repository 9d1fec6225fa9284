/*
 * Tests a SubStream against OptionsSource settings, and returns a ResultFactory through
 * getFactory.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.SubStream;

public interface Matcher2 {
   boolean matches(SubStream stream, OptionsSource options);

   ResultFactory getFactory();
}
