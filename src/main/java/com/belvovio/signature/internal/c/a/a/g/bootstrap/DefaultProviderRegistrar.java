/*
 * Registers the DGN and DWF underlay entity types with SurfaceRegistry, one after the other, each
 * time registerProviders runs; the class keeps no state of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.g.cadentity.DgnUnderlayEntityType;
import com.belvovio.signature.internal.c.a.a.g.cadentity.DwfUnderlayEntityType;
import com.belvovio.signature.internal.engine.document.core.graphics.entities.SurfaceRegistry;

/**
 * The default provider registrar.
 */
class DefaultProviderRegistrar {
    /**
     * Registers the providers.
     */
    static void registerProviders() {
        SurfaceRegistry.register(new DgnUnderlayEntityType());
        SurfaceRegistry.register(new DwfUnderlayEntityType());
    }
}
