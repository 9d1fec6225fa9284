/*
 * Keeps an ordered list of color transform entries, each a type code with an integer value, and
 * applies them to a Color. Lookups and updates by type act on the first entry with that type,
 * while the plain add and append methods never check for duplicates. applyTransforms either reads
 * only the type 0 value or runs every entry in list order, each step feeding the next.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Iterator;
import com.belvovio.signature.internal.drawing.collections.ListUtils;

class ColorTransformList extends CollectionBase {
    /**
     * Appends without checking the type, so duplicates are allowed; the returned index is the new
     * last position, for example 0 for the first entry.
     */
    public int addValue(ColorTransformEntry entry) {
        ListUtils.add(this.InnerList, entry);
        return this.getCount() - 1;
    }

    public ColorTransformEntry getValue(int index) {
        return (ColorTransformEntry) this.InnerList.get(index);
    }

    /**
     * Same as addValue, but builds the entry from a type and a value.
     */
    int addKeyValue(int type, int value) {
        ColorTransformEntry entry = new ColorTransformEntry(type, value);
        ListUtils.add(this.InnerList, entry);
        return this.getCount() - 1;
    }

    /**
     * Updates only the first entry with this type and stops. With no match, a new entry goes at
     * the end, so existing order is kept either way.
     */
    void setValue(int type, int value) {
        for (int index = 0; index < this.getCount(); ++index) {
            if (this.getValue(index).type == type) {
                this.getValue(index).value = value;
                return;
            }
        }

        ColorTransformEntry entry = new ColorTransformEntry(type, value);
        ListUtils.add(this.InnerList, entry);
    }

    /**
     * The first match wins; an empty list or an absent type yields defaultValue.
     */
    int getValueOrDefault(int type, int defaultValue) {
        for (int index = 0; index < this.getCount(); ++index) {
            if (this.getValue(index).type == type) {
                return this.getValue(index).value;
            }
        }

        return defaultValue;
    }

    /**
     * With applyAll false, only the type 0 value is used, passed to adjustLightness as a fraction
     * of 100000: 75000 gives 0.75, and a missing entry gives 0. With applyAll true, every entry
     * runs in list order on the running result, so reordering entries can change the output.
     */
    Color applyTransforms(Color color, boolean applyAll) {
        Color result = color;
        if (!applyAll) {
            return ColorTransforms.adjustLightness(result, (double) this.getValueOrDefault(0, 0) / 100000.0);
        } else {
            for (int index = 0; index < this.getCount(); ++index) {
                ColorTransformEntry entry = this.getValue(index);

                // Most values are divided by 100000, but types 14 and 16 are divided by 60000
                // instead, so 5400000 becomes 90.0. Types 23 to 27 ignore the value, and any type
                // outside 0 to 27 leaves the color unchanged.
                switch (entry.type) {
                    case 0:
                        result = ColorTransforms.shadeLinear(result, (double) entry.value / 100000.0);
                        break;
                    case 1:
                        result = ColorTransforms.scaleRgb(result, (double) entry.value / 100000.0);
                        break;
                    case 2:
                        result = ColorTransforms.withAlpha(result, (double) entry.value / 100000.0);
                        break;
                    case 3:
                        result = ColorTransforms.scaleAlpha(result, (double) entry.value / 100000.0);
                        break;
                    case 4:
                        result = ColorTransforms.offsetAlpha(result, (double) entry.value / 100000.0);
                        break;
                    case 5:
                        result = ColorTransforms.fillRed(result, (double) entry.value / 100000.0);
                        break;
                    case 6:
                        result = ColorTransforms.scaleRed(result, (double) entry.value / 100000.0);
                        break;
                    case 7:
                        result = ColorTransforms.offsetRed(result, (double) entry.value / 100000.0);
                        break;
                    case 8:
                        result = ColorTransforms.fillGreen(result, (double) entry.value / 100000.0);
                        break;
                    case 9:
                        result = ColorTransforms.scaleGreen(result, (double) entry.value / 100000.0);
                        break;
                    case 10:
                        result = ColorTransforms.offsetGreen(result, (double) entry.value / 100000.0);
                        break;
                    case 11:
                        result = ColorTransforms.fillBlue(result, (double) entry.value / 100000.0);
                        break;
                    case 12:
                        result = ColorTransforms.scaleBlue(result, (double) entry.value / 100000.0);
                        break;
                    case 13:
                        result = ColorTransforms.offsetBlue(result, (double) entry.value / 100000.0);
                        break;
                    case 14:
                        result = ColorTransforms.setHue(result, (double) entry.value / 60000.0);
                        break;
                    case 15:
                        result = ColorTransforms.scaleHue(result, (double) entry.value / 100000.0);
                        break;
                    case 16:
                        result = ColorTransforms.offsetHue(result, (double) entry.value / 60000.0);
                        break;
                    case 17:
                        result = ColorTransforms.setSaturation(result, (double) entry.value / 100000.0);
                        break;
                    case 18:
                        result = ColorTransforms.scaleSaturation(result, (double) entry.value / 100000.0);
                        break;
                    case 19:
                        result = ColorTransforms.offsetSaturation(result, (double) entry.value / 100000.0);
                        break;
                    case 20:
                        result = ColorTransforms.setLightness(result, (double) entry.value / 100000.0);
                        break;
                    case 21:
                        result = ColorTransforms.scaleLightness(result, (double) entry.value / 100000.0);
                        break;
                    case 22:
                        result = ColorTransforms.offsetLightness(result, (double) entry.value / 100000.0);
                        break;
                    case 23:
                        result = ColorTransforms.encodeGamma(result);
                        break;
                    case 24:
                        result = ColorTransforms.decodeGamma(result);
                        break;
                    case 25:
                        result = ColorTransforms.invertHue(result);
                        break;
                    case 26:
                        result = ColorTransforms.toGrayscale(result);
                        break;
                    case 27:
                        result = ColorTransforms.invertColor(result);
                }
            }

            return result;
        }
    }

    /**
     * Each entry of other overwrites the value of the first entry of the same type here, or is
     * appended when none exists. Unlike appendAll, it adds no second entry for a type already
     * present.
     */
    void mergeFrom(ColorTransformList other) {
        for (int index = 0; index < other.getCount(); ++index) {
            ColorTransformEntry source = other.getValue(index);
            boolean found = false;
            Iterator iterator = this.iterator();

            while (iterator.hasNext()) {
                ColorTransformEntry existing = (ColorTransformEntry) iterator.next();
                if (existing.type == source.type) {
                    existing.value = source.value;
                    found = true;
                    break;
                }
            }

            if (!found) {
                this.addKeyValue(source.type, source.value);
            }
        }

    }

    /**
     * Copies type and value into new entries appended at the end, duplicates included, so the
     * entries of other are not shared.
     */
    void appendAll(ColorTransformList other) {
        for (int index = 0; index < other.getCount(); ++index) {
            ColorTransformEntry entry = other.getValue(index);
            this.addKeyValue(entry.type, entry.value);
        }

    }

    /**
     * The counts must match first. Then each entry's value is compared with the first entry of the
     * same type in other, where a missing type counts as 0, so the order of entries does not
     * matter.
     */
    boolean equalsValues(ColorTransformList other) {
        if (this.getCount() != other.getCount()) {
            return false;
        } else {
            for (int index = 0; index < this.getCount(); ++index) {
                ColorTransformEntry entry = this.getValue(index);
                if (entry.value != other.getValueOrDefault(entry.type, 0)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Returns the live entry, so changing its value changes the list; returns null when no entry
     * has this type.
     */
    ColorTransformEntry findValue(int type) {
        for (int index = 0; index < this.getCount(); ++index) {
            if (this.getValue(index).type == type) {
                return this.getValue(index);
            }
        }

        return null;
    }

    /**
     * Removes only the first entry with this type; the break also stops the loop before it reads
     * the indices shifted by the removal.
     */
    void removeValue(int type) {
        for (int index = 0; index < this.getCount(); ++index) {
            if (this.getValue(index).type == type) {
                this.InnerList.remove(index);
                break;
            }
        }

    }

    /**
     * Routes the untyped accessor through getValue, so the cast to ColorTransformEntry happens in
     * one place.
     */
    @Override
    public Object get(int index) {
        return this.getValue(index);
    }
}
