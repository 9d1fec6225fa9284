/*
 * Abstract multicast delegate whose subclasses supply one parameterless execute action.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.ms.System.MulticastDelegate2;

abstract class ParagraphAction extends MulticastDelegate2 {
    public abstract void execute();
}
