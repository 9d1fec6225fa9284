/*
 * Gives one element a view of its computed CSS style for one context kind, and reads single
 * properties by numeric id. The constructor takes the StyleHost and StyleResolver from the
 * element's owner and turns the kind into a context name. It then reuses a CssScope cached on the
 * element under that name, or computes one and stores it there, so later contexts for the same
 * element and kind share that scope. Property ids are mapped to resolver indexes: hasValue checks
 * the cached scope directly, while getValue and lookup ask the resolver. Typed getters wrap the
 * raw values or hand this context to accessor objects, and getValues lists the ids that have a
 * defined entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.styles;

import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleHost;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.values.FourSidesValue;
import com.belvovio.signature.internal.c.a.s.internal.values.PositionValue;
import com.belvovio.signature.internal.c.a.s.internal.css.ScalarValue;
import com.belvovio.signature.internal.c.a.s.internal.css.ContentValue;
import com.belvovio.signature.internal.c.a.s.internal.css.FontStyleValue;
import com.belvovio.signature.internal.c.a.s.internal.values.IdentifierValue;
import com.belvovio.signature.internal.c.a.s.internal.values.FlexValue;
import com.belvovio.signature.internal.c.a.s.internal.values.ReferenceListValue;
import com.belvovio.signature.internal.c.a.s.internal.values.SpacingValue;
import com.belvovio.signature.internal.c.a.s.internal.css.KeywordValue;
import com.belvovio.signature.internal.c.a.s.internal.values.ReferenceValue;
import com.belvovio.signature.internal.c.a.s.internal.css.AutoValue;
import com.belvovio.signature.internal.c.a.s.internal.values.AutoOrLengthValue;
import com.belvovio.signature.internal.c.a.s.internal.values.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.values.BorderListValue;
import com.belvovio.signature.internal.css.enums.WhiteSpace;
import com.belvovio.signature.internal.css.enums.Visibility;
import com.belvovio.signature.internal.c.a.s.internal.enums.PositionKind;
import com.belvovio.signature.internal.css.enums.WordBreak;
import com.belvovio.signature.internal.css.enums.FloatSide;
import com.belvovio.signature.internal.c.a.s.internal.enums.VisibilityMode;
import com.belvovio.signature.internal.css.enums.VerticalPosition;
import com.belvovio.signature.internal.c.a.s.internal.enums.TextAlignment;
import com.belvovio.signature.internal.css.enums.WritingMode;
import com.belvovio.signature.internal.c.a.s.internal.enums.PageBreak;
import com.belvovio.signature.internal.css.enums.WordWrap;
import com.belvovio.signature.internal.c.a.s.internal.enums.FloatMode;
import com.belvovio.signature.internal.css.enums.TextAlign;
import com.belvovio.signature.internal.css.enums.UnicodeBidi;
import com.belvovio.signature.internal.c.a.s.internal.enums.DominantBaseline;
import com.belvovio.signature.internal.c.a.s.internal.enums.DataPointKind;
import com.belvovio.signature.internal.c.a.s.internal.enums.TextDirection;
import com.belvovio.signature.internal.c.a.s.internal.enums.CollapseMode;
import com.belvovio.signature.internal.c.a.s.internal.enums.Overflow;
import com.belvovio.signature.internal.css.enums.BaselineAlignment;
import com.belvovio.signature.internal.accessors.PageLayoutAccessor;
import com.belvovio.signature.internal.accessors.SizeAccessor;
import com.belvovio.signature.internal.accessors.FormatAccessor;
import com.belvovio.signature.internal.accessors.ShapeAccessor;
import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.accessors.FlagAccessor;
import com.belvovio.signature.internal.accessors.BorderAccessor;
import com.belvovio.signature.internal.accessors.LayoutAccessor;
import com.belvovio.signature.internal.accessors.ColorAccessor;
import com.belvovio.signature.internal.accessors.CountAccessor;
import com.belvovio.signature.internal.accessors.ImageAccessor;
import com.belvovio.signature.internal.accessors.DocumentInfoAccessor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.util2.Cell2;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

/**
 * Each instance is bound to one element and one context name, both fixed at construction; the
 * section context, cell context and content value are created on first use and then kept per
 * instance.
 */
