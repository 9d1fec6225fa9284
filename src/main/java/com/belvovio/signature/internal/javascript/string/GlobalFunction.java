/*
 * Implements the script's built-in global functions as one function object whose name selects what
 * it does. invoke compares that name with fixed strings and dispatches to eval, number parsing,
 * the NaN and finite tests, URI encoding and decoding, or the length getter and setter. Each
 * handler reads the raw argument array and builds its result through the runtime's type factories.
 * Where a number cannot be read, the handler returns the runtime's global NaN. Script-level errors
 * are thrown as CffFdSelect wrapping an instance of one of the runtime's error types.
 */
package com.belvovio.signature.internal.javascript.string;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.Base64Util;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.CharHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.DoubleUtils;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.UriParser;

public class GlobalFunction extends ScriptFunction {
    // Characters that encodeURI leaves unescaped in addition to the unreserved ones
    private static final char[] reservedChars = {';', ',', '/', '?', ':', '@', '&', '=', '+', '$', '#'};
    // Characters that neither encodeURI nor encodeURIComponent escape
    private static final char[] unreservedChars = {'-', '_', '.', '!', '~', '*', '\'', '(', ')', '[', ']'};
    /**
     * The runtime supplies the value factories and the error types. Looking up the global NaN also
     * goes through it, by casting it to ScriptEngine.
     */
    private final ScriptEngineContext runtime;
    /**
     * The context stored at construction. eval casts it to NodeVisitor to run parsed code and then
     * reads the outcome from it, separately from the context later passed to invoke.
     */
    private final ExecutionContext context;

    public final ExecutionContext getContext() {
        return this.context;
    }

    public GlobalFunction(ScriptEngineContext runtime, ExecutionContext context, String name, EventNameSet baseObject) {
        super(baseObject);
        // name is the inherited field that invoke matches against, so it must be one of the
        // strings listed there, otherwise every call throws.
        this.name = name;
        this.runtime = runtime;
        this.context = context;
    }

    /**
     * Only arguments whose typeName is String are parsed and run; any other value comes back
     * unchanged. args[0] is read without a length check, so at least one argument is needed.
     */
    public final Value eval(Value[] args) {
        if (!"String".equals(args[0].typeName())) {
            return args[0];
        }
        final LeafNode code;
        try {
            code = ScriptHandlerRegistry.parse(args[0].toString());
        } catch (RuntimeException ex) {
            // A parse failure reaches the script as a SyntaxError-type value that keeps the
            // parser's message.
            throw new CffFdSelect(runtime.getSyntaxErrorType().create(ex.getMessage()));
        }
        try {
            // Evaluation writes into the stored context, and any failure during the walk becomes
            // an EvalError-type value.
            code.accept((NodeVisitor) getContext());
        } catch (RuntimeException ex) {
            throw new CffFdSelect(runtime.getEvalErrorType().create(ex.getMessage()));
        }
        return getContext().getResult();
    }

