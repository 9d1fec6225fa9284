/*
 * Holds a snapshot of one FieldXE's index-entry values taken in the constructor. No setters exist,
 * so later changes to the field object are not reflected. The entry type is also classified once
 * into a code via FieldConverter.getFirstCharClass, and the two has- methods only test for null.
 */
package com.belvovio.signature.internal.layout5;

final class IndexEntry
{
    private NodeRange3 font;
    private String text;
    private boolean bold;
    private boolean italic;
    private String entryType;
    private int entryTypeCode;
    private String pageRangeBookmarkName;
    private NodeRange3 yomiFont;
    private String pageNumberReplacement;
    private String yomi;

    IndexEntry(final FieldXE info)
    {
        this.font = info.zzYEK();
        this.text = info.getText();
        this.bold = info.isBold();
        this.italic = info.isItalic();
        this.entryType = info.getEntryType();
        // The code is derived from entryType as captured, and getEntryTypeCore returns this stored
        // value without recomputing it.
        this.entryTypeCode = FieldConverter.getFirstCharClass(this.entryType);
        this.pageRangeBookmarkName = info.getPageRangeBookmarkName();
        this.yomiFont = info.zzYhQ();
        this.pageNumberReplacement = info.getPageNumberReplacement();
        this.yomi = info.getYomi();
    }

    final NodeRange3 getFont()
    {
        return this.font;
    }

    final String getText()
    {
        return this.text;
    }

    final boolean isBold()
    {
        return this.bold;
    }

    final boolean isItalic()
    {
        return this.italic;
    }

    final String getEntryType()
    {
        return this.entryType;
    }

    final int getEntryTypeCore()
    {
        return this.entryTypeCode;
    }

    final String getPageRangeBookmarkName()
    {
        return this.pageRangeBookmarkName;
    }

    /**
     * A null name means no page-range bookmark was given; any non-null value counts as present.
     */
    final boolean hasPageRangeBookmark()
    {
        return this.pageRangeBookmarkName != null;
    }

    final NodeRange3 getYomiFont()
    {
        return this.yomiFont;
    }

    final String getPageNumberReplacement()
    {
        return this.pageNumberReplacement;
    }

    /**
     * This follows the same null test as hasPageRangeBookmark, applied to the page number
     * replacement.
     */
    final boolean hasPageNumberReplacement()
    {
        return this.pageNumberReplacement != null;
    }

    final String getYomi()
    {
        return this.yomi;
    }
}
