package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Bit flags meant to be OR-combined into PdfEncryptionInfo permissions. The values skip bits 0, 1,
 * 6 and 7.
 */
@ObfuscatedAttribute
public final class PdfPermissions extends EnumBase
{
	private PdfPermissions()
	{
	}
	/** 
	 Allow print document
	*/
	public static final int PrintDocument = 4;
	/** 
	 Allow modify content
	*/
	public static final int ModifyContent = 8;
	/** 
	 Allow extract content
	*/
	public static final int ExtractContent = 16;
	/** 
	 Allow modify annotations
	*/
	public static final int ModifyTextAnnotations = 32;
	/** 
	 Allow fill form
	*/
	public static final int FillForm = 256;
	/** 
	 Allow extract content with disabilities
	*/
	public static final int ExtractContentWithDisabilities = 512;
	/** 
	 Allow assemble document
	*/
	public static final int AssembleDocument = 1024;
	/** 
	 Allow print high quality
	*/
	public static final int PrintingQuality = 2048;
	
	static
	{
		// Registered as a flags enum so combined values resolve. Names and values must match the
		// fields.
		EnumBase.register(new EnumBase.FlagsEnum(PdfPermissions.class, Integer.class) {
			{
				addConstant("PrintDocument", 4L);
				addConstant("ModifyContent", 8L);
				addConstant("ExtractContent", 16L);
				addConstant("ModifyTextAnnotations", 32L);
				addConstant("FillForm", 256L);
				addConstant("ExtractContentWithDisabilities", 512L);
				addConstant("AssembleDocument", 1024L);
				addConstant("PrintingQuality", 2048L);
			}
		});
	}
}
