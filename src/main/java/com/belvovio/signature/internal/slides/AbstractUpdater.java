/*
 * Declares an abstract execute hook on top of MulticastDelegate2 for subclasses to implement.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class AbstractUpdater extends MulticastDelegate2 {

    public abstract void execute();

}
