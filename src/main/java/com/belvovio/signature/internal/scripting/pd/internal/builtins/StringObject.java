/*
 * Implements the string methods of a script engine. Each instance is bound to one method name, and
 * invoke runs the matching method and stores its result in the call context. Every result is built
 * through the engine's string, number or array factories. String-pattern replacement in replace
 * goes through applyReplacementPattern, which puts the pieces of the match into static fields that
 * expandToken then reads. For that reason those calls run while holding the StringObject class
 * lock. Replacement through a callback gets its state as parameters instead and takes no lock.
 */
package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.DoubleHelper;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.shaded.core.pd.internal.regex.GroupCollection;
import com.belvovio.signature.internal.shaded.core.pd.internal.regex.Match;
import com.belvovio.signature.internal.shaded.core.pd.internal.regex.MatchCollection;
import com.belvovio.signature.internal.shaded.core.pd.internal.regex.Regex;
import com.belvovio.signature.internal.shaded.core.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.shaded.core.pd.internal.utils.TypeCast;

import java.util.Iterator;

public class StringObject extends BuiltinFunction {
	// Replacement pattern tokens
	private static final ElementTagIndex replacementTokens = new ElementTagIndex(
			"$$",  // $$: A single "$" literal replacement.
			"$&",  // $&: A copy of the matched text
			"$`",  // $`: Copy of everything up to the match
			"$'"   // $': Copy of everything after the match
	);

	/**
	 * invoke compares methodName with its list of names, so it decides which string method this
	 * instance runs. The engine is kept to build return values.
	 */
	public StringObject(ScriptEngine engine, String methodName, ScriptObject suppliedScope) {
		super(suppliedScope);
		this.methodName = methodName;
		this.engine = engine;
	}

	// State shared with the static replacement helpers below
	private static String inputText;
	private static String prefixText;
	private static String suffixText;

	private static String replacement;
	private static GroupCollection groups;

	/**
	 * currentRegExp, runtime, subject and replaceString are set only inside replace's synchronized
	 * block and are read by expandReplacement for each match. They hold valid data only while that
	 * block runs.
	 */
	private static RegExpObject currentRegExp;
	private static ScriptEngine runtime;

	private static String subject;
	private ScriptEngine engine;
	private static String replaceString;

	/**
	 * Turns one token found by applyReplacementPattern into its text, using the static fields that
	 * applyReplacementPattern set just before. For example, the token "$`" with prefixText "ab"
	 * gives "ab".
	 */
	private static String expandToken(Match match) {
		switch (replacementTokens.indexOf(match.getValue())) {
			case 0: // $$
				return "$";
			case 1: // $&: The matched text
				return inputText;
			case 2: // $`: Text to the left of the match
				return prefixText;
			case 3: // $': Text to the right of the match
				return suffixText;
			default:
				{
					// $n: text of the n-th captured group
					int groupIndex = IntParser.parseInt(StringHelper.substringFrom(match.getValue(), 1));
					// "$0" is kept as literal text rather than swapped for the match, and so is any
					// "$n" of a plain-string pattern, which has no groups. For example, "$12" reads
					// group 12.
					return groupIndex == 0 || groups == null ? match.getValue() : groups.get(groupIndex).getValue();
				}
		}
	}

	/**
	 * Passes the callback the matched text, then each capture group (undefined if it did not take
	 * part), then the match offset, then the whole subject. The callback's last result becomes the
	 * replacement text. Its state is passed in, so a callback that itself calls replace cannot
	 * change it.
	 */
	private static String callReplaceFunction(Match match, RegExpObject currentRegExp, ScriptEngine runtime, String subject, BuiltinFunction replaceFunction) {
		IGenericList args = new GenericList<>();
		// For a non-global regex, lastIndex is stored one past the match start. For example, a
		// match at index 4 stores 5.
		if (!currentRegExp.isGlobal()) {
			currentRegExp.put("lastIndex", runtime.numbers().create((double) (match.getIndex() + 1)));
		}
		args.addItem(runtime.strings().create(match.getValue())); /* The matched text */
		// The loop starts at 1 because group 0 is the whole match, which was already added as the
		// first argument.
		for (int i = 1; i < match.getGroups().getCount(); i++) {
			if (match.getGroups().get(i).isSuccess()) {
				args.addItem(runtime.strings().create(match.getGroups().get(i).getValue()));
			} else {
				args.addItem(UndefinedValue.INSTANCE);
			}
		}
		args.addItem(runtime.numbers().create((double) match.getIndex())); /* The offset of the match */
		args.addItem(runtime.strings().create(subject));                  /* The complete string */
		// The list is copied into an array in insertion order, so the callback receives the
		// arguments in the order they were added above.
		ScriptValue[] values = new ScriptValue[args.size()];
		int i = 0;
		Iterator iterator = args.iterator();
		while (iterator.hasNext()) {
			ScriptValue value = (ScriptValue) iterator.next();
			values[i++] = value;
		}
		// The call's return value is not used here. The replacement text is taken from the
		// interpreter's last result after the call.
		runtime.getInterpreter().call(replaceFunction, null, values);
		return runtime.getInterpreter().getLastResult().toString();
	}

