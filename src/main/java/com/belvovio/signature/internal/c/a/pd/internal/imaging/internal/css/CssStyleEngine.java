/*
 * Implements a CSS cascade: the constructor numbers each property descriptor from HandlerRegistry
 * and fills parallel lookup tables, the parse methods hand text, nodes or streams to CssParser,
 * and buildStyleMapFor gathers the rules that match an element or page pseudo name and writes
 * their declarations into a ByteArrayDataBlock in cascade order. resolveStyleValue and
 * resolveValue turn those maps into computed values. Each map is cached per pseudo name on the
 * element or on the root stylesheet, and unset or inherited properties fall back to the parent
 * element or the descriptor default. processStylesheet first feeds registered rules into the
 * shared EntityData, then walks the element tree to build maps, apply the PSEUDO_BEFORE and
 * PSEUDO_AFTER lists to element declarations, and fill inherited values. The beforeStyle and
 * afterStyle sheets are read each time an element map is built, so they must be set before maps
 * are cached to take effect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css;

import com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.generic.PageList;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ListMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.PairMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css2.CssHexDigits;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css2.CssParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css2.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css2.TransformFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssSelectorGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssSelectorRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssStyleEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssStyleProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssStylesheet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssValueCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssValueEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cssom.ElementStyleCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dom.CssElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dom.CssNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dom.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.PropertyDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.CssSelector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.CssProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.StyleCategory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ImageMetaBlock;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.IDisposable;

import java.util.Iterator;

/**
 * Style engine whose integer property indexes are the positions of the descriptors returned by
 * HandlerRegistry; every map, lookup and cache below uses that same index space.
 */
public class CssStyleEngine implements IStyleEngine {
    public static final CultureInfo2 DEFAULT_LANGUAGE = new CultureInfo2("en-US");
    /**
     * Stylesheet whose rule sets feed page-level maps and whose cache holds the maps used when no
     * element is given.
     */
    private final CssStylesheet rootNode;
    /**
     * Document context; getDocument casts it to CssDocument to read the current media for media
     * and conditional rules.
     */
    private final CssContext owner;
    private final ByteArrayBlock helper;
    private final EntityData styles;
    private final CounterSet counters;
    /**
     * The six lookup tables from here to propertyToIndex are filled in one constructor pass, so
     * index i names the same descriptor in all of them.
     */
    private final ValueMap<Integer> nameToIndex;
    private final ListMap<PropertyDescriptor> indexToName;
    /**
     * Per index, true when the descriptor is a ChannelBlock; isImportant returns this flag.
     */
    private final ListMap<Boolean> importantFlags;
    private final PairMap<CssProperty, PropertyDescriptor> propertyToEntry;
    private final PairMap<CssProperty, Integer> propertyToIndex;
    private final PairMap<Integer, CssProperty> indexToProperty;
    /**
     * Adds extra element values to a main map, and only when no pseudo-element is requested.
     */
    private final RuleCollector ruleCollector;
    /**
     * Index of IMAGE_PROPERTY, looked up once; resolveStyleValue uses it to stop that property
     * being inherited into IMG elements.
     */
    private final int imageIndex;
    /**
     * Parsed sheets set through setBeforeStyle and setAfterStyle; both stay null until then and
     * are skipped while null or without rules.
     */
    private CssStyleEntry beforeStyle;
    private CssStyleEntry afterStyle;
    /**
     * Not final, because setContext can replace it; when a descriptor's compute throws,
     * resolveStyleValue and resolveValue send it the formatted warning.
     */
    private TransformBlock context;

    /**
     * Builds the descriptor tables first, then the objects that depend on them; the handler list
     * order fixes every property index for the life of the engine.
     */
    public CssStyleEngine(CssStylesheet stylesheet, CssContext context) {
        this.context = TransformFactory.create();
        this.helper = new ByteArrayBlock();
        this.rootNode = stylesheet;
        this.owner = context;
        // Descriptor i of this list becomes property index i in all tables below.
        final PageList handlers = new HandlerRegistry().getHandlers();
        this.nameToIndex = new ValueMap<>(-1);
        this.indexToName = new ListMap<>();
        this.propertyToEntry = new PairMap<>();
        this.propertyToIndex = new PairMap<>(-1);
        this.indexToProperty = new PairMap<>();
        this.importantFlags = new ListMap<>();
        // One pass registers each descriptor by index, name and CssProperty, so the forward and
        // reverse tables cannot disagree.
        for (int size = handlers.size(), i = 0; i < size; ++i) {
            final PropertyDescriptor pd = (PropertyDescriptor) handlers.get_Item(i);
            this.indexToName.put(i, pd);
            this.nameToIndex.put(pd.getName(), i);
            this.propertyToEntry.put(pd.getProperty(), pd);
            this.propertyToIndex.put(pd.getProperty(), i);
            this.indexToProperty.put(i, pd.getProperty());
            // The flag is a type test on the descriptor, not something read from a declaration.
            this.importantFlags.put(i, TypeHelper.isType(pd, ChannelBlock.class));
        }
        this.styles = new EntityData(this.helper);
        this.counters = new CounterSet();
        this.ruleCollector = new RuleCollector(this);
        // Must run after the loop, because indexOfProperty reads propertyToIndex, which is empty
        // before it.
        this.imageIndex = this.indexOfProperty(CssProperty.IMAGE_PROPERTY);
    }

