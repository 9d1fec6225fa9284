/*
 * Registers four style values with EnumBase under display names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class TextModeKind extends EnumBase {

	/**
	 * The values rise in steps of two from 0 to 6.
	 */
	public static final int DISPLAY = 0x0;

	public static final int TEXT = 0x2;

	public static final int SCRIPT = 0x4;

	public static final int SCRIPT_SCRIPT = 0x6;

	static {
		register(new EnumBase.EnumDefinition(TextModeKind.class, Integer.class) {{
			addValue("Display", (long)DISPLAY);
			addValue("Text", (long)TEXT);
			addValue("Script", (long)SCRIPT);
			addValue("ScriptScript", (long)SCRIPT_SCRIPT);
		}});
	}

	private TextModeKind() {
		super();
	}
}
