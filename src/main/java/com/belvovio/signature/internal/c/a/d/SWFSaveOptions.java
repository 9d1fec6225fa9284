/*
 * Holds the settings for saving in save format 13: a page range given as a start index and a
 * count, a foreground-only flag and a viewer flag. The constructor and setSaveFormat both pin the
 * format to 13, and the page setters send out-of-range values to Errors.raise with the value in
 * the message.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.thirdparty.documents.export.runtime.primitives.IntegerFormat;

public class SWFSaveOptions extends SaveOptions {
    /**
     * Starts at Integer.MAX_VALUE; setPageCount accepts only values of 1 or more.
     */
    private int pageCount = Integer.MAX_VALUE;
    private int pageIndex = 0;
    private boolean saveForegroundPagesOnly = false;
    private boolean viewerIncluded = true;

    public SWFSaveOptions() throws Exception {
        setSaveFormat(13);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int value) throws Exception {
        // Zero fails along with negatives, so setPageCount(0) takes the imagepagecounterr branch.
        if (value > 0)
            this.pageCount = value;
        else
            Errors.raise(Messages.getString("imagepagecounterr", IntegerFormat.format(value)));
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int value) throws Exception {
        // Index 0 is accepted; -1 takes the imagepageindexerr branch.
        if (value >= 0)
            this.pageIndex = value;
        else
            Errors.raise(Messages.getString("imagepageindexerr", IntegerFormat.format(value)));
    }

    @Override
    public int getSaveFormat() {
        return 13;
    }

    @Override
    public void setSaveFormat(int value) throws Exception {
        // getSaveFormat returns 13 whatever is stored.
        if (value != 13)
            Errors.raise(Messages.getString("saveswfformaterr"));

        super.setSaveFormat(value);
    }

    public boolean getSaveForegroundPagesOnly() {
        // A count of exactly 1 forces false, but the stored flag is kept and returns if the count
        // changes.
        if (pageCount == 1)
            return false;

        return saveForegroundPagesOnly;
    }

    public void setSaveForegroundPagesOnly(boolean value) {
        this.saveForegroundPagesOnly = value;
    }

    public boolean getViewerIncluded() {
        return viewerIncluded;
    }

    public void setViewerIncluded(boolean value) {
        this.viewerIncluded = value;
    }
}
