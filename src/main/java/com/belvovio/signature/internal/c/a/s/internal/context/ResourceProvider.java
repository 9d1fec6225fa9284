/*
 * Event-producer registry tied to one RenderSettings, which creates it in its constructor and
 * passes itself in. createSink returns whatever sink the settings hold at the moment it runs,
 * which is null if setSink was never called. The nested callback only keeps a reference back to
 * this provider.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducerRegistry;
import com.belvovio.signature.internal.c.a.s.internal.validation.MessageSink;
import com.belvovio.signature.internal.c.a.s.internal.validation.ValidationNode;

public class ResourceProvider extends EventProducerRegistry {
    private ValidationNode callback = new ProviderCallback(this);
    private RenderSettings settings;

    /**
     * Returns the sink configured in the settings.
     */
    @Override
    protected MessageSink createSink() {
        // The sink is read at call time, so a later setSink on the settings changes what
        // subsequent calls return.
        return settings.getSink();
    }

    public ResourceProvider(RenderSettings settings) {
        this.settings = settings;
    }

    private static class ProviderCallback implements ValidationNode {
        private ResourceProvider owner;

        public ProviderCallback(ResourceProvider owner) {
            this.owner = owner;
        }
    }
}
