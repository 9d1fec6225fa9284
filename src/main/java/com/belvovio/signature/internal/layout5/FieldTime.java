package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

/**
 * Parsed TIME field.
 */
public class FieldTime extends Field {
    /**
     * Computes the field result.
     */
    @Override
    final FieldTask computeResult() {
        // The result uses the document's track date. The display name uses the current date text
        // instead.
        return new CalendarData(this, new DateFieldValue(getStart().getRootDocument().getTrackDate()));
    }

    /**
     * @return The display name for the field.
     */
    @Override
    final String getDisplayName() {
        return NumberParser.getCurrentDateText();
    }
}
