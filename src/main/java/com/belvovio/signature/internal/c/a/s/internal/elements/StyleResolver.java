/*
 * Computes CSS values for elements: it parses style text into sheets, cascades matching rules into
 * a per-element CssScope, and resolves individual properties with inheritance from ancestor boxes.
 * The constructor turns the entries from ElementTypes into parallel tables, so a property can be
 * looked up by name, by kind id or by position, and the position is the index that scopes and
 * getValue use. computeStyle builds a scope from the before/after sheets, built-in element styles,
 * the style node's rule groups and inline declarations, in a normal pass and then an important
 * pass. getValue caches that scope on the node and resolves one property, marking it pending
 * before recursing to a parent so that loops stop. applyStyles walks the element tree depth-first
 * and feeds list-valued properties to the renderer, while onElementChanged registers counter-style
 * rules.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.ValueParserBase;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INamed;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RuleGroupList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.s.internal.selectors.SelectorBase2;
import com.belvovio.signature.internal.c.a.s.internal.styles.ValueCache;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.IndexedCollection;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.TypeMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Resolves computed CSS values for elements.
 */
public class StyleResolver implements CssParserFactory {
    /**
     * Root style node: its rule groups feed buildStyle and hasRuleFor, and its per-name scopes
     * cache values for getComputedValue when no element is given.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode rootElement;
    private final CssTextProvider container;
    /**
     * Error sink that getValue and getComputedValue report to before they retry resolution with
     * the property's default value; it starts as the shared NoOpRuleListener instance.
     */
    private com.belvovio.signature.internal.c.a.s.internal.props.ErrorHandler styleSettings = com.belvovio.signature.internal.c.a.s.internal.props.NoOpRuleListener.getInstance();
    private com.belvovio.signature.internal.slides.Collections.Generic.List<Object> pendingItems = new com.belvovio.signature.internal.slides.Collections.Generic.List<Object>();

    /**
     * Fills the lookup tables first, because the last step, getPropertyIndex, reads idToIndex, and
     * the counter registry, the system font map and the built-in element styler are created in
     * between.
     */
    public StyleResolver(com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode rootElement,
            CssTextProvider container) {
        this.rootElement = rootElement;
        this.container = container;

        // The position of each entry in this array becomes its index, the number that getValue,
        // getItemAt, isFlagged and CssScope slots all use.
        IGenericList<ValueParserBase> allParserTypes = com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(new ElementTypes().getTypes());

        this.nameToIndex = new KeywordMap<Integer>(Integer.class, -1);
        this.indexToItem = new IndexedCollection<ValueParserBase>();
        this.idToItem = new TypeMap<Integer, ValueParserBase>(
                Integer.class, ValueParserBase.class);

        this.idToIndex = new TypeMap<Integer, Integer>(Integer.class,
                Integer.class, -1);
        this.indexToId = new TypeMap<Integer, Integer>(Integer.class,
                Integer.class);
        this.indexToFlag = new IndexedCollection<Boolean>();

        // Cross-links each entry: for the entry at position 0 with kind k, indexToItem[0] is the
        // entry, nameToIndex[its name] is 0, idToItem[k] is the entry, idToIndex[k] is 0 and
        // indexToId[0] is k.
        for (int i = 0; i < allParserTypes.size(); i++) {
            this.indexToItem.put(i, allParserTypes.get_Item(i));
            nameToIndex.put(allParserTypes.get_Item(i).getName(), i);

            this.idToItem.put(allParserTypes.get_Item(i).getKind(), allParserTypes.get_Item(i));

            this.idToIndex.put(allParserTypes.get_Item(i).getKind(), i);
            this.indexToId.put(i, allParserTypes.get_Item(i).getKind());
            // Records whether the entry is a PropertyWriterBase; isFlagged returns this flag by
            // index.
            this.indexToFlag.put(i, TypeHelper.isInstance(allParserTypes.get_Item(i), com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase.class));
        }

        // stringCache is set by its field initializer, which Java runs before this constructor
        // body, so it is already non-null even though it is declared further down.
        this.counters = new com.belvovio.signature.internal.c.a.s.internal.styles.StyleRegistry(stringCache);
        this.stateTracker = new SystemFontMap();
        // The styler receives this resolver; computeStyle asks it for built-in declarations when
        // it computes an element's own scope.
        this.resolver = new HtmlElementStyler(this);
        // Cached once so that getValue can compare a property index against it when deciding
        // whether an IMG element inherits that property.
        this.imageTagIndex = this.getPropertyIndex(111);
    }

    /**
     * Gets the context.
     *
     * @return The context.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode getRootElement() {
        return TypeHelper.asType(this.rootElement, com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode.class);
    }

    /**
     * Gets the container.
     *
     * @return The container.
     */
    @Override
    public final CssTextProvider getContainer() {
        return this.container;
    }

    /**
     * Gets the container.
     *
     * @return The container.
     */
    public final StyleRef getOwner() {
        // Casts the container on every call, so getPseudoStyle and all the media-list checks
        // require the container passed to the constructor to be a StyleRef, or a
        // ClassCastException is thrown.
        return (StyleRef) this.container;
    }

    /**
     * Gets the settings.
     *
     * @return The settings.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.props.ErrorHandler getSettings() {
        return this.styleSettings;
    }

    /**
     * Parses the specified style sheet text.
     *
     * @param mediatext
     *            The style sheet text.
     * @return The styles declarations.
     */
    @Override
    public final RenderNode getStyleBySelector(String mediatext) {
        // Each call builds a new CssParser bound to this resolver without a scope node;
        // setBeforeStyle and setAfterStyle store the result.
        return new com.belvovio.signature.internal.c.a.s.internal.props.CssParser(this).parseStylesheet(mediatext);
    }

