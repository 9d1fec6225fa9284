package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

/**
 * This class is intended to describe border and padding values.
 * 
 */
public class BoxSpacing {
	/**
	 * Top margin.
	 * 
	 */
	public float marginTop = 0.0f;

	/**
	 * Right margin.
	 * 
	 */
	public float marginRight = 0.0f;

	/**
	 * Bottom margin.
	 * 
	 */
	public float marginBottom = 0.0f;

	/**
	 * Left margin.
	 * 
	 */
	public float marginLeft = 0.0f;

	/**
	 * Top padding.
	 * 
	 */
	public float paddingTop = 0.0f;

	/**
	 * Right padding.
	 * 
	 */
	public float paddingRight = 0.0f;

	/**
	 * Bottom padding.
	 * 
	 */
	public float paddingBottom = 0.0f;

	/**
	 * Left padding.
	 * 
	 */
	public float paddingLeft = 0.0f;

	/**
	 * Gets padding and margin values are defined (not 0).
	 * <value> True if padding and margin values are defined (not 0), otherwise
	 * - false.</value>
	 */
	public final boolean hasAny() {
		// This is true if any one of the eight sides is non-zero, margin or padding.
		return marginTop != 0.0f || marginRight != 0.0f || marginBottom != 0.0f
				|| marginLeft != 0.0f || paddingTop != 0.0f
				|| paddingRight != 0.0f || paddingBottom != 0.0f
				|| paddingLeft != 0.0f;
	}

	/**
	 * Gets float value.
	 * 
	 * @param propertyList
	 *            Strategy for storage and retrieval of a LengthValue.
	 * @param propertyId
	 *            Property identifier.
	 * @return Retrieved float value.
	 */
	private static float getFloat(FoPropertyList propertyList, int propertyId) {
		LengthValue temp = propertyList.getProperty(propertyId);
		float result = 0.0f;
		if (temp != null) {
			// This converts millipoints to points, so 12000 gives 12.0. An absent property gives
			// 0.
			result = ((float) temp.getFormat().getNumber() / 1000.0f);
		}

		return result;
	}

	/**
	 * Update "included" property list float values with respect to each other.
	 * 
	 * @param top
	 *            Top float property
	 * @param bottom
	 *            Bottom float property
	 */
	private static void checkPair(float[] top, float[] bottom) {
		// If exactly one of the two values is zero, it takes the other's value. If both are zero
		// or both are set, nothing changes.
		if (top[0] == 0.0f && bottom[0] == 0.0f
				|| top[0] != 0.0f && bottom[0] != 0.0f) {
			// nothing to do
		} else if (top[0] == 0.0f) {
			top[0] = bottom[0];
		} else if (bottom[0] == 0.0f) {
			bottom[0] = top[0];
		}
	}

	/**
	 * Loads Padding and margin values from specified properties list.
	 * 
	 * @param propertyList
	 *            Strategy for storage and retrieval of a LengthValue.
	 */
	public final void load(FoPropertyList propertyList) {
		// Opposite sides are paired, top with bottom and right with left, and each pair is
		// balanced by checkPair. For example, 289 giving 5 with 291 absent makes both fields 5.
		this.marginTop = getFloat(propertyList, 289);
		this.marginRight = getFloat(propertyList, 290);
		this.marginBottom = getFloat(propertyList, 291);
		this.marginLeft = getFloat(propertyList, 292);
		float[] top = new float[] { this.marginTop };
		float[] bottom = new float[] { this.marginBottom };
		checkPair(top, bottom);
		this.marginTop = top[0];
		this.marginBottom = bottom[0];

		top = new float[] { this.marginRight };
		bottom = new float[] { this.marginLeft };
		checkPair(top, bottom);
		this.marginRight = top[0];
		this.marginLeft = bottom[0];

		this.paddingTop = getFloat(propertyList, 293);
		this.paddingRight = getFloat(propertyList, 294);
		this.paddingBottom = getFloat(propertyList, 295);
		this.paddingLeft = getFloat(propertyList, 296);
		top = new float[] { this.paddingTop };
		bottom = new float[] { this.paddingBottom };
		checkPair(top, bottom);
		this.paddingTop = top[0];
		this.paddingBottom = bottom[0];

		top = new float[] { this.paddingRight };
		bottom = new float[] { this.paddingLeft };
		checkPair(top, bottom);
		this.paddingRight = top[0];
		this.paddingLeft = bottom[0];

	}
}
