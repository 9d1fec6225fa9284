/*
 * Implements the script's global functions in one builtin class: call compares the name given to
 * the constructor against a fixed set of strings, runs the matching method, stores its value with
 * frame.setResult and returns it. realm supplies the number, string, boolean and error values, and
 * scope is the frame that eval walks parsed code with. Most argument-taking methods return
 * undefined, false or an empty string for a missing or undefined first argument instead of
 * converting it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GlobalFunction extends BuiltinFunction {
	private ExecutionContext realm;
	private CallFrame scope;
	/**
	 * After escaping, encodeUri turns these back into literals as well as the unreserved set
	 * below, while encodeUriComponent skips them; so if '/' escapes to %2F, encodeUri gives '/'
	 * but encodeUriComponent keeps %2F.
	 */
	private static char[] uriReservedChars = new char[]{';', ',', '/', '?', ':', '@', '&', '=', '+', '$', '#'};
	private static char[] uriUnreservedChars = new char[]{'-', '_', '.', '!', '~', '*', '\'', '(', ')', '[', ']'};

	public CallFrame getScope() {
		return this.scope;
	}

	public JsValue eval(JsValue[] args) {
		// Only string arguments are parsed and run; any other value is returned unchanged. At
		// least one argument is needed, since args[0] is read directly.
		if (!"String".equals(args[0].getTypeName())) {
			return args[0];
		} else {
			ParsedScript script;
			try {
				script = ScriptParser.parse(args[0].toString());
			} catch (CssException e) {
				// The JsError text is the ErrorObject's toString, which is the message alone,
				// without the SyntaxError name.
				throw new JsError(this.realm.getSyntaxErrorConstructor().createError(e.getMessage()).toString());
			}

			try {
				// The scope frame is the visitor that runs the parsed script, and its result after
				// the walk is eval's value; failures during the walk surface as TypeError
				// messages.
				script.accept((NodeVisitor) this.getScope());
			} catch (CssException e) {
				throw new JsError(this.realm.getTypeErrorConstructor().createError(e.getMessage()).toString());
			}
			return this.getScope().getResult();
		}
	}

	public JsValue parseInt(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			String text = StringHelper.trim(args[0].toString());
			int sign = 1;
			int radix = 10;
			if (StringHelper.isEmpty(text)) {
				return TypeConverter.castTo(this.realm, NumberObject.class).getConstant("NaN");
			} else {
				// Only one leading sign is stripped: "-42" sets sign to -1 and leaves "42".
				if (StringHelper.startsWith(text, "-")) {
					text = StringHelper.substring(text, 1);
					sign = -1;
				} else if (StringHelper.startsWith(text, "+")) {
					text = StringHelper.substring(text, 1);
				}

				// The second argument sets the radix unless it is missing, undefined or equal to 0
				// per IntParser.isEqualTo; a radix that still converts to 0 falls back to 10, and
				// 1 or 37 give NaN.
				if (args.length >= 2 && args[1] != Undefined.INSTANCE
						&& !IntParser.isEqualTo(0, args[1])) {
					radix = ValueConverter.toInt32(args[1].getPrimitiveValue());
				}

				if (radix == 0) {
					radix = 10;
				} else if (radix < 2 || radix > 36) {
					return TypeConverter.castTo(this.realm, NumberObject.class).getConstant("NaN");
				}

				// A 0x prefix forces radix 16 even over an explicit radix, and the prefix stays in
				// the text handed to ValueConverter.parseInt.
				if (StringHelper.startsWith(StringHelper.toLowerCase(text), "0x")) {
					radix = 16;
				}

				try {
					// Radix 10 parses only the leading digits: "12.7" and "12px" give 12, and
					// "-3.9" gives -3.
					if (radix == 10) {
						double[] parsedValue = {0.0};
						Match2 digits = (new Regex2("^\\d*", 66)).match(text);
						boolean parsed = digits.isSuccess()
								&& DoubleParser.tryParse(digits.getValue(), 511, CultureInfo2.getInvariant(), parsedValue);
						double value = parsedValue[0];
						if (parsed) {
							// Example: "-42abc" matches "42", which parses to 42.0, giving -1 * 42
							// = -42.
							return this.realm.getNumbers().create(sign * MathHelper.truncate(value));
						}
						return TypeConverter.castTo(this.realm, NumberObject.class).getConstant("NaN");
					} else {
						// Non-decimal radices go through ValueConverter.parseInt; a CssException
						// from it becomes NaN below.
						return this.realm.getNumbers().create((double) (sign * ValueConverter.parseInt(text, radix)));
					}
				} catch (CssException e) {
					return TypeConverter.castTo(this.realm, NumberObject.class).getConstant("NaN");
				}
			}
		} else {
			return Undefined.INSTANCE;
		}
	}

	public JsValue parseFloat(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			String text = StringHelper.trim(args[0].toString());
			// Takes the leading run of signs, digits, dots and the letter e, so "1.5px" yields
			// "1.5" and 1.5; the run is parsed with the en-US culture and a failed parse gives
			// NaN.
			Match2 match = (new Regex2("^[\\+\\-\\d\\.e]*", 66)).match(text);
			double[] parsedValue = {0.0};
			boolean parsed = match.isSuccess()
					&& DoubleParser.tryParse(match.getValue(), 167, new CultureInfo2("en-US"), parsedValue);
			double value = parsedValue[0];

			if (parsed) {
				return this.realm.getNumbers().create(value);
			}
			return TypeConverter.castTo(this.realm, NumberObject.class).getConstant("NaN");
		} else {
			return Undefined.INSTANCE;
		}
	}

	public JsValue isNaN(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			// Missing or undefined input gives false; otherwise the result of toNumber is compared
			// with NaN by DoubleParser.isEqual.
			return this.realm.getBooleans().create(DoubleParser.isEqual(Double.NaN, args[0].toNumber()));
		} else {
			return this.realm.getBooleans().create(false);
		}
	}

	public JsValue isFinite(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			JsValue value = args[0];
			// Compared by numeric value, so any NaN or infinity counts as non-finite.
			double number = value.toNumber();
			return this.realm.getBooleans()
					.create(!Double.isNaN(number) && !Double.isInfinite(number));
		} else {
			return this.realm.getBooleans().getFalse();
		}
	}

	public JsValue decodeUri(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			// Each + becomes a space before unescaping, so "a+b" decodes to "a b";
			// decodeUriComponent does exactly the same.
			return this.realm.getStrings()
					.createString(Uri.unescapeDataString(StringHelper.replace(args[0].toString(), "+", " ")));
		} else {
			return this.realm.getStrings().createEmptyString();
		}
	}

	public JsValue decodeUriComponent(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			return this.realm.getStrings()
					.createString(Uri.unescapeDataString(StringHelper.replace(args[0].toString(), "+", " ")));
		} else {
			return this.realm.getStrings().createEmptyString();
		}
	}

	public JsValue encodeUriComponent(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			// Escapes everything first, then the loop turns the escaped form of each unreserved
			// character back into the character.
			String encoded = Uri.escapeDataString(args[0].toString());

			for (char c : uriUnreservedChars) {
				encoded = StringHelper.replace(encoded, Uri.escapeDataString(CharUtil.charToString(c)),
						CharUtil.charToString(c));
			}

			return this.realm.getStrings().createString(encoded);
		} else {
			return this.realm.getStrings().createEmptyString();
		}
	}

	public JsValue encodeUri(JsValue[] args) {
		if (args.length >= 1 && args[0] != Undefined.INSTANCE) {
			String encoded = Uri.escapeDataString(args[0].toString());

			for (char c : uriReservedChars) {
				encoded = StringHelper.replace(encoded, Uri.escapeDataString(CharUtil.charToString(c)),
						CharUtil.charToString(c));
			}

			for (char c : uriUnreservedChars) {
				encoded = StringHelper.replace(encoded, Uri.escapeDataString(CharUtil.charToString(c)),
						CharUtil.charToString(c));
			}

			return this.realm.getStrings().createString(encoded);
		} else {
			return this.realm.getStrings().createEmptyString();
		}
	}

	public JsValue getLength(OrderedMap target) {
		return this.realm.getNumbers().create((double) target.getLength());
	}

	public JsValue setLength(JsValue target, JsValue[] args) {
		// The Java cast truncates toward zero and turns NaN into 0, so 3.7 sets length 3; the
		// original argument, not the truncated int, is returned.
		int length = (int) args[0].toNumber();
		if (length >= 0 && !DoubleParser.isOutOfRange(length) && !DoubleParser.isSpecial(length)) {
			((OrderedMap) target).setLength(length);
			return args[0];
		} else {
			// A negative length such as -1, or one rejected by the DoubleParser checks, raises a
			// RangeError whose text is the message "invalid length".
			throw new JsError(this.realm.getRangeErrorConstructor().createError("invalid length").toString());
		}
	}

	public static JsValue getPrototypeValue() {
		return Undefined.INSTANCE;
	}

	@Override
	public JsValue call(CallFrame frame, OrderedMap thisObject, JsValue[] args) {
		JsValue result;
		// Dispatch is by exact, case-sensitive name; get_length and set_length act on thisObject,
		// and prototype returns undefined.
		if ("eval".equals(this.name)) {
			result = this.eval(args);
		} else if ("parseInt".equals(this.name)) {
			result = this.parseInt(args);
		} else if ("parseFloat".equals(this.name)) {
			result = this.parseFloat(args);
		} else if ("isNaN".equals(this.name)) {
			result = this.isNaN(args);
		} else if ("isFinite".equals(this.name)) {
			result = this.isFinite(args);
		} else if ("decodeURI".equals(this.name)) {
			result = this.decodeUri(args);
		} else if ("encodeURI".equals(this.name)) {
			result = this.encodeUri(args);
		} else if ("decodeURIComponent".equals(this.name)) {
			result = this.decodeUriComponent(args);
		} else if ("encodeURIComponent".equals(this.name)) {
			result = this.encodeUriComponent(args);
		} else if ("get_length".equals(this.name)) {
			result = this.getLength(thisObject);
		} else if ("set_length".equals(this.name)) {
			result = this.setLength(thisObject, args);
		} else {
			// A name outside the list throws ScriptException before frame.setResult, so the
			// frame's result is not updated.
			if (!"prototype".equals(this.name)) {
				throw new ScriptException("unknown global function");
			}

			result = getPrototypeValue();
		}

		frame.setResult(result);
		return result;
	}

	@Override
	public String toString() {
		return StringHelper.format("function {0}", new Object[]{this.getName()});
	}

	/**
	 * name goes into the inherited field that call dispatches on, so it must be one of the names
	 * listed in call.
	 */
	public GlobalFunction(ExecutionContext realm, CallFrame scope, String name, JsObject prototype) {
		super(prototype);
		this.name = name;
		this.realm = realm;
		this.scope = scope;
	}
}
