/*
 * Writes an image to an output with settings chosen by an integer style. save records the style
 * and calls prepareImage to convert the image when the style needs it. It then builds an el
 * parameter set whose family entry comes from the static style map, and calls l0 on the prepared
 * image with the output, the options and the parameters. It remembers whether the written image is
 * its own copy, so dispose frees only copies it made, at most once.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.drawing8.ql;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.as;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.e1;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ek;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.el;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.yx;
import com.belvovio.signature.internal.io4.dj;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.rl;

public class FontMapper implements IDisposable {
    private com.belvovio.signature.internal.c.a.s.internal.nm.dj savedImage;
    private el saveParameters;
    private boolean ownsImage;
    private static final Dictionary<Integer, Integer> familyMap = new Dictionary<Integer, Integer>();
    private int familyCode;
    private boolean disposed = false;

    @Override
    public final void dispose() {
        releaseResources(true);
        rl.l0(this);
    }

    protected void releaseResources(boolean disposing) {
        if (disposed)
            return;
        // Only a converted copy is disposed; an image the caller passed in is left alone.
        if (ownsImage && savedImage != null) {
            savedImage.dispose();
            savedImage = null;
        }
        disposed = true;
    }

    public final void save(ql image, dj output, int style, boolean withStyle) {
        this.familyCode = style;
        savedImage = prepareImage(image, style);
        e1 options = com.belvovio.signature.internal.c.a.s.internal.iu.el.l0(as.as());
        saveParameters = createParameters(style, withStyle);
        savedImage.l0(output, options, saveParameters);
        // This is a reference comparison: prepareImage returns the same object when no conversion
        // happened, so ownsImage is true only for a new copy.
        ownsImage = savedImage != image;
    }

    // Styles 2, 3 and 4 need the image in format 196865; a converted copy is made otherwise.
    private static ql prepareImage(ql image, int style) {
        switch (style) {
            case 2:
            case 3:
            case 4:
                if (image.e1() != 196865) {
                    image = new com.belvovio.signature.internal.c.a.s.internal.iu.ql().ql(image);
                }
                break;
            default:
                break;
        }
        return image;
    }

    private static el createParameters(int style, boolean withStyle) {
        // Every parameter set carries the family code. With withStyle it sits second, after a
        // fixed yx.el entry of 18; otherwise it is the only entry.
        ek familyParameter = new ek(yx.r2, (long) getFamilyCode(style));
        if (withStyle) {
            el parameters = new el(2);
            parameters.l0()[0] = new ek(yx.el, 18L);
            parameters.l0()[1] = familyParameter;
            return parameters;
        }
        // Index 0 is written below, so the no-argument el must provide at least one slot.
        el parameters = new el();
        parameters.l0()[0] = familyParameter;
        return parameters;
    }

    /**
     * Looks the style up in familyMap; for example, style 2 gives 5 and style 5 gives 2.
     */
    private static int getFamilyCode(int style) {
        // The holder starts at 0, which is what is returned if tryGetValue leaves it untouched.
        Integer[] familyCode = {0};
        familyMap.tryGetValue(style, familyCode);
        return familyCode[0];
    }

    static {
        familyMap.addItem(1, 6);
        familyMap.addItem(2, 5);
        familyMap.addItem(5, 2);
        familyMap.addItem(3, 3);
        familyMap.addItem(4, 4);
    }
}
