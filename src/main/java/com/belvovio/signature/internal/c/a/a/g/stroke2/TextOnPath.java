/*
 * Lays out text along a path. It adjusts the width scale against the path editor's font metrics.
 * It also breaks a text style into one style per character, each placed at a position that steps
 * along the style's rotation.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TextOnPath extends TextLineLayout
{
	public TextOnPath(PathEditor owner)
	{
		super(owner);
	}

	@Override
	public void setWidthScale(float value)
	{
		// For example, value 10, font size -5, unit scale 2 and applyMaterialDefaults 1 give 10 /
		// (5 * 2 * 1) = 1. A zero in the divisor yields an infinite or NaN float rather than an
		// exception.
		scaleFactor = value
				/ (MathHelper.abs(metrics.getSize()) * ((PathEditor) context).getUnitScale() * ((PathEditor) context).applyMaterialDefaults);
	}

	// Splits the text into one style per character, advancing the position along the rotation
	static ItemList<TextStyle> layoutText(TextStyle spec, PointF2 basePos)
	{
		ItemList specs = (ItemList) new ItemList2(spec
				.getText().length());

		// The step between characters is 0.735 of the font height. A height of 20 gives 14.7.
		float size = spec.getFont().getHeight() * 0.735F;
		// Adding 90 degrees makes the step run at right angles to the style's rotation. A rotation
		// of 0 becomes 90, so each step changes only y.
		float rotation = spec.getRotation() + 90.0F;
		char[] chars = StringUtils.toCharArray(spec
				.getText());

		for (int i = 0; i < chars.length; i++)
		{
			TextStyle charSpec = (TextStyle) spec.copy();
			charSpec.setText(CharHelper.charToString(chars[i]));
			charSpec.setOffsetX(basePos.getX());
			charSpec.setOffsetY(basePos.getY());
			// Each copy gets direction 0, but advancePosition still reads the direction of the
			// original spec.
			charSpec.setDirection(0);
			specs.addItem(charSpec);
			// The array lets advancePosition write through pos[0]. Since that element is basePos
			// itself, the caller's point ends up after the last character.
			PointF2[] arOfPos = { basePos };
			advancePosition(spec, arOfPos, size, rotation);
			arOfPos[0].copyTo(basePos);
		}

		return specs;
	}

	/**
	 * Steps backward when direction is 1 with alignment 0, or direction 3 with alignment 2. Any
	 * other pair steps forward. With size 14.7 and rotation 90, a forward step adds 14.7 to y.
	 */
	static void advancePosition(TextStyle spec, PointF2[] pos, float size,
			float rotation)
	{
		if (((spec.getDirection() == 1) && (spec.getAlignment() == 0))
				|| ((spec.getDirection() == 3) && (spec.getAlignment() == 2)))
		{
			pos[0].setX((float) (pos[0].getX() - size
					* MathHelper.cos(rotation * 3.141592653589793D / 180.0D)));
			pos[0].setY((float) (pos[0].getY() - size
					* MathHelper.sin(rotation * 3.141592653589793D / 180.0D)));
		}
		else
		{
			pos[0].setX((float) (pos[0].getX() + size
					* MathHelper.cos(rotation * 3.141592653589793D / 180.0D)));

			pos[0].setY((float) (pos[0].getY() + size
					* MathHelper.sin(rotation * 3.141592653589793D / 180.0D)));
		}
	}
}
