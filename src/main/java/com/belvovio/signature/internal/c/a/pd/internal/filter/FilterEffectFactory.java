/*
 * Turns SVG filter-primitive elements into the filter objects that run them, reading each
 * element's animated attribute values and a few computed CSS properties. createPrimitive is the
 * entry point: it matches the element's tag, then passes the input names, result name, numeric
 * attributes and a linear-RGB flag to the matching constructor. Private helpers turn enum codes
 * into operators, samplers or channel indices, and gather child elements such as merge nodes,
 * transfer functions and light sources. Unknown codes in those helpers raise exceptions, while a
 * null element or an unmatched tag gives null. The class keeps no state, so each call works only
 * from its arguments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.compositing.ArithmeticOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.AtopOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.CompositeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.DarkenOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.InOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.LightenOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.MultiplyOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.OutOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.OverOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.ScreenOperator;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.XorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywordValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGComponentTransferFunctionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGFilterElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEBlendElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEColorMatrixElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEComponentTransferElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFECompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEConvolveMatrixElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDiffuseLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDisplacementMapElement;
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
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFESpecularLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETileElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETurbulenceElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.tags.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * All members are static and the class has no fields, so the methods can be called in any order
 * and from any caller without setup.
 */
public class FilterEffectFactory {
    /**
     * True only when the computed color-interpolation-filters value equals the linear-RGB keyword;
     * any other value gives false. The result is computed once per primitive and handed to its
     * constructor.
     */
    private static boolean isLinearRgb(ICSSStyleDeclaration style) {
        return style.getPropertyCSSValue("color-interpolation-filters").equals(CssKeywordValues.LINEAR_RGB);
    }

