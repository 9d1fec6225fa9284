/*
 * Handles tokens inside a table row. Cell start tags clear the stack back to the row, insert the
 * cell, switch to cell mode and push a marker. Row-ending tokens need a tr in table body scope;
 * these are the section and row start tags and the tr, table, tbody, tfoot and thead end tags.
 * They then clear to the row context, call currentScope and switch to table body mode, and all but
 * the tr end tag are then resubmitted. Some end tags are reported and dropped, and everything else
 * is passed to the table mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.entities.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;

public class InTableRowMode extends InsertionMode {
    @Override
    public boolean process(Token token, HtmlTreeBuilder tree) {
        if (token.isStartTag()) {
            StartTagToken startTag = token.asStartTag();
            String name = startTag.getName();

            if (KeywordMatcher.equalsAny(name, "th", "td")) {
                // Clearing to the row context comes before the insert, so the cell is placed
                // relative to the row rather than to any element left open above it.
                tree.clearStackToTableRowContext();
                tree.insertHtmlElement(startTag);
                tree.setInsertionMode(inCellState);
                tree.pushMarker();
            }

            else if (KeywordMatcher.equalsAny(name, "caption", "col", "colgroup", "tbody", "tfoot", "thead",
                    "tr")) {
                // Without a tr in table body scope the token is reported and dropped with false.
                if (!tree.inTableBodyScope("tr")) {
                    tree.reportErrorInState(this);
                    return false;
                } else {
                    tree.clearStackToTableRowContext();
                    tree.currentScope();
                    tree.setInsertionMode(inTableBodyState);
                    return tree.processToken(token);
                }
            }

            else {
                return anythingElse(token, tree);
            }
        }

        else if (token.isEndTag()) {
            String name = token.asEndTag().getName();

            // Unlike the other row-ending tokens, the tr end tag is not resubmitted; it finishes
            // with the mode switch and returns true.
            if (StringHelper.areEqual(name, "tr")) {
                if (!tree.inTableBodyScope("tr")) {
                    tree.reportErrorInState(this);
                    return false;
                }
                tree.clearStackToTableRowContext();
                tree.currentScope();
                tree.setInsertionMode(inTableBodyState);
            }

            else if (StringHelper.areEqual(name, "table")) {
                if (!tree.inTableBodyScope("tr")) {
                    tree.reportErrorInState(this);
                    return false;
                }
                tree.clearStackToTableRowContext();
                tree.currentScope();
                tree.setInsertionMode(inTableBodyState);
                return tree.processToken(token);
            }

            else if (KeywordMatcher.equalsAny(name, "tbody", "tfoot", "thead")) {
                // Both the named section and a tr must be in scope; if either is missing the token
                // is reported and dropped.
                if (!tree.inTableBodyScope(name)) {
                    tree.reportErrorInState(this);
                    return false;
                }

                if (!tree.inTableBodyScope("tr")) {
                    tree.reportErrorInState(this);
                    return false;
                }

                tree.clearStackToTableRowContext();
                tree.currentScope();
                tree.setInsertionMode(inTableBodyState);
                return tree.processToken(token);
            }

            else if (KeywordMatcher.equalsAny(name, "body", "caption", "col", "colgroup", "html", "td", "th")) {
                // Ignore it.
                tree.reportErrorInState(this);
                return false;
            } else {
                return anythingElse(token, tree);
            }
        } else {
            return anythingElse(token, tree);
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token token, HtmlTreeBuilder tree) {
        // Delegates to the table mode's process directly, so the insertion mode itself stays set
        // to this row mode.
        return inTableState.process(token, tree);
    }
}
