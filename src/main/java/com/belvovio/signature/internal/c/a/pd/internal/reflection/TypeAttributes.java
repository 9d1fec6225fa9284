/*
 * Declares integer flag and mask constants that describe a type, and registers each name with its
 * value through EnumBase. A mask selects one field from a combined flags word. For flags 257
 * (Public plus Sealed), 257 & VisibilityMask gives 1, which is Public, and 257 & LayoutMask gives
 * 0, which is AutoLayout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class TypeAttributes extends EnumBase
{
	/**
	 * Visibility occupies the low three bits, values 0 to 7. It is read as a whole number, not as
	 * single bits.
	 */
	public static final int VisibilityMask = 7;
	public static final int NotPublic = 0;
	public static final int Public = 1;
	public static final int NestedPublic = 2;
	public static final int NestedPrivate = 3;
	public static final int NestedFamily = 4;
	public static final int NestedAssembly = 5;
	public static final int NestedFamANDAssem = 6;
	public static final int NestedFamORAssem = 7;
	/**
	 * 24 is 8 | 16, the two bits used by SequentialLayout and ExplicitLayout.
	 */
	public static final int LayoutMask = 24;
	public static final int AutoLayout = 0;
	public static final int SequentialLayout = 8;
	public static final int ExplicitLayout = 16;
	public static final int ClassSemanticsMask = 32;
	public static final int Class = 0;
	public static final int Interface = 32;
	public static final int Abstract = 128;
	public static final int Sealed = 256;
	public static final int SpecialName = 1024;
	public static final int Import = 4096;
	public static final int Serializable = 8192;
	/**
	 * 196608 is 65536 | 131072, covering UnicodeClass and AutoClass; CustomFormatClass holds the
	 * same value.
	 */
	public static final int StringFormatMask = 196608;
	public static final int AnsiClass = 0;
	public static final int UnicodeClass = 65536;
	public static final int AutoClass = 131072;
	public static final int BeforeFieldInit = 1048576;
	public static final int ReservedMask = 264192;
	/**
	 * Together with HasSecurity (262144), this makes up ReservedMask: 262144 + 2048 = 264192.
	 */
	public static final int RTSpecialName = 2048;
	public static final int HasSecurity = 262144;
	public static final int CustomFormatClass = 196608;
	public static final int CustomFormatMask = 12582912;

	private TypeAttributes()
	{
	}

	static
	{
		EnumBase.register(new EnumBase.EnumRegistration(TypeAttributes.class, Integer.class)
		{
			{
				// The registered values repeat the constants as longs. Several names share one
				// value, such as 0 for NotPublic, AutoLayout, Class and AnsiClass, so a value
				// alone does not single out a name.
				value("VisibilityMask", 7L);
				value("NotPublic", 0L);
				value("Public", 1L);
				value("NestedPublic", 2L);
				value("NestedPrivate", 3L);
				value("NestedFamily", 4L);
				value("NestedAssembly", 5L);
				value("NestedFamANDAssem", 6L);
				value("NestedFamORAssem", 7L);
				value("LayoutMask", 24L);
				value("AutoLayout", 0L);
				value("SequentialLayout", 8L);
				value("ExplicitLayout", 16L);
				value("ClassSemanticsMask", 32L);
				value("Class", 0L);
				value("Interface", 32L);
				value("Abstract", 128L);
				value("Sealed", 256L);
				value("SpecialName", 1024L);
				value("Import", 4096L);
				value("Serializable", 8192L);
				value("StringFormatMask", 196608L);
				value("AnsiClass", 0L);
				value("UnicodeClass", 65536L);
				value("AutoClass", 131072L);
				value("BeforeFieldInit", 1048576L);
				value("ReservedMask", 264192L);
				value("RTSpecialName", 2048L);
				value("HasSecurity", 262144L);
				value("CustomFormatClass", 196608L);
				value("CustomFormatMask", 12582912L);
			}
		});
	}
}
