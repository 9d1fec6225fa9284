package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.svgproperty.ParsedValueProperty;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * A general implementation of animated pair
 *
 */
public abstract class AnimatedPairAttribute<TProperty1, TProperty2, TValue1, TValue2> extends ParsedValueProperty {

    /**
     * Initializes a new instance of the {@link AnimatedPairAttribute} class.
     *
     * @param element               The owner element.
     * @param attributeName         The attribute to associate with.
     * @param defaultValue          The default value to use.
     * @param microsoftExtensionSet The supported microsoft extensions.
     */
    public AnimatedPairAttribute(SVGElement element, String attributeName, String defaultValue, int microsoftExtensionSet) {
        super(element, attributeName, defaultValue, microsoftExtensionSet);
    }

    /**
     * Initializes a new instance of the {@link AnimatedPairAttribute} class.
     *
     * @param element       The owner element.
     * @param attributeName The attribute to associate with.
     * @param defaultValue  The default value to use.
     * @param namespaceUri  The namespace to use, if any.
     */
    public AnimatedPairAttribute(SVGElement element, String attributeName, String defaultValue, String namespaceUri, int microsoftExtensionSet) {
        super(element, attributeName, defaultValue, namespaceUri, microsoftExtensionSet);
    }

    /**
     * Wraps the value into the Pair
     *
     * @param value The value to animate
     * @return The parsed property
     */
    protected Pair<TProperty1, TProperty2> animate(Pair<TValue1, TValue2> value) {
        // createConverter is called once for each half, and each result becomes the getter for its
        // own half. So the first and second values never share one getter instance from this call.
        return createAnimated(
                value,
                createConverter(),
                createConverter());
    }

    /**
     * Creates the animated pair for the specified values.
     *
     * @param value               The value to animate
     * @param firstAttributeName  Getter for the first value
     * @param secondAttributeName Getter for the second value
     * @return The animated pair
     */
    protected abstract Pair<TProperty1, TProperty2> createAnimated(Pair<TValue1, TValue2> value,
            ValueGetter<TValue1, TValue1> firstAttributeName,
            ValueGetter<TValue2, TValue2> secondAttributeName);

    @Override
    protected void observeSources(Object... parsedValues) {
        // Only the first parsed value is read. An empty argument array fails here with
        // ArrayIndexOutOfBoundsException.
        Pair pair = (Pair) TypeConverter.cast(parsedValues[0], Pair.class);
        // When no Pair is obtained, nothing is passed to the base class and no source is observed.
        if (pair == null) {
            return;
        }

        // The pair is split so that each half reaches the base class as a separate source, each
        // cast to DOMObject.
        super.observeSources(TypeConverter.cast(pair.getFirst(), DOMObject.class),
                TypeConverter.cast(pair.getSecond(), DOMObject.class));
    }

    @Override
    protected Object wrapValue(Object value) {
        // The cast to Pair is unchecked. A value that is not a Pair throws ClassCastException
        // here, and null is handed on to animate.
        return animate((Pair<TValue1, TValue2>) value);
    }
}
