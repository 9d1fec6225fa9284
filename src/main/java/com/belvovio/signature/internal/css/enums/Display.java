/*
 * Registers twenty-four named Display values, numbered 0 to 23 in declaration order, with Enum
 * under Integer.class; the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class Display  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(Display.class, Integer.class)
		{
			{
				addConstant("Inline", 0L);
				addConstant("Block", 1L);
				addConstant("ListItem", 2L);
				addConstant("InlineBlock", 3L);
				addConstant("RunIn", 4L);
				addConstant("Compact", 5L);
				addConstant("Table", 6L);
				addConstant("InlineTable", 7L);
				addConstant("TableRowGroup", 8L);
				addConstant("TableHeaderGroup", 9L);
				addConstant("TableFooterGroup", 10L);
				addConstant("TableRow", 11L);
				addConstant("TableColumnGroup", 12L);
				addConstant("TableColumn", 13L);
				addConstant("TableCell", 14L);
				addConstant("TableCaption", 15L);
				addConstant("Ruby", 16L);
				addConstant("RubyBase", 17L);
				addConstant("RubyText", 18L);
				addConstant("RubyBaseGroup", 19L);
				addConstant("RubyTextGroup", 20L);
				// None is 21, not 0, and the two grid values follow it at 22 and 23, so numeric
				// comparisons must not treat None as the lowest or the last value.
				addConstant("None", 21L);
				addConstant("Grid", 22L);
				addConstant("InlineGrid", 23L);
			}
		});
	}
	
	private Display()
	{
	}
}
