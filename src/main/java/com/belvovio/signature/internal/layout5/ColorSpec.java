/*
 * Represents a color as a base Color2, produced by a subclass through evaluateColor, plus an
 * ordered list of ContentNavigator transforms. resolveColor takes that base and passes it through
 * each stored transform in list order, then through an optional extra one. The transform list is
 * created lazily and is shared by the modifier lookups, equals, hashCode and copyTransformsTo.
 * Lookups find a transform by the depth it reports, and a depth of 0 is read as the
 * AlphaColorBrush value modifier.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.Iterator;

abstract class ColorSpec {
    static ColorSpec DEFAULT_COLOR = ColorName.fromColorValue(Color2.defaultColor);
    private ArrayList<ContentNavigator> transforms;

    /**
     * Packs the three channel values into a Color2 with a leading 0 and stores its ARGB value. The
     * factor d becomes a separate AlphaColorBrush transform unless MathUtils.isEqual treats it as
     * 1.0, so fromRgb(0.5, 255, 0, 0) gets one transform and fromRgb(1.0, 255, 0, 0) gets none.
     */
    public static ColorSpec fromRgb(double d, int i, int i2, int i3) {
        ColorName colorName = new ColorName();
        colorName.setValue(NumberParser.fromInt(new Color2(0, i, i2, i3).toArgb()));
        if (!MathUtils.isEqual(d, 1.0d)) {
            setChannelValue(colorName, d);
        }
        return colorName;
    }

    /**
     * Alpha 255 becomes 1.0 and adds no transform; alpha 128 becomes about 0.502 and adds one.
     */
    public static ColorSpec fromColor(Color2 color2) {
        return fromRgb(((double) color2.getAlpha()) / 255.0d, color2.getRed(), color2.getGreen(), color2.getBlue());
    }

    /**
     * Appends without looking for an existing modifier, unlike withValue, which updates the one
     * that getValueModifier finds.
     */
    static void setChannelValue(ColorSpec colorSpec, double d) {
        AlphaColorBrush alphaColorBrush = new AlphaColorBrush();
        alphaColorBrush.setValue(d);
        ListUtil.add(colorSpec.getTransforms(), alphaColorBrush);
    }

    public abstract ColorSpec copy();

    protected abstract Color2 evaluateColor(ThemeStyleProvider provider);

    public void assignFrom(ColorSpec colorSpec) {
    }

    /**
     * The extra transform, when not null, runs after all stored ones.
     */
    public final Color2 resolveColor(ThemeStyleProvider provider, ContentNavigator extra) {
        return applyTransforms(evaluateColor(provider), extra);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!ObjectUtil.sameClass(this, obj)) {
            return false;
        }
        ColorSpec colorSpec = (ColorSpec) obj;
        if (getColorModel() == colorSpec.getColorModel()) {
            if (ObjectUtil.equalsValue(colorSpec.getTransforms(), getTransforms())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR makes the hash ignore transform order, and two transforms with the same hash cancel
        // each other out.
        return getColorModel() ^ computeHash();
    }

    final Color2 toBaseColor(ThemeStyleProvider provider) {
        return evaluateColor(provider);
    }

    /**
     * Casts whatever transform reports depth 0, so that slot must hold an AlphaColorBrush.
     */
    final AlphaColorBrush getValueModifier() {
        int index = indexOfModifier(0);
        if (index == -1) {
            return null;
        }
        return (AlphaColorBrush) getTransforms().get(index);
    }

    /**
     * Replacing keeps the modifier's position in the pipeline, while a new one is appended and so
     * runs last. A null argument with no modifier present changes nothing.
     */
    final void setValueModifier(AlphaColorBrush alphaColorBrush) {
        int index = indexOfModifier(0);
        if (index != -1) {
            if (alphaColorBrush != null) {
                getTransforms().set(index, alphaColorBrush);
            } else {
                getTransforms().remove(index);
            }
        } else if (alphaColorBrush != null) {
            ListUtil.add(getTransforms(), alphaColorBrush);
        }
    }

    boolean isEmpty() {
        return false;
    }

    /**
     * Changes and returns this spec rather than a copy; a missing modifier is appended at the end
     * of the list.
     */
    final ColorSpec withValue(double d) {
        AlphaColorBrush valueModifier = getValueModifier();
        if (valueModifier == null) {
            valueModifier = new AlphaColorBrush();
            ListUtil.add(getTransforms(), valueModifier);
        }
        valueModifier.setValue(d);
        return this;
    }

    final ContentNavigator getModifier(int i) {
        int index = indexOfModifier(i);
        if (index >= 0) {
            return (ContentNavigator) getTransforms().get(index);
        }
        return null;
    }

    public abstract int getColorModel();

    private int computeHash() {
        int i = 0;
        Iterator it = getTransforms().iterator();
        while (true) {
            int i2 = i;
            if (!it.hasNext()) {
                return i2;
            }
            i = i2 ^ ((ContentNavigator) it.next()).hashCode();
        }
    }

    /**
     * Linear scan in which the first transform with the given depth wins; returns -1 when none
     * matches.
     */
    private int indexOfModifier(int i) {
        for (int i2 = 0; i2 < getTransforms().size(); i2++) {
            if (((ContentNavigator) getTransforms().get(i2)).getDepth() == i) {
                return i2;
            }
        }
        return -1;
    }

    private Color2 applyTransforms(Color2 color2, ContentNavigator extra) {
        Color2 result = color2;
        for (ContentNavigator transform : getTransforms()) {
            result = transform.transform(result);
        }
        if (extra != null) {
            result = extra.transform(result);
        }
        return result;
    }

    /**
     * The target receives a new list holding each transform's getNext() in the same order, so the
     * two specs do not share one ArrayList.
     */
    protected final void copyTransformsTo(ColorSpec colorSpec) {
        ArrayList arrayList = new ArrayList(getTransforms().size());
        for (ContentNavigator transform : getTransforms()) {
            ListUtil.add(arrayList, transform.getNext());
        }
        colorSpec.transforms = arrayList;
    }

    public final ArrayList<ContentNavigator> getTransforms() {
        if (this.transforms == null) {
            this.transforms = new ArrayList();
        }
        return this.transforms;
    }

    /**
     * Stored by reference; passing null makes the next getTransforms call create an empty list.
     */
    public final void setTransforms(ArrayList<ContentNavigator> arrayList) {
        this.transforms = arrayList;
    }
}
