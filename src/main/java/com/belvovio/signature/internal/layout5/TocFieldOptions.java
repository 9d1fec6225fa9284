/*
 * Options that a table-of-contents field exposes to code collecting its entries: bookmark range,
 * figure labels, levels for custom styles, level ranges, flags for which fields, outline levels
 * and tables to include, and the field's start and end. Getters without a throws clause cannot
 * raise checked exceptions.
 */
package com.belvovio.signature.internal.layout5;

interface TocFieldOptions {
    Bookmark getRangeBookmark() throws Exception;

    String getTableOfFiguresLabel() throws Exception;

    String getCaptionlessTableOfFiguresLabel() throws Exception;

    boolean getAreCustomStylesSpecified() throws Exception;

    int getLevelForCustomStyle(Paragraph paragraph, Style style) throws Exception;

    boolean getIncludeTocEntryFields() throws Exception;

    boolean getUseParagraphOutlineLevel() throws Exception;

    boolean isBookmarkRangeSpecified() throws Exception;

    boolean isEntryLevelRangeSpecified() throws Exception;

    boolean isTableOfFigures() throws Exception;

    boolean getIncludeRefDocFields();

    boolean isHeadingLevelRangeSpecified() throws Exception;

    boolean getSkipTables();

    int getEntryTypeCore();

    FieldStart getStart();

    FieldEnd getEnd();

    LevelRange getTocEntryLevelRange();

    LevelRange getHeadingLevelRangeParsed();
}