	/**
	 * Works out the text before the match and the text after it, then expands replaceString for
	 * this one match. It reads currentRegExp, runtime, subject and replaceString, so it must only
	 * run inside replace's synchronized block.
	 */
	private static String expandReplacement(Match match) {
		if (!currentRegExp.isGlobal()) {
			currentRegExp.put("lastIndex", runtime.numbers().create((double) (match.getIndex() + 1)));
		}
		String suffix = StringHelper.substringFrom(subject, MathHelper.min(subject.length() - 1, match.getIndex() + match.getLength()));
		return applyReplacementPattern(match.getValue(), StringHelper.substring(subject, 0, match.getIndex()), suffix, replaceString, match.getGroups());
	}

	/**
	 * Returns pattern unchanged when it contains no "$". Otherwise it expands each token from left
	 * to right. For example, the pattern "[$&]" with matched text "x" copies "[", adds "x", sets
	 * last to 3, then copies "]", which gives "[x]".
	 */
	private static String applyReplacementPattern(String matchedText, String prefix, String suffix, String pattern,
			GroupCollection matchGroups) {
		if (StringHelper.indexOf(pattern, "$") != -1) {
			inputText = matchedText;
			prefixText = prefix;
			suffixText = suffix;
			replacement = pattern;
			groups = matchGroups;
			// This regex matches "$$", "$&", "$`", "$'", or "$" followed by one or two digits. A
			// "$" followed by anything else is copied as plain text. Because the digit count is
			// greedy, "$123" is read as group 12 followed by the literal "3".
			MatchCollection tokens = new Regex("\\$\\$|\\$&|\\$`|\\$'|\\$\\d{1,2}",
					0).matches(new String(pattern));
			TextBuilder builder = new TextBuilder();
			int last = 0;
			for (int i = 0; i < tokens.getCount(); i++) {
				Match token = tokens.get(i);
				String s = expandToken(token);
				// Text between tokens is copied as it is, so each token is expanded exactly once.
				builder.append(StringHelper.substring(pattern, last, token.getIndex() - last));
				builder.append(s);
				last = token.getIndex() + token.getLength();
			}
			builder.append(StringHelper.substringFrom(pattern, last));
			pattern = builder.toString();
		}
		return pattern;
	}

	/**
	 * Returns an array object whose string keys "0", "1" and so on hold the pieces. The split
	 * itself uses no limit, and limit only cuts off how many pieces are stored.
	 */
	public ScriptValue split(ScriptEntity thisObject, ScriptValue[] args) {
		ScriptObject result = engine.arrays().create();
		String s = thisObject.toString();
		// With no separator, or an undefined one, the result holds the whole string as element
		// "0".
		if (args.length == 0 || args[0] == UndefinedValue.INSTANCE) {
			result.put("0", engine.strings().create(s));
			return result;
		}
		ScriptValue separator = args[0];
		// The limit is converted to 64 bits, masked to an unsigned 32-bit value and capped at
		// Integer.MAX_VALUE. For example, -1 becomes 4294967295 and is then capped to 2147483647.
		int limit = args.length > 1 && args[1] != UndefinedValue.INSTANCE
				? (int) Math.min(Convert.toInt64(Double.valueOf(args[1].toNumber())) & 0xFFFFFFFFL, Integer.MAX_VALUE)
				: Integer.MAX_VALUE;
		String[] parts;
		if ("RegExp".equals(separator.getClassName())) {
			// The Java Pattern.split call is given a positive limit, so trailing empty strings are
			// kept.
			parts = Regex.toPattern(((RegExpObject) args[0]).getRegex()).split(s, Integer.MAX_VALUE);
		} else {
			parts = StringHelper.split(s, new String[]{separator.toString()}, Integer.MAX_VALUE, 0);
		}
		for (int i = 0; i < parts.length && i < limit; i++) {
			result.put(IntParser.toString(i), engine.strings().create(parts[i]));
		}
		return result;
	}

