package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.compat.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.enumeration.GenericListEnumerator;
import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.compat.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.dom2.Keyword;
import com.belvovio.signature.internal.dom2.NodeInfo;
import com.belvovio.signature.internal.dom2.Span;
import com.belvovio.signature.internal.dom2.WrappedNode;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.compat.internal.errors.TokenizerException;
import com.belvovio.signature.internal.compat.internal.html.HtmlFormElement;
import com.belvovio.signature.internal.c.a.s.internal.html.IDocumentHolder;
import com.belvovio.signature.internal.compat.internal.html.TemplateElement;
import com.belvovio.signature.internal.c.a.s.internal.htmlmodes.HtmlTreeBuilderState;
import com.belvovio.signature.internal.c.a.s.internal.io2.ResourceStream;
import com.belvovio.signature.internal.compat.internal.names.TagGroups;
import com.belvovio.signature.internal.compat.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.LongNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NamedNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodePredicate;
import com.belvovio.signature.internal.compat.internal.tokenizer.TokenizerState;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.compat.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

import java.util.Iterator;

/**
 * HTML tree builder for the DOM model.
 */
public class HtmlTreeBuilder {
    private HtmlTokenizer tokenizer;
    private CffFdSelect textBuffer;
    private DocumentLoader owner;
    private Document2 document;
    private ElementNode contextElement;
    private ElementNode formElement;
    private ElementNode headElement;
    private HtmlTreeBuilderState insertionMode;
    private HtmlTreeBuilderState originalInsertionMode;
    private Grouper templateModes;
    private ElementStack openElements;
    private FormattingElementList formattingElements;
    private Token currentToken;
    private NodePredicate errorHandler;
    private boolean framesetOk;
    private boolean fragmentParsing = false;
    private boolean scriptingEnabled;
    private boolean framesetAllowed = true;
    private boolean running = false;

    /**
     * Initializes a new instance of the HtmlTreeBuilder class.
     *
     * @param owner An instance of the object that controlled the tree builder.
     */
    public HtmlTreeBuilder(DocumentLoader owner) {
        this.owner = owner;
        document = owner.getDocument();
        // May be null. Both reporting methods then skip reporting.
        errorHandler = TypeHelper.cast(document.getDomConfig().getParameter("error-handler"), NodePredicate.class);
    }

    /**
     * Initiates the parsing flow.
     *
     * @param stream The resource stream to parse.
     * @return The document representation of the parsed data.
     */
    public final Document2 parse(ResourceStream stream) {
        // Initiate members for the parsing process
        openElements = new ElementStack();
        // Stacks, lists and mode are reset per call. The document, head, form and frameset flags
        // keep their earlier values.
        templateModes = new Grouper();
        formattingElements = new FormattingElementList();
        insertionMode = HtmlTreeBuilderState.initialState;
        tokenizer = new HtmlTokenizer(stream, errorHandler);
        running = true;

        // Loops until stopRunning is called, which is the only place running is cleared. parse
        // returns only after some mode processes a token that stops it.
        while (running) {
            processToken(tokenizer.nextToken());
        }
        return document;
    }

    /**
     * Processes the specified token.
     *
     * @param token The token.
     * @return The result of processing the token.
     */
    public final boolean processToken(Token token) {
        currentToken = token;
        ElementNode adjusted = adjustedCurrentNode();

        // A current node whose namespace is null or not the identical XHTML string instance sends
        // every token to the in-body handler, whatever the insertion mode. The comparison is by
        // reference, so an equal but distinct string counts as foreign.
        if (adjusted != null && (adjusted.getNamespace() == null || !ObjectUtils.referenceEquals(adjusted.getNamespace(), "http://www.w3.org/1999/xhtml"))) {
            return HtmlTreeBuilderState.inBodyState.process(token, this);
        }

        return insertionMode.process(token, this);
    }

    // #region Factories

    /**
     * Creates a new instance of the specified element.
     *
     * @param localName The name of the element, i.e. "div".
     * @return The created element instance.
     */
    public final ElementNode createElement(String localName) {
        ElementNode node = (ElementNode) document.createElement(localName);
        insertNode(node);
        return node;
    }

    /**
     * Inserts a new instance of the given tag.
     *
     * @param tag The tag to transform.
     * @return The created element.
     */
    public final Node2 insertElement(ExifReader tag) {
        NamedNode node = document.createNamedNode(tag.getName());
        NodePair location = getInsertionLocation().copy();

        // A null end means append as last child. Otherwise insert just before end.
        if (location.getEnd() == null) {
            location.getStart().appendChild(node);
        } else {
            location.getStart().insertBefore(node, location.getEnd());
        }

        return node;
    }

    /**
     * Appends a new instance of the given tag to the specified parent.
     *
     * @param tag    The tag to transform.
     * @param parent The node to append to.
     * @return The created element.
     */
    public final Node2 appendElement(ExifReader tag, Node2 parent) {
        NamedNode node = document.createNamedNode(tag.getName());
        parent.appendChild(node);
        return node;
    }

    /**
     * Attaches a new element of the given tag.
     *
     * @param tag The tag to use.
     * @return The created instance.
     */
    public final Node2 attachElement(ExifReader tag) {
        NamedNode node = document.createNamedNode(tag.getName());
        document.appendChild(node);
        return node;
    }

