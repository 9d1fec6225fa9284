package com.belvovio.signature.internal.pscore.operators;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class ArrayOperators extends PathExecutor
{
	public static final StringIndexMap VALID_NAMES = new StringIndexMap("length", "get", "put", "getinterval",
		"putinterval", "copy", "forall");

	@Override
	public boolean checkOperands(String operatorName, OperandStack operands)
	{
		// The name's index in VALID_NAMES sets where the PsArray must sit: on top for length,
		// putinterval and copy, one below for get and forall, and two below for put and
		// getinterval. Unknown names give false.
		switch (VALID_NAMES.indexOf(operatorName))
		{
			case 0: // array length
			case 4: // array putinterval dst idx array
			case 5: // array copy array array
				return operands.isTopInstanceOf(PsArray.class);
			case 1: // array get array idx index
			case 6: // array forall array proc forall
				return operands.isInstanceAt(PsArray.class, 1);
			case 2: // array put array idx index any
			case 3: // array getinterval array idx count array
				return operands.isInstanceAt(PsArray.class, 2);
			default:
				return false;
		}
	}
}
