/*
 * Resolves a property id to a Value for one element context by trying sources in a fixed order: a
 * default forced by the validator, the context's specified values, an enum-driven remapping to
 * another id, the element's computed style, and finally the descriptor's own fallback search.
 * Descriptors come from ContentHandlerBase, looked up by the low nine bits of the id. Raw CSS
 * values become Values through the descriptor, and errors are reported and turned into null.
 * Resolvers chain through a parent for inheritance, and all instances share one lazily built table
 * mapping ids to computed-style PropertyIds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resolvers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.validation.PropertyValidator;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.descriptors.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * resolveValue and the recursive mapping calls go through this.resolve, so a subclass that
 * overrides resolve sees every full lookup, including nested ones.
 */
public abstract class PropertyResolver
{
    /**
     * Guards only the one-time build of propertyMap inside getPropertyMap.
     */
    private static final Object lock = new Object();
    /**
     * A shared validator instance; resolve asks it whether a mapped PropertyId applies in this
     * context before using any other source.
     */
    private final PropertyValidator comparer;
    private final ContentHandlerBase context;
    /**
     * Taken from the context once, at construction. getComputedValue reads its style, while the
     * null checks in resolve and resolveOwn ask the context again at call time.
     */
    private final Element element;
    // Property ids whose value can be taken from the element's computed style.
    private static Dictionary2<Integer, PropertyId> propertyMap;
    /**
     * The resolver of the enclosing context, or null at the root; resolveFromParent and
     * getParentContext read it.
     */
    protected PropertyResolver parent;
    
