/*
 * Handles the PD command, which holds a list of coordinate numbers. parse collects all the
 * numbers, apply hands them to movePen with true as the first argument, and toString writes them
 * back separated by commas.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

public class PenDown extends PclCommand {
	public final static String code = "PD";
	float[] coordinates;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			// countTokens runs before any token is consumed, so the array gets exactly one slot
			// per number. For example, "PD10,20,30,40" fills four slots. Without arguments the
			// array stays null, and null is what apply passes on.
			this.coordinates = new float[tokenizer.countTokens()];
			int index = 0;
			while (tokenizer.hasMoreTokens()) {
				this.coordinates[index++] = Float.parseFloat(tokenizer.nextToken());
			}
		}
		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		composer.getHpglContext().movePen(true, this.coordinates);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);

		if (this.coordinates != null) {
			for (float coordinate : this.coordinates) {
				sb.append(formatFloat(coordinate, null));
				sb.append(',');
			}

			// This removes the comma after the last coordinate.
			sb.deleteCharAt(sb.length() - 1);
		}

		sb.append(';');
		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public float[] getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(float[] coordinates) {
		this.coordinates = coordinates;
	}

}
