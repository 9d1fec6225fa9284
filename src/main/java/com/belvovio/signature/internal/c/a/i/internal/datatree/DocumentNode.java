/*
 * Root node that deserialize(Dictionary) targets, holding a TextSheetSet of resources and a
 * Document2 of objects. Both are registered without dependencies, so a nested dictionary for
 * either one is built through its no-argument constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.textmodel.Document2;
import com.belvovio.signature.internal.document.textmodel.TextSheetSet;

public final class DocumentNode extends DataNode
{
	private TextSheetSet resources;

	public TextSheetSet getResources()
	{
		return resources;
	}

	public void setResources(TextSheetSet value)
	{
		resources = value;
	}

	private com.belvovio.signature.internal.c.a.i.internal.textmodel.Document2 objects;

	public com.belvovio.signature.internal.c.a.i.internal.textmodel.Document2 getObjects()
	{
		return objects;
	}

	public void setObjects(com.belvovio.signature.internal.c.a.i.internal.textmodel.Document2 value)
	{
		objects = value;
	}

	public DocumentNode()
	{
		// Resources are keyed "DocumentResources" or "0", and objects "DocumentObjects" or "1".
		// The registration order also fixes the order in which findIndex searches and serialize
		// writes.
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return DocumentNode.this.getResources(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { DocumentNode.this.setResources((TextSheetSet)v); } }, TypeHelper.typeOf(TextSheetSet.class), "DocumentResources", "0"));
		descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() { @Override public Object getValue() { return DocumentNode.this.getObjects(); } }, new ActionDelegate2<Object>() { @Override public void invoke(Object v) { DocumentNode.this.setObjects((com.belvovio.signature.internal.c.a.i.internal.textmodel.Document2)v); } }, TypeHelper.typeOf(com.belvovio.signature.internal.c.a.i.internal.textmodel.Document2.class), "DocumentObjects", "1"));
	}
}
