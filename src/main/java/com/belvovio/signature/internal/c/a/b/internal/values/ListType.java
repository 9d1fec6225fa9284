/*
 * A schema node whose only behaviour is setting its node kind to 2 when constructed.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class ListType extends SchemaNode2
{
	public ListType()
	{
		setNodeKind(2);
	}
}
