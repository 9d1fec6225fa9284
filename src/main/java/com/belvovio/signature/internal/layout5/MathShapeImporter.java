/*
 * Converts math objects to shapes using code 31, storing on each new shape, as attribute 780, the
 * value TableUtil.toShapeAttr derives.
 */
package com.belvovio.signature.internal.layout5;

final class MathShapeImporter extends MathToShapeConverter
{
	// Constructors and Destructors
	MathShapeImporter(Document document)
	{
		super(document, 31);
	}

	// Methods
@Override
protected final void  onShapeCreated(OfficeMath math, Shape shape) throws Exception
	{
		shape.setShapeAttr(780, TableUtil.toShapeAttr(math, true));
	}
}
