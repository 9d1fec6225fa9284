/*
 * Checks each page of the report's document for balanced graphic-state save and restore operators
 * and reports every unbalanced page as an issue. When asked, it also repairs the page's operator
 * list in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.validation2;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;

class GraphicStateChecker {

    private ValidationReport report;

    private ValidationReport getReport() {
        return this.report;
    }

    public GraphicStateChecker(ValidationReport report) {
        this.report = report;
    }

    /**
     * Returns false if any page was reported. Page numbers start at 1, and the counters reset for
     * each page.
     */
    public boolean checkGraphicStates(boolean correct) {
        boolean retval = true;

        int pageNumber = 1;
        for (Page page : (Iterable<Page>) getReport().getDocument().getPages()) {
            // Set of inconsistent indexes
            GenericList<Integer> erroneousContent = new GenericList<Integer>();

            // Reset current state
            int qCount = 0;
            // A 1-based position counter that advances after each operator, so for the operator at
            // index k it holds k+1.
            int savePosition = 1;
            for (Operator op : (Iterable<Operator>) page.getContents()) {
                if (TypeConverter.isInstanceOf(op, GSave.class))
                    qCount++;
                if (TypeConverter.isInstanceOf(op, GRestore.class))
                    qCount--;
                // An unmatched restore is recorded and the count is reset to zero, so later
                // operators are counted as if it were absent. For restore, save, restore, position
                // 1 is recorded and the final count is 0.
                if (qCount < 0) {
                    erroneousContent.addItem(savePosition);
                    qCount++;
                }
                savePosition++;
            }
            // A page is reported, with severity 3 and code 1, when saves remain open at the end or
            // any restore was unmatched.
            if (qCount > 0 || erroneousContent.size() > 0) {
                getReport().addIssue(pageNumber, 3,
                        1, "Save/restore graphic state inconsistency");
                // The page still counts as failed even if a repair follows. With correct set, one
                // restore is appended for each open save, and a save is inserted at each recorded
                // position from the last to the first, so earlier positions are not moved by later
                // inserts.
                retval = false;
            }

            // Automatically fix problems
            if (correct) {
                // Add GR operators
                if (qCount > 0)
                    for (int i = 1; i <= qCount; i++)
                        page.getContents()
                                .add(new GRestore());

                // Insert GS operators before unmatched restores, last position first
                if (erroneousContent.size() > 0)
                    for (int i = erroneousContent.size() - 1; i >= 0; i--)
                        page.getContents()
                                .insert(erroneousContent.get_Item(i).intValue(), new GSave());
            }
            pageNumber++;
        }

        return retval;
    }
}
