/*
 * A typed view over CollectionBase2 that casts items to ExpressionItem. It can also write its
 * items as text through ItemWriter.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.CollectionBase2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

public class ExpressionList extends CollectionBase2 {
	public ExpressionItem getItem8(int index) {
		return (ExpressionItem) super.getItem(index);
	}

	public void setItem(int index, ExpressionItem value) {
		super.setItem(index, value);
	}

	public int addItem(ExpressionItem value) {
		return super.addItem(value);
	}

	public boolean containsItem(ExpressionItem value) {
		return super.contains(value);
	}

	public void addRange(ExpressionItem[] value, int index) {
		super.copyTo(BaseArray.wrapArray((Object) value), index);
	}

	public int indexOfItem(ExpressionItem value) {
		return super.indexOf(value);
	}

	public void insertItem(int index, ExpressionItem value) {
		super.insert(index, value);
	}

	public void removeItem(ExpressionItem value) {
		super.removeItem(value);
	}

	/**
	 * An empty list writes nothing at all. Otherwise the output is the "XAIAS " prefix, then each
	 * item in index order, then a closing '|'.
	 */
	void writeItems(TextBuilder2 output) {
		if (size() == 0) {
			return;
		}

		output.append("XAIAS ");
		for (int i = 0; i < size(); i++)
			ItemWriter.write(getItem8(i), output);
		output.append('|');
	}

	/**
	 * The base-typed getter routes through getItem8, so every read casts the stored element to
	 * ExpressionItem.
	 */
	@Override
	public Object getItem(int parm1) {
		return getItem8(parm1);
	}

}