public class ElementContext extends ExifReader {
    /**
     Name of the context kind, or null for the base context.
     */
    private String contextName;
    /**
     Keeps the computed style of the element.
     */
    private CssScope valueCache;
    /**
     Keeps a reference to the style host.
     */
    private StyleHost styleHost;
    /**
     Keeps a reference to the value table.
     */
    private StyleResolver valueTable;
    /**
     Keeps the host element.
     */
    private Element2 sourceContext;
    /**
     Lazily created context of the same host.
     */
    private ElementContext sectionContext = null;
    /**
     Lazily created context of the same host.
     */
    private ElementContext cellContext = null;
    /**
     Lazily created content value.
     */
    private ContentValue pageContext = null;

    /**
     Initializes a base context for a given host.
     */
    public ElementContext(Element2 element) {
        // Kind 0 gives a null context name, which is the base context.
        this(element, 0);
    }

    /**
     Initializes a custom context for a given host.
     */
    public ElementContext(Element2 element, int kind) {
        // Get a reference to the host.
        sourceContext = element;
        // Cache style host and value table.
        styleHost = TypeHelper.as(element.getOwner(), StyleHost.class);
        // The element's owner is expected to be a StyleHost, because the result of TypeHelper.as
        // is used at once to get the resolver.
        valueTable = (StyleResolver) styleHost.getResolver();
        // Compute the context name.
        if (kind == 0) {
            contextName = null;
        } else {
            // A non-zero kind is turned into a name by looking it up in the ContextKind type
            // through TypeHandlerRegistry; that name is the key for the scope cache below.
            contextName = TypeHandlerRegistry.findName(TypeHelper.typeOf(ContextKind.class), kind);
        }
        // Check cache for previously computed style.
        valueCache = ((CssBoxValue) element).getScope(contextName);
        // On a cache miss the style is computed once and stored on the element, so later contexts
        // with the same element and name skip computeStyle.
        if (valueCache == null) {
            // Compute the styling.
            valueCache = valueTable.computeStyle(element, contextName);
            // Add the style entry to the host.
            ((CssBoxValue) element).setScope(contextName, valueCache);
        }
    }

    /**
     @param element
     The element instance.
     @return The ElementContext instance
     */
    public static ElementContext of(Element2 element) {
        return new ElementContext(element);
    }

    /**
     Indicates whether the property value is defined.
     */
    public final boolean hasValue(int propertyId) {
        // Answers from the cached scope alone: the result is true when the entry at the property's
        // resolver index is non-null, without calling the resolver's getValue.
        return valueCache.getEntry(valueTable.getPropertyIndex(propertyId)) != null;
    }

    /**
     Returns a <see cref="CssValue"/> of the specified CSS property.
     */
    @Override
    public CssValue getValue(int propertyId) {
        // The resolver builds the value from the host element, this context's name and the
        // property's index, so the same id can give different values in different contexts.
        return valueTable.getValue(TypeHelper.as(sourceContext, CssBoxValue.class), contextName, valueTable.getPropertyIndex(propertyId));
    }

    /**
     Returns a <see cref="CssValue"/> of the specified CSS property for the given context name.
     */
    public CssValue lookup(int propertyId, String name) {
        // Works like getValue but with a name chosen by the caller; getContentValue passes null to
        // read the base context.
        return valueTable.getValue(TypeHelper.as(sourceContext, CssBoxValue.class), name, valueTable.getPropertyIndex(propertyId));
    }

    // CUSTOM ACCESSORS

    /**
     Gets the thread specific offset.
     */
    public static int getThreadOffset() {
        // Reads the static threadOffset cell, which is shared by all ElementContext instances and
        // not tied to any one element.
        return threadOffset.get();
    }

    /**
     Sets the thread specific offset.
     */
    public static void setThreadOffset(int value) {
        // Writes the same static cell that getThreadOffset reads.
        threadOffset.set(value);
    }

