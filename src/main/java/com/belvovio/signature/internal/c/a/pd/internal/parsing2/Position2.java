/*
 * A mutable Locator that keeps a line and a column, both starting at 0, and reports empty public
 * and system ids.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Position2 implements Locator {

	private int line = 0;
	private int column = 0;

	public Position2() {
		line = 0;
		column = 0;
	}

	/**
	 * Copies the line and column once, so later moves of the source locator are not seen here.
	 */
	public Position2(Locator position) {
		this.line = position.getLine();
		this.column = position.getColumn();
	}

	@Override
	public int getLine() {
		return this.line;
	}

	public void setLine(int value) {
		this.line = value;
	}

	@Override
	public int getColumn() {
		return this.column;
	}

	public void setColumn(int value) {
		this.column = value;
	}

	@Override
	public String getPublicId() {
		return StringHelper.EMPTY;
	}

	@Override
	public String getSystemId() {
		return StringHelper.EMPTY;
	}
}
