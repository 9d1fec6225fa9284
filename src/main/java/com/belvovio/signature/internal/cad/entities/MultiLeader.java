/*
 * Represents a multileader entity: leader line style, arrowhead, landing and dogleg settings, text
 * and block content options, and a nested MultiLeaderContent object that carries the content
 * geometry. Only the attribute list, the block content scale and the content object have setters.
 * The constructor fills those three with fresh instances, so they start non-null. Every other
 * field is exposed through a getter alone and keeps Java's default (0, false or null) within this
 * class. getTypeCode reports the fixed value 99.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.imaging.core.collections.generic.lists.ItemList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class MultiLeader extends CadEntity
{
	/**
	 * Starts at -32768, the smallest short, which is the same not-set marker used by the other
	 * entity classes.
	 */
	private short reservedShort = -32768;

	/**
	 * Holds LeaderLineAttribute records. The setter stores the caller's reference itself, so the
	 * list is shared rather than copied.
	 */
	private ItemList<LeaderLineAttribute> attributeList;
	public final ItemList<LeaderLineAttribute> getAttributeList()
	{
		return attributeList;
	}
	public final void setAttributeList(ItemList<LeaderLineAttribute> value)
	{
		attributeList = value;
	}

	/**
	 * Held as a Point3D rather than a single number. The constructor assigns a fresh instance.
	 */
	private Point3D blockContentScale;
        @EntityLabel(name = "getBlockContentScale")
	public final Point3D getBlockContentScale()
	{
		return blockContentScale;
	}
        @EntityLabel(name = "setBlockContentScale")
	public final void setBlockContentScale(Point3D value)
	{
		blockContentScale = value;
	}

	/**
	 * This boolean option, like the others in the class, stays false until assigned, because only
	 * Java's default sets it here.
	 */
	private boolean textDirectionNegative;
        @EntityLabel(name = "getTextDirectionNegative")
	public final boolean getTextDirectionNegative()
	{
		return textDirectionNegative;
	}

	private short textAlignInIpe;
        @EntityLabel(name = "getTextAlignInIpe")
	public final short getTextAlignInIpe()
	{
		return textAlignInIpe;
	}

	private short textAttachmentPoint;
        @EntityLabel(name = "getTextAttachmentPoint")
	public final short getTextAttachmentPoint()
	{
		return textAttachmentPoint;
	}

	private short textAttachmentDirection;
        @EntityLabel(name = "getTextAttachmentDirection")
	public final short getTextAttachmentDirection()
	{
		return textAttachmentDirection;
	}

	private short bottomTextAttachmentDirection;
        @EntityLabel(name = "getBottomTextAttachmentDirection")
	public final short getBottomTextAttachmentDirection()
	{
		return bottomTextAttachmentDirection;
	}

	private short topTextAttachmentDirection;
        @EntityLabel(name = "getTopTextAttachmentDirection")
	public final short getTopTextAttachmentDirection()
	{
		return topTextAttachmentDirection;
	}

	private double blockContentRotation;
        @EntityLabel(name = "getBlockContentRotation")
	public final double getBlockContentRotation()
	{
		return blockContentRotation;
	}

	private short blockContentConnectionType;
        @EntityLabel(name = "getBlockContentConnectionType")
	public final short getBlockContentConnectionType()
	{
		return blockContentConnectionType;
	}

	private boolean enableAnnotationScale;
        @EntityLabel(name = "getEnableAnnotationScale")
	public final boolean getEnableAnnotationScale()
	{
		return enableAnnotationScale;
	}

	private int arrowheadIndex;
        @EntityLabel(name = "getArrowheadIndex")
	public final int getArrowheadIndex()
	{
		return arrowheadIndex;
	}

	private short contentType;
        @EntityLabel(name = "getContentType")
	public final short getContentType()
	{
		return contentType;
	}

	private short textLeftAttachmentType;
        @EntityLabel(name = "getTextLeftAttachmentType")
	public final short getTextLeftAttachmentType()
	{
		return textLeftAttachmentType;
	}

	/**
	 * Declared int, while the matching left attachment type is a short, so copying this value into
	 * a short requires a cast.
	 */
	private int textRightAttachmentType;
        @EntityLabel(name = "getTextRightAttachmentType")
	public final int getTextRightAttachmentType()
	{
		return textRightAttachmentType;
	}

	private short textAngleType;
        @EntityLabel(name = "getTextAngleType")
	public final short getTextAngleType()
	{
		return textAngleType;
	}

	private short textAlignmentType;
        @EntityLabel(name = "getTextAlignmentType")
	public final short getTextAlignmentType()
	{
		return textAlignmentType;
	}

	private int textColor;
        @EntityLabel(name = "getTextColor")
	public final int getTextColor()
	{
		return textColor;
	}

	private boolean enableFrameText;
        @EntityLabel(name = "getEnableFrameText")
	public final boolean getEnableFrameText()
	{
		return enableFrameText;
	}

	private int propertyOverrideFlag;
        @EntityLabel(name = "getPropertyOverrideFlag")
	public final int getPropertyOverrideFlag()
	{
		return propertyOverrideFlag;
	}

	/**
	 * The EntityLabel name spells the suffix as ID, so the label and the method name differ in
	 * case.
	 */
	private String leaderLineTypeId;
        @EntityLabel(name = "getLeaderLineTypeID")
	public final String getLeaderLineTypeId()
	{
		return leaderLineTypeId;
	}

	private short leaderLineWeight;
        @EntityLabel(name = "getLeaderLineWeight")
	public final short getLeaderLineWeight()
	{
		return leaderLineWeight;
	}

	private boolean enableLanding;
        @EntityLabel(name = "getEnableLanding")
	public final boolean getEnableLanding()
	{
		return enableLanding;
	}

	private boolean enableDogleg;
        @EntityLabel(name = "getEnableDogleg")
	public final boolean getEnableDogleg()
	{
		return enableDogleg;
	}

	/**
	 * Stored as a double independent of enableDogleg; nothing here ties the two values together.
	 */
	private double doglegLength;
        @EntityLabel(name = "getDoglegLength")
	public final double getDoglegLength()
	{
		return doglegLength;
	}

	private double arrowheadSize;
        @EntityLabel(name = "getArrowheadSize")
	public final double getArrowheadSize()
	{
		return arrowheadSize;
	}

	private String leaderStyleId;
        @EntityLabel(name = "getLeaderStyleId")
	public final String getLeaderStyleId()
	{
		return leaderStyleId;
	}

	/**
	 * Nested content object. The constructor creates one, and setLeaderContent may replace it with
	 * another instance or with null.
	 */
	private MultiLeaderContent leaderContent;
	public final MultiLeaderContent getLeaderContent()
	{
		return leaderContent;
	}
	public final void setLeaderContent(MultiLeaderContent value)
	{
		leaderContent = value;
	}

	private short leaderType;
        @EntityLabel(name = "getLeaderType")
	public final short getLeaderType()
	{
		return leaderType;
	}

	private int blockContentColor;
        @EntityLabel(name = "getBlockContentColor")
	public final int getBlockContentColor()
	{
		return blockContentColor;
	}

	private int leaderLineColor;
        @EntityLabel(name = "getLeaderLineColor")
	public final int getLeaderLineColor()
	{
		return leaderLineColor;
	}

	private double textHeight;
        @EntityLabel(name = "getTextHeight")
	public final double getTextHeight()
	{
		return textHeight;
	}

	/**
	 * Unlike the getters around it, this one carries no EntityLabel annotation.
	 */
	private boolean reservedFlag;
	public final boolean getReservedFlag()
	{
		return reservedFlag;
	}

        /**
         * Fixed type code 99 for every MultiLeader, overriding the base class value.
         */
        @Override
	public int getTypeCode()
	{
		return 99;
	}

	/**
	 * The new MultiLeaderContent runs its own constructor here. As a result, a MultiLeader comes
	 * with its whole nested set of content points, lists and context already allocated.
	 */
	public MultiLeader()
	{
		setBlockContentScale(new Point3D());
		setLeaderContent(new MultiLeaderContent());
		setAttributeList(new ItemList<LeaderLineAttribute>());
	}
}