	/**
	 * A first argument whose class name is "RegExp" is handled as a regex; any other first
	 * argument is turned into a string and only its first occurrence is replaced. The replacement
	 * is a callback when args[1] is a BuiltinFunction, and a replacement pattern otherwise.
	 */
	public ScriptValue replace(ScriptEntity thisObject, ScriptValue[] args) {
		if (args.length == 0) {
			return engine.strings().create(thisObject.toString());
		}
		ScriptValue pattern = args[0];
		ScriptValue replaceValue = UndefinedValue.INSTANCE;
		if (args.length > 1) {
			replaceValue = args[1];
		}
		String s = thisObject.toString();
		BuiltinFunction function = TypeCast.as(replaceValue, BuiltinFunction.class);
		if ("RegExp".equals(pattern.getClassName())) {
			// A non-global regex sets count to 1, so both loops below handle only the first match.
			int count = ((RegExpObject) args[0]).isGlobal() ? Integer.MAX_VALUE : 1;
			RegExpObject regExp = (RegExpObject) args[0];
			int startIndex = regExp.isGlobal() ? 0 : MathHelper.max(0, (int) regExp.get("lastIndex").toNumber() - 1);
			if (regExp.isGlobal()) {
				// A global regex has its lastIndex reset to 0 before matching.
				regExp.put("lastIndex", engine.numbers().create(0.0));
			}
			// The callback path passes all its state as parameters and writes no static field, so
			// it runs without the lock.
			if (function != null) {
				String input = new String(s);
				MatchCollection matches = ((RegExpObject) args[0]).getRegex().matches(input);
				TextBuilder builder = new TextBuilder();
				int lastEnd = 0;
				for (int i = 0; i < matches.getCount() && i < count; i++) {
					Match match = matches.get(i);
					String value = callReplaceFunction(match, regExp, engine, s, function);
					// Copies the text between the end of the previous match and the start of this
					// one, then adds the callback's text.
					builder.append(StringHelper.substring(s, lastEnd, match.getIndex() - lastEnd));
					builder.append(value);
					lastEnd = match.getIndex() + match.getLength();
				}
				builder.append(StringHelper.substringFrom(s, lastEnd));
				return engine.strings().create(builder.toString());
			}
			// This lock keeps the static fields fixed while every expandReplacement call of this
			// replace runs.
			synchronized (StringObject.class) {
				replaceString = args[1].toString();
				currentRegExp = regExp;
				runtime = engine;
				subject = s;
				String text = thisObject.toString();
				String input = new String(text);
				MatchCollection matches = ((RegExpObject) args[0]).getRegex().matches(input);
				String result = input;
				// Shift of the match positions caused by the replacements made so far
				int offset = 0;
				for (int i = 0; i < matches.getCount() && i < count; i++) {
					Match match = matches.get(i);
					String value = expandReplacement(match);
					result = result.substring(0, match.getIndex() - offset)
							+ result.substring(match.getIndex() - offset, match.getIndex() - offset + match.getLength()).replace(match.getValue(), value)
							+ result.substring(match.getIndex() - offset + match.getLength());
					offset += match.getLength() - value.length();
				}
				return engine.strings().create(result);
			}
		}
		// Plain-string pattern: only the first occurrence, found by indexOf, is replaced. If the
		// text is not found, the string is returned as it is.
		String searchText = pattern.toString();
		int index = StringHelper.indexOf(s, searchText);
		if (index != -1) {
			if (function != null) {
				// The callback gets the search text, the offset and the whole string, with no
				// group arguments.
				GenericList list = new GenericList<>();
				list.addItem(engine.strings().create(searchText));
				list.addItem(engine.numbers().create((double) index));
				list.addItem(engine.strings().create(s));
				ScriptValue[] callArgs = new ScriptValue[list.size()];
				int i = 0;
				for (ScriptValue value : (GenericList<ScriptValue>) list) {
					callArgs[i++] = value;
				}
				engine.getInterpreter().call(function, null, callArgs);
				// This path reads the interpreter's return value, while the regex callback path
				// reads the last result.
				ScriptValue returned = engine.getInterpreter().getReturnValue();
				return engine.strings()
						.create(StringHelper.concatAll(new String[]{StringHelper.substring(s, 0, index), returned.toString(), StringHelper.substringFrom(s, index + searchText.length())}));
			}
			String prefix = StringHelper.substring(s, 0, index);
			String suffix = StringHelper.substringFrom(s, index + searchText.length());
			String expanded;
			synchronized (StringObject.class) {
				// applyReplacementPattern writes the static fields, so it runs under the class
				// lock. It is passed null groups.
				expanded = applyReplacementPattern(searchText, prefix, suffix, replaceValue.toString(), null);
			}
			return engine.strings().create(StringHelper.concatAll(new String[]{prefix, expanded, suffix}));
		}
		return engine.strings().create(s);
	}