    /**
     * Parses the style sheet text of the specified node.
     *
     * @param scope
     *            The scope.
     * @return The styles declarations.
     */
    @Override
    public final RenderNode getStyleForNode(com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 scope) {
        // The parser gets the node as its scope, and the text to parse is read from that same
        // node.
        return new com.belvovio.signature.internal.c.a.s.internal.props.CssParser(this, scope).parseStylesheet(scope.getStyleText());
    }

    /**
     * Gets the specified pseudo-style.
     *
     * @param style
     *            The style to get.
     * @param scope
     *            The scope to load the styles into.
     * @return The style.
     */
    @Override
    public final RenderNode getPseudoStyle(String style, com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 scope) {
        // Loads the named resource through the owner's node; only non-empty data yields a sheet,
        // and null or zero-length data makes the method return null.
        ResourceResult k = this.getOwner().getNode().loadResource(this, new ResourceRequest(style));
        if (k.getData() != null && k.getData().length != 0) {
            com.belvovio.signature.internal.buffer3.Encoding2 e = k.getEncoding();

            // A result without an encoding is decoded with Encoding2.getDefault().
            if (e == null) {
                e = com.belvovio.signature.internal.buffer3.Encoding2.getDefault();
            }

            String text = e.decode(k.getData());
            // The parsed sheet is then cast to RenderContext2 and named after the requested style
            // string, so the parser's result must be of that type.
            com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode ss = new com.belvovio.signature.internal.c.a.s.internal.props.CssParser(this, scope).parseStylesheet(text);

            ((RenderContext2) ss).setName(style);
            return ss;
        }

        return null;
    }

    /**
     * Null or empty text skips the parser and yields an empty NestedDeclarationBlock over a fresh
     * CssScope; any other text is parsed as a declaration list in the given scope.
     */
    @Override
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer createStyleRule(
            String styleText, com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 scope) {
        if (StringHelper.isNullOrEmpty(styleText)) {
            return new NestedDeclarationBlock(new CssScope(this), scope, this);
        } else {
            return new com.belvovio.signature.internal.c.a.s.internal.props.CssParser(this, scope).parseDeclarationList(styleText);
        }
    }

    /**
     * The parent box is ignored; every call returns a new SimpleDeclarationBlock bound to this
     * resolver.
     */
    @Override
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer createElementStyle(
            com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue parent) {
        return new SimpleDeclarationBlock(this);
    }

    /**
     * Gets the index of the specified property.
     *
     * @param property
     *            The property to examine.
     * @return The index of the property.
     */
    @Override
    public final int getIndexById(int property) {
        // Goes from id to name through idToItem and then from name to index through nameToIndex,
        // so it agrees with getPropertyIndex, which reads idToIndex directly, as long as names and
        // kinds are each unique among the entries.
        return this.getIndexByName(this.getNameById(property));
    }

    /**
     * Gets the name of the item with the specified index.
     *
     * @param index
     *            The index to locate.
     * @return The name of the specified index.
     */
    public final String getNameByIndex(int index) {
        return this.indexToItem.get(index).getName();
    }

    /**
     * Gets the name of the item with the specified id.
     *
     * @param id
     *            The id to locate.
     * @return The name of the item with the specified id.
     */
    public final String getNameById(int id) {
        return this.idToItem.get(id).getName();
    }

    /**
     * Gets the index of the item with the specified name.
     *
     * @param key
     *            The name to locate.
     * @return The index of the item with the specified name.
     */
    public final int getIndexByName(String key) {
        return this.nameToIndex.get(key);
    }

    /**
     * Gets the index of the specified property.
     *
     * @param property
     *            The property to examine.
     * @return The index of the property.
     */
    public final int getPropertyIndex(int property) {
        return this.idToIndex.get(property);
    }

    /**
     * Gets the ID of the item with the specified index.
     *
     * @param index
     *            The index.
     * @return The ID.
     */
    public final int getIdByIndex(int index) {
        return this.indexToId.get(index);
    }

    /**
     * Gets the number of properties in the collection.
     *
     * @return The number of items.
     */
    public final int getCount() {
        // Valid indexes run from 0 to getCount() - 1; applyNodeStyles loops over exactly this
        // range.
        return this.indexToItem.size();
    }

    /**
     * Gets the item at the specified index.
     *
     * @param index
     *            The index to retrieve.
     * @return The item at the specified index.
     */
    public final ValueParserBase getItemAt(int index) {
        return this.indexToItem.get(index);
    }

    /**
     * Gets the item with the specified ID.
     *
     * @param key
     *            Key to locate the item.
     * @return The item with the specified ID.
     */
    public final ValueParserBase getItemById(int key) {
        return this.idToItem.get(key);
    }

    /**
     * Determines whether the specified index is flagged.
     *
     * @param index
     *            The index.
     * @return true if flagged; otherwise, false.
     */
    public final boolean isFlagged(int index) {
        return this.indexToFlag.get(index);
    }

