/*
 * Abstract delegate whose subclasses supply a run action that takes no arguments and returns
 * nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.thirdparty.vendor.slides.ms.System.MulticastDelegate2;

abstract class AbstractOperation extends MulticastDelegate2 {
    public abstract void run();
}
