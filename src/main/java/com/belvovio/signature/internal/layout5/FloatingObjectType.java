/*
 * Applies the CSS float property to tables and shapes. The accepted values are left, right and
 * none, and none is the default. Tables always get an alignment and wrapping, but shapes change
 * only for a pure left or right value.
 */
package com.belvovio.signature.internal.layout5;

final class FloatingObjectType extends AbstractValueFilter
{
	FloatingObjectType()
	{
		super("float", false, CssValue.none, PropertyConditions.ofValues(CssValue.left, CssValue.right, CssValue.none));
	}

	@Override
	final void visitTable(ItemSet values, Table table) throws Exception
	{
		values.getCount();
		CssValue value = values.first();

		// Right gives alignment 2 and left gives 0. A value of none leaves the table's alignment
		// unchanged.
		if (value.sameAs(CssValue.right))
		{
			table.setAlignment(2);
		}
		else if (value.sameAs(CssValue.left))
		{
			table.setAlignment(0);
		}

		// Wrapping is set to 1 for every value, none included.
		table.setTextWrapping(1);
	}

	@Override
	final void exitShape(ItemSet values, Shape shape)
	{
		if (shape.isHorizontalRule())
		{
			return;
		}

		// A mixed value or none skips both branches and leaves the shape as it was. The two
		// branches differ only in the value given to attribute 911.
		if (values.containsOnly(CssValue.left))
		{
			shape.setWrapType(2);

			shape.setShapeAttr(911, 1);
			shape.setRelativeVerticalPosition(3);

			shape.setAllowOverlap(false);
		}
		else if (values.containsOnly(CssValue.right))
		{
			shape.setWrapType(2);

			shape.setShapeAttr(911, 3);
			shape.setRelativeVerticalPosition(3);

			shape.setAllowOverlap(false);
		}
	}
}
