/*
 * Supplies a fixed set of table-of-contents options in which only paragraph outline level use is
 * on and table skipping can be set. Every range, label and custom-style flag reports false.
 * Several matching getters throw IllegalStateException instead of returning a value, so callers
 * have to consult the flags first. The heading level range is a fresh empty PageRange, and the
 * field start and end are both null.
 */
package com.belvovio.signature.internal.layout5;

final class TableOfContentsOptions implements TocFieldOptions
{
    /**
     * False until setSkipTables is called.
     */
    private boolean skipTables;

    @Override
    public final boolean isBookmarkRangeSpecified() {
        return false;
    }

    @Override
    public final boolean getIncludeTocEntryFields() {
        return false;
    }

    @Override
    public final boolean isEntryLevelRangeSpecified() {
        return false;
    }

    @Override
    public final boolean isTableOfFigures() {
        return false;
    }

    @Override
    public final boolean isHeadingLevelRangeSpecified() {
        return false;
    }

    @Override
    public final boolean getAreCustomStylesSpecified() {
        return false;
    }

    @Override
    public final boolean getUseParagraphOutlineLevel() {
        // The only boolean answer here fixed at true.
        return true;
    }

    @Override
    public final String getTableOfFiguresLabel() {
        // Throws because isTableOfFigures reports false.
        throw new IllegalStateException();
    }

    @Override
    public final PageRange getTocEntryLevelRange() {
        throw new IllegalStateException();
    }

    @Override
    public final PageRange getHeadingLevelRangeParsed() {
        // A new PageRange is constructed on every call rather than cached.
        return new PageRange();
    }

    @Override
    public final String getCaptionlessTableOfFiguresLabel() {
        throw new IllegalStateException();
    }

    @Override
    public final Bookmark getRangeBookmark() {
        throw new IllegalStateException();
    }

    /**
     * Throws for every call, with no flag that reports it as available.
     */
    @Override
    public final int getEntryTypeCore() {
        throw new IllegalStateException();
    }

    @Override
    public final int getLevelForCustomStyle(final Paragraph paragraph, final Style style) {
        throw new IllegalStateException();
    }

    @Override
    public final FieldEnd getEnd() {
        // Returns null, as getStart does, so callers must handle absent field markers.
        return null;
    }

    @Override
    public final FieldStart getStart() {
        return null;
    }

    @Override
    public final boolean getSkipTables() {
        return this.skipTables;
    }

    public final void setSkipTables(final boolean skipTables) {
        this.skipTables = skipTables;
    }

    @Override
    public final boolean getIncludeRefDocFields() {
        return false;
    }
}
