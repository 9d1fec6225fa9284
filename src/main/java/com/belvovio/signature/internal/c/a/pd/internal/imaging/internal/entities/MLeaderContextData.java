/*
 * Holds the values of one context block and writes them, in a fixed order, between a
 * "CONTEXT_DATA{" line and a "}" line through a DxfWriter. The constructor builds every field from
 * ObjectFactory.create or Point3D.of with a number. For each field that writeData writes with an
 * explicit code, that code is the number used at construction, so the two places must be kept in
 * step. Some accessors unwrap a final property into a plain double, short or boolean, while others
 * return or replace the property object itself. writeData reads whatever objects the fields hold
 * when it is called and hands one nested block to an ExtraDataWriter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Overrides writeData from ContextDataBase; every other member here is a field with a getter and
 * setter, or the constructor that fills them.
 */
public class MLeaderContextData extends ContextDataBase
{
	/**
	 * contentWidth, contentHeight, contentScale and textHeight are final and reached only through
	 * value accessors that read or write inside the existing property, so the object made in the
	 * constructor is always the one writeData reads. The non-final properties in this group can be
	 * swapped whole by their setters.
	 */
	private final DoubleProperty contentWidth;
	private final DoubleProperty contentHeight;
	private final DoubleProperty contentScale;
	private DoubleProperty leaderTail;
	private DoubleProperty leaderHead;
	private DoubleProperty leaderArrow;
	private DoubleProperty leaderEnd;
	private DoubleProperty leaderStart;
	private final DoubleProperty textHeight;
	private DoubleProperty blockRotation;

