/*
 * Reports an invalid argument and can remember which parameter was at fault. getMessage appends
 * that parameter name on a second line, so subclasses that rely on getMessage show it too. The
 * constructors only store the message, the cause and the parameter name.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

/**
 * ArgumentException.
 */
public class ArgumentException2 extends SystemException2 {
    private static final long serialVersion = 6998194733006622236L;
    private static final String defaultMessage3 = "Value does not fall within the expected range.";
    private static final String paramNameFormat = "Parameter name: {0}";
    private String paramName;

    public ArgumentException2() {
        super(defaultMessage3);
    }

    public ArgumentException2(String message) {
        super(message);
    }

    public ArgumentException2(String message, Throwable cause) {
        super(message, cause);
    }

    public ArgumentException2(String message, String paramName) {
        super(message);
        this.paramName = paramName;
    }

    public ArgumentException2(String message, String paramName, Throwable cause) {
        super(message, cause);
        this.paramName = paramName;
    }

    @Override
    public String getMessage() {
        // A null or empty name skips the extra line. For example, message "Bad" with paramName
        // "count" yields "Bad", a newline, then "Parameter name: count" as filled in by ErrorText.
        if (paramName != null && paramName.length() > 0)
            return super.getMessage() + "\n" + ErrorText.format(paramNameFormat, new Object[]{paramName});
        else
            return super.getMessage();
    }

    public String getParamName() {
        return paramName;
    }
}
