/*
 * Declares an abstract delegate type whose single operation, run, takes no arguments.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class PresentationTask extends MulticastDelegate2 {
   public abstract void run();
}
