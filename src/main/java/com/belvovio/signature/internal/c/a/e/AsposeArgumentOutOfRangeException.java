/*
 * Out-of-range exception whose constructors treat the message as a format pattern.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.lib.email.internal.core.StringHelper;

public class AsposeArgumentOutOfRangeException extends AsposeException {

    private String paramName;

    public AsposeArgumentOutOfRangeException() {

    }

    /**
     * The int is boxed and passed as the single format argument, so the pattern should refer to
     * one argument only.
     */
    public AsposeArgumentOutOfRangeException(String message, int param) {
        super(StringHelper.format(message, new Object[]{Integer.valueOf(param)}));
    }

    public AsposeArgumentOutOfRangeException(String message, String param) {
        super(StringHelper.format(message, new Object[]{param}));
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();

        if (!StringHelper.isNullOrEmpty(this.paramName)) {
            return StringHelper.concat(new String[]{});
        }
        return message;
    }
}