    /**
     * Builds the light source for a lighting primitive from the parent's children. It uses the
     * lighting-color property as the light's color, the filter's primitiveUnits code and the
     * resolved subregion bounds. It returns null when no child yields a source, and the caller
     * passes that null on to the lighting filter.
     */
    private static LightSource findLightSource(SVGElement parent, ICSSStyleDeclaration style, int lightUnits,
                                               Rectangle2 bounds) {
        // The cast assumes the computed lighting-color value is a ColorValue; any other value type
        // raises ClassCastException here.
        Color3 lightingColor = ((ColorValue)style.getPropertyCSSValue("lighting-color"))
                .getRGBColorValue().toNative().toColor();

        // the first child that describes a light source wins
        Iterator iterator = parent.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                // Non-SVG children become null rather than being skipped, and
                // LightSourceFactory.create is still called with them; only a non-null result ends
                // the search.
                SVGElement node = TypeConverter.castOrNull((Node)iterator.next(), SVGElement.class);
                // If children A and B would both yield a source, A's is returned and B is never
                // examined.
                LightSource result = LightSourceFactory.create(node, lightingColor.getValue(), lightUnits, bounds.copy());
                if (result != null) {
                    return result;
                }
            }
        } finally {
            // Disposal sits in finally so the iterator is released after an early return and when
            // a child throws; only iterators that implement Disposable are touched.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

        return null;
    }

    /**
     * Returns null for a null element and for any tag that no branch matches, so callers must
     * treat null as "no primitive". Each branch casts the element to its specific SVG type after
     * the tag test, so an element whose tag matches but whose class does not throws
     * ClassCastException. The filter argument is read only by the two lighting branches, and the
     * context only by those and the image branch.
     */
    public static FilterPrimitive createPrimitive(SVGFilterElement filter, SVGElement element, FilterContext context,
                                                  ComputedStyle computedStyle) {

        // The null check must come before the style lookup, which would otherwise be asked for the
        // style of a null element.
        if (element == null) {
            return null;
        }

        // The computed style is fetched once and shared. The drop-shadow and flood branches read
        // flood-color and flood-opacity from it, and findLightSource reads lighting-color.
        ICSSStyleDeclaration style = computedStyle.getView().getComputedStyle(element);
        boolean linearRgb = isLinearRgb(style);

        // Tags are tested in order and the first match wins; a new primitive needs its own branch
        // before the final return null.
        if (HtmlTagNames.GAUSSIAN_BLUR.matches(element)) {
            SVGFEGaussianBlurElement fegb = (SVGFEGaussianBlurElement)element;
            return new GaussianShadowFilter(fegb.getIn1().getAnimVal(), fegb.getResult().getAnimVal(),
                    fegb.getStdDeviationX().getAnimVal().floatValue(),
                    fegb.getStdDeviationY().getAnimVal().floatValue(), linearRgb);
        } else if (HtmlTagNames.COLOR_MATRIX.matches(element)) {
            SVGFEColorMatrixElement fecm = (SVGFEColorMatrixElement)element;
            // The type code decides how createColorMatrix reads the values list; an unknown code
            // throws there instead of returning null.
            return new ColorMatrixFilter(fecm.getIn1().getAnimVal(), fecm.getResult().getAnimVal(),
                    createColorMatrix(fecm, fecm.getType().getAnimVal().intValue()), linearRgb);
        } else if (HtmlTagNames.COMPOSITE.matches(element)) {
            SVGFECompositeElement fec = (SVGFECompositeElement)element;
            // createCompositeOperator throws for an unknown operator code, so a bad operator fails
            // the whole call.
            return new CompositeFilter(fec.getIn1().getAnimVal(), fec.getIn2().getAnimVal(), fec.getResult().getAnimVal(),
                    createCompositeOperator(fec), linearRgb);
        } else if (HtmlTagNames.OFFSET.matches(element)) {
            SVGFEOffsetElement fe = (SVGFEOffsetElement)element;
            return new OffsetFilter(fe.getIn1().getAnimVal(), fe.getResult().getAnimVal(),
                    fe.getDx().getAnimVal().floatValue(), fe.getDy().getAnimVal().floatValue(), linearRgb);
        } else if (HtmlTagNames.MERGE.matches(element)) {
            SVGFEMergeElement fem = (SVGFEMergeElement)element;
            // Merge has no in1 of its own; its inputs are the in1 names of its merge-node
            // children, in document order.
            return new MergeFilter(fem.getResult().getAnimVal(), readMergeInputs(fem), linearRgb);
        } else if (HtmlTagNames.COMPONENT_TRANSFER.matches(element)) {
            SVGFEComponentTransferElement fect = (SVGFEComponentTransferElement)element;
            // Java has no out parameters, so each channel gets a one-element array that
            // readTransferFunctions fills; index 0 holds the chosen transfer after the call.
            component_transfer[] red_transfer = new component_transfer[1];
            component_transfer[] green_transfer = new component_transfer[1];
            component_transfer[] blue_transfer = new component_transfer[1];
            component_transfer[] alpha_transfer = new component_transfer[1];
            readTransferFunctions(fect, red_transfer, green_transfer, blue_transfer, alpha_transfer);

            return new ComponentTransferFilter(fect.getIn1().getAnimVal(), fect.getResult().getAnimVal(), red_transfer[0],
                    green_transfer[0], blue_transfer[0], alpha_transfer[0], linearRgb);
        } else if (HtmlTagNames.TURBULENCE.matches(element)) {
            SVGFETurbulenceElement feturb = (SVGFETurbulenceElement)element;
            // The type and stitchTiles codes become booleans by comparison with 1, so any other
            // code gives false. The seed goes through TypeConverter.normalize before use.
            return new TurbulenceFilter(feturb.getResult().getAnimVal(),
                    feturb.getBaseFrequencyX().getAnimVal().floatValue(),
                    feturb.getBaseFrequencyY().getAnimVal().floatValue(),
                    feturb.getNumOctaves().getAnimVal().intValue(),
                    feturb.getType().getAnimVal().intValue() == 1, feturb.getStitchTiles().getAnimVal().intValue() == 1,
                    TypeConverter.normalize(feturb.getSeed().getAnimVal(), 13), linearRgb);
        } else if (HtmlTagNames.TILE.matches(element)) {
            SVGFETileElement fet = (SVGFETileElement)element;
            return new TilingFilter(fet.getIn1().getAnimVal(), fet.getResult().getAnimVal(), linearRgb);
        } else if (HtmlTagNames.MORPHOLOGY.matches(element)) {
            SVGFEMorphologyElement femorph = (SVGFEMorphologyElement)element;
            // Morphology is built as a ConvolutionFilter. Its flag is true only for operator code
            // 2, and both radii pass through TypeConverter.normalize.
            return new ConvolutionFilter(femorph.getIn1().getAnimVal(), femorph.getResult().getAnimVal(),
                    TypeConverter.normalize(femorph.getRadiusX().getAnimVal(), 13),
                    TypeConverter.normalize(femorph.getRadiusY().getAnimVal(), 13),
                    femorph.getOperator().getAnimVal().intValue() == 2, linearRgb);
        } else if (HtmlTagNames.DISPLACEMENT_MAP.matches(element)) {
            SVGFEDisplacementMapElement fedmp = (SVGFEDisplacementMapElement)element;
            // Channel selector codes 1 to 4 become indices 0 to 3; any other code makes
            // mapChannelSelector throw ArgumentException3.
            return new DisplacementMapFilter(fedmp.getIn1().getAnimVal(), fedmp.getIn2().getAnimVal(),
                    fedmp.getResult().getAnimVal(),
                    mapChannelSelector(fedmp.getXChannelSelector().getAnimVal().intValue()),
                    mapChannelSelector(fedmp.getYChannelSelector().getAnimVal().intValue()),
                    TypeConverter.normalize(fedmp.getScale().getAnimVal(), 13), linearRgb);
        } else if (HtmlTagNames.BLEND.matches(element)) {
            SVGFEBlendElement feb = (SVGFEBlendElement)element;
            return new BlendFilter(feb.getIn1().getAnimVal(), feb.getIn2().getAnimVal(), feb.getResult().getAnimVal(),
                    createBlendMode(feb), linearRgb);
        } else if (HtmlTagNames.DROP_SHADOW.matches(element)) {
            SVGFEDropShadowElement fedrsd = (SVGFEDropShadowElement)element;
            // Drop shadow takes its blur deviations and offsets from attributes, but its color and
            // opacity from the computed flood-color and flood-opacity properties, with the same
            // casts as the flood branch.
            return new DropShadowFilter(fedrsd.getIn1().getAnimVal(), fedrsd.getResult().getAnimVal(),
                    fedrsd.getStdDeviationX().getAnimVal().floatValue(),
                    fedrsd.getStdDeviationY().getAnimVal().floatValue(),
                    fedrsd.getDx().getAnimVal().floatValue(), fedrsd.getDy().getAnimVal().floatValue(),
                    ((ColorValue)style.getPropertyCSSValue("flood-color"))
                            .getRGBColorValue().toNative().toColor(),
                    ((CSSPrimitiveValue)style.getPropertyCSSValue("flood-opacity")).getFloatValue(1), linearRgb);
        } else if (HtmlTagNames.FLOOD.matches(element)) {
            SVGFEFloodElement fef = (SVGFEFloodElement)element;
            // Flood has no input name. It is a solid color from the computed flood-color and
            // flood-opacity, and the casts fail if those values are not a ColorValue and a
            // CSSPrimitiveValue.
            return new SolidColorOperation(fef.getResult().getAnimVal(),
                    ((ColorValue)style.getPropertyCSSValue("flood-color"))
                            .getRGBColorValue().toNative().toColor(),
                    ((CSSPrimitiveValue)style.getPropertyCSSValue("flood-opacity")).getFloatValue(1), linearRgb);
        } else if (HtmlTagNames.CONVOLVE_MATRIX.matches(element)) {
            SVGFEConvolveMatrixElement fecm = (SVGFEConvolveMatrixElement)element;
            // The kernel is read as orderY rows of orderX values, and target coordinates fall back
            // to the kernel centre when out of range. createEdgeModeHandler throws for an unknown
            // edge-mode code.
            return new ConvolutionOperation(fecm.getIn1().getAnimVal(), fecm.getResult().getAnimVal(),
                    fecm.getPreserveAlpha().getAnimVal().booleanValue(), readKernelMatrix(fecm),
                    fecm.getOrderX().getAnimVal().intValue(), fecm.getOrderY().getAnimVal().intValue(),
                    computeTargetX(fecm), computeTargetY(fecm),
                    fecm.getDivisor().getAnimVal().floatValue(), fecm.getBias().getAnimVal().floatValue(),
                    createEdgeModeHandler(fecm), linearRgb);
        } else if (HtmlTagNames.DIFFUSE_LIGHTING.matches(element)) {
            SVGFEDiffuseLightingElement fedl = (SVGFEDiffuseLightingElement)element;
            // The filter's subregion is resolved against the render context before the light
            // source is built. If no child describes a light, LightFilter receives null as its
            // source.
            return new LightFilter(fedl.getIn1().getAnimVal(), fedl.getResult().getAnimVal(),
                    findLightSource(fedl, style, filter.getPrimitiveUnits().getAnimVal().intValue(),
                            context.getSubregion().resolve(context.getRenderContext()).copy()),
                    fedl.getDiffuseConstant().getAnimVal().floatValue(), fedl.getSurfaceScale().getAnimVal().floatValue(),
                    fedl.getKernelUnitLengthX().getAnimVal().floatValue(),
                    fedl.getKernelUnitLengthY().getAnimVal().floatValue(), linearRgb);
        } else if (HtmlTagNames.SPECULAR_LIGHTING.matches(element)) {
            SVGFESpecularLightingElement fesl = (SVGFESpecularLightingElement)element;
            // Uses the same light lookup as diffuse lighting, with the specular constant and
            // exponent in place of the diffuse constant.
            return new SpecularLightingFilter(fesl.getIn1().getAnimVal(), fesl.getResult().getAnimVal(),
                    findLightSource(fesl, style, filter.getPrimitiveUnits().getAnimVal().intValue(),
                            context.getSubregion().resolve(context.getRenderContext()).copy()),
                    fesl.getSpecularConstant().getAnimVal().floatValue(),
                    fesl.getSpecularExponent().getAnimVal().floatValue(),
                    fesl.getSurfaceScale().getAnimVal().floatValue(),
                    fesl.getKernelUnitLengthX().getAnimVal().floatValue(),
                    fesl.getKernelUnitLengthY().getAnimVal().floatValue(), linearRgb);
        } else if (HtmlTagNames.IMAGE.matches(element)) {
            SVGFEImageElement feimg = (SVGFEImageElement)element;
            // The image primitive takes the render context itself, along with href and
            // preserveAspectRatio; it has no input name.
            return new ImageFilter(feimg.getResult().getAnimVal(), context.getRenderContext(),
                    feimg.getHref().getAnimVal(), feimg.getPreserveAspectRatio().getAnimVal(), linearRgb);
        }

        // Reached for an unsupported tag; the caller sees null, not an exception.
        return null;
    }

    /**
     * Reads the flat kernelMatrix list row by row into a jagged array of orderY rows, each orderX
     * long. For orderX 3 and orderY 2, list indices 0 to 5 are read, and entry [1][0] comes from
     * index 3. An orderY of 0 gives an empty array.
     */
    private static float[][] readKernelMatrix(SVGFEConvolveMatrixElement matrix) {
        // The row count comes from orderY; a negative order would raise NegativeArraySizeException
        // when the array is created.
        float[][] uRet = new float[matrix.getOrderY().getAnimVal().intValue()][];
        // kernel values are stored row by row
        int index = 0;
        for (int y = 0; y < uRet.length; y++) {
            uRet[y] = new float[matrix.getOrderX().getAnimVal().intValue()];
            for (int x = 0; x < uRet[y].length; x++) {
                // index is shared across rows and advanced after each read, which keeps the
                // row-major order. TypeConverter.checkIndex wraps it before get_Item.
                uRet[y][x] = matrix.getKernelMatrix().getAnimVal().get_Item(TypeConverter.checkIndex(index++, 9))
                        .getValue();
            }
        }
        return uRet;
    }

    /**
     * Keeps targetX only when it is above zero and below orderX; otherwise it returns the centre
     * column, floor(orderX / 2). For orderX 3 and targetX 5 the result is floor(1.5) = 1; for
     * orderX 4 and targetX 2 it is 2.
     */
    private static int computeTargetX(SVGFEConvolveMatrixElement matrix) {
        if (matrix.getTargetX().getAnimVal().longValue() > 0L
                && matrix.getTargetX().getAnimVal().longValue() < matrix.getOrderX().getAnimVal().longValue()) {
            return matrix.getTargetX().getAnimVal().intValue();
        }
        // The division is done in float so floor acts on the exact half, and
        // TypeConverter.normalize then yields the int.
        return TypeConverter.normalize(MathHelper.floor(matrix.getOrderX().getAnimVal().longValue() / 2.0F), 14);
    }

    /**
     * Collects the in1 name of each merge-node child in document order and skips other child
     * types. An element with no merge nodes gives an empty list, and duplicate names are kept, so
     * one input can appear more than once.
     */
    private static GenericList<String> readMergeInputs(SVGFEMergeElement node) {
        GenericList<String> uRet = new GenericList<String>();
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                SVGFEMergeNodeElement child = TypeConverter.castOrNull((Node)iterator.next(), SVGFEMergeNodeElement.class);
                if (child != null) {
                    uRet.addItem(child.getIn1().getAnimVal());
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return uRet;
    }

    /**
     * Fills the four one-element arrays with one transfer per channel. Defaults are set first, so
     * a channel with no function child keeps identity. When a channel has several function
     * children, the last one overwrites the earlier ones, unlike findLightSource, where the first
     * match wins. Children that are not channel functions are ignored.
     */
    private static void readTransferFunctions(SVGFEComponentTransferElement element, component_transfer[] red_transfer,
                                              component_transfer[] green_transfer, component_transfer[] blue_transfer,
                                              component_transfer[] alpha_transfer) {
        // channels without a transfer function stay unchanged
        red_transfer[0] = new IdentityComponentTransfer();
        green_transfer[0] = new IdentityComponentTransfer();
        blue_transfer[0] = new IdentityComponentTransfer();
        alpha_transfer[0] = new IdentityComponentTransfer();

        Iterator iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                Node next = (Node)iterator.next();
                // Each test checks a channel-specific type, but the cast goes to the shared
                // SVGComponentTransferFunctionElement that TransferFunctions.create takes.
                if (TypeConverter.isInstanceOf(next, SVGFEFuncRElement.class)) {
                    red_transfer[0] = TransferFunctions.create((SVGComponentTransferFunctionElement)next);
                } else if (TypeConverter.isInstanceOf(next, SVGFEFuncGElement.class)) {
                    green_transfer[0] = TransferFunctions.create((SVGComponentTransferFunctionElement)next);
                } else if (TypeConverter.isInstanceOf(next, SVGFEFuncBElement.class)) {
                    blue_transfer[0] = TransferFunctions.create((SVGComponentTransferFunctionElement)next);
                } else if (TypeConverter.isInstanceOf(next, SVGFEFuncAElement.class)) {
                    alpha_transfer[0] = TransferFunctions.create((SVGComponentTransferFunctionElement)next);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
    }

    /**
     * Applies the same rule as computeTargetX on the vertical axis. For orderY 5 and targetY 7 the
     * range test fails, and the result is floor(2.5) = 2.
     */
    private static int computeTargetY(SVGFEConvolveMatrixElement matrix) {
        if (matrix.getTargetY().getAnimVal().longValue() > 0L
                && matrix.getTargetY().getAnimVal().longValue() < matrix.getOrderY().getAnimVal().longValue()) {
            return matrix.getTargetY().getAnimVal().intValue();
        }
        return TypeConverter.normalize(MathHelper.floor(matrix.getOrderY().getAnimVal().longValue() / 2.0F), 14);
    }

    /**
     * Maps the edgeMode code to a sampler: 1 gives ClampedSampler, 2 WrapSampler and 3
     * PixelSampler, each a new instance per call.
     */
    private static IPixelSampler createEdgeModeHandler(SVGFEConvolveMatrixElement matrix) {
        switch (matrix.getEdgeMode().getAnimVal().intValue()) {
            case 1:
                return new ClampedSampler();
            case 2:
                return new WrapSampler();
            case 3:
                return new PixelSampler();
            default:
                // Unlike the other code mappers, an unknown edge mode raises
                // ArgumentOutOfRangeException2 instead of ArgumentException3, with the code in the
                // message.
                throw new ArgumentOutOfRangeException2(StringHelper.format(
                        "Unknown type of edgeMode : {0} is declared ", new Object[]{matrix.getEdgeMode().getAnimVal()}));
        }
    }

    /**
     * Codes 1 to 5 select operators built without arguments; only code 6 reads coefficients. Any
     * other code, including 0, throws ArgumentException3.
     */
    private static CompositeOperator createCompositeOperator(SVGFECompositeElement composite) {
        switch (composite.getOperator().getAnimVal().intValue()) {
            case 1:
                return new OverOperator();
            case 2:
                return new InOperator();
            case 3:
                return new OutOperator();
            case 4:
                return new AtopOperator();
            case 5:
                return new XorOperator();
            case 6:
                // k1 to k4 are read only here, so they have no effect for any other operator code.
                return new ArithmeticOperator(composite.getK1().getAnimVal().floatValue(),
                        composite.getK2().getAnimVal().floatValue(), composite.getK3().getAnimVal().floatValue(),
                        composite.getK4().getAnimVal().floatValue());
            default:
                throw new ArgumentException3(StringHelper.format("Unknown type of operator: {0} is declared ",
                        new Object[]{composite.getOperator().getAnimVal()}));
        }
    }

    /**
     * Blend mode codes 1 to 5 reuse compositing operator classes, and code 1 gives the same
     * OverOperator type as composite code 1. Any other code throws ArgumentException3.
     */
    private static CompositeOperator createBlendMode(SVGFEBlendElement element) {
        switch (element.getMode().getAnimVal().intValue()) {
            case 1:
                return new OverOperator();
            case 2:
                return new MultiplyOperator();
            case 3:
                return new ScreenOperator();
            case 4:
                return new DarkenOperator();
            case 5:
                return new LightenOperator();
            default:
                throw new ArgumentException3(StringHelper.format(
                        "Unknown type of operator: {0} is declared ", new Object[]{element.getMode().getAnimVal()}));
        }
    }

    /**
     * Turns a 1-based channel code into a 0-based index, so code 3 gives 2. Nothing is clamped,
     * and codes such as 0 or 5 throw with the value in the message.
     */
    private static int mapChannelSelector(int value) {
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                throw new ArgumentException3(StringHelper.format(
                        "Unknown type of ChannelSelector: {0} is declared ", new Object[]{value}));
        }
    }

    /**
     * Builds a five-column color matrix from a type code and the element's values list. Type 1
     * reads the list as a full matrix, types 2 and 3 use only the value at index 0, and type 4
     * ignores the values. The method is public and takes the type separately from the element.
     */
    public static float[][] createColorMatrix(SVGFEColorMatrixElement matrix, int type) {
        switch (type) {
            case 1: {
                SVGNumberList values = matrix.getValues().getAnimVal();
                // Integer division drops trailing values that do not fill a row: 20 values give 4
                // rows, 22 give 4 rows with the last 2 unused, and fewer than 5 give an empty
                // matrix. Here the row count follows the list, while the other types always return
                // 5 rows.
                int length = (int)values.getLength() / 5;
                float[][] uRet = new float[length][];
                for (int row = 0; row < length; row++) {
                    uRet[row] = new float[5];
                    for (int col = 0; col < 5; col++) {
                        // Entry [row][col] comes from list index row * 5 + col, so [2][3] reads
                        // index 13.
                        uRet[row][col] = values.get_Item(TypeConverter.checkIndex(row * 5 + col, 9)).getValue();
                    }
                }
                return uRet;
            }
            case 2: {
                float value = matrix.getValues().getAnimVal().get_Item(TypeConverter.checkIndex(0, 9)).getValue();
                // Each RGB row starts from the weights 0.2126, 0.7152 and 0.0722 and moves toward
                // the identity as value grows. Value 0 gives three identical rows of those
                // weights, so every output channel gets the same weighted sum of R, G and B. Value
                // 1 gives diagonals 0.9999, 1.0 and 1.0 with zeros elsewhere. Alpha and the
                // constant column pass through unchanged.
                float[][] uRet = new float[][] {
                        new float[] { 0.2126f + 0.7873f * value, 0.7152f - 0.7152f * value, 0.0722f - 0.0722f *
                                value, 0, 0 },
                        new float[] { 0.2126f - 0.2126f * value, 0.7152f + 0.2848f * value, 0.0722f - 0.0722f * value,
                                0, 0 },
                        new float[] { 0.2126f - 0.2126f * value, 0.7152f - 0.7152f * value, 0.0722f + 0.9278f * value,
                                0, 0 },
                        new float[] { 0, 0, 0, 1, 0 }, new float[] { 0, 0, 0, 0, 1 }
                };

                return uRet;
            }
            // The top-left 3x3 block of the result is lum + cos(angle)·r + sin(angle)·g, padded to
            // 5x5.
            case 3: {
                float[][] lum = new float[][] {
                        new float[] { 0.2126f, 0.7152f, 0.0722f }, new float[] { 0.2126f, 0.7152f, 0.0722f },
                        new float[] { 0.2126f, 0.7152f, 0.0722f }
                };
                // The first value is taken in degrees and turned into radians. For example, 180
                // becomes π, so cos is -1 and sin is about 0, and the sum is lum minus the
                // unscaled cos matrix.
                float radHue = (float)(matrix.getValues().getAnimVal().get_Item(TypeConverter.checkIndex(0, 9))
                        .getValue() / 180f * Math.PI);
                // At angle 0, cos is 1 and sin is 0, so lum plus this matrix gives diagonals
                // 0.9999, 1.0 and 1.0 with zeros elsewhere, leaving colors about as they were.
                float[][] r =
                        MatrixMath.scaleMatrix((float)MathHelper.cos(radHue), new float[][] {
                                new float[] { 0.7873f, -0.7152f, -0.0722f },
                                new float[] { -0.2126f, 0.2848f, -0.0722f },
                                new float[] { -0.2126f, -0.7152f, 0.9278f }
                        });
                float[][] g =
                        MatrixMath.scaleMatrix((float)MathHelper.sin(radHue), new float[][] {
                                new float[] { -0.2126f, -0.7152f, 0.9278f }, new float[] { 0.143f, 0.14f, -0.283f },
                                new float[] { -0.7873f, 0.7152f, 0.0722f }
                        });

                // The two scaled terms are added onto the luminance base in turn, and the sum
                // feeds the 3x3 block below.
                float[][] sum = MatrixMath.addMatrices(lum, r);
                sum = MatrixMath.addMatrices(sum, g);

                // Only the 3x3 block above changes color; rows 3 and 4 keep alpha and the constant
                // term as they are.
                float[][] uRet = new float[][] {
                        new float[] { sum[0][0], sum[0][1], sum[0][2], 0, 0 },
                        new float[] { sum[1][0], sum[1][1], sum[1][2], 0, 0 },
                        new float[] { sum[2][0], sum[2][1], sum[2][2], 0, 0 }, new float[] { 0, 0, 0, 1, 0 },
                        new float[] { 0, 0, 0, 0, 1 }
                };

                return uRet;
            }
            case 4: {
                // All color rows are zero, and the fourth row sets alpha to 0.2126R + 0.7152G +
                // 0.0722B. Opaque white (1, 1, 1) gets alpha 1.0 and pure red gets 0.2126; the
                // fifth row keeps the constant term.
                float[][] uRet = new float[][] {
                        new float[] { 0, 0, 0, 0, 0 }, new float[] { 0, 0, 0, 0, 0 }, new float[] { 0, 0, 0, 0, 0 },
                        new float[] { 0.2126f, 0.7152f, 0.0722f, 0, 0 }, new float[] { 0, 0, 0, 0, 1 }
                };

                return uRet;
            }
            default:
                // Type codes outside 1 to 4 throw ArgumentException3; the message shows the
                // element's type attribute.
                throw new ArgumentException3(StringHelper.format(
                        "Unknown type of matrix operation: {0} is declared ", new Object[]{matrix.getType().getAnimVal()}));
        }
    }
}
