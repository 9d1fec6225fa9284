/*
 * Adapts an ITeXInputDirectory to the FileLocator interface. getFile asks the directory for a
 * stream by name and collects the resolved full name through a one-element array. It wraps any
 * stream that is not already a CountingInputStream so that it carries that full name, and returns
 * a null stream as null. An IOException is passed to processException and then rethrown unchecked,
 * and close closes the directory.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.CountingInputStream;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.FileLocator;
import com.belvovio.signature.internal.c.a.pd.tex.ITeXInputDirectory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class to provide input files for TeX.
 */
class TeXInputFileProvider implements FileLocator {
    private ITeXInputDirectory inputDirectory;

    TeXInputFileProvider(ITeXInputDirectory inputDirectory) {
        this.inputDirectory = inputDirectory;
    }

    final ITeXInputDirectory getInputDirectory() {
        return this.inputDirectory;
    }

    ;

    public final CountingInputStream openFile(String name) {
        // Reads a regular file, with tempFile false.
        return this.getFile(name, false);
    }

    ;

    @Override
    public final CountingInputStream getFile(String name, boolean tempFile) {
        // A one-element array acts as an out parameter that the directory fills with the resolved
        // full name.
        String[] outFullName = new String[1];
        try {
            InputStream tempVar = this.inputDirectory.getFile(name, outFullName, tempFile);
            // A stream that is already a CountingInputStream passes through unchanged, keeping the
            // name it was built with.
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
        inputDirectory.close();
    }

    ;
}
