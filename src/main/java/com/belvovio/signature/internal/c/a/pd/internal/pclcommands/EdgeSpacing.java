/*
 * Handles the ES command, which holds one or two spacing values. parse fills them, and toString
 * writes them back, leaving out any value that still equals DEFAULT_VALUE. apply changes no
 * composer state, so the values only affect toString and the getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

public class EdgeSpacing extends PclCommand {
	public final static String code = "ES";

	/**
	 * DEFAULT_VALUE marks a spacing that was never given. toString compares the vertical spacing
	 * against it to decide whether to write a second value.
	 */
	public final static int DEFAULT_VALUE = -32868;
	public final static int ALTERNATE_VALUE = -32867;

	private float horizontalSpacing = DEFAULT_VALUE;
	private float verticalSpacing = DEFAULT_VALUE;

	@Override
	public int parse(String commandString) {

		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			// The horizontal value is required once arguments exist, and the vertical value is
			// optional. For example, "ES2" leaves the vertical spacing at DEFAULT_VALUE, so
			// toString writes only the horizontal value.
			this.horizontalSpacing = Float.parseFloat(tokenizer.nextToken());
			if (tokenizer.hasMoreTokens()) {
				this.verticalSpacing = Float.parseFloat(tokenizer.nextToken());
			}
			this.hasArgs = true;
		}
		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		if (hasArgs) {
			sb.append(formatFloat(this.horizontalSpacing, null));
			if (verticalSpacing != DEFAULT_VALUE) {
				sb.append(',');
				sb.append(formatFloat(this.verticalSpacing, null));
			}
		}
		sb.append(';');

		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public float getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(float horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public float getVerticalSpacing() {
		return verticalSpacing;
	}

	public void setVerticalSpacing(float verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

}