    /**
     * Trims the text, strips one leading sign, picks the radix, then reads decimal digits through
     * a regex or other radices through toInt64. A missing or undefined argument gives undefined,
     * and empty text or any parse failure gives the global NaN.
     */
    public final Value parseInt(Value[] args) {
        String inputStr;
        if (args.length < 1 || args[0] == Undefined.UNDEFINED) {
            return Undefined.UNDEFINED;
        }

        inputStr = StringHelper.trim(args[0].toString());
        if (StringHelper.isNullOrEmpty(inputStr)) {
            return TypeHelper.tryCast(runtime, ScriptEngine.class).getGlobal("NaN");
        }

        int sign = 1;
        if (StringHelper.startsWith(inputStr, "-")) {
            sign = -1;
            inputStr = StringHelper.substring(inputStr, 1);
        } else if (StringHelper.startsWith(inputStr, "+")) {
            inputStr = StringHelper.substring(inputStr, 1);
        }

        int inputRadix = 10;
        // An explicit radix is converted to a 32-bit integer. A radix of 0 falls back to 10, and
        // anything outside 2 to 36 gives NaN, so a radix of 1 always yields NaN.
        if (args.length >= 2 && args[1] != Undefined.UNDEFINED && !args[1].equals(0)) {
            inputRadix = Base64Util.toInt32(args[1].getValue());
        }

        if (inputRadix == 0) {
            inputRadix = 10;
        } else if (!(inputRadix >= 2 && inputRadix <= 36)) {
            return TypeHelper.tryCast(runtime, ScriptEngine.class).getGlobal("NaN");
        }

        // A 0x or 0X prefix forces radix 16 whatever radix was passed. The sign is already removed
        // by this point, so "-0x1A" keeps sign -1 and tests "0x1A".
        if (StringHelper.startsWith(StringHelper.toLower(inputStr), "0x")) {
            inputRadix = 16;
        }

        try {
            if (inputRadix == 10) {
                final double[] result = new double[1];
                // Only the leading run of digits is parsed, so "12px" is read as "12".
                Match2 digits = (new PatternCompiler("^\\d*", 66)).match(inputStr);
                boolean success = digits.isSuccess()
                        && DoubleUtils.tryParse(digits.getValue(), 511, CultureInfo2.getDefaultCulture(), result);
                double douRes = result[0];
                if (success) {
                    // Floor is applied to the unsigned magnitude, so the result truncates toward
                    // zero. " -12.7 " gives -(floor 12) = -12.
                    return runtime.getNumberType().create(sign * MathUtil.floor(douRes));
                } else {
                    return TypeHelper.tryCast(runtime, ScriptEngine.class).getGlobal("NaN");
                }
            } else {
                // Non-decimal text is passed whole to toInt64, so, unlike the decimal path,
                // trailing non-digits are not cut off. Any RuntimeException is caught below and
                // turned into NaN.
                long result = Base64Util.toInt64(inputStr, inputRadix);
                // The sign multiplies the long before it is widened to double.
                return runtime.getNumberType().create((double) (sign * result));
            }
        } catch (RuntimeException ex) {
            return TypeHelper.tryCast(runtime, ScriptEngine.class).getGlobal("NaN");
        }
    }

    /**
     * Takes the leading run of sign, digit, dot and 'e' characters and parses it with the en-US
     * culture, so '.' is the decimal separator and "3.5kg" reads as 3.5. A missing or undefined
     * argument gives undefined, and text that does not parse gives NaN.
     */
    public final Value parseFloat(Value[] args) {
        if (args.length < 1 || args[0] == Undefined.UNDEFINED) {
            return Undefined.UNDEFINED;
        }

        String inputStr = StringHelper.trim(args[0].toString());
        Match2 match = (new PatternCompiler("^[\\+\\-\\d\\.e]*", 66)).match(inputStr);

        final double[] result = new double[1];

        boolean success = match.isSuccess() && DoubleUtils.tryParse(match.getValue(), 167, new CultureInfo2("en-US"), result);
        double douRes = result[0];

        if (success) {
            return runtime.getNumberType().create(douRes);
        } else {
            return TypeHelper.tryCast(runtime, ScriptEngine.class).getGlobal("NaN");
        }
    }

    /**
     * A missing or undefined argument answers false. Otherwise the argument's numeric conversion
     * is compared with NaN through DoubleUtils.areEqual.
     */
    public final Value isNaN(Value[] args) {
        if ((args.length < 1 || args[0] == Undefined.UNDEFINED)) {
            return runtime.getBooleanType().create(false);
        }

        return runtime.getBooleanType().create(DoubleUtils.areEqual(Double.NaN, args[0].toNumber()));
    }

    /**
     * With no argument or an undefined one, the boolean type's default instance is returned rather
     * than a newly created value.
     */
    public final Value isFinite(Value[] args) {
        if (args.length < 1 || args[0] == Undefined.UNDEFINED) {
            return runtime.getBooleanType().getDefaultInstance();
        }

        // Compared by numeric value, so any NaN or infinity counts as non-finite.
        double number = args[0].toNumber();
        return runtime.getBooleanType().create(!Double.isNaN(number) && !Double.isInfinite(number));
    }

    /**
     * Plus signs become spaces before UriParser.decode runs. The steps are identical to
     * decodeURIComponent below.
     */
    public final Value decodeURI(Value[] args) {
        if ((args.length < 1 || args[0] == Undefined.UNDEFINED)) {
            return runtime.getStringType().createEmpty();
        }

        String value = StringHelper.replace(args[0].toString(), "+", " ");
        value = UriParser.decode(value);
        return runtime.getStringType().create(value);
    }

