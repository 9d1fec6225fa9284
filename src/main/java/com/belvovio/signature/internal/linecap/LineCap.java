package com.belvovio.signature.internal.linecap;

/**
 * <p><code>LineCap</code> is used to draw line caps</p>
 */

public interface LineCap
{
	/** Prepares cap points for rendering */
	void prepare();

	/** Draws line cap heads */
	void drawHeads();

	/** Draws line cap body */
	void drawBody();

}
