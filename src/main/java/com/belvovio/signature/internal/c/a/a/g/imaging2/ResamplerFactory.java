package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

public class ResamplerFactory {
    /**
     * Type 0 gives ImageResampler, 1 a Resampler with LanczosFilter, and 2 RegionFilter; any other
     * value throws GraphicsException.
     */
    public IntArrayFilter createResampler(int type) {
        IntArrayFilter resampler;
        switch (type) {
            case 0:
                resampler = new ImageResampler();
                break;
            case 1:
                resampler = new Resampler(new LanczosFilter());
                break;
            case 2:
                resampler = new RegionFilter();
                break;
            default:
                throw new com.belvovio.signature.internal.shaded.graphics.core.errors.GraphicsException(StringUtils.format("{0} is not supported resampling type", new Object[] { ObjectUtil.typeOf(ResamplingMode.class).getName() }));
        }
        return resampler;
    }
}