    /**
     * Computes the CSS scope.
     *
     * @param el
     *            The element to attach to.
     * @param name
     *            The name of the scope to compute.
     * @return The implemented scope.
     */
    public final CssScope computeStyle(Element2 el, String name) {
        // Every pass writes into the same new scope, so the order of steps below is the order of
        // writes: normal rules from the before and after sheets, built-in element styles, matched
        // node rules, inline declarations, important declarations of the style node, then
        // important node, after and before rules.
        CssScope style = new CssScope(this);
        // The style node may be null; then node rules and the node's declaration block are skipped
        // and only the sheets, built-ins and inline declarations apply.
        com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode node = (com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode) el.getStyleNode();
        // The element is also read as a CssBoxValue to get its inline declaration block, so every
        // element passed here must implement it.
        com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue cs = (com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue) el;
        RuleList gl = null;
        RuleList bl = null;
        RuleList al = null;

        // The before and after sheets are consulted only when they have been set and have at least
        // one child.
        if (this.beforeStyle != null && this.beforeStyle.getChildren().count() != 0) {
            bl = this.collectGroupRules(this.beforeStyle, el, name);
        }

        if (this.afterStyle != null && this.afterStyle.getChildren().count() != 0) {
            al = this.collectGroupRules(this.afterStyle, el, name);
        }

        if (node != null) {
            gl = this.collectRules(node.getRuleGroups(), el, name);
        }

        // Declarations the style node holds for this element and pseudo name; only its important
        // entries are copied, in the loop further down.
        CssDeclarationBlock dnc = node != null ? (CssDeclarationBlock) node.getDeclarationBlock(el, name) : null;
        CssDeclarationBlock dst = (CssDeclarationBlock) cs.getDeclarationBlock();

        if (bl != null && bl.count() != 0) {
            this.applyRules(style, bl, false);
        }

        if (al != null && al.count() != 0) {
            this.applyRules(style, al, false);
        }

        // Built-in element styles apply only to the element's own scope, never to a pseudo scope
        // such as before or after.
        if (name == null) {
            CssDeclarationBlock dnc2 = this.resolver.buildStyles(el);
            int length2 = dnc2.count();

            for (int i = 0; i < length2; i++) {
                style.setValue(dnc2.getId(i), dnc2.getValue(i));
            }
        }

        if (gl != null && gl.count() != 0) {
            this.applyRules(style, gl, false);
        }

        // For a pseudo scope, counter-reset is removed from the inline block before that block is
        // copied, so that declaration does not reach pseudo scopes.
        if (name != null) {
            dst.removeDeclaration("counter-reset");
        }

        // Inline entries carry their own important flag; they are written after the normal rule
        // passes and before the important passes.
        if (dst.count() != 0) {
            int len = dst.count();
            for (int i = 0; i < len; i++) {
                int id = dst.getId(i);
                style.setValue(id, dst.getValue(i));
                style.setImportant(id, dst.isImportant(i));
            }
        }

        // The null check sits in the loop condition, so a missing block means zero iterations;
        // non-important entries of this block are never copied.
        for (int i = 0; dnc != null && i < dnc.count(); i++) {
            if (dnc.isImportant(i)) {
                int id = dnc.getId(i);
                style.setValue(id, dnc.getValue(i));
                style.setImportant(id, true);
            }
        }

        // Applies the important rules in their correct order!
        if (gl != null && gl.count() != 0) {
            this.applyRules(style, gl, true);
        }

        if (al != null && al.count() != 0) {
            this.applyRules(style, al, true);
        }

        // The before sheet's important rules are written last of all, after those of the node and
        // the after sheet.
        if (bl != null && bl.count() != 0) {
            this.applyRules(style, bl, true);
        }

        return style;
    }

    /**
     * Returns the resolved value of the property at the given index for a node and an optional
     * pseudo name; a null node reads the root scope through getComputedValue, otherwise the node's
     * scope is computed on first use, the value is inherited or defaulted when needed, passed
     * through resolveOrDefault and stored back with its resolved flag.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue getValue(
            com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue node, String name, int property) {
        if (node == null) {
            return this.getComputedValue(name, property);
        } else {
            // Scopes are cached per node and pseudo name through putScope, so computeStyle runs
            // once for each pair while the cached scope stays in place.
            CssScope scope = node.getScope(name);
            if (scope == null) {
                scope = this.computeStyle((Element2) node, name);
                node.putScope(name, scope);
            }

            com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue value = scope.getValue(property);
            // Within this class setPending is only ever called with true, so a property that has
            // been sent to its parent once returns its stored value here on every later call, and
            // a chain that comes back to the same scope and property stops here instead of
            // recursing.
            if (scope.isPending(property)) {
                return value;
            }

            // Otherwise we might run into a computation loop.
            ValueParserBase pi = this.getItemAt(property);
            // The nearest ancestor that is a CssBoxValue, or null at the top of the tree.
            com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue parent = findContainer(
                    (Element2) node);

            // A before or after scope inherits from its own element: for getValue(div, "before",
            // p) with no value, the parent becomes div and the recursive call reads div's element
            // scope with a null name.
            if (name != null
                    && (StringHelper.equalsString(name, com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.BEFORE.getText()) || StringHelper.equalsString(name, com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.AFTER.getText()))) {
                parent = node;
            }

            // A missing value falls back to the default when the property's isTerminal() is false
            // or there is no parent; otherwise the parent's value is used.
            if (value == null) {
                if (!pi.isTerminal() || parent == null) {
                    value = pi.getDefaultValue();
                } else {
                    // The property cached in imageTagIndex is not inherited by elements whose tag
                    // name equals "IMG" exactly; they get the default instead.
                    if (this.imageTagIndex == property && "IMG".equals(((Element2) node).getTagName())) {
                        value = pi.getDefaultValue();
                    } else {
                        scope.setPending(property, true);
                        // When the parent is the element itself, as for a pseudo scope, the name
                        // is dropped; otherwise the same name is passed up, so an element scope
                        // asks for its parent's element scope.
                        value = this.getValue(parent, parent == node ? null : name, property);
                    }
                }
            } else if (value == com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.INHERIT) {
                // An explicit inherit value is recognised by identity with the INHERIT constant;
                // it reads the parent's value even for properties that are not terminal, and a
                // node without a parent gets the default.
                if (parent != null) {
                    scope.setPending(property, true);

                    if (name != null
                            && (StringHelper.equalsString(name, com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.BEFORE.getText()) || StringHelper.equalsString(name, com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.AFTER.getText()))) {
                        value = this.getValue(parent, null, property);
                    } else {
                        value = this.getValue(parent, name, property);
                    }
                } else {
                    value = pi.getDefaultValue();
                }
            }

            // The raw or inherited value is turned into the final one here; if that throws a
            // RuntimeException the error is reported and resolution is tried again with the
            // default value, and a second failure propagates to the caller.
            try {
                value = pi.resolveOrDefault(node, this, name, scope, value, property);
            } catch (RuntimeException ex) {
                this.getSettings().onError(com.belvovio.signature.internal.c.a.s.internal.props.CssErrors.wrap(ex));
                value = pi.resolveOrDefault(node, this, name, scope, pi.getDefaultValue(), property);
            }

            // The stored value replaces the raw one, so later reads of the scope see the resolved
            // result.
            scope.setValue(property, value);
            scope.setResolved(property, true);
            return value;
        }
    }

    /**
     * Gathers matching entries from each rule group in turn, keeping group order; the iterator is
     * disposed in finally when it supports IDisposable.
     */
    private RuleList collectRules(RuleGroupList rules,
            Element2 el, String name) {
        RuleList store = new RuleList();
        Iterator iterator = rules.iterator();

        try {
            while (iterator.hasNext()) {
                RuleList current = this.collectGroupRules((RenderNode) iterator.next(), el, name);
                if (current.count() != 0) {
                    store.addAll(current);
                }
            }
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }

        return store;
    }

