/*
 * Matches cells by their display text, formatted through FormatOptions built once in the
 * constructor with formatFlag off, and with showHidden on when asked. In upper-case mode, the cell
 * text is upper-cased and must contain the search text. Otherwise the cell text must equal the
 * search text exactly.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.StringUtil;

class CellTextFilter implements CellMatcher {

    private final String text;
    private final boolean upperCaseMatch;
    private final FormatOptions view;

    CellTextFilter(Cells cells, String text, boolean upperCaseMatch,
                   boolean showHidden, boolean flag) {
        this.text = text;
        this.upperCaseMatch = upperCaseMatch;
        view = new FormatOptions(cells.context, 0, flag);
        view.formatFlag = false;
        if (showHidden) {
            view.showHidden = true;
        }
        view.initialize();
    }

    @Override
    public boolean matches(MathType sheet, int rc) {
        // Items whose getParent value is not 5 never match.
        if (sheet.getParent(rc) != 5) {
            return false;
        }

        CellAddressing cell = (CellAddressing) sheet.getItem(rc);
        String cv = cell.getDisplayText(view, true);
        if (upperCaseMatch) {
            if (cv == null || cv.toUpperCase().indexOf(text) < 0) {
                return false;
            }
        } else {
            if (!StringUtil.areEqual(cv, text)) {
                return false;
            }
        }
        return true;
    }
}