    @Override
    public CssStylesheet getRootNode() {
        return TypeHelper.<CssStylesheet>asType(this.rootNode, CssStylesheet.class);
    }

    /**
     * Casts the owner; a context that is not a CssDocument throws ClassCastException here, and
     * each media test in this class goes through this call.
     */
    public CssDocument getDocument() {
        return (CssDocument) this.owner;
    }

    @Override
    public TransformBlock getContext() {
        return this.context;
    }

    @Override
    public void setContext(TransformBlock value) {
        this.context = value;
    }

    @Override
    public ImageFlagBlock getStyles() {
        return this.styles;
    }

    public CounterSet getCounters() {
        return this.counters;
    }

    @Override
    public CssStyleEntry parseEntry(String content) {
        // Each parse overload uses a fresh parser, so no parser state carries over between calls.
        final CssParser parser = new CssParser(this);
        return parser.parseStylesheet(content);
    }

    @Override
    public CssStyleEntry parseEntry(CssNode parent) {
        // The node is passed to the parser as the parent and its own text is parsed.
        final CssParser parser = new CssParser(this, parent);
        return parser.parseStylesheet(parent.getText());
    }

    @Override
    public CssStyleEntry parseEntry(BaseStream stream) {
        final CssParser parser = new CssParser(this);
        return parser.parseStylesheet(stream);
    }

    @Override
    public CssSelectorGroup parseRule(String selectorText, CssNode parent) {
        // Empty selector text (as StringUtils.isEmpty defines it) gives an inline style over a
        // new, empty data block instead of calling the parser.
        if (StringUtils.isEmpty(selectorText)) {
            return new InlineStyle(new ByteArrayDataBlock(this), parent, this);
        }
        final CssParser parser = new CssParser(this, parent);
        return parser.parseSelectorList(selectorText);
    }

    @Override
    public CssSelectorGroup createRuleSet(ElementStyleCache cache) {
        // The cache argument is not used; each call returns a new empty rule set bound to this
        // engine.
        return new EmptyRuleSet(this);
    }

    /**
     * Computes one property for an element and pseudo name. It uses the cached map, the parent for
     * inherited or unset values, or the descriptor default, then runs the descriptor's compute and
     * stores the result.
     */
    public CssValue resolveStyleValue(ElementStyleCache cache, String pseudoElement, int prop) {
        // Without an element, lookup falls to the page-level path, which has no inheritance.
        if (cache == null) {
            return this.resolveValue(pseudoElement, prop);
        }
        // Builds the element's map for this pseudo name at most once and stores it on the element,
        // so later calls reuse the same cascade result.
        ByteArrayDataBlock map = cache.get(pseudoElement);
        if (map == null) {
            map = this.buildStyleMapFor((CssElement) cache, pseudoElement);
            cache.put(pseudoElement, map);
        }
        CssValue lastValue = map.get(prop);
        // A property already marked set returns its stored value unchanged, even a null one, with
        // no further computation.
        if (map.isSet(prop)) {
            return lastValue;
        }
        final PropertyDescriptor descriptor = this.getEntry(prop);
        // Inheritance normally comes from the nearest ancestor that holds a style cache.
        ElementStyleCache styleNode = findParentStyleNode((CssElement) cache);
        // For before and after, the element itself is the parent, so a pseudo-element inherits
        // from its own element.
        if (pseudoElement != null && (StringUtils.equalsIgnoreCase(pseudoElement, CssValues.Sentinels.BEFORE.getName()) || StringUtils.equalsIgnoreCase(pseudoElement, CssValues.Sentinels.AFTER.getName()))) {
            styleNode = cache;
        }
        if (lastValue == null) {
            // Example: a non-IMG element with no declared value for an inherited property takes
            // the parent's resolved value, and compute then runs on that value.
            if (descriptor.isInherited() && styleNode != null) {
                // IMG elements never inherit the image property and take the descriptor default
                // instead.
                if (this.imageIndex == prop && "IMG".equals(((CssElement) cache).getTagName())) {
                    lastValue = descriptor.getDefault();
                } else {
                    // Marked set before recursing, so if the same property is looked up on this
                    // map again during that recursion, it returns the stored value instead of
                    // resolving it again.
                    map.markSet(prop, true);
                    // When the parent is the element itself, the element's own main map is queried
                    // (null pseudo); otherwise the same pseudo name is asked of the ancestor.
                    lastValue = this.resolveStyleValue(styleNode, styleNode == cache ? null : pseudoElement, prop);
                }
            } else {
                lastValue = descriptor.getDefault();
            }
        } else if (lastValue == CssValues.Sentinels.UNSET) {
            if (styleNode != null) {
                map.markSet(prop, true);
                // As above, before and after read the element's own main map, not another pseudo
                // map.
                if (pseudoElement != null && (StringUtils.equalsIgnoreCase(pseudoElement, CssValues.Sentinels.BEFORE.getName()) || StringUtils.equalsIgnoreCase(pseudoElement, CssValues.Sentinels.AFTER.getName()))) {
                    lastValue = this.resolveStyleValue(styleNode, null, prop);
                } else {
                    lastValue = this.resolveStyleValue(styleNode, pseudoElement, prop);
                }
            } else {
                lastValue = descriptor.getDefault();
            }
        }
        // On a RuntimeException from compute, a warning is sent to the context and compute runs
        // again on the descriptor default; an exception from that second call propagates.
        try {
            lastValue = descriptor.compute(cache, this, pseudoElement, map, lastValue, prop);
        } catch (RuntimeException exception) {
            this.context.warn(CssHexDigits.format(exception));
            lastValue = descriptor.compute(cache, this, pseudoElement, map, descriptor.getDefault(), prop);
        }
        // The final value replaces the cascaded one and is flagged as computed.
        map.put(prop, lastValue);
        map.markComputed(prop, true);
        return lastValue;
    }

