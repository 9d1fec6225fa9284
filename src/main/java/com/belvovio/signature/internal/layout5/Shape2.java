/*
 * A shape format that owns a parent ChartElements plus several optional parts: format, geometry,
 * theme, effects, hyperlink, text properties, children and extensions. deepCopy builds on the base
 * copy by copying each non-null part separately and linking the copied parent to the new shape.
 * Fill and outline go through the format object, which is created on first use. Alternative text,
 * title, name, hidden and aspect lock take effect only when the shape base is top level. Otherwise
 * the getters return empty or false and the setters do nothing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class Shape2 extends ShapeFormatBase implements ShapeEffects {
    /**
     * Fixed at construction; getShapeKind reports 13 when true and 6 otherwise.
     */
    private boolean nested;
    private String label;
    private ChartElements parent;
    private String caption;
    private FlagSet decoration;
    private NamedExtensible placement;
    private ShapeProperties4 effects;
    private OleEmbedding2 dataNode;
    /**
     * Stays 2 until setWeight accepts a value.
     */
    private int weight = 2;
    /**
     * Integer.MIN_VALUE means no index. hasIndex counts only positive values as set, so 0 also
     * counts as none.
     */
    private int index = Integer.MIN_VALUE;
    /**
     * Created lazily by getChildren; deepCopy leaves it null when the source never created it.
     */
    private ArrayList<ShapeNode> children;
    private TextProperties geometry;
    private ShapeProperties10 format;
    private FormatProperties hyperlink;
    private StyleDefinition textFrame;
    private Theme theme;
    private ItemCollection textProperties;
    private ExtensionList<XmlNodeInfo> extensions;
    private boolean locked;
    private boolean fixed;
    /**
     * Defaults to true; only setAutoUpdate changes it.
     */
    private boolean autoUpdate = true;

    Shape2() {
        this(false);
    }

    Shape2(boolean nested) {
        this.nested = nested;
    }

    @Override
    final ShapeFormatBase deepCopy(boolean deep, CopyContext context) {
        // The base class copies first. Each non-null part below is then replaced with its own
        // copy, so the two shapes do not share it. Label, caption, dataNode and the flags keep
        // whatever the base copy gave them.
        Shape2 copy = (Shape2) super.deepCopy(deep, context);
        if (this.parent != null) {
            // setParent links the copied parent back to copy, so it no longer refers to this
            // shape.
            copy.setParent(this.parent.deepCopy());
            copy.parent.setChartContext(copy);
        }

        if (this.format != null) {
            copy.format = this.format.copy();
        }

        if (this.placement != null) {
            copy.placement = this.placement.copy();
        }

        if (this.decoration != null) {
            copy.decoration = this.decoration.copy();
        }

        if (this.geometry != null) {
            copy.geometry = this.geometry.copyGeometry();
        }

        if (this.theme != null) {
            copy.theme = this.theme.copyTheme();
        }

        if (this.textFrame != null) {
            copy.textFrame = this.textFrame.copy();
        }

        if (this.effects != null) {
            copy.effects = this.effects.deepClone();
        }

        if (this.hyperlink != null) {
            copy.hyperlink = this.hyperlink.copy();
        }

        if (this.textProperties != null) {
            copy.textProperties = this.textProperties.deepCopy();
        }

        // Each child is deep-copied into a fresh list in the same order.
        if (this.children != null) {
            copy.children = new ArrayList<>();
            Iterator<ShapeNode> childIterator = this.children.iterator();

            while (childIterator.hasNext()) {
                ShapeNode child = childIterator.next();
                ListUtil.add(copy.children, child.deepCopy());
            }
        }

        // Each extension entry is copied and stored under the copy's own URI in a new list.
        if (this.extensions != null) {
            copy.extensions = new ExtensionList<>();
            Iterator<XmlNodeInfo> entryIterator = this.extensions.getEntries().iterator();

            while (entryIterator.hasNext()) {
                XmlNodeInfo entry = entryIterator.next();
                XmlNodeInfo entryCopy = entry.copy();
                copy.extensions.set(entryCopy.getUri(), entryCopy);
            }
        }

        return copy;
    }

    /**
     * Clears the data node and label, which makes hasContent return false.
     */
    final void reset() {
        this.dataNode = null;
        this.label = null;
    }

    @Override
    final int getShapeKind() {
        return this.nested ? 13 : 6;
    }

    /**
     * Reading or setting fill or outline goes through getFormat, so it creates an empty format if
     * none exists yet.
     */
    @Override
    public final FillFormat2 getFill() {
        return this.getFormat().getFill();
    }

    @Override
    public final void setFill(FillFormat2 fill) {
        this.getFormat().setFill(fill);
    }

    @Override
    public final LineFormat3 getOutline() {
        return this.getFormat().getOutline();
    }

    @Override
    public final void setOutline(LineFormat3 outline) {
        this.getFormat().setOutline(outline);
    }

    /**
     * Always returns null, and setEffect below ignores its argument; this shape keeps no such
     * details.
     */
    @Override
    public final TextFormatSet getFillDetails() {
        return null;
    }

    @Override
    public final void setEffect(TextFormatSet effect) {
    }

    final ChartElements getParent() {
        return this.parent;
    }

    /**
     * setChartContext is called before the parent is stored, so a null parent throws a
     * NullPointerException and leaves the field unchanged.
     */
    final void setParent(ChartElements parent) {
        parent.setChartContext(this);
        this.parent = parent;
    }

    /**
     * Both item accessors read through the parent's series group, so they need a parent to be set
     * first.
     */
    final ArrayList<ChartBase> getItems() {
        return this.parent.getSeriesGroup().getItems();
    }

    final ChartBase getFirstItem() {
        return this.parent.getSeriesGroup().getFirstItem();
    }

    final boolean isLocked() {
        return this.locked;
    }

    final void setLocked(boolean locked) {
        this.locked = locked;
    }

    final OleEmbedding2 getDataNode() {
        return this.dataNode;
    }

    final void setDataNode(OleEmbedding2 dataNode) {
        this.dataNode = dataNode;
    }

    final String getLabel() {
        return this.label;
    }

    final void setLabel(String label) {
        this.label = label;
    }

    /**
     * True when either a data node or a label is present.
     */
    final boolean hasContent() {
        return this.dataNode != null || this.label != null;
    }

    final String getCaption() {
        return this.caption;
    }

    final void setCaption(String caption) {
        this.caption = caption;
    }

    final NamedExtensible getPlacement() {
        return this.placement;
    }

    final void setPlacement(NamedExtensible placement) {
        this.placement = placement;
    }

    final FlagSet getDecoration() {
        return this.decoration;
    }

    final void setDecoration(FlagSet decoration) {
        this.decoration = decoration;
    }

    final boolean isFixed() {
        return this.fixed;
    }

    final void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * Lazily created, so it never returns null; the fill and outline accessors rely on this.
     */
    final ShapeProperties10 getFormat() {
        if (this.format == null) {
            this.format = new ShapeProperties10();
        }

        return this.format;
    }

    final int getWeight() {
        return this.weight;
    }

    // Values outside 1..48 are ignored.
    final void setWeight(int weight) {
        if (weight > 0 && weight <= 48) {
            this.weight = weight;
        }

    }

    final int getIndex() {
        return this.index;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Lazily created on first access, like format, text properties and children.
     */
    final TextProperties getGeometry() {
        if (this.geometry == null) {
            this.geometry = new TextProperties();
        }

        return this.geometry;
    }

    final Theme getTheme() {
        return this.theme;
    }

    final void setTheme(Theme theme) {
        this.theme = theme;
    }

    final boolean getAutoUpdate() {
        return this.autoUpdate;
    }

    final void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    final StyleDefinition getTextFrame() {
        return this.textFrame;
    }

    final void setTextFrame(StyleDefinition textFrame) {
        this.textFrame = textFrame;
    }

    final ShapeProperties4 getEffects() {
        return this.effects;
    }

    final void setEffects(ShapeProperties4 effects) {
        this.effects = effects;
    }

    final FormatProperties getHyperlink() {
        return this.hyperlink;
    }

    final void setHyperlink(FormatProperties hyperlink) {
        this.hyperlink = hyperlink;
    }

    final boolean hasIndex() {
        return this.index > 0;
    }

    /**
     * Returns false when the shape base has no document. Otherwise it asks the document's built-in
     * properties. The owner is cast to Document.
     */
    final boolean hasDocumentProperties() {
        Document document;
        return (document = (Document) this.getShapeBase().getDocument()) != null && document.getBuiltInDocumentProperties().hasDocumentProperties();
    }

    /**
     * When the base is not top level this returns an empty string, and the setter drops the value;
     * title and name follow the same rule.
     */
    @Override
    public final String getAlternativeText() {
        return this.getShapeBase().isTopLevel() ? super.getAlternativeText() : "";
    }

    @Override
    public final void setAlternativeText(String text) {
        if (this.getShapeBase().isTopLevel()) {
            super.setAlternativeText(text);
        }

    }

    @Override
    public final String getTitle() {
        return this.getShapeBase().isTopLevel() ? super.getTitle() : "";
    }

    @Override
    public final void setTitle(String title) {
        if (this.getShapeBase().isTopLevel()) {
            super.setTitle(title);
        }

    }

    @Override
    public final String getName() {
        return this.getShapeBase().isTopLevel() ? super.getName() : "";
    }

    @Override
    public final void setName(String name) {
        if (this.getShapeBase().isTopLevel()) {
            super.setName(name);
        }

    }

    /**
     * A shape whose base is not top level is never reported as hidden or aspect-locked, and
     * setAspectRatioLocked ignores the call.
     */
    @Override
    final boolean getHidden() {
        return !this.getShapeBase().isTopLevel() ? false : super.getHidden();
    }

    @Override
    final boolean getAspectRatioLocked() {
        return !this.getShapeBase().isTopLevel() ? false : super.getAspectRatioLocked();
    }

    @Override
    final void setAspectRatioLocked(boolean locked) {
        if (this.getShapeBase().isTopLevel()) {
            super.setAspectRatioLocked(locked);
        }

    }

    final boolean isNested() {
        return this.nested;
    }

    final ItemCollection getTextProperties() {
        if (this.textProperties == null) {
            this.textProperties = new ItemCollection();
        }

        return this.textProperties;
    }

    /**
     * Repeated calls return the same list, and any change made to it is carried over by deepCopy.
     */
    final ArrayList<ShapeNode> getChildren() {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }

        return this.children;
    }
}
