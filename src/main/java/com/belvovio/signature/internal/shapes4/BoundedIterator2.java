/*
 * Presents a source iterator as if it ran on to a fixed extent. Positions below the source's size
 * are served by the source itself. Positions from there up to extent give the source's first value
 * or an out-of-range error. inSource records whether the source is still positioned, and
 * getCurrent compares sourcePosition with position to decide which value to return.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Extends a source iterator up to a fixed extent.
 */
class BoundedIterator2 extends DimensionalView {
    public BoundedIterator2(CellIterator source, int extent) {
        super(source, extent);
    }

    @Override
    public CellIterator copyIterator() {
        CellIterator toClone = source.copyIterator();
        return (toClone == null) ? null : new BoundedIterator2(toClone, extent);
    }

    @Override
    public CellIterator copyWithFilter(EvalContext ctx) {
        return new BoundedIterator2(source.copyWithFilter(ctx), extent);
    }

    @Override
    public boolean moveTo(int posn) {
        // Only positions inside the source are delegated to it, and a failed source move parks the
        // view at sourceSize, past the source. moveTo returns true in every branch, even for a
        // position beyond extent.
        if (posn < sourceSize) {
            if (source.moveTo(posn)) {
                inSource = true;
                sourcePosition = source.currentIndex();
                position = sourcePosition;
            } else {
                inSource = false;
                position = sourceSize;
            }
        } else {
            inSource = false;
            position = posn;
        }
        return true;
    }

    @Override
    public boolean moveNext() {
        if (inSource) {
            if (source.moveNext()) {
                sourcePosition = source.currentIndex();
                position = sourcePosition;
            } else {
                inSource = false;
                position = sourceSize;
            }
            return true;
        } else {
            // Once the source has run out, counting goes on by one up to extent; e.g. with
            // sourceSize 3 and extent 5, the next calls give position 4 (true) and then 5 (false).
            position += 1;
            return position < extent;
        }
    }

    @Override
    public CellValue getCurrent() {
        // A live source position reads through to the source, and any other position below
        // sourceSize falls back to the source's first value.
        return (inSource && position == sourcePosition) ? source.getCurrent() :
                (position < sourceSize) ? source.getFirst() : ErrorValue.OUT_OF_RANGE;
    }

    @Override
    public CellValue getFirst() {
        return source.getFirst();
    }

    @Override
    public CellValue getLast() {
        return source.getLast();
    }

    @Override
    public boolean hasPrevious() {
        return source.hasPrevious();
    }

    @Override
    public int getFirstIndex() {
        return (vertical) ? source.getFirstIndex() : 0;
    }

    @Override
    public int getLastIndex() {
        return vertical ? (extent - 1) : 0;
    }

    @Override
    public int getStartIndex() {
        return vertical ? 0 : source.getStartIndex();
    }

    @Override
    public int getEndIndex() {
        return vertical ? 0 : (extent - 1);
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public int getTotal() {
        return extent - 1;
    }

}
