/*
 * Accepts only the operator named copy, and only when the top operand, at index 0, is neither a
 * PsArray nor a PsString. Copy on an array or a string is therefore rejected here, as is any other
 * operator name.
 */
package com.belvovio.signature.internal.pscore.operators;

import com.belvovio.signature.internal.core.lib.ps.internal.functional.Delegates;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ObjectCopyOperators extends PathExecutor
{
	@Override
	public boolean checkOperands(String operatorName, OperandStack operands)
	{
		return operatorName.equals("copy")
			&& operands.matchesAt(0, new Delegates.Selector2()
		{
			public Boolean select(Object obj)
			{
				return isPlainObject(obj);
			}

			@Override
			public Object invoke(Object obj)
			{
				// invoke forwards to select, so either entry point applies the same isPlainObject
				// test.
				return select(obj);
			}
		});
	}

	private static boolean isPlainObject(Object obj)
	{
		return !TypeHelper.isInstanceOf(obj, PsArray.class) && !TypeHelper.isInstanceOf(obj, PsString.class);
	}
}
