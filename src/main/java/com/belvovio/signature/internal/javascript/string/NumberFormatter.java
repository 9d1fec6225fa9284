/*
 * Implements the JavaScript String methods, with each instance standing for one method: invoke
 * dispatches on its name to a worker that reads the receiver's text with toString and builds the
 * result through the engine's string, number, array and RegExp factories. Replacing with a RegExp
 * hands a match evaluator to the pattern's compiler, and the evaluators reach the callback, input,
 * RegExp and replacement string through static fields that they reassign under the class lock
 * before each match. A replacement string containing "$" is expanded by applyDollarReplacement,
 * which stores the match, its surrounding text and its groups in further static fields that
 * replacementForMatch reads.
 */
package com.belvovio.signature.internal.javascript.string;

import com.belvovio.signature.internal.core.ported.shared.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.ported.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.GroupCollection;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchEvaluator;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.core.ported.shared.ms.System.Base64Util;
import com.belvovio.signature.internal.core.ported.shared.ms.System.DoubleUtils;
import com.belvovio.signature.internal.core.ported.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.ported.shared.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.ported.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.core.ported.shared.ms.System.StringHelper;

import java.util.Iterator;

public class NumberFormatter extends ScriptFunction
{
    /**
     * Supplies the factories for the results and the execution context that runs replace
     * callbacks; only the constructor sets it.
     */
    private ScriptEngineContext engine;
    // State shared with the static match evaluators below.
    private static String matchedText;
    /**
     * Valid only while one match is evaluated: each is assigned, under the class lock, just
     * before the evaluator reads it, so a replace made from inside a callback cannot change what
     * a later match of the outer replace reads.
     */
    private static String precedingText;
    /**
     * Text after the current match, returned for the $' token.
     */
    private static String followingText;
    private static String replacementPattern;
    /**
     * Groups of the current match, read for $n tokens; the plain-string pattern path of
     * replaceMatches stores null here.
     */
    private static GroupCollection matchContext;
    /**
     * regExp, runtime, inputString, replaceCallback and replaceString carry the arguments of
     * replaceMatches to the static helpers, which receive only the match.
     */
    private static RegExpObject regExp;
    private static ScriptEngineContext runtime;
    private static String inputString;
    private static ScriptFunction replaceCallback;
    private static String replaceString;
    
    /**
     * Indexes 0 to 3 select the fixed tokens in replacementForMatch; any other token found by the
     * pattern in applyDollarReplacement falls to the default branch as a $n reference.
     */
    private static final KeywordTable replacementTokens = new KeywordTable("$$", "$&", "$`", "$'");

    /**
     * Returns the text for one "$" token of the replacement string, reading the statics that
     * applyDollarReplacement set just before: "$$" gives one dollar, "$&" the match, "$`" the text
     * before it and "$'" the text after it.
     */
    private static String replacementForMatch(Match2 match)
    {
        switch (replacementTokens.indexOf(match.getValue()))
        {
            case 0:
                return StringHelper.EMPTY + '$';
            case 1:
                return matchedText;
            case 2:
                return precedingText;
            case 3:
                return followingText;
            default:
                // For "$n", the digits after the dollar are parsed as a group index, and "$0" or
                // "$00" is kept as written. Example: with groups ("ab", "a", "b"), "$2" gives "b".
                final int groupIndex = Int32Helper.parse(StringHelper.substringFrom(match.getValue(), 1));
                return groupIndex == 0 ? match.getValue() : matchContext.getGroup(groupIndex).getValue();
        }
    }

