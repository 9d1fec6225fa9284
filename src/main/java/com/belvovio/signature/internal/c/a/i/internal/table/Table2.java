/*
 * Models a table entity whose state is mostly parameter objects, each created in the constructor
 * through ParameterFactory with a numeric code, this entity as owner and a section name, plus two
 * points, three lists of double parameters and a list of TableCell objects. The getters hand out
 * the live objects and lists, so callers fill or edit them in place before output. writeTo emits
 * everything in one fixed order: base entity data, then an AcDbBlockReference section, then an
 * AcDbTable section with the scalar parameters, the row, column and cell-value lists, each
 * TableCell through writeCell, and finally the attributes.
 */
package com.belvovio.signature.internal.c.a.i.internal.table;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityType;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 *         Represents a table entity.
 */
public class Table2 extends CadEntityType
{
    /**
     * Created by ParameterFactory with code 280 under AcDbTable; the cast in the constructor
     * assumes the factory returns a ShortParameter for that code.
     */
    private ShortParameter version;

  /**
     * BlockReference parameter
     */
  private StringParameter blockReferenceHandle;
  /**
     * BlockReference insert point
     */
  private Point3D insertPoint;

    /**
     * Style
     */
    private StringParameter styleHandle342;
    /**
     * Block table record
     */
    private StringParameter blockRecordHandle;
    /**
     * The Point that defines location of text container
     */
    private final Point3D textPoint;

  /**
     * Number of rows within a table
     */
  private IntParameter numRows;

  /**
     * Number of columns within a table
     */
  private IntParameter numColumns;

  /**
     * Cell Flags
     */
  private IntParameter cellFlags;

  /**
     * Border Flags
     */
  private IntParameter borderFlags;

  /**
     * TextEntity Style
     */
  private IntParameter textStyleField;

  /**
     * Border Width
     */
  private IntParameter borderWidth;

  /**
     * Color
     */
  private IntParameter colorField;

  /**
     * Horizontal Table Scale
     */
  private DoubleParameter horizontalScale;

  /**
     * Vertical Table Scale
     */
  private DoubleParameter verticalScale;

  /**
     * RowCells
     */
  private List<DoubleParameter> rowCells;

  /**
     * ColumnCells
     */
  private final List<DoubleParameter> columnCells;

  /**
     * Cell list
     */
  private final List<DoubleParameter> cellList;

  /**
   * Starts empty and is reached through getHandles and setHandles.
   */
  private List<StringParameter> handles;

    /**
     * Table Cells
     */
    private List<TableCell> cells;
    /**
     * Every cast below must match the type ParameterFactory returns for the given code, otherwise
     * construction fails with a ClassCastException. Each parameter is tagged with the section name
     * whose marker writeTo writes before it: AcDbBlockReference for the block reference handle and
     * insert point, AcDbTable for the rest.
     */
    public Table2()
    {
      this.setEntityType(40);
        // The cells list starts empty, so writeTo writes no cell data until callers add TableCell
        // objects.
        this.cells = new List<TableCell>();
        this.version = (ShortParameter) ParameterFactory.create(280, this, "AcDbTable");
        this.blockReferenceHandle = (StringParameter) ParameterFactory.create(2, this, "AcDbBlockReference");
        // Point3D.create receives three codes, one per coordinate; writeTo later writes the X, Y
        // and Z parameters of this point in that order.
        this.insertPoint = Point3D.create(10, 20, 30);
        this.insertPoint.bind("AcDbBlockReference", this);
        this.styleHandle342 = (StringParameter) ParameterFactory.create(342, this, "AcDbTable");
        this.blockRecordHandle = (StringParameter) ParameterFactory.create(343, this, "AcDbTable");
        // The text point uses codes 11, 21 and 31 and, unlike the insert point, is bound under
        // AcDbTable, so it is written after the AcDbTable marker.
        this.textPoint = Point3D.create(11,21,31);
        this.textPoint.bind("AcDbTable", this);
        this.numRows = (IntParameter) ParameterFactory.create(90, this, "AcDbTable");
        this.numColumns = (IntParameter) ParameterFactory.create(91, this, "AcDbTable");
        this.cellFlags = (IntParameter) ParameterFactory.create(92, this, "AcDbTable");
        this.borderFlags = (IntParameter) ParameterFactory.create(93, this, "AcDbTable");
        this.textStyleField = (IntParameter) ParameterFactory.create(94, this, "AcDbTable");
        this.borderWidth = (IntParameter) ParameterFactory.create(95, this, "AcDbTable");
        this.colorField = (IntParameter) ParameterFactory.create(96, this, "AcDbTable");
        this.horizontalScale = (DoubleParameter) ParameterFactory.create(40, this, "AcDbTable");
        this.verticalScale = (DoubleParameter) ParameterFactory.create(41, this, "AcDbTable");
        // The three double lists start empty and are written by writeTo in list order, rows then
        // columns then cell values, so the order in which callers add entries is the order they
        // appear in the output.
        this.rowCells = new List<DoubleParameter>();
        this.columnCells = new List<DoubleParameter>();
        this.cellList = new List<DoubleParameter>();
        this.handles = new List<StringParameter>();
    }

