/*
 * Walks an SVG element tree and turns it into render groups on an HtmlRenderContext, choosing how
 * to handle each element by its position in ELEMENT_NAMES. A container pushes a group, attaches
 * any clip path, and sets the group transform from its transform or x/y attributes. With a viewBox
 * it pushes a second group for the viewBox mapping, then renders visible children recursively and
 * pops in reverse order. A use element looks up its href target and folds the target's viewBox and
 * the use's width and height into the current group's transform before rendering a prepared copy.
 * Most helpers mutate the current group's transform in place, so the order of calls matters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * SVG element renderer.
 */
final class SvgElementRenderer {

    /**
     * The switches below match on index, not text: 0-20 are element names, 21-29 the nine
     * alignment keywords and 30 is "none". Inserting or reordering entries silently changes every
     * branch.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("pattern", "linearGradient", "radialGradient", "symbol", "defs", "g", "svg", "a", "path",
            "rect", "circle", "ellipse", "line", "polyline", "polygon", "clipPath", "text", "use", "image", "marker", "mask", "xMinYMin", "xMidYMin", "xMaxYMin", "xMinYMid", "xMidYMid", "xMaxYMid", "xMinYMax", "xMidYMax", "xMaxYMax", "none");

    /**
     * Returns null, with nothing pushed, when the element has no children or carries a mask
     * attribute. Otherwise it returns the outer group. That group is still returned when the
     * element is invisible and no children were drawn.
     */
    static EmptyRenderResult renderGroup(HtmlRenderContext ctx, SvgElement elem) throws Exception {
        if (elem.getChildren13().size() == 0 || elem.hasAttribute("mask")) {
            return null;
        }

        // The clip path is attached to this new group, and the x/y translation or transform goes
        // on the same group, so both apply only to this element's subtree.
        EmptyRenderResult node = ctx.pushGroup(true);
        applyClipPath(elem, ctx);
        prepareSymbolViewport(ctx, elem);
        ctx.pushElement(elem);

        if (elem.isSvgRoot()) {
            applyPosition(elem, ctx);
        } else {
            applyTransform(elem, ctx);
        }

        // The inner group holds only the viewBox mapping, stacked on the outer group's position.
        // The matching pop below tests the same condition so the group stack stays balanced.
        if (elem.isSvgRoot() && !elem.isUse() && elem.hasViewBox()) {
            ctx.pushGroup(true);
            applyViewportTransform(elem, ctx);
        }

        if (elem.getVisible()) {
            renderChildren(ctx, elem);
        }

        if (elem.isSvgRoot() && !elem.isUse() && elem.hasViewBox()) {
            ctx.popGroup();
        }

        ctx.popElement(elem);
        ctx.popGroup();
        return node;
    }

    /**
     * Only pattern (0) and the two gradients (1, 2) yield a paint shape; any other name returns
     * null.
     */
    static Drawable createElementShape(HtmlRenderContext ctx, SvgElement elem, RectF targetRect) throws Exception {
        Drawable shape = null;
        switch (ELEMENT_NAMES.indexOf(elem.getPrefix())) {
            case 0:
                shape = TableUtil.createPattern(ctx, elem);
                break;
            case 1:
            case 2:
                shape = GradientParser.resolveGradient(ctx, elem, targetRect);
                break;
        }

        return shape;
    }

