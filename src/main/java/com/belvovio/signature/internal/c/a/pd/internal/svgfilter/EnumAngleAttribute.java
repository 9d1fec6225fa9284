package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Error;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

/**
 * Combined property for enumerations and angle values
 *
 */
public abstract class EnumAngleAttribute extends AnimatedPairAttribute {
    /**
     * The possible enumeration values
     */
    protected static Dictionary<String, Integer> keywordValues;

    /**
     * Initializes a new instance of the {@link EnumAngleAttribute} class.
     *
     * @param element               The owner element.
     * @param attributeName         The attribute to associate with.
     * @param defaultValue          The default value to use.
     * @param microsoftExtensionSet The supported microsoft extensions.
     */
    public EnumAngleAttribute(SVGElement element, String attributeName, String defaultValue, int microsoftExtensionSet) {
        super(element, attributeName, defaultValue, microsoftExtensionSet);
    }

    /**
     * Initializes a new instance of the {@link EnumAngleAttribute} class.
     *
     * @param element       The owner element.
     * @param attributeName The attribute to associate with.
     * @param defaultValue  The default value to use.
     * @param namespaceUri  The namespace to use, if any.
     */
    public EnumAngleAttribute(SVGElement element, String attributeName, String defaultValue, String namespaceUri, int microsoftExtensionSet) {
        super(element, attributeName, defaultValue, namespaceUri, microsoftExtensionSet);
    }

    /**
     * @return the possible values
     */
    protected abstract Dictionary<String, Integer> getValues();

    /**
     * @param pair                The value to animate
     * @param firstAttributeName  Getter for the first value
     * @param secondAttributeName Getter for the second value
     * @return the initialized Pair with the specified values
     */
    @Override
    protected Pair createAnimated(Pair pair, ValueGetter firstAttributeName, ValueGetter secondAttributeName) {
        // Raw types are used here, so the first half must be an Integer and the second an
        // SVGAngle, or a ClassCastException results. parseEnumAngle always supplies that shape.
        return new Pair(new SVGAnimatedEnumeration((Integer) pair.getFirst(), firstAttributeName),
                new SVGAnimatedAngle((SVGAngle) pair.getSecond(), secondAttributeName));
    }

    /**
     * Parses the specified data
     *
     * @param data The data to parse
     * @return The parsed value
     */
    public Pair<SVGAnimatedEnumeration, SVGAnimatedAngle> parseEnumAngle(String data) {
        // In case of an empty angle value, just use 0.0
        SVGAngle angleValue = new SVGAngle(getBrowsingContext(), 0.0F, 1);
        // This value is kept whenever the text is read as an angle rather than a keyword.
        int enumValue = 2;
        // If an Error is thrown inside, it is swallowed. The values assigned so far are kept, so a
        // pair is still returned.
        try {
            // Fall back to the default value when nothing is given.
            if (StringHelper.isNullOrEmpty(data)) {
                data = getDefaultValue();
            }

            // A keyword match sets only the enumeration. The angle then stays at 0.0.
            if (getValues().containsKey(data)) {
                enumValue = getValues().get_Item(data);
            } else {
                // The angle parser is fetched from the ServiceProvider, keyed by the SVGAngle
                // type.
                AttributeParser<SVGAngle> parser = (AttributeParser<SVGAngle>) getBrowsingContext()
                        .getService(ServiceProvider.class)
                        .get(TypeKey.of(SVGAngle.class));
                try {
                    angleValue = parser.parse(getBrowsingContext(), (data != null) ? data : getDefaultValue());
                } catch (RuntimeException ex) {
                    // Text that fails to parse as an angle is replaced by the parsed default
                    // value.
                    angleValue = parser.parse(getBrowsingContext(), getDefaultValue());
                }
            }
        } catch (Error ex) {
        }

        // Either outcome is wrapped the same way, as an animated enumeration plus an animated
        // angle.
        return this.animate(new Pair<Integer, SVGAngle>(enumValue, angleValue));
    }

    @Override
    public Object parseValue(String value) {
        // Parsing always goes through parseEnumAngle, so the result is the animated pair.
        return parseEnumAngle(value);
    }
}
