/*
 * Registers EmfPlusRecordType2 with EnumBase, mapping 58 EMF+ record type names to consecutive
 * codes from 0x4001 through 0x403A. The private constructor keeps the class from being
 * instantiated, so the static block is its only code. That block runs once, when the class is
 * first initialized.
 */
package com.belvovio.signature.internal.imaging.codec.emf;

import com.belvovio.signature.internal.drawing.text.enums.EnumBase;

public final class EmfPlusRecordType2
	extends EnumBase
{
	private EmfPlusRecordType2(){
	}
	
	static
	{
		// The constants are declared here with Short as their value type, and every code is below
		// 0x8000, so each one fits in a signed short without changing sign.
		EnumBase.register(new EnumBase.IntEnumInfo(EmfPlusRecordType2.class, Short.class)
		{
			{
				// Codes rise by one from 0x4001, so an entry's position follows from its code. For
				// example, 0x4008 - 0x4001 = 7 puts EmfPlusObject at index 7, the eighth entry.
				// Every code has 0x40 in bits 8–15, which is what BitUtils.getHighByte returns for
				// any of them.
				addConstant("EmfPlusHeader", 0x4001L);
				addConstant("EmfPlusEndOfFile", 0x4002L);
				addConstant("EmfPlusComment", 0x4003L);
				addConstant("EmfPlusGetDC", 0x4004L);
				addConstant("EmfPlusMultiFormatStart", 0x4005L);
				addConstant("EmfPlusMultiFormatSection", 0x4006L);
				addConstant("EmfPlusMultiFormatEnd", 0x4007L);
				addConstant("EmfPlusObject", 0x4008L);
				addConstant("EmfPlusClear", 0x4009L);
				addConstant("EmfPlusFillRects", 0x400AL);
				addConstant("EmfPlusDrawRects", 0x400BL);
				addConstant("EmfPlusFillPolygon", 0x400CL);
				addConstant("EmfPlusDrawLines", 0x400DL);
				addConstant("EmfPlusFillEllipse", 0x400EL);
				addConstant("EmfPlusDrawEllipse", 0x400FL);
				addConstant("EmfPlusFillPie", 0x4010L);
				addConstant("EmfPlusDrawPie", 0x4011L);
				addConstant("EmfPlusDrawArc", 0x4012L);
				addConstant("EmfPlusFillRegion", 0x4013L);
				addConstant("EmfPlusFillPath", 0x4014L);
				addConstant("EmfPlusDrawPath", 0x4015L);
				addConstant("EmfPlusFillClosedCurve", 0x4016L);
				addConstant("EmfPlusDrawClosedCurve", 0x4017L);
				addConstant("EmfPlusDrawCurve", 0x4018L);
				addConstant("EmfPlusDrawBeziers", 0x4019L);
				// 0x401A is 16410 in decimal; the drawing records run from 0x400A up to this entry
				// and the next two.
				addConstant("EmfPlusDrawImage", 0x401AL);
				addConstant("EmfPlusDrawImagePoints", 0x401BL);
				addConstant("EmfPlusDrawString", 0x401CL);
				addConstant("EmfPlusSetRenderingOrigin", 0x401DL);
				addConstant("EmfPlusSetAntiAliasMode", 0x401EL);
				addConstant("EmfPlusSetTextRenderingHint", 0x401FL);
				addConstant("EmfPlusSetTextContrast", 0x4020L);
				addConstant("EmfPlusSetInterpolationMode", 0x4021L);
				addConstant("EmfPlusSetPixelOffsetMode", 0x4022L);
				addConstant("EmfPlusSetCompositingMode", 0x4023L);
				addConstant("EmfPlusSetCompositingQuality", 0x4024L);
				addConstant("EmfPlusSave", 0x4025L);
				addConstant("EmfPlusRestore", 0x4026L);
				addConstant("EmfPlusBeginContainer", 0x4027L);
				addConstant("EmfPlusBeginContainerNoParams", 0x4028L);
				addConstant("EmfPlusEndContainer", 0x4029L);
				addConstant("EmfPlusSetWorldTransform", 0x402AL);
				addConstant("EmfPlusResetWorldTransform", 0x402BL);
				addConstant("EmfPlusMultiplyWorldTransform", 0x402CL);
				addConstant("EmfPlusTranslateWorldTransform", 0x402DL);
				addConstant("EmfPlusScaleWorldTransform", 0x402EL);
				addConstant("EmfPlusRotateWorldTransform", 0x402FL);
				addConstant("EmfPlusSetPageTransform", 0x4030L);
				addConstant("EmfPlusResetClip", 0x4031L);
				addConstant("EmfPlusSetClipRect", 0x4032L);
				addConstant("EmfPlusSetClipPath", 0x4033L);
				addConstant("EmfPlusSetClipRegion", 0x4034L);
				addConstant("EmfPlusOffsetClip", 0x4035L);
				addConstant("EmfPlusDrawDriverString", 0x4036L);
				addConstant("EmfPlusStrokeFillPath", 0x4037L);
				addConstant("EmfPlusSerializableObject", 0x4038L);
				addConstant("EmfPlusSetTSGraphics", 0x4039L);
				// The last code, 0x403A, ends the run; a new constant added at the end keeps the
				// sequence unbroken only if it takes 0x403B.
				addConstant("EmfPlusSetTSClip", 0x403AL);
			}
		});
    }
}
