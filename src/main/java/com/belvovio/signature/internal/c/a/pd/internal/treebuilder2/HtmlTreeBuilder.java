/*
 * Builds a DOM document or a fragment from HTML tokens by handing each token to the current
 * insertion mode, which calls back into the helpers here to insert nodes, query scope and switch
 * modes. parseElement and parseChildNode reset the shared state (open-element stack, template-mode
 * stack, active formatting list and insertion mode), create a Tokenizer, and pull tokens until
 * parse() clears the running flag. The token being processed is kept in a field, so helpers such
 * as reportUnexpectedToken, handleRawTextMode and runAdoptionAgency act on it without taking it as
 * an argument. Insertion helpers ask findInsertionPoint for a parent and an optional reference
 * node, place the node there and push it onto the open-element stack. Scope queries scan that
 * stack with predicate objects, and runAdoptionAgency and reconstructActiveFormatting keep the
 * formatting list and the stack in step with each other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.errors.ScriptError;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.IDocumentFragmentElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.IFormAssociatedElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.IHTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.GenericListIterator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMException;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentFragment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.ErrorEvent;
import com.belvovio.signature.internal.c.a.pd.internal.load.ElementTables;
import com.belvovio.signature.internal.c.a.pd.internal.load.InputSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder.InsertionMode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Tree builder that the insertion modes drive; the inherited document and host fields are the
 * output document and the browsing context.
 */
