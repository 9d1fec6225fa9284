/*
 * Does the same lookup-then-transform color conversion, but builds the shared chain with
 * double-checked locking so concurrent first calls load the profiles only once.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.icc.ColorTransformChain;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.RuntimeAssembly;

public class SynchronizedIccConverter {

    /**
     * volatile so that a thread reading a non-null value also sees the fully loaded chain.
     */
    private static volatile ColorTransformChain transform = null;


    private FunctionResultCache cache = new FunctionResultCache(4);

    private static final Object lock = new Object();

    public void convert(double[] e1, double[] colors1) {
        ColorTransformChain transform = getTransform();

        if (!cache.tryLookup(e1, colors1)) {
            transform.transform(e1, colors1);
            cache.store(e1, colors1);
        }
    }

    private static ColorTransformChain getTransform() {
        if (transform == null) {
            synchronized (lock) {
                // Checked again inside the lock because another thread may have built the chain
                // while this one waited.
                if (transform == null) {
                    String targetProfile = "Resources.SWOP2006_Coated3v2.icc";
                    String sourceProfile = "Resources.sRGB_IEC61966-2-1_black_scaled.icc";

                    RuntimeAssembly.getInstance();
                    ColorTransformChain chain = new ColorTransformChain();
                    chain.load(FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/foundation/" + sourceProfile));
                    chain.load(FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/foundation/" + targetProfile));
                    // Assigned only after both profiles are loaded, so the unlocked fast path
                    // never returns a half-built chain.
                    transform = chain;
                }
            }
        }
        return transform;
    }
}
