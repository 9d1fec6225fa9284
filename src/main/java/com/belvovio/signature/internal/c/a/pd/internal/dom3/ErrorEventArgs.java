/*
 * Carries an error's ErrorInfo, event name and code as event arguments. The package-private
 * constructor fixes these values, and the getters only read them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.EventArgs;

public class ErrorEventArgs extends EventArgs {

    private ErrorInfo source;
    private String name;
    private int code;

    private ErrorEventArgs() {
    }

    ErrorEventArgs(ErrorInfo info, String eventName,
                   int eventCode) {
        source = info;
        name = eventName;
        code = eventCode;
    }

    public ErrorInfo getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