    /**
     * Walks one group's children: kind 1 style rules are matched selector by selector, kind 3
     * imports are followed recursively when their media fit, kind 4 media blocks are searched one
     * level deep, and every other kind is skipped.
     */
    private RuleList collectGroupRules(RenderNode rules,
            Element2 el, String name) {
        RuleList store = new RuleList();
        Iterator iterator = rules.getChildren().iterator();

        try {
            while (iterator.hasNext()) {
                INode i = (INode) iterator.next();
                switch (i.getKind()) {
                    case 1:
                        if (i.getKind() == 1) {
                            CssStyleRule sr = TypeHelper.asType(i, CssStyleRule.class);
                            Iterator selectors = sr.getSelectors().iterator();
                            try {
                                while (selectors.hasNext()) {
                                    SelectorBase2 slct = (SelectorBase2) selectors.next();
                                    // For an element scope, selectors that need context are
                                    // skipped; for before or after, selectors that do not need
                                    // context are skipped; other non-null names let every selector
                                    // through to matches. A rule with two matching selectors
                                    // yields two entries, each with its own specificity.
                                    if (name == null && slct.needsContext()) {
                                        continue;
                                    } else if (name != null && ("before".equals(name) || "after".equals(name)) && !slct.needsContext()) {
                                        continue;
                                    }

                                    if (slct.matches(el, name)) {
                                        store.add(new RuleEntry(slct, sr));
                                    }
                                }
                            } finally {
                                if (selectors instanceof IDisposable) {
                                    ((IDisposable) selectors).dispose();
                                }
                            }
                        }
                        break;
                    case 3:
                        CssImportRule ird = (CssImportRule) i;

                        if (ird.getRuleGroups() != null) {
                            boolean brd = true;

                            // An import with an empty media list is always used; otherwise its
                            // list must match the media type of the owner's descriptor.
                            if (ird.getMediaList().getLength() != 0) {
                                brd = ird.getMediaList().matches(this.getOwner().getDescriptor().getMediaType());
                            }

                            if (brd) {
                                // Recursion handles imports nested inside imported groups, to any
                                // depth.
                                RuleList filtered = this.collectGroupRules(ird.getRuleGroups(), el, name);

                                if (filtered.count() != 0) {
                                    store.addAll(filtered);
                                }
                            }
                        }

                        break;
                    case 4:
                        CssMediaRule mdr = (CssMediaRule) i;
                        // Only direct kind 1 children of a matching media block are examined; here
                        // a null name accepts every selector, and a non-null name accepts only
                        // selectors that need context.
                        if (mdr.getMediaList().matches(this.getOwner().getDescriptor().getMediaType())) {
                            Iterator children = mdr.getChildren().iterator();
                            try {
                                while (children.hasNext()) {
                                    INode ci = (INode) children.next();
                                    if (ci.getKind() == 1) {
                                        CssStyleRule csr = (CssStyleRule) ci;
                                        Iterator selectors = csr.getSelectors().iterator();
                                        try {
                                            while (selectors.hasNext()) {
                                                SelectorBase2 slct = (SelectorBase2) selectors.next();
                                                if (name == null || slct.needsContext()) {
                                                    if (slct.matches(el, name)) {
                                                        store.add(new RuleEntry(slct, csr));
                                                    }
                                                }
                                            }
                                        } finally {
                                            if (selectors instanceof IDisposable) {
                                                ((IDisposable) selectors).dispose();
                                            }
                                        }
                                    }
                                }
                            } finally {
                                if (children instanceof IDisposable) {
                                    ((IDisposable) children).dispose();
                                }
                            }
                        }
                        break;
                }
            }
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }

        return store;
    }

