/*
 * Stores the settings of a detail-view style object as plain private fields, each read and written
 * through its own final getter and setter pair. The constructor gives the record an empty list of
 * integer-keyed property entries and stamps its owner object type, so a new instance is ready
 * before any setter runs. Setters store their argument unchanged and getters return the stored
 * value unchanged, so no field depends on another and calls may come in any order. getTypeCode
 * reports a constant that does not depend on any field.
 */
package com.belvovio.signature.internal.cad.records;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class DetailViewStyleRecord extends OwnedObjectEntity
{

	/**
	 * Pairs of integer key and property; within this class only the constructor and
	 * setDetailEntries touch it, and the setter assigns the caller's list reference directly, so
	 * later changes made to that list are seen through this record.
	 */
	private ItemList2<DictionaryEntry2<Integer, PropertyBase>> detailEntries;
	/**
	 * None of these scalar fields has an initializer, so until a setter runs the numbers read as
	 * 0, showLabel as false and every String field as null.
	 */
	private short labelStyle;
	private String labelText;
	private boolean showLabel;
	private String title;
	private int sizeIndex;
	private short borderWeight;
	private int colorIndex;
	private short lineType;
	/**
	 * Kept as a double with no bounds, so zero, negative values and NaN are all stored as given.
	 */
	private double ratio;
	private String description;
	private double spacing;
	/**
	 * Java bytes are signed, so alignment holds -128 to 127; a value such as 200 must be cast and
	 * then reads back as -56.
	 */
	private byte alignment;
	private short textStyle;
	private double offsetX;
	private short sortOrder;
	private short priority;
	private short visibility;
	private double angle;
	private int layer;
	private double weight;
	/**
	 * Held as a full int; the class neither masks nor tests any of its bits.
	 */
	private int flags;
	private String caption;
	private short margin;
	private short padding;
	private short cornerRadius;
	private short shadowOffset;
	/**
	 * Same signed byte range as alignment, -128 to 127.
	 */
	private byte mode;
	private String prefix;
	private String suffix;
	private String header;
	private String footer;
	private String note;
	private String remark;

	/**
	 * Builds the entry list first and then sets the owner type, leaving every other field at its
	 * default.
	 */
	public DetailViewStyleRecord()
	{
		this.setDetailEntries(new ItemList2<DictionaryEntry2<Integer, PropertyBase>>());
		// Stamps the DwgObjectType tag on the record through the inherited setter.
		this.setOwner(DwgObjectType.ACDBDETAILVIEWSTYLE);
	}

	/**
	 * Accepts null, which leaves the record without an entry list; nothing in this class recreates
	 * it.
	 */
	public final void setDetailEntries( ItemList2<DictionaryEntry2<Integer, PropertyBase>> value)
	{
		this.detailEntries = value;
	}

	public final short getLabelStyle()
	{
		return this.labelStyle;
	}

	public final void setLabelStyle( short value) 
	{
		this.labelStyle = value;
	} 

	public final String getLabelText()
	{
		return this.labelText;
	}

	public final void setLabelText( String value) 
	{
		this.labelText = value;
	} 

	public final boolean getShowLabel()
	{
		return this.showLabel;
	}

	public final void setShowLabel( boolean value) 
	{
		this.showLabel = value;
	} 

	public final String getTitle()
	{
		return this.title;
	}

	public final void setTitle( String value) 
	{
		this.title = value;
	} 

	public final int getSizeIndex()
	{
		return this.sizeIndex;
	}

	public final void setSizeIndex( int value) 
	{
		this.sizeIndex = value;
	} 

	public final short getBorderWeight()
	{
		return this.borderWeight;
	}

	public final void setBorderWeight( short value) 
	{
		this.borderWeight = value;
	} 

	public final int getColorIndex()
	{
		return this.colorIndex;
	}

	public final void setColorIndex( int value) 
	{
		this.colorIndex = value;
	} 

	public final short getLineType()
	{
		return this.lineType;
	}

	public final void setLineType( short value) 
	{
		this.lineType = value;
	} 

	public final double getRatio()
	{
		return this.ratio;
	}

	public final void setRatio( double value) 
	{
		this.ratio = value;
	} 

	public final String getDescription()
	{
		return this.description;
	}

	public final void setDescription( String value) 
	{
		this.description = value;
	} 

	public final double getSpacing()
	{
		return this.spacing;
	}

	public final void setSpacing( double value) 
	{
		this.spacing = value;
	} 

	public final byte getAlignment()
	{
		return this.alignment;
	}

	public final void setAlignment( byte value) 
	{
		this.alignment = value;
	}

	public final short getTextStyle()
	{
		return this.textStyle;
	}

	public final void setTextStyle(short value) 
	{
		this.textStyle = value;
	} 

	public final double getOffsetX()
	{
		return this.offsetX;
	}

	public final void setOffsetX(double value) 
	{
		this.offsetX = value;
	} 

	public final short getSortOrder()
	{
		return this.sortOrder;
	}

	public final void setSortOrder( short value) 
	{
		this.sortOrder = value;
	} 

	public final short getPriority()
	{
		return this.priority;
	}

	public final void setPriority( short value) 
	{
		this.priority = value;
	} 

	public final short getVisibility()
	{
		return this.visibility;
	}

	public final void setVisibility( short value) 
	{
		this.visibility = value;
	} 

	public final double getAngle()
	{
		return this.angle;
	}

	public final void setAngle( double value) 
	{
		this.angle = value;
	} 

	public final int getLayer()
	{
		return this.layer;
	}

	public final void setLayer(int value) 
	{
		this.layer = value;
	} 

	public final double getWeight()
	{
		return this.weight;
	}

	public final void setWeight( double value) 
	{
		this.weight = value;
	} 

	public final int getFlags()
	{
		return this.flags;
	}

	public final void setFlags(int value) 
	{
		this.flags = value;
	} 

	public final String getCaption()
	{
		return this.caption;
	}

	public final void setCaption( String value) 
	{
		this.caption = value;
	} 

	public final short getMargin()
	{
		return this.margin;
	}

	public final void setMargin( short value) 
	{
		this.margin = value;
	} 

	public final short getPadding()
	{
		return this.padding;
	}

	public final void setPadding( short value) 
	{
		this.padding = value;
	} 

	public final short getCornerRadius()
	{
		return this.cornerRadius;
	}

	public final void setCornerRadius( short value) 
	{
		this.cornerRadius = value;
	} 

	public final short getShadowOffset()
	{
		return this.shadowOffset;
	}

	public final void setShadowOffset( short value) 
	{
		this.shadowOffset = value;
	} 

	public final byte getMode()
	{
		return this.mode;
	}

	public final void setMode(byte value) 
	{
		this.mode = value;
	} 

	public final String getPrefix()
	{
		return this.prefix;
	}

	public final void setPrefix( String value) 
	{
		this.prefix = value;
	} 

	public final String getSuffix()
	{
		return this.suffix;
	}

	public final void setSuffix( String value) 
	{
		this.suffix = value;
	} 

	public final String getHeader()
	{
		return this.header;
	}

	public final void setHeader( String value) 
	{
		this.header = value;
	} 

	public final String getFooter()
	{
		return this.footer;
	}

	public final void setFooter( String value) 
	{
		this.footer = value;
	} 

	public final String getNote()
	{
		return this.note;
	}

	public final void setNote( String value) 
	{
		this.note = value;
	} 

	public final String getRemark()
	{
		return this.remark;
	}

	public final void setRemark( String value) 
	{
		this.remark = value;
	}

	/**
	 * Returns 0x72, decimal 114, for every instance, whatever its fields hold.
	 */
	@Override
	public int getTypeCode()
	{
		return 0x72;
	}
}
