/*
 * Holds a mutable three-component float vector with value equality and copy helpers. copy, clone
 * and Clone all return a new instance filled by copyValuesTo, and CloneTo fills an existing one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class Vector3F extends CloneableBase {
	public float coordX;

	public float coordY;

	public float coordZ;

	public Vector3F() {
	}

	public void copyValuesTo(Vector3F obj) {
		obj.coordX = this.coordX;
		obj.coordY = this.coordY;
		obj.coordZ = this.coordZ;
	}

	public Vector3F copy() {
		Vector3F obj = new Vector3F();
		this.copyValuesTo(obj);

		return obj;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public int hashCode() {
		return HashCodes.hash(this.coordX, this.coordY, this.coordZ);
	}

	private boolean isEqualTo(Vector3F obj) {
		// Uses float ==, so a NaN component never compares equal, while 0.0 and -0.0 do.
		return (obj.coordX == this.coordX) && (obj.coordY == this.coordY) && (obj.coordZ == this.coordZ);
	}

	@Override
	public boolean equals(Object obj) {
		// Null gives false before the identity check is made.
		if (ObjectUtils.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		if (obj instanceof Vector3F) {
			return this.isEqualTo((Vector3F) obj);
		}

		return false;
	}

	@Override
	public Object Clone() {
		return this.copy();
	}

	@Override
	public void CloneTo(Object target) {
		// Throws ClassCastException when the target is not a Vector3F.
		this.copyValuesTo((Vector3F) target);
	}
}
