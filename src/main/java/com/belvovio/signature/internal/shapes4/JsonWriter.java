/*
 * Writes a tree of IndexedValue nodes to a FormulaTextWriter as JSON text. writeValue picks the
 * node kind from the code returned by getLength and hands arrays and objects to writeArray and
 * writeObject, which call writeValue again for each child. Indentation is used only when a
 * non-empty indent unit was given, and it grows by that unit at each nesting level.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.cells.system.base.StringUtil;
import com.belvovio.signature.internal.core.office.cells.system.base.StringBuilderUtil;
import com.belvovio.signature.internal.core.office.cells.system.base.io.FormulaTextWriter;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

class JsonWriter
{
    private FormulaTextWriter writer;
    /**
     * Indent unit added once for each nesting level; the caller passes the indent for the
     * outermost level.
     */
    private String baseIndent;
    /**
     * True when the indent unit is neither null nor empty; it controls every line break and indent
     * written.
     */
    private boolean indented;
    /**
     * When true, object keys are wrapped in double quotes; otherwise they are written bare.
     */
    private boolean quoteNames;

    JsonWriter(FormulaTextWriter formulaTextWriter, String indentUnit, boolean quoteNames)
    {
        this.baseIndent = indentUnit;
        this.indented = !StringUtil.isNullOrEmpty(indentUnit);
        this.writer = formulaTextWriter;
        this.quoteNames = quoteNames;
    }

    /**
     * Escapes backspace, newline, carriage return and tab as two-character sequences and wraps the
     * result in double quotes. For example, a/b becomes "a\/b". Other control characters are
     * copied unchanged. The buffer is sized for the string plus its two quotes.
     */
    static String quote(String str)
    {
        StringBuilder result = new StringBuilder(str.length() + 2);
        result.append("\"");
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; ++i)
        {
            switch (chars[i])
            {
                case '\b':
                    result.append('\\');
                    result.append('b');
                    break;
                case '\n':
                    result.append('\\');
                    result.append('n');
                    break;
                case '\r':
                    result.append('\\');
                    result.append('r');
                    break;
                case '\t':
                    result.append('\\');
                    result.append('t');
                    break;
                case '/':
                case '\\':
                case '\"':
                    result.append('\\');
                    result.append(chars[i]);
                    break;
                default:
                    result.append(chars[i]);
                    break;
            }
        }
        result.append("\"");
        return StringBuilderUtil.asString(result);
    }

    /**
     * Codes other than 6, 5, 3, 1 and 2 write nothing. A nested value's indent is null when output
     * is not indented, and in that case it is never written.
     */
    void writeValue(IndexedValue value, String indent) throws Exception {
        int valueType = value.getLength();
        switch (valueType) {
            case 6: {
                this.writeArray((ElementGroup) value, indent);
                break;
            }
            case 5: {
                this.writeObject((KeyedValueCollection) value, indent);
                break;
            }
            case 3: {
                NamedToken token = (NamedToken) value;
                // Text already marked as quoted is written as it is, so it is not escaped a second
                // time.
                this.writer.write(token.quoted ? token.text : JsonWriter.quote(token.text));
                break;
            }
            case 1: {
                BooleanValue flag = (BooleanValue) value;
                this.writer.write(flag.value ? "true" : "false");
                break;
            }
            case 2: {
                NumberValue number = (NumberValue) value;
                this.writer.write(DateFormatter.format(number.value));
            }
        }
    }

    private void writeObject(KeyedValueCollection map, String indent) throws Exception {
        this.writer.write('{');
        for (int i = 0; i < map.entries.size(); ++i) {
            if (this.indented) {
                this.writer.writeLine();
                this.writer.write(indent);
            }
            KeyedItem content = (KeyedItem) map.entries.get(i);
            String key = content.key;
            // The key is wrapped as it is, without the escaping that quote applies to string
            // values.
            if (this.quoteNames) {
                key = "\"" + key + "\"";
            }
            this.writer.write(key);
            this.writer.write(':');
            // Children get one more indent unit than this object; its own closing brace uses the
            // indent passed in.
            this.writeValue(content.value, this.indented ? this.baseIndent + indent : null);
            // The comma is skipped after the last entry. An empty object with indenting on still
            // gets a line break before its closing brace.
            if (i == map.entries.size() - 1) continue;
            this.writer.write(',');
        }
        if (this.indented) {
            this.writer.writeLine();
            this.writer.write(indent);
        }
        this.writer.write('}');
    }

    /**
     * Elements are written one after another on the same line. Only the closing bracket gets a
     * line break and indent when indenting is on.
     */
    private void writeArray(ElementGroup list, String indent) throws Exception {
        this.writer.write('[');
        for (int i = 0; i < list.children.size(); ++i) {
            this.writeValue((IndexedValue) list.children.get(i), this.indented ? this.baseIndent + indent : null);
            if (i == list.children.size() - 1) continue;
            this.writer.write(',');
        }
        if (this.indented) {
            this.writer.writeLine();
            this.writer.write(indent);
        }
        this.writer.write(']');
    }
}