    /**
     * Page-level counterpart of resolveStyleValue: the map comes from the root stylesheet's cache
     * keyed by pseudo name, and it has no parent lookup, so a missing value goes straight to
     * compute.
     */
    public CssValue resolveValue(String pseudoSelector, int prop) {
        ByteArrayDataBlock map = this.getRootNode().getCache(pseudoSelector);
        if (map == null) {
            map = this.buildStyleMapFor(pseudoSelector);
            this.getRootNode().putCache(pseudoSelector, map);
        }
        CssValue lastValue = map.get(prop);
        if (map.isSet(prop)) {
            return lastValue;
        }
        final PropertyDescriptor descriptor = this.getEntry(prop);
        try {
            // The element argument is null because no element exists on this path.
            lastValue = descriptor.compute(null, this, pseudoSelector, map, lastValue, prop);
        } catch (RuntimeException exception) {
            this.context.warn(CssHexDigits.format(exception));
            lastValue = descriptor.compute(null, this, pseudoSelector, map, descriptor.getDefault(), prop);
        }
        map.put(prop, lastValue);
        map.markComputed(prop, true);
        return lastValue;
    }

    /**
     * Walks up from the element's parent, not the element itself, skipping nodes that do not hold
     * a style cache; returns null at the root.
     */
    public static ElementStyleCache findParentStyleNode(CssElement element) {
        for (CssNode parent = element.getParentNode(); parent != null; parent = parent.getParentNode()) {
            final ElementStyleCache cache = TypeHelper.<ElementStyleCache>asType(parent, ElementStyleCache.class);
            if (cache != null) {
                return cache;
            }
        }
        return null;
    }

    @Override
    public void processStylesheet(CssStylesheet document) {
        // Does nothing unless the document is an ImageExtendedBlock with a stylesheet.
        final ImageExtendedBlock owner = TypeHelper.<ImageExtendedBlock>asType(document, ImageExtendedBlock.class);
        if (owner == null) {
            return;
        }
        if (owner.getStylesheet() == null) {
            return;
        }
        // Registered rules reach the shared EntityData before any element map is built.
        applyElementStyles(document);
        processTree(owner.getStylesheet());
    }

    @Override
    public Dictionary2<StyleCategory, ByteArrayDataBlock> createCaches() {
        final Dictionary2<StyleCategory, ByteArrayDataBlock> caches = new Dictionary2<>();
        // Each category gets a page-level map built from the name that ImageLayerBlock.create
        // gives for that category.
        caches.addItem(StyleCategory.ELEMENT, this.buildStyleMapFor(ImageLayerBlock.create(StyleCategory.ELEMENT, StyleCategory.class)));
        caches.addItem(StyleCategory.PAGE, this.buildStyleMapFor(ImageLayerBlock.create(StyleCategory.PAGE, StyleCategory.class)));
        caches.addItem(StyleCategory.MEDIA, this.buildStyleMapFor(ImageLayerBlock.create(StyleCategory.MEDIA, StyleCategory.class)));
        return caches;
    }

    @Override
    public CssStyleProvider createProvider(ElementStyleCache element) {
        // Casts the cache to CssElement, so a cache that is not an element throws
        // ClassCastException.
        return new Dimension2((CssElement) element);
    }

    @Override
    public void setBeforeStyle(String value) {
        // Replaces the sheet for later map builds only; maps already cached on elements keep the
        // old result.
        this.beforeStyle = this.parseEntry(value);
    }

    @Override
    public void setAfterStyle(String value) {
        this.afterStyle = this.parseEntry(value);
    }

    /**
     * The lookups from here on share the index space set up by the constructor; getEntry and
     * getNameByIndex read the same table.
     */
    public String getNameByIndex(int index) {
        return this.indexToName.get(index).getName();
    }

    public String getNameByProperty(CssProperty prop) {
        return this.propertyToEntry.get(prop).getName();
    }

