package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

/**
 * @category Interface
 * @brief Generation parameters configurer. Configures generation parameters in order to tune image generation
 */
public interface BarcodePresetConfigurer {
    /**
     * @brief Apply configured settings to the given parameters
     *
     * @param parameters Generation parameters
     */
    void configure(final BaseGenerationParameters parameters);
}
