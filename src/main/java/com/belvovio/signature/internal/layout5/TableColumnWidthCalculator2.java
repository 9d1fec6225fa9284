/*
 * Fits the columns of a row into a given width by first setting each column to its minimum, then
 * growing or shrinking columns in a fixed series of passes. spaceLeft holds the width not yet
 * assigned and is shared by all passes. Growth passes run while it is positive and the three
 * shrink passes run while it is negative, and several passes stop early once it balances. In every
 * column, rightMargin acts as the minimum, gridSpan as the preferred size and leftMargin as the
 * width being assigned.
 */
package com.belvovio.signature.internal.layout5;

final class TableColumnWidthCalculator2
{
    private int spaceLeft;
    private int percentColumnsCount;
    private int autoColumnCount;
    private int fixedColumnCount;
    private int minPercentColumnLengthSum;
    private int preferredPercentColumnLengthSum;
    private int preferredAutoColumnLengthSum;
    private int fixedColumnLengthSum;
    
    /**
     * The arguments are the row, a flag that allows the pass spreading by fixed value (run only
     * while that sum is under 5000), and the width to fill. The counts and sums built by
     * initCounts decide which later passes run.
     */
    final void layout(final RowLayout rowLayout, final boolean b, final int n) {
        this.initCounts(rowLayout, n);
        if (this.spaceLeft > 0 && this.fixedColumnCount > 0) {
            this.applyPercentWidths(rowLayout, n);
        }
        if (this.spaceLeft > 0) {
            this.clampToMaxWidth(rowLayout);
        }
        if (this.spaceLeft > 0 && this.percentColumnsCount > 0) {
            this.spreadAutoWidths(rowLayout);
        }
        if (this.spaceLeft > 0 && b && 5000 > this.fixedColumnLengthSum) {
            this.spreadFixedWidths(rowLayout);
        }
        if (this.spaceLeft > 0 && this.autoColumnCount > 0) {
            this.spreadAutoPreferred(rowLayout);
        }
        if (this.spaceLeft > 0) {
            this.spreadRemainder(rowLayout);
        }
        if (this.spaceLeft < 0) {
            this.shrinkAutoColumns(rowLayout);
        }
        if (this.spaceLeft < 0) {
            this.shrinkPreferredColumns(rowLayout);
        }
        if (this.spaceLeft < 0) {
            this.shrinkPercentColumns(rowLayout);
        }
    }
    
    private void initCounts(final RowLayout rowLayout, final int n) {
        // All counters reset on each call, so one instance can lay out many rows in turn.
        this.spaceLeft = n;
        this.percentColumnsCount = 0;
        this.autoColumnCount = 0;
        this.fixedColumnCount = 0;
        this.minPercentColumnLengthSum = 0;
        this.preferredPercentColumnLengthSum = 0;
        this.preferredAutoColumnLengthSum = 0;
        this.fixedColumnLengthSum = 0;
        for (int i = 0; i < rowLayout.getColumnsCount(); ++i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            // The preferred size is raised to at least the minimum, the column starts at its
            // minimum, and that minimum is taken off the space left.
            column.gridSpan = Math.max(column.gridSpan, column.rightMargin);
            column.leftMargin = column.rightMargin;
            this.spaceLeft -= column.rightMargin;
            // Type 1 adds to the percent count and sums, type 2 to the fixed count and sum, and
            // type 3 to the auto count and preferred sum. Other types only use up their minimum.
            switch (column.cellWidth.getType()) {
                case 1: {
                    ++this.percentColumnsCount;
                    this.minPercentColumnLengthSum += column.rightMargin;
                    this.preferredPercentColumnLengthSum += column.gridSpan;
                    continue;
                }
                case 2: {
                    ++this.fixedColumnCount;
                    this.fixedColumnLengthSum += column.cellWidth.getFixedValue();
                    continue;
                }
                case 3: {
                    ++this.autoColumnCount;
                    this.preferredAutoColumnLengthSum += column.gridSpan;
                    continue;
                }
            }
        }
    }
    
    private void applyPercentWidths(final RowLayout rowLayout, final int n) {
        int fixedValue = n;
        for (int i = 0; i < rowLayout.getColumnsCount(); ++i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            if (column.cellWidth.isPercent()) {
                // Example: width 1000 and value 25 give 250. With minimum 300 the column stays at
                // 300 and spaceLeft is unchanged; with minimum 100 it grows to 250 and spaceLeft
                // falls by 150.
                final int max = Math.max(column.rightMargin, (int)(column.cellWidth.getValue() * fixedValue / 100.0));
                this.spaceLeft += column.leftMargin - max;
                column.leftMargin = max;
            }
        }
    }
    
    private void clampToMaxWidth(final RowLayout rowLayout) {
        for (int i = 0; i < rowLayout.getColumnsCount(); ++i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            if (column.cellWidth.hasMaxWidth() && column.cellWidth.getMaxWidth() > column.leftMargin) {
                this.spaceLeft += column.leftMargin - column.cellWidth.getMaxWidth();
                column.leftMargin = column.cellWidth.getMaxWidth();
            }
        }
    }
    
    private void spreadAutoWidths(final RowLayout rowLayout) {
        int n = this.preferredPercentColumnLengthSum;
        // The percent minimums are added back to spaceLeft. Each auto column then takes its
        // gridSpan share of what remains, over the shrinking preferred sum, and never gets less
        // than its current width.
        this.spaceLeft += this.minPercentColumnLengthSum;
        for (int i = 0; i < rowLayout.getColumnsCount(); ++i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            if (column.cellWidth.isAuto() && n != 0) {
                final int max = Math.max(column.leftMargin, this.spaceLeft * column.gridSpan / n);
                this.spaceLeft -= max;
                n -= column.gridSpan;
                column.leftMargin = max;
            }
        }
    }
    