    public int indexOfName(String name) {
        return this.nameToIndex.get(name);
    }

    public int indexOfProperty(CssProperty prop) {
        return this.propertyToIndex.get(prop);
    }

    public CssProperty propertyAt(int index) {
        return this.indexToProperty.get(index);
    }

    public int getPropertyCount() {
        return this.indexToName.size();
    }

    public PropertyDescriptor getEntry(int prop) {
        return this.indexToName.get(prop);
    }

    public PropertyDescriptor getEntryByProperty(CssProperty prop) {
        return this.propertyToEntry.get(prop);
    }

    public boolean isImportant(int prop) {
        return this.importantFlags.get(prop);
    }

    // Normal declarations are applied first, then the important ones in reverse order of origin.
    public ByteArrayDataBlock buildStyleMapFor(CssElement element, String pseudoElement) {
        // Writes happen in this order: before-sheet normal, after-sheet normal, rule-collector
        // values, author normal, the element's own declarations, important values of the element's
        // rule set, then author, after-sheet and before-sheet important. A later put overwrites an
        // earlier one for the same index.
        final ByteArrayDataBlock mainMap = new ByteArrayDataBlock(this);
        // A null owner document skips author rules and the element rule set, leaving only the
        // before and after sheets and the element's own declarations.
        final CssStylesheet sheet = (CssStylesheet) element.getOwnerDocument();
        final ElementStyleCache node = (ElementStyleCache) element;
        SpecificityList styles = null;
        SpecificityList beforeStyles = null;
        SpecificityList afterStyles = null;
        // getCount returns a long, hence the comparison with 0L.
        if (this.beforeStyle != null && this.beforeStyle.getRules().getCount() != 0L) {
            beforeStyles = this.collectRulesFromSet(this.beforeStyle, element, pseudoElement);
        }
        if (this.afterStyle != null && this.afterStyle.getRules().getCount() != 0L) {
            afterStyles = this.collectRulesFromSet(this.afterStyle, element, pseudoElement);
        }
        if (sheet != null) {
            final CssRuleList sets = sheet.getRuleSets();
            styles = this.collectRulesFromList(sets, element, pseudoElement);
        }
        // Only the important entries of this per-element rule set are used, and they are written
        // after the element's own declarations.
        final ImageHeaderBlock ruleStyles = sheet != null ? (ImageHeaderBlock) sheet.getRuleSetOf(element, pseudoElement) : null;
        // The element's own declarations, copied with whatever importance each one carries.
        final ImageHeaderBlock propertyMap = (ImageHeaderBlock) node.getRules();
        if (beforeStyles != null && beforeStyles.size() != 0) {
            applyRules(mainMap, beforeStyles, false);
        }
        if (afterStyles != null && afterStyles.size() != 0) {
            applyRules(mainMap, afterStyles, false);
        }
        if (pseudoElement == null) {
            // Collector values carry no importance flag and are overwritten by any matching author
            // declaration that follows.
            final ImageHeaderBlock items = this.ruleCollector.collect(element);
            for (int count = items.getCount(), i = 0; i < count; ++i) {
                mainMap.put(items.getProperty(i), items.getValue(i));
            }
        }
        if (styles != null && styles.size() != 0) {
            applyRules(mainMap, styles, false);
        }
        if (pseudoElement != null) {
            propertyMap.remove("counter-reset");
        }
        if (propertyMap.getCount() != 0) {
            // Each declaration sets both value and importance, so an earlier important flag can be
            // cleared here.
            for (int count = propertyMap.getCount(), i = 0; i < count; ++i) {
                final int property = propertyMap.getProperty(i);
                mainMap.put(property, propertyMap.getValue(i));
                mainMap.setImportant(property, propertyMap.isImportant(i));
            }
        }
        for (int count = ruleStyles != null ? ruleStyles.getCount() : 0, i = 0; i < count; ++i) {
            if (ruleStyles.isImportant(i)) {
                final int property = ruleStyles.getProperty(i);
                mainMap.put(property, ruleStyles.getValue(i));
                mainMap.setImportant(property, true);
            }
        }
        if (styles != null && styles.size() != 0) {
            applyRules(mainMap, styles, true);
        }
        if (afterStyles != null && afterStyles.size() != 0) {
            applyRules(mainMap, afterStyles, true);
        }
        if (beforeStyles != null && beforeStyles.size() != 0) {
            applyRules(mainMap, beforeStyles, true);
        }
        return mainMap;
    }