    /**
     * Calls the script's replace callback for one match with the matched text, one value per
     * capture group, the match offset and the whole input, then returns the value it leaves in the
     * execution context as a string.
     */
    private static String callReplaceCallback(final Match2 match)
    {
        final IGenericList args = new List<>();
        // For a non-global RegExp, lastIndex becomes one past the match start, so the next
        // non-global replace with it starts searching at that match: a match at 4 sets lastIndex
        // to 5, and replaceMatches then starts at 5 - 1 = 4.
        if (!regExp.isGlobal()) {
            regExp.setProperty("lastIndex", runtime.getNumberFactory().createNumber((double)(match.getIndex() + 1)));
        }
        args.addItem(runtime.getStringFactory().createString(match.getValue()));
        // Starts at 1 because group 0 is the whole match, which is already added; a group that did
        // not take part passes undefined instead of text.
        for (int i = 1; i < match.getGroups().getCount(); ++i) {
            if (match.getGroups().getGroup(i).isSuccess())
                args.addItem(runtime.getStringFactory().createString(match.getGroups().getGroup(i).getValue()));
            else {
                args.addItem(Undefined.UNDEFINED);
            }
        }
        args.addItem(runtime.getNumberFactory().createNumber((double)match.getIndex()));
        args.addItem(runtime.getStringFactory().createString(inputString));
        // Copies the list into the array that invoke takes, disposing the iterator afterwards if
        // it is disposable.
        final Value[] argarr = new Value[args.size()];
        int t = 0;
        final Iterator iterator = args.iterator();
        try {
            while (iterator.hasNext()) {
                final Value arg = (Value)iterator.next();
                argarr[t++] = arg;
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Whatever invoke returns is ignored; the replacement text is read from the execution
        // context's default value after the call.
        runtime.getExecutionContext().invoke(replaceCallback, null, argarr);
        return runtime.getExecutionContext().getDefault().toString();
    }

    /**
     * Expands the replacement string for one match, with the input split into the text before the
     * match and the text after it; it sets lastIndex the same way callReplaceCallback does.
     */
    private static String replaceMatchWithContext(final Match2 match)
    {
        if (!regExp.isGlobal()) {
            regExp.setProperty("lastIndex", runtime.getNumberFactory().createNumber((double)(match.getIndex() + 1)));
        }
        // The suffix starts right after the match: for input "a-b" and match "-" at 1, it is "b".
        final String suffix = StringHelper.substringFrom(inputString, match.getIndex() + match.getLength());
        return applyDollarReplacement(match.getValue(), StringHelper.substring(inputString, 0, match.getIndex()), suffix, replaceString, match.getGroups());
    }

    /**
     * Synchronized on the class, the same lock the evaluators in replaceMatches hold, so the
     * statics set here stay put while the regex replace below calls replacementForMatch. Java
     * monitors are reentrant, so a call from those evaluators does not block. Without a "$", the
     * replacement comes back unchanged and no state is touched.
     */
    private static synchronized String applyDollarReplacement(final String matched, final String preceding, final String following, final String replacement, final GroupCollection groups)
    {
        final String replacement2 = replacement;
        if (StringHelper.indexOf(replacement2, "$") != -1) {
            matchedText = matched;
            precedingText = preceding;
            followingText = following;
            replacementPattern = replacement2;
            NumberFormatter.matchContext = groups;
            // Finds "$$", "$&", "$`", "$'" and a dollar followed by one or two digits, so "$123"
            // is read as "$12" followed by a literal "3". Example: "[$&]" for the match "cat"
            // gives "[cat]".
            return new PatternCompiler("\\$\\$|\\$&|\\$`|\\$'|\\$\\d{1,2}", 0).replace(replacement2, new MatchEvaluator() {
                @Override
                public String getDelegateId() {
                    return "Aspose.JavaScript.StringFunction.matchEvaluator1(System.Text.RegularExpressions.Match)";
                }
                
                @Override
                public String evaluate(final Match2 $match) {
                    return replacementForMatch($match);
                }
            });
        }
        return replacement2;
    }

    /**
     * Backs String split: with no separator, or an undefined one, the result is a one-element
     * array holding the whole string. The second argument, converted to an int, limits the number
     * of parts; without it the limit is Integer.MAX_VALUE.
     */
    public final Value buildMatchArray(final ConnectionSite i, final Value[] args) {
        final ScriptObjectValue outputArray = this.engine.getArrayFactory().createArray();
        final String str = i.toString();
        if (args.length == 0 || args[0] == Undefined.UNDEFINED) {
            outputArray.put("0", this.engine.getStringFactory().createString(str));
            return outputArray;
        }
        final Value separatorArg = args[0];
        final int limit = (args.length > 1) ? (Base64Util.toInt(Double.valueOf(args[1].toNumber()))) : Integer.MAX_VALUE;
        String[] parts = null;
        // A RegExp separator splits with its compiler; any other value is turned into a string and
        // used as a literal separator.
        if ("RegExp".equals(separatorArg.typeName())) {
            parts = ((RegExpObject)args[0]).getCompiler().split(str, limit);
        }
        else {
            parts = StringHelper.split(str, new String[] { separatorArg.toString() }, limit, 0);
        }
        // Parts are stored in order under the keys "0", "1" and so on.
        for (int j = 0; j < parts.length; ++j) {
            outputArray.put(Int32Helper.format(j), this.engine.getStringFactory().createString(parts[j]));
        }
        return outputArray;
    }
    
    /**
     * Backs String replace. With no arguments the receiver's text comes back unchanged, and a
     * missing replacement stays undefined. A RegExp pattern goes through its compiler; any other
     * pattern is turned into a string.
     */
    public final Value replaceMatches(final ConnectionSite i, final Value[] args) {
        if (args.length == 0) {
            return this.engine.getStringFactory().createString(i.toString());
        }
        final Value pattern = args[0];
        Value replacement = Undefined.UNDEFINED;
        if (args.length > 1) {
            replacement = args[1];
        }
        final String str = i.toString();
        // A non-null value here picks the callback path in both branches below.
        final ScriptFunction replacementFunction = TypeHelper.cast(replacement, ScriptFunction.class);
        if ("RegExp".equals(pattern.typeName())) {
            // A global RegExp has no replacement limit; a non-global one replaces at most one
            // match.
            final int limit = ((RegExpObject)args[0]).isGlobal() ? Integer.MAX_VALUE : 1;
            final RegExpObject regExpObj2 = (RegExpObject)args[0];
            // A non-global search starts at lastIndex - 1, clamped at 0, so lastIndex 0 gives 0
            // and lastIndex 5 gives 4. A global search starts at 0 and resets lastIndex to 0
            // first.
            final int startIndex = regExpObj2.isGlobal() ? 0 : MathUtil.max(0, TypeHelper.toInt(Double.valueOf(regExpObj2.getProperty("lastIndex").toNumber()), 14) - 1);
            if (regExpObj2.isGlobal()) {
                regExpObj2.setProperty("lastIndex", this.engine.getNumberFactory().createNumber(0.0));
            }
            if (replacementFunction != null) {
                // Set before the replace starts; the evaluator sets the same fields again for each
                // match.
                NumberFormatter.regExp = regExpObj2;
                NumberFormatter.runtime = this.engine;
                NumberFormatter.inputString = str;
                NumberFormatter.replaceCallback = replacementFunction;
                final String result = ((RegExpObject)args[0]).getCompiler().replace(str, new MatchEvaluator() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.JavaScript.StringFunction.matchEvaluator2(System.Text.RegularExpressions.Match)";
                    }
                    
                    @Override
                    public String evaluate(final Match2 m) {
                        synchronized (NumberFormatter.class) {
                            NumberFormatter.regExp = regExpObj2;
                            NumberFormatter.runtime = NumberFormatter.this.engine;
                            NumberFormatter.inputString = str;
                            NumberFormatter.replaceCallback = replacementFunction;
                            return callReplaceCallback(m);
                        }
                    }
                }, limit, startIndex);
                return this.engine.getStringFactory().createString(result);
            }
            // A non-function replacement is taken from args[1] as a string and expanded for each
            // match.
            NumberFormatter.replaceString = args[1].toString();
            NumberFormatter.regExp = regExpObj2;
            NumberFormatter.runtime = this.engine;
            NumberFormatter.inputString = str;
            final String result2 = ((RegExpObject)args[0]).getCompiler().replace(i.toString(), new MatchEvaluator() {
                @Override
                public String getDelegateId() {
                    return "Aspose.JavaScript.StringFunction.matchEvaluator3(System.Text.RegularExpressions.Match)";
                }
                
                @Override
                public String evaluate(final Match2 m) {
                    synchronized (NumberFormatter.class) {
                        NumberFormatter.replaceString = args[1].toString();
                        NumberFormatter.regExp = regExpObj2;
                        NumberFormatter.runtime = NumberFormatter.this.engine;
                        NumberFormatter.inputString = str;
                        return replaceMatchWithContext(m);
                    }
                }
            }, limit, startIndex);
            return this.engine.getStringFactory().createString(result2);
        }
        else {
            // Literal search: only the first occurrence is replaced, and a string without one
            // comes back unchanged.
            final String patternString = pattern.toString();
            final int index = StringHelper.indexOf(str, patternString);
            if (index != -1) {
                // The callback gets the matched text, its index and the whole string; a literal
                // pattern has no capture groups.
                if (replacementFunction != null) {
                    final IGenericList callArgs = new List();
                    callArgs.addItem(this.engine.getStringFactory().createString(patternString));
                    callArgs.addItem(this.engine.getNumberFactory().createNumber((double)index));
                    callArgs.addItem(this.engine.getStringFactory().createString(str));
                    final Value[] callArgsArr = new Value[callArgs.size()];
                    int t = 0;
                    final Object enumerationResult = callArgs.iterator();
                    try {
                        while (((Iterator)enumerationResult).hasNext()) {
                            final Value callArg = (Value)((Iterator)enumerationResult).next();
                            callArgsArr[t++] = callArg;
                        }
                    }
                    finally {
                        if (TypeHelper.isInstance(enumerationResult, IDisposable.class)) {
                            ((IDisposable)enumerationResult).dispose();
                        }
                    }
                    this.engine.getExecutionContext().invoke(replacementFunction, null, callArgsArr);
                    // Here the callback's value is read with getResult, not getDefault as in
                    // callReplaceCallback, and is placed between the text before and after the
                    // match. Example: "a-b" with "-" and a callback returning "+" gives "a+b".
                    final Value result3 = this.engine.getExecutionContext().getResult();
                    return this.engine.getStringFactory().createString(StringHelper.join(new String[] { StringHelper.substring(str, 0, index), result3.toString(), StringHelper.substringFrom(str, index + patternString.length()) }));
                }
                final String leftPart = StringHelper.substring(str, 0, index);
                final String rightPart = StringHelper.substringFrom(str, index + patternString.length());
                // The "$" tokens are expanded with null groups. Example: "cat dog" with "dog" and
                // "[$`]" gives left part "cat ", expansion "[cat ]" and result "cat [cat ]".
                final String finalString = applyDollarReplacement(patternString, leftPart, rightPart, replacement.toString(), null);
                return this.engine.getStringFactory().createString(StringHelper.join(new String[] { leftPart, finalString, rightPart }));
            }
            else {
                return this.engine.getStringFactory().createString(str);
            }
        }
    }
    
