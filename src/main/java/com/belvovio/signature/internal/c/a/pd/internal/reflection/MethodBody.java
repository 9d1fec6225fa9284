/*
 * Holds a method body's code bytes, code size, maximum stack depth and local-initialization flag.
 * Those getters return the stored fields, while the exception-clause and local-variable lists
 * throw NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public final class MethodBody {
    private ExceptionHandlingClause2[] exceptionClauses;
    private LocalVariableInfo[] localVariables;
    private byte[] code;
    private boolean initLocals;
    private int maxStack;
    private int codeSize;

    /**
     * Package-private, so only this package can create bodies; BindingFlags2.getMethodBody itself
     * throws NotSupportedException2.
     */
    MethodBody() {
    }

    public IGenericList<ExceptionHandlingClause2> getExceptionClauses() {
        throw new NotSupportedException3();
    }

    public IGenericList<LocalVariableInfo> getLocalVariables() {
        throw new NotSupportedException3();
    }

    public boolean isInitLocals() {
        return this.initLocals;
    }

    public int getMaxStack() {
        return this.maxStack;
    }

    public int getCodeSize() {
        return this.codeSize;
    }

    /**
     * Returns the stored array itself, so a caller's changes are seen by every later caller.
     */
    public byte[] getCode() {
        return this.code;
    }
}
