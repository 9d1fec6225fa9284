package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * List of {@link XmlMemberInfo} pointers. Implemented in order to be possible
 * for writing out by using special symbols.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class XmlAttributeInfoList extends AbstractList {
	public XmlMemberInfo getAttributeInfo(int index) {
		return (XmlMemberInfo) super.get_Item(index);
	}

	/**
	 * Adds new attribute info pointer.
	 * 
	 * @param member
	 *            A {@link XmlMemberInfo}
	 * @return An index of this pointer
	 */
	public int addMember(XmlMemberInfo member) {
		return super.addItem(member);
	}

	void writeMembers(CharBuffer buffer) {
		if (this.size() == 0)
			return;

		// An empty list writes nothing. Otherwise this writes the tag, each member, then '|' as a
		// terminator.
		buffer.append("XAEAS ");
		for (int i = 0; i < this.size(); i++) {
			applyDimArcSymbol.writeMemberInfo(this.getAttributeInfo(i), buffer);
		}

		buffer.appendChar('|');
	}

	/**
	 * Finds the first non-negative order in this list of members.
	 * 
	 * @return The order value, or -1 if there is none
	 */
	int findFirstOrder() {
		// Returns the first member with order 0 or more in list order, not the smallest order.
		for (XmlMemberInfo info : (Iterable<XmlMemberInfo>) this) {
			if (info.order() >= 0)
				return info.order();
		}

		return -1;
	}

	// Routes the untyped accessor through the typed cast.
	@Override
	public Object get_Item(int index) {
		return getAttributeInfo(index);
	}
}
