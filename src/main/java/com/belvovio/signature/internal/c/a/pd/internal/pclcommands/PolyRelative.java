package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * Handles the PR command, which switches the HP-GL context to relative mode and plots the parsed
 * values through the same plotPoints call that PlotAbsolute uses. toString writes the values back
 * separated by commas.
 */
public class PolyRelative extends PclCommand {
	public final static String code = "PR";
	private float[] points;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			// The array is sized from countTokens before any token is read. For example, "PR10,-5"
			// gives the two values 10 and -5.
			this.points = new float[tokenizer.countTokens()];
			int index = 0;
			while (tokenizer.hasMoreTokens()) {
				this.points[index++] = Float.parseFloat(tokenizer.nextToken());
			}
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		// Relative mode is set even when no points were parsed, so a bare "PR;" only changes the
		// mode.
		composer.getHpglContext().setRelativeMode(true);

		if (this.points != null) {
			composer.getHpglContext().plotPoints(this.points);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		if (this.points != null) {
			for (float point : this.points) {
				sb.append(formatFloat(point, null));
				sb.append(',');
			}
			
			// This removes the comma after the last value.
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(';');

		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public float[] getPoints() {
		return points;
	}

	public void setPoints(float[] points) {
		this.points = points;
	}

}
