/*
 * Ties a shape context to the slide component made for it. The component, text context and font
 * list are created on first use, while the frame handle and paragraph index are read from the
 * shape's records. getComponent fills the component from a shape-type switch over factory calls on
 * the shape collection. getFrame loads both the frame handle and the paragraph index.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.ppt.records.ImageData2;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;

class SlideComponentHolder {
    protected ISlideComponent slideComponent;
    protected ShapeContext3 itemContext;
    private PlaceholderRef frameHandle;
    private ShapeTextContext animation;
    /**
     * Stays -1 until getFrame triggers loadParagraphIndex and an index atom is found, so getFrame
     * must run before this value is meaningful.
     */
    private int paragraphIndex = -1;
    private IFontData[] fonts;

    SlideComponentHolder(ShapeContext3 item) {
        this.itemContext = item;
    }

    /**
     * Creates the component on first access through resolveComponent.
     */
    ISlideComponent getComponent() {
        if (this.slideComponent == null)
            this.resolveComponent();

        return this.slideComponent;
    }

    /**
     * The current component is removed from the shape collection before the new one is stored.
     */
    final void setComponent(ISlideComponent value) {
        this.removeComponent();
        this.slideComponent = value;
    }

    void onReset() {
    }

    /**
     * Each listed shape type code calls its own factory on the slide's shapes, and code 15 goes
     * through the slide's control collection. Codes 5, 6 and any unlisted code reach default,
     * which adds a component through l0() and then throws, leaving the field set.
     */
    final void resolveComponent() {
        switch (this.itemContext.getShapeType()) {
            case 1:
                this.slideComponent = this.getShapes().ap();
                break;
            case 2:
                this.slideComponent = this.getShapes().l0();
                break;
            case 3:
                this.slideComponent = this.getShapes().t9();
                break;
            case 4:
                this.slideComponent = this.getShapes().zr();
                break;
            case 7:
                this.slideComponent = this.getShapes().e1();
                break;
            case 8:
                this.slideComponent = this.getShapes().z1();
                break;
            case 9:
                this.slideComponent = this.getShapes().dj();
                break;
            case 10:
                this.slideComponent = this.getShapes().ql((IAudio) null);
                break;
            case 11:
                this.slideComponent = this.getShapes().r2("");
                break;
            case 12:
                this.slideComponent = this.getShapes().n6();
                break;
            case 13:
                this.slideComponent = this.getShapes().yw();
                break;
            case 14:
                this.slideComponent = this.getShapes().ic();
                break;
            case 15:
                this.slideComponent = ((ControlCollection) this.getPresentation3().getSlide().getControls()).l0();
                break;
            default:
                this.slideComponent = this.getShapes().l0();
                throw new NotImplementedException();
        }
    }

    /**
     * The field is not cleared here, and setComponent overwrites it right after.
     */
    void removeComponent() {
        if (this.slideComponent != null)
            this.getShapes().remove((IShape) this.slideComponent);
    }

    /**
     * Returns early without shape data. loadFrame runs before the style check, so the frame can
     * load even when no index is present.
     */
    private void loadParagraphIndex() {
        ShapeRecordContainer2 shapeData = this.getShapeData();
        if (shapeData == null)
            return;
        this.loadFrame();
        ImageData2 atomByRecordType = shapeData.getStyle();
        if (atomByRecordType == null)
            return;
        if (!atomByRecordType.getHeader().hasIndex())
            return;
        this.paragraphIndex = atomByRecordType.getHeader().getIndexAtom().getValue();
    }

    /**
     * When several records exist, the later checks win, so 3037 takes precedence over 1056, and
     * 1056 over 3011.
     */
    private void loadFrame() {
        ShapeRecordContainer container = this.getShapeData().getTextStyle();
        if (container == null)
            return;
        if (container.getRecord3011() != null) this.frameHandle = new PlaceholderRef(container.getRecord3011());
        if (container.getRecord1056() != null) this.frameHandle = new PlaceholderRef(container.getRecord1056());
        if (container.getRecord3037() != null) this.frameHandle = new PlaceholderRef(container.getRecord3037());
    }

    final ShapeRecordContainer2 getShapeData() {
        return (ShapeRecordContainer2) this.itemContext.getShapeContainer();
    }

    final TimingContext getPresentation3() {
        return this.itemContext.getContext();
    }

    final GroupShapeNode getSlideContext() {
        return this.itemContext.getGroup();
    }

    final ShapeCollection getShapes() {
        return this.itemContext.getShapes();
    }

    final ShapeContext3 getParentItem() {
        return this.itemContext.getParentShape();
    }

    final ShapeContext3 getItemContext() {
        return this.itemContext;
    }

    /**
     * If no record yields a handle, it stays null and every call repeats the load.
     */
    final PlaceholderRef getFrame() {
        if (this.frameHandle == null)
            this.loadParagraphIndex();
        return this.frameHandle;
    }

    /**
     * Created once and bound to this holder.
     */
    final ShapeTextContext getAnimation() {
        if (this.animation == null) this.animation = new ShapeTextContext(this);
        return this.animation;
    }

    final int getParagraphIndex() {
        return this.paragraphIndex;
    }

    final int getItemType() {
        return this.itemContext.getShapeType();
    }

    final IFontData[] getFonts2() {
        // Cached after the first call. Reading it may create the component through getComponent.
        if (this.fonts == null) this.fonts = this.getComponent().getPresentation().getFontsManager().getFonts();
        return this.fonts;
    }

}
