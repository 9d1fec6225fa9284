/*
 * Converts an outer shadow between a shape's numbered property records and an IOuterShadow.
 * loadOuterShadow reads records from the shape's main and client-data containers, falls back
 * record by record to the parent shape's containers, and turns the raw integers into blur,
 * distance, direction, color, rectangle alignment, scale and skew. saveOuterShadow and
 * saveOuterShadowEffectiveData run the same encoding in reverse, writing a record only where the
 * value differs from the default the loader assumes when it is missing. Scales are 16.16
 * fixed-point, so 0x10000 means 100 percent, and skews are stored as scale times the tangent of
 * the angle.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShadowEffectConverter {
	static void loadOuterShadow(IEffectFormat effectFormat, SlideComponentHolder proxy){
		ShapeRecordContainer2 record0 = proxy.getShapeData();
		PresetContainer setRecordsContainer = record0.getTextBox();
		TagsRecord clientDataContainer = record0.getPresentation();
		
		// Each property is looked up by record id in the shape's main container; any that come
		// back null are filled from the parent or a default below.
		ExtendedAtomRecord effectKindCode = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(517), ExtendedAtomRecord.class);
		ExtendedAtomRecord shadowOffsetX = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(518), ExtendedAtomRecord.class);
		ExtendedAtomRecord shadowOffsetY = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(528), ExtendedAtomRecord.class);
		ExtendedAtomRecord shadowScaleX = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(529), ExtendedAtomRecord.class);
		ExtendedAtomRecord shadowScaleY = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(521), ExtendedAtomRecord.class);
		ExtendedAtomRecord shadowAngleX = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(524), ExtendedAtomRecord.class);
		ExtendedAtomRecord shadowAngleY = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(522), ExtendedAtomRecord.class);
		ExtendedAtomRecord shadowRadius = TypeHelper.safeCast(setRecordsContainer.getRecords().getRecord(523), ExtendedAtomRecord.class);
		// The client-data container may be null, so blur alone is guarded; a null here is later
		// filled from the parent or a default.
		ExtendedAtomRecord blurRadius = (clientDataContainer == null) ? null : TypeHelper.safeCast(clientDataContainer.getRecords().getRecord(540), ExtendedAtomRecord.class);


		ShapeContext3 parentItem = proxy.getParentItem();
		if (parentItem != null){
			// record0 is replaced below only when the shape has no color record of its own, so
			// the color load reads the parent's container just in that case.
			ShapeRecordContainer2 record2 = (ShapeRecordContainer2) parentItem.getRecordContainer();
			PresetContainer mainRecordsContainer2 = record2.getTextBox();
			TagsRecord clientDataContainer2 = record2.getPresentation();

			ExtendedAtomRecord effectKindCode2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(517), ExtendedAtomRecord.class);
			ExtendedAtomRecord shadowOffsetX2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(518), ExtendedAtomRecord.class);
			ExtendedAtomRecord shadowOffsetY2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(528), ExtendedAtomRecord.class);
			ExtendedAtomRecord shadowScaleX2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(529), ExtendedAtomRecord.class);
			ExtendedAtomRecord shadowScaleY2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(521), ExtendedAtomRecord.class);
			ExtendedAtomRecord shadowAngleX2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(524), ExtendedAtomRecord.class);
			ExtendedAtomRecord shadowAngleY2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(522), ExtendedAtomRecord.class);
			ExtendedAtomRecord shadowRadius2 = TypeHelper.safeCast(mainRecordsContainer2.getRecords().getRecord(523), ExtendedAtomRecord.class);
			ExtendedAtomRecord blurRadius2 = (clientDataContainer2 == null) ? null : TypeHelper.safeCast(clientDataContainer2.getRecords().getRecord(540), ExtendedAtomRecord.class);


			// Each value falls back to the parent on its own, so a shape can mix its own records
			// with inherited ones.
			if (effectKindCode == null) effectKindCode = effectKindCode2;
			if (shadowOffsetX == null) shadowOffsetX = shadowOffsetX2;
			if (shadowOffsetY == null) shadowOffsetY = shadowOffsetY2;
			if (shadowScaleX == null) shadowScaleX = shadowScaleX2;
			if (shadowScaleY == null) shadowScaleY = shadowScaleY2;
			if (shadowAngleX == null) shadowAngleX = shadowAngleX2;
			if (shadowAngleY == null) shadowAngleY = shadowAngleY2;
			if (shadowRadius == null) shadowRadius = shadowRadius2;
			if (blurRadius == null) blurRadius = blurRadius2;
			if (setRecordsContainer.getRecords().getRecord(513) == null) record0 = record2;
		}


		effectFormat.enableOuterShadowEffect();
		IOuterShadow outerShadow = effectFormat.getOuterShadowEffect();

		// The cast applies to the raw value only and the division is in double, so 50800 gives
		// 4.0; no blur record gives 0.
		outerShadow.setBlurRadius(blurRadius != null ? (int)(blurRadius.getValue())/12700d : 0);
		// Records 517 and 518 are converted together to polar form, whose value becomes the
		// distance and whose weight the direction.
		DoubleFloatPair localVector = VectorGeometry.toPolar(effectKindCode, shadowOffsetX).duplicate();
		outerShadow.setDistance(localVector.value);
		outerShadow.setDirection(localVector.weight);
		// Color comes from records 513 to 516 of record0, which may now be the parent's container,
		// with 0x808080 as the fallback color.
		ColorSerializer.loadColor(outerShadow.getShadowColor(), record0, 513, 516, 0x808080L);

		// Alignment is taken from records 528 and 529; a missing record counts as 0.
		long lvShadowOffsetX = 0;
		long lvShadowOffsetY = 0;
		
		if(shadowOffsetY != null)
			lvShadowOffsetX = shadowOffsetY.getValue();
				
		if(shadowScaleX != null)	
			lvShadowOffsetY = shadowScaleX.getValue();

		// The nine cases form a 3 by 3 grid: each value maps to index 0 for 0xFFFF8000, 1 for 0
		// and 2 for 0x8000 (the last two compared on their low 32 bits), and the alignment is
		// three times the index of record 529 plus the index of record 528. With both missing the
		// result is 4; with 528 equal to 0x8000 and 529 missing it is 5. Any other pair only warns
		// and leaves the alignment unchanged.
		if ((lvShadowOffsetX == 0xFFFF8000L) && (lvShadowOffsetY == 0xFFFF8000L)) 
			outerShadow.setRectangleAlign((byte) 0);
		else if ((lvShadowOffsetX & 0x0FFFFFFFFL) == 0x00000000L && lvShadowOffsetY == 0xFFFF8000L)
			outerShadow.setRectangleAlign((byte) 1);
		else if ((lvShadowOffsetX & 0x0FFFFFFFFL) == 0x00008000L && lvShadowOffsetY == 0xFFFF8000L)
			outerShadow.setRectangleAlign((byte) 2);
		else if (lvShadowOffsetX == 0xFFFF8000L && (lvShadowOffsetY & 0x0FFFFFFFFL) == 0x00000000L)
			outerShadow.setRectangleAlign((byte) 3);
		else if ((lvShadowOffsetX & 0x0FFFFFFFFL) == 0x00000000L && (lvShadowOffsetY & 0x0FFFFFFFFL) == 0x00000000L)
			outerShadow.setRectangleAlign((byte) 4);
		else if ((lvShadowOffsetX & 0x0FFFFFFFFL) == 0x00008000L && (lvShadowOffsetY & 0x0FFFFFFFFL) == 0x00000000L)
			outerShadow.setRectangleAlign((byte) 5);
		else if (lvShadowOffsetX == 0xFFFF8000L && (lvShadowOffsetY & 0x0FFFFFFFFL) == 0x00008000L)
			outerShadow.setRectangleAlign((byte) 6);
		else if ((lvShadowOffsetX & 0x0FFFFFFFFL) == 0x00000000L && (lvShadowOffsetY & 0x0FFFFFFFFL) == 0x00008000L)
			outerShadow.setRectangleAlign((byte) 7);
		else if ((lvShadowOffsetX & 0x0FFFFFFFFL) == 0x00008000L && (lvShadowOffsetY & 0x0FFFFFFFFL) == 0x00008000L)
			outerShadow.setRectangleAlign((byte) 8);
		else 
			proxy.getPresentation3().getLoadContext().getLoadOptions().getWarningCallback()
			.warn("Loading of non-predefined OuterShadow.RectangleAlign ppt data is not implemented yet.", 3);

		// Missing scale records default to 0x10000, which the division below turns into 100;
		// 0x8000 would give 50. Missing skew records default to 0.
		int shadowMatrixFactor = (shadowScaleY != null) ? (int) shadowScaleY.getValue() : 0x10000;
		int shadowSkewX = (shadowAngleX != null) ? (int) shadowAngleX.getValue() : 0x10000;
		int shadowAngleX1 = (shadowAngleY != null) ? (int) shadowAngleY.getValue() : 0x0;
		int shadowAngleY1 = (shadowRadius != null)  ? (int)shadowRadius.getValue() : 0x0;

		outerShadow.setScaleHorizontal(shadowMatrixFactor * 100d / (1 << 16));
		outerShadow.setScaleVertical(shadowSkewX * 100d / (1 << 16));
		// Skew is recovered as atan of the skew record over its scale, in degrees: 65536 over
		// 65536 gives 45. The division is in double, so a zero scale yields an infinite or NaN
		// ratio instead of throwing.
		outerShadow.setSkewHorizontal(MathUtil.atan((double)shadowAngleX1 / shadowMatrixFactor) * 180d / Math.PI);
		outerShadow.setSkewVertical(MathUtil.atan((double)shadowAngleY1 / shadowSkewX) * 180d / Math.PI);
	}

	static void saveOuterShadow(IOuterShadow outerShadow, AnimatedShapeBase proxy){
		// A null shadow writes nothing.
		if (outerShadow == null)
			return;
		
		PresetContainer mainRecordsContainer = proxy.getTimeline2().getTextBox();
		RecordCollection mainRecords = mainRecordsContainer.getRecords();
		RecordCollection clientDataRecords = proxy.getTimeline2().getPresentation().getRecords();

		// Blur is written only when nonzero, multiplied by 12700 with 0.5 added for rounding, the
		// inverse of the load: 4.0 becomes 50800.5 before the cast.
		if (outerShadow.getBlurRadius() != 0)
			clientDataRecords.putRecord(new ExtendedAtomRecord(540, TypeHelper.castToInt64(Double.valueOf(outerShadow.getBlurRadius() * 12700d + 0.5d), 14)));

		// Distance and direction go back into the main container as one polar pair, the
		// counterpart of the load's toPolar.
		VectorGeometry.applyPolarOffset(new DoubleFloatPair(outerShadow.getDistance(), outerShadow.getDirection()), mainRecordsContainer);
		ColorSerializer.saveColor(outerShadow.getShadowColor(), mainRecords, 513, 516, proxy.getContext().getTheme().getShadowColor());

		// The inverse of the load's alignment grid: only records whose index is not the middle one
		// (value 0) are written, since the loader reads a missing record as 0, so 4 writes nothing
		// and 1 writes only record 529. -1 is written like 7, and any other value throws.
		switch (outerShadow.getRectangleAlign())  {
			case 0:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0xFFFF8000L));
			}
			break;
			case 1:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0xFFFF8000L));
			}
			break;
			case 2:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0x00008000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0xFFFF8000L));
			}
			break;
			case 3:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
			}
			break;
			case 5:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0x00008000L));
			}
			break;
			case 6:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0x00008000L));
			}
			break;
			case -1:
			case 7:
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0x00008000L));
			break;
			case 8:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0x00008000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0x00008000L));
			}
			break;
			case 4:
			break;
			default:
				throw new Exception();
		}

		// Scales start at the 0x10000 default so the skew steps below still have a multiplier when
		// a scale is 100 and not written.
		int shadowMatrixFactor = 0x10000;
		int shadowSkewX = 0x10000;
		if (outerShadow.getScaleHorizontal() != 100){
			// Fixed-point conversion rounds away from zero by adding half in the value's sign: 50
			// gives 32768 plus 0.5 before the cast, -50 gives -32768 minus 0.5. The mask stores a
			// negative result as its unsigned 32-bit pattern.
			shadowMatrixFactor = TypeHelper.castToInt32(Double.valueOf(outerShadow.getScaleHorizontal() * ((int)(1 << 16)) / 100 + 0.5d * MathUtil.sign(outerShadow.getScaleHorizontal())), 14);
			mainRecords.putRecord(new ExtendedAtomRecord(521, shadowMatrixFactor & 0x0FFFFFFFFL));
		}
		if (outerShadow.getScaleVertical() != 100){
			shadowSkewX = TypeHelper.castToInt32(Double.valueOf(outerShadow.getScaleVertical() * ((int)(1 << 16)) / 100 + 0.5d * MathUtil.sign(outerShadow.getScaleVertical())), 14);
			mainRecords.putRecord(new ExtendedAtomRecord(524, shadowSkewX & 0x0FFFFFFFFL));
		}
		if (outerShadow.getSkewHorizontal() != 0){
			// Skew is stored as scale times tan of the angle, plus half in its sign, so the load's
			// atan of record over scale gives the angle back: 45 degrees at scale 65536 gives
			// 65536.5 before the cast. This needs the scale computed above.
			double shadowAngleX = shadowMatrixFactor * MathUtil.tan(outerShadow.getSkewHorizontal() * Math.PI / 180d) + 0.5d * MathUtil.sign(outerShadow.getSkewHorizontal());
			mainRecords.putRecord(new ExtendedAtomRecord(522, TypeHelper.castToInt64(Double.valueOf(shadowAngleX), 14)));
		}
		if (outerShadow.getSkewVertical() != 0){
			double shadowAngleY = shadowSkewX * MathUtil.tan(outerShadow.getSkewVertical() * Math.PI / 180d) + 0.5d * MathUtil.sign(outerShadow.getSkewVertical());
			mainRecords.putRecord(new ExtendedAtomRecord(523, TypeHelper.castToInt64(Double.valueOf(shadowAngleY), 14)));
		}
	}

	public static void saveOuterShadowEffectiveData(IOuterShadowEffectiveData outerShadow, AnimatedShapeBase proxy){
		// A null argument writes nothing.
		if (outerShadow == null){
			return;
		}

		
		// Values are read through OuterShadowEffect, with the color taken from its shadowData
		// rather than a getShadowColor accessor.
		OuterShadowEffect outerShadowData = (TypeHelper.safeCast(outerShadow, OuterShadowEffect.class));

		
		PresetContainer mainRecordsContainer = proxy.getTimeline2().getTextBox();
		RecordCollection mainRecords = mainRecordsContainer.getRecords();
		RecordCollection clientDataRecords = proxy.getTimeline2().getPresentation().getRecords();

		if (outerShadowData.getBlurRadius() != 0)
			clientDataRecords.putRecord(new ExtendedAtomRecord(540, TypeHelper.castToInt64(Double.valueOf(outerShadowData.getBlurRadius() * 12700d + 0.5d), 14)));

		VectorGeometry.applyPolarOffset(new DoubleFloatPair(outerShadowData.getDistance(), outerShadowData.getDirection()), mainRecordsContainer);
		ColorSerializer.saveColor(outerShadowData.shadowData.getColor(), mainRecords, 513, 516, proxy.getContext().getTheme().getShadowColor());

		// Same alignment encoding as saveOuterShadow: 4 writes nothing, -1 acts like 7 and unknown
		// values throw.
		switch (outerShadowData.getRectangleAlign()){
			case 0:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0xFFFF8000L));
			}
			break;
			case 1:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0xFFFF8000L));
			}
			break;
			case 2:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0x00008000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0xFFFF8000L));
			}
			break;
			case 3:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
			}
			break;
			case 5:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0x00008000L));
			}
			break;
			case 6:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0x00008000L));
			}
			break;
			case -1:
			case 7:
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0x00008000L));
			break;
			case 8:
			{
				mainRecords.putRecord(new ExtendedAtomRecord(528, 0x00008000L));
				mainRecords.putRecord(new ExtendedAtomRecord(529, 0x00008000L));
			}
			break;
			case 4:
			break;
			default:
				throw new Exception();
		}

		int shadowMatrixFactor = 0x10000;
		int shadowSkewX = 0x10000;
		// Scale and skew follow saveOuterShadow, including the 0x10000 defaults that the skew
		// steps rely on; only the division by 100 is written as a double literal.
		if (outerShadowData.getScaleHorizontal() != 100){
			shadowMatrixFactor = TypeHelper.castToInt32(Double.valueOf(outerShadowData.getScaleHorizontal() * ((int)(1 << 16)) / 100d + 0.5d * MathUtil.sign(outerShadowData.getScaleHorizontal())), 14);
			mainRecords.putRecord(new ExtendedAtomRecord(521, (shadowMatrixFactor & 0x0FFFFFFFFL)));
		}
		if (outerShadowData.getScaleVertical() != 100){
			shadowSkewX = TypeHelper.castToInt32(Double.valueOf(outerShadowData.getScaleVertical() * ((int)(1 << 16)) / 100d + 0.5d * MathUtil.sign(outerShadowData.getScaleVertical())), 14);
			mainRecords.putRecord(new ExtendedAtomRecord(524, (shadowSkewX & 0x0FFFFFFFFL)));
		}
		if (outerShadowData.getSkewHorizontal() != 0){
			double shadowAngleX = shadowMatrixFactor * MathUtil.tan(outerShadowData.getSkewHorizontal() * Math.PI / 180d) + 0.5d * MathUtil.sign(outerShadowData.getSkewHorizontal());
			mainRecords.putRecord(new ExtendedAtomRecord(522, TypeHelper.castToInt64(Double.valueOf(shadowAngleX), 14)));
		}
		if (outerShadowData.getSkewVertical() != 0){
			double shadowAngleY = shadowSkewX * MathUtil.tan(outerShadowData.getSkewVertical() * Math.PI / 180d) + 0.5d * MathUtil.sign(outerShadowData.getSkewVertical());
			mainRecords.putRecord(new ExtendedAtomRecord(523, TypeHelper.castToInt64(Double.valueOf(shadowAngleY), 14)));
		}
	}
}
