/*
 * Visitor contract that reports a count and receives collection items one at a time.
 */
package com.belvovio.signature.internal.shapes4;

interface ConditionalFormattingVisitor
{
	int getCount();
	void accept(CollectionItem item);
}
