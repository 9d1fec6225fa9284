/*
 * Serves files from a single input stream of packed entries read by FontEntryReader. The first
 * getFile or listing call builds the index by reading every entry into a DirectoryResolver rooted
 * at the normalized search path. The index is then reused and the reader is not read again. Names
 * are normalized the same way: spaces, backslashes and separators are trimmed from both ends, and
 * backslashes become the separator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEntryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.IOException;
import java.io.InputStream;

public class StreamFileLoader implements DirectoryFileLocator, FileLocator {
    private FontEntryReader reader;
    private String searchPath;
    private DirectoryResolver index;
    private InputStream input;

    public StreamFileLoader(InputStream input, String searchPath) {
        this.input = input;
        this.reader = new FontEntryReader(Stream.fromJava(input));
        // Example: " \fonts\tex\ " trims to fonts\tex, whose backslash then becomes
        // PathSeparators.SEPARATOR.
        this.searchPath = StringHelper.trim(searchPath, new char[]{0x20, '\\', PathSeparators.SEPARATOR}).replace('\\', PathSeparators.SEPARATOR);
    }

    @Override
    public CountingInputStream getFile(String fileName, boolean searchRecursive) {
        buildIndex();

        Stream input = index.openFile(StringHelper.trim(fileName, new char[]{0x20, '\\', PathSeparators.SEPARATOR}).replace('\\', PathSeparators.SEPARATOR), searchRecursive);
        if (input != null) {
            // The entry is copied with StreamCopier before being wrapped. The returned name is the
            // caller's original fileName, not the normalized one.
            Stream memory = StreamCopier.copyStream(input);
            return new CountingInputStream(memory.toInputStream(), fileName, memory.getLength());
        } else
            return new CountingInputStream(null, fileName);
    }

    @Override
    public String[] getFileNamesByExtension(String extension) {
        return getFileNamesByExtension(extension, null);
    }

    @Override
    public String[] getFileNamesByExtension(String extension, String subDirectory) {
        buildIndex();

        return index.listDirectoryFiltered(extension, subDirectory).toArray(new String[0]);
    }

    private void buildIndex() {
        // A null index is the only trigger for a build, so the entries are read from the reader
        // once.
        if (index != null)
            return;

        index = new DirectoryResolver(searchPath);
        while (reader.hasNext()) {
            index.visit(reader.getFontName(), reader.getStream(), reader.getFontName());
        }
    }

    @Override
    public void close() throws IOException {
        // Closes the stream that was given to the constructor.
        input.close();
    }
}
