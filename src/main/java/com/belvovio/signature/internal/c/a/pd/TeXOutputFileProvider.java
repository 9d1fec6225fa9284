/*
 * Adapts an ITeXOutputDirectory to the ResourceProvider interface, both reading files back and
 * opening output files. getFile resolves a name through the directory, which returns the full name
 * in a one-element array. It wraps a plain stream in a CountingInputStream carrying that name, and
 * passes null and existing counting streams through unchanged. getOutputFile pairs the directory's
 * OutputStream with its resolved full name in an OutputFile. Each IOException goes to
 * processException and is rethrown as a RuntimeException, and close closes the directory.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.CountingInputStream;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.OutputFile;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.ResourceProvider;
import com.belvovio.signature.internal.c.a.pd.tex.ITeXOutputDirectory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class to provide input and output files for TeX.
 */
final class TeXOutputFileProvider implements ResourceProvider {
    private ITeXOutputDirectory outputDirectory;

    TeXOutputFileProvider(ITeXOutputDirectory outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    final ITeXOutputDirectory getOutputDirectory() {
        return this.outputDirectory;
    }

    ;

    public final CountingInputStream openFile(String name) {
        // Same as getFile with tempFile false.
        return this.getFile(name, false);
    }

    ;

    @Override
    public CountingInputStream getFile(String name, boolean tempFile) {
        String[] outFullName = new String[1];
        try {
            InputStream tempVar = this.outputDirectory.getFile(name, outFullName, tempFile);
            // Only a non-null stream that is not already counting gets wrapped; other results are
            // returned as they are.
            if (!(tempVar instanceof CountingInputStream) && tempVar != null) {
                return new CountingInputStream(tempVar, outFullName[0]);
            }
            return (CountingInputStream) tempVar;
        } catch (IOException ex) {
            DoubleComparer.processException(ex);
            throw new RuntimeException(ex);
        }
    }

    ;

    @Override
    public final void close() throws IOException {
        outputDirectory.close();
    }

    ;

    @Override
    public OutputFile getOutputFile(String name) {
        // The directory fills this with the output file's full name, which becomes the name the
        // OutputFile carries.
        String[] outFullName = new String[1];
        try {
            OutputStream tempVar = this.outputDirectory.getOutputFile(name, outFullName);
            return new OutputFile(tempVar, outFullName[0]);
        } catch (IOException ex) {
            DoubleComparer.processException(ex);
            // Rethrown as a RuntimeException with the IOException as its cause, after
            // processException has seen it.
            throw new RuntimeException(ex);
        }
    }

    ;
}
