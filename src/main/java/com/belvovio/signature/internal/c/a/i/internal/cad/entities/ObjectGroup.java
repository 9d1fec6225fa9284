/*
 * Holds a list of parameters as a non-graphic object with flag value 74. The list starts empty,
 * and the getter returns the same instance, so callers add members through it. accept dispatches
 * to the visitor's overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.core.engine.system.collections.Generic.List;

public class ObjectGroup extends CadNonGraphicObject
{
	private List<Parameter> objects;

	public ObjectGroup()
	{
		super();
        setFlags(74);
        this.objects = new List<Parameter>();
	}

	public final List<Parameter> getObjects()
	{
		return this.objects;
	}
	
	public final void setObjects(List<Parameter> value)
	{
		this.objects = value;
	}
	
	@Override
	public void accept(DocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
