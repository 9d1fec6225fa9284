/*
 * Produces copies of objects by serializing each one, with the serializer for its runtime type,
 * into a temporary file and deserializing it back. Each copy gets its own file-backed buffer,
 * which stays open and is collected in a list; takeDisposables hands everything collected so far
 * to the caller as one disposable and starts a fresh list.
 */
package com.belvovio.signature.internal.c.a.i.internal.sessions;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.fileio.BufferedStream;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.fileio.FileStream;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryReader;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.PathNames;
import com.belvovio.signature.internal.vendor.ported.runtime.system.IDisposable;
import com.belvovio.signature.internal.vendor.ported.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.vendor.ported.runtime.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class SerializationSession implements ElementContainer {
    /**
     * Buffers created by copy since the last takeDisposables; they are never disposed here, only
     * handed out.
     */
    private final List<IDisposable> disposables = new List<IDisposable>();

    // Copies the element by serializing it into a file-backed buffer and reading it back.
    @Override
    public final <T> T copy(T element) {
        if (element == null) {
            return null;
        }

        // A new temporary file per call; it is closed and deleted only when the disposable from
        // takeDisposables is disposed.
        SerializationBuffer buffer = new SerializationBuffer(PathNames.getTempFileName());
        T result = buffer.roundTrip(element);
        disposables.add(buffer);
        return result;
    }

    @Override
    public final IDisposable takeDisposables() {
        IDisposable result;

        // Returns null when nothing was copied, the single buffer itself for one copy, and a
        // DisposableList for two or more, so callers must handle a null result.
        switch (disposables.size()) {
            default: {
                result = new DisposableList(disposables);
                break;
            }
            case 1: {
                result = disposables.get(0);
                break;
            }
            case 0: {
                result = null;
                break;
            }
        }

        // Cleared so each buffer is handed out once and the next copy starts a new batch.
        disposables.clear();
        return result;
    }

    private static final class DisposableList extends List<IDisposable> implements IDisposable {

        public DisposableList(IGenericEnumerable<IDisposable> disposables) {
            super(disposables);
        }

        @Override
        public void dispose() {
            // Disposes in list order and then empties itself, so a second dispose call finds
            // nothing left to dispose.
            for (IDisposable disposable : this) {
                disposable.dispose();
            }
            clear();
        }
    }

    private static class SerializationBuffer implements IDisposable {

        private final Stream stream;
        private final BufferedStream buffer;
        private final BinaryWriter writer;
        private final BinaryReader reader;
        private final String path;

        public SerializationBuffer(String path) {
            this.path = path;
            this.stream = new FileStream(path);
            this.buffer = new BufferedStream(this.stream);
            // Writer and reader sit on the same BufferedStream, so they share one position and
            // moving the buffer moves both.
            this.writer = new BinaryWriter(this.buffer);
            this.reader = new BinaryReader(this.buffer);
        }

        public final <T> T roundTrip(T element) {
            AbstractType type = TypeUtils.getType(element);
            Serializer serializer = SerializerFactory.getSerializer(type);
            // Remembers where this object's bytes start; serialize moves the position forward, and
            // rewinding to this value lets deserialize read exactly those bytes back.
            long position = this.buffer.getPosition();
            serializer.serialize(element, this.writer);
            buffer.setPosition(position);
            @SuppressWarnings("unchecked")
            T result = (T) serializer.deserialize(this.reader);
            return result;
        }

        @Override
        public final void dispose() {
            // Closes the buffer before the file stream underneath it, then deletes the temporary
            // file; the result of delete is ignored.
            this.buffer.dispose();
            this.stream.dispose();
            new java.io.File(this.path).delete();
        }
    }
}