    /**
     * Inserts a new character.
     *
     * @param character The character token.
     */
    public final void insertCharacter(TextToken character) {
        NodePair location = getInsertionLocation().copy();

        // 9 is the document node type, 3 the text node type
        if (location.getStart().getNodeType() == 9) {
            return;
        } else if (location.getStart().getLastChildOrNull() != null && location.getStart().getLastChildOrNull().getNodeType() == 3) {
            ((LongNode) location.getStart().getLastChildOrNull()).appendData(character.getData());
            return;
        }

        LongNode text = document.createTextNode(character.getData());

        if (location.getEnd() == null) {
            location.getStart().appendChild(text);
        } else {
            location.getStart().insertBefore(text, location.getEnd());
        }
    }

    /**
     * Creates a new element from tag information.
     *
     * @param tag The tag information.
     * @return The new element from the tag.
     */
    public final ElementNode createElementWithAttributes(StartTagToken tag) {
        // The first pass registers only the first xmlns-prefixed attribute, before the element
        // exists, so the prefix can resolve during creation. The break stops at that one.
        for (ElementTag.TagAttribute attribute : tag.getAttributes()) {
            Attribute2 createdAttribute = document.createAttribute(attribute.getName());
            if (StringHelper.equals(createdAttribute.getPrefix(), "xmlns")) {
                ((XmlDocument2) document).getNodeFactory().addNamespace(createdAttribute.getLocalName(), attribute.getValue());
                break;
            }
        }
        ElementNode element = (ElementNode) document.createElement(tag.getName());

        // The second pass adds every attribute as a node, including any xmlns declarations.
        for (ElementTag.TagAttribute attribute : tag.getAttributes()) {
            Attribute2 createdAttribute = document.createAttribute(attribute.getName());
            createdAttribute.setValue(attribute.getValue());
            element.addAttributeNode(createdAttribute);
        }

        return element;
    }

    /**
     * Creates a new element from tag information and namespace.
     *
     * @param tag       The tag.
     * @param namespace The namespace.
     * @return The new element from the tag.
     */
    public final ElementNode createNamedElement(StartTagToken tag, String namespace) {
        ElementNode element = (ElementNode) document.createElementInNamespace(namespace, tag.getName());

        for (ElementTag.TagAttribute attribute : tag.getAttributes()) {
            element.setAttribute(attribute.getName(), attribute.getValue());
        }

        // The form owner is set only for labelable names, while a form element is recorded, and
        // when the element implements IDocumentHolder.
        if (KeywordMatcher.equalsAny(tag.getQualifiedName().getName(), HtmlConstants.TagSets.ElementSets.labelableElements) && getFormElement() != null) {
            IDocumentHolder documentHolder = TypeHelper.cast(element, IDocumentHolder.class);
            if (documentHolder != null) {
                documentHolder.setOwner((HtmlFormElement) getFormElement());
            }
        }

        return element;
    }

    /**
     * Inserts the element corresponding to the specified start tag token.
     *
     * @param tag The start tag token.
     * @return The element that has been inserted.
     */
    public final ElementNode insertHtmlElement(StartTagToken tag) {
        ElementNode element = createElementWithAttributes(tag);
        insertNode(element);
        return element;
    }

    /**
     * Inserts the element corresponding to the specified start tag token.
     *
     * @param tag       The start tag token.
     * @param namespace The namespace.
     * @return The element that has been inserted.
     */
    public final ElementNode insertNamedElement(StartTagToken tag, String namespace) {
        ElementNode element = createNamedElement(tag, namespace);
        insertNode(element);
        return element;
    }

    /**
     * Inserts the specified element.
     *
     * @param element The element to insert.
     * @return The element that has been inserted.
     */
    public final ElementNode insertNode(ElementNode element) {
        // The location is taken before the push, so the parent is the previous current node. The
        // pushed element then becomes the current node.
        NodePair location = getInsertionLocation().copy();

        if (location.getEnd() == null) {
            location.getStart().appendChild(element);
        } else {
            location.getStart().insertBefore(element, location.getEnd());
        }

        openElements.push(element);
        return element;
    }

    /**
     * Pushes the specified element to the stack of open elements.
     *
     * @param element The element node.
     */
    public final void pushElement(ElementNode element) {
        openElements.push(element);
    }

    /**
     * Removes the current node from the stack of open elements.
     *
     * @return The deleted top-level node.
     */
    public final Element2 currentScope() {
        // Pops and returns the top element. No scope is checked.
        return openElements.pop();
    }

    /**
     * Gets the stack of open elements.
     *
     * @return The stack of open elements.
     */
    public final ElementStack getOpenElements() {
        return openElements;
    }

