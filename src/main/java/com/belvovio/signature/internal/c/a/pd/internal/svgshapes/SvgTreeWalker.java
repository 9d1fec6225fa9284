/*
 * Walks an SVG element tree depth-first and calls a pair of overridable hooks for each recognised
 * element: an enter hook before its children and a leave hook after them. traverse reads the
 * element's tag name, finds the matching tag in a fixed if-else chain, casts the element to the
 * concrete SVG type for that tag and calls the hook. The boolean the enter hook returns decides
 * whether the element's children are visited at all. Children are handled in document order,
 * element children by recursion and text children through visitText. Each default hook either
 * returns true or does nothing, so a subclass overrides only the tags it needs and keeps full
 * descent for the rest.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimateElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimateMotionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimateTransformElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimationElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCircleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGClipPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGComponentTransferFunctionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCursorElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDefsElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDescElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGEllipseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGFilterElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGForeignObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGeometryElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLinearGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMaskElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMetadataElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPatternElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolygonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolylineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRadialGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGStopElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSwitchElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSymbolElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTSpanElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPositioningElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTitleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGUseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGViewElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEBlendElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEColorMatrixElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEComponentTransferElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFECompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEConvolveMatrixElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDiffuseLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDisplacementMapElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDistantLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDropShadowElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFloodElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncAElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncBElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEFuncRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEGaussianBlurElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMergeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMergeNodeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMorphologyElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEOffsetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEPointLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFESpecularLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFESpotLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETileElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETurbulenceElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Declared abstract, so it cannot be instantiated directly, though it declares no abstract method;
 * a subclass with no overrides visits every recognised element and ignores all text. This class
 * keeps no fields of its own, so any state a subclass builds up is shared across the whole
 * recursive walk of one tree.
 */
