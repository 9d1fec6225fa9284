/*
 * Collects shadow properties by numeric id, converting each one to attribute text as it arrives,
 * then writes them as a single v:shadow element. setProperty calls must come before write. Every
 * call counts toward a total unless its value is Boolean false, and write produces nothing while
 * that total is zero. A shadow given only false booleans is therefore skipped entirely. Unknown
 * ids are counted but otherwise ignored.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Writes v:shadow element.
 */
final class ShadowWriter {

    private WmlWriter writer;
    private RtfTextCodec context;

    /**
     * Counts qualifying setProperty calls, not distinct ids, so setting the same id twice adds 2.
     */
    private int shadowCount = 0;
    /**
     * Each field holds converted attribute text and stays null until its id is set; a later call
     * with the same id replaces the earlier text.
     */
    private String type = null, color = null, color2 = null, opacity = null;
    private String offsetX = null, offsetY = null, offset2X = null, offset2Y = null;
    private String matrix1 = null, matrix2 = null, matrix3 = null;
    private String matrix4 = null, matrix5 = null, matrix6 = null;
    private String originX = null, originY = null;
    private String on = null, obscured = null;

    ShadowWriter(WmlWriter owner, RtfTextCodec context) {
        this.writer = owner;
        this.context = context;
    }

    final void setProperty(int id, Object value) {
        if (!(value instanceof Boolean) || ((Boolean) value).booleanValue())
            shadowCount++;

        switch (id) {
            case 512:
                // The casts expect the type each id implies: Integer here, for the offsets and for
                // the last two matrix parts, and Color2 for the colors. A different type throws
                // ClassCastException.
                type = EnumConverter2.toEnumName((Integer) value);
                break;
            case 517:
                offsetX = ValueConverter.fromInteger((Integer) value);
                break;
            case 518:
                offsetY = ValueConverter.fromInteger((Integer) value);
                break;
            case 519:
                offset2X = ValueConverter.fromInteger((Integer) value);
                break;
            case 520:
                offset2Y = ValueConverter.fromInteger((Integer) value);
                break;
            case 521:
                matrix1 = ValueConverter.toStringValue(value);
                break;
            case 522:
                matrix2 = ValueConverter.toStringValue(value);
                break;
            case 523:
                matrix3 = ValueConverter.toStringValue(value);
                break;
            case 524:
                matrix4 = ValueConverter.toStringValue(value);
                break;
            case 525:
                matrix5 = ValueConverter.formatIntCode((Integer) value);
                break;
            case 526:
                matrix6 = ValueConverter.formatIntCode((Integer) value);
                break;
            case 528:
                originX = ValueConverter.toStringValue(value);
                break;
            case 529:
                originY = ValueConverter.toStringValue(value);
                break;
            case 574:
                on = ValueConverter.toStringValue(value, false);
                break;
            case 575:
                obscured = ValueConverter.toStringValue(value, false);
                break;
            case 516:
                opacity = ValueConverter.toStringValue(value);
                break;
            case 513:
                color = context.formatValue((Color2) value);
                break;
            case 514:
                color2 = context.formatValue((Color2) value);
                break;
            default:
                break;
        }
    }

    final void write() {
        if (shadowCount <= 0) return;

        writer.startElement("v:shadow");
        // Attributes are written in this fixed order whatever order the properties arrived in, and
        // unset ones are passed on as null.
        writer.writeAttribute("on", on);
        writer.writeAttribute("type", type);
        writer.writeAttribute("color", color);
        writer.writeAttribute("color2", color2);
        writer.writeAttribute("opacity", opacity);
        // Each point attribute pairs an x field with a y field, and either one may be null
        // independently.
        writer.writePointAttribute("origin", originX, originY);
        writer.writePointAttribute("offset", offsetX, offsetY);
        writer.writePointAttribute("offset2", offset2X, offset2Y);
        writer.writeAttribute("matrix", buildMatrix());
        writer.writeAttribute("obscured", obscured);
        writer.endElement();
    }

    //Comma-separated matrix values; null when none is set
    private String buildMatrix() {
        // A comma follows each of the first five parts whether or not that part was set, so unset
        // parts leave empty positions and only trailing commas are trimmed. Only matrix1 "a" and
        // matrix3 "c" give "a,,c"; only matrix6 "f" gives ",,,,,f".
        StringBuilder builder = new StringBuilder();
        boolean hasValue = false;
        hasValue |= appendIfPresent(builder, matrix1);
        builder.append(',');
        hasValue |= appendIfPresent(builder, matrix2);
        builder.append(',');
        hasValue |= appendIfPresent(builder, matrix3);
        builder.append(',');
        hasValue |= appendIfPresent(builder, matrix4);
        builder.append(',');
        hasValue |= appendIfPresent(builder, matrix5);
        builder.append(',');
        hasValue |= appendIfPresent(builder, matrix6);
        // With no part present the result is null, so the matrix attribute receives null instead
        // of a bare run of five commas.
        return hasValue ? StringUtil.trimEnd(builder.toString(), ',') : null;
    }

    private static boolean appendIfPresent(StringBuilder builder, String value) {
        if (StringUtil2.isNotEmpty(value)) {
            ObjectUtil.appendTo(builder, value);
            return true;
        }
        return false;
    }
}
