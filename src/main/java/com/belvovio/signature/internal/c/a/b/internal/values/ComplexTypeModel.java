package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.metadata.TypeItem;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;

/**
 * Complex type model holding a content particle, attribute declarations, an attribute wildcard and
 * a base name. The particle and the wildcard start as null.
 */
public class ComplexTypeModel extends ComplexTypeBase2
{
	private ParticleBase particle;
	private AttributeList attributes = new AttributeList();
	private Wildcard anyAttribute;
	/**
	 * base is never null. It starts as EMPTY and the setter maps null to EMPTY, so readers need no
	 * null check.
	 */
	private XmlQualifiedName base = XmlQualifiedName.EMPTY;

	/** 
	 Gets a base for an extension construct.
	*/
	@ElementMeta(name = "base")
	public final XmlQualifiedName getBase()
	{
		return base;
	}
	/** 
	 Sets a base for an extension construct; null is stored as the empty name.
	*/
	@ElementMeta(name = "base")
	public final void setBase(XmlQualifiedName value)
	{
		base = value == null ? XmlQualifiedName.EMPTY : value;
	}


	/** 
	 Gets the content particle.
	*/
	@TypeItem.Group(items = {
		@TypeItem(name = "group", type = Group.class),
		@TypeItem(name = "choice", type = Choice.class),
		@TypeItem(name = "all", type = All.class),
		@TypeItem(name = "sequence", type = Sequence.class)
	}
			)
	public final ParticleBase getParticle()
	{
		return particle;
	}

	/** 
	 Sets the content particle.
	*/
	@TypeItem.Group(items = {
		@TypeItem(name = "group", type = Group.class),
		@TypeItem(name = "choice", type = Choice.class),
		@TypeItem(name = "all", type = All.class),
		@TypeItem(name = "sequence", type = Sequence.class)
	}
			)
	public final void setParticle(ParticleBase value)
	{
		particle = value;
	}



	/** 
	 Gets a list of the attribute declarations.
	*/
	@TypeItem.Group(items = {
		@TypeItem(name = "attribute", type = AttributeDecl.class),
		@TypeItem(name = "attributeGroup", type = AttributeGroup.class)
	}
			)
	public final AttributeList getAttributes()
	{
		// Returns the live list, so edits made through it change this model.
		return attributes;
	}




	/** 
	 Gets the attribute wildcard.
	*/
	@TypeItem(name = "anyAttribute")
	public final Wildcard getAnyAttribute()
	{
		return anyAttribute;
	}

	/** 
	 Sets the attribute wildcard.
	*/
	@TypeItem(name = "anyAttribute")
	public final void setAnyAttribute(Wildcard value)
	{
		anyAttribute = value;
	}



	/** 
	 Sets the list of the attribute declarations.
	*/
	public final void setAttributes(AttributeList value)
	{
		// Replaces the list as given and does not copy it. Unlike the initial empty list, the
		// value passed may be null.
		attributes = value;
	}
}
