/*
 * Models one field entry whose value, format and typed cells all start in unset or default states.
 * A FieldLabel node serves as its container: it links the field into a parent ElementNode tree,
 * reports unset through the owner's isUnset, and shows the index in its label. getDisplayValue
 * renders the field through the shape that owns that container, and deepClone copies the typed
 * cells.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.core.diagram.runtime.system.Strings;

public class Field 
{

	public Field()
	{
		this(null);
	}

	Field(ElementNode parent)
	{
		// Value and Format are created with the label node as their container, so they hang under
		// it rather than directly under parent.
		container = new FieldLabel(this, parent);
		this.value = new Value("Value", container);
		this.format = new Value("Format", container);
	}

	ElementNode getContainer() 
	{ 
		return container; 
	}

	String getTypeName() 
	{ 
		return "Field"; 
	}

	boolean isUnset()
	{
		// This is true only while del is 0, ix still holds Integer.MIN_VALUE, and every child cell
		// reports unset or default. Setting any other index makes the field count as set.
		return del == 0
				&& ix == Integer.MIN_VALUE
				&& this.value.isUnset() 
				&& this.editMode.isDefault() 
				&& this.format.isUnset() 
				&& this.type.isUnset() 
				&& this.uiCat.isDefault() 
				&& this.uiCod.isDefault() 
				&& this.uiFmt.isDefault() 
				&& this.calendar.isUnset() 
				&& this.objectKind.isUnset();
	}

	public int getIX()
	{
		return ix;
	}

	public void setIX(int value)
	{
		ix = value;
	}

	/**
	 * 0x80000000 is Integer.MIN_VALUE, the same value isUnset tests for.
	 */
	private int ix = (int)0x80000000;

	public int getDel()
	{
		return del;
	}

	public void setDel(int value)
	{
		del = value;
	}

	private int del = 0;

	public Value getValue()
	{
		return value;
	}

	private Value value;

	public String getDisplayValue()
		throws Exception
	{
		// The container's parent is cast to Shape.ShapeNode, so a field placed under another node
		// type throws ClassCastException here. A null parent or a null shape gives an empty
		// string.
		Shape.ShapeNode ps = (Shape.ShapeNode)getContainer().getParent();
		if (ps != null)
		{
			Shape shp = ps.getShape();
			if (shp != null)
			{
				RenderContext ctx = new RenderContext(shp, shp.getPage(), false);
				TextWriter tw = new TextWriter(ctx, 96F, 1.0, null, null);
				return tw.format(this);
			}
		}

		return "";
	}

	public DoubleValue getEditMode()
	{
		return editMode;
	}

	/**
	 * -1.7976931348623157E308 is -Double.MAX_VALUE.
	 */
	private DoubleValue editMode = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);

	public Value getFormat()
	{
		return format;
	}

	private Value format;

	public TypeField getType()
	{
		return type;
	}

	private TypeField type = new TypeField((int)0x80000000);

	public DoubleValue getUICat()
	{
		return uiCat;
	}

	private DoubleValue uiCat = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);

	public DoubleValue getUICod()
	{
		return uiCod;
	}

	private DoubleValue uiCod = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);

	public DoubleValue getUIFmt()
	{
		return uiFmt;
	}

	private DoubleValue uiFmt = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);

	public Calendar getCalendar()
	{
		return calendar;
	}

	private Calendar calendar = new Calendar((int)0x80000000);

	public ObjectKind getObjectKind()
	{
		return objectKind;
	}

	private ObjectKind objectKind = new ObjectKind((int)0x80000000);

	public Object deepClone()
		throws Exception
	{
		// Only editMode, type, the three UI cells, calendar and objectKind are cloned; ix, del,
		// value and format start fresh in the copy.
		final Field field_ = new Field(getContainer());
		field_.editMode = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);
		field_.editMode = (DoubleValue)this.editMode.deepClone();
		field_.type = new TypeField((int)0x80000000);
		field_.type = (TypeField)this.type.deepClone();
		field_.uiCat = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);
		field_.uiCat = (DoubleValue)this.uiCat.deepClone();
		field_.uiCod = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);
		field_.uiCod = (DoubleValue)this.uiCod.deepClone();
		field_.uiFmt = new DoubleValue(-1.7976931348623157E308, (int)0x80000000);
		field_.uiFmt = (DoubleValue)this.uiFmt.deepClone();
		field_.calendar = new Calendar((int)0x80000000);
		field_.calendar = (Calendar)this.calendar.deepClone();
		field_.objectKind = new ObjectKind((int)0x80000000);
		Field result = field_;
		result.objectKind = (ObjectKind)this.objectKind.deepClone();

		return result;
	}

	private ElementNode container;

	class FieldLabel extends ElementNode
	{
		private Field owner;

		FieldLabel(Field owner_, ElementNode parent)
		{
			super (owner_.getTypeName(), parent);
			this.owner = owner_;
		}

		@Override
		boolean isUnset()
		{
			return owner.isUnset();
		}

		@Override
		protected String getLabel()
		{
			// The index is appended in brackets, so ix 3 gives the base label followed by "[3]",
			// and an unset field shows "[-2147483648]".
			return super.getLabel() + Strings.format("[{0}]", new Object[]{Integer.valueOf(owner.getIX())});
		}
	}

}
