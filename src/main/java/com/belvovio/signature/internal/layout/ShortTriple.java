/*
 * Plain holder of three signed short numbers named major, minor and patch, each with a getter and
 * setter.
 */
package com.belvovio.signature.internal.layout;

public class ShortTriple {
	public short getMajor() {
		return this.major;
	}

	public void setMajor(short value) {
		this.major = value;
	}

	public short getMinor() {
		return this.minor;
	}

	public void setMinor(short value) {
		this.minor = value;
	}

	public short getPatch() {
		return this.patch;
	}

	public void setPatch(short value) {
		this.patch = value;
	}

	/**
	 * Major number; shorts are signed, so a value above 32767 stored through a cast reads back
	 * negative.
	 */
	private short major;
	/// <summary>Minor number</summary>
	private short minor;
	/// <summary>Patch number</summary>
	private short patch;
}
