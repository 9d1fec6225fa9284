/*
 * Parses a space-separated transform list such as rotate(45) scale(2,3) into a list of values, one
 * per emitted code. Each segment's name selects one or two context codes, and addTransform looks
 * up the tab factory registered for that code, prepares it with the argument text and appends what
 * it creates. The order of the name table fixes which switch case each name reaches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TransformList extends ImageRenderer {
    public static class TransformListFactory extends ImageRenderer.Factory {
        public TransformListFactory(int code) {
            super(code);
        }

        private void addTransform(CssValue buffer, int code, AttributeSet2 customContext, FoElement parentElement, String str) {
            // A null result from the cast ends the call without appending anything, so that code
            // contributes no item.
            TabSpec.TabFactory modelFactory = TypeConverter.cast(FoElement.contextFor(code), TabSpec.TabFactory.class);
            if (modelFactory == null)
                return;
            modelFactory.prepare(str);
            buffer.getItems().addItem(modelFactory.create(customContext, str, parentElement));
        }

        @Override
        public CssValue create(AttributeSet2 customContext, String value, FoElement parentElement) {
            ImageRenderer result = new ImageRenderer();
            // Empty input or input starting with none yields an empty list rather than an error.
            if (StringHelper.isNullOrEmpty(value) || StringHelper.startsWith(value, "none", (short) 5)) {
                return result;
            }

            for (String segment : StringHelper.split(value, new char[]{' '}, (short) 1)) {
                // Segments without an opening parenthesis are ignored; for scale(2,3), op is 5,
                // name becomes scale, and the argument text 2,3 splits into two parts.
                int op = StringHelper.indexOf(segment, "(", (short) 3);
                if (op >= 0) {
                    String name = StringHelper.substring(segment, 0, op);
                    String[] ps = StringHelper.split(StringHelper.trim(
                            StringHelper.replace(StringHelper.replace(StringHelper.substring(segment, op), "(", StringHelper.EMPTY),
                                    ")", StringHelper.EMPTY)),
                            new char[]{','}, (short) 1);
                    // Only one or two arguments are accepted, and any other count drops the
                    // segment; the flag two decides whether the two-axis names also emit a second
                    // code for the second argument.
                    if (ps.length <= 2 && ps.length != 0) {
                        boolean two = ps.length == 2;
                        // The name is lowercased before lookup, so Rotate and rotate match; skew,
                        // scale and translate emit the first-axis code for the first argument and,
                        // with two arguments, the second-axis code for the second, while the
                        // single-axis names emit one code.
                        switch (transformNames.indexOf(StringHelper.toLowerCase(name))) {
                            case 0:
                                addTransform(result, 318, customContext, parentElement, ps[0]);
                                if (two)
                                    addTransform(result, 319, customContext, parentElement, ps[1]);
                                break;
                            case 1:
                                addTransform(result, 318, customContext, parentElement, ps[0]);
                                break;
                            case 2:
                                addTransform(result, 319, customContext, parentElement, ps[0]);
                                break;
                            case 3:
                                addTransform(result, 315, customContext, parentElement, ps[0]);
                                break;
                            case 4:
                                addTransform(result, 316, customContext, parentElement, ps[0]);
                                if (two)
                                    addTransform(result, 317, customContext, parentElement, ps[1]);
                                break;
                            case 5:
                                addTransform(result, 316, customContext, parentElement, ps[0]);
                                break;
                            case 6:
                                addTransform(result, 317, customContext, parentElement, ps[0]);
                                break;
                            case 7:
                                addTransform(result, 320, customContext, parentElement, ps[0]);
                                if (two)
                                    addTransform(result, 321, customContext, parentElement, ps[1]);
                                break;
                            case 8:
                                addTransform(result, 320, customContext, parentElement, ps[0]);
                                break;
                            case 9:
                                addTransform(result, 321, customContext, parentElement, ps[0]);
                                break;
                        }
                    }

                }

            }
            return result;
        }
    }

    /**
     * Entry positions are the switch case numbers in create, so reordering or inserting names
     * changes which codes each name produces.
     */
    private static final ElementTagIndex transformNames = new ElementTagIndex("skew",
            "skewx",
            "skewy",
            "rotate",
            "scale",
            "scalex",
            "scaley",
            "translate",
            "translatex",
            "translatey"
    );
}
