/*
 * Defines trimming modes as consecutive integers 0 to 5 and registers them by display name as a
 * simple enum. StringFormat2.setTrimming accepts exactly this range, and its int-based constructor
 * defaults to 1, character.
 */
package com.belvovio.signature.internal.graphics;

public final class StringTrimming extends com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum {
	public static final int none = 0;
	public static final int character = 1;
	public static final int word = 2;
	public static final int ellipsisCharacter = 3;
	public static final int ellipsisWord = 4;
	public static final int ellipsisPath = 5;
static {
	com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum.register(new com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum.SimpleEnum(StringTrimming.class, Integer.class) {{
		addConstant("None", none);
		addConstant("Character", character);
		addConstant("Word", word);
		addConstant("EllipsisCharacter", ellipsisCharacter);
		addConstant("EllipsisWord", ellipsisWord);
		addConstant("EllipsisPath", ellipsisPath);
	}});
}
}