    /**
     * Builds the table on the first call and returns the same instance afterwards. The method is
     * synchronized on the class and the build also holds lock, so concurrent first calls fill it
     * only once.
     */
    private static synchronized Dictionary2<Integer, PropertyId> getPropertyMap() {
        if (PropertyResolver.propertyMap == null) {
            synchronized (PropertyResolver.lock) {
                if (PropertyResolver.propertyMap == null) {
                    (PropertyResolver.propertyMap = new Dictionary2<Integer, PropertyId>()).addItem(3, PropertyId.FOR_PROPERTY_3);
                    PropertyResolver.propertyMap.addItem(4, PropertyId.FOR_PROPERTY_4);
                    PropertyResolver.propertyMap.addItem(5, PropertyId.FOR_PROPERTY_5);
                    PropertyResolver.propertyMap.addItem(6, PropertyId.FOR_PROPERTY_6);
                    PropertyResolver.propertyMap.addItem(7, PropertyId.FOR_PROPERTY_7);
                    PropertyResolver.propertyMap.addItem(18, PropertyId.FOR_PROPERTY_18);
                    PropertyResolver.propertyMap.addItem(19, PropertyId.FOR_PROPERTY_19);
                    PropertyResolver.propertyMap.addItem(20, PropertyId.FOR_PROPERTY_20);
                    PropertyResolver.propertyMap.addItem(25, PropertyId.FOR_PROPERTY_25);
                    PropertyResolver.propertyMap.addItem(26, PropertyId.FOR_PROPERTY_26);
                    PropertyResolver.propertyMap.addItem(27, PropertyId.FOR_PROPERTY_27);
                    PropertyResolver.propertyMap.addItem(35, PropertyId.FOR_PROPERTY_35);
                    PropertyResolver.propertyMap.addItem(36, PropertyId.FOR_PROPERTY_36);
                    PropertyResolver.propertyMap.addItem(37, PropertyId.FOR_PROPERTY_37);
                    PropertyResolver.propertyMap.addItem(28, PropertyId.FOR_PROPERTY_28);
                    PropertyResolver.propertyMap.addItem(29, PropertyId.FOR_PROPERTY_29);
                    PropertyResolver.propertyMap.addItem(30, PropertyId.FOR_PROPERTY_30);
                    PropertyResolver.propertyMap.addItem(21, PropertyId.FOR_PROPERTY_21);
                    PropertyResolver.propertyMap.addItem(31, PropertyId.FOR_PROPERTY_31);
                    PropertyResolver.propertyMap.addItem(142, PropertyId.FOR_PROPERTY_142);
                    PropertyResolver.propertyMap.addItem(141, PropertyId.FOR_PROPERTY_141);
                    PropertyResolver.propertyMap.addItem(144, PropertyId.FOR_PROPERTY_144);
                    PropertyResolver.propertyMap.addItem(139, PropertyId.FOR_PROPERTY_139);
                    PropertyResolver.propertyMap.addItem(114, PropertyId.FOR_PROPERTY_114);
                    PropertyResolver.propertyMap.addItem(117, PropertyId.FOR_PROPERTY_117);
                    PropertyResolver.propertyMap.addItem(115, PropertyId.FOR_PROPERTY_115);
                    PropertyResolver.propertyMap.addItem(116, PropertyId.FOR_PROPERTY_116);
                    PropertyResolver.propertyMap.addItem(38, PropertyId.FOR_PROPERTY_38);
                    PropertyResolver.propertyMap.addItem(196, PropertyId.FOR_PROPERTY_196);
                    PropertyResolver.propertyMap.addItem(108, PropertyId.FOR_PROPERTY_108);
                    PropertyResolver.propertyMap.addItem(168, PropertyId.FOR_PROPERTY_168);
                    PropertyResolver.propertyMap.addItem(210, PropertyId.FOR_PROPERTY_210);
                    PropertyResolver.propertyMap.addItem(206, PropertyId.FOR_PROPERTY_206);
                    PropertyResolver.propertyMap.addItem(194, PropertyId.FOR_PROPERTY_194);
                    PropertyResolver.propertyMap.addItem(189, PropertyId.FOR_PROPERTY_189);
                    PropertyResolver.propertyMap.addItem(134, PropertyId.FOR_PROPERTY_134);
                    PropertyResolver.propertyMap.addItem(128, PropertyId.FOR_PROPERTY_128);
                    PropertyResolver.propertyMap.addItem(129, PropertyId.FOR_PROPERTY_129);
                    PropertyResolver.propertyMap.addItem(121, PropertyId.FOR_PROPERTY_121);
                    PropertyResolver.propertyMap.addItem(123, PropertyId.FOR_PROPERTY_123);
                    PropertyResolver.propertyMap.addItem(208, PropertyId.FOR_PROPERTY_208);
                    PropertyResolver.propertyMap.addItem(234, PropertyId.FOR_PROPERTY_234);
                    PropertyResolver.propertyMap.addItem(11, PropertyId.FOR_PROPERTY_11);
                    PropertyResolver.propertyMap.addItem(204, PropertyId.FOR_PROPERTY_204);
                    PropertyResolver.propertyMap.addItem(201, PropertyId.FOR_PROPERTY_201);
                    PropertyResolver.propertyMap.addItem(200, PropertyId.FOR_PROPERTY_200);
                    PropertyResolver.propertyMap.addItem(61, PropertyId.FOR_PROPERTY_61);
                    PropertyResolver.propertyMap.addItem(135, PropertyId.FOR_PROPERTY_135);
                    PropertyResolver.propertyMap.addItem(136, PropertyId.FOR_PROPERTY_136);
                    PropertyResolver.propertyMap.addItem(237, PropertyId.FOR_PROPERTY_237);
                    PropertyResolver.propertyMap.addItem(64, PropertyId.FOR_PROPERTY_64);
                    PropertyResolver.propertyMap.addItem(69, PropertyId.FOR_PROPERTY_69);
                    PropertyResolver.propertyMap.addItem(280, PropertyId.FOR_PROPERTY_280);
                    PropertyResolver.propertyMap.addItem(74, PropertyId.FOR_PROPERTY_74);
                    PropertyResolver.propertyMap.addItem(76, PropertyId.FOR_PROPERTY_76);
                    PropertyResolver.propertyMap.addItem(77, PropertyId.FOR_PROPERTY_77);
                    PropertyResolver.propertyMap.addItem(78, PropertyId.FOR_PROPERTY_78);
                    PropertyResolver.propertyMap.addItem(79, PropertyId.FOR_PROPERTY_79);
                    PropertyResolver.propertyMap.addItem(279, PropertyId.FOR_PROPERTY_279);
                    PropertyResolver.propertyMap.addItem(236, PropertyId.FOR_PROPERTY_236);
                    PropertyResolver.propertyMap.addItem(41, PropertyId.FOR_PROPERTY_41);
                    PropertyResolver.propertyMap.addItem(49, PropertyId.FOR_PROPERTY_49);
                    PropertyResolver.propertyMap.addItem(50, PropertyId.FOR_PROPERTY_50);
                    PropertyResolver.propertyMap.addItem(51, PropertyId.FOR_PROPERTY_51);
                    PropertyResolver.propertyMap.addItem(53, PropertyId.FOR_PROPERTY_53);
                    PropertyResolver.propertyMap.addItem(54, PropertyId.FOR_PROPERTY_54);
                    PropertyResolver.propertyMap.addItem(56, PropertyId.FOR_PROPERTY_56);
                    PropertyResolver.propertyMap.addItem(109, PropertyId.FOR_PROPERTY_109);
                    PropertyResolver.propertyMap.addItem(112, PropertyId.FOR_PROPERTY_112);
                    PropertyResolver.propertyMap.addItem(238, PropertyId.FOR_PROPERTY_280);
                    PropertyResolver.propertyMap.addItem(186, PropertyId.FOR_PROPERTY_186);
                    PropertyResolver.propertyMap.addItem(190, PropertyId.FOR_PROPERTY_190);
                    PropertyResolver.propertyMap.addItem(195, PropertyId.FOR_PROPERTY_195);
                    PropertyResolver.propertyMap.addItem(242, PropertyId.FOR_PROPERTY_242);
                    PropertyResolver.propertyMap.addItem(198, PropertyId.FOR_PROPERTY_198);
                    PropertyResolver.propertyMap.addItem(147, PropertyId.FOR_PROPERTY_147);
                    PropertyResolver.propertyMap.addItem(146, PropertyId.FOR_PROPERTY_146);
                    PropertyResolver.propertyMap.addItem(145, PropertyId.FOR_PROPERTY_145);
                    PropertyResolver.propertyMap.addItem(217, PropertyId.FOR_PROPERTY_217);
                    PropertyResolver.propertyMap.addItem(218, PropertyId.FOR_PROPERTY_218);
                    PropertyResolver.propertyMap.addItem(153, PropertyId.FOR_PROPERTY_153);
                    PropertyResolver.propertyMap.addItem(81, PropertyId.FOR_PROPERTY_81);
                    PropertyResolver.propertyMap.addItem(80, PropertyId.FOR_PROPERTY_80);
                    PropertyResolver.propertyMap.addItem(219, PropertyId.FOR_PROPERTY_219);
                    PropertyResolver.propertyMap.addItem(253, PropertyId.FOR_PROPERTY_253);
                    PropertyResolver.propertyMap.addItem(230, PropertyId.FOR_PROPERTY_230);
                    PropertyResolver.propertyMap.addItem(229, PropertyId.FOR_PROPERTY_229);
                    PropertyResolver.propertyMap.addItem(227, PropertyId.FOR_PROPERTY_227);
                    PropertyResolver.propertyMap.addItem(228, PropertyId.FOR_PROPERTY_228);
                    PropertyResolver.propertyMap.addItem(192, PropertyId.FOR_PROPERTY_192);
                    PropertyResolver.propertyMap.addItem(199, PropertyId.FOR_PROPERTY_199);
                    PropertyResolver.propertyMap.addItem(86, PropertyId.FOR_PROPERTY_86);
                    PropertyResolver.propertyMap.addItem(57, PropertyId.FOR_PROPERTY_86);
                    PropertyResolver.propertyMap.addItem(205, PropertyId.FOR_PROPERTY_205);
                    PropertyResolver.propertyMap.addItem(59, PropertyId.FOR_PROPERTY_205);
                    PropertyResolver.propertyMap.addItem(261, PropertyId.FOR_PROPERTY_261);
                }
            }
        }
        // Nothing in this class adds to the table after it is built; every later use only reads
        // it.
        return PropertyResolver.propertyMap;
    }
    
