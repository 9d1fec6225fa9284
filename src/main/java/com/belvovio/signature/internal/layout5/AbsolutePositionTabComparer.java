/*
 * Compares two absolute position tabs and, when their alignment, relative-to base or leader type
 * differ, hands both to TableUtil.mergeTabs with the stored settings.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Detects changes in positional tab.
 */
final class AbsolutePositionTabComparer extends FieldHandler2 {
    private ComparisonSettings context;

    AbsolutePositionTabComparer(ComparisonSettings field) {
        this.context = field;
    }

    @Override
    protected final void compare(Node a, Node b) throws Exception {
        // Both nodes must be AbsolutePositionTab instances; any other node type throws
        // ClassCastException here.
        final AbsolutePositionTab tab1 = (AbsolutePositionTab) a;
        final AbsolutePositionTab tab2 = (AbsolutePositionTab) b;

        SpecialCharEscaper.log(StringUtil.format(
                "\n{{AbsolutePositionTab}} '{0}' -> '{1}'", tab1, tab2));

        // Other tab properties are not checked, so a change only there merges nothing.
        if (tab1.getAlignment() != tab2.getAlignment() ||
                tab1.getRelativeTo() != tab2.getRelativeTo() ||
                tab1.getLeaderType() != tab2.getLeaderType()) {
            TableUtil.mergeTabs(tab1, tab2, this.context);
        }
    }
}