	/**
	 * Assigns every field declared in the class, including those declared after this constructor,
	 * so writeData on a newly built instance finds no field left unassigned by this class; the
	 * final fields must receive their one assignment here.
	 */
	public MLeaderContextData()
	{
		// Each cast relies on ObjectFactory.create returning the matching type for its number; a
		// number mapped to another type fails with ClassCastException here, at construction, not
		// later in writeData.
		this.contentWidth = (DoubleProperty)ObjectFactory.create(40);
		this.contentHeight = (DoubleProperty)ObjectFactory.create(41);
		this.leaderTail = (DoubleProperty)ObjectFactory.create(42);
		this.leaderHead = (DoubleProperty)ObjectFactory.create(43);
		this.blockTransform = (CadTypedValue)ObjectFactory.create(90);
		this.landingStyle = (CadTypedValue)ObjectFactory.create(91);
		this.attachStyle = (CadTypedValue)ObjectFactory.create(92);
		this.contentScale = (DoubleProperty)ObjectFactory.create(140);
		this.blockRotation = (DoubleProperty)ObjectFactory.create(141);
		this.leaderArrow = (DoubleProperty)ObjectFactory.create(142);
		this.leaderEnd = (DoubleProperty)ObjectFactory.create(143);
		this.textDirection = (DoubleProperty)ObjectFactory.create(144);
		this.textHeight = (DoubleProperty)ObjectFactory.create(145);
		this.leaderStart = (DoubleProperty)ObjectFactory.create(45);
		this.contentFlag = (BinaryValue)ObjectFactory.create(290);
		this.landingFlagA = (BinaryValue)ObjectFactory.create(291);
		this.landingFlagB = (BinaryValue)ObjectFactory.create(292);
		this.doglegFlag = (BinaryValue)ObjectFactory.create(293);
		this.contentScaleFlag = (BinaryValue)ObjectFactory.create(294);
		this.textFlag = (BinaryValue)ObjectFactory.create(295);
		this.textFlag2 = (BinaryValue)ObjectFactory.create(296);
		this.blockStyleRef = (CadStringValue)ObjectFactory.create(341);
		// Point3D.of replaces the object made on the line before, so the field keeps the point
		// built from the three numbers; 14, 24 and 34 are also the codes writeData uses for this
		// point's X, Y and Z.
		this.leaderPoints1 = new Point3D();
		this.leaderPoints1 = Point3D.of(14, 24, 34);
		this.leaderPoints2 = new Point3D();
		this.leaderPoints2 = Point3D.of(15, 25, 35);
		this.leaderPoints3 = new Point3D();
		this.leaderPoints3 = Point3D.of(16, 26, 36);
		this.leaderDirection = (DoubleProperty)ObjectFactory.create(46);
		this.leaderScale = (CadTypedValue)ObjectFactory.create(93);
		// Starts empty, so writeData emits no entries under code 47 until items are added through
		// getBlockList or a replacement list is set.
		this.blockList = new ObjectList<DoubleProperty>();

		// overrideFlag, textAlignment and the three attachment values created below are final
		// fields, so these objects stay in place for the life of the instance and only their
		// contents change.
		this.overrideFlag = (BinaryValue)ObjectFactory.create(297);
		this.textStyle = (CadStringValue)ObjectFactory.create(304);
		this.blockStyle = (CadStringValue)ObjectFactory.create(340);
		this.leaderPosition = (CadHandleValue)ObjectFactory.create(170);
		this.attachPoint = (CadHandleValue)ObjectFactory.create(171);
		this.leaderPoint = (CadHandleValue)ObjectFactory.create(172);
		this.blockPosition = (CadHandleValue)ObjectFactory.create(173);
		this.textAlignment = (CadHandleValue)ObjectFactory.create(174);
		this.textAttachmentType = (CadHandleValue)ObjectFactory.create(175);
		this.textAttachmentLeft = (CadHandleValue)ObjectFactory.create(176);
		this.textAttachmentRight = (CadHandleValue)ObjectFactory.create(177);
		this.blockContent = (DoubleProperty)ObjectFactory.create(44);
		this.leaderLines1 = new Point3D();
		this.leaderLines1 = Point3D.of(11, 21, 31);
		// Registers this instance under the tag "MLEADERCONTEXTDATA" on each leaderLines and
		// leaderSet point; the three leaderPoints points built above are created without this
		// call.
		this.leaderLines1.setOwner("MLEADERCONTEXTDATA", this);
		this.leaderLines = new Point3D();
		this.leaderLines = Point3D.of(10, 20, 30);
		this.leaderLines.setOwner("MLEADERCONTEXTDATA", this);
		this.leaderLines2 = new Point3D();
		this.leaderLines2 = Point3D.of(12, 22, 32);
		this.leaderLines2.setOwner("MLEADERCONTEXTDATA", this);
		this.leaderLines3 = new Point3D();
		this.leaderLines3 = Point3D.of(13, 23, 33);
		this.leaderLines3.setOwner("MLEADERCONTEXTDATA", this);
		this.leaderSet3 = new Point3D();
		this.leaderSet3 = Point3D.of(110, 120, 130);
		this.leaderSet3.setOwner("MLEADERCONTEXTDATA", this);
		this.leaderSet2 = new Point3D();
		this.leaderSet2 = Point3D.of(111, 121, 131);
		this.leaderSet2.setOwner("MLEADERCONTEXTDATA", this);
		this.leaderSet1 = new Point3D();
		this.leaderSet1 = Point3D.of(112, 122, 132);
		this.leaderSet1.setOwner("MLEADERCONTEXTDATA", this);
		// Created with 272 and 273; writeData writes contextPointA before contextPointB,
		// immediately after the nested block.
		this.contextPointA = (CadHandleValue)ObjectFactory.create(272);
		this.contextPointB = (CadHandleValue)ObjectFactory.create(273);
		// Made with a plain constructor rather than the factory; its own writeData runs inside
		// this block's brackets.
		this.contextDataBlock = new ExtraDataWriter();
	}

	/**
	 * Declared after the constructor; Java assigns instance fields in the constructor regardless
	 * of where they appear in the class body, since none of these has an initializer.
	 */
	private CadHandleValue contextPointB;
	
	public final CadHandleValue getContextPointB() { return this.contextPointB; }

	public final void setContextPointB(CadHandleValue value) { this.contextPointB = value; }

	private CadHandleValue contextPointA;
	
	public final CadHandleValue getContextPointA() { return this.contextPointA; }

	public final void setContextPointA(CadHandleValue value) { this.contextPointA = value; }

	private CadStringValue blockStyleRef;
	