    /**
     * Serves both toString and toLocaleString; the arguments are ignored.
     */
    public final Value stringValue(final ConnectionSite i, final Value[] args) {
        return this.engine.getStringFactory().createString(i.toString());
    }
    
    public final Value match(final ConnectionSite i, final Value[] args) {
        // A string argument is compiled into a RegExp with all three flags false; any other
        // argument is cast to RegExpObject.
        final RegExpObject regExpObj = "String".equals(args[0].typeName()) ? this.engine.getRegExpFactory().createRegExp(args[0].toString(), false, false, false) : ((RegExpObject)args[0]);
        final MatchArray matches = (MatchArray)this.engine.getRegExpFactory().exec(regExpObj, new Value[] { i });
        // Copies each indexed element of the exec result into a plain engine array.
        final Value[] values = new Value[matches.getLength()];
        for (int j = 0; j < matches.getLength(); ++j) {
            values[j] = matches.get((Value)this.engine.getNumberFactory().createNumber((double)j));
        }
        return this.engine.getArrayFactory().createArray(values);
    }
    
    public final Value compareLocale(final ConnectionSite i, final Value[] args) {
        return this.engine.getNumberFactory().createNumber((double)StringHelper.compareTo(i.toString(), args[0].toString()));
    }
    
    /**
     * Arguments that are NaN are ignored, and an undefined end means the string length. Start and
     * end are clamped to [0, length] and swapped when start is greater. Example: "hello" with
     * (-2, 2) gives start 0 and end 2, so "he".
     */
    public final Value substringRange(final ConnectionSite i, final Value[] args) {
        final String ss = i.toString();
        int start = 0;
        int end = ss.length();
        if (args.length > 0 && !DoubleUtils.isNaN(args[0].toNumber())) {
            start = Base64Util.toInt(Double.valueOf(args[0].toNumber()));
        }
        if (args.length > 1 && args[1] != Undefined.UNDEFINED && !DoubleUtils.isNaN(args[1].toNumber())) {
            end = Base64Util.toInt(Double.valueOf(args[1].toNumber()));
        }
        start = MathUtil.min(MathUtil.max(start, 0), ss.length());
        end = MathUtil.min(MathUtil.max(end, 0), ss.length());
        // substring takes a start and a length, so passing the smaller bound and the difference
        // performs the swap: "hello" with (4, 1) gives start 1 and length 3, so "ell".
        final String str = StringHelper.substring(ss, MathUtil.min(start, end), MathUtil.max(start, end) - MathUtil.min(start, end));
        return this.engine.getStringFactory().createString(str);
    }
    
