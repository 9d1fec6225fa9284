package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorTable2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorTableBinary;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorTableWhiteFirst;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ShadingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * Handles the PC command, which has an optional pen number and three optional color components.
 * apply takes one of three paths. When the pen and all three components are present, it loads them
 * as pending components and flushes them to that pen. When only the pen is present, it takes the
 * color from a table chosen by the color spec type. When there is no pen, it installs a shading
 * pattern on both the graphics state and the paint state. toString writes back only the parts that
 * were given.
 */
public class PenColor extends PclCommand {
	public final static String code = "PC";
	int pen = -1;
	/**
	 * -1 marks a value that was not given. The checks use "> -1", so any value above -1 counts as
	 * given.
	 */
	float red = -1, green = -1, blue = -1;

	@Override
	public int parse(String commandString) {

		if (commandString.length() > 2) {
			// Only commas and spaces separate the tokens here, and each of the four tokens is
			// optional. For example, "PC1,255,0,0" gives pen 1, red 255, green 0 and blue 0.
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", ");

			if (tokenizer.hasMoreTokens()) {
				this.pen = Integer.parseInt(tokenizer.nextToken());
			}
			if (tokenizer.hasMoreTokens()) {
				this.red = Float.parseFloat(tokenizer.nextToken());
			}
			if (tokenizer.hasMoreTokens()) {
				this.green = Float.parseFloat(tokenizer.nextToken());
			}
			if (tokenizer.hasMoreTokens()) {
				this.blue = Float.parseFloat(tokenizer.nextToken());
			}
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		// The explicit color path needs all four values, so "PC2,0,0" with blue missing falls
		// through to the table lookup for pen 2. The three pending components are set before
		// flushPendingColor(pen) runs.
		if (this.pen > -1 && red > -1 && green > -1 && blue > -1) {
			composer.getHpglContext().getGraphicsState().setPending1(red);
			composer.getHpglContext().getGraphicsState().setPending2(green);
			composer.getHpglContext().getGraphicsState().setPending3(blue);
			composer.getHpglContext().getGraphicsState().flushPendingColor(pen);
		} else {
			if (this.pen > -1) {
				ColorSpace colorspace = null;

				// Color spec type 1 selects ColorTableBinary, type 2 selects ColorTable2, and any
				// other type selects ColorTableWhiteFirst.
				switch (composer.getHpglContext().getGraphicsState().getColorSpec().getType()) {
					case 1:
						colorspace = new ColorTableBinary();
						break;
					case 2:
						colorspace = new ColorTable2();
						break;
					default:
						colorspace = new ColorTableWhiteFirst();
						break;
				}

				FontSpec fontSpec = colorspace.getPenColor(pen);
				// If the table returns null for this pen, no pending components are set and no
				// flush happens.
				if (fontSpec != null) {
					composer.getHpglContext().getGraphicsState().setPending1(fontSpec.getComponent1());
					composer.getHpglContext().getGraphicsState().setPending2(fontSpec.getComponent2());
					composer.getHpglContext().getGraphicsState().setPending3(fontSpec.getComponent3());
					composer.getHpglContext().getGraphicsState().flushPendingColor(pen);
				}
			} else {
				ShadingPattern pattern = null;

				// This switch uses its own mapping. Type 2 selects ColorTableBinary, type 4
				// selects ColorTable2, and every other type, including 1, selects
				// ColorTableWhiteFirst.
				switch (composer.getHpglContext().getGraphicsState().getColorSpec().getType()) {
					case 2:
						pattern = new ColorTableBinary();
						break;
					case 4:
						pattern = new ColorTable2();
						break;
					default:
						pattern = new ColorTableWhiteFirst();
						break;
				}

				// The same instance is set on the graphics state and on the paint state.
				composer.getHpglContext().getGraphicsState().setShadingPattern(pattern);
				composer.getHpglContext().getPaintState().setShadingPattern(pattern);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		// Each given component is written with a leading comma, using Java's float formatting. For
		// example, pen 1 with 255, 0 and 0 becomes "PC1,255.0,0.0,0.0;". Red 5 with no pen gives
		// "PC,5.0;".
		if (this.pen > -1) {
			sb.append(this.pen);
		}

		if (this.red > -1) {
			sb.append(',');
			sb.append(this.red);
		}

		if (this.green > -1) {
			sb.append(',');
			sb.append(this.green);
		}

		if (this.blue > -1) {
			sb.append(',');
			sb.append(this.blue);
		}
		sb.append(';');

		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public int getPen() {
		return pen;
	}

	public void setPen(int pen) {
		this.pen = pen;
	}

	public float getRed() {
		return red;
	}

	public void setRed(float red) {
		this.red = red;
	}

	public float getGreen() {
		return green;
	}

	public void setGreen(float green) {
		this.green = green;
	}

	public float getBlue() {
		return blue;
	}

	public void setBlue(float blue) {
		this.blue = blue;
	}
}
