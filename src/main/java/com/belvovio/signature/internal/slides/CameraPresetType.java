package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Contains values for CameraPresetType simple type.
 */
public final class CameraPresetType extends Enum
{
	// NotDefined corresponds to attribute value absence.
	public final static int NotDefined = -1;
		
	// isometricBottomDown Bottom Down Isometric camera type.
	public final static int IsometricBottomDown = 0;
		
	// isometricBottomUp Bottom Up Isometric camera type.
	public final static int IsometricBottomUp = 1;
		
	// isometricLeftDown Left Down Isometric camera type.
	public final static int IsometricLeftDown = 2;
		
	// isometricLeftUp Left Up Isometric camera type.
	public final static int IsometricLeftUp = 3;
		
	// isometricOffAxis1Left Off axis 1 left Isometric camera type.
	public final static int IsometricOffAxis1Left = 4;
		
	// isometricOffAxis1Right Off axis 1 right Isometric camera type.
	public final static int IsometricOffAxis1Right = 5;
		
	// isometricOffAxis1Top Off axis 1 top Isometric camera type.
	public final static int IsometricOffAxis1Top = 6;
		
	// isometricOffAxis2Left Off axis 2 left Isometric camera type.
	public final static int IsometricOffAxis2Left = 7;
		
	// isometricOffAxis2Right Off axis 2 right Isometric camera type.
	public final static int IsometricOffAxis2Right = 8;
		
	// isometricOffAxis2Top Off axis 2 top Isometric camera type.
	public final static int IsometricOffAxis2Top = 9;
		
	// isometricOffAxis3Bottom Off axis 3 bottom Isometric camera type.
	public final static int IsometricOffAxis3Bottom = 10;
		
	// isometricOffAxis3Left Off axis 3 left Isometric camera type.
	public final static int IsometricOffAxis3Left = 11;
		
	// isometricOffAxis3Right Off axis 3 right Isometric camera type.
	public final static int IsometricOffAxis3Right = 12;
		
	// isometricOffAxis4Bottom Off axis 4 bottom Isometric camera type.
	public final static int IsometricOffAxis4Bottom = 13;
		
	// isometricOffAxis4Left Off axis 4 left Isometric camera type.
	public final static int IsometricOffAxis4Left = 14;
		
	// isometricOffAxis4Right Off axis 4 right Isometric camera type.
	public final static int IsometricOffAxis4Right = 15;
		
	// isometricRightDown Right Down Isometric camera type.
	public final static int IsometricRightDown = 16;
		
	// isometricRightUp Right Up Isometric camera type.
	public final static int IsometricRightUp = 17;
		
	// isometricTopDown Top Down Isometric camera type.
	public final static int IsometricTopDown = 18;
		
	// isometricTopUp Top Up Isometric camera type.
	public final static int IsometricTopUp = 19;
		
	// legacyObliqueBottom Oblique Bottom Legacy camera type.
	public final static int LegacyObliqueBottom = 20;
		
	// legacyObliqueBottomLeft Oblique Bottom Left Legacy camera type.
	public final static int LegacyObliqueBottomLeft = 21;
		
	// legacyObliqueBottomRight Oblique Bottom Right Legacy camera type.
	public final static int LegacyObliqueBottomRight = 22;
		
	// legacyObliqueFront Oblique Front Legacy camera type.
	public final static int LegacyObliqueFront = 23;
		
	// legacyObliqueLeft Oblique Left Legacy camera type.
	public final static int LegacyObliqueLeft = 24;
		
	// legacyObliqueRight Oblique Right Legacy camera type.
	public final static int LegacyObliqueRight = 25;
		
	// legacyObliqueTop Oblique Top Legacy camera type.
	public final static int LegacyObliqueTop = 26;
		
	// legacyObliqueTopLeft Oblique Top Left Legacy camera type.
	public final static int LegacyObliqueTopLeft = 27;
		
	// legacyObliqueTopRight Oblique Top Right Legacy camera type.
	public final static int LegacyObliqueTopRight = 28;
		
	// legacyPerspectiveBottom Perspective Bottom Legacy camera type.
	public final static int LegacyPerspectiveBottom = 29;
		
	// legacyPerspectiveBottomLeft Perspective Bottom Left Legacy camera type.
	public final static int LegacyPerspectiveBottomLeft = 30;
		