    static void renderElement(HtmlRenderContext ctx, SvgElement elem) throws Exception {
        if (!elem.getVisible()) {
            return;
        }

        // Paint servers, symbol and defs (0-4), clipPath (15), marker (19) and mask (20) draw
        // nothing here. Symbols reach renderGroup only through renderUse. Names at 21 and above,
        // such as alignment keywords, fall to the warning branch like unknown names.
        switch (ELEMENT_NAMES.indexOf(elem.getPrefix())) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
            case 4:
                break;
            case 5:
            case 6:
                renderGroup(ctx, elem);
                break;
            case 7:
                renderAnchor(ctx, elem);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                SvgShapeParser.renderShape(ctx, elem);
                break;
            case 15:
                break;
            case 16:
                ctx.buildElement(elem);
                break;
            case 17:
                renderUse(ctx, elem);
                break;
            case 18:
                TableUtil.renderImage(ctx, elem);
                break;
            case 19:
                break;
            case 20:
                break;
            default:
                ctx.reportWarning(16777216, StringUtil.format("Element '{0}' is unexpected at this location and will be ignored", elem.getPrefix()));
                break;
        }
    }

    /**
     * The values of getStrokeWidth and getOpacity are used here as the width and height the
     * viewBox is fitted into. When both are NaN, they are written back onto the element from the
     * viewBox's right and bottom. In that case only the origin shift below is applied.
     */
    private static void applyViewportTransform(SvgElement elem, HtmlRenderContext ctx) {
        if (elem.getViewBox() == null) {
            return;
        }

        elem.getViewBox();
        FloatRectangle viewport = elem.getViewBox();
        // When the group already has a transform, that same object is modified in place. A fresh
        // one is attached only if it ends up non-identity.
        Transform3 current = ctx.getCurrentGroup().getTransform() != null ? ctx.getCurrentGroup().getTransform() : new Transform3();

        double elemWidth = elem.getStrokeWidth();
        double elemHeight = elem.getOpacity();
        // A nested svg outside defs with no size of its own inherits the size of the element on
        // top of the context's element stack.
        if (!elem.isInDefs() && elem.isNestedSvg()
                && MathUtils.isNaN(elemWidth)
                && MathUtils.isNaN(elemHeight)) {
            elemWidth = ctx.getCurrentElement().getStrokeWidth();
            elemHeight = ctx.getCurrentElement().getOpacity();
        }

        if (MathUtils.isNaN(elemWidth)
                && MathUtils.isNaN(elemHeight)) {
            elem.setStrokeWidth(viewport.getRight());
            elem.setOpacity(viewport.getBottom());
        } else if (!MathUtils.isZero(viewport.getRight())
                && !MathUtils.isZero(viewport.getBottom())
                && (!MathUtils.approxEquals(viewport.getRight(), elemWidth)
                || !MathUtils.approxEquals(viewport.getBottom(), elemHeight))) {
            // Scaling is skipped when the viewBox has zero extent, which would divide by zero, or
            // when its size already matches the element within tolerance.
            applyAspectRatio(elem, elemWidth, elemHeight, ctx, current);
        }

        // Moves the viewBox origin to zero after any scaling, so content at the viewBox's left/top
        // lands at the element origin.
        current.translate(-viewport.getLeft(), -viewport.getTop(), 0);
        if (!current.isIdentity()) {
            ctx.getCurrentGroup().setTransform(current);
        }
    }

    /**
     * Defaults to xMidYMid meet. The preserveAspectRatio value is honoured only with one or two
     * tokens, and the first token only if it is one of the alignment keywords or "none". Any
     * second token other than "slice" means meet.
     */
    private static void applyAspectRatio(SvgElement elem, double elemWidth, double elemHeight, HtmlRenderContext ctx, Transform3 current) {
        String alignValue = "xMidYMid";
        boolean slice = false;

        String par = elem.getAttribute("preserveAspectRatio");
        if (par != null) {
            String[] parts = WordStyleMapper.splitWhitespace(par);
            if (parts.length > 0) {
                if (parts.length < 3) {
                    String alignStr = parts[0];

                    switch (ELEMENT_NAMES.indexOf(alignStr)) {
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                            alignValue = alignStr;
                            break;
                    }

                    if (parts.length > 1) {
                        slice = "slice".equals(parts[1]);
                    }
                }
            }
        }

        FloatRectangle viewport = elem.getViewBox();

        // Meet takes the smaller ratio so the whole viewBox fits, and slice the larger so it
        // fills. Example: element 200x100, viewBox 100x100 gives ratios 2 and 1, so meet uses 1
        // and slice uses 2.
        double tempSx = slice ? Math.max(elemWidth / viewport.getRight(), elemHeight / viewport.getBottom()) : Math.min(elemWidth / viewport.getRight(), elemHeight / viewport.getBottom());

        // With "none" each axis scales by its own ratio, so the aspect ratio is not kept.
        double sx = "none".equals(alignValue) ? elemWidth / viewport.getRight() : tempSx;

        double sy = "none".equals(alignValue) ? elemHeight / viewport.getBottom() : tempSx;

        current.scale((float) sx, (float) sy, 0);

        double tx = 0.0;
        double ty = 0.0;

        // Calculate the translate values based on alignment
        switch (ELEMENT_NAMES.indexOf(alignValue)) {
            // xMin/yMin leave their offset at zero; Mid centres the leftover space and Max pushes
            // it to the far side. Example for meet from above: xMidYMid gives tx = 200/2 - 100*1/2
            // = 50 and ty = 0. Cases 21 and 30 fall through with no offset.
            case 22:
                tx = elemWidth / 2.0 - viewport.getRight() * sx / 2.0;
                break;
            case 23:
                tx = elemWidth - viewport.getRight() * sx;
                break;
            case 24:
                ty = elemHeight / 2.0 - viewport.getBottom() * sy / 2.0;
                break;
            case 25:
                tx = elemWidth / 2.0 - viewport.getRight() * sx / 2.0;
                ty = elemHeight / 2.0 - viewport.getBottom() * sy / 2.0;
                break;
            case 26:
                tx = elemWidth - viewport.getRight() * sx;
                ty = elemHeight / 2.0 - viewport.getBottom() * sy / 2.0;
                break;
            case 27:
                ty = elemHeight - viewport.getBottom() * sy;
                break;
            case 28:
                tx = elemWidth / 2.0 - viewport.getRight() * sx / 2.0;
                ty = elemHeight - viewport.getBottom() * sy;
                break;
            case 29:
                tx = elemWidth - viewport.getRight() * sx;
                ty = elemHeight - viewport.getBottom() * sy;
                break;
        }

        current.translate((float) tx, (float) ty, 1);

        // The clip rectangle is the element's own area expressed in viewBox units. In the meet
        // example sx is 1, so clipW is 200 and clipX is 50 - left, and drawing outside the element
        // box is cut off, which matters for slice.
        float clipW = (float) (elemWidth / sx);
        float clipH = (float) (elemHeight / sy);
        float clipX = (float) (tx / sx) - viewport.getLeft();
        float clipY = (float) (ty / sy) - viewport.getTop();

        ctx.getCurrentGroup().addClipPath(ClipPathRef.fromRect(new RectF(-clipX, -clipY, clipW, clipH)));
    }

    private static void applyClipPath(SvgElement elem, HtmlRenderContext ctx) throws Exception {
        String ref;
        // Only a non-empty clip-path style adds a clip. The reference is resolved through
        // ctx.getFont and the result is attached to the group pushed by renderGroup.
        if (StringUtil2.isNotEmpty(ref = elem.getStyle().getValue("clip-path"))) {
            ctx.getCurrentGroup().addClipPath(ctx.getFont(ref));
        }
    }

    /**
     * The link covers the rendered group's computed bounds. It is added only when the group was
     * actually produced and at least one of href or target is present.
     */
    private static void renderAnchor(HtmlRenderContext ctx, SvgElement elem) throws Exception {
        String ref = elem.getAttribute("href");
        String target = elem.getAttribute("target");
        EmptyRenderResult child = renderGroup(ctx, elem);
        if (child != null && (ref != null || target != null)) {
            BoundsCalculator calculator = new BoundsCalculator();
            RectF bounds = calculator.calculate((RenderResult) child);
            LinkElement2 link = new LinkElement2(bounds, ref, target, null);
            child.addLink(link);
        }
    }

    /**
     * Each child is cast to SvgElement, so a child of another type throws ClassCastException.
     */
    private static void renderChildren(HtmlRenderContext ctx, SvgElement elem) throws Exception {
        for (Object child : elem.getChildElements()) {
            renderElement(ctx, (SvgElement) child);
        }
    }

    private static void renderUse(HtmlRenderContext ctx, SvgElement elem) throws Exception {
        ctx.pushGroup(true);
        // The transform must come before the position: applyTransform replaces the group's
        // transform, while applyPosition translates the existing one. The reverse order would
        // discard the x/y offset.
        applyTransform(elem, ctx);
        applyPosition(elem, ctx);

        SvgElement target;
        if ((target = resolveUseTarget(elem, ctx)) != null) {
            ctx.pushElement(target);
            // renderElement ignores symbol, index 3, so a symbol target is sent straight to
            // renderGroup to get drawn.
            if ("symbol".equals(target.getPrefix())) {
                renderGroup(ctx, target);
            } else {
                renderElement(ctx, target);
            }

            ctx.popElement(target);
        }

        ctx.popGroup();
    }

    private static void applyTransform(SvgElement elem, HtmlRenderContext ctx) {
        ctx.getCurrentGroup().getTransform();
        Transform3 temp;
        // An identity or missing transform leaves the group untouched. Otherwise the parsed
        // transform replaces, rather than combines with, whatever the group held.
        if ((temp = SvgStyleParser.getTransform(ctx, elem, null)) != null && !temp.isIdentity()) {
            ctx.getCurrentGroup().setTransform(temp);
        }
    }

    private static void applyPosition(SvgElement elem, HtmlRenderContext ctx) {
        float x = SvgStyleParser.getFloatLength(ctx, elem, "x", 0.0F);
        float y = SvgStyleParser.getFloatLength(ctx, elem, "y", 0.0F);
        // Missing x and y default to 0, and nothing is created for a zero offset.
        if (!MathUtils.isZero(x) || !MathUtils.isZero(y)) {
            ensureTransform(ctx);
            ctx.getCurrentGroup().getTransform().translate(x, y, 0);
        }
    }

    /**
     * Returns null for a missing or empty href, or one that finds no element. The target's viewBox
     * mapping is applied to the current group, which renderUse has pushed, before the size
     * handling.
     */
    private static SvgElement resolveUseTarget(SvgElement elem, HtmlRenderContext ctx) {
        String href;
        if (!StringUtil2.isNotEmpty(href = elem.getAttribute("href"))) {
            return null;
        }

        SvgElement element;
        if ((element = ctx.findElement(href)) == null) {
            return null;
        }

        applyViewportTransform(element, ctx);
        if (element.isContainerElement()) {
            applyUseSize(elem, element, ctx);
        }

        // Rendering uses the object returned by copy(elem), prepared with the use element's style,
        // rather than the element found by href.
        SvgElement copy = element.copy(elem);
        ctx.prepareElement(elem.getStyle(), copy);
        return copy;
    }

    /**
     * Width and height default to 0. Only width, only height, or both select the matching helper.
     * When neither is given, the symbol/nested-svg fallback receives zeros.
     */
    private static void applyUseSize(SvgElement elem, SvgElement other, HtmlRenderContext ctx) {
        float height = SvgStyleParser.getFloatLength(ctx, elem, "height", 0.0F);
        float width = SvgStyleParser.getFloatLength(ctx, elem, "width", 0.0F);
        if (!MathUtils.isZero(height) || !MathUtils.isZero(width)) {
            if (MathUtils.isZero(height)) {
                applyWidthOffset(other, ctx, width);
            } else if (MathUtils.isZero(width)) {
                applyHeightOffset(other, ctx, height);
            } else {
                applySizeScale(other, ctx, width, height);
            }

            return;
        }

        applySymbolSize(other, ctx, height, width);
    }

    private static void applyWidthOffset(SvgElement elem, HtmlRenderContext ctx, float width) {
        // Centres horizontally: with a current value of 300 and width 100, dx = 150 - 50 = 100. A
        // single-factor scale then follows when the target has a number.
        float dx = (float) ctx.getCurrentElement().getStrokeWidth() / 2.0F - width / 2.0F;
        ensureTransform(ctx);
        ctx.getCurrentGroup().getTransform().translate(dx, 0.0F, 0);
        if (!MathUtils.isNaN(elem.getStrokeWidth())) {
            ctx.getCurrentGroup().getTransform().scale((float) (width / elem.getStrokeWidth()), 0);
        }
    }

    private static void applyHeightOffset(SvgElement elem, HtmlRenderContext ctx, float height) {
        float dy = (float) ctx.getCurrentElement().getOpacity() / 2.0F - height / 2.0F;
        ensureTransform(ctx);
        ctx.getCurrentGroup().getTransform().translate(0.0F, dy, 0);
        if (!MathUtils.isNaN(elem.getOpacity())) {
            ctx.getCurrentGroup().getTransform().scale((float) (height / elem.getOpacity()), 0);
        }
    }

    private static void applySizeScale(SvgElement elem, HtmlRenderContext ctx, float width, float height) {
        // Scales only when both target values are numbers; otherwise the transform is left as it
        // was.
        if (!MathUtils.isNaN(elem.getOpacity()) && !MathUtils.isNaN(elem.getStrokeWidth())) {
            ensureTransform(ctx);
            ctx.getCurrentGroup().getTransform().scale((float) (width / elem.getStrokeWidth()), (float) (height / elem.getOpacity()), 0);
        }
    }

    private static void applySymbolSize(SvgElement elem, HtmlRenderContext ctx, float height, float width) {
        // Only a nested svg or a symbol takes its size from the element on top of the context's
        // element stack. Otherwise the zeros passed in cause an immediate return.
        if (elem.isNestedSvg() || "symbol".equals(elem.getPrefix())) {
            height = (float) ctx.getCurrentElement().getOpacity();
            width = (float) ctx.getCurrentElement().getStrokeWidth();
        }

        if (MathUtils.isZero(height) && MathUtils.isZero(width)) {
            return;
        }

        // A single-factor scale based on the width ratio is preferred, and the height ratio is
        // used only when the target's width value is NaN.
        if (!MathUtils.isNaN(elem.getStrokeWidth())) {
            ensureTransform(ctx);
            ctx.getCurrentGroup().getTransform().scale((float) (width / elem.getStrokeWidth()), 0);
        } else if (!MathUtils.isNaN(elem.getOpacity())) {
            ensureTransform(ctx);
            ctx.getCurrentGroup().getTransform().scale((float) (height / elem.getOpacity()), 0);
        }
    }

    /**
     * Translate and scale calls on the group transform need an object, and a group can have none.
     */
    private static void ensureTransform(HtmlRenderContext ctx) {
        if (ctx.getCurrentGroup().getTransform() == null) {
            ctx.getCurrentGroup().setTransform(new Transform3());
        }
    }

    /**
     * Applies sizes only to a nested svg. Other elements, including symbols, pass through
     * unchanged.
     */
    private static void prepareSymbolViewport(HtmlRenderContext ctx, SvgElement elem) {
        if (elem.isNestedSvg()) {
            SvgStyleParser.applySizes(ctx, elem);
        }
    }
}
