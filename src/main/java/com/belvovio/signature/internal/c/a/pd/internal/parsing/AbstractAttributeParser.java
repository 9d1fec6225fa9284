/*
 * Parses attribute text into typed values. The string overload wraps the input in a reader chain
 * and hands the resulting PathDataParser to the subclass's parse overload, which does the real
 * work. getTypeInfo reports the parsed value's type, taken from the subclass's generic argument
 * and cached after the first call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.abnf.ChoiceSelector;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.CharStream;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TextReader;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractAttributeParser<T> implements AttributeParser<T> {

	@Override
	public T parse(IBrowsingContext context, String input) {
		// Delegates to the abstract overload, so subclasses implement only PathDataParser-based
		// parsing.
		return parse(context, fromString(input));
	}

	public abstract Parser<T> getParser(IBrowsingContext context);

	public abstract T parse(IBrowsingContext context, PathDataParser parser);

	protected static PathDataParser fromString(String input) {
		// Layers TextReader, ChoiceSelector, CharStream and PathDataParser, innermost first; each
		// wraps the one before it.
		return new PathDataParser(new CharStream(new ChoiceSelector(new TextReader(input))));
	}

    /**
     * Stays null until the first getTypeInfo call fills it.
     */
    private TypeKey typeInfo = null;

    // Resolved lazily from the generic type argument of the concrete subclass.
    @Override
    public TypeKey getTypeInfo()
    {
        if (typeInfo == null)
        {
            // The cast requires the runtime class to extend this class directly with a type
            // argument. An indirect subclass or a raw extension yields no ParameterizedType, and
            // the cast throws ClassCastException.
            ParameterizedType genericSuperclass = (ParameterizedType) this.getClass().getGenericSuperclass();
            // The argument must be a plain Class. A type variable or a parameterized type here
            // makes the cast throw.
            typeInfo = TypeKey.of((Class) genericSuperclass.getActualTypeArguments()[ 0 ]);
        }
        return typeInfo;
    }

}
