/*
 * Matches a stream when the injected lookup finds something in it, always scanning from the
 * stream's start.
 */
package com.belvovio.signature.internal.zip.entries;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersionMatcher;

public class EntryPresenceChecker implements ItemMatcher {
    private PackageVersionMatcher entryLookup;

    static {
        // Runs once, at class initialization, before any instance exists.
        TypeRegistry.register(7, 200, 300, -7);
    }

    public EntryPresenceChecker(PackageVersionMatcher entryLookup) {
        this.entryLookup = entryLookup;
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        // Rewinds first so the result does not depend on how far earlier readers moved the stream.
        stream.seekBegin();
        return this.entryLookup.lookup(stream) != null;
    }
}
