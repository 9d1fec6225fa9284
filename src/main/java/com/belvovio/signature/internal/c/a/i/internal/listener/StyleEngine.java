/*
 * Builds CSS style maps for DOM elements and for named page contexts, then resolves single
 * property values from them on demand. A map is built by collecting the rules that match from the
 * user, author and document style sheets and merging them in cascade order. The constructor turns
 * the handler registry's property definitions into lookup tables, so a property's index, name and
 * key all point to the same definition. processStyleSheet registers counter-style rules first,
 * then walks the element tree, building and caching each element's maps for no pseudo-element,
 * "before" and "after". resolveValue reads those cached maps, falls back to the nearest styled
 * ancestor or the property's initial value, and writes the computed result back into the map.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.drawing.internal.colors.CssToken;
import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.drawing.internal.colors.CssValueList;
import com.belvovio.signature.internal.drawing.internal.colors.ElementStyle;
import com.belvovio.signature.internal.drawing.internal.colors.PropertyRule;
import com.belvovio.signature.internal.drawing.internal.colors.PseudoRule;
import com.belvovio.signature.internal.html.rendering.core.internal.css.StyleAccessor;
import com.belvovio.signature.internal.drawing.internal.colors.StyleNode;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.drawing.internal.colors.StyleSheet;
import com.belvovio.signature.internal.html.rendering.core.internal.css.StyleSheetList;
import com.belvovio.signature.internal.html.rendering.core.internal.css.ValueHolder;
import com.belvovio.signature.internal.drawing.internal.colors.Keywords;
import com.belvovio.signature.internal.html.rendering.core.internal.dom.Document;
import com.belvovio.signature.internal.html.rendering.core.internal.dom.Element;
import com.belvovio.signature.internal.html.rendering.core.internal.dom.Node;
import com.belvovio.signature.internal.html.rendering.core.internal.enums.EnumFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.html.rendering.core.internal.maps.KeyedMap;
import com.belvovio.signature.internal.html.rendering.core.internal.maps.NameMap;
import com.belvovio.signature.internal.html.rendering.core.internal.maps.ValueCache;
import com.belvovio.signature.internal.html.rendering.core.internal.model.DefaultValueProvider;
import com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey;
import com.belvovio.signature.internal.c.a.i.internal.flags.PseudoSelector;
import com.belvovio.signature.internal.html.rendering.core.internal.model.SharedData;
import com.belvovio.signature.internal.html.rendering.core.internal.model.ValueProvider;
import com.belvovio.signature.internal.c.a.i.internal.css2.ErrorHandler;
import com.belvovio.signature.internal.html.rendering.core.internal.parser.ErrorHandlers;
import com.belvovio.signature.internal.c.a.i.internal.css2.ErrorInfo;
import com.belvovio.signature.internal.html.rendering.core.internal.parser.StyleSheetParser;
import com.belvovio.signature.internal.html.rendering.core.internal.properties.InheritableProperty;
import com.belvovio.signature.internal.css.color.PropertyDefinition;
import com.belvovio.signature.internal.html.rendering.core.internal.selectors.Selector2;
import com.belvovio.signature.internal.html.rendering.core.internal.text.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.base.impl.internal.values.StyleMap;
import com.belvovio.signature.internal.html.rendering.core.internal.values.UrlValue;
import com.belvovio.signature.internal.html.rendering.core.system.IDisposable;
import com.belvovio.signature.internal.html.rendering.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.html.rendering.core.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.html.rendering.core.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.html.rendering.core.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.html.rendering.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * One instance owns the property tables and the user and author sheets, and every style map it
 * builds is cascaded from them, so maps from different engines are not interchangeable.
 */
public class StyleEngine implements StyleEngineApi {

    /**
     * Holds the style sheets for page-name lookups; resolveValueByName and buildStyleMapByName
     * cache and read maps on it.
     */
    private final StyleNode rootNode;
    /**
     * Exposed through getContext, which casts it to StyleEngineImpl, so any other StyleContext
     * implementation fails there with a ClassCastException.
     */
    private final StyleContext context;
    /**
     * Receives each RuntimeException thrown while a property's value is computed, before the
     * computation is retried with the initial value.
     */
    private ErrorHandler errorHandler = ErrorHandlers.createDefault();
    /**
     * Passed to the DefaultValueProvider at construction, so the provider and this engine work on
     * the same instance.
     */
    private final SharedData sharedData = new SharedData();

    /**
     * Builds the block of values an element takes from its parent; buildStyleMap uses it only for
     * maps with no pseudo-element.
     */
    private final InheritanceHelper inheritanceHelper;

    /**
     * Also collects counter-style rules, which processRuleSet adds as it walks the sheets.
     */
    private final DefaultValueProvider valueProvider;
    private final StyleDefaults defaults;

    /**
     * Created with -1; registry indexes start at 0, so -1 never clashes with a real property
     * index.
     */
    private final NameMap<Integer> nameIndexes;
    /**
     * Maps a registry position to its definition; its count is the number of properties that
     * applyElementStyles loops over.
     */
    private final ValueCache<PropertyDefinition> propertiesByIndex;

    /**
     * The key maps are filled in the same loop as the index maps, so a key, its index and its
     * definition always agree.
     */
    private final KeyedMap<PdfNameKey, PropertyDefinition> propertyByKey;
    private final KeyedMap<PdfNameKey, Integer> indexByKey;
    private final KeyedMap<Integer, PdfNameKey> keyByIndex;
    /**
     * Records per index whether the definition is an InheritableProperty, a flag kept apart from
     * the isInherited() check that resolveValue uses.
     */
    private final ValueCache<Boolean> inheritableFlags;

