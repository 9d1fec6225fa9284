/*
 * Round-trips objects through temporary files. Each `serializeObject` call opens a session on a
 * new temp path, writes the value with the factory's serializer, rewinds, and returns the value
 * read back. The sessions keep their streams and files open and accumulate in this context until
 * `takeDisposables` hands them to the caller and empties the list; disposing them closes the
 * streams and deletes the files.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializationcontext;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.FileStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.PositionStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

public class SerializationContext implements SerializationContextBase {
    /**
     * Sessions created since the last `takeDisposables` call, in creation order.
     */
    private final ObjectList<Disposable> disposables;

    public SerializationContext() {
        disposables = new ObjectList<Disposable>();
    }

    @Override
    public final <T> T serializeObject(T value) {
        // A null input returns null immediately, without creating a session or temp file.
        if (value == null) {
            return null;
        }

        SerializerSession session = new SerializerSession(ColorConverter.createTempPath());
        // The returned object is whatever the serializer reads back from the file, not the
        // argument itself.
        T result = (T) session.serializeValue(value);

        // The session is tracked only after the round trip succeeds; if `serializeValue` throws,
        // this line is never reached.
        disposables.add(session);
        return result;
    }

    @Override
    public final Disposable takeDisposables() {
        Disposable result;
        // Returns null for no sessions, the single session itself for one, and a combined
        // disposable for two or more, so callers always make at most one `dispose` call.
        switch (disposables.size()) {
            case 0:
                result = null;
                break;
            case 1:
                result = disposables.get(0);
                break;
            default:
                result = new DisposableCollection(disposables);
                break;
        }
        // Empties this context's list, so the next `takeDisposables` reports only sessions created
        // after this call.
        disposables.clear();
        return result;
    }

    private static final class DisposableCollection
            extends ObjectList<Disposable>
            implements Disposable {

        public DisposableCollection(ResettableIterable<Disposable> items) {
            super(items);
        }

        @Override
        public void dispose() {
            // Disposes in list order; the `clear` afterwards means a second `dispose` call
            // iterates nothing.
            for (Disposable disposable : this) {
                disposable.dispose();
            }
            clear();
        }
    }

    ///<summary>
    /// Storage for stream serialization
    ///</summary>
    ///<remarks>
    /// Allows to serialize any object with its default serializer to a temporary file stream.
    ///</remarks>
    private static class SerializerSession implements Disposable {
        private final BaseStream stream;
        /**
         * The writer and the reader share this one position stream, so they share a single current
         * position over the file.
         */
        private final PositionStream positionStream;
        private final DataWriter writer;
        private final DataReader reader;
        private final String path;

        public SerializerSession(String path) {
            this.path = path;
            // Each session owns its own file at the given path, which `dispose` deletes.
            this.stream = new FileStream(path);
            this.positionStream = new PositionStream(stream);
            this.writer = new DataWriter(positionStream);
            this.reader = new DataReader(positionStream);
        }

        public final <T> T serializeValue(T value) {
            // Chosen by the value's runtime type, so a subclass instance uses its own type's
            // serializer.
            Serializer serializer = SerializerFactory.getSerializer(TypeNameProvider.getTypeOf(value));
            // The start position is saved before writing, and the rewind below lets the reader
            // read exactly the bytes just written; without it, reading would begin at the end of
            // the data.
            long position = positionStream.getPosition();
            serializer.serialize(value, writer);
            positionStream.setPosition(position);
            return (T) serializer.deserialize(reader);
        }

        @Override
        public final void dispose() {
            // Closes the position stream, then the file stream, and only then deletes the file, so
            // the deletion is attempted after both streams are closed.
            positionStream.dispose();
            stream.dispose();
            new java.io.File(path).delete();
        }
    }
}
