/*
 * Keeps a cell's row, column, text and a one-byte flags value for a revision whose getType reports
 * 9. setFlags packs four booleans and a border index into flags, and paint unpacks flags into a
 * seven-element boolean array, so both must agree on the byte values. drawText and setCellName
 * convert between the row/column pair and a cell name through CellsHelper.
 */
package com.belvovio.signature.internal.shapes4;

class CellRevision extends Revision
{
    byte flags;
    String text;
    byte kind;
    CellArea area;
    int index;
    boolean active;
    boolean applied;
    int row;
    int column;
    int position;

    CellRevision(RevisionCollection revisionCollection)
    {
        super(revisionCollection);
        this.position = -1;
    }

    @Override
    public int getType()
    {
        return 9;
    }

   /**
    * Chooses a base byte by priority: borderIndex 2 gives 38, then showOutline, then borderRed,
    * then borderIndex 1 or 4, with borderIndex 0 or 1 picking the odd value of each pair. For
    * example, borderIndex 1 with all booleans false gives 43, and an index such as 3 with none set
    * gives 36.
    */
   void setFlags(boolean borderRed, boolean borderLeft, boolean borderTop, boolean showOutline, int borderIndex)
    {
        byte famt = 0;
        int blueCheck = 0;
        int greenCheck = 0;
        int canvasIndex = 0;
        switch (borderIndex)
        {
            case 0:
               blueCheck = 1;
                break;
            case 1:
               greenCheck = 1;
               blueCheck = 1;
                break;
            case 2:
               canvasIndex = 1;
                break;
            case 4:
               greenCheck = 1;
                break;
        }
        if (canvasIndex != 0) famt = 38;
        else if (showOutline) famt = (byte)(blueCheck != 0 ? 61 : 60);
        else if (borderRed) famt = (byte)(blueCheck != 0 ? 59 : 58);
        else if (greenCheck != 0) famt = (byte)(blueCheck != 0 ? 43 : 42);
        else famt = (byte)(blueCheck != 0 ? 37 : 36);
        if (borderTop) famt |= 64;
        if (borderLeft) famt |= 96;
        this.flags = famt;
    }

   /**
    * Interior takes precedence and gives 2; otherwise thirdParam gives 1 when outside and 4 when
    * not, and with neither set, outside gives 0 and the rest 3.
    */
   static int computeKind(boolean outside, boolean thirdParam, boolean interior)
    {
        if (interior) return 2;
        else if (thirdParam)
        {
            if (outside) return 1;
            else return 4;
        }
        else if (outside) return 0;
        else return 3;
    }

  /**
   * Returns borderRed, borderLeft, borderTop, borderBottom, blueBorderColor, bluePaintFlag and
   * borderGreen in that order; the switch compares the whole byte, so 60 yields borderBottom and
   * bluePaintFlag.
   */
  boolean[] paint()
    {
        boolean borderRed = false;
        boolean borderLeft = false;
        boolean borderTop = false;
        boolean borderBottom = false;
        boolean bluePaintFlag = false;
    boolean blueBorderColor = false;
    boolean borderGreen = false;
    if ((flags & 0xff & 96) == 96) borderLeft = true;
    else if ((flags & 0xff & 64) == 64) borderTop = true;
    switch (flags)
    {
        case 37:
            blueBorderColor = true;
            break;
        case 38:
            borderGreen = true;
            blueBorderColor = true;
            break;
        case 42:
            bluePaintFlag = true;
            break;
        case 43:
            blueBorderColor = true;
            bluePaintFlag = true;
            break;
        case 58:
            borderRed = true;
            break;
        case 59:
            blueBorderColor = true;
            borderRed = true;
            break;
        case 60:
            borderBottom = true;
            bluePaintFlag = true;
            break;
        case 61:
            blueBorderColor = true;
            bluePaintFlag = true;
            borderBottom = true;
            break;
        default:
            break;
    }
        boolean[] result = new boolean[]{borderRed, borderLeft, borderTop, borderBottom, blueBorderColor, bluePaintFlag, borderGreen};
        return result;
    }

    String drawText()
    {
        return CellsHelper.cellIndexToName(row, column);
    }

  void setCellName(String cellName)
   {
        int[] rows = new int[1];
        int[] columns = new int[1];
        CellsHelper.a(cellName, rows, columns);
        int localRow = rows[0];
        int localCol = columns[0];
        this.row = localRow;
        this.column = localCol;
    }
}
