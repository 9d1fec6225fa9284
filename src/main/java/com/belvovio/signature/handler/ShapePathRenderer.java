package com.belvovio.signature.handler;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.FileUtils;
import com.belvovio.signature.options.saveoptions.SaveOptions;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data handler of the output of a job given by path (StreamSignatureSession): creates the output
 * file. When the save options do not allow overwriting, an existing file is kept and the output
 * goes to a new name beside it, "name(1).ext", "name(2).ext" and so on.
 */
public class ShapePathRenderer implements IDataHandler {
    /**
     * The save options of the job
     */
    private final SaveOptions saveOptions;

    /**
     * Initializes a new instance of the ShapePathRenderer class.
     *
     * @param settings Signing settings; the file system needs none of them
     * @param saveOptions The save options of the job
     */
    public ShapePathRenderer(SignatureSettings settings, SaveOptions saveOptions) {
        this.saveOptions = saveOptions;
    }

    /**
     * Opens a file to read.
     */
    @Override
    public InputStream getStream(String filePath) throws Exception {
        FileUtils.checkFileExists(filePath);
        return new FileInputStream(filePath);
    }

    /**
     * Creates the output file, at a new name when the file exists and the save options do not
     * allow overwriting it.
     */
    @Override
    public OutputStream getOutputStream(String filePath) throws Exception {
        boolean overwrite = saveOptions != null && saveOptions.getOverwriteExistingFiles();
        return new FileOutputStream(FileUtils.generateUniqueFileName(filePath, overwrite), false);
    }

    /**
     * The output goes to a file of its own, so modifying the document changes nothing here.
     */
    @Override
    public void setModifyMode(boolean value) {
    }
}
