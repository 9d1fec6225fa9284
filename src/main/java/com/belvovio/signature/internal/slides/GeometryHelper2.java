/*
 * Holds a table of six-value presets keyed by integer id and resolves camera settings into
 * FloatPoint values. getPreset copies a preset, lets the caller replace its first three values and
 * its fourth, derives the sixth for ids 29 to 37, and can drop all-zero results. The toCameraPoint
 * overloads pick the first camera whose type is not -1. Grouped shapes first consult the SmartArt
 * scene and their enclosing groups, and the preset table supplies coordinates when a SmartArt
 * scene camera has no rotation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.SystemArray;

class GeometryHelper2
{
	/**
	 * Keyed by id, with no entry for 16, so getPreset(16, ...) returns null.
	 * toCameraPoint(GeometryShape) also looks this map up by camera type.
	 */
	public static final Dictionary<Integer, float[]> presets = new Dictionary<Integer, float[]>();

	static
	{
		presets.addItem(0, new float[]{35.4f, 314.7f, 299.8f, 0f, 0f, 0f});
		presets.addItem(1, new float[]{35.4f, 45.3f, 60.2f, 0f, 0f, 0f});
		presets.addItem(2, new float[]{35f, 45f, 0f, 0f, 0f, 0f});
		presets.addItem(3, new float[]{35f, 45f, 0f, 0f, 0f, 0f});
		presets.addItem(4, new float[]{18f, 64f, 0f, 0f, 0f, 0f});
		presets.addItem(5, new float[]{18f, 334f, 0f, 0f, 0f, 0f});
		presets.addItem(6, new float[]{301.3f, 306.5f, 57.6f, 0f, 0f, 0f});
		presets.addItem(7, new float[]{18f, 26f, 0f, 0f, 0f, 0f});
		presets.addItem(8, new float[]{18f, 296f, 0f, 0f, 0f, 0f});
		presets.addItem(9, new float[]{301.3f, 53.5f, 302.4f, 0f, 0f, 0f});
		presets.addItem(10, new float[]{58.7f, 306.5f, 302.4f, 0f, 0f, 0f});
		presets.addItem(11, new float[]{342f, 64f, 0f, 0f, 0f, 0f});
		presets.addItem(12, new float[]{342f, 334f, 0f, 0f, 0f, 0f});
		presets.addItem(13, new float[]{58.7f, 53.5f, 57.6f, 0f, 0f, 0f});
		presets.addItem(14, new float[]{342f, 26f, 0f, 0f, 0f, 0f});
		presets.addItem(15, new float[]{325f, 315f, 0f, 0f, 0f, 0f});
		presets.addItem(17, new float[]{35f, 315f, 0f, 0f, 0f, 0f});
		presets.addItem(18, new float[]{324.6f, 45.3f, 299.8f, 0f, 0f, 0f});
		presets.addItem(19, new float[]{324.6f, 314.7f, 60.2f, 0f, 0f, 0f});
		presets.addItem(20, new float[]{0f, 0f, 0f, 0f, 90f, 0.5f});
		presets.addItem(21, new float[]{0f, 0f, 0f, 0f, 45f, 0.5f});
		presets.addItem(22, new float[]{0f, 0f, 0f, 0f, 135f, 0.5f});
		presets.addItem(23, new float[]{0f, 0f, 0f, 0f, 0f, 0f});
		presets.addItem(24, new float[]{0f, 0f, 0f, 0f, 0f, 0.5f});
		presets.addItem(25, new float[]{0f, 0f, 0f, 0f, 180f, 0.5f});
		presets.addItem(26, new float[]{0f, 0f, 0f, 0f, 270f, 0.5f});
		presets.addItem(27, new float[]{0f, 0f, 0f, 0f, 315f, 0.5f});
		presets.addItem(28, new float[]{0f, 0f, 0f, 0f, 225f, 0.5f});
		presets.addItem(29, new float[]{0f, 0f, 0f, 65f, 90f, 0.3f});
		presets.addItem(30, new float[]{0f, 0f, 0f, 65f, 45f, 0.45f});
		presets.addItem(31, new float[]{0f, 0f, 0f, 65f, 135f, 0.45f});
		presets.addItem(32, new float[]{0f, 0f, 0f, 65f, 0f, 0f});
		presets.addItem(33, new float[]{0f, 0f, 0f, 65f, 0f, 0.3f});
		presets.addItem(34, new float[]{0f, 0f, 0f, 65f, 180f, 0.45f});
		presets.addItem(35, new float[]{0f, 0f, 0f, 65f, 270f, 0.3f});
		presets.addItem(36, new float[]{0f, 0f, 0f, 65f, 315f, 0.45f});
		presets.addItem(37, new float[]{0f, 0f, 0f, 65f, 225f, 0.45f});
		presets.addItem(38, new float[]{0f, 0f, 0f, 0f, 90f, 0.3f});
		presets.addItem(39, new float[]{0f, 0f, 0f, 0f, 45f, 0.3f});
		presets.addItem(40, new float[]{0f, 0f, 0f, 0f, 135f, 0.3f});
		presets.addItem(41, new float[]{0f, 0f, 0f, 0f, 0f, 0.3f});
		presets.addItem(42, new float[]{0f, 0f, 0f, 0f, 180f, 0.3f});
		presets.addItem(43, new float[]{0f, 0f, 0f, 0f, 270f, 0.3f});
		presets.addItem(44, new float[]{0f, 0f, 0f, 0f, 315f, 0.3f});
		presets.addItem(45, new float[]{0f, 0f, 0f, 0f, 225f, 0.3f});
		presets.addItem(46, new float[]{0f, 0f, 0f, 0f, 0f, 0f});
		presets.addItem(47, new float[]{340f, 0, 0, 45f, 0, 0});
		presets.addItem(48, new float[]{39.3f, 14.3f, 341.1f, 45f, 0, 0});
		presets.addItem(49, new float[]{39.3f, 345.7f, 18.9f, 45f, 0, 0});
		presets.addItem(50, new float[]{20f, 0, 0, 45f, 0, 0});
		presets.addItem(51, new float[]{10.4f, 43.9f, 356.4f, 45f, 0, 0});
		presets.addItem(52, new float[]{10.4f, 316.1f, 3.6f, 45f, 0, 0});
		presets.addItem(53, new float[]{0f, 0, 0, 45f, 0, 0});
		presets.addItem(54, new float[]{8.1f, 34.5f, 357.1f, 45f, 0, 0});
		presets.addItem(55, new float[]{8.1f, 325.5f, 2.9f, 45f, 0, 0});
		presets.addItem(56, new float[]{349f, 14.3f, 2.6f, 45f, 0, 0});
		presets.addItem(57, new float[]{349f, 345.7f, 357.4f, 45f, 0, 0});
		presets.addItem(58, new float[]{0f, 20f, 0, 45f, 0, 0});
		presets.addItem(59, new float[]{309.6f, 0f, 0f, 45f, 0, 0});
		presets.addItem(60, new float[]{324.8f, 0, 0, 45f, 0, 0});
		presets.addItem(61, new float[]{0f, 340f, 0, 45f, 0, 0});
	}

	public static float[] getPreset(int presetId, float[] match, float r)
	{
		return getPreset(presetId, match, r, true);
	}

	// returns null for an unknown preset or, with omitZeros, for a preset whose values are all zero
	public static float[] getPreset(int presetId, float[] match, float r, boolean omitZeros)
	{
		float[][] values = {null};
		boolean notFound = !presets.tryGetValue(presetId, values);
		if (notFound)
			return null;

		// Cloning keeps the shared table unchanged when values are overwritten below.
		float[] src = values[0].clone();

		if (match != null)
		{
			// match needs at least three elements. Only indices 0 to 2 are replaced; 3 to 5 stay
			// from the preset.
			src[0] = match[0];
			src[1] = match[1];
			src[2] = match[2];
		}

		// r replaces index 3 only when the preset's value there is non-zero and r is a number, so
		// passing NaN keeps the preset, and for ids with 0 at index 3, r has no effect.
		if (src[3] != 0 && !SingleUtils.isNaN(r))
			src[3] = r;
		// For ids 29 to 37, index 5 is scaled by the tangent of half of index 3 after toRadians.
		// For id 30 with r NaN that is 0.45 × tan(32.5°) ≈ 0.45 × 0.637 ≈ 0.287, and with r = 40
		// it becomes 0.45 × tan(20°) ≈ 0.164.
		if (presetId >= 29 && presetId <= 37)
			src[5] = src[5] * (float)MathUtil.tan(MathHelper.toRadians(src[3] / 2f));
		// An abs value below Float.MIN_VALUE holds only for zero, so this drops exact all-zero
		// results such as ids 23 and 46. Index 4 is not part of the test.
		if (omitZeros && MathUtil.abs(src[0]) < Float.MIN_VALUE && MathUtil.abs(src[1]) < Float.MIN_VALUE && MathUtil.abs(src[2]) < Float.MIN_VALUE && MathUtil.abs(src[3]) < Float.MIN_VALUE && MathUtil.abs(src[5]) < Float.MIN_VALUE)
			return null;

		return src;
	}

	public static FloatPoint toCameraPoint(IThreeDFormat format)
	{
		// A camera type of -1 is treated as absent: the format's own camera wins, then its
		// effective data, and the result is null when both are -1.
		if (format.getCamera().getCameraType() != -1)
		{
			FloatPoint point = new FloatPoint();
			point.setCoordinates(format.getCamera().getRotation());
			point.setRotation(format.getCamera().getFieldOfViewAngle());
			point.setOrder(format.getCamera().getCameraType());
			return point;
		}

		IThreeDFormatEffectiveData data = format.getEffective();
		if (data.getCamera().getCameraType() != -1)
		{
			FloatPoint point = new FloatPoint();
			point.setCoordinates(data.getCamera().getRotation());
			point.setRotation(data.getCamera().getFieldOfViewAngle());
			point.setOrder(data.getCamera().getCameraType());
			return point;
		}

		return null;
	}

	public static FloatPoint toCameraPoint(GeometryShape shape)
	{
		// Ungrouped shapes, and grouped ones without a parent group, go straight to their own
		// format at the end.
		if (shape.isGrouped() && shape.getParentGroup() != null)
		{
			if (TypeHelper.isInstance(shape, SmartArtShape.class))
			{
				SmartArtShape shapeWrapper = TypeHelper.cast(shape, SmartArtShape.class);

				SmartArt smartArt = shapeWrapper.getNode().getParentList().getOwner().getSmartArt();
				// The SmartArt data model's scene camera is used only when the SmartArt's own
				// camera is absent, the scene camera is set, and its type differs from this
				// shape's camera type.
				if (smartArt.getThreeDFormat().getCamera().getCameraType() == -1)
				{
					Scene3D2 scene = smartArt.getDataModel().getShapeProperties().getScene3D();
					if (scene.getCamera().getCameraType() != -1 && scene.getCamera().getCameraType() != shapeWrapper.getThreeDFormat().getCamera().getCameraType())
					{
						FloatPoint tempPoint = new FloatPoint();
						tempPoint.setRotation(scene.getCamera().getFieldOfView());
						tempPoint.setOrder(scene.getCamera().getCameraType());
						// Without a rotation, the first three values of the preset keyed by the
						// scene camera type become the coordinates. An unknown type makes the
						// whole lookup return null instead of falling back.
						if (scene.getCamera().getRotation() == null)
						{
							float[][] values = {null};
							boolean notFound = !presets.tryGetValue(scene.getCamera().getCameraType(), values);
							float[] preset = values[0];
							if (notFound)
								return null;

							tempPoint.setCoordinates(new float[3]);
							SystemArray.copy(SystemArray.wrap(preset), SystemArray.wrap(tempPoint.getCoordinates()), 3);
						}
						else
						{
							tempPoint.setCoordinates(new float[]{scene.getCamera().getRotation().getLatitude(), scene.getCamera().getRotation().getLongitude(), scene.getCamera().getRotation().getRevolution()});
						}

						return tempPoint;
					}
				}

				// Next comes the shape's own camera, then the SmartArt's, each resolved through
				// the format overload.
				if (shapeWrapper.getThreeDFormat().getCamera().getCameraType() != -1)
				{
					return toCameraPoint(shapeWrapper.getThreeDFormat());
				}

				if (smartArt.getThreeDFormat().getCamera().getCameraType() != -1)
				{
					return toCameraPoint(smartArt.getThreeDFormat());
				}
			}

			// Enclosing groups are searched only when the shape's own camera type value is -1. The
			// nearest group with a camera set wins.
			if (shape.getOwnThreeDFormat().getCameraTypeValue() == -1)
			{
				IGroupShape parent = shape.getParentGroup();
				while (parent != null)
				{
					if (parent.getThreeDFormat().getCamera().getCameraType() != -1)
					{
						return toCameraPoint(parent.getThreeDFormat());
					}

					parent = parent.getParentGroup();
				}
			}
		}

		// Falls back to the shape's own format, which may still resolve through its effective data
		// or give null.
		return toCameraPoint(shape.getOwnThreeDFormat());
	}

	public static FloatPoint toCameraPoint(TextFrame frame)
	{
		// Uses the parent shape's ThreeDFormat directly, without the group and SmartArt search of
		// the shape overload.
		return toCameraPoint(frame.getParentShape().getThreeDFormat());
	}
}
