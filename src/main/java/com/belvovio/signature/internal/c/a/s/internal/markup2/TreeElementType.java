/*
 * Defines named integer constants, NotDefined as 0 and then etAll through etSibTrans as 1 to 10,
 * by registering them with the Enum registry in a static initializer. The private constructor
 * prevents instances, so the values are reached only through the registry.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

// Element type values, registered by name with the enum registry.
public final class TreeElementType extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
	
	private TreeElementType() {
	}
	
	static {
		// Registration runs once when the class is initialised, with Integer as the underlying
		// value type.
		com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(TreeElementType.class, Integer.class) {
			{
				addConstant("NotDefined", 0L);
				addConstant("etAll", 1L);
				addConstant("etDoc", 2L);
				addConstant("etNode", 3L);
				addConstant("etNorm", 4L);
				addConstant("etNonNorm", 5L);
				addConstant("etAsst", 6L);
				addConstant("etNonAsst", 7L);
				addConstant("etParTrans", 8L);
				addConstant("etPres", 9L);
				addConstant("etSibTrans", 10L);
			}
		});
	}
}
