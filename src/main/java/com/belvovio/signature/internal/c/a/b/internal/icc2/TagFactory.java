/*
 * Maps a tag type signature to a new, unread tag object; the caller must call read afterwards, as
 * LutBtoAType does, or fill values directly, as Lut8Type does. Signatures without a case throw
 * NotSupportedException2, with the signature rendered by BitOps.signatureToString.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.shared.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shared.imaging.core.internal.helpers.BitOps;

class TagFactory
{


	public static TagData create(int type)
	{
		TagData result = null;
		switch (type)
		{
			case TagTypes.curveType:
				result = new CurveType();
				break;
			case TagTypes.parametricCurveType:
				result = new ParametricCurveType();
				break;
			case TagTypes.lutAtoBType:
				result = new LutAtoBType();
				break;
			case TagTypes.lutBtoAType:
				result = new LutBtoAType();
				break;
			case TagTypes.lut16Type:
				result = new Lut16Type();
				break;
			case TagTypes.lut8Type:
				result = new Lut8Type();
				break;
			case TagTypes.signatureType:
				result = new SignatureType2();
				break;
			// xyzArrayType has the same value as xyzType, so this case also yields XyzType for it.
			case TagTypes.xyzType:
				result = new XyzType();
				break;
			case TagTypes.s15Fixed16ArrayType:
			// Both signatures produce the same reader class.
			case TagTypes.chromaticAdaptationType:
				result = new S15Fixed16ArrayType();
				break;
			default:
				throw new NotSupportedException2(ErrorText.format("Tag type {0} is not supported",
						new Object[]{BitOps.signatureToString(type)}));
		}
		return result;
	}
}