	public ScriptValue convertToString(ScriptEntity thisObject, ScriptValue[] args) {
		return engine.strings().create(thisObject.toString());
	}

	public ScriptValue match(ScriptEntity thisObject, ScriptValue[] args) {
		// A "String" argument is turned into a RegExpObject with all three flags false; any other
		// argument is cast to RegExpObject.
		RegExpObject regExp = "String".equals(args[0].getClassName()) ? engine.regExps().create(args[0].toString(), false, false, false) : (RegExpObject) args[0];
		ArrayObject matches = (ArrayObject) engine.regExps().match(regExp, new ScriptValue[]{thisObject});
		// No matches gives undefined instead of an empty array. Otherwise the elements are copied
		// by numeric key into a new array.
		if (matches.getLength() == 0) {
			return UndefinedValue.INSTANCE;
		}
		ScriptValue[] values = new ScriptValue[matches.getLength()];
		for (int i = 0; i < matches.getLength(); i++) {
			values[i] = matches.get(engine.numbers().create((double) i));
		}
		return engine.arrays().create(values);
	}

	public ScriptValue localeCompare(ScriptEntity thisObject, ScriptValue[] args) {
		// The result is the number that StringHelper.compare returns for the two strings.
		return engine.numbers().create((double) StringHelper.compare(thisObject.toString(), args[0].toString()));
	}

	/**
	 * NaN arguments are ignored. Both bounds are clamped to the range 0 to length, and a reversed
	 * range is swapped. For example, "hello" with (1,3) gives "el".
	 */
	public ScriptValue substring(ScriptEntity thisObject, ScriptValue[] args) {
		String s = thisObject.toString();
		int start = 0;
		int end = s.length();
		if (args.length > 0 && !DoubleHelper.isNaN(args[0].toNumber())) {
			start = Convert.toInt32(Double.valueOf(args[0].toNumber()));
		}
		if (args.length > 1 && args[1] != UndefinedValue.INSTANCE
				&& !DoubleHelper.isNaN(args[1].toNumber())) {
			end = Convert.toInt32(Double.valueOf(args[1].toNumber()));
		}
		start = MathHelper.min(MathHelper.max(start, 0), s.length());
		end = MathHelper.min(MathHelper.max(end, 0), s.length());
		if (start > end) {
			int swap = start;
			start = end;
			end = swap;
		}
		String result = StringHelper.substring(s, start, end - start);
		return engine.strings().create(result);
	}

	/**
	 * A negative start counts from the end, and the end of the range is clamped to the string
	 * length. For example, "hello" with (-3,2) gives start 2 and end 4, so the result is "ll".
	 */
	public ScriptValue substr(ScriptEntity thisObject, ScriptValue[] args) {
		String s = thisObject.toString();
		int start = 0;
		int length = s.length();
		if (args.length > 0 && !DoubleHelper.isNaN(args[0].toNumber())) {
			start = Convert.toInt32(Double.valueOf(args[0].toNumber()));
		}
		if (args.length > 1 && args[1] != UndefinedValue.INSTANCE
				&& !DoubleHelper.isNaN(args[1].toNumber())) {
			length = Convert.toInt32(Double.valueOf(args[1].toNumber()));
		}
		if (start < 0) {
			start = s.length() + start;
		}
		int from = MathHelper.min(MathHelper.max(start, 0), s.length());
		String result = StringHelper.substring(s, from, MathHelper.min(MathHelper.max(from + length, 0), s.length()) - from);
		return engine.strings().create(result);
	}

