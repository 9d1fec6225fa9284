/*
 * Holds one table cell's data as forty-two parameter objects, each created with a numeric code
 * that readFields matches against each token's getSize() value. readFields consumes tokens from a
 * DxfTokenReader2, starting at the token passed in. An optional leading 171 fills the cell type;
 * after that, known codes are routed to their fields in any order and unknown ones are skipped
 * until the 304 end marker. The token after that marker is returned to the caller.
 * Table2.writeCell reads the parameters through the getters when writing the cell back out.
 */
package com.belvovio.signature.internal.c.a.i.internal.table;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;

public class TableCell
{
    /**
     * Each field starts as a parameter built from its code alone, so a cell that never sees a
     * token for a code still has a non-null parameter for writeCell to write.
     */
    private ShortParameter cellType = new ShortParameter(171);
    private ShortParameter cellValueType = new ShortParameter(172);
    private ShortParameter cellFlags = new ShortParameter(173);
    private ShortParameter cellAlignment = new ShortParameter(174);
    private ShortParameter cellMargin = new ShortParameter(175);
    private ShortParameter cellBorderColor = new ShortParameter(176);
    /**
     * Row count is the only IntParameter here; readFields routes code 91 to it like any other
     * field.
     */
    private IntParameter rowCount = new IntParameter(91);
    private ShortParameter cellStyleId = new ShortParameter(178);
    private ShortParameter rowHeight = new ShortParameter(145);
    private StringParameter textStyleHandle = new StringParameter(344);
    private StringParameter textValue = new StringParameter(1);
    private StringParameter blockName = new StringParameter(2);
    private StringParameter blockHandle = new StringParameter(340);
    private StringParameter cellFormat = new StringParameter(144);
    private ShortParameter columnCount = new ShortParameter(179);
    private StringParameter hardOwnerHandle = new StringParameter(331);
    private StringParameter cellTextHandle = new StringParameter(300);
    private StringParameter styleHandle = new StringParameter(7);
    private DoubleParameter cellValueList = new DoubleParameter(140);
    private ShortParameter mergeFlag = new ShortParameter(170);
    private ShortParameter borderLineWeight = new ShortParameter(64);
    private ShortParameter borderVisible = new ShortParameter(63);
    private ShortParameter borderTopStyle = new ShortParameter(69);
    private ShortParameter borderBottomStyle = new ShortParameter(65);
    private ShortParameter borderLeftStyle = new ShortParameter(66);
    private ShortParameter borderRightStyle = new ShortParameter(68);
    private ShortParameter dataType = new ShortParameter(279);
    private ShortParameter unitType = new ShortParameter(275);
    private ShortParameter formatType = new ShortParameter(276);
    private ShortParameter valueFlags = new ShortParameter(278);
    private ShortParameter extendedFlag = new ShortParameter(283);
    private ShortParameter fieldFlag = new ShortParameter(289);
    private ShortParameter fieldInfo = new ShortParameter(285);
    private ShortParameter formatIndex = new ShortParameter(286);
    private ShortParameter fieldValueIndex = new ShortParameter(288);
    private ShortParameter overrideFlags = new ShortParameter(92);
    private StringParameter cellStateHandle = new StringParameter(301);
    private ShortParameter textOverrideFlag = new ShortParameter(93);
    private ShortParameter borderFlag = new ShortParameter(90);
    private ShortParameter cellOverrideFlag = new ShortParameter(94);
    private StringParameter cellStyleHandle = new StringParameter(302);
    /**
     * The end marker's code 304 is the one readFields stops on; it is read only after the loop
     * ends.
     */
    private StringParameter endMarker = new StringParameter(304);

  /**
   * Getters return the live parameter, so a caller that reads a cell and then writes it through
   * Table2.writeCell sees the values readFields stored.
   */
  public final ShortParameter getBorderLineWeight()
  {
    return this.borderLineWeight;
  }

  /**
   * Setters swap the parameter object itself. readFields calls readFrom on whatever object a field
   * holds at that time, so a replacement set before reading receives the data. A null one makes
   * readFields throw a NullPointerException on its code.
   */
  public final void setBorderLineWeight(ShortParameter value)
  {
    this.borderLineWeight = value;
  }

