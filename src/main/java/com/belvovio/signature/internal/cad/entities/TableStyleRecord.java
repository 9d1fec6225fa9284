package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.e.c.b.style.TableCellStyle;
import com.belvovio.signature.internal.c.a.a.e.c.b.style.TextFrameStyle;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Table style.
 */
public class TableStyleRecord extends OwnedObjectEntity
{
    private String name;
    private String description;
    private int tableFlags;
    private int columnFlags;
    private short flowDirection;
    private byte byteFlag;
    /**
     * NaN marks "not set"; the margin getters turn it into null rather than a numeric default.
     */
    private double horizontalCellMargin = Double.NaN;
    private double verticalCellMargin = Double.NaN;
    private short styleFlags;
    private short titleSuppressedFlag;
    private short headingSuppressedFlag;
	private ItemList2<TableCellStyle> cellStyles;
    private TextFrameStyle frameStyle;
    /**
     * Initializes a new instance of the TableStyleRecord class.
     */
    public TableStyleRecord()
    {
        // Sets the owner type, an empty cell-style list and a new frame style, so these getters
        // are non-null after construction.
        setOwner(DwgObjectType.TABLESTYLE);
        setCellStyles(new ItemList2<TableCellStyle>());
        setFrameStyle(new TextFrameStyle());
    }
    /**
     * Gets the collection of cell styles.
     */
    public final ItemList2<TableCellStyle> getCellStyles() {
		return cellStyles;
	}
	public final void setCellStyles(ItemList2<TableCellStyle> cellStyles) {
		this.cellStyles = cellStyles;
	}

	/**
     * Gets the table style description.
     */
    @EntityLabel(name = "getDescription")
    public final String getDescription() {
		return description;
	}
    @EntityLabel(name = "setDescription")
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
     * Gets the table flow direction.
     */
    @EntityLabel(name = "getFlowDirection")
    public final short getFlowDirection() {
		return flowDirection;
	}
    /**
     * Gets the table style flags.
     */
    @EntityLabel(name = "getFlags")
    public final short getFlags() {
		// Returns styleFlags, not tableFlags; the label calls it "getFlags" even though the class
		// has other flag fields.
		return styleFlags;
	}
    /**
     * Gets the table horizontal cell margin, or null when it is not set.
     */
    @EntityLabel(name = "getHorizontalCellMargin")
    public final Double getHorizontalCellMargin()
    {
        // Returns null instead of a number, so callers must check before unboxing. An explicit
        // value of 0.0 is returned as 0.0.
        if (DoubleChecks.isNaN(horizontalCellMargin))
        {
            return null;
        }
        return horizontalCellMargin;
    }
    /**
     * Gets the table vertical cell margin, or null when it is not set.
     */
    @EntityLabel(name = "getVerticalCellMargin")
    public final Double getVerticalCellMargin()
    {
        if (DoubleChecks.isNaN(verticalCellMargin))
        {
            return null;
        }
        return verticalCellMargin;
    }
    /**
     * Gets the flag for whether title is suppressed or not.
     */
    @EntityLabel(name = "getFlagForWhetherTitleIsSuppressed")
    public final short getTitleSuppressedFlag() {
		return titleSuppressedFlag;
	}
    /**
     * Gets the flag for whether column heading is suppressed or not.
     */
    @EntityLabel(name = "getFlagForWhetherColumnHeadingIsSuppressed")
    public final short getHeadingSuppressedFlag() {
		return headingSuppressedFlag;
	}
    /**
     * Gets the byte flag.
     */
    public final byte getByteFlag() {
		return byteFlag;
	}
	public final void setByteFlag(byte byteFlag) {
		this.byteFlag = byteFlag;
	}

	/**
     * Gets the table flags.
     */
    public final int getTableFlags() {
		return tableFlags;
	}
	public final void setTableFlags(int tableFlags) {
		this.tableFlags = tableFlags;
	}

	/**
     * Gets the column flags.
     */
    public final int getColumnFlags() {		return columnFlags;
	}
	public final void setColumnFlags(int columnFlags) {
		this.columnFlags = columnFlags;
	}

	/**
     * Gets the name.
     */
    public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}

	/**
     * Gets the text frame style.
     */
    public final TextFrameStyle getFrameStyle() {
		return frameStyle;
	}
	public final void setFrameStyle(TextFrameStyle frameStyle) {
		this.frameStyle = frameStyle;
	}

	/**
     * Gets the type code.
     *
     * @return The type code.
     */
    @Override
    public int getTypeCode()
    {
        return 112;
    }
}
