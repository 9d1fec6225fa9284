/*
 * Holds one process-wide map from TypeKey to AttributeParser, filled once by a static initializer
 * and served through getFormatter. Formatting takes a different route: format and formatWith ask
 * ConverterRegistry for a converter by the same TypeKey and never consult the parser map. format
 * is formatWith with a fresh TextState2, so both end in the same conversion call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgservices;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.html.services.ServiceBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.AngleValueParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.BooleanValueParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.FloatListParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.FloatValueParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.LengthListParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.LongListParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.LongValueParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.NumberListParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.NumberValueParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.PathSegListParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.PointListParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.SVGRectParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsers.StringValueParser;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.TransformListParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class AttributeParserService<T> extends ServiceBase implements ServiceProvider {

    /**
     * Static, so every instance of the service reads the same map; it is written only during class
     * initialization, through register.
     */
    private static final Dictionary<TypeKey, AttributeParser> formatters = new Dictionary<TypeKey, AttributeParser>();

    static {
        // Each parser is filed under the key it reports from getTypeKey, and later lookups find it
        // only by that exact key.
        register(new StringValueParser());
        register(new LongValueParser());
        register(new FloatValueParser());
        register(new AngleValueParser());
        register(new BooleanValueParser());
        register(new LongListParser());
        register(new FloatListParser());
        register(new LengthListParser());
        register(new NumberListParser());
        register(new NumberValueParser());
        register(new PathSegListParser());
        register(new PointListParser());
        register(new SVGRectParser());
        register(new TransformListParser());
    }

    private static <T> void register(AttributeParser<T> parser) {
        formatters.addItem(parser.getTypeKey(), parser);
    }

    @Override
    public <T> AttributeParser<T> getFormatter(TypeKey typeKey) {
        // Lookup uses the keys the fourteen parsers reported at registration, so any other TypeKey
        // has no entry here.
        return formatters.get_Item(typeKey);
    }

    @Override
    public <T> String format(T value, TypeKey typeKey) {
        // Starts from a new TextState2, so no formatting state from an earlier call carries over.
        return formatWith(value, typeKey, new TextState2());
    }

    @Override
    public <T> String formatWith(T value, TypeKey typeKey, TextState2 state) {
        // The converter receives state.copy() rather than state itself, and it is picked on each
        // call from ConverterRegistry by typeKey, not from the parser map above.
        return ConverterRegistry.getConverter(typeKey).convert(value, state.copy());
    }
}
