package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.length.LengthContext;
import com.belvovio.signature.internal.c.a.s.internal.length.LengthRequest;
import com.belvovio.signature.internal.c.a.s.internal.length.LengthUnit;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Length property for conditionals. It is composed of a length value and an
 * alternative enum value.
 */
public class CondLengthProperty extends LengthValue implements LengthContext
{

	public CondLengthProperty()
	{
	}

	private LengthValue condition;

	private FontKeyword alternative;

	private boolean cached = false;

	private int hashCache = -1;

	/**
	 * Component 2048 is the length and 1024 the alternative; other ids are ignored. Once cache()
	 * has marked this value cached, any call throws, so a cached value cannot change.
	 */
	@Override
	public void setComponent(int cmp, LengthValue prop, boolean bPropagate)
	{
		if (cached)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("CondLengthProperty.setComponent() called on a cached value!");
		}
		else if (cmp == 2048)
		{
			this.condition = prop;
		}
		else if (cmp == 1024)
		{
			// Throws ClassCastException if prop is not a FontKeyword.
			this.alternative = (FontKeyword) prop;
		}
	}

	@Override
	public LengthValue getComponent(int cmp)
	{
		if (cmp == 2048)
		{
			return this.condition;
		}
		else if (cmp == 1024)
		{
			return this.alternative;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Requires the alternative component to be set.
	 */
	public boolean isFixedLength()
	{
		return this.alternative.getKind() == 32;
	}

	/**
	 * Returns the precision/relative factor of this property's data type.
	 * 
	 * @return the precision
	 */
	public int getPrecision()
	{
		// Precision, measure and format all delegate to the condition's format, so the condition
		// must be set first.
		return this.condition.getFormat().getPrecision();
	}

	/**
	 * Converts the value to an absolute length using the given conversion
	 * data.
	 * 
	 * @param req
	 *            LengthRequest instance providing data for the conversion
	 * @return the length value
	 */
	public int measure(LengthRequest req)
	{
		return this.condition.getFormat().convert(req);
	}

	@Override
	public String toString()
	{
		return StringHelper.concat(new String[]{"CondLength[", this.condition.getObject().toString(), ", ", isFixedLength() ? StringHelper.quote(this.alternative.toString()) : this.alternative.toString(), "]"});
	}

	/**
	 * Marks this value as cached when the underlying length is cacheable.
	 * 
	 * @see LengthValue#cache()
	 */
	@Override
	public CondLengthProperty cache()
	{
		// Only a cacheable underlying length freezes this value. Either way this same instance is
		// returned.
		if (this.condition.getFormat().isCacheable())
		{
			this.cached = true;
			return this;
		}
		else
		{
			return this;
		}
	}

	@Override
	public LengthUnit getFormat()
	{
		return this.condition.getFormat();
	}

	@Override
	public Object getObject()
	{
		return this;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		CondLengthProperty other = TypeHelper.tryCast(o, CondLengthProperty.class);
		if (other != null)
		{
			// Components are compared by identity, so two instances holding equal but distinct
			// components are unequal.
			return (this.condition == other.condition && this.alternative == other.alternative);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// -1 means not yet computed. The hash is kept after the first call, so components set
		// later do not change it.
		if (this.hashCache == -1)
		{
			// With both components null the result is 37 * (37 * 17) = 23273.
			int result = 17;
			result = 37 * result + ((this.condition == null) ? 0 : this.condition.hashCode());
			result = 37 * result + ((this.alternative == null) ? 0 : this.alternative.hashCode());
			this.hashCache = result;
		}
		return this.hashCache;
	}

	/**
	 * The Factory for CondLengths.
	 */
	public static class Factory extends GlyphBuilder
	{
		/**
		 * Creates a new Factory for a CondLength-subproperty.
		 * 
		 * @param subpropId
		 *            CondLength's id
		 */
		public Factory(int subpropId)
		{
			super(subpropId);
		}

		@Override
		public LengthValue createProperty()
		{
			return new CondLengthProperty();
		}

		/**
		 * Returns the argument unchanged if it already is a Measure, otherwise
		 * lets the base factory convert it.
		 * 
		 * @see GlyphBuilder#convertProperty
		 */
		@Override
		public LengthValue convertProperty(LengthValue p, FoPropertyList propertyList, AbstractFoNode fo)
		{
			/*
			 * If it's already a Measure just return it
			 */
			if (TypeHelper.isInstanceOf(p, Measure.class))
			{
				return p;
			}

			/*
			 * Otherwise parent can try to convert it
			 */
			return super.convertProperty(p, propertyList, fo);
		}
	}
}
