package com.belvovio.signature.internal.layout5;

/**
 * Text replacer that escapes a colon preceded by a backslash in the current run text.
 */
final class TextNodeCursorWalker extends FieldAwareTextReplacer {
    private String currentText;

    TextNodeCursorWalker(ActionContext context) {
        super(context);
    }

    /**
     * Appends a character; a colon that follows a backslash in the current run text gets an extra backslash first.
     *
     * @param run Builder the character is appended to.
     * @param ch  Char being appended.
     * @param ls  Position of the character in the current run text.
     * @return The builder with the appended text.
     */
    @Override
    protected final StringBuilder appendChar(StringBuilder run, char ch, int ls) {
        // ls indexes currentText, which allowMerge must have set to a run's text whenever ls > 0.
        // Example: in a\:b, the colon is written as \\:.
        if (ch == ':')
            if (ls > 0 && currentText.charAt(ls - 1) == '\\')
                run = super.appendChar(run, '\\', ls);
        return super.appendChar(run, ch, ls);
    }

    /**
     * Remembers the text of the second node when it is a run, then defers to the base check.
     *
     * @param node1 Current node.
     * @param node2 Next node.
     * @return true if merging is allowed for the pair of nodes
     */
    @Override
    protected final boolean allowMerge(Node node1, Node node2) {
        // Only node type 21 is read as a Run; any other type clears currentText.
        currentText = node2.getNodeType() == 21
                ? ((Run) node2).getText()
                : null;
        return super.allowMerge(node1, node2);
    }

    @Override
    protected final RunList appendRun(RunList currentRun, StyledChar ch, int updateLiveText) {
        return super.appendRun(currentRun, ch, updateLiveText);
    }
}
