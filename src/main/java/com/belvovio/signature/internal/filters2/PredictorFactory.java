/*
 * Maps the options' layout mode, the same value FilterFactory tests, to a ValueProvider. Mode 0
 * gives FixedValueProvider, mode 1 gives DefaultValueProvider and any other value gives
 * TypeValueProvider. Each call creates a new instance.
 */
package com.belvovio.signature.internal.filters2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders.DefaultValueProvider;
import com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders.FixedValueProvider;
import com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders.TypeValueProvider;
import com.belvovio.signature.internal.imaging.engine.core.internal.predictors.ValueProvider;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class PredictorFactory
{
    /**
     * Creates the value provider for the given options.
     * <param name="options">The options.</param>
     * <returns>The value provider</returns>
     */
    public static ValueProvider create(final TiffOptions2 options)
    {
        // A null options fails fast, before getLayoutMode is called.
        if (options == null) throw new ArgumentNullException2("options");

        final ValueProvider predictor;
        switch (options.getLayoutMode())
        {
            case 0:
                predictor = new FixedValueProvider();
                break;
            case 1:
                predictor = new DefaultValueProvider();
                break;
            // Negative modes and modes above 1 all end up here.
            default:
                predictor = new TypeValueProvider();
                break;
        }

        return predictor;
    }
}