  /**
     * Table Cells
     */
  public final List<TableCell> getCells()
  {
    return this.cells;
  }

  /**
   * Replaces the list writeTo iterates; a null list makes writeTo throw a NullPointerException
   * when it asks for the iterator.
   */
  public final void setCells(List<TableCell> value)
  {
    this.cells = value;
  }

  /**
     * RowCells
     */
  public final List<DoubleParameter> getRowCells()
  {
    return this.rowCells;
  }

  /**
   * Same rule as setCells: writeTo calls iterator() on whatever list is set here, so it must not
   * be null.
   */
  public final void setRowCells(List<DoubleParameter> value)
  {
    this.rowCells = value;
  }

  /***
     * Horizontal table scale
     */
  public final DoubleParameter getHorizontalScale()
  {
    return this.horizontalScale;
  }

  /***
     * Horizontal table scale
     */
  public final void setHorizontalScale(DoubleParameter value)
  {
    this.horizontalScale = value;
  }

  /***
     * Vertical table scale
     */
  public final DoubleParameter getVerticalScale()
  {
    return this.verticalScale;
  }

  /***
     * Vertical table scale
     */
  public final void setVerticalScale(DoubleParameter value)
  {
    this.verticalScale = value;
  }

  /***
     * BlockReference handle
     */
  public final StringParameter getBlockReferenceHandle()
  {
    return this.blockReferenceHandle;
  }

  /**
   * Replacing a parameter here changes what writeTo emits, since writeTo writes whichever objects
   * the fields hold at call time.
   */
  public final void setBlockReferenceHandle(StringParameter value)
  {
    this.blockReferenceHandle = value;
  }

  /**
     * Number of rows within a table
     */
  public final IntParameter getNumRows()
  {
    return this.numRows;
  }

  public final void setNumRows(IntParameter value)
  {
    this.numRows = value;
  }


  /**
     * Border Flags
     */
  public final IntParameter getBorderFlags()
  {
    return this.borderFlags;
  }

  public final void setBorderFlags(IntParameter value)
  {
    this.borderFlags = value;
  }

  /**
     * TextEntity Style
     */
  public final IntParameter getTextStyleField()
  {
    return this.textStyleField;
  }

  public final void setTextStyleField(IntParameter value)
  {
    this.textStyleField = value;
  }

  /**
     * Border Width
     */
  public final IntParameter getBorderWidth()
  {
    return this.borderWidth;
  }

  public final void setBorderWidth(IntParameter value)
  {
    this.borderWidth = value;
  }


  /**
     * Color
     */
  public final IntParameter getColorField()
  {
    return this.colorField;
  }

  public final void setColorField(IntParameter value)
  {
    this.colorField = value;
  }


  /**
     * BlockReference insert point
     */
  public final Point3D getInsertPoint()
  {
    return this.insertPoint;
  }

    /**
     * writeTo writes the new point's X, Y and Z parameters directly; bind is only called on the
     * point created in the constructor.
     */
    public final void setInsertPoint(Point3D value)
    {
        this.insertPoint = value;
    }

  /**
     * Cell Flags
     */
  public final IntParameter getCellFlags()
  {
    return this.cellFlags;
  }

  public final void setCellFlags(IntParameter value)
  {
    this.cellFlags = value;
  }


  /**
     * Number of columns within a table
     */
  public final IntParameter getNumColumns()
  {
    return this.numColumns;
  }

  public final void setNumColumns(IntParameter value)
  {
    this.numColumns = value;
  }


  /**
   * Returns the parameter created with code 342 under AcDbTable, which writeTo writes right after
   * the version.
   */
  public final StringParameter getStyleHandle()
  {
    return this.styleHandle342;
  }