	public final CadStringValue getBlockStyleRef() { return this.blockStyleRef; }
	
	public final void setBlockStyleRef(CadStringValue value) { this.blockStyleRef = value; }

	private Point3D leaderPoints1;
	
	public final Point3D getLeaderPoints1() { return this.leaderPoints1; }

	public final void setLeaderPoints1(Point3D value) { this.leaderPoints1 = value; }

	private Point3D leaderPoints2;
	
	public final Point3D getLeaderPoints2() { return this.leaderPoints2; }

	public final void setLeaderPoints2(Point3D value) { this.leaderPoints2 = value; }

	private Point3D leaderPoints3;
	
	public final Point3D getLeaderPoints3() { return this.leaderPoints3; }

	public final void setLeaderPoints3(Point3D value) { this.leaderPoints3 = value; }

	private DoubleProperty leaderDirection;
	
	public final DoubleProperty getLeaderDirection() { return this.leaderDirection; }
	
	public final void setLeaderDirection(DoubleProperty value) { this.leaderDirection = value; }

	private CadTypedValue leaderScale;
	
	public final CadTypedValue getLeaderScale() { return this.leaderScale; }
	
	public final void setLeaderScale(CadTypedValue value) { this.leaderScale = value; }

	/**
	 * getBlockList returns this same list object, so items added through it appear in the next
	 * writeData call, each under code 47 in iteration order.
	 */
	private ObjectList<DoubleProperty> blockList;
	
	public final ObjectList<DoubleProperty> getBlockList() { return this.blockList; }
	
	public final void setBlockList(ObjectList<DoubleProperty> value) { this.blockList = value; }

	/**
	 * Because the field is final, setOverrideFlag changes the flag inside the one object created
	 * with 297, and writeData unwraps it to a boolean under that same code.
	 */
	private final BinaryValue overrideFlag;
	
	public final boolean getOverrideFlag() { return this.overrideFlag.getValue(); }
	
	public final void setOverrideFlag(boolean value) { this.overrideFlag.setValue(value); }

	private CadStringValue textStyle;
	
	public final CadStringValue getTextStyle() { return this.textStyle; }
	
	public final void setTextStyle(CadStringValue value) { this.textStyle = value; }

	private CadStringValue blockStyle;
	
	public final CadStringValue getBlockStyle() { return this.blockStyle; }
	
	public final void setBlockStyle(CadStringValue value) { this.blockStyle = value; }

	private CadHandleValue leaderPosition;
	
	public final CadHandleValue getLeaderPosition() { return this.leaderPosition; }
	
	public final void setLeaderPosition(CadHandleValue value) { this.leaderPosition = value; }

	private CadHandleValue leaderPoint;
	
	public final CadHandleValue getLeaderPoint() { return this.leaderPoint; }
	
	public final void setLeaderPoint(CadHandleValue value) { this.leaderPoint = value; }

	private CadHandleValue blockPosition;
	
	public final CadHandleValue getBlockPosition() { return this.blockPosition; }
	
	public final void setBlockPosition(CadHandleValue value) { this.blockPosition = value; }

	/**
	 * textAlignment and the three attachment fields below are CadHandleValue objects that these
	 * accessors expose as short; writeData writes those shorts under 174, 175, 176 and 177 in that
	 * order.
	 */
	private final CadHandleValue textAlignment;
	
	public final short getTextAlignment() { return this.textAlignment.getValue(); }
	
	public final void setTextAlignment(short value) { this.textAlignment.setValue(value); }

	private final CadHandleValue textAttachmentType;
	
	public final short getTextAttachmentType() { return this.textAttachmentType.getValue(); }
	
	public final void setTextAttachmentType(short value) { this.textAttachmentType.setValue(value); }

	private final CadHandleValue textAttachmentLeft;
	
	public final short getTextAttachmentLeft() { return this.textAttachmentLeft.getValue(); }
	
	public final void setTextAttachmentLeft(short value) { this.textAttachmentLeft.setValue(value); }

	private final CadHandleValue textAttachmentRight;
	
	public final short getTextAttachmentRight() { return this.textAttachmentRight.getValue(); }
	
	public final void setTextAttachmentRight(short value) { this.textAttachmentRight.setValue(value); }