    /**
     * Null until setUserStyles is called; buildStyleMap skips this sheet when it is null or holds
     * no rules.
     */
    private StyleSheet userStyles;
    private StyleSheet authorStyles;

    /**
     * Cached once because resolveValue compares every index against it to catch the IMG case.
     */
    private final int imageIndex;

    public StyleEngine(StyleNode rootNode, StyleContext context) {
        this.rootNode = rootNode;
        this.context = context;

        // The position of each definition in this list becomes its property index everywhere in
        // the engine.
        IGenericList<PropertyDefinition> propertyDefinitions  = new HandlerRegistry().getHandlers();

        nameIndexes = new NameMap<Integer>(-1);
        propertiesByIndex = new ValueCache<PropertyDefinition>();
        propertyByKey = new KeyedMap<PdfNameKey, PropertyDefinition>();
        indexByKey = new KeyedMap<PdfNameKey, Integer>(-1);
        keyByIndex = new KeyedMap<Integer, PdfNameKey>();
        inheritableFlags = new ValueCache<Boolean>();

        // Every table is written in the same iteration, so for a given i the name, key, definition
        // and inheritable flag all belong to the same definition.
        for (int i = 0, ln = propertyDefinitions.size(); i < ln; i++) {
            PropertyDefinition pd = propertyDefinitions.get_Item( i);
            propertiesByIndex.put(i, pd);
            nameIndexes.put(pd.getName(), i);
            propertyByKey.put(pd.getKey(), pd);
            indexByKey.put(pd.getKey(), i);
            keyByIndex.put(i, pd.getKey());
            inheritableFlags.put(i, TypeHelper.is(pd, InheritableProperty.class));
        }

        // Built after the tables; only the shared data is handed to it.
        valueProvider = new DefaultValueProvider(sharedData);
        defaults = new StyleDefaults();
        // Receives the engine itself, so it can reach the property tables filled above.
        inheritanceHelper = new InheritanceHelper(this);

        // Must run after the loop, since getPropertyIndex reads indexByKey, which is empty until
        // then.
        imageIndex = getPropertyIndex(PdfNameKey.IMAGE);
    }

    /**
     * Returns the field after a checked cast; because the field is already declared a StyleNode,
     * the result is the field itself.
     */
    @Override
    public StyleNode getRootNode() {
        return TypeHelper.as(rootNode, StyleNode.class);
    }

    /**
     * Narrows the stored context so that callers can reach the device and its media type, which
     * the rule collectors check media queries against.
     */
    public StyleEngineImpl getContext() {
        return (StyleEngineImpl) context;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }
    @Override
    public void setErrorHandler(ErrorHandler value) {
        this.errorHandler = value;
    }

    @Override
    public ValueProvider getValueProvider() {
        return valueProvider;
    }

    public StyleDefaults getDefaults() {
        return this.defaults;
    }

    /**
     * A single shared locale instance, created once for the class.
     */
    public static final CultureInfo2 defaultLocale =  new CultureInfo2("en-US");

    /**
     * Parses the text as a whole style sheet; setUserStyles and setAuthorStyles both load their
     * sheets through this method.
     */
    @Override
    public StyleSheet loadStyleSheet(String data) {
        StyleSheetParser parser = new StyleSheetParser(this);
        return parser.parse(data);
    }

    /**
     * The parser gets the node as well as its text content, so the sheet it returns is tied to the
     * node it came from.
     */
    @Override
    public StyleSheet loadStyleSheetFromNode(Node node) {
        StyleSheetParser parser = new StyleSheetParser(this, node);
        return parser.parse(node.getTextContent());
    }

    @Override
    public StyleSheet loadStyleSheetFromStream(Stream stream) {
        StyleSheetParser parser = new StyleSheetParser(this);
        return parser.parse(stream);
    }

    /**
     * A null or empty text skips parsing and returns a forwarding sink around a fresh, empty
     * StyleMap; otherwise the text is parsed as a declaration list, not as a selector.
     */
    @Override
    public StyleAccessor resolveElementRule(String selectorText, Node node) {
        if (StringExtensions.isNullOrEmpty(selectorText)) {
            return new ForwardingSink(new StyleMap(this), node, this);
        }

        StyleSheetParser selectorParser = new StyleSheetParser(this, node);
        StyleAccessor rule = selectorParser.parseDeclarations(selectorText);
        return rule;
    }

    /**
     * The element argument is not used; each call returns a new PathExecutor bound to this engine.
     */
    @Override
    public StyleAccessor createNodeRule(ElementStyle element) {
        return new PathExecutor(this);
    }

