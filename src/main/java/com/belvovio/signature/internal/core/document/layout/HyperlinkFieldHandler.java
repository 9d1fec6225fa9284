/*
 * Collects the target and location texts from a field's attribute nodes. When a type-95 context
 * ends, it stores the link built from them on the shape.
 */
package com.belvovio.signature.internal.core.document.layout;

final class HyperlinkFieldHandler extends FormFieldHandlerBase
{
	private ShapeBase shape;
	private String location;
	private String target;

	HyperlinkFieldHandler(RtfFieldContext context, ShapeBase shape)
	{
		super(context);
		this.shape = shape;
	}

	@Override
	final void end()
	{
		if (getContext().getType() == 95)
		{
			shape.setHRef(com.belvovio.signature.internal.document.layout.internal.HrefBuilder.build(location, target));
		}
	}

	@Override
	final void visitNode(RtfAttribute node)
	{
		switch (getContext().getType())
		{
			case 96:
			{
				target = node.getText();
				break;
			}
			case 97:
			{
				location = node.getText();
				break;
			}
		}
	}

	@Override
	final FormFieldHandlerBase createChild(RtfElement element)
	{
		// Child elements of types 96 to 98 reuse this handler, so their nodes fill the same
		// fields; any other child gets null.
		switch (element.getType())
		{
			case 96:
			case 97:
			case 98:
			{
				return this;
			}
		}
		return null;
	}
}
