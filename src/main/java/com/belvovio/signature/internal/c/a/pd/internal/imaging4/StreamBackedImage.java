package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FilePath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Base class for images backed by a data stream.
 */
public abstract class StreamBackedImage extends DisposableBase {
    private BoundedStream stream;

    /**
     * Gets the data stream.
     *
     * @return The stream.
     */
    public BoundedStream getStream() {
        return this.stream;
    }

    /**
     * Sets data stream.
     *
     * @param value The stream.
     */
    public void setStream(BoundedStream value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // The stream is stored even if onStreamSet throws; the exception still propagates. The
        // previous stream is not disposed here.
        try {
            onStreamSet(value);
        } finally {
            this.stream = value;
        }
    }

    /**
     * Gets a value indicating whether in-place save operation is supported by the current <see cref="StreamBackedImage"/>.
     *
     * @return <c>true</c> if save-in-place operation is supported; otherwise, <c>false</c>.
     */
    public abstract boolean canSaveInPlace();

    public abstract void saveContent();

    /**
     * Saves the image data to the underlying storage.
     */
    public void save() {
        checkNotDisposed();
        if (stream == null) {
            throw new IllegalStateException("Cannot perform save operation when underlying stream is not defined.");
        }

        // Saving rewinds the own stream and writes from its start through the base stream.
        stream.rewind();
        saveToStream(stream.getBaseStream());
    }

    /**
     * Saves the image data to the specified stream.
     *
     * @param stream The stream.
     */
    public void saveToStream(Stream stream) {
        checkNotDisposed();

        // When saving into its own base stream without in-place support, saveContent runs first.
        // The caller's position is restored before assignStream.
        if (this.stream != null && stream == this.stream.getBaseStream() && !canSaveInPlace()) {
            long currentPosition = stream.getPosition();
            saveContent();
            stream.setPosition(currentPosition);
        }

        assignStream(stream);
    }

    protected abstract void assignStream(Stream streamToSave);

    /**
     * Saves the image data using the provided file path.
     *
     * @param filePath The file path.
     */
    public void saveAs(String filePath) {
        checkNotDisposed();
        // Paths are compared by full path. A match writes through the open stream instead of
        // opening the file a second time.
        if (isSameFile(filePath)) {
            saveToStream(this.stream.getBaseStream());
        } else {
            FileStream2 fileStream;

            // The new file stream is disposed after saving, even when saving fails.
            fileStream = FileStreams.open(filePath);
            try {
                saveToStream(fileStream);
            } finally {
                if (fileStream != null) {
                    fileStream.dispose();
                }
            }
        }
    }

    /**
     * Saves the image data using the provided file path.
     *
     * @param filePath       The file path.
     * @param overwriteExisting Indicates if existing resource should be overwritten.
     */
    public void saveWithOptions(String filePath, boolean overwriteExisting) {
        checkNotDisposed();
        if (isSameFile(filePath)) {
            // Overwrite rewinds the own stream; otherwise it seeks to the end, so new data is
            // appended.
            if (overwriteExisting) {
                stream.rewind();
            } else {
                // Seek to the end of the stream (origin 2)
                stream.seek(0L, 2);
            }

            saveToStream(stream.getBaseStream());
        } else {
            FileStream2 fileStream;

            // The file is opened with open when overwriting or when it does not exist; otherwise
            // openExisting is used.
            if (overwriteExisting || !FileStreams.exists(filePath)) {
                fileStream = FileStreams.open(filePath);
                try {
                    saveToStream(fileStream);
                } finally {
                    if (fileStream != null) {
                        fileStream.dispose();
                    }
                }
            } else {
                fileStream = FileStreams.openExisting(filePath);
                try {
                    saveToStream(fileStream);
                } finally {
                    if (fileStream != null) {
                        fileStream.dispose();
                    }
                }
            }
        }
    }

    /**
     * Performs custom disposing actions.
     */
    @Override
    protected void disposeManagedResources() {
        // The stream is disposed and cleared, so getStream returns null after dispose.
        if (this.stream != null) {
            this.stream.dispose();
            this.stream = null;
        }

        super.disposeManagedResources();
    }

    protected void onStreamSet(BoundedStream newStream) {
    }

    private boolean isSameFile(String filePath) {
        boolean isSame = false;
        // Only a FileBackedStream has a file location. Any other stream never counts as the same
        // file.
        if (stream instanceof FileBackedStream) {
            FileBackedStream fileBackedStream = TypeConverter.convert(stream, FileBackedStream.class);
            FilePath filePath1 = new FilePath(fileBackedStream.getFileLocation());
            FilePath filePath2 = new FilePath(filePath);
            isSame = StringHelper.areEqual(filePath1.getFullPath(), filePath2.getFullPath());
        }
        return isSame;
    }
}
