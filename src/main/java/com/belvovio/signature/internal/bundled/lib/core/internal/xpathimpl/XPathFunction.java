/*
 * Node-set function chosen by a function id: 1 gives the input's position, 0 its count, 2 the
 * number of nodes in the argument, and 4, 6 and 5 the local name, name and namespace URI of a
 * node. setContext keeps the environment as filter only when isStrict() is true, and passes it on
 * to the argument; counting then skips type-6 nodes that filter rejects. Unknown ids, or a name
 * lookup that finds no node, return the empty string. The result type comes from
 * XPathFunctions.resultTypes indexed by id.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.c.a.b.internal.xslt.XsltEnvironment;

public final class XPathFunction extends PostalBarCode {
	private int functionId;
	private XPathExpression argument = null;
	/**
	 * Non-null only after setContext with a strict environment; copy carries it over.
	 */
	private XsltEnvironment filter;

	public XPathFunction(int functionId, XPathExpression argument) {
		this.functionId = functionId;
		this.argument = argument;
	}

	@Override
	public void setContext(XsltEnvironment env) {
		this.filter = env.isStrict() ? env : null;
		if (this.argument != null)
			this.argument.setContext(env);
	}

	/**
	 * With no argument, the name functions use the input's current node. Otherwise they evaluate
	 * the argument and take its first node, which is null for an empty set.
	 */
	private XPathNavigator nextNodeOf(XPathNodeIterator input) {
		if (argument == null)
			return input.current();
		argument.evaluate(input);
		return argument.nextNode();
	}

	@Override
	public Object evaluate(XPathNodeIterator input) {
		XPathNavigator curr;
		int counter;
		switch (this.functionId) {
		case 1:
			// Positions and counts are returned as doubles, so position 3 becomes 3.0.
			return (double) input.getPosition();
		case 2:
			// Id 2 calls the argument without a null check, so it needs an argument.
			argument.evaluate(input);
			counter = 0;
			if (filter != null)
				while ((curr = argument.nextNode()) != null) {
					// nodes of type 6 are only counted when the filter accepts them
					if (curr.getNodeType() == 6 && !filter.accepts(curr))
						continue;
					counter++;
				}
			else
				while (argument.nextNode() != null)
					counter++;
			return (double) counter;
		case 4:
			curr = nextNodeOf(input);
			if (curr != null)
				return curr.getLocalName();
			break;
		case 6:
			curr = nextNodeOf(input);
			if (curr != null)
				return curr.getName();
			break;
		case 5:
			curr = nextNodeOf(input);
			if (curr != null)
				return curr.getNamespaceUri();
			break;
		case 0:
			return (double) input.getCount();
		default:
			break;
		}
		return StringHelper.empty;
	}

	@Override
	public int getResultType() {
		// An id outside the table raises ArrayIndexOutOfBoundsException.
		return XPathFunctions.resultTypes[this.functionId];
	}

	@Override
	public XPathNodeIterator copy() {
		// The filter is set after construction because the constructor takes only the id and the
		// argument.
		XPathFunction xPathFunction = new XPathFunction(this.functionId, copyExpression(this.argument));
		xPathFunction.filter = this.filter;
		return xPathFunction;
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeElementName(ObjectTypes.typeOf(this).getName());
		writer.writeAttribute("name", EnumHelper.formatEnum(XPathFunctions.FunctionName.class, this.functionId));
		if (this.argument != null)
			this.argument.writeTo(writer);
		writer.writeEndElement();
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}
}