    /**
     * Ids outside 1..282 give null, which resolve and resolveOwn pass on as a null result. For
     * example, 0x200 masks to 0 and never reaches ContentHandlerBase.
     */
    private static PropertyDescriptor2 getProperty(final int id) {
        if (id >= 1 && id <= 282) {
            return ContentHandlerBase.getPropertyDescriptor(id);
        }
        return null;
    }
    
    /**
     * The validator and element are fixed here. If the context later returns a different element,
     * getComputedValue still reads the style of this one.
     */
    public PropertyResolver(final ContentHandlerBase context, final PropertyResolver parent) {
        this.comparer = PropertyValidator.getInstance();
        this.context = context;
        this.element = context.getElement();
        this.parent = parent;
    }
    
    /**
     * A full lookup: parent-first search with caching allowed and unspecified computed values
     * kept. This is the only flag combination that CachingPropertyResolver stores.
     */
    public Value resolveValue(final int id) {
        return this.resolve(id, true, true);
    }
    
    // The low 9 bits of an id hold the base property, the higher bits the compound component.
    public Value resolve(final int id, final boolean parentFirst, final boolean cache) {
        // Example: id 0x403 looks up descriptor 3 and keeps 0x400 as the component part.
        final PropertyDescriptor2 property = getProperty(id & 0x1FF);
        if (property == null) {
            return null;
        }
        // When the validator rejects the mapped PropertyId for this context, the descriptor's
        // default wins even over a specified value. The check comes first so that specified values
        // cannot bypass it.
        if (getPropertyMap().containsKey(id) && !this.comparer.validate(getPropertyMap().get_Item(id), this.context)) {
            return this.computeValue(property.getName(), property.getDefaultCssValue(), property);
        }
        // Specified values are keyed by the full id, so a compound component is found here only if
        // it was specified under its own id.
        if (this.context.getSpecifiedValues().containsKey(id)) {
            return this.computeValue(property.getName(), this.context.getSpecifiedValues().get_Item(id), property);
        }
        // Reads the enum value of property 208, maps it to another id and recurses with the same
        // flags. If 208 resolves to null, getEnumValue throws a NullPointerException.
        if (property.hasPrimaryMapping()) {
            return this.resolve(property.mapPrimary(this.resolveValue(208).getEnumValue()), parentFirst, cache);
        }
        // Driven by property 257 instead. The primary check comes first, so a descriptor with both
        // mappings uses only 208.
        if (property.hasSecondaryMapping()) {
            return this.resolve(property.mapSecondary(this.resolveValue(257).getEnumValue()), parentFirst, cache);
        }
        // Only ids in the shared table use computed style. The cache flag doubles as keepUnset, so
        // with cache false an unspecified declaration yields null rather than the computed
        // default.
        if (this.context.getElement() != null && getPropertyMap().containsKey(id)) {
            return this.computeValue(property.getName(), this.getComputedValue(id, cache), property);
        }
        // The descriptor receives only the component bits, together with this resolver and both
        // flags. For example, 0x403 passes 0x400 and a plain id passes 0.
        return property.findValue(id & 0xFFFFFE00, this, parentFirst, cache);
    }
    
