package com.belvovio.signature.handler;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the files of a document given by path: the source document (LoadedDocument,
 * SignatureDataSource) and the output of a job (StreamSignatureSession).
 */
public interface IDataHandler {
    /**
     * Opens the file to read.
     *
     * @param filePath The path of the file
     * @return The stream of the file
     */
    InputStream getStream(String filePath) throws Exception;

    /**
     * Opens the file to write.
     *
     * @param filePath The path of the file
     * @return The stream to write to
     */
    OutputStream getOutputStream(String filePath) throws Exception;

    /**
     * Sets whether the document is being modified (update, delete), so its source file may be
     * written while it is read.
     *
     * @param value true while the document is being modified
     */
    void setModifyMode(boolean value);
}
