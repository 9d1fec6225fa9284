package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles the PM command, which maps a mode digit to a polygon action. Mode 0 calls startPolygon,
 * mode 1 calls closePolygon and mode 2 calls endPolygon. Any other mode does nothing.
 */
public class PolygonMode extends PclCommand {
	public final static String code = "PM";
	int mode = 0;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			// Only the single character at index 2 is read. For example, "PM12" gives mode 1.
			// Without an argument the mode stays 0, so a bare "PM" starts a polygon.
			this.mode = Integer.parseInt(String.valueOf(commandString.charAt(2)));
			this.hasArgs = true;
		}
		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		if (this.mode == 0) {
			composer.getHpglContext().startPolygon();
		} else {
			if (this.mode == 1) {
				composer.getHpglContext().closePolygon();
			} else {
				if (this.mode == 2) {
					composer.getHpglContext().endPolygon();
				}
			}
		}
	}

	@Override
	public String toString() {
		if (hasArgs) {
			return (code + String.valueOf(this.mode) + ";");
		}
		
		return code + ";";
	}

	@Override
	public String getCode() {
		return PolygonMode.code;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
