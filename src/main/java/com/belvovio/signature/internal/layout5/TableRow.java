/*
 * Represents a table row as a text node that holds a TableRow2 of cells and reports node type 20
 * at level 3. addChild takes over certain child node types, and acceptCell checks a candidate cell
 * against the stored cells. isValidRow accepts a token block only when its last token parses to
 * the same number of cells as this row holds. Length and column count are both read from the
 * stored cells.
 */
package com.belvovio.signature.internal.layout5;

final class TableRow extends TextNode {

    private TableRow2 cells = new TableRow2();

    @Override
    final boolean addChild(TextNode3 child) {
        // Type 12 children are retagged as type 17. Type 13 children build a TableRow2 from their
        // first token and are rejected when it is empty. Type 19 children are cast to TableRow2
        // and passed to resolveNode, and every other type returns false.
        switch (child.getType()) {
            case 12:
                resolveNode(child).setType((byte) 17);
                return true;
            case 13:
                {
                    ((FieldTokenProcessor) child).getTokens().size();
                    TableRow2 row;
                    if ((row = new TableRow2((String) ((FieldTokenProcessor) child).getTokens().get(0))).isEmpty()) {
                        return false;
                    }
                    resolveNode(row);
                    return true;
                }
            case 19:
                resolveNode((TableRow2) child);
                return true;
        }
        return false;
    }

    @Override
    final boolean acceptCell(String cell, int tailIndex) {
        // On a match the action is set to 2 before returning true; a mismatch leaves the action
        // unchanged.
        if (!cells.matches(cell, tailIndex)) {
            return false;
        }
        setAction(2);
        return true;
    }

    final boolean isValidRow(FieldTokenProcessor block) {

        // An empty block, or one with special markers, never counts as a row.
        if (block.getTokens().size() == 0) {
            return false;
        }
        if (block.hasSpecialMarkers()) {
            return false;
        }
        // A fenced block passes only when it holds a single token and has no open type-17 node.
        if (block.hasFence()) {
            if (block.getTokens().size() > 1) {
                return false;
            }
            if (block.findByTypeAndOpen((byte) 17, true) != null) {
                return false;
            }
        }
        // Only the last token is compared. If this row holds 3 cells, a last token that parses to
        // 2 cells is rejected.
        String row = (String) block.getTokens().get(block.getTokens().size() - 1);
        if (cells.getCount() != TableRow2.parseCells(row).size()) {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean isRowDelimiter(char ch) {
        // Pipe, colon, space and hyphen count as row delimiters; any other character does not.
        switch (ch) {
            case '|':
            case ':':
            case ' ':
            case '-':
                return true;
            default:
                return false;
        }
    }

    @Override
    final byte getType() {
        return 20;
    }

    @Override
    final int getLevel() {
        return 3;
    }

    @Override
    final int getLength() {
        return cells.getLength();
    }

    final TableRow2 getCells() {
        return cells;
    }

    final int getColumnsCount() {
        return cells.getCount();
    }

}