    /**
     * Uses the same parsing as substringRange, with the second argument taken as a length,
     * clamped to the characters left after start.
     */
    public final Value substringByLength(final ConnectionSite i, final Value[] args) {
        final String ss = i.toString();
        int start = 0;
        int end = ss.length();
        if (args.length > 0 && !DoubleUtils.isNaN(args[0].toNumber())) {
            start = Base64Util.toInt(Double.valueOf(args[0].toNumber()));
        }
        if (args.length > 1 && args[1] != Undefined.UNDEFINED && !DoubleUtils.isNaN(args[1].toNumber())) {
            end = Base64Util.toInt(Double.valueOf(args[1].toNumber()));
        }
        start = MathUtil.min(MathUtil.max(start, 0), ss.length());
        // A negative start becomes 0 rather than counting from the end: "hello" with (-2, 2) gives
        // "he", and with (3, 10) the length drops to 2, giving "lo".
        end = MathUtil.min(MathUtil.max(end, 0), ss.length() - start);
        final String str = StringHelper.substring(ss, start, end);
        return this.engine.getStringFactory().createString(str);
    }
    
    public final Value searchIndex(final ConnectionSite i, final Value[] args) {
        // A string argument is compiled into a RegExp and written back into the caller's args
        // array.
        if ("String".equals(args[0].typeName())) {
            args[0] = this.engine.getRegExpFactory().createRegExp(args[0].toString(), false, false, false);
        }
        // Returns the offset of the compiler's match on the receiver, or -1 when there is none.
        final Match2 m = ((RegExpObject)args[0]).getCompiler().match(i.toString());
        if (m != null && m.isSuccess()) {
            return this.engine.getNumberFactory().createNumber((double)m.getIndex());
        }
        return this.engine.getNumberFactory().createNumber(-1.0);
    }
    
