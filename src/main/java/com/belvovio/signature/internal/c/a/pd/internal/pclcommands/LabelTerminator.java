package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Holds a terminator character code and a mode for the DT command. parse reads both from fixed
 * character positions, toString writes them back and copy duplicates the two values into a new
 * instance.
 */
public class LabelTerminator extends PclCommand {
	public final static String code = "DT";

	/**
	 * The terminator is stored as an int character code, and toString casts it back to char.
	 */
	private int terminator = 3;
	private int mode = 1;

	@Override
	public int parse(String commandString) {
		if (commandString.length() > 0) {
			// Unlike the other parsers, this one treats index 0 as the terminator, so the string
			// is expected without the leading code. Index 1 is skipped, and only the single digit
			// at index 2 becomes the mode. For example, "@,10" gives terminator '@' and mode 1. An
			// empty string keeps the defaults 3 and 1.
			this.terminator = commandString.charAt(0);
			if (commandString.length() > 2) {
				this.mode = Integer.parseInt(String.valueOf(commandString.charAt(2)));
			}

			this.hasArgs = true;
		}

		return 0;
	}

	@Override
	public void apply(PclComposer composer) {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(code);
		if (hasArgs) {
			// When arguments were parsed, both the terminator and the mode are always written,
			// with a comma between them.
			sb.append((char) this.terminator);
			sb.append(',');
			sb.append(this.mode);
		}
		sb.append(';');
		return sb.toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	public int getTerminator() {
		return terminator;
	}

	public void setTerminator(int terminator) {
		this.terminator = terminator;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public LabelTerminator copy() {
		LabelTerminator copy = new LabelTerminator();
		copy.setTerminator(this.terminator);
		copy.setMode(this.mode);
		return copy;
	}
}