public class HtmlTreeBuilder extends com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.ParserBase {
    /**
     * Predicate for the boundaries shared by the generic scope queries: html, table and template
     * stop a scan with a negative answer.
     */
    private final ValueGetter<TagName, Boolean> scopeBoundaryTags = new ValueGetter<TagName, Boolean>() {
        @Override
        public Boolean get(TagName candidate) {
            return (ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.TABLE, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.TEMPLATE, candidate));
        }
    };
    /**
     * Extra boundary for button scope: a button met before the target ends the scan with false.
     */
    private final ValueGetter<TagName, Boolean> buttonScopeBoundaryTags = new ValueGetter<TagName, Boolean>() {
        @Override
        public Boolean get(TagName candidate) {
            return ObjectHelper.equals(DomConstants.HtmlTagNames.BUTTON, candidate);
        }
    };
    /**
     * Extra boundary for list-item scope: an ol or ul met before the target ends the scan with
     * false.
     */
    private final ValueGetter<TagName, Boolean> listItemScopeBoundaryTags = new ValueGetter<TagName, Boolean>() {
        @Override
        public Boolean get(TagName candidate) {
            return (ObjectHelper.equals(DomConstants.HtmlTagNames.OL, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.UL, candidate));
        }
    };
    /**
     * Boundaries for the table-style scope queries; a match here ends hasInScopeMatchingTable with
     * false.
     */
    private final ValueGetter<TagName, Boolean> tableScopeBoundaryTags = new ValueGetter<TagName, Boolean>() {
        @Override
        public Boolean get(TagName candidate) {
            return (ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.TABLE, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.TEMPLATE, candidate));
        }
    };
    /**
     * Targets for hasInTableScope: any of tbody, thead or tfoot counts as a match.
     */
    private final ValueGetter<TagName, Boolean> tableScopeTags = new ValueGetter<TagName, Boolean>() {
        @Override
        public Boolean get(TagName candidate) {
            return (ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, candidate));
        }
    };
    /**
     * Targets for hasInTableBodyScope: a td or th counts as a match.
     */
    private final ValueGetter<TagName, Boolean> tableBodyScopeTags = new ValueGetter<TagName, Boolean>() {
        @Override
        public Boolean get(TagName candidate) {
            return (ObjectHelper.equals(DomConstants.HtmlTagNames.TD, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.TH, candidate));
        }
    };
    /**
     * Heading targets h1 to h6, used by hasInListScope as its match set.
     */
    private final ValueGetter<TagName, Boolean> defaultScopeTags = new ValueGetter<TagName, Boolean>() {
        @Override
        public Boolean get(TagName candidate) {
            return (ObjectHelper.equals(DomConstants.HtmlTagNames.H1, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.H2, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.H3, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.H4, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.H5, candidate)) ||
                    (ObjectHelper.equals(DomConstants.HtmlTagNames.H6, candidate));
        }
    };
    /**
     * Created anew by each parse entry point; tokens are pulled from it until running turns false.
     */
    private Tokenizer tokenizer;
    private Element headElement;
    /**
     * Form pointer; insertForeignElement attaches form-associated controls to it, and
     * parseChildNode seeds it from the context's ancestors.
     */
    private Element formElement;
    /**
     * Last token handed to processToken; reportUnexpectedToken, handleRawTextMode and
     * runAdoptionAgency read it, so they are valid only while a token is being processed.
     */
    private Token currentToken;
    private InsertionMode insertionMode;
    /**
     * Mode to come back to after text mode; saveOriginalMode and restoreOriginalMode are the only
     * writers and readers.
     */
    private InsertionMode originalMode;
    private boolean framesetOk;
    private OpenElementStack openElements;
    private TemplateModeStack templateInsertionModes;
    /**
     * Active formatting entries, where a null entry acts as a marker that stops the
     * backward-looking searches.
     */
    private FormattingElementList formattingList;
    private TableContext tableContext;
    /**
     * When set, findInsertionPoint redirects insertions that target table-related elements.
     */
    private boolean inFragment;
    /**
     * Element the fragment is parsed for; it stands in for the stack's single element in
     * getAdjustedCurrentElement and for the last entry in resetInsertionMode.
     */
    private Element fragmentContext;
    private boolean fragmentMode = false;
    /**
     * Loop flag for both parse entry points; parse() clears it and ends the token loop.
     */
    private boolean running = false;

    public HtmlTreeBuilder(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Parses a full document: state is reset, tokens are processed until running is false, and the
     * inherited document field is returned.
     */
    @Override
    public Document2 parseElement(InputSource input) {
        openElements = new OpenElementStack();
        templateInsertionModes = new TemplateModeStack();
        formattingList = new com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.FormattingElementList();
        insertionMode = InsertionMode.initialMode;
        tokenizer = new Tokenizer(input, getErrorHandler());
        running = true;
        // The content type is read from the host's active document and compared against both
        // plain-text MIME forms.
        if (DomConstants.MimeTypes.PLAIN_TEXT.equals(MimeType.to_MimeType(host.getActiveDocument().getContentType()))
                || DomConstants.MimeTypes.PLAIN_TEXT_ALTERNATE.equals(MimeType.to_MimeType(host.getActiveDocument().getContentType()))) {
            // plain-text content is parsed inside a pre element
            processToken((Token) Token.createNamedStartTag(DomConstants.HtmlTagNames.PRE.getName()));
            // After the synthetic pre start tag is processed, the tokenizer is moved to a fixed
            // state so the rest of the input is read as text inside that pre.
            getTokenizer().setState(63);
        }
        // The loop depends on some token handler calling parse(); without that call it keeps
        // asking the tokenizer for tokens.
        while (running) {
            processToken(tokenizer.nextToken());
        }
        return document;
    }

    /**
     * Parses input as the children of context, building into a fresh document that replaces the
     * current one; with a null context the new document itself is filled and returned.
     */
    @Override
    public Node parseChildNode(InputSource input, Element context) {
        // replace the document with a new one that receives the fragment
        Document2 newDocument = document.getImplementation().createDocument(document.getDocumentURI(), null, null);
        newDocument.setLocation(document.getLocation());
        if (context != null && context.nodeDocument != null) {
            newDocument.setQuirksMode(context.nodeDocument.getQuirksMode());
        }
        newDocument.setContentType(document.getContentType());
        document = newDocument;
        openElements = new OpenElementStack();
        templateInsertionModes = new TemplateModeStack();
        formattingList = new com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.FormattingElementList();
        insertionMode = InsertionMode.initialMode;
        // fragmentMode makes getAdjustedCurrentElement return the context while only the root is
        // open, so token dispatch uses the context's namespace.
        fragmentMode = true;
        this.fragmentContext = context;
        running = true;
        tokenizer = new Tokenizer(input, getErrorHandler());
        Element element = null;
        // With a null context the tokenizer keeps its starting state, no root element is created
        // and the form pointer is left alone.
        if(context != null) {
            TagName tagName = context._Tag;
            // the tokenizer state depends on the context element
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.TITLE, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.TEXTAREA, tagName)) {
                // The tokenizer state is chosen from the context tag: title and textarea share one
                // state, the raw-text group another, script a third, and all other tags, including
                // noscript and plaintext, use state 0.
                tokenizer.setState(40);
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.IFRAME, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.NOEMBED, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.NOFRAMES, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.STYLE, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.XMP, tagName)) {
                tokenizer.setState(62);
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.SCRIPT, tagName)) {
                tokenizer.setState(44);
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.NOSCRIPT, tagName)) {
                tokenizer.setState(0);
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.PLAINTEXT, tagName)) {
                tokenizer.setState(0);
            } else {
                tokenizer.setState(0);
            }
            // The root is created with the html name in the context's namespace, appended to the
            // new document and pushed as the stack's only element.
            element = document.createElementNS(context.getNamespaceURI(), DomConstants.HtmlTagNames.HTML.getName());
            document.appendChild(element);
            openElements.push(element);
            // A context that implements IDocumentFragmentElement seeds the template-mode stack so
            // that resetting the mode from a template finds a mode to use.
            if (TypeConverter.isInstance(context, IDocumentFragmentElement.class)) {
                getTemplateInsertionModes().push(InsertionMode.inTemplateMode);
            }
            // The mode is chosen with the context standing in for the root, for example a tr
            // context selects row mode.
            resetInsertionMode(true);
            // The form pointer is set to the nearest form among the context and its element
            // ancestors; the walk ends at the first non-element parent.
            for (Element current = context; current != null; current = TypeConverter.as(current.getParentNode(), Element.class)) {
                IHTMLFormElement form = TypeConverter.as(current, IHTMLFormElement.class);
                if (form != null) {
                    setFormElement((Element) form);
                    break;
                }
            }
        }
        while (running) {
            processToken(tokenizer.nextToken());
        }
        // The html root, not the document, is returned when a context was given, so the caller
        // receives the parsed children under that root.
        return context != null ? element : document;
    }

    /**
     * Dispatches one token: tokens go to the current insertion mode when the adjusted current
     * element is null or in the HTML namespace, otherwise to the foreign-content mode; the mode's
     * boolean result is returned.
     */
    public boolean processToken(Token token) {
        this.currentToken = token;
        Element element = getAdjustedCurrentElement();
        // elements outside the HTML namespace are handled as foreign content
        if (element == null || ObjectHelper.equals(element.getNamespaceURI(), DomConstants.Namespaces.HTML)) {
            return insertionMode.processToken(currentToken, this);
        }
        return InsertionMode.foreignContentMode.processToken(currentToken, this);
    }

    /**
     * Creates an element by name without attributes, inserts it at the current insertion point and
     * pushes it; reconstructActiveFormatting relies on this so recreated elements nest inside each
     * other.
     */
    public Element createHtmlElement(String name) {
        Element element = document.createElement(name);
        insertAndPush(element);
        return element;
    }

    /**
     * Places a comment at the current insertion point: appended when no reference node is given,
     * otherwise inserted before that node. The bogus flag is carried over from the token.
     */
    public Node insertComment(Token.Comment2 commentToken) {
        Comment comment = document.createComment(commentToken.getData());
        comment.setBogus(commentToken.bogus);
        NodePair location = getInsertionPoint().copy();
        if (location.getSecond() == null) {
            location.getFirst().appendChild(comment);
        } else {
            location.getFirst().insertBefore(comment, location.getSecond());
        }
        return comment;
    }

    /**
     * Appends a comment as the last child of the given node, ignoring the insertion point.
     */
    public Node appendComment(Token.Comment2 commentToken, Node node) {
        Comment comment = document.createComment(commentToken.getData());
        comment.setBogus(commentToken.bogus);
        node.appendChild(comment);
        return comment;
    }

    /**
     * Appends a comment directly to the document, after any existing children.
     */
    public Node appendCommentToDocument(Token.Comment2 commentToken) {
        Comment comment = document.createComment(commentToken.getData());
        comment.setBogus(commentToken.bogus);
        document.appendChild(comment);
        return comment;
    }

    /**
     * Inserts character data at the insertion point, merging with a trailing text node instead of
     * creating adjacent text nodes.
     */
    public void insertCharacter(Token.CharacterToken characterToken) {
        NodePair location = getInsertionPoint().copy();
        // Node type 9 is a Document in the DOM standard; characters aimed at the document itself
        // are dropped.
        if (location.getFirst().getNodeType() == 9) {
            return;
        }
        // Type 3 is a Text node; when the parent's last child is text, the data is appended to it
        // and no reference node is consulted.
        if (location.getFirst().getLastChild() != null && location.getFirst().getLastChild().getNodeType() == 3) {
            ((Text) location.getFirst().getLastChild()).appendData(characterToken.getData());
            return;
        }
        Text text = document.createTextNode(characterToken.getData());
        if (location.getSecond() == null) {
            location.getFirst().appendChild(text);
        } else {
            location.getFirst().insertBefore(text, location.getSecond());
        }
    }

    /**
     * Creates a namespaced element with the token's attributes but does not insert it; callers
     * insert it, for example through insertForeignElementAndPush. Attribute errors from
     * setAttribute are not caught here.
     */
    public Element insertForeignElement(Token.StartTag startTag, String namespaceUri) {
        Element element = document.createElementNS(namespaceUri, startTag.getName());
        for (Token.TagToken.Attribute2 attribute : startTag.attributes) {
            element.setAttribute(attribute.name.toString(), attribute.value.toString());
        }
        TagName tagName = startTag.getTagInfo();
        // Only the listed form-related tags are linked to the form pointer, and only when a form
        // pointer is set and the created element implements IFormAssociatedElement.
        if ((ObjectHelper.equals(DomConstants.HtmlTagNames.BUTTON, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FIELDSET, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.INPUT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.KEYGEN, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.LABEL, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.OBJECT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.OUTPUT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.SELECT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TEXTAREA, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.IMG, tagName))
                && getFormElement() != null) {
            IFormAssociatedElement formAssociated = TypeConverter.as(element, IFormAssociatedElement.class);
            if (formAssociated != null) {
                formAssociated.setForm(getFormElement());
            }
        }
        return element;
    }

    /**
     * Creates an element in the default namespace from a start tag without inserting it; unlike
     * insertForeignElement it does no form association.
     */
    public Element insertElement(Token.StartTag startTag) {
        Element element = document.createElement(startTag.getName());
        for (Token.TagToken.Attribute2 attribute : startTag.attributes) {
            // Each attribute is created as an Attr node and attached, so an attribute that fails
            // is skipped while the others are still set.
            try {
                Attr attr = document.createAttribute(attribute.name.toString());
                attr.setValue(attribute.value.toString());
                element.setAttributeNode(attr);
            } catch (DOMException exception) {
                // attributes with unusable names are skipped
                if ((exception.getCode() & 0xffffffffL) != 5L
                        && (exception.getCode() & 0xffffffffL) != 14L) {
                    throw exception;
                }
            }
        }
        return element;
    }

    public Element insertElementAndPush(Token.StartTag startTag) {
        Element element = insertElement(startTag);
        insertAndPush(element);
        return element;
    }

    public Element insertForeignElementAndPush(Token.StartTag startTag, String namespaceUri) {
        Element element = insertForeignElement(startTag, namespaceUri);
        insertAndPush(element);
        return element;
    }

    /**
     * Places the element at the current insertion point, then pushes it so it becomes the current
     * element; the point is computed before the push, so the element goes under the previous
     * current element.
     */
    public Element insertAndPush(Element element) {
        NodePair location = getInsertionPoint().copy();
        if (location.getSecond() == null) {
            location.getFirst().appendChild(element);
        } else {
            location.getFirst().insertBefore(element, location.getSecond());
        }
        openElements.push(element);
        return element;
    }

    public void pushOpenElement(Element element) {
        openElements.push(element);
    }

    public Element popOpenElement() {
        return openElements.pop();
    }

    public OpenElementStack getOpenElements() {
        return openElements;
    }

    /**
     * Pops elements until one whose tag is in tagNames has been popped, that element included;
     * returns false once the stack empties. For stack html, body, p, b with tagNames {p}, b and p
     * are popped and true is returned.
     */
    public boolean hasOpenElementNamed(TagName... tagNames) {
        for (; ; ) {
            if (openElements.size() == 0) {
                return false;
            }

            if (ArrayHelper.indexOf(tagNames, openElements.pop()._Tag) != -1) {
                return true;
            }

        }
    }

    /**
     * Pops elements until the given element itself has been popped, comparing by identity; returns
     * false after emptying the stack when it is not found.
     */
    public boolean isOpenElement(Element element) {
        for (; ; ) {
            if (openElements.size() == 0) {
                return false;
            }

            if (openElements.pop() == element) {
                return true;
            }

        }
    }


    /**
     * Pops until the current element's tag is one of tagNames and leaves that element on the
     * stack; returns false if the stack empties first.
     */
    public boolean popUntilOneOf(TagName... tagNames) {
        while (openElements.size() != 0) {
            if (ArrayHelper.indexOf(tagNames, openElements.peek()._Tag) != -1) {
                return true;
            }

            openElements.pop();
        }
        return false;
    }

    /**
     * Pops until the current element is in the HTML namespace, keeping that element; returns false
     * when no such element remains.
     */
    public boolean hasOpenHtmlElement() {
        while (openElements.size() != 0) {
            if (ObjectHelper.equals(openElements.peek().getNamespaceURI(), DomConstants.Namespaces.HTML)) {
                return true;
            }

            openElements.pop();
        }
        return false;
    }

    public Element getCurrentElement() {
        return openElements.peek();
    }

    /**
     * Uses the fragment context while only the root is open in fragment mode, so the first tokens
     * are judged by the context element's namespace; the context may be null.
     */
    public Element getAdjustedCurrentElement() {
        if ((getOpenElements().size() == 1) && getFragmentMode()) {
            return fragmentContext;
        }
        return getCurrentElement();
    }

    public Tokenizer getTokenizer() {
        return tokenizer;
    }

    public void setInsertionMode(InsertionMode insertionMode) {
        this.insertionMode = insertionMode;
    }

    /**
     * Must be called before the switch to text mode so that restoreOriginalMode returns to the
     * mode that was active before it.
     */
    public void saveOriginalMode() {
        originalMode = insertionMode;
    }

    public void restoreOriginalMode() {
        insertionMode = originalMode;
    }

    public boolean getFramesetOk() {
        return framesetOk;
    }

    public void setFramesetOk(boolean framesetOk) {
        this.framesetOk = framesetOk;
    }

    public Element getHeadElement() {
        return headElement;
    }

    public void setHeadElement(Element headElement) {
        this.headElement = headElement;
    }

    public Element getFormElement() {
        return formElement;
    }

    public void setFormElement(Element form) {
        formElement = form;
    }

    public InsertionMode getInsertionMode() {
        return insertionMode;
    }

    /**
     * True when an element named tagName is met in the stack scan before any html, table or
     * template.
     */
    public boolean hasInScope(final TagName tagName) {
        return hasInScopeMatching(new ValueGetter<TagName, Boolean>() {
            @Override
            public Boolean get(TagName candidate) {
                return ObjectHelper.equals(tagName, candidate);
            }
        });
    }

    /**
     * Maps each tag to a scan verdict: a match wins over a boundary, so a tag that is both counts
     * as found.
     */
    private boolean hasInScopeMatching(final ValueGetter<TagName, Boolean> matcher) {
        return scanOpenElements(new ValueGetter<TagName, Integer>() {
            @Override
            public Integer get(TagName candidate) {
                if (matcher.get(candidate))
                    return ScopeKind.IN_TARGET;
                if (scopeBoundaryTags.get(candidate))
                    return ScopeKind.IN_EXTRA;
                return ScopeKind.NONE;
            }
        });
    }

    /**
     * Like hasInScopeMatching with an extra boundary set checked after the shared boundaries and
     * after the match.
     */
    private boolean hasInScopeWithBoundary(final ValueGetter<TagName, Boolean> matcher, final ValueGetter<TagName, Boolean> boundary) {
        return scanOpenElements(new ValueGetter<TagName, Integer>() {
            @Override
            public Integer get(TagName candidate) {
                if (matcher.get(candidate))
                    return ScopeKind.IN_TARGET;
                if (scopeBoundaryTags.get(candidate))
                    return ScopeKind.IN_EXTRA;
                if (boundary.get(candidate))
                    return ScopeKind.IN_EXTRA;
                return ScopeKind.NONE;
            }
        });
    }

    /**
     * Example: if the scan meets a button before any tagName element, the answer is false; meeting
     * the tag first gives true.
     */
    public boolean hasInButtonScope(final TagName tagName) {
        return hasInScopeWithBoundary(new ValueGetter<TagName, Boolean>() {
            @Override
            public Boolean get(TagName candidate) {
                return ObjectHelper.equals(tagName, candidate);
            }
        }, buttonScopeBoundaryTags);
    }

    /**
     * True when a tbody, thead or tfoot is met before any html, table or template.
     */
    public boolean hasInTableScope() {
        return hasInScopeMatchingTable(tableScopeTags);
    }

    /**
     * Uses the heading predicate with the table-style boundaries.
     */
    public boolean hasInListScope() {
        return hasInScopeMatchingTable(defaultScopeTags);
    }

    public boolean hasInTableBodyScope() {
        return hasInScopeMatchingTable(tableBodyScopeTags);
    }

    /**
     * Scope check for one tag that stops at html, table or template.
     */
    public boolean hasInDefaultScope(final TagName tagName) {
        return hasInScopeMatchingTable(new ValueGetter<TagName, Boolean>() {
            @Override
            public Boolean get(TagName candidate) {
                return ObjectHelper.equals(tagName, candidate);
            }
        });
    }

    /**
     * Scope scan with tableScopeBoundaryTags as the stop set; the matcher is tested first.
     */
    private boolean hasInScopeMatchingTable(final ValueGetter<TagName, Boolean> matcher) {
        return scanOpenElements(new ValueGetter<TagName, Integer>() {
            @Override
            public Integer get(TagName candidate) {
                if (matcher.get(candidate))
                    return ScopeKind.IN_TARGET;
                if (tableScopeBoundaryTags.get(candidate))
                    return ScopeKind.IN_EXTRA;
                return ScopeKind.NONE;
            }
        });
    }

    /**
     * Example: an li searched with a ul met first in the scan gives false.
     */
    public boolean hasInListItemScope(final TagName tagName) {
        return hasInScopeWithBoundary(new ValueGetter<TagName, Boolean>() {
            @Override
            public Boolean get(TagName candidate) {
                return ObjectHelper.equals(tagName, candidate);
            }
        }, listItemScopeBoundaryTags);
    }

    /**
     * Reports whether any open element is a select; no tag stops the scan early.
     */
    public boolean hasInCellScope() {
        return scanOpenElements(new ValueGetter<TagName, Integer>() {
            @Override
            public Integer get(TagName candidate) {
                if (ObjectHelper.equals(DomConstants.HtmlTagNames.SELECT, candidate)) {
                    return ScopeKind.IN_TARGET;
                }
                return ScopeKind.NONE;
            }
        });
    }

    /**
     * Walks the open-element stack in its iterator's order and asks the scanner for a verdict per
     * tag: IN_TARGET returns true, IN_EXTRA returns false, NONE moves on; an empty stack or a
     * finished walk gives false.
     */
    private boolean scanOpenElements(ValueGetter<TagName, Integer> scanner) {
        IEnumerator2 enumerator = getOpenElements().iterator();
        try {
            while (enumerator.hasNext()) {
                Element element = (Element) enumerator.next();
                int kind = scanner.get(element._Tag);
                if (kind == ScopeKind.IN_TARGET) {
                    return true;
                }
                if (kind == ScopeKind.IN_EXTRA) {
                    return false;
                }
            }
            return false;
        } finally {
            if (enumerator != null) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Membership test for the fixed set of special tags; runAdoptionAgency uses it to pick the
     * furthest block.
     */
    public boolean isSpecialElement(Element element) {
        TagName tagName = element._Tag;
        return ObjectHelper.equals(DomConstants.HtmlTagNames.ADDRESS, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.APPLET, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.AREA, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.ARTICLE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.ASIDE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.BASE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.BASEFONT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.BGSOUND, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.BLOCKQUOTE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.BODY, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.BR, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.BUTTON, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.CAPTION, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.CENTER, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.COL, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.COLGROUP, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.COMMAND, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.DD, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.DETAILS, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.DIR, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.DIV, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.DL, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.DT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.EMBED, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FIELDSET, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FIGCAPTION, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FIGURE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FOOTER, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FORM, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FRAME, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.FRAMESET, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.H1, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.H2, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.H3, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.H4, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.H5, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.H6, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.HEAD, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.HEADER, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.HGROUP, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.HR, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.IFRAME, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.IMG, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.INPUT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.ISINDEX, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.LI, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.LINK, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.LISTING, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.MARQUEE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.MENU, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.META, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.NAV, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.NOEMBED, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.NOFRAMES, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.NOSCRIPT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.OBJECT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.OL, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.P, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.PARAM, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.PLAINTEXT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.PRE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.SCRIPT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.SECTION, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.SELECT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.STYLE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.SUMMARY, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TABLE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TD, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TEMPLATE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TEXTAREA, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TH, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TITLE, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TR, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.UL, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.WBR, tagName)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.XMP, tagName);
    }

    /**
     * Adds an element to the formatting list, removing an older identical entry first when three
     * such entries are found before a marker. Example: with three b entries carrying the same
     * attributes, the third one met is removed and the new one added, leaving three.
     */
    public void pushActiveFormatting(Element element) {
        int count = 0;
        IEnumerator2 enumerator = formattingList.iterator();
        while (enumerator.hasNext()) {
            Element e = (Element) enumerator.next();
            // A null entry is a marker; entries beyond it in the walk are not compared.
            if (e == null) {
                break;
            }
            if (hasSameAttributes(element, e)) {
                count++;
            }
            if (count == 3) {
                formattingList.removeItem(e);
                break;
            }
        }
        formattingList.addItem(element);
    }

    /**
     * Equal when the tags match, the attribute counts are equal and every attribute of element
     * exists on other with the same value. Example: b class=x and b class=x match; b class=x and b
     * class=y do not.
     */
    private boolean hasSameAttributes(Element element, Element other) {
        if (ObjectHelper.equals(element._Tag, other._Tag)) {
            if (element.getAttributes().getLength() != other.getAttributes().getLength()) {
                return false;
            }
            Iterator iterator = element.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    Attr attr = (Attr) iterator.next();
                    Attr attributeNode = other.getAttributeNode(attr.getName());
                    if (attributeNode == null) {
                        return false;
                    }
                    if (!StringHelper.equals(attr.getValue(), attributeNode.getValue())) {
                        return false;
                    }
                }
                return true;
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return false;
    }

    /**
     * Reopens formatting elements that are in the list but no longer on the stack, recreating them
     * at the insertion point and replacing their list entries.
     */
    public void reconstructActiveFormatting() {
        if (formattingList.size() == 0) {
            return;
        }
        Element element = formattingList.peek();
        // Nothing to do when the last entry is a marker or is already open.
        if (element == null || containsOpenElement(element)) {
            return;
        }
        // Walks back from the last entry until it reaches a marker, an open element or index 0. At
        // index 0 the flag marks that entry 0 itself must be recreated, since there is nothing
        // before it to step over.
        int i = formattingList.size() - 1;
        boolean flag = false;
        // rewind to the entry after the last marker or open element
        do {
            if (i == 0) {
                flag = true;
                break;
            }
            element = formattingList.get_Item(--i);
        } while (element != null && !containsOpenElement(element));
        // Walks forward, recreating each entry with its attributes. Example: list [marker, b, i]
        // with neither open stops at the marker, then recreates b at index 1 and i at index 2,
        // with i nested inside b.
        do {
            if (!flag) {
                element = formattingList.get_Item(++i);
            }
            flag = false;
            // createHtmlElement inserts and pushes, so each recreated element becomes the parent
            // of the next one.
            Element recreated = createHtmlElement(element._Tag.getName());
            Iterator iterator = element.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    Attr attr = (Attr) iterator.next();
                    // Attribute copies come from the original element's owner document and are set
                    // on the recreated element one by one.
                    Attr copy = element.nodeDocument.createAttribute(attr.getName());
                    copy.setValue(attr.getValue());
                    recreated.getAttributes().setNamedItem(copy);
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            // The list entry is swapped for the new element so later formatting checks see the
            // open copy.
            formattingList.set_Item(i, recreated);
        }
        while (i != formattingList.size() - 1);
    }

    /**
     * Removes entries as it walks the list and stops after removing the first marker it meets;
     * with no marker, every visited entry is removed.
     */
    public void clearActiveFormattingToMarker() {
        GenericListIterator listIterator = (GenericListIterator) formattingList.iterator();
        while (listIterator.hasNext()) {
            Element element = (Element) listIterator.next();
            formattingList.removeAt(listIterator.getRemaining());
            if (element == null) {
                break;
            }
        }
    }

    /**
     * Returns the list's result for removing the element.
     */
    public boolean removeActiveFormatting(Element element) {
        return formattingList.removeItem(element);
    }

    /**
     * Identity search over every entry, markers included, with no stop at a marker.
     */
    public boolean containsActiveFormatting(Element element) {
        IEnumerator2 enumerator = formattingList.iterator();
        while (enumerator.hasNext()) {
            Element e = (Element) enumerator.next();
            if (e == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry with the tag that the walk meets before a marker, or null.
     */
    public Element findActiveFormatting(TagName tagName) {
        IEnumerator2 enumerator = formattingList.iterator();
        while (enumerator.hasNext()) {
            Element e = (Element) enumerator.next();
            if (e == null) {
                break;
            }
            if (ObjectHelper.equals(e._Tag, tagName)) {
                return e;
            }
        }
        return null;
    }

    /**
     * A null entry is the marker that bounds the searches in pushActiveFormatting,
     * findActiveFormatting and clearActiveFormattingToMarker.
     */
    public void insertMarker() {
        formattingList.addItem(null);
    }

    public boolean hasOpenElementWithTag(TagName tagName) {
        IEnumerator2 enumerator = openElements.iterator();
        while (enumerator.hasNext()) {
            Element element = (Element) enumerator.next();
            if (ObjectHelper.equals(element._Tag, tagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identity check against every element on the open stack without changing the stack.
     */
    public boolean containsOpenElement(Element element) {
        IEnumerator2 enumerator = openElements.iterator();
        while (enumerator.hasNext()) {
            Element e = (Element) enumerator.next();
            if (e == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a null tag, pops while the current element is dd, dt, li, option, optgroup, p, rp or
     * rt; with a tag, pops the same set but stops when the current element has that tag.
     */
    public void popUntilTag(TagName tagName) {
        if (tagName == null) {
            while (ObjectHelper.equals(DomConstants.HtmlTagNames.DD, getCurrentElement()._Tag)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.DT, getCurrentElement()._Tag)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.LI, getCurrentElement()._Tag)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.OPTION, getCurrentElement()._Tag)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.OPTGROUP, getCurrentElement()._Tag)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.P, getCurrentElement()._Tag)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.RP, getCurrentElement()._Tag)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.RT, getCurrentElement()._Tag)) {
                popOpenElement();
            }
            return;
        }
        while (!ObjectHelper.equals(getCurrentElement()._Tag, tagName)
                && (ObjectHelper.equals(DomConstants.HtmlTagNames.DD, getCurrentElement()._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.DT, getCurrentElement()._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.LI, getCurrentElement()._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.OPTION, getCurrentElement()._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.OPTGROUP, getCurrentElement()._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.P, getCurrentElement()._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.RP, getCurrentElement()._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.RT, getCurrentElement()._Tag))) {
            popOpenElement();
        }
    }

    public void popToImpliedEnd() {
        popUntilTag(null);
    }

    /**
     * Pops implied-end elements other than p, reports an error if the current element is then not
     * p, and finally pops through the nearest p.
     */
    public void closeTable() {
        popUntilTag(DomConstants.HtmlTagNames.P);
        if (!ObjectHelper.equals(getCurrentElement()._Tag, DomConstants.HtmlTagNames.P)) {
            reportUnexpectedToken(insertionMode);
        }
        hasOpenElementNamed(new TagName[]{DomConstants.HtmlTagNames.P});
    }

    /**
     * Handles an end tag for a formatting element by moving content so that misnested formatting
     * ends up properly nested; the result tells the caller whether the token was handled.
     */
    public boolean runAdoptionAgency(TagName tagName) {
        // Shortcut when the current element already has the tag: it is popped (isOpenElement pops
        // until it is gone), dropped from the formatting list, and false is returned.
        if (ObjectHelper.equals(getCurrentElement()._Tag, tagName)) {
            Element current = getCurrentElement();
            isOpenElement(current);
            if (containsActiveFormatting(current)) {
                removeActiveFormatting(current);
            }
            return false;
        }
        int outerLoop = 0;
        // The outer loop runs at most 8 times; after the eighth pass true is returned.
        while (outerLoop < 8) {
            outerLoop++;
            Element formattingElement = findActiveFormatting(tagName);
            if (formattingElement == null) {
                // No matching formatting entry before a marker: the current mode's ignored-token
                // handling decides the result.
                return insertionMode.processIgnoredToken(currentToken, this);
            }
            if (!containsOpenElement(formattingElement)) {
                reportUnexpectedToken(insertionMode);
                removeActiveFormatting(formattingElement);
                return true;
            }
            // The entry is open but outside scope, so the token is rejected with an error and
            // false.
            if (!hasInScope(formattingElement._Tag)) {
                reportUnexpectedToken(insertionMode);
                return false;
            }
            if (!getCurrentElement().equals(formattingElement)) {
                reportUnexpectedToken(insertionMode);
            }
            Element furthestBlock = null;
            // The furthest block is the first special element found scanning the stack upward from
            // the formatting element's own index.
            int formattingIndex = openElements.indexOf(formattingElement);
            for (int index = formattingIndex; index < openElements.size(); index++) {
                Element candidate = openElements.get(index);
                if (isSpecialElement(candidate)) {
                    furthestBlock = candidate;
                    break;
                }
            }
            // Without a furthest block, the stack is popped through the formatting element and its
            // list entry is removed.
            if (furthestBlock == null) {
                isOpenElement(formattingElement);
                removeActiveFormatting(formattingElement);
                return true;
            }
            // The common ancestor is the element just below the formatting element on the stack;
            // the bookmark records the list position that the replacement takes later.
            Element commonAncestor = openElements.get(formattingIndex - 1);
            int bookmark = formattingList.indexOf(formattingElement);
            Element node = furthestBlock;
            Element lastNode = furthestBlock;
            int innerLoop = 0;
            int removedIndex = -1;
            // Inner loop: node steps down the stack from the furthest block; if node was removed
            // in the previous step, its former index is used to find the previous element.
            while (true) {
                innerLoop++;
                if (containsOpenElement(node)) {
                    node = openElements.getPrevious(node);
                } else if (removedIndex != -1) {
                    node = openElements.getPreviousAt(removedIndex);
                    removedIndex = -1;
                }
                // Reaching the formatting element ends the inner loop: lastNode is placed at the
                // insertion point for the common ancestor, and the furthest block's children move
                // into a copy of the formatting element that becomes the block's only child.
                if (node == formattingElement) {
                    final NodePair location = findInsertionPoint(commonAncestor).copy();
                    if (location.getSecond() != null) {
                        location.getFirst().insertBefore(lastNode, location.getSecond());
                    } else {
                        location.getFirst().appendChild(lastNode);
                    }
                    Element replacement = document.createElement(formattingElement._Tag.getName());
                    Iterator iterator = formattingElement.getAttributes().iterator();
                    try {
                        while (iterator.hasNext()) {
                            Attr attr = (Attr) iterator.next();
                            replacement.setAttribute(attr.getName(), attr.getValue());
                        }
                    } finally
                    {
                        if (TypeConverter.isInstance(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                    while (furthestBlock.hasChildNodes()) {
                        replacement.appendChild(furthestBlock.getFirstChild());
                    }
                    furthestBlock.appendChild(replacement);
                    // The copy takes the bookmarked list slot and goes on the stack right above
                    // the furthest block, after the original is removed from both.
                    removeActiveFormatting(formattingElement);
                    formattingList.insertItem(bookmark, replacement);
                    openElements.remove(formattingElement);
                    openElements.insert(openElements.indexOf(furthestBlock) + 1, replacement);
                    break;
                }
                // After three inner steps, a node still in the formatting list is dropped from it,
                // so the next check removes it from the stack too.
                if (innerLoop > 3 && containsActiveFormatting(node)) {
                    removeActiveFormatting(node);
                }
                // Nodes that are not formatting entries are removed from the stack and skipped;
                // their index is kept for the next step.
                if (!containsActiveFormatting(node)) {
                    removedIndex = openElements.indexOf(node);
                    openElements.remove(node);
                    continue;
                }
                // A formatting node is replaced by a fresh copy with the same attributes, in both
                // the list and the stack, and the chain built so far (lastNode) is moved under
                // that copy.
                Element replacement = document.createElement(node._Tag.getName());
                Iterator iterator = node.getAttributes().iterator();
                try {
                    while (iterator.hasNext()) {
                        Attr attr = (Attr) iterator.next();
                        replacement.setAttribute(attr.getName(), attr.getValue());
                    }
                } finally
                {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                commonAncestor.appendChild(replacement);
                formattingList.set_Item(formattingList.indexOf(node), replacement);
                openElements.set(openElements.indexOf(node), replacement);
                node = replacement;
                if (lastNode.getParentNode() != null) {
                    lastNode.getParentNode().removeChild(lastNode);
                }
                node.appendChild(lastNode);
                lastNode = node;
            }
        }
        return true;
    }

    /**
     * Insertion point for the current element.
     */
    public NodePair getInsertionPoint() {
        return findInsertionPoint(null);
    }

    /**
     * Returns the parent and optional reference node for an insertion aimed at element, or at the
     * current element when element is null.
     */
    public NodePair findInsertionPoint(Element element) {
        Element target;
        if (element != null) {
            target = element;
        } else {
            target = getCurrentElement();
        }
        Node node;
        // With the inFragment flag set and a table-related target, the insertion is redirected
        // away from the target.
        if (getInFragment() && (ObjectHelper.equals(DomConstants.HtmlTagNames.TABLE, target._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, target._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, target._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, target._Tag)
                || ObjectHelper.equals(DomConstants.HtmlTagNames.TR, target._Tag))) {
            Element lastTemplate = getOpenElements().findLast(DomConstants.HtmlTagNames.TEMPLATE);
            Element lastTable = getOpenElements().findLast(DomConstants.HtmlTagNames.TABLE);
            // If the last template on the stack sits above the last table, content goes into that
            // template's fragment.
            if (lastTemplate != null && (lastTable == null || getOpenElements().indexOf(lastTemplate) > getOpenElements().indexOf(lastTable))) {
                final DocumentFragment content = ((IDocumentFragmentElement) lastTemplate).getContent();
                return new NodePair(content);
            }
            // No table on the stack: insert into the element that getLast returns.
            if (lastTable == null) {
                Element lastElement = openElements.getLast();
                return new NodePair(lastElement);
            }
            // A table with a parent puts new content in that parent, just before the table.
            // Example: for a table inside a div, the pair is (div, table).
            if (lastTable.getParentNode() != null) {
                return new NodePair(lastTable.getParentNode(), lastTable);
            }
            // A detached table sends the insertion to the element below it on the stack.
            node = getOpenElements().getPrevious(lastTable);
        } else {
            node = target;
        }
        // A template-like element is never the parent itself; its content fragment is used
        // instead.
        final IDocumentFragmentElement fragmentElement = TypeConverter.as(node, IDocumentFragmentElement.class);
        if (fragmentElement != null) {
            node = fragmentElement.getContent();
        }
        return new NodePair(node);
    }

    public void finishTokenizer() {
        tokenizer.finish();
    }

    /**
     * Replaces any earlier table context with a fresh one.
     */
    public void initTableContext() {
        tableContext = new TableContext();
    }

    public TableContext getTableContext() {
        return tableContext;
    }

    public boolean getInFragment() {
        return inFragment;
    }

    public void setInFragment(boolean inFragment) {
        this.inFragment = inFragment;
    }

    public boolean getFragmentMode() {
        return fragmentMode;
    }

    public TemplateModeStack getTemplateInsertionModes() {
        return templateInsertionModes;
    }

    /**
     * Null when the template-mode stack is empty; resetInsertionMode then stores null as the mode
     * for a template element.
     */
    public InsertionMode getCurrentTemplateMode() {
        if (templateInsertionModes.size() == 0) {
            return null;
        }
        return templateInsertionModes.peek();
    }

    public HtmlBrowsingContext getHtmlParser() {
        return host;
    }

    /**
     * Requires the current token to be a start tag; inserts and pushes it, switches the tokenizer
     * state, saves the current mode and enters text mode, in that order so the saved mode is the
     * one from before the text.
     */
    public void handleRawTextMode(int state) {
        insertElementAndPush((Token.StartTag) currentToken);
        tokenizer.setState(state);
        saveOriginalMode();
        setInsertionMode(InsertionMode.textMode);
    }

    /**
     * Pops until the current element is one of the implied element set, keeping that element on
     * the stack.
     */
    public void handleEndOfFile() {
        popUntilOneOf(ElementTables.ElementSets.impliedElements);
    }

    /**
     * Chooses the insertion mode by walking the open stack and acting on the first element whose
     * tag decides a mode; when useFragmentContext is set, the fragment context takes the place of
     * the last element.
     */
    public void resetInsertionMode(boolean useFragmentContext) {
        boolean last = false;
        IEnumerator2 enumerator = openElements.iterator();
        Element lastElement = openElements.getLast();
        while (enumerator.hasNext()) {
            Element node = (Element) enumerator.next();
            // The last element, identified by getLast, sets last so that fallbacks such as in-body
            // mode apply only there.
            if (node == lastElement) {
                last = true;
                if (useFragmentContext) {
                    node = fragmentContext;
                }
            }
            TagName tagName = node._Tag;
            // A select picks select-in-table mode when the walk down its ancestors reaches a table
            // before reaching the last element or a template; otherwise it picks select mode.
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.SELECT, tagName)) {
                if (!last) {
                    Element ancestor = node;
                    do {
                        if (ancestor == lastElement) {
                            setInsertionMode(InsertionMode.inSelectMode);
                            return;
                        }
                        ancestor = openElements.get(openElements.indexOf(ancestor) - 1);
                        if (ObjectHelper.equals(ancestor._Tag, DomConstants.HtmlTagNames.TEMPLATE)) {
                            setInsertionMode(InsertionMode.inSelectMode);
                            return;
                        }
                    } while (!ObjectHelper.equals(ancestor._Tag, DomConstants.HtmlTagNames.TABLE));
                    setInsertionMode(InsertionMode.inSelectInTableMode);
                    return;
                }
                setInsertionMode(InsertionMode.inSelectMode);
                break;
            }
            // A cell selects cell mode only when it is not the last element; as the last element
            // it falls through to the later checks.
            if ((ObjectHelper.equals(DomConstants.HtmlTagNames.TD, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.TH, tagName)) && !last) {
                setInsertionMode(InsertionMode.inCellMode);
                break;
            }
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.TR, tagName)) {
                setInsertionMode(InsertionMode.inRowMode);
                break;
            }
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, tagName)
                    || ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, tagName)) {
                setInsertionMode(InsertionMode.inTableBodyMode);
                break;
            }
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.CAPTION, tagName)) {
                setInsertionMode(InsertionMode.inCaptionMode);
                break;
            }
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.COLGROUP, tagName)) {
                setInsertionMode(InsertionMode.inColumnGroupMode);
                break;
            }
            // Table, template, head, body, frameset and html each map directly; a template takes
            // the mode on top of the template-mode stack.
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.TABLE, tagName)) {
                setInsertionMode(InsertionMode.inTableMode);
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.TEMPLATE, tagName)) {
                setInsertionMode(getCurrentTemplateMode());
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.HEAD, tagName)) {
                // A head that is the last element gives in-body mode; a head anywhere else gives
                // in-head mode.
                if (last) {
                    setInsertionMode(InsertionMode.inBodyMode);
                } else {
                    setInsertionMode(InsertionMode.inHeadMode);
                }
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.BODY, tagName)) {
                setInsertionMode(InsertionMode.inBodyMode);
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.FRAMESET, tagName)) {
                setInsertionMode(InsertionMode.inFramesetMode);
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, tagName)) {
                // For html, the mode depends on whether a head element has been recorded:
                // before-head without one, after-head with one.
                if (getHeadElement() == null) {
                    setInsertionMode(InsertionMode.beforeHeadMode);
                } else {
                    setInsertionMode(InsertionMode.afterHeadMode);
                }
            } else {
                // Any other element is skipped unless it is the last element, which then falls
                // back to in-body mode.
                if (!last) {
                    continue;
                }
                setInsertionMode(InsertionMode.inBodyMode);
            }
            break;
        }
    }

    /**
     * Pops until the current element is tbody, tfoot, thead, template or html, keeping it.
     */
    public void handleEndTagGroupA() {
        popUntilOneOf(DomConstants.HtmlTagNames.TBODY, DomConstants.HtmlTagNames.TFOOT, DomConstants.HtmlTagNames.THEAD,
                DomConstants.HtmlTagNames.TEMPLATE, DomConstants.HtmlTagNames.HTML);
    }

    /**
     * Pops until the current element is tr, template or html, keeping it.
     */
    public void handleEndTagGroupB() {
        popUntilOneOf(DomConstants.HtmlTagNames.TR, DomConstants.HtmlTagNames.TEMPLATE, DomConstants.HtmlTagNames.HTML);
    }

    /**
     * Closes the current cell: pops implied-end elements, reports if the current element is then
     * not td or th, pops through the nearest td or th, clears formatting to the marker and returns
     * to row mode.
     */
    public void handleEndTagGroupC() {
        popToImpliedEnd();
        if (!ObjectHelper.equals(DomConstants.HtmlTagNames.TD, getCurrentElement()._Tag)
                && !ObjectHelper.equals(DomConstants.HtmlTagNames.TH, getCurrentElement()._Tag)) {
            reportUnexpectedToken(insertionMode);
        }
        hasOpenElementNamed(DomConstants.HtmlTagNames.TD, DomConstants.HtmlTagNames.TH);
        clearActiveFormattingToMarker();
        setInsertionMode(InsertionMode.inRowMode);
    }

    /**
     * Rewrites attribute names through SvgNameFixer; names are changed in place in the token's own
     * buffers, so the same token object comes back modified.
     */
    public Token normalizeAttributeNames(Token token) {
        for (Token.TagToken.Attribute2 attribute : ((Token.TagToken) token).attributes) {
            String name = attribute.name.toString();
            String fixedName = SvgNameFixer.fixAttributeName(name);
            if (!ObjectHelper.equals(name, fixedName)) {
                // The buffer is cleared and refilled only when the fixed name differs, leaving
                // unchanged names untouched.
                attribute.name.setLength(0);
                attribute.name.append(fixedName);
            }
        }
        return token;
    }

    public Token passThroughAttributes(Token token) {
        return token;
    }

    /**
     * Replaces the tag name with SvgNameFixer's form when it differs and returns the same token.
     */
    public Token normalizeTagName(Token token) {
        Token.TagToken tagToken = (Token.TagToken) token;
        String name = tagToken.getName();
        String fixedName = SvgNameFixer.fixElementName(name);
        if (!ObjectHelper.equals(name, fixedName)) {
            tagToken.setName(fixedName);
        }
        return token;
    }

    public Token passThroughDoctype(Token token) {
        return token;
    }

    /**
     * Ends the token loops of parseElement and parseChildNode by clearing running; it does not
     * start parsing.
     */
    @Override
    public void parse() {
        running = false;
    }

    public void ignoreToken() {
    }

    /**
     * Dispatches an ErrorEvent for the script error on the document.
     */
    public void dispatchError(ScriptError error) {
        getDocument().dispatchEvent(new ErrorEvent(error));
    }

    /**
     * Logs the current token's type name and the given mode's name; currentToken must be set, as
     * it is during processToken.
     */
    public void reportUnexpectedToken(InsertionMode mode) {
        logError(StringHelper.format("Unexpected token [{0}] when in state [{1}]",
                new Object[]{EnumHelper.getName(HtmlTokenType.class, currentToken.getType()),
                        ObjectHelper.box(mode).getName()}));
    }

    public void enterRawTextState() {
        tokenizer.enterRawText();
    }

    public void enterScriptDataState() {
        tokenizer.enterScriptData();
    }

    /**
     * Errors are routed through the tokenizer so they reach its error handler.
     */
    @Override
    public void reportError(String message) {
        tokenizer.reportError(message);
    }

    @Override
    public String toString() {
        return StringHelper.format("DOMBuilder{{currentToken={0}, state={1}}}",
                new Object[]{currentToken, ObjectHelper.box(insertionMode).getName()});
    }

    /**
     * Scan verdicts for scanOpenElements: NONE keeps scanning, IN_TARGET ends with true, IN_EXTRA
     * ends with false.
     */
    private static final class ScopeKind extends EnumBase {
        public static final int NONE = 0;
        public static final int IN_TARGET = 1;
        public static final int IN_EXTRA = 2;

        static {
            // Registers the three values with EnumBase so their names can be looked up from the
            // numbers.
            EnumBase.register(new EnumBase.EnumDefinition(ScopeKind.class, Integer.class) {
                {
                    addValue("None", 0L);
                    addValue("InTarget", 1L);
                    addValue("InExtra", 2L);
                }
            });
        }
    }
}
