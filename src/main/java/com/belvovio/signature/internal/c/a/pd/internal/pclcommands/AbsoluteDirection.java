/*
 * Handles the DI command, which holds a label direction as an x/y pair. parse reads the pair from
 * the command text, apply passes it to the HP-GL label state and toString writes the command back
 * out. When no arguments are given, the direction stays at 1,0 and apply still sends that pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

public class AbsoluteDirection extends PclCommand {
	public final static String code = "DI";

	private float directionX = 1.0f;
	private float directionY = 0;

	@Override
	public int parse(String commandString) {
		// A string of two characters or fewer holds only the code, so hasArgs stays false. If
		// arguments are present, both tokens must exist, because a missing second one makes
		// nextToken throw NoSuchElementException. Commas, spaces and plus signs all act as
		// separators, so "DI+0,+1" gives x 0 and y 1.
		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			this.directionX = Float.parseFloat(tokenizer.nextToken());
			this.directionY = Float.parseFloat(tokenizer.nextToken());

			this.hasArgs = true;
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		composer.getHpglContext().getLabelState().setDirection(directionX, directionY);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		// Without parsed arguments only "DI;" is written, even if the setters changed the
		// direction.
		if (hasArgs) {
			sb.append(formatFloat(this.directionX, null));
			sb.append(',');
			sb.append(formatFloat(this.directionY, null));
		}
		sb.append(';');
		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public float getDirectionX() {
		return directionX;
	}

	public void setDirectionX(float directionX) {
		this.directionX = directionX;
	}

	public float getDirectionY() {
		return directionY;
	}

	public void setDirectionY(float directionY) {
		this.directionY = directionY;
	}

}
