/*
 * Writes either the morning text or the afternoon text in place of the body, choosing by the hour
 * of the date-time being formatted; the first two constructor strings go to AffixedFormatter.
 */
package com.belvovio.signature.internal.shapes4;

class HeaderFooterFormatter extends AffixedFormatter {
    private String afternoonText;
    private String morningText;

    HeaderFooterFormatter(FormatContext cultureInfo, String string, String string2, String string3, String string4) {
        super(cultureInfo, string, string2);
        this.morningText = string3;
        this.afternoonText = string4;
    }

    @Override
    protected void writeBody(FormatOptions2 cts, DateTime dateTime, double n,
                             StringBuilder stringBuilder) {
        // Hours 0 through 11 take the morning text and 12 through 23 the afternoon text, so noon
        // counts as afternoon.
        if (dateTime.getHour() < 12) {
            stringBuilder.append(this.morningText);
        } else {
            stringBuilder.append(this.afternoonText);
        }
    }
}
