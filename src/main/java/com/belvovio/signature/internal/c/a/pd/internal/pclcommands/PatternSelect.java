/*
 * Handles the NP command, which builds a new palette color space from an optional number. apply
 * uses that number together with the component ranges of the graphics state, or copies the current
 * palette when no number was given. In both cases the same ColorSpace instance is set on the
 * graphics state and on the paint state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PatternSelect extends PclCommand {
	public final static String code = "NP";
	/**
	 * -1 means no number was parsed. Any parsed value of 0 or more counts as given.
	 */
	int pattern = -1;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			// The whole remainder is parsed as one int, so "NP8" gives 8, while separators or
			// extra text throw NumberFormatException.
			this.pattern = Integer.parseInt(String.valueOf(commandString.substring(2)));
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		GraphicsState gState = composer.getHpglContext().getGraphicsState();

		if (pattern > -1) {
			int pattern = this.pattern;
			// Values 0 and 1 are raised to 2 before createPalette is called. For example, NP1
			// builds with 2 while NP8 builds with 8. The change is made to a local copy, so
			// toString still writes the parsed value.
			if (this.pattern < 2) {
				pattern = 2;
			}

			ColorSpace colorspace = ColorSpaceLoader.createPalette(pattern,
					gState.getComponent1Min(), gState.getComponent1Max(),
					gState.getComponent2Min(), gState.getComponent2Max(),
					gState.getComponent3Min(), gState.getComponent3Max());

			gState.setColorSpace(colorspace);
			composer.getHpglContext().getPaintState().setColorSpace(colorspace);

		} else {
			// With no number, the palette is copied from the graphics state rather than rebuilt.
			ColorSpace colorspace = ColorSpaceLoader.copyPalette(gState);
			gState.setColorSpace(colorspace);
			composer.getHpglContext().getPaintState().setColorSpace(colorspace);
		}
	}

	@Override
	public String toString() {
		if (this.pattern > -1) {
			return (code + String.valueOf(this.pattern) + ";");
		}
		
		return code + ";";
	}

	@Override
	public String getCode() {
		return code;
	}

	public int getPattern() {
		return pattern;
	}

	public void setPattern(int pattern) {
		this.pattern = pattern;
	}
}
