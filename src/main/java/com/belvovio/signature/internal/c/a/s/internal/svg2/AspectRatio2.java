/*
 * Keeps a defer flag, an integer alignment code and a slice-or-meet flag, and converts them to and
 * from attribute text.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Container used for parsing and storing the value of preserveAspectRatio
 * attribute.
 */
public class AspectRatio2 {

	private boolean defer;

	public final boolean isDefer() {
		return this.defer;
	}

	private void setDefer(boolean value) {
		this.defer = value;
	}

	private int align;

	public final int getAlign() {
		return this.align;
	}

	private void setAlign(int value) {
		this.align = value;
	}

	private boolean slice;

	public final boolean isSlice() {
		return this.slice;
	}

	private void setSlice(boolean value) {
		this.slice = value;
	}

	public AspectRatio2() {
		this.setDefer(false);
		// Alignment code 5 with meet is the starting point of parse and is kept for null or blank
		// input.
		this.setAlign(5);
		this.setSlice(false);
	}

	/**
	 * Sets only align; defer and slice keep Java's false default.
	 */
	public AspectRatio2(int align) {
		this.setAlign(align);
	}

	public static AspectRatio2 parse(String value) {
		AspectRatio2 retval = new AspectRatio2();

		try {
			if ((value == null) || (StringHelper.isNullOrEmpty(StringHelper.trim(value))))
				return retval;

			value = StringHelper.toLower(StringHelper.trim(value));

			// Deletes every keyword occurrence anywhere in the text. Example: "defer xMidYMid
			// slice", lowered, trims to "xmidymid".
			String align_str = StringHelper.replace(
					StringHelper.replace(StringHelper.replace(value, "defer", ""), "meet", ""), "slice", "");
			align_str = StringHelper.trim(align_str);

			retval.setDefer(StringHelper.startsWith(value, "defer"));
			retval.setSlice(StringHelper.endsWith(value, "slice"));
			retval.setAlign(AspectRatio.parse(align_str));

		} catch (java.lang.RuntimeException ex) {
			// The exception is rethrown only when throwOnError is false; otherwise the fields set
			// before the failure are returned.
			if (!ParseSettings.throwOnError)
				throw ex;
		}

		return retval;
	}

	@Override
	public String toString() {
		// Align 0 is written as "none" alone, dropping defer and slice.
		if (getAlign() == 0)
			return "none";
		else {
			TextBuilder2 sb = new TextBuilder2();
			if (isDefer())
				sb.append("defer ");

			sb.append(AspectRatio.toName(getAlign()));
			sb.append(StringHelper.concat(new String[] { " ", (isSlice()) ? ("slice") : ("meet") }));

			return sb.toString();
		}

	}
}
