/*
 * Defines integer codes for measurement units and, in the static block, registers each code under
 * its display name with the runtime Enum registry as a simple, non-flag enum backed by Integer.
 */
package com.belvovio.signature.internal.graphics;

public final class GraphicsUnit2  extends com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum {
	public static final int display = 1;
	public static final int document = 5;
	public static final int em = 32;
	public static final int inch = 4;
	public static final int millimeter = 6;
	public static final int pixel = 2;
	public static final int point = 3;
	public static final int world = 0;
static {
	// The double-brace block is an anonymous SimpleEnum subclass whose initializer adds every
	// constant before register receives it.
	com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum.register(new com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum.SimpleEnum(GraphicsUnit2.class, Integer.class) {{
		addConstant("Display", display);
		addConstant("Document", document);
		addConstant("Em", em);
		addConstant("Inch", inch);
		addConstant("Millimeter", millimeter);
		addConstant("Pixel", pixel);
		addConstant("Point", point);
		addConstant("World", world);
	}});
}
}
