/*
 * Runs the action that a subclass supplies in execute and reports whether it throws; the expected
 * type must be non-null in both the constructor and the setter. throwsExceptionType calls execute
 * once and returns false if it returns normally. A CssException whose getType() is the same object
 * as exceptionType gives true, and any other CssException is rethrown. Any other Exception or an
 * OutOfMemoryError gives true whatever its type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public abstract class ExceptionAction {
    private ReflectedType exceptionType;

    protected ExceptionAction(ReflectedType exceptionType) {
        if (exceptionType == null) {
            throw new ArgumentNullException2("exceptionType");
        } else {
            this.exceptionType = exceptionType;
        }
    }

    public ReflectedType getExceptionType() {
        return this.exceptionType;
    }

    public void setExceptionType(ReflectedType value) {
        if (value == null) {
            throw new ArgumentNullException2("ExceptionType");
        } else {
            if (value != this.exceptionType) {
                this.exceptionType = value;
            }

        }
    }

    public boolean throwsExceptionType() {
        boolean result = false;

        try {
            this.execute();
        } catch (CssException exception) {
            if (exception.getType() == this.exceptionType) {
                result = true;
            } else {
                throw exception;
            }
        } catch (Exception | OutOfMemoryError e) {
            result = true;
        }

        return result;
    }

    protected abstract void execute();
}
