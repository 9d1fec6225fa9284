/*
 * Filters cells by feeding each incoming byte block to the load context's row reader and walking
 * it with an inner scanner, so row and cell decisions come from the subclass's matchesColumn. The
 * scanner's target column is the collection's active index, read once at construction.
 */
package com.belvovio.signature.internal.shapes4;

abstract class ColumnIterator extends CellFilter {

    protected final RowReader reader;
    private final RowScanner columnWalker;

    protected ColumnIterator(WorksheetCollection collection) {
        reader = collection.getLoadContext().getRowReader();
        columnWalker = new RowScanner(collection, collection.getActiveIndex(), this, reader);
    }

    abstract boolean matchesColumn(int columnIndex);

    @Override
    public boolean matchesBytes(byte[] data, int offset, int length) {
        reader.feed(data, offset, length);
        reader.scan(columnWalker);
        // Match results come from matchesColumn during the scan, so this byte-level answer is
        // always false.
        return false;
    }

    private class RowScanner extends TargetDelegator {
        private final ColumnIterator owner;
        private final WorksheetCollection collection;
        private final int targetColumn;

        RowScanner(WorksheetCollection collection, int targetColumn, ColumnIterator owner, RowReader reader) {
            super(reader);
            this.collection = collection;
            this.targetColumn = targetColumn;
            this.owner = owner;
        }

        @Override
        public boolean advanceRow() {
            target.moveNext();
            return owner.matchesColumn(target.currentIndex());
        }

        @Override
        public boolean advanceCell() {
            target.moveNext();
            int cellId = target.currentColumn();
            int cellColumn = collection.getIndexMap().indexOf(cellId);
            // A cell whose column is not the active one, and whose record is not marked as
            // included, is passed over with target.skip(4) and never reaches matchesColumn.
            if (cellColumn != targetColumn && !collection.getRecords().get(cellColumn).isIncluded()) {
                target.skip(4);
                return false;
            }
            return owner.matchesColumn(target.currentIndex());
        }
    }
}
