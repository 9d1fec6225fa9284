package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * Source that tells whether it handles given options and supplies a rasterizer factory.
 */
public interface RasterSource extends Measurable {
    /**
     * Determines whether the given options are supported.
     *
     * @param options The options.
     * @return true if supported; otherwise, false.
     */
    boolean supports(ImageOptionsBase2 options);
    
    /**
     * Gets RasterizerFactory.
     *
     * @return RasterizerFactory.
     */
    RasterizerFactory getRasterizerFactory();
}
