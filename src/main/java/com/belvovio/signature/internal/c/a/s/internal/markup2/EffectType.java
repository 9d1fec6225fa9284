/*
 * Registers the named constants of an enum stored as a Byte, from NotDefined at -1 up to
 * TimingRoot at 8; the static block runs once, when the class is first loaded.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class EffectType extends Enum
{
	private EffectType() {}

	static
	{
		Enum.register(new PlainEnumInfo(EffectType.class, Byte.class) {{
			addConstant("NotDefined", -1L);
			addConstant("ClickEffect", 0L);
			addConstant("WithEffect", 1L);
			addConstant("AfterEffect", 2L);
			addConstant("MainSequence", 3L);
			addConstant("InteractiveSequence", 4L);
			addConstant("ClickParagraph", 5L);
			addConstant("WithGroup", 6L);
			addConstant("AfterGroup", 7L);
			addConstant("TimingRoot", 8L);
		}});
	}
}
