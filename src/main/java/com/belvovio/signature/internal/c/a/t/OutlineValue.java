/*
 * Holds one outline value entry: a display string kept next to a Decimal raw value, an optional
 * duration, hierarchy data (level, own id, parent id), a collapsed flag and a Guid. The string is
 * set by three setters: setDurationValue formats it from the duration, setRawValue formats it from
 * the Decimal, and setValue stores it as given, so whichever of these ran last decides the text.
 * setDurationValue leaves rawValue as it was. durationTicks, type and the ids are stored as given
 * and are not tied to the other fields.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.helpers.Operators;
import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Decimal;
import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Guid;
import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.NumberFormatter;
import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Strings;
import com.belvovio.signature.internal.core.bundled.project.private_.resources.ResourceStrings;

import java.util.UUID;

public class OutlineValue {
    private String description;
    private Duration duration = null;
    private int level;
    /**
     * Starts as NullableBool(false, false). The reference is never reassigned after this; both
     * collapsed setters pass it to CloneTo as the target.
     */
    private NullableBool collapsedState = new NullableBool(false, false);
    private Decimal rawValue;
    private String value;
    private int type;
    private Double durationTicks = null;
    private int valueId;
    private int parentValueId;
    private Guid guid;

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public OutlineValue() {
        this.rawValue = new Decimal();
        // Each instance gets its own Guid from newGuid. copyGuid later passes this same object to
        // copyTo rather than replacing the reference.
        this.guid = Guid.newGuid().copy();
    }

    public final Duration getDurationValue() {
        return this.duration;
    }

    public final void setDurationValue(Duration value) {
        this.duration = value;
        if (value != null) {
            // The text comes from the duration's getValue(), passed through Operators.round with
            // 14, then multiplied by 10 and formatted. durationTicks and rawValue are not touched.
            this.value = NumberFormatter.format(Operators.round(Double.valueOf(this.duration.getValue()), 14) * 10,
                    StringDecoder.decode(new byte[]{}));
        } else {
            // A null duration sets the text to Strings.Empty, and the duration field itself
            // becomes null.
            this.value = Strings.Empty;
        }
    }

    final int getLevel() {
        return this.level;
    }

    final void setLevel(int value) {
        this.level = value;
    }

    final NullableBool getCollapsedState() {
        return this.collapsedState;
    }

    final void setCollapsedState(NullableBool value) {
        value.CloneTo(this.collapsedState);
    }

    final Decimal getRawValue() {
        return this.rawValue;
    }

    final void setRawValue(Decimal value) {
        // copyTo is called on value, so a null argument throws here before the text is reformatted
        // with ResourceStrings.getFormat().
        value.copyTo(this.rawValue);
        this.value = value.toString(ResourceStrings.getFormat());
    }

    public final int getParentValueId() {
        return this.parentValueId;
    }

    public final void setParentValueId(int value) {
        this.parentValueId = value;
    }

    final Double getDurationTicks() {
        return this.durationTicks;
    }

    final void setDurationTicks(Double value) {
        this.durationTicks = value;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
        // Null text is stored, but rawValue keeps its previous number.
        if (value == null) {
            return;
        }
        // the parsed number is taken over into rawValue only on success
        Decimal parsed = new Decimal();
        // tryParse can hand its Decimal back through element 0. Reading parsedHolder[0] afterwards
        // works whether tryParse replaced that element or filled the original object.
        Decimal[] parsedHolder = {parsed};
        boolean isParsed = DecimalParser.tryParse(value, parsedHolder);
        Decimal result = parsedHolder[0];
        if (isParsed) {
            result.copyTo(this.rawValue);
        }
    }

    public final UUID getValueGuid() {
        // Converts the stored Guid on every call instead of keeping a UUID field.
        return Guid.toUUID(this.getGuid());
    }

    final void copyGuid(Guid source) {
        source.copyTo(this.guid);
    }

    Guid getGuid() {
        return this.guid;
    }

    public final int getValueId() {
        return this.valueId;
    }

    public final void setValueId(int value) {
        this.valueId = value;
    }

    public final boolean isCollapsed() {
        return NullableBool.to_Boolean(collapsedState);
    }

    public final void setCollapsed(boolean value) {
        // Converts the boolean and writes it into the existing collapsedState through CloneTo, the
        // same path setCollapsedState uses.
        NullableBool.to_NullableBool(value).CloneTo(collapsedState);
    }

}
