/*
 * Models a schema element declaration. Values from the declaration's markup are bound to accessors
 * through ElementMeta, Metadata and TypeItem annotations, while XmlMarker-tagged and plain setters
 * hold other state such as the qualified name, SchemaType and occurrence bounds. The abstract and
 * nillable setters also record that a value was given, so an explicit false can be told from no
 * call. createValidator wraps the element in a ParticleValidator, and copyWith starts from a
 * clone, then replaces its qualified names with duplicates and rebuilds only an unnamed anonymous
 * complex type.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.metadata.TypeItem;
import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.ParticleValidator;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.ValidationContext;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.Validator;
import com.belvovio.signature.internal.shared.lib.core.internal.sqltypes.ValidatorBuilder;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;
import com.belvovio.signature.internal.tasks.Metadata;

public class SchemaElement extends ParticleBase implements Cloneable
{

	private boolean abstractFlag;


	/**
	 * Set by setAbstract whatever value is passed, and read through isAbstractSet.
	 */
	private boolean abstractSet;


	private boolean nillableFlag;


	private boolean nillableSet;


	private boolean anonymousFlag;


	/**
	 * Starts at 256, the same intDefault its accessors declare, so an unset block equals the
	 * declared default.
	 */
	private int block = 256;


	/**
	 * Initialised to match the intDefault of 256 on the final accessors.
	 */
	private int finalValue = 256;


	/**
	 * Matches the intDefault of 0 declared on the form accessors.
	 */
	private int formValue = 0;


	private String defaultValue;


	private String fixedValue;


	private String name;


	/**
	 * Starts as EMPTY; setRef maps null to EMPTY as well.
	 */
	private com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName ref = com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;


	private com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName substitutionGroup = com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;


	private com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName type = com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;


	/**
	 * Inline type from a complexType or simpleType child, per the TypeItem mapping on its
	 * accessors; null when there is none.
	 */
	private SchemaType anonymousType = null;


	private com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName qualifiedName = com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;


	private SchemaType schemaType;


	/**
	 * Both bounds stay 0 until their setters run; no annotation binds them.
	 */
	private int minOccurs;


	private int maxOccurs;


	/**
	 * Created lazily by getIdentityConstraints and cleared on copies.
	 */
	private AttributeList identityConstraints;


	private AnnotationInfo annotation;

	@ElementMeta(name = "abstract")
	@Metadata(required = false, type = boolean.class)
	public final boolean isAbstract()
	{
		return this.abstractFlag;
	}
	@ElementMeta(name = "abstract")
	@Metadata(required = false, type = boolean.class)
	public final void setAbstract(boolean value)
	{
		this.abstractFlag = value;
		// Recorded even for false, which lets isAbstractSet separate an explicit false from no
		// call at all.
		this.abstractSet = true;
	}

	@ElementMeta(name = "block")
	@Metadata(intDefault = 256, type = BlockFlags.class)
	public final int getBlock()
	{
		return this.block;
	}
	@ElementMeta(name = "block")
	@Metadata(intDefault = 256, type = BlockFlags.class)
	public final void setBlock(int value)
	{
		this.block = value;
	}

	@ElementMeta(name = "default")
	public final String getDefaultValue()
	{
		return this.defaultValue;
	}
	@ElementMeta(name = "default")
	public final void setDefaultValue(String value)
	{
		this.defaultValue = value;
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

	@ElementMeta(name = "fixed")
	public final String getFixedValue()
	{
		return this.fixedValue;
	}
	@ElementMeta(name = "fixed")
	public final void setFixedValue(String value)
	{
		this.fixedValue = value;
	}

	@ElementMeta(name = "form")
	@Metadata(intDefault = 0, type = FormValues.class)
	public final int getForm()
	{
		return this.formValue;
	}
	@ElementMeta(name = "form")
	@Metadata(intDefault = 0, type = FormValues.class)
	public final void setForm(int value)
	{
		this.formValue = value;
	}

	@ElementMeta(name = "name")
	@Metadata(text = "", type = String.class)
	public final String getName()
	{
		return this.name;
	}
	@ElementMeta(name = "name")
	@Metadata(text = "", type = String.class)
	public final void setName(String value)
	{
		this.name = value;
	}

	@ElementMeta(name = "nillable")
	@Metadata(required = false, type = boolean.class)
	public final boolean isNillable()
	{
		return this.nillableFlag;
	}
	@ElementMeta(name = "nillable")
	@Metadata(required = false, type = boolean.class)
	public final void setNillable(boolean value)
	{
		this.nillableFlag = value;
		// Same pattern as setAbstract: any call marks nillable as given.
		this.nillableSet = true;
	}

	@XmlMarker
	public final boolean isNillableSet()
	{
		return this.nillableSet;
	}

	@XmlMarker
	public final boolean isAbstractSet()
	{
		return this.abstractSet;
	}

	@ElementMeta(name = "ref")
	public final com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getRef()
	{
		return this.ref;
	}
	@ElementMeta(name = "ref")
	public final void setRef(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName value)
	{
		// Null becomes EMPTY, so readers of ref test for EMPTY rather than null; substitutionGroup
		// and type follow the same rule.
		this.ref = value == null ? com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY : value;
	}

	@ElementMeta(name = "substitutionGroup")
	public final com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getSubstitutionGroup()
	{
		return this.substitutionGroup;
	}
	@ElementMeta(name = "substitutionGroup")
	public final void setSubstitutionGroup(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName value)
	{
		this.substitutionGroup = value == null ? com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY : value;
	}

	@ElementMeta(name = "type")
	public final com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getType()
	{
		return this.type;
	}
	@ElementMeta(name = "type")
	public final void setType(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName value)
	{
		this.type = value == null ? com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY : value;
	}

	@TypeItem.ItemsAttribute(type = {
			@TypeItem(name = "complexType", type = AnyComplexType.class),
			@TypeItem(name = "simpleType", type = SimpleTypeContent.class)
	})
	public final SchemaType getAnonymousType()
	{
		return this.anonymousType;
	}
	@TypeItem.ItemsAttribute(type = {
			@TypeItem(name = "complexType", type = AnyComplexType.class),
			@TypeItem(name = "simpleType", type = SimpleTypeContent.class)
	})
	public final void setAnonymousType(SchemaType value)
	{
		this.anonymousType = value;
	}

	@TypeItem.ItemsAttribute(type = {
			@TypeItem(name = "key", type = KeyConstraint.class),
			@TypeItem(name = "keyref", type = ReferenceHolder.class),
			@TypeItem(name = "unique", type = UniqueConstraint2.class)
	})
	public final AttributeList getIdentityConstraints()
	{
		// A fresh empty list is created on first access, so merely reading it leaves
		// hasIdentityConstraints false until an item is added.
		if (this.identityConstraints == null)
		{
			this.identityConstraints = new AttributeList();
		}
		return this.identityConstraints;
	}

	@XmlMarker
	public final com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getQualifiedName()
	{
		return qualifiedName;
	}

	/** Built-in XML Schema types resolve to their datatype, other types to themselves. */
	@XmlMarker
	@Deprecated
	public final Object getResolvedType()
	{
		// Returns null until a SchemaType is set; the namespace test is plain string equality, and
		// the facet collection returned may itself be null.
		if (schemaType == null)
		{
			return null;
		}
		if ("http://www.w3.org/2001/XMLSchema".equals(schemaType.getQualifiedName().getNamespace()))
		{
			return schemaType.getFacets();
		}
		return schemaType;
	}

	@XmlMarker
	public final SchemaType getSchemaType()
	{
		return schemaType;
	}

	@XmlMarker
	public final int getMinOccurs()
	{
		return minOccurs;
	}

	@XmlMarker
	public final int getMaxOccurs()
	{
		return maxOccurs;
	}

	public final Validator createValidator(Validator parent, ValidationContext context, ParticleSpec owner, SchemaNode schemaNode)
	{
		// With no owner nothing is built and null is returned; otherwise the builder gets option
		// 4, the owner particle and the schema node, and the ParticleValidator is created for this
		// element.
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

	public final void setQualifiedName(XmlQualifiedName value)
	{
		qualifiedName = value;
	}

	public final void setSchemaType(SchemaType value)
	{
		schemaType = value;
	}

	public final void setMinOccurs(int value)
	{
		minOccurs = value;
	}

	public final void setMaxOccurs(int value)
	{
		maxOccurs = value;
	}

	@XmlMarker
	public final boolean hasDefaultValue()
	{
		// An empty string counts as no default: "" gives false, "0" gives true.
		return this.defaultValue != null && this.defaultValue.length() > 0;
	}

	public final boolean hasIdentityConstraints()
	{
		// False both when the list was never created and when it exists but is empty.
		return identityConstraints != null && identityConstraints.size() > 0;
	}

	public final boolean isAnonymous()
	{
		return anonymousFlag;
	}

	public final void setAnonymous(boolean value)
	{
		anonymousFlag = value;
	}

	public final AnnotationInfo getAnnotation()
	{
		return annotation;
	}

	public final void setAnnotation(AnnotationInfo value)
	{
		annotation = value;
	}

	@Override
	@XmlMarker
	public String getLocalName()
	{
		// The local name is the name attribute, not the qualified name.
		return getName();
	}

	@Override
	@XmlMarker
	public void setLocalName(String value)
	{
		setName(value);
	}

	@Override
	@XmlMarker
	public String getQualifiedNameText()
	{
		// Text comes from the qualified name, which can differ from getName.
		return qualifiedName.toString();
	}

	@Override
	public AbstractNode copy()
	{
		// Copies without a CopyContext, which is passed on to any anonymous complex type copy.
		return copyWith(null);
	}

	public final AbstractNode copyWith(CopyContext context)
	{
		// The clone starts with the original's field values; the following lines replace the
		// qualified names, possibly the anonymous type, and the identity constraints.
		SchemaElement newElement = (SchemaElement) cloneObject();

		newElement.ref = this.ref.duplicate();
		newElement.substitutionGroup = this.substitutionGroup.duplicate();
		newElement.type = this.type.duplicate();
		newElement.qualifiedName = this.qualifiedName.duplicate();

		// Only an anonymous complex type is deep-copied.
		AnyComplexType complexType = (AnyComplexType) TypeHelper.as(anonymousType, AnyComplexType.class);
		// The empty-name test decides: a complex type with a qualified name, like any non-complex
		// anonymous type, keeps the reference taken from the clone.
		if (complexType != null && complexType.getQualifiedName().isEmpty())
		{
			newElement.anonymousType = (SchemaType) complexType.copyWith(context);
		}
		// The copy starts with no identity constraints; its getter will create a new empty list.
		newElement.identityConstraints = null;
		return newElement;
	}

	@Override
	protected Object cloneObject()
	{
		// SchemaElement implements Cloneable, so the checked exception is only wrapped as
		// IllegalStateException rather than declared.
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
