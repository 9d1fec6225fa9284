package com.belvovio.signature.internal.c.a.pd.internal.stream4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.File;
import java.io.OutputStream;

/**
 * Runs writeContent against a scratch stream (a file when a path is given, otherwise memory), then
 * copies the whole result to the output stream.
 */
public abstract class TempFileSaver {
    private OutputStream output;
    private String fileName;
    private int bufferSize;
    private Stream stream;

    public TempFileSaver(OutputStream output) {
        this.output = output;
    }

    public TempFileSaver(OutputStream output, String path) {
        this.output = output;
        this.fileName = path;
    }

    public TempFileSaver(OutputStream output, String path, int bufferSize) {
        this.output = output;
        this.fileName = path;
        this.bufferSize = bufferSize;
    }

    public abstract void writeContent(Stream dstRead);

    /**
     * Whether writeContent or the copy throws or not, the scratch stream is closed, output is set
     * to null and any scratch file is deleted, so an instance is not reusable after save.
     */
    public void save() {
        Stream write = createStream();
        try {
            writeContent(write);
            StreamUtil.copyTo(write, output);
        } finally {
            write.close();
            output = null;

            if (fileName != null) {
                File file = new File(fileName);
                if (file.isFile() && file.exists())
                    file.delete();
            }
        }
    }

    private Stream createStream() {
        // Cached, so repeated calls return the same stream.
        if (stream != null) return stream;

        // A bufferSize of 0, which the shorter constructors leave in place, means no explicit
        // buffer size is passed.
        if (fileName != null && bufferSize != 0) {
            return stream = new FileStream2(fileName, 2, 3, 3, bufferSize);
        } else if (fileName != null) {
            return stream = new FileStream2(fileName, 2, 3, 3);
        }
        return stream = new MemoryStream2();
    }
}
