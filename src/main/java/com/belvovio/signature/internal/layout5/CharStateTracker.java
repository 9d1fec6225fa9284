/*
 * Feeds characters one at a time and keeps two sticky flags based on the category from
 * CodePointCategories.lookupCode; once set, a flag stays set for the tracker's lifetime, and
 * isActive reports whether either flag has been set.
 */
package com.belvovio.signature.internal.layout5;

final class CharStateTracker {
    private boolean inSpan;

    final void accept(char ch) {
        int charType = CodePointCategories.lookupCode(ch);
        inSpan = inSpan || charType == 1098015074;
        // This second category counts toward inSpan only when ObjectUtil.isSpaceChar also accepts
        // the character.
        inSpan = inSpan || (charType == 1516858984 && com.belvovio.signature.internal.document.layout.internal.ObjectUtil.isSpaceChar(ch));

        flagged = flagged || charType == 1214603890;
    }

    private boolean flagged;

    final boolean isInSpan() {
        return inSpan;
    }

    final boolean isFlagged() {
        return flagged;
    }

    final boolean isActive() {
        return inSpan || flagged;
    }
}
