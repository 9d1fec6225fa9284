/*
 * Abstract description of a schema attribute: name, use, type, facets, default text and object,
 * length bounds and a list of allowed values, with two checks that test an incoming value against
 * them. Form2 supplies the integer codes held in use. isValueAllowed looks at the value list only
 * for facet kinds 8 and 9, and isFacetMatch compares against defaultObject only for the two fixed
 * uses.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;

public abstract class SchemaAttribute
{

	/**
	 * Use codes registered with EnumBase under display names; the private constructor leaves only
	 * the int constants to be used.
	 */
	public static final class Form2 extends EnumBase
	{
		public static final int DEFAULT = 0;
		public static final int REQUIRED = 1;
		public static final int IMPLIED = 2;
		public static final int FIXED = 3;
		public static final int REQUIRED_FIXED = 4;

		static
		{
			EnumBase.register(new ValueEnumInfo(Form2.class, Integer.class)
			{
				{
					addValue("Default", DEFAULT);
					addValue("Required", REQUIRED);
					addValue("Implied", IMPLIED);
					addValue("Fixed", FIXED);
					addValue("RequiredFixed", REQUIRED_FIXED);
				}
			});
		}

		private Form2()
		{
		}
	}


	protected com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName qualifiedName = com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName.EMPTY;


	protected String name;


	protected boolean optional = false;


	/**
	 * Starts at 0, which equals Form2.DEFAULT.
	 */
	protected int use;


	protected SchemaType schemaType;


	protected FacetCollection facets;


	protected String defaultValue;


	protected Object defaultObject;


	protected long minLength;


	protected long maxLength;


	protected GenericList<String> values;

	/**
	 * Sets both length bounds to -1; the no-argument constructor leaves them at 0 and the name
	 * null.
	 */
	protected SchemaAttribute(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName qualifiedName, String name)
	{
		this.qualifiedName = qualifiedName;
		this.name = name;
		minLength = -1;
		maxLength = -1;
	}

	protected SchemaAttribute()
	{
	}

	public final com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName getQualifiedName()
	{
		return qualifiedName;
	}

	public final void setQualifiedName(com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName value)
	{
		qualifiedName = value;
	}

	/**
	 * A null name reads as an empty string.
	 */
	public final String getName()
	{
		if (name == null)
		{
			return StringHelper.EMPTY;
		}
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public final boolean isOptional()
	{
		return optional;
	}

	public final void setOptional(boolean value)
	{
		optional = value;
	}

	public final int getUse()
	{
		return use;
	}

	public final void setUse(int value)
	{
		use = value;
	}

	public final long getMinLength()
	{
		return minLength;
	}

	public final void setMinLength(long value)
	{
		minLength = value;
	}

	public final long getMaxLength()
	{
		return maxLength;
	}

	public final void setMaxLength(long value)
	{
		maxLength = value;
	}

	public final SchemaType getSchemaType()
	{
		return schemaType;
	}

	public final void setSchemaType(SchemaType value)
	{
		schemaType = value;
	}

	public final FacetCollection getFacets()
	{
		return facets;
	}

	public final void setFacets(FacetCollection value)
	{
		facets = value;
	}

	/**
	 * Creates the list on first use, so values stays null until a value is added or setValues is
	 * called.
	 */
	public final void addValue(String value)
	{
		if (values == null)
		{
			values = new GenericList<String>();
		}
		values.append(value);
	}

	public final GenericList<String> getValues()
	{
		return values;
	}

	public final void setValues(GenericList<String> value)
	{
		values = value;
	}

	public final String getDefaultValue()
	{
		if (defaultValue != null)
		{
			return defaultValue;
		}
		return StringHelper.EMPTY;
	}

	public final void setDefaultValue(String value)
	{
		defaultValue = value;
	}

	public final Object getDefaultObject()
	{
		return defaultObject;
	}

	public final void setDefaultObject(Object value)
	{
		defaultObject = value;
	}

	/**
	 * Any other facet kind accepts every value. For kinds 8 and 9 the value's toString text must
	 * be in values, so Integer 5 passes only if "5" was added; facets must be set, and for those
	 * kinds values too.
	 */
	public final boolean isValueAllowed(Object value)
	{
		if (facets.getKind() != 8 && facets.getKind() != 9)
		{
			return true;
		}
		return values.containsItem(value.toString());
	}

	public final boolean isFacetMatch(Object value)
	{
		// Only FIXED and REQUIRED_FIXED constrain the value; then the facets must match it to
		// defaultObject, and with no defaultObject every value is rejected.
		if (use != Form2.FIXED && use != Form2.REQUIRED_FIXED)
		{
			return true;
		}
		if (defaultObject != null)
		{
			return facets.matches(value, defaultObject);
		}
		return false;
	}
}
