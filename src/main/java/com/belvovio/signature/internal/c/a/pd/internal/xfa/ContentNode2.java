/*
 * Builds a tree of ContentNode2 nodes that mirrors an XmlNode subtree. copyFrom takes the node's
 * name, keeps text children as the label, and recursively copies every other child into a new node
 * whose parent is this one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlTextNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class ContentNode2 extends XslNodeBase
{

	private String label;

	String getLabel() {
		return label;
	}

	void setLabel(String value) {
		label = value;
	}

	@Override
	public XslNodeBase createEmptyCopy() {
		return new ContentNode2();
	}

	void copyFrom(XmlNode node) {
		if (node == null)
			return;
		setName(node.getName());
		Iterator iterator = node.getChildNodes().iterator();
		while (iterator.hasNext()) {
			XmlNode child = (XmlNode) iterator.next();
			// Text children set the label instead of becoming tree nodes, so with several text
			// children the last one wins.
			if (TypeConverter.is(child, XmlTextNode.class)) {
				setLabel(child.getValue());
				continue;
			}
			ContentNode2 comp = new ContentNode2();
			((TreeNode) comp).setParent(this);
			getChildren().add(comp);
			comp.copyFrom(child);
		}
	}

}