	// legacyPerspectiveBottomRight Perspective Bottom Right Legacy camera type.
	public final static int LegacyPerspectiveBottomRight = 31;
		
	// legacyPerspectiveFront Perspective Front Legacy camera type.
	public final static int LegacyPerspectiveFront = 32;
		
	// legacyPerspectiveLeft Perspective Left Legacy camera type.
	public final static int LegacyPerspectiveLeft = 33;
		
	// legacyPerspectiveRight Perspective Right Legacy camera type.
	public final static int LegacyPerspectiveRight = 34;
		
	// legacyPerspectiveTop Perspective Top Legacy camera type.
	public final static int LegacyPerspectiveTop = 35;
		
	// legacyPerspectiveTopLeft Perspective Top Left Legacy camera type.
	public final static int LegacyPerspectiveTopLeft = 36;
		
	// legacyPerspectiveTopRight Perspective Top Right Legacy camera type.
	public final static int LegacyPerspectiveTopRight = 37;
		
	// obliqueBottom Oblique Bottom camera type.
	public final static int ObliqueBottom = 38;
		
	// obliqueBottomLeft Oblique Bottom Left camera type.
	public final static int ObliqueBottomLeft = 39;
		
	// obliqueBottomRight Oblique Bottom Right camera type.
	public final static int ObliqueBottomRight = 40;
		
	// obliqueLeft Oblique Left camera type.
	public final static int ObliqueLeft = 41;
		
	// obliqueRight Oblique Right camera type.
	public final static int ObliqueRight = 42;
		
	// obliqueTop Oblique Top camera type.
	public final static int ObliqueTop = 43;
		
	// obliqueTopLeft Oblique Top Left camera type.
	public final static int ObliqueTopLeft = 44;
		
	// obliqueTopRight Oblique Top Right camera type.
	public final static int ObliqueTopRight = 45;
		
	// orthographicFront Orthographic Front camera type.
	public final static int OrthographicFront = 46;
		
	// perspectiveAbove Perspective Above camera type.
	public final static int PerspectiveAbove = 47;
		
	// perspectiveAboveLeftFacing Perspective Above Left Facing camera type.
	public final static int PerspectiveAboveLeftFacing = 48;
		
	// perspectiveAboveRightFacing Perspective Above Right Facing camera type.
	public final static int PerspectiveAboveRightFacing = 49;
		
	// perspectiveBelow Perspective Below camera type.
	public final static int PerspectiveBelow = 50;
		
	// perspectiveContrastingLeftFacing Perspective Contrasting Left Facing camera type.
	public final static int PerspectiveContrastingLeftFacing = 51;
		
	// perspectiveContrastingRightFacing Perspective Contrasting Right Facing camera type.
	public final static int PerspectiveContrastingRightFacing = 52;
		
	// perspectiveFront Perspective Front camera type.
	public final static int PerspectiveFront = 53;
		
	// perspectiveHeroicExtremeLeftFacing Perspective Heroic Extreme Left Facing camera type.
	public final static int PerspectiveHeroicExtremeLeftFacing = 54;
		
	// perspectiveHeroicExtremeRightFacing Perspective Heroic Extreme Right Facing camera type.
	public final static int PerspectiveHeroicExtremeRightFacing = 55;
		
	// perspectiveHeroicLeftFacing Perspective Heroic Left Facing camera type.
	public final static int PerspectiveHeroicLeftFacing = 56;
		
	// perspectiveHeroicRightFacing Perspective Heroic Right Facing camera type.
	public final static int PerspectiveHeroicRightFacing = 57;
		
	// perspectiveLeft Perspective Left camera type.
	public final static int PerspectiveLeft = 58;
		
	// perspectiveRelaxed Perspective Relaxed camera type.
	public final static int PerspectiveRelaxed = 59;
		
	// perspectiveRelaxedModerately Perspective Relaxed Moderately camera type.
	public final static int PerspectiveRelaxedModerately = 60;
		
	// perspectiveRight Perspective Right camera type.
	public final static int PerspectiveRight = 61;

	/**
	 * Private and not called here; the type only holds int constants.
	 */
	private CameraPresetType()
	{
	}

