/*
 * Lazily builds one shared table from enum type descriptors to MediaFeature handlers and returns
 * the matching handler to callers such as MediaTypeQuery, which parses media-type names through
 * the LineCap entry. getHandler converts the requested class with TypeConverter.typeOf and looks
 * it up in the table that getHandlers fills on first use. Both methods are synchronized on the
 * class, so concurrent first calls build the table only once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css;

import com.belvovio.signature.internal.c.a.pd.internal.converters.CounterSystemConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.InputTypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.InterlaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.LengthUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.MediaTypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.OrientationConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.TransformFunctionConverter;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.CounterType;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.SelectorKind;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.TokenKind;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing8.Mode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle;

import java.util.Hashtable;

/**
 * Maps each enum type to the handler that parses it from text.
 */
public class TypeRegistry
{
	/**
	 * Stays null until the first getHandlers call, which fills it with seven entries; it is not
	 * reassigned afterwards.
	 */
	private static Hashtable<ReflectedType, MediaFeature> handlers;

	public synchronized static <T extends FlagEnum> MediaFeature<T> getHandler(Class<T> classOfT)
	{
		ReflectedType type = TypeConverter.typeOf(classOfT);
		// A class with no registered entry makes Hashtable.get return null, which is passed to the
		// caller unchanged. The cast is unchecked, so each entry must be registered under the type
		// its handler parses.
		return (MediaFeature<T>)getHandlers().get(type);
	}

	private static synchronized Hashtable<ReflectedType, MediaFeature> getHandlers()
	{
		if (handlers == null) {
			handlers = new Hashtable<>();
			handlers.put(TypeConverter.typeOf(SelectorKind.class), new LengthUnitConverter());
			handlers.put(TypeConverter.typeOf(LineCap.class), new MediaTypeConverter());
			handlers.put(TypeConverter.typeOf(ElementKind.class), new InputTypeConverter());
			handlers.put(TypeConverter.typeOf(Toggle.class), new OrientationConverter());
			handlers.put(TypeConverter.typeOf(Mode.class), new InterlaceConverter());
			handlers.put(TypeConverter.typeOf(CounterType.class), new CounterSystemConverter());
			handlers.put(TypeConverter.typeOf(TokenKind.class), new TransformFunctionConverter());
		}

		return handlers;
	}
}
