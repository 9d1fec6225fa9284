/*
 * Builds a text placement matrix from a base matrix. It first translates by offsets decoded from
 * the alignment bit fields. It then removes negative scale signs and rotates about the location
 * adjusted for alignment. getLineOffset reads the horizontal bits and getAlignmentOffset reads the
 * vertical bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing2;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class MatrixTransform
{
	public static Matrix2 transformMatrix(PointF2 location, Matrix2 matrix, SizeF2 size, TextMeasurer2 textParams, int alignment, float paragraphSpace)
	{
		Matrix2 transformationMatrix = matrix.copy();

		// The horizontal offset is negated, and the vertical offset follows the sign of M22 so a
		// flipped Y axis shifts the right way.
		transformationMatrix.translate(-getLineOffset(size.copy(), alignment), MathUtil.sign(transformationMatrix.getM22()) * getAlignmentOffset(textParams, alignment), 0);
		float[] elements = transformationMatrix.getElements();

		float mx = MathUtil.sign(elements[0]), my = MathUtil.sign(elements[3]), dx = MathUtil.sign(elements[4]), dy = MathUtil.sign(elements[5]);
		// The translation sign is applied only when that axis's scale is negative. For example,
		// M11 = -2 and Dx = -30 become 2 and 30, while Dx = -30 with a positive M11 is kept as
		// -30.
		dx = mx < 0 ? dx : 1;
		dy = my < 0 ? dy : 1;

		PointF2 span = new PointF2(mx * location.getX(), my * location.getY());
		// double mirroring
		Matrix2 correctedMatrix = new Matrix2(mx * elements[0], elements[1], elements[2], my * elements[3], dx * elements[4], dy * elements[5]);

		// The rotation angle is minus paragraphSpace, signed by the Y of the sign-corrected
		// location. The pivot is raised by the vertical alignment offset.
		correctedMatrix.rotateAt(-paragraphSpace * MathUtil.sign(span.getY()), new PointF2(span.getX(), span.getY() - getAlignmentOffset(textParams, alignment)), 0);

		return correctedMatrix;
	}

	public static float getAlignmentOffset(TextMeasurer2 textParams, int alignment)
	{
		// vertical alignment bits
		switch (alignment & 0x18)
		{
			// With both vertical bits 0x18 clear, the offset is the ascent; 8 gives the negated
			// descent; 0x10 and 0x18 give 0.
			case 0:
				return textParams.getAscent();

			case 8:
				return -textParams.getDescent();

			default:
				return 0;
		}
	}

	public static float getLineOffset(SizeF2 textArea, int alignment)
	{
		// horizontal alignment bits
		switch (alignment & 6)
		{
			// With both horizontal bits set the offset is half the width, and bit 2 alone gives
			// the full width. For example, width 100 gives 50 and 100; 0 or 4 gives 0.
			case 6:
				return textArea.getWidth() / 2f;

			case 2:
				return textArea.getWidth();

			default:
				return 0f;
		}
	}
}
