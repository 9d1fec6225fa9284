/*
 * Base node carrying a qualified name and an item list of markup, both read through
 * XmlMarker-tagged accessors; the name starts as XmlQualifiedName.EMPTY.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;

public class SchemaAnnotated extends AbstractNode
{

	/**
	 * Created with the node and never replaced, since there is no setter; callers fill it through
	 * getMarkup.
	 */
	private ItemList markup = new ItemList();


	private com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName qualifiedName = com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;

	@XmlMarker
	public final ItemList getMarkup()
	{
		return this.markup;
	}

	@XmlMarker
	public final com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getQualifiedName()
	{
		return this.qualifiedName;
	}
	@XmlMarker
	public final void setQualifiedName(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName value)
	{
		this.qualifiedName = value;
	}
}
