/*
 * Parses and builds a Content-Disposition value: a disposition type, then semicolon-separated
 * name=value parameters held as text in a ParameterCollection. The date and size properties read
 * and write that collection, converting on every call. Absent values come back as sentinels, and
 * setting a sentinel removes the parameter. toString writes the value back out, and equals and
 * hashCode both work on that string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mime;

import com.belvovio.signature.internal.c.a.pd.internal.collections4.ParameterCollection;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ContentDisposition2 {
    /**
     * One format is shared by parsing and formatting of all three date parameters, so a date set
     * here reads back through the same pattern.
     */
    private static final String DATE_FORMAT = "dd MMM yyyy HH':'mm':'ss zz00";

    public ContentDisposition2() {
        this("attachment");
    }

    public ContentDisposition2(String value) {
        if (value == null) {
            throw new ArgumentNullException2();
        }

        if (value.length() < 1) {
            throw new FormatException2();
        }

        // This goes through setSize's negative branch, which removes any size parameter. The same
        // expression is getSize's default when no size is stored.
        setSize(TypeConverter.unboxLong(Integer.valueOf(-1), 9));
        try {
            if (StringHelper.indexOf(value, ';') < 0) {
                dispositionType = StringHelper.trim(value);
            } else {
                // For example, "attachment; filename=a.pdf; size=10" gives the type "attachment",
                // and elements 1 and 2 become the parameters filename and size.
                String[] tempDisposition = StringHelper.split(value, ';');
                dispositionType = StringHelper.trim(tempDisposition[0]);

                for (int i = 1; i < ArrayHelper.wrap(tempDisposition).getLength(); i++) {
                    addParameter(tempDisposition[i]);
                }
            }
        } catch (RuntimeException exception) {
            // Any runtime failure while splitting or adding parameters, including the
            // FormatException2 from addParameter, comes out as FormatException2, so callers catch
            // one type for malformed input.
            throw new FormatException2();
        }
    }

    private void addParameter(String value) {
        if (value == null || value.length() < 0) {
            return;
        }

        String[] pair = StringHelper.split(value, '=');
        // A segment counts only if it splits into exactly one name and one value; any other shape
        // is rejected.
        if (ArrayHelper.wrap(pair).getLength() == 2) {
            String paramValue = StringHelper.trim(pair[1]);
            // Surrounding quotes are stripped only when the trimmed value has at least two
            // characters and starts and ends with a quote. For example, "\"a b.pdf\"" becomes a
            // b.pdf, while a single quote character is kept as it is.
            if (paramValue.length() > 1 && paramValue.startsWith("\"") && paramValue.endsWith("\"")) {
                paramValue = paramValue.substring(1, paramValue.length() - 1);
            }
            parameters.add(StringHelper.trim(pair[0]), paramValue);
        } else {
            throw new FormatException2();
        }
    }

    private String dispositionType;

    /**
     * Each parameter is kept only as text, and the typed getters below parse it again on every
     * call.
     */
    private ParameterCollection parameters = new ParameterCollection();

    public DateHelper getCreationDate() {
        if (parameters.containsKey("creation-date")) {
            return DateHelper.parseExact(parameters.get("creation-date"), DATE_FORMAT, null);
        } else {
            // An absent date comes back as the minimum value, which setCreationDate treats as
            // removal, so reading and then writing keeps the parameter absent.
            return DateHelper.MIN_VALUE.copy();
        }
    }

    public void setCreationDate(DateHelper value) {
        if (DateHelper.notEquals(value, DateHelper.MIN_VALUE)) {
            parameters.set("creation-date", value.format(DATE_FORMAT));
        } else {
            parameters.remove("creation-date");
        }
    }

    public String getDispositionType() {
        return dispositionType;
    }

    public void setDispositionType(String value) {
        if (value == null) {
            throw new ArgumentNullException2();
        }

        if (value.length() < 1) {
            throw new ArgumentException3();
        }

        dispositionType = value;
    }

    public String getFileName() {
        return parameters.get("filename");
    }

    public void setFileName(String value) {
        parameters.set("filename", value);
    }

    public boolean isInline() {
        // The comparison ignores case and uses the default culture, so "INLINE" also counts as
        // inline.
        return StringHelper.compare(dispositionType, "inline", true, CultureInfo2.getDefault()) == 0;
    }

    public void setInline(boolean value) {
        if (value) {
            dispositionType = "inline";
        } else {
            // Passing false always sets attachment, replacing any other type that was there.
            dispositionType = "attachment";
        }
    }

    public DateHelper getModificationDate() {
        if (parameters.containsKey("modification-date")) {
            return DateHelper.parseExact(parameters.get("modification-date"), DATE_FORMAT, null);
        } else {
            return DateHelper.MIN_VALUE.copy();
        }
    }

    public void setModificationDate(DateHelper value) {
        if (DateHelper.notEquals(value, DateHelper.MIN_VALUE)) {
            parameters.set("modification-date", value.format(DATE_FORMAT));
        } else {
            parameters.remove("modification-date");
        }
    }

    public ParameterCollection getParameters() {
        return parameters;
    }

    public DateHelper getReadDate() {
        if (parameters.containsKey("read-date")) {
            return DateHelper.parseExact(parameters.get("read-date"), DATE_FORMAT, null);
        } else {
            return DateHelper.MIN_VALUE.copy();
        }
    }

    public void setReadDate(DateHelper value) {
        if (DateHelper.notEquals(value, DateHelper.MIN_VALUE)) {
            parameters.set("read-date", value.format(DATE_FORMAT));
        } else {
            parameters.remove("read-date");
        }
    }

    public long getSize() {
        if (parameters.containsKey("size")) {
            // The stored text is parsed on each call, so a size value that is not a valid number
            // fails here rather than when it is set.
            return NumberHelper.parse(parameters.get("size"));
        } else {
            return TypeConverter.unboxLong(Integer.valueOf(-1), 9);
        }
    }

    public void setSize(long value) {
        // Zero is stored; any negative value removes the parameter and makes getSize fall back to
        // its default.
        if (value > -1) {
            parameters.set("size", NumberHelper.toString(value));
        } else {
            parameters.remove("size");
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two values are equal when their written forms match, so the order of parameters and
        // their quoting affect the result; hashCode uses the same string, which keeps the two
        // consistent.
        return isSameDisposition(TypeConverter.asType(obj, ContentDisposition2.class));
    }

    private boolean isSameDisposition(ContentDisposition2 value) {
        return value != null && StringHelper.areEqual(toString(), value.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        TextBuilder2 result = new TextBuilder2();
        result.append(StringHelper.normalize(getDispositionType()));
        if (getParameters() != null && getParameters().getCount() > 0) {
            for (DictionaryEntry2 param : (Iterable<DictionaryEntry2>) getParameters()) {
                // Parameters with a null or empty value are left out of the output.
                if (param.getValue() != null && param.getValue().toString().length() > 0) {
                    result.append("; ");
                    result.append(param.getKey());
                    result.append("=");

                    final String paramKey = param.getKey().toString();
                    final String paramValue = param.getValue().toString();

                    // Dates and file names containing spaces are written in quotes.
                    final boolean specialValue = ("filename".equals(paramKey) && StringHelper.indexOf(paramValue,
                            ' ') != -1) || StringHelper.contains(paramKey, "date");
                    // Because parsing strips quotes, a filename written as filename="a b.pdf"
                    // reads back as a b.pdf, and any key containing "date" is always quoted.
                    if (specialValue) {
                        result.append("\"");
                    }
                    result.append(paramValue);
                    if (specialValue) {
                        result.append("\"");
                    }
                }
            }
        }

        return result.toString();
    }
}