    public final Value decodeURIComponent(Value[] args) {
        if ((args.length < 1 || args[0] == Undefined.UNDEFINED)) {
            return runtime.getStringType().createEmpty();
        }

        String value = StringHelper.replace(args[0].toString(), "+", " ");
        value = UriParser.decode(value);
        return runtime.getStringType().create(value);
    }

    /**
     * Encodes the whole string, then replaces the encoded form of each unreserved character with
     * the character itself, so those characters end up literal.
     */
    public final Value encodeURIComponent(Value[] args) {
        if ((args.length < 1 || args[0] == Undefined.UNDEFINED)) {
            return runtime.getStringType().createEmpty();
        }

        String value = UriParser.encode(args[0].toString());
        for (char c : GlobalFunction.unreservedChars) {
            value = StringHelper.replace(value, UriParser.encode(CharHelper.asString(c)), CharHelper.asString(c));
        }

        return runtime.getStringType().create(value);
    }

    /**
     * Works like encodeURIComponent, but first restores the reserved characters as well, so
     * delimiters such as '/', '?' and '#' stay literal.
     */
    public final Value encodeURI(Value[] args) {
        if ((args.length < 1 || args[0] == Undefined.UNDEFINED)) {
            return runtime.getStringType().createEmpty();
        }

        String value = UriParser.encode(args[0].toString());
        for (char c : GlobalFunction.reservedChars) {
            value = StringHelper.replace(value, UriParser.encode(CharHelper.asString(c)), CharHelper.asString(c));
        }
        for (char c : GlobalFunction.unreservedChars) {
            value = StringHelper.replace(value, UriParser.encode(CharHelper.asString(c)), CharHelper.asString(c));
        }

        return runtime.getStringType().create(value);
    }

    /**
     * Backs the length getter, returning the target's element count as a number.
     */
    public final Value getLength(final ConnectionSite var) {
        return runtime.getNumberType().create((double) var.getElementCount());
    }

    /**
     * Backs the length setter. The first argument is converted to a 32-bit integer, and a negative
     * count throws a RangeError-type value. The target must be a ConnectionSite. The original
     * argument, not the converted count, is returned, so assigning 3.7 returns 3.7.
     */
    public final Value setLength(final Value target, final Value[] args) {
        int length = TypeHelper.toInt32(Double.valueOf(args[0].toNumber()), 14);
        if (length < 0 || DoubleUtils.isNaN(length) || DoubleUtils.isInfinity(length)) {
            throw new CffFdSelect(runtime.getRangeErrorType().create("invalid length"));
        }
        ((ConnectionSite) target).setElementCount(length);
        return args[0];
    }

    /**
     * The prototype lookup always yields undefined.
     */
    public static Value getPrototype() {
        return Undefined.UNDEFINED;
    }

    @Override
    public Value invoke(ExecutionContext context, final ConnectionSite targetObj, Value[] args) {
        Value result;
        if ("eval".equals(name)) {
            result = eval(args);
        } else if ("parseInt".equals(name)) {
            result = parseInt(args);
        } else if ("parseFloat".equals(name)) {
            result = parseFloat(args);
        } else if ("isNaN".equals(name)) {
            result = isNaN(args);
        } else if ("isFinite".equals(name)) {
            result = isFinite(args);
        } else if ("decodeURI".equals(name)) {
            result = decodeURI(args);
        } else if ("encodeURI".equals(name)) {
            result = encodeURI(args);
        } else if ("decodeURIComponent".equals(name)) {
            result = decodeURIComponent(args);
        } else if ("encodeURIComponent".equals(name)) {
            result = encodeURIComponent(args);
        } else if ("get_length".equals(name)) {
            result = getLength(targetObj);
        } else if ("set_length".equals(name)) {
            result = setLength(targetObj, args);
        } else if ("prototype".equals(name)) {
            result = getPrototype();
        } else {
            throw new ScriptInternalException("unknown global function");
        }

        // convert is given the result, and the value returned is the result as computed by the
        // handler.
        context.convert(result);
        return result;
    }

    @Override
    public String toString() {
        // Renders as "function " followed by the name, for example "function parseInt".
        return StringHelper.format("function {0}", new Object[]{getName()});
    }
}
