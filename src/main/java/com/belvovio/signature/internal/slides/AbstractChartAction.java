/*
 * Declares an abstract action whose subclasses supply a parameterless execute step.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class AbstractChartAction extends MulticastDelegate2 {
    public abstract void execute();
}
