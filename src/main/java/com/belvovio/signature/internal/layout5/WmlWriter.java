/*
 * Adds helpers to DocEventsWriter for emitting prefixed XML in which most properties become an
 * element carrying a single val attribute. Element helpers skip values that are null or lack text,
 * so absent properties produce no output. Attribute helpers dispatch on the runtime type of an
 * Object value, and grouped writers for attributes and borders scan their name-value pairs first,
 * opening the element only when something would be written. Boolean attributes follow the useOnOff
 * flag, a depth counter tracks nested scopes, and the content methods for revisions, text and
 * symbols throw until a subclass overrides them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.Border;
import com.belvovio.signature.internal.layout5.PreferredWidth;
import com.belvovio.signature.internal.layout5.Shading;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

class WmlWriter extends DocEventsWriter {
    /**
     * Chooses between on/off and true/false in writeBooleanAttribute and
     * writeBooleanAttributeIfTrue; element-level booleans ignore it.
     */
    private boolean useOnOff;
    /**
     * Nesting counter changed only by enterScope and exitScope; isInScope is true while it is
     * above zero, so the calls must be paired.
     */
    private int depth;

    public WmlWriter(XmlInput output, TextEncoding encoding, boolean indent, boolean useOnOff) throws Exception {
        super(output, encoding, indent);
        this.useOnOff = useOnOff;
    }

    /**
     * Null writes nothing, Boolean goes to writeBooleanElement, and any type other than Boolean,
     * String, Integer or Color2 throws IllegalStateException.
     */
    final void writeValue(String name, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Boolean) {
            writeBooleanElement(name, (Boolean) value);
        } else if (value instanceof String) {
            writeStringValue(name, (String) value);
        } else if (value instanceof Integer) {
            writeIntValue(name, (Integer) value);
        } else if (value instanceof Color2) {
            writeColorValue(name, (Color2) value);
        } else {
            throw new IllegalStateException("Unknown object type in the WriteVal method.");
        }
    }

    /**
     * Writes an empty element whose only attribute is val, carrying the element's prefix, so "w:b"
     * gets "w:val" and an unprefixed name gets plain "val"; a value without text produces nothing
     * at all.
     */
    final void writeStringValue(String localName, String value) {
        if (StringUtil2.hasText(value)) {
            writeStartElement(localName);
            writeAttributeString(getPrefix(localName) + "val", value);
            writeEndElement();
        }
    }

    /**
     * Unlike writeStringValue, only null is skipped, so an empty string still yields an element
     * with an empty val attribute.
     */
    final void writeNonNullValue(String localName, String value) {
        if (value != null) {
            writeStartElement(localName);
            writeAttributeString(getPrefix(localName) + "val", value);
            writeEndElement();
        }
    }

    /**
     * Throws before anything is written, so a missing required value never leaves an element half
     * open.
     */
    final void writeRequiredValue(String localName, String value) {
        if (!StringUtil2.hasText(value)) {
            throw new IllegalStateException(
                    "Attempted to write a null or empty value, but it is required according to the schema.");
        }
        writeStringValue(localName, value);
    }

    /**
     * The color is converted to text first; if that yields no text, writeStringValue drops the
     * element.
     */
    final void writeColorValue(String tagName, Color2 value) {
        writeStringValue(tagName, RtfFormatUtil.colorToString(value));
    }

    final void writeIntValue(String tagName, int value) {
        writeStringValue(tagName, NumberParser.toIntString(value));
    }

    /**
     * Null and zero-length arrays write nothing; otherwise the bytes are turned into text by
     * RtfFormatUtil.bytesToLines.
     */
    final void writeBinaryValue(String tagName, byte[] value) {
        if (value == null || value.length <= 0) {
            return;
        }
        writeStringValue(tagName, RtfFormatUtil.bytesToLines(value));
    }

    /**
     * Zero and negative values are skipped entirely.
     */
    final void writePositiveIntValue(String tagName, int value) {
        if (value > 0) {
            writeStringValue(tagName, NumberParser.toIntString(value));
        }
    }

    /**
     * Always spells the value as on or off, whatever useOnOff says.
     */
    void writeOnOffValue(String tagName, boolean value) {
        writeStringValue(tagName, value ? "on" : "off");
    }

    /**
     * True is written as a bare empty element, while false is written explicitly as val="off"
     * rather than omitted.
     */
    void writeBooleanElement(String tagName, boolean value) {
        if (value) {
            writeEmptyElement(tagName);
            return;
        }
        writeStringValue(tagName, "off");
    }

    /**
     * Unlike writeBooleanElement, false produces no output.
     */
    final void writeEmptyIfTrue(String tagName, boolean value) {
        if (value) {
            writeEmptyElement(tagName);
        }
    }

    /**
     * For example, value 0 with default 0 writes nothing, while value 2 with default 0 writes the
     * element.
     */
    final void writeIntIfDifferent(String tagName, int value, int defaultValue) {
        if (value != defaultValue) {
            writeIntValue(tagName, value);
        }
    }

    /**
     * The element is closed only if writeAttributesIfAny actually opened it.
     */
    final void writeAttributeElement(String tagName, Object... nameValuePairs) {
        if (writeAttributesIfAny(tagName, nameValuePairs)) {
            writeEndElement();
        }
    }

    // The arguments alternate attribute name and attribute value.
    final boolean writeAttributesIfAny(String tagName, Object... nameValuePairs) {
        // First pass: any value that is neither null nor the empty string makes the element worth
        // writing; for example ("w:val", null, "w:color", "") returns false and writes nothing. A
        // trailing unpaired argument falls outside the length / 2 bound and is ignored. When true
        // is returned the element is left open and the caller must call writeEndElement.
        boolean isAnyValueNonEmpty = false;
        for (int i = 0; i < nameValuePairs.length / 2; i++) {
            Object value = nameValuePairs[(i << 1) + 1];
            if (value != null && (!(value instanceof String) || !"".equals(((String) value)))) {
                isAnyValueNonEmpty = true;
                break;
            }
        }
        if (!isAnyValueNonEmpty) {
            return false;
        }

        writeStartElement(tagName);
        // Second pass writes every pair, but nulls and texts rejected by writeAttribute drop out
        // one by one, so only some attributes may appear.
        for (int i = 0; i < nameValuePairs.length / 2; i++) {
            writeAttributeValue(((String) nameValuePairs[i << 1]), nameValuePairs[(i << 1) + 1]);
        }
        return true;
    }

    /**
     * Null writes nothing and an unlisted type throws IllegalStateException; Boolean and
     * BooleanValue both follow useOnOff, and strings go through writeAttribute, so empty ones are
     * skipped.
     */
    final void writeAttributeValue(String localName, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            writeAttribute(localName, ((String) value));
        } else if (value instanceof Integer) {
            writeIntAttribute(localName, (Integer) value);
        } else if (value instanceof Long) {
            writeLongAttribute(localName, (Long) value);
        } else if (value instanceof Double) {
            writeDoubleAttribute(localName, (Double) value);
        } else if (value instanceof Boolean) {
            writeBooleanAttribute(localName, (Boolean) value);
        } else if (value instanceof BooleanValue) {
            writeBooleanAttribute(localName, ((BooleanValue) value).toBoolean());
        } else if (value instanceof Color2) {
            writeAttribute(localName, RtfFormatUtil.colorToString(((Color2) value)));
        } else if (value instanceof RevisionDate) {
            writeUnitAttribute(localName, (RevisionDate) value);
        } else {
            throw new IllegalStateException("Unknown object type in WriteAttribute method.");
        }
    }

    /**
     * A non-null value must be an Integer, otherwise the cast throws ClassCastException.
     */
    final void writeIntAttributeObject(String localName, Object value) {
        if (value == null) {
            return;
        }
        writeIntAttributeFormatted(localName,
                (Integer) value);
    }

    /**
     * The default replaces only null, so an empty string passes through and is then skipped by
     * writeAttribute.
     */
    final void writeAttributeWithDefault(String localName, Object value, Object defaultValue) {
        if (value == null) {
            value = defaultValue;
        }
        writeAttributeValue(localName, value);
    }

    final void writeAttribute(String localName, String value) {
        if (StringUtil2.hasText(value)) {
            writeAttributeString(localName, value);
        }
    }

    /**
     * Comparison uses StringUtil.areEqual; a value equal to the default is omitted.
     */
    final void writeAttributeUnlessEqual(String localName, String value, String defaultValue) {
        if (!StringUtil.areEqual(value, defaultValue)) {
            writeAttribute(localName, value);
        }
    }

    final void writeIntAttribute(String localName, int value) {
        writeAttributeString(localName, NumberParser.toIntString(value));
    }

    final void writeIntAttributeFormatted(String localName, int value) {
        String formatted = NumberParser.toFormattedString(value);
        writeAttributeString(localName, formatted);
    }

    private void writeLongAttribute(String localName, long value) {
        String strValue = NumberParser.toLongString(value);
        writeAttributeString(localName, strValue);
    }

    final void writeBinaryAttribute(String localName, byte[] value) {
        String strValue = RtfFormatUtil.bytesToLines(value);
        writeAttributeString(localName, strValue);
    }

    final void writeDoubleAttribute(String localName, double value) {
        String strValue = NumberParser.toDoubleString(value);
        writeAttributeString(localName, strValue);
    }

    final void writeRawAttribute(String localName, ClassId value) {
        String strValue = value.formatAs("B");
        writeAttributeString(localName, strValue);
    }

    /**
     * A date of kind 2 is replaced by its getBase() value before formatting, and a formatted
     * string without text writes nothing.
     */
    final void writeUnitAttribute(String localName, RevisionDate dateTime) {
        if (dateTime.getKind() == 2) {
            dateTime = dateTime.getBase();
        }
        String strValue = NumberParser.formatValue(dateTime);
        writeAttribute(localName, strValue);
    }

    /**
     * Shifts the date by offset through RevisionDate.addOffset, then takes the same kind check and
     * formatting as writeUnitAttribute.
     */
    final void writeUnitAttributeAt(String localName, RevisionDate dateTime, long offset) {
        dateTime = RevisionDate.addOffset(dateTime, offset);
        writeUnitAttribute(localName, dateTime);
    }

    /**
     * NaN values produce no attribute.
     */
    final void writeDoubleAttributeUnlessNaN(String localName, double value) {
        if (!MathUtils.isNaN(value)) {
            writeDoubleAttribute(localName, value);
        }
    }

    /**
     * Zero produces no attribute; negative values are still written.
     */
    final void writeNonZeroIntAttribute(String localName, int value) {
        if (value != 0) {
            writeIntAttribute(localName, value);
        }
    }

    /**
     * For example, true gives "on" when useOnOff is set and "true" otherwise, and false gives
     * "off" or "false".
     */
    void writeBooleanAttribute(String localName, boolean value) {
        if (useOnOff) {
            String strValue = value ? "on" : "off";
            writeAttributeString(localName, strValue);
        } else {
            String strValue = value ? "true" : "false";
            writeAttributeString(localName, strValue);
        }
    }

    /**
     * False writes nothing, so this method never emits "off" or "false".
     */
    void writeBooleanAttributeIfTrue(String localName, boolean value) {
        if (value) {
            String strValue = useOnOff ? "on" : "true";
            writeAttributeString(localName, strValue);
        }
    }

    /**
     * Returns Boolean.TRUE for true and null for false, so in writeAttributesIfAny a false flag
     * counts as absent and writeAttributeValue skips it.
     */
    protected static Object boxIfTrue(boolean value) {
        return value ? value : null;
    }

    /**
     * Returns the text up to and including the first colon, so "w:b" gives "w:"; a name with no
     * colon, or one starting with a colon, gives an empty prefix.
     */
    private static String getPrefix(String localName) {
        int colonIndex = localName.indexOf(':');
        if (colonIndex > 0) {
            return localName.substring(0, 0 + (colonIndex + 1));
        }
        return "";
    }

    /**
     * Arguments alternate a name and a Border, and every value slot is cast to Border, so any
     * other type throws ClassCastException. The element is opened only when at least one border is
     * non-null and not inherited; each pair is then handed to writeBorderElement, which skips the
     * rest.
     */
    final void writeBorderElements(String tagName, Object... nameValuePairs) throws Exception {
        boolean isAnyNonInheritedBorder = false;

        for (int i = 0; i < nameValuePairs.length / 2; i++) {
            Border border = (Border) nameValuePairs[(i << 1) + 1];
            if (border != null && !border.isInherited()) {
                isAnyNonInheritedBorder = true;
                break;
            }
        }

        if (!isAnyNonInheritedBorder) {
            return;
        }

        writeStartElement(tagName);

        for (int i = 0; i < nameValuePairs.length / 2; i++) {
            writeBorderElement(((String) nameValuePairs[i << 1]),
                    (Border) nameValuePairs[(i << 1) + 1]);
        }
        writeEndElement();
    }

    final void writeBorderElement(String tagName, Border border) throws Exception {
        if (border == null || border.isInherited()) {
            return;
        }
        // A border whose zzZmu() is true is written as a val="nil" element instead of its full
        // content.
        if (border.zzZmu()) {
            writeAttributeElement(tagName, "w:val", "nil");
            return;
        }
        writeBorderContent(tagName, border);
    }

    /**
     * Writes nothing in this class; subclasses supply the actual border output.
     */
    protected void writeBorderContent(String name, Border border) throws Exception {
    }

    void writeShading(Shading shading) throws Exception {
    }

    /**
     * Always passes width type 3, so in RTF mode the width goes through the unit conversion and
     * never the percent branch.
     */
    final void writeWidthValue(String tagName, int width, boolean isRtf) {
        writeWidthElementTyped(tagName, width, 3, isRtf);
    }

    /**
     * In RTF mode a type-2 width is divided by 50 and written as a percent, so 5000 becomes
     * formatPercent(100.0); other types go through formatMeasure, which appends pt. Outside RTF
     * mode the raw integer is written whatever the type. The type itself goes out as w:type via
     * StyleNameUtil.typeName.
     */
    private void writeWidthElementTyped(String tagName, int width, int type, boolean isRtf) {
        String strValue;
        if (isRtf) {
            if (type == 2) {
                strValue = WmlWriter.formatPercent(((double) width / 50.0));
            } else {
                strValue = formatMeasure((double) width, 7, 2);
            }
        } else {
            strValue = NumberParser.toIntString(width);
        }

        // The element appears only if at least one of the two strings is non-null and not empty.
        writeAttributeElement(tagName, "w:w", strValue, "w:type", StyleNameUtil.typeName(type));
    }

    final void writeWidthElement(String tagName, PreferredWidth value, boolean isRtf) {
        if (value == null) {
            return;
        }
        // Width and type come from the PreferredWidth's zzXIu() and getType().
        writeWidthElementTyped(tagName, value.zzXIu(), value.getType(), isRtf);
    }

    final void writeMarginsElement(String tagName, PreferredWidth top, PreferredWidth left,
                                   PreferredWidth bottom, PreferredWidth right, boolean isRtf) {
        // The container is skipped only when all four sides are null; otherwise each null side is
        // simply left out of it.
        if (top == null
                && left == null
                && bottom == null
                && right == null) {
            return;
        }
        writeStartElement(tagName);
        writeWidthElement("w:top", top, isRtf);
        // RTF mode uses w:start and w:end in place of w:left and w:right.
        writeWidthElement(isRtf ? "w:start" : "w:left", left, isRtf);
        writeWidthElement("w:bottom", bottom, isRtf);
        writeWidthElement(isRtf ? "w:end" : "w:right", right, isRtf);
        writeEndElement();
    }

    /**
     * Joins x and y with a comma and passes the result through StringUtil.normalizeSeparator with
     * ','; a result without text writes nothing.
     */
    final void writePointAttribute(String localName, String x, String y) {
        String strValue = StringUtil.normalizeSeparator(StringUtil.format("{0},{1}", (Object) x, (Object) y), ',');
        writeAttribute(localName, strValue);
    }

    final void writeListAttribute(String localName, String x, String y, String z) {
        String strValue = StringUtil.normalizeSeparator(StringUtil.format("{0},{1},{2}", (Object) x, (Object) y, (Object) z), ',');
        writeAttribute(localName, strValue);
    }

    /**
     * Formats with NumberParser.formatFixed and the argument 3, then appends a percent sign.
     */
    static String formatPercent(double value) {
        return NumberParser.formatFixed(value, 3) + "%";
    }

    /**
     * This and the following content writers for revisions, text runs, bodies and symbols throw
     * UnsupportedOperationException here; a subclass must override each one that gets called.
     */
    void writeFieldCode(RevisionProperties range, String insertString, int documentSource) throws Exception {

        throw new UnsupportedOperationException("Concrete classes should implement.");
    }


    void writeInsertRevision(TypedComplexAttr2 nestedNode, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }


    void writeTextBody(TypedComplexAttr text, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeBody() throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeSymbol(SymbolNode text, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeDeleteRevision(TypedComplexAttr2 nestedNode, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeTextRun(TypedComplexAttr text, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeRevisionStart(TypedComplexAttr2 revision, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }


    void writeRevisionEnd(TypedComplexAttr2 revision, int documentSource) throws Exception {

        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeTextStart(TypedComplexAttr text, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeRevisionContent(TypedComplexAttr2 revision, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    void writeTextEnd(TypedComplexAttr text, int documentSource) throws Exception {
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    boolean isInline() {
        return false;
    }

    final void enterScope() {
        ++depth;
    }

    final void exitScope() {
        --depth;
    }

    final boolean isInScope() {
        return depth <= 0 ? false : true;
    }

    /**
     * Converts with RtfFormatUtil.convertUnits from unit code 7 to code 2 and appends the name for
     * code 2, which is pt.
     */
    private static String formatMeasure(double value, int inputUnit, int outputUnit) {
        String measureName = universalMeasureName(2);
        double converted = RtfFormatUtil.convertUnits(value, 7, 2);
        return NumberParser.formatDouble(converted) + measureName;
    }

    /**
     * Maps a unit code from 1 to 5 to its suffix; any other code throws IllegalStateException.
     */
    private static String universalMeasureName(int unit) {
        switch (unit) {
            case 1:
                return "pc";
            case 2:
                return "pt";
            case 3:
                return "in";
            case 4:
                return "mm";
            case 5:
                return "cm";
            default:
                throw new IllegalStateException("Unknown universal measure.");
        }
    }
}