    /**
     * Concatenates matches in rule-set order; that order matters because the later sort keeps
     * equal specificities in their incoming order.
     */
    private SpecificityList collectRulesFromList(CssRuleList list, CssElement element, String pseudoElement) {
        final SpecificityList items = new SpecificityList();
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final SpecificityList childItems = this.collectRulesFromSet((CssStyleEntry) iterator.next(), element, pseudoElement);
            if (childItems.size() != 0) {
                items.addAll(childItems);
            }
        }
        return items;
    }

    /**
     * Walks one entry's rules and returns a MatchedRule for each selector that matches the element
     * and pseudo name. Type codes 3, 4 and 1 are handled as media, conditional and style rules;
     * any other code is ignored.
     */
    private SpecificityList collectRulesFromSet(CssStyleEntry entry, CssElement element, String pseudoElement) {
        final SpecificityList items = new SpecificityList();
        final Iterator iterator = entry.getRules().iterator();
        while (iterator.hasNext()) {
            final CssRule rule = (CssRule) iterator.next();
            switch (rule.getType()) {
                case 3:
                    final CssMediaRule mediaRule = (CssMediaRule) rule;
                    // A media rule without a rule list is skipped. One with an empty condition
                    // list always applies, and its rules are searched recursively.
                    if (mediaRule.getRules() == null) {
                        continue;
                    }
                    boolean isValid = true;
                    if (mediaRule.getCondition().getCount() != 0L) {
                        isValid = mediaRule.getCondition().matches(this.getDocument().getStyles().getMedia());
                    }
                    if (!isValid) {
                        continue;
                    }
                    final SpecificityList childItems = this.collectRulesFromSet(mediaRule.getRules(), element, pseudoElement);
                    if (childItems.size() != 0) {
                        items.addAll(childItems);
                        continue;
                    }
                    continue;
                case 4:
                    final CssConditionalRule conditionalRule = (CssConditionalRule) rule;

                    // A conditional rule contributes only when its condition matches the current
                    // media, and only its direct type-1 children are checked; other child types
                    // are not descended into.
                    if (!conditionalRule.getCondition().matches(this.getDocument().getStyles().getMedia())) {
                        continue;
                    }
                    final Iterator ruleIterator = conditionalRule.getRules().iterator();
                    while (ruleIterator.hasNext()) {
                        final CssRule current = (CssRule) ruleIterator.next();
                        if (current.getType() == 1) {
                            final StyleRule styleRule = (StyleRule) current;
                            final Iterator selectorIterator = styleRule.getSelectors().iterator();
                            try {
                                while (selectorIterator.hasNext()) {
                                    final CssSelector selector = (CssSelector) selectorIterator.next();
                                    // Inside a conditional rule, a pseudo-element request keeps
                                    // only pseudo selectors, while an element request keeps every
                                    // selector that matches.
                                    if (pseudoElement != null && !selector.isPseudo()) {
                                        continue;
                                    }
                                    if (!selector.matches(element, pseudoElement)) {
                                        continue;
                                    }
                                    items.addItem(new MatchedRule(selector, styleRule));
                                }
                            } finally {
                                // Selector iterators that are IDisposable are disposed even when
                                // matching throws.
                                if (TypeHelper.isInstance(selectorIterator, IDisposable.class)) {
                                    ((IDisposable) selectorIterator).dispose();
                                }
                            }
                        }
                    }
                    continue;
                case 1:
                    if (rule.getType() != 1) {
                        continue;
                    }
                    final StyleRule styleRule2 = TypeHelper.<StyleRule>asType(rule, StyleRule.class);
                    final Iterator selectorIterator2 = styleRule2.getSelectors().iterator();
                    try {
                        while (selectorIterator2.hasNext()) {
                            final CssSelector selector2 = (CssSelector) selectorIterator2.next();
                            // Element maps skip pseudo selectors. For before and after, only
                            // pseudo selectors are kept; other pseudo names still test every
                            // selector.
                            if (pseudoElement == null && selector2.isPseudo()) {
                                continue;
                            }
                            if (pseudoElement != null && (StringUtils.equalsIgnoreCase(pseudoElement, "before") || StringUtils.equalsIgnoreCase(pseudoElement, "after")) && !selector2.isPseudo()) {
                                continue;
                            }
                            if (!selector2.matches(element, pseudoElement)) {
                                continue;
                            }
                            // Each matching selector adds its own entry with its own specificity,
                            // so a rule with two matching selectors is applied twice.
                            items.addItem(new MatchedRule(selector2, styleRule2));
                        }
                    } finally {
                        if (TypeHelper.isInstance(selectorIterator2, IDisposable.class)) {
                            ((IDisposable) selectorIterator2).dispose();
                        }
                    }
                    continue;

                default:
                    continue;
            }
        }
        return items;
    }

    /**
     * Page-level counterpart of collectRulesFromSet, handling media, conditional and type-6
     * selector rules; selectors are tested with no element and the given pseudo name.
     */
    private SpecificityList collectRulesForPage(CssStyleEntry entry, String pseudoPage) {
        final SpecificityList items = new SpecificityList();
        final Iterator iterator = entry.getRules().iterator();
        while (iterator.hasNext()) {
            final CssRule rule = (CssRule) iterator.next();
            switch (rule.getType()) {
                case 3:
                    final CssMediaRule mediaRule = (CssMediaRule) rule;
                    if (mediaRule.getRules() == null) {
                        continue;
                    }
                    boolean isValid = true;
                    if (mediaRule.getCondition().getCount() != 0L) {
                        isValid = mediaRule.getCondition().matches(this.getDocument().getStyles().getMedia());
                    }
                    if (!isValid) {
                        continue;
                    }
                    final SpecificityList childItems = this.collectRulesForPage(mediaRule.getRules(), pseudoPage);
                    if (childItems.size() != 0) {
                        items.addAll(childItems);
                        continue;
                    }
                    continue;
                case 4:
                    final CssConditionalRule conditionalRule = (CssConditionalRule) rule;

                    if (!conditionalRule.getCondition().matches(this.getDocument().getStyles().getMedia())) {
                        continue;
                    }
                    final Iterator ruleIterator = conditionalRule.getRules().iterator();
                    while (ruleIterator.hasNext()) {
                        final CssRule current = (CssRule) ruleIterator.next();
                        // Type-6 rules inside a matching conditional rule are added without any
                        // selector test and with specificity 0.
                        if (current.getType() == 6) {
                            items.addItem(new MatchedRule(current));
                        }
                    }
                    continue;
                case 6:
                    final SelectorRule selectorRule = (SelectorRule) rule;
                    // A selector rule with no selectors matches any page, added once with no
                    // selector and specificity 0.
                    if (selectorRule.getSelectors().size() == 0) {
                        items.addItem(new MatchedRule(rule));
                    }
                    final Iterator selectorIterator = selectorRule.getSelectors().iterator();
                    try {
                        while (selectorIterator.hasNext()) {
                            final CssSelector selector = (CssSelector) selectorIterator.next();
                            if (!selector.matches(null, pseudoPage)) {
                                continue;
                            }
                            items.addItem(new MatchedRule(selector, selectorRule));
                        }
                    } finally {
                        if (TypeHelper.isInstance(selectorIterator, IDisposable.class)) {
                            ((IDisposable) selectorIterator).dispose();
                        }
                    }
                    continue;

                default:
                    continue;
            }
        }
        return items;
    }

    /**
     * Writes the declarations of every matched rule whose importance equals isImportant. The list
     * is sorted in place first, so within one call a higher specificity overwrites a lower one and
     * equal ones keep list order.
     */
    private static void applyRules(ByteArrayDataBlock map, SpecificityList matchingRules, boolean isImportant) {
        matchingRules.sortBySpecificity();
        final Iterator iterator = matchingRules.iterator();
        try {
            while (iterator.hasNext()) {
                final MatchedRule rules = (MatchedRule) iterator.next();
                ImageHeaderBlock declarations = null;
                // Only type-1 style rules and type-6 selector rules carry declarations here; other
                // node types are skipped.
                switch (rules.getNode().getType()) {
                    case 1:
                        declarations = (ImageHeaderBlock) ((CssStyleRule) rules.getNode()).getDeclarations();
                        break;
                    case 6:
                        declarations = (ImageHeaderBlock) ((CssSelectorRule) rules.getNode()).getDeclarations();
                        break;
                    default:
                        continue;
                }
                for (int count = declarations.getCount(), i = 0; i < count; ++i) {
                    final int property = declarations.getProperty(i);
                    // Normal and important declarations come from separate calls, which lets the
                    // caller place the important pass after everything else.
                    if (isImportant != declarations.isImportant(i)) {
                        continue;
                    }
                    CssValue value = declarations.getValue(i);
                    if (TypeHelper.isType(value, ImageMetaBlock.class)) {
                        // Relative URL values are resolved against the base of the rule's stylesheet.
                        if (rules.getNode().getRule().getBase() != null) {
                            final ImageMetaBlock urlValue = TypeHelper.<ImageMetaBlock>asType(value, ImageMetaBlock.class);
                            // Example: base "a/b/c.css" has its last '/' at 3, so the prefix is
                            // "a/b/" and "img.png" becomes "a/b/img.png"; with no '/', the
                            // position becomes 0 and the prefix is empty.
                            int position = StringUtils.lastIndexOf(rules.getNode().getRule().getBase(), '/');
                            final String url = StringUtils.substring(rules.getNode().getRule().getBase(), 0, ++position);
                            value = new ImageMetaBlock(StringUtils.concat(new String[]{url, urlValue.getValue()}));
                        }
                    }
                    map.put(property, value);
                    // The importance flag is stored with the value, so a later normal write for
                    // the same index resets it.
                    map.setImportant(property, declarations.isImportant(i));
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Page-level map: matches from every root rule set go through one normal pass and then one
     * important pass, with no element or pseudo sheets involved.
     */
    private ByteArrayDataBlock buildStyleMapFor(String pseudoElement) {
        final ByteArrayDataBlock mainMap = new ByteArrayDataBlock(this);
        final SpecificityList styles = new SpecificityList();
        final Iterator iterator = this.getRootNode().getRuleSets().iterator();
        while (iterator.hasNext()) {
            final SpecificityList ruleSet = this.collectRulesForPage((CssStyleEntry) iterator.next(), pseudoElement);
            if (ruleSet.size() != 0) {
                styles.addAll(ruleSet);
            }
        }
        applyRules(mainMap, styles, false);
        // The first call already sorted the list, so this pass sees the same order.
        applyRules(mainMap, styles, true);
        return mainMap;
    }

    /**
     * Pre-order walk over element children (node type 1), so an ancestor's main map is built and
     * cached before any of its descendants are visited. Elements that are not style caches are not
     * styled, but their children still are.
     */
    private void processTree(CssElement element) {
        final ElementStyleCache node = TypeHelper.<ElementStyleCache>asType(element, ElementStyleCache.class);
        if (node != null) {
            ByteArrayDataBlock map = node.get(null);
            if (map == null) {
                map = this.buildStyleMapFor(element, null);
                node.put(null, map);
            }
            final CssValue display = map.get(this.indexOfProperty(CssProperty.DISPLAY));
            // Display is compared with NONE by identity; an element with display NONE skips all
            // PSEUDO_BEFORE and PSEUDO_AFTER handling, including its before and after maps.
            if (CssValues.Sentinels.NONE != display) {
                final int beforeIndex = this.indexOfProperty(CssProperty.PSEUDO_BEFORE);
                final int afterIndex = this.indexOfProperty(CssProperty.PSEUDO_AFTER);
                final int contentIndex = this.indexOfProperty(CssProperty.CONTENT);
                final CssValue beforeValue = map.get(beforeIndex);
                if (beforeValue != null) {
                    // The element's own lists are applied with a null pseudo name before the
                    // before and after maps are looked at.
                    applyBeforeStyle(node, beforeValue, null);
                }
                final CssValue afterValue = map.get(afterIndex);
                if (afterValue != null) {
                    applyAfterStyle(node, afterValue, null);
                }
                // The before map is built and cached here even when it turns out to have no
                // content.
                map = node.get("before");
                if (map == null) {
                    map = this.buildStyleMapFor(element, "before");
                    node.put("before", map);
                }
                // The lists from a pseudo map are applied only when that map holds a content
                // value, and they are tagged with that pseudo name.
                if (map.get(contentIndex) != null) {
                    final CssValue v1 = map.get(beforeIndex);
                    if (v1 != null) {
                        applyBeforeStyle(node, v1, "before");
                    }
                    final CssValue v2 = map.get(afterIndex);
                    if (v2 != null) {
                        applyAfterStyle(node, v2, "before");
                    }
                }
                map = node.get("after");
                if (map == null) {
                    map = this.buildStyleMapFor(element, "after");
                    node.put("after", map);
                }
                if (map.get(contentIndex) != null) {
                    final CssValue v1 = map.get(beforeIndex);
                    if (v1 != null) {
                        applyBeforeStyle(node, v1, "after");
                    }
                    final CssValue v2 = map.get(afterIndex);
                    if (v2 != null) {
                        applyAfterStyle(node, v2, "after");
                    }
                }
            }
            // Re-read because the variable was reused for the pseudo maps above.
            map = node.get(null);
            final ElementStyleCache parent = findParentStyleNode(element);
            if (parent != null) {
                final ByteArrayDataBlock parentMap = parent.get(null);
                if (parentMap != null) {
                    // Fills each inherited property that the parent's map has and this map lacks,
                    // through resolveStyleValue, which also stores the result in this map.
                    for (int endIndex = this.getPropertyCount(), j = 0; j < endIndex; ++j) {
                        final CssValue v1 = parentMap.get(j);
                        final CssValue v2 = map.get(j);
                        if (v1 != null && v2 == null && this.getEntry(j).isInherited()) {
                            this.resolveStyleValue(node, null, j);
                        }
                    }
                }
            }
        }
        for (CssNode child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == 1) {
                this.processTree((CssElement) child);
            }
        }
    }

    /**
     * Runs processRuleSet over every rule set of the stylesheet, in order.
     */
    private void applyElementStyles(CssStylesheet cssStylesheet) {
        final Iterator iterator = cssStylesheet.getRuleSets().iterator();
        while (iterator.hasNext()) {
            this.processRuleSet((CssStyleEntry) iterator.next());
        }
    }

    /**
     * Only media rules (type 3, recursed when their condition list is empty or matches) and
     * type-11 rules, handed to the shared EntityData, are handled; other types, conditional rules
     * among them, are ignored.
     */
    private void processRuleSet(CssStyleEntry entry) {
        final Iterator iterator = entry.getRules().iterator();
        while (iterator.hasNext()) {
            final CssRule rule = (CssRule) iterator.next();
            switch (rule.getType()) {
                case 3:
                    final CssMediaRule mediaRule = (CssMediaRule) rule;
                    if (mediaRule.getRules() == null) {
                        continue;
                    }
                    if (mediaRule.getCondition().getCount() != 0L) {
                        if (mediaRule.getCondition().matches(this.getDocument().getStyles().getMedia())) {
                            this.processRuleSet(mediaRule.getRules());
                        }
                        continue;
                    }
                    this.processRuleSet(mediaRule.getRules());
                    continue;
                case 11:
                    this.styles.apply((RegisteredRule) rule);
                    continue;

                default:
                    continue;
            }
        }
    }

    /**
     * Reads the value as a list in which a type-23 entry names a property and an optional type-1
     * entry after it gives a number. Example: [x, 2, y] puts x with 2, then removes y, since y has
     * no number by the end. A NONE entry ends the walk early.
     */
    private static void applyBeforeStyle(ElementStyleCache node, CssValue value, String pseudoElement) {
        if (value == CssValues.Sentinels.NONE) {
            return;
        }
        final StyleDeclarations style = (StyleDeclarations) node.getDeclarations();
        final ResettableIterator iterator = ((CssValueCollection) value).iterator();
        String property = null;
        while (iterator.hasNext()) {
            final CssValueEntry entry = (CssValueEntry) iterator.next();
            if (entry == CssValues.Sentinels.NONE) {
                break;
            }
            if (entry.getType() == 23) {
                // A name followed straight by another name removes the first one.
                if (property != null) {
                    style.remove(property, pseudoElement);
                }
                property = entry.getText();
            } else {
                // Other entry types, and numbers without a pending name, are ignored.
                if (entry.getType() != 1 || property == null) {
                    continue;
                }
                style.put(property, entry.getNumericValue((short) 1), pseudoElement);
                property = null;
            }
        }
        if (property != null) {
            style.remove(property, pseudoElement);
        }
    }

    /**
     * Same walk as applyBeforeStyle, but a name with a number goes to applyValue and a name
     * without one goes to apply instead of being removed.
     */
    private static void applyAfterStyle(ElementStyleCache node, CssValue value, String pseudoElement) {
        if (value == CssValues.Sentinels.NONE) {
            return;
        }
        final StyleDeclarations style = (StyleDeclarations) node.getDeclarations();
        final ResettableIterator iterator = ((CssValueCollection) value).iterator();
        String property = null;
        while (iterator.hasNext()) {
            final CssValueEntry entry = (CssValueEntry) iterator.next();
            if (entry == CssValues.Sentinels.NONE) {
                break;
            }
            if (entry.getType() == 23) {
                if (property != null) {
                    style.apply(property, pseudoElement);
                }
                property = entry.getText();
            } else {
                if (entry.getType() != 1 || property == null) {
                    continue;
                }
                style.applyValue(property, entry.getNumericValue((short) 1), pseudoElement);
                property = null;
            }
        }
        if (property != null) {
            style.apply(property, pseudoElement);
        }
    }

    @Override
    public CssContext getContextOwner() {
        // Returns the same owner as getDocument, so the same cast rule applies.
        return this.getDocument();
    }

    /**
     * One selector match: the rule node to apply and the specificity used for ordering. With the
     * single-argument constructor the selector stays null and the specificity is 0.
     */
    private static class MatchedRule {
        private CssSelector rule;
        private final CssRule node;
        private int specificity;

        MatchedRule(CssRule node) {
            this.node = node;
        }

        MatchedRule(CssSelector rule, CssRule node) {
            this.rule = rule;
            this.node = node;
            this.specificity = rule.getSpecificity();
        }

        public CssSelector getRule() {
            return this.rule;
        }

        public CssRule getNode() {
            return this.node;
        }

        public int getSpecificity() {
            return this.specificity;
        }
    }

    /**
     * Ordered list of matches; insertion order is kept until sortBySpecificity reorders it in
     * place.
     */
    private static class SpecificityList implements ResettableIterable<MatchedRule> {
        private final ObjectList<MatchedRule> items;

        public SpecificityList() {
            this.items = new ObjectList<>();
        }

        @Override
        public ResettableIterator<MatchedRule> iterator() {
            return this.items.iterator();
        }

        public void addItem(MatchedRule item) {
            this.items.addItem(item);
        }

        public int size() {
            return this.items.size();
        }

        /**
         * Appends the source's items in their order; the source is not changed.
         */
        void addAll(SpecificityList source) {
            final Iterator iterator = source.iterator();
            try {
                while (iterator.hasNext()) {
                    final MatchedRule elem = (MatchedRule) iterator.next();
                    this.items.addItem(elem);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // Stable insertion sort by ascending specificity.
        void sortBySpecificity() {
            if (this.items.isEmpty()) {
                return;
            }

            // Copies the items out and clears the list, then inserts each one back into the
            // already-sorted prefix.
            final MatchedRule[] buffer = new MatchedRule[this.items.size()];

            this.items.copyTo(buffer);
            this.items.clear();
            this.items.insertItem(0, buffer[0]);

            for (int i = 1; i < buffer.length; i++) {
                MatchedRule item = buffer[i];
                int specificity = item.getSpecificity();
                int j = i - 1;

                // Scans back past items with a strictly greater specificity and stops at the first
                // one that is less or equal, so equal items keep their order. Example: [10, 1, 10]
                // becomes [1, 10, 10] with the two 10s in their original order. The cost grows
                // with the square of the list size.
                for (; j >= 0; j--) {
                    if (this.items.get_Item(j).getSpecificity() <= specificity) {
                        break;
                    }
                }

                this.items.insertItem(j + 1, item);
            }
        }
    }
}
