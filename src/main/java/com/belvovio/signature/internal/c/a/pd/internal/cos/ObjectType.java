package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ObjectType extends EnumBase {
	static {
		EnumBase.register(new EnumDefinition(ObjectType.class, Integer.class) {
			{
				addMember("None", 0L);
				addMember("Null", 1L);
				addMember("String", 2L);
				addMember("Name", 3L);
				addMember("Comment", 4L);
				addMember("Boolean", 5L);
				addMember("Array", 6L);
				addMember("Dictionary", 7L);
				addMember("Object", 8L);
				addMember("Stream", 9L);
				addMember("Number", 10L);
				addMember("Trailer", 11L);
				addMember("FdfTrailer", 12L);
				addMember("Header", 13L);
			}
		});
	}

	private ObjectType() {
	}

	/**
	 * No token.
	 */
	public static final int NONE = 0;

	/**
	 * Token is null.
	 */
	public static final int NULL = 1;

	/**
	 * Token is string.
	 */
	public static final int STRING = 2;

	/**
	 * Token is name.
	 */
	public static final int NAME = 3;

	/**
	 * Token is comment.
	 */
	public static final int COMMENT = 4;

	/**
	 * Token is bool.
	 */
	public static final int BOOLEAN = 5;

	/**
	 * Token is array.
	 */
	public static final int ARRAY = 6;

	/**
	 * Token is dictionary.
	 */
	public static final int DICTIONARY = 7;

	/**
	 * Token is object.
	 */
	public static final int OBJECT = 8;

	/**
	 * Token is stream.
	 */
	public static final int STREAM = 9;

	/**
	 * Token is numeric.
	 */
	public static final int NUMBER = 10;

	/**
	 * Token is trailer.
	 */
	public static final int TRAILER = 11;

	/**
	 * Token is FDF trailer.
	 */
	public static final int FDF_TRAILER = 12;

	/**
	 * Token is the header of a pdf file.
	 */
	public static final int HEADER = 13;
}
