/*
 * Tracks formatting state for one level of RTF group nesting, linked to the enclosing level
 * through parent. A child inherits list level and id, and either starts its own keyword and format
 * state or shares the parent's. Paragraph, section and table property sets are copied from the
 * nearest ancestor only when first requested, so changes stay local to this level and to children
 * that copy them later. buildParagraphProperties and buildSectionProperties combine these sets
 * with document defaults and styles.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class RtfReaderState implements StreamFactory
{
    private RtfReaderContext document;
    private RtfReaderState parent;
    private RtfElement keyword;
    private FormFieldHandlerBase formatState;
    private AttrSet paragraphProperties;
    private ParaAttrSet sectionProperties;
    private PropertyCollection tableProperties;
    private TextDirection textDirection;
    private int listLevel;
    private int listId;
    private boolean overridden;
    
    /**
     * Root state: no parent, an \rtf keyword, a RootFormFieldHandler, and list level and id of -1.
     */
    RtfReaderState(final RtfReaderContext document) {
        this.textDirection = new TextDirection();
        this.listLevel = -1;
        this.listId = -1;
        this.document = document;
        this.keyword = RtfElementFactory.create("\\rtf");
        this.formatState = new RootFormFieldHandler(document);
    }
    
    RtfReaderState(final RtfReaderContext document, final RtfReaderState parent, final RtfElement keyword) throws Exception {
        this.textDirection = new TextDirection();
        this.listLevel = -1;
        this.listId = -1;
        this.document = document;
        this.parent = parent;
        // The -1 defaults above are replaced at once by the parent's list level and id.
        this.listLevel = parent.listLevel;
        this.listId = parent.listId;
        // A null keyword, like the types rejected in isValidKeyword, makes this level share the
        // parent's keyword and format state by reference, which isStateChanged then reports as no
        // change.
        if (isValidKeyword(keyword)) {
            this.keyword = keyword;
            this.formatState = parent.formatState.createChild(this.keyword);
        }
        else {
            this.keyword = parent.keyword;
            this.formatState = parent.formatState;
        }
    }
    
    // Keywords of types 110 and 111 keep the parent's keyword and format state.
    private static boolean isValidKeyword(final RtfElement keyword) {
        if (keyword == null) {
            return false;
        }
        switch (keyword.getType()) {
            case 110:
            case 111: {
                return false;
            }
            default: {
                return true;
            }
        }
    }
    
    final AttrSet buildParagraphProperties() {
        // Starts from a deep clone, so the later merges never modify the shared document defaults.
        final AttrSet attrs = (AttrSet)this.document.documentDefaults.deepClone();
        this.createReader().copyAllAttrsTo(attrs);
        // For bidi text lacking attribute 340, the bidi locale id is taken from the section
        // defaults.
        if (this.textDirection.getBidi() && !attrs.hasAttr(340)) {
            attrs.setLocaleIdBi(this.document.getSectionDefaults().getLocaleIdBi());
        }
        // An explicit style in property 1000 of the writer set wins over the document's current
        // style index.
        final int styleId = this.createWriter().hasProperty(1000) ? this.createWriter().getStyleId() : this.getCurrentStyleIndex();
        final AttrSet runAttrs = new AttrSet();
        final Style style = this.document.getDocument().getStyles().getStyleAt(styleId, 0);
        style.getRunAttributes().copyAllAttrsTo(runAttrs);
        final Style dfltStyle = this.document.getDocument().getStyles().getStyleAt(this.createReader().getStyleId(), 10);
        // If the style found for the reader's style id has type 2, its run attributes are added
        // too unless its index is 10; otherwise attribute 50 is removed from the result.
        if (dfltStyle.getType() == 2) {
            if (dfltStyle.getIndex() != 10) {
                dfltStyle.getRunAttributes().copyAllAttrsTo(runAttrs);
            }
        }
        else {
            attrs.remove(50);
        }
        attrs.mergeAttrs(runAttrs, new int[] { 50 });
        return attrs;
    }
    
    final ParaAttrSet buildSectionProperties(final boolean useTableStyle) {
        // Initializes this level's own writer set in place before it is cloned.
        StoreInitializer.initialize(this.createWriter());
        final ParaAttrSet props = (ParaAttrSet)this.createWriter().deepClone();
        final int currentStyleId = this.getCurrentStyleIndex();
        int styleId = currentStyleId;
        if (this.createWriter().hasProperty(1000)) {
            styleId = this.createWriter().getStyleId();
        }
        Style style = this.document.getDocument().getStyles().getStyleAt(styleId, 0);
        // A style that is not of type 1 is replaced by style 0.
        if (style.getType() != 1) {
            style = this.document.getDocument().getStyles().getStyleAt(0, 0);
        }
        // Without an explicit property 1000, a nonzero current style index is written into the
        // result's style id; index 0 leaves it unset.
        if (!this.createWriter().hasProperty(1000) && currentStyleId != 0) {
            props.setStyleId(styleId);
        }
        ParaAttrSet attrs = new ParaAttrSet();
        // With a table style, the paragraph style's attributes are cloned and the table style's
        // paragraph attributes are merged in, or copied over when the paragraph style has no base
        // style; if no TableStyle is found the set stays empty.
        if (useTableStyle) {
            final int styleIndex = this.document.getShapeState().getTableFormat().getIndex();
            final TableStyle tblStyle = ObjectUtil.cast(this.document.getDocument().getStyles().findStyle(styleIndex, false), TableStyle.class);
            if (tblStyle != null) {
                attrs = (ParaAttrSet)style.getParagraphAttributes().deepClone();
                if (style.getBaseStyle() != null) {
                    attrs.mergeAllAttrs(tblStyle.getParagraphAttributes());
                }
                else {
                    tblStyle.getParagraphAttributes().copyAllAttrsTo(attrs);
                }
            }
        }
        // The paragraph style's attributes are then copied over this set, whether or not a table
        // style was used.
        style.getParagraphAttributes().copyAllAttrsTo(attrs);
        // List state is synced and lists are attached before the style attributes are merged into
        // the clone.
        FieldValueMaps.syncListState(attrs, props);
        this.document.getDocument().getLists().attach(props, attrs);
        props.mergeAttrs(attrs, new int[] { 1000 });
        return props;
    }
    
    private int getCurrentStyleIndex() {
        return this.document.indexOf(0, 0);
    }
    
    /**
     * Walks up the parent chain to the nearest level that has already materialized its paragraph
     * set, returning null if none has; the section and table lookups below work the same way.
     */
    private AttrSet findParagraphProperties() {
        if (this.paragraphProperties != null) {
            return this.paragraphProperties;
        }
        if (this.parent != null) {
            return this.parent.findParagraphProperties();
        }
        return null;
    }
    
    private ParaAttrSet findSectionProperties() {
        if (this.sectionProperties != null) {
            return this.sectionProperties;
        }
        if (this.parent != null) {
            return this.parent.findSectionProperties();
        }
        return null;
    }
    
    private PropertyCollection findTableProperties() {
        if (this.tableProperties != null) {
            return this.tableProperties;
        }
        if (this.parent != null) {
            return this.parent.findTableProperties();
        }
        return null;
    }
    
    final RtfElement getKeyword() {
        return this.keyword;
    }
    
    final FormFieldHandlerBase getFormatState() {
        return this.formatState;
    }
    
    @Override
    public final AttrSet createReader() {
        // The first call fixes this level's set: later changes in ancestors are not seen here, and
        // children created afterwards copy from this one.
        if (this.paragraphProperties == null) {
            final AttrSet inherited = this.findParagraphProperties();
            // An inherited set is cloned without attribute 265; with no ancestor set, a fresh one
            // gets local value 24 for attributes 190 and 350.
            if (inherited != null) {
                (this.paragraphProperties = (AttrSet)inherited.deepClone()).remove(265);
            }
            else {
                (this.paragraphProperties = new AttrSet()).setLocalValue(190, 24);
                this.paragraphProperties.setLocalValue(350, 24);
            }
        }
        return this.paragraphProperties;
    }
    
    @Override
    public final ParaAttrSet createWriter() {
        if (this.sectionProperties == null) {
            final ParaAttrSet inherited = this.findSectionProperties();
            if (inherited != null) {
                this.sectionProperties = (ParaAttrSet)inherited.deepClone();
            }
            else {
                this.sectionProperties = new ParaAttrSet();
                // A fresh section set receives the default flags from FieldValueMaps, while an
                // inherited one is cloned unchanged.
                FieldValueMaps.applyDefaultFlags(this.sectionProperties);
            }
        }
        return this.sectionProperties;
    }
    
    final PropertyCollection getTableProperties() {
        if (this.tableProperties == null) {
            final PropertyCollection inherited = this.findTableProperties();
            if (inherited != null) {
                this.tableProperties = (PropertyCollection)inherited.deepClone();
            }
            else {
                this.tableProperties = new PropertyCollection();
            }
        }
        return this.tableProperties;
    }
    
    final boolean isStateChanged() {
        // Returns false only when this level has a parent and shares both its keyword and its
        // format state by reference; the root always reports a change.
        return !(this.parent != null && this.keyword == this.parent.keyword && this.formatState == this.parent.formatState);
    }
    
    final TextDirection getTextDirection() {
        return this.textDirection;
    }
    
    final int getListLevel() {
        return this.listLevel;
    }
    
    final void setListLevel(final int value) {
        this.listLevel = value;
    }
    
    final int getListId() {
        return this.listId;
    }
    
    final void setListId(final int value) {
        this.listId = value;
    }
    
    final RtfReaderState getParent() {
        return this.parent;
    }
    
    final boolean isOverridden() {
        return this.overridden;
    }
    
    final void setOverridden(final boolean value) {
        this.overridden = value;
    }
}
