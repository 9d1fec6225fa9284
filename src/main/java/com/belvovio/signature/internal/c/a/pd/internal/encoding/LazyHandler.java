/*
 * Defers building an EncodingHandler until the first encoding call, then forwards every
 * EncodingEvents call to it with the same arguments. The broadcaster given at construction is kept
 * only so it can be passed to EncodingHandlerFactory.create.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding;

import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.EventBroadcaster;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class LazyHandler implements EncodingEvents {
    private EventBroadcaster broadcaster;
    private EncodingHandler delegate;

    public LazyHandler(EventBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    // Creates the underlying handler on first use.
    private EncodingHandler getDelegate() {
        // The null check means creation happens once per instance, and later calls reuse the
        // stored handler.
        if (this.delegate == null) {
            this.delegate = EncodingHandlerFactory.create(this.broadcaster);
        }
        return this.delegate;
    }

    @Override
    public void process(Object state, GlyphKey linkTarget, GlyphKey unageTarget) {
        // Every process overload and processAlt go through getDelegate, so whichever event arrives
        // first triggers creation.
        getDelegate().process(state, linkTarget, unageTarget);
    }

    @Override
    public void process(Object state, String altText, CssException secondarySize) {
        getDelegate().process(state, altText, secondarySize);
    }

    @Override
    public void process(Object state, char ch, String fontPairingKey) {
        getDelegate().process(state, ch, fontPairingKey);
    }

    @Override
    public void process(Object writer, String text) {
        getDelegate().process(writer, text);
    }

    @Override
    public void processAlt(Object writer, String altText) {
        getDelegate().processAlt(writer, altText);
    }
}
