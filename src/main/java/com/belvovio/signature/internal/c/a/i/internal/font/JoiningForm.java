/*
 * Defines the four joining forms of a glyph as int constants 0 to 3, and registers a display name
 * for each with the shared Enum registry when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

/**
 Encode joining state of a glyph.
*/
public final class JoiningForm extends com.belvovio.signature.internal.c.a.i.system.Enum {
	public static final int INITIAL = 0;
	public static final int MEDIAL = 1;
	public static final int TERMINAL = 2;
	public static final int ISOLATED = 3;

	private static final class JoiningFormRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
		JoiningFormRegistry() {
			super(JoiningForm.class, Integer.class);
			addConstant("Initial", (long) INITIAL);
			addConstant("Medial", (long) MEDIAL);
			addConstant("Terminal", (long) TERMINAL);
			addConstant("Isolated", (long) ISOLATED);
		}
	}

	static {
		// Registration runs in the static initializer, so the names are known to the registry only
		// once JoiningForm itself has been loaded.
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new JoiningFormRegistry());
	}

	private JoiningForm() {
	}
}
