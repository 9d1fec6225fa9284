/*
 * Packages an error as ErrorInfo inside ErrorEventArgs and then either dispatches it through an
 * event tree or throws it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.CssException;

class ErrorDispatcher {

    public static void raiseError(EventNode self, CssException exc, String name, ErrorCategory category, Object source, String msg, int code) {
        ErrorInfo info = new ErrorInfo(name, source, msg, category, exc);
        ErrorEventArgs evt = new ErrorEventArgs(info, name, code);
        // With no node, or a node without children, the error is thrown only when its code is 0;
        // any other code drops it without a call.
        if (self == null || !self.hasChildren()) {
            if (evt.getCode() == 0)
                throw evt.getSource();
        } else self.dispatchEvent(source, evt);
    }

}
