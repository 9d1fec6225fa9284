/*
 * Draws the sixteen page margin boxes of one page. The margin frame is split into corner boxes
 * plus three equal columns and rows. For each named box, a callback resolves that box's style from
 * the document's style storage and builds its text from the content property, with page functions
 * replaced by numbers. It then hands the text, metrics, color and alignment to TextLineLayout. The
 * metrics come from a border-image spec resolved through a BorderService, which is created and
 * registered on the document context the first time it is needed.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.InlineStyleDeclaration2;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontSize;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Numeric;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.functions.BoxCallback;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.specs.BorderImageSpec;
import com.belvovio.signature.internal.c.a.pd.internal.services.BorderService;
import com.belvovio.signature.internal.pdf.fontfallback.FontFallbackResolver;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ChainedList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ListView;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pd.internal.xslfo.Matrix2;

import java.util.Iterator;

public class MarginBoxRenderer {
    /**
     * Lowercased function names looked up by resolveContentText: index 0 is replaced by the
     * current page index and index 1 by the page count.
     */
    private static final ElementTagIndex PAGE_COUNTER_TOKENS = new ElementTagIndex("currentpagenumber", "totalpagesnumber");

    /**
     * A null document draws nothing. The area between the margins is cut into thirds: with width
     * 600, left 50 and right 50, each column is (600-50-50)/3 ≈ 166.67, so top-center starts at x
     * = 216.67 and the right-hand boxes at 50 + 3 × 166.67 = 550. Rows are derived the same way
     * from height, top and bottom.
     */
    public static void renderMarginBoxes(HtmlDocument document, Vertex builder, Matrix2 margins, final int pageIndex, final int pagesCount) {
        if (document == null) {
            return;
        }
        final float columnWidth = (margins.width - margins.left - margins.right) / 3f;
        final float rowHeight = (margins.height - margins.top - margins.bottom) / 3f;

        // Renders one box: boxId selects its style, bounds is its rectangle, and
        // defHAlign/defVAlign are used only when the box's style leaves text-align or
        // vertical-align unset.
        BoxCallback render = new BoxCallback<String, String, String, Rectangle2>() {
            @Override
            public void invoke(final String boxId, String defHAlign, String defVAlign, Rectangle2 bounds) {
                // One-element holders let the anonymous getter reach the storage and this box's
                // inline style; every property of the box is then computed through valSource.
                final StyleResolver[] styles = {document.getBrowsingContext().getStorage()};
                final ComputedStyle[] style = {new InlineStyleDeclaration2(document, boxId)};
                ValueGetter<PropertyId, CSSValue> valSource = new ValueGetter<PropertyId, CSSValue>() {
                    @Override
                    public CSSValue getValue(PropertyId property) {
                        return styles[0].computeValueFor(style[0], property);
                    }
                };
                final String text = resolveContentText(valSource, pageIndex, pagesCount);
                // A box with no content text is skipped before any metrics or color are resolved
                // for it.
                if (StringHelper.isNullOrEmpty(text)) {
                    return;
                }
                // Chain used by the length converter to resolve relative lengths: the head is
                // consulted first, and each recursive step continues with the tail.
                ChainedList<ValueGetter<PropertyId, CSSValue>> positions = new ChainedList<ValueGetter<PropertyId, CSSValue>>();
                positions.add(new ValueGetter<PropertyId, CSSValue>() {
                    @Override
                    public CSSValue getValue(PropertyId prop) {
                        return document.getBrowsingContext().getStorage().computeValue((Element) null, prop);
                    }
                });
                // addFirst puts this getter, built on a fresh ComputedStyle, at the head, so the
                // null-element getter added above becomes the next step down.
                positions.addFirst(new ValueGetter<PropertyId, CSSValue>() {
                    @Override
                    public CSSValue getValue(PropertyId prop) {
                        return document.getBrowsingContext().getStorage().computeValueFor(new ComputedStyle(document.getBrowsingContext().getStorage()), prop);
                    }
                });

                FontMetrics2 metrics = buildBorderImage(document, valSource, positions.asView());
                Color3 color = getBorderImageColor(valSource).copy();
                // The CSS text is read first but replaced by the default when the property is not
                // explicitly set. For example, top-left-corner aligns right unless its style says
                // otherwise.
                String align = style[0].getPropertyValue(PropertyId.TEXT_ALIGN).getCSSText();
                if (!style[0].getProperty(PropertyId.TEXT_ALIGN).isSet()) {
                    align = defHAlign;
                }
                String verticalAlign = style[0].getPropertyValue(PropertyId.VERTICAL_ALIGN).getCSSText();
                if (!style[0].getProperty(PropertyId.VERTICAL_ALIGN).isSet()) {
                    verticalAlign = defVAlign;
                }
                // Normalizes the box rectangle and draws the text into it.
                TextLineLayout.renderText(builder, text, bounds.normalize(), metrics, color.copy(), align, verticalAlign);
            }
        };
        // top-left-corner, top-left, top-center, top-right, top-right-corner, left-top, left-middle, left-bottom, right-top, right-middle, right-bottom, bottom-left-corner, bottom-left, bottom-center, bottom-right, bottom-right-corner
        //hAlign: left, center, right; vAlign: top, middle, bottom
        render.invoke("top-left-corner", "right", "middle", new Rectangle2(0.0f, 0.0f, margins.left, margins.top));
        // Top row: after the left corner come three boxes of columnWidth starting at margins.left,
        // then the right corner at left plus three columns, all margins.top tall.
        render.invoke("top-left", "left", "middle", new Rectangle2(margins.left, 0.0f, columnWidth, margins.top));
        render.invoke("top-center", "center", "middle", new Rectangle2(margins.left + columnWidth, 0.0f, columnWidth, margins.top));
        render.invoke("top-right", "right", "middle", new Rectangle2(margins.left + 2.0f * columnWidth, 0.0f, columnWidth, margins.top));
        render.invoke("top-right-corner", "left", "middle", new Rectangle2(margins.left + 3.0f * columnWidth, 0.0f, margins.right, margins.top));
        // Left-side boxes are margins.left wide and stack three rowHeight rows below margins.top;
        // each is centered horizontally, and its vertical default follows its row.
        render.invoke("left-top", "center", "top", new Rectangle2(0.0f, margins.top, margins.left, rowHeight));
        render.invoke("left-middle", "center", "middle", new Rectangle2(0.0f, margins.top + rowHeight, margins.left, rowHeight));
        render.invoke("left-bottom", "center", "bottom", new Rectangle2(0.0f, margins.top + 2.0f * rowHeight, margins.left, rowHeight));
        // Right-side boxes start at left plus three columns and are margins.right wide, with the
        // same row layout and defaults as the left side.
        render.invoke("right-top", "center", "top", new Rectangle2(margins.left + 3.0f * columnWidth, margins.top, margins.right, rowHeight));
        render.invoke("right-middle", "center", "middle", new Rectangle2(margins.left + 3.0f * columnWidth, margins.top + rowHeight, margins.right, rowHeight));
        render.invoke("right-bottom", "center", "bottom", new Rectangle2(margins.left + 3.0f * columnWidth, margins.top + 2.0f * rowHeight, margins.right, rowHeight));
        // Bottom row sits at top plus three rows and is margins.bottom tall; its horizontal
        // defaults repeat those of the top row.
        render.invoke("bottom-left-corner", "right", "middle", new Rectangle2(0.0f, margins.top + 3.0f * rowHeight, margins.left, margins.bottom));
        render.invoke("bottom-left", "left", "middle", new Rectangle2(margins.left, margins.top + 3.0f * rowHeight, columnWidth, margins.bottom));
        render.invoke("bottom-center", "center", "middle", new Rectangle2(margins.left + columnWidth, margins.top + 3.0f * rowHeight, columnWidth, margins.bottom));
        render.invoke("bottom-right", "right", "middle", new Rectangle2(margins.left + 2.0f * columnWidth, margins.top + 3.0f * rowHeight, columnWidth, margins.bottom));
        render.invoke("bottom-right-corner", "left", "middle", new Rectangle2(margins.left + 3.0f * columnWidth, margins.top + 3.0f * rowHeight, margins.right, margins.bottom));
    }

    /**
     * Builds a BorderImageSpec from the box's border-image values and its border width in points,
     * resolves the spec through the context's BorderService, and returns the resulting metrics.
     * The positions chain supplies the basis for relative lengths, and nested calls pass the
     * chain's tail.
     */
    private static FontMetrics2 buildBorderImage(HtmlDocument document, ValueGetter<PropertyId, CSSValue> values, ListView<ValueGetter<PropertyId, CSSValue>> positions) {
        final FontSize[] fontSize = {new FontSize()};
        // held in an array so the converter can call itself recursively
        final MethodInvoker[] getLength = new MethodInvoker[1];
        getLength[0] = new MethodInvoker<CSSValue, ListView<ValueGetter<PropertyId, CSSValue>>, Numeric>() {
            @Override
            public Numeric invoke(final CSSValue value, final ListView<ValueGetter<PropertyId, CSSValue>> list) {
                // Only values of CSS value type 1 are converted; any other type yields null.
                if (value.getCSSValueType() != 1) {
                    return null;
                }
                final CSSPrimitiveValue[] prim = {(CSSPrimitiveValue) value};
                // Multiplies the value's own number by a basis from the supplier to give points;
                // when no chain is left, the initial font size value is converted instead.
                ValueGetter retWithBasis = new ValueGetter<Supplier<Float>, Numeric>() {
                    @Override
                    public Numeric getValue(Supplier<Float> calcBasis) {
                        if (list == null) {
                            return (Numeric) getLength[0].invoke(fontSize[0].getInitialValue(), list);
                        }
                        return Unit.fromPoints(prim[0].getFloatValue(prim[0].getPrimitiveType()) * calcBasis.invoke().floatValue());
                    }
                };
                // Each listed primitive type supplies its basis lazily, so the recursive work in
                // its supplier runs only when retWithBasis reaches a chain.
                switch (prim[0].getPrimitiveType()) {
                    case 2:
                        // Basis is one hundredth of the size from metrics built on the chain's
                        // tail, so a value of 50 against a size of 12 gives 6 pt.
                        return (Numeric) retWithBasis.getValue(new Supplier() {
                            public Float compute() {
                                return buildBorderImage(document, values, list.getTail()).getSize() * 0.01f;
                            }

                            @Override
                            public Object invoke() {
                                return compute();
                            }
                        });
                    case 3:
                    case 19:
                        // Basis is the head getter's value for fontSize's value type, converted to
                        // points with the rest of the chain.
                        return (Numeric) retWithBasis.getValue(new Supplier() {
                            public Float compute() {
                                return (float) ((Numeric) getLength[0].invoke(((ValueGetter) list.getHead()).getValue(fontSize[0].getValueType()), list.getTail())).getValue(UnitType.PT);
                            }

                            @Override
                            public Object invoke() {
                                return compute();
                            }
                        });
                    case 4:
                        // Basis is the font size of metrics built with the chain's tail.
                        return (Numeric) retWithBasis.getValue(new Supplier() {
                            public Float compute() {
                                return (float) buildBorderImage(document, values, list.getTail()).getFont().getSize();
                            }

                            @Override
                            public Object invoke() {
                                return compute();
                            }
                        });
                    case 20:
                        // Basis is the width of the character '0' in metrics built with the
                        // chain's tail.
                        return (Numeric) retWithBasis.getValue(new Supplier() {
                            public Float compute() {
                                return buildBorderImage(document, values, list.getTail()).getCharWidth('0');
                            }

                            @Override
                            public Object invoke() {
                                return compute();
                            }
                        });
                    default:
                        // All other primitive types go to LengthConverter with no basis.
                        return LengthConverter.convert(value, null, StringHelper.EMPTY);
                }
            }
        };

        // Border width is converted with the full chain, multiplied by 1000 and passed through
        // TypeConverter.roundTo with 14 before it is stored in the spec.
        BorderImageSpec spec = new BorderImageSpec(
                (CSSValueList) values.getValue(PropertyId.BORDER_IMAGE_SLICE),
                values.getValue(PropertyId.BORDER_IMAGE_WIDTH),
                values.getValue(PropertyId.BORDER_IMAGE_SOURCE),
                values.getValue(PropertyId.BORDER_IMAGE_OUTSET),
                TypeConverter.roundTo(1000.0 * ((Numeric) getLength[0].invoke(values.getValue(PropertyId.BORDER_WIDTH), positions)).getValue(UnitType.PT), 14),
                (CSSValueList) values.getValue(PropertyId.BORDER_IMAGE_REPEAT),
                values.getValue(PropertyId.BORDER_IMAGE_FILL));
        // The service is looked up on the document context. On first use, a FontFallbackResolver
        // is created, initialized with this document and registered, so later boxes and pages
        // reuse it.
        BorderService activator = document.getContext().getService(BorderService.class);
        if (activator == null) {
            activator = new FontFallbackResolver((HtmlBrowsingContext) document.getContext());
            activator.initialize(document);
            document.getContext().addService(activator, BorderService.class);
        }
        return activator.resolve(spec).getMetrics();
    }

    private static Color3 getBorderImageColor(ValueGetter<PropertyId, CSSValue> values) {
        // Expects the computed color to be a primitive value, and converts its RGB value to the
        // native color type.
        return ((CSSPrimitiveValue) values.getValue(PropertyId.COLOR)).getRGBColorValue().toNative();
    }

    /**
     * Concatenates the content list: identifiers contribute their CSS text, recognised page
     * functions become numbers, and everything else is dropped. A content value that is not a list
     * gives an empty string. For example, an identifier with CSS text Page followed by
     * currentPageNumber() on page index 3 gives Page3.
     */
    private static String resolveContentText(ValueGetter<PropertyId, CSSValue> values, final int pageIndex, final int pagesCount) {
        CSSValueList list = TypeConverter.cast(values.getValue(PropertyId.CONTENT), CSSValueList.class);
        if (list != null) {
            TextBuilder2 sb = new TextBuilder2();
            Iterator iter = list.iterator();
            try {
                while (iter.hasNext()) {
                    CSSValue val = (CSSValue) iter.next();
                    val.getCSSValueType();
                    IdentifierValue ident = TypeConverter.cast(val, IdentifierValue.class);
                    if (ident != null) {
                        sb.append(ident.getCSSText());
                        continue;
                    }
                    FunctionValue fval = TypeConverter.cast(val, FunctionValue.class);
                    if (fval != null) {
                        // page counter functions are replaced by the current page number or the page count
                        switch (PAGE_COUNTER_TOKENS.indexOf(StringHelper.toLower(fval.getName()))) {
                            // Names are lowercased first, so CurrentPageNumber and
                            // currentpagenumber both match index 0.
                            case 0:
                                sb.append(pageIndex);
                                continue;
                            case 1:
                                sb.append(pagesCount);
                                continue;
                            // Unrecognised function names contribute nothing.
                            default:
                                continue;
                        }
                    }
                }
            } finally {
                // If the iterator implements Disposable, it is disposed here even when reading an
                // item throws.
                if (TypeConverter.isInstance(iter, Disposable.class)) {
                    ((Disposable) iter).dispose();
                }
            }

            return sb.toString();
        }
        return "";
    }
}
