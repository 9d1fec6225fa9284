/*
 * Reads table style properties from a binary DOC stream. The protected read methods each pull
 * bytes from reader and store values into attributes, while readStyleBlock and readNestedProperty
 * point attributes at a conditional or nested revision set so that later stores land there. The
 * render context supplies the warning callback, page info and render flags.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

abstract class TableStyleReader
{
	/**
	 * Target of every store; readStyleBlock swaps it for one block, and readNestedProperty can
	 * move it into a nested set.
	 */
	protected WordAttrCollection attributes;
	protected BaseReader reader;
	protected TableStyle tableStyle;
	/**
	 * True only while readStyleBlock is reading its sprms.
	 */
	private boolean applyingStyle;
	private RenderContext2 context;
	
	/**
	 Initializes a new instance of the TableStyleReader class.
	 */
	protected TableStyleReader(RenderContext2 context)
	{
		this.context = context;
	}
	
	/**
	 * Maps a single-bit conditional formatting flag to an index, e.g. 0x0040 gives 5; combined
	 * bits such as 0x0003, or any other value, are logged and yield 0.
	 */
	private int mapConditionalFormatting(int type)
	{
		int result = 0;
		
		switch (type)
		{
			case 0x0001:
				result = 1;
				break;
			case 0x0002:
				result = 3;
				break;
			case 0x0004:
				result = 2;
				break;
			case 0x0008:
				result = 4;
				break;
			case 0x0010:
				result = 6;
				break;
			case 0x0020:
				result = 8;
				break;
			case 0x0040:
				result = 5;
				break;
			case 0x0080:
				result = 7;
				break;
			case 0x0100:
				result = 10;
				break;
			case 0x0200:
				result = 9;
				break;
			case 0x0400:
				result = 12;
				break;
			case 0x0800:
				result = 11;
				break;
			default:
				logError("Unknown conditional formatting read 0x{0:x4}.", type);
				break;
		}
		
		return result;
	}
	
	/**
	 Checks if the specified sprm opcode is supported by TableStyleReader
	 class.
	 @param opcode Sprm opcode.
	 @return true if the opcode is supported.
	 */
	protected static boolean isSupportedOpcode(int opcode)
	{
		switch (opcode)
		{
			case 0x2416:
			case 0x2417:
			case 0x244B:
			case 0x244C:
			case 0x6649:
			case 0x7621:
			case 0xD606:
			case 0xD608:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Reads into the collection's existing border for opcode, using the layout for styleVersion 0
	 * to 3, and stores the result as a local value.
	 */
	protected final void readBorder(int opcode, int styleVersion) throws Exception
	{
		Border border = (Border)this.attributes.get(opcode);
		
		switch (styleVersion)
		{
			case 0:
				border = TableUtil.readBorderVersion0(this.reader, border);
				break;
			case 1:
				border = TableUtil.readBorderVersion1(this.reader, border);
				break;
			case 2:
				border = TableUtil.readBorderVersion2(this.reader, border);
				break;
			case 3:
				border = TableUtil.readBorderVersion3(this.reader, border);
				break;
			default:
				// Any other version ends the read here, so nothing is stored for this opcode.
				throw new IllegalStateException("Unexpected structure version.");
		}
		
		// An unreadable line style is reported and reset.
		if (!border.isValidStyle() && !border.isArtStyle())
		{
			TableUtil.logMessage(this.context.warningCallback, 10, "Invalid line style value is read for border while reading DOC file.");
			border.setLineStyleRaw(0);
		}
		
		this.attributes.setLocalValue(opcode, border);
	}
	
	protected final void readShadingProperty(int propertyId) throws Exception
	{
		this.applyShading(propertyId, this.attributes);
	}
	
	/**
	 * The current local value is handed to the reader, and the collection is updated only when a
	 * new shading comes back, so a null result keeps the old value.
	 */
	private void applyShading(int propertyId, WordAttrCollection collection) throws Exception
	{
		Shading shading = (Shading)collection.getLocalValue(propertyId);
		Shading newShading;
		
		if ((newShading = DataReference.readShading(this.reader, shading)) != null)
		{
			collection.setLocalValue(propertyId, newShading);
		}
	}
	
	protected final void readBackgroundShading(int propertyId) throws Exception
	{
		this.applyBackgroundShading(propertyId, this.attributes);
	}
	
	private void applyBackgroundShading(int propertyId, WordAttrCollection collection) throws Exception
	{
		Shading shading = (Shading)collection.getLocalValue(propertyId);
		Shading newShading;
		
		if ((newShading = DataReference.readBackgroundShading(this.reader, shading)) != null)
		{
			collection.setLocalValue(propertyId, newShading);
		}
	}
	
	protected final void readNestedCollection(WordAttrCollection value) throws Exception
	{
		this.readNestedProperty(value, true);
	}
	
	/**
	 * Always consumes seven bytes (a flag byte, a short id and an int date), so the stream stays
	 * aligned even when the flag is zero; only a visible entry is stored.
	 */
	protected final void readNestedProperty(WordAttrCollection value, boolean navigateToNestedCollection) throws Exception
	{
		boolean visible;
		short propertyId;
		RevisionDate rdDate;
		
		// Visibility flag, property id and revision date.
		visible = this.reader.readByte() != 0;
		propertyId = this.reader.readShort();
		rdDate = TableUtil.toRevisionDate(this.reader.readInt());
		if (visible)
		{
			RevisionProperties pp = new RevisionProperties(
				value,
				this.context.pageInfo.getPropertyById(propertyId),
				rdDate);
			
			this.attributes.setLocalValue(10010, pp);		// Store the nested revision properties
			// After this, every later store goes into the nested revision set until attributes is
			// reassigned.
			if (navigateToNestedCollection)
				this.attributes = pp.getRevisionProperties();			// Continue reading into the nested set
		}
	}
	
	/**
	 * Reads a short; when offsetToIndex maps it, the value slot gets 0 and the index slot the
	 * mapped index, otherwise the raw value goes to the value slot with index 0. Example: unmapped
	 * 120 with adjust stores 119 and 0.
	 */
	protected final void readWidthPair(int valueSprm, int indexSprm, boolean adjust) throws Exception
	{
		int index;
		short value = this.reader.readShort();
		
		if ((index = IndexMaps.offsetToIndex(value)) != Integer.MIN_VALUE)
		{
			this.attributes.setLocalValue(valueSprm, 0);
			this.attributes.setLocalValue(indexSprm, index);
		}
		else
		{
			this.attributes.setLocalValue(valueSprm, adjust ? value - 1 : value);
			this.attributes.setLocalValue(indexSprm, 0);
		}
	}
	
	/**
	 * Reads through readWidthPair into ids 1292 and 1290 with adjust off, whatever the arguments.
	 */
	protected final void readLeftIndent(int opcode, int sprmDxaLeft80) throws Exception
	{
		this.readWidthPair(1292, 1290, false);
	}
	
	/**
	 * Like readWidthPair but mapped through bitToIndex; a mapped value puts -1 in the value slot
	 * when isNegative is set and 0 otherwise, and an unmapped one stores the raw value, one less
	 * when isNegative is set.
	 */
	protected final void readUnitPair(int valueSprm, int indexSprm, boolean isNegative)
		throws Exception
	{
		int index;
		short value = this.reader.readShort();
		
		if ((index = IndexMaps.bitToIndex(value)) != Integer.MIN_VALUE)
		{
			this.attributes.setLocalValue(indexSprm, index);
			this.attributes.setLocalValue(valueSprm, isNegative ? -1 : 0);
		}
		else
		{
			this.attributes.setLocalValue(valueSprm, isNegative ? value - 1 : value);
			this.attributes.setLocalValue(indexSprm, 0);
		}
	}
	
	protected final void readRightIndent(int opcode, int sprmDxaLeft80) throws Exception
	{
		this.readUnitPair(1302, 1300, false);
	}
	
	/**
	 * Reads one byte as 0 to 255; bits 4-5 give the vertical and bits 6-7 the horizontal
	 * alignment, and a two-bit value of 3 leaves that slot untouched. Example: 0x9C yields
	 * vertical 1 and horizontal 2.
	 */
	protected final void readAlignmentFlags(int halignSprm, int valignSprm) throws Exception
	{
		int flags = this.reader.readByte() & 0xff;
		
		// bits 4 & 5
		int vertcalign = (flags & (0x1 << 4 | 0x1 << 5)) >> 4;
		if (vertcalign != 3)
		{
			this.attributes.setLocalValue(valignSprm, IndexMaps.rowToColumnIndex(vertcalign));
		}
		
		// bits 6 & 7
		int horzalign = (flags & (0x1 << 6 | 0x1 << 7)) >> 6;
		if (horzalign != 3)
		{
			this.attributes.setLocalValue(halignSprm, IndexMaps.rowFromColumn(horzalign));
		}
	}
	
	/**
	 * Reads a two-byte conditional type, points attributes at the table style's conditional set
	 * for it, or at a fresh PropertyCollection3 when there is no table style, reads the sprms,
	 * then restores the previous collection.
	 */
	protected final void readStyleBlock(NodeFilter3 derivedType, BaseReader stylescheck, int sprmSize,
		int documentFlags) throws Exception
	{
		int cftTable = stylescheck.readShort();
		int cf = this.mapConditionalFormatting(cftTable);
		
		this.applyingStyle = true;
		
		WordAttrCollection saved = this.attributes;
		this.attributes = (this.tableStyle != null)
			? this.tableStyle.getConditionalAttrCollection(cf, documentFlags)
			: new PropertyCollection3();
		
		SprmReader sr = new SprmReader(derivedType, stylescheck, this.context.renderFlags);
		// Together with the two-byte type already read, this consumes sprmSize bytes in total.
		sr.readSprms(stylescheck.readBytes(sprmSize - 2));
		
		this.attributes = saved;
		this.applyingStyle = false;
	}
	
	/**
	 Cleans up the revision properties of the specified collection
	 and removes them when none are left.
	 */
	protected static void cleanupCollection(WordAttrCollection properties)
	{
		if (!properties.hasRevisionProperties())
			return;
		
		WordAttrCollection revProps = properties.getRevisions().getRevisionProperties();
		
		// When the revision set holds no property in the range 50 to 1000, removeEqualDefaults
		// runs against the owning collection; an emptied set is then dropped by removing key
		// 10010, the key readNestedProperty stores under.
		if (!revProps.hasPropertyInRange(50, 1000))
		{
			revProps.removeEqualDefaults(properties);
		}
		
		if (revProps.getCount() == 0)
		{
			properties.remove(10010);
		}
	}
	
	protected final boolean isApplyingStyle()
	{
		return this.applyingStyle;
	}
	
	protected final IWarningCallback getWarningCallback()
	{
		return this.context.warningCallback;
	}
	
	/**
	 * Logs with the fixed code 0x1000000 and level 10 through the context's warning callback.
	 */
	protected final void logWarningWithCode(int warningCode, String messageFormat, Object... args)
	{
		TableUtil.logMessageWithCode(this.context.warningCallback, 0x1000000, 10, messageFormat, args);
	}
	
	protected final void logError(String messageFormat, Object... args)
	{
		TableUtil.logMessage(this.context.warningCallback, 10, messageFormat, args);
	}
	
	protected final void logInfo(String messageFormat, Object... args)
	{
		TableUtil.logInfoMessage(this.context.warningCallback, 10, messageFormat, args);
	}
	
	protected final RenderContext2 getContext()
	{
		return this.context;
	}
}
