/*
 * Applies an RTF shape group to one ShapeBase. handleNode turns SHAPE_KEYWORDS entries into
 * bounds, anchor attributes, z-order, wrap and anchor lock, and passes unknown names to the
 * position maps. createChild routes nested elements to this writer, a lazily created
 * GroupTransform or an OleObjectWriter. end flushes the collected bounds and transform into the
 * shape. A type 99 element pushes style state in process and pops it in end. On closing types 89,
 * 90 and 104, state is popped only for an owned shape that is not the background or deleted, and
 * not an empty shape closing type 104.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ShapeRtfWriter extends XmlElementHandler {
    private ShapeBase shape;
    /**
     * When false, closing types 89, 90 and 104 skip popState.
     */
    private boolean ownsShape;
    /**
     * Bounds read from the \shpleft, \shptop, \shpright and \shpbottom keywords, starting at 0.
     * flushShape applies them only to top-level shapes.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Created on the first type 92 child and reused afterwards. While it is null, flushShape stops
     * after the bounds step.
     */
    private GroupTransform groupTransform;
    /**
     * True between process and end of a type 99 element. While it is true and the shape is not
     * empty, handleNode forwards keywords to the superclass.
     */
    private boolean groupOpen;
    /**
     * Order matters because handleNode switches on the index: \shplid is 0, \shpleft is 1, and
     * \defshp is 18.
     */
    private static final KeywordTable SHAPE_KEYWORDS = new KeywordTable("\\shplid", "\\shpleft", "\\shpright", "\\shptop", "\\shpbottom", "\\shpbxcolumn", "\\shpbxmargin", "\\shpbxpage", "\\shpbxignore", "\\shpbymargin", "\\shpbypara", "\\shpbypage", "\\shpbyignore", "\\shpz", "\\shpfblwtxt", "\\shpwr", "\\shpwrk", "\\shplockanchor", "\\defshp");

    ShapeRtfWriter(final RtfReaderContext ctx, final ShapeBase shape, final boolean own) {
        super(ctx);
        this.shape = shape;
        this.ownsShape = own;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    @Override
    final void process(final RtfAttribute tag) throws Exception {
        // Only ever sets the flag to true; nothing here sets it back to false.
        if (this.owner.isInTable()) {
            this.shape.setInTable(true);
        }
        switch (this.getContext().getType()) {
            case 99: {
                this.getStyles2().pushState();
                super.flushFields();
                this.groupOpen = true;
                // The shape type becomes 1 only when attribute 4155 is absent.
                if (!this.shape.getShapeAttributes().contains(4155)) {
                    this.shape.setShapeType(1);
                    break;
                }
                break;
            }
            default: {
                super.process(tag);
                break;
            }
        }
    }

    @Override
    final void end() throws Exception {
        switch (this.getContext().getType()) {
            case 89:
            case 90:
            case 104: {
                this.flushShape();
                // For example, an owned, non-deleted, non-background shape pops state on type 89.
                // An empty shape closing type 104 does not.
                if ((this.shape.isEmpty() && this.getContext().getType() == 104) || !this.ownsShape || this.shape == this.getDocument().getBackgroundShape() || this.shape.isDeleted()) {
                    break;
                }
                this.getStyles2().popState();
                break;
            }
            case 99: {
                this.getStyles2().popStateFinal();
                this.groupOpen = false;
                break;
            }
            default: {
                super.end();
                break;
            }
        }
    }

    private void flushShape() {
        // Top-level shapes take the keyword bounds. Nested shapes take the group transform's
        // bounds further down.
        if (this.shape.isTopLevel()) {
            RotatableBounds.setBounds(this.shape, this.left, this.right, this.top, this.bottom);
        }
        if (this.groupTransform == null) {
            return;
        }
        // finish runs before any of the transform's values are read.
        this.groupTransform.finish();
        if (this.shape.isGroup()) {
            // Origin and extent are set only for group shapes.
            this.shape.setGroupOrigin(ObjectUtil.pick(this.groupTransform.getChildX(), this.groupTransform.getChildY()));
            this.shape.setGroupExtent(ListUtil.pick(this.groupTransform.getChildWidth(), this.groupTransform.getChildHeight()));
        }
        if (!this.shape.isTopLevel()) {
            RotatableBounds.applyBounds(this.shape, this.groupTransform.getX(), this.groupTransform.getY(), this.groupTransform.getWidth(), this.groupTransform.getHeight());
        }
        // Text goes under attribute 4104 when the transform is vertical, and under 4103 otherwise.
        if (StringUtil2.hasText(this.groupTransform.getTextValue())) {
            if (this.groupTransform.isVertical()) {
                this.shape.getShapeAttributes().put(4104, this.groupTransform.getTextValue());
            }
            else {
                this.shape.getShapeAttributes().put(4103, this.groupTransform.getTextValue());
            }
        }
        // Normalization and the signature-line default run only when a group transform exists,
        // because of the early return.
        TableUtil.normalize(this.shape.getShapeAttributes());
        // Attribute 1980 is defaulted to true for signature lines only when it is not already
        // present.
        if (this.shape.isSignatureLine() && !this.shape.getShapeAttributes().contains(1980)) {
            this.shape.setShapeAttr(1980, Boolean.TRUE);
        }
    }

    @Override
    final void handleNode(final RtfAttribute tag) throws Exception {
        // Inside an open group, keywords for a non-empty shape bypass the keyword table entirely.
        if (this.groupOpen && !this.shape.isEmpty()) {
            super.handleNode(tag);
            return;
        }
        final int index = ShapeRtfWriter.SHAPE_KEYWORDS.indexOf(tag.getName());
        switch (index) {
            case 0: {
                // The id is set only when the shape is not empty.
                if (!this.shape.isEmpty()) {
                    this.shape.setId(tag.parseInt());
                    break;
                }
                break;
            }
            case 1: {
                this.left = tag.parseInt();
                break;
            }
            case 2: {
                this.right = tag.parseInt();
                break;
            }
            case 3: {
                this.top = tag.parseInt();
                break;
            }
            case 4: {
                this.bottom = tag.parseInt();
                break;
            }
            case 5: {
                // \shpbxcolumn, \shpbxmargin and \shpbxpage store 2, 0 and 1 under attribute 912,
                // and \shpbxignore removes it.
                this.shape.getShapeAttributes().put(912, 2);
                break;
            }
            case 6: {
                this.shape.getShapeAttributes().put(912, 0);
                break;
            }
            case 7: {
                this.shape.getShapeAttributes().put(912, 1);
                break;
            }
            case 8: {
                this.shape.getShapeAttributes().remove(912);
                break;
            }
            case 9: {
                // \shpbymargin, \shpbypara and \shpbypage store 0, 2 and 1 under attribute 914,
                // and \shpbyignore removes it.
                this.shape.getShapeAttributes().put(914, 0);
                break;
            }
            case 10: {
                this.shape.getShapeAttributes().put(914, 2);
                break;
            }
            case 11: {
                this.shape.getShapeAttributes().put(914, 1);
                break;
            }
            case 12: {
                this.shape.getShapeAttributes().remove(914);
                break;
            }
            case 13: {
                this.shape.setZOrder(tag.parseInt());
                break;
            }
            case 14: {
                // \shpfblwtxt is recognised and ignored, as is \defshp below.
                break;
            }
            case 15: {
                // The wrap type is replaced only when it is already nonzero; a shape at 0 keeps 0.
                if (this.shape.getWrapType() != 0) {
                    this.shape.setWrapType(tag.parseInt());
                    break;
                }
                break;
            }
            case 16: {
                this.shape.setWrapSide(tag.parseInt());
                break;
            }
            case 17: {
                this.shape.setAnchorLocked(true);
                break;
            }
            case 18: {
                break;
            }
            default: {
                this.applyPositionAttribute(tag);
                break;
            }
        }
    }

    @Override
    final void visitNode(final RtfAttribute tag) throws Exception {
        switch (this.getContext().getType()) {
            case 99: {
                // a shape that already has a text body handles its own text
                if (this.shape.getTextBody() == null) {
                    break;
                }
                return;
            }
            default: {
                break;
            }
        }
        super.visitNode(tag);
    }

    private void applyPositionAttribute(final RtfAttribute tag) throws Exception {
        int horizontalPosition;
        // Integer.MIN_VALUE means the name was not recognised. Horizontal is checked first, so a
        // name found in both maps sets only the horizontal position.
        if ((horizontalPosition = RtfPositionMaps.parseHorizontalPosition(tag.getName())) != Integer.MIN_VALUE) {
            this.shape.setRelativeHorizontalPosition(horizontalPosition);
            return;
        }
        int verticalPosition;
        if ((verticalPosition = RtfPositionMaps.parseVerticalPosition(tag.getName())) != Integer.MIN_VALUE) {
            this.shape.setRelativeVerticalPosition(verticalPosition);
            return;
        }
    }

    @Override
    final NodeExporter createChild(final RtfElement htmlElement) throws Exception {
        switch (htmlElement.getType()) {
            // Types 91 and 99 are handled by this writer itself, so their keywords reach
            // handleNode.
            case 91:
            case 99: {
                return this;
            }
            case 92: {
                if (this.groupTransform == null) {
                    this.groupTransform = new GroupTransform(this.owner, this.shape);
                }
                return this.groupTransform;
            }
            case 106: {
                // The OLE writer is given the shape, cast to Shape, unless the shape type is 202;
                // in that case it gets no shape.
                if (this.shape.getShapeType() != 202) {
                    return new OleObjectWriter(this.owner, (Shape)this.shape);
                }
                return new OleObjectWriter(this.owner);
            }
            default: {
                return super.createChild(htmlElement);
            }
        }
    }
}
