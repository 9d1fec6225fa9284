/*
 * A SchemaNode that reports a fixed type name and whose apply passes the same notification and
 * result to each node in children, in iteration order.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

class NestedValidator extends SchemaNode
{
    final ValidatorFactory$1 outer;
       
    NestedValidator(ValidatorFactory$1 outer)
    {
    	this.outer = outer;
	}
 
	@Override
	public String getTypeName()
	{
		return "com.belvovio.signature.internal.c.a.b.internal.ms.System.Xml.Schema.XmlSchemaValidator";
	}
	
	@Override
	public void apply(Object notification, ValidationResult result)
	{
		for (SchemaNode node : children)
		{
			node.apply(notification, result);
		}
	}
}
