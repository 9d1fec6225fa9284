/*
 * Plain holder for PDF417 options: error level, compaction mode, a truncate flag, and three
 * integers for the macro file ID, segment ID and segment count. Every setter stores its argument
 * with no range check and no change notification. toString describes only compaction mode, error
 * level and truncate.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.Pdf417CompactionMode;
import com.belvovio.signature.internal.vendor.library.barcode.Pdf417ErrorLevel;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.text.StringHelper;

public final class Pdf417Properties {
    private Pdf417ErrorLevel errorLevel;
    private Pdf417CompactionMode compactionMode;
    private boolean truncate;
    /**
     * Integer fields default to 0 until set; nothing here checks that the segment ID stays below
     * the segment count.
     */
    private int macroFileID;
    private int macroSegmentID;
    private int macroSegmentsCount;

    public Pdf417CompactionMode getCompactionMode() {
        return this.compactionMode;
    }

    public void setCompactionMode(Pdf417CompactionMode compactionMode) {
        this.compactionMode = compactionMode;
    }

    public Pdf417ErrorLevel getErrorLevel() {
        return this.errorLevel;
    }

    public void setErrorLevel(Pdf417ErrorLevel errorLevel) {
        this.errorLevel = errorLevel;
    }

    public boolean getTruncate() {
        return this.truncate;
    }

    public void setTruncate(boolean truncate) {
        this.truncate = truncate;
    }

    public int getMacroFileID() {
        return this.macroFileID;
    }

    public void setMacroFileID(int macroFileID) {
        this.macroFileID = macroFileID;
    }

    public int getMacroSegmentID() {
        return this.macroSegmentID;
    }

    public void setMacroSegmentID(int macroSegmentID) {
        this.macroSegmentID = macroSegmentID;
    }

    public int getMacroSegmentsCount() {
        return this.macroSegmentsCount;
    }

    public void setMacroSegmentsCount(int macroSegmentsCount) {
        this.macroSegmentsCount = macroSegmentsCount;
    }

    @Override
    public String toString() {
        // The macro fields are left out, so two objects that differ only in those print the same.
        return StringHelper.format("CompactionMode: {0}; ErrorLevel: {1}; Truncate: {2};", new Object[]{this.getCompactionMode(), this.getErrorLevel(), Boolean.valueOf(this.getTruncate())});
    }
}
