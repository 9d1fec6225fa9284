/*
 * Base type definition that stores the name, final flags, base type, derivation method, facets,
 * item type and annotation, and offers static lookups for built-in simple types and the two
 * any-type complex types. isDerivedFrom walks baseType links from a derived type toward a target,
 * stopping when the except mask excludes a derivation method, and settles simple-to-simple pairs
 * by comparing facet collections instead. getFacetCount and getFacetValidator treat a missing
 * FacetCollection as empty, and createValidator builds a ParticleValidator for the type in the
 * same way SchemaElement does.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.ParticleValidator;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.ValidationContext;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.Validator;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.ValidatorBuilder;
import com.belvovio.signature.internal.tasks.Metadata;

public class SchemaType extends SchemaComponent
{

	private String name;


	/**
	 * Starts at 256, matching the intDefault on the final accessors.
	 */
	private int finalValue = 256;


	private int flags;


	private int derivationMethod;


	private SchemaType baseType;


	private FacetCollection facets;


	/**
	 * Volatile, so writes here are visible to other threads without locking; the other fields
	 * carry no such guarantee.
	 */
	private volatile AnnotationInfo annotation;


	private volatile com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName qualifiedName = com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;


	private int contentLevel;


	private SchemaType itemType;

	public static SimpleTypeContent lookupBuiltIn(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName qname)
	{
		// Null is rejected with ArgumentNullException2 naming qualifiedName before BuiltInTypes is
		// consulted.
		if (qname == null)
		{
			throw new ArgumentNullException2("qualifiedName");
		}
		return BuiltInTypes.lookup(qname);
	}

	public static SimpleTypeContent getBuiltInByCode(int typeCode)
	{
		return BuiltInTypes.getByCode(typeCode);
	}

	public static AnyComplexType getComplexByCode(int typeCode)
	{
		// Only code 1 maps to a type, the shared anyType instance; every other code yields null.
		switch (typeCode)
		{
			case 1:
				return AnyComplexType.anyType();

		}
		return null;
	}

	public static AnyComplexType lookupComplexType(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName qname)
	{
		if (qname == null)
		{
			throw new ArgumentNullException2("qualifiedName");
		}
		// Names are compared with equals against the two any-type instances, anyType first; an
		// unknown name returns null rather than throwing.
		if (qname.equals(AnyComplexType.anyType().getQualifiedName()))
		{
			return AnyComplexType.anyType();
		}
		if (qname.equals(AnyComplexType.anyTypeDefault().getQualifiedName()))
		{
			return AnyComplexType.anyTypeDefault();
		}
		return null;
	}

	@ElementMeta(name = "name")
	public final String getName()
	{
		return this.name;
	}
	@ElementMeta(name = "name")
	public final void setName(String value)
	{
		this.name = value;
	}

	@ElementMeta(name = "final")
	@Metadata(intDefault = 256, type = BlockFlags.class)
	public final int getFinal()
	{
		return this.finalValue;
	}
	@ElementMeta(name = "final")
	@Metadata(intDefault = 256, type = BlockFlags.class)
	public final void setFinal(int value)
	{
		this.finalValue = value;
	}

	@XmlMarker
	public final com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getQualifiedName()
	{
		return this.qualifiedName;
	}

	@XmlMarker
	public final int getFlags()
	{
		return this.flags;
	}

	/** Built-in XML Schema base types resolve to their datatype, other types to themselves. */
	@XmlMarker
	@Deprecated
	public final Object getResolvedBaseType()
	{
		// Null when no base type is set; the namespace check is plain string equality.
		if (baseType == null)
		{
			return null;
		}
		if ("http://www.w3.org/2001/XMLSchema".equals(baseType.getQualifiedName().getNamespace()))
		{
			return baseType.getFacets();
		}
		return baseType;
	}

	@XmlMarker
	public final SchemaType getBaseType()
	{
		return this.baseType;
	}

	@XmlMarker
	public final int getDerivationMethod()
	{
		return derivationMethod;
	}

	@XmlMarker
	public final FacetCollection getFacets()
	{
		return facets;
	}

	@XmlMarker
	public boolean isComplexType()
	{
		return false;
	}

	@XmlMarker
	public void setComplexType(boolean value)
	{
	}

	@XmlMarker
	public final int getFacetCount()
	{
		// anyType always reports one facet; any other type reports 0 when it has no
		// FacetCollection.
		if (this == AnyComplexType.anyType())
		{
			return 1;
		}
		if (facets == null)
		{
			return 0;
		}
		return facets.getCount();
	}

	@XmlMarker
	public final ValueConverter getFacetValidator()
	{
		// A type without facets still yields a converter, the shared EmptyFacetSet instance,
		// instead of null.
		if (facets == null)
		{
			return EmptyFacetSet.INSTANCE;
		}
		return facets.getConverter();
	}

	public final Validator createValidator(Validator parent, ValidationContext context, ParticleSpec owner, SchemaNode schemaNode)
	{
		// A null owner means no validator; otherwise the builder gets option 4, the owner and the
		// schema node.
		if (owner != null)
		{
			ValidatorBuilder builder = new ValidatorBuilder();
			builder.setOptions(4);
			builder.setParticle(owner);
			builder.state.setSchemaNode(schemaNode);
			return new ParticleValidator(parent, context, builder, this);
		}
		return null;
	}

	public final int getContentLevel()
	{
		return contentLevel;
	}

	public final void setQualifiedName(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName value)
	{
		qualifiedName = value;
	}

	public final void setFlags(int value)
	{
		flags = value;
	}

	public final void setBaseType(SchemaType value)
	{
		baseType = value;
	}

	public final void setDerivationMethod(int value)
	{
		derivationMethod = value;
	}

	public final void setFacets(FacetCollection value)
	{
		facets = value;
	}

	public final AnnotationInfo getAnnotation()
	{
		return annotation;
	}

	public final void setAnnotation(AnnotationInfo value)
	{
		annotation = value;
	}

	@XmlMarker
	public final SchemaType getItemType()
	{
		return itemType;
	}

	@XmlMarker
	public final void setItemType(SchemaType value)
	{
		itemType = value;
	}

	public com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getDefaultQualifiedName()
	{
		return com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;
	}

	public final void setContentLevel(int value)
	{
		contentLevel = value;
	}

	public static boolean isDerivedFrom(SchemaType derivedType, SchemaType baseType, int except)
	{
		// Checks run in order: a null side gives false, the same instance gives true, and anyType
		// as target accepts any derived type.
		if (derivedType == null || baseType == null)
		{
			return false;
		}
		if (derivedType == baseType)
		{
			return true;
		}
		if (baseType == AnyComplexType.anyType())
		{
			return true;
		}
		do
		{
			// Recomputed each pass because derivedType moves up the chain while baseType stays
			// fixed.
			com.belvovio.signature.internal.c.a.b.internal.values.SimpleTypeContent derivedContent = (com.belvovio.signature.internal.c.a.b.internal.values.SimpleTypeContent) TypeHelper.as(derivedType, SimpleTypeContent.class);
			com.belvovio.signature.internal.c.a.b.internal.values.SimpleTypeContent baseContent = (com.belvovio.signature.internal.c.a.b.internal.values.SimpleTypeContent) TypeHelper.as(baseType, SimpleTypeContent.class);
			// A simple-to-simple pair ends the walk here: true if the target is anySimpleType, or
			// if the method is not masked and the derived facets are a subset of the base facets;
			// otherwise false without looking further up.
			if (baseContent != null && derivedContent != null)
			{
				if (baseContent == BuiltInTypes.anySimpleType())
				{
					return true;
				}
				if ((except & derivedType.getDerivationMethod()) == 0 && derivedContent.getFacets().isSubsetOf(baseContent.getFacets()))
				{
					return true;
				}
				break;
			}
			// For other pairs a masked method stops the walk; with except 2 and method 2, 2 & 2 is
			// nonzero, so the result is false even if an ancestor is baseType.
			if ((except & derivedType.getDerivationMethod()) != 0)
			{
				break;
			}
			// Steps to the parent; a null parent ends the loop and the method returns false.
			derivedType = derivedType.getBaseType();
			if (derivedType == baseType)
			{
				return true;
			}
		}
		while (derivedType != null);
		return false;
	}

	public static boolean isFacetDerivedFrom(FacetCollection f1, FacetCollection f2, int final2)
	{
		// Matched by reference: when f2 is anySimpleType's own facet collection any f1 passes;
		// otherwise f1 must be a subset of f2.
		if (BuiltInTypes.anySimpleType().getFacets() == f2)
		{
			return true;
		}
		return f1.isSubsetOf(f2);
	}

	@Override
	@XmlMarker
	public String getLocalName()
	{
		return getName();
	}

	@Override
	@XmlMarker
	public void setLocalName(String value)
	{
		setName(value);
	}
}