	public ScriptValue search(ScriptEntity thisObject, ScriptValue[] args) {
		if ("String".equals(args[0].getClassName())) {
			// The string argument is turned into a RegExpObject and written back into args[0], so
			// the caller's array is changed.
			args[0] = engine.regExps().create(args[0].toString(), false, false, false);
		}
		// Returns the index of the first match, or -1 when there is no match.
		Match match = ((RegExpObject) args[0]).getRegex().match(thisObject.toString());
		if (match != null && match.isSuccess()) {
			return engine.numbers().create((double) match.getIndex());
		}
		return engine.numbers().create(-1.0);
	}

	/**
	 * invoke passes thisObject cast with TypeCast.as to StringPrimitive.
	 */
	public ScriptValue valueOf(StringPrimitive value, ScriptValue[] args) {
		return engine.strings().create(value.toString());
	}

	/**
	 * Each argument's string form is appended after the receiver, in argument order.
	 */
	public ScriptValue concat(ScriptEntity thisObject, ScriptValue[] args) {
		TextBuilder builder = new TextBuilder();
		builder.append(thisObject.toString());
		for (int i = 0; i < args.length; i++) {
			builder.append(args[i].toString());
		}
		return engine.strings().create(builder.toString());
	}

	public ScriptValue charAt(ScriptEntity thisObject, ScriptValue[] args) {
		// Calls substring(i, i+1), so its clamping applies. For example, "abc" with 1 gives "b",
		// and 5 or -1 gives "".
		return substring(thisObject, new ScriptValue[]{args[0], engine.numbers().create(args[0].toNumber() + 1.0)});
	}

	public ScriptValue charCodeAt(ScriptEntity thisObject, ScriptValue[] args) {
		String s = thisObject.toString();
		// The index is cut down to an int by the cast. An empty string, or an index outside 0 to
		// length-1, gives the engine's NaN.
		int index = (int) args[0].toNumber();
		if (!StringHelper.isNullOrEmpty(s) && index >= 0 && index <= s.length() - 1) {
			return engine.numbers()
					.create((double) Convert.toInt32(Character.valueOf(s.charAt(index))));
		}
		return engine.getNaN();
	}

	public ScriptValue lastIndexOf(ScriptEntity thisObject, ScriptValue[] args) {
		String s = thisObject.toString();
		String searchText = args[0].toString();
		// A match must start at or before end, so the first end + search length characters are
		// searched. For example, "abcabc" with ("b",4) searches "abcab" and gives 4.
		int end = args.length > 1 ? (int) args[1].toNumber() : s.length();
		end = MathHelper.min(MathHelper.max(end, 0), s.length());
		return engine.numbers().create((double) StringHelper.lastIndexOf(StringHelper.substring(s, 0, MathHelper.min(s.length(), end + searchText.length())), searchText));
	}

	public ScriptValue indexOf(ScriptEntity thisObject, ScriptValue[] args) {
		String s = thisObject.toString();
		String searchText = args[0].toString();
		int fromIndex = args.length > 1 ? (int) args[1].toNumber() : 0;
		// An empty search text returns fromIndex capped at the length, or 0 when there is no
		// second argument. For example, "abc" with ("",5) gives 3.
		if (StringHelper.isNullOrEmpty(searchText)) {
			if (args.length > 1) {
				return engine.numbers().create((double) MathHelper.min(s.length(), fromIndex));
			}
			return engine.numbers().create(0.0);
		}
		// A fromIndex at or past the end returns -1 before any search is made.
		if (fromIndex >= s.length()) {
			return engine.numbers().create(-1.0);
		}
		return engine.numbers().create((double) StringHelper.indexOfFrom(s, searchText, fromIndex));
	}

	public ScriptValue toLowerCase(ScriptEntity thisObject, ScriptValue[] args) {
		return engine.strings().create(StringHelper.toLower(thisObject.toString()));
	}

	public ScriptValue toLocaleLowerCase(ScriptEntity thisObject, ScriptValue[] args) {
		// The locale variants call the invariant-case StringHelper methods, while toLowerCase and
		// toUpperCase call toLower and toUpper.
		return engine.strings().create(StringHelper.toLowerInvariant(thisObject.toString()));
	}

	public ScriptValue toUpperCase(ScriptEntity thisObject, ScriptValue[] args) {
		return engine.strings().create(StringHelper.toUpper(thisObject.toString()));
	}

	public ScriptValue toLocaleUpperCase(ScriptEntity thisObject, ScriptValue[] args) {
		String s = thisObject.toString();
		return engine.strings().create(StringHelper.toUpperInvariant(s));
	}

