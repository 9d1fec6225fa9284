package com.belvovio.signature.internal.raw.decoder;

/**
 * Nine independent int fields, indexA through indexI, all starting at 0. The accessors below are
 * not in alphabetical order, so look them up by name.
 */
public class IndexMap {
	/**
	 * No setter checks the range. A negative or oversized value is kept as given and only fails
	 * where it is later used as an index.
	 */
	private int indexA;
	private int indexB;
	private int indexC;
	private int indexD;
	private int indexE;
	private int indexF;
	private int indexG;
	private int indexH;
	private int indexI;

	/**
	 * Returns the value of indexA property.
	 */
	public int getIndexA() {
		return indexA;
	}

	/**
	 * Sets new value of indexA property.
	 */
	public void setIndexA(int value) {
		indexA = value;
	}

	/**
	 * Returns the value of indexB property.
	 */
	public int getIndexB() {
		return indexB;
	}

	/**
	 * Sets new value of indexB property.
	 */
	public void setIndexB(int value) {
		indexB = value;
	}

	/**
	 * Returns the value of indexC property.
	 */
	public int getIndexC() {
		return indexC;
	}

	/**
	 * Sets new value of indexC property.
	 */
	public void setIndexC(int value) {
		indexC = value;
	}

	/**
	 * Returns the value of indexD property.
	 */
	public int getIndexD() {
		return indexD;
	}

	/**
	 * Sets new value of indexD property.
	 */
	public void setIndexD(int value) {
		indexD = value;
	}

	/**
	 * Returns the value of indexG property.
	 */
	public int getIndexG() {
		return indexG;
	}

	/**
	 * Sets new value of indexG property.
	 */
	public void setIndexG(int value) {
		indexG = value;
	}

	/**
	 * Returns the value of indexI property.
	 */
	public int getIndexI() {
		return indexI;
	}

	/**
	 * Sets new value of indexI property.
	 */
	public void setIndexI(int value) {
		indexI = value;
	}

	/**
	 * Returns the value of indexH property.
	 */
	public int getIndexH() {
		return indexH;
	}

	/**
	 * Sets new value of indexH property.
	 */
	public void setIndexH(int value) {
		indexH = value;
	}

	/**
	 * Returns the value of indexF property.
	 */
	public int getIndexF() {
		return indexF;
	}

	/**
	 * Sets new value of indexF property.
	 */
	public void setIndexF(int value) {
		indexF = value;
	}

	/**
	 * Returns the value of indexE property.
	 */
	public int getIndexE() {
		return indexE;
	}

	/**
	 * Sets new value of indexE property.
	 */
	public void setIndexE(int value) {
		indexE = value;
	}
}
