/*
 * Refers to one cell on a given sheet index through a CellAddressing and resolves that cell on
 * demand. The typed resolve methods first resolve to the cell and then ask it for the wanted type.
 * When calculation is enabled and the address reports itself bound to this sheet index, it is
 * bound again before the cell is read. withScale gives a variant that reports a different length.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;

class SheetReference extends PlainValue
{
    private final CellAddressing address;
    private final int sheetIndex;

    public SheetReference(int sheetIndex, CellAddressing address)
    {
        this.address = address;
        this.sheetIndex = sheetIndex;
    }

    public SheetReference withScale(int length)
    {
        // 32 is the length a plain reference reports, so this object itself is returned; any other
        // value gives a ScaledSheetReference that differs only in getLength.
        if (length == 32)
        {
            return this;
        }
        else
        {
            return new ScaledSheetReference(sheetIndex, address, length);
        }
    }

    public CellAddressing getSheet()
    {
        return address;
    }

    @Override
    public boolean isReference()
    {
        return true;
    }

    @Override
    public int getSize()
    {
        return 22;
    }

    @Override
    public Object getValue()
    {
        return address;
    }

    @Override
    public int getLength()
    {
        return 32;
    }

    @Override
    public byte getCode()
    {
        return -1;
    }

    @Override
    public Object resolveValue(EvalContext context)
    {
        return resolve(context).resolveValue(context);
    }

    @Override
    public NumberCellValue resolveNumber(EvalContext context, int flags)
    {
        return resolve(context).resolveNumber(context, flags);
    }

    @Override
    public StringValue resolveString(EvalContext context)
    {
        return resolve(context).resolveString(context);
    }

    @Override
    public BoolOperand resolveBool(EvalContext context)
    {
        return resolve(context).resolveBool(context);
    }

    @Override
    public CellValue resolve(EvalContext context)
    {
        // Binding happens only when calculation is enabled and isBoundTo agrees. Otherwise the
        // cell held by the address is returned as it is. The caller's context is never switched,
        // and the copy changes sheet only when its sheet differs.
        if (context.workbook.calcSettings.enabled)
        {
            if (address.isBoundTo(context, this.sheetIndex))
            {
                // Bind on a copy of the context switched to the referenced sheet
                EvalContext cacheContext = new EvalContext(context);
                if (cacheContext.currentSheet != this.sheetIndex)
                {
                    cacheContext.setSheet(context.workbook.sheets.get(this.sheetIndex));
                }
                address.bind(cacheContext);
            }
        }
        return address.getCell();
    }

    @Override
    public CellValue resolveDefault(EvalContext context)
    {
        return resolve(context);
    }

    @Override
    public boolean isVolatile()
    {
        return false;
    }

    @Override
    public boolean isResolvable()
    {
        return true;
    }

    @Override
    public CellValue resolveDimensions(int[] length, EvalContext context, boolean area)
    {
        // Always reports a 1 by 1 shape, so the array must have room for at least two entries.
        length[0] = 1;
        length[1] = 1;
        return resolve(context);
    }

    @Override
    public CellIterator toIterator(EvalContext context, int options)
    {
        // Wraps the resolved cell in a single-cell path, regardless of the options.
        return new SinglePointPath(resolve(context));
    }

    @Override
    public boolean matchesSheet(EvalContext context, boolean defaultSheet)
    {
        return this.address.isInSheet(context, this.sheetIndex);
    }

    @Override
    public void appendTo(StringBuilder builder, FormatOptions options)
    {
        // With options, the sheet name comes from options.sheets at this index, followed by "!"
        // and the cell address. Without options, the form is "Sheet[" plus the index formatted by
        // DateFormatter.formatIndex, then "]!" and the address.
        if (options != null)
        {
            builder.append(options.sheets.get(this.sheetIndex).getName());
            builder.append("!");
            CellsHelper.appendCellAddress(builder, this.address.row, this.address.column);
        }
        else
        {
            builder.append("Sheet[");
            builder.append(DateFormatter.formatIndex(this.sheetIndex));
            builder.append("]!");
            CellsHelper.appendCellAddress(builder, this.address.row, this.address.column);
        }
    }

    /**
     * A non-static inner subclass that inherits every behaviour and overrides only getLength to
     * report the given scale.
     */
    private class ScaledSheetReference extends SheetReference
    {
        private final int scale;

        ScaledSheetReference(int sheetIndex, CellAddressing address, int scale)
        {
            super(sheetIndex, address);
            this.scale = scale;
        }

        @Override
        public int getLength()
        {
            return this.scale;
        }
    }
}
