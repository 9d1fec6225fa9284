package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Results go into the shared ValueWrapper rather than a return value, so one wrapper can collect
 * results over many visits.
 */
interface Visitor
{
	/**
	 Visits a node.
	 @param state 
	 Node being visited.

	 @param result 
	 Data accumulating the visiting result.

	*/
	void visit(Object state, ValueWrapper result);
}
