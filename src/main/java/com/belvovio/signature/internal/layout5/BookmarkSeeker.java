/*
 * Walks nodes through the NodeRangeJoiner leaf callback and reacts only to start and end markers
 * whose name matches bookmarkName. A matching start suspends the joiner before the leaf is
 * processed, and a matching end resumes it after the leaf is processed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class BookmarkSeeker extends NodeRangeJoiner {
    private boolean found;
    private String bookmarkName;

    BookmarkSeeker(ActionContext context, String bookmarkName)  {
        super(context, 2, false);
        this.bookmarkName = bookmarkName;
    }

    @Override
    protected final void onLeaf() {
        if (isBookmarkStart()) {
            suspend();
            super.onLeaf();
            // Set only after a matching start has been processed and never cleared, so hasBookmark
            // stays true after the first match.
            found = true;
            return;
        }

        if (isBookmarkEnd()) {
            super.onLeaf();
            resume();
            return;
        }

        super.onLeaf();
    }

    private boolean isBookmarkStart() {
        // The node-type check guards the cast that follows it.
        return getCurrentNode().getNodeType() == 9 && StringUtil.equals(((BookmarkStart) getCurrentNode()).getName(), bookmarkName);
    }

    private boolean isBookmarkEnd() {
        return getCurrentNode().getNodeType() == 10 && StringUtil.equals(((BookmarkEnd) getCurrentNode()).getName(), bookmarkName);
    }

    final boolean hasBookmark() {
        return found;
    }
}
