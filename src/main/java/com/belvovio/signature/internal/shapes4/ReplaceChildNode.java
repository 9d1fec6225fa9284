/*
 * Transforms one slot of a cell-value array. attach evaluates every other source value into
 * values. The transform methods put a new value at replaceIndex: into a fresh CellValueArray when
 * copyOnWrite is set, or into the shared values followed by invalidating the target. childOf
 * builds an equivalent transformer for another context.
 */
package com.belvovio.signature.internal.shapes4;

class ReplaceChildNode extends AbstractRangeHolder implements Transformer {
    private final int replaceIndex;

    public ReplaceChildNode(EvalContext context, CellValueArray target, CellValue[] values, int startIndex, int endIndex, int replaceIndex) {
        super(context, target, values, startIndex, endIndex);
        this.replaceIndex = replaceIndex;
    }

    @Override
    public LayoutCallback childOf(EvalContext context) {
        // The copy is sized by sourceValues and filled from values, and it falls back to this
        // context when none is given.
        CellValue[] copy = new CellValue[this.sourceValues.length];
        System.arraycopy(this.values, 0, copy, 0, copy.length);
        return new ReplaceChildNode(context == null ? this.context : context, this.target, copy, this.startIndex, this.endIndex, this.replaceIndex);
    }

    @Override
    public void attach(EvalContext context) {
        super.attach(context);
        // replaceIndex is skipped because the transform methods supply that slot.
        if (this.values.length > 1) {
            for (int i = 0; i < this.sourceValues.length; ++i) {
                if (i != this.replaceIndex && this.sourceValues[i] != null) {
                    this.values[i] = this.sourceValues[i].evaluate(context);
                }
            }

        }
    }

    @Override
    public CellValue transform(CellValue value) {
        if (this.copyOnWrite) {
            CellValue[] copy = new CellValue[this.values.length];
            // With one slot, the copy would be overwritten at replaceIndex right away, so it is
            // skipped.
            if (copy.length > 1) {
                System.arraycopy(this.values, 0, copy, 0, copy.length);
            }

            copy[this.replaceIndex] = value;
            return new CellValueArray(this.target.getSource(), this.target.getOptions(), copy);
        } else {
            this.values[this.replaceIndex] = value;
            this.target.invalidate();
            return this.target;
        }
    }

    @Override
    public CellValue transform(CellValue value, boolean inPlace) {
        // The value is written into the shared array on every path. In-place calls return null for
        // a dirty target. Otherwise a dirty copy-on-write target yields a new array, and any other
        // case invalidates and recomputes the target.
        this.values[this.replaceIndex] = value;
        if (inPlace) {
            if (this.target.isDirty(this.context, true)) {
                return null;
            }
        } else if (this.copyOnWrite && this.target.isDirty(this.context, true)) {
            CellValue[] copy = new CellValue[this.values.length];
            System.arraycopy(this.values, 0, copy, 0, copy.length);
            return new CellValueArray(this.target.getSource(), this.target.getOptions(), copy);
        }

        this.target.invalidate();
        return this.target.compute(this.context);
    }
}
