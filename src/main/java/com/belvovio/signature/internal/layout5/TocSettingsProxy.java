/*
 * Wraps another set of TOC field options and passes most queries straight to it, while pinning a
 * few answers. It reports no bookmark range, no range bookmark, no field start or end, and no
 * referenced-document fields. Callers thus see the inner options' levels, styles and labels
 * without any field boundaries or bookmark limit.
 */
package com.belvovio.signature.internal.layout5;

final class TocSettingsProxy implements TocFieldOptions {
    private TocFieldOptions innerSettings;
    
    @Override
    public final boolean isBookmarkRangeSpecified() {
        // Always false, matching the null from getRangeBookmark.
        return false;
    }
    
    @Override
    public final boolean getIncludeTocEntryFields() throws Exception {
        // Each forwarding method returns the inner result unchanged and lets its exceptions
        // propagate.
        return this.innerSettings.getIncludeTocEntryFields();
    }
    
    @Override
    public final boolean isEntryLevelRangeSpecified() throws Exception {
        return this.innerSettings.isEntryLevelRangeSpecified();
    }
    
    @Override
    public final boolean isTableOfFigures() throws Exception {
        return this.innerSettings.isTableOfFigures();
    }
    
    @Override
    public final boolean isHeadingLevelRangeSpecified() throws Exception {
        return this.innerSettings.isHeadingLevelRangeSpecified();
    }
    
    @Override
    public final boolean getAreCustomStylesSpecified() throws Exception {
        return this.innerSettings.getAreCustomStylesSpecified();
    }
    
    @Override
    public final boolean getUseParagraphOutlineLevel() throws Exception {
        return this.innerSettings.getUseParagraphOutlineLevel();
    }
    
    @Override
    public final String getTableOfFiguresLabel() throws Exception {
        return this.innerSettings.getTableOfFiguresLabel();
    }
    
    @Override
    public final PageRange getTocEntryLevelRange() {
        return this.innerSettings.getTocEntryLevelRange();
    }
    
    @Override
    public final PageRange getHeadingLevelRangeParsed() {
        return this.innerSettings.getHeadingLevelRangeParsed();
    }
    
    @Override
    public final String getCaptionlessTableOfFiguresLabel() throws Exception {
        return this.innerSettings.getCaptionlessTableOfFiguresLabel();
    }
    
    @Override
    public final Bookmark getRangeBookmark() {
        return null;
    }
    
    @Override
    public final int getEntryTypeCore() {
        return this.innerSettings.getEntryTypeCore();
    }
    
    @Override
    public final int getLevelForCustomStyle(final Paragraph paragraph, final Style style) throws Exception {
        // Passes the paragraph and style through unchanged to the inner options.
        return this.innerSettings.getLevelForCustomStyle(paragraph, style);
    }
    
    @Override
    public final FieldEnd getEnd() {
        // No field end is exposed; the result is null whatever the inner options hold.
        return null;
    }
    
    @Override
    public final FieldStart getStart() {
        // No field start is exposed either.
        return null;
    }
    
    @Override
    public final boolean getSkipTables() {
        return this.innerSettings.getSkipTables();
    }
    
    @Override
    public final boolean getIncludeRefDocFields() {
        // Fixed to false instead of asking the inner options.
        return false;
    }
    
    /**
     * The inner options are kept by reference, and forwarded calls throw NullPointerException if
     * they are null.
     */
    TocSettingsProxy(final TocFieldOptions innerSettings) {
        this.innerSettings = innerSettings;
    }
}
