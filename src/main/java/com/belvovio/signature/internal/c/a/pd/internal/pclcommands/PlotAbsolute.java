/*
 * Handles the PA command, which switches the HP-GL context to absolute mode and plots the parsed
 * coordinates. toString writes the coordinates back separated by commas.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

public class PlotAbsolute extends PclCommand {
	public final static String code = "PA";
	private float[] coordinates;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			// The array is sized from countTokens before any token is read. For example,
			// "PA0,0,100,50" gives four values.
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
		// The mode is switched before the null check, so a bare "PA;" still turns relative mode
		// off even though nothing is plotted.
		composer.getHpglContext().setRelativeMode(false);

		if (this.coordinates != null) {
			composer.getHpglContext().plotPoints(this.coordinates);
		}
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
