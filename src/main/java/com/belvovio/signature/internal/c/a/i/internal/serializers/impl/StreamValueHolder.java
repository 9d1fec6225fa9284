/*
 * Gives access to one value stored in a stream at a bound position: getValue decodes it on demand
 * with the bound type, and setValue writes a fresh encoding at the end of the stream instead of
 * overwriting, moves the bound position there and hands that position to the callback. bind must
 * supply a type before either direction works.
 */
package com.belvovio.signature.internal.c.a.i.internal.serializers.impl;

import com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryReader;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class StreamValueHolder {

    private final BinaryReader reader;
    /**
     * Start of the current encoding; changed by bind and by each setValue.
     */
    private long position;
    private AbstractType type;
    private ActionDelegate2<Long> callback;

    public StreamValueHolder(BinaryReader reader) {
        this.reader = reader;
    }

    public final Object getValue() {
        return this.readValue();
    }

    public final void setValue(Object value) {
        this.writeValue(value);
    }

    public final void bind(long position, AbstractType type) {
        this.position = position;
        // A null type keeps the previously bound type while the position is still replaced.
        if (type != null) {
            this.type = type;
        }
    }

    public final void setCallback(ActionDelegate2<Long> callback) {
        this.callback = callback;
    }

    private Object readValue() {
        // An unbound holder reads as null, whereas writing to one throws.
        if (this.type == null) {
            return null;
        }

        Stream stream = this.reader.getBaseStream();
        long streamPosition = stream.getPosition();
        stream.setPosition(this.position);
        Object result = TypeDispatcher.read(this.type, this.reader);
        // Puts the stream back where the caller left it, so the read does not disturb sequential
        // reading elsewhere.
        stream.setPosition(streamPosition);
        return result;
    }

    // Appends the value at the end of the stream and reports its new position.
    private void writeValue(Object value) {
        if (this.type == null) {
            throw new NullReferenceException("Declared value type is not defined.");
        }

        Stream stream = this.reader.getBaseStream();
        long position = stream.getPosition();

        // The old encoding stays in the stream, so a value whose size changes never overwrites its
        // neighbours; e.g. with length 500 the new encoding starts at 500 and position becomes
        // 500.
        stream.setPosition(stream.getLength());
        this.position = stream.getPosition();

        TypeDispatcher.write(value, this.type, new BinaryWriter(stream));
        // The position is restored before the callback runs, so the callback sees the stream as
        // the caller left it.
        stream.setPosition(position);

        ActionDelegate2<Long> currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.invoke(this.position);
        }
    }
}
