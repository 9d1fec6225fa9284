package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

/**
 * Handles the SR command, which sets character width and height as percentages of the current
 * bounding box. Each value is computed as scale × box size ÷ 100. apply always switches the label
 * state to relative size first. Without arguments it uses the default scales.
 */
public class RelativeScale extends PclCommand {
	public final static String code = "SR";
	public final static float DEFAULT_WIDTH_SCALE = 0.75f;
	public final static float DEFAULT_HEIGHT_SCALE = 1.5f;

	/**
	 * -32769 marks a scale that was not given.
	 */
	private float scaleX = -32769;
	private float scaleY = -32769;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			StringTokenizer tokenizer = new StringTokenizer(commandString.substring(2), ", +");

			// Once arguments exist, both tokens are required, and a missing one throws
			// NoSuchElementException.
			this.scaleX = Float.parseFloat(tokenizer.nextToken());
			this.scaleY = Float.parseFloat(tokenizer.nextToken());

			this.hasArgs = true;
		}
		return 0;
	}

	@Override
	public void apply(PclComposer composer) {

		Rectangle2D currentBBox = composer.getHpglContext().getBoundingBox();

		composer.getHpglContext().getLabelState().setRelativeSize(true);

		if (!(hasArgs)) {
			// For example, a box 1000 wide and 800 high gives a width of 0.75×1000/100 = 7.5 and a
			// height of 1.5×800/100 = 12. The fields are still -32769 at this point, so the range
			// checks below skip.
			float scalex = (float) (DEFAULT_WIDTH_SCALE * currentBBox.getWidth() / 100);
			float scaley = (float) (DEFAULT_HEIGHT_SCALE * currentBBox.getHeight() / 100);
			composer.getHpglContext().getFontSettings().setHeight(scaley, composer.getHpglContext().getCurrentFont());
			composer.getHpglContext().getLabelState().setCharacterWidth(scalex);
		}

		// Only values strictly between -32769 and 32768 are applied. For example, scaleY 2 on a
		// box 800 high sets a height of 16.
		if (this.scaleY > -32769 && this.scaleY < 32768) {
			float scaley = (float) (scaleY * currentBBox.getHeight() / 100);
			composer.getHpglContext().getFontSettings().setHeight(scaley, composer.getHpglContext().getCurrentFont());
		}

		if (this.scaleX > -32769 && this.scaleX < 32768) {
			float scalex = (float) (scaleX * currentBBox.getWidth() / 100);
			composer.getHpglContext().getLabelState().setCharacterWidth(scalex);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		if (hasArgs) {
			if (scaleX > -32769) {
				sb.append(formatFloat(this.scaleX, null));
				sb.append(',');
			}
			
			if (scaleY > -32769) {
				sb.append(formatFloat(this.scaleY, null));
			}

			// This drops the comma left behind when scaleX was written but scaleY was not.
			if (sb.charAt(sb.length() - 1) == ',') {
				sb.deleteCharAt(sb.length() - 1);
			}

		}
		sb.append(';');
		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

}
