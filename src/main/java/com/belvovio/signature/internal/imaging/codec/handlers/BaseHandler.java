/*
 * Generic base for handlers typed by an EmfMarker subtype, pairing a boolean test over a whole
 * marker array with a write step for one marker.
 */
package com.belvovio.signature.internal.imaging.codec.handlers;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfMarker;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

/**
 * Abstract base handler for records.
 *
 * @param <T> the record type handled
 */
public abstract class BaseHandler<T extends EmfMarker> {

    public abstract boolean matchAll(T[] marker, DataReader reader, EmfRenderContext imageSource);

    /**
     * Works on a single marker, not the array matchAll receives; ResultHandler's default only sets
     * emfCounter.count to 2.
     */
    public abstract void process(T marker, BinaryWriter writer, EmfCounter emfCounter);
}
