/*
 * Callback type; implementations receive a LineFormat in applyLineFormat and act on it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class LineFormatHandler extends MulticastDelegate2 {
    public abstract void applyLineFormat(LineFormat lineFormat);
}