	private DoubleProperty blockContent;
	
	public final DoubleProperty getBlockContent() { return this.blockContent; }
	
	public final void setBlockContent(DoubleProperty value) { this.blockContent = value; }

	/**
	 * These binary flags return and accept the whole BinaryValue object, unlike overrideFlag and
	 * contentFlag, whose accessors work with a plain boolean.
	 */
	private BinaryValue contentScaleFlag;
	
	public final BinaryValue getContentScaleFlag() { return this.contentScaleFlag; }
	
	public final void setContentScaleFlag(BinaryValue value) { this.contentScaleFlag = value; }

	private BinaryValue textFlag;
	
	public final BinaryValue getTextFlag() { return this.textFlag; }
	
	public final void setTextFlag(BinaryValue value) { this.textFlag = value; }

	private BinaryValue textFlag2;
	
	public final BinaryValue getTextFlag2() { return this.textFlag2; }
	
	public final void setTextFlag2(BinaryValue value) { this.textFlag2 = value; }

	private Point3D leaderSet3;
	
	public final Point3D getLeaderSet3() { return this.leaderSet3; }
	
	public final void setLeaderSet3(Point3D value) { this.leaderSet3 = value; }

	private Point3D leaderSet2;
	
	public final Point3D getLeaderSet2() { return this.leaderSet2; }
	
	public final void setLeaderSet2(Point3D value) { this.leaderSet2 = value; }

	private Point3D leaderSet1;
	
	public final Point3D getLeaderSet1() { return this.leaderSet1; }
	
	public final void setLeaderSet1(Point3D value) { this.leaderSet1 = value; }

	public final DoubleProperty getLeaderHead() { return this.leaderHead; }
	
	public final void setLeaderHead(DoubleProperty value) { this.leaderHead = value; }

	public final DoubleProperty getLeaderEnd() { return this.leaderEnd; }
	
	public final void setLeaderEnd(DoubleProperty value) { this.leaderEnd = value; }

	private DoubleProperty textDirection;
	
	public final DoubleProperty getTextDirection() { return this.textDirection; }
	
	public final void setTextDirection(DoubleProperty value) { this.textDirection = value; }

	public final DoubleProperty getBlockRotation() { return this.blockRotation; }
	
	public final void setBlockRotation(DoubleProperty value) { this.blockRotation = value; }

	private CadTypedValue attachStyle;
	
	public final CadTypedValue getAttachStyle() { return this.attachStyle; }
	
	public final void setAttachStyle(CadTypedValue value) { this.attachStyle = value; }

	public final double getTextHeight() { return this.textHeight.getValue(); }
	
	public final void setTextHeight(double value) { this.textHeight.setValue(value); }

	private BinaryValue doglegFlag;
	
	public final BinaryValue getDoglegFlag() { return this.doglegFlag; }
	
	public final void setDoglegFlag(BinaryValue value) { this.doglegFlag = value; }

	public final DoubleProperty getLeaderArrow() { return this.leaderArrow; }
	
	public final void setLeaderArrow(DoubleProperty value) { this.leaderArrow = value; }

	public final DoubleProperty getLeaderStart() { return this.leaderStart; }
	
	public final void setLeaderStart(DoubleProperty value) { this.leaderStart = value; }

	public final double getContentWidth() { return this.contentWidth.getValue(); }
	
	public final void setContentWidth(double value) { this.contentWidth.setValue(value); }

	public final DoubleProperty getLeaderTail() { return this.leaderTail; }
	
	public final void setLeaderTail(DoubleProperty value) { this.leaderTail = value; }

	public final double getContentHeight() { return this.contentHeight.getValue(); }
	
	public final void setContentHeight(double value) { this.contentHeight.setValue(value); }

	public final double getContentScale() { return this.contentScale.getValue(); }
	
	public final void setContentScale(double value) { this.contentScale.setValue(value); }

	private Point3D leaderLines;
	
	public final Point3D getLeaderLines() { return this.leaderLines; }
	
	public final void setLeaderLines(Point3D value) { this.leaderLines = value; }

	private Point3D leaderLines1;
	