    private void spreadAutoPreferred(final RowLayout rowLayout) {
        for (int i = 0; i < rowLayout.getColumnsCount(); ++i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            if (column.cellWidth.hasMaxWidth()) {
                // Columns with a maximum width share spaceLeft in proportion to gridSpan over the
                // remaining preferred auto sum.
                final int n = this.spaceLeft * column.gridSpan / this.preferredAutoColumnLengthSum;
                this.spaceLeft -= n;
                this.preferredAutoColumnLengthSum -= column.gridSpan;
                final PreferredWidthInfo preferredWidthInfo = column;
                preferredWidthInfo.leftMargin += n;
            }
        }
    }
    
    private void spreadFixedWidths(final RowLayout rowLayout) {
        for (int i = 0; i < rowLayout.getColumnsCount(); ++i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            if (column.cellWidth.isPercent()) {
                // Each percent column takes a share of spaceLeft in proportion to its fixed value
                // over the remaining fixed sum. The pass ends when either of them reaches 0.
                final int n = this.spaceLeft * column.cellWidth.getFixedValue() / this.fixedColumnLengthSum;
                this.spaceLeft -= n;
                this.fixedColumnLengthSum -= column.cellWidth.getFixedValue();
                final PreferredWidthInfo preferredWidthInfo = column;
                preferredWidthInfo.leftMargin += n;
                if (this.spaceLeft == 0) {
                    return;
                }
                if (this.fixedColumnLengthSum == 0) {
                    return;
                }
            }
        }
    }
    
    private void spreadRemainder(final RowLayout rowLayout) {
        int columnsCount = rowLayout.getColumnsCount();
        // Spreads from the last column backward, each column taking spaceLeft divided by the
        // columns still to go. With 10 left and 3 columns the shares are 3, 3 and 4, so nothing is
        // lost to rounding.
        for (int i = columnsCount; i-- > 0; --columnsCount) {
            final int n = this.spaceLeft / columnsCount;
            this.spaceLeft -= n;
            final PreferredWidthInfo preferredWidthInfo = rowLayout.getColumn(i);
            preferredWidthInfo.leftMargin += n;
        }
    }
    
    private void shrinkAutoColumns(final RowLayout rowLayout) {
        int n = 0;
        for (int i = rowLayout.getColumnsCount() - 1; i >= 0; --i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            if (column.cellWidth.isAuto()) {
                // Total slack above the minimum among auto columns; the next loop shares the
                // negative spaceLeft over this total.
                n += column.leftMargin - column.rightMargin;
            }
        }
        for (int j = rowLayout.getColumnsCount() - 1; j >= 0 && n > 0; --j) {
            final PreferredWidthInfo column2 = rowLayout.getColumn(j);
            if (column2.cellWidth.isAuto()) {
                final int n2 = column2.leftMargin - column2.rightMargin;
                // Example: spaceLeft of -30, with slack 40 in the last auto column and 20 in the
                // one before, gives -20 and then -10. That reaches 0, and the pass stops.
                final int n3 = this.spaceLeft * n2 / n;
                final PreferredWidthInfo preferredWidthInfo = column2;
                preferredWidthInfo.leftMargin += n3;
                this.spaceLeft -= n3;
                n -= n2;
                if (this.spaceLeft >= 0) {
                    return;
                }
            }
        }
    }
    
    private void shrinkPreferredColumns(final RowLayout rowLayout) {
        int n = 0;
        for (int i = rowLayout.getColumnsCount() - 1; i >= 0; --i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            // Uses the same proportional shrink as for auto columns, applied to columns with a
            // maximum width.
            if (column.cellWidth.hasMaxWidth()) {
                n += column.leftMargin - column.rightMargin;
            }
        }
        for (int j = rowLayout.getColumnsCount() - 1; j >= 0 && n > 0; --j) {
            final PreferredWidthInfo column2 = rowLayout.getColumn(j);
            if (column2.cellWidth.hasMaxWidth()) {
                final int n2 = column2.leftMargin - column2.rightMargin;
                final int n3 = this.spaceLeft * n2 / n;
                final PreferredWidthInfo preferredWidthInfo = column2;
                preferredWidthInfo.leftMargin += n3;
                this.spaceLeft -= n3;
                n -= n2;
                if (this.spaceLeft >= 0) {
                    return;
                }
            }
        }
    }
    
    private void shrinkPercentColumns(final RowLayout rowLayout) {
        int n = 0;
        for (int i = rowLayout.getColumnsCount() - 1; i >= 0; --i) {
            final PreferredWidthInfo column = rowLayout.getColumn(i);
            // Last pass: percent columns give up slack the same way, and any overflow left after
            // this stays negative in spaceLeft.
            if (column.cellWidth.isPercent()) {
                n += column.leftMargin - column.rightMargin;
            }
        }
        for (int j = rowLayout.getColumnsCount() - 1; j >= 0 && n > 0; --j) {
            final PreferredWidthInfo column2 = rowLayout.getColumn(j);
            if (column2.cellWidth.isPercent()) {
                final int n2 = column2.leftMargin - column2.rightMargin;
                final int n3 = this.spaceLeft * n2 / n;
                final PreferredWidthInfo preferredWidthInfo = column2;
                preferredWidthInfo.leftMargin += n3;
                this.spaceLeft -= n3;
                n -= n2;
                if (this.spaceLeft >= 0) {
                    return;
                }
            }
        }
    }
}
