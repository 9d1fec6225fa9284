/*
 * Models an annotation node with an id string, a list of items, and an array of arbitrary
 * sub-elements. The getter metadata lists documentation and appinfo as the item kinds. The node's
 * text value is routed through getId and setId, so text and id are one field. setElements and
 * applyRules both replace the same elements array.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.core.shared.lib.internal.metadata.AnyItems;
import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.metadata.TypeItem;
import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;
import com.belvovio.signature.internal.core.shared.lib.internal.sqltypes.XmlItem;

public class Annotation2 extends AbstractNode
{
	private String id;
	/**
	 * Created with the object and never reassigned in this class, so callers fill the list
	 * returned by getItems in place.
	 */
	private AttributeList items = new AttributeList();
	/**
	 * Stays null until setElements or applyRules stores an array.
	 */
	private XmlItem[] elements;

	/** 
	 Gets the ID of an element.
	*/
	@ElementMeta(name = "id", label = "ID")
	public final String getId()
	{
		return id;
	}
	/** 
	 Sets the ID of an element.
	*/
	@ElementMeta(name = "id", label = "ID")
	public final void setId(String value)
	{
		id = value;
	}


	/** 
	 Gets a list of annotation items.
	*/
	@TypeItem.Group(items = {
		@TypeItem(name = "documentation", type = Documentation.class),
		@TypeItem(name = "appinfo", type = AppInfo.class)
	}
			)
	public final AttributeList getItems()
	{
		return items;
	}



	/** 
	 Gets a node's sub-elements.
	*/
	@AnyItems
	public final XmlItem[] getElements()
	{
		return elements;
	}

	@AnyItems
	public final void setElements(XmlItem[] value)
	{
		elements = value;
	}


	@Override
	@XmlMarker
	public String getTextValue()
	{
		return getId();
	}
	@Override
	@XmlMarker
	public void setTextValue(String value)
	{
		setId(value);
	}

	/** 
	 Sets a node's sub-elements.
	*/
	public void applyRules(XmlItem[] value)
	{
		elements = value;
	}

}
