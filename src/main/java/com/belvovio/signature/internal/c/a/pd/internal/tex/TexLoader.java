/*
 * Loads a TeX document into page nodes in three steps. It copies the bytes with whitespace
 * normalized, either into a temporary .tex file or into a memory stream kept on the options. It
 * then configures a LatexParser and runs it. parseFile validates the path first, while parseStream
 * does not, and both delete any temporary file afterwards. applyOptions has to run after
 * conversion, because conversion replaces options.outputStream and that stream is passed to the
 * parser.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.latex.parser.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationConverter;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Represent class to load TEX documents.
 */
public final class TexLoader {

    /**
     * {@link TexLoader} constructor. Initializes a new instance of the {@link TexLoader}.
     */
    public TexLoader() {
    }

    /**
     * Parses a file to pages.
     *
     * @param filePath Path to the file to parse.
     * @param options  Parse options.
     * @return A {@link Collection} of the pages.
     */
    public Collection<ApsNode> parseFile(String filePath, ParseOptions options) {
        // checkFile returns false for a non-TeX extension, and then nothing is parsed and null is
        // returned, even when no callback is set.
        if (!checkFile(filePath, options)) {
            return null;
        }

        // When saving to a file is off, tempFile is null and the parser gets the normalized bytes
        // through options.outputStream instead.
        String tempFile = convertFile(filePath, options);
        LatexParser parser = new LatexParser(tempFile);
        applyOptions(options, parser);

        // The temporary file is deleted whether parsing succeeds or throws; a failed delete is
        // ignored so it cannot replace the parse result or exception.
        try {
            return parse(parser);
        } finally {
            try {
                if (tempFile != null) {
                    FileStreams.delete(tempFile);
                }
            } catch (IOException2 ignored) {
            }
        }
    }

    /***
     * Parses a stream to pages.
     *
     * @param stream The {@link Stream} instance to parse.
     * @param options Parse options.
     * @return A {@link Collection} of the pages.
     */
    public Collection<ApsNode> parseStream(Stream stream, ParseOptions options) {
        stream.seek(0, 0);
        // A null file path makes convertToTex name any temporary file under the system temp path
        // rather than beside a source file.
        String tempFile = convertToTex(stream, null, options);
        LatexParser parser = new LatexParser(tempFile);
        applyOptions(options, parser);

        try {
            return parse(parser);
        } finally {
            try {
                if (tempFile != null) {
                    FileStreams.delete(tempFile);
                }
            } catch (IOException2 ignored) {
            }
        }
    }


    /**
     * Parses a TeX document with the given {@link LatexParser}.
     *
     * @param parser  {@link LatexParser} instance that will use for TeX parsing.
     * @return A {@link Collection} of the pages.
     */
    public Collection<ApsNode> parse(LatexParser parser) {
        try {
            // Any exception from parsing or conversion is wrapped in TexLoaderException, and the
            // parser's input is closed on success as well as on failure.
            return AnnotationConverter.convertAll(parser.parse());
        } catch (Exception e) {
            throw new TexLoaderException(e);
        } finally {
            parser.closeInput();
        }
    }

    private boolean checkFile(String filePath, ParseOptions options) {
        LatexHelper.checkNotNull((Object) filePath, "filePath");

        // A missing file is reported with throwIfUnhandled set, so without a callback this throws;
        // with a callback, checking goes on and convertFile later tries to open the file.
        if (!FileStreams.exists(filePath)) {
            reportError(new TexIssue(0, StringHelper.concat(new String[]{"File ", filePath, " doesn't exist"})), options, true);
        }

        final String extension = PathHelper.getExtension(filePath);
        // A path with no extension, or whose extension upper-cases to .TEX, is accepted; for
        // example doc.Tex and doc pass while doc.txt does not.
        if (StringHelper.isNullOrEmpty(extension)
            || StringHelper.equals(".TEX", StringHelper.toUpper(extension))) {
            return true;
        }

        reportError(new TexIssue(0, "TEX file extension is required"), options, false);
        return false;
    }

    private void reportError(TexIssue error, ParseOptions options, boolean throwIfUnhandled) {
        // With a callback set, the issue only goes to it and nothing is thrown here;
        // throwIfUnhandled matters only when there is no callback.
        if (options.getImageLoader() != null) {
            options.getImageLoader().onIssue(error);
        } else if (throwIfUnhandled) {
            throw new TexLoaderException(error.getMessage());
        }
    }

    /**
     * Null directory and path options skip their setters, while the callback, error listener,
     * factory, cached stream and encoding are passed even when null.
     */
    private void applyOptions(ParseOptions options, LatexParser parser) {
        if (options.getBaseDirectory() != null) {
            parser.setMathFontName(options.getBaseDirectory());
        }

        if (options.getResourcePath() != null) {
            parser.setTextFontName(options.getResourcePath());
        }

        if (options.getTempDirectory() != null) {
            parser.setSpecSymbolFontName(options.getTempDirectory());
        }

        parser.setCallback(options.getImageLoader());
        parser.setTokenStream(options.getErrorListener());
        parser.setSettings(options.getFontProvider());
        parser.setCachedStream(options.outputStream);
        parser.setSpacing(options.getEncoding());
    }

