/*
 * Holds nine ParagraphProperties3 cells plus an extra one, all wired together in the constructor.
 * The setBase calls form a formatting base chain that runs from cell 8 down through cell 0 and
 * ends at the extra cell. deepCopy copies every cell and the extra cell one by one, and isEmpty
 * inspects only the nine cells.
 */
package com.belvovio.signature.internal.layout5;

final class GridCellSet implements Cloneable
{
    private ParagraphProperties3[] cells;
    private ParagraphProperties3 extraCell;

    GridCellSet()
    {
        this.cells = new ParagraphProperties3[9];
        for (int i = 0; i < this.cells.length; i++)
        {
            this.cells[i] = new ParagraphProperties3();

            // Each cell gets its own companion, barcode, which carries the cell's index as its
            // level.
            ParagraphProperties3 barcode = new ParagraphProperties3();

            this.cells[i].link(barcode);

            barcode.setLevel(i);

            // From index 1 on, barcode is also linked to the previous cell. For i = 2, for
            // example, barcode has level 2 and links to cell 1, and cell 2's formatting takes cell
            // 1's formatting as its base.
            if (i > 0)
            {
                barcode.link(this.cells[i - 1]);
                this.cells[i].getFormatting().setBase(this.cells[i - 1].getFormatting());
            }
        }

        // The extra cell exists only as cell 0's link and formatting base, so it ends the base
        // chain.
        this.extraCell = new ParagraphProperties3();
        this.cells[0].link(this.extraCell);
        this.cells[0].getFormatting().setBase(this.extraCell.getFormatting());
    }

    final GridCellSet deepCopy()
    {
        // The clone shares the original array and extra cell, so both are replaced here to keep
        // the copy independent of this instance.
        GridCellSet options = (GridCellSet)memberwiseClone();
        options.extraCell = this.extraCell.copy();
        options.cells = new ParagraphProperties3[this.cells.length];
        for (int i = 0; i < this.cells.length; i++)
        {
            options.cells[i] = this.cells[i].copy();
        }
        return options;
    }

    /**
     * The index must be 0 to 8; any other value throws ArrayIndexOutOfBoundsException.
     */
    final ParagraphProperties3 getCell(int index)
    {
        return this.cells[index];
    }

    final ParagraphProperties3 getExtraCell()
    {
        return this.extraCell;
    }

    final ParagraphProperties3 getSlot0()
    {
        return this.cells[0];
    }

    final ParagraphProperties3 getSlot1()
    {
        return this.cells[1];
    }

    final ParagraphProperties3 getSlot2()
    {
        return this.cells[2];
    }

    final ParagraphProperties3 getSlot3()
    {
        return this.cells[3];
    }

    final ParagraphProperties3 getSlot4()
    {
        return this.cells[4];
    }

    final ParagraphProperties3 getSlot5()
    {
        return this.cells[5];
    }

    final ParagraphProperties3 getSlot6()
    {
        return this.cells[6];
    }

    final ParagraphProperties3 getSlot7()
    {
        return this.cells[7];
    }

    final ParagraphProperties3 getSlot8()
    {
        return this.cells[8];
    }

    /**
     * Null cells are skipped, and extraCell is never consulted, so a set whose only content is in
     * the extra cell still reports empty.
     */
    final boolean isEmpty()
    {
        for (ParagraphProperties3 cell : this.cells)
        {
            if (cell != null && !cell.isEmpty()) return false;
        }
        return true;
    }

    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
