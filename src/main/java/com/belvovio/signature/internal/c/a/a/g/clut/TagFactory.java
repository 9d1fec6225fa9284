/*
 * Maps each of seven recognized type signatures to a new, unread tag object of the matching class.
 * Any other value throws NotSupportedException3, naming the type through ColorUtils.tagTypeName.
 * The caller then positions the reader at the tag's start and calls read.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.bundled.imaging.core.system.exceptions.NotSupportedException3;

class TagFactory {
    public static Tag createTag(int tagType) {
        switch (tagType) {
            case 1482250784:
                return new XyzTag();
            case 1668641398:
                return new SampledCurve();
            case 1885434465:
                return new ParametricCurve();
            case 1835430961:
                return new LutAToBTag();
            case 1835430962:
                return new LutBToATag();
            case 1833058592:
                return new Lut8Tag();
            case 1832993312:
                return new Lut16Tag();
        }
        throw new NotSupportedException3(StringUtils.format(
                "Tag type {0} is not supported", new Object[]{ColorUtils.tagTypeName(tagType)}));
    }
}