    /**
     * invoke casts the receiver to Primitive before calling this.
     */
    public final Value fromValue(final Primitive i, final Value[] args) {
        return this.engine.getStringFactory().createString(i.toString());
    }
    
    /**
     * With no arguments, the result is the receiver's text alone.
     */
    public final Value concatStrings(final ConnectionSite i, final Value[] args) {
        final TextBuilder2 sb = new TextBuilder2();
        sb.append(i.toString());
        for (int t = 0; t < args.length; ++t) {
            sb.append(args[t].toString());
        }
        return this.engine.getStringFactory().createString(sb.toString());
    }
    
    public final Value characterAt(final ConnectionSite i, final Value[] args) {
        // charAt is substring(pos, pos + 1), so the clamping there turns an out-of-range position
        // into "": "abc" with 1 gives "b", and with 5 both bounds become 3.
        return this.substringRange(i, new Value[] { args[0], this.engine.getNumberFactory().createNumber(args[0].toNumber() + 1.0) });
    }
    
    public final Value codeUnitAt(final ConnectionSite i, final Value[] args) {
        final String str = i.toString();
        final int index = TypeHelper.toInt(Double.valueOf(args[0].toNumber()), 14);
        // Returns undefined for an empty string or for an index past the last character.
        if (StringHelper.isEmpty(str) || index > str.length() - 1) {
            return this.engine.createUndefined();
        }
        return this.engine.getNumberFactory().createNumber((double)Base64Util.toInt(Character.valueOf(str.charAt(index))));
    }
    