  public final void setStyleHandle(StringParameter value)
  {
    this.styleHandle342 = value;
  }

  /**
   * Parameter created with code 343; written after the style handle and before the text point.
   */
  public final StringParameter getBlockRecordHandle()
  {
    return this.blockRecordHandle;
  }

  public final void setBlockRecordHandle(StringParameter value)
  {
    this.blockRecordHandle = value;
  }

  /**
   * Written first in the AcDbTable section, directly after its marker.
   */
  public final ShortParameter getVersion()
  {
    return this.version;
  }

  public final void setVersion(ShortParameter value)
  {
    this.version = value;
  }

  public final List<StringParameter> getHandles()
  {
    return this.handles;
  }

  public final void setHandles(List<StringParameter> value)
  {
    this.handles = value;
  }

  /**
     * Number of columns within a table
     */
  public final IntParameter getColumnCount()
  {
    // Returns the same object as getNumColumns, so changes through either accessor affect the
    // value writeTo writes after the row count.
    return this.numColumns;
  }


  /**
     * The insertion point of the text container
     */
  public final Point3D getTextPoint()
  {
    // The text point is final and has no setter, so callers change it through the returned
    // Point3D.
    return this.textPoint;
  }

  public final List<DoubleParameter> getColumnCellList()
  {
    // columnCells has no setter; entries are added to or removed from this returned list.
    return columnCells;
  }

  public final List<DoubleParameter> getCellListValue()
  {
    // Like the column list, the cell-value list is changed through the returned object; writeTo
    // writes it after the row and column lists.
    return this.cellList;
  }

  /**
     * Gets the cell flags.
     *
     * @return The cell flags.
     */
  public final IntParameter getCellFlagsValue()
  {
    // Returns the same object as getCellFlags.
    return this.cellFlags;
  }

    @Override
    public void accept(DocumentVisitor v)
    {
        // Double dispatch: calls the visitor's visit overload chosen for Table2 at compile time.
        v.visit(this);
    }

  /**
     * Writes object to output.
     *
     * @param writer writer.
     */
  @Override
  public void writeTo(DxfWriter writer, StreamContainer streamContainer)
  {
    // Base entity data comes first; the two 100-code markers that follow open the block-reference
    // and table sections, and each parameter is written after the marker of the section it was
    // created under.
    writeEntityData(writer, streamContainer);
    writer.writeString(streamContainer, IntParser.toString(100), "AcDbBlockReference");
    writer.writeParameter(streamContainer, this.blockReferenceHandle);
    writer.writeParameter(streamContainer, this.insertPoint.getXParameter());
    writer.writeParameter(streamContainer, this.insertPoint.getYParameter());
    writer.writeParameter(streamContainer, this.insertPoint.getZParameter());
    writer.writeString(streamContainer, IntParser.toString(100), "AcDbTable");
    // The scalar table parameters follow in a fixed order: version, style and block record
    // handles, text point, row and column counts, cell and border flags, text style, border width,
    // color and the two scales.
    writer.writeParameter(streamContainer, this.version);
    writer.writeParameter(streamContainer, this.styleHandle342);
    writer.writeParameter(streamContainer, this.blockRecordHandle);
    writer.writeParameter(streamContainer, this.textPoint.getXParameter());
    writer.writeParameter(streamContainer, this.textPoint.getYParameter());
    writer.writeParameter(streamContainer, this.textPoint.getZParameter());
    writer.writeParameter(streamContainer, this.numRows);
    writer.writeParameter(streamContainer, this.numColumns);
    writer.writeParameter(streamContainer, this.cellFlags);
    writer.writeParameter(streamContainer, this.borderFlags);
    writer.writeParameter(streamContainer, this.textStyleField);
    writer.writeParameter(streamContainer, this.borderWidth);
    writer.writeParameter(streamContainer, this.colorField);
    writer.writeParameter(streamContainer, this.horizontalScale);
    writer.writeParameter(streamContainer, this.verticalScale);
    // Each list is walked with an explicit iterator inside try/finally so that, if the iterator
    // implements IDisposable, dispose runs even when writeParameter throws.
    Iterator<DoubleParameter> rowIterator = rowCells.iterator();
    try
    {
        while (rowIterator.hasNext())
        {
            writer.writeParameter(streamContainer, rowIterator.next());
        }
    }
    finally
    {
        // TypeHelper.is guards the cast, so iterators that do not implement IDisposable are left
        // alone.
        if (TypeHelper.is(rowIterator, IDisposable.class))
        {
            ((IDisposable) rowIterator).dispose();
        }
    }
    Iterator<DoubleParameter> columnIterator = columnCells.iterator();
    try
    {
        while (columnIterator.hasNext())
        {
            writer.writeParameter(streamContainer, columnIterator.next());
        }
    }
    finally
    {
        if (TypeHelper.is(columnIterator, IDisposable.class))
        {
            ((IDisposable) columnIterator).dispose();
        }
    }

    Iterator<DoubleParameter> valueIterator = cellList.iterator();
    try
    {
        while (valueIterator.hasNext())
        {
            writer.writeParameter(streamContainer, valueIterator.next());
        }
    }
    finally
    {
        if (TypeHelper.is(valueIterator, IDisposable.class))
        {
            ((IDisposable) valueIterator).dispose();
        }
    }
    // Cells come after all three double lists, each written as a full block by writeCell in list
    // order.
    Iterator<TableCell> cellIterator = cells.iterator();
    try
    {
        while (cellIterator.hasNext())
        {
            Table2.writeCell(cellIterator.next(), writer, streamContainer);
        }
    }
    finally
    {
        if (TypeHelper.is(cellIterator, IDisposable.class))
        {
            ((IDisposable) cellIterator).dispose();
        }
    }
    // Attributes from the attribute factory are written last, after every cell.
    writer.writeAttributes(streamContainer, this.getAttributeFactory());
  }