  public final ShortParameter getBorderVisible()
  {
    return this.borderVisible;
  }

  public final void setBorderVisible(ShortParameter value)
  {
    this.borderVisible = value;
  }

  public final ShortParameter getBorderTopStyle()
  {
    return this.borderTopStyle;
  }

  public final void setBorderTopStyle(ShortParameter value)
  {
    this.borderTopStyle = value;
  }

  public final ShortParameter getBorderBottomStyle()
  {
    return this.borderBottomStyle;
  }

  public final void setBorderBottomStyle(ShortParameter value)
  {
    this.borderBottomStyle = value;
  }

  public final ShortParameter getBorderLeftStyle()
  {
    return this.borderLeftStyle;
  }

  public final void setBorderLeftStyle(ShortParameter value)
  {
    this.borderLeftStyle = value;
  }

  public final ShortParameter getBorderRightStyle()
  {
    return this.borderRightStyle;
  }

  public final void setBorderRightStyle(ShortParameter value)
  {
    this.borderRightStyle = value;
  }

  /**
   * The cell type is filled only when code 171 is the token passed into readFields; a 171 arriving
   * later hits no case and is skipped.
   */
  public final ShortParameter getCellType()
  {
    return this.cellType;
  }

  public final void setCellType(ShortParameter value)
  {
    this.cellType = value;
  }

  public final ShortParameter getCellValueType()
  {
    return this.cellValueType;
  }

  public final void setCellValueType(ShortParameter value)
  {
    this.cellValueType = value;
  }

  public final ShortParameter getCellFlags()
  {
    return this.cellFlags;
  }

  public final void setCellFlags(ShortParameter value)
  {
    this.cellFlags = value;
  }

  public final ShortParameter getCellAlignment()
  {
    return this.cellAlignment;
  }

  public final void setCellAlignment(ShortParameter value)
  {
    this.cellAlignment = value;
  }

  public final ShortParameter getCellMargin()
  {
    return this.cellMargin;
  }

  public final void setCellMargin(ShortParameter value)
  {
    this.cellMargin = value;
  }

  public final ShortParameter getCellBorderColor()
  {
    return this.cellBorderColor;
  }

  public final void setCellBorderColor(ShortParameter value)
  {
    this.cellBorderColor = value;
  }

  public final IntParameter getRowCount()
  {
    return this.rowCount;
  }

  public final void setRowCount(IntParameter value)
  {
    this.rowCount = value;
  }

  public final ShortParameter getCellStyleId()
  {
    return this.cellStyleId;
  }

  public final void setCellStyleId(ShortParameter value)
  {
    this.cellStyleId = value;
  }

  /**
   * Row height is a ShortParameter on code 145, routed by readFields case 145 and written ninth by
   * writeCell.
   */
  public final ShortParameter getRowHeight()
  {
    return this.rowHeight;
  }

  public final void setRowHeight(ShortParameter value)
  {
    this.rowHeight = value;
  }

  public final StringParameter getTextStyleHandle()
  {
    return this.textStyleHandle;
  }

  public final void setTextStyleHandle(StringParameter value)
  {
    this.textStyleHandle = value;
  }

  /**
   * Code 1 is the first case in readFields; writeCell writes this text value after the border
   * flag, near the end of the cell, not at its start.
   */
  public final StringParameter getTextValue()
  {
    return this.textValue;
  }

  public final void setTextValue(StringParameter value)
  {
    this.textValue = value;
  }

  public final StringParameter getBlockName()
  {
    return this.blockName;
  }

  public final void setBlockName(StringParameter value)
  {
    this.blockName = value;
  }

  public final StringParameter getBlockHandle()
  {
    return this.blockHandle;
  }

  public final void setBlockHandle(StringParameter value)
  {
    this.blockHandle = value;
  }

  public final StringParameter getCellFormat()
  {
    return this.cellFormat;
  }

  public final void setCellFormat(StringParameter value)
  {
    this.cellFormat = value;
  }

  public final ShortParameter getColumnCount()
  {
    return this.columnCount;
  }

  public final void setColumnCount(ShortParameter value)
  {
    this.columnCount = value;
  }