    /**
     * Gathers rules for a named page-like scope used by buildStyle: kind 6 page rules are matched
     * by name only, imports are followed when their media fit, and kind 6 children of a matching
     * media block are added without checking their selectors.
     */
    private RuleList collectPseudoRules(RenderNode rules, String name) {
        RuleList store = new RuleList();
        Iterator iterator = rules.getChildren().iterator();

        try {
            while (iterator.hasNext()) {
                INode i = (INode) iterator.next();
                switch (i.getKind()) {
                    case 3:
                        CssImportRule ird = (CssImportRule) i;
                        if (ird.getRuleGroups() != null) {
                            boolean brd = true;

                            if (ird.getMediaList().getLength() != 0) {
                                brd = ird.getMediaList().matches(this.getOwner().getDescriptor().getMediaType());
                            }

                            if (brd) {
                                RuleList filtered = this.collectPseudoRules(ird.getRuleGroups(), name);
                                if (filtered.count() != 0) {
                                    store.addAll(filtered);
                                }
                            }
                        }

                        break;
                    case 4:
                        CssMediaRule mdr = (CssMediaRule) i;
                        if (mdr.getMediaList().matches(this.getOwner().getDescriptor().getMediaType())) {
                            Iterator children = mdr.getChildren().iterator();
                            try {
                                while (children.hasNext()) {
                                    INode child = (INode) children.next();
                                    if (child.getKind() == 6) {
                                        store.add(new RuleEntry(child));
                                    }
                                }
                            } finally {
                                if (children instanceof IDisposable) {
                                    ((IDisposable) children).dispose();
                                }
                            }
                        }
                        break;
                    case 6:
                        PageRule pgr = (PageRule) i;
                        // A page rule with no selectors always applies; its entry uses the
                        // one-argument constructor and so has priority 0.
                        if (pgr.getSelectors().count() == 0) {
                            store.add(new RuleEntry(i));
                        }

                        Iterator selectors = pgr.getSelectors().iterator();
                        try {
                            while (selectors.hasNext()) {
                                SelectorBase2 s = (SelectorBase2) selectors.next();
                                // No element is passed, so these selectors can match only on the
                                // name.
                                if (s.matches(null, name)) {
                                    store.add(new RuleEntry(s, pgr));
                                }
                            }
                        } finally {
                            if (selectors instanceof IDisposable) {
                                ((IDisposable) selectors).dispose();
                            }
                        }
                        break;
                }
            }
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }

        return store;
    }

