package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.cad.core.api.common.formatgroups.FormatGroupBase;

/**
 * The estimator bootstrap class.
 */
class EstimatorBootstrap {

    /**
     * Registers the default estimators.
     */
    static void registerEstimators() {
        // Only one estimator is registered, a plain FormatGroupBase instance.
        EstimatorRegistry.register(new FormatGroupBase());

    }
}