    /**
     * Returns the computed value of one property and caches it in the element's map for that
     * pseudo name. A null element goes to the page-name route. A missing value is inherited when
     * the definition is inherited and a styled ancestor exists; otherwise the initial value is
     * used. The DEFAULT_INSTANCE marker inherits from the ancestor whatever the definition says.
     * The chosen value then goes through computeValue and is stored with the computed flag set.
     */
    public CssValue resolveValue(ElementStyle element, String pseudo, int propertyIndex) {
        if (element == null)
            return resolveValueByName(pseudo, propertyIndex);

        CssValue result = null;
        StyleMap map = element.getStyleMap(pseudo);

        // Maps are built lazily and stored on the element per pseudo name, so later lookups for
        // the same element and pseudo reuse the same map object.
        if (map == null) {
            map = buildStyleMap((Element) element, pseudo);
            element.setStyleMap(pseudo, map);
        }

        result = map.get(propertyIndex);

        // The inherited flag is set just before the recursive lookup below, so a second request
        // for an inherited property returns the stored result with no new recursion or
        // computation.
        if (map.isInherited(propertyIndex))
            return result;

        PropertyDefinition pd = getPropertyDefinition(propertyIndex);

        // The nearest ancestor that is an ElementStyle; non-style nodes between them are skipped.
        ElementStyle parentElem = findStyleAncestor((Element) element);

        // For before and after, the "parent" is the originating element itself, so a
        // pseudo-element inherits from its own element and not from that element's ancestor.
        if (pseudo != null && (
                StringExtensions.areEqual(pseudo, Keywords.After.getName()) ||
                        StringExtensions.areEqual(pseudo, Keywords.Before.getName()))) {
            parentElem = element;
        }

        if (result == null) {
            if (pd.isInherited() && parentElem != null) {
                // IMG elements keep the initial value of the image property instead of inheriting it.
                if (propertyIndex == imageIndex && "IMG".equals(((Element) element).getTagName())) {
                    // The initial value here still goes through computeValue below, like any other
                    // chosen value.
                    result = pd.getInitialValue();
                } else {
                    map.setInherited(propertyIndex, true);
                    // When the parent is the element itself (the before/after case), the pseudo
                    // name is dropped so the element's main map is read; for example, an unset
                    // inherited property on "before" resolves through resolveValue(element, null,
                    // index). Otherwise the same pseudo name is looked up on the ancestor.
                    result = resolveValue(parentElem, parentElem == element ? null : pseudo, propertyIndex);
                }
            } else {
                result = pd.getInitialValue();
            }
        } else if (result == Keywords.DEFAULT_INSTANCE) {
            if (parentElem != null) {
                map.setInherited(propertyIndex, true);
                // Before and after always read the parent's main map; any other pseudo name keeps
                // looking in the parent's map for that same name.
                if (pseudo != null && (
                        StringExtensions.areEqual(pseudo, Keywords.After.getName()) ||
                                StringExtensions.areEqual(pseudo, Keywords.Before.getName()))) {
                    result = resolveValue(parentElem, null, propertyIndex);
                } else {
                    result = resolveValue(parentElem, pseudo, propertyIndex);
                }
            } else {
                // With no styled ancestor to take from, the marker falls back to the initial
                // value.
                result = pd.getInitialValue();
            }
        }

        // If computing the chosen value throws, the error is reported and the initial value is
        // computed instead; an exception from that second call is not caught.
        try {
            result = pd.computeValue(element, this, pseudo, map, result, propertyIndex);
        } catch (RuntimeException ex) {
            errorHandler.report(ErrorInfo.fromException(ex));
            result = pd.computeValue(element, this, pseudo, map, pd.getInitialValue(), propertyIndex);
        }

        // Writing the computed value back means later callers read the computed form, not the
        // declared one.
        map.set(propertyIndex, result);
        map.setComputed(propertyIndex, true);
        return result;
    }

    /**
     * Resolves a property for a named page context, with its map cached on the root node under
     * that name. There is no inheritance step: a missing value goes straight to computeValue with
     * a null element, with the same report-and-retry handling as resolveValue.
     */
    public CssValue resolveValueByName(String name, int propertyIndex) {
        StyleMap map = getRootNode().getStyleMap(name);

        if (map == null) {
            map = buildStyleMapByName(name);
            getRootNode().setStyleMap(name, map);
        }

        CssValue result = map.get(propertyIndex);

        if (map.isInherited(propertyIndex))
            return result;

        PropertyDefinition pd = getPropertyDefinition(propertyIndex);

        try {
            result = pd.computeValue(null, this, name, map, result, propertyIndex);
        } catch (RuntimeException ex) {
            errorHandler.report(ErrorInfo.fromException(ex));
            result = pd.computeValue(null, this, name, map, pd.getInitialValue(), propertyIndex);
        }

        map.set(propertyIndex, result);
        map.setComputed(propertyIndex, true);
        return result;
    }

    /**
     * Walks up the parent chain and returns the first ancestor that is an ElementStyle, or null
     * when the chain ends without one.
     */
    public static ElementStyle findStyleAncestor(Element element) {
        Node parentNode = element.getParentNode();
        while (parentNode != null) {
            ElementStyle style = TypeHelper.as(parentNode, ElementStyle.class);
            if (style != null)
                return style;

            parentNode = parentNode.getParentNode();
        }
        return null;
    }

    /**
     * Does nothing unless the argument is a Document with a document element. This parameter
     * shadows the rootNode field; the sheets it processes come from the argument, not from the
     * field.
     */
    @Override
    public void processStyleSheet(StyleNode rootNode) {
        Document domRootElement = TypeHelper.as(rootNode, Document.class);

        if (domRootElement == null)
            return;

        if (domRootElement.getDocumentElement() == null) {
            return;
        }

        //First, register the counter-style rules of all stylesheets
        processSheetRules(rootNode);

        //Then apply all styles to elements
        applyElementStyles(domRootElement.getDocumentElement());
    }

    /**
     * Builds new page maps on every call for the first, left and right selectors, named through
     * EnumFormatter; unlike resolveValueByName, nothing here is cached on the root node.
     */
    @Override
    public Dictionary<PseudoSelector, StyleMap> getPseudoStyles() {
        Dictionary<PseudoSelector, StyleMap> pseudoStyles = new Dictionary<PseudoSelector, StyleMap>();
        pseudoStyles.addItem( PseudoSelector.FIRST, buildStyleMapByName(EnumFormatter.getName( PseudoSelector.FIRST,  PseudoSelector.class)));
        pseudoStyles.addItem( PseudoSelector.LEFT, buildStyleMapByName(EnumFormatter.getName( PseudoSelector.LEFT,  PseudoSelector.class)));
        pseudoStyles.addItem( PseudoSelector.RIGHT, buildStyleMapByName(EnumFormatter.getName( PseudoSelector.RIGHT,  PseudoSelector.class)));
        return pseudoStyles;
    }

