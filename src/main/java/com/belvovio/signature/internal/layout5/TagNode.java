/*
 * Recognizes a fenced block opened by three or more identical '`' or '~' characters, indented at
 * most three columns, and keeps the normalized text after the fence as tagName. Later lines are
 * collected with the fence indent removed. The block closes at a fence of the same character that
 * is at least as long and has no tag text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TagNode extends JoinedValueBase {
    private String tagName;

    @Override
    final boolean matchesAt(String s, int offset) {
        if (!this.parse(s, offset)) {
            return false;
        }
        if (this.getLeading().length() < 3) {
            return false;
        }
        if (this.getPrefixWidth() > 3) {
            return false;
        }
        // Removing every copy of the first character must leave nothing, so "```" passes and "``~"
        // fails.
        if (!this.getLeading().replace(String.valueOf(this.getLeading().charAt(0)), "").isEmpty()) {
            return false;
        }
        // A backtick fence may not have a backtick in its trailing text.
        if (this.getLeading().charAt(0) == '`' && this.getInnerText().indexOf('`') != -1) {
            return false;
        }
        this.tagName = StringUtil.normalize(getInnerText());
        // Text from the index findEnd returns onward is dropped; -1 keeps the name whole.
        int index = StringUtil2.findEnd(tagName);
        if (index != -1) {
            tagName = tagName.substring(0, index + 0);
        }
        return true;
    }

    @Override
    final boolean accepts(TextNode3 item) {
        boolean result;

        switch (item.getType()) {
            case 11:
            case 13:
                // Content lines lose up to getPrefixWidth leading columns and move the block to
                // state 17.
                ListUtil.addItem(this.getLines(), StringUtil2.removeIndent(item.getInnerText(), this.getPrefixWidth()));
                this.setState((byte) 17);
                result = true;
                break;

            case 24:
                // A shorter fence, or one of the other character, does not close the block and is
                // rejected with action 2.
                if (item.getLeading().length() < this.getLeading().length() || this.getLeading().charAt(0) != item.getLeading().charAt(0)) {
                    item.setAction(2);
                    result = false;
                    break;
                }
                TagNode tagNode = (TagNode) item;
                // A fence carrying tag text is likewise rejected instead of closing the block.
                if (tagNode.tagName.length() > 0) {
                    item.setAction(2);
                    result = false;
                    break;
                }
                this.close();
                result = true;
                break;

            case 15:
            case 16:
            case 17:
            case 23:
                // These item types are rejected with action 2 instead of being absorbed into the
                // block.
                item.setAction(2);
                result = false;
                break;

            default:
                result = super.accepts(item);
                break;
        }

        return result;
    }

    @Override
    protected final String readTrailing(String s, int offset, int total) {
        // A fence line has no trailing part to read.
        return "";
    }

    @Override
    protected final boolean isLeadingChar(char ch) {
        if (ch != '`' && ch != '~') {
            return false;
        }
        return true;
    }

    @Override
    final byte getType() {
        // This is the type value accepts checks before casting an item to TagNode.
        return 24;
    }

    final String getTagName() {
        return tagName;
    }
}
