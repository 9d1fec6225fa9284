/*
 * Builds a table of chosen rows from a FieldDatabaseDataTable, using two signed bounds, either of
 * which may be Integer.MIN_VALUE. selectRows dispatches on which bounds are set, and the helpers
 * turn the bounds into 1-based row numbers, counting negative bounds back from the last row in
 * several cases. RowSelection gathers these as 0-based indexes, and toTable builds the result from
 * them. apply is a separate angle helper.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class RowSelector implements DoubleOperation {
    static FieldDatabaseDataTable selectRows(FieldDatabaseDataTable table, int from, int to) {
        RowSelection selection=new RowSelection(table);
        // When both bounds equal Integer.MIN_VALUE every row is selected; a single unset bound
        // hands the other one to a one-bound helper.
        if (from==-2147483648&&to==-2147483648) {
            selection.selectAll();
        }else {
            if (from==-2147483648) {
                selectExcluded(selection, to);
            }else {
                if (to==-2147483648) {
                    selectRows(selection, from);
                }else {
                    selectRows(selection, from, to);
                }
            }
        }
        return selection.toTable();
    }
    private static void selectRows(RowSelection selection,int from,int to) {
        // Two positive bounds select the rows between them in either order, so 5 and 2 give rows 2
        // to 5.
        if (from>0&&to>0) {
            if (from<to) {
                selection.addRange(from, to);
            }else {
                selection.addRange(to, from);
            }
        }else if (from==0);else if (to==0) {
            if (from>0) {
                selection.addLast();
                int end=from;
                RowSelection alias=selection;
                selection.addRange(1, end);
            }else if (from==-1) {
                RowSelection alias=selection;
                selection.addIndex(1);
            }else {
                selection.addLast();
                selection.selectAll();
            }
        }else if (from>0) {
            selection.addFrom(from);
        }else {
            // A positive to with from -1 selects rows 1 to to, and with any other negative from it
            // selects from row to onward; two negative bounds go to selectExcluded.
            if (to>0) {
                if (from==-1) {
                    int end=to;
                    RowSelection alias=selection;
                    selection.addRange(1, end);
                }else {
                    selection.addFrom(to);
                }
            }else {
                selectExcluded(selection, from, to);
            }
        }
    }
    private static void selectExcluded(RowSelection selection,int from,int to) {
        int negFrom=-from;
        int negTo=-to;
        if (negFrom==1) {
            selection.selectAll();
        }else if(negFrom<16&&negTo==1) {
            int count=negFrom+1;
            for (int i=0; i<count; i++) {
                int index;
                if ((index=selection.getRowCount()-count+1+i)<=0) {
                    index=1;
                }
                selection.addIndex(index);
            }
            selection.selectAll();
        }else if(negFrom<16&&negTo<16) {
            selectRange(selection, negFrom, negTo);
        }else if(negFrom<=16&&negTo<=16) {
            selection.addLast();
        }else if(negFrom>16&&negTo>16) {
            selectRange(selection, negFrom, negTo);
        }else if(negFrom>16) {
            selectRange(selection, negFrom);
        }else {
            selectRange(selection, negTo);
        }
    }
    
    private static void selectRange(RowSelection selection,int from,int to) {
        int first;
        int last;
        if (from<to) {
            // Bounds count back from the last row, so 10 rows with bounds 2 and 5 give rows 5 to
            // 8; positions at or below zero are replaced by row 1.
            first=selection.getRowCount()-(to);
            last=selection.getRowCount()-(from);
        }else{
            first=selection.getRowCount()-(from);
            last=selection.getRowCount()-(to);
        }
        int count=last-first+1;
        for (int i=0; i<count; i++) {
            int index;
            if ((index=first+i)<=0) {
                index=1;
            }
            selection.addIndex(index);
        }
    }
    
    private static void selectRows(RowSelection selection,int from) {
        if (from==-1) {
            selection.selectAll();
        }else if(from<-1){
            selectRange(selection, -(from));
        }else {
            if (from>0) {
                selection.addFrom(from);
            }
        }
    }
    private static void selectExcluded(RowSelection selection,int to) {
        // With from unset, a negative to selects all rows, 0 selects the last row and then row 1,
        // and a positive to selects rows 1 to to.
        if (to<0) {
            selection.selectAll();
        }else if(to==0){
            selection.addLast();
            RowSelection alias=selection;
            selection.addIndex(1);
        }else {
            selection.addRange(1, to);
        }
    }
    
    private static void selectRange(RowSelection selection,int from) {
        // Adds -from minus 16 rows before the last row, so 30 rows and -20 give rows 10 to 13 and
        // then row 30; -16 up to -2 add only the last row.
        int count=from-16;

        for (int i=0; i<count; i++) {
            int index;
            if ((index=selection.getRowCount()-from+i)<=0) {
                index=1;
            }
            selection.addIndex(index);
        }
        selection.addLast();
    }
    
    @Override
    public double apply(double x, double y) {
        return ObjectUtil.convertAngle(Math.atan2(y, x));
    }
    static final class RowSelection{
        private FieldDatabaseDataTable source;
        private ArrayList<Integer> indexes;
        RowSelection(FieldDatabaseDataTable source){
            source.getRows().size();
            this.source=source;
            this.indexes = new ArrayList<Integer>(this.source.getRows().size());
        }
        
        final int getRowCount() {
            return source.getRows().size();
        }
        
        final void selectAll() {
            addRange(1, source.getRows().size());
        }
        
        final void addRange(int from,int to) {
            for (int i=from; i<=to; i++) {
                addIndex(i);
            }
        }
        final void addFrom(int from) {
            addRange(from, source.getRows().size());
        }
        
        final void addIndex(int index) {
            // Takes a 1-based row number, and numbers outside 1 to the row count are ignored.
            if (index>0&&index<=source.getRows().size()) {
                ListUtil.add(indexes, Integer.valueOf(index-1));
            }
        }
        final void addLast() {
            addIndex(source.getRows().size());
        }
        /**
         * An empty selection yields a new empty table, an in-order selection of every row returns
         * source itself, and anything else copies the chosen rows under the source's column names.
         */
        final FieldDatabaseDataTable toTable() {
            if (indexes.size()==0) {
                return new FieldDatabaseDataTable();
            }
            if (isIdentity()) {
                return source;
            }

            FieldDatabaseDataTable table=new FieldDatabaseDataTable(source.getColumnNames());
            for (Integer integer : indexes) {
                int intValue = integer;
                table.getRows().add(source.getRows().get(intValue));
            }
            return table;
        }
        
        private boolean isIdentity() {
            if (indexes.size()!=source.getRows().size()) {
                return false;
            }
            for (int i=0; i<indexes.size(); i++) {
                if (indexes.get(i).intValue()!=i) {
                    return false;
                }
            }
            return true;
        }

    }
}
