/*
 * Converts a transform list into a ListValue of computed component values, one entry per axis
 * argument. Functions are matched by lower-cased name. matrix with six arguments is passed whole
 * to property 278, and the ten names in TRANSFORM_FUNCTIONS map their one or two arguments onto
 * properties 243 to 249. Each item is computed by the CssValueConverter found for its property
 * through ContentHandlerBase.forProperty. Functions with other names or argument counts are
 * dropped without an error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.NestedListConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class TransformValueConverter extends NestedListConverter {
    /**
     * List positions are the case labels in convert, so reordering this list remaps functions to
     * properties.
     */
    private static final ElementTagIndex TRANSFORM_FUNCTIONS = new ElementTagIndex("skew", "skewx", "skewy", "rotate", "scale", "scalex", "scaley", "translate", "translatex", "translatey");

    public TransformValueConverter(int i) {
        super(i);
    }

    // Splits each transform function into values of its per-axis component properties.
    @Override
    protected Value convert(CSSValue cSSValue, PropertyResolver propertyResolver) {
        ListValue listValue = new ListValue();
        // The casts require a value list whose items are all FunctionValue; any other item throws
        // ClassCastException.
        Iterator it = ((CSSValueList) cSSValue).iterator();
        try {
            while (it.hasNext()) {
                FunctionValue functionValue = (FunctionValue) it.next();
                // Lower-casing lets ROTATE and rotate match the same entry.
                String lowerCase = StringHelper.toLowerCase(functionValue.getName());
                CSSValue[] arguments = functionValue.getArguments();
                int length = arguments.length;
                // The six arguments are repacked in order into one CSSValueList, so the matrix
                // converter receives them as a single value.
                if (length == 6 && "matrix".equals(lowerCase)) {
                    addTransformItem(listValue, 278, propertyResolver, propertyResolver.getContext(), new CSSValueList(new CSSValue[]{arguments[0], arguments[1], arguments[2], arguments[3], arguments[4], arguments[5]}));
                } else if (length <= 2 && length != 0) {
                    // z marks the two-argument form; only skew, scale and translate use it to add
                    // a second-axis item.
                    boolean z = length == 2;
                    switch (TRANSFORM_FUNCTIONS.indexOf(lowerCase)) {
                        case 0:
                            addTransformItem(listValue, 246, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            if (z) {
                                addTransformItem(listValue, 247, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[1]);
                                break;
                            } else {
                                break;
                            }
                        // Single-axis forms read only the first argument, so skewx(a, b) adds only
                        // 246 from a and ignores b.
                        case 1:
                            addTransformItem(listValue, 246, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            break;
                        case 2:
                            addTransformItem(listValue, 247, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            break;
                        case 3:
                            addTransformItem(listValue, 243, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            break;
                        // scale(2, 3) adds 244 from 2 and then 245 from 3; scale(2) adds only 244,
                        // and 245 is left out rather than copied.
                        case 4:
                            addTransformItem(listValue, 244, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            if (z) {
                                addTransformItem(listValue, 245, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[1]);
                                break;
                            } else {
                                break;
                            }
                        case 5:
                            addTransformItem(listValue, 244, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            break;
                        case 6:
                            addTransformItem(listValue, 245, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            break;
                        // translate follows the same pattern as scale with 248 and 249.
                        case 7:
                            addTransformItem(listValue, 248, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            if (z) {
                                addTransformItem(listValue, 249, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[1]);
                                break;
                            } else {
                                break;
                            }
                        case 8:
                            addTransformItem(listValue, 248, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            break;
                        case 9:
                            addTransformItem(listValue, 249, propertyResolver, propertyResolver.getContext(), functionValue.getArguments()[0]);
                            break;
                    }
                }
            }
        } finally {
            // The iterator is disposed even when a cast fails partway through the list, provided
            // it implements Disposable.
            if (TypeConverter.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        // Items appear in source order, one or two per function, or six values in one item for
        // matrix.
        return listValue;
    }

    private void addTransformItem(Value value, int i, PropertyResolver propertyResolver, ContentHandlerBase contentHandlerBase, CSSValue cSSValue) {
        CssValueConverter cssValueConverter = TypeConverter.cast(ContentHandlerBase.forProperty(i), CssValueConverter.class);
        // A null converter adds nothing, so an id without a CssValueConverter shortens the list
        // instead of failing.
        if (cssValueConverter != null) {
            cssValueConverter.setCssValue(cSSValue);
            // Results are appended to value's item list, so the order of calls sets the order of
            // the items.
            value.getItems().addItem(cssValueConverter.computeValue(propertyResolver, cSSValue, contentHandlerBase));
        }
    }
}
