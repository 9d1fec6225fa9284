/*
 * Handles the PW command, which has a required width and an optional pen. apply passes both to
 * setPenWidth, with a third flag that is true only while the width still equals the -32769 marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

public class PenWidth extends PclCommand {
	public final static String code = "PW";
	/**
	 * -32769 marks a width that was never given.
	 */
	private float width = (float) -32769;
	private int pen = -1;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			// When arguments exist, the width token is required and the pen token is optional. If
			// the pen is left out, it stays -1.
			this.width = Float.parseFloat(tokenizer.nextToken());
			if (tokenizer.hasMoreTokens()) {
				this.pen = Integer.parseInt(tokenizer.nextToken());
			}

			this.hasArgs = true;
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		// An unparsed width, or a parsed width of exactly -32769, goes to the branch with true.
		// Any larger width goes to the branch with false.
		if (this.width > (float) -32769) {
			composer.getHpglContext().setPenWidth(this.width, this.pen, false);
		} else {
			composer.getHpglContext().setPenWidth(this.width, this.pen, true);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		if (hasArgs) {
			sb.append(formatFloat(this.width, null));
			// The pen is written only if it is 0 or more.
			if (this.pen > -1) {
				sb.append(',');
				sb.append(this.pen);
			}
		}
		sb.append(';');
		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getPen() {
		return pen;
	}

	public void setPen(int pen) {
		this.pen = pen;
	}

}