	/**
	 * The length is the Java String length, which counts UTF-16 code units.
	 */
	public ScriptValue getLength(ScriptEntity thisObject) {
		String s = thisObject.toString();
		return engine.numbers().create((double) s.length());
	}

	/**
	 * A negative start or end counts from the end, and both are then clamped to the range 0 to
	 * length. A reversed range gives "" rather than being swapped as in substring. For example,
	 * "hello" with (-3,-1) gives "ll", and (3,1) gives "".
	 */
	public ScriptValue slice(ScriptEntity thisObject, ScriptValue[] args) {
		String s = thisObject.toString();
		int start = (int) args[0].toNumber();
		int end = s.length();
		if (args.length > 1) {
			end = (int) args[1].toNumber();
			if (end < 0) {
				end = s.length() + end;
			}
		}
		if (start < 0) {
			start = s.length() + start;
		}
		start = MathHelper.min(MathHelper.max(start, 0), s.length());
		end = MathHelper.min(MathHelper.max(end, 0), s.length());
		return engine.strings().create(StringHelper.substring(s, start, MathHelper.max(0, end - start)));
	}

	/**
	 * Each argument's number is converted to a long, then to a char, and the chars are appended in
	 * argument order.
	 */
	public ScriptValue fromCharCode(ScriptEntity thisObject, ScriptValue[] args) {
		String result = StringHelper.EMPTY;
		ScriptValue[] codes = args;
		for (ScriptValue code : codes) {
			result = StringHelper.concat(result,
					Convert.toChar(Long.valueOf(Convert.toInt64(Double.valueOf(code.toNumber())))));
		}
		return engine.strings().create(result);
	}

	@Override
	public ScriptValue invoke(CallContext context, ScriptEntity thisObject, ScriptValue[] args) {
		ScriptValue result;
		// The name "get_length" is used for the length property. Any name not listed, other than
		// fromCharCode, throws a ScriptException.
		if ("get_length".equals(methodName)) {
			result = getLength(thisObject);
		} else if ("split".equals(methodName)) {
			result = split(thisObject, args);
		} else if ("replace".equals(methodName)) {
			result = replace(thisObject, args);
		} else if ("toString".equals(methodName)) {
			result = convertToString(thisObject, args);
		} else if ("toLocaleString".equals(methodName)) {
			result = convertToString(thisObject, args);
		} else if ("match".equals(methodName)) {
			result = match(thisObject, args);
		} else if ("localeCompare".equals(methodName)) {
			result = localeCompare(thisObject, args);
		} else if ("substring".equals(methodName)) {
			result = substring(thisObject, args);
		} else if ("substr".equals(methodName)) {
			result = substr(thisObject, args);
		} else if ("search".equals(methodName)) {
			result = search(thisObject, args);
		} else if ("valueOf".equals(methodName)) {
			result = valueOf(TypeCast.as(thisObject, StringPrimitive.class), args);
		} else if ("concat".equals(methodName)) {
			result = concat(thisObject, args);
		} else if ("charAt".equals(methodName)) {
			result = charAt(thisObject, args);
		} else if ("charCodeAt".equals(methodName)) {
			result = charCodeAt(thisObject, args);
		} else if ("lastIndexOf".equals(methodName)) {
			result = lastIndexOf(thisObject, args);
		} else if ("indexOf".equals(methodName)) {
			result = indexOf(thisObject, args);
		} else if ("toLowerCase".equals(methodName)) {
			result = toLowerCase(thisObject, args);
		} else if ("toLocaleLowerCase".equals(methodName)) {
			result = toLocaleLowerCase(thisObject, args);
		} else if ("toUpperCase".equals(methodName)) {
			result = toUpperCase(thisObject, args);
		} else if ("toLocaleUpperCase".equals(methodName)) {
			result = toLocaleUpperCase(thisObject, args);
		} else if ("slice".equals(methodName)) {
			result = slice(thisObject, args);
		} else {
			if (!"fromCharCode".equals(methodName)) {
				throw new ScriptException("unknown error function");
			}
			result = fromCharCode(thisObject, args);
		}
		// The result is stored in the call context and also returned.
		context.setResult(result);
		return result;
	}

	@Override
	public String toString() {
		// Gives "function " followed by getName().
		return StringHelper.format("function {0}", new Object[]{getName()});
	}
}
