/*
 * Exception that carries an IWarningInfo in a field visible to this package; no message is passed
 * to the superclass constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.IWarningInfo;

public class WarningInfoException extends com.belvovio.signature.internal.core.api.slides.exceptions.Exception {

    IWarningInfo warningInfo;

    public WarningInfoException(IWarningInfo warningInfo) {
        this.warningInfo = warningInfo;
    }
}