  /**
   * Writes 36 cell parameters in this fixed order, which differs from the order
   * TableCell.readFields checks them in. readFields matches codes by value, so order matters only
   * for the cell type with code 171, which must come first, and the end marker with code 304.
   */
  private static void writeCell(TableCell cell, DxfWriter writer, StreamContainer streamContainer)
  {
    writer.writeParameter(streamContainer, cell.getCellType());
    writer.writeParameter(streamContainer, cell.getCellValueType());
    writer.writeParameter(streamContainer, cell.getCellFlags());
    writer.writeParameter(streamContainer, cell.getCellAlignment());
    writer.writeParameter(streamContainer, cell.getCellMargin());
    writer.writeParameter(streamContainer, cell.getCellBorderColor());
    writer.writeParameter(streamContainer, cell.getRowCount());
    writer.writeParameter(streamContainer, cell.getCellStyleId());
    writer.writeParameter(streamContainer, cell.getRowHeight());
    writer.writeParameter(streamContainer, cell.getTextStyleHandle());
    writer.writeParameter(streamContainer, cell.getMergeFlag());
    writer.writeParameter(streamContainer, cell.getCellValueList());
    writer.writeParameter(streamContainer, cell.getBorderLineWeight());
    writer.writeParameter(streamContainer, cell.getBorderVisible());
    writer.writeParameter(streamContainer, cell.getBorderTopStyle());
    writer.writeParameter(streamContainer, cell.getBorderBottomStyle());
    writer.writeParameter(streamContainer, cell.getBorderLeftStyle());
    writer.writeParameter(streamContainer, cell.getBorderRightStyle());
    writer.writeParameter(streamContainer, cell.getDataType());
    writer.writeParameter(streamContainer, cell.getUnitType());
    writer.writeParameter(streamContainer, cell.getFormatType());
    writer.writeParameter(streamContainer, cell.getValueFlags());
    writer.writeParameter(streamContainer, cell.getExtendedFlag());
    writer.writeParameter(streamContainer, cell.getFieldFlag());
    writer.writeParameter(streamContainer, cell.getFieldInfo());
    writer.writeParameter(streamContainer, cell.getFormatIndex());
    writer.writeParameter(streamContainer, cell.getFieldValueIndex());
    writer.writeParameter(streamContainer, cell.getOverrideFlags());
    writer.writeParameter(streamContainer, cell.getCellStateHandle());
    writer.writeParameter(streamContainer, cell.getTextOverrideFlag());
    writer.writeParameter(streamContainer, cell.getBorderFlag());
    writer.writeParameter(streamContainer, cell.getTextValue());
    writer.writeParameter(streamContainer, cell.getCellOverrideFlag());
    writer.writeParameter(streamContainer, cell.getCellTextHandle());
    writer.writeParameter(streamContainer, cell.getCellStyleHandle());
    // The end marker must be last: readFields stops reading cell fields at code 304, so anything
    // written after it would not be read into this cell.
    writer.writeParameter(streamContainer, cell.getEndMarker());
  }
}
