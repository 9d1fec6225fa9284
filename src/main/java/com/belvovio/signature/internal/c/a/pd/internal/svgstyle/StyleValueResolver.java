/*
 * Turns the CSS values held by a ComputedStyle into the objects the SVG renderer draws with:
 * brushes, lengths, float arrays, transform matrices, marker elements, render nodes and small
 * integer codes. The static block stores one resolver instance per property name in ContextStore
 * when the class is initialized, and resolveProperty later fetches the resolver by that name and
 * calls its resolve. Concrete resolvers build their results from the protected helpers here. Most
 * helpers read the style's own declaration, while getLength and getComputedLength ask the view CSS
 * for the element's computed style instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgstyle;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatCollection;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Numeric;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.LinearGradientBrushWrapper;
import com.belvovio.signature.internal.html.rendering.SolidBrushWrapper;
import com.belvovio.signature.internal.html.rendering.TextureBrushWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ContextStore;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.ClipPathResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.DashArrayResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.DimensionSpec;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.FillResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.FillRuleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.FloatResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.LineCapResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.LineJoinResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.MarkerResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.NumericResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.OverflowResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.PaintOrderResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.RadiusXResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.RadiusYResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.SizeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.StrokeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.TransformResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styleresolvers.VisibilityResolver;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgTreeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ElementResolver;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.RenderNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public abstract class StyleValueResolver
{
    // Registers the resolver used for each supported style property.
    static
    {
        ContextStore.set("fill", new FillResolver());
        ContextStore.set("stroke", new StrokeResolver());
        ContextStore.set("transform", new TransformResolver());
        ContextStore.set("width", new SizeResolver());
        ContextStore.set("height", new SizeResolver());
        ContextStore.set("font-size", new NumericResolver());
        ContextStore.set("x", new NumericResolver());
        ContextStore.set("y", new NumericResolver());
        ContextStore.set("cx", new NumericResolver());
        ContextStore.set("cy", new NumericResolver());
        ContextStore.set("rx", new RadiusXResolver());
        ContextStore.set("ry", new RadiusYResolver());
        ContextStore.set("r", new NumericResolver());
        ContextStore.set("fill-rule", new FillRuleResolver());
        ContextStore.set("clip-rule", new FillRuleResolver());
        ContextStore.set("stroke-width", new NumericResolver());
        ContextStore.set("stroke-linejoin", new LineJoinResolver());
        ContextStore.set("stroke-miterlimit", new FloatResolver());
        ContextStore.set("stroke-linecap", new LineCapResolver());
        ContextStore.set("stroke-dashoffset", new NumericResolver());
        ContextStore.set("letter-spacing", new NumericResolver());
        ContextStore.set("word-spacing", new NumericResolver());
        ContextStore.set("stroke-dasharray", new DashArrayResolver());
        ContextStore.set("visibility", new VisibilityResolver());
        ContextStore.set("display", new VisibilityResolver());
        ContextStore.set("fill-opacity", new FloatResolver());
        ContextStore.set("stroke-opacity", new FloatResolver());
        ContextStore.set("opacity", new FloatResolver());
        ContextStore.set("clip-path", new ClipPathResolver());
        ContextStore.set("marker-start", new MarkerResolver());
        ContextStore.set("marker-mid", new MarkerResolver());
        ContextStore.set("marker-end", new MarkerResolver());
        ContextStore.set("overflow", new OverflowResolver());
        ContextStore.set("paint-order", new PaintOrderResolver());
    }

    /**
     * The same string serves as the lookup key and as the argument passed to resolve, so one
     * resolver class can serve several properties; for example NumericResolver handles x, y, cx,
     * cy, r and others. The cast to T is unchecked, so a caller that expects the wrong type gets a
     * ClassCastException where it uses the result.
     */
    public static <T extends Object> T resolveProperty(ComputedStyle style, String name)
    {
        StyleValueResolver resolver = (StyleValueResolver) ContextStore.get(name);
        return (T) resolver.resolve(style, name);
    }

    /**
     * Receives the property name the resolver was looked up with, so a resolver shared by several
     * names can read the right declaration entry.
     */
    public abstract Object resolve(ComputedStyle style, String name);

    /**
     * Expects the declared value to be a CSSValueList; any other value type fails the cast. Each
     * list item is turned into its CSS text, keeping list order.
     */
    protected String[] getStringArray(ComputedStyle style, String name)
    {
        CSSValueList list = (CSSValueList) style.getStyleDeclaration().getPropertyCSSValue(name);
        String[] result = new String[list.getLength()];
        for (int i = 0; i < list.getLength(); i++)
        {
            result[i] = list.get_Item(i).getCSSText();
        }

        return result;
    }

    /**
     * An opacity of 1.0 leaves the alpha of a plain colour unchanged in the three-argument
     * overload.
     */
    protected IBrush getBrush(ComputedStyle style, String name)
    {
        return getBrush(style, name, 1.0f);
    }

    /**
     * Only a single primitive value of reference type 22 that points at a paint-server element in
     * this document yields a node. Every other value type, keyword or failed lookup returns null.
     */
    protected RenderNode getRenderNode(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);
        switch (value.getCSSValueType())
        {
            case 1:
                CSSPrimitiveValue primitiveValue = (CSSPrimitiveValue) value;
                switch (primitiveValue.getPrimitiveType())
                {
                    case 22:
                        SVGElement item = findElement(primitiveValue.getStringValue(), style.getDocument());
                        if (item != null && DomConstants.HtmlTagNames.PAINT_SERVER.matches(item))
                        {
                            // A fresh render context is created for each layout, bound to the
                            // style's document.
                            SvgRenderContext context = SvgRenderContext.create(null, style.getDocument());
                            try
                            {
                                // Layout runs against the referencing style, so the returned node
                                // reflects the element that uses the paint server.
                                return new SvgTreeRenderer(context).layoutElement(item, style);
                            } finally
                            {
                                // Runs in finally, so the context is disposed even when layout
                                // throws.
                                if (context != null) context.dispose();
                            }
                        }

                        return null;
                    case 23:
                        // A none keyword returns null, the same result as any other keyword here.
                        if (primitiveValue.equals(CSSConstants.Keywords.NONE))
                        {
                            return null;
                        }

                        return null;
                }

                return null;
        }

        return null;
    }

    /**
     * Resolves a url reference only when it points into the given document itself. References to
     * other locations, empty text and a bare "#" all give null.
     */
    private SVGElement findElement(String cssText, Document2 document)
    {
        if (StringHelper.isNullOrEmpty(cssText))
        {
            return null;
        }

        // The reference is resolved against the document's base URI before it is compared with the
        // document's location.
        Url url = new Url(cssText, document.getBaseURI());
        if (document.getLocation().equals(url, true))
        {
            if (StringHelper.isSame(url.getHash(), StringHelper.HASH_MARK))
            {
                return null;
            }
            // The first character of the hash is dropped to get the id; for example a hash of
            // "#grad1" looks up the element with id "grad1".
            Element element = document.getElementById(StringHelper.substring(url.getHash(), 1));

            // The found element is returned through TypeConverter.cast with SVGElement as the
            // target type.
            return TypeConverter.cast(element, SVGElement.class);
        }

        return null;
    }

    /**
     * Reads the named property and builds its brush. A single value is converted directly. For a
     * list, the first item is tried, and the second item is used only when the first yields no
     * brush, such as an unresolved reference followed by a fallback colour. Other value types give
     * null.
     */
    protected IBrush getBrush(ComputedStyle style, String name, float opacity)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);

        switch (value.getCSSValueType())
        {
            case 1:
                return getBrush(style, (CSSPrimitiveValue) value, opacity);
            case 2:
                CSSValueList valueList = (CSSValueList) value;
                // The list is expected to hold at least two items whenever its first item produces
                // no brush.
                IBrush firstBrush = getBrush(style, (CSSPrimitiveValue) valueList.get_Item(0), opacity);
                if (firstBrush == null)
                {
                    return getBrush(style, (CSSPrimitiveValue) valueList.get_Item(1), opacity);
                }
                else
                {
                    return firstBrush;
                }

            default:
                return null;
        }
    }

    /**
     * Builds a brush from one primitive value. Type 22 references are resolved by the document's
     * ElementResolver service, type 27 colours become a solid brush, and none, other keywords and
     * every remaining type give null.
     */
    protected IBrush getBrush(ComputedStyle style, CSSPrimitiveValue primitiveValue, float opacity)
    {
        switch (primitiveValue.getPrimitiveType())
        {
            case 22:
                // The opacity is passed on, so the resolved paint server can apply it itself.
                Brush2 paint = style.getDocument().getContext().getService(ElementResolver.class).resolve(primitiveValue.getStringValue(), style, opacity);

                return paint == null ? null : toBrush(paint);
            case 23:
                if (primitiveValue.equals(CSSConstants.Keywords.NONE))
                {
                    return null;
                }

                break;
            case 27:
                Color3 color = toColor((ColorValue) primitiveValue).toRgb();
                // Only the alpha is scaled by opacity. For example, alpha 255 at opacity 0.5 gives
                // 127.5, which TypeConverter turns into the integer alpha. Masking with 0xFF keeps
                // each channel in 0–255 even if a getter returns a signed byte.
                Color2 result = Color2.fromArgb(TypeConverter.convert(Float.valueOf((color.getAlpha() & 0xFF) * opacity), 13),
                        color.getRed() & 0xFF, color.getGreen() & 0xFF, color.getBlue() & 0xFF);
                return toBrush(new SolidBrush2(result));
        }

        return null;
    }

    /**
     * Resolves a length that depends on a paired property named by spec. When both are initial the
     * result is zero. When only this one is initial, the spec's default for the style is used.
     * Otherwise the declared value is converted by LengthConverter.
     */
    protected Numeric getDimension(ComputedStyle style, String name, DimensionSpec spec)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);
        CSSValue heightValue = style.getStyleDeclaration().getPropertyCSSValue(spec.getPropertyName());

        // Both properties must be initial for the zero shortcut; a single initial value falls
        // through to the default branch below.
        if (CSSValue.op_Equality(value, CSSConstants.Keywords.INITIAL) && CSSValue.op_Equality(heightValue, CSSConstants.Keywords.INITIAL))
        {
            return Unit.fromPoints(0);
        }

        Numeric resultNumeric;

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.INITIAL))
        {
            resultNumeric = spec.getDefault(style);
        }
        else
        {
            resultNumeric = LengthConverter.convert(value, style, name);
        }

        // The value is limited to half of the reference length.
        if (StringHelper.isSame(style.getElement().getTagName(), TagName.toName(DomConstants.HtmlTagNames.RECT)))
        {
            Numeric length = spec.getReference(style);
            double dimensionValue = length.getValue(UnitType.PT);
            // Values are compared in points. For example, with a reference length of 100pt a value
            // of 70pt is reduced to 50pt, while 40pt is kept.
            if (resultNumeric.getValue(UnitType.PT) > dimensionValue / 2)
            {
                resultNumeric = Unit.fromPoints(dimensionValue / 2);
            }
        }

        return resultNumeric;
    }

    /**
     * Returns null for none. Otherwise each item of the value list is converted to points through
     * LengthConverter, in list order.
     */
    protected float[] getFloatArray(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.NONE))
        {
            return null;
        }

        FloatListBuilder builder = new FloatListBuilder();
        Iterator iterator = ((CSSValueList) value).iterator();

        try
        {
            while (iterator.hasNext())
            {
                builder.addItem((float) LengthConverter.convert((CSSValue) iterator.next(), style, name).getValue(UnitType.PT));
            }
        } finally
        {
            // The iterator is disposed in finally only when it implements Disposable, so an
            // exception during conversion does not skip disposal.
            if (TypeConverter.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // The builder's contents are copied into a primitive float array for the caller.
        return (float[]) ArrayHelper.toArray(builder.toArray(TypeConverter.typeOf(float.class)));
    }

    /**
     * Same conversion as getFloatArray, but the result always has an even number of entries, so it
     * can be consumed as pairs.
     */
    protected float[] getPointArray(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.NONE))
        {
            return null;
        }

        FloatListBuilder builder = new FloatListBuilder();
        Iterator iterator = ((CSSValueList) value).iterator();

        try
        {
            while (iterator.hasNext())
            {
                builder.addItem((float) LengthConverter.convert((CSSValue) iterator.next(), style, name).getValue(UnitType.PT));
            }
        } finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // An odd number of values is repeated to make the count even.
        if (builder.size() % 2 != 0)
        {
            // The list is appended to itself, so [5, 10, 15] becomes [5, 10, 15, 5, 10, 15].
            builder.addAll((FloatCollection) builder);
        }

        return (float[]) ArrayHelper.toArray(builder.toArray(TypeConverter.typeOf(float.class)));
    }

    /**
     * Parses the transform list text with the SVGTransform attribute parser from the document's
     * service provider and multiplies the parsed transforms into one matrix, in list order.
     */
    protected Matrix2 getTransform(ComputedStyle style, String name)
    {
        CSSValueList value = (CSSValueList) style.getStyleDeclaration().getPropertyCSSValue(name);
        AttributeParser parser = style.getDocument().getContext().getService(ServiceProvider.class).getInstance(TypeKey.ofNullable(SVGTransform.class));

        // A none keyword as the first list item means no transform, and null is returned before
        // any parsing.
        if (CSSValue.op_Equality(value.get_Item(0), CSSConstants.Keywords.NONE))
        {
            return null;
        }

        GenericList transforms;
        try
        {
            transforms = (GenericList) parser.parse(style.getDocument().getBrowsingContext(), value.getCSSText());
        } catch (com.belvovio.signature.internal.c.a.pd.internal.html.dom.Error error)
        {
            // A parse error is not rethrown; the element is treated as having no transform.
            return null;
        }

        AffineMatrix matrix = new AffineMatrix();
        Iterator iterator = transforms.iterator();
        try
        {
            while (iterator.hasNext())
            {
                // Each transform is appended in the order it appears, so the first listed
                // transform is combined first.
                matrix.append(((SVGTransform) iterator.next()).getMatrix().Matrix);
            }
        } finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // Only the translation parts are passed through LengthConverter.normalize before the
        // matrix is built.
        matrix.setTx(LengthConverter.normalize(matrix.getTx()));
        matrix.setTy(LengthConverter.normalize(matrix.getTy()));

        return MatrixFormatter.createMatrix(matrix);
    }

    /**
     * Returns 1 only for the true keyword; every other value, including missing or false ones,
     * gives 0.
     */
    protected int getFlag(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.TRUE))
        {
            return 1;
        }

        return 0;
    }

    protected float getFloat(ComputedStyle style, String name)
    {
        // Expects a primitive value; a list fails the cast.
        CSSPrimitiveValue primitiveValue = (CSSPrimitiveValue) style.getStyleDeclaration().getPropertyCSSValue(name);
        return primitiveValue.getFloatValue(1);
    }

    /**
     * Maps alignment keywords to codes: left 3, center 0, right 2, justify 1. Any other value
     * falls back to 3, the same as left.
     */
    protected int getEnumCode(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.LEFT))
        {
            return 3;
        }

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.CENTER))
        {
            return 0;
        }

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.RIGHT))
        {
            return 2;
        }

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.JUSTIFY))
        {
            return 1;
        }

        return 3;
    }

    /**
     * Maps auto to 0, right to 2 and CENTER_ALT to 1. Any other value falls back to 0, the same as
     * auto.
     */
    protected int getKeywordCode(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.AUTO))
        {
            return 0;
        }

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.RIGHT))
        {
            return 2;
        }

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.CENTER_ALT))
        {
            return 1;
        }

        return 0;
    }

    protected Color3 getColor(ComputedStyle style, String name)
    {
        // Expects the declared value to be a ColorValue; other value types fail the cast.
        return toColor((ColorValue) style.getStyleDeclaration().getPropertyCSSValue(name));
    }

    protected Color3 toColor(ColorValue primitiveValue)
    {
        return primitiveValue.getRGBColorValue().toNative();
    }

    /**
     * Reads the computed style from the view CSS rather than the style's own declaration. An
     * initial value becomes the converted DEFAULT keyword on an svg element and zero points on any
     * other element.
     */
    protected Numeric getLength(ComputedStyle style, String name)
    {
        IViewCSS viewCss = style.getViewCss();
        ICSSStyleDeclaration decl = viewCss.getComputedStyle(style.getElement());
        CSSValue value = decl.getPropertyCSSValue(name);

        if (CSSValue.op_Equality(value, CSSConstants.Keywords.INITIAL))
        {
            if (style.getElement()._Tag.matchesTag(DomConstants.HtmlTagNames.SVG_TAG))
            {
                return LengthConverter.convert(CSSConstants.Keywords.DEFAULT, style, name);
            }
            else
            {
                return Unit.fromPoints(0);
            }
        }

        return LengthConverter.convert(value, style, name);
    }

    /**
     * Like getLength but with no special case for initial; whatever the computed style holds is
     * converted directly.
     */
    protected Numeric getComputedLength(ComputedStyle style, String name)
    {
        IViewCSS viewCss = style.getViewCss();
        ICSSStyleDeclaration decl = viewCss.getComputedStyle(style.getElement());
        CSSValue value = decl.getPropertyCSSValue(name);
        return LengthConverter.convert(value, style, name);
    }

    /**
     * Wraps a drawing brush for the renderer by its type code. Codes other than 0, 2 and 3 yield a
     * transparent white solid brush, so this method itself does not return null.
     */
    protected IBrush toBrush(Brush2 brush)
    {
        switch (brush.getType())
        {
            case 0:
                return new SolidBrushWrapper((SolidBrush2) brush);
            case 2:
                return new TextureBrushWrapper<>((PathElement) brush);
            case 3:
                return new LinearGradientBrushWrapper<>((Pen2) brush);
            default:
                return new SolidBrushWrapper(new SolidBrush2(Color2.TransparentWhite));
        }
    }

    /**
     * Returns the declared value as is, with no conversion or keyword handling.
     */
    protected CSSValue getValue(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);
        return value;
    }

    /**
     * Combines both axes. If either axis is hidden or scroll the result is hidden; every other
     * combination, such as auto on both axes, gives visible.
     */
    protected CSSValue getOverflow(ComputedStyle style)
    {
        CSSValue xValue = style.getStyleDeclaration().getPropertyCSSValue("overflow-x");
        CSSValue yValue = style.getStyleDeclaration().getPropertyCSSValue("overflow-y");

        if (CSSValue.op_Equality(xValue, CSSConstants.Keywords.HIDDEN) || CSSValue.op_Equality(yValue, CSSConstants.Keywords.HIDDEN)
                || CSSValue.op_Equality(xValue, CSSConstants.Keywords.SCROLL) || CSSValue.op_Equality(yValue, CSSConstants.Keywords.SCROLL))
        {
            return CSSConstants.Keywords.HIDDEN;
        }

        return CSSConstants.Keywords.VISIBLE;
    }

    /**
     * Only a type 22 reference that findElement resolves to a marker element in the same document
     * is returned. Keywords, other types and references to other elements give null.
     */
    protected SVGMarkerElement getMarker(ComputedStyle style, String name)
    {
        CSSValue value = style.getStyleDeclaration().getPropertyCSSValue(name);

        switch (value.getCSSValueType())
        {
            case 1:
                CSSPrimitiveValue primitiveValue = (CSSPrimitiveValue) value;
                switch (primitiveValue.getPrimitiveType())
                {
                    case 22:
                        SVGElement element = findElement(primitiveValue.getStringValue(), style.getDocument());

                        if (DomConstants.HtmlTagNames.MARKER.matches(element))
                        {
                            return TypeConverter.cast(element, SVGMarkerElement.class);
                        }

                        return null;
                    case 23:
                        if (primitiveValue.equals(CSSConstants.Keywords.NONE))
                        {
                            return null;
                        }

                        return null;
                }

                return null;
        }

        return null;
    }

    protected CSSValueList getValueList(ComputedStyle style, String name)
    {
        // Expects the declared value to be a list; a single value fails the cast.
        CSSValueList list = (CSSValueList) style.getStyleDeclaration().getPropertyCSSValue(name);
        return list;
    }
}
