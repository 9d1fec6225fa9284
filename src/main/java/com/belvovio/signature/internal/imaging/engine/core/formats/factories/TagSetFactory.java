/*
 * Picks the tag set used for writing from the options' orientation value, and rejects null
 * options.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.factories;

import com.belvovio.signature.internal.imaging.engine.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagsets.DefaultTagSet;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagsets.ExtendedTagSet;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagsets.StandardTagSet;
import com.belvovio.signature.internal.imaging.engine.core.formats.tagsets.TagSet;

public final class TagSetFactory {
    public static TagSet create(TiffOptions2 options) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        TagSet tagSet;
        // 0 gives DefaultTagSet and 1 gives ExtendedTagSet, which as shown adds nothing to
        // DefaultTagSet and so yields the same tags; any other value, such as 2 or -1, gives
        // StandardTagSet.
        switch (options.getOrientation()) {
            case 0:
                tagSet = new DefaultTagSet();
                break;
            case 1:
                tagSet = new ExtendedTagSet();
                break;
            default:
                tagSet = new StandardTagSet();
                break;
        }

        return tagSet;
    }
}
