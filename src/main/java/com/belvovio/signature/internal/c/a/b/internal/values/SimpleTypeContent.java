/*
 * Carries one simple-type content definition, which the TypeItem annotations limit to restriction,
 * list or union, on top of the ConverterConfig state it extends. getDefaultQualifiedName reads the
 * base name from restriction content, and copy pairs cloneObject with a separate copy of that
 * content.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.metadata.TypeItem;

/**
 * SimpleType content representation.
 */
public class SimpleTypeContent extends ConverterConfig implements Cloneable {
	/**
	 * Content definition.
	 */
	private SimpleTypeDefinition content;

	/**
	 * Get the content definition.
	 *
	 * @return Content definition.
	 */
	@TypeItem.TypeItems(value = {
			@TypeItem(name = "restriction", type = RestrictionDefinition.class),
			@TypeItem(name = "list", type = ListDefinition.class),
			@TypeItem(name = "union", type = UnionDefinition.class) })
	public final SimpleTypeDefinition getContent() {
		return this.content;
	}

	/**
	 * Set the content definition.
	 *
	 * @param value
	 *            Content definition.
	 */
	@TypeItem.TypeItems(value = { @TypeItem(name = "restriction", type = RestrictionDefinition.class),
			@TypeItem(name = "list", type = ListDefinition.class),
			@TypeItem(name = "union", type = UnionDefinition.class) })
	public final void setContent(SimpleTypeDefinition value) {
		this.content = value;
	}

	/**
	 * Get the base name of a restriction content, or the empty name otherwise.
	 *
	 * @return The default qualified name.
	 */
	@Override
	public XmlQualifiedName getDefaultQualifiedName() {
		// Null content and list or union content alike yield XmlQualifiedName.EMPTY; only a
		// restriction reports a base name.
		if (this.content == null) {
			return XmlQualifiedName.EMPTY;
		}
		else if (TypeHelper.isInstance(this.content, RestrictionDefinition.class)) {
			return ((RestrictionDefinition)this.content).getBaseName();
		}
		else {
			return XmlQualifiedName.EMPTY;
		}
	}

	@Override
	public AbstractNode copy() {
		// After cloning, the copy gets the result of content.copy() in place of the original
		// reference, so the two objects do not hold the same field value.
		SimpleTypeContent copy = (SimpleTypeContent)cloneObject();
		if (this.content != null) {
			copy.setContent((SimpleTypeDefinition)this.content.copy());
		}
		return copy;
	}

	@Override
	protected Object cloneObject() {
		try {
			// Wraps the checked CloneNotSupportedException in IllegalStateException so that
			// callers need no throws clause.
			return this.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