    /**
     * Pops the stack of the open elements until the element with a name of the list is found.
     *
     * @param names The list of element names.
     * @return True if any of the elements in the list could be found.
     */
    public final boolean openElementsContain(String... names) {
        // Pops entries including the first whose name matches. Without a match the stack ends
        // empty.
        while (openElements.getCount() != 0) {
            if (KeywordMatcher.equalsAny(openElements.pop().getQualifiedName().getName(), names)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the stack of the open elements until an element with the given name has been removed.
     *
     * @param name The name of the element to look for.
     * @return True if the element could be found.
     */
    public final boolean hasOpenElementNamed(String name) {
        // Pops through and including the first entry with this name, and empties the stack if none
        // exists.
        while (openElements.getCount() != 0) {
            if (StringHelper.equals(openElements.pop().getQualifiedName().getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the stack of the open elements until the specified element has been removed.
     *
     * @param element The element to look for.
     * @return True if the element could be found.
     */
    public final boolean isCurrentNode(Element2 element) {
        // Pops by identity through and including element. If element is not open the stack ends
        // empty.
        while (openElements.getCount() != 0) {
            if (openElements.pop() == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the stack of the open elements until one of the specified elements is on top.
     *
     * @param names The names of the elements to look for.
     * @return True if an element with the given name could be found.
     */
    public final boolean hasElementNamed(String... names) {
        // Unlike the methods above, the matching entry stays on top. Only entries above it are
        // popped.
        while (openElements.getCount() != 0) {
            if (KeywordMatcher.equalsAny(openElements.top().getQualifiedName().getName(), names)) {
                return true;
            }
            openElements.pop();
        }
        return false;
    }

    /**
     * Checks if the specified element is on the stack of the open elements.
     *
     * @param element The element to look for.
     * @return True if the element could be found on the stack.
     */
    public final boolean containsOpenElement(Element2 element) {
        // Compares by identity, not by name or attributes.
        IGenericEnumerator<ElementNode> enumerator = openElements.iterator();
        while (enumerator.hasNext()) {
            if (enumerator.next() == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the stack of the open elements until an element in the HTML namespace is on top.
     *
     * @return True if such an element could be found.
     */
    public final boolean popUntilHtmlElement() {
        // Pops until the top's namespace is the identical XHTML string instance, and empties the
        // stack when none is.
        while (openElements.getCount() != 0) {
            if (ObjectUtils.referenceEquals(openElements.top().getNamespace(), "http://www.w3.org/1999/xhtml")) {
                return true;
            }
            openElements.pop();
        }
        return false;
    }

    /**
     * Gets the current node, i.e. the node at the top of the stack.
     *
     * @return The element node that is at the top.
     */
    public final ElementNode currentNode() {
        return openElements.top();
    }

    /**
     * Returns the adjusted current node; considering fragment parsing.
     *
     * @return The adjusted current node.
     */
    public final ElementNode adjustedCurrentNode() {
        // During fragment parsing with only the root open, the context element stands in for the
        // current node.
        if (getOpenElements().getCount() == 1 && isFragmentParsing()) {
            return contextElement;
        }

        return currentNode();
    }

    /**
     * Gets the document.
     *
     * @return The document.
     */
    public final Document2 getDocument() {
        return document;
    }

    /**
     * Gets the tokenizer.
     *
     * @return The tokenizer.
     */
    public final HtmlTokenizer getTokenizer() {
        return tokenizer;
    }

    /**
     * Sets the insertion mode.
     *
     * @param mode The new insertion mode.
     */
    public final void setInsertionMode(HtmlTreeBuilderState mode) {
        insertionMode = mode;
    }

    /**
     * Sets the AST builder to remember the current insertion mode.
     */
    public final void saveInsertionMode() {
        // Only one mode is kept, so a second save overwrites the first.
        originalInsertionMode = insertionMode;
    }

    /**
     * Sets the current insertion mode to the saved mode.
     */
    public final void restoreInsertionMode() {
        insertionMode = originalInsertionMode;
    }

    /**
     * Gets a value that determines weather the frameset can still be used.
     *
     * @return True if frameset is ok, otherwise false.
     */
    public final boolean isFramesetOk() {
        return framesetOk;
    }

    /**
     * Sets a value that determines weather the frameset can still be used.
     *
     * @param value The new value for "frameset ok".
     */
    public final void setFramesetOk(boolean value) {
        framesetOk = value;
    }

    /**
     * Gets the head element.
     *
     * @return The current head element or null if not yet created.
     */
    public final ElementNode getHeadElement() {
        return headElement;
    }

    /**
     * Sets the head element.
     *
     * @param element The head element.
     */
    public final void setHeadElement(ElementNode element) {
        headElement = element;
    }

    /**
     * Gets the from element.
     *
     * @return The current form element or null if not yet created.
     */
    public final ElementNode getFormElement() {
        return formElement;
    }

    /**
     * Sets the from element.
     *
     * @param element The form element.
     */
    public final void setFormElement(ElementNode element) {
        formElement = element;
    }

    /**
     * Gets the insertion mode.
     *
     * @return The current insertion mode.
     */
    public final HtmlTreeBuilderState getInsertionMode() {
        return insertionMode;
    }

    // #endregion

    // #region Scope Handling

    /**
     * Checks if the element is in scope.
     *
     * @param name The name of the element to look for.
     * @return True if the element is on the stack in scope.
     */
    public final boolean inScope(String name) {
        return inScopeOf(name, null);
    }

    /**
     * Checks if any of the elements are in scope.
     *
     * @param names The names of the elements to look for.
     * @return True if any of the elements is on the stack in scope.
     */
    public final boolean inScope(String[] names) {
        return inScopeOfAny(names, null);
    }

    /**
     * Checks if the element is in scope of another element.
     *
     * @param name  The name of the element to look for.
     * @param scope The other elements to consider as the valid scope.
     * @return True if the element is on the stack in scope of another element.
     */
    public final boolean inScopeOf(String name, String[] scope) {
        return isInScopeRaw(name, TagGroups.NameSets.DefaultScope, scope);
    }

    /**
     * Checks if any of the elements are in scope of another element.
     *
     * @param names The names of the elements to look for.
     * @param scope The other elements to consider as the valid scope.
     * @return True if any of the elements is on the stack in scope of another element.
     */
    public final boolean inScopeOfAny(String[] names, String[] scope) {
        return scanStackFor(names, TagGroups.NameSets.DefaultScope, scope);
    }

    /**
     * Checks if the element is in list item scope.
     *
     * @param name The name of the element to look for.
     * @return True if the element is on the stack in list item scope.
     */
    public final boolean inListItemScope(String name) {
        return inScopeOf(name, TagGroups.NameSets.ListItemScope);
    }

    /**
     * Checks if any of the elements are in table scope.
     *
     * @param names The names of the elements to look for.
     * @return True if any of the elements is on the stack in table scope.
     */
    public final boolean inTableScope(String... names) {
        return scanStackFor(names, TagGroups.NameSets.TableScope, null);
    }

    /**
     * Checks if the element is in table body scope.
     *
     * @param name The name of the element to look for.
     * @return True if the element is on the stack in table body scope.
     */
    public final boolean inTableBodyScope(String name) {
        return isInScopeRaw(name, TagGroups.NameSets.TableScope, null);
    }

    /**
     * Checks if the element is in button scope.
     *
     * @param name The name of the element to look for.
     * @return True if the element is on the stack in button scope.
     */
    public final boolean inButtonScope(String name) {
        return inScopeOf(name, TagGroups.NameSets.ButtonScope);
    }

    /**
     * Checks if a select element is in scope.
     *
     * @return True if select element is on the stack in its scope.
     */
    public final boolean inSelectScope() {
        return isInScopeRaw("select", null, null);
    }

    /**
     * Checks if the element belongs to the "Special" category.
     *
     * @param element The element to check.
     * @return True if the element is "Special" according to the spec.
     */
    public final boolean isSpecial(ElementNode element) {
        return KeywordMatcher.equalsAny(element.getQualifiedName().getName(), TagGroups.NameSets.Special);
    }

    //Raw element name
    private boolean isInScopeRaw(String name, String[] additionalEntries, String[] exclude) {
        return scanStackFor(new String[] {name}, additionalEntries, exclude);
    }

    /**
     * The first entry in iterator order that is either a target name or a boundary name decides
     * the result. Targets are tested first, so a name in both lists counts as found.
     */
    private boolean scanStackFor(String[] names, String[] additionalEntries, String[] exclude) {
        IGenericEnumerator<ElementNode> it = getOpenElements().iterator();
        while (it.hasNext()) {
            String nodeName = it.next().getQualifiedName().getName();
            if (KeywordMatcher.equalsAny(nodeName, names)) {
                return true;
            } else if ((additionalEntries != null && KeywordMatcher.equalsAny(nodeName, additionalEntries)) || (exclude != null && KeywordMatcher.equalsAny(nodeName, exclude))) {
                return false;
            }
        }
        return false;
    }

    // #endregion

    // #region Active Formatting

    /**
     * Inserts a new formatting element to the list of active formatting elements. When a third element of the same
     * type and family (incl. attributes) is found before the last marker, that element is removed.
     *
     * @param formatting The formatting element to add.
     */
    public final void insertIntoActiveFormatting(ElementNode formatting) {
        // Counts entries equal to formatting (same name and attributes) up to the first marker.
        // The third match visited is removed before appending, so at most three equal entries
        // remain in that range.
        int numberOfPossible = 0;
        IGenericEnumerator<ElementNode> enumerator = formattingElements.getEnumerator();
        while (enumerator.hasNext()) {
            ElementNode item = enumerator.next();
            if (item == null) {
                break;
            }

            if (sameAttributes(formatting, item)) {
                numberOfPossible++;
            }

            if (numberOfPossible == 3) {
                formattingElements.removeItem(item);
                break;
            }
        }
        formattingElements.addItem(formatting);
    }

    /**
     * Same attribute count plus every attribute of a found by name in b with an equal value. With
     * unique names, this means equal attribute sets.
     */
    private boolean sameAttributes(ElementNode a, ElementNode b) {
        if (!a.getQualifiedName().sameAs(b.getQualifiedName())) {
            return false;
        } else if (a.getAttributes2().getLength() != b.getAttributes2().getLength()) {
            return false;
        }

        Iterator<Attribute2> iterator = a.getAttributes2().iterator();
        try {
            while (iterator.hasNext()) {
                Attribute2 attr = iterator.next();
                Attribute2 otherAttr = b.findAttribute(attr.getName());
                if (otherAttr == null || !StringHelper.equals(attr.getValue(), otherAttr.getValue())) {
                    return false;
                }
            }
            return true;
        } finally {
            // The iterator is disposed only if it implements IDisposable. The same applies in
            // every loop below that copies attributes.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Recreates all active formatting elements. Usually only the last element on the stack is
     * recreated; except when no open stack contains the formatted elements.
     */
    public final void reconstructActiveFormatting() {
        // Nothing is rebuilt when the list is empty, or when the last entry is a marker (null) or
        // still on the open stack.
        if (formattingElements.size() == 0) {
            return;
        }

        ElementNode afe = formattingElements.getLast();
        if (afe == null || containsOpenElement(afe)) {
            return;
        }

        // Steps back until an entry is a marker or is open. If index 0 is reached instead, flag
        // marks that index 0 itself must be rebuilt without first advancing.
        int i = formattingElements.size() - 1;
        boolean flag = false;

        do {
            if (i == 0) {
                flag = true;
                break;
            }

            afe = formattingElements.get_Item(--i);
        } while (afe != null && !containsOpenElement(afe));

        // Each entry after the stopping point, up to the end, is recreated. Example: [marker, b,
        // i] with neither open rebuilds index 1 then 2. [b, i] with neither open rebuilds index 0
        // then 1.
        do {
            if (!flag) {
                afe = formattingElements.get_Item(++i);
            }

            flag = false;

            // createElement inserts at the current location and pushes, so each rebuilt element
            // nests inside the previous one.
            Element2 element = createElement(afe.getQualifiedName().getName());

            Iterator<Attribute2> iterator = afe.getAttributes2().iterator();
            try {
                while (iterator.hasNext()) {
                    Attribute2 attr = iterator.next();
                    Attribute2 attributeNode = afe.getContext().createAttribute(attr.getName());
                    attributeNode.setValue(attr.getValue());
                    element.getAttributeNodes().add(attributeNode);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // The list entry is replaced by the new element, so later checks see it as open.
            formattingElements.set_Item(i, element);
        } while (i != formattingElements.size() - 1);
    }

    /**
     * Removes elements from the active formatting elements until a marker is found.
     */
    public final void clearActiveFormattingToMarker() {
        // Each visited entry is removed by the enumerator's index, the marker included, then the
        // loop stops. Without a marker, every visited entry is removed. The cast fails if the
        // enumerator is not a GenericListEnumerator.
        GenericListEnumerator<ElementNode> enumerator = (GenericListEnumerator<ElementNode>) formattingElements.getEnumerator();
        while (enumerator.hasNext()) {
            ElementNode item = enumerator.next();
            formattingElements.removeAt(enumerator.getIndex());
            if (item == null) {
                break;
            }
        }
    }

    /**
     * Removes the specified formatting element from the list of active formatting elements.
     *
     * @param formatting The element that is being removed.
     * @return True if the element has been removed, otherwise false.
     */
    public final boolean removeActiveFormatting(ElementNode formatting) {
        return formattingElements.removeItem(formatting);
    }

    /**
     * Checks if the element is found in the active formatting elements.
     *
     * @param formatting The formatting element to look for.
     * @return True if the element is in the stack of active formatting elements.
     */
    public final boolean containsActiveFormatting(ElementNode formatting) {
        IGenericEnumerator<ElementNode> enumerator = formattingElements.getEnumerator();
        while (enumerator.hasNext()) {
            if (enumerator.next() == formatting) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a specific active formatting element in the list of elements.
     *
     * @param name The name of the element to look for.
     * @return The element if it could be found; otherwise null.
     */
    public final ElementNode findActiveFormatting(String name) {
        // Searches only after the last marker, because a null entry ends the scan.
        IGenericEnumerator<ElementNode> enumerator = formattingElements.getEnumerator();
        Keyword tagName = Keyword.of(name);

        while (enumerator.hasNext()) {
            ElementNode item = enumerator.next();

            if (item == null) {
                break;
            } else if (item.getQualifiedName().sameAs(tagName)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Puts a marker on the stack of active formatting elements.
     */
    public final void pushMarker() {
        // null is the marker that bounds searches in the formatting list.
        formattingElements.addItem(null);
    }

    // #endregion

    // #region Algorithms

    /**
     * scans for an open element of a specific type in the open elements list.
     *
     * @param name The name of the element to look for.
     * @return True if the element was found, otherwise false.
     */
    public final boolean hasElementInStackNamed(String name) {
        // Checks the whole stack with no scope boundaries and pops nothing.
        IGenericEnumerator<ElementNode> it = openElements.iterator();
        while (it.hasNext()) {
            if (StringHelper.equals(it.next().getQualifiedName().getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generates implied end tags, except for elements with the specified name.
     *
     * @param name The exception name.
     */
    public final void generateImpliedEndTagsExcept(String name) {
        // Pops while the current node's name is in ImpliedEndTags, stopping early at an element
        // named name.
        if (name != null) {
            while (!StringHelper.equals(currentNode().getQualifiedName().getName(), name) && KeywordMatcher.equalsAny(currentNode().getQualifiedName().getName(), TagGroups.NameSets.ImpliedEndTags)) {
                currentScope();
            }
        } else {
            while (KeywordMatcher.equalsAny(currentNode().getQualifiedName().getName(), TagGroups.NameSets.ImpliedEndTags)) {
                currentScope();
            }
        }
    }

    /**
     * Closes the P element.
     */
    public final void closePElement() {
        String p = "p";
        generateImpliedEndTagsExcept(p);
        // Reports when something other than p is on top after the implied end tags. The next call
        // then pops through the nearest p anyway.
        if (!StringHelper.equals(currentNode().getQualifiedName().getName(), p)) {
            reportErrorInState(insertionMode);
        }
        hasOpenElementNamed(p);
    }

    /**
     * Generates implied end tags.
     */
    public final void generateImpliedEndTags() {
        generateImpliedEndTagsExcept(null);
    }

    /**
     * The adoption agency algorithm.
     *
     * @param tagName The name of the tag.
     * @return True if the default case should be handled for the current insertion mode.
     */
    public final boolean adoptionAgency(String tagName) {
        // Fast path: the current node already has the tag name. It is popped and dropped from the
        // formatting list, and false tells the caller nothing more is needed.
        if (StringHelper.equals(currentNode().getQualifiedName().getName(), tagName)) {
            ElementNode element = currentNode();
            isCurrentNode(element);
            if (containsActiveFormatting(element)) {
                removeActiveFormatting(element);
            }

            return false;
        }

        // Runs at most 8 outer passes. Each pass either returns or rebuilds the tree around one
        // formatting element; reaching the limit falls through to return true.
        for (int k = 0; k < 8; k++) {
            ElementNode afe = findActiveFormatting(tagName);

            if (afe == null) {
                // No formatting entry with this name exists after the last marker, so the token is
                // handed to the mode's generic handling.
                return insertionMode.processOther(currentToken, this);
            } else if (!containsOpenElement(afe)) {
                reportErrorInState(insertionMode);
                removeActiveFormatting(afe);
                return true;
            } else if (!inScope(afe.getQualifiedName().getName())) {
                reportErrorInState(insertionMode);
                return false;
            } else if (!currentNode().equals(afe)) {
                reportErrorInState(insertionMode);
            }

            ElementNode fe = null;
            int s = openElements.indexOf(afe);

            // Looks for the first special element from afe's own stack index upward. If afe itself
            // is special, it becomes fe.
            for (int i = s; i < openElements.getCount(); i++) {
                ElementNode node = openElements.getItem(i);
                if (isSpecial(node)) {
                    fe = node;
                    break;
                }
            }

            // With no special element above afe, everything through afe is popped and afe leaves
            // the list. This ends the algorithm for the token.
            if (fe == null) {
                isCurrentNode(afe);
                removeActiveFormatting(afe);
                return true;
            }

            // ce is the stack entry one index below afe. b keeps afe's list position so the
            // replacement can return to the same slot.
            ElementNode ce = openElements.getItem(s - 1);
            int b = formattingElements.indexOf(afe);
            ElementNode le = fe;
            ElementNode node = fe;
            ElementNode previous = null;

            // Inner loop walks node from fe back toward afe. i counts passes, and from the fourth
            // pass on a node is also dropped from the formatting list.
            for (int i = 0; ; ) {
                i++;

                if (containsOpenElement(node)) {
                    node = openElements.getPrevious(node);
                } else {
                    node = previous;
                }

                if (node == afe) {
                    break;
                }

                if (i > 3 && containsActiveFormatting(node)) {
                    removeActiveFormatting(node);
                }

                // Nodes that are not formatting entries are only removed from the open stack. They
                // are not cloned.
                if (!containsActiveFormatting(node)) {
                    previous = openElements.getPrevious(node);
                    openElements.remove(node);
                    continue;
                }

                // The clone copies name and attributes but no children. It replaces node in both
                // the formatting list and the open stack, and le is re-parented under it.
                ElementNode clone = (ElementNode) document.createElement(node.getQualifiedName().getName());
                Iterator<Attribute2> iterator = node.getAttributes2().iterator();
                try {
                    while (iterator.hasNext()) {
                        Attribute2 attr = iterator.next();
                        clone.setAttribute(attr.getName(), attr.getValue());
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }

                ce.appendChild(clone);
                formattingElements.set_Item(formattingElements.indexOf(node), clone);
                openElements.setItem(openElements.indexOf(node), clone);

                node = clone;
                if (le.getParent() != null) {
                    le.getParent().removeChild(le);
                }
                node.appendChild(le);
                le = node;
            }

            // The last re-parented chain goes where an insertion under ce would go, so foster
            // parenting applies here too.
            NodePair location = findInsertionPlace(ce).copy();

            if (location.getEnd() != null) {
                location.getStart().insertBefore(le, location.getEnd());
            } else {
                location.getStart().appendChild(le);
            }

            ElementNode element = (ElementNode) document.createElement(afe.getQualifiedName().getName());
            Iterator<Attribute2> iterator = afe.getAttributes2().iterator();
            try {
                while (iterator.hasNext()) {
                    Attribute2 attr = iterator.next();
                    element.setAttribute(attr.getName(), attr.getValue());
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // fe's children move into a fresh copy of afe, which becomes fe's only child. Example:
            // fe = p holding "x" gives p > b > "x".
            while (fe.hasChildNodes()) {
                element.appendChild(fe.getFirstChild());
            }

            fe.appendChild(element);
            // afe is removed before inserting at b. If afe sat at b, the copy takes exactly its
            // old slot.
            removeActiveFormatting(afe);
            formattingElements.insertItem(b, element);

            openElements.remove(afe);
            // On the open stack the copy replaces afe and sits just above fe.
            openElements.insert(openElements.indexOf(fe) + 1, element);
        }

        return true;
    }

    /**
     * Gets the current insertion location (and parent) of the insertion mode.
     *
     * @return The DOM node describing the current insertion mode.
     */
    public final NodePair getInsertionLocation() {
        return findInsertionPlace(null);
    }

    //Explicit target element
    /**
     * Gets the current insertion location (and parent) of the insertion mode.
     *
     * @param target The target element.
     * @return The DOM node describing the current insertion mode.
     */
    public final NodePair findInsertionPlace(ElementNode target) {
        ElementNode node = target != null ? target : currentNode();
        XmlNode location = null;
        // Foster parenting is considered only when scripting is enabled and the node's name is in
        // the FosterParenting set. Otherwise the node itself is the location.
        if (isScriptingEnabled() && KeywordMatcher.equalsAny(node.getQualifiedName().getName(), TagGroups.NameSets.FosterParenting)) {
            ElementNode template = openElements.findMatch(HtmlConstants.TagNames.template);
            ElementNode table = openElements.findMatch(HtmlConstants.TagNames.table);

            // A template with a higher stack index than any table wins, and its content fragment
            // becomes the parent.
            if (template != null && (table == null || openElements.indexOf(template) > openElements.indexOf(table))) {
                WrappedNode content = ((TemplateElement) template).getTemplateContent();
                return new NodePair(content);
            } else if (table == null) {
                // With no table open, the bottom stack element is the parent.
                ElementNode first = openElements.getBottom();
                return new NodePair(first);
            } else if (table.getParent() != null) {
                return new NodePair(table.getParent(), table);
            }

            location = openElements.getPrevious(table);
        } else {
            location = node;
        }

        // A template element as the location is swapped for its content, so nodes never land
        // directly under the template.
        TemplateElement content = TypeHelper.cast(location, TemplateElement.class);
        if (content != null) {
            location = content.getTemplateContent();
        }

        return new NodePair(location);
    }

    // #endregion

    /**
     * Finishes the current token.
     */
    public final void finishTokenizing() {
        tokenizer.acknowledgeSelfClosing();
    }

    /**
     * Resets the text buffer.
     */
    public final void resetTextBuffer() {
        textBuffer = new CffFdSelect();
    }

    /**
     * Gets the text buffer.
     *
     * @return The text buffer.
     */
    public final CffFdSelect getTextBuffer() {
        return textBuffer;
    }

    /**
     * Gets true if scripting is enabled, otherwise false.
     *
     * @return True if scripting is enabled, otherwise false.
     */
    public final boolean isScriptingEnabled() {
        return scriptingEnabled;
    }

    /**
     * Sets true if scripting is enabled, otherwise false.
     *
     * @param enabled True is scripting is enabled, otherwise false.
     */
    public final void setScriptingEnabled(boolean enabled) {
        scriptingEnabled = enabled;
    }

    /**
     * Gets true if fragment parsing is active, otherwise false.
     *
     * @return True is fragment parsing is active, otherwise false.
     */
    public final boolean isFragmentParsing() {
        return fragmentParsing;
    }

    /**
     * Gets true if the tree builder may insert characters and the normal mode is active, otherwise false.
     *
     * @return True if the tree builder may insert characters and the normal mode is active, otherwise false.
     */
    public final boolean isAcceptingText() {
        // Returns framesetAllowed, which starts true.
        return framesetAllowed;
    }

    /**
     * Gets the stack of template modes.
     *
     * @return The stack of template modes.
     */
    public final Grouper getTemplateModes() {
        return templateModes;
    }

    /**
     * Gets the current template mode or null if unavailable.
     *
     * @return The current template mode or null if unavailable.
     */
    public final HtmlTreeBuilderState currentTemplateMode() {
        if (templateModes.size() == 0) {
            return null;
        }
        return templateModes.peek();
    }

    /**
     * Gets the context of the builder.
     *
     * @return The context.
     */
    public final DocumentLoader getContext() {
        return owner;
    }

    /**
     * Parses raw text data with the given state switching to the "Text" modus.
     *
     * @param state The state to use for tokenizing.
     */
    public final void parseRawText(TokenizerState state) {
        insertHtmlElement(currentToken.asStartTag());
        tokenizer.setState(state);
        // The mode is saved before switching, so restoreInsertionMode returns to the mode that was
        // active before this raw-text element.
        saveInsertionMode();
        setInsertionMode(HtmlTreeBuilderState.inCaptionState);
    }

    /**
     * Pops the stack of open elements until an element of the table scope is on top.
     */
    public final void enterTableText() {
        // Pops until a TableScope name is on top, and empties the stack if none is open.
        hasElementNamed(TagGroups.NameSets.TableScope);
    }

    // #region Reset phase

    /**
     * Resets the insertion mode according to the current insertion mode.
     *
     * @param resetFragment Use the related fragment as reference.
     */
    public final void resetInsertionMode(boolean resetFragment) {
        // found turns true on reaching the bottom entry. With resetFragment, that entry's name
        // checks use contextElement instead.
        boolean found = false;
        IGenericEnumerator<ElementNode> enumerator = openElements.iterator();
        ElementNode node = openElements.getBottom();

        while (enumerator.hasNext()) {
            ElementNode it = enumerator.next();

            if (it == node) {
                found = true;

                if (resetFragment) {
                    it = contextElement;
                }
            }

            String name = it.getQualifiedName().getName();

            // A select above the bottom walks downward via indexOf(item) - 1. Reaching the bottom
            // or a template gives the select mode, while reaching a table gives the
            // select-in-table mode.
            if (StringHelper.equals("select", name)) {
                if (!found) {
                    ElementNode item = it;

                    do {
                        if (item == node) {
                            setInsertionMode(HtmlTreeBuilderState.inSelectState);
                            return;
                        }

                        item = openElements.getItem(openElements.indexOf(item) - 1);

                        if (item.getQualifiedName().sameAs(HtmlConstants.TagNames.template)) {
                            setInsertionMode(HtmlTreeBuilderState.inSelectState);
                            return;
                        }
                    } while (!StringHelper.equals(item.getQualifiedName().getName(), "table"));

                    setInsertionMode(HtmlTreeBuilderState.inSelectInTableState);
                    return;
                }

                setInsertionMode(HtmlTreeBuilderState.inSelectState);
                break;
            } else if (KeywordMatcher.equalsAny(name, "td", "th") && !found) {
                setInsertionMode(HtmlTreeBuilderState.inCellPhase);
                break;
            } else if (StringHelper.equals("tr", name)) {
                setInsertionMode(HtmlTreeBuilderState.inRowState);
                break;
            } else if (KeywordMatcher.equalsAny(name, "tbody", "thead", "tfoot")) {
                setInsertionMode(HtmlTreeBuilderState.inTableBodyState);
                break;
            } else if (StringHelper.equals("caption", name)) {
                setInsertionMode(HtmlTreeBuilderState.inCaptionPhase);
                break;
            } else if (StringHelper.equals("colgroup", name)) {
                setInsertionMode(HtmlTreeBuilderState.inColumnGroupState);
                break;
            } else if (StringHelper.equals("table", name)) {
                setInsertionMode(HtmlTreeBuilderState.inTableState);
                break;
            } else if (StringHelper.equals("template", name)) {
                // Sets the top template mode, which is null when no template modes are stacked.
                setInsertionMode(currentTemplateMode());
                break;
            } else if (StringHelper.equals("head", name)) {
                // A head that is the bottom entry yields the body fallback, not the head mode.
                if (!found) {
                    setInsertionMode(HtmlTreeBuilderState.inHeadState);
                    break;
                }

                setInsertionMode(HtmlTreeBuilderState.inBodyFallback);
                break;
            } else if (StringHelper.equals("body", name)) {
                setInsertionMode(HtmlTreeBuilderState.inBodyFallback);
                break;
            } else if (StringHelper.equals("frameset", name)) {
                setInsertionMode(HtmlTreeBuilderState.inFramesetState);
                break;
            } else if (StringHelper.equals("html", name)) {
                if (getHeadElement() == null) {
                    setInsertionMode(HtmlTreeBuilderState.beforeHeadState);
                } else {
                    setInsertionMode(HtmlTreeBuilderState.afterHeadState);
                }
                break;
            } else if (!found) {
                continue;
            }

            setInsertionMode(HtmlTreeBuilderState.inBodyFallback);
            break;
        }
    }

    // #endregion

    // #region Algorithms

    /**
     * Clears openElements until there is a tbody/thead/tfoot/template/html entry on top.
     */
    public final void clearStackToTableBodyContext() {
        // Leaves the first matching entry on top. The html entry normally stops it at the root.
        hasElementNamed(
                "tbody",
                "tfoot",
                "thead",
                HtmlConstants.TagNames.template.getName(),
                HtmlConstants.TagNames.html.getName());
    }

    /**
     * Clears openElements until there is a tr/template/html entry on top.
     */
    public final void clearStackToTableRowContext() {
        hasElementNamed(
                "tr",
                HtmlConstants.TagNames.template.getName(),
                "html");
    }

    /**
     * Closes the td or th element that is in scope.
     */
    public final void closeCell() {
        // Order matters: implied end tags first, then the check, then popping through the nearest
        // td or th, then clearing formatting back to the cell's marker.
        generateImpliedEndTags();
        if (!KeywordMatcher.equalsAny(currentNode().getQualifiedName().getName(), "td", "th")) {
            reportErrorInState(insertionMode);
        }

        openElementsContain("td", "th");
        clearActiveFormattingToMarker();
        setInsertionMode(HtmlTreeBuilderState.inRowState);
    }

    // #endregion

    /**
     * Adjusts the attribute names as defined in the spec.
     *
     * @param token The token to adjust.
     * @return The adjusted token.
     */
    public final Token adjustAttributeNames(Token token) {
        for (ElementTag.TagAttribute attribute : token.asTag().getAttributes()) {
            String name = attribute.getName();
            String adjustedAttributes = Color3.adjustMathMlAttribute(name);

            // Renames only when the adjuster returned a different string instance. The token is
            // changed in place and returned.
            if (!ObjectUtils.referenceEquals(name, adjustedAttributes)) {
                attribute.setName(adjustedAttributes);
            }
        }

        return token;
    }

    //     The same token may be returned.
    /**
     * Normalizes the token.
     *
     * @param token The token to normalize.
     * @return The normalized token.
     */
    public final Token normalizeToken(Token token) {
        return token;
    }

    /**
     * Adjusts the tag name of the token.
     *
     * @param token The token.
     * @return The adjusted token.
     */
    public final Token adjustAttributeName(Token token) {
        // Adjusts the tag's own name, not its attributes, using the same identity test.
        ElementTag tag = token.asTag();
        String name = tag.getName();
        String adjustedAttribute = Color3.adjustSvgAttribute(name);

        if (!ObjectUtils.referenceEquals(name, adjustedAttribute)) {
            tag.setName(adjustedAttribute);
        }

        return token;
    }

    /**
     * Returns the current token, which should be emitted.
     *
     * @param token The token that should be emitted.
     * @return The provided token.
     */
    public final Token keepToken(Token token) {
        return token;
    }

    // #region Events

    /**
     * Stops the insertion mode parsing process.
     */
    public final void stopRunning() {
        running = false;
    }

    public final void noop() {
    }

    /**
     * Reports an exception occurred during tokenization.
     *
     * @param exception The occurred exception.
     */
    public final void reportException(TokenizerException exception) {
        // Without a configured handler, tokenizer errors are silently discarded. Only the reader
        // position is filled into the span.
        if (errorHandler != null) {
            errorHandler.reportError(new NodeInfo(
                    (byte) 1,
                    exception.getMessage(),
                    "",
                    null,
                    null,
                    new Span(-1L, -1L, tokenizer.getReader().getPosition(), -1L, null, null)));
        }
    }

    /**
     * Reports an error that the current token is not allowed in the current insertion mode.
     *
     * @param mode The current insertion mode.
     */
    public final void reportErrorInState(HtmlTreeBuilderState mode) {
        if (errorHandler != null) {
            // Same shape as reportException but with a different first byte. The message names the
            // current token type and the mode's class.
            errorHandler.reportError(new NodeInfo(
                    (byte) 2,
                    StringHelper.format("Unexpected token [{0}] when in state [{1}]", new Object[] {EnumFormatter.format(TokenType.class, currentToken.getType()), ObjectUtils.getType(mode).getName()}),
                    "",
                    null,
                    null,
                    new Span(-1L, -1L, tokenizer.getReader().getPosition(), -1L, null, null)));
        }
    }

    /**
     * Switches to plain text modus.
     */
    public final void switchToPlainText() {
        tokenizer.markInput();
    }

    /**
     * Switches to handling script data.
     */
    public final void switchToScriptData() {
        tokenizer.releaseMark();
    }

    /**
     * Lets the tokenizer skip the given text.
     *
     * @param str The text to skip.
     */
    public final void switchToTextState(String str) {
        tokenizer.skipText(str);
    }

    // #endregion

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        return StringHelper.format("DOMBuilder{{currentToken={0}, state={1}}}", new Object[] {currentToken, ObjectUtils.getType(insertionMode).getName()});
    }
}
