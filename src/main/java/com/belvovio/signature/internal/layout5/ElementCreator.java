/*
 * Supplies style data by creating a new group element named elementName, with an id taken from the
 * shared DocumentNode2 context. It registers that group in the parent list through a reference
 * element that holds the group's id rather than the group itself.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DataElement;
import com.belvovio.signature.internal.document.layout.internal.ElementList;
import com.belvovio.signature.internal.document.layout.internal.GroupElement;
import com.belvovio.signature.internal.document.layout.internal.ReferenceElement;

class ElementCreator implements StyleSource
{
	private DocumentNode2 context;
	private ElementList parent;
	private String elementName;

	public ElementCreator(DocumentNode2 context, ElementList parent, String elementName)
	{
		this.context = context;
		this.parent = parent;
		this.elementName = elementName;
	}

	@Override
	public final DataElement getStyleData()
	{
		// Each call creates another group and appends another reference, so two calls yield two
		// distinct groups, both referenced from parent.
		GroupElement group = new GroupElement(elementName, context.nextId());
		parent.add(new ReferenceElement(group.getId()));
		return group;
	}

	public final ElementList getParent()
	{
		return parent;
	}
}
