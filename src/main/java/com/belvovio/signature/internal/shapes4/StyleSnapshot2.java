/*
 * Captures a Style's pattern, border and fill formats so they can be compared with areEqual and
 * written back later with applyTo.
 */
package com.belvovio.signature.internal.shapes4;

class StyleSnapshot2 {
	String pattern = null;
	LineFormat2 borderState = new LineFormat2(false);
	LineFormat2 fillState = new LineFormat2(false);

	static boolean areEqual(StyleSnapshot2 first, StyleSnapshot2 second) {
		if (first == null && second == null) {
			return true;
		} else if (first == null || second == null) {
			return false;
		} else if (first.borderState.differs(second.borderState)) {
			return false;
		} else if (first.fillState.differs(second.fillState)) {
			return false;
		} else {
			return first.pattern.equals(second.pattern);
		}
	}

	static StyleSnapshot2 capture(Style style) {
		StyleSnapshot2 snapshot = new StyleSnapshot2();
		snapshot.fillState.assign(style.fillFormat);
		// An empty format gets value slot 1 filled from the style's fill value, so the snapshot
		// still records that value; the border below follows the same rule.
		if (style.fillFormat.isEmpty()) {
			snapshot.fillState.setValue(1, style.getFillValue());
		}

		snapshot.borderState.assign(style.borderFormat);
		if (style.borderFormat.isEmpty()) {
			snapshot.borderState.setValue(1, style.getBorderValue());
		}

		snapshot.pattern = Convert2.encodePattern(style.getPattern());
		return snapshot;
	}

	/**
	 * Only non-empty parts are written. A non-empty border sets modify flag 8388608 and a
	 * non-empty fill sets 16777216, each also marking the style modified. A null or empty pattern
	 * leaves the style's pattern unchanged.
	 */
	void applyTo(Style style) {
		if (this.pattern != null && this.pattern.length() > 0) {
			style.setPattern(Convert2.decodePattern(this.pattern));
		}

		if (!this.borderState.isEmpty()) {
			style.borderFormat.assign(this.borderState);
			style.setModifyFlag(8388608);
			style.setModified(true);
		}

		if (!this.fillState.isEmpty()) {
			style.fillFormat.assign(this.fillState);
			style.setModifyFlag(16777216);
			style.setModified(true);
		}

	}
}
