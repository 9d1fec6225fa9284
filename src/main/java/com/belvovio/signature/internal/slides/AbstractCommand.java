/*
 * Declares a command type, based on MulticastDelegate2, whose subclasses must implement execute().
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class AbstractCommand extends MulticastDelegate2 {
    public abstract void execute();
}
