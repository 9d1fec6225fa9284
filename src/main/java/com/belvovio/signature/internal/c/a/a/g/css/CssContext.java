package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.IntMap;
import com.belvovio.signature.internal.c.a.a.g.cache2.MapWithDefault;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.domerror.ErrorInfoSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parsers.ConverterBase;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;
import com.belvovio.signature.internal.ported.engine.core.html.values.IStyleSheetSource;
import com.belvovio.signature.internal.c.a.a.g.values.StringList;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.ported.engine.core.html.properties.CssSettings;
import com.belvovio.signature.internal.css.StyleSheetCache;
import com.belvovio.signature.internal.css.parser.CssParser;
import com.belvovio.signature.internal.css.parser.ErrorListener;
import com.belvovio.signature.internal.css.parser.SilentErrorListener;
import com.belvovio.signature.internal.css.value.CssDeclarations;

/**
 * The css style context.
 */
public class CssContext extends Object implements IStyleResolver {
    /**
     * Instantiates the context for the specified style sheet.
     *
     * @param styleSheet The style sheet of the context.
     * @param owner The owner of the context.
     */
    public CssContext(IStyleSheetSource styleSheet, IStyleMarker owner) {
        // A component's position in the registry list becomes its rule index. Every lookup table
        // below is keyed by that same index, so the tables must be filled in one pass to stay in
        // step.
        this.styleSheet = styleSheet;
        this.owner = owner;

        ComponentRegistry registry = new ComponentRegistry();
        ItemList<ConverterBase> properties = registry.getComponents();

        // activate indexes
        indexByName = new StringMap<Integer>(-1);
        rulesByIndex = new IntMap<ConverterBase>();
        rulesByProperty = new MapWithDefault<CssPropertyName, ConverterBase>();
        indexByKey = new MapWithDefault<CssPropertyName, Integer>(-1);
        keyByIndex = new MapWithDefault<Integer, CssPropertyName>();
        importantFlags = new IntMap<Boolean>();

        final int count = properties.size();
        for (int index = 0; index < count; index++) {
            ConverterBase property = properties.get_Item(index);
            rulesByIndex.put(index, property);
            // add values
            indexByName.put(property.getName(), index);
            // add properties
            rulesByProperty.put(property.getLocation(), property);
            // add keys
            indexByKey.put(property.getLocation(), index);
            // add key list
            keyByIndex.put(index, property.getLocation());
            // add importance
            importantFlags.put(index, TypeUtils.isAnnotatedWith(property, PropertyConverter.class));
        }

        // The settings field initializer runs before the constructor body, so settings is already
        // set here.
        sheetCache = new StyleSheetCache(settings);
        factory = new SystemFontProvider();

        // The filter receives this context before defaultIndex is assigned below.
        helper = new HtmlTableFilter(this);

        // Stays -1 if Property111 is not among the registered components.
        defaultIndex = getIndexByKey(CssPropertyName.Property111);
    }
    private IStyleSheetSource styleSheet;
    private final IStyleMarker owner;

    /**
     * Gets the holder of the related style sheet.
     *
     * @return The style sheet holder.
     */
    public StyleSheetHolder getOwner() {
        // Throws ClassCastException if the owner passed in is not a StyleSheetHolder.
        return (StyleSheetHolder) owner;
    }
    /**
     * By default, parse errors are discarded instead of being reported.
     */
    private ErrorListener resolver = SilentErrorListener.create();

    /**
     * Gets the resolver container.
     *
     * @return The current errors resolver.
     */
    public ErrorListener getResolver() {
        return resolver;
    }

    private final ItemList2<Object> objects = new ItemList2<Object>();

    private final CssSettings settings = new CssSettings();
    private HtmlTableFilter helper;

    /**
     * Returns the font provider created in the constructor.
     */
    public SystemFontProvider getHelper() {
        return factory;
    }
    private StyleSheetCache sheetCache;
    private SystemFontProvider factory;

    /**
     * Resolves any CSS selectors to an object that implements the IStyleSheet
     * interface.
     *
     * @param selectors The selectors to resolve.
     * @return The resolved style sheet.
     */
    @Override
    public IStyleSheet2 resolveStyle(String selectors) {
        CssParser parser = new CssParser(this);
        IStyleSheet2 result = parser.parseSelectors(selectors);
        return result;
    }

    /**
     * Resolves the textual representation of an anonymous style object.
     *
     * @param value The style expression to resolve.
     * @param owner the owner.
     * @return The resolved style object.
     */
    public StringList parseStyle(String value, ErrorInfoSource owner) {
        // Null or empty input skips the parser and yields an empty declaration set.
        if (StringUtils.isNullOrEmpty(value)) {
            return new ResolverStyleSheet(new CssDeclarations(this), owner, this);
        }

        // A new parser is created on every call. No parser state is shared between calls.
        CssParser parser = new CssParser(this, owner);
        StringList item = parser.parseDeclarations(value);
        return item;
    }

    public static final Culture DEFAULT_LOCALE = new Culture("en-US");

    /**
     * Gets the name of the CSS rule for the given rule identifier.
     *
     * @param id The identifier of the CSS rule.
     * @return The name of the rule.
     */
    public String getName(int id) {
        // The id is a rule index from 0 up to count() - 1, as assigned in the constructor.
        return rulesByIndex.get(id).getName();
    }

    /**
     * Gets the CSS rule index identified by the specified name.
     *
     * @param name The identifying name.
     * @return The CSS rule index if found, otherwise -1.
     */
    public int getIndexByName(String name) {
        return indexByName.get(name);
    }

    /**
     * Gets the CSS rule index identified by the specified key (property name).
     *
     * @param keyId The identifying key.
     * @return The CSS rule index if found, otherwise -1.
     */
    public int getIndexByKey(CssPropertyName keyId) {
        return indexByKey.get(keyId);
    }
    private MapWithDefault<CssPropertyName, ConverterBase> rulesByProperty;
    private MapWithDefault<Integer, CssPropertyName> keyByIndex;

    /**
     * Gets the number of registered CSS rules.
     *
     * @return The number of registered CSS rules.
     */
    public int count() {
        // Equals the number of registry components. Valid rule indexes run from 0 up to this value
        // minus 1.
        return rulesByIndex.getCount();
    }

    /**
     * Gets the CSS property interface for a given index.
     *
     * @param id The identifier of the CSS property.
     * @return The CSS property handler object.
     */
    public ConverterBase getRule(int id) {
        return rulesByIndex.get(id);
    }

    /**
     * Gets the CSS property interface for a given key.
     *
     * @param keyId The name of the CSS property.
     * @return The CSS property handler object.
     */
    public ConverterBase getRuleByKey(CssPropertyName keyId) {
        return rulesByProperty.get(keyId);
    }

    /**
     * Gets the importance flag recorded for the rule.
     *
     * @param id The identifier of the rule.
     * @return The flag value.
     */
    public boolean isImportant(int id) {
        return importantFlags.get(id);
    }
    private StringMap<Integer> indexByName;
    private IntMap<ConverterBase> rulesByIndex;
    private IntMap<Boolean> importantFlags;
    private MapWithDefault<CssPropertyName, Integer> indexByKey;
    private final int defaultIndex;
}
