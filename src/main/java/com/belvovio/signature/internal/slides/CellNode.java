/*
 * Holds one spreadsheet-style cell: its object value, a cached double, its formula text and the
 * notation that text uses, plus links for shared formulas, where one owner cell keeps a list of
 * child cells that take its formula. The typed getters run evaluate when the cached value is
 * stale. evaluate parses the formula with patterns chosen by the style index, evaluates it into a
 * CellValue and maps the result type onto valueType. The evaluating flag is set only while
 * evaluate runs, so a re-entrant read throws a circular reference error. Changes to the value or
 * the formula text are reported to the root's dependency tracker by sheet name and cell address.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNode;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class CellNode implements ChartSettings {
    CellNode(CellGrid grid) {
        setGrid(grid);
        // New cells start as type 1, the numeric type that clearValue and updateValueType also
        // fall back to.
        this.valueType = (byte) 1;
    }


    @Override
    public final CellGrid getGrid() {
        return grid;
    }

    private void setGrid(CellGrid value) {
        grid = value;
    }

    private CellGrid grid;


    @Override
    public final int getRow() {
        return row;
    }

    final void setRow(int value) {
        row = value;
    }

    private int row;


    @Override
    public final int getColumn() {
        return column;
    }

    final void setColumn(int value) {
        column = value;
    }

    private int column;


    @Override
    public final Object getValue() {
        // The circular check and the forced evaluate happen here only while the root is
        // calculating; otherwise the stored value is returned as it is, even if stale.
        if (getGrid().getRoot().isCalculating()) {
            if (evaluating) {
                throw new CellCircularReferenceException("", formatAddress(0, true));
            }
            this.evaluate();
        }

        if (value != null) {
            return value;
        }

        // With no object value, updateFromDouble rebuilds one from the cached double; both
        // branches make the same call. When doubleValue is also null, setValue(null) returns at
        // once because value is already null, so the result stays null.
        if (doubleValue != null) {
            this.updateFromDouble();
        } else if (value == null) {
            this.updateFromDouble();
        }

        return this.value;
    }

    public final void setValue(Object value) {
        // This compares references, so assigning the same object does nothing and sends no change
        // notice, while an equal boxed value in a new object still clears the cache and notifies.
        if (this.value == value) {
            return;
        }

        // Clearing first drops the cached double, so it is recomputed from the new value.
        this.clearValue();
        this.value = value;
        this.updateValueType();
        this.getGrid().getRoot().getDependencyTracker().notifyChanged(this.getGrid().getName(), this.getCellAddress());
    }


    /**
     * reset marks the cached value stale, and recalculate then evaluates at once, which only
     * re-parses if the value is stale. Between the two steps, a cell holding an unsupported
     * formula object throws.
     */
    public final void invalidate(boolean recalculate, boolean reset) {
        if (reset) {
            this.valueUpToDate = false;
        }

        this.checkUnsupportedFormula();

        if (recalculate) {
            this.evaluate();
        }
    }


    @Override
    public final Boolean getBooleanValue() {
        if (evaluating) {
            throw new CellCircularReferenceException("", formatAddress(0, true));
        }

        // An empty cell reads as false rather than null.
        if (this.getValue() == null) {
            return new Boolean(false);
        }

        switch (this.getValueType()) {
            case 0:
                return (Boolean) this.getValue();
            case 1:
                // Numbers map to true when non-zero, so 0.0 gives false and -2.5 gives true.
                return TypeHelper.unbox(this.getValue(), double.class) != 0.0;
            case 3:
            case 4:
            case 5:
                // Text types are parsed, and a failed parse returns null; type 2 text falls to the
                // default case and also gives null.
                String value = (String) this.getValue();
                boolean[] result = {false};
                boolean success = com.belvovio.signature.internal.slides.ms.System.Boolean.tryParseBool(value, result);
                boolean boolResult = result[0];
                return success ? new Boolean(boolResult) : null;

            default:
                return null;
        }
    }

    @Override
    public final Double getDoubleValue() {
        if (this.evaluating) {
            throw new CellCircularReferenceException("", formatAddress(0, true));
        }

        // Unlike getValue, this evaluates whenever the value is stale, whether or not the root is
        // calculating.
        if (!this.valueUpToDate) {
            this.evaluate();
        }

        // A cached double is returned directly; otherwise computeDouble fills it from value, and
        // both remaining branches make that same call.
        if (doubleValue != null) {
            return doubleValue;
        } else if (value != null) {
            this.computeDouble();
        } else if (doubleValue == null) {
            this.computeDouble();
        }

        return doubleValue;
    }

    @Override
    public final String getStringValue() {
        if (this.evaluating) {
            throw new CellCircularReferenceException("", formatAddress(0, true));
        }

        if (!this.valueUpToDate) {
            this.evaluate();
        }

        // Empty cells give an empty string, while type 2 text gives null from the default case.
        if (this.getValue() == null) {
            return "";
        }

        switch (this.getValueType()) {
            case 0:
                return StringHelper.normalizeCase(this.getValue().toString());
            case 1:
                return DoubleUtils.toInvariantString(((Number) this.getValue()).doubleValue());
            case 3:
            case 4:
            case 5:
                return (String) this.getValue();
            default:
                return null;
        }
    }


    @Override
    public final byte getValueType() {
        if (evaluating) {
            throw new CellCircularReferenceException("", formatAddress(0, true));
        }

        if (!valueUpToDate) {
            evaluate();
        }

        // When neither form of value is present, a cell carrying an unsupported formula object
        // throws here instead of reporting a type.
        if (value == null && doubleValue == null) {
            checkUnsupportedFormula();
        }

        return valueType;
    }

    /**
     * Type codes as set in this class: 0 boolean, 1 number, 2 evaluation error text or a string
     * listed in FunctionNames.getValues(), 3 other string, 4 text from an evaluated result of type
     * 2; the getters also read 5 as text.
     */
    byte valueType;

    /**
     * Object form of the value. It may be null while doubleValue holds the number; the getters
     * convert between the two forms on demand.
     */
    Object value;

    private Double doubleValue;

    /**
     * Set true only after an evaluate whose result was neither an error nor a reference. Cells
     * without formula text never set it, so their getters call evaluate every time, and evaluate
     * returns at once.
     */
    private boolean valueUpToDate;

    /**
     * True only during evaluate and cleared in its finally block; any getter that sees it set
     * throws CellCircularReferenceException.
     */
    private boolean evaluating;


    public final int getStyleIndex() {
        return styleIndex;
    }

    public final void setStyleIndex(int value) {
        styleIndex = value;
    }

    /**
     * Notation of formulaText: 0 means A1 references and any other value means R1C1, as followed
     * by parseFormula and formatAddress.
     */
    private int styleIndex;


    public final boolean isEmpty() {
        // A cell counts as empty only with no value, no cached double, no formula text, no shared
        // owner and no unsupported formula object; having children alone does not make it
        // non-empty.
        return this.value == null && this.doubleValue == null && StringHelper.isNullOrEmpty(this.formulaText) && this.sharedOwner == null && this.formula == null;
    }

    public final boolean hasChildren() {
        return children != null && children.size() > 0;
    }

    public final boolean hasDependents() {
        return sharedOwner != null || hasChildren();
    }


    public final void setTextWithStyle(String text, int styleIndex) {
        // Text is trimmed before the comparison, so ' A1+1 ' and 'A1+1' in the same style count as
        // unchanged.
        String formula = text == null ? text : StringHelper.trim(text);

        if (this.getStyleIndex() == styleIndex && StringHelper.areEqual(this.formulaText, formula)) {
            return;
        }

        // clearFormula first detaches the cell from its shared-formula group or hands the group
        // off. setFormulaText then marks the cell dirty, which evaluates the new text and notifies
        // the tracker; this is skipped when the new text equals the now-null field.
        this.clearFormula();
        this.styleIndex = styleIndex;
        this.setFormulaText(formula);
    }

    @Override
    public final String getText(int styleContext) {
        // Text in the cell's own notation is returned as stored. Any other notation re-parses the
        // text and renders it: A1 (context 0) through getText with this cell's address, R1C1
        // through toString. The parsed reference list is not used.
        if (this.getStyleIndex() == styleContext) {
            return getFormulaText();
        } else if (StringHelper.isNullOrEmpty(this.getFormulaText())) {
            return null;
        }

        IGenericList[] denyZ = {null};
        TextProvider nodeResult = parseFormula(getFormulaText(), getStyleIndex(), denyZ);
        IGenericList invalidDenyAddresses = denyZ[0];
        return styleContext == 0 ? nodeResult.getText(this.getCellAddress()) : nodeResult.toString();
    }

    @Override
    public final String formatAddress(int styleContext, boolean includeSheet) {
        String address;

        if (styleContext == 0) {
            address = StringHelper.concat(new String[]{CellReferenceParser.indexToColumnName(this.getColumn()), Int32Helper.format(this.getRow())});
        } else {
            address = StringHelper.format("R{0}C{1}", new Object[]{Integer.valueOf(this.getRow()), Integer.valueOf(this.getColumn())});
        }

        // Example: row 3 and column 2 on a sheet named Data, in R1C1, give 'Data'!R3C2; in A1 the
        // column index is turned into letters by CellReferenceParser.
        return includeSheet ? StringHelper.format("'{0}'!{1}", new Object[]{this.getGrid().getName(), address}) : address;
    }

    @Override
    public final CellAddress getCellAddress() {
        return new CellAddress(this.getRow(), this.getColumn(), this.getGrid().getName());
    }


    /**
     * Turns this child of a shared formula into the new owner. It takes the owner's text in R1C1
     * form with style 1, copies the owner's child list and points each remaining child at itself;
     * each setSharedOwner call marks that child dirty. clearFormula calls this on the first child
     * when an owner loses its formula.
     */
    @Override
    public final void expandSharedFormula() {
        this.setFormulaText(sharedOwner.getText(1));
        this.styleIndex = 1;
        children = new List<ChartSettings>(sharedOwner.getChildren());
        sharedOwner = null;
        // Removing itself after the copy keeps this cell from being its own child.
        children.removeItem(this);

        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartSettings) iterator.next()).setSharedOwner(this);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // An empty list is replaced by null, which hasChildren treats as having no children.
        if (children.size() == 0) {
            children = null;
        }
    }

    @Override
    public final void removeChild(ChartSettings child) {
        if (children == null) {
            return;
        }

        children.removeItem(child);
    }

    @Override
    public final IGenericEnumerable<ChartSettings> getChildren() {
        return children;

    }

    public final String getChildrenRange() {
        if (!hasChildren()) {
            return null;
        }

        // The owner's own cell seeds the bounds, so it is always inside the range. Example: an
        // owner at row 2 and children in rows 3 to 5 of the same column give a range from row 2 to
        // row 5 of that column.
        int minRow = this.getRow();
        int maxRow = this.getRow();
        int minColumn = this.getColumn();
        int maxColumn = this.getColumn();
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                ChartSettings child = (ChartSettings) iterator.next();
                if (child.getRow() < minRow) {
                    minRow = child.getRow();
                } else if (child.getRow() > maxRow) {
                    maxRow = child.getRow();
                }

                if (child.getColumn() < minColumn) {
                    minColumn = child.getColumn();
                } else if (child.getColumn() > maxColumn) {
                    maxColumn = child.getColumn();
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        String from = StringHelper.concat(new String[]{CellReferenceParser.indexToColumnName(minColumn), Int32Helper.format(minRow)});
        String to = StringHelper.concat(new String[]{CellReferenceParser.indexToColumnName(maxColumn), Int32Helper.format(maxRow)});
        return StringHelper.concat(new String[]{from, ":", to});

    }

    @Override
    public final void setSharedOwner(ChartSettings value) {
        sharedOwner = value;
        markDirty();
    }

    ChartSettings sharedOwner;

    List<ChartSettings> children;


    final String getFormulaText() {
        // The content of an unsupported formula object takes precedence over formulaText.
        if (formula != null) {
            return formula.getContent();
        }

        // A child of a shared formula fills its text from the owner the first time it is read.
        if (StringHelper.isNullOrEmpty(this.formulaText) && this.sharedOwner != null) {
            this.updateFromSharedOwner();
        }

        return this.formulaText;
    }

    private void setFormulaText(String value) {
        if (StringHelper.areEqual(this.formulaText, value)) {
            return;
        }

        this.formulaText = value;
        this.markDirty();
    }

    String formulaText;

    TimeNode formula;

    boolean hasFlag;

    private void clearValue() {
        this.value = null;
        this.doubleValue = null;
        this.valueType = (byte) 1;
    }

    private void clearFormula() {
        // This must be read before the text is cleared, because it decides whether the tracker
        // drops this cell's dependencies.
        boolean removeDependency = !StringHelper.isNullOrEmpty(this.getFormulaText());

        if (sharedOwner != null) {
            sharedOwner.removeChild(this);
            sharedOwner = null;
        } else if (hasChildren()) {
            // An owner hands its group to its first child, so the other children keep a formula.
            children.get_Item(0).expandSharedFormula();
            children = null;
        }

        formulaText = null;
        formula = null;

        if (removeDependency) {
            getGrid().getRoot().getDependencyTracker().removeDependency(getGrid().getName(), getCellAddress());
        }
    }

    private void checkUnsupportedFormula() {
        if (formula == null) {
            return;
        }

        String errorMessage = "The cell {0} contains an unsupported formula.";
        // The address is shown in the cell's own notation and includes the sheet name.
        String addressStr = formatAddress(this.getStyleIndex(), true);
        String message = StringHelper.format(errorMessage, new Object[]{addressStr});
        throw new CellUnsupportedDataException(message);
    }

    private void updateValueType() {
        if (value == null) {
            valueType = (byte) 1;
        } else if (TypeHelper.is(this.value, String.class)) {
            // Strings found in FunctionNames.getValues() get type 2, the same code used for
            // evaluation errors.
            if (FunctionNames.getValues().containsItem((String) this.value)) {
                valueType = (byte) 2;
            } else {
                valueType = (byte) 3;
            }
        } else if (TypeHelper.is(this.value, Boolean.class)) {
            valueType = (byte) 0;
        } else {
            valueType = (byte) 1;
        }
    }

    private void updateFromDouble() {
        if (doubleValue == null) {
            this.setValue(null);
            return;
        }

        if (valueType == (byte) 0) {
            // For a boolean cell, any non-zero cached double reads back as true.
            value = doubleValue != 0;
        } else {
            value = doubleValue;
        }
    }

    private void computeDouble() {
        if (value == null) {
            // An empty value counts as 0.0, and that result is cached.
            doubleValue = new Double(0.0);
            return;
        }

        // Resetting first means type 2 text, which no case handles, leaves doubleValue null.
        doubleValue = null;

        switch (this.getValueType()) {
            case 0:
                doubleValue = new Double((boolean) value ? 1.0 : 0.0);
                break;

            case 1:
                doubleValue = new Double(Base64Util.toDouble(value));
                break;

            case 3:
            case 4:
            case 5:
                doubleValue = ValueParser2.parseValue((String) value, getGrid().getRoot());
                break;
        }
    }

    private void updateFromSharedOwner() {
        String sharedFormula = sharedOwner.getText(1);

        // The owner's text is always taken in R1C1. A cell in that notation stores it directly; a
        // cell in any other notation parses it at this cell's row and column and renders it for
        // this cell's address.
        if (this.getStyleIndex() == 1) {
            this.setFormulaText(sharedFormula);
        } else {
            IGenericList[] denyZ = {null};
            TextProvider nodeResult = parseFormula(sharedFormula, 1, denyZ);
            IGenericList invalidAddresses = denyZ[0];
            this.setFormulaText(nodeResult.getText(this.getCellAddress()));
        }
    }

    private void evaluate() {
        // Cells without formula text keep their stored value untouched.
        if (valueUpToDate) {
            return;
        }

        if (StringHelper.isNullOrEmpty(this.getFormulaText())) {
            return;
        }

        // The old value and the cached double are cleared before parsing, so a parse failure
        // leaves the cell empty.
        this.clearValue();
        // Set before parsing, so a formula that reads this cell again hits the circular check; the
        // finally block resets it on every path, including thrown parse errors.
        evaluating = true;
        try {
        String formula = this.getFormulaText();
        IGenericList[] denyZ = {null};
        TextProvider nodeResult = parseFormula(formula, this.getStyleIndex(), denyZ);
        IGenericList invalidCells = denyZ[0];

        // References listed by the parser are registered with the tracker as this cell's
        // dependencies, and the cell is then marked resolved.
        if (invalidCells != null && invalidCells.size() > 0) {
            getGrid().getRoot().getDependencyTracker().addDependencies(getGrid().getName(), this.getCellAddress(), invalidCells);
            getGrid().getRoot().getDependencyTracker().markResolved(getGrid().getName(), this.getCellAddress());
        }

        CellValue cellValue = new CellValue(0.0);
        boolean error = false;

        // An evaluation failure is stored as the cell's value instead of being thrown: the message
        // becomes type 2 text, and valueUpToDate stays false, so the next read evaluates again.
        try {
            nodeResult.createFrame(new ObjectHolder(this)).evaluate(cellValue);
        } catch (FormulaEvaluationException ex) {
            value = ex.getMessage();
            valueType = (byte) 2;
            error = true;
        }

        if (!error) {
            // Only direct results mark the value as current; a type 3 reference result leaves it
            // stale, so every read evaluates again.
            if (cellValue.getType() != 3) {
                value = cellValue.getValue();
                valueUpToDate = true;
            }

            switch (cellValue.getType()) {
                case 0:
                    valueType = (byte) 0;
                    break;
                case 1:
                    valueType = (byte) 1;
                    break;

                // Evaluated result type 2 maps to cell type 4, which the getters treat as text.
                case 2:
                    valueType = (byte) 4;
                    break;
                case 3:
                    // a reference result takes the value of the referenced cell
                    CellAddress address = ((ShapeContext2) cellValue.getValue()).mapPoint(this.getCellAddress());

                    // A reference that maps to no cell for this address becomes the text #VALUE!.
                    if (address == null) {
                        value = "#VALUE!";
                        valueType = (byte) 2;
                    } else {
                        ChartSettings cellNode = this.getGrid().getRoot().getSheet(address.getSheet()).getCell(address.getRow().getIndex(), address.getColumn().getIndex());
                        // An empty referenced cell yields the Integer 0, and the referenced cell's
                        // type is copied.
                        value = cellNode.getValue() == null ? Integer.valueOf(0) : cellNode.getValue();
                        valueType = cellNode.getValueType();
                    }

                    break;
                default:
                    break;
            }
        }

        } finally {
            evaluating = false;
        }
    }


    /**
     * The cell is evaluated first and the tracker is told afterwards, so the change notice follows
     * this cell's re-evaluation.
     */
    public final void markDirty() {
        this.invalidate(true, true);
        this.getGrid().getRoot().getDependencyTracker().notifyChanged(this.getGrid().getName(), this.getCellAddress());
    }

    /**
     * Only marks the value stale, with no evaluation and no notification; the next getter
     * evaluates again.
     */
    public final void resetDirty() {
        this.valueUpToDate = false;
    }


    /**
     * Token patterns are added in order: notation-specific references (A1 for context 0, otherwise
     * R1C1), then external, then primary patterns. The parser gets this cell's row, column and
     * sheet name. A failed parse throws CellInvalidFormulaException with the A1 address; on
     * success the parser's reference lists are returned through the one-element denyZ array.
     */
    private TextProvider parseFormula(String text, int parseContext, IGenericList<ShapeContext2>[] denyZ) {
        List rePatterns = new List<>();

        if (parseContext == 0) {
            rePatterns.addRange(ExpressionTokenPatterns.getA1Patterns());
        } else {
            rePatterns.addRange(ExpressionTokenPatterns.getR1C1Patterns());
        }

        rePatterns.addRange(ExpressionTokenPatterns.getExternalPatterns());
        rePatterns.addRange(ExpressionTokenPatterns.getPrimaryPatterns());

        Tokenizer tokenizer = new Tokenizer(rePatterns, text);
        FormulaParser parser = new FormulaParser(tokenizer, this.getRow(), this.getColumn(), parseContext, this.getGrid().getName());
        TextProvider nodeResult = parser.parse();

        if (nodeResult == null) {
            throw new CellInvalidFormulaException(parser.getErrorMessage(), this.formatAddress(0, true));
        }

        denyZ[0] = parser.getLists();

        return nodeResult;
    }
}