    /**
     * Sorts the list by ascending priority, then writes every declaration whose important flag
     * equals the argument, so entries with higher specificity are written later and entries with
     * equal priority keep collection order.
     */
    private void applyRules(CssScope target, RuleList rules, boolean important) {
        // The list is reordered in place; computeStyle and buildStyle call this twice on the same
        // list, and the second sort keeps the first order because the sort is stable.
        rules.sortByPriority();

        Iterator iterator = rules.iterator();
        try {
            while (iterator.hasNext()) {
                RuleEntry entry = (RuleEntry) iterator.next();
                CssDeclarationBlock dnc = null;

                // Entries from style rules and from page rules are distinguished by their source's
                // kind, 1 or 6, and each source is cast to its rule interface to get its
                // declarations.
                if (entry.getSource().getKind() == 1) {
                    dnc = (CssDeclarationBlock) ((com.belvovio.signature.internal.c.a.s.internal.geometry4.IStyleRule) entry.getSource()).getDeclarations();
                } else if (entry.getSource().getKind() == 6) {
                    dnc = (CssDeclarationBlock) ((com.belvovio.signature.internal.c.a.s.internal.geometry4.IPageRule) entry.getSource()).getDeclarations();
                }

                for (int i = 0; i < dnc.count(); i++) {
                    int id = dnc.getId(i);
                    if (important == dnc.isImportant(i)) {
                        com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue value = dnc.getValue(i);

                        // Relative URLs are resolved against the base URL of the rule's style sheet.
                        if (TypeHelper.isInstance(value, com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl.class) && entry.getSource().getTypeInfo().getBaseUrl() != null) {
                            com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl cu = TypeHelper.asType(value, com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl.class);
                            int j = StringHelper.lastIndexOf(entry.getSource().getTypeInfo().getBaseUrl(), '/');
                            String path = StringHelper.substring(entry.getSource().getTypeInfo().getBaseUrl(), 0, ++j);
                            value = new com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl(StringHelper.concat(new String[]{path, cu.getUrl()}));
                        }

                        target.setValue(id, value);
                        target.setImportant(id, dnc.isImportant(i));
                    }
                }
            }
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Root-level counterpart of getValue: the scope comes from the root node and is built by
     * buildStyle on first use, and no inheritance is attempted because there is no parent.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue getComputedValue(
            String name, int property) {
        CssScope scope = this.rootElement.getScope(name);
        if (scope == null) {
            scope = this.buildStyle(name);
            this.rootElement.putScope(name, scope);
        }

        com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue value = scope.getValue(property);
        // Same pending check as in getValue, so a property already sent to its parent returns its
        // stored value here.
        if (scope.isPending(property)) {
            return value;
        }

        // Otherwise we might run into a computation loop.
        ValueParserBase pi = this.getItemAt(property);
        try {
            value = pi.resolveOrDefault(null, this, name, scope, value, property);
        } catch (RuntimeException ex) {
            this.getSettings().onError(com.belvovio.signature.internal.c.a.s.internal.props.CssErrors.wrap(ex));
            value = pi.resolveOrDefault(null, this, name, scope, pi.getDefaultValue(), property);
        }

        scope.setValue(property, value);
        scope.setResolved(property, true);
        return value;
    }

    /**
     * Starts at the element's parent and climbs parent links until a node is a CssBoxValue,
     * returning null when the top is reached without one.
     */
    public static com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue findContainer(
            Element2 el) {
        com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 parent = el.getParentNode();
        do {
            com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue box = TypeHelper.asType(parent, com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue.class);
            if (box != null) {
                return box;
            }

            parent = parent.getParentNode();
        } while (parent != null);

        return null;
    }

    /**
     * Acts only when the argument is a Document2 with a style sheet; it then processes the
     * document's rule groups and then the sheet's, which registers counter-style rules and follows
     * imports.
     */
    @Override
    public final void onElementChanged(com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode oldElement) {
        com.belvovio.signature.internal.c.a.s.internal.nodes.Document2 doc = TypeHelper.asType(oldElement, com.belvovio.signature.internal.c.a.s.internal.nodes.Document2.class);

        if (doc == null) {
            return;
        }

        // No need to apply something we have no
        // basis for applying (styles may be empty).
        if (doc.getStyleSheet() == null) {
            return;
        }

        this.applyElementRules(oldElement);
        this.applyElementRules(doc.getStyleSheet());
    }

    @Override
    public final Dictionary<Integer, CssScope> getDefaultStyles() {
        // Builds three default scopes keyed 6, 7 and 8, each from page rules matching the
        // ElementKind name that TypeHandlerRegistry gives for that number.
        Dictionary<Integer, CssScope> list = new Dictionary<Integer, CssScope>();
        list.addItem(6, this.buildStyle(com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry.findName(TypeHelper.getTypeInfo(com.belvovio.signature.internal.c.a.s.internal.styles.ElementKind.class), 6)));
        list.addItem(7, this.buildStyle(com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry.findName(TypeHelper.getTypeInfo(com.belvovio.signature.internal.c.a.s.internal.styles.ElementKind.class), 7)));
        list.addItem(8, this.buildStyle(com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry.findName(TypeHelper.getTypeInfo(com.belvovio.signature.internal.c.a.s.internal.styles.ElementKind.class), 8)));
        return list;
    }

    @Override
    public final boolean hasRuleFor(int type) {
        // Looks for a kind 6 page rule directly under one of the root's rule groups with a
        // selector that matches the ElementKind name of the given type; imports and media blocks
        // are not searched, and the finally blocks dispose each iterator even on the early return.
        Iterator iterator = this.getRootElement().getRuleGroups().iterator();
        try {
            while (iterator.hasNext()) {
                RenderNode sgr = TypeHelper.asType((INamed) iterator.next(), RenderNode.class);

                if (sgr == null) {
                    continue;
                }

                Iterator children = sgr.getChildren().iterator();
                try {
                    while (children.hasNext()) {
                        INode i = (INode) children.next();
                        if (i.getKind() != 6) {
                            continue;
                        }

                        PageRule pgr = TypeHelper.asType(i, PageRule.class);

                        if (pgr == null) {
                            continue;
                        }

                        Iterator selectors = pgr.getSelectors().iterator();
                        try {
                            while (selectors.hasNext()) {
                                Selector2 sl = (Selector2) selectors.next();
                                if (((SelectorBase2) sl).matches(null, EnumFormatter.formatValue(com.belvovio.signature.internal.c.a.s.internal.styles.ElementKind.class, type))) {
                                    return true;
                                }
                            }
                        } finally {
                            if (selectors instanceof IDisposable) {
                                ((IDisposable) selectors).dispose();
                            }
                        }
                    }
                } finally {
                    if (children instanceof IDisposable) {
                        ((IDisposable) children).dispose();
                    }
                }
            }

            return false;
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.IPseudoStyles createNodeIterator(
            com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue node) {
        // The node is cast to Element2, so callers must pass an element.
        return new PseudoStyleCollection((Element2) node);
    }

    /**
     * Gets the counter style resolver.
     */
    @Override
    public final com.belvovio.signature.internal.c.a.s.internal.styles.IStyleResolver getCounters() {
        return this.counters;
    }

    /**
     * Index of the property looked up by id in the constructor; getValue uses it to keep that
     * property from being inherited by IMG elements.
     */
    private final int imageTagIndex;
    /**
     * Shared culture constant built from the "en-US" tag.
     */
    public static final com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2 ENGLISH_US_LOCALE = new com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2(
            "en-US");
    /**
     * Supplies the built-in declarations that computeStyle writes into an element's own scope.
     */
    private HtmlElementStyler resolver;
    /**
     * Counter-style registry: applyRuleGroup registers kind 11 rules here and getCounters exposes
     * it.
     */
    private com.belvovio.signature.internal.c.a.s.internal.styles.StyleRegistry counters;
    /**
     * Created in the constructor and exposed through getStateTracker.
     */
    private SystemFontMap stateTracker;
    /**
     * Parallel lookup tables filled by the constructor loop; index means position in the
     * ElementTypes array and id means an entry's kind.
     */
    private KeywordMap<Integer> nameToIndex;
    private IndexedCollection<ValueParserBase> indexToItem;
    private TypeMap<Integer, ValueParserBase> idToItem;
    private TypeMap<Integer, Integer> idToIndex;
    private TypeMap<Integer, Integer> indexToId;
    private IndexedCollection<Boolean> indexToFlag;
    /**
     * Built by its field initializer, before the constructor body passes it to the counter
     * registry.
     */
    private ValueCache stringCache = new ValueCache();

    // StyleSheet for :after and :before selectors.
    private com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode beforeStyle;
    /**
     * Both sheets stay null until setBeforeStyle or setAfterStyle is called, and computeStyle
     * skips a null or empty sheet.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode afterStyle;

    /**
     * Collects page-like rules for the name from every root rule group into one list, then applies
     * its normal declarations and after them its important ones, so an important declaration is
     * written after a normal one.
     */
    private CssScope buildStyle(String style) {
        CssScope scope = new CssScope(this);
        RuleList rules = new RuleList();
        Iterator iterator = this.getRootElement().getRuleGroups().iterator();
        try {
            while (iterator.hasNext()) {
                RuleList current = this.collectPseudoRules((RenderNode) iterator.next(), style);
                if (current.count() != 0) {
                    rules.addAll(current);
                }
            }
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }

        this.applyRules(scope, rules, false);
        this.applyRules(scope, rules, true);
        return scope;
    }

    @Override
    public final void setBeforeStyle(String style) {
        // Parses the text as a whole sheet, replacing any earlier before sheet that computeStyle
        // would read.
        beforeStyle = getStyleBySelector(style);
    }

    @Override
    public final void setAfterStyle(String style) {
        afterStyle = getStyleBySelector(style);
    }

    public final SystemFontMap getStateTracker() {
        return stateTracker;
    }

    @Override
    public final void applyStyles(CssBoxValue node) {
        applyNodeStyles(TypeHelper.asType(node, Element2.class));
    }

    /**
     * Computes or reuses the element's own scope, writes and removes the list-valued properties of
     * the element and its before and after scopes through the renderer, refreshes inherited values
     * against the parent, and then recurses into child elements.
     */
    private void applyNodeStyles(Element2 el) {
        CssBoxValue node = TypeHelper.asType(el, CssBoxValue.class);

        if (node != null) {
            CssScope style = node.getScope(null);
            if (style == null) {
                style = this.computeStyle(el, null);
                node.putScope(null, style);
            }

            // Only the element's own scope is tested; when the text is "none", the list handling
            // below is skipped, but the parent refresh and the child walk still run.
            CssValue cv = style.getValue(this.getPropertyIndex(92));

            // Nodes without display can be safely ignored.
            if (cv == null || !"none".equals(cv.getText())) {
                // Values at befpi go to applyPropertyValue, values at aftpi go to
                // applyPropertyValueAlt, and conpi is only tested for a non-null value to decide
                // whether a pseudo scope takes part.
                int befpi = this.getPropertyIndex(85);
                int aftpi = this.getPropertyIndex(84);
                int conpi = this.getPropertyIndex(83);
                CssValue befm = style.getValue(befpi);

                if (befm != null) {
                    this.applyPropertyValue(node, befm, null);
                }

                CssValue aftm = style.getValue(aftpi);

                if (aftm != null) {
                    this.applyPropertyValueAlt(node, aftm, null);
                }

                // The before scope is computed and cached in the same way getValue does it, so
                // later getValue calls for "before" reuse it.
                CssScope before = node.getScope("before");
                if (before == null) {
                    before = this.computeStyle(el, "before");
                    node.putScope("before", before);
                }

                // The lists of a pseudo scope are applied only when that scope has a value at
                // conpi.
                if (before.getValue(conpi) != null) {
                    befm = before.getValue(befpi);

                    if (befm != null) {
                        this.applyPropertyValue(node, befm, "before");
                    }

                    aftm = before.getValue(aftpi);

                    if (aftm != null) {
                        this.applyPropertyValueAlt(node, aftm, "before");
                    }
                }

                style = node.getScope("after");
                if (style == null) {
                    style = this.computeStyle(el, "after");
                    node.putScope("after", style);
                }

                if (style.getValue(conpi) != null) {
                    befm = style.getValue(befpi);

                    if (befm != null) {
                        this.applyPropertyValue(node, befm, "after");
                    }

                    aftm = style.getValue(aftpi);

                    if (aftm != null) {
                        this.applyPropertyValueAlt(node, aftm, "after");
                    }
                }
            }

            // Values set on the parent but missing here are resolved again.
            CssBoxValue par = findContainer(el);

            // Runs only when the parent's element scope has already been computed; each index with
            // a parent value, no value here and a terminal entry is resolved through getValue.
            if (par != null) {
                CssScope parScope = par.getScope(null);

                if (parScope != null) {
                    int length = this.getCount();

                    for (int i = 0; i < length; i++) {
                        CssValue parm = parScope.getValue(i);
                        CssValue nodem = style.getValue(i);

                        if (parm != null && nodem == null && this.getItemAt(i).isTerminal()) {
                            // The return value is not needed here, because getValue stores the
                            // resolved value in the scope itself.
                            this.getValue(node, null, i);
                        }
                    }
                }
            }
        }

        // Recursively apply to all children.
        com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 child = el.getFirstChild();

        // Children are visited in document order, and only nodes of type 1 are recursed into; the
        // walk runs whether or not the element itself is a CssBoxValue.
        while (child != null) {
            if (child.getNodeType() == 1) {
                this.applyNodeStyles((Element2) child);
            }

            child = child.getNextSibling();
        }
    }

    /**
     * Passes each rule group of the given node to applyRuleGroup, in group order.
     */
    private void applyElementRules(com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode context) {
        Iterator iterator = context.getRuleGroups().iterator();
        try {
            while (iterator.hasNext()) {
                this.applyRuleGroup((RenderNode) iterator.next());
            }
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Handles only two kinds: kind 11 rules are registered as counter styles, and kind 3 imports
     * are followed when their media list is empty or matches; media blocks and style rules are
     * skipped.
     */
    private void applyRuleGroup(RenderNode rules) {
        Iterator iterator = rules.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                INode i = (INode) iterator.next();
                switch (i.getKind()) {
                    case 11:
                        CssCounterStyleRule cssr = (CssCounterStyleRule) i;
                        this.counters.register(cssr);
                        break;
                    case 3:
                        CssImportRule ird = (CssImportRule) i;

                        if (ird.getRuleGroups() != null) {
                            if (ird.getMediaList().getLength() != 0) {
                                if (ird.getMediaList().matches(this.getOwner().getDescriptor().getMediaType())) {
                                    this.applyRuleGroup(ird.getRuleGroups());
                                }
                            } else {
                                this.applyRuleGroup(ird.getRuleGroups());
                            }
                        }
                        break;
                }
            }
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Reads the list as name and value pairs: a type 21 entry starts a name, a following type 1
     * entry gives its value for writeDeclaration, and a name with no value goes to writeValue. For
     * [a, 3, b] typed 21, 1, 21 this writes a with 3, then b alone. Other entries, and type 1
     * entries with no pending name, are ignored.
     */
    private void applyPropertyValue(CssBoxValue node, CssValue cssValue, String pseudo) {
        if (cssValue == com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.EMPTY) {
            return;
        } else {
            // The node's renderer must be a CssDeclarationWriter and the value a CssValueList, or
            // these casts throw.
            CssDeclarationWriter targ = (CssDeclarationWriter) node.getRenderer();
            IGenericEnumerator enumerator = ((CssValueList) cssValue).iterator();
            String prop = null;

            while (enumerator.hasNext()) {
                StringNode val = (StringNode) enumerator.next();
                // Meeting EMPTY ends the loop early, but a name still pending is written by the
                // check after the loop.
                if (val == com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.EMPTY) {
                    break;
                }

                if (val.getType() == 21) {
                    if (prop != null) {
                        targ.writeValue(prop, pseudo);
                    }

                    prop = val.getText();
                } else if (val.getType() == 1 && prop != null) {
                    targ.writeDeclaration(prop, val.getText((short) 1), pseudo);
                    prop = null;
                }
            }

            if (prop != null) {
                targ.writeValue(prop, pseudo);
            }
        }
    }

    /// <summary>
    /// Removes the information found in the value.
    /// </summary>
    /// <param name="node">The node to apply the value to.</param>
    /// <param name="cssValue">The CSS value to change (remove a property).</param>
    /// <param name="pseudo">The optional pseudo name.</param>
    private void applyPropertyValueAlt(CssBoxValue node, CssValue cssValue, String pseudo) {
        if (cssValue == com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.EMPTY) {
            return;
        } else {
            CssDeclarationWriter targ = (CssDeclarationWriter) node.getRenderer();
            IGenericEnumerator enumerator = ((CssValueList) cssValue).iterator();
            String prop = null;

            while (enumerator.hasNext()) {
                StringNode val = (StringNode) enumerator.next();
                // As in applyPropertyValue, EMPTY stops the walk and a pending name is still
                // removed after the loop.
                if (val == com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.EMPTY) {
                    break;
                }

                if (val.getType() == 21) {
                    if (prop != null) {
                        targ.removeValue(prop, pseudo);
                    }

                    prop = val.getText();
                } else if (val.getType() == 1 && prop != null) {
                    targ.removeProperty(prop, val.getText((short) 1), pseudo);
                    prop = null;
                }
            }

            if (prop != null) {
                targ.removeValue(prop, pseudo);
            }
        }
    }

    // Class for rule lists
    private static class RuleList implements IGenericEnumerable<RuleEntry> {
        /**
         * Entries stay in insertion order until sortByPriority reorders them.
         */
        private List<RuleEntry> rules = new List<RuleEntry>();

        @Override
        public final IGenericEnumerator<RuleEntry> iterator() {
            return this.rules.iterator();
        }

        public final void add(RuleEntry rule) {
            this.rules.addItem(rule);
        }

        public final int count() {
            return this.rules.size();
        }

        /**
         * Appends the other list's entries in their order after the existing ones.
         */
        public final void addAll(RuleList et) {
            Iterator iterator = et.iterator();
            try {
                while (iterator.hasNext()) {
                    RuleEntry r = (RuleEntry) iterator.next();
                    this.rules.addItem(r);
                }
            } finally {
                if (iterator instanceof IDisposable) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        /**
         * Insertion sort that rebuilds the list in ascending priority while keeping equal
         * priorities in their old order: [10, 0, 10, 1] becomes [0], then [0, 10], then [0, 10,
         * 10] with the second 10 placed after the first because 10 > 10 is false, then [0, 1, 10,
         * 10].
         */
        public final void sortByPriority() {
            // An empty list returns here because the code below reads the first element
            // unconditionally.
            if (this.rules.size() == 0) {
                return;
            }

            RuleEntry[] sortedList = new RuleEntry[this.rules.size()];
            this.rules.copyTo(sortedList);
            this.rules.clear();
            this.rules.insertItem(0, sortedList[0]);

            for (int i = 1; i < sortedList.length; i++) {
                RuleEntry entry = sortedList[i];
                int sp = entry.getPriority();
                int j;

                // The loop body is empty: the condition alone moves j back past every placed entry
                // with a strictly higher priority.
                for (j = i - 1; j >= 0 && this.rules.get_Item(j).getPriority() > sp; j--) {
                }

                this.rules.insertItem(j + 1, entry);
            }
        }
    }

    // Class for rule lists (entries therein)
    private static class RuleEntry {
        /**
         * Stays 0 for entries built from a source alone, so they sort before entries whose
         * selector has a higher specificity and are written before them.
         */
        private int priority;
        private com.belvovio.signature.internal.c.a.s.internal.geometry4.INode source;
        private SelectorBase2 rule;

        public RuleEntry(com.belvovio.signature.internal.c.a.s.internal.geometry4.INode source) {
            this.source = source;
        }

        public RuleEntry(SelectorBase2 rule, com.belvovio.signature.internal.c.a.s.internal.geometry4.INode source) {
            this.rule = rule;
            this.source = source;
            // Specificity is read once here; sortByPriority uses this stored value.
            this.priority = rule.getSpecificity();
        }

        public final com.belvovio.signature.internal.c.a.s.internal.geometry4.INode getSource() {
            return source;
        }

        public final int getPriority() {
            return priority;
        }
    }
}