  public final StringParameter getHardOwnerHandle()
  {
    return this.hardOwnerHandle;
  }

  public final void setHardOwnerHandle(StringParameter value)
  {
    this.hardOwnerHandle = value;
  }

  public final StringParameter getCellTextHandle()
  {
    return this.cellTextHandle;
  }

  public final void setCellTextHandle(StringParameter value)
  {
    this.cellTextHandle = value;
  }

  public final StringParameter getStyleHandle()
  {
    return this.styleHandle;
  }

  public final void setStyleHandle(StringParameter value)
  {
    this.styleHandle = value;
  }

  public final DoubleParameter getCellValueList()
  {
    return this.cellValueList;
  }

  public final void setCellValueList(DoubleParameter value)
  {
    this.cellValueList = value;
  }

  /**
   * The merge flag uses code 170, one below the cell type's 171; readFields handles it inside the
   * loop, while 171 is only accepted as the first token.
   */
  public final ShortParameter getMergeFlag()
  {
    return this.mergeFlag;
  }

  public final void setMergeFlag(ShortParameter value)
  {
    this.mergeFlag = value;
  }

  public final ShortParameter getDataType()
  {
    return this.dataType;
  }

  public final void setDataType(ShortParameter value)
  {
    this.dataType = value;
  }

  public final ShortParameter getUnitType()
  {
    return this.unitType;
  }

  public final void setUnitType(ShortParameter value)
  {
    this.unitType = value;
  }

  public final ShortParameter getFormatType()
  {
    return this.formatType;
  }

  public final void setFormatType(ShortParameter value)
  {
    this.formatType = value;
  }

  public final ShortParameter getValueFlags()
  {
    return this.valueFlags;
  }

  public final void setValueFlags(ShortParameter value)
  {
    this.valueFlags = value;
  }

  public final ShortParameter getExtendedFlag()
  {
    return this.extendedFlag;
  }

  public final void setExtendedFlag(ShortParameter value)
  {
    this.extendedFlag = value;
  }

  public final ShortParameter getFieldFlag()
  {
    return this.fieldFlag;
  }

  public final void setFieldFlag(ShortParameter value)
  {
    this.fieldFlag = value;
  }

  public final ShortParameter getFieldInfo()
  {
    return this.fieldInfo;
  }

  public final void setFieldInfo(ShortParameter value)
  {
    this.fieldInfo = value;
  }

  public final ShortParameter getFormatIndex()
  {
    return this.formatIndex;
  }

  public final void setFormatIndex(ShortParameter value)
  {
    this.formatIndex = value;
  }

  public final ShortParameter getFieldValueIndex()
  {
    return this.fieldValueIndex;
  }

  public final void setFieldValueIndex(ShortParameter value)
  {
    this.fieldValueIndex = value;
  }

  /**
   * Codes 90 and 92 to 94 used by these flags are also passed by Table2 to ParameterFactory for
   * table-level parameters; readFields only ever stores them into this cell's fields.
   */
  public final ShortParameter getOverrideFlags()
  {
    return this.overrideFlags;
  }

  public final void setOverrideFlags(ShortParameter value)
  {
    this.overrideFlags = value;
  }

  public final StringParameter getCellStateHandle()
  {
    return this.cellStateHandle;
  }

  public final void setCellStateHandle(StringParameter value)
  {
    this.cellStateHandle = value;
  }

  public final ShortParameter getTextOverrideFlag()
  {
    return this.textOverrideFlag;
  }

  public final void setTextOverrideFlag(ShortParameter value)
  {
    this.textOverrideFlag = value;
  }

  public final ShortParameter getBorderFlag()
  {
    return this.borderFlag;
  }

  public final void setBorderFlag(ShortParameter value)
  {
    this.borderFlag = value;
  }

  public final ShortParameter getCellOverrideFlag()
  {
    return this.cellOverrideFlag;
  }

  public final void setCellOverrideFlag(ShortParameter value)
  {
    this.cellOverrideFlag = value;
  }

  /**
   * The cell text handle and cell style handle are the last two parameters writeCell writes before
   * the end marker.
   */
  public final StringParameter getCellStyleHandle()
  {
    return this.cellStyleHandle;
  }

