/*
 * Translates animation attributes read from markup into slide effect objects, using four lookup
 * tables that are filled once in the static initializer and only read afterwards. Set, property
 * and filter effects take their target value, property name, or filter type and subtype from the
 * tables. A name that is not found is added to the styles report and does not throw. applyPoints
 * turns keyframe time and value lists into effect points, and rewrites known attribute names
 * inside each value through the same name table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateElement4;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class TransitionMappings {
    /**
     * Maps a "to" value to the value passed to setTo; only "visible" is known.
     */
    private static final Dictionary<String, String> toEffects;
    /**
     * Maps markup attribute names to behavior property names. resolveAttributeName also uses it to
     * rewrite text inside values.
     */
    private static final Dictionary<String, String> attributeNames;
    /**
     * Keyed by filter type, except that iris wipes are keyed as type, "-" and subtype joined
     * together.
     */
    private static final Dictionary<String, Integer> filterTypes;
    private static final Dictionary<String, Integer> filterSubtypes;

    public static void applySetEffect(ISetEffect effect, TransitionAttributes attributes, StyleLookup styles) {
        // An unknown "to" value is reported, but the attribute-name step below still runs, so the
        // effect can end up partly filled.
        if (toEffects.containsKey(attributes.getTo())) {
            effect.setTo(toEffects.get_Item(attributes.getTo()));
        } else {
            styles.getStyles().getReport()
                    .add(StringHelper.format("Unknown \"to\" effect: {0}", new Object[]{attributes.getTo()}),
                            1);
        }
        if (attributeNames.containsKey(attributes.getAttributeName())) {
            // The mapped name is turned into a BehaviorProperty through getOrCreateByValue before
            // it is added.
            BehaviorProperty value = BehaviorProperty
                    .getOrCreateByValue(attributeNames.get_Item(attributes.getAttributeName()));
            effect.getProperties().addItem(value);
        } else {
            reportUnknownAttribute(attributes.getAttributeName(), styles);
        }
    }

    public static void applyPropertyEffect(IPropertyEffect effect, TransitionAttributes attributes, StyleLookup styles) {
        if (attributeNames.containsKey(attributes.getAttributeName())) {
            BehaviorProperty value = BehaviorProperty
                    .getOrCreateByValue(attributeNames.get_Item(attributes.getAttributeName()));
            effect.getProperties().addItem(value);
        } else {
            reportUnknownAttribute(attributes.getAttributeName(), styles);
        }
    }

    public static void applyFilterEffect(IFilterEffect effect, TransitionAttributes attributes, StyleLookup styles) {
        String type = attributes.getFilterType();
        if (StringHelper.contains("irisWipe", type)) {
            // iris wipes are keyed by type and subtype together
            type = StringHelper.concat(new String[]{type, "-", attributes.getFilterSubtype()});
        }
        if (MeasureUtils.hasText(type) &&
                filterTypes.containsKey(type)) {
            effect.setType(filterTypes.get_Item(type));
            // A subtype missing from the table becomes 0 and is not reported. For example, type
            // "irisWipe" with subtype "diamond" looks up "irisWipe-diamond" and gets type 6, but
            // "diamond" is not in filterSubtypes, so the subtype is 0.
            if (MeasureUtils.hasText(attributes.getFilterSubtype()) &&
                    filterSubtypes.containsKey(attributes.getFilterSubtype())) {
                effect.setSubtype(filterSubtypes.get_Item(attributes.getFilterSubtype()));
            } else {
                effect.setSubtype(0);
            }
            // Reveal values 1 and 2 pass through, and every other value becomes -1.
            switch (attributes.getReveal()) {
                case 1:
                    effect.setReveal(1);
                    break;
                case 2:
                    effect.setReveal(2);
                    break;
                default:
                    effect.setReveal(-1);
                    break;
            }
        } else {
            // The report carries the element's attribute name, not the filter type that was not
            // found.
            reportUnknownAttribute(attributes.getAttributeName(), styles);
        }
    }

    /**
     * Times and values are split on ';' and paired by index. If the counts differ, no points are
     * added. Times that fail to parse are skipped. A parsed time is scaled by 100, so "0.5"
     * becomes a point at 50.
     */
    public static void applyPoints(IPropertyEffect effect, AnimateElement4 element, StyleLookup styles) {
        PointCollection points = (PointCollection) effect.getPoints();
        // A missing attribute name becomes "" before resolution. A known name is replaced by its
        // mapping prefixed with '#', so "x" becomes "#ppt_x".
        String defaultName = MeasureUtils.hasText(element.getAttributeName())
                ? element.getAttributeName()
                : "";
        defaultName = resolveAttributeName(defaultName);
        if (element.getTimes() != null && element.getValues() != null) {
            String[] times = StringHelper.split(element.getTimes(), ';');
            String[] values = StringHelper.split(element.getValues(), ';');
            if (times.length == values.length) {
                for (int i = 0; i < times.length; i++) {
                    String time = times[i];
                    String value = values[i];
                    // Each value string is rewritten the same way, so a name embedded in an
                    // expression is replaced too; for example, "x+0.1" becomes "#ppt_x+0.1".
                    String name = resolveAttributeName(value);
                    float timeValue = 0f;
                    // The one-element array carries the parsed number out of tryParse.
                    float[] parsed = {0f};
                    // Parsing uses the invariant culture, so "0.5" reads the same under any
                    // default locale.
                    boolean flag = SingleUtils.tryParse(time, 111,
                            CultureInfo2.getInvariant(), parsed);
                    float parsedValue = parsed[0];
                    if (flag) {
                        points.add(new Point(parsedValue * 100f, name, defaultName));
                    }
                }
            }
        }
    }

    private static String resolveAttributeName(String attributeName) {
        // Each table entry is applied in turn as a plain substring replacement, so a key is also
        // replaced where it appears inside a longer word.
        Iterator localIterator = attributeNames.iterator();
        try {
            while (localIterator.hasNext()) {
                KeyValuePair kv = (KeyValuePair) localIterator.next();
                attributeName = StringHelper.replace(attributeName,
                        (String) kv.getKey(),
                        StringHelper.format("#{0}", new Object[]{kv.getValue()}));
            }
        } finally {
            // Disposal sits in finally, so it runs even when a replacement throws, and only for
            // iterators that implement IDisposable.
            if (TypeHelper.isInstance(localIterator, IDisposable.class)) {
                ((IDisposable) localIterator).dispose();
            }
        }
        return attributeName;
    }

    private static void reportUnknownAttribute(String attributeName, StyleLookup styles) {
        styles.getStyles().getReport()
                .add(StringHelper.format("Unknown effect attribute: {0}",
                        new Object[]{attributeName}), 1);
    }

    static {
        // The tables are filled once at class load. Several subtype names share a number (down and
        // topToBottom both give 2, twoBladeHorizontal and twoBladeVertical both give 19), so a
        // number cannot be mapped back to a single name.
        toEffects = new Dictionary<String, String>();
        toEffects.addItem("visible", "visible");

        attributeNames = new Dictionary<String, String>();
        attributeNames.addItem("visibility", "style.visibility");
        attributeNames.addItem("width", "ppt_w");
        attributeNames.addItem("height", "ppt_h");
        attributeNames.addItem("x", "ppt_x");
        attributeNames.addItem("y", "ppt_y");
        attributeNames.addItem("rotate", "r");
        attributeNames.addItem("skewX", "xshear");
        attributeNames.addItem("skewY", "yshear");

        filterTypes = new Dictionary<String, Integer>();
        filterTypes.addItem("", 0);
        filterTypes.addItem("blindsWipe", 2);
        filterTypes.addItem("irisWipe-rectangle", 3);
        filterTypes.addItem("checkerBoardWipe", 4);
        filterTypes.addItem("ellipseWipe", 5);
        filterTypes.addItem("irisWipe-diamond", 6);
        filterTypes.addItem("dissolve", 7);
        filterTypes.addItem("fade", 8);
        filterTypes.addItem("fourBoxWipe", 11);
        filterTypes.addItem("randomBarWipe", 12);
        filterTypes.addItem("waterfallWipe", 15);
        filterTypes.addItem("fanWipe", 16);
        filterTypes.addItem("pinWheelWipe", 17);
        filterTypes.addItem("barWipe", 18);

        filterSubtypes = new Dictionary<String, Integer>();
        filterSubtypes.addItem("", 0);
        filterSubtypes.addItem("horizontal", 9);
        filterSubtypes.addItem("vertical", 26);
        filterSubtypes.addItem("across", 1);
        filterSubtypes.addItem("up", 23);
        filterSubtypes.addItem("down", 2);
        filterSubtypes.addItem("left", 13);
        filterSubtypes.addItem("right", 17);
        filterSubtypes.addItem("cornersIn", 10);
        filterSubtypes.addItem("cornersOut", 14);
        filterSubtypes.addItem("horizontalRight", 3);
        filterSubtypes.addItem("horizontalLeft", 4);
        filterSubtypes.addItem("verticalRight", 24);
        filterSubtypes.addItem("verticalLeft", 25);
        filterSubtypes.addItem("topToBottom", 2);
        filterSubtypes.addItem("leftToRight", 17);
        filterSubtypes.addItem("oneBlade", 18);
        filterSubtypes.addItem("twoBladeHorizontal", 19);
        filterSubtypes.addItem("twoBladeVertical", 19);
        filterSubtypes.addItem("fourBlade", 21);
    }
}
