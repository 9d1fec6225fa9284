/*
 * Gives each applier a shape style from one shared static factory, sized from the context's
 * capacity; the factory has one registration under key 1.
 */
package com.belvovio.signature.internal.core.document.layout;

final class DefaultShapeStyleApplier extends ShapeStyleApplier 
{
	DefaultShapeStyleApplier(RenderContext4 context)
	{
		super(context);
		setShapeStyle(styleFactory.create(context.getCapacity()));
	}

	private static DefaultStyleFactory styleFactory;

	static
	{
		styleFactory = new DefaultStyleFactory();
		styleFactory.register(1, new ElementRefs(null, null, null));
	}
}