	public final Point3D getLeaderLines1() { return this.leaderLines1; }
	
	public final void setLeaderLines1(Point3D value) { this.leaderLines1 = value; }

	private Point3D leaderLines2;
	
	public final Point3D getLeaderLines2() { return this.leaderLines2; }
	
	public final void setLeaderLines2(Point3D value) { this.leaderLines2 = value; }

	private Point3D leaderLines3;
	
	public final Point3D getLeaderLines3() { return this.leaderLines3; }
	
	public final void setLeaderLines3(Point3D value) { this.leaderLines3 = value; }

	/**
	 * A block set here replaces the one built in the constructor, and writeData then delegates to
	 * the replacement.
	 */
	private ExtraDataWriter contextDataBlock;
	
	public final ExtraDataWriter getContextDataBlock() { return this.contextDataBlock; }
	
	public final void setContextDataBlock(ExtraDataWriter value) { this.contextDataBlock = value; }

	private final BinaryValue contentFlag;
	
	public final boolean getContentFlag() { return this.contentFlag.getValue(); }
	
	public final void setContentFlag(boolean value) { this.contentFlag.setValue(value); }

	private BinaryValue landingFlagA;
	
	public final BinaryValue getLandingFlagA() { return this.landingFlagA; }
	
	public final void setLandingFlagA(BinaryValue value) { this.landingFlagA = value; }

	private BinaryValue landingFlagB;
	
	public final BinaryValue getLandingFlagB() { return this.landingFlagB; }
	
	public final void setLandingFlagB(BinaryValue value) { this.landingFlagB = value; }

	private CadTypedValue blockTransform;
	
	public final CadTypedValue getBlockTransform() { return this.blockTransform; }
	
	public final void setBlockTransform(CadTypedValue value) { this.blockTransform = value; }

	private CadTypedValue landingStyle;
	
	public final CadTypedValue getLandingStyle() { return this.landingStyle; }
	
	public final void setLandingStyle(CadTypedValue value) { this.landingStyle = value; }

	private CadHandleValue attachPoint;
	
	public final CadHandleValue getAttachPoint() { return this.attachPoint; }
	
	public final void setAttachPoint(CadHandleValue value) { this.attachPoint = value; }
	
