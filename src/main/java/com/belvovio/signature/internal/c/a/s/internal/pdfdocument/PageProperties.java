/*
 * Wraps a page's COS dictionary and reads typed page properties from it by key, resolving each
 * entry before use. Float properties go through one shared helper that returns 0 for absent or
 * non-numeric entries, while integer, string and boolean properties use the dictionary's own typed
 * getters. The box and destination getters check the shape of array values and return null when it
 * does not match. Nothing is cached, so every call reads the dictionary again and sees its current
 * contents.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.c.a.s.internal.brush.BrushType2;
import com.belvovio.signature.internal.c.a.s.internal.colorrendering.SpaceWrapper;
import com.belvovio.signature.internal.c.a.s.internal.patterns.PatternData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;

public class PageProperties implements IDirectAccessible {

    private final DictionaryObject cosDictionary;

    public PageProperties(DictionaryObject cosDictionary) {
        this.cosDictionary = cosDictionary;
    }

    @Override
    public final PdfObject getDirect() {
        return cosDictionary;
    }

    public final DictionaryObject getCosDictionary() {
        return cosDictionary;
    }

    public final float getUserUnit() {
        return readFloat(PdfName.USER_UNIT);
    }

    /**
     * Resolves the key and returns its float only when the value is a NumberObject; a missing
     * entry or one of any other type gives 0, so callers cannot tell an absent entry from an
     * explicit zero.
     */
    private float readFloat(PdfName key) {
        float result = 0;

        PdfObject objUserUnit = this.cosDictionary.getResolved(key);
        // Despite its name this local holds the value of whichever key is passed in, not only the
        // user unit.
        if (objUserUnit != null && TypeHelper.isOfType(objUserUnit, NumberObject.class)) {
            result = ((NumberObject) objUserUnit).getFloat();
        }
        return result;
    }

    public final int getRotation() {
        return this.cosDictionary.getInt(PdfName.ROTATE);
    }

    public final int getStructParents() {
        return this.cosDictionary.getInt(PdfName.STRUCT_PARENTS);
    }

    public final float getMediaBoxLeft() {
        return readFloat(PdfName.MEDIA_BOX_LEFT);
    }

    public final String getLanguage() {
        return this.cosDictionary.getString(PdfName.LANG);
    }

    public final float getMediaBoxTop() {
        return readFloat(PdfName.MEDIA_BOX_TOP);
    }

    public final boolean isHidden() {
        return this.cosDictionary.getBoolean(PdfName.HIDDEN, false);
    }

    /**
     * The fallback is the result of isHidden, so with no PRINTED entry this returns the HIDDEN
     * value, and false when both entries are absent.
     */
    public final boolean isPrinted() {
        return this.cosDictionary.getBoolean(PdfName.PRINTED, isHidden());
    }

    public final float getCropBoxLeft() {
        return readFloat(PdfName.CROP_BOX_LEFT);
    }

    public final float getCropBoxTop() {
        return readFloat(PdfName.CROP_BOX_TOP);
    }

    public final boolean isTransparencyGroup() {
        return this.cosDictionary.getBoolean(PdfName.TRANSPARENCY_GROUP, false);
    }

    public final boolean isAnnotated() {
        return this.cosDictionary.getBoolean(PdfName.ANNOTATED, false);
    }

    public final SpaceWrapper getColorSpace() {
        // An absent key returns null straight away, so wrap is only called when the entry exists.
        if (!cosDictionary.containsKey3(PdfName.COLOR_SPACE)) {
            return null;
        }
        return SpaceWrapper.wrap(cosDictionary.getResolved(PdfName.COLOR_SPACE));
    }

    public final BrushType2 getFontResources() {
        return BrushType2.resolve(cosDictionary.getResolved(PdfName.FONT_RESOURCES));
    }

    public final PdfObject getBoxValue() {
        // 4 values expected
        PdfObject result = this.cosDictionary.getResolved(PdfName.BOX);

        // Only list values are length-checked: a three-element list becomes null, while a non-list
        // value is returned unchanged.
        if (TypeHelper.isOfType(result, ObjectList.class)) {
            ObjectList list = (ObjectList) result;

            if (list.getCount() != 4) {
                result = null;
            }
        }

        return result;
    }

    public final PdfObject getBoxValueAlt() {
        // 4 values expected
        PdfObject result = this.cosDictionary.getResolved(PdfName.BOX_ALT);

        // Same rule as getBoxValue, applied to the alternate box key.
        if (TypeHelper.isOfType(result, ObjectList.class)) {
            ObjectList list = (ObjectList) result;

            if (list.getCount() != 4) {
                result = null;
            }
        }

        return result;
    }

    public final PatternData getDestination() {
        // should be ObjectList with two elements
        PatternData result = null;
        // The destination must hold exactly two entries, a list followed by a number; for example
        // a list and 3 give PatternData built from that list and 3, and any other shape leaves the
        // result null.
        ObjectList dest = TypeHelper.cast(this.cosDictionary.getResolved(PdfName.DESTINATION), ObjectList.class);

        if (dest != null && dest.getCount() == 2) {
            PdfObject left = dest.getResolved(0);
            PdfObject right = dest.getResolved(1);

            if (TypeHelper.isOfType(left, ObjectList.class) && TypeHelper.isOfType(right, NumberObject.class)) {
                result = new PatternData((ObjectList) left, ((NumberObject) right).getInt());
            }
        }
        return result;
    }

    public final float getBleedBoxLeft() {
        return readFloat(PdfName.BLEED_BOX_LEFT);
    }

    public final float getBleedBoxTop() {
        return readFloat(PdfName.BLEED_BOX_TOP);
    }
}
