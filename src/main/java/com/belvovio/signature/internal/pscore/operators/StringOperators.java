package com.belvovio.signature.internal.pscore.operators;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class StringOperators extends PathExecutor
{
	public static final StringIndexMap VALID_NAMES = new StringIndexMap("length", "get", "put", "copy", "forall");

	@Override
	public boolean checkOperands(String operatorName, OperandStack operands)
	{
		// Each name needs a PsDictionary on the stack, either on top or one or two entries below
		// it, as each case sets. Names outside VALID_NAMES give false.
		switch (VALID_NAMES.indexOf(operatorName))
		{
			case 0: // dict length
			case 3: // dict copy dst src
				return operands.isTopInstanceOf(PsDictionary.class);
			case 1: // dict get dict key
			case 4: // dict forall dict proc
				return operands.isInstanceAt(PsDictionary.class, 1);
			case 2: // dict put dict key value
				return operands.isInstanceAt(PsDictionary.class, 2);

			default:
				return false;
		}
	}
}
