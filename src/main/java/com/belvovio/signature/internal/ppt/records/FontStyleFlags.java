/*
 * Registers an Integer-backed flags enumeration of font style bits with the shared Enum registry;
 * the private constructor prevents instances, so the class exists only for this static
 * registration.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.ms.System.Enum;

@SuppressWarnings ({ "unchecked" , "rawtypes"})
public final class FontStyleFlags extends Enum
{
	static
	{
		Enum.register(new Enum.FlagsEnumInfo(FontStyleFlags.class, java.lang.Integer.class)
		{
			{
				this.addConstant("None", 0L);
				this.addConstant("ABold", 1L);
				this.addConstant("BItalic", 2L);
				this.addConstant("CUnderline", 4L);
				this.addConstant("DUnused1", 8L);
				this.addConstant("EShadow", 0x10L);
				this.addConstant("FFehint", 0x20L);
				this.addConstant("GUnused2", 0x40L);
				this.addConstant("HKumi", 0x80L);
				this.addConstant("IUnused3", 0x0100L);
				this.addConstant("JEmboss", 0x0200L);
				// 0x3C00 spans four adjacent bits, 0x0400 through 0x2000, so this constant is a
				// multi-bit field rather than one flag.
				this.addConstant("KfHasStyle", 0x3C00L);
				this.addConstant("LUnused4", 0xC000L);
				this.addConstant("MTypeface", 0x010000L);
				this.addConstant("NSize", 0x020000L);
				this.addConstant("OColor", 0x040000L);
				this.addConstant("PPosition", 0x080000L);
				this.addConstant("QPp10Ext", 0x100000L);
				this.addConstant("ROldEATypeface", 0x200000L);
				this.addConstant("SAnsiTypeface", 0x400000L);
				this.addConstant("TSymbolTypeface", 0x800000L);
				this.addConstant("UNewEaTypeface", 0x1000000L);
				this.addConstant("VCsTypeface", 0x2000000L);
				this.addConstant("Wpp11Ext", 0x4000000L);
				// 0x7EB7 is ABold, BItalic, CUnderline, EShadow, FFehint, HKumi, JEmboss and all
				// of KfHasStyle plus the 0x4000 bit of LUnused4; 0xEF7EB7 adds MTypeface through
				// TSymbolTypeface except QPp10Ext.
				this.addConstant("cFontStyleFlags", 0x7EB7L);
				this.addConstant("cTextCFException", 0xEF7EB7L);
			}
		});
	}

	private FontStyleFlags()
	{
	}

}
