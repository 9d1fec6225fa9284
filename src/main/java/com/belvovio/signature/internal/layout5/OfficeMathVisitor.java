/*
 * Routes office-math start and end events to a stack of MathNestingVisitor objects. A math object
 * of type 19 opens a new visitor on start and closes it on end. Other math objects go to the
 * innermost open visitor and are ignored when none is open. Starts and ends of type 19 must pair
 * up, since each end pops the stack.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class OfficeMathVisitor
{
	private DocumentBase document;
	private Stack2<MathNestingVisitor> mathStack = new Stack2<MathNestingVisitor>();

	OfficeMathVisitor(DocumentBase document)
	{
this.document=document;
	}

	final int visitOfficeMathStart(OfficeMath mathObject)
	{
		if (mathObject.getProperties().getMathObjectType() == 19)
		{
			this.mathStack.push(new MathNestingVisitor(true, this.document));
		}
		else if (this.mathStack.size() != 0 && MathNestingVisitor.isMathObject(mathObject))
		{
			this.mathStack.peek().visitOfficeMathStart(mathObject);
		}
		return 0;
	}

	final int visitOfficeMathEnd(OfficeMath mathObject)
	{
		if (mathObject.getProperties().getMathObjectType() == 19)
		{
			this.mathStack.pop().visitOfficeMathEnd(mathObject);
		}
		else if (this.mathStack.size() != 0 && MathNestingVisitor.isMathObject(mathObject))
		{
			this.mathStack.peek().visitOfficeMathEnd(mathObject);
		}
		return 0;
	}
}
