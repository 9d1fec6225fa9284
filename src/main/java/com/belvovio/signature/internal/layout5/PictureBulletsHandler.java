/*
 * Handles a range-start entry by looking up the bookmark-table entry at index n, raising the
 * picture-bullets flag when its name is _PictureBullets, and then writing the range start.
 */
package com.belvovio.signature.internal.layout5;

final class PictureBulletsHandler extends RangeStartCommand
{
    @Override
    protected final void applyPictureBullets(final RangeContext create, final int n) {
        final BookmarkTable table;
        final SplitOption option = (SplitOption)(table = create.getBookmarkTable()).getEntries().get(n);
        // An entry with a null name is skipped entirely, so nothing is written and the flag stays
        // unchanged.
        if (option.getName() != null) {
            if ("_PictureBullets".equals(option.getName())) {
                create.setPictureBullets(true);
            }
            create.getWriter().writeRangeStart(option.getName(), option.getStep());
        }
    }
}
