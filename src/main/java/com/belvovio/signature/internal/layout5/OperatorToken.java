/*
 * Recognises a bullet marker made of '-', '+' or '*' and reports how far its content is indented.
 * A match sets action 3 and a bullet style derived from the first marker character. Type 25 with
 * action 3 is what EndState examines on scanner containers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class OperatorToken extends ListItemBase {

    @Override
    final boolean matchesAt(String t, int i) {
        if (!parse(t, i)) {
            return false;
        }

        if (getLeading().length() == 0) {
            return false;
        }

        // A prefix wider than 3 rejects the marker.
        if (getPrefixWidth() > 3) {
            return false;
        }

        // Only a marker followed by more text must end in whitespace. A marker ending exactly at
        // the end of the text needs none.
        if (i + getLeading().length() < t.length()) {
            if (!ListUtil.isWhitespace(getLeading().charAt(getLeading().length() - 1))) {
                return false;
            }
        }

        setAction(3);
        setBulletStyle(MarkdownHelper.getBulletStyle(getLeading().charAt(0)));

        return true;
    }

    @Override
    final int computeSize() {
        // The marker counts at least 2, so prefix 1 with leading width 1 gives 1 + 2 = 3. The
        // first child's prefix length is added unless that child is type 23.
        int width = getPrefixWidth() + Math.max(2, getLeadingWidth());

        if (!isEmpty()) {
            if (getChild(0).getType() != 23) {
                width += getChild(0).getPrefixLength();
            }
        }

        return width;
    }

    @Override
    protected final boolean isOperatorChar(char ch) {
        return ch == '-' || ch == '+' || ch == '*';
    }

    @Override
    final byte getType() {
        return 25;
    }

    @Override
    protected final int getOperandCount() {
        return 1;
    }
}