	/**
	 * Writes every value in one straight sequence; only the three leaderPoints groups and the
	 * blockList loop vary the number of entries written. The order is: opening marker, size, scale
	 * and text values with explicit codes, property objects passed whole, optional leaderPoints,
	 * list items, leaderSet points, override flag, nested block, the two context points, closing
	 * marker.
	 */
	@Override public void writeData(DxfWriter writer, DataWriter streamWriter)
	{
		// The "CONTEXT_DATA{" entry under 300 and the "}" entry under 301 at the end bracket
		// everything in between; any new write must go between them to be part of this group.
		writer.writeEntries(streamWriter, IntFormatter.format(300, CultureInfo.getInvariant()), "CONTEXT_DATA{");
		// Codes are formatted with the invariant culture, so the code text does not depend on the
		// default locale of the JVM that runs the writer.
		writer.writeValue(streamWriter, IntFormatter.format(40, CultureInfo.getInvariant()), getContentWidth());
		// leaderLines goes out as three plain coordinates under 10, 20 and 30 through getX, getY
		// and getZ, whereas the other leaderLines points below pass their coordinate property
		// objects.
		writer.writeValue(streamWriter, IntFormatter.format(10, CultureInfo.getInvariant()), leaderLines.getX());
		writer.writeValue(streamWriter, IntFormatter.format(20, CultureInfo.getInvariant()), leaderLines.getY());
		writer.writeValue(streamWriter, IntFormatter.format(30, CultureInfo.getInvariant()), leaderLines.getZ());
		writer.writeValue(streamWriter, IntFormatter.format(41, CultureInfo.getInvariant()), getContentHeight());
		writer.writeValue(streamWriter, IntFormatter.format(140, CultureInfo.getInvariant()), getContentScale());
		writer.writeValue(streamWriter, IntFormatter.format(145, CultureInfo.getInvariant()), getTextHeight());
		// These four shorts come from the final CadHandleValue fields created with 174 to 177, so
		// the explicit codes here match their construction numbers.
		writer.writeValue(streamWriter, IntFormatter.format(174, CultureInfo.getInvariant()), getTextAlignment());
		writer.writeValue(streamWriter, IntFormatter.format(175, CultureInfo.getInvariant()), getTextAttachmentType());
		writer.writeValue(streamWriter, IntFormatter.format(176, CultureInfo.getInvariant()), getTextAttachmentLeft());
		writer.writeValue(streamWriter, IntFormatter.format(177, CultureInfo.getInvariant()), getTextAttachmentRight());
		// contentFlag is unwrapped to a boolean and written under 290, the number it was created
		// with.
		writer.writeValue(streamWriter, IntFormatter.format(290, CultureInfo.getInvariant()), getContentFlag());
		// From here the writer receives property objects with no code string, so the code written
		// for each is not chosen in this method; the order of these calls alone fixes their order
		// in the output.
		writer.writeValue(streamWriter, this.textStyle);
		// Coordinates of leaderLines1, then leaderLines2 and leaderLines3, are written as their X,
		// Y and Z property objects, with blockStyle written between the first and second point.
		writer.writeValue(streamWriter, this.leaderLines1.getXProperty());
		writer.writeValue(streamWriter, this.leaderLines1.getYProperty());
		writer.writeValue(streamWriter, this.leaderLines1.getZProperty());
		writer.writeValue(streamWriter, this.blockStyle);
		writer.writeValue(streamWriter, this.leaderLines2.getXProperty());
		writer.writeValue(streamWriter, this.leaderLines2.getYProperty());
		writer.writeValue(streamWriter, this.leaderLines2.getZProperty());
		writer.writeValue(streamWriter, this.leaderLines3.getXProperty());
		writer.writeValue(streamWriter, this.leaderLines3.getYProperty());
		writer.writeValue(streamWriter, this.leaderLines3.getZProperty());
		writer.writeValue(streamWriter, this.leaderTail);
		writer.writeValue(streamWriter, this.leaderHead);
		writer.writeValue(streamWriter, this.blockContent);
		writer.writeValue(streamWriter, this.leaderStart);
		writer.writeValue(streamWriter, this.leaderPosition);
		writer.writeValue(streamWriter, this.blockTransform);
		writer.writeValue(streamWriter, this.attachPoint);
		writer.writeValue(streamWriter, this.leaderPoint);
		writer.writeValue(streamWriter, this.landingStyle);
		writer.writeValue(streamWriter, this.blockRotation);
		writer.writeValue(streamWriter, this.attachStyle);
		writer.writeValue(streamWriter, this.landingFlagA);
		writer.writeValue(streamWriter, this.landingFlagB);
		writer.writeValue(streamWriter, this.blockPosition);
		writer.writeValue(streamWriter, this.doglegFlag);
		writer.writeValue(streamWriter, this.leaderArrow);
		writer.writeValue(streamWriter, this.leaderEnd);
		writer.writeValue(streamWriter, this.contentScaleFlag);
		writer.writeValue(streamWriter, this.textDirection);
		writer.writeValue(streamWriter, this.textFlag);
		// Unlike textFlag on the line above, textFlag2 is given an explicit 296 together with the
		// object returned by getTextFlag2.
		writer.writeValue(streamWriter, IntFormatter.format(296, CultureInfo.getInvariant()), getTextFlag2());
		writer.writeValue(streamWriter, this.blockStyleRef);
		// Only the X property's isSet is checked: when it is set, all three coordinates go out
		// under 14, 24 and 34; when it is not, the whole point is skipped, whatever Y and Z hold.
		if (this.leaderPoints1.getXProperty().isSet())
		{
			writer.writeValue(streamWriter, IntFormatter.format(14, CultureInfo.getInvariant()),
					this.leaderPoints1.getX());
			writer.writeValue(streamWriter, IntFormatter.format(24, CultureInfo.getInvariant()),
					this.leaderPoints1.getY());
			writer.writeValue(streamWriter, IntFormatter.format(34, CultureInfo.getInvariant()),
					this.leaderPoints1.getZ());
		}
		// Same rule for leaderPoints2 under 15, 25 and 35, decided by its X property alone.
		if (this.leaderPoints2.getXProperty().isSet())
		{
			writer.writeValue(streamWriter, IntFormatter.format(15, CultureInfo.getInvariant()),
					this.leaderPoints2.getX());
			writer.writeValue(streamWriter, IntFormatter.format(25, CultureInfo.getInvariant()),
					this.leaderPoints2.getY());
			writer.writeValue(streamWriter, IntFormatter.format(35, CultureInfo.getInvariant()),
					this.leaderPoints2.getZ());
		}
		// Same rule for leaderPoints3 under 16, 26 and 36.
		if (this.leaderPoints3.getXProperty().isSet())
		{
			writer.writeValue(streamWriter, IntFormatter.format(16, CultureInfo.getInvariant()),
					this.leaderPoints3.getX());
			writer.writeValue(streamWriter, IntFormatter.format(26, CultureInfo.getInvariant()),
					this.leaderPoints3.getY());
			writer.writeValue(streamWriter, IntFormatter.format(36, CultureInfo.getInvariant()),
					this.leaderPoints3.getZ());
		}
		// leaderDirection and leaderScale are always written, after any of the optional point
		// groups and before the list items.
		writer.writeValue(streamWriter, this.leaderDirection);
		writer.writeValue(streamWriter, this.leaderScale);
		// Walks blockList through an explicit iterator so the finally block can reach it; an empty
		// list ends the loop at once and writes nothing.
		Iterator<DoubleProperty> iterator = this.blockList.iterator();
		try
		{
			while (iterator.hasNext())
			{
				DoubleProperty item = iterator.next();
				// Each item goes out under 47, so a list of three items yields three 47 entries,
				// and an item that appears twice is written twice.
				writer.writeValue(streamWriter, IntFormatter.format(47, CultureInfo.getInvariant()), item);
			}
		}
		finally
		{
			// The list's iterator may hold resources that need releasing
			if (TypeHelper.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
		// The leaderSet points are written in the order 3, 2, 1 under 110/120/130, 111/121/131 and
		// 112/122/132, the reverse of their name suffixes; each field's codes are the numbers it
		// was built from.
		writer.writeValue(streamWriter, IntFormatter.format(110, CultureInfo.getInvariant()), this.leaderSet3.getX());
		writer.writeValue(streamWriter, IntFormatter.format(120, CultureInfo.getInvariant()), this.leaderSet3.getY());
		writer.writeValue(streamWriter, IntFormatter.format(130, CultureInfo.getInvariant()), this.leaderSet3.getZ());
		writer.writeValue(streamWriter, IntFormatter.format(111, CultureInfo.getInvariant()), this.leaderSet2.getX());
		writer.writeValue(streamWriter, IntFormatter.format(121, CultureInfo.getInvariant()), this.leaderSet2.getY());
		writer.writeValue(streamWriter, IntFormatter.format(131, CultureInfo.getInvariant()), this.leaderSet2.getZ());
		writer.writeValue(streamWriter, IntFormatter.format(112, CultureInfo.getInvariant()), this.leaderSet1.getX());
		writer.writeValue(streamWriter, IntFormatter.format(122, CultureInfo.getInvariant()), this.leaderSet1.getY());
		writer.writeValue(streamWriter, IntFormatter.format(132, CultureInfo.getInvariant()), this.leaderSet1.getZ());
		// overrideFlag is unwrapped to a boolean and written under 297, its construction number.
		writer.writeValue(streamWriter, IntFormatter.format(297, CultureInfo.getInvariant()), getOverrideFlag());
		// The nested block writes its own entries here, after 297 and before the two context
		// points, and still inside the 300/301 brackets.
		this.contextDataBlock.writeData(writer, streamWriter);
		writer.writeValue(streamWriter, this.contextPointA);
		writer.writeValue(streamWriter, this.contextPointB);

		// Closes the group opened under 300; it must stay the last write so that every value above
		// falls inside the brackets.
		writer.writeEntries(streamWriter, IntFormatter.format(301, CultureInfo.getInvariant()), "}");
	}
}
