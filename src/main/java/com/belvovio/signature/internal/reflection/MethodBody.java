/*
 * Holds a method body's code bytes and code size, its maximum stack depth and its
 * local-initialization flag, and exposes them read-only through getters. The exception-handler and
 * local-variable list getters both throw NotImplementedException.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.NotImplementedException;

public final class MethodBody
{

    private ExceptionHandlerClause[] exceptionHandlers;
    private LocalVariable[] localVariables;
    private byte[] ilBytes;
    private int codeSize;
    private int maxStack;
    private boolean initLocals;

    /* package */ MethodBody()
    {
    }

    public BufferList<ExceptionHandlerClause> getExceptionHandlers()
    {
        throw new NotImplementedException();
    }

    public BufferList<LocalVariable> getLocalVariables()
    {
        throw new NotImplementedException();
    }

    public boolean isInitLocals()
    {
        return this.initLocals;
    }

    public int getMaxStack()
    {
        return this.maxStack;
    }

    public int getCodeSize()
    {
        return this.codeSize;
    }

    public byte[] getCodeBytes()
    {
        // Returns the stored array itself, not a copy, so any change a caller makes shows up in
        // this body.
        return this.ilBytes;
    }
}
