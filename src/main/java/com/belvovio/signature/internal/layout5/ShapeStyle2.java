/*
 * Value type for shape formatting: outline, fill, shadow, 3-D, glow, soft edge, line style and a
 * hidden flag. Instances are built only through create. It returns the shared EMPTY when all seven
 * format parts are null; otherwise it sets the fields through private setters and interns the
 * result in the owner's cache, so equal styles share one instance. equals and hashContent cover
 * the same eight fields, which keeps cache lookups consistent.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeStyle2 extends HashedValue
{
	private LineFormat3 outline;
	private FillFormat2 fill;
	private LineFormat4 shadow;
	private ShapeAttribute threeD;
	private GlowEffect glow;
	private BorderSet5 softEdge;
	private GeometryParams lineStyle;
	private boolean hidden;
	static ShapeStyle2 EMPTY;

	final LineFormat3 getOutline()
	{
		return this.outline;
	}

	/**
	 * All setters are private, so fields are assigned only during create, before the value is
	 * interned and shared.
	 */
	private void setOutline(LineFormat3 value)
	{
		// ensureMutable is called before every field write in each setter.
		this.ensureMutable();
		this.outline = value;
	}

	final FillFormat2 getFill()
	{
		return this.fill;
	}

	private void setFill(FillFormat2 value)
	{
		this.ensureMutable();
		this.fill = value;
	}

	final LineFormat4 getShadow()
	{
		return this.shadow;
	}

	private void setShadow(LineFormat4 value)
	{
		this.ensureMutable();
		this.shadow = value;
	}

	final ShapeAttribute getThreeD()
	{
		return this.threeD;
	}

	private void setThreeD(ShapeAttribute value)
	{
		this.ensureMutable();
		this.threeD = value;
	}

	final GlowEffect getGlow()
	{
		return this.glow;
	}

	private void setGlow(GlowEffect value)
	{
		this.ensureMutable();
		this.glow = value;
	}

	final BorderSet5 getSoftEdge()
	{
		return this.softEdge;
	}

	private void setSoftEdge(BorderSet5 value)
	{
		this.ensureMutable();
		this.softEdge = value;
	}

	final GeometryParams getLineStyle()
	{
		return this.lineStyle;
	}

	private void setLineStyle(GeometryParams value)
	{
		this.ensureMutable();
		this.lineStyle = value;
	}

	final boolean isHidden()
	{
		return this.hidden;
	}

	private void setHidden(boolean value)
	{
		this.ensureMutable();
		this.hidden = value;
	}

	// true when none of outline, fill, shadow, 3-D or glow is set
	final boolean isEmpty()
	{
		// Unlike create's test, this ignores soft edge, line style and the hidden flag. A style
		// holding only a soft edge therefore reports empty, yet it is a distinct interned instance
		// rather than EMPTY.
		return this.outline == null && this.fill == null && this.shadow == null && this.threeD == null && this.glow == null;
	}

	static ShapeStyle2 create(ObjectMappingTables relationshipHolder, LineFormat3 outlineAttrs, FillFormat2 fillAttrs, LineFormat4 shadowAttrs, ShapeAttribute threeDAttrs, GlowEffect glowAttrs, BorderSet5 softEdge, GeometryParams lineStyle, boolean hidden)
	{
		// The hidden flag is not part of this test. For example, hidden = true with all other
		// arguments null still returns EMPTY, whose hidden flag is false.
		if (outlineAttrs == null && fillAttrs == null && shadowAttrs == null && threeDAttrs == null && glowAttrs == null && softEdge == null && lineStyle == null)
		{
			return ShapeStyle2.EMPTY;
		}

		// With a null relationshipHolder, intern below returns this new instance unshared.
		ShapeStyle2 value = new ShapeStyle2(relationshipHolder);
		value.setOutline(outlineAttrs);
		value.setFill(fillAttrs);
		value.setShadow(shadowAttrs);
		value.setThreeD(threeDAttrs);
		value.setGlow(glowAttrs);
		value.setSoftEdge(softEdge);
		value.setLineStyle(lineStyle);
		value.setHidden(hidden);
		return intern(value);
	}

	// returns the shared instance equal to the given one, registering it if none exists yet
	private static ShapeStyle2 intern(ShapeStyle2 value)
	{
		// A value without an owner has no cache to join, and a value that is already hashed is
		// returned unchanged.
		if (value.getOwner() == null || value.isHashed())
		{
			return value;
		}

		// The lookup is keyed by the value itself through equals and hashContent. The first equal
		// instance registered wins, and later equal ones are discarded in its favour.
		ShapeStyle2 prev = ObjectUtil.getValue(value.getOwner().cache14, value);
		if (prev == null)
		{
			prev = value;
			ObjectUtil.setValue(value.getOwner().cache14, value, prev);
		}

		return prev;
	}

	private ShapeStyle2(ObjectMappingTables relationshipHolder)
	{
		super(relationshipHolder);
	}

	@Override public final boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		// The base-class hashEquals check must pass before the cast below and the field-by-field
		// comparison.
		if (!hashEquals(obj))
		{
			return false;
		}

		ShapeStyle2 sp = (ShapeStyle2)obj;
		return ObjectUtil.areEqual(this.outline, sp.outline) &&
			ObjectUtil.areEqual(this.fill, sp.fill) &&
			ObjectUtil.areEqual(this.shadow, sp.shadow) &&
			ObjectUtil.areEqual(this.threeD, sp.threeD) &&
			ObjectUtil.areEqual(this.glow, sp.glow) &&
			ObjectUtil.areEqual(this.softEdge, sp.softEdge) &&
			ObjectUtil.areEqual(this.lineStyle, sp.lineStyle) &&
			this.hidden == sp.hidden;
	}

	@Override
	protected final void hashContent()
	{
		// The fields are hashed in the same set that equals compares, so equal styles produce
		// equal hashes.
		hashObject(this.outline);
		hashObject(this.fill);
		hashObject(this.shadow);
		hashObject(this.threeD);
		hashObject(this.glow);
		hashObject(this.softEdge);
		hashObject(this.lineStyle);
		hashBoolean(this.hidden);
	}

	static
	{
		// EMPTY has no owner, so intern never registers it. Its hash is computed once, when the
		// class loads.
		EMPTY = new ShapeStyle2(null);
		EMPTY.computeHash();
	}
}