	/**
	 * Runs once at class load and registers this type's name-to-value table with the base Enum.
	 */
	static
	{
		// Integer.class is the underlying type, matching the int fields; the values are passed as
		// long but all lie between -1 and 61. Every entry here must match a field above in both
		// name and value, and a new field needs its own addConstant line.
		Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(CameraPresetType.class, Integer.class)
		{
			 {
				// -1 marks an absent attribute and lies outside the 0 to 61 run, so it cannot
				// index a 62-entry table.
				addConstant("NotDefined", -1L);
				// From here the values run 0 to 61 with no gaps, in field order. Inserting a name
				// in the middle would shift every later value and change what stored numbers mean.
				addConstant("IsometricBottomDown", 0L);
				addConstant("IsometricBottomUp", 1L);
				addConstant("IsometricLeftDown", 2L);
				addConstant("IsometricLeftUp", 3L);
				addConstant("IsometricOffAxis1Left", 4L);
				addConstant("IsometricOffAxis1Right", 5L);
				addConstant("IsometricOffAxis1Top", 6L);
				addConstant("IsometricOffAxis2Left", 7L);
				addConstant("IsometricOffAxis2Right", 8L);
				addConstant("IsometricOffAxis2Top", 9L);
				addConstant("IsometricOffAxis3Bottom", 10L);
				addConstant("IsometricOffAxis3Left", 11L);
				addConstant("IsometricOffAxis3Right", 12L);
				addConstant("IsometricOffAxis4Bottom", 13L);
				addConstant("IsometricOffAxis4Left", 14L);
				addConstant("IsometricOffAxis4Right", 15L);
				addConstant("IsometricRightDown", 16L);
				addConstant("IsometricRightUp", 17L);
				addConstant("IsometricTopDown", 18L);
				addConstant("IsometricTopUp", 19L);
				// The legacy presets take 20 to 37, with nine oblique presets followed by nine
				// perspective presets.
				addConstant("LegacyObliqueBottom", 20L);
				addConstant("LegacyObliqueBottomLeft", 21L);
				addConstant("LegacyObliqueBottomRight", 22L);
				addConstant("LegacyObliqueFront", 23L);
				addConstant("LegacyObliqueLeft", 24L);
				addConstant("LegacyObliqueRight", 25L);
				addConstant("LegacyObliqueTop", 26L);
				addConstant("LegacyObliqueTopLeft", 27L);
				addConstant("LegacyObliqueTopRight", 28L);
				addConstant("LegacyPerspectiveBottom", 29L);
				addConstant("LegacyPerspectiveBottomLeft", 30L);
				addConstant("LegacyPerspectiveBottomRight", 31L);
				addConstant("LegacyPerspectiveFront", 32L);
				addConstant("LegacyPerspectiveLeft", 33L);
				addConstant("LegacyPerspectiveRight", 34L);
				addConstant("LegacyPerspectiveTop", 35L);
				addConstant("LegacyPerspectiveTopLeft", 36L);
				addConstant("LegacyPerspectiveTopRight", 37L);
				// The non-legacy oblique presets take 38 to 45; unlike the legacy group, there is
				// no front entry.
				addConstant("ObliqueBottom", 38L);
				addConstant("ObliqueBottomLeft", 39L);
				addConstant("ObliqueBottomRight", 40L);
				addConstant("ObliqueLeft", 41L);
				addConstant("ObliqueRight", 42L);
				addConstant("ObliqueTop", 43L);
				addConstant("ObliqueTopLeft", 44L);
				addConstant("ObliqueTopRight", 45L);
				addConstant("OrthographicFront", 46L);
				addConstant("PerspectiveAbove", 47L);
				addConstant("PerspectiveAboveLeftFacing", 48L);
				addConstant("PerspectiveAboveRightFacing", 49L);
				addConstant("PerspectiveBelow", 50L);
				addConstant("PerspectiveContrastingLeftFacing", 51L);
				addConstant("PerspectiveContrastingRightFacing", 52L);
				addConstant("PerspectiveFront", 53L);
				addConstant("PerspectiveHeroicExtremeLeftFacing", 54L);
				addConstant("PerspectiveHeroicExtremeRightFacing", 55L);
				addConstant("PerspectiveHeroicLeftFacing", 56L);
				addConstant("PerspectiveHeroicRightFacing", 57L);
				addConstant("PerspectiveLeft", 58L);
				addConstant("PerspectiveRelaxed", 59L);
				addConstant("PerspectiveRelaxedModerately", 60L);
				// This is the highest value. The run from 0 to 61 gives 62 constants, and with
				// NotDefined that makes 63 registered names.
				addConstant("PerspectiveRight", 61L);
			 }
		});
	}
}