    /**
     Thread specific offset.
     */
    private static final Cell2<Integer> threadOffset = new Cell2<>(0);

    public final ElementContext getSectionContext() {
        // Built with kind 4 on the first call and reused after that; it shares this element, and
        // its style comes from the element's cache for that kind.
        return sectionContext == null ? (sectionContext = createContext(4)) : sectionContext;
    }

    public final ElementContext getCellContext() {
        // Built with kind 3 on the first call and reused after that, in the same way as the
        // section context.
        return cellContext == null ? (cellContext = createContext(3)) : cellContext;
    }

    public final ElementContext createPageContext() {
        // Unlike the section and cell contexts, a new kind 9 context is made on every call, though
        // its scope comes from the element's cache after the first call.
        return createContext(9);
    }
    private ElementContext createContext(int contextKind)  {
        // Goes through the two-argument constructor, so the scope lookup or computation runs for
        // the new kind.
        return new ElementContext(sourceContext, contextKind);
    }

    public final SpacingValue getSpacing() {
        // Wraps the raw value of property 3 in a new SpacingValue on each call; nothing is cached.
        return new SpacingValue(getValue(3));
    }

    public final int getBaselineAlignment() {
        // Reads property 4 as an int through getEnumValue with the BaselineAlignment type.
        return getEnumValue(TypeHelper.typeOf(BaselineAlignment.class), 4);
    }

    public final KeywordValue getKeywordValue() {
        return new KeywordValue(getValue(15));
    }

    public final FormatAccessor getFormatAccessor() {
        // Accessor objects get this context and read properties through it, so they follow this
        // context's name and not the base context.
        return new FormatAccessor(this);
    }

    public final ReferenceValue getReference() {
        return new ReferenceValue(getValue(26));
    }

    public final ShapeAccessor getShapeAccessor() {
        return new ShapeAccessor(this);
    }


    public final ScalarValue getScalarValue() {
        // Property 65 is wrapped as a ScalarValue; other ScalarValue getters below do the same
        // with ids 142, 150, 222, 262, 285 and 289.
        return new ScalarValue(getValue(65));
    }

    public final int getVerticalPosition() {
        return getEnumValue(TypeHelper.typeOf(VerticalPosition.class), 69);
    }

    public final int getFloatSide2() {
        // Reads property 70 with the FloatMode type; getFloatSide reads property 111 with the
        // FloatSide type.
        return getEnumValue(TypeHelper.typeOf(FloatMode.class), 70);
    }

    public final FourSidesValue getFourSides() {
        return new FourSidesValue(getValue(71));
    }

    public final ColorValue getColorValue() {
        return getColor(72);
    }

    public final ContentValue getContentValue() {
        // Built once and kept in the pageContext field; it combines property 83 of this context
        // with property 216 read from the base context through a null name.
        return pageContext == null ? (pageContext = new ContentValue(getValue(83), lookup(216, (String) null))) : pageContext;
    }

    public final BorderAccessor getBorderAccessor() {
        return new BorderAccessor(this);
    }

    public final int getPageBreakBefore() {
        // Reads property 291; getPageBreakAfter uses the same PageBreak type with property 292.
        return getEnumValue(TypeHelper.typeOf(PageBreak.class), 291);
    }

    public final int getPageBreakAfter() {
        return getEnumValue(TypeHelper.typeOf(PageBreak.class), 292);
    }

    public final int getDataPoint() {
        return getEnumValue(TypeHelper.typeOf(DataPointKind.class), 91);
    }

    public final ReferenceListValue getReferenceValue() {
        return new ReferenceListValue(getValue(92));
    }

    public final int getDominantBaseline() {
        return getEnumValue(TypeHelper.typeOf(DominantBaseline.class), 93);
    }

    public final PositionValue getBackgroundPosition() {
        // Property 100 is wrapped in a new PositionValue on each call.
        return new PositionValue(getValue(100));
    }

    public final int getVisibility() {
        return getEnumValue(TypeHelper.typeOf(Visibility.class), 101);
    }