    private String convertFile(String filePath, ParseOptions options) {
        FileStream2 stream = FileStreams.openRead(filePath);

        try {
            return convertToTex(stream, filePath, options);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    private String convertToTex(Stream stream, String filePath, ParseOptions options) {
        byte[] buffer = normalizeWhitespace(stream, filePath);
        // A new memory stream replaces any earlier one on every call, so options reused across
        // loads do not hand the parser leftover bytes.
        options.outputStream = new MemoryStream2();

        if (!options.isSaveToFile()) {
            options.outputStream.write(buffer, 0, buffer.length);
            return null;
        }

        String pathToTEX;

        FileStream2 fileStream = null;
        if (filePath != null) {
            String directory = PathHelper.getDirectoryName(filePath);
            String fileName = PathHelper.getFileNameWithoutExtension(filePath);
            // The file goes beside the source; for example /docs/a.tex gives
            // /docs/a-<ticks>-<threadId>.tex, with the tick count and thread id varying the name
            // between loads.
            pathToTEX = StringHelper.format("{0}{1}{2}-{3}-{4}.tex",
                new Object[]{directory, TypeConverter.convertToString(PathHelper.DIRECTORY_SEPARATOR_CHAR), fileName,
                    TypeConverter.convertToString(Environment2.getTickCountZero()),
                    ManagedThread.getCurrentThread().getManagedThreadId()});
        } else {
            pathToTEX = StringHelper.format(StringHelper.concat(new String[]{PathHelper.getTempPath(), "{0}-{1}.tex"}),
                new Object[]{TypeConverter.convertToString(Environment2.getTickCountZero()),
                    ManagedThread.getCurrentThread().getManagedThreadId()});
        }

        try {
            // The whole buffer is written in one call and the stream is disposed even if the write
            // fails; the caller deletes the returned path after parsing.
            fileStream = new FileStream2(pathToTEX, 2);
            fileStream.write(buffer, 0, buffer.length);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }
        }

        return pathToTEX;
    }

    private byte[] normalizeWhitespace(Stream stream, String filePath) {
        // Byte array to store file
        byte[] buffer = new byte[(int) stream.getLength()];
        int counter = 0;
        int newlineCount = 0;

        // Positions of doubled line feeds, each of which later gets a space after it
        List locations = new LinkedList();
        // currentChar holds the next byte to handle, and -1 from readByte marks the end of the
        // stream.
        int currentChar = stream.readByte();

        while (true) {
            // Collapses runs of spaces into one; for "a   b" the first space is written, the
            // others are skipped, and the output is "a b".
            if (counter > 0
                && currentChar == TypeConverter.toInt(TypeConverter.toByte(' ', 4), 6)) {
                // A space that follows a space already written is dropped, which also collapses a
                // leading run of spaces.
                if (TypeConverter.toInt(buffer[counter - 1], 6) == TypeConverter.toInt(TypeConverter.toByte(' ', 4), 6)) {
                    currentChar = stream.readByte();
                    if (currentChar == -1) {
                        break;
                    }
                    continue;
                } else {
                    buffer[counter++] = TypeConverter.toByte(' ', 4);
                    currentChar = stream.readByte();
                    while (currentChar == TypeConverter.toInt(TypeConverter.toByte(' ', 4), 6)) {
                        currentChar = stream.readByte();
                        if (currentChar == -1) {
                            break;
                        }
                    }
                }
            }

            // Each run of line breaks starts with a single LF in the output, so CR, LF and CRLF
            // endings all begin the same way.
            if (currentChar == '\n' || currentChar == '\r') {
                buffer[counter++] = '\n';
                int prevChar = currentChar;
                currentChar = stream.readByte();

                // prevChar stays the first break of the run, so only runs that begin with LF
                // record doubled line feeds.
                while ((currentChar == '\n' || currentChar == '\r') && currentChar != -1) {
                    if (prevChar == '\n' && currentChar == '\n') {
                        // The index of each extra LF is recorded so a space can be inserted before
                        // it once the buffer is trimmed; for a\n\nb the LF at index 2 is recorded.
                        locations.add(counter);
                        buffer[counter++] = '\n';
                        newlineCount++;
                    }

                    currentChar = stream.readByte();

                    // On the first pass, a further line break that does not double a line feed is written as a
                    // space followed by a line feed
                    if (++newlineCount == 1 && (currentChar == '\n' || currentChar == '\r') && currentChar != -1
                        && !(prevChar == '\n' && currentChar == '\n')) {
                        buffer[counter++] = TypeConverter.toByte(' ', 4);
                        buffer[counter++] = '\n';
                    }
                }

                // Resets the counter so the next run of line breaks gets its first-pass handling
                // again.
                newlineCount = 0;
            }

            if (currentChar != -1) {
                buffer[counter++] = TypeConverter.toByte(currentChar, 9);
            }

            currentChar = stream.readByte();
            if (currentChar == -1) {
                break;
            }
        }

        // Trims the buffer, which was sized from the stream length, to the bytes actually written.
        buffer = Arrays.copyOf(buffer, counter);

        if (locations.size() > 0) {
            byte[] newBuffer = new byte[buffer.length + locations.size()];
            int pos;
            int outPos = 0;

            for (pos = 0; pos < buffer.length; pos++) {
                newBuffer[outPos] = buffer[pos];
                outPos++;

                // A space goes just before each recorded LF; continuing the example, a\n\nb at
                // indices 0 to 3 becomes a\n \nb.
                if (locations.contains(pos + 1)) {
                    newBuffer[outPos] = TypeConverter.toByte(' ', 4);
                    outPos++;
                }
            }

            buffer = newBuffer;
        }

        return buffer;
    }

    /**
     * Parses a sample file with default options and prints one line per page node, checking for
     * the null result that parseFile can return.
     */
    public static void main(String[] args) {
        final String path = "../../testdata/tex_sources/Feature_Brief_Demonstration.tex";
        TexLoader loader = new TexLoader();
        ParseOptions options = new ParseOptions();
        Collection<ApsNode> apsPages = loader.parseFile(path, options);
        if (apsPages != null) {
            for (ApsNode apsNode : apsPages) {
                Page2 apsPage = (Page2) apsNode;
                System.out.println("apsPage");
            }
        }
    }
}
