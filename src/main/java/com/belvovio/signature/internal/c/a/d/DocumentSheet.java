/*
 * Holds the drawing-level sheet data: two name strings, three style sheet references, a unique id,
 * and a fixed set of nested child objects. The constructor first wraps the sheet in a
 * DocumentSheetNode and then builds every child against that node, so each child hangs under this
 * sheet. The node asks the sheet whether it is default. The sheet answers true only when each
 * scalar field still holds its initial value and each child reports default, or empty in the case
 * of foreignData.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * Defines cell's properties from the DocumentSheet section in the XML schema.
 * 
 */
public class DocumentSheet {
    /**
     * The empty string counts as unset. isDefault compares name and nameU against "", so any
     * non-empty value, even a single space, makes the sheet non-default.
     */
    private String name = "";

    /**
     * Specifies the localized name for the drawing. Read/Write.
     */
    public String getName() {
        return name;
    }

    public void setName(String value) {

        name = value;
    }

    private String nameU = "";

    /**
     * Specifies the universal name for the drawing. This name is not localized. Read/Write.
     */
    public String getNameU() {
        return nameU;
    }

    public void setNameU(String value) {

        nameU = value;
    }

    /**
     * The three style references start null and stay null until a setter runs. isDefault requires
     * all three to be null, so assigning any style makes the sheet non-default.
     */
    private StyleSheet lineStyle;

    /**
     * The line style for the drawing. Read/Write.
     */
    public StyleSheet getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(StyleSheet value) {

        lineStyle = value;
    }

    private StyleSheet fillStyle;

    /**
     * The fill style for the drawing. Read/Write.
     */
    public StyleSheet getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(StyleSheet value) {

        fillStyle = value;
    }

    private StyleSheet textStyle;

    /**
     * The text style for the drawing. Read/Write.
     */
    public StyleSheet getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(StyleSheet value) {

        textStyle = value;
    }

    /**
     * Starts at UniqueIdType.EMPTY. isDefault tests it with UniqueIdType.areEqual against EMPTY
     * rather than with a reference check.
     */
    private com.belvovio.signature.internal.lib.core.diagram.shared.system.UniqueIdType uniqueId = com.belvovio.signature.internal.lib.core.diagram.shared.system.UniqueIdType.EMPTY;

    /**
     * Specifies the unique identifier for the drawing. Read/Write.
     */
    public com.belvovio.signature.internal.lib.core.diagram.shared.system.UniqueIdType getUniqueID() {
        return uniqueId;
    }

    public void setUniqueID(com.belvovio.signature.internal.lib.core.diagram.shared.system.UniqueIdType value) {

        uniqueId = value;
    }

    // nested objects
    private DocProps docProps;

    /**
     * The child getters return the objects built in initChildren. No setter exists for them, so
     * each child is fixed for the life of the sheet and callers change it in place.
     */
    public DocProps getDocProps() {
        return docProps;
    }

    private ScratchCollection scratchs;

    public ScratchCollection getScratchs() {
        return scratchs;
    }

    private ConnectionCollection connections;

    public ConnectionCollection getConnections() {
        return connections;
    }

    private ConnectionABCDCollection connectionABCDs;

    public ConnectionABCDCollection getConnectionABCDs() {
        return connectionABCDs;
    }

    private UserCollection users;

    public UserCollection getUsers() {
        return users;
    }

    private PropCollection props;

    public PropCollection getProps() {
        return props;
    }

    private HyperlinkCollection hyperlinks;

    public HyperlinkCollection getHyperlinks() {
        return hyperlinks;
    }

    private ReviewerCollection reviewers;

    public ReviewerCollection getReviewers() {
        return reviewers;
    }

    private AnnotationCollection annotations;

    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    private ForeignData foreignData;

    public ForeignData getForeignData() {
        return foreignData;
    }

    private Foreign foreign;

    public Foreign getForeign() {
        return foreign;
    }

    private ElementNode node;

    ElementNode getNode() {
        return node;
    }

    /**
     * Initialize child nodes
     */
    private void initChildren() {
        // initialize nested objects
        docProps = new DocProps(getNode());
        // Each child receives getNode() as its parent. That value is non-null only because the
        // constructor assigns node before calling initChildren.
        scratchs = new ScratchCollection(getNode());
        connections = new ConnectionCollection(getNode());
        connectionABCDs = new ConnectionABCDCollection(getNode());
        users = new UserCollection(getNode());
        props = new PropCollection(getNode());
        hyperlinks = new HyperlinkCollection(getNode());
        reviewers = new ReviewerCollection(getNode());
        annotations = new AnnotationCollection(getNode());
        foreign = new Foreign(getNode());
        foreignData = new ForeignData(getNode());
    }

    /**
     * Disallow external instance creation
     */
    DocumentSheet(ElementNode parent) {
        // This assignment must come before initChildren(). If the order were swapped, every child
        // would be built with a null parent node.
        node = new DocumentSheetNode(this, parent);
        // initialize nested objects
        initChildren();
    }

    String typeName() {
        return "DocumentSheet";
    }

    /**
     * For example, with name set to "A" the first test fails and the result is false whatever the
     * children hold. With every field at its initial value, the result depends on each child's own
     * isDefault, or isEmpty for foreignData.
     */
    boolean isDefault() {
        return "".equals(name) && "".equals(nameU) && com.belvovio.signature.internal.lib.core.diagram.shared.system.UniqueIdType.areEqual(uniqueId, com.belvovio.signature.internal.lib.core.diagram.shared.system.UniqueIdType.EMPTY)
                && lineStyle == null && fillStyle == null && textStyle == null && docProps.isDefault() && scratchs.isDefault() && connections.isDefault() && connectionABCDs.isDefault() && users.isDefault() && props.isDefault()
                && hyperlinks.isDefault() && reviewers.isDefault() && annotations.isDefault() && foreign.isDefault() && foreignData.isEmpty();
    }

    ;

    /**
     * Passes typeName() and the given parent node to the ElementNode constructor. It keeps a
     * reference to the owning sheet so that its isDefault override can defer to
     * DocumentSheet.isDefault.
     */
    class DocumentSheetNode extends ElementNode {
        private DocumentSheet documentSheet;

        DocumentSheetNode(DocumentSheet parent, ElementNode node) {
            super(parent.typeName(), node);
            documentSheet = parent;
        }

        @Override
        boolean isDefault() {
            return documentSheet.isDefault();
        }
    }
}