    public final Value lastIndexOfText(final ConnectionSite i, final Value[] args) {
        final String str = i.toString();
        final String value = args[0].toString();
        // Searches only the prefix that can hold a match starting at or before lastIndex, which
        // defaults to the full length. Example: "abcabc" with "c" and 3 searches "abca" and
        // returns 2.
        final int lastIndex = (args.length > 1) ? TypeHelper.toInt(Double.valueOf(args[1].toNumber()), 14) : str.length();
        // When value is longer than the string, the prefix length comes out as the string's
        // length: "ab" with "abc" gives min(-1, 2) + 3 = 2, so the prefix is "ab" and the result
        // -1.
        return this.engine.getNumberFactory().createNumber((double)StringHelper.lastIndexOf(StringHelper.substring(str, 0, MathUtil.min(str.length() - value.length(), MathUtil.max(lastIndex, 0)) + value.length()), value));
    }
    
    public final Value indexOfText(final ConnectionSite i, final Value[] args) {
        final String str = i.toString();
        final String value = args[0].toString();
        final int startIndex = (args.length > 1) ? TypeHelper.toInt(Double.valueOf(args[1].toNumber()), 14) : 0;
        // An empty search value is found at the start index capped at the length, or at 0 when no
        // start index is given: "abc" with "" and 5 gives 3.
        if (StringHelper.isEmpty(value)) {
            if (args.length > 1) {
                return this.engine.getNumberFactory().createNumber((double)MathUtil.min(str.length(), startIndex));
            }
            return this.engine.getNumberFactory().createNumber(0.0);
        }
        else {
            // A start at or past the end returns -1 without searching: "abc" with "c" and 3 gives
            // -1.
            if (startIndex >= str.length()) {
                return this.engine.getNumberFactory().createNumber(-1.0);
            }
            return this.engine.getNumberFactory().createNumber((double)StringHelper.indexOfFrom(str, value, startIndex));
        }
    }
    
    public final Value lowerCase(final ConnectionSite i, final Value[] args) {
        return this.engine.getStringFactory().createString(StringHelper.toLowerCase(i.toString()));
    }
    
    public final Value localeLowerCase(final ConnectionSite i, final Value[] args) {
        return this.engine.getStringFactory().createString(StringHelper.toLocaleLowerCase(i.toString()));
    }
    
    public final Value upperCase(final ConnectionSite i, final Value[] args) {
        return this.engine.getStringFactory().createString(StringHelper.toUpperCase(i.toString()));
    }
    
    public final Value localeUpperCase(final ConnectionSite i, final Value[] args) {
        final String value = i.toString();
        return this.engine.getStringFactory().createString(StringHelper.toLocaleUpperCase(value));
    }
    
    /**
     * Backs the get_length property and takes no arguments.
     */
    public final Value length(final ConnectionSite i) {
        final String value = i.toString();
        return this.engine.getNumberFactory().createNumber((double)value.length());
    }
    
    /**
     * Backs slice: a negative end counts back from the length, a negative start does too but not
     * below 0, both are then capped at the length, and an end before the start gives "". Example:
     * "hello" with (-3, -1) gives start 2 and end 4, so "ll".
     */
    public final Value sliceRange(final ConnectionSite i, final Value[] args) {
        final String str = i.toString();
        int start = TypeHelper.toInt(Double.valueOf(args[0].toNumber()), 14);
        int end = str.length();
        if (args.length > 1) {
            end = TypeHelper.toInt(Double.valueOf(args[1].toNumber()), 14);
            if (end < 0) {
                end = str.length() + end;
            }
        }
        if (start < 0) {
            start = MathUtil.max(0, str.length() + start);
        }
        start = MathUtil.min(start, str.length());
        end = MathUtil.min(MathUtil.max(end, 0), str.length());
        return this.engine.getStringFactory().createString(StringHelper.substring(str, start, MathUtil.max(0, end - start)));
    }
    
