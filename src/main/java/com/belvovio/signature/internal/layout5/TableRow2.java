/*
 * Text node for a table row built from a string split into TableColumnSpec cells. matches accepts
 * the text only when the base match leaves no remainder and at least one cell parses, each with a
 * separator. getText puts the cells back between '|' characters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class TableRow2 extends TextNode {
    TableRow2() {
    }

    /**
     * Adds the parsed cells without the separator check that matches applies.
     */
    TableRow2(String ch) {
        ArrayList cells;
        for (Iterator it = (cells = parseCells(ch)).iterator(); it.hasNext();) {
            TableColumnSpec cell = (TableColumnSpec) it.next();
            this.addChild(cell);
        }

    }

    @Override
    final boolean matches(String text, int start) {
        if (!this.baseMatches(text, start)) {
            return false;
        } else {
            if (this.getRemainder().length() > 0) {
                return false;
            } else {
                ArrayList cells;
                if (allValid(cells = parseCells(this.getContent()))) {
                    this.isEmpty();
                    Iterator it = cells.iterator();

                    while (it.hasNext()) {
                        TableColumnSpec cell = (TableColumnSpec) it.next();
                        this.addChild(cell);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Each cell starts one character before the end of the previous one; a cell of length 5 at
     * position 0 moves the next attempt to position 4. Parsing stops at the first position where
     * acceptValue fails.
     */
    static ArrayList<TableColumnSpec> parseCells(String text) {
        ArrayList cells = new ArrayList();
        TableColumnSpec cell = new TableColumnSpec();

        int position;
        for (position = 0; cell.acceptValue(text, position); cell = new TableColumnSpec()) {
            ListUtil.add(cells, (Object) cell);
            position += cell.getLength() - 1;
        }

        return cells;
    }

    @Override
    protected final boolean isSeparatorChar(char c) {
        if (c != '|' && c != '-' && c != ':' && c != ' ') {
            return false;
        } else {
            return true;
        }
    }

    private static boolean allValid(ArrayList<TableColumnSpec> cells) {
        Iterator it = cells.iterator();

        while (it.hasNext()) {
            TableColumnSpec cell = (TableColumnSpec) it.next();
            if (!cell.hasSeparator()) {
                return false;
            }
        }

        // An empty cell list counts as invalid.
        if (cells.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    final String getText() {
        StringBuilder builder = new StringBuilder();
        // With no cells the result is empty; cells "a" and "b" give "|a|b|", since the loop adds
        // '|' after each cell.
        if (this.getCount() > 0) {
            builder.append('|');
        }
        TextNode3 item;
        for (Iterator it = this.iterator(); it.hasNext(); builder.append('|')) {
            ObjectUtil.append(builder, ((TableColumnSpec) (item = (TextNode3) it.next())).getText());
        }

        return builder.toString();
    }

    @Override
    final byte getTypeCode() {
        return 19;
    }

    @Override
    final int getLevel() {
        return 3;
    }
}
