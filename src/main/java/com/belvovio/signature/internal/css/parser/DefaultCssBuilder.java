/*
 * Builds a style sheet tree from parser callbacks, keeping a stack of rules that are still open.
 * beginStylesheet creates the root, and each later call creates a node through the factory, with
 * the current top of the stack as its parent. A call that opens a node pushes it, and endRule pops
 * it and attaches it to the root or to an enclosing media rule. Properties reported through
 * handleProperty are converted and written into the declaration block of the rule that opened most
 * recently.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.css.collections.PclList;
import com.belvovio.signature.internal.c.a.a.g.css.CommentList;
import com.belvovio.signature.internal.c.a.a.g.css.CounterStyleRule;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.css.CssDeclarationBlock;
import com.belvovio.signature.internal.c.a.a.g.css.FontFaceRule;
import com.belvovio.signature.internal.c.a.a.g.css.ImportRule;
import com.belvovio.signature.internal.c.a.a.g.css.MediaRule;
import com.belvovio.signature.internal.c.a.a.g.css.NodeList2;
import com.belvovio.signature.internal.c.a.a.g.css.PageRule;
import com.belvovio.signature.internal.c.a.a.g.css.PropertyRule;
import com.belvovio.signature.internal.c.a.a.g.css.StyleSheet;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaQuery;
import com.belvovio.signature.internal.c.a.a.g.parsers.ConverterBase;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.domerror.ErrorInfoSource;
import com.belvovio.signature.internal.c.a.a.g.selectors.CssNode;
import com.belvovio.signature.internal.c.a.a.g.selectors.Selector2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.css.values.AtRuleNode;
import com.belvovio.signature.internal.css.values.DeclarationsHolder;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;
import com.belvovio.signature.internal.c.a.a.g.values.NamedTarget;
import com.belvovio.signature.internal.c.a.a.g.values.ResourceResolver;
import com.belvovio.signature.internal.collections.sorted.ItemList;

import java.util.Iterator;

class DefaultCssBuilder implements CssBuilder {

    /**
     * Stack of nodes still open. The top is the parent passed to the factory for each new node,
     * and it is also the node that addItems and endRule act on.
     */
    private PclList<Described> pendingNodes;
    private StyleSheet root;
    /**
     * Declaration block that handleProperty writes into. It is set by beginRule, beginFontFace and
     * beginSupports, and cleared only when a node with id 1 is closed.
     */
    private CssDeclarationBlock currentNode;
    private CssContext context;
    private NodeFactoryProvider nodeFactoryProvider;
    private ErrorInfoSource resources;

    public DefaultCssBuilder(NodeFactoryProvider nodeFactoryProvider, CssContext context,
            ErrorInfoSource resources) {
        this.nodeFactoryProvider = nodeFactoryProvider;
        this.context = context;
        this.resources = resources;
        this.pendingNodes = new PclList<Described>();
    }

    public IStyleSheet2 getRoot() {
        return this.root;
    }

    public Described peekNode() {
        if (this.pendingNodes.size() == 0)
            return null;

        return this.pendingNodes.peek();
    }

    public void pushNode(Described node) {
        this.pendingNodes.push(node);
    }

    @Override
    public void beginStylesheet() {
        // The root must exist before any node method runs, since each of those methods passes it
        // to the factory.
        if (this.resources != null)
            root = (StyleSheet) ((ResourceResolver) this.resources.getInfo().getResolver()).resolve(StringUtils.EMPTY,
                    "all");
        else
            root = new StyleSheet();
        root.setContext(this.context, this.resources);
    }

    @Override
    public void endStylesheet() {
    }

    @Override
    public void beginRule() {
        // Creates a node with id 1 under the current top and pushes it, then points currentNode at
        // its declarations so that the following properties land in this rule.
        Described cssNode = nodeFactoryProvider.getNodeFactory().createNode((short) 1, root, peekNode());
        pushNode(cssNode);
        currentNode = (CssDeclarationBlock) ((PropertyRule) peekNode()).getDeclarations();
    }

    @Override
    public void endRule() {
        Described node = pendingNodes.pop();
        // If the stack is empty after the pop, the node was at top level and joins the root's
        // children. Under a parent with id 4 (the media rule opened by addMediaQueries), it goes
        // into that rule's nested rules. Under any other parent, it is attached nowhere.
        if (pendingNodes.size() == 0)
            ((NodeList2) root.getChildren()).add(node);
        else {
            Described parent = peekNode();
            switch (parent.getId()) {
            case 4:
                ((NodeList2) ((MediaRule) parent).getNestedRules()).add(node);
                break;
            }
        }

        if (node.getId() == 1)
            currentNode = null;
    }

    @Override
    public void addMediaQueries(ItemList<MediaQuery> mediaQueries) {
        // Opens a media rule holding every given query. The rule stays on the stack until endRule,
        // so any rules closed in the meantime nest inside it.
        MediaRule mediaRule = (MediaRule) nodeFactoryProvider.getNodeFactory().createNode((short) 4,
                root, peekNode());
        CommentList queries = mediaRule.getMediaQueries();
        Iterator<MediaQuery> enumerator = mediaQueries.iterator();
        while (enumerator.hasNext())
            queries.add(enumerator.next());

        pushNode(mediaRule);
    }

    @Override
    public void beginFontFace() {
        Described node = nodeFactoryProvider.getNodeFactory().createNode((short) 5, root, peekNode());
        currentNode = (CssDeclarationBlock) ((FontFaceRule) node).getStyle();
        pushNode(node);
    }

    @Override
    public void addAttribute(String name, String value) {
        root.getWriter().add(name, value);
    }

    @Override
    public void addCharset(String charset) {
        // Like the other add methods, this pushes its node, so a matching endRule is needed before
        // the node is attached to its parent.
        CounterStyleRule rule = (CounterStyleRule) nodeFactoryProvider.getNodeFactory()
                .createNode((short) 11, root, peekNode());
        rule.setName(charset);
        pushNode(rule);
    }

    @Override
    public void addIdentifier(String identifier) {
        NamedTarget ident = (NamedTarget) nodeFactoryProvider.getNodeFactory()
                .createNode((short) 2, root, peekNode());
        ident.setName(identifier);
        pushNode(ident);
    }

    @Override
    public void addImport(String url, ItemList<MediaQuery> mediaQueries) {
        ImportRule importRule = (ImportRule) nodeFactoryProvider.getNodeFactory().createNode((short) 3,
                root, peekNode());
        importRule.setUrl(url);
        CommentList mediaList = importRule.getMedia();
        Iterator<MediaQuery> enumerator = mediaQueries.iterator();
        while (enumerator.hasNext())
            mediaList.add(enumerator.next());
        pushNode(importRule);
    }

    @Override
    public void beginSupports() {
        DeclarationsHolder node = (DeclarationsHolder) nodeFactoryProvider.getNodeFactory()
                .createNode((short) 6, root, peekNode());
        currentNode = (CssDeclarationBlock) node.getDeclarations();
        pushNode(node);
    }

    @Override
    public void addAtRule(String atRuleText) {
        AtRuleNode node = (AtRuleNode) nodeFactoryProvider.getNodeFactory().createNode((short) 0,
                root, peekNode());
        node.setText(atRuleText);
        pushNode(node);
    }

    @Override
    public void addEmbeddedStylesheet(IStyleSheet2 styleSheet) {
        // The sheet's parent is always set to the root. Only an import rule on top of the stack
        // can hold the sheet; otherwise an error is reported through the context and the sheet is
        // left out of the tree.
        ImportRule importRule = TypeUtils.tryCast(peekNode(), ImportRule.class);

        ((StyleSheet) styleSheet).setParent(root);
        if (importRule == null)
            this.context.getResolver().reportError(new CssParseException(
                    StringUtils.format("CSS Rule '{0}' is not supported embedded stylesheets.",
                            new Object[] { peekNode().getId() })));
        else {
            ((StyleSheet) styleSheet).setRoot(peekNode());
            importRule.setSheet(styleSheet);
        }
    }

    @Override
    public void addItems(CssNode[] items) {
        Described node = peekNode();
        // Each item is cast to Selector2 and added to the top node's selectors when that node's id
        // is 1 or 6; for any other id the items are dropped.
        for (CssNode item : items) {
            Selector2 selector = (Selector2) item;
            if (node.getId() == 1)
                ((PropertyRule) node).getSelectors().add(selector);
            else if (node.getId() == 6)
                ((PageRule) node).getSelectors().add(selector);
        }
    }

    @Override
    public void handleProperty(String propertyName, TermValue propertyValue, boolean important) {
        // Names are normalized before lookup. An unknown name gives -1 and is reported rather than
        // thrown, so parsing carries on.
        int index = this.context.getIndexByName(StringUtils.normalize(propertyName));

        if (index != -1) {
            ConverterBase rule = this.context.getRule(index);
            if (!this.context.isImportant(index)) {
                Element2 value = rule.convert(propertyValue, this.context);

                // A converted value whose type code is not 2, while the term still has an operand,
                // throws invalidPropertyValues and nothing is stored.
                if (value.getTypeCode() != 2 && propertyValue.getOperand() != null)
                    throw CssErrors.invalidPropertyValues(propertyName);
                currentNode.setDeclaration(index, value, important);
            } else {
                // Rules flagged by isImportant are not converted here. The converter writes the
                // property itself and receives this builder as its handler.
                PropertyConverter converter = TypeUtils.tryCast(rule, PropertyConverter.class);
                converter.writeProperty(this.context, this, propertyValue, important);
            }
        } else
            this.context.getResolver().reportError(
                    new CssParseException(StringUtils.format("Invalid property name '{0}'.",
                            new Object[] { propertyName })));
    }
}
