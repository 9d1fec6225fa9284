/*
 * Writes a drawing's summary information to a bit stream in this order: eight text fields, the
 * total editing time, the creation and update timestamps, and then the doc settings' string table
 * as a counted list of key/value pairs. The constructor binds the stream and caches the summary
 * object, the settings object and the owner's code page, so write only reads state that is already
 * set. Each string goes through the overridable writeString, which lets a subclass change the text
 * encoding and leave the rest of the layout alone.
 */
package com.belvovio.signature.internal.cad.core.lib.impl.summary;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.cad.entities.HeaderVariables;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TimeSpan;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.core.lib.model.dwg.objects.summary.SummaryInfo;

import java.util.Iterator;
import java.util.Map;

class SummaryInfoWriter extends RecordBase {
    protected SummaryInfo summaryInfo;
    protected HeaderVariables documentProperties;

    /**
     * writeString uses this code page. The constructor sets it from the owner's properties, and
     * the setter can replace it before write runs.
     */
    private CodePage encoding;

    public final CodePage getEncoding() {
        return this.encoding;
    }

    public final void setEncoding(CodePage value) {
        this.encoding = value;
    }

    public SummaryInfoWriter(BitBuffer stream, Drawing drawing, Document2 owner) {
        super(owner);
        assignStream(stream);
        summaryInfo = drawing.getDocSettings().getSummaryInfo();
        documentProperties = drawing.getDocSettings();
        setEncoding(owner.getProperties().getCodePage());
    }


    @Override
    public void write() {
        // The eight strings are written in a fixed sequence with no tags, so the order of these
        // calls is part of the output layout.
        writeString(summaryInfo.getTitle());
        writeString(summaryInfo.getSubject());
        writeString(summaryInfo.getAuthor());
        writeString(summaryInfo.getKeywords());
        writeString(summaryInfo.getComments());
        writeString(summaryInfo.getLastSavedBy());
        writeString(summaryInfo.getRevisionNumber());
        writeString(summaryInfo.getHyperlinkBase());

        writeDocumentStatistics(summaryInfo.getTotalEditingTime().toTimeSpan());
        writeOtherStatistics(summaryInfo.getCreateDateTime().toDateTime());
        writeOtherStatistics(summaryInfo.getUpdateDateTime().toDateTime());

        // The pair count is written as a short before the pairs so that a reader knows how many
        // key/value strings follow.
        writeShortRecord((short) (documentProperties.getStringTable().size()));
        Iterator<Map.Entry<String, String>> iterator = documentProperties.getStringTable().entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                writeString(item.getKey());
                writeString(item.getValue());
            }
        } finally {
            // The finally block disposes the iterator even when a write throws, but only if it
            // implements Disposable.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    protected void writeString(String value) {
        if (value == null) {
            value = StringUtils.EMPTY;
        }
        writeStringOpt(this.getEncoding(), value, true);
    }

    protected void writeDocumentStatistics(TimeSpan value) {
        // whole days, then the remaining milliseconds
        int para1 = value.getDays();
        // For a span of 1 day, 2 hours and 30 minutes, para1 is 1 and para2 is 9,000,000, the
        // milliseconds left after the whole day is removed.
        int para2 = TypeUtils.castToInt32(TimeSpan.subtract(value, TimeSpan.fromDays(para1)).getTotalMilliseconds());
        writeUInt(para1);
        writeUInt(para2);
    }

    protected void writeOtherStatistics(DateTime2 value) {
        // This value is in milliseconds since midnight, despite the name. For 06:00 it is
        // 21,600,000, which is written as the second field.
        int secondsOffset = TypeUtils.castToInt32(value.getTimeOfDay().getTotalMilliseconds());
        // Removing the time of day moves the value back to midnight, so toOADate gives a whole day
        // count, which is then cast to int.
        int days = TypeUtils.castToInt32(value.addMilliseconds(-secondsOffset).toOADate());
        // day count shifted to a Julian day number
        writeUInt(2415019 + days);
        writeUInt(secondsOffset);
    }
}
