package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellValueType;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class CellValue extends CloneableBase
{
    public final Object getValue() {
        return value;
    }

    /**
     * Null for an empty operand; every conversion checks it first and returns false, 0 or empty
     * text before looking at the type code.
     */
    private Object value;

    public final int getType() {
        return type;
    }

    /**
     * Type code read by every switch below; codes outside 0 to 3 reach the default branch and
     * raise CellUnsupportedDataException.
     */
    private int type;

    private CellValue(Object value, int type) {
        this.value = value;
        this.type = type;
    }


    /**
     * Leaves a null value with code 0; duplicate creates its copies through this constructor and
     * then fills both fields with copyTo.
     */
    public CellValue() {
        value = null;
        type = 0;
    }

    public static CellValue createBlank() {
        return new CellValue(null, 1);
    }

    public CellValue(double value) {
        this.value = value;
        type = 1;
    }

    public CellValue(boolean value) {
        this.value = value;
        type = 0;
    }

    public CellValue(String value) {
        this.value = value;
        type = 2;
    }

    public CellValue(ShapeContext2 value) {
        this.value = value;
        type = 3;
    }

    /**
     * Translates the cell's raw type byte with mapCellType, which throws for raw code 2 before any
     * operand is created.
     */
    public static CellValue fromResult(ChartSettings result) {
        return new CellValue(result.getValue(), mapCellType(result.getCellType()));
    }

    /**
     * Text matches "TRUE" or "FALSE" after upper-casing, so "true" gives true and "yes" raises
     * #VALUE!; a number is true when nonzero, so 0.5 gives true.
     */
    public final boolean toBoolean(ObjectHolder context) {
        if (getValue() == null) {
            return false;
        }
        int valueType = getType();
        switch (valueType) {
            case 0:
                return TypeHelper.castTo(getValue(), boolean.class);

            case 1:
                return TypeHelper.castTo(getValue(), double.class) != 0;
            case 2:
                String text = StringHelper.toUpper((String) getValue());
                if ("FALSE".equals(text)) {
                    return false;
                } else if ("TRUE".equals(text)) {
                    return true;
                } else {
                    throw new CalculationErrorException("#VALUE!");
                }
            case 3:
                // The referenced cell is resolved relative to the context cell's position, so the
                // holder must wrap a ChartSettings that has a worksheet.
                ChartSettings resultCache = lookupReference(context.getWrapped(), (ShapeContext2) getValue());
                if (resultCache == null) {
                    throw new CalculationErrorException("#VALUE!");
                }

                // Raw cell type 2 marks an error cell, and its stored value text becomes the
                // exception message, so that error propagates instead of a generic #VALUE!.
                if (resultCache.getCellType() == 2) {
                    throw new CalculationErrorException(resultCache.getValue().toString());
                }

                if (resultCache.getBoolValue() == null) {
                    throw new CalculationErrorException("#VALUE!");
                }

                return resultCache.getBoolValue();

            default:
                throw new CellUnsupportedDataException(StringHelper.format(
                        "Unknown result type '{0}' is encountered in calculation.",
                        new Object[]{EnumFormatter.format(PrimitiveKind.class, getType())}));
        }
    }

    public final int toInt(ObjectHolder context) {
        if (getValue() == null) {
            return 0;
        }
        return TypeHelper.convert(Double.valueOf(toDouble(context)), 14);
    }

    public final double toDouble(ObjectHolder context) {
        if (getValue() == null) {
            return 0;
        }
        int valueType = getType();
        switch (valueType) {
            case 0:

                // false gives 0 and true gives 1.
                return (TypeHelper.castTo(getValue(), boolean.class)) ? (1)
                        : (0);
            case 1:
                return TypeHelper.castTo(getValue(), double.class);

            case 2:
                // Text is parsed against the context cell's workbook, and a null parse result, as
                // from non-numeric text, raises #VALUE!.
                Double v = ValueParser2.parseValue((String) getValue(), context.getWrapped().getWorksheet().getWorkbook());
                if (v == null) {
                    throw new CalculationErrorException("#VALUE!");
                }

                return v;
            case 3:
                ChartSettings result = lookupReference(context.getWrapped(), (ShapeContext2) getValue());
                if (result == null) {
                    throw new CalculationErrorException("#VALUE!");
                }

                if (result.getCellType() == 2) {
                    throw new CalculationErrorException(result.getValue().toString());
                }

                if (result.getNumberValue() == null) {
                    throw new CalculationErrorException("#VALUE!");
                }

                return result.getNumberValue();

            default:
                throw new CellUnsupportedDataException(StringHelper.format(
                        "Unknown result type '{0}' is encountered in calculation.",
                        new Object[]{EnumFormatter.format(PrimitiveKind.class, getType())}));
        }
    }

    public final String toText(ObjectHolder context) {
        if (getValue() == null) {
            return StringHelper.EMPTY;
        }
        int valueType = getType();
        switch (valueType) {
            case 0:

                // Upper-cases the value's toString, so a Boolean true gives "TRUE".
                return StringHelper.toUpper(getValue().toString());
            case 1:
                // Numbers are formatted with the default culture, not with any cell number format.
                return DoubleUtils.format(TypeHelper.castTo(getValue(), double.class), CultureInfo2.getDefaultCulture());

            case 2:
                return (String) getValue();
            case 3:
                ChartSettings result = lookupReference(context.getWrapped(), (ShapeContext2) getValue());
                if (result == null) {
                    throw new CalculationErrorException("#VALUE!");
                }

                if (result.getCellType() == 2) {
                    throw new CalculationErrorException(result.getValue().toString());
                }

                return result.getStringValue();

            default:
                throw new CellUnsupportedDataException(StringHelper.format(
                        "Unknown result type '{0}' is encountered in calculation.",
                        new Object[]{EnumFormatter.format(PrimitiveKind.class, getType())}));
        }
    }

    /**
     * Returns this same instance, not a copy, for any operand that is not a reference. For a
     * reference, the target's value and mapped type form a new operand. A number cell with a null
     * value becomes 0.0, so an empty numeric cell evaluates to zero. An error cell, raw type 2,
     * makes mapCellType throw #VALUE!.
     */
    public final CellValue evaluate(ChartSettings context) {
        Object value = null;
        ChartSettings result;
        if (getType() != 3) {
            return this;
        } else {
            result = lookupReference(context, (ShapeContext2) getValue());
            if (result == null) {
                throw new CalculationErrorException("#VALUE!");
            }

            value = result.getValue() == null && result.getCellType() == 1
                    ? Double.valueOf(0.0)
                    : result.getValue();
            return new CellValue(value, mapCellType(result.getCellType()));
        }
    }

    /**
     * A literal becomes a single-value iterator over a duplicate of this operand. A reference is
     * expanded by a PairVisitor over the context worksheet into a ShapeCollection2, which
     * SeriesValueEnumerator walks.
     */
    public final DoubleEnumerator toFormula(ObjectHolder context) {
        if (getType() != 3) {
            return new ChartValueIterator(duplicate(), context);
        } else {
            PairVisitor visitor = new PairVisitor(context.getWrapped().getWorksheet());
            ShapeCollection2 tuples = ((ShapeContext2) getValue()).accept(visitor);
            return new SeriesValueEnumerator(tuples, context);
        }
    }

    /**
     * Raw codes 0 and 1 keep their value, 2 raises #VALUE!, and 3, 4 and 5 all become text code 2,
     * so a raw 4 maps to 2. Any other byte raises CellUnsupportedDataException naming the
     * CellValueType.
     */
    public static int mapCellType(byte type) {
        int cellType = type;
        switch (cellType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                throw new CalculationErrorException("#VALUE!");
            case 3:
            case 4:
            case 5:
                return 2;
            default:
                throw new CellUnsupportedDataException(StringHelper.format(
                        "Unknown cell type '{0}' is encountered in calculation.",
                        new Object[]{EnumFormatter.format(CellValueType.class, type)}));
        }
    }

    /**
     * Maps the formula against the context position, then walks from the workbook to the sheet by
     * key and to the cell by row and column index. Returns null only when mapPoint gives no
     * address, and callers turn that into #VALUE!.
     */
    private ChartSettings lookupReference(ChartSettings context, ShapeContext2 formula) {
        CellAddress cell = formula.mapPoint(context.getPosition());
        if (cell == null) {
            return null;
        }
        return context
                .getWorksheet()
                .getWorkbook()
                .getWorksheet(cell.getSheetKey())
                .getCell(cell.getRow().getIndex(), cell.getColumn().getIndex());
    }

    /**
     * Plain assignment, so the target shares the same value object.
     */
    public void copyTo(CellValue target) {
        target.value = value;
        target.type = type;
    }

    public CellValue duplicate() {
        CellValue clone = new CellValue();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    /**
     * Value, compared null-safely, and type must both match, so the default constructor's null
     * with code 0 differs from createBlank's null with code 1.
     */
    private boolean valueEquals(CellValue other) {
        return ObjectUtils.safeEquals(other.value, value)
                && other.type == type;
    }

    /**
     * Combines the same two fields that valueEquals compares, keeping hashCode consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return HashCodes.combine(value, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof CellValue)) {
            return false;
        }

        return valueEquals((CellValue) obj);
    }
    /**
     * Clone and CloneTo delegate to duplicate and copyTo, so every copy path behaves the same.
     */
    @Override
    public Object Clone() {
        return this.duplicate() ;
    }
    @Override
    public void CloneTo(Object target) {
        this.copyTo((CellValue)target) ;
    }
}