    public final int getFloatSide() {
        return getEnumValue(TypeHelper.typeOf(FloatSide.class), 111);
    }

    public final DocumentInfoAccessor getDocumentInfo() {
        return new DocumentInfoAccessor(this);
    }

    public final ScalarValue getScalarValue2() {
        return new ScalarValue(getValue(142));
    }


    public final ScalarValue getScalarValue3() {
        return new ScalarValue(getValue(150));
    }

    public final AutoValue getAutoValue() {
        return new AutoValue(getValue(151));
    }



    public final AutoOrLengthValue getAuto() {
        // Property 153 is wrapped as an AutoOrLengthValue, while properties 151 and 287 use the
        // plain AutoValue wrapper.
        return new AutoOrLengthValue(getValue(153));
    }


    public final CountAccessor getCountAccessor() {
        return new CountAccessor(this);
    }

    public final LayoutAccessor getLayoutAccessor() {
        return new LayoutAccessor(this);
    }

    public final ColorAccessor getColorAccessor() {
        return new ColorAccessor(this);
    }

    public final LengthValue getLengthValue() {
        // The four LengthValue getters read the consecutive properties 173 to 176.
        return new LengthValue(getValue(173));
    }

    public final LengthValue getLengthValue2() {
        return new LengthValue(getValue(174));
    }

    public final LengthValue getLengthValue3() {
        return new LengthValue(getValue(175));
    }

    public final LengthValue getLengthValue4() {
        return new LengthValue(getValue(176));
    }

    public final int getIntFromFloat() {
        // Takes the value of the measurement for property 187 and passes it to TypeHelper.convert
        // with code 13 to get an int.
        return TypeHelper.convert(getMeasurement(187).getValue(), 13);
    }

    public final ImageAccessor getImageAccessor() {
        return new ImageAccessor(this);
    }

    public final SizeAccessor getSizeAccessor() {
        return new SizeAccessor(this);
    }

    public final PageLayoutAccessor getPageLayoutAccessor() {
        return new PageLayoutAccessor(this);
    }

    public final int getOverflow1() {
        // The three overflow getters read properties 203, 204 and 205 with the same Overflow type.
        return getEnumValue(TypeHelper.typeOf(Overflow.class), 203);
    }

    public final int getOverflow2() {
        return getEnumValue(TypeHelper.typeOf(Overflow.class), 204);
    }

    public final int getOverflow3() {
        return getEnumValue(TypeHelper.typeOf(Overflow.class), 205);
    }

    public final Measurement getMeasurement1() {
        return getMeasurement(213);
    }

    public final IdentifierValue getCssIdentifierValue() {
        return new IdentifierValue(getValue(212));
    }

    public final FontStyleValue getFontStyleValue() {
        return new FontStyleValue(getValue(214));
    }

    public final int getPosition2() {
        // Reads property 215 with the PositionKind type.
        return getEnumValue(TypeHelper.typeOf(PositionKind.class), 215);
    }

    public final Measurement getMeasurement2() {
        return getMeasurement(221);
    }

    public final ScalarValue getScalarValue4() {
        return new ScalarValue(getValue(222));
    }

    public final int getTextDirection() {
        return getEnumValue(TypeHelper.typeOf(TextDirection.class), 238);
    }

    public final int getTextAlignment2() {
        return getEnumValue(TypeHelper.typeOf(TextAlignment.class), 240);
    }

    public final int getTextAlign() {
        return getEnumValue(TypeHelper.typeOf(TextAlign.class), 241);
    }

    public final FlagAccessor getFlagAccessor() {
        return new FlagAccessor(this);
    }

    public final Measurement getMeasurement3() {
        return getMeasurement(254);
    }

    public final BorderListValue getCssBorderList() {
        return new BorderListValue(getValue(258));
    }

    public final int getRectangleF3() {
        // Reads property 260 with the CollapseMode type.
        return getEnumValue(TypeHelper.typeOf(CollapseMode.class), 260);
    }

