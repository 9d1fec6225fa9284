/*
 * Recognises numbered list labels such as "1.", "2.1" or "a." in a cell's parent and accepts one
 * only when a matching label on the same row confirms the numbering. detectLabel parses the
 * parent's text with buildLabel, then searches along the section chain with findNextLabel and
 * findPrevLabel, which both delegate to scanLabels. attachLabel then stores an accepted label on
 * the parent's first run, trims its other runs, attaches the child cell and registers the parent
 * with TableRecognizer2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.lists.CellStyleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.lists.NumberingType;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.StringAccess;
import com.belvovio.signature.internal.c.a.pd.internal.style.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorStyle;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringClassifier;

public class LabelDetector extends BaseObject {

    protected static void init(LabelDetector labelDetector) {
    }

    public LabelDetector(LayoutContext ignore) {
    }

    public LabelDetector() {
        init(this);
    }

    /**
     * Returns the parent's label with offset set to the cell's y minus the parent's originY, or
     * null. A cell without a parent is rejected before any search. So is a parent whose text is
     * not a label, or a parent that is not closer to the cell than its height times
     * ListRecognizer.widthFactor.
     */
    public static CellStyleRecord detectLabel(CellFormat cell) {
        if (cell.parent == null) {
            return null;
        }

        CellStyleRecord prev = null;
        CellStyleRecord next = null;
        CellStyleRecord current = buildLabel(cell.parent);
        if (current == null || !(cell.parent.distance(cell) < cell.parent.getHeight() * ListRecognizer.widthFactor)) {
            return null;
        }

        // prev and next start as null, so both searches always run, starting from the cell's own
        // section.
        if (next == null) {
            next = findNextLabel(cell.parent, current, cell.getSection().style);
        }

        if (prev == null) {
            prev = findPrevLabel(cell.parent, current, cell.getSection().style);
        }

        boolean noPrev = prev == null;
        boolean noNext = next == null;
        // A previous label takes precedence over a next one. The label is accepted if it follows
        // the previous one, or if it is next to it and its marker is "1", and merged stays false.
        if (!noPrev) {
            current.merged = false;
            if (current.follows(prev)) {
                current.offset = cell.y - cell.parent.originY;
                return current;
            }

            if (current.isNextTo(prev) && ObjectUtils.equals(current.marker, "1")) {
                current.offset = cell.y - cell.parent.originY;
                return current;
            }
        } else {
            // With no previous label, only a Decimal or LowerLetter label that the next label
            // follows is accepted, and it is marked merged.
            if (!noNext && (current.type == NumberingType.Decimal || current.type == NumberingType.LowerLetter)) {
                if (next.follows(current)) {
                    current.offset = cell.y - cell.parent.originY;
                    current.merged = true;
                    return current;
                }
            }
        }

        return null;
    }

    // Searches the section's cells on the same row as the given cell for a label matching current.
    public static CellStyleRecord scanLabels(CellFormat cell, CellStyleRecord current, CellStyle section, boolean forward) {
        if (section == null) {
            return null;
        }

        CellStyleRecord prev = null;
        for (CellBorder border : section.borders) {
            for (CellFormat f : border.getCells()) {
                // With forward true, only cells with a smaller x than the given cell are examined,
                // and the first match ends the whole scan. With forward false, only cells with a
                // larger x are examined, and the last match found across all borders is returned.
                if ((forward ? f.x >= cell.x : f.x <= cell.x)) {
                    continue;
                }

                if (!cell.isSameRow(f)) {
                    continue;
                }

                CellStyleRecord lab = buildLabel(f);
                if (lab != null && current.matches(lab)) {
                    prev = lab;
                    if (forward) {
                        break;
                    }
                }
            }

            if (forward) {
                if (prev != null) {
                    break;
                }
            }
        }

        return prev;
    }

    /**
     * Tries the given section, then each nextSection in turn, and returns null once the chain
     * ends.
     */
    public static CellStyleRecord findNextLabel(CellFormat cell, CellStyleRecord current, CellStyle section) {
        if (section == null) {
            return null;
        }

        CellStyleRecord next = scanLabels(cell, current, section, true);
        return (next == null) ? findNextLabel(cell, current, section.nextSection) : next;
    }

    /**
     * Tries the given section, then each prevSection in turn, and returns null once the chain
     * ends.
     */
    public static CellStyleRecord findPrevLabel(CellFormat cell, CellStyleRecord current, CellStyle section) {
        if (section == null) {
            return null;
        }

        CellStyleRecord prev = scanLabels(cell, current, section, false);
        return (prev == null) ? findPrevLabel(cell, current, section.prevSection) : prev;
    }

    /**
     * The label goes to the parent of count, not to count itself. It is stored on the parent's
     * first run, so compactRuns must keep run 0. count is both attached to the parent and added to
     * the given section's cells.
     */
    public static void attachLabel(Page2 page, CellBorder section, CellFormat count, CellStyleRecord label) {
        CellFormat cell = count.parent;
        cell.runs.get(0).label = label;
        compactRuns(cell);
        cell.attachCell(count);
        cell.alignment = Alignment.Left;
        section.getCells().add(count);
        TableRecognizer2.register(cell, page);
    }

    public static void compactRuns(CellFormat cell) {
        cell.runs.removeRange(1, cell.runs.count - 1);
    }

    /**
     * With a text length of 1, any ch containing an ASCII letter passes. With a length of 2, the
     * second character must be ".", so "b." passes while "b)" and "ab" fail. Longer texts always
     * fail.
     */
    public static boolean isLabelText(String ch, String text, int length) {
        if (length > 2) {
            return false;
        }

        if (!StringClassifier.containsAsciiLetter(ch)) {
            return false;
        }

        if (length == 2) {
            if (!(ObjectUtils.equals(StringAccess.substring(text, 1, 1), ".")) ||
                    ObjectUtils.equals(StringAccess.substring(text, 1, 1), ")")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each "." opens a new group. The first character of a new group pushes the previous marker
     * into parts, starts a new marker and resets separator to empty. For "2.1", the "2" fills the
     * marker and the "." sets separator and group 1. The "1" then pushes the old marker and
     * becomes the marker.
     */
    public static CellStyleRecord buildLabel(CellFormat cell) {
        CellStyleRecord label = new CellStyleRecord();
        label.separator = "";
        //Do we need to calculate color and fontstyle every time?
        label.color = new ColorStyle(ObjectUtils.wrap((Object) null), cell.runs.get(0).width);
        label.top = cell.runs.get(0).top;
        String text = cell.text();
        label.groupIndex = 0;
        int group = 0;
        boolean separatorFound = false;
        int length = text.length();
        for (int i = 0, to = length; i < to; i++) {
            String c = StringAccess.substring(cell.text(), i, 1);
            if (StringClassifier.hasText(c)) {
                if (i == 0) {
                    label.type = NumberingType.Decimal;
                }

                if (label.groupIndex != group) {
                    //Sequence cannot start with 0
                    if (ObjectUtils.equals(c, "0")) {
                        return null;
                    }

                    label.parts.add(StringUtils.toText(label.marker));
                    label.groupIndex = group;
                    label.marker = c;
                    label.closed = true;
                    label.separator = "";
                } else {
                    label.marker += c;
                }
            } else if (isLabelText(c, cell.text(), length)) {
                label.type = NumberingType.LowerLetter;
                label.marker = c;
                if (label.groupIndex != group) {
                    label.parts.add(StringClassifier.indexOfAsciiLetter(label.marker));
                    label.groupIndex = group;
                    label.marker = c;
                    label.closed = true;
                    label.separator = "";
                }
            } else if (ObjectUtils.equals(c, ".")) {
                if (!separatorFound) {
                    separatorFound = true;
                    label.separator = ".";
                }

                group++;
            } else {
                // A ")" is tolerated only as the last character; any other unclassified character
                // rejects the text.
                if (!(ObjectUtils.equals(c, ")") && i == text.length() - 1)) {
                    return null;
                }
            }
        }

        // Text without a period is rejected unless it is exactly "1", so "1" and "1." pass while
        // "1)" fails.
        if (!separatorFound && !ObjectUtils.equals(text, "1")) {
            return null;
        }

        label.fontSize = cell.runs.get(0).getFontSize();
        return label;
    }

}
