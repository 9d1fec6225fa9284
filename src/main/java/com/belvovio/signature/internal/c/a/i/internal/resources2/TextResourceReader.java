/*
 * Loads a named resource from the assembly that holds ToolMethod, either as text or as raw bytes.
 * Both methods look up the stream the same way. When the lookup returns null, both throw
 * StreamReadException with the resource name in the message. readText reads through a StreamReader
 * until the end, and disposes the reader and then the stream in nested finally blocks. readBytes
 * copies the stream's length worth of bytes into a new array.
 */
package com.belvovio.signature.internal.c.a.i.internal.resources2;

import com.belvovio.signature.internal.c.a.i.coreexceptions.StreamReadException;
import com.belvovio.signature.internal.c.a.i.internal.ToolMethod;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.wmf.internal.io.TextReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

public final class TextResourceReader {
    private TextResourceReader() {
    }

    public static String readText(String resourceName) {
        // The resource name always gets ".txt" appended, so a caller passing "table" looks up
        // "table.txt"; readBytes builds the same name.
        Stream stream = com.belvovio.signature.internal.c.a.i.internal.reflection.ResourceLoader.getInstance().getAssemblyResourceStream(TypeHelper.getAssemblyOf(ToolMethod.class), StringFormatter.concat(new String[]{resourceName, ".txt"}));
        if (stream == null) {
            throw new StreamReadException(StringFormatter.concat(new String[]{"The resource ", resourceName, " is not found!"}));
        } else {
            String text;
            try {
                TextReader streamReader = new StreamReader(stream);

                try {
                    text = streamReader.readToEnd();
                } finally {
                    // The reader is disposed before the stream it wraps, and the outer finally
                    // still disposes the stream if readToEnd or the reader's disposal throws.
                    streamReader.dispose();
                }
            } finally {
                stream.dispose();
            }

            return text;
        }
    }

    public static byte[] readBytes(String resourceName) {
        Stream stream = com.belvovio.signature.internal.c.a.i.internal.reflection.ResourceLoader.getInstance().getAssemblyResourceStream(TypeHelper.getAssemblyOf(ToolMethod.class), StringFormatter.concat(new String[]{resourceName, ".txt"}));
        if (stream == null) {
            throw new StreamReadException(StringFormatter.concat(new String[]{"The resource ", resourceName, " is not found!"}));
        } else {
            // The buffer is sized from the stream's reported length cast to int, and a single read
            // call asks for that many bytes.
            byte[] buffer = new byte[(int) stream.getLength()];
            stream.read(buffer, 0, buffer.length);
            return buffer;
        }
    }
}