    /**
     * Each call wraps the element in a new CounterScope; the element must be an Element or the
     * cast fails.
     */
    @Override
    public ValueHolder createValueHolder(ElementStyle element) {
        return new CounterScope((Element) element);
    }

    /**
     * Despite the parameter name, the text is parsed as a style sheet, and it replaces any sheet
     * set earlier.
     */
    @Override
    public void setUserStyles(String html) {
        userStyles = loadStyleSheet(html);
    }

    @Override
    public void setAuthorStyles(String html) {
        authorStyles = loadStyleSheet(html);
    }

    /**
     * Looks up by registry position; an index outside the loaded range has no definition to read a
     * name from.
     */
    public String getPropertyName(int index) {
        return propertiesByIndex.get(index).getName();
    }

    public String getPropertyName(PdfNameKey key) {
        return propertyByKey.get(key).getName();
    }

    /**
     * Returns the position that the constructor recorded for the definition's name.
     */
    public int getPropertyIndex(String name) {
        return nameIndexes.get(name);
    }

    public int getPropertyIndex(PdfNameKey key) {
        return indexByKey.get(key);
    }

    public PdfNameKey getPropertyKey(int index) {
        return keyByIndex.get(index);
    }

    /**
     * Equals the number of definitions loaded from the registry, so valid indexes run from 0 to
     * this count minus one.
     */
    public int getPropertyCount() {
        return propertiesByIndex.count();
    }

    public PropertyDefinition getPropertyDefinition(int index) {
        return propertiesByIndex.get(index);
    }

    public PropertyDefinition getPropertyDefinition(PdfNameKey key) {
        return propertyByKey.get(key);
    }

    /**
     * The stored Boolean is unboxed on return, so the index must be one the constructor recorded.
     */
    public boolean isInheritable(int index) {
        return inheritableFlags.get(index);
    }


    @Override
    public StyleContext getStyleContext() {
        return getContext();
    }


    /**
     * Cascades all declarations for one element and pseudo name into a new map, where later writes
     * win. The order is: user normal, author normal, inherited values (no pseudo only), document
     * normal, the element's own style, important override entries, then document, author and user
     * important. For example, with user "color: red" and document "color: blue", blue wins; if
     * both are !important, red wins, because the user important pass runs last.
     */
    public StyleMap buildStyleMap(Element element, String pseudo) {
         StyleMap result = new StyleMap(this);
         // The owner document supplies the document's style sheets and the override style; if it
         // is null, both are skipped.
         StyleNode parent = (StyleNode) element.getOwnerDocument();

        DeclarationBlock elementBlock;
        DeclarationBlock inlineBlock;
        RuleMatchList userList = null;
        RuleMatchList authorList = null;
        RuleMatchList parentList = null;
         ElementStyle elementStyle = (ElementStyle) element;

        // A sheet is matched only when it is present and holds at least one rule; getLength
        // returns a long, hence the 0L.
        if (userStyles != null && userStyles.getCssRules().getLength() != 0L) {
            userList = collectSheetRules(userStyles, element, pseudo);
        }

        if (authorStyles != null && authorStyles.getCssRules().getLength() != 0L) {
            authorList = collectSheetRules(authorStyles, element, pseudo);
        }

        // Matches from all of the document's sheets are merged into one list, in sheet order.
        if (parent != null)
            parentList = collectMatchedRules(parent.getStyleSheets(), element, pseudo);

        // The override block is read here, but only its important entries are applied, further
        // down.
        inlineBlock = parent != null ? (DeclarationBlock) parent.getOverrideStyle(element, pseudo) : null;
        // The element's own style block is used below without a null check, so every element given
        // to this method must have one.
        elementBlock = (DeclarationBlock) elementStyle.getStyle();

        // Apply user declarations
        if (userList != null && userList.size() != 0) {
            applyRules(result, userList, false);
        }
        // Apply author declarations
        if (authorList != null && authorList.size() != 0) {
            applyRules(result, authorList, false);
        }

        if (pseudo == null) {
            //Build inheritance from parent element
            DeclarationBlock inheritBlock = inheritanceHelper.buildInheritedBlock(element);
            // These inherited values come after the user and author normal passes and overwrite
            // them, while document rules applied next can still replace them.
            int preservedPropertiesCount = inheritBlock.getLength();
            for (int z = 0; z < preservedPropertiesCount; z++) {
                // For pseudo-element styles do not apply preserved property values.
                result.set(inheritBlock.getPropertyIndex(z), inheritBlock.getValue(z));
            }
        }
        // Apply document stylesheet rules
        if (parentList != null && parentList.size() != 0) {
            // Document rules in the normal pass; within this list, the more specific selectors win
            // after sorting.
            applyRules(result, parentList, false);
        }

        if (pseudo != null) {
            // Pseudo-element styles drop the element's counter-reset declaration.
            elementBlock.removeProperty("counter-reset");
        }
        // Apply the element's own style declarations
        if (elementBlock.getLength() != 0) {
            // Every entry of the element's own block is copied with its own important flag, so its
            // normal entries overwrite all the normal passes above, and the important passes below
            // can still replace them.
            int elementPropertiesCount = elementBlock.getLength();

            for (int i = 0; i < elementPropertiesCount; i++) {
                int index = elementBlock.getPropertyIndex(i);
                result.set(index, elementBlock.getValue(i));
                result.setImportant(index, elementBlock.isImportant(i));
            }
        }

        // Apply override declarations, only important ones
        int propertiesCount = inlineBlock != null ? inlineBlock.getLength() : 0;
        // Only important override entries are applied, and each one is marked important in the
        // map.
        for (int p = 0; p < propertiesCount; p++) {
            if (inlineBlock.isImportant(p)) {
                int index = inlineBlock.getPropertyIndex(p);
                result.set(index, inlineBlock.getValue(p));
                result.setImportant(index, true);
            }
        }

        // Apply stylesheets declarations
        if (parentList != null && parentList.size() != 0) {
            // The important passes run in the reverse of the normal order, so user important
            // declarations end up with the final say.
            applyRules(result, parentList, true);
        }

        // Apply author declarations
        if (authorList != null && authorList.size() != 0) {
            applyRules(result, authorList, true);
        }

        // Apply user declarations
        if (userList != null && userList.size() != 0) {
            applyRules(result, userList, true);
        }
        return result;
    }

