/*
 * Implements JavaScript string methods for a script engine: call picks one method by functionName,
 * converts thisObj to a Java string, and returns a new engine string, number or object, which it
 * also stores on the call frame. replace is the most involved path. A RegExp search walks every
 * match (only the first when the regex is not global) and joins the unmatched pieces with
 * per-match replacements. Each replacement comes from a script callback or from a template with $
 * tokens. Template expansion passes its data through static fields read by replacementToken and
 * expandStringReplacement, so both template paths hold a lock on the class while those fields are
 * in use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match;
import com.belvovio.signature.internal.c.a.pd.internal.regex.MatchCollection;
import com.belvovio.signature.internal.c.a.pd.internal.regex.MatchGroups;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class StringFunctions extends BuiltinFunction
{
	/**
	 * Context that creates every returned string, number, object and array, and that invokes
	 * replace callbacks.
	 */
	private ExecutionContext engine;
	// State shared with the static replacement helpers during a replace() call.
	private static String matched;
	private static String before;
	private static String after;
	private static String replacementTemplate;
    private static MatchGroups captures;
	/**
	 * regExp, callEngine, input and replacementText are set by replaceString before
	 * expandStringReplacement reads them; matched, before, after, replacementTemplate and captures
	 * are set by substituteTemplate before replacementToken reads them.
	 */
	private static RegExpObject regExp;
	private static ExecutionContext callEngine;
	private static String input;
	private static String replacementText;
	/**
	 * The order of these four tokens must match the case numbers 0 to 3 in replacementToken.
	 */
	private final static ElementTagIndex replaceTokens = new ElementTagIndex( "$$", "$&", "$`", "$'");

	/**
	 * Maps one token found in the template to its text using the static fields set by
	 * substituteTemplate, e.g. "$&" gives the matched text and "$`" the text before the match.
	 */
	private static String replacementToken(Match match)
	{
		switch (replaceTokens.indexOf(match.getValue()))
		{
			case 0:
				return "$";
			case 1:
				return matched;
			case 2:
				return before;
			case 3:
				return after;
				default:                    
					// Parses the digits after "$", so "$12" gives 12 and then the value of capture
					// group 12.
					int index = IntParser.parse(StringHelper.substringFrom(match.getValue(), 1));
					// "$0" names no capture group, so it is kept as literal text, and so is any
					// "$n" of a plain-text search, which has no captures.
					if (index  == 0 || captures == null)
						return match.getValue();
					else
						return captures.getGroup(index).getValue();
			}
    }


	/**
	 * Calls a JavaScript replace callback with the matched text, then each capture, then the match
	 * offset, then the whole input. regExp, callEngine, input and replaceFunction are passed in,
	 * so a callback that itself calls replace cannot change them.
	 */
	private static String callReplaceFunction(Match match, RegExpObject regExp, ExecutionContext callEngine, String input, BuiltinFunction replaceFunction)
	{
		// Collects the callback arguments in the order a JavaScript replace callback expects them.
		FloatListBuilder list = new FloatListBuilder();
		// A non-global regex gets lastIndex one past the match start, e.g. a match at 4 sets
		// lastIndex to 5.
		if (!regExp.isGlobal())
			regExp.setProperty("lastIndex", callEngine.getNumbers().newNumber(match.getIndex() + 1) );

		list.addItem(callEngine.getStrings().newString(match.getValue()));

		// Group 0 is the whole match, already added above, so captures start at 1; a group that
		// took no part in the match is passed as undefined.
		for (int groupIndex = 1; groupIndex < match.getGroups().getCount(); ++groupIndex)
		{
			if (match.getGroups().getGroup(groupIndex).isSuccess())
				list.addItem(callEngine.getStrings().newString(match.getGroups().getGroup(groupIndex).getValue()));
			else
				list.addItem(Undefined.INSTANCE);
        }

		list.addItem(callEngine.getNumbers().newNumber(match.getIndex()));

		list.addItem(callEngine.getStrings().newString(input));

		// The invoker takes an array, so the builder's items are copied into one of matching size.
		JsValue[] args = new JsValue[list.size()];
		int argIndex = 0;
		for (JsValue  item : (Iterable<JsValue>) list)
		{
			args[argIndex++] = item;
		}

		// The callback runs with a null this, and its result is read back through getLastResult
		// and converted to text.
		callEngine.getInvoker().invoke(replaceFunction, null, args);
		return callEngine.getInvoker().getLastResult().toString();
    }

	/**
	 * Builds the replacement for one match from the static fields set by replaceString: the input
	 * before the match, the input after it and the match's groups go to substituteTemplate.
	 */
	private static String expandStringReplacement(Match match)
	{
		if (!regExp.isGlobal() )
		{
			regExp.setProperty("lastIndex", callEngine.getNumbers().newNumber(match.getIndex() + 1) );
		}

		String front = StringHelper.substring(input, 0, match.getIndex());
		String tail = StringHelper.substringFrom(input, MathHelper.min(input.length() - 1, match.getIndex() + match.getLength()));

		return substituteTemplate(match.getValue(), front, tail, replacementText, match.getGroups());
    }

	/**
	 * Returns the template unchanged when it holds no "$"; otherwise it expands each token. The
	 * parameters shadow the static fields of the same names, so the fields are written through the
	 * class name.
	 */
	private static String substituteTemplate(String matched, String before, String after, String replacementTemplate, MatchGroups captures)
	{
		if (StringHelper.indexOf(replacementTemplate, "$") != -1)
		{
			StringFunctions.matched = matched;
			StringFunctions.before = before;
			StringFunctions.after = after;
			StringFunctions.replacementTemplate = replacementTemplate;
			StringFunctions.captures = captures;

			// Tokens are "$$", "$&", "$`", "$'" or "$" followed by one or two digits, so "$10" is
			// one token naming group 10, not group 1 followed by "0".
			MatchCollection matches = (new Regex("\\$\\$|\\$&|\\$`|\\$'|\\$\\d{1,2}", 0)).matchAll(new String(replacementTemplate));
			TextBuilder2 builder = new TextBuilder2();
			// End of the previous token in the template; text from here up to the next token is
			// copied unchanged.
			int lastEnd = 0;
            for (int i = 0; i < matches.size(); ++i)
			{
				Match match = matches.get(i);
				String replacement = replacementToken(match);
				// Text between tokens is copied as it is, so each token is expanded exactly once.
				builder.append(StringHelper.substring(replacementTemplate, lastEnd, match.getIndex() - lastEnd));
				builder.append(replacement);
				lastEnd = match.getIndex() + match.getLength();
            }
			// Copies whatever follows the last token.
			builder.append(StringHelper.substringFrom(replacementTemplate, lastEnd));
			// Assigns the expanded text to the parameter, which is what gets returned; the static
			// field keeps the unexpanded template.
			replacementTemplate = builder.toString();
		}
		return replacementTemplate;
    }

	/**
	 * Returns a plain object with properties "0", "1" and so on rather than an array; with no
	 * separator, or an undefined one, the whole string becomes property "0".
	 */
	public JsValue splitString(OrderedMap thisObj, JsValue[] args)
	{
		JsObject result = engine.getRealm().newObject();
		String str = thisObj.toString();
        if (args.length == 0 || args[0] == Undefined.INSTANCE)
		{
			result.setProperty("0", engine.getStrings().newString(str));
			return result;
        }

		JsValue separator = args[0];

		int limit = Integer.MAX_VALUE;
        if (args.length > 1 && args[1] != Undefined.INSTANCE)
		{
			// The limit keeps the low 32 bits of the number as an unsigned value and is capped at
			// Integer.MAX_VALUE; a limit of 3 keeps only parts 0 to 2.
			limit = (int) Math.min(ValueConverter.toLong(args[1].toNumber()) & 0xFFFFFFFFL, Integer.MAX_VALUE);
        }

		String[] parts;

		if ("RegExp".equals(separator.getClassName()))
        {
			// Every part is produced here; the script's limit is applied afterwards in the loop
			// below.
			parts = Regex.toPattern(((RegExpObject)args[0]).getRegex()).split(str, Integer.MAX_VALUE);
        }
        else
        {
			parts = StringHelper.split(str, new String[]{separator.toString()}, Integer.MAX_VALUE, 0);
        }

        for (int i = 0; i < parts.length && i < limit; ++i)
		{
			result.setProperty(IntParser.toString(i), engine.getStrings().newString(parts[i]));
        }

        return result;
    }

	public JsValue replaceString(OrderedMap thisObj, JsValue[] args)
	{
		// With no arguments, the string comes back unchanged.
		if (args.length == 0)
		{
			return engine.getStrings().newString(thisObj.toString());
        }

        JsValue searchValue = args[0];
        JsValue replaceValue = Undefined.INSTANCE;

        if (args.length > 1)
		{
			replaceValue = args[1];
        }

		String str = thisObj.toString();
		String strresult = str;
		// A null result selects the template path below instead of the callback path.
		BuiltinFunction replaceFunc = TypeConverter.castTo(replaceValue, BuiltinFunction.class);
        if ("RegExp".equals(searchValue.getClassName()))
        {
			// A non-global regex replaces only its first match.
			int limit = ((RegExpObject)args[0]).isGlobal() ? Integer.MAX_VALUE : 1;
			RegExpObject regExpObject = (RegExpObject)args[0];
			int initialIndex = regExpObject.isGlobal() ? 0 : MathHelper.max(0, (int)(regExpObject.getProperty("lastIndex").toNumber()) - 1);
            if (regExpObject.isGlobal())
            {
                // A global replace resets lastIndex to 0 before matching.
                regExpObject.setProperty("lastIndex", engine.getNumbers().newNumber(0) );
            }

			if (replaceFunc != null)
			{
				// The callback path gets the regex, engine and input as arguments rather than
				// through static fields, so it runs outside the class lock.
				TextBuilder2 builder = new TextBuilder2();
				int lastEnd = 0;
				MatchCollection match = ((RegExpObject)args[0]).getRegex().matchAll(str);
				for ( int i = 0; i < match.size() && i < limit; i++ )
				{
					Match item = match.get(i);
					String replcmnt = callReplaceFunction( item, regExpObject, engine, str, replaceFunc );
					// The third argument of StringHelper.substring is a length, so this copies the
					// text between the previous match's end and this match's start.
					builder.append(StringHelper.substring(str, lastEnd, item.getIndex() - lastEnd));
					builder.append(replcmnt);
					lastEnd = item.getIndex() + item.getLength();
				}
				builder.append(StringHelper.substringFrom(str, lastEnd));
				strresult = builder.toString();
				return engine.getStrings().newString(strresult);
			}
			// The static fields written here and in substituteTemplate are shared by every
			// instance, so the lock is held until the whole output is built.
			synchronized (StringFunctions.class)
			{
				// The template is the second argument converted to text; "$" tokens in it are
				// expanded per match.
				replacementText = args[1].toString();
				regExp = regExpObject;
				callEngine = engine;
				input = str;
				str = thisObj.toString();
				strresult = new String(str);

				Regex regex = ((RegExpObject)args[0]).getRegex();

				TextBuilder2 builder = new TextBuilder2();
				int lastEnd = 0;
				// Matches are found in a copy of str that has the same text, so match offsets also
				// index str.
				MatchCollection match = regex.matchAll(strresult);
				for ( int i = 0; i < match.size() && i < limit; i++ )
				{
					Match item = match.get(i);
					String replcmnt = expandStringReplacement(item);
					builder.append(StringHelper.substring(str, lastEnd, item.getIndex() - lastEnd));
					builder.append(replcmnt);
					lastEnd = item.getIndex() + item.getLength();
				}
				builder.append(StringHelper.substringFrom(str, lastEnd));
				strresult = builder.toString();
				return engine.getStrings().newString(strresult);
			}
        }
        else
        {
			// A plain-text search replaces only the first occurrence.
			String searchValueText = searchValue.toString();
			String replacementValueText;

			int matchIndex = StringHelper.indexOf(str, searchValueText);
			if (matchIndex != -1)
			{
				if (replaceFunc != null)
				{
					// For a plain-text search the callback receives three arguments: the searched
					// text, its offset and the whole string.
					FloatListBuilder list = new FloatListBuilder();
					list.addItem(engine.getStrings().newString(searchValueText));
					list.addItem(engine.getNumbers().newNumber(matchIndex));
					list.addItem(engine.getStrings().newString(str));

					JsValue[] replacmentArgs = new JsValue[list.size()];
					int replacmentArgsIndex = 0;
					for (JsValue item : (Iterable<JsValue>) list)
					{
						replacmentArgs[replacmentArgsIndex++] = item;
					}

					engine.getInvoker().invoke(replaceFunc, null, replacmentArgs);
					// This path reads the callback's value through getReturnValue, whereas
					// callReplaceFunction uses getLastResult.
					JsValue result = engine.getInvoker().getReturnValue();
					replacementValueText = result.toString();
					String pre = StringHelper.substring(str, 0, matchIndex);
					String post = StringHelper.substringFrom(str, matchIndex + searchValueText.length());
					return engine.getStrings().newString(StringHelper.concatAll(new String[]{pre, replacementValueText, post}));
				}
				else
				{
					replacementValueText = replaceValue.toString();
					String pre = StringHelper.substring(str, 0, matchIndex);
					String post = StringHelper.substringFrom(str, matchIndex + searchValueText.length());
					// substituteTemplate writes the shared static fields, so it runs under the
					// class lock; passing null captures keeps "$n" tokens as literal text.
					synchronized (StringFunctions.class)
					{
						replacementValueText = substituteTemplate(searchValueText, pre, post, replacementValueText, null);
					}
					return engine.getStrings().newString(StringHelper.concatAll(new String[]{pre, replacementValueText, post}));
				}
            }
            else
            {
				// No occurrence found, so the original string is returned.
				return engine.getStrings().newString(str);
            }
        }
    }

	public JsValue asString(OrderedMap thisObj, JsValue[] args)
	{
		return engine.getStrings().newString(thisObj.toString());
    }

	/**
	 * A string argument is compiled into a RegExp with all three flags false; an empty execution
	 * result gives undefined, otherwise the elements are copied into a new array.
	 */
	public JsValue matchRegExp(OrderedMap thisObj, JsValue[] args)
	{
		RegExpObject regExpObject;

        if ("String".equals(args[0].getClassName()))
        {
			regExpObject = engine.getRegExpConstructor().createRegExp(args[0].toString(), false, false, false);
        }
        else
        {
			regExpObject = (RegExpObject)args[0];
        }

		ArrayObject arrResult = (ArrayObject)engine.getRegExpConstructor().execute(regExpObject, new JsValue[] {thisObj});

		if (arrResult.getLength() == 0)
		{
			return Undefined.INSTANCE;
		}

		JsValue[] results = new JsValue[arrResult.getLength()];
		for (int i = 0; i < arrResult.getLength(); ++i)
		{
			results[i] = arrResult.getElement((JsValue)engine.getNumbers().newNumber(i));
		}

		return engine.getRealm().createArray(results);
	}

	public JsValue compareLocale(OrderedMap thisObj, JsValue[] args)
	{
		return engine.getNumbers().newNumber(StringHelper.localeCompare(thisObj.toString(), args[0].toString()));
	}

	/**
	 * NaN arguments are ignored, so the bounds default to 0 and the length. For
	 * "hello".substring(4, 1) the bounds swap to 1 and 4, giving length 3 and "ell".
	 */
	public JsValue substringRange(OrderedMap thisObj, JsValue[] args)
	{
		String str = thisObj.toString();

		int startPos = 0;
        int endPos = str.length();

        if (args.length > 0 && !DoubleParser.isNaN(args[0].toNumber()))
		{
			startPos = ValueConverter.toInt(args[0].toNumber());
        }

        if (args.length > 1 && args[1] != Undefined.INSTANCE && !DoubleParser.isNaN(args[1].toNumber()))
		{
			endPos = ValueConverter.toInt(args[1].toNumber());
        }

        // Both bounds are clamped into [0, length], and a reversed range is swapped.
        startPos = MathHelper.min(MathHelper.max(startPos, 0), str.length());
        endPos = MathHelper.min(MathHelper.max(endPos, 0), str.length());
        if (startPos > endPos)
        {
            int swap = startPos;
            startPos = endPos;
            endPos = swap;
        }
        // Turns the end position into the length that StringHelper.substring expects.
        endPos = endPos - startPos;

		String result = StringHelper.substring(str, startPos, endPos);
		return engine.getStrings().newString(result);
	}

	/**
	 * A negative start counts back from the end. For "hello".substr(-3, 2) the start becomes 2 and
	 * the length min(max(4, 0), 5) - 2 = 2, giving "ll"; a length running past the end is cut at
	 * the end.
	 */
	public JsValue substrLength(OrderedMap thisObj, JsValue[] args)
	{
		String str = thisObj.toString();
		int startIndex = 0;
		int length = str.length();
		if (args.length > 0 && !DoubleParser.isNaN(args[0].toNumber()))
			startIndex = ValueConverter.toInt(args[0].toNumber());
		if (args.length > 1 && args[1] != Undefined.INSTANCE && !DoubleParser.isNaN(args[1].toNumber()))
			length = ValueConverter.toInt(args[1].toNumber());
		if (startIndex < 0)
			startIndex = str.length() + startIndex;
		startIndex = MathHelper.min(MathHelper.max(startIndex, 0), str.length());
		length = MathHelper.min(MathHelper.max(startIndex + length, 0), str.length()) - startIndex;
		String result = StringHelper.substring(str, startIndex, length);
		return engine.getStrings().newString(result);
    }

	/**
	 * A string argument is replaced in args by a RegExp built from it; the result is the index of
	 * the first match or -1.
	 */
	public JsValue searchPattern(OrderedMap thisObj, JsValue[] args)
	{
		if ("String".equals(args[0].getClassName()))
        {
			args[0] = engine.getRegExpConstructor().createRegExp((String)args[0].toString(), false, false, false);
        }

		Match match = ((RegExpObject)args[0]).getRegex().find(thisObj.toString());
		if (match != null && match.isSuccess())
            return engine.getNumbers().newNumber(match.getIndex());
		else
			return engine.getNumbers().newNumber(-1);
    }

	/**
	 * Receives thisObj already cast to ScriptString by call, for valueOf.
	 */
	public JsValue fromValue(ScriptString value, JsValue[] args)
	{
		return engine.getStrings().newString(value.toString());
	}

	/**
	 * Appends each argument's text to this string in argument order.
	 */
	public JsValue concatStrings(OrderedMap thisObj, JsValue[] args)
	{
		TextBuilder2 result = new TextBuilder2();

		result.append(thisObj.toString());
		for (int i = 0; i < args.length; ++i)
		{
			result.append(args[i].toString());
        }

		return engine.getStrings().newString(result.toString());
    }

	/**
	 * Delegates to substring(pos, pos + 1): "abc".charAt(1) gives "b", and charAt(5) clamps both
	 * bounds to 3 and gives "".
	 */
	public JsValue charAt(OrderedMap thisObj, JsValue[] args)
	{
		return substringRange(thisObj, new JsValue[]{args[0], engine.getNumbers().newNumber(args[0].toNumber() + 1)});
	}

	/**
	 * The index is truncated toward zero by the cast; an empty string or an index past the last
	 * character gives undefined.
	 */
	public JsValue charCodeAt(OrderedMap thisObj, JsValue[] args)
	{
		String str = thisObj.toString();
        int nIndex = (int)args[0].toNumber();

        if (StringHelper.isEmpty(str) || nIndex > str.length() - 1)
        {
            return engine.getUndefined();
        }
        else
        {
			return engine.getNumbers().newNumber(ValueConverter.toInt(str.charAt(nIndex)));
        }
    }

	public JsValue lastIndexOfString(OrderedMap thisObj, JsValue[] args)
	{
		String str = thisObj.toString();
		String search = args[0].toString();

		// A match must start at or before startIndex, so the first startIndex + search length
		// characters are searched. For "abcabc".lastIndexOf("c", 3) the search runs on "abca" and
		// gives 2.
		int startIndex = str.length();

		if (args.length > 1)
		{
			startIndex = (int)args[1].toNumber();
        }

		// Clamps startIndex into [0, length], so a negative position searches only the first
		// search-length characters.
		startIndex = MathHelper.min(MathHelper.max(startIndex, 0), str.length());
		return engine.getNumbers().newNumber(StringHelper.lastIndexOf(StringHelper.substring(str, 0, MathHelper.min(str.length(), startIndex + search.length())), (String)search));
	}

	public JsValue indexOfString(OrderedMap thisObj, JsValue[] args)
	{
		String str = thisObj.toString();
		String search = args[0].toString();

		int startIndex = 0;

		if (args.length > 1)
		{
			startIndex = (int)args[1].toNumber();
        }

		// An empty search matches at the start position capped at the length, e.g.
		// "abc".indexOf("", 5) gives 3, or at 0 when no position is given.
		if (StringHelper.isEmpty(search))
		{
			if (args.length > 1)
                return engine.getNumbers().newNumber(MathHelper.min(str.length(), startIndex));
			else
				return engine.getNumbers().newNumber(0);
		}

		// A start at or past the end can hold no non-empty match, so -1 is returned without
		// searching.
		if (startIndex >= str.length())
        {
            return engine.getNumbers().newNumber(-1);
        }

		return engine.getNumbers().newNumber(StringHelper.indexOfFrom(str, search, startIndex));
	}

	public JsValue toLowerCaseString(OrderedMap thisObj, JsValue[] args)
	{
		return engine.getStrings().newString(StringHelper.toLowerCase(thisObj.toString()));
	}
	public JsValue toLocaleLowerCaseString(OrderedMap thisObj, JsValue[] args)
	{
		return engine.getStrings().newString(StringHelper.toLocaleLowerCase(thisObj.toString()));
	}

	public JsValue toUpperCaseString(OrderedMap thisObj, JsValue[] args)
	{
		return engine.getStrings().newString(StringHelper.toUpperCase(thisObj.toString()));
	}
	public JsValue toLocaleUpperCaseString(OrderedMap thisObj, JsValue[] args)
	{
		return engine.getStrings().newString(StringHelper.toLocaleUpperCase(thisObj.toString()));
	}

	/**
	 * Serves the "get_length" name, the getter of the length property, so it takes no arguments.
	 */
	public JsValue getLength(OrderedMap thisObj)
	{
		String str = thisObj.toString();
		return engine.getNumbers().newNumber(str.length());
	}

	/**
	 * Negative indices count back from the end: "hello".slice(1, -1) gives end 4 and "ell". A
	 * start past the end yields an empty string through max(0, end - start).
	 */
	public JsValue sliceString(OrderedMap thisObj, JsValue[] args)
	{
		String str = thisObj.toString();
		int startIndex = (int)args[0].toNumber();

		int endIndex = str.length();

		if (args.length > 1)
		{
			endIndex = (int)args[1].toNumber();
			if (endIndex < 0)
			{
				endIndex = str.length() + endIndex;
            }
        }

		if (startIndex < 0)
		{
			startIndex = str.length() + startIndex;
        }

		startIndex = MathHelper.min(MathHelper.max(startIndex, 0), str.length());
		endIndex = MathHelper.min(MathHelper.max(endIndex, 0), str.length());
		return engine.getStrings().newString(StringHelper.substring(str, startIndex, MathHelper.max(0, endIndex - startIndex)));
	}

	/**
	 * Each argument goes number to long to char, keeping the low 16 bits; arguments 65 and 66 give
	 * "AB".
	 */
	public JsValue fromCharCode(OrderedMap thisObj, JsValue[] args)
	{
		String str = StringHelper.EMPTY;
		for (JsValue arg : args)
		{
			str = StringHelper.concat((String)str, String.valueOf((char)ValueConverter.toLong(arg.toNumber())));
		}

		return this.engine.getStrings().newString(str);
	}

	/**
	 * Dispatches on functionName; toString and toLocaleString share asString, and an unknown name
	 * throws ScriptException. The result is stored on the frame as well as returned.
	 */
	@Override
	public JsValue call(CallFrame frame, OrderedMap thisObj, JsValue[] args)
	{
		JsValue result;

        if ("get_length".equals(functionName))
        {
			result = getLength(thisObj);
		}
        else if ("split".equals(functionName))
		{
			result = splitString(thisObj, args);
		}
        else if ("replace".equals(functionName))
        {
			result = replaceString(thisObj, args);
		}
        else if ("toString".equals(functionName))
        {
			result = asString(thisObj, args);
		}
        else if ("toLocaleString".equals(functionName))
		{
			result = asString(thisObj, args);
		}
        else if ("match".equals(functionName))
		{
			result = matchRegExp(thisObj, args);
		}
        else if ("localeCompare".equals(functionName))
		{
			result = compareLocale(thisObj, args);
		}
        else if ("substring".equals(functionName))
		{
			result = substringRange(thisObj, args);
		}
        else if ("substr".equals(functionName))
		{
			result = substrLength(thisObj, args);
		}
        else if ("search".equals(functionName))
		{
			result = searchPattern(thisObj, args);
		}
        else if ("valueOf".equals(functionName))
		{
			// valueOf gets thisObj cast to ScriptString before delegating.
			result = fromValue(TypeConverter.castTo(thisObj, ScriptString.class), args);
		}
        else if ("concat".equals(functionName))
		{
			result = concatStrings(thisObj, args);
		}
        else if ("charAt".equals(functionName))
		{
			result = charAt(thisObj, args);
		}
        else if ("charCodeAt".equals(functionName))
		{
			result = charCodeAt(thisObj, args);
		}
        else if ("lastIndexOf".equals(functionName))
		{
			result = lastIndexOfString(thisObj, args);
		}
        else if ("indexOf".equals(functionName))
		{
			result = indexOfString(thisObj, args);
		}
        else if ("toLowerCase".equals(functionName))
		{
			result = toLowerCaseString(thisObj, args);
		}
        else if ("toLocaleLowerCase".equals(functionName))
		{
			result = toLocaleLowerCaseString(thisObj, args);
		}
        else if ("toUpperCase".equals(functionName))
		{
			result = toUpperCaseString(thisObj, args);
		}
        else if ("toLocaleUpperCase".equals(functionName))
		{
			result = toLocaleUpperCaseString(thisObj, args);
		}
        else if ("slice".equals(functionName))
		{
			result = sliceString(thisObj, args);
		}
        else if ("fromCharCode".equals(functionName))
		{
			result = fromCharCode(thisObj, args);
		}
        else
		{
			throw new ScriptException("unknown error function");
		}

		frame.setResult(result);
		return result;
	}

	@Override
	public String toString()
	{
		return StringHelper.format("function {0}", new Object[]{getFunctionName()});
	}


	/**
	 * functionName, assigned here, decides which method call runs; instance goes to the base
	 * class.
	 */
	public StringFunctions (ExecutionContext engine, String name, JsObject instance)
	{
		super(instance);
		this.functionName = name;
		this.engine = engine;
	}
}