public abstract class SvgTreeWalker extends PathSegWalker {
    /**
     * Handles one element and, depending on its enter hook, its subtree, in the order enter hook,
     * children left to right, leave hook. Example: for svg containing g containing circle,
     * followed by a text node, the calls are enterSVG, enterG, enterCircle, leaveCircle, leaveG,
     * visitText, leaveSVG. If enterG returned false, enterCircle and leaveCircle would not run,
     * but leaveG still would. Recursion depth grows by one per nesting level of the tree.
     */
    public void traverse(SVGElement element) {
        // The tag name is computed once and reused by both dispatch chains, so the enter and leave
        // chains test the same value for this element.
        TagName tagName = TagName.fromElement(element);
        // z holds the enter hook's answer; it starts false and changes only when an enter hook
        // returns normally, so an element whose tag matches no branch, or whose cast or enter hook
        // throws, gets no child traversal.
        boolean z = false;
        // Exceptions from the casts and enter hooks are caught and discarded below, so a failing
        // element does not stop the walk of its siblings or ancestors. The child loop and
        // visitText run outside this try, so an exception thrown there propagates to the caller.
        try {
            if (DomConstants.HtmlTagNames.A.matches(tagName)) {
                // Each branch casts to the concrete type for its tag; if the element's runtime
                // class does not fit, the ClassCastException is absorbed by the catch and z stays
                // false, so that element's children are skipped.
                z = enterA((SVGAElement) element);
            } else if (DomConstants.HtmlTagNames.ANIMATE.matches(tagName)) {
                z = enterAnimate((SVGAnimateElement) element);
            } else if (DomConstants.HtmlTagNames.ANIMATE_MOTION.matches(tagName)) {
                z = enterAnimateMotion((SVGAnimateMotionElement) element);
            } else if (DomConstants.HtmlTagNames.ANIMATE_TRANSFORM.matches(tagName)) {
                z = enterAnimateTransform((SVGAnimateTransformElement) element);
            } else if (DomConstants.HtmlTagNames.CIRCLE.matches(tagName)) {
                z = enterCircle((SVGCircleElement) element);
            } else if (DomConstants.HtmlTagNames.CLIP_PATH.matches(tagName)) {
                z = enterClipPath((SVGClipPathElement) element);
            } else if (DomConstants.HtmlTagNames.CURSOR.matches(tagName)) {
                z = enterCursor((SVGCursorElement) element);
            } else if (DomConstants.HtmlTagNames.DEFS.matches(tagName)) {
                z = enterDefs((SVGDefsElement) element);
            } else if (DomConstants.HtmlTagNames.DESC.matches(tagName)) {
                z = enterDesc((SVGDescElement) element);
            } else if (DomConstants.HtmlTagNames.ELLIPSE.matches(tagName)) {
                z = enterEllipse((SVGEllipseElement) element);
            } else if (DomConstants.HtmlTagNames.FE_BLEND.matches(tagName)) {
                // Filter primitive tags are dispatched like any other element; whether their
                // children are reached depends only on the value the matching enter hook returns.
                z = enterFEBlend((SVGFEBlendElement) element);
            } else if (DomConstants.HtmlTagNames.FE_COLOR_MATRIX.matches(tagName)) {
                z = enterFEColorMatrix((SVGFEColorMatrixElement) element);
            } else if (DomConstants.HtmlTagNames.FE_COMPONENT_TRANSFER.matches(tagName)) {
                z = enterFEComponentTransfer((SVGFEComponentTransferElement) element);
            } else if (DomConstants.HtmlTagNames.FE_COMPOSITE.matches(tagName)) {
                z = enterFEComposite((SVGFECompositeElement) element);
            } else if (DomConstants.HtmlTagNames.FE_CONVOLVE_MATRIX.matches(tagName)) {
                z = enterFEConvolveMatrix((SVGFEConvolveMatrixElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DIFFUSE_LIGHTING.matches(tagName)) {
                z = enterFEDiffuseLighting((SVGFEDiffuseLightingElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DISPLACEMENT_MAP.matches(tagName)) {
                z = enterFEDisplacementMap((SVGFEDisplacementMapElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DISTANT_LIGHT.matches(tagName)) {
                z = enterFEDistantLight((SVGFEDistantLightElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DROP_SHADOW.matches(tagName)) {
                z = enterFEDropShadow((SVGFEDropShadowElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FLOOD.matches(tagName)) {
                z = enterFEFlood((SVGFEFloodElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_A.matches(tagName)) {
                z = enterFEFuncA((SVGFEFuncAElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_B.matches(tagName)) {
                z = enterFEFuncB((SVGFEFuncBElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_G.matches(tagName)) {
                z = enterFEFuncG((SVGFEFuncGElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_R.matches(tagName)) {
                z = enterFEFuncR((SVGFEFuncRElement) element);
            } else if (DomConstants.HtmlTagNames.FE_GAUSSIAN_BLUR.matches(tagName)) {
                z = enterFEGaussianBlur((SVGFEGaussianBlurElement) element);
            } else if (DomConstants.HtmlTagNames.FE_IMAGE.matches(tagName)) {
                z = enterFEImage((SVGFEImageElement) element);
            } else if (DomConstants.HtmlTagNames.FE_MERGE.matches(tagName)) {
                z = enterFEMerge((SVGFEMergeElement) element);
            } else if (DomConstants.HtmlTagNames.FE_MERGE_NODE.matches(tagName)) {
                z = enterFEMergeNode((SVGFEMergeNodeElement) element);
            } else if (DomConstants.HtmlTagNames.FE_MORPHOLOGY.matches(tagName)) {
                z = enterFEMorphology((SVGFEMorphologyElement) element);
            } else if (DomConstants.HtmlTagNames.FE_OFFSET.matches(tagName)) {
                z = enterFEOffset((SVGFEOffsetElement) element);
            } else if (DomConstants.HtmlTagNames.FE_POINT_LIGHT.matches(tagName)) {
                z = enterFEPointLight((SVGFEPointLightElement) element);
            } else if (DomConstants.HtmlTagNames.FE_SPECULAR_LIGHTING.matches(tagName)) {
                z = enterFESpecularLighting((SVGFESpecularLightingElement) element);
            } else if (DomConstants.HtmlTagNames.FE_SPOT_LIGHT.matches(tagName)) {
                z = enterFESpotLight((SVGFESpotLightElement) element);
            } else if (DomConstants.HtmlTagNames.FE_TILE.matches(tagName)) {
                z = enterFETile((SVGFETileElement) element);
            } else if (DomConstants.HtmlTagNames.FE_TURBULENCE.matches(tagName)) {
                z = enterFETurbulence((SVGFETurbulenceElement) element);
            } else if (DomConstants.HtmlTagNames.FILTER.matches(tagName)) {
                z = enterFilter((SVGFilterElement) element);
            } else if (DomConstants.HtmlTagNames.FOREIGN_OBJECT.matches(tagName)) {
                z = enterForeignObject((SVGForeignObjectElement) element);
            } else if (DomConstants.HtmlTagNames.G.matches(tagName)) {
                // If enterG returns false, the whole group's content is hidden from every other
                // hook, including visitText for text inside it.
                z = enterG((SVGGElement) element);
            } else if (DomConstants.HtmlTagNames.IMAGE.matches(tagName)) {
                z = enterImage((SVGImageElement) element);
            } else if (DomConstants.HtmlTagNames.LINE.matches(tagName)) {
                z = enterLine((SVGLineElement) element);
            } else if (DomConstants.HtmlTagNames.LINEAR_GRADIENT.matches(tagName)) {
                z = enterLinearGradient((SVGLinearGradientElement) element);
            } else if (DomConstants.HtmlTagNames.MARKER.matches(tagName)) {
                z = enterMarker((SVGMarkerElement) element);
            } else if (DomConstants.HtmlTagNames.MASK.matches(tagName)) {
                z = enterMask((SVGMaskElement) element);
            } else if (DomConstants.HtmlTagNames.METADATA.matches(tagName)) {
                z = enterMetadata((SVGMetadataElement) element);
            } else if (DomConstants.HtmlTagNames.MPATH.matches(tagName)) {
                z = enterMPath((SVGMPathElement) element);
            } else if (DomConstants.HtmlTagNames.PATH.matches(tagName)) {
                z = enterPath((SVGPathElement) element);
            } else if (DomConstants.HtmlTagNames.PATTERN.matches(tagName)) {
                z = enterPattern((SVGPatternElement) element);
            } else if (DomConstants.HtmlTagNames.POLYGON.matches(tagName)) {
                z = enterPolygon((SVGPolygonElement) element);
            } else if (DomConstants.HtmlTagNames.POLYLINE.matches(tagName)) {
                z = enterPolyline((SVGPolylineElement) element);
            } else if (DomConstants.HtmlTagNames.RADIAL_GRADIENT.matches(tagName)) {
                z = enterRadialGradient((SVGRadialGradientElement) element);
            } else if (DomConstants.HtmlTagNames.RECT.matches(tagName)) {
                z = enterRect((SVGRectElement) element);
            } else if (DomConstants.HtmlTagNames.SCRIPT.matches(tagName)) {
                z = enterScript((SVGScriptElement) element);
            } else if (DomConstants.HtmlTagNames.SET.matches(tagName)) {
                z = enterSet((SVGSetElement) element);
            } else if (DomConstants.HtmlTagNames.STOP.matches(tagName)) {
                z = enterStop((SVGStopElement) element);
            } else if (DomConstants.HtmlTagNames.STYLE.matches(tagName)) {
                z = enterStyle((SVGStyleElement) element);
            } else if (DomConstants.HtmlTagNames.SVG.matches(tagName)) {
                // The svg tag is matched like any other, so a nested svg element gets enterSVG
                // too; traverse can be started at any SVGElement, not only an svg root.
                z = enterSVG((SVGSVGElement) element);
            } else if (DomConstants.HtmlTagNames.SWITCH.matches(tagName)) {
                z = enterSwitch((SVGSwitchElement) element);
            } else if (DomConstants.HtmlTagNames.SYMBOL.matches(tagName)) {
                z = enterSymbol((SVGSymbolElement) element);
            } else if (DomConstants.HtmlTagNames.TEXT.matches(tagName)) {
                // The text tag is dispatched to enterSVGText; its character data, tspan and
                // textPath children are reached only when that hook returns true.
                z = enterSVGText((SVGTextElement) element);
            } else if (DomConstants.HtmlTagNames.TEXT_PATH.matches(tagName)) {
                z = enterTextPath((SVGTextPathElement) element);
            } else if (DomConstants.HtmlTagNames.TITLE.matches(tagName)) {
                z = enterTitle((SVGTitleElement) element);
            } else if (DomConstants.HtmlTagNames.TSPAN.matches(tagName)) {
                z = enterTSpan((SVGTSpanElement) element);
            } else if (DomConstants.HtmlTagNames.USE.matches(tagName)) {
                // Only the use element's own DOM children are walked here; the loop below follows
                // getFirstChild and getNextSibling and nothing else.
                z = enterUse((SVGUseElement) element);
            } else if (DomConstants.HtmlTagNames.VIEW.matches(tagName)) {
                z = enterView((SVGViewElement) element);
            }
        } catch (Exception e) {
        }
        // Child descent sits between the two dispatch chains, so every nested element's enter and
        // leave both finish before this element's leave hook runs.
        if (z) {
            // node type 1 is an element, node type 3 a text node
            for (Node firstChild = element.getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling()) {
                // The next sibling is read only after this child's whole subtree has been walked,
                // so it comes from the tree as it stands at that moment. Node types other than
                // element and text, such as comments, are skipped without any call.
                if (firstChild.getNodeType() == 1) {
                    // An element child that is not an SVGElement yields null from tryCast and is
                    // skipped together with all its descendants, so non-SVG markup is never seen
                    // by these hooks.
                    SVGElement childElement = TypeConverter.tryCast(firstChild, SVGElement.class);
                    if (childElement != null) {
                        // The child gets the same enter, children, leave sequence, so the walk is
                        // pre-order for enter hooks and post-order for leave hooks.
                        traverse(childElement);
                    }
                } else if (firstChild.getNodeType() == 3) {
                    // Text nodes go straight to visitText with no tag dispatch and no enter or
                    // leave hook, and they are never descended into.
                    visitText((Text) firstChild);
                }
            }
        }
        // This chain is outside the if (z) block, so it runs even when the enter hook returned
        // false or threw; it does nothing only when the tag matches no branch. Exceptions from
        // these casts and leave hooks are discarded as well.
        try {
            if (DomConstants.HtmlTagNames.A.matches(tagName)) {
                // Branch order and casts mirror the enter chain, so each element receives the
                // leave hook paired with its enter hook.
                leaveA((SVGAElement) element);
            } else if (DomConstants.HtmlTagNames.ANIMATE.matches(tagName)) {
                leaveAnimate((SVGAnimateElement) element);
            } else if (DomConstants.HtmlTagNames.ANIMATE_MOTION.matches(tagName)) {
                leaveAnimateMotion((SVGAnimateMotionElement) element);
            } else if (DomConstants.HtmlTagNames.ANIMATE_TRANSFORM.matches(tagName)) {
                leaveAnimateTransform((SVGAnimateTransformElement) element);
            } else if (DomConstants.HtmlTagNames.CIRCLE.matches(tagName)) {
                leaveCircle((SVGCircleElement) element);
            } else if (DomConstants.HtmlTagNames.CLIP_PATH.matches(tagName)) {
                leaveClipPath((SVGClipPathElement) element);
            } else if (DomConstants.HtmlTagNames.CURSOR.matches(tagName)) {
                leaveCursor((SVGCursorElement) element);
            } else if (DomConstants.HtmlTagNames.DEFS.matches(tagName)) {
                leaveDefs((SVGDefsElement) element);
            } else if (DomConstants.HtmlTagNames.DESC.matches(tagName)) {
                leaveDesc((SVGDescElement) element);
            } else if (DomConstants.HtmlTagNames.ELLIPSE.matches(tagName)) {
                leaveEllipse((SVGEllipseElement) element);
            } else if (DomConstants.HtmlTagNames.FE_BLEND.matches(tagName)) {
                leaveFEBlend((SVGFEBlendElement) element);
            } else if (DomConstants.HtmlTagNames.FE_COLOR_MATRIX.matches(tagName)) {
                leaveFEColorMatrix((SVGFEColorMatrixElement) element);
            } else if (DomConstants.HtmlTagNames.FE_COMPONENT_TRANSFER.matches(tagName)) {
                leaveFEComponentTransfer((SVGFEComponentTransferElement) element);
            } else if (DomConstants.HtmlTagNames.FE_COMPOSITE.matches(tagName)) {
                leaveFEComposite((SVGFECompositeElement) element);
            } else if (DomConstants.HtmlTagNames.FE_CONVOLVE_MATRIX.matches(tagName)) {
                leaveFEConvolveMatrix((SVGFEConvolveMatrixElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DIFFUSE_LIGHTING.matches(tagName)) {
                leaveFEDiffuseLighting((SVGFEDiffuseLightingElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DISPLACEMENT_MAP.matches(tagName)) {
                leaveFEDisplacementMap((SVGFEDisplacementMapElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DISTANT_LIGHT.matches(tagName)) {
                leaveFEDistantLight((SVGFEDistantLightElement) element);
            } else if (DomConstants.HtmlTagNames.FE_DROP_SHADOW.matches(tagName)) {
                leaveFEDropShadow((SVGFEDropShadowElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FLOOD.matches(tagName)) {
                leaveFEFlood((SVGFEFloodElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_A.matches(tagName)) {
                leaveFEFuncA((SVGFEFuncAElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_B.matches(tagName)) {
                leaveFEFuncB((SVGFEFuncBElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_G.matches(tagName)) {
                leaveFEFuncG((SVGFEFuncGElement) element);
            } else if (DomConstants.HtmlTagNames.FE_FUNC_R.matches(tagName)) {
                leaveFEFuncR((SVGFEFuncRElement) element);
            } else if (DomConstants.HtmlTagNames.FE_GAUSSIAN_BLUR.matches(tagName)) {
                leaveFEGaussianBlur((SVGFEGaussianBlurElement) element);
            } else if (DomConstants.HtmlTagNames.FE_IMAGE.matches(tagName)) {
                leaveFEImage((SVGFEImageElement) element);
            } else if (DomConstants.HtmlTagNames.FE_MERGE.matches(tagName)) {
                leaveFEMerge((SVGFEMergeElement) element);
            } else if (DomConstants.HtmlTagNames.FE_MERGE_NODE.matches(tagName)) {
                leaveFEMergeNode((SVGFEMergeNodeElement) element);
            } else if (DomConstants.HtmlTagNames.FE_MORPHOLOGY.matches(tagName)) {
                leaveFEMorphology((SVGFEMorphologyElement) element);
            } else if (DomConstants.HtmlTagNames.FE_OFFSET.matches(tagName)) {
                leaveFEOffset((SVGFEOffsetElement) element);
            } else if (DomConstants.HtmlTagNames.FE_POINT_LIGHT.matches(tagName)) {
                leaveFEPointLight((SVGFEPointLightElement) element);
            } else if (DomConstants.HtmlTagNames.FE_SPECULAR_LIGHTING.matches(tagName)) {
                leaveFESpecularLighting((SVGFESpecularLightingElement) element);
            } else if (DomConstants.HtmlTagNames.FE_SPOT_LIGHT.matches(tagName)) {
                leaveFESpotLight((SVGFESpotLightElement) element);
            } else if (DomConstants.HtmlTagNames.FE_TILE.matches(tagName)) {
                leaveFETile((SVGFETileElement) element);
            } else if (DomConstants.HtmlTagNames.FE_TURBULENCE.matches(tagName)) {
                leaveFETurbulence((SVGFETurbulenceElement) element);
            } else if (DomConstants.HtmlTagNames.FILTER.matches(tagName)) {
                leaveFilter((SVGFilterElement) element);
            } else if (DomConstants.HtmlTagNames.FOREIGN_OBJECT.matches(tagName)) {
                leaveForeignObject((SVGForeignObjectElement) element);
            } else if (DomConstants.HtmlTagNames.G.matches(tagName)) {
                leaveG((SVGGElement) element);
            } else if (DomConstants.HtmlTagNames.IMAGE.matches(tagName)) {
                leaveImage((SVGImageElement) element);
            } else if (DomConstants.HtmlTagNames.LINE.matches(tagName)) {
                leaveLine((SVGLineElement) element);
            } else if (DomConstants.HtmlTagNames.LINEAR_GRADIENT.matches(tagName)) {
                leaveLinearGradient((SVGLinearGradientElement) element);
            } else if (DomConstants.HtmlTagNames.MARKER.matches(tagName)) {
                leaveMarker((SVGMarkerElement) element);
            } else if (DomConstants.HtmlTagNames.MASK.matches(tagName)) {
                leaveMask((SVGMaskElement) element);
            } else if (DomConstants.HtmlTagNames.METADATA.matches(tagName)) {
                leaveMetadata((SVGMetadataElement) element);
            } else if (DomConstants.HtmlTagNames.MPATH.matches(tagName)) {
                leaveMPath((SVGMPathElement) element);
            } else if (DomConstants.HtmlTagNames.PATH.matches(tagName)) {
                leavePath((SVGPathElement) element);
            } else if (DomConstants.HtmlTagNames.PATTERN.matches(tagName)) {
                leavePattern((SVGPatternElement) element);
            } else if (DomConstants.HtmlTagNames.POLYGON.matches(tagName)) {
                leavePolygon((SVGPolygonElement) element);
            } else if (DomConstants.HtmlTagNames.POLYLINE.matches(tagName)) {
                leavePolyline((SVGPolylineElement) element);
            } else if (DomConstants.HtmlTagNames.RADIAL_GRADIENT.matches(tagName)) {
                leaveRadialGradient((SVGRadialGradientElement) element);
            } else if (DomConstants.HtmlTagNames.RECT.matches(tagName)) {
                leaveRect((SVGRectElement) element);
            } else if (DomConstants.HtmlTagNames.SCRIPT.matches(tagName)) {
                leaveScript((SVGScriptElement) element);
            } else if (DomConstants.HtmlTagNames.SET.matches(tagName)) {
                leaveSet((SVGSetElement) element);
            } else if (DomConstants.HtmlTagNames.STOP.matches(tagName)) {
                leaveStop((SVGStopElement) element);
            } else if (DomConstants.HtmlTagNames.STYLE.matches(tagName)) {
                leaveStyle((SVGStyleElement) element);
            } else if (DomConstants.HtmlTagNames.SVG.matches(tagName)) {
                leaveSVG((SVGSVGElement) element);
            } else if (DomConstants.HtmlTagNames.SWITCH.matches(tagName)) {
                leaveSwitch((SVGSwitchElement) element);
            } else if (DomConstants.HtmlTagNames.SYMBOL.matches(tagName)) {
                leaveSymbol((SVGSymbolElement) element);
            } else if (DomConstants.HtmlTagNames.TEXT.matches(tagName)) {
                // Paired with enterSVGText, so a subclass that tracks being inside a text element
                // must override both of these names.
                leaveSVGText((SVGTextElement) element);
            } else if (DomConstants.HtmlTagNames.TEXT_PATH.matches(tagName)) {
                leaveTextPath((SVGTextPathElement) element);
            } else if (DomConstants.HtmlTagNames.TITLE.matches(tagName)) {
                leaveTitle((SVGTitleElement) element);
            } else if (DomConstants.HtmlTagNames.TSPAN.matches(tagName)) {
                leaveTSpan((SVGTSpanElement) element);
            } else if (DomConstants.HtmlTagNames.USE.matches(tagName)) {
                leaveUse((SVGUseElement) element);
            } else if (DomConstants.HtmlTagNames.VIEW.matches(tagName)) {
                leaveView((SVGViewElement) element);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Called for each text child of an element whose enter hook returned true, interleaved in
     * document order with the enter and leave calls of sibling elements. The default discards the
     * text. Text under an element with an unrecognised tag is never reported, since such elements
     * get no descent.
     */
    public void visitText(Text text) {
    }

    /**
     * Returning true lets the feBlend element's children be walked; override to return false to
     * skip them.
     */
    protected boolean enterFEBlend(SVGFEBlendElement element) {
        return true;
    }

    /**
     * Runs after the feBlend subtree, and also when enterFEBlend returned false or threw.
     */
    protected void leaveFEBlend(SVGFEBlendElement element) {
    }

    /**
     * Default descent; leaveFEColorMatrix runs whatever this returns.
     */
    protected boolean enterFEColorMatrix(SVGFEColorMatrixElement element) {
        return true;
    }

    /**
     * Called after the feColorMatrix subtree, even if it was not descended into.
     */
    protected void leaveFEColorMatrix(SVGFEColorMatrixElement element) {
    }

    /**
     * Returning false here also hides the nested feFunc elements from their own hooks, since they
     * are only reached through this element.
     */
    protected boolean enterFEComponentTransfer(SVGFEComponentTransferElement element) {
        return true;
    }

    /**
     * Runs once any transfer-function children have been entered and left.
     */
    protected void leaveFEComponentTransfer(SVGFEComponentTransferElement element) {
    }

    /**
     * Default true, so feComposite children are walked under the same rules as any element.
     */
    protected boolean enterFEComposite(SVGFECompositeElement element) {
        return true;
    }

    /**
     * Runs even if enterFEComposite threw, because the leave chain has its own try.
     */
    protected void leaveFEComposite(SVGFECompositeElement element) {
    }

    /**
     * Returning true continues into children; returning false stops the walk at this element.
     */
    protected boolean enterFEConvolveMatrix(SVGFEConvolveMatrixElement element) {
        return true;
    }

    /**
     * Paired with enterFEConvolveMatrix for the same element instance.
     */
    protected void leaveFEConvolveMatrix(SVGFEConvolveMatrixElement element) {
    }

    /**
     * Returning true reaches nested light-source elements, which are dispatched to their own
     * hooks.
     */
    protected boolean enterFEDiffuseLighting(SVGFEDiffuseLightingElement element) {
        return true;
    }

    /**
     * Called after any nested light sources have been entered and left.
     */
    protected void leaveFEDiffuseLighting(SVGFEDiffuseLightingElement element) {
    }

    /**
     * Default true, so any children of feDisplacementMap are visited.
     */
    protected boolean enterFEDisplacementMap(SVGFEDisplacementMapElement element) {
        return true;
    }

    /**
     * Runs after the subtree; cleanup here must not assume the enter hook completed.
     */
    protected void leaveFEDisplacementMap(SVGFEDisplacementMapElement element) {
    }

    /**
     * Default descent into the feDistantLight element's children.
     */
    protected boolean enterFEDistantLight(SVGFEDistantLightElement element) {
        return true;
    }

    /**
     * Called right after the feDistantLight subtree, before the parent's next sibling.
     */
    protected void leaveFEDistantLight(SVGFEDistantLightElement element) {
    }

    /**
     * Returning true walks the feDropShadow children.
     */
    protected boolean enterFEDropShadow(SVGFEDropShadowElement element) {
        return true;
    }

    /**
     * Runs whether or not enterFEDropShadow allowed descent.
     */
    protected void leaveFEDropShadow(SVGFEDropShadowElement element) {
    }

    /**
     * Default descent for feFlood.
     */
    protected boolean enterFEFlood(SVGFEFloodElement element) {
        return true;
    }

    /**
     * Paired with enterFEFlood; runs even when that hook threw.
     */
    protected void leaveFEFlood(SVGFEFloodElement element) {
    }

    /**
     * Alpha transfer function; returning true walks its children.
     */
    protected boolean enterFEFuncA(SVGFEFuncAElement element) {
        return true;
    }

    /**
     * Runs after the feFuncA subtree.
     */
    protected void leaveFEFuncA(SVGFEFuncAElement element) {
    }

    /**
     * Blue transfer function; only reached when the parent transfer element allowed descent.
     */
    protected boolean enterFEFuncB(SVGFEFuncBElement element) {
        return true;
    }

    /**
     * Runs after the feFuncB subtree.
     */
    protected void leaveFEFuncB(SVGFEFuncBElement element) {
    }

    /**
     * Green transfer function; default descent.
     */
    protected boolean enterFEFuncG(SVGFEFuncGElement element) {
        return true;
    }

    /**
     * Runs after the feFuncG subtree.
     */
    protected void leaveFEFuncG(SVGFEFuncGElement element) {
    }

    /**
     * Red transfer function; default descent.
     */
    protected boolean enterFEFuncR(SVGFEFuncRElement element) {
        return true;
    }

    /**
     * Runs after the feFuncR subtree.
     */
    protected void leaveFEFuncR(SVGFEFuncRElement element) {
    }

    /**
     * Default true, so feGaussianBlur children are walked.
     */
    protected boolean enterFEGaussianBlur(SVGFEGaussianBlurElement element) {
        return true;
    }

    /**
     * Runs after the feGaussianBlur subtree, even without descent.
     */
    protected void leaveFEGaussianBlur(SVGFEGaussianBlurElement element) {
    }

    /**
     * Only the feImage element's DOM children are walked; nothing here loads what it references.
     */
    protected boolean enterFEImage(SVGFEImageElement element) {
        return true;
    }

    /**
     * Paired with enterFEImage for the same element.
     */
    protected void leaveFEImage(SVGFEImageElement element) {
    }

    /**
     * Returning true reaches the feMergeNode children, each dispatched to enterFEMergeNode.
     */
    protected boolean enterFEMerge(SVGFEMergeElement element) {
        return true;
    }

    /**
     * Runs after every merge node child has been entered and left.
     */
    protected void leaveFEMerge(SVGFEMergeElement element) {
    }

    /**
     * Default descent for each merge node.
     */
    protected boolean enterFEMergeNode(SVGFEMergeNodeElement element) {
        return true;
    }

    /**
     * Runs after each merge node, before the next sibling is read.
     */
    protected void leaveFEMergeNode(SVGFEMergeNodeElement element) {
    }

    /**
     * Default true, so feMorphology children are walked.
     */
    protected boolean enterFEMorphology(SVGFEMorphologyElement element) {
        return true;
    }

    /**
     * Runs after the feMorphology subtree.
     */
    protected void leaveFEMorphology(SVGFEMorphologyElement element) {
    }

    /**
     * Default descent for feOffset.
     */
    protected boolean enterFEOffset(SVGFEOffsetElement element) {
        return true;
    }

    /**
     * Paired with enterFEOffset; runs even when that hook threw.
     */
    protected void leaveFEOffset(SVGFEOffsetElement element) {
    }

    /**
     * Point light source; reached only if its lighting parent allowed descent.
     */
    protected boolean enterFEPointLight(SVGFEPointLightElement element) {
        return true;
    }

    /**
     * Runs after the fePointLight subtree.
     */
    protected void leaveFEPointLight(SVGFEPointLightElement element) {
    }

    /**
     * Returning true reaches nested light sources under feSpecularLighting.
     */
    protected boolean enterFESpecularLighting(SVGFESpecularLightingElement element) {
        return true;
    }

    /**
     * Called after any nested light sources have been visited.
     */
    protected void leaveFESpecularLighting(SVGFESpecularLightingElement element) {
    }

    /**
     * Spot light source; default descent.
     */
    protected boolean enterFESpotLight(SVGFESpotLightElement element) {
        return true;
    }

    /**
     * Runs after the feSpotLight subtree.
     */
    protected void leaveFESpotLight(SVGFESpotLightElement element) {
    }

    /**
     * Default true, so feTile children are walked.
     */
    protected boolean enterFETile(SVGFETileElement element) {
        return true;
    }

    /**
     * Runs after the feTile subtree, whatever the enter hook returned.
     */
    protected void leaveFETile(SVGFETileElement element) {
    }

    /**
     * Default descent for feTurbulence.
     */
    protected boolean enterFETurbulence(SVGFETurbulenceElement element) {
        return true;
    }

    /**
     * Paired with enterFETurbulence for the same element.
     */
    protected void leaveFETurbulence(SVGFETurbulenceElement element) {
    }

    /**
     * Returning true walks the link's content, including its text through visitText.
     */
    protected boolean enterA(SVGAElement element) {
        return true;
    }

    /**
     * Runs after the link's content, even when it was not descended into.
     */
    protected void leaveA(SVGAElement element) {
    }

    /**
     * Default descent for animate.
     */
    protected boolean enterAnimate(SVGAnimateElement element) {
        return true;
    }

    /**
     * Runs after the animate subtree.
     */
    protected void leaveAnimate(SVGAnimateElement element) {
    }

    /**
     * Returning true reaches child elements such as mpath, which have their own hooks.
     */
    protected boolean enterAnimateMotion(SVGAnimateMotionElement element) {
        return true;
    }

    /**
     * Called after any mpath child has been entered and left.
     */
    protected void leaveAnimateMotion(SVGAnimateMotionElement element) {
    }

    /**
     * Default descent for animateTransform.
     */
    protected boolean enterAnimateTransform(SVGAnimateTransformElement element) {
        return true;
    }

    /**
     * Runs after the animateTransform subtree.
     */
    protected void leaveAnimateTransform(SVGAnimateTransformElement element) {
    }

    protected boolean enterAnimation(SVGAnimationElement element) {
        return true;
    }

    protected void leaveAnimation(SVGAnimationElement element) {
    }

    /**
     * Default true, so any children of a circle are walked.
     */
    protected boolean enterCircle(SVGCircleElement element) {
        return true;
    }

    /**
     * Runs after the circle's children, even when none were visited.
     */
    protected void leaveCircle(SVGCircleElement element) {
    }

    /**
     * Returning true walks the shapes inside clipPath through their own hooks; return false to
     * keep them out of shape handling.
     */
    protected boolean enterClipPath(SVGClipPathElement element) {
        return true;
    }

    /**
     * Runs after the clipPath content, even when enterClipPath returned false.
     */
    protected void leaveClipPath(SVGClipPathElement element) {
    }

    protected boolean enterComponentTransferFunction(SVGComponentTransferFunctionElement element) {
        return true;
    }

    protected void leaveComponentTransferFunction(SVGComponentTransferFunctionElement element) {
    }

    /**
     * Default descent for cursor.
     */
    protected boolean enterCursor(SVGCursorElement element) {
        return true;
    }

    /**
     * Runs after the cursor subtree.
     */
    protected void leaveCursor(SVGCursorElement element) {
    }

    /**
     * Returning true walks everything inside defs like ordinary content; return false to keep
     * definitions out of other hooks.
     */
    protected boolean enterDefs(SVGDefsElement element) {
        return true;
    }

    /**
     * Runs after the defs content, whether or not it was walked.
     */
    protected void leaveDefs(SVGDefsElement element) {
    }

    /**
     * Returning true delivers the description's character data to visitText.
     */
    protected boolean enterDesc(SVGDescElement element) {
        return true;
    }

    /**
     * Runs after the desc text has been passed to visitText.
     */
    protected void leaveDesc(SVGDescElement element) {
    }

    /**
     * Default descent for ellipse.
     */
    protected boolean enterEllipse(SVGEllipseElement element) {
        return true;
    }

    /**
     * Runs after the ellipse subtree.
     */
    protected void leaveEllipse(SVGEllipseElement element) {
    }

    /**
     * Returning false hides every filter primitive inside from its hook.
     */
    protected boolean enterFilter(SVGFilterElement element) {
        return true;
    }

    /**
     * Runs after all filter primitives have been entered and left.
     */
    protected void leaveFilter(SVGFilterElement element) {
    }

    /**
     * Only SVGElement children of foreignObject are walked; other element children are skipped by
     * the tryCast check in traverse.
     */
    protected boolean enterForeignObject(SVGForeignObjectElement element) {
        return true;
    }

    /**
     * Runs after whatever foreignObject content was walked.
     */
    protected void leaveForeignObject(SVGForeignObjectElement element) {
    }

    /**
     * Default descent into the group's children.
     */
    protected boolean enterG(SVGGElement element) {
        return true;
    }

    /**
     * Runs after all of the group's descendants have been handled.
     */
    protected void leaveG(SVGGElement element) {
    }

    protected boolean enterGeometry(SVGGeometryElement element) {
        return true;
    }

    protected void leaveGeometry(SVGGeometryElement element) {
    }

    protected boolean enterGradient(SVGGradientElement element) {
        return true;
    }

    protected void leaveGradient(SVGGradientElement element) {
    }

    protected boolean enterGraphics(SVGGraphicsElement element) {
        return true;
    }

    protected void leaveGraphics(SVGGraphicsElement element) {
    }

    /**
     * Default descent for image; only its DOM children are walked.
     */
    protected boolean enterImage(SVGImageElement element) {
        return true;
    }

    /**
     * Runs after the image subtree.
     */
    protected void leaveImage(SVGImageElement element) {
    }

    /**
     * Returning true reaches the stop children through enterStop.
     */
    protected boolean enterLinearGradient(SVGLinearGradientElement element) {
        return true;
    }

    /**
     * Runs after every stop child has been entered and left.
     */
    protected void leaveLinearGradient(SVGLinearGradientElement element) {
    }

    /**
     * Default descent for line.
     */
    protected boolean enterLine(SVGLineElement element) {
        return true;
    }

    /**
     * Runs after the line subtree.
     */
    protected void leaveLine(SVGLineElement element) {
    }

    /**
     * Returning true walks the marker's content through its own hooks.
     */
    protected boolean enterMarker(SVGMarkerElement element) {
        return true;
    }

    /**
     * Runs after the marker's content, even without descent.
     */
    protected void leaveMarker(SVGMarkerElement element) {
    }

    /**
     * Returning false keeps the mask's shapes out of their hooks.
     */
    protected boolean enterMask(SVGMaskElement element) {
        return true;
    }

    /**
     * Runs after the mask content, whether or not it was walked.
     */
    protected void leaveMask(SVGMaskElement element) {
    }

    /**
     * Returning true walks the metadata's SVG children and text; non-SVG element children are
     * skipped.
     */
    protected boolean enterMetadata(SVGMetadataElement element) {
        return true;
    }

    /**
     * Runs after the metadata subtree.
     */
    protected void leaveMetadata(SVGMetadataElement element) {
    }

    /**
     * Default descent for mpath.
     */
    protected boolean enterMPath(SVGMPathElement element) {
        return true;
    }

    /**
     * Runs after the mpath subtree.
     */
    protected void leaveMPath(SVGMPathElement element) {
    }

    /**
     * Default true, so any children of a path are walked.
     */
    protected boolean enterPath(SVGPathElement element) {
        return true;
    }

    /**
     * Runs after the path's children, even when none were visited.
     */
    protected void leavePath(SVGPathElement element) {
    }

    /**
     * Returning false keeps the pattern's tile content out of other hooks.
     */
    protected boolean enterPattern(SVGPatternElement element) {
        return true;
    }

    /**
     * Runs after the pattern content, whether or not it was walked.
     */
    protected void leavePattern(SVGPatternElement element) {
    }

    /**
     * Default descent for polygon.
     */
    protected boolean enterPolygon(SVGPolygonElement element) {
        return true;
    }

    /**
     * Runs after the polygon subtree.
     */
    protected void leavePolygon(SVGPolygonElement element) {
    }

    /**
     * Default descent for polyline.
     */
    protected boolean enterPolyline(SVGPolylineElement element) {
        return true;
    }

    /**
     * Runs after the polyline subtree.
     */
    protected void leavePolyline(SVGPolylineElement element) {
    }

    /**
     * Returning true reaches the stop children through enterStop.
     */
    protected boolean enterRadialGradient(SVGRadialGradientElement element) {
        return true;
    }

    /**
     * Runs after every stop child has been entered and left.
     */
    protected void leaveRadialGradient(SVGRadialGradientElement element) {
    }

    /**
     * Default descent for rect.
     */
    protected boolean enterRect(SVGRectElement element) {
        return true;
    }

    /**
     * Runs after the rect subtree.
     */
    protected void leaveRect(SVGRectElement element) {
    }

    /**
     * Returning true hands the script's text to visitText; nothing here runs it.
     */
    protected boolean enterScript(SVGScriptElement element) {
        return true;
    }

    /**
     * Runs after the script text has been passed to visitText.
     */
    protected void leaveScript(SVGScriptElement element) {
    }

    /**
     * Default descent for set.
     */
    protected boolean enterSet(SVGSetElement element) {
        return true;
    }

    /**
     * Runs after the set subtree.
     */
    protected void leaveSet(SVGSetElement element) {
    }

    /**
     * Called once per stop in document order, so a subclass can collect gradient stops in
     * sequence.
     */
    protected boolean enterStop(SVGStopElement element) {
        return true;
    }

    /**
     * Runs after each stop, before the next sibling is read.
     */
    protected void leaveStop(SVGStopElement element) {
    }

    /**
     * Returning true passes the stylesheet text to visitText.
     */
    protected boolean enterStyle(SVGStyleElement element) {
        return true;
    }

    /**
     * Runs after the style text has been passed to visitText.
     */
    protected void leaveStyle(SVGStyleElement element) {
    }

    /**
     * Returning false stops the walk at this svg element, hiding its whole content.
     */
    protected boolean enterSVG(SVGSVGElement element) {
        return true;
    }

    /**
     * For the element traverse started at, this is the last hook called.
     */
    protected void leaveSVG(SVGSVGElement element) {
    }

    /**
     * Returning true walks every child of switch in turn; nothing here picks one alternative.
     */
    protected boolean enterSwitch(SVGSwitchElement element) {
        return true;
    }

    /**
     * Runs after all switch children have been handled.
     */
    protected void leaveSwitch(SVGSwitchElement element) {
    }

    /**
     * Returning true walks the symbol's content as ordinary children.
     */
    protected boolean enterSymbol(SVGSymbolElement element) {
        return true;
    }

    /**
     * Runs after the symbol content, even without descent.
     */
    protected void leaveSymbol(SVGSymbolElement element) {
    }

    protected boolean enterTextContent(SVGTextContentElement element) {
        return true;
    }

    protected void leaveTextContent(SVGTextContentElement element) {
    }

    /**
     * Returning true delivers the text's character data and its tspan or textPath children.
     */
    protected boolean enterSVGText(SVGTextElement element) {
        return true;
    }

    protected void leaveSVGText(SVGTextElement element) {
    }

    /**
     * Default descent; its text reaches visitText only if this returns true.
     */
    protected boolean enterTextPath(SVGTextPathElement element) {
        return true;
    }

    /**
     * Runs after the textPath content.
     */
    protected void leaveTextPath(SVGTextPathElement element) {
    }

    protected boolean enterTextPositioning(SVGTextPositioningElement element) {
        return true;
    }

    protected void leaveTextPositioning(SVGTextPositioningElement element) {
    }

    /**
     * Returning true passes the title's character data to visitText.
     */
    protected boolean enterTitle(SVGTitleElement element) {
        return true;
    }

    /**
     * Runs after the title text has been passed to visitText.
     */
    protected void leaveTitle(SVGTitleElement element) {
    }

    /**
     * Default descent; nested tspan elements recurse through this same hook.
     */
    protected boolean enterTSpan(SVGTSpanElement element) {
        return true;
    }

    /**
     * Runs after the tspan content, innermost tspan first when nested.
     */
    protected void leaveTSpan(SVGTSpanElement element) {
    }

    /**
     * Default descent into the use element's own DOM children.
     */
    protected boolean enterUse(SVGUseElement element) {
        return true;
    }

    /**
     * Runs after the use subtree.
     */
    protected void leaveUse(SVGUseElement element) {
    }

    /**
     * Default descent for view.
     */
    protected boolean enterView(SVGViewElement element) {
        return true;
    }

    /**
     * Runs after the view subtree, whether or not it was walked.
     */
    protected void leaveView(SVGViewElement element) {
    }
}