    public final ScalarValue getScalarValue5() {
        return new ScalarValue(getValue(262));
    }

    public final int getUnicodeBidi() {
        return getEnumValue(TypeHelper.typeOf(UnicodeBidi.class), 271);
    }

    public final FlexValue getCssFlexValue() {
        return new FlexValue(getValue(272));
    }

    public final int getVisibility2() {
        return getEnumValue(TypeHelper.typeOf(VisibilityMode.class), 273);
    }

    public final int getWhiteSpace() {
        return getEnumValue(TypeHelper.typeOf(WhiteSpace.class), 283);
    }

    public final int getIntFromFloat2() {
        // Works like getIntFromFloat, but for property 284.
        return TypeHelper.convert(getMeasurement(284).getValue(), 13);
    }

    public final ScalarValue getScalarValue6() {
        return new ScalarValue(getValue(285));
    }

    public final AutoValue getAutoValue2() {
        return new AutoValue(getValue(287));
    }

    public final int getWordBreak() {
        // Reads property 286; the getters are keyed by property id, and their order here does not
        // follow the ids.
        return getEnumValue(TypeHelper.typeOf(WordBreak.class), 286);
    }

    public final int getWordWrap() {
        return getEnumValue(TypeHelper.typeOf(WordWrap.class), 290);
    }

    public final int getWritingMode() {
        return getEnumValue(TypeHelper.typeOf(WritingMode.class), 288);
    }

    public final ScalarValue getScalarValue7() {
        return new ScalarValue(getValue(289));
    }

    /**
     Enumerates the ids of the properties defined inside this context.
     */
    public final ValueEnumerable getValues() {
        // The enumerable holds this context's scope and resolver, and each call to its iterator
        // starts a new scan at index 0.
        return new ValueEnumerable(valueCache, valueTable);
    }

    /// <summary>
    /// Enumerates the ids of the properties defined inside a context.
    /// </summary>
    private static class ValueEnumerator implements IGenericEnumerator {
        private CssScope scope;
        private StyleResolver styleResolver;
        /**
         * The next resolver index to examine.
         */
        private int index = 0;
        // Count of entries in the cascade context.
        private int count;
        /**
         * The property id found by the last hasNext call that returned true.
         */
        private int current;

        public ValueEnumerator(CssScope cache, StyleResolver resolver) {
            this.scope = cache;
            this.styleResolver = resolver;
            // The count is read from the resolver once, so the scan covers scope indexes 0 to
            // count - 1.
            count = this.styleResolver.getCount();
        }

        @Override
        public final void dispose() {
            scope = null;
            styleResolver = null;
        }

        @Override
        public final boolean hasNext() {
            // Advance to the next index with a defined value and remember its property id.
            while (index < count) {
                // For example, with count 3 and entries defined at 0 and 2: the first call returns
                // true with the id for index 0 and leaves index at 1; the second skips 1 and
                // returns true with the id for 2; the third returns false.
                if (scope.getEntry(index) != null) {
                    current = styleResolver.getIdByIndex(index);
                    index++;
                    return true;
                }
                index++;
            }

            return false;
        }

        @Override
        public final void reset() {
            // Only the index is reset; current keeps the last id until hasNext finds another.
            index = 0;
        }


        public final Integer getCurrent() {
            // Returns the id found by the last successful hasNext call.
            return index == -1 ? 0 : current;
        }

        @Override
        public void remove() {
            // Removal is not supported, because the scan only reads the scope.
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            // next does not move forward; hasNext does, so callers must call hasNext before each
            // next.
            return getCurrent();
        }
    }

    public static class ValueEnumerable implements IGenericEnumerable<Integer> {
        private CssScope scope;
        private StyleResolver styleResolver;

        public ValueEnumerable(CssScope cache, StyleResolver resolver) {
            scope = cache;
            styleResolver = resolver;
        }

        @Override
        public final IGenericEnumerator<Integer> iterator() {
            // A new enumerator is made for each iteration, so separate loops do not share a
            // position.
            return new ValueEnumerator(scope, styleResolver);
        }
    }
}
