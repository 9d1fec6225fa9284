/*
 * Step built on ClusterPlanner that does its work during evaluate and reports positions counted
 * back from the end. evaluate first lets the base class process the input, then pulls every node
 * from the operand. For each node it keeps or renews a navigator copy and advances that copy with
 * moveToNext past positions that fail matches or are already in items. writeTo writes the same
 * shape as the pattern steps: class name, optional self, name and nodeType attributes, then the
 * operand.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeType;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

public final class FilterIterator extends ClusterPlanner {
	private boolean self;

	public FilterIterator(XPathExpression operand, String prefix, String localName, int nodeType, boolean self) {
		super(operand, prefix, localName, nodeType);
		this.self = self;
	}

	private FilterIterator(FilterIterator filterIterator) {
		super(filterIterator);
		this.self = filterIterator.self;
	}

	@Override
	public Object evaluate(XPathNodeIterator node) {
		XPathNavigator curr, next = null;
		super.evaluate(node);
		for (; (curr = this.operand.nextNode()) != null; ) {
			if (this.self && matches(curr) && !containsNode(items, curr))
				continue;
			// A new copy is made only when there is none yet or when next.isNodeAfter(curr)
			// returns false; otherwise the kept navigator continues from where it stopped.
			if (next == null || !next.isNodeAfter(curr))
				next = curr.copy();
			while (next.moveToNext() && (!matches(next) || containsNode(items, next)))
				;
		}
		return this;
	}

	@Override
	public XPathNodeIterator copy() {
		return new FilterIterator(this);
	}

	@Override
	public int getPosition() {
		// Positions run in reverse: with 5 items, index 1 gives 5 and index 5 gives 1.
		return this.items.size() - this.index + 1;
	}

	@Override
	public int getFlags() {
		// Adds bit 8 to whatever flags the base class reports.
		return super.getFlags() | 8;
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeElementName(ObjectTypes.typeOf(this).getName());
		if (this.self)
			writer.writeAttribute("self", "yes");
		if (this.isNamed()) {
			String value = this.getPrefix().length() != 0 ? StringHelper.concat8(new Object[]{ this.getPrefix(),
					Character.valueOf(':'), this.getLocalName() }) : this.getLocalName();
			writer.writeAttribute("name", value);
		}
		if (this.getNodeType() != 1)
			writer.writeAttribute("nodeType", EnumHelper.formatEnum(XPathNodeType.class, this.getNodeType()));
		this.operand.writeTo(writer);
		writer.writeEndElement();
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}
}
