/*
 * Represents a component that sits below a presentation in an element tree. Its constructor
 * records the parent and sets the text style's type and name. It also creates a node container
 * plus thirteen SlideElementProperties and thirteen TextRunProperties objects, each given this
 * component as owner. The presentation is not stored at construction; it is found by walking up
 * from the parent the first time it is needed, then cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ClassType;

class PresentationChildComponent implements IPresentationComponent, IParentElement {

    /**
     * Initialized by its declaration, which Java runs before the constructor body, so the
     * constructor can already call getTextStyle.
     */
    private TextStyleHolder textStyle = new TextStyleHolder();

    /**
     * Returns the holder itself, so callers changing its style or name change this component's.
     */
    final TextStyleHolder getTextStyle() {
        return this.textStyle;
    }

    /**
     * Gets an instance of the inherited presentation.
     *
     * @return The instance of the inherited presentation.
     */
    @Override
    public final IPresentation getPresentation() {
        // Goes through the cached ancestor lookup. If that lookup yields null, this call throws
        // NullPointerException.
        return this.getPresentationComponent().getPresentation();
    }

    /**
     * Creates an instance of the PresentationChildComponent class with default properties.
     *
     * @param parent The parent.
     * @param type   The type of the component.
     * @param name   The name of the component.
     */
    PresentationChildComponent(IParentElement parent, ClassType type, String name) {
        // Assigned before the child objects below receive this, so any of them reading
        // getParent_Immediate during construction sees it.
        this.parent = parent;

        // The style comes from the type's type info and the name is stored as given. There is no
        // null check, so a null type throws here.
        this.getTextStyle().setStyle(type.getTypeInfo());
        this.getTextStyle().setName(name);

        // Each child below is handed this while later fields are still null. A child constructor
        // must not read a getter whose field is assigned further down.
        this.nodeContainer = new NodeContainer(this);

        // Thirteen separate SlideElementProperties instances are created, one per element kind, so
        // no two getters return the same object.
        this.shapes = new SlideElementProperties(this);
        this.pictures = new SlideElementProperties(this);
        this.connectors = new SlideElementProperties(this);
        this.groups = new SlideElementProperties(this);
        this.groupProperties = new SlideElementProperties(this);
        this.notes = new SlideElementProperties(this);
        this.textBoxes = new SlideElementProperties(this);
        this.placeholders = new SlideElementProperties(this);
        this.charts = new SlideElementProperties(this);
        this.extensionList = new SlideElementProperties(this);
        this.tables = new SlideElementProperties(this);
        this.diagrams = new SlideElementProperties(this);
        this.media = new SlideElementProperties(this);
        // Likewise thirteen separate TextRunProperties instances, each owned by this component.
        this.titleRunProperties = new TextRunProperties(this);
        this.bodyRunProperties = new TextRunProperties(this);
        this.headerRunProperties = new TextRunProperties(this);
        this.footerRunProperties = new TextRunProperties(this);
        this.subtitleRunProperties = new TextRunProperties(this);
        this.captionRunProperties = new TextRunProperties(this);
        this.labelRunProperties = new TextRunProperties(this);
        this.valueRunProperties = new TextRunProperties(this);
        this.noteRunProperties = new TextRunProperties(this);
        this.hyperlinkRunProperties = new TextRunProperties(this);
        this.footnoteRunProperties = new TextRunProperties(this);
        this.endRunProperties = new TextRunProperties(this);
        this.defaultRunProperties = new TextRunProperties(this);
    }

    /**
     * Created once in the constructor and never replaced, so the same container is returned on
     * every call.
     */
    private NodeContainer nodeContainer;

    /**
     * Gets an instance of the node container.
     *
     * @return An instance of the node container.
     */
    final NodeContainer getNodeContainer() {
        return this.nodeContainer;
    }

    private SlideElementProperties shapes;

    final SlideElementProperties getShapes() {
        return this.shapes;
    }

    private SlideElementProperties pictures;

    final SlideElementProperties getPictures() {
        return this.pictures;
    }

    private SlideElementProperties connectors;

    final SlideElementProperties getConnectors() {
        return this.connectors;
    }

    private SlideElementProperties groups;

    final SlideElementProperties getGroups() {
        return this.groups;
    }

    private SlideElementProperties groupProperties;

    final SlideElementProperties getGroupProperties() {
        return this.groupProperties;
    }

    private SlideElementProperties notes;

    final SlideElementProperties getNotes() {
        return this.notes;
    }

    private SlideElementProperties textBoxes;

    final SlideElementProperties getTextBoxes() {
        return this.textBoxes;
    }

    private SlideElementProperties placeholders;

    final SlideElementProperties getPlaceholders() {
        return this.placeholders;
    }

    private SlideElementProperties charts;

    final SlideElementProperties getCharts() {
        return this.charts;
    }

    private SlideElementProperties extensionList;

    final SlideElementProperties getExtensionList() {
        return this.extensionList;
    }

    private SlideElementProperties tables;

    final SlideElementProperties getTables() {
        return this.tables;
    }

    private SlideElementProperties diagrams;

    final SlideElementProperties getDiagrams() {
        return this.diagrams;
    }

    private SlideElementProperties media;

    final SlideElementProperties getMedia() {
        return this.media;
    }

    private TextRunProperties titleRunProperties;

    final TextRunProperties getTitleRunProperties() {
        return this.titleRunProperties;
    }

    private TextRunProperties bodyRunProperties;

    final TextRunProperties getBodyRunProperties() {
        return this.bodyRunProperties;
    }

    private TextRunProperties headerRunProperties;

    final TextRunProperties getHeaderRunProperties() {
        return this.headerRunProperties;
    }

    private TextRunProperties footerRunProperties;

    final TextRunProperties getFooterRunProperties() {
        return this.footerRunProperties;
    }

    private TextRunProperties subtitleRunProperties;

    final TextRunProperties getSubtitleRunProperties() {
        return this.subtitleRunProperties;
    }

    private TextRunProperties captionRunProperties;

    final TextRunProperties getCaptionRunProperties() {
        return this.captionRunProperties;
    }

    private TextRunProperties labelRunProperties;

    final TextRunProperties getLabelRunProperties() {
        return this.labelRunProperties;
    }

    private TextRunProperties valueRunProperties;

    final TextRunProperties getValueRunProperties() {
        return this.valueRunProperties;
    }

    private TextRunProperties noteRunProperties;

    final TextRunProperties getNoteRunProperties() {
        return this.noteRunProperties;
    }

    private TextRunProperties hyperlinkRunProperties;

    final TextRunProperties getHyperlinkRunProperties() {
        return this.hyperlinkRunProperties;
    }

    private TextRunProperties footnoteRunProperties;

    final TextRunProperties getFootnoteRunProperties() {
        return this.footnoteRunProperties;
    }

    private TextRunProperties endRunProperties;

    final TextRunProperties getEndRunProperties() {
        return this.endRunProperties;
    }

    private TextRunProperties defaultRunProperties;

    final TextRunProperties getDefaultRunProperties() {
        return this.defaultRunProperties;
    }

    /**
     * Set only in the constructor; it is the starting point for the ancestor search.
     */
    private IParentElement parent;

    @Override
    public final IParentElement getParent_Immediate() {
        return this.parent;
    }

    /**
     * Null until getPresentationComponent stores a found ancestor.
     */
    private IPresentationComponent presentationComponent;

    // Looked up lazily among the ancestors and cached.
    final IPresentationComponent getPresentationComponent() {
        // While the field is null every call repeats the search, so a search that found nothing is
        // tried again on the next call.
        if (this.presentationComponent == null) {
            // A one-element array serves as an out parameter for findAncestor. Its slot starts as
            // the current field value, which is null on this path.
            IPresentationComponent[] components = new IPresentationComponent[]{presentationComponent};
            // The search starts from the parent rather than from this component.
            AncestorSearch.findAncestor(IPresentationComponent.class, this.parent, components);
            // Whatever the search left in the slot is cached, including null.
            this.presentationComponent = components[0];
        }
        return this.presentationComponent;
    }
}