    /**
     * When the element's declaration for the PropertyId is not specified, true still returns the
     * computed value and false returns null, which computeValue turns into a null result.
     */
    private CSSValue getComputedValue(final int id, final boolean keepUnset) {
        final PropertyId map = getPropertyMap().get_Item(id);
        final ComputedStyle computedStyle = this.element.getComputedStyle();
        final CSSValue value = computedStyle.getValue(map);
        if (!computedStyle.getDeclaration(map).isSpecified()) {
            if (keepUnset) {
                return value;
            }
            return null;
        }
        else {
            return value;
        }
    }
    
    /**
     * Looks only at this element's own sources. It skips the validator check, ignores the computed
     * value of an unspecified declaration, and calls the descriptor fallback with both flags
     * false.
     */
    public Value resolveOwn(final int id) {
        final PropertyDescriptor2 property = getProperty(id & 0x1FF);
        if (property == null) {
            return null;
        }
        if (this.context.getSpecifiedValues().containsKey(id)) {
            return this.computeValue(property.getName(), this.context.getSpecifiedValues().get_Item(id), property);
        }
        if (property.hasPrimaryMapping()) {
            // The lookup stays own-only, but the selector value of 208 comes from a full
            // resolveValue.
            return this.resolveOwn(property.mapPrimary(this.resolveValue(208).getEnumValue()));
        }
        if (property.hasSecondaryMapping()) {
            // Unlike the primary branch, the target id here goes through a full resolveValue. The
            // result can therefore come from the validator default, an unspecified computed value
            // or a parent-first search.
            return this.resolveValue(property.mapSecondary(this.resolveValue(257).getEnumValue()));
        }
        if (this.context.getElement() != null && getPropertyMap().containsKey(id)) {
            return this.computeValue(property.getName(), this.getComputedValue(id, false), property);
        }
        return property.findValue(id & 0xFFFFFE00, this, false, false);
    }
    
