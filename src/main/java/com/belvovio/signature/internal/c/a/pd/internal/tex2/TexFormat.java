/*
 * Describes a TeX format as a name plus a FileLocator that supplies its files. Each factory method
 * opens the bundled resource at TexSession.fontResourcePath afresh, wraps it in a StreamFileLoader
 * under a label, and pairs it with a format name. Every file request passes through loadFile to
 * the locator, and close hands release over to that locator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TexFormat {

    private FileLocator fileFinder;
    private String formatName;
    private String fileName;

    static TexFormat plainTex() {
        String tex = TexSession.fontResourcePath;
        Stream bundle = FontEnvironment.openResource(tex);
        return new TexFormat(new StreamFileLoader(bundle.toInputStream(), "plaintex"), "plain");
    }

    static TexFormat objectTexPlain() {
        String tex = TexSession.fontResourcePath;
        Stream bundle = FontEnvironment.openResource(tex);
        return new TexFormat(new StreamFileLoader(bundle.toInputStream(), "objecttex"), "plain");
    }

    public static TexFormat objectTeX() {
        String tex = TexSession.fontResourcePath;
        Stream bundle = FontEnvironment.openResource(tex);
        return new TexFormat(new StreamFileLoader(bundle.toInputStream(), "objecttex"), "objecttex");
    }

    public static TexFormat objectLaTeX() {
        String tex = TexSession.fontResourcePath;
        Stream bundle = FontEnvironment.openResource(tex);
        return new TexFormat(new StreamFileLoader(bundle.toInputStream(), "objectlatex"), "objectlatex");
    }

    public TexFormat(FileLocator fileFinder, String formatName) {
        this.fileFinder = fileFinder;
        this.formatName = formatName;
        // Keeps only the last path segment of the format name, so "dir/plain" becomes "plain".
        this.fileName = PathHelper.getFileName(this.formatName);
    }

    String getFormatName() {
        return this.formatName;
    }

    String getFileName() {
        return this.fileName;
    }

    InputStream openDefault() {
        return this.open(null);
    }

    /**
     * A null name falls back to the format name, and a name without an extension gets ".fmt"
     * appended. For example, open(null) on the plain format asks for "plain.fmt", while "x.tex" is
     * passed unchanged. A missing file comes back as a wrapper with a null inner stream, which is
     * what findFileReporting tests for, so open then returns null.
     */
    InputStream open(String fileName) {
        String name;
        if (fileName == null) {
            name = this.getFormatName();
        } else {
            name = fileName;
        }

        // 确保有扩展名
        if (StringHelper.equals(PathHelper.getExtension(name), StringHelper.EMPTY)) {
            name = StringHelper.concat(name, ".fmt");
        }

        CountingInputStream file = this.loadFile(name);
        return file.getInner();
    }

    // Finds a file; a missing file yields null.
    TexLineReader findFile(String fileName) {
        return this.findFileReporting(fileName, null);
    }

    // Finds a file. A missing file is reported to the writer and replaced by a stub reader; without a writer it yields null.
    TexLineReader findFileReporting(String fileName, ContentWriter writer) {
        CountingInputStream file = this.loadFile(fileName);
        if (file.getInner() != null) {
            return new TexLineReader(file);
        }

        if (writer == null) {
            return null;
        }

        writer.writeMessage(StringHelper.format("File not found: {0}. Ignored due to IgnoreMissingPackages option setting.", new Object[]{fileName}));
        return new MissingPackageReader();
    }

    CountingInputStream loadFile(String fileName) {
        return this.getFile(fileName, true);
    }

    /**
     * Forwards both arguments unchanged; loadFile always passes true.
     */
    CountingInputStream getFile(String name, boolean bool) {
        return fileFinder.getFile(name, bool);
    }

    public void close() throws IOException {
        fileFinder.close();
    }

    class MissingPackageReader extends TexLineReader {

        /**
         * Starts as true so that the first readLine flips it to false and returns the line.
         */
        private boolean pending = true;

        MissingPackageReader() {
            // Gives the base reader an empty stream of its own, since the readLine below never
            // reads from it.
            super(new CountingInputStream(new ByteArrayInputStream(new byte[0]), ""));
        }

        // Alternates between a \relax line and end of input.
        @Override
        public String readLine() {
            // Successive calls return \relax, null, \relax, null and so on, so a consumer that
            // stops at the first null sees exactly one \relax line in place of the missing file.
            this.pending = !this.pending;
            if (this.pending) {
                return null;
            }

            return "\\relax";
        }
    }
}
