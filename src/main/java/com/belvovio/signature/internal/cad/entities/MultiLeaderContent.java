/*
 * Holds the content part of a multileader: text settings, block content placement, three points
 * named as a plane's origin and axes, text points, and a ConnectorGeometry context. The
 * constructor gives ten Point3D fields, the text scale list and the context fresh instances, so
 * none of them starts null. Most scalar fields have getters only and keep Java defaults in this
 * class. The exception is attribute44Value, which starts as NaN and is turned into null by its
 * getter.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.imaging.core.collections.generic.lists.ItemList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class MultiLeaderContent extends CadEntity
{
	/**
	 * Both fields start at -32768, the smallest short, which is the not-set marker shared with the
	 * other entity classes.
	 */
	private short unusedShortOne = -32768;

	private short unusedShortTwo = -32768;

	/**
	 * NaN marks this value as absent; getAttribute44 maps it to null rather than exposing NaN to
	 * callers.
	 */
	private double attribute44Value = Double.NaN;
        @EntityLabel(name = "getAttribute44")
	public final Double getAttribute44()
	{
		// Tests with DoubleChecks.isNaN because NaN never equals itself, so a plain == comparison
		// would not detect it. For example, the initial NaN returns null, and a stored 2.5 returns
		// a boxed 2.5.
		if (DoubleChecks.isNaN(attribute44Value))
		{
			return null;
		}
		return attribute44Value;
	}

	private short attribute176Value;
        @EntityLabel(name = "getAttribute176")
	public final short getAttribute176()
	{
		return attribute176Value;
	}

	private short attribute177Value;
        @EntityLabel(name = "getAttribute177")
	public final short getAttribute177()
	{
		return attribute177Value;
	}

	/**
	 * The constructor sets this to a new Point3D. This class offers a setter but no getter for it,
	 * and the same holds for the next two block content points.
	 */
	private Point3D blockContentNormalDirection;
        @EntityLabel(name = "setBlockContentNormalDirection")
	public final void setBlockContentNormalDirection(Point3D value)
	{
		blockContentNormalDirection = value;
	}

	private Point3D blockContentPosition;
        @EntityLabel(name = "setBlockContentPosition")
	public final void setBlockContentPosition(Point3D value)
	{
		blockContentPosition = value;
	}

	private Point3D blockContentScale;
        @EntityLabel(name = "setBlockContentScale")
	public final void setBlockContentScale(Point3D value)
	{
		blockContentScale = value;
	}

	/**
	 * The constructor installs an empty list here, and the setter replaces the reference without
	 * copying.
	 */
	private ItemList<Double> textScaleValues;
	public final void setTextScaleValues(ItemList<Double> value)
	{
		textScaleValues = value;
	}

	private boolean planeNormalReversed;
        @EntityLabel(name = "getPlaneNormalReversed")
	public final boolean getPlaneNormalReversed()
	{
		return planeNormalReversed;
	}

	/**
	 * This field, planeXAxisDirection and planeOriginPoint each have a getter and a setter and
	 * start as a new Point3D. Nothing here checks that the axes are perpendicular or non-zero.
	 */
	private Point3D planeYAxisDirection;
        @EntityLabel(name = "getPlaneYAxisDirection")
	public final Point3D getPlaneYAxisDirection()
	{
		return planeYAxisDirection;
	}
        @EntityLabel(name = "setPlaneYAxisDirection")
	public final void setPlaneYAxisDirection(Point3D value)
	{
		planeYAxisDirection = value;
	}

	private Point3D planeXAxisDirection;
        @EntityLabel(name = "getPlaneXAxisDirection")
	public final Point3D getPlaneXAxisDirection()
	{
		return planeXAxisDirection;
	}
        @EntityLabel(name = "setPlaneXAxisDirection")
	public final void setPlaneXAxisDirection(Point3D value)
	{
		planeXAxisDirection = value;
	}

	private Point3D planeOriginPoint;
        @EntityLabel(name = "getPlaneOriginPoint")
	public final Point3D getPlaneOriginPoint()
	{
		return planeOriginPoint;
	}
        @EntityLabel(name = "setPlaneOriginPoint")
	public final void setPlaneOriginPoint(Point3D value)
	{
		planeOriginPoint = value;
	}

	private boolean textColumnFlowReversed;
        @EntityLabel(name = "getTextColumnFlowReversed")
	public final boolean getTextColumnFlowReversed()
	{
		return textColumnFlowReversed;
	}

	private boolean textUseWordBreak;
        @EntityLabel(name = "getTextUseWordBreak")
	public final boolean getTextUseWordBreak()
	{
		return textUseWordBreak;
	}

	/**
	 * hasBlock and hasMText are independent flags. Nothing in this class keeps them exclusive or
	 * consistent with the block and text fields.
	 */
	private boolean hasBlock;
        @EntityLabel(name = "hasBlock")
	public final boolean hasBlock()
	{
		return hasBlock;
	}

	private boolean hasMText;
        @EntityLabel(name = "hasMText")
	public final boolean hasMText()
	{
		return hasMText;
	}

	private short textFlowDirection;
        @EntityLabel(name = "getTextFlowDirection")
	public final short getTextFlowDirection()
	{
		return textFlowDirection;
	}

	private short textColumnType;
        @EntityLabel(name = "getTextColumnType")
	public final short getTextColumnType()
	{
		return textColumnType;
	}

	private boolean textBackgroundColorOn;
        @EntityLabel(name = "getTextBackgroundColorOn")
	public final boolean getTextBackgroundColorOn()
	{
		return textBackgroundColorOn;
	}

	private boolean textBackgroundFillOn;
        @EntityLabel(name = "getTextBackgroundFillOn")
	public final boolean getTextBackgroundFillOn()
	{
		return textBackgroundFillOn;
	}

	private String defaultText;
        /**
         * Null until assigned, since no default string is set here.
         */
        @EntityLabel(name = "getDefaultText")
	public final String getDefaultText()
	{
		return defaultText;
	}

	private short textLineSpacingStyle;
        @EntityLabel(name = "getTextLineSpacingStyle")
	public final short getTextLineSpacingStyle()
	{
		return textLineSpacingStyle;
	}

	private String textStyleId;
        /**
         * The label is spelled getTextStyleID, which differs in case from the method name.
         */
        @EntityLabel(name = "getTextStyleID")
	public final String getTextStyleId()
	{
		return textStyleId;
	}

	private double textWidth;
        @EntityLabel(name = "getTextWidth")
	public final double getTextWidth()
	{
		return textWidth;
	}

	private double textColumnGutterWidth;
        @EntityLabel(name = "getTextColumnGutterWidth")
	public final double getTextColumnGutterWidth()
	{
		return textColumnGutterWidth;
	}

	private double textBackgroundScaleFactor;
        @EntityLabel(name = "getTextBackgroundScaleFactor")
	public final double getTextBackgroundScaleFactor()
	{
		return textBackgroundScaleFactor;
	}

	/**
	 * Held as an int with no range check in this class.
	 */
	private int textBackgroundTransparency;
        @EntityLabel(name = "getTextBackgroundTransparency")
	public final int getTextBackgroundTransparency()
	{
		return textBackgroundTransparency;
	}

	private double textLandingGap;
        @EntityLabel(name = "getTextLandingGap")
	public final double getTextLandingGap()
	{
		return textLandingGap;
	}

	private boolean useTextAutoheight;
        @EntityLabel(name = "getUseTextAutoheight")
	public final boolean getUseTextAutoheight()
	{
		return useTextAutoheight;
	}

	private double columnWidth;
        @EntityLabel(name = "getColumnWidth")
	public final double getColumnWidth()
	{
		return columnWidth;
	}

	/**
	 * The spacing factor and the line spacing style are stored separately, and nothing here
	 * derives one from the other.
	 */
	private double textLineSpacingFactor;
        @EntityLabel(name = "getTextLineSpacingFactor")
	public final double getTextLineSpacingFactor()
	{
		return textLineSpacingFactor;
	}

	private double contentScale;
        @EntityLabel(name = "getContentScale")
	public final double getContentScale()
	{
		return contentScale;
	}

	private double textRotation;
        @EntityLabel(name = "getTextRotation")
	public final double getTextRotation()
	{
		return textRotation;
	}

	/**
	 * MultiLeader has its own field with this name. The two are separate, and nothing here keeps
	 * them in step.
	 */
	private double textHeight;
        @EntityLabel(name = "getTextHeight")
	public final double getTextHeight()
	{
		return textHeight;
	}

	private double arrowHeadSize;
        @EntityLabel(name = "getArrowHeadSize")
	public final double getArrowHeadSize()
	{
		return arrowHeadSize;
	}

	/**
	 * The four text-related points that follow each have a getter and a setter and start as new
	 * Point3D instances from the constructor. Their setters also accept null.
	 */
	private Point3D basePoint;
        @EntityLabel(name = "getBasePoint")
	public final Point3D getBasePoint()
	{
		return basePoint;
	}
        @EntityLabel(name = "setBasePoint")
	public final void setBasePoint(Point3D value)
	{
		basePoint = value;
	}

	private Point3D textNormalDirection;
        @EntityLabel(name = "getTextNormalDirection")
	public final Point3D getTextNormalDirection()
	{
		return textNormalDirection;
	}
        @EntityLabel(name = "setTextNormalDirection")
	public final void setTextNormalDirection(Point3D value)
	{
		textNormalDirection = value;
	}

	private Point3D textLocationPoint;
        @EntityLabel(name = "getTextLocationPoint")
	public final Point3D getTextLocationPoint()
	{
		return textLocationPoint;
	}
        @EntityLabel(name = "setTextLocationPoint")
	public final void setTextLocationPoint(Point3D value)
	{
		textLocationPoint = value;
	}

	private Point3D textDirectionPoint;
        @EntityLabel(name = "getTextDirectionPoint")
	public final Point3D getTextDirectionPoint()
	{
		return textDirectionPoint;
	}
        @EntityLabel(name = "setTextDirectionPoint")
	public final void setTextDirectionPoint(Point3D value)
	{
		textDirectionPoint = value;
	}

	/**
	 * Context of type ConnectorGeometry, created by the constructor and replaceable through the
	 * setter.
	 */
	private ConnectorGeometry textContext;
	public final ConnectorGeometry getTextContext()
	{
		return textContext;
	}
	public final void setTextContext(ConnectorGeometry value)
	{
		textContext = value;
	}

	private int textColor;
        @EntityLabel(name = "getTextColor")
	public final int getTextColor()
	{
		return textColor;
	}

	private int textBackgroundColor;
        @EntityLabel(name = "getTextBackgroundColor")
	public final int getTextBackgroundColor()
	{
		return textBackgroundColor;
	}


	/**
	 * The three attachment type fields carry EntityLabel names; the two numbered fields after them
	 * do not.
	 */
	private short textAttachmentType;
        @EntityLabel(name = "getTextAttachmentType")
	public final short getTextAttachmentType()
	{
		return textAttachmentType;
	}

	private short textLeftAttachmentType;
        @EntityLabel(name = "getTextLeftAttachmentType")
	public final short getTextLeftAttachmentType()
	{
		return textLeftAttachmentType;
	}


	/**
	 * Declared short here, unlike MultiLeader's int field with the same name, so assigning
	 * MultiLeader's value into this field needs a cast.
	 */
	private short textRightAttachmentType;
        @EntityLabel(name = "getTextRightAttachmentType")
	public final short getTextRightAttachmentType()
	{
		return textRightAttachmentType;
	}


	private short attachmentTypeOne;
	public final short getAttachmentTypeOne()
	{
		return attachmentTypeOne;
	}

	private short attachmentTypeTwo;
	public final short getAttachmentTypeTwo()
	{
		return attachmentTypeTwo;
	}


	/**
	 * The calls follow no dependency order, because each setter only stores a reference;
	 * reordering them would change nothing.
	 */
	public MultiLeaderContent()
	{
		setBlockContentNormalDirection(new Point3D());
		setBlockContentPosition(new Point3D());
		setBlockContentScale(new Point3D());
		setTextNormalDirection(new Point3D());
		setBasePoint(new Point3D());
		setTextLocationPoint(new Point3D());
		setTextDirectionPoint(new Point3D());
		setPlaneOriginPoint(new Point3D());
		setPlaneXAxisDirection(new Point3D());
		setPlaneYAxisDirection(new Point3D());
		// The empty scale list and the new ConnectorGeometry are created last, after the ten
		// points. Once construction ends, every reference field that has a setter is non-null.
		setTextScaleValues(new ItemList<Double>());
		setTextContext(new ConnectorGeometry());
	}
}
