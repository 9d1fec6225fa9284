/*
 * Models the svg element, acting both as a viewport with x, y, width, height, viewBox and
 * preserveAspectRatio and as the animation clock for its subtree. Every instance owns an
 * SVGPropertyBase, but getSVGContext hands callers the context of the farthest viewport element
 * when there is one, so nested svg elements share the outermost element's animation state. Pause,
 * time and scale setters act only when there is no owner SVG element, and reads go through
 * getSVGContext, so a nested element's calls are ignored while its reads report the outermost
 * state. Factory methods build fresh SVG data values, and getElementById searches this subtree
 * with a tree walker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IDocumentEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.ElementIdFilter;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.RectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.ZoomAndPan;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The SVGSVGElement interface corresponds to the svg element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGSVGElement")
public class SVGSVGElement extends SVGGraphicsElement implements IDocumentEvent, ISVGFitToViewBox, ISVGZoomAndPan {

    //#region Fields

    private final SVGPropertyBase svgContext;

    /**
     * Wraps the zoomAndPan attribute; getZoomAndPan and setZoomAndPan box and unbox its value as
     * an Integer.
     */
    private final ZoomAndPan zoomAndPan;

    private final AnimatedLength x;

    private final AnimatedLength y;

    private final AnimatedLength width;

    private final AnimatedLength height;

    /**
     * Holds the viewBox attribute; getViewBox casts its value to SVGAnimatedRect.
     */
    private final RectAttribute viewBox;

    private final AnimatedPreserveAspectRatio preserveAspectRatio;

    /**
     * Starts at 1.0, so an outermost svg reports no zoom until setCurrentScale changes it.
     */
    private float currentScale = 1.0f;

    /**
     * These auto fields use Java defaults until set, so useCurrentView starts false and the four
     * millimeter ratios start at 0.
     */
    private boolean auto_UseCurrentView;

    private SVGPoint auto_CurrentTranslate;

    private float auto_PixelUnitToMillimeterX;

    private float auto_PixelUnitToMillimeterY;

    private float auto_ScreenPixelToMillimeterX;

    private float auto_ScreenPixelToMillimeterY;

    //#endregion

    //#region ctor

    public SVGSVGElement(NodeName tagName, Document2 document) {
        super(tagName, document);
        // Built from the document's browsing context; only an outermost element's context is ever
        // returned by getSVGContext.
        this.svgContext = new SVGPropertyBase(document.getBrowsingContext());
        this.zoomAndPan = new ZoomAndPan(this);
        this.x = new AnimatedLength(this, "x", 1);
        this.y = new AnimatedLength(this, "y", 1);
        // Unlike x and y, width and height get a default of "100%", so an svg with no width or
        // height attribute still fills its viewport.
        this.width = new AnimatedLength(this, "width", "100%", true, 1);
        this.height = new AnimatedLength(this, "height", "100%", true, 1);
        this.viewBox = new RectAttribute(this, "viewBox");
        this.preserveAspectRatio = new AnimatedPreserveAspectRatio(this);
        // Sets the translation to the origin so getCurrentTranslate does not return null on a new
        // element.
        this.setCurrentTranslate(new SVGPoint(0, 0));
        // Marks the element as a container so its children are treated as content of this
        // viewport.
        this.flags.setAt(Node.NodeFlags.CONTAINER_BIT, true);
    }

    //#endregion

    //#region Properties

    @Override
    public SVGPropertyBase getSVGContext() {
        // For a nested svg the farthest viewport element is the outermost svg, whose context is
        // returned; only when there is none does the element use its own, so all svg elements in
        // one tree share one pause state and one current time.
        final SVGElement svgElement = this.getFarthestViewportElement();
        return svgElement == null ? this.svgContext : svgElement.getSVGContext();
    }

    /**
     * Corresponds to attribute x on the given 'svg' element.
     */
    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) this.x.getValue();
    }

    /**
     * Corresponds to attribute y on the given 'svg' element.
     */
    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.y.getValue();
    }

    /**
     * Corresponds to attribute width on the given 'svg' element.
     */
    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) this.width.getValue();
    }

    /**
     * Corresponds to attribute height on the given 'svg' element.
     */
    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) this.height.getValue();
    }

    @DOMNameAttribute(name = "useCurrentView")
    public boolean getUseCurrentView() {
        return this.auto_UseCurrentView;
    }

    @DOMNameAttribute(name = "useCurrentView")
    private void setUseCurrentView(boolean value) {
        this.auto_UseCurrentView = value;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "currentScale")
    public float getCurrentScale() {
        // A nested svg always reports 1.0, whatever value is stored in currentScale.
        return this.getOwnerSVGElement() != null ? 1.0f : this.currentScale;
    }

    @DOMNameAttribute(name = "currentScale")
    public void setCurrentScale(float value) {
        // Setting the scale on a nested svg returns silently, so only the outermost element's
        // scale can change.
        if (this.getOwnerSVGElement() != null) {
            return;
        }
        this.currentScale = value;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "currentTranslate")
    public SVGPoint getCurrentTranslate() {
        return this.auto_CurrentTranslate;
    }

    @DOMNameAttribute(name = "currentTranslate")
    private void setCurrentTranslate(SVGPoint value) {
        this.auto_CurrentTranslate = value;
    }

    @DOMNameAttribute(name = "pixelUnitToMillimeterX")
    public float getPixelUnitToMillimeterX() {
        return this.auto_PixelUnitToMillimeterX;
    }

    @DOMNameAttribute(name = "pixelUnitToMillimeterX")
    private void setPixelUnitToMillimeterX(float value) {
        this.auto_PixelUnitToMillimeterX = value;
    }

    @DOMNameAttribute(name = "pixelUnitToMillimeterY")
    public float getPixelUnitToMillimeterY() {
        return this.auto_PixelUnitToMillimeterY;
    }

    @DOMNameAttribute(name = "pixelUnitToMillimeterY")
    private void setPixelUnitToMillimeterY(float value) {
        this.auto_PixelUnitToMillimeterY = value;
    }

    @DOMNameAttribute(name = "screenPixelToMillimeterX")
    public float getScreenPixelToMillimeterX() {
        return this.auto_ScreenPixelToMillimeterX;
    }

    @DOMNameAttribute(name = "screenPixelToMillimeterX")
    private void setScreenPixelToMillimeterX(float value) {
        this.auto_ScreenPixelToMillimeterX = value;
    }

    @DOMNameAttribute(name = "screenPixelToMillimeterY")
    public float getScreenPixelToMillimeterY() {
        return this.auto_ScreenPixelToMillimeterY;
    }

    @DOMNameAttribute(name = "screenPixelToMillimeterY")
    private void setScreenPixelToMillimeterY(float value) {
        this.auto_ScreenPixelToMillimeterY = value;
    }

    //#endregion

    //#region Methods

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "suspendRedraw")
    public long suspendRedraw(long value) {
        return 1;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "unsuspendRedraw")
    public void unsuspendRedraw(long suspendHandleId) {
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "unsuspendRedrawAll")
    public void unsuspendRedrawAll() {
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "forceRedraw")
    public void forceRedraw() {
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "pauseAnimations")
    public void pauseAnimations() {
        // Pausing marks the own context read-only only when this is the outermost svg; on a nested
        // element the call does nothing, and since reads go to the outermost context, that
        // element's pause state is what it reports.
        if (this.getOwnerSVGElement() == null) {
            this.svgContext.setReadOnly(true);
        }
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "unpauseAnimations")
    public void unpauseAnimations() {
        if (this.getOwnerSVGElement() == null) {
            this.svgContext.setReadOnly(false);
        }
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "animationsPaused")
    public boolean animationsPaused() {
        // Reads through getSVGContext, so a nested svg answers with the outermost element's paused
        // state, not its own unused context.
        return this.getSVGContext().isReadOnly();
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "getCurrentTime")
    public float getCurrentTime() {
        // The current animation time is the context's weight; like animationsPaused, a nested
        // element returns the outermost value.
        return this.getSVGContext().getWeight();
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "setCurrentTime")
    public void setCurrentTime(float value) {
        // As with pausing, only the outermost svg may set the time; on a nested element the value
        // is dropped.
        if (this.getOwnerSVGElement() == null) {
            this.svgContext.setWeight(value);
        }
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "getIntersectionList")
    public NodeList getIntersectionList(SVGRect rect, SVGElement referenceElement) {
        return null;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "getEnclosureList")
    public NodeList getEnclosureList(SVGRect rect, SVGElement referenceElement) {
        return null;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "checkIntersection")
    public boolean checkIntersection(SVGElement element, SVGRect rect) {
        return false;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "checkEnclosure")
    public boolean checkEnclosure(SVGElement element, SVGRect rect) {
        return false;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "deselectAll")
    public void deselectAll() {
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGNumber")
    public SVGNumber createSVGNumber() {
        return new SVGNumber();
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGLength")
    public SVGLength createSVGLength() {
        // Lengths and angles are given the owner document's browsing context, unlike numbers,
        // points, matrices and rects, which are built with no arguments.
        return new SVGLength(this.getOwnerDocument().getBrowsingContext());
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGAngle")
    public SVGAngle createSVGAngle() {
        return new SVGAngle(this.getOwnerDocument().getBrowsingContext());
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGPoint")
    public SVGPoint createSVGPoint() {
        return new SVGPoint();
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGMatrix")
    public SVGMatrix createSVGMatrix() {
        return new SVGMatrix();
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGRect")
    public SVGRect createSVGRect() {
        return new SVGRect();
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGTransform")
    public SVGTransform createSVGTransform() {
        // Builds the transform from a freshly created matrix through createSVGTransformFromMatrix,
        // so both factory paths set up the transform the same way.
        return this.createSVGTransformFromMatrix(this.createSVGMatrix());
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "createSVGTransformFromMatrix")
    public SVGTransform createSVGTransformFromMatrix(SVGMatrix matrix) {
        SVGTransform t = new SVGTransform();
        // Stores the result of deepClone instead of the caller's matrix object, so the transform
        // does not hold the instance passed in.
        t.setMatrix((SVGMatrix) matrix.deepClone());
        return t;
    }

    /**
     * From the SVGSVGElement interface.
     */
    @DOMNameAttribute(name = "getElementById")
    public Element getElementById(String id) {
        // 1L: walk element nodes only
        final ITreeWalker walker = this.getOwnerDocument().createTreeWalker(this, 1L, new ElementIdFilter(id));
        // The finally block disposes the walker whether nextNode or the cast returns or throws, so
        // the walker is not left undisposed on failure.
        try {
            // Only the first node accepted by the id filter in this subtree is returned, so with
            // duplicate ids the earlier one in walk order wins.
            return TypeConverter.cast(walker.nextNode(), Element.class);
        } finally {
            if (walker != null) {
                walker.dispose();
            }
        }
    }

    //#endregion

    //#region ISVGFitToViewBox

    /**
     * Corresponds to attribute viewBox on the given element.
     */
    @Override
    public SVGAnimatedRect getViewBox() {
        return (SVGAnimatedRect) this.viewBox.getValue();
    }

    /**
     * Corresponds to attribute preserveAspectRatio on the given element.
     */
    @Override
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio) this.preserveAspectRatio.getValue();
    }

    //#endregion

    //#region ISVGZoomAndPan

    /**
     * An SVGZoomAndPan.
     */
    @Override
    public int getZoomAndPan() {
        // Unboxes the stored value as an Integer, so the attribute must hold an Integer here.
        return (Integer) this.zoomAndPan.getValue();
    }

    /**
     * An SVGZoomAndPan.
     */
    @Override
    public void setZoomAndPan(int value) {
        this.zoomAndPan.setValue(Integer.valueOf(value));
    }

    //#endregion

    //#region IDocumentEvent

    @Override
    public Event createEvent(String eventInterface) {
        // Event creation is delegated to the owner document, so events made here are the same as
        // those made by the document.
        return this.getOwnerDocument().createEvent(eventInterface);
    }

    //#endregion
}
