package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * List of {@link XmlElementInfo2} pointers. Implemented in order to be possible
 * for writing out by using special symbols.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class XmlElementInfoList extends AbstractList {
	public XmlElementInfo2 getElementInfo(int index) {
		return (XmlElementInfo2) super.get_Item(index);
	}

	/**
	 * Adds new element info pointer.
	 * 
	 * @param member
	 *            A {@link XmlElementInfo2}
	 * @return An index of this pointer
	 */
	public int addMember(XmlElementInfo2 member) {
		return super.addItem(member);
	}

	void writeMembers(CharBuffer buffer) {
		if (this.size() == 0)
			return;

		// An empty list writes nothing. Otherwise this writes the tag, each element info, then '|'
		// as a terminator.
		buffer.append("XAIAS ");
		for (int i = 0; i < this.size(); i++) {
			applyDimArcSymbol.writeElementInfo(this.getElementInfo(i), buffer);
		}

		buffer.appendChar('|');
	}

	@Override
	public Object get_Item(int index) {
		return getElementInfo(index);
	}
}
