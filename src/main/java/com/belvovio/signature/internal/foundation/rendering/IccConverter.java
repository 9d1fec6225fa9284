/*
 * Converts color values through an ICC transform chain built from two bundled profiles and
 * remembers recent results. convert fetches the chain, which getTransform builds on first use,
 * then asks this instance's cache for a stored answer and runs the transform and stores the output
 * only on a miss.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.icc.ColorTransformChain;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.RuntimeAssembly;

public class IccConverter {

    @ThreadStaticAttribute
    private static ColorTransformChain transform = null;

    private FunctionResultCache cache = new FunctionResultCache(4);

    public void convert(double[] e1, double[] colors1) {

        ColorTransformChain transform = getTransform();

        if (!cache.tryLookup(e1, colors1)) {
            transform.transform(e1, colors1);
            cache.store(e1, colors1);
        }
    }

    private static ColorTransformChain getTransform() {
        if (transform == null) {
            String targetProfile = "Resources.SWOP2006_Coated3v2.icc";
            String sourceProfile = "Resources.sRGB_IEC61966-2-1_black_scaled.icc";

        	RuntimeAssembly.getInstance();
        	transform = new ColorTransformChain();

            // The sRGB profile is loaded before the SWOP profile, which sets the direction of the
            // chain.
            transform.load(FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/foundation/" + sourceProfile));
            transform.load(FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/foundation/" + targetProfile));
        }

        return transform;
    }
}
