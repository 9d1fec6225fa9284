/*
 * Holds static lookup tables for the binary format's primitive codes. typeByCode maps a binary
 * code to its runtime type, and typeCodes maps a runtime type code to a binary code. getTypeCode
 * handles TimeSpanValue before consulting the table. The class also tests which types are written
 * directly and throws for a type that has no serializable mark and no surrogate.
 */
package com.belvovio.signature.internal.ported.platform.core.system.binary;

import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.serialization.SurrogateSelector;
import com.belvovio.signature.internal.ported.platform.core.system.typeinfo.TypeResolver;
import com.belvovio.signature.internal.ported.platform.core.system.arrays2.Strings;
import com.belvovio.signature.internal.ported.platform.core.system.arrays2.IntPtrValue;
import com.belvovio.signature.internal.ported.platform.core.system.arrays2.TimeSpanValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.ported.platform.core.system.arrays2.DateTimeValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.runtime.serialization.SerializationException2;

class TypeTable
{
	/**
	 * Same 17 bytes BinaryFormatter.writeHeader emits without headers: a 0 byte, then Int32 values
	 * 1, -1, 1 and 0 in little-endian order.
	 */
	public static byte[] headerBytes = new byte[] {0, 1, 0, 0, 0, (byte)255, (byte)255, (byte)255, (byte)255, 1, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Indexed by binary code 0 to 18. Slots 0, 4 and 17 hold null, and several codes share a type:
	 * 2 and 10 give byte, 8 and 14 int, and 9, 15 and 16 long.
	 */
	static RuntimeType[] typeByCode;
	// Maps a runtime type code to its binary primitive code
	static byte[] typeCodes;
	public static boolean initialized = false;

	static
	{
		typeByCode = new RuntimeType[19];
		typeByCode[1] = TypeResolver.resolve(boolean.class);
		typeByCode[2] = TypeResolver.resolve(byte.class);
		typeByCode[3] = TypeResolver.resolve(char.class);
		typeByCode[12] = TypeResolver.resolve(TimeSpanValue.class);
		typeByCode[13] = TypeResolver.resolve(DateTimeValue.class);
		typeByCode[5] = TypeResolver.resolve(DecimalValue.class);
		typeByCode[6] = TypeResolver.resolve(double.class);
		typeByCode[7] = TypeResolver.resolve(short.class);
		typeByCode[8] = TypeResolver.resolve(int.class);
		typeByCode[9] = TypeResolver.resolve(long.class);
		typeByCode[10] = TypeResolver.resolve(byte.class);
		typeByCode[11] = TypeResolver.resolve(float.class);
		typeByCode[14] = TypeResolver.resolve(int.class);
		typeByCode[15] = TypeResolver.resolve(long.class);
		typeByCode[16] = TypeResolver.resolve(long.class);
		typeByCode[17] = null;
		typeByCode[18] = TypeResolver.resolve(String.class);
		// Thirty slots; any runtime code not assigned below stays 0, so getTypeCode returns 0 for
		// it.
		typeCodes = new byte[30];
		typeCodes[3] = 1;
		typeCodes[6] = 2;
		typeCodes[4] = 3;
		typeCodes[16] = 13;
		typeCodes[15] = 5;
		typeCodes[14] = 6;
		typeCodes[7] = 7;
		typeCodes[9] = 8;
		// For example, a type whose runtime code is 9 gets binary code 8, and getTypeByCode(8)
		// resolves int.
		typeCodes[11] = 9;
		typeCodes[5] = 10;
		typeCodes[13] = 11;
		typeCodes[8] = 14;
		typeCodes[10] = 15;
		typeCodes[12] = 16;
		typeCodes[18] = 18;
		// Set last, so it is true only after both tables are filled.
		initialized = true;
	}

	public static boolean isDirectlyWritable(RuntimeType type)
	{
		// && binds tighter than ||, so this means: primitive but not IntPtrValue, or
		// DateTimeValue, TimeSpanValue or DecimalValue.
		return type.isPrimitive() && type != TypeResolver.resolve(IntPtrValue.class) || type == TypeResolver.resolve(DateTimeValue.class) || type == TypeResolver.resolve(TimeSpanValue.class) || type == TypeResolver.resolve(DecimalValue.class);
	}

	public static byte getTypeCode(RuntimeType type)
	{
		// TimeSpanValue is answered with 12 before the table lookup, whatever typeCodes holds.
		if (type == TypeResolver.resolve(TimeSpanValue.class))
		{
			return 12;
		}
		return typeCodes[RuntimeType.getTypeCode(type)];
	}

	public static RuntimeType getTypeByCode(int code)
	{
		// No bounds check: a code outside 0 to 18 throws ArrayIndexOutOfBoundsException, and codes
		// 0, 4 and 17 return null.
		return typeByCode[code];
	}

	public static void ensureSerializable(RuntimeType type, SurrogateSelector selector, ObjectIdTable ids)
	{
		if (!type.isSerializable() && !type.isInterface())
		{
			// The selector goes in a one-element out array as getSurrogate requires; whatever it
			// places there is not used here.
			SurrogateSelector[] tempSurrogateSelector = new SurrogateSelector[] {selector};
			// Serializable types and interfaces skip this. Otherwise it throws when the selector
			// is null or returns no surrogate.
			if (!(selector != null && selector.getSurrogate(type, ids, tempSurrogateSelector) != null))
			{
				throw new SerializationException2(Strings.concat(new Object[] {"Type ", type, " is not marked as Serializable."}));
			}
		}
	}
}
