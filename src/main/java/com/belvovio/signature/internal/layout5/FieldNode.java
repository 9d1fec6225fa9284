/*
 * Sends a visitor to visitField, turning its action into a boolean, and reports node type 16.
 */
package com.belvovio.signature.internal.layout5;

class FieldNode extends NodeBase
{
	FieldNode(DocumentBase doc, int line, int col)
	{
		super(doc, line, col);
	}

	@Override
	public boolean accept(DocumentVisitor visitor) throws Exception
	{
		return visitorActionToBool(visitor.visitField(this));
	}

	@Override
	public int getNodeType()
	{
		return 16;
	}
}
