/*
 * Holds the state of one CSS style sheet: its rule list, media list, owner element, importing
 * sheet, owning rule, href, title, disabled flag and state flags. The constructor creates the rule
 * list, the media list, an attribute table and an XmlAttributes wrapper over that table, and none
 * of these is replaced afterwards. Rules can be removed by index through deleteRule, but
 * insertRule always throws NotSupportedException3, so text-based insertion is not available here.
 * The parent style sheet it reports is the importing sheet. The resolver is stored as given and
 * returned by getBrowsingContext.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.AttributeTable;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IMediaList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FlagSet;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.util.concurrent.atomic.AtomicReference;

/**
 * /// <summary> /// Represent a style sheet. /// </summary>
 */
public class StyleSheetImpl extends DOMObject implements ICSSStyleSheet {
    /**
     * Each sheet has its own public, mutable flag set, whose bit names come from the nested
     * StyleSheetStates class.
     */
    public StyleSheetImpl.StyleSheetStates states;
    /**
     * Holds a StyleResolver despite its field name. getBrowsingContext returns it unchanged.
     */
    private StyleResolver browsingContext;
    private Element ownerNode;
    private ICSSStyleSheet importingSheet;
    private String href;
    private String title;
    private IMediaList media;
    private ICSSRule ownerRule;
    private CSSRuleListImpl cssRules;
    private boolean disabled;
    /**
     * Wraps the attribute table created in the same constructor. Both are made once per sheet, and
     * no setter replaces them.
     */
    private XmlAttributes selectorMatcher;
    private AttributeTable attributes;

    /**
     * Set once at construction, and the two-argument constructor passes 0. No setter changes it.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public StyleResolver getBrowsingContext() {
        return this.browsingContext;
    }

    public StyleSheetImpl(StyleResolver browsingContext, Element ownerNode) {
        this(browsingContext, ownerNode, 0);
    }

    public StyleSheetImpl(StyleResolver browsingContext, Element ownerNode, int index) {
        this.states = new StyleSheetImpl.StyleSheetStates();
        this.cssRules = new CSSRuleListImpl();
        this.media = new MediaList();
        this.attributes = new AttributeTable();
        // The attribute table must exist before this wrapper is built over it.
        selectorMatcher = new XmlAttributes(attributes);
        this.browsingContext = browsingContext;
        this.ownerNode = ownerNode;
        this.index = index;
    }

    public String getType() {
        // Always "text/css", whatever the href or owner element.
        return "text/css";
    }

    public boolean getDisabled() {
        // A plain field that setDisabled writes. It is separate from the DISABLED bit in states,
        // and setting it does not change that bit.
        return this.disabled;
    }

    public Node getOwnerNode() {
        return this.ownerNode;
    }

    /// <summary> /// Gets or sets the stylesheet that imported this one (if any). /// </summary>
    public ICSSStyleSheet getImportingSheet() {
        return this.importingSheet;
    }

    public void setImportingSheet(ICSSStyleSheet value) {
        this.importingSheet = value;
    }

    public String getHref() {
        return this.href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public IMediaList getMedia() {
        return this.media;
    }

    public ICSSRule getOwnerRule() {
        return this.ownerRule;
    }

    /// <summary> /// Gets or sets the CSS rule that imported this one (if any). /// </summary>
    public void setOwnerRule(ICSSRule value) {
        this.ownerRule = value;
    }

    public ICSSRuleList getCSSRules() {
        return this.cssRules;
    }

    public long insertRule(String rule, int index) {
        // Always throws NotSupportedException3. No rule is parsed or added, and the long result is
        // never produced.
        throw new NotSupportedException3();
    }

    public void deleteRule(int index) {
        // The index goes straight to removeRuleAt, so out-of-range handling is whatever the
        // backing list's removeAt does.
        this.cssRules.removeRuleAt(index);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public XmlAttributes getSelectorMatcher() {
        return selectorMatcher;
    }

    public String toString() {
        return CssSerializer.serialize(this);
    }

    @Override
    public IStyleSheet getParentStyleSheet() {
        // Returns the importing sheet, which stays null unless setImportingSheet was called.
        return getImportingSheet();
    }

    public static class StyleSheetStates extends FlagSet {
        public static final int ALTERNATE;
        public static final int ORIGIN_CLEAN;
        public static final int DISABLED;
        public static final int STYLE_SHEET_READY;
        /**
         * Shared by all instances and holds the bit names registered in the static block. It is
         * declared before that block, so it exists when the block sets it.
         */
        protected static AtomicReference<FlagSet.StringList> cache = new AtomicReference<FlagSet.StringList>((FlagSet.StringList) null);

        public StyleSheetStates() {
            // Class initialization completes before any instance is created, so the cache already
            // holds the registered names here.
            super(StyleSheetImpl.StyleSheetStates.cache.get());
        }

        static {
            // The four names are registered in this order, and each constant stores the value that
            // its add call returns.
            StringList strings = new StringList();
            ALTERNATE = strings.add("ALTERNATE");
            ORIGIN_CLEAN = strings.add("ORIGIN_CLEAN");
            DISABLED = strings.add("DISABLED");
            STYLE_SHEET_READY = strings.add("STYLE_SHEET_READY");
            cache.set(strings);
        }
    }
}