    /**
     * Concatenates, in argument order, the text Base64Util.toBase64 makes from each argument's
     * number converted to long; no arguments give the empty string.
     */
    public final Value fromCharCodes(final ConnectionSite i, final Value[] args) {
        String result = StringHelper.EMPTY;
        for (final Value v : args) {
            result = StringHelper.concat(result, Base64Util.toBase64(Long.valueOf(Base64Util.toLong(Double.valueOf(v.toNumber())))));
        }
        return this.engine.getStringFactory().createString(result);
    }
    
    /**
     * Picks the worker by this.name, which the constructor sets, and passes the result to
     * context.convert before returning it; toString and toLocaleString share one worker.
     */
    @Override
    public Value invoke(final ExecutionContext context, final ConnectionSite i, final Value[] args) {
        Value result;
        if ("get_length".equals(this.name)) {
            result = this.length(i);
        }
        else if ("split".equals(this.name)) {
            result = this.buildMatchArray(i, args);
        }
        else if ("replace".equals(this.name)) {
            result = this.replaceMatches(i, args);
        }
        else if ("toString".equals(this.name)) {
            result = this.stringValue(i, args);
        }
        else if ("toLocaleString".equals(this.name)) {
            result = this.stringValue(i, args);
        }
        else if ("match".equals(this.name)) {
            result = this.match(i, args);
        }
        else if ("localeCompare".equals(this.name)) {
            result = this.compareLocale(i, args);
        }
        else if ("substring".equals(this.name)) {
            result = this.substringRange(i, args);
        }
        else if ("substr".equals(this.name)) {
            result = this.substringByLength(i, args);
        }
        else if ("search".equals(this.name)) {
            result = this.searchIndex(i, args);
        }
        else if ("valueOf".equals(this.name)) {
            result = this.fromValue(TypeHelper.cast(i, Primitive.class), args);
        }
        else if ("concat".equals(this.name)) {
            result = this.concatStrings(i, args);
        }
        else if ("charAt".equals(this.name)) {
            result = this.characterAt(i, args);
        }
        else if ("charCodeAt".equals(this.name)) {
            result = this.codeUnitAt(i, args);
        }
        else if ("lastIndexOf".equals(this.name)) {
            result = this.lastIndexOfText(i, args);
        }
        else if ("indexOf".equals(this.name)) {
            result = this.indexOfText(i, args);
        }
        else if ("toLowerCase".equals(this.name)) {
            result = this.lowerCase(i, args);
        }
        else if ("toLocaleLowerCase".equals(this.name)) {
            result = this.localeLowerCase(i, args);
        }
        else if ("toUpperCase".equals(this.name)) {
            result = this.upperCase(i, args);
        }
        else if ("toLocaleUpperCase".equals(this.name)) {
            result = this.localeUpperCase(i, args);
        }
        else if ("slice".equals(this.name)) {
            result = this.sliceRange(i, args);
        }
        else {
            // Any name not matched above, other than fromCharCode, throws a ScriptException.
            if (!"fromCharCode".equals(this.name)) {
                throw new ScriptException("unknown error function");
            }
            result = this.fromCharCodes(i, args);
        }
        context.convert(result);
        return result;
    }
    
    /**
     * Renders as "function " followed by the name from getName.
     */
    @Override
    public String toString() {
        return StringHelper.format("function {0}", new Object[] { this.getName() });
    }
    
    /**
     * Stores the method name in the inherited name field that invoke dispatches on.
     */
    public NumberFormatter(final ScriptEngineContext engine, final String name, final ScriptObjectValue prototype) {
        super(prototype);
        this.name = name;
        this.engine = engine;
    }
}
