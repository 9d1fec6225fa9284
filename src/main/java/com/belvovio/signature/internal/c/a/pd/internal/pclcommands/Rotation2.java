package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles the RO command, which holds an integer rotation that apply passes to the HP-GL context.
 * Without an argument the rotation is 0, and apply still sends that 0.
 */
public class Rotation2 extends PclCommand {
	public final static String code = "RO";
	int rotation;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 2) {
			// The whole remainder must be one integer. For example, "RO90" gives 90, while
			// anything that is not an integer throws NumberFormatException.
			this.rotation = Integer.parseInt(String.valueOf(commandString.substring(2)));
			this.hasArgs = true;
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
		composer.getHpglContext().setRotation(this.rotation);
	}

	@Override
	public String toString() {
		if (hasArgs) {
			return (code + String.valueOf(this.rotation) + ";");
		}

		return code + ";";
	}

	@Override
	public String getCode() {
		return code;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

}
