package com.belvovio.signature.handler;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Data handler of a source document given by path: opens the file from the file system.
 */
public class DefaultDataHandler implements IDataHandler {
    /**
     * Whether the document is being modified
     */
    private boolean modifyMode;

    /**
     * Initializes a new instance of the DefaultDataHandler class.
     *
     * @param settings Signing settings; the file system needs none of them
     */
    public DefaultDataHandler(SignatureSettings settings) {
    }

    /**
     * Opens the source file. A missing file raises the file-not-found error. While the document
     * is being modified the file is read into memory at once and closed, so the output may be
     * written to the same path.
     */
    @Override
    public InputStream getStream(String filePath) throws Exception {
        FileUtils.checkFileExists(filePath);
        if (modifyMode) {
            return new ByteArrayInputStream(Files.readAllBytes(Paths.get(filePath)));
        }
        return new FileInputStream(filePath);
    }

    /**
     * Opens the file to write; an existing file is overwritten.
     */
    @Override
    public OutputStream getOutputStream(String filePath) throws Exception {
        return new FileOutputStream(filePath, false);
    }

    @Override
    public void setModifyMode(boolean value) {
        modifyMode = value;
    }
}
