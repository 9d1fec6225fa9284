/*
 * A black-and-white threshold effect. apply delegates to a merged element and then sets the
 * target's opacity from the threshold. resolve turns each color into pure black or pure white by
 * comparing its luminance to the threshold scaled to 0–255.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.words.internal.ColorConverter;
import com.belvovio.signature.internal.document.layout.words.internal.ElementTarget;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ThresholdFilter extends VmlElementBase {

    private DoubleProperty threshold;

    public ThresholdFilter(DoubleProperty threshold, ThemeStyleProvider parent) {
        super(parent);
        this.threshold = threshold;
    }

    @Override
    public final void apply(ElementTarget target, int frameIndex, ContentNavigator navigator) {
        // The merged TypeThirteenElement is applied first; the opacity set afterwards is the
        // threshold minus 0.01.
        MergeUtil.merge(new TypeThirteenElement(), parent).apply(target, frameIndex, navigator);
        target.getAttributes().setOpacity((float) this.threshold.getValue() - 0.01F);
    }

    @Override
    public final Color2 resolve(Color2 color, ContentNavigator navigator) {
        Color2 converted = ColorConverter.convert(color, ObjectUtil.getConverter());
        // Example: a threshold of 0.4 gives a cut of 102, so luminance 101 becomes black and 102
        // or more becomes white, keeping the original alpha either way.
        int cut = MathUtils.round(255.0 * threshold.getValue());
        Color2 result = converted.getLuminance() < cut ? new Color2(converted.getAlpha(), 0, 0, 0) : new Color2(converted.getAlpha(), 255, 255, 255);
        return result;
    }

    @Override
    public final int getDepth() {
        return 1;
    }
}