    /**
     * Concatenates each sheet's matches in list order; applyRules sorts them stably later, so
     * sheet order breaks ties between equal specificities.
     */
    private RuleMatchList collectMatchedRules(StyleSheetList styles, Element element, String pseudo) {
        RuleMatchList result = new RuleMatchList();

        Iterator sheetIt = styles.iterator();
        while (sheetIt.hasNext()) {
            StyleSheet sheet = (StyleSheet) sheetIt.next();
            RuleMatchList rules = collectSheetRules(sheet, element, pseudo);
            if (rules.size() != 0) {
                result.addAll(rules);
            }
        }
        return result;
    }

    /**
     * Gathers the selector matches in one sheet for an element and pseudo name. Style rules,
     * imports and media rules are handled; every other rule type adds nothing. Imported and
     * media-nested matches are added at the position of their rule, which keeps source order for
     * tie-breaking.
     */
    private RuleMatchList collectSheetRules(StyleSheet sheet, Element element, String pseudo) {
        RuleMatchList result = new RuleMatchList();

        Iterator ruleIt = sheet.getCssRules().iterator();
        while (ruleIt.hasNext()) {
            StyleRule rule = (StyleRule) ruleIt.next();
            switch (rule.getType()) {
                case 1: {
                    //Style rule
                    if (rule.getType() == 1) {
                        RuleSet ruleSet = TypeHelper.as(rule, RuleSet.class);
                        Iterator selectorIt = ruleSet.getSelectors().iterator();
                        // The finally block disposes the selector iterator when it implements
                        // IDisposable, even if matching throws.
                        try {
                            while (selectorIt.hasNext()) {
                                Selector2 sel = (Selector2) selectorIt.next();
                                // Without a pseudo name, selectors that have a pseudo-element are
                                // skipped; for before and after, selectors without one are
                                // skipped. Other pseudo names pass this filter and depend on
                                // sel.matches alone.
                                if ((pseudo == null && sel.hasPseudoElement()) ||
                                        (pseudo != null &&
                                                (StringExtensions.areEqual(pseudo, "before") || StringExtensions.areEqual(pseudo, "after")) &&
                                                !sel.hasPseudoElement())) {
                                    continue;
                                }
                                if (sel.matches(element, pseudo)) {
                                    result.add(new RuleMatch(sel, ruleSet));
                                }
                            }
                        } finally {
                            IDisposable disp = TypeHelper.as(selectorIt, IDisposable.class);
                            if (disp != null) {
                                disp.dispose();
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    //Import
                    ImportRule importRule = (ImportRule) rule;
                    if (importRule.getStyleSheet() != null) {
                        boolean isMediaAccepted = true;
                        // An import with an empty media list is always accepted; otherwise its
                        // media must match the device's media type.
                        if (importRule.getMedia().getLength() != 0L) {
                            isMediaAccepted = importRule.getMedia().matches(getContext().getDevice().getMediaType());
                        }

                        if (isMediaAccepted) {
                            //Collect rules of the imported stylesheet
                            RuleMatchList rules = collectSheetRules(importRule.getStyleSheet(), element, pseudo);
                            if (rules.size() != 0) {
                                result.addAll(rules);
                            }
                        }
                    }
                    break;
                }
                case 4: {
                    //Media
                    MediaRule mediaRule = (MediaRule) rule;

                    // Only style rules nested directly in a matching media rule are examined;
                    // other nested rule types are passed over.
                    if (mediaRule.getMedia().matches(getContext().getDevice().getMediaType())) {
                        //Parse media rules
                        Iterator mediaIt = mediaRule.getCssRules().iterator();
                        while (mediaIt.hasNext()) {
                            StyleRule ruleItem = (StyleRule) mediaIt.next();
                            if (ruleItem.getType() == 1) {
                                RuleSet ruleSet = (RuleSet) ruleItem;

                                Iterator selectorIt = ruleSet.getSelectors().iterator();
                                try {
                                    while (selectorIt.hasNext()) {
                                        Selector2 sel = (Selector2) selectorIt.next();
                                        // Inside a media rule the filter is narrower: any non-null
                                        // pseudo name skips selectors without a pseudo-element,
                                        // and nothing else is filtered before sel.matches.
                                        if (pseudo != null && !sel.hasPseudoElement()) {
                                            continue;
                                        }

                                        if (sel.matches(element, pseudo)) {
                                            result.add(new RuleMatch(sel, ruleSet));
                                        }
                                    }
                                } finally {
                                    IDisposable disp = TypeHelper.as(selectorIt,
                                            IDisposable.class);
                                    if (disp != null) {
                                        disp.dispose();
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Collects page rules for a named page context from a sheet, following accepted imports and
     * matching media rules. Matches built without a selector keep specificity 0, so in applyRules
     * the more specific page rules are applied after them and win.
     */
    private RuleMatchList collectPseudoRules(StyleSheet sheet, String pseudo) {
        RuleMatchList result = new RuleMatchList();

        Iterator ruleIt = sheet.getCssRules().iterator();
        while (ruleIt.hasNext()) {
            StyleRule rule = (StyleRule) ruleIt.next();
            switch (rule.getType()) {
                case 6: {
                    //Page
                    PageRule pageRule = (PageRule) rule;
                    // A page rule with no selectors applies to every page name, so it is added
                    // unconditionally, with no selector.
                    if (pageRule.getSelectors().getCount() == 0) {
                        result.add(new RuleMatch(rule));
                    }
                    Iterator selectorIt = pageRule.getSelectors().iterator();
                    try {
                        while (selectorIt.hasNext()) {
                            Selector2 sel = (Selector2) selectorIt.next();
                            // Page selectors are matched against the name alone; no element is
                            // given.
                            if (sel.matches(null, pseudo)) {
                                result.add(new RuleMatch(sel, pageRule));
                            }
                        }
                    } finally {
                        IDisposable disp = TypeHelper.as(selectorIt,
                                IDisposable.class);
                        if (disp != null) {
                            disp.dispose();
                        }
                    }
                    break;
                }
                case 3: {
                    //Import
                    ImportRule importRule = (ImportRule) rule;
                    if (importRule.getStyleSheet() != null) {
                        boolean isMediaAccepted = true;
                        if (importRule.getMedia().getLength() != 0L) {
                            isMediaAccepted = importRule.getMedia().matches(getContext().getDevice().getMediaType());
                        }

                        if (isMediaAccepted) {
                            //Collect rules of the imported stylesheet
                            RuleMatchList rules = collectPseudoRules(importRule.getStyleSheet(), pseudo);
                            if (rules.size() != 0) {
                                result.addAll(rules);
                            }
                        }
                    }
                    break;
                }
                case 4: {
                    //Media
                    MediaRule mediaRule = (MediaRule) rule;

                    if (mediaRule.getMedia().matches(getContext().getDevice().getMediaType())) {
                        //Parse media rules
                        Iterator mediaIt = mediaRule.getCssRules().iterator();
                        while (mediaIt.hasNext()) {
                            StyleRule ruleItem = (StyleRule) mediaIt.next();
                            // Page rules inside a matching media rule are added with no selector
                            // test, so they apply to every page name.
                            if (ruleItem.getType() == 6) {
                                result.add(new RuleMatch(ruleItem));
                            }
                        }
                    }
                    break;
                }
            }

        }
        return result;
    }

    /**
     * Writes the declarations whose important flag equals the argument into the map, in ascending
     * specificity, so for a property set by several rules the most specific one is written last
     * and wins. Equal specificities keep list order, so the later rule wins.
     */
    private static void applyRules(StyleMap styleMap, RuleMatchList list, boolean important) {

        CssValue actualValue;

        // The sort is stable and works in place, so sorting the same list again for the second
        // pass leaves it as it is.
        list.sortBySpecificity();

        Iterator matchesIt = list.iterator();

        try {
            while (matchesIt.hasNext()) {
                RuleMatch match = (RuleMatch) matchesIt.next();

                DeclarationBlock block;

                // Only style rules and page rules carry declaration blocks here; every other node
                // type is skipped.
                switch (match.getNode().getType()) {
                    case 1:
                        block = (DeclarationBlock) ((PropertyRule) match.getNode()).getStyle();
                        break;
                    case 6:
                        block = (DeclarationBlock) ((PseudoRule) match.getNode()).getStyle();
                        break;
                    default:
                        continue;
                }

                // Merge properties into single element map
                int propertiesCount = block.getLength();
                for (int z = 0; z < propertiesCount; z++) {
                    int index = block.getPropertyIndex(z);
                    // Normal and important declarations are applied in separate passes, which is
                    // how the caller keeps important values above everything written in between.
                    if (important == block.isImportant(z)) {
                        actualValue = block.getValue(z);
                        // Resolve url values against the location of their stylesheet
                        if (TypeHelper.is(actualValue, UrlValue.class) &&
                                match.getNode().getParentStyleSheet().getHref() != null) {
                            // A relative URL gets the sheet's href up to and including the last
                            // '/' put in front of it. For example, href "css/site/main.css" and
                            // url "img/a.png" give "css/site/img/a.png".
                            UrlValue rawActual = TypeHelper.as(actualValue, UrlValue.class);
                            int index1 = StringExtensions.lastIndexOf(match.getNode().getParentStyleSheet().getHref(), '/');
                            String link = StringExtensions.substring(match.getNode().getParentStyleSheet().getHref(), 0, ++index1);

                            actualValue = new UrlValue(StringExtensions.concat(new String[]{link, rawActual.getUrl()}));
                        }
                        styleMap.set(index, actualValue);
                        // The map's important flag follows the declaration, which is always equal
                        // to the pass's flag here.
                        styleMap.setImportant(index, block.isImportant(z));
                    }
                }
            }
        } finally {
            IDisposable disp = TypeHelper.as(matchesIt, IDisposable.class);
            if (disp != null) {
                disp.dispose();
            }
        }
    }

    /**
     * Builds a page-context map from the root node's sheets only; the user and author sheets are
     * not consulted. Both passes use one list, so important page declarations are written after
     * all the normal ones.
     */
    private StyleMap buildStyleMapByName(String pseudoName) {
        StyleMap result = new StyleMap(this);
        RuleMatchList finalList = new RuleMatchList();

        Iterator sheetIt = getRootNode().getStyleSheets().iterator();
        while (sheetIt.hasNext()) {
            StyleSheet sheet = (StyleSheet) sheetIt.next();
            RuleMatchList list = collectPseudoRules(sheet, pseudoName);
            if (list.size() != 0) {
                finalList.addAll(list);
            }
        }
        applyRules(result, finalList, false);
        applyRules(result, finalList, true);
        return result;
    }

    /**
     * Visits the tree depth-first, parent before children, so each ancestor's main map exists
     * before a child checks it. For each styled element it builds and caches the main map, sends
     * the table-row and header-group values to the element's value sink, and does the same for
     * before and after when those maps carry an inline-table value, unless the display is none. It
     * then fills in missing inherited values.
     */
    private void applyElementStyles(Element element) {
         ElementStyle elementStyle = TypeHelper.as(element, ElementStyle.class);

        if (elementStyle != null) {
             StyleMap map = elementStyle.getStyleMap(null);
            if (map == null) {
                map = buildStyleMap(element, null);
                elementStyle.setStyleMap(null, map);
            }
             CssValue display = map.get(getPropertyIndex(PdfNameKey.DISPLAY));

            // Compared by identity with the shared keyword, so display none skips all sink work
            // for the element and its before and after maps, but the children are still visited.
            if (Keywords.none != display) {
                 int tableRowIndex = getPropertyIndex(PdfNameKey.TABLE_ROW);
                 int headerGroupIndex = getPropertyIndex(PdfNameKey.HEADER_GROUP);
                 int inlineTableIndex = getPropertyIndex(PdfNameKey.INLINE_TABLE);
                CssValue value;
                // The value is read and null-checked in one step; the name and number pairs in it
                // are handed to the sink for the element itself.
                if ((value = map.get(tableRowIndex)) != null) {
                    applyValueDeclarations(elementStyle, value, null);
                }

                if ((value = map.get(headerGroupIndex)) != null) {
                    applyValueDeclarationsInverse(elementStyle, value, null);
                }

                // The before and after maps are built here even if nothing reads them later, and
                // cached under those names for resolveValue.
                map = elementStyle.getStyleMap("before");
                if (map == null) {
                    map = buildStyleMap(element, "before");
                    elementStyle.setStyleMap("before", map);
                }

                // A pseudo-element's table-row and header-group values reach the sink only when
                // that pseudo map also holds an inline-table value.
                if (map.get(inlineTableIndex) != null) {
                    if ((value = map.get(tableRowIndex)) != null) {
                        applyValueDeclarations(elementStyle, value, "before");
                    }

                    if ((value = map.get(headerGroupIndex)) != null) {
                        applyValueDeclarationsInverse(elementStyle, value, "before");
                    }
                }

                map = elementStyle.getStyleMap("after");
                if (map == null) {
                    map = buildStyleMap(element, "after");
                    elementStyle.setStyleMap("after", map);
                }

                if (map.get(inlineTableIndex) != null) {
                    if ((value = map.get(tableRowIndex)) != null) {
                        applyValueDeclarations(elementStyle, value, "after");
                    }

                    if ((value = map.get(headerGroupIndex)) != null) {
                        applyValueDeclarationsInverse(elementStyle, value, "after");
                    }
                }
            }

            // Fetched again because the local map variable now points at the "after" map.
            map = elementStyle.getStyleMap(null);
             ElementStyle parent = findStyleAncestor(element);
            if (parent != null) {
                 StyleMap parentMap = parent.getStyleMap(null);
                if (parentMap != null) {
                     int count = getPropertyCount();
                    // For each inherited property that the parent holds and this map lacks,
                    // resolveValue takes it from the ancestor and stores the computed result in
                    // this element's map.
                    for (int i = 0; i < count; i++) {
                        CssValue parentValue = parentMap.get(i);
                        CssValue v = map.get(i);

                        // Resolve inherited properties that the parent has and this map lacks
                        if (parentValue != null && v == null &&
                                getPropertyDefinition(i).isInherited()) {
                            resolveValue(elementStyle, null, i);
                        }
                    }
                }
            }
        }
        // Every element child is visited, including ones that are not ElementStyle, so their
        // styled descendants are still processed.
        Node child = element.getFirstChild();
        while (child != null) {
            // node type 1 is an element
            if (child.getNodeType() == 1) {
                applyElementStyles((Element) child);
            }
            child = child.getNextSibling();
        }
    }

    /**
     * Registers counter styles from each sheet of the given node in list order, before any element
     * map is built.
     */
    private void processSheetRules(StyleNode rootNode) {
        Iterator sheetIt = rootNode.getStyleSheets().iterator();
        while (sheetIt.hasNext()) {
            processRuleSet((StyleSheet) sheetIt.next());
        }
    }

    /**
     * Adds counter-style rules to the value provider and follows imports whose media is empty or
     * matches the device. Media rules are not entered here, so counter styles inside them are not
     * registered.
     */
    private void processRuleSet(StyleSheet sheet) {
        Iterator ruleIt = sheet.getCssRules().iterator();
        while (ruleIt.hasNext()) {
            StyleRule rule = (StyleRule) ruleIt.next();
            switch (rule.getType()) {
                case 11:
                    //Counter style
                    valueProvider.addCounterStyle((CounterStyleRule) rule);
                    break;
                case 3: {
                    //Import
                    ImportRule importRule = (ImportRule) rule;
                    if (importRule.getStyleSheet() != null) {
                        if (importRule.getMedia().getLength() != 0L) {
                            boolean isMediaAccepted = importRule.getMedia().matches(getContext().getDevice().getMediaType());

                            if (isMediaAccepted) {
                                processRuleSet(importRule.getStyleSheet());
                            }
                        } else {
                            processRuleSet(importRule.getStyleSheet());
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * Reads a value list as name and number pairs and applies each pair to the element's sink
     * under the given pseudo name. A type-23 token starts a name, and a type-1 token gives the
     * open name its number. Tokens "a 2 b c 5" give apply(a, 2), applyDefault(b), apply(c, 5). A
     * number with no open name is skipped, and a none token ends the scan. The value must be a
     * CssValueList.
     */
    private static void applyValueDeclarations(ElementStyle element, CssValue value, String name) {
        if (value == Keywords.none)
            return;

         StyleValueSink sink = (StyleValueSink) element.getValueSink();
         CssValueList list = (CssValueList) value;

        IGenericEnumerator listIterator = list.iterator();
         String lastTerm = null;

        while (listIterator.hasNext()) {
             CssToken token = (CssToken) listIterator.next();
            if (token == Keywords.none)
                break;

            // A new name closes the previous one: if it never got a number, it gets the default
            // before being replaced.
            if (token.getPrimitiveType() == 23) {
                // A name without a following value gets the default
                if (lastTerm != null)
                    sink.applyDefault(lastTerm, name);
                lastTerm = token.getStringValue();
            } else if (token.getPrimitiveType() == 1) {
                // Numbers that come before any name, or straight after a pair has been applied,
                // are ignored.
                if (lastTerm == null)
                    continue;
                sink.apply(lastTerm, token.getFloatValue((short) 1), name);
                lastTerm = null;
            }
        }

        // A trailing name without a value gets the default
        if (lastTerm != null)
            sink.applyDefault(lastTerm, name);
    }

    /**
     * Pairs names and numbers exactly as applyValueDeclarations does, but sends them to the sink's
     * inverse methods. Tokens "a b 3" give applyInverseDefault(a) and applyInverse(b, 3).
     */
    private static void applyValueDeclarationsInverse(ElementStyle element, CssValue value, String name) {
        if (value == Keywords.none)
            return;

         StyleValueSink sink = (StyleValueSink) element.getValueSink();
         CssValueList list = (CssValueList) value;

        IGenericEnumerator listIterator = list.iterator();
         String lastTerm = null;

        while (listIterator.hasNext()) {
             CssToken token = (CssToken) listIterator.next();
            if (token == Keywords.none)
                break;

            if (token.getPrimitiveType() == 23) {
                // A name without a following value gets the default
                if (lastTerm != null)
                    sink.applyInverseDefault(lastTerm, name);
                lastTerm = token.getStringValue();
            } else if (token.getPrimitiveType() == 1) {
                if (lastTerm == null)
                    continue;
                // The pending name is cleared once applied, so a second number in a row is ignored
                // and does not reuse the name.
                sink.applyInverse(lastTerm, token.getFloatValue((short) 1), name);
                lastTerm = null;
            }
        }

        // A trailing name without a value gets the default
        if (lastTerm != null)
            sink.applyInverseDefault(lastTerm, name);
    }

    /**
     * Links a matched rule to the selector that matched it; specificity is taken from that
     * selector once, at construction.
     */
    private static class RuleMatch {
        /**
         * Stays 0 for matches made without a selector, which places those first when sorted.
         */
        private int specificity;

        /**
         * Null when the match was made without a selector, as for page rules that apply to every
         * name.
         */
        private Selector2 rule;
        private final StyleRule node;

        /**
         * Used for page rules that apply without a selector test.
         */
        RuleMatch(StyleRule node) {
            this.node = node;
        }

        RuleMatch(Selector2 rule, StyleRule node) {
            this.rule = rule;
            this.node = node;
            this.specificity = rule.getSpecificity();
        }

        public Selector2 getRule() {
            return this.rule;
        }

        public StyleRule getNode() {
            return this.node;
        }

        public int getSpecificity() {
            return specificity;
        }
    }

    /**
     * An ordered list of matches whose order decides which declaration wins: collectors append in
     * source order and applyRules sorts it stably before writing.
     */
    private static class RuleMatchList implements IGenericEnumerable<RuleMatch> {
        private final List<RuleMatch> matches = new List<RuleMatch>();

        @Override
        public IGenericEnumerator<RuleMatch> iterator() {
            return matches.iterator();
        }

        public void add(RuleMatch newMatch) {
            matches.addItem(newMatch);
        }

        public int size() {
            return matches.size();
        }


        /**
         * Appends the other list's matches after the existing ones, keeping their order, and
         * disposes the iterator when it implements IDisposable.
         */
        void addAll(RuleMatchList rules) {
            Iterator ruleSetIt = rules.iterator();

            try {
                while (ruleSetIt.hasNext()) {
                    RuleMatch matchItem = (RuleMatch) ruleSetIt.next();
                    matches.addItem(matchItem);
                }
            } finally {
                IDisposable disp = TypeHelper.as(ruleSetIt, IDisposable.class);
                if (disp != null) {
                    disp.dispose();
                }
            }
        }

        /**
         * Sorts matches by specificity
         */
        void sortBySpecificity() {
            if (matches.isEmpty())
                return;

            // An insertion sort into the emptied list: each match goes right after the last entry
            // whose specificity is not larger. Specificities [10, 1, 10, 0] become [1, 10] and
            // then [1, 10, 10] with the second 10 after the first, and then [0, 1, 10, 10], so
            // equal specificities keep their source order.
            RuleMatch[] arr = new RuleMatch[matches.size()];
            matches.copyTo(arr);

            matches.clear();
            matches.insertItem(0, arr[0]);

            for (int i = 1; i < arr.length; i++) {
                RuleMatch rule = arr[i];
                int specificity = rule.getSpecificity();
                int j = i - 1;
                // The loop walks back only past strictly larger specificities, which is what makes
                // the sort stable.
                while (j >= 0 && matches.get_Item( j).getSpecificity() > specificity)
                    j--;
                matches.insertItem(j + 1, rule);
            }

        }
    }

}
