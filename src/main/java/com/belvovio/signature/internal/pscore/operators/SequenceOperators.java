package com.belvovio.signature.internal.pscore.operators;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class SequenceOperators extends PathExecutor
{
	public static final StringIndexMap VALID_NAMES = new StringIndexMap("length", "get", "put", "getinterval",
		"putinterval", "copy", "forall", "token");

	@Override
	public boolean checkOperands(String operatorName, OperandStack operands)
	{
		// Either a PsString or a PsName satisfies each case, at depth 0, 1 or 2 as each case sets.
		// token is checked only here, not in ArrayOperators or StringOperators. Unknown names give
		// false.
		switch (VALID_NAMES.indexOf(operatorName))
		{
			case 0: // sequence length
			case 4: // sequence putinterval dst idx sequence
			case 5: // sequence copy dst sequence
			case 7: // sequence token sequence
				return operands.areInstancesAt(PsString.class, PsName.class, 0);
			case 1: // sequence get sequence idx index
			case 6: // sequence forall sequence proc forall
				return operands.areInstancesAt(PsString.class, PsName.class, 1);
			case 2: // sequence put sequence idx int
			case 3: // sequence getinterval sequence idx count sequence
				return operands.areInstancesAt(PsString.class, PsName.class, 2);
			default:
				return false;
		}
	}
}
