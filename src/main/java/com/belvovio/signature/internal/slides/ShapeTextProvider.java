/*
 * Implements TextProvider by delegating to one ShapeContext2: text and toString come from it, and
 * createFrame wraps it in a CellValue.
 */
package com.belvovio.signature.internal.slides;

class ShapeTextProvider implements TextProvider
{
	private final ShapeContext2 context;
	public final ShapeContext2 getContext()
	{
		return context;
	}

	public ShapeTextProvider(ShapeContext2 context)
	{
		this.context = context;
	}

	@Override
	public final CellValue createFrame(ObjectHolder holder)
	{
		CellAddress address = holder.getWrapped().getAddress();

		ShapeContext2 shapeContext;
		// A closed context is wrapped as is; otherwise the context is first transformed by the
		// holder's cell address.
		shapeContext = getContext().isClosed() ? getContext() : getContext().transformed(address);

		return new CellValue(shapeContext);
	}

	@Override
	public final String getText(CellAddress address)
	{
		return getContext().toDescriptor(address);
	}

	@Override
	public String toString()
	{
		return getContext().toString();
	}
}
