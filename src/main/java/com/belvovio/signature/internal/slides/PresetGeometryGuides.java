package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShapeStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfGuide;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchEvaluator;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class PresetGeometryGuides {
    /**
     * Shape size given to the constructor; its width and height scale the text area into EMU.
     */
    private final RectangleF2 size;
    /**
     * View box; evaluateGuides reads its four coordinates as left, top, right and bottom.
     */
    private final BoundingBox bounds;
    private static final RasterImage2 defaultAngles = new RasterImage2("-5 0 1");
    private static final RasterImage2 emptyLength = new RasterImage2("");
    private static final RasterImage2 defaultAngleSet = new RasterImage2("-5 0 1");
    private static final SegmentList emptyPath = new SegmentList("");
    /**
     * Enhanced path of the style; equations are read only when it contains '?'.
     */
    private final String shapeName;
    /**
     * Equation names in declaration order; empty when the path has no '?', which leaves
     * evaluateGuides with no formulas to parse.
     */
    private final String[] adjustNames;
    private final Dictionary<String, String> adjustDefaults;
    /**
     * Guide name, either an equation or a generated f<n>, to its formula; after evaluateGuides
     * every entry is a prefix expression such as "+- a 0 b".
     */
    private final Dictionary<String, String> formulas;
    /**
     * Evaluated number of every modifier and guide; parseNumber looks names up here, so a guide
     * must be stored before any formula that uses it is evaluated.
     */
    private final Dictionary<String, NamedValue> values;
    /**
     * Only equation names are put here, mapped to themselves, so only they get a name in their
     * NamedValue.
     */
    private final Dictionary<String, String> originalNames;
    /**
     * Modifier temporaries m0, m1, ... mapped to their value text.
     */
    private final Dictionary<String, String> tempFormulas;
    /**
     * Evaluation order of equations and generated temporaries, rearranged by sortDependencies so a
     * name follows the guides its formula uses.
     */
    private final List<String> orderedNames;
    /**
     * Positive indexes from 1 for modifiers, negative ones for built-in names and ordered guides.
     */
    private final Dictionary<String, Integer> indexes;
    /**
     * Text area as four strings; stays "0", "0", "w", "h" unless evaluateGuides resolves every
     * entry of the style's text areas.
     */
    private String[] adjustedValues;
    /**
     * Next number for a generated f<n> name; evaluateGuides sets it to the equation count before
     * parsing.
     */
    private int tempCounter;
    private static final Point3D defaultLength = new Point3D("3.5cm -3.5cm 25cm");

    public final List<String> getOrderedNames() {
        return this.orderedNames;
    }

    public final Dictionary<String, String> getTempFormulas() {
        return this.tempFormulas;
    }

    public final Dictionary<String, String> getFormulas() {
        return this.formulas;
    }

    public final Dictionary<String, Integer> getIndexes() {
        return this.indexes;
    }

    public final BoundingBox getBounds() {
        return this.bounds;
    }

    public final String[] getAdjustedValues() {
        return this.adjustedValues;
    }

    public PresetGeometryGuides(DrawingShapeStyle shapeStyle, RectangleF2 size, boolean keepAspectRatio) {
        int ext_x_1 = 0;
        // One-element arrays act as out parameters for the ColorValueConverter parsers; the plain
        // locals are read back from them.
        int[] ext_x_2 = new int[] { 0 };
        int ext_y_1 = 0;
        int[] ext_y_2 = new int[] { 0 };
        int ext_w_1 = 0;
        int[] ext_w_2 = new int[] { 0 };
        int ext_h_1 = 0;
        int[] ext_h_2 = new int[] { 0 };
        this.adjustDefaults = new Dictionary();
        this.formulas = new Dictionary();
        this.values = new Dictionary();
        this.originalNames = new Dictionary();
        this.tempFormulas = new Dictionary();
        this.orderedNames = new List();
        this.indexes = new Dictionary();
        this.size = new RectangleF2();
        this.shapeName = shapeStyle.getEnhancedPath();
        size.copyTo(this.size);

        // Equations are only taken when the path refers to one with '?'; adjustNames then has one
        // slot per equation.
        if (!StringHelper.isNullOrEmpty(shapeName) && StringHelper.contains(shapeName, "?")) {
            adjustNames = new String[shapeStyle.getEquations().length];
        } else {
            adjustNames = new String[0];
        }
        for (int i = 0; i < adjustNames.length; i++) {
            OdfGuide odfGuide = shapeStyle.getEquations()[i];
            adjustDefaults.addItem(odfGuide.getName(), odfGuide.getFormula());
            adjustNames[i] = odfGuide.getName();
        }
        // Writes x, y, w and h of the view box into the one-element arrays.
        ColorValueConverter.parseFourInts(shapeStyle.getViewBox(), ext_x_2, ext_y_2, ext_w_2, ext_h_2);
        ext_x_1 = ext_x_2[0];
        ext_y_1 = ext_y_2[0];
        ext_w_1 = ext_w_2[0];
        ext_h_1 = ext_h_2[0];
        if (keepAspectRatio && size.getWidth() > 0 && size.getHeight() > 0) {
            int num = MathUtil.abs(ext_w_1 - ext_x_1);
            int num2 = MathUtil.abs(ext_h_1 - ext_y_1);
            // a square 21600 view box is stretched to the aspect ratio of the shape
            if (num == 21600 && num2 == num) {
                if (size.getWidth() > size.getHeight()) {
                    // Example: view box 0 0 21600 21600 and a 200 by 100 shape give w = 0 +
                    // round(21600 * 200 / 100) = 43200, so the box matches the shape's 2:1 ratio.
                    ext_w_1 = ext_x_1 + TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(num2 * size.getWidth() / size.getHeight())), 14);
                } else {
                    // A taller shape grows the height instead; for a square shape this yields the
                    // same height again.
                    ext_h_1 = ext_y_1 + TypeHelper.castToInt(Double.valueOf(MathUtil.roundToEven(num * size.getHeight() / size.getWidth())), 14);
                }
            }
        } else if (ext_w_1 == 0 && ext_h_1 == 0 && ColorValueConverter.hasText(shapeStyle.getSubViewSize())) {
            // Seed the out arrays with the current values before parseTwoInts writes them.
            ext_w_2[0] = ext_w_1;
            ext_h_2[0] = ext_h_1;
            ColorValueConverter.parseTwoInts(shapeStyle.getSubViewSize(), ext_w_2, ext_h_2);
            ext_w_1 = ext_w_2[0];
            ext_h_1 = ext_h_2[0];
        }
        bounds = new BoundingBox(ext_x_1, ext_y_1, ext_w_1, ext_h_1);
        adjustedValues = new String[] { "0", "0", "w", "h" };
    }

    /**
     * Runs the whole pipeline: modifiers become m temporaries, each equation is bracketed, has
     * constants replaced and is split by parseFormula, one regex renames "$i" and "?name"
     * references, all formulas are rewritten to prefix form, the order is sorted and every guide
     * is evaluated; last, the text areas are scaled into adjustedValues.
     */
    public final void evaluateGuides(DrawingShapeStyle shapeStyle) {
        final double num2;
        final double num3;
        // Split tokens; rewriteForMulas skips "(" at position 0 and lets the last token found in
        // this order win, so "atan[" overrides the "tan[" inside it and "atan2[" overrides "tan[".
        String[] strArray = new String[] { "(", "sin[", "abs[", "sqrt[", "cos[", "tan[", "atan[", "min[", "max[", "atan2[", "if[", "*", "/", "-", "+" };
        // Function names, used by bracketFunctions and by parseFormula to recognise a function
        // token.
        String[] strArray2 = new String[] { "abs", "sqrt", "sin", "cos", "atan2", "atan", "tan", "min", "max", "if" };
        double[] numArray = this.bounds.getCoordinates();
        int[] numArray2 = ColorValueConverter.parseIntArray(shapeStyle.getModifiers());
        double pathStretchPointX = shapeStyle.getPathStretchPointX();
        double pathStretchPointY = shapeStyle.getPathStretchPointY();
        // num and num5 are the view box width and height, num4 and num6 their hundredths; a 21600
        // box gives 216.
        double num = MathUtil.abs(numArray[2] - numArray[0]);
        double num4 = num / 100.0;
        double num5 = MathUtil.abs(numArray[3] - numArray[1]);
        double num6 = num5 / 100.0;
        num2 = 1.0;
        num3 = 1.0;
        // substituteConstants replaces in this list order, so "pi/180" goes before "pi" and
        // "logwidth" before "width"; reversed, the shorter name would be replaced inside the
        // longer one.
        List<KeyValuePair<String, Double>> items = new List();
        items.addItem(new KeyValuePair("left", Double.valueOf(MathUtil.round(numArray[0], 0))));
        items.addItem(new KeyValuePair("top", Double.valueOf(MathUtil.round(numArray[1], 0))));
        items.addItem(new KeyValuePair("right", Double.valueOf(MathUtil.round(numArray[2], 0))));
        items.addItem(new KeyValuePair("bottom", Double.valueOf(MathUtil.round(numArray[3], 0))));
        items.addItem(new KeyValuePair("xstretch", Double.valueOf((double) MathUtil.round(pathStretchPointX, 0))));
        items.addItem(new KeyValuePair("ystretch", Double.valueOf((double) MathUtil.round(pathStretchPointY, 0))));
        items.addItem(new KeyValuePair("hasstroke", Double.valueOf((double) num2)));
        items.addItem(new KeyValuePair("hasfill", Double.valueOf((double) num3)));
        items.addItem(new KeyValuePair("logwidth", Double.valueOf((double) MathUtil.round(num4, 0))));
        items.addItem(new KeyValuePair("logheight", Double.valueOf((double) MathUtil.round(num6, 0))));
        items.addItem(new KeyValuePair("width", Double.valueOf((double) MathUtil.round(num, 0))));
        items.addItem(new KeyValuePair("height", Double.valueOf((double) MathUtil.round(num5, 0))));
        items.addItem(new KeyValuePair("pi/180", Double.valueOf(60000.0)));
        // "pi/180" is 60000 and "pi" is 180 * 60000 = 10800000.
        items.addItem(new KeyValuePair("pi", Double.valueOf(180.0 * 60000.0)));
        // items2 copies the equation formulas; items4 maps reference spellings, "$i" for modifiers
        // and "?name" for equations, to the names used in formulas.
        Dictionary<String, String> items2 = new Dictionary(this.adjustDefaults);
        Dictionary<String, String> items4 = new Dictionary(((int) numArray2.length) + this.adjustNames.length);

        // prepare modifiers
        for (int i = 0; i < (int) numArray2.length; i++) {
            // Modifier i becomes m<n>; modifiers "5400 10800" give m0 = "5400" and m1 = "10800",
            // and "$1" maps to "m1".
            String name = StringHelper.concat(new String[] { "m", Int32Helper.toString(this.tempFormulas.size()) });
            this.tempFormulas.addItem(name, Int32Helper.toString(numArray2[i], CultureInfo2.getInvariantCulture()));
            items4.set_Item(StringHelper.concat(new Object[] { Character.valueOf('$'), Int32Helper.toString(i, CultureInfo2.getInvariantCulture()) }), name);
        }
        // Generated names continue numbering from the equation count, e.g. two equations give f2,
        // f3, ...
        this.tempCounter = this.adjustNames.length;
        // parsing adjust values for path
        for (int i = 0; i < this.adjustNames.length; i++) {
            String name = this.adjustNames[i];
            // Example: "(width - 100) / 2" becomes "(21600 - 100) / 2", and parseFormula stores
            // "21600 - 100" as f<n> and the equation as "f<n> / 2".
            String str3 = bracketFunctions((String) items2.get_Item(name), strArray2);
            str3 = substituteConstants(str3, items);
            this.formulas.addItem(name, str3);
            this.orderedNames.addItem(name);
            parseFormula(name, str3, this.formulas, strArray, strArray2);
            // Lets a reference such as "?name" in any formula be replaced by the bare name.
            items4.set_Item(StringHelper.concat(new String[] { "?", name }), name);
            this.originalNames.addItem(name, name);
        }
        if (this.formulas.size() > 0) {
            // create big regexp
            TextBuilder2 builder = new TextBuilder2();

            Iterator iterator = items4.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair current = (KeyValuePair) iterator.next();
                    // The "\b" keeps "$1" from matching the start of "$10" and "?f1" from matching
                    // inside "?f10".
                    String pattern = StringHelper.concat(new String[] { PatternCompiler.escape((String) current.getKey()), "\\b" });
                    if (builder.getLength() > 0) {
                        builder.append('|');
                    }
                    builder.append(pattern);
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            PatternCompiler regex = new PatternCompiler(builder.toString());

            //perform expressions replacement
            MatchEvaluator matchEvaluator = new MatchEvaluator()
            {
                @Override
                public String evaluate(Match2 match) {
                    return items4.get_Item(match.getValue());
                }
            };

            // Iterates over a copy of the keys because set_Item changes formulas inside the loop.
            Iterator keyIterator = new List<String>(formulas.getKeys()).iterator();
            try {
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    // Example: "?f0 + $1" becomes "f0 + m1", which rewriteForMulas turns into "+-
                    // f0 m1 0".
                    String value = regex.replace(formulas.get_Item(key), matchEvaluator);
                    formulas.set_Item(key, rewriteForMulas(value, strArray));
                }
            } finally {
                if (TypeHelper.isInstanceOf(keyIterator, IDisposable.class)) {
                    ((IDisposable) keyIterator).dispose();
                }
            }
        }

        // Modifier values have no operator, so they become "val 5400" and the like.
        Iterator nameIterator = new List<String>(this.tempFormulas.getKeys()).iterator();
        try {
            while (nameIterator.hasNext()) {
                String name = (String) nameIterator.next();
                this.tempFormulas.set_Item(name, rewriteForMulas(this.tempFormulas.get_Item(name), strArray));
            }
        } finally {
            if (TypeHelper.isInstanceOf(nameIterator, IDisposable.class)) {
                ((IDisposable) nameIterator).dispose();
            }
        }

        // Iterates over a copy because sortDependencies moves entries inside orderedNames.
        List<String> list2 = new List(this.orderedNames);
        int num11 = 0;
        while (num11 < list2.size()) {
            sortDependencies(this.formulas, list2.get_Item(num11));
            num11++;
        }
        int num12 = 0;
        // Modifiers are evaluated first so guides that use m<n> find their values; their null name
        // keeps them out of getNumericValues.
        Iterator pairIterator = this.tempFormulas.iterator();
        try {
            while (pairIterator.hasNext()) {
                KeyValuePair pair2 = (KeyValuePair) pairIterator.next();
                this.indexes.addItem((String) pair2.getKey(), Integer.valueOf(++num12));
                this.values.set_Item((String) pair2.getKey(), new NamedValue(evaluateFormula((String) pair2.getValue()), null));
            }
        } finally {
            if (TypeHelper.isInstanceOf(pairIterator, IDisposable.class)) {
                ((IDisposable) pairIterator).dispose();
            }
        }
        // built-in guides get the indexes -1 .. -11, the ordered guides follow from -12 on
        int num13 = 1;
        for (String builtinName : PresetGeometryGuides.builtinGuideNames) {
            this.indexes.addItem(builtinName, Integer.valueOf(-num13++));
        }
        // Evaluation follows the sorted order; evaluateFormula looks up used guides in values, so
        // they must already be stored.
        for (int i = 0; i < this.orderedNames.size(); i++) {
            this.indexes.addItem(this.orderedNames.get_Item(i), Integer.valueOf(-(12 + i)));
            String key = getOrderedNames().get_Item(i);
            String[] strArray5 = new String[] { null };
            String formula = this.formulas.get_Item(key);
            // Temporaries have no entry in originalNames, so their NamedValue gets a null name.
            this.originalNames.tryGetValue(key, strArray5);
            String str5 = strArray5[0];
            double value = evaluateFormula(formula);
            this.values.set_Item(key, new NamedValue(value, str5));
        }
        if (ColorValueConverter.hasText(shapeStyle.getTextAreas())) {
            // Removing '?' turns references like "?f3" into guide names.
            String[] text = StringHelper.split(StringHelper.replace(shapeStyle.getTextAreas(), "?", ""), ' ');
            // Needs at least four entries and a non-empty view box.
            if (((int) (text.length)) > 3 && num > 0 && num5 > 0) {
                for (String str7 : text) {
                    // A token not starting with a digit is a guide name; if any such name has no
                    // value the method returns and adjustedValues keeps its default.
                    if (((((int) (str7.charAt(0)) >= 0x30) && ((int) (str7.charAt(0)) <= 0x39)) ? 0 : 1) != 0) {
                        if (!this.values.containsKey(str7)) {
                            return;
                        }
                    }
                }
                double num14 = 1;
                double num15 = 1;
                // 12700 EMU per point
                if (num > 0) {
                    // Example: a 100 pt wide shape on a 21600 wide box gives 12700 * 100 / 21600 ≈
                    // 58.8, so x = 10800 maps to 635000 EMU, i.e. 50 pt.
                    num14 = (12700f * this.size.getWidth()) / num;
                }
                if (num5 > 0) {
                    num15 = (12700f * this.size.getHeight()) / num5;
                }
                // Left edge: a known name takes its value, otherwise the token is parsed as a
                // number; x values scale by num14 and y values by num15.
                double num16 = ((((int) (text[0].charAt(0)) >= 0x30) && ((int) (text[0].charAt(0)) <= 0x39)) ? 0 : 1) != 0 && this.values.containsKey(text[0]) ? this.values.get_Item(text[0]).getValue() : Base64Util.parseDouble(text[0]);
                this.adjustedValues[0] = Int32Helper.toString(TypeHelper.castToInt(Double.valueOf(num16 * num14), 14));
                double num17 = (((int) (text[1].charAt(0)) >= 0x30) && ((int) (text[1].charAt(0)) <= 0x39)) ? 0 : 1;

                if (num17 != 0 && this.values.containsKey(text[1])) {
                    num16 = this.values.get_Item(text[1]).getValue();
                } else {
                    num16 = Base64Util.parseDouble(text[1]);
                }
                // Top edge, scaled vertically by num15.
                this.adjustedValues[1] = Int32Helper.toString(TypeHelper.castToInt(Double.valueOf(num16 * num15), 14));
                num17 = (((int) (text[2].charAt(0)) >= 0x30) && ((int) (text[2].charAt(0)) <= 0x39)) ? 0 : 1;

                if (num17 != 0 && this.values.containsKey(text[2])) {
                    num16 = this.values.get_Item(text[2]).getValue();
                } else {
                    num16 = Base64Util.parseDouble(text[2]);
                }
                // Right edge, scaled horizontally by num14.
                this.adjustedValues[2] = Int32Helper.toString(TypeHelper.castToInt(Double.valueOf(num16 * num14), 14));
                num17 = (((int) (text[3].charAt(0)) >= 0x30) && ((int) (text[3].charAt(0)) <= 0x39)) ? 0 : 1;

                if (num17 != 0 && this.values.containsKey(text[3])) {
                    num16 = this.values.get_Item(text[3]).getValue();
                } else {
                    num16 = Base64Util.parseDouble(text[3]);
                }
                // Bottom edge, scaled vertically by num15.
                this.adjustedValues[3] = Int32Helper.toString(TypeHelper.castToInt(Double.valueOf(num16 * num15), 14));
            }
        }
    }

    /**
     * Returns the value of each equation keyed by its name; modifiers and temporaries, whose
     * NamedValue has no name, are left out, and the result is empty before evaluateGuides runs.
     */
    public final Dictionary<String, Double> getNumericValues() {
        Dictionary<String, Double> items = new Dictionary();
        Iterator iterator = this.values.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (!StringHelper.isNullOrEmpty(((NamedValue) pair.getValue()).getName())) {
                    items.addItem(((NamedValue) pair.getValue()).getName(), Double.valueOf(((NamedValue) pair.getValue()).getValue()));
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return items;
    }

    /**
     * Turns a single-operator infix formula into the prefix form evaluateFormula reads: operator,
     * then operands separated by spaces. Tokens of strArray from position 1 on are searched, the
     * last one present picks the form and its first occurrence is the split point; with none
     * present the result is "val <formula>".
     */
    static String rewriteForMulas(String formula, String[] strArray) {
        String str = StringHelper.trim(formula);
        Dictionary<String, String> items = new Dictionary();
        // Token to prefix operator; both "atan[" and "atan2[" map to "at2".
        items.addItem("*", "*/");
        items.addItem("/", "*/");
        items.addItem("+", "+-");
        items.addItem("-", "+-");
        items.addItem("abs[", "abs");
        items.addItem("sqrt[", "sqrt");
        items.addItem("sin[", "sin");
        items.addItem("cos[", "cos");
        items.addItem("tan[", "tan");
        items.addItem("atan[", "at2");
        items.addItem("min[", "min");
        items.addItem("max[", "max");
        items.addItem("atan2[", "at2");
        items.addItem("if[", "?:");
        String[] value = new String[] { "" };
        int index = -1;
        int num2 = -1;
        int num3 = 1;
        while (num3 < strArray.length) {
            int num4 = StringHelper.indexOf(str, strArray[num3]);
            if (num4 > -1) {
                index = num3;
                // operatorTokens gives the case number for the token.
                switch (operatorTokens.indexOf(strArray[index])) {
                    case 0: {
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(StringHelper.substring(str, 0, num4)), " ", StringHelper.trim(StringHelper.substring(str, num4 + 1, (str.length() - num4) - 1)), " 1" });
                        break;
                    }
                    case 1: {
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(StringHelper.substring(str, 0, num4)), " 1 ", StringHelper.trim(StringHelper.substring(str, num4 + 1, (str.length() - num4) - 1)) });
                        break;
                    }
                    case 2: {
                        // a+b becomes "+- a b 0".
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(StringHelper.substring(str, 0, num4)), " ", StringHelper.trim(StringHelper.substring(str, num4 + 1, (str.length() - num4) - 1)), " 0" });
                        break;
                    }
                    case 3: {
                        if (num4 != 0) {
                            // a-b becomes "+- a 0 b".
                            value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(StringHelper.substring(str, 0, num4)), " 0 ", StringHelper.trim(StringHelper.substring(str, num4 + 1, (str.length() - num4) - 1)) });
                        } else {
                            // leading minus: look for a second one behind it
                            num2 = StringHelper.indexOf(StringHelper.substring(str, 1), strArray[num3]);
                            if (num2 > -1) {
                                // Example "-a-b" becomes "+- -a 0 b"; num2 is counted from the
                                // second character, hence the +1 and +2.
                                value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(StringHelper.substring(str, 0, num2 + 1)), " 0 ", StringHelper.trim(StringHelper.substring(str, num2 + 2, (str.length() - num2) - 2)) });
                            } else if ("f".equals(StringHelper.substring(str, 1, 1)) || "m".equals(StringHelper.substring(str, 1, 1))) {
                                // Example "-f3" becomes "+- 0 0 f3", since parseNumber reads a
                                // minus only before digits.
                                value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", "0 0 ", StringHelper.trim(StringHelper.substring(str, num4 + 1, (str.length() - num4) - 1)) });
                            } else {
                                // A negative literal such as "-5" becomes "val -5".
                                value[0] = StringHelper.concat(new String[] { "val ", StringHelper.trim(str) });
                            }
                        }
                        break;
                    }
                    case 4: {
                        // abs[x] becomes "abs x", dropping the 4-character prefix and the closing
                        // bracket.
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(StringHelper.substring(str, 4, (str.length() - 4) - 1)) });
                        break;
                    }
                    case 5: {
                        // sqrt[x] becomes "sqrt x" with a 5-character prefix.
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(StringHelper.substring(str, 5, (str.length() - 5) - 1)) });
                        break;
                    }
                    case 6: {
                        // sin[x] becomes "sin 1 x", evaluated as 1 * sin(x); cos and tan below
                        // follow the same pattern.
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " 1 ", StringHelper.trim(StringHelper.substring(str, 4, (str.length() - 4) - 1)) });
                        break;
                    }
                    case 7: {
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " 1 ", StringHelper.trim(StringHelper.substring(str, 4, (str.length() - 4) - 1)) });
                        break;
                    }
                    case 8: {
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " 1 ", StringHelper.trim(StringHelper.substring(str, 4, (str.length() - 4) - 1)) });
                        break;
                    }
                    case 9: {
                        // atan[x] becomes "at2 1 x", evaluated as MathUtil.atan2(x, 1).
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " 1 ", StringHelper.trim(StringHelper.substring(str, 5, (str.length() - 5) - 1)) });
                        break;
                    }
                    case 10:
                    case 11: {
                        // min[a,b] and max[a,b] become "min a b" and "max a b"; both prefixes are
                        // 4 characters.
                        String[] strArray3 = StringHelper.split(StringHelper.remove(StringHelper.remove(str, 0, 4), StringHelper.remove(str, 0, 4).length() - 1, 1), ',');
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(strArray3[0]), " ", StringHelper.trim(strArray3[1]) });
                        break;
                    }
                    case 12:
                    {
                        // atan2[a,b] becomes "at2 a b".
                        String[] strArray3 = StringHelper.split(StringHelper.remove(StringHelper.remove(str, 0, 6), StringHelper.remove(str, 0, 6).length() - 1, 1), ',');
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(strArray3[0]), " ", StringHelper.trim(strArray3[1]) });
                        break;
                    }
                    case 13: {
                        // if[a,b,c] becomes "?: a b c", giving b when a is positive and c
                        // otherwise.
                        String[] strArray3 = StringHelper.split(StringHelper.remove(StringHelper.remove(str, 0, 3), StringHelper.remove(str, 0, 3).length() - 1, 1), ',');
                        value[0] = StringHelper.concat(new String[] { items.get_Item(strArray[index]), " ", StringHelper.trim(strArray3[0]), " ", StringHelper.trim(strArray3[1]), " ", StringHelper.trim(strArray3[2]) });
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            num3++;
        }
        if (index == -1) {
            value[0] = StringHelper.concat(new String[] { "val ", StringHelper.trim(str) });
        }
        return value[0];
    }

    /**
     * Replaces every occurrence of each constant name with its number in invariant culture, in
     * list order, anywhere in the text, including inside longer words.
     */
    static String substituteConstants(String formula, List<KeyValuePair<String, Double>> items) {
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair current = (KeyValuePair) iterator.next();
                formula = StringHelper.replace(formula, (String) current.getKey(), DoubleUtils.toString(((Double) current.getValue()).doubleValue(), CultureInfo2.getInvariantCulture()));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return formula;
    }

    /**
     * True when at least two different tokens occur; a repeated token, as in "a+b+c", counts once.
     * parseFormula stops splitting when this is false.
     */
    static boolean hasMultipleOperators(String formula, String[] strArray) {
        int num = 0;
        for (int i = 0; i < strArray.length; i++) {
            if (StringHelper.indexOf(formula, strArray[i]) > -1) {
                num++;
            }
            if (num > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the strArray position of the token whose first occurrence comes earliest; on a tie
     * the lower position wins, and with no token present the result is strArray.length + 1.
     */
    static int findFirstOperator(String formula, String[] strArray) {
        int length = strArray.length + 1;
        int num2 = formula.length();
        for (int i = 0; i < strArray.length; i++) {
            int num4 = StringHelper.indexOf(formula, strArray[i]);
            if (((num4 < num2) && (num4 > -1)) && (i < length)) {
                num2 = num4;
                length = i;
            }
        }
        return length;
    }

    /**
     * Recursively splits formule until no stored formula has two different tokens, storing each
     * split-off part under a new f<n> name in items and orderedNames and putting that name in its
     * place in the parent.
     */
    final void parseFormula(String name, String formule, Dictionary<String, String> items, String[] strArray, String[] strArray2) {
        String key = "";
        String str2 = "";
        int index3;
        if (!hasMultipleOperators(formule, strArray)) {
            return;
        }
        int index = findFirstOperator(formule, strArray);
        int startIndex = StringHelper.indexOf(formule, strArray[index]);
        // Parenthesis first: "(a+b)*c" stores f5 = "a+b" and rewrites the parent to "f5*c", then
        // parses both.
        if ("(".equals(strArray[index])) {
            index3 = findMatchingBracket(formule, startIndex, '(', ')');
            key = StringHelper.concat(new String[] { "f", Int32Helper.toString(this.tempCounter++) });
            str2 = StringHelper.substring(formule, startIndex + 1, (index3 - startIndex) - 1);
            this.orderedNames.addItem(key);
            items.set_Item(key, str2);
            String formula2 = StringHelper.insert(StringHelper.remove(formule, startIndex, (index3 - startIndex) + 1), startIndex, key);
            items.set_Item(name, formula2);
            parseFormula(name, formula2, items, strArray, strArray2);
            parseFormula(key, str2, items, strArray, strArray2);
            return;
        }
        // Function token first: "max[a+1,b]*2" stores f5 = "a+1" and f6 = "b", then f7 =
        // "max[f5,f6]", and rewrites the parent to "f7*2".
        if (SystemArray.indexOf(strArray2, StringHelper.substring(strArray[index], 0, (int) ((strArray[index].length()) - 1))) > -1) {
            // Position of the '[' that ends the function token.
            int num5 = (startIndex + ((int) (strArray[index].length()))) - 1;
            index3 = findMatchingBracket(formule, num5, '[', ']');
            String[] strArray4 = StringHelper.split(StringHelper.substring(formule, num5 + 1, (index3 - num5) - 1), ',');
            String str5 = "";
            int num6 = 0;
            while (num6 < strArray4.length) {
                String key2 = StringHelper.concat(new String[] { "f", Int32Helper.toString(this.tempCounter++) });
                String str7 = strArray4[num6];
                str5 = StringHelper.concat(str5, StringHelper.concat(new String[] { key2, "," }));
                this.orderedNames.addItem(key2);
                items.set_Item(key2, str7);
                parseFormula(key2, str7, items, strArray, strArray2);
                num6++;
            }
            // Drops the trailing comma left by the loop.
            str5 = StringHelper.substring(str5, 0, (int) (str5.length() - 1));
            key = StringHelper.concat(new String[] { "f", Int32Helper.toString(this.tempCounter++) });
            str2 = StringHelper.concat(new String[] { strArray[index], str5, "]" });
            this.orderedNames.addItem(key);
            items.set_Item(key, str2);
            parseFormula(key, str2, items, strArray, strArray2);
            String text1 = StringHelper.insert(StringHelper.remove(formule, startIndex, (index3 - startIndex) + 1), startIndex, key);
            items.set_Item(name, text1);
            parseFormula(name, text1, items, strArray, strArray2);
            return;
        }
        // Arithmetic first: the operand span runs from after the latest earlier token to the next
        // later one, e.g. "a*b+c" stores f5 = "a*b" and leaves "f5+c".
        int num7 = findLastOperatorBefore(startIndex, formule, strArray);
        int num8 = findFirstOperatorAfter(startIndex, formule, strArray);
        key = StringHelper.concat(new String[] { "f", Int32Helper.toString(this.tempCounter++) });
        str2 = StringHelper.substring(formule, (num7 == -1) ? 0 : (num7 + 1), (num8 - num7) - 1);
        this.orderedNames.addItem(key);
        items.set_Item(key, str2);
        // Inserts at num7 + 1, which equals the removal start, 0 when num7 is -1.
        String formula1 = StringHelper.insert(StringHelper.remove(formule, (num7 == -1) ? 0 : (num7 + 1), (num8 - num7) - 1), num7 + 1, key);
        items.set_Item(name, formula1);
        parseFormula(name, formula1, items, strArray, strArray2);
        parseFormula(key, str2, items, strArray, strArray2);
    }

    /**
     * Largest first-occurrence position of any token that lies before num, or -1 when there is
     * none.
     */
    static int findLastOperatorBefore(int num, String formule, String[] strArray) {
        int num2 = -1;
        int num3 = -1;
        int i = 0;
        while (i < strArray.length) {
            int index = StringHelper.indexOf(formule, strArray[i]);
            if ((index > -1) && (index > num2)) {
                if (index < num) {
                    num2 = index;
                    num3 = i;
                }
            }
            i++;
        }
        return num2;
    }

    /**
     * Smallest first-occurrence position of any token after num, or the formula length, so the
     * span reaches the end when nothing follows; only each token's first occurrence is considered.
     */
    static int findFirstOperatorAfter(int num, String formule, String[] strArray) {
        int length = formule.length();
        int num3 = -1;
        int i = 0;
        while (i < strArray.length) {
            int index = StringHelper.indexOf(formule, strArray[i]);
            if (((index > -1) && (index < length)) && (index > num)) {
                length = index;
                num3 = i;
            }
            i++;
        }
        return length;
    }

    /**
     * Marks function calls with square brackets so parseFormula can tell them from grouping
     * parentheses, e.g. "max(sin(a),b)" becomes "max[sin[a],b]".
     */
    static String bracketFunctions(String formule, String[] strArray) {
        TextBuilder2 builder = new TextBuilder2(formule);
        int num = 0;
        while (num < strArray.length) {
            int num2 = StringHelper.indexOf(formule, StringHelper.concat(new Object[] { strArray[num], Character.valueOf('(') }));
            int num3 = num2 + strArray[num].length();
            if (num2 > -1) {
                int num4 = findMatchingBracket(formule, num3, '(', ')');
                builder.setCharAt(num3, '[');
                builder.setCharAt(num4, ']');
                formule = builder.toString();
                // Stays on the same function name so every call of it is converted before moving
                // on; a converted call no longer matches "name(".
                continue;
            }
            formule = builder.toString();
            num++;
        }
        return formule;
    }

    /**
     * Scans from the character after num, counting nested opening characters, and returns the
     * position of the balancing closing one, or 0 when none balances; "(a(b)c)" from 0 returns 6.
     */
    static int findMatchingBracket(String formule, int num, char ch, char ch2) {
        int num2 = 0;
        int i = num + 1;
        while (i < formule.length()) {
            if (formule.charAt(i) == ch) {
                num2++;
            }
            if ((int) (formule.charAt(i)) == ch2) {
                if (num2 == 0) {
                    return i;
                }
                num2--;
            }
            i++;
        }
        return 0;
    }

    final double evaluateFormula(String formula) {
        int num3 = formula.length();
        int startIndex = 0;
        while (startIndex < num3) {
            if ((int) formula.charAt(startIndex) == 32) {
                break;
            }
            startIndex++;
        }
        int[] numArray1 = PresetGeometryGuides.operandCounts;
        int i = operators.indexOf(StringHelper.substring(formula, 0, startIndex));
        byte index2 = (byte) i;
        int num5 = numArray1[i];
        String[] strArray = StringHelper.split(StringHelper.trim(StringHelper.substring(formula, startIndex)), ' ');
        double num = parseNumber(strArray[0]);
        double num2;
        double num4;
        if (num5 > 1) {
            num2 = parseNumber(strArray[1]);
            if ((num5 > 2) && (((int) strArray.length) > 2)) {
                num4 = parseNumber(strArray[2]);
            } else {
                num4 = 0;
            }
        } else {
            num4 = 0;
            num2 = 0;
        }
        double value = 0;
        switch (index2) {
            case 0: {
                // A missing or zero third operand divides by 1.
                if (num4 == 0) {
                    num4 = 1;
                }
                value = (num * num2) / num4;
                break;
            }
            case 1: {
                value = (num + num2) - num4;
                break;
            }
            // "?:" picks the second operand when the first is positive, otherwise the third.
            case 3: {
                if (num > 0) {
                    value = num2;
                    break;
                }
                value = num4;
                break;
            }
            case 4: {
                value = MathUtil.abs(num);
                break;
            }
            case 5: {
                // "at2 a b" computes MathUtil.atan2(b, a).
                value = MathUtil.atan2(num2, num);
                break;
            }
            case 7: {
                value = num * MathUtil.cos(num2);
                break;
            }
            case 8: {
                value = MathUtil.max(num, num2);
                break;
            }
            case 9: {
                value = MathUtil.min(num, num2);
                break;
            }
            case 13: {
                value = num * MathUtil.sin(num2);
                break;
            }
            case 14: {
                // Takes the root of the absolute value.
                value = MathUtil.sqrt(MathUtil.abs(num));
                break;
            }
            case 15: {
                value = num * MathUtil.tan(num2);
                break;
            }
            case 16: {
                value = num;
                break;
            }
            // Operators without a case here give 0.
            default: {
                break;
            }
        }
        return value;
    }

    final void sortDependencies(Dictionary<String, String> items, String tempFormula) {
        int index = -1;
        int index2 = -1;
        String[] str = StringHelper.split(items.get_Item(tempFormula), ' ');
        int order = this.orderedNames.indexOf(tempFormula);
        // Starts at 1 to skip the operator.
        for (int i = 1; i < str.length; i++) {
            if (this.orderedNames.indexOf(str[i]) > -1) {
                index2 = this.orderedNames.indexOf(str[i]);
                if (index2 > order) {
                    this.orderedNames.removeAt(index2);
                    this.orderedNames.insertItem(order, str[i]);
                    sortDependencies(items, str[i]);
                }
            }
        }
    }

    /**
     * Reads an optional sign and decimal digits, skipping spaces around the sign; any other
     * character turns the operand into a guide name looked up in values. An empty operand yields
     * Long.MAX_VALUE as a double.
     */
    final double parseNumber(String formula) {
        if ("".equals(formula)) {
            return 9223372036854775807L;
        }
        int num3 = 0;
        int length = formula.length();
        while (num3 < length) {
            if ((int) formula.charAt(num3) != 32) {
                break;
            }
            num3++;
        }

        int num4 = num3;
        int sign = 1;
        if ((int) formula.charAt(num3) == 45) {
            num3++;
            sign = -1;
            while (num3 < length) {
                if ((int) formula.charAt(num3) != 32) {
                    break;
                }
                num3++;
            }
        } else if ((int) formula.charAt(num3) == 43) {
            num3++;
            while (num3 < length) {
                if ((int) formula.charAt(num3) != 32) {
                    break;
                }
                num3++;
            }
        }
        long num5 = 0L;
        while (num3 < length) {
            char ch = formula.charAt(num3);
            // not a plain number: the operand is the name of a guide
            if (((int) ch < 0x30) || ((int) ch > 0x39)) {
                // The lookup uses the whole operand, sign included.
                return this.values.get_Item(formula).getValue();
            }
            num5 = (num5 * ((long) 10)) + (ch - '0');
            num3++;
        }

        // Example "-42": sign -1 and digits 42 give -42.0.
        return (double) sign * num5;
    }

    /**
     * Removes one leading '?', e.g. "?f2" gives "f2"; other names are returned unchanged.
     */
    public static String stripQuestionMark(String name) {
        if (StringHelper.startsWith(name, "?")) {
            return StringHelper.substring(name, 1, (int) ((name.length()) - 1));
        }
        return name;
    }

    /**
     * Position fixes the index: "c" gets -1 and "b" gets -11.
     */
    static final String[] builtinGuideNames = new String[] { "c", "w", "h", "ss", "ls", "hc", "vc", "l", "t", "r", "b" };

    /**
     * Prefix operator names; the position of each is its case in evaluateFormula and the position
     * of its count in operandCounts.
     */
    private static final NameTable operators = new NameTable(new String[] {
            "*/", "+-", "+/", "?:", "abs", "at2", "cat2", "cos", "max",
            "min", "mod", "pin", "sat2", "sin", "sqrt", "tan", "val" });
    private static final int[] operandCounts = new int[] { 3, 3, 3, 3, 1, 2, 3, 2, 2, 2, 3, 3, 3, 2, 1, 2, 1 };
    /**
     * The position of each token is its case number in rewriteForMulas.
     */
    private static final KeywordTable operatorTokens = new KeywordTable("*", "/", "+", "-", "abs[", "sqrt[", "sin[", "cos[", "tan[",
            "atan[", "min[", "max[", "atan2[", "if[");
}
