/*
 * Resolves CSS property values for the elements and page contexts of one Document2. The
 * constructor builds index tables from the property registry, so every property can be addressed
 * by an integer index. A lazily parsed built-in default sheet and an optional user sheet join the
 * document's own sheets as cascade origins. applyCascade gathers matching style rules from each
 * origin through visitSheet, visitRules and a RuleCollector, then writes declarations into a
 * ComputedStyle in precedence order; computeValue later turns each specified value into a computed
 * one on demand, inheriting from the parent or falling back to the initial value, and stores the
 * result in the style. A parallel set of methods (applyAllRules, applyRulesFor, computeValueFor)
 * does the same for @page and margin rules, where no element is involved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.WrappedNodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ShadowRoot;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSFontFaceRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMarginRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSPageRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IDocumentCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IElementCSSInlineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleSheetList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.customproperties.PropertyId2;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.AbstractSelector;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.lazy.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.lazy.Lazy;
import com.belvovio.signature.internal.c.a.pd.internal.css2.StyleSheetFactory;
import com.belvovio.signature.internal.c.a.pd.internal.css2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.css2.DefaultFontMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.css3.HtmlDefaultStyles;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.CssCache;
import com.belvovio.signature.internal.c.a.pd.internal.css.DefaultMap;
import com.belvovio.signature.internal.c.a.pd.internal.css.TypedList;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelCollection;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator;

import java.util.Iterator;

public class StyleResolver {
    /**
     * Context passed at construction. It supplies the option flags read by getPropertyIndex, the
     * media device tested against media lists, the base URL and URL resolution used for url()
     * values, and the service provider queried for font metrics.
     */
    private final BaseUrlContext options;
    private final CSSValueConverterBase initialValue = null;
    /**
     * The document whose style sheets feed applyAllRules, applyRulesFor, hasPageRule and the
     * counter-style index. applyCascade instead uses the node document of the element it is given.
     */
    private Document2 document;
    /**
     * Used only as the argument of the NumberingLevelCollection created in getRuleIndex.
     */
    private CssCache styleCache = new CssCache();
    /**
     * Produces per-element presentational hints. applyCascade writes them after the default and
     * user origins and before the document's own rules; the object is created with a reference to
     * this resolver.
     */
    private PresentationalHints pseudoRules;
    /**
     * Built on the first getRuleIndex call and then kept, so counter-style rules added to the
     * document's sheets after that call are not indexed.
     */
    private NumberingLevelCollection ruleIndex;
    /**
     * Created once in the constructor and only handed out by getSpecifiedStyles.
     */
    private SystemFontRegistry specifiedValues;
    /**
     * Maps a property name to its index. It is built with -1 as its default value, which
     * getPropertyIndex treats as an unknown name.
     */
    private ValueMap<Integer> propertyNameIndex;
    /**
     * Index-ordered list of property definitions, read by getPropertyName and
     * getPropertyDefinition. getPropertyIndex appends to it when it registers an unknown name, so
     * it can grow past the registry's size while the PropertyId-keyed tables and inheritedFlags
     * stay at that size.
     */
    private TypedList<CSSValueConverterBase> indexToName;
    /**
     * PropertyId to definition, read by getPropertyDefinitionFor and filled only from the
     * registry.
     */
    private DefaultMap<PropertyId, CSSValueConverterBase> propertyDefinitions;
    /**
     * PropertyId to index, built with -1 as its default value. Every overload that takes a
     * PropertyId reaches an index through getPropertyIndexFor, which reads this map.
     */
    private DefaultMap<PropertyId, Integer> propertyIndexes;
    /**
     * Reverse of propertyIndexes, from index to PropertyId; it is filled in the constructor.
     */
    private DefaultMap<Integer, PropertyId> indexToProperty;
    /**
     * Per-index flag read by isInherited. The constructor sets it to true exactly for definitions
     * that are PropertyGroupConverter instances.
     */
    private TypedList<Boolean> inheritedFlags;
    /**
     * Holds the built-in default sheet so that it is built and parsed on the first getValue call
     * rather than in the constructor. applyCascade, applyAllRules and applyRulesFor all read it.
     */
    private Lazy<ICSSStyleSheet> defaultSheetHolder;
    /**
     * Sheet set by setUserStyleSheet and null until then. Each cascade method skips it while it is
     * null or has no rules.
     */
    private ICSSStyleSheet userAgentSheet;
    /**
     * Font metrics service. Besides being returned by getFontMetrics, it receives, through
     * reportError, every CSS conversion failure caught in this class.
     */
    private FontMetrics2 fontMetrics;

    /**
     * Fills all index tables first, then creates the hints helper and the lazy default sheet, and
     * finishes by choosing the font metrics service. The context's service provider is read here,
     * so context must be non-null.
     */
    public StyleResolver(Document2 document, BaseUrlContext context) {
        this.document = document;
        options = context;

        // Each definition's position i in this list becomes its property index in every table
        // filled below, so the registry's order fixes the indexes for the resolver's lifetime.
        IGenericList<CSSValueConverterBase> list = PropertyRegistry.getDefinitions();

        propertyNameIndex = new ValueMap<Integer>(-1);
        indexToName = new TypedList<CSSValueConverterBase>(CSSValueConverterBase.class);
        propertyDefinitions = new DefaultMap<PropertyId, CSSValueConverterBase>(CSSValueConverterBase.class);
        propertyIndexes = new DefaultMap<PropertyId, Integer>(-1);
        indexToProperty = new DefaultMap<Integer, PropertyId>(PropertyId.class);
        inheritedFlags = new TypedList<Boolean>(Boolean.class);

        // All six tables are written with the same i in each pass, which keeps them in step. For i
        // = 0, the first definition gets name to 0, id to 0, 0 to id and its own flag.
        for (int i = 0; i < list.size(); i++) {
            indexToName.set(i, list.get_Item(i));
            propertyNameIndex.set(list.get_Item(i).getName(), i);
            propertyDefinitions.set(list.get_Item(i).getPropertyId(), list.get_Item(i));
            propertyIndexes.set(list.get_Item(i).getPropertyId(), i);
            indexToProperty.set(i, (list.get_Item(i)).getPropertyId());
            // The flag is the result of an instance test against PropertyGroupConverter; no other
            // property of the definition is consulted.
            inheritedFlags.set(i, TypeConverter.isInstance(list.get_Item(i), PropertyGroupConverter.class));
        }

        specifiedValues = new SystemFontRegistry();
        pseudoRules = new PresentationalHints(this);

        // The supplier runs when defaultSheetHolder.getValue() is first called, not here. The
        // document's quirks mode is therefore read at that moment rather than at construction.
        defaultSheetHolder = new Lazy<ICSSStyleSheet>(new Supplier()
        {
            // Obtains an empty sheet and parses the built-in rules into it. When the document's
            // getQuirksMode() returns 1, the text comes from HtmlDefaultStyles.defaultStyles; any
            // other value uses the rule text written inline below. That text covers form controls,
            // sectioning and list elements, headings, tables, inline phrasing elements, :root
            // quotes and dir-based direction.
            public final ICSSStyleSheet createDefaultSheet()
            {
                // Uses the same getDefaultStyleSheet call that setUserStyleSheet uses for the user
                // sheet.
                ICSSStyleSheet sheet = StyleResolver.this.getDefaultStyleSheet();
                // sortBySpecificity keeps rules of equal specificity in source order. Rules lower
                // in this text are therefore applied after earlier ones of the same specificity;
                // for example, the second textarea padding declaration is applied after the first.
                // Reordering rules here can change which value wins.
                StyleResolver.this.parseStyleSheet(sheet, document.getQuirksMode() == 1 ? HtmlDefaultStyles.defaultStyles
                        : "a\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"text\"\"],input[type=\"\"file\"\"],input[type=\"\"search\"\"],button,textarea, input[type=\"\"password\"\"], input[type=\"\"radio\"\"], input[type=\"\"checkbox\"\"], select {\n" +
                        "  margin: 0em;\n" +
                        "  font: 13.3333px Arial;\n" +
                        "  color: initial;\n" +
                        "  letter-spacing: normal;\n" +
                        "  word-spacing: normal;\n" +
                        "  text-transform: none;\n" +
                        "  text-indent: 0px;\n" +
                        "  text-shadow: none;\n" +
                        "  display: inline-block;\n" +
                        "}\n" +
                        "input[type=\"\"date\"\"],input[type=\"\"datetime\"\"],input[type=\"\"datetime-local\"\"],input[type=\"\"time\"\"],input[type=\"\"url\"\"],input[type=\"\"email\"\"],input[type=\"\"number\"\"], select {\n" +
                        "  margin: 0em;\n" +
                        "  font: 13.3333px Arial;\n" +
                        "  color: initial;\n" +
                        "  letter-spacing: normal;\n" +
                        "  word-spacing: normal;\n" +
                        "  text-transform: none;\n" +
                        "  text-indent: 0px;\n" +
                        "  text-shadow: none;\n" +
                        "  display: inline-block;\n" +
                        "}\n" +
                        "input[type=\"\"radio\"\"] {\n" +
                        "    margin-top: 3px;\n" +
                        "    margin-right: 3px;\n" +
                        "    margin-bottom: 0px;\n" +
                        "    margin-left: 5px;\n" +
                        "    box-sizing: border-box;\n" +
                        "}\n" +
                        "svg:root {\n" +
                        "    width: 100%;\n" +
                        "    height: 100%;\n" +
                        "}\n" +
                        "input[type=\"\"checkbox\"\"] {\n" +
                        "    margin-top: 3px;\n" +
                        "    margin-right: 3px;\n" +
                        "    margin-bottom: 3px;\n" +
                        "    margin-left: 4px;\n" +
                        "    box-sizing: border-box;\n" +
                        "}\n" +
                        "input[type=\"\"radio\"\"],input[type=\"\"checkbox\"\"] {\n" +
                        "    background-color: initial;\n" +
                        "    padding: initial;\n" +
                        "    border: initial;\n" +
                        "}\n" +
                        "select {\n" +
                        "    box-sizing: border-box;\n" +
                        "    text-align: start;\n" +
                        "    align-items: center;\n" +
                        "    border-image-source: initial;\n" +
                        "    border-image-slice: initial;\n" +
                        "    border-image-width: initial;\n" +
                        "    border-image-outset: initial;\n" +
                        "    border-image-repeat: initial;\n" +
                        "    white-space: nowrap;\n" +
                        "    color: black;\n" +
                        "    background-color: white;\n" +
                        "    cursor: default;\n" +
                        "    border: 1px solid;\n" +
                        "    border-color: rgb(169, 169, 169);\n" +
                        "}\n" +
                        " \n" +
                        "textarea {\n" +
                        "    background-color: white;\n" +
                        "    border: 1px solid;\n" +
                        "    border-image-source: initial;\n" +
                        "    border-image-slice: initial;\n" +
                        "    border-image-width: initial;\n" +
                        "    border-image-outset: initial;\n" +
                        "    border-image-repeat: initial;\n" +
                        "    cursor: auto;\n" +
                        "    padding: 2px;\n" +
                        "    white-space: pre-wrap;\n" +
                        "    word-wrap: break-word;\n" +
                        "}\n" +
                        "textarea {\n" +
                        "    font-family: monospace;\n" +
                        "    border-color: rgb(169, 169, 169);\n" +
                        "}\n" +
                        "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"text\"\"],input[type=\"\"file\"\"],input[type=\"\"search\"\"],input[type=\"\"password\"\"],input[type=\"\"checkbox\"\"],input[type=\"\"radio\"\"] {\n" +
                        "  padding: 1px;\n" +
                        "  background-color: white;\n" +
                        "  border: 2px inset;\n" +
                        "  border-image-slice: initial;\n" +
                        "  border-image-width: initial;\n" +
                        "  border-image-repeat: initial;\n" +
                        "  cursor: auto;\n" +
                        "}\n" +
                        "input[type=\"\"date\"\"],input[type=\"\"datetime\"\"],input[type=\"\"datetime-local\"\"],input[type=\"\"time\"\"],input[type=\"\"url\"\"],input[type=\"\"email\"\"],input[type=\"\"number\"\"] {\n" +
                        "  padding: 1px;\n" +
                        "  background-color: white;\n" +
                        "  border: 2px inset;\n" +
                        "  border-image-slice: initial;\n" +
                        "  border-image-width: initial;\n" +
                        "  border-image-repeat: initial;\n" +
                        "  cursor: auto;\n" +
                        "}\n" +
                        "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"reset\"\"] {\n" +
                        "  white-space: pre;\n" +
                        "}\n" +
                        "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"reset\"\"],button {\n" +
                        "  text-align: center;\n" +
                        "  cursor: default;\n" +
                        "  color: buttontext;\n" +
                        "  border: 2px outset buttonface;\n" +
                        "  border-image-slice: initial;\n" +
                        "  border-image-width: initial;\n" +
                        "  border-image-repeat: initial;\n" +
                        "  background-color: buttonface;\n" +
                        "  padding: 1px 6px;\n" +
                        "  box-sizing: border-box;\n" +
                        "}\n" +
                        "input[type=\"\"submit\"\"]\n" +
                        "{\n" +
                        "  align-items: baseline;\n" +
                        "  color: inherit;\n" +
                        "  text-align: start;\n" +
                        "}\n" +
                        "input[type=\"\"text\"\"], input[type=\"\"password\"\"]\n" +
                        "{\n" +
                        "  padding: 1px 0px;\n" +
                        "}\n" +
                        "input:not([type=\"\"image\"\" ]), textarea\n" +
                        "{\n" +
                        "  box-sizing: border-box;\n" +
                        "}\n" +
                        "textarea {\n" +
                        "  padding: 2px 0px 0px 2px;\n" +
                        "}\n" +
                        ":Link\n" +
                        "{\n" +
                        "    text-decoration:underline; \n" +
                        "    color:Blue;\n" +
                        "}\n" +
                        "legend\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "    padding-left: 2px;\n" +
                        "    padding-right: 2px;\n" +
                        "}\n" +
                        "aside\n" +
                        "{\n" +
                        "    display:block;\n" +
                        "}\n" +
                        "address\n" +
                        "{\n" +
                        "    font-style: italic;\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "abbr\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "acronym\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "applet\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "bdo\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "section\n" +
                        "{\n" +
                        "    margin: 1.5em 0;\n" +
                        "}\n" +
                        "blockquote\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "    margin: 1.12em 40px;\n" +
                        "}\n" +
                        "meter\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "ruby\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "progress\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "mark\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "    background-color:yellow;\n" +
                        "}\n" +
                        "body\n" +
                        "{\n" +
                        "    display: block; \n" +
                        "    margin: 8px;\n" +
                        "    /*color: black;*/\n" +
                        "    /*background: white;*/\n" +
                        "}\n" +
                        "div\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "dfn\n" +
                        "{\n" +
                        "    font-style: italic;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "fieldset\n" +
                        "{\n" +
                        "    margin-left: 2px; margin-right: 2px;\n" +
                        "    display: block;\n" +
                        "    border: solid 1px gray;\n" +
                        "    padding: 0.35em 0.625em 0.75em;\n" +
                        "}\n" +
                        "figure\n" +
                        "{\n" +
                        "    margin-top: 1.12em;\n" +
                        "    margin-bottom: 1.12em;\n" +
                        "    margin-left: 2.12em;\n" +
                        "    margin-right: 2.12em;\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "form\n" +
                        "{\n" +
                        "    margin-top: 0em;\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "tr > form, tbody > form,\n" +
                        "thead > form, tfoot > form,\n" +
                        "table > form {\n" +
                        "  display: none !important;\n" +
                        "}\n" +
                        "frame\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "article, aside, footer, header, hgroup, main, nav, section\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "frameset\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "time\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "h1\n" +
                        "{\n" +
                        "    font-weight: bolder;\n" +
                        "    font-size: 2em;\n" +
                        "    margin: 0.67em 0;   \n" +
                        "    display: block;\n" +
                        "}\n" +
                        "h2\n" +
                        "{\n" +
                        "    font-size: 1.5em;\n" +
                        "    margin: 0.75em 0;\n" +
                        "    font-weight: bolder;\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "h3\n" +
                        "{\n" +
                        "    font-size: 1.17em;\n" +
                        "    margin: 0.83em 0;\n" +
                        "    font-weight: bolder;\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "h4\n" +
                        "{\n" +
                        "    font-weight: bolder;\n" +
                        "    display: block;\n" +
                        "    margin: 1.12em 0;\n" +
                        "}\n" +
                        "h5\n" +
                        "{\n" +
                        "    font-weight: bolder;\n" +
                        "    display: block;\n" +
                        "    font-size: 0.83em;\n" +
                        "    margin: 1.5em 0;\n" +
                        "}\n" +
                        "h6\n" +
                        "{\n" +
                        "    font-weight: bolder;\n" +
                        "    display: block;\n" +
                        "    font-size:0.75em;\n" +
                        "    margin: 1.67em 0;\n" +
                        "}\n" +
                        "noframes\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "p\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "    margin: 1.12em 0;\n" +
                        "}\n" +
                        "dir, dd, dl, dt, menu, ol, ul\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "li\n" +
                        "{\n" +
                        "    display: list-item;\n" +
                        "}\n" +
                        "dir, dl, menu, ol, ul\n" +
                        "{\n" +
                        "    margin-block-start: 1.12em;\n" +
                        "    margin-block-end: 1.12em;\n" +
                        "}\n" +
                        "dir dir, dir dl, dir ol, dir ul, dir menu,\n" +
                        "dl dir, dl dl, dl ol, dl ul, dl menu,\n" +
                        "ol dir, ol dl, ol ol, ol ul, ol menu,\n" +
                        "ul dir, ul dl, ul ol, ul ul, ul menu,\n" +
                        "menu dir, menu dl, menu ol, menu ul, menu menu\n" +
                        "{\n" +
                        "    margin-block-start: 0;\n" +
                        "    margin-block-end: 0;\n" +
                        "}\n" +
                        "dd\n" +
                        "{\n" +
                        "    margin-inline-start: 40px;\n" +
                        "}\n" +
                        "dir, menu, ol, ul\n" +
                        "{\n" +
                        "    padding-inline-start: 40px;\n" +
                        "}\n" +
                        "ol\n" +
                        "{\n" +
                        "    list-style-type: decimal;\n" +
                        "}\n" +
                        "dir, menu, ul\n" +
                        "{\n" +
                        "    list-style-type: disc;\n" +
                        "}\n" +
                        "dir dir, dir ul, dir menu,\n" +
                        "ol dir, ol ul, ol menu,\n" +
                        "ul dir, ul ul, ul menu,\n" +
                        "menu dir, menu ul, menu menu\n" +
                        "{\n" +
                        "    list-style-type: circle;\n" +
                        "}\n" +
                        "dir dir dir, dir dir ul, dir dir menu,\n" +
                        "dir ol dir, dir ol ul, dir ol menu,\n" +
                        "dir ul dir, dir ul ul, dir ul menu,\n" +
                        "dir menu dir, dir menu ul, dir menu menu,\n" +
                        "ol dir dir, ol dir ul, ol dir menu,\n" +
                        "ol ol dir, ol ol ul, ol ol menu,\n" +
                        "ol ul dir, ol ul ul, ol ul menu,\n" +
                        "ol menu dir, ol menu ul, ol menu menu,\n" +
                        "ul dir dir, ul dir ul, ul dir menu,\n" +
                        "ul ol dir, ul ol ul, ul ol menu,\n" +
                        "ul ul dir, ul ul ul, ul ul menu,\n" +
                        "ul menu dir, ul menu ul, ul menu menu,\n" +
                        "menu dir dir, menu dir ul, menu dir menu,\n" +
                        "menu ol dir, menu ol ul, menu ol menu,\n" +
                        "menu ul dir, menu ul ul, menu ul menu,\n" +
                        "menu menu dir, menu menu ul, menu menu menu\n" +
                        "{\n" +
                        "    list-style-type: square;\n" +
                        "}\n" +
                        "center\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "    text-align: -aspose-center;\n" +
                        "}\n" +
                        "hr\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "    margin: 0.5em auto;\n" +
                        "    border-style: inset;\n" +
                        "    border-width: 1px;\n" +
                        "}\n" +
                        "pre\n" +
                        "{\n" +
                        "    display: block;\n" +
                        "    font-family: Courier New;\n" +
                        "    font-size: 0.87em;\n" +
                        "    white-space: pre;\n" +
                        "    margin: 1em 0;\n" +
                        "}\n" +
                        "xmp\n" +
                        "{\n" +
                        "    font-family: Courier New;\n" +
                        "    font-size: 0.87em;\n" +
                        "    white-space: pre;\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "plaintext\n" +
                        "{\n" +
                        "    font-family: Courier New;\n" +
                        "    font-size: 0.87em;\n" +
                        "    white-space: pre;\n" +
                        "    display: block;\n" +
                        "}\n" +
                        "span\n" +
                        "{\n" +
                        "    display: inline;\n" +
                        "}\n" +
                        "head\n" +
                        "{\n" +
                        "    display: none;\n" +
                        "}\n" +
                        "table\n" +
                        "{\n" +
                        "    display: table;\n" +
                        "    box-sizing: border-box;\n" +
                        "    border-spacing: 2px;\n" +
                        "    border-collapse: separate;\n" +
                        "    text-indent: initial;\n" +
                        "}\n" +
                        "td, th\n" +
                        "{\n" +
                        "    display: table-cell;\n" +
                        "    border-style: none;\n" +
                        "    vertical-align: middle;\n" +
                        "    vertical-align: inherit;\n" +
                        "}\n" +
                        "th\n" +
                        "{\n" +
                        "    font-weight: bolder;\n" +
                        "    text-align: center;\n" +
                        "}\n" +
                        "tr\n" +
                        "{\n" +
                        "    /*display: block;*/\n" +
                        "    background-position: top left;\n" +
                        "    width: auto;\n" +
                        "    height: auto;\n" +
                        "    vertical-align: inherit;\n" +
                        "    border-style:none;\n" +
                        "    display: table-row;\n" +
                        "}\n" +
                        "thead\n" +
                        "{\n" +
                        "    display: table-header-group;\n" +
                        "    vertical-align: middle;\n" +
                        "    border-color: inherit;\n" +
                        "}\n" +
                        "tbody\n" +
                        "{\n" +
                        "    display: table-row-group;\n" +
                        "    vertical-align: middle;\n" +
                        "    border-color: inherit;\n" +
                        "}\n" +
                        "tfoot\n" +
                        "{\n" +
                        "    vertical-align: middle;\n" +
                        "    display: table-footer-group;\n" +
                        "}\n" +
                        "col\n" +
                        "{\n" +
                        "    display: table-column;\n" +
                        "}\n" +
                        "colgroup\n" +
                        "{\n" +
                        "    display: table-column-group;\n" +
                        "}\n" +
                        "caption\n" +
                        "{\n" +
                        "    display: table-caption;\n" +
                        "    text-align: center;\n" +
                        "}\n" +
                        "b\n" +
                        "{\n" +
                        "    font-weight: bolder;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "strong\n" +
                        "{\n" +
                        "    font-weight: bolder;\n" +
                        "    display: inline;\n" +
                        "}\n" +
                        "i\n" +
                        "{\n" +
                        "    font-style: italic;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "cite\n" +
                        "{\n" +
                        "    font-style: italic;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "img\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "em\n" +
                        "{\n" +
                        "    font-style: italic;\n" +
                        "    display: inline;\n" +
                        "}\n" +
                        "iframe\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "var\n" +
                        "{\n" +
                        "    font-style: italic;\n" +
                        "    display: inline;\n" +
                        "}\n" +
                        "tt\n" +
                        "{\n" +
                        "    font-family: monospace;\n" +
                        "    font-size: 0.87em;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "code\n" +
                        "{\n" +
                        "    font-family: monospace;\n" +
                        "    font-size: 0.87em;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "q\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "    quotes: '\"\"' '\"\"';\n" +
                        "}\n" +
                        "q::before \n" +
                        "{\n" +
                        "    content: open-quote;\n" +
                        "}\n" +
                        "q::after \n" +
                        "{\n" +
                        "    content: close-quote;\n" +
                        "}\n" +
                        "label\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "object\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "kbd\n" +
                        "{\n" +
                        "    font-family: monospace;\n" +
                        "    display:inline;\n" +
                        "    font-size: 0.87em;\n" +
                        "}\n" +
                        "samp\n" +
                        "{\n" +
                        "    font-family: monospace;\n" +
                        "    font-size: 0.87em;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "input\n" +
                        "{\n" +
                        "    display: inline-block;\n" +
                        "}\n" +
                        "select\n" +
                        "{\n" +
                        "    display: inline-block;\n" +
                        "}\n" +
                        "big\n" +
                        "{\n" +
                        "    font-size: larger;\n" +
                        "    /*font-size: 1.333333em;*/\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "small\n" +
                        "{\n" +
                        "    font-size: smaller;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "s\n" +
                        "{\n" +
                        "    text-decoration: line-through;\n" +
                        "    display: inline;\n" +
                        "}\n" +
                        "strike\n" +
                        "{\n" +
                        "    text-decoration: line-through;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "del\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "    text-decoration: line-through;\n" +
                        "}\n" +
                        "table, td, th \n" +
                        "{ \n" +
                        "    border-color: black;\n" +
                        "}\n" +
                        "u\n" +
                        "{\n" +
                        "    text-decoration: underline;\n" +
                        "    display: inline;\n" +
                        "}\n" +
                        "ins\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "    text-decoration: underline;\n" +
                        "}\n" +
                        "font\n" +
                        "{\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "sub\n" +
                        "{\n" +
                        "    font-size: smaller;\n" +
                        "    vertical-align: sub;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "sup\n" +
                        "{\n" +
                        "    font-size: smaller;\n" +
                        "    vertical-align: super;\n" +
                        "    display:inline;\n" +
                        "}\n" +
                        "svg:not(:root), symbol, image, marker, pattern, foreignObject\n" +
                        "{\n" +
                        "    overflow: hidden;\n" +
                        "}\n" +
                        "option\n" +
                        "{\n" +
                        "    font-weight: normal;\n" +
                        "    display:block;\n" +
                        "    white-space: nowrap;\n" +
                        "    padding-top: 0px;\n" +
                        "    padding-right: 2px;\n" +
                        "    padding-bottom: 1px;\n" +
                        "    padding-left: 2px;\n" +
                        "}\n" +
                        ":root\n" +
                        "{\n" +
                        "    quotes: '\\201c' '\\201d' '\\2018' '\\2019';\n" +
                        "}\n" +
                        "[dir]:dir(ltr), bdi:dir(ltr), input[type=tel i]:dir(ltr)\n" +
                        "{\n" +
                        "    direction: ltr;\n" +
                        "}\n" +
                        "[dir]:dir(rtl), bdi:dir(rtl)\n" +
                        "{\n" +
                        "    direction: rtl;\n" +
                        "}");
                // The parsed sheet is returned to the Lazy holder as its value.
                return sheet;
            }

            // The Supplier contract's invoke method just forwards to createDefaultSheet.
            @Override
            public Object invoke() {
                return createDefaultSheet();
            }
        });

        // Looks the font metrics up in the context's service provider. When the provider returns
        // null, the shared default from DefaultFontMetrics is used instead.
        FontMetrics2 service = context.getServiceProvider().getService(FontMetrics2.class);
        if (service == null) {
            service = DefaultFontMetrics.getDefault();
        }
        setFontMetrics(service);
    }

    public Document2 getDocument() {
        return document;
    }

    public BaseUrlContext getOptions() {
        return options;
    }

    /**
     * Compiles the selector with the selector engine of the scope's own node document. The scope
     * is passed as an Element, or as null when it is not one, for example a Document. The result
     * is a WrappedNodeList built from the scope and an ElementFilter over the compiled selectors,
     * not a list filled here.
     */
    public NodeList selectElements(String cssSelector, Node scope)
    {
        Document2 targetDocument = scope.nodeDocument;

        GenericList<Selector2> selectors = targetDocument.getBrowsingContext()
                .getSelectorEngine().select(cssSelector, TypeConverter.as(scope, Element.class));

        return new WrappedNodeList(scope, new ElementFilter(selectors));
    }

    /**
     * Compiles the selector the same way as selectElements, then walks the elements under the
     * scope in tree-walker order and returns the first one the filter accepts. The walker is
     * disposed in the finally block whether or not a match is found.
     */
    public Element selectElement(String cssSelector, Node scope)
    {
        Document2 targetDocument = scope.nodeDocument;

        GenericList<Selector2> selectors = targetDocument.getBrowsingContext()
                .getSelectorEngine().select(cssSelector, TypeConverter.as(scope, Element.class));

        // SHOW_ELEMENT limits the walk to elements. ElementFilter answers FILTER_SKIP rather than
        // FILTER_REJECT for non-matches, so the descendants of a non-matching element are still
        // visited.
        ITreeWalker walker = targetDocument.createTreeWalker(scope, NodeFilter.SHOW_ELEMENT, new ElementFilter(selectors));
        try
        {
            return TypeConverter.as(walker.nextNode(), Element.class);
        }
        finally
        {
            if (walker != null)
                walker.dispose();
        }
    }

    /**
     * Delegates to the shared factory bound to this resolver and the element, and returns that
     * product's sheet.
     */
    public ICSSStyleSheet getDefaultStyleSheetFor(Element element)
    {
        return styleSheetFactory.create(this, element).getSheet();
    }

    /**
     * Same as the element form but with no element. Both the lazy default sheet and
     * setUserStyleSheet obtain their sheet here.
     */
    public ICSSStyleSheet getDefaultStyleSheet()
    {
        return styleSheetFactory.create(this).getSheet();
    }

    public FontMetrics2 getFontMetrics()
    {
        return fontMetrics;
    }

    private void setFontMetrics(FontMetrics2 value)
    {
        fontMetrics = value;
    }

    /**
     * Static, so a single factory serves every StyleResolver instance. Each use passes this
     * resolver, and sometimes an element, to create.
     */
    private static StyleSheetFactory styleSheetFactory = new StyleSheetFactory();

    /**
     * Parses cssText into the given sheet. It is used both for the built-in default sheet and by
     * setUserStyleSheet.
     */
    public void parseStyleSheet(ICSSStyleSheet styleSheet, String cssText)
    {
        styleSheetFactory.create(this).parse(styleSheet, cssText);
    }

    /**
     * An empty cssText, as judged by StringHelper.isEmpty, short-circuits to a new
     * InlineStyleDeclaration for the element without parsing. Otherwise the factory bound to the
     * element parses the text into a declaration.
     */
    public ICSSStyleDeclaration getStyleDeclaration(String cssText, Element el)
    {
        if (StringHelper.isEmpty(cssText))
        {
            return new InlineStyleDeclaration(el);
        }

        return styleSheetFactory.create(this, el).getProperty(cssText);
    }

    /**
     * The matching itself is done by the element-bound factory product; the resolver only forwards
     * the pseudo-element name.
     */
    public GenericList<Selector2> getSelectorMatches(String pseudoElement, Element element)
    {
        return styleSheetFactory.create(this, element).getMatches(pseudoElement);
    }

    /**
     * Also works for indexes added by getPropertyIndex, since those entries live in the same list.
     */
    public String getPropertyName(int index)
    {
        return indexToName.get(index).getName();
    }

    /**
     * A registered name returns the index it got in the constructor. A newly registered name takes
     * the current count as its index; with 300 entries, for example, it gets 300. That index is
     * recorded so later lookups of the same name return it. Otherwise -1 is returned unchanged.
     */
    public int getPropertyIndex(String name)
    {
        int index = propertyNameIndex.get(name);
        // Unknown names are registered when the lowest option flag bit is set
        if (index == -1 && (getOptions().getFlags() & 1) == 1)
        {
            index = indexToName.getCount();
            indexToName.set(index, new PropertyId2(name));
            propertyNameIndex.set(name, index);
        }
        return index;
    }

    /**
     * Looks the index up in propertyIndexes, which was built with -1 as its default value, and
     * unboxes it.
     */
    public int getPropertyIndexFor(PropertyId propertyId)
    {
        return propertyIndexes.get(propertyId).intValue();
    }

    /**
     * The list read here holds definitions, so the result is the definition at the index.
     * computeValue and the computeValueFor methods use it as the converter that turns a specified
     * value into a computed one.
     */
    public CSSValueConverterBase getPropertyDefinition(int propertyIndex)
    {
        return indexToName.get(propertyIndex);
    }

    public CSSValueConverterBase getInitialValue()
    {
        return initialValue;
    }

    public CSSValueConverterBase getPropertyDefinitionFor(PropertyId propertyId)
    {
        return propertyDefinitions.get(propertyId);
    }

    /**
     * True only for indexes whose registry definition is a PropertyGroupConverter. Indexes
     * appended by getPropertyIndex have no flag stored.
     */
    public boolean isInherited(int propertyIndex)
    {
        return inheritedFlags.get(propertyIndex).booleanValue();
    }

    /**
     * Builds the specified style of one element or pseudo-element by writing declarations from
     * every origin into computedStyle in a fixed order. Normal declarations go in as built-in
     * default sheet, user sheet, hints (element only), document sheets, then inline style (element
     * only). Important declarations then go in reverse: override style, document sheets, user
     * sheet, default sheet. The style passed in is filled and returned.
     */
    public ComputedStyle applyCascade(ComputedStyle computedStyle, Element element, String pseudoElement)
    {
        // Rules are gathered from the element's own node document, which need not be this
        // resolver's document field.
        Document2 nodeDocument = element.nodeDocument;
        MatchedRuleList unsortedRules = null;
        MatchedRuleList defaultRules = null;
        MatchedRuleList userAgentRules = null;

        // The lazy default sheet is created here on first use. An empty sheet leaves defaultRules
        // null, so both passes below skip it.
        if (defaultSheetHolder.getValue() != null && defaultSheetHolder.getValue().getCSSRules().getLength() != 0)
        {
            defaultRules = collectMatchingRules(defaultSheetHolder.getValue(), element, pseudoElement);
        }
        if (userAgentSheet != null && userAgentSheet.getCSSRules().getLength() != 0)
        {
            userAgentRules = collectMatchingRules(userAgentSheet, element, pseudoElement);
        }
        // Document sheets go through visitSheets, which applies media filtering and descends into
        // loaded imports and matching @media blocks.
        if (nodeDocument != null)
        {
            unsortedRules = collectRules(nodeDocument.getStyleSheets(), element, pseudoElement);
        }

        // Override declarations are read before anything is applied, but only their important
        // properties are used, in the important pass further down.
        ComputedStyle overrideStyle = (ComputedStyle)((IDocumentCSS) nodeDocument).getOverrideStyle(element, pseudoElement);

        // Apply rules that were not marked important
        if (defaultRules != null && defaultRules.size() != 0)
            applyRules(computedStyle, defaultRules, false);

        if (userAgentRules != null && userAgentRules.size() != 0)
            applyRules(computedStyle, userAgentRules, false);

        // Apply presentational hints
        if (pseudoElement == null)
        {
            // Hints are written with a null importance argument, so they take no part in the
            // important pass. They are added only for the element itself, never for a
            // pseudo-element.
            Iterator iterator = pseudoRules.getHints(element).propertyIterator();
            try
            {
                while (iterator.hasNext())
                {
                    StyleProperty property = (StyleProperty)iterator.next();
                    computedStyle.setProperty(property.getIndex(), property.getValue(), null);
                }
            }
            finally
            {
                // An iterator is disposed only when it implements Disposable; the same guard
                // follows every iteration in this class.
                if (TypeConverter.isInstance(iterator, Disposable.class))
                    ((Disposable)iterator).dispose();
            }
        }

        // Normal declarations from the document's sheets come after the hints, so they are written
        // later for the same property index.
        if (unsortedRules != null && unsortedRules.size() != 0)
            applyRules(computedStyle, unsortedRules, false);

        // Apply inline style, if present
        IElementCSSInlineStyle style = TypeConverter.as(element, IElementCSSInlineStyle.class);
        if (style != null && pseudoElement == null)
        {
            // Inline declarations keep their own important flag, so an inline important value
            // enters here rather than in the reverse pass below.
            ComputedStyle thisStyle = (ComputedStyle)style.getStyle();
            if (thisStyle.getLength() != 0)
            {
                Iterator iterator = thisStyle.propertyIterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        StyleProperty property = (StyleProperty)iterator.next();
                        computedStyle.setProperty(property.getIndex(), property.getValue(), property.isImportant());
                    }
                }
                finally
                {
                    if (TypeConverter.isInstance(iterator, Disposable.class))
                        ((Disposable)iterator).dispose();
                }
            }
        }

        // Apply override style
        Iterator iterator = overrideStyle.propertyIterator();
        try
        {
            while (iterator.hasNext())
            {
                StyleProperty property = (StyleProperty)iterator.next();
                // Override declarations without the important flag are ignored entirely.
                if (property.isImportant())
                {
                    computedStyle.setProperty(property.getIndex(), property.getValue(), true);
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }

        // The important pass runs the origins in reverse of the normal pass: document sheets, then
        // the user sheet, then the default sheet. The default sheet's important declarations are
        // therefore written last.
        if (unsortedRules != null && unsortedRules.size() != 0)
            applyRules(computedStyle, unsortedRules, true);

        if (userAgentRules != null && userAgentRules.size() != 0)
            applyRules(computedStyle, userAgentRules, true);

        if (defaultRules != null && defaultRules.size() != 0)
            applyRules(computedStyle, defaultRules, true);

        return computedStyle;
    }

    /**
     * Computes, stores and returns one property's computed value for an element or pseudo-element.
     * A null element falls back to computeInitialValue on the document's style. Otherwise the
     * specified value held in the element's computed style is resolved: a missing value inherits
     * when the definition's isList() is true and a parent exists, inherit copies the parent's
     * computed value, and unset uses the initial value. The resolved value then goes through the
     * definition's convert.
     */
    public CSSValue computeValue(Element element, String pseudoElement, int propertyIndex)
    {
        if (element == null)
            return computeInitialValue(pseudoElement, propertyIndex);

        ComputedStyle computedStyle = element.getComputedStyle(pseudoElement);
        StyleProperty property = computedStyle.getOrCreateProperty(propertyIndex);

        // A property already marked computed returns its stored value, so a repeated call for the
        // same element and index skips the conversion below.
        if (property.isComputed())
            return property.getValue();

        CSSValue value = property.getValue();

        // For after, before and first-letter, matched by exact name ignoring case, the originating
        // element itself acts as the parent, and its style without a pseudo-element is used when
        // inheriting. For any other pseudo-element, or none, the parent element is used.
        boolean isRootPseudoElement = pseudoElement != null
                && (StringHelper.equalsIgnoreCase(pseudoElement, "after")
                || StringHelper.equalsIgnoreCase(pseudoElement, "before")
                || StringHelper.equalsIgnoreCase(pseudoElement, "first-letter"));
        Element parent = isRootPseudoElement ? element : element.getParentElement();
        // An element placed directly under a shadow root has no parent element, so the shadow host
        // stands in as its parent for inheritance.
        if (parent == null)
        {
            ShadowRoot shadowroot = TypeConverter.as(element.getParentNode(), ShadowRoot.class);
            if (shadowroot != null)
            {
                parent = shadowroot.getHost();
            }
        }

        CSSValueConverterBase definition = getPropertyDefinition(propertyIndex);
        if (value == null)
        {
            // Example: for a null specified value on a child of a div, with isList() true, the
            // property is marked inherited and the div's computed value is fetched by recursion.
            // The recursion climbs one ancestor per call. On the root, where parent is null, or
            // when isList() is false, the definition's initial value is used instead.
            if (definition.isList() && parent != null)
            {
                property.setInherited(true);
                if (isRootPseudoElement)
                {
                    value = computeValue(parent, null, propertyIndex);
                }
                else
                {
                    value = computeValue(parent, pseudoElement, propertyIndex);
                }
            }
            else
            {
                value = definition.getInitialValue();
            }
        }
        else if (CSSValue.op_Equality(value, CssKeywords.INHERIT)) //inherit
        {
            if (parent != null)
            {
                property.setInherited(true);

                if (isRootPseudoElement)
                {
                    value = computeValue(parent, null, propertyIndex);
                }
                else
                {
                    value = computeValue(parent, pseudoElement, propertyIndex);
                }
            }
            else
            {
                value = definition.getInitialValue();
            }
        }
        else if (CSSValue.op_Equality(value, CssKeywords.UNSET)) //unset
        {
            value = definition.getInitialValue();
        }

        // On a CssException, the error is reported through the font metrics service and conversion
        // is retried once with the definition's initial value. An exception from that second
        // convert call is not caught and propagates to the caller.
        CSSValue newValue = null;
        try
        {
            newValue = definition.convert(element, this, pseudoElement, computedStyle, value, propertyIndex);
        }
        catch (CssException ex)
        {
            getFontMetrics().reportError(CssErrors.fromException(ex));
            value = definition.getInitialValue();
            newValue = definition.convert(element, this, pseudoElement, computedStyle, value, propertyIndex);
        }

        // Stores the converted value on the element's computed style under this index.
        computedStyle.setComputedValue(propertyIndex, newValue);

        return newValue;
    }

    /**
     * PropertyId overload; the index comes from getPropertyIndexFor.
     */
    public CSSValue computeValue(Element element, String pseudoElement, PropertyId property)
    {
        return computeValue(element, pseudoElement, getPropertyIndexFor(property));
    }

    /**
     * Computes for the element itself, with no pseudo-element.
     */
    public CSSValue computeValue(Element element, PropertyId property)
    {
        return computeValue(element, null, getPropertyIndexFor(property));
    }

    /**
     * Collects the style rules in a whole sheet list that match the element and pseudo-element,
     * using visitSheets and a fresh RuleCollector. Entries come back unsorted, in the order the
     * sheets and rules were visited.
     */
    private MatchedRuleList collectRules(IStyleSheetList styleSheets, Element element, String pseudoElement)
    {
        RuleCollector collector = new RuleCollector(element, pseudoElement);
        visitSheets(styleSheets, collector);
        return collector.getMatches();
    }

    /**
     * Same as the list form, but for a single sheet; it is used for the default and user sheets.
     */
    private MatchedRuleList collectMatchingRules(ICSSStyleSheet styleSheet, Element element, String pseudoElement)
    {
        RuleCollector collector = new RuleCollector(element, pseudoElement);
        visitSheet(styleSheet, collector);
        return collector.getMatches();
    }

    /**
     * Every sheet in the list is cast to ICSSStyleSheet before visitSheet, so the list is expected
     * to hold only CSS sheets.
     */
    public void visitSheets(IStyleSheetList styleSheets, RuleVisitor visitor)
    {
        Iterator iterator = styleSheets.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ICSSStyleSheet styleSheet = (ICSSStyleSheet)(IStyleSheet)iterator.next();
                visitSheet(styleSheet, visitor);
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    public void visitSheet(ICSSStyleSheet styleSheet, RuleVisitor visitor)
    {
        // A sheet with an empty media list always applies. Otherwise its media list must match the
        // options' media device.
        if (styleSheet.getMedia().getLength() == 0 || ((MediaList)styleSheet.getMedia()).matchesAny(getOptions().getMediaDevice()))
            visitRules(styleSheet.getCSSRules(), visitor);
    }

    public void visitRules(ICSSRuleList rules, RuleVisitor visitor)
    {
        Iterator iterator = rules.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ICSSRule rule = (ICSSRule)iterator.next();

                switch (rule.getType())
                {
                    case ICSSRule.STYLE_RULE:
                        visitor.visitStyleRule((StyleRule)rule);
                        break;
                    case ICSSRule.IMPORT_RULE:
                        CSSImportRuleImpl importRule = (CSSImportRuleImpl)rule;
                        // An import without a loaded sheet is skipped, and an import with an empty
                        // media list is always followed.
                        if (importRule.getStyleSheet() != null && (importRule.getMediaListImpl().getLength() == 0 || importRule.getMediaListImpl().matchesAny(getOptions().getMediaDevice())))
                            visitSheet(importRule.getStyleSheet(), visitor);
                        break;
                    case ICSSRule.MEDIA_RULE:
                        CSSMediaRuleImpl mediaRule = (CSSMediaRuleImpl)rule;
                        // There is no empty-list shortcut here; matchesAny on the block's media
                        // list decides alone.
                        if (mediaRule.getMediaListImpl().matchesAny(getOptions().getMediaDevice()))
                            visitRules(mediaRule.getCSSRules(), visitor);
                        break;
                    case ICSSRule.FONT_FACE_RULE:
                        visitor.visitFontFaceRule((ICSSFontFaceRule)rule);
                        break;
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    private MatchedRuleList collectRules(ICSSStyleSheet styleSheet, String pseudoElement)
    {
        MatchedRuleList items = new MatchedRuleList();

        // A page rule without selectors is added with zero specificity.
        Iterator iterator = styleSheet.getCSSRules().iterator();
        try
        {
            while (iterator.hasNext())
            {
                ICSSRule rule = (ICSSRule)iterator.next();
                switch (rule.getType())
                {
                    case ICSSRule.IMPORT_RULE:
                        CSSImportRuleImpl importRule = (CSSImportRuleImpl)rule;
                        if (importRule.getStyleSheet() != null)
                        {
                            boolean matchedByMedia = true;
                            // An import with an empty media list counts as matched. Its page rules
                            // are appended after those already collected from this sheet.
                            if (importRule.getMediaListImpl().getLength() != 0)
                                matchedByMedia = importRule.getMediaListImpl().matchesAny(getOptions().getMediaDevice());
                            if (matchedByMedia)
                            {
                                MatchedRuleList rules = collectRules(importRule.getStyleSheet(), pseudoElement);
                                if (rules.size() != 0)
                                    items.addAll(rules);
                            }
                        }
                        break;
                    case ICSSRule.MEDIA_RULE:
                        CSSMediaRuleImpl mediaRule = (CSSMediaRuleImpl)rule;
                        if (mediaRule.getMediaListImpl().matchesAny(getOptions().getMediaDevice()))
                        {
                            Iterator iterator1 = mediaRule.getCSSRules().iterator();
                            try
                            {
                                while (iterator1.hasNext())
                                {
                                    ICSSRule nestedRule = (ICSSRule)iterator1.next();
                                    // Only page rules directly inside the block are kept, and
                                    // their selectors are not tested here.
                                    if (nestedRule.getType() == ICSSRule.PAGE_RULE)
                                        items.add(new MatchedRule(nestedRule));
                                }
                            }
                            finally
                            {
                                if (TypeConverter.isInstance(iterator1, Disposable.class))
                                    ((Disposable)iterator1).dispose();
                            }
                        }
                        break;
                    case ICSSRule.PAGE_RULE:
                        CSSPageRuleImpl pageRule = (CSSPageRuleImpl)rule;
                        if (pageRule.getSelectors().getCount() == 0)
                            items.add(new MatchedRule(rule));
                        Iterator iterator1 = pageRule.getSelectors().iterator();
                        try
                        {
                            while (iterator1.hasNext())
                            {
                                AbstractSelector selector = (AbstractSelector)iterator1.next();
                                // Selectors are matched with a null element, so only the
                                // pseudoElement argument can decide. A page rule with two matching
                                // selectors is added twice, once per selector.
                                if (selector.matches(null, pseudoElement))
                                    items.add(new MatchedRule(selector, pageRule));
                            }
                        }
                        finally
                        {
                            if (TypeConverter.isInstance(iterator1, Disposable.class))
                                ((Disposable)iterator1).dispose();
                        }
                        break;
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
        return items;
    }

    /**
     * Sorts the list by ascending specificity and writes each rule's declarations whose important
     * flag equals mark, so within one origin more specific rules are written after less specific
     * ones. Style, page and margin rules are supported; any other rule type in the list raises
     * IllegalStateException.
     */
    private void applyRules(ComputedStyle computedStyle, MatchedRuleList rules, boolean mark)
    {
        // Sorting mutates the list passed in. applyCascade sorts the same list again in its
        // important pass, which leaves the order unchanged because equal keys keep their relative
        // order.
        rules.sortBySpecificity();
        Iterator iterator = rules.iterator();
        try
        {
            while (iterator.hasNext())
            {
                MatchedRule mr = (MatchedRule)iterator.next();
                ComputedStyle thisStyle = null;
                if (mr.getRule().getType() == ICSSRule.STYLE_RULE)
                {
                    thisStyle = (ComputedStyle) ((ICSSStyleRule)mr.getRule()).getStyle();
                }
                else if (mr.getRule().getType() == ICSSRule.PAGE_RULE)
                {
                    thisStyle = (ComputedStyle) ((ICSSPageRule)mr.getRule()).getStyle();
                }
                else if (mr.getRule().getType() == ICSSRule.MARGIN_RULE)
                {
                    thisStyle = (ComputedStyle) ((ICSSMarginRule)mr.getRule()).getStyle();
                }

                if (thisStyle == null)
                    throw new IllegalStateException("NullPointer error");

                Iterator iterator1 = thisStyle.propertyIterator();
                try
                {
                    while (iterator1.hasNext())
                    {
                        StyleProperty property = (StyleProperty)iterator1.next();
                        if (property.isImportant() == mark)
                        {
                            CSSValue value = property.getValue();
                            UrlValue urlValue = TypeConverter.as(value, UrlValue.class);
                            // url() values are resolved at cascade time against the rule's parent
                            // sheet. A sheet with no href uses the options' base URL, any other
                            // sheet uses its own href, and the resolved href replaces the value
                            // before it is stored.
                            if (urlValue != null)
                            {
                                Url styleSheetUrl = null;
                                if (mr.getRule().getParentStyleSheet().getHref() == null)
                                {
                                    styleSheetUrl = options.getBaseUrl();
                                }
                                else
                                {
                                    styleSheetUrl = new Url(mr.getRule().getParentStyleSheet().getHref());
                                }
                                value = new UrlValue(getOptions().resolveUrl(styleSheetUrl, urlValue.getStringValue())
                                        .getHref());
                            }
                            // The declaration's own important flag is passed along with the value.
                            computedStyle.setProperty(property.getIndex(), value, property.isImportant());
                        }
                    }
                }
                finally
                {
                    if (TypeConverter.isInstance(iterator1, Disposable.class))
                        ((Disposable)iterator1).dispose();
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    /**
     * Concatenates the page-rule lists of every sheet, in sheet order, before any sorting.
     */
    private MatchedRuleList collectRules(IStyleSheetList styleSheets, String pseudoElement)
    {
        MatchedRuleList items = new MatchedRuleList();
        Iterator iterator = styleSheets.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ICSSStyleSheet styleSheet = (ICSSStyleSheet)iterator.next();
                items.addAll(collectRules(styleSheet, pseudoElement));
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
        return items;
    }

    public ComputedStyle applyAllRules(ComputedStyle computedStyle, String pseudoElement)
    {
        GenericList<MatchedRuleList> matches = new GenericList<MatchedRuleList>();

        if (defaultSheetHolder.getValue() != null && defaultSheetHolder.getValue().getCSSRules().getLength() != 0)
            matches.addItem(collectRules(defaultSheetHolder.getValue(), pseudoElement));

        if (userAgentSheet != null && userAgentSheet.getCSSRules().getLength() != 0)
            matches.addItem(collectRules(userAgentSheet, pseudoElement));

        matches.addItem(collectRules(getDocument().getStyleSheets(), pseudoElement));

        for (int i = 0; i < matches.size(); i++)
        {
            applyRules(computedStyle, matches.get_Item(i), false);
        }
        for (int i = matches.size() - 1; i >= 0; i--)
        {
            applyRules(computedStyle, matches.get_Item(i), true);
        }
        return computedStyle;
    }

    /**
     * Computes a property on the document's computed style for the given pseudo name; computeValue
     * uses it when it has no element. There is no parent and no handling of inherit or unset here.
     * A missing value becomes the initial value and is converted with a null element, and a
     * failure is reported and retried once with the initial value.
     */
    public CSSValue computeInitialValue(String pseudoElement, int propertyIndex)
    {
        ComputedStyle computedStyle = getDocument().getComputedStyle(pseudoElement);
        // findProperty does not create an entry. getOrCreateProperty is called only when the
        // property is absent, just before its value is computed.
        StyleProperty property = computedStyle.findProperty(propertyIndex);
        if (property != null && property.isComputed())
            return property.getValue();

        if (property == null)
            property = computedStyle.getOrCreateProperty(propertyIndex);

        CSSValueConverterBase definition = getPropertyDefinition(propertyIndex);
        CSSValue value = property.getValue();
        if (value == null)
            value = definition.getInitialValue();
        CSSValue newValue = null;
        try
        {
            newValue = definition.convert(null, this, pseudoElement, computedStyle, value, propertyIndex);
        }
        catch (CssException ex)
        {
            getFontMetrics().reportError(CssErrors.fromException(ex));
            value = definition.getInitialValue();
            newValue = definition.convert(null, this, pseudoElement, computedStyle, value, propertyIndex);
        }
        property.setComputedValue(newValue);
        return newValue;
    }

    /**
     * Concatenates the collectRulesFor result of each sheet, in sheet order.
     */
    private MatchedRuleList collectRulesFor(String propertyName, IStyleSheetList styleSheets, String pseudoElement)
    {
        MatchedRuleList items = new MatchedRuleList();
        Iterator iterator = styleSheets.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ICSSStyleSheet styleSheet = (ICSSStyleSheet)iterator.next();
                items.addAll(collectRulesFor(propertyName, styleSheet, pseudoElement));
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
        return items;
    }

    /**
     * Returns the page rules from collectRules, followed by the margin rules of those page rules
     * whose name equals propertyName, ignoring case. Every entry collectRules returns wraps a page
     * rule, which is what lets the cast below hold. A margin rule takes its page rule's selectors:
     * each matching selector adds an entry with that selector's specificity, and a page rule with
     * no selectors adds the margin rule once with specificity 0.
     */
    private MatchedRuleList collectRulesFor(String propertyName, ICSSStyleSheet styleSheet, String pseudoElement)
    {
        MatchedRuleList items = new MatchedRuleList();
        MatchedRuleList rules = collectRules(styleSheet, pseudoElement);
        if (rules.size() != 0)
        {
            items.addAll(rules);

            Iterator iterator = rules.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    MatchedRule rule = (MatchedRule)iterator.next();
                    CSSPageRuleImpl pageRule = (CSSPageRuleImpl)rule.getRule();
                    Iterator iterator1 = pageRule.getMarginRules().iterator();
                    try
                    {
                        while (iterator1.hasNext())
                        {
                            CSSStyleRuleImpl styleRule = (CSSStyleRuleImpl)iterator1.next();
                            if (!StringHelper.equalsIgnoreCase(styleRule.getName(), propertyName))
                                continue;
                            if (pageRule.getSelectors().getCount() > 0)
                            {
                                Iterator iterator2 = pageRule.getSelectors().iterator();
                                try
                                {
                                    while (iterator2.hasNext())
                                    {
                                        AbstractSelector selector = (AbstractSelector)iterator2.next();
                                        if (selector.matches(null, pseudoElement))
                                            items.add(new MatchedRule(selector, styleRule));
                                    }
                                }
                                finally
                                {
                                    if (TypeConverter.isInstance(iterator2, Disposable.class))
                                        ((Disposable)iterator2).dispose();
                                }
                            }
                            else
                            {
                                items.add(new MatchedRule(styleRule));
                            }
                        }
                    }
                    finally
                    {
                        if (TypeConverter.isInstance(iterator1, Disposable.class))
                            ((Disposable)iterator1).dispose();
                    }
                }
            }
            finally
            {
                if (TypeConverter.isInstance(iterator, Disposable.class))
                    ((Disposable)iterator).dispose();
            }
        }
        return items;
    }

    /**
     * Same two-pass scheme as applyAllRules, but each origin's list also carries the matching
     * margin rules for the named margin box. The page rules come first and the sort keeps equal
     * keys in order, so a margin rule is written after a page rule of equal specificity.
     */
    public ComputedStyle applyRulesFor(ComputedStyle computedStyle, String propertyName, String pseudoElement)
    {
        GenericList<MatchedRuleList> matches = new GenericList<MatchedRuleList>();

        if (defaultSheetHolder.getValue() != null && defaultSheetHolder.getValue().getCSSRules().getLength() != 0)
            matches.addItem(collectRulesFor(propertyName, defaultSheetHolder.getValue(), pseudoElement));

        if (userAgentSheet != null && userAgentSheet.getCSSRules().getLength() != 0)
            matches.addItem(collectRulesFor(propertyName, userAgentSheet, pseudoElement));

        matches.addItem(collectRulesFor(propertyName, getDocument().getStyleSheets(), pseudoElement));

        for (int i = 0; i < matches.size(); i++)
        {
            applyRules(computedStyle, matches.get_Item(i), false);
        }
        for (int i = matches.size() - 1; i >= 0; i--)
        {
            applyRules(computedStyle, matches.get_Item(i), true);
        }
        return computedStyle;
    }

    /**
     * Resolves a property on a given style without any element. A stored computed value is
     * returned as it is, an absent value becomes the initial value, and the pseudoElement argument
     * is passed on to convert. No inheritance or keyword handling is done.
     */
    public CSSValue computeValueFor(ComputedStyle computedStyle, String pseudoElement, int propertyIndex)
    {
        ComputedStyle style = computedStyle;
        StyleProperty property = style.findProperty(propertyIndex);
        if (property != null && property.isComputed())
            return property.getValue();

        if (property == null)
            property = style.getOrCreateProperty(propertyIndex);

        CSSValueConverterBase definition = getPropertyDefinition(propertyIndex);
        CSSValue value = property.getValue();
        if (value == null)
            value = definition.getInitialValue();
        CSSValue newValue;
        try
        {
            newValue = definition.convert(null, this, pseudoElement, style, value, propertyIndex);
        }
        catch (CssException ex)
        {
            getFontMetrics().reportError(CssErrors.fromException(ex));
            value = definition.getInitialValue();
            newValue = definition.convert(null, this, pseudoElement, style, value, propertyIndex);
        }
        property.setComputedValue(newValue);
        return newValue;
    }

    /**
     * The index comes from getPropertyIndex, which may register an unknown name when option bit 0
     * is set. The value is computed on the style with no pseudo-element.
     */
    public CSSValue getComputedValue(ComputedStyle computedStyle, String propertyName)
    {
        int propIndex = getPropertyIndex(propertyName);
        return computeValueFor(computedStyle, propIndex);
    }

    public CSSValue computeValueFor(ComputedStyle computedStyle, PropertyId property)
    {
        return computeValueFor(computedStyle, getPropertyIndexFor(property));
    }

    /**
     * Works like the three-argument computeValueFor, except that convert always receives a null
     * pseudo-element.
     */
    public CSSValue computeValueFor(ComputedStyle computedStyle, int propertyIndex)
    {
        StyleProperty property = computedStyle.findProperty(propertyIndex);
        if (property != null && property.isComputed())
            return property.getValue();

        if (property == null)
            property = computedStyle.getOrCreateProperty(propertyIndex);

        CSSValueConverterBase definition = getPropertyDefinition(propertyIndex);
        CSSValue value = property.getValue();
        if (value == null)
            value = definition.getInitialValue();
        CSSValue newValue;
        try
        {
            newValue = definition.convert(null, this, null, computedStyle, value, propertyIndex);
        }
        catch (CssException ex)
        {
            getFontMetrics().reportError(CssErrors.fromException(ex));
            value = definition.getInitialValue();
            newValue = definition.convert(null, this, null, computedStyle, value, propertyIndex);
        }
        property.setComputedValue(newValue);
        return newValue;
    }

    /**
     * Uses the document argument rather than this resolver's document, asking it for the computed
     * style of each of the three page pseudo names. The dictionary keys are those same names.
     */
    public Dictionary2<String, ComputedStyle> getPageStyles(Document2 document)
    {
        Dictionary2<String, ComputedStyle> styles = new Dictionary2<String, ComputedStyle>();
        styles.addItem("first", document.getComputedStyle("first"));
        styles.addItem("left", document.getComputedStyle("left"));
        styles.addItem("right", document.getComputedStyle("right"));
        return styles;
    }

    public boolean hasPageRule(String pseudoPage)
    {
        Iterator iterator = getDocument().getStyleSheets().iterator();
        try
        {
            while (iterator.hasNext())
            {
                // Sheets that are not CSS sheets are skipped rather than cast.
                ICSSStyleSheet sheet = TypeConverter.as((IStyleSheet)iterator.next(), ICSSStyleSheet.class);
                if (sheet == null)
                    continue;
                Iterator iterator1 = sheet.getCSSRules().iterator();
                try
                {
                    while (iterator1.hasNext())
                    {
                        ICSSRule rule = (ICSSRule)iterator1.next();
                        if (rule.getType() != ICSSRule.PAGE_RULE)
                            continue;
                        CSSPageRuleImpl pageRule = TypeConverter.as(rule, CSSPageRuleImpl.class);
                        if (pageRule == null)
                            continue;
                        Iterator iterator2 = pageRule.getSelectors().iterator();
                        try
                        {
                            while (iterator2.hasNext())
                            {
                                if (((AbstractSelector)(Selector2)iterator2.next())
                                        .matches(null, pseudoPage))
                                {
                                    return true;
                                }
                            }
                        }
                        finally
                        {
                            if (TypeConverter.isInstance(iterator2, Disposable.class))
                                ((Disposable)iterator2).dispose();
                        }
                    }
                }
                finally
                {
                    if (TypeConverter.isInstance(iterator1, Disposable.class))
                        ((Disposable)iterator1).dispose();
                }
            }
            return false;
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    /**
     * The index is built on the first call from the document's current sheets and reused
     * afterwards.
     */
    public NumberingLevelCollection getRuleIndex()
    {
        if (ruleIndex == null)
        {
            ruleIndex = new NumberingLevelCollection(styleCache);
            indexStyleSheets();
        }
        return ruleIndex;
    }

    /**
     * Each call replaces the user sheet with a sheet from getDefaultStyleSheet and parses text
     * into it, so earlier user text is not merged in.
     */
    public void setUserStyleSheet(String text)
    {
        userAgentSheet = getDefaultStyleSheet();
        parseStyleSheet(userAgentSheet, text);
    }

    public SystemFontRegistry getSpecifiedStyles()
    {
        return specifiedValues;
    }

    /**
     * One cascade candidate: the rule, plus the selector it matched through and that selector's
     * specificity captured at construction. The rule-only constructor leaves the selector null and
     * the specificity at 0.
     */
    private static class MatchedRule
    {
        private AbstractSelector selector;
        private ICSSRule rule;
        private int specificity;

        public MatchedRule(ICSSRule rule)
        {
            this.rule = rule;
        }

        public MatchedRule(AbstractSelector selector, ICSSRule rule)
        {
            this.selector = selector;
            this.rule = rule;
            this.specificity = selector.getSpecificity();
        }

        public AbstractSelector getSelector()
        {
            return selector;
        }

        public ICSSRule getRule()
        {
            return rule;
        }

        public int getSpecificity()
        {
            return specificity;
        }
    }

    /**
     * List of MatchedRule entries used for one origin. Its insertion order is the source order
     * that sortBySpecificity keeps among equal specificities.
     */
    private static class MatchedRuleList implements IEnumerable<MatchedRule>
    {
        private GenericList<MatchedRule> items = new GenericList<MatchedRule>();

        @Override
        public IEnumerator<MatchedRule> iterator()
        {
            return items.iterator();
        }

        public void add(MatchedRule rule)
        {
            items.addItem(rule);
        }

        public int size()
        {
            return items.size();
        }

        /**
         * Appends the entries of the other list in their order; the other list is not changed.
         */
        public void addAll(MatchedRuleList list)
        {
            Iterator iterator = list.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    MatchedRule item = (MatchedRule)iterator.next();
                    items.addItem(item);
                }
            }
            finally
            {
                if (TypeConverter.isInstance(iterator, Disposable.class))
                    ((Disposable)iterator).dispose();
            }
        }

        /**
         * Example for specificities 10, 1, 10, 0 in that order. Start with [10]; 1 is smaller, so
         * idx drops to -1 and it goes first, giving [1, 10]. The second 10 stops at once because
         * 10 > 10 is false, giving [1, 10, 10]. Then 0 walks to the front, giving [0, 1, 10, 10].
         * An empty list returns early, since values[0] would not exist.
         */
        public void sortBySpecificity()
        {
            if (items.size() == 0)
                return;
            // Stable insertion sort by ascending specificity
            MatchedRule[] values = new MatchedRule[items.size()];
            items.copyTo(values);
            items.clear();
            items.insertItem(0, values[0]);
            for (int i = 1; i < values.length; i++)
            {
                MatchedRule key = values[i];
                int keySpecificity = key.getSpecificity();
                int idx = i - 1;
                // The scan compares against the rebuilt items list, whose size equals i at this
                // point, so idx starts at its last element.
                while (idx >= 0 && items.get_Item(idx).getSpecificity() > keySpecificity)
                {
                    idx = idx - 1;
                }
                items.insertItem(idx + 1, key);
            }
        }
    }

    /**
     * Tree-walker filter that accepts an element when any of its selectors matches it as a plain
     * element, with a null pseudo-element.
     */
    private static class ElementFilter extends NodeFilter
    {
        private final GenericList<Selector2> selectors;

        public ElementFilter(GenericList<Selector2> selectors)
        {
            this.selectors = selectors;
        }

        /**
         * Wraps a single selector in a new one-element list.
         */
        public ElementFilter(Selector2 selector)
        {
            GenericList<Selector2> newSelectors = new GenericList<Selector2>();
            newSelectors.addItem(selector);
            this.selectors = newSelectors;
        }

        @Override
        public short acceptNode(Node n)
        {
            Element el = TypeConverter.as(n, Element.class);
            if (el == null)
                return NodeFilter.FILTER_SKIP;
            boolean result = false;
            Iterator iterator = selectors.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    Selector2 selector = (Selector2)iterator.next();
                    // After the first match, the || skips further matches calls, although the loop
                    // still runs to the end of the list.
                    result = result || selector.matches(el, null);
                }
            }
            finally
            {
                if (TypeConverter.isInstance(iterator, Disposable.class))
                    ((Disposable)iterator).dispose();
            }
            // Non-matching elements and non-elements are skipped rather than rejected, so their
            // subtrees stay in the walk.
            return result ? NodeFilter.FILTER_ACCEPT : NodeFilter.FILTER_SKIP;
        }
    }

    /**
     * Visitor that collects the style rules whose selectors match one element and pseudo-element.
     * Font-face rules are left to the base RuleVisitor behaviour.
     */
    private static class RuleCollector extends RuleVisitor
    {
        private final Element element;
        private final String pseudoElement;
        private MatchedRuleList matches;

        public RuleCollector(Element element, String pseudoElement)
        {
            this.element = element;
            this.pseudoElement = pseudoElement;
            this.setMatches(new MatchedRuleList());
        }

        public MatchedRuleList getMatches()
        {
            return matches;
        }

        private void setMatches(MatchedRuleList value)
        {
            matches = value;
        }

        @Override
        public void visitStyleRule(StyleRule rule)
        {
            Iterator iterator = rule.selectors().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    AbstractSelector selector = (AbstractSelector)(Selector2)iterator.next();
                    // With no pseudo-element requested, selectors that target a pseudo-element are
                    // dropped. When the request starts, per startsWithIgnoreCase, with after,
                    // before or first-letter, selectors without a pseudo-element are dropped. Any
                    // other pseudo name keeps every selector. Each matching selector of a rule
                    // adds its own entry, so a rule that matches through two of its selectors is
                    // applied twice, at two specificities.
                    if ((pseudoElement == null && selector.isPseudoElement())
                            || (pseudoElement != null
                            && (StringHelper.startsWithIgnoreCase(pseudoElement, "after", (short)5)
                            || StringHelper.startsWithIgnoreCase(pseudoElement, "before", (short)5)
                            || StringHelper.startsWithIgnoreCase(pseudoElement, "first-letter", (short)5))
                            && !selector.isPseudoElement()))
                        continue;

                    if (selector.matches(element, pseudoElement))
                    {
                        getMatches().add(new MatchedRule(selector, rule));
                    }
                }
            }
            finally
            {
                if (TypeConverter.isInstance(iterator, Disposable.class))
                    ((Disposable)iterator).dispose();
            }
        }
    }

    /**
     * Public constant holding DomDefaults.defaultCulture.
     */
    public static final CultureInfo2 defaultStyleFlags = DomDefaults.defaultCulture;

    /**
     * Both arguments are ignored; each call returns a new ComputedStyle bound to this resolver.
     */
    public ICSSStyleDeclaration createEmptyStyle(Element element, String pseudoElement)
    {
        return new ComputedStyle(this);
    }

    /**
     * Walks the resolver's document sheets in order and indexes each one into ruleIndex, which
     * must already exist; getRuleIndex creates it just before calling here.
     */
    private void indexStyleSheets()
    {
        Iterator iterator = document.getStyleSheets().iterator();
        try
        {
            while (iterator.hasNext())
            {
                ICSSStyleSheet sheet = (ICSSStyleSheet)iterator.next();
                indexSheet(sheet);
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    private void indexSheet(ICSSStyleSheet sheet)
    {
        Iterator iterator = sheet.getCSSRules().iterator();
        try
        {
            while (iterator.hasNext())
            {
                ICSSRule rule = (ICSSRule)iterator.next();
                switch (rule.getType())
                {
                    case ICSSRule.IMPORT_RULE:
                        CSSImportRuleImpl importRule = (CSSImportRuleImpl)rule;
                        if (importRule.getStyleSheet() != null && (importRule.getMediaListImpl().getLength() == 0 || importRule.getMediaListImpl().matchesAny(getOptions().getMediaDevice())))
                            indexSheet(importRule.getStyleSheet());
                        break;
                    case 11: // counter-style rule
                        CSSCounterStyleRuleImpl styleRule = (CSSCounterStyleRuleImpl)rule;
                        // Rules are added in the order they are met, with an imported sheet's
                        // rules placed where its import appears.
                        ruleIndex.addCounterStyle(styleRule);
                        break;
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }
}