  public final void setCellStyleHandle(StringParameter value)
  {
    this.cellStyleHandle = value;
  }

  public final StringParameter getEndMarker()
  {
    return this.endMarker;
  }

  /**
   * Replacing the end marker changes only which object receives the 304 token; the loop test in
   * readFields uses the literal 304, not this parameter's code.
   */
  public final void setEndMarker(StringParameter value)
  {
    this.endMarker = value;
  }

  /**
   * Precondition: value is the current token, not yet consumed. Returns the token after the end
   * marker, so the caller resumes right past this cell. Example: tokens 171, 1, 999, 304, then X
   * are consumed as cell type, text value, a skipped 999 and the end marker, and X is returned
   * unread.
   */
  public final TypedValue readFields(TypedValue value, DxfTokenReader2 tokenizer)
  {
    TypedValue result = value;
    // Only the very first token may set the cell type; if it is not 171 the loop starts on it
    // directly and cellType keeps its prior value.
    if (result.getSize() == 171)
    {
      // readFrom is given the token; readNext then fetches the following one so the loop does not
      // see 171 again.
      this.cellType.readFrom(result);
      result = tokenizer.readNext();
    }

    // Only a token whose code is 304 ends the loop; each pass calls readNext exactly once, either
    // through a matching case or through the skip below.
    while (result.getSize() != 304) {
      switch (result.getSize())
      {
        // Each case reads the token into its field, fetches the next token and uses continue to
        // jump back to the loop test; without continue, execution would fall through into the next
        // case's body with the new token.
        case 1:
          this.textValue.readFrom(result);
          result = tokenizer.readNext();
          continue;
        // A code seen twice calls readFrom on the same field again; the cases impose no order
        // among codes.
        case 2:
          this.blockName.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 7:
          this.styleHandle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 63:
          this.borderVisible.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 64:
          this.borderLineWeight.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 65:
          this.borderBottomStyle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 66:
          this.borderLeftStyle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 68:
          this.borderRightStyle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 69:
          this.borderTopStyle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 90:
          this.borderFlag.readFrom(result);
          result = tokenizer.readNext();
          continue;
        // Code 91 goes to rowCount, an IntParameter; the neighbouring 90 and 92 to 94 go to
        // ShortParameter flags.
        case 91:
          this.rowCount.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 92:
          this.overrideFlags.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 93:
          this.textOverrideFlag.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 94:
          this.cellOverrideFlag.readFrom(result);
          result = tokenizer.readNext();
          continue;
        // Code 140 is the only one read into a DoubleParameter.
        case 140:
          this.cellValueList.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 144:
          this.cellFormat.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 145:
          this.rowHeight.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 170:
          this.mergeFlag.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 172:
          this.cellValueType.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 173:
          this.cellFlags.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 174:
          this.cellAlignment.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 175:
          this.cellMargin.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 176:
          this.cellBorderColor.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 178:
          this.cellStyleId.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 179:
          this.columnCount.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 275:
          this.unitType.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 276:
          this.formatType.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 278:
          this.valueFlags.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 279:
          this.dataType.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 283:
          this.extendedFlag.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 285:
          this.fieldInfo.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 286:
          this.formatIndex.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 288:
          this.fieldValueIndex.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 289:
          this.fieldFlag.readFrom(result);
          result = tokenizer.readNext();
          continue;
        // Codes 300 to 302 are read into StringParameter fields; 304 has no case because the loop
        // condition catches it before the switch.
        case 300:
          this.cellTextHandle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 301:
          this.cellStateHandle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 302:
          this.cellStyleHandle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 331:
          this.hardOwnerHandle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        case 340:
          this.blockHandle.readFrom(result);
          result = tokenizer.readNext();
          continue;
        // 344 is the highest code handled; codes not listed, such as 177, reach the skip below.
        case 344:
          this.textStyleHandle.readFrom(result);
          result = tokenizer.readNext();
          continue;
      }

      // unknown group codes are skipped
      result = tokenizer.readNext();
    }

    // The end marker token is read into endMarker after the loop, then one more token is fetched
    // and returned, so the 304 token itself is never handed back to the caller.
    this.endMarker.readFrom(result);
    return tokenizer.readNext();
  }
}
