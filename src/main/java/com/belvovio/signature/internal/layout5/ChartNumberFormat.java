package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Provides access and ability to control link number format to source or degrade to custom format.
 */
public class ChartNumberFormat {
    private NumberFormatted formatHolder;
    private ChartBase chartGroup;

    ChartNumberFormat(NumberFormatted formatHolder, ChartBase chartGroup) {
        this.formatHolder = formatHolder;
        this.chartGroup = chartGroup;
    }

    private void warn(int code, String message) {
        if (chartGroup != null) {
            // Without a chart group the warning is dropped.
            chartGroup.notifyOwner(268435456, message);
        }
    }

    /**
     * Breaks link with source.
     */
    private void detachFromSource() {
        // An inherited format is replaced by new settings on the holder, so later edits do not
        // reach the inherited source.
        if (formatHolder.isInherited()) {
            setNumFmt(new NumberFormatSettings());
        }
    }

    /**
     * Gets the format code.
     */
    public String getFormatCode() {
        if (getNumFmt() != null) {
            return getNumFmt().getRawFormatCode();
        }

        // No settings reads as an empty code.
        return "";
    }

    /**
     * Sets the format code.
     */
    public void setFormatCode(String value) {
        detachFromSource();

        // Unlinking also makes sure settings exist: they are created when missing, and an already
        // unlinked state implies they are there.
        isLinkedToSource(false);

        // A null or text-less code is stored as General, with a warning.
        if (!StringUtil2.hasText(value)) {
            getNumFmt().setFormatCode("General");

            warn(268435456, "An empty string is incorrect NumberFormat, changed to General.");
        } else {
            getNumFmt().setFormatCode(value);
        }
    }

    /**
     * Gets a value indicating whether number format linked to source.
     */
    public boolean isLinkedToSource() {
        return isLinked();
    }

    /**
     * Sets a value indicating whether number format linked to source.
     */
    public void isLinkedToSource(boolean value)
    {
        // No change, no work; the format code is left as it is.
        if (isLinked() == value)
        {
            return;
        }

        detachFromSource();

        if (getNumFmt() == null)
        {
            setNumFmt(new NumberFormatSettings());
        }

        getNumFmt().setSourceLinked(value);

        // If source is linked - set FormatCode empty, if source isn't linked - to general.
        getNumFmt().setFormatCode(value ? "" : "General");
    }

    /**
     * Gets a value indicating whether number format linked to source.
     */
    private boolean isLinked() {

        // No settings at all counts as linked.
        if (getNumFmt() != null && !getNumFmt().isSourceLinked()) {
            return false;
        }

        return true;
    }

    private NumberFormatSettings getNumFmt() {
        return formatHolder.getNumFmt_INumberFormatProvider();
    }

    private void setNumFmt(NumberFormatSettings value) {
        formatHolder.setNumFmt_INumberFormatProvider(value);
    }
}