    /**
     * Null input and a PropertyException both give null, so callers cannot tell an absent value
     * from a rejected one. In every call here s is the descriptor's own name, so both name
     * arguments match.
     */
    private Value computeValue(final String s, final CSSValue cssValue, final PropertyDescriptor2 propertyDescriptor2) {
        try {
            if (cssValue == null) {
                return null;
            }
            return propertyDescriptor2.createValue(this, cssValue, this.context.getValueContext());
        }
        catch (PropertyException ex) {
            // The error goes to the context's handler with its error context and locator and is
            // then swallowed, so resolution goes on with null.
            this.context.getErrorHandler().reportPropertyError(this, this.context.getErrorContext(), s, propertyDescriptor2.getName(), ex, this.context.locator);
            return null;
        }
    }
    
    public ContentHandlerBase getContext() {
        return this.context;
    }
    
    public ContentHandlerBase getParentContext() {
        if (this.parent != null) {
            return this.parent.getContext();
        }
        return null;
    }
    
    public PropertyResolver getParent() {
        return this.parent;
    }
    
    /**
     * Inherited properties take the parent's full lookup, while other and unknown ids go to the
     * initial value. The id is not masked, so a compound id above 282 counts as unknown and gives
     * null.
     */
    public Value resolveInherited(final int n) {
        final PropertyDescriptor2 property = getProperty(n);
        if (property != null && property.isInherited()) {
            return this.resolveFromParent(n);
        }
        return this.resolveSelf(n);
    }
    
    /**
     * With no parent the property falls back to its own initial value. At the root,
     * resolveFromParent(id) therefore returns the same as resolveSelf(id).
     */
    public Value resolveFromParent(final int id) {
        if (this.parent != null) {
            return this.parent.resolveValue(id);
        }
        return this.resolveSelf(id);
    }
    
    /**
     * The descriptor computes the initial value and receives this resolver; ids outside 1..282
     * give null.
     */
    private Value resolveSelf(final int id) {
        final PropertyDescriptor2 property = getProperty(id);
        if (property != null) {
            return property.getInitialValue(this);
        }
        return null;
    }
}
