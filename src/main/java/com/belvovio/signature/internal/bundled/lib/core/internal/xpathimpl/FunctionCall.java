/*
 * Evaluates a set of string, boolean and numeric functions over argument expressions, and evaluate
 * picks the helper by the integer function id. Each helper evaluates its arguments against the
 * same context iterator and turns them into text, mostly through toString. stringValue,
 * stringLength and normalizeSpace fall back to the context's current node when there are no
 * arguments. bind and the copy constructor walk the whole argument list, and getReturnType derives
 * the result kind from the same id.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.shared.xml.engine.internal.globalization.TextComparer;
import com.belvovio.signature.internal.shared.xml.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeItem;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeIterator;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shared.xml.engine.internal.xmlutil.XPathConverter;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlChars;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.c.a.b.internal.xslt.XsltEnvironment;

import java.util.Iterator;

public final class FunctionCall extends FunctionExpression {

    /**
     * Selects the helper in evaluate; an id without a case makes evaluate return the empty string.
     */
    private int functionId;
    private BufferList<Expression> args;
    /**
     * Shared by every instance; contains, substringBefore and substringAfter search through it
     * rather than with String.indexOf.
     */
    private static final TextComparer comparer = CultureHelper.getInstance().getTextComparer();

    public FunctionCall(int functionId, BufferList<Expression> args) {
        this.functionId = functionId;
        this.args = args;
    }

    /**
     * Each argument goes through cloneExpression into a new list instead of sharing the original
     * list.
     */
    private FunctionCall(FunctionCall other) {
        super(other);
        this.functionId = other.functionId;
        Expression[] exprs = new Expression[other.args.size()];
        for (int i = 0; i < exprs.length; i++) {
            exprs[i] = this.cloneExpression(other.args.getItem(i));
        }
        this.args = DotNetArray.asBufferList(exprs);
    }

    @Override
    public void bind(XsltEnvironment env) {
        for (int i = 0; i < this.args.size(); i++) {
            this.args.getItem(i).bind(env);
        }
    }

    @Override
    public Object evaluate(NodeIterator context) {
        switch (this.functionId) {
            case 7:
                return this.stringValue(context);
            case 13:
                return this.concat(context);
            case 14:
                return this.startsWith(context);
            case 15:
                return this.contains(context);
            case 16:
                return this.substringBefore(context);
            case 17:
                return this.substringAfter(context);
            case 18:
                return this.substring(context);
            case 19:
                return this.stringLength(context);
            case 20:
                return this.normalizeSpace(context);
            case 21:
                return this.translate(context);
            default:
                return StringHelper.empty;
        }
    }

    public static String numberToString(double d) {
        // Uses the invariant number format so the text does not depend on the default locale;
        // ResultMerger also uses it to turn numeric results into text.
        return DoubleHelper.format(d, "R", NumberFormatInfo.createInvariant());
    }

    public static String booleanToString(boolean value) {
        return value ? "true" : "false";
    }

    private String stringValue(NodeIterator context) {
        if (this.args.size() > 0) {
            Object value = this.args.getItem(0).evaluate(context);
            // The type code decides the conversion; for code 3 the argument is read as an
            // iterator, taking only its first node through next, and the result is the empty
            // string when there is none.
            switch (getTypeCode(value)) {
                case 1:
                    return (String) value;
                case 2:
                    return booleanToString(TypeHelper.cast(value, boolean.class));
                case 3:
                    NodeItem node = this.args.getItem(0).next();
                    return (node == null) ? StringHelper.empty : node.getStringValue();
                case 4:
                    return ((NodeItem) value).getStringValue();
                default:
                    return FunctionCall.numberToString(TypeHelper.cast(value, double.class));
            }
        }
        return context.getCurrent().getStringValue();
    }

    @Override
    public int getReturnType() {
        // Id 19 (stringLength) yields a double, ids 14 and 15 (startsWith, contains) yield
        // booleans, and every other id, including the default case, yields text.
        if (this.functionId == 19) {
            return 0;
        }
        if (this.functionId != 14 && this.functionId != 15) {
            return 1;
        }
        return 2;
    }

    private String concat(NodeIterator context) {
        int i = 0;
        StringBuilderHelper sb = new StringBuilderHelper();
        while (i < this.args.size()) {
            // Arguments are evaluated left to right and appended with toString; with no arguments
            // the result is the empty string.
            sb.append(this.args.getItem(i++).evaluate(context).toString());
        }
        return sb.toString();
    }

    private boolean startsWith(NodeIterator context) {
        String s1 = this.args.getItem(0).evaluate(context).toString();
        String s2 = this.args.getItem(1).evaluate(context).toString();
        // The length check comes first so the ordinal comparison never reads past s1; an empty s2
        // gives true. Example: abc and ab compare the first two characters and give true.
        return s1.length() >= s2.length() && StringHelper.compareOrdinalSubstring(s1, 0, s2, 0, s2.length()) == 0;
    }

    private boolean contains(NodeIterator context) {
        String s1 = this.args.getItem(0).evaluate(context).toString();
        String s2 = this.args.getItem(1).evaluate(context).toString();
        // Uses the same comparer call and option value as substringBefore and substringAfter.
        return FunctionCall.comparer.indexOf(s1, s2, 1073741824L) >= 0;
    }

    private String substringBefore(NodeIterator context) {
        String s1 = this.args.getItem(0).evaluate(context).toString();
        String s2 = this.args.getItem(1).evaluate(context).toString();
        // An empty separator returns s2 itself, which is the empty string.
        if (s2.length() == 0) {
            return s2;
        }
        int i = FunctionCall.comparer.indexOf(s1, s2, 1073741824L);
        // A result below 1 means either no match or a match at index 0, and both give the empty
        // string. Example: abc/def with / finds index 3 and returns abc.
        return (i < 1) ? StringHelper.empty : StringHelper.substring(s1, 0, i);
    }

    private String substringAfter(NodeIterator context) {
        String s1 = this.args.getItem(0).evaluate(context).toString();
        String s2 = this.args.getItem(1).evaluate(context).toString();
        if (s2.length() == 0) {
            return s1;
        }
        int i = FunctionCall.comparer.indexOf(s1, s2, 1073741824L);
        // An empty separator returned all of s1 above. Here the text after the first match is
        // returned: abc/def with / finds index 3 and yields def from index 4. With no match the
        // result is the empty string.
        return (i < 0) ? StringHelper.empty : StringHelper.substringFrom(s1, i + s2.length());
    }

    private String substring(NodeIterator context) {
        String s = this.args.getItem(0).evaluate(context).toString();
        // m is the zero-based start, converted from the one-based position argument; a NaN start,
        // or one at or past the end of s, gives the empty string.
        double m = XPathConverter.toNumber(XPathConverter.asValue(this.args.getItem(1).evaluate(context))) - 1.0;
        if (DoubleHelper.isNaN(m) || s.length() <= m) {
            return StringHelper.empty;
        }
        if (this.args.size() == 3) {
            double n = XPathConverter.toNumber(XPathConverter.asValue(this.args.getItem(2).evaluate(context)));
            if (DoubleHelper.isNaN(n)) {
                return StringHelper.empty;
            }
            // A negative start or length is folded into the length, which cuts off the part before
            // index 0 and moves the start to 0. Example: 12345 with start 0 and length 3 gives m
            // -1, then n 2 and m 0, and the result is 12.
            if (m < 0.0 || n < 0.0) {
                n += m;
                if (!(n > 0.0)) {
                    return StringHelper.empty;
                }
                m = 0.0;
            }
            // The length is clamped to the characters left after m. Example: 12345 with start 2
            // and length 9 gives m 1, k 4, n 4, and the result is 2345.
            double k = s.length() - m;
            if (n > k) {
                n = k;
            }
            return StringHelper.substring(s, TypeHelper.toInt(Double.valueOf(m), 14), TypeHelper.toInt(Double.valueOf(n), 14));
        } else {
            // Without a length argument, a negative start is clamped to 0 and everything from
            // there on is returned.
            if (m < 0.0) {
                m = 0.0;
            }
            return StringHelper.substringFrom(s, TypeHelper.toInt(Double.valueOf(m), 14));
        }
    }

    private double stringLength(NodeIterator context) {
        if (this.args.size() > 0) {
            // Returned as a double, in line with the numeric return type reported for this id.
            return (double) this.args.getItem(0).evaluate(context).toString().length();
        }
        return (double) context.getCurrent().getStringValue().length();
    }

    private String normalizeSpace(NodeIterator context) {
        String s = (this.args.size() > 0) ? this.args.getItem(0).evaluate(context).toString() : context.getCurrent().getStringValue();
        // Trimming first keeps the collapse loop from producing a leading or trailing space.
        String s2 = XPathConverter.trimWhitespace(s);
        StringBuilderHelper sb = new StringBuilderHelper();
        // collapses each run of whitespace into a single space
        boolean allowSpace = true;
        XmlChars xmlChars = XmlChars.getInstance().asWhitespaceSet();
        for (int i = 0; i < s2.length(); ++i) {
            if (!xmlChars.isXmlWhitespace(s2.charAt(i))) {
                allowSpace = true;
                sb.append(s2.charAt(i));
            } else {
                if (!allowSpace) {
                    continue;
                }
                allowSpace = false;
                // The first whitespace character of a run is written as a plain space rather than
                // copied, so a tab between two words becomes one space.
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    private String translate(NodeIterator context) {
        String source = this.args.getItem(0).evaluate(context).toString();
        String mapFrom = this.args.getItem(1).evaluate(context).toString();
        String mapTo = this.args.getItem(2).evaluate(context).toString();
        StringBuilderHelper sb = new StringBuilderHelper();
        for (int i = 0; i < source.length(); ++i) {
            // Only the first occurrence in mapFrom counts, so a repeated character always uses the
            // mapping of its first position.
            int index = StringHelper.indexOf(mapFrom, source.charAt(i));
            if (index != -1) {
                // A character whose mapFrom index lies past the end of mapTo is dropped. Example:
                // translating abc with abc and X gives X.
                if (index < mapTo.length()) {
                    sb.append(mapTo.charAt(index));
                }
            } else {
                sb.append(source.charAt(i));
            }
        }
        return sb.toString();
    }

    @Override
    public NodeIterator copy() {
        return new FunctionCall(this);
    }

    @Override
    public void writeXml(XmlWriter xmlWriter) {
        xmlWriter.writeElementName(ObjectTypes.typeOf(this).getName());
        // The name attribute is the FunctionId name registered for functionId, and one nested
        // element per argument follows.
        xmlWriter.writeAttribute("name", EnumHelper.formatEnum(FunctionIds.FunctionId.class, this.functionId));
        {
            Iterator iterator = args.getEnumeratorObject();
            try {
                while (iterator.hasNext()) {
                    Expression arg = (Expression) iterator.next();
                    arg.writeXml(xmlWriter);
                }
            } finally {
                // Release sits in finally so it runs even when writing an argument throws.
                if (TypeHelper.isInstance(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }
        }
        xmlWriter.writeEndElement();
    }

    @Override
    public Object deepClone() {
        return this.copy();
    }
}
