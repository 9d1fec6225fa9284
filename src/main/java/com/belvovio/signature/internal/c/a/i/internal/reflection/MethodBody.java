/*
 * Holds the data of one method body, namely the code bytes, their size, the maximum stack size and
 * the init-locals flag, and exposes them through getters.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.Reflection.ExceptionHandlingClause;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericList;

public final class MethodBody {
	private ExceptionHandlingClause[] exceptionClauses;
	private LocalVariableInfo[] localVariables;
	private byte[] code;
	private boolean initLocals;
	private int maxStackSize;
	private int codeSize;

	/**
	 * Package-private, so only classes in this package can create a body.
	 */
	MethodBody() {

	}

	/**
	 * Throws NotImplementedException on every call.
	 */
	public IGenericList<ExceptionHandlingClause> getExceptionClauses() {
		throw new NotImplementedException();
	}

	public IGenericList<LocalVariableInfo> getLocalVariables() {
		throw new NotImplementedException();
	}

	public boolean isInitLocals() {
		return initLocals;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	public int getCodeSize() {
		return codeSize;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller's changes to it show up in later
	 * calls.
	 */
	public byte[] getCode() {
		return code;
	}
}
