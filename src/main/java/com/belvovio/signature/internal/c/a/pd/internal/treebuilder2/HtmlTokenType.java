/*
 * Token kinds as int constants, registered with the enum support under names whose values equal
 * those constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class HtmlTokenType extends EnumBase
{
	public static final int START_TAG = 0;
	public static final int END_TAG = 1;
	public static final int CHARACTER = 2;
	public static final int COMMENT = 3;
	public static final int DOCTYPE = 4;
	public static final int ATTRIBUTE = 5;
	public static final int EOF = 6;

	static
	{
		// Each name is added with the same number as its int constant, so the two lists must
		// change together.
		register(new EnumDefinition(HtmlTokenType.class, Integer.class)
        {
		{
			addConstant("StartTag", 0L);
			addConstant("EndTag", 1L);
			addConstant("Character", 2L);
			addConstant("Comment", 3L);
			addConstant("Doctype", 4L);
			addConstant("Attribute", 5L);
			addConstant("EOF", 6L);
		}
    });
	}

	/**
	 * Private, so the type is used only through its static members.
	 */
	private HtmlTokenType()
	{
	}
}
