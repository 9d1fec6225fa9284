/*
 * Writes a paged document one stream per page. Page 1 goes to the stream the caller passed in.
 * Each later page gets a newly created file. The nested FileNameBuilder names those files from the
 * base path, a page-number prefix and a running counter. pageSaving gives each page its stream and
 * tells the caller whether that stream stays open.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.project.model.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.core.project.model.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.core.project.model.private_.ms.System.Strings;

class DefaultFileStreamPageSavingCallback implements IPageSavingCallback {
    protected final FileNameBuilder fileNameBuilder;
    protected final com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.FileStream stream;

    /**
     * Delegates to the full constructor with a default page-number prefix.
     */
    public DefaultFileStreamPageSavingCallback(String baseName, SaveOptions options, com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.FileStream baseStream, int startPageNumber) {
        this(baseName, options, baseStream, startPageNumber, StringDecoder.decode(new byte[]{}));
    }

    public DefaultFileStreamPageSavingCallback(String baseName, SaveOptions options, com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.FileStream baseStream, int startPageNumber, String pageNumberPrefix) {
        // Rejects a base stream whose name equals a fixed value. It throws
        // InvalidOperationException before any field is set.
        if (StringDecoder.decode(new byte[]{}).equals(baseStream.getName())) {
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }

        stream = baseStream;
        // The counter starts at startPageNumber and is increased before each name is built. With a
        // start of 1, the first extra file is numbered 2.
        fileNameBuilder = new FileNameBuilder(baseName, options, startPageNumber);
        fileNameBuilder.setPageNumberPrefix(pageNumberPrefix);
    }

    // The first page goes to the base stream, every further page to a new file.
    private com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.Stream getPageStream(int pageNumber) {
        // Page 1 reuses the caller's stream. Every other page number takes the next file name, so
        // names follow the order of the calls, not the page number passed in.
        if (pageNumber == 1) {
            return stream;
        }

        final String fileName = fileNameBuilder.getNextFileName();
        return new com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.FileStream(fileName, 4, 3);
    }

    @Override
    public void pageSaving(PageSavingArgs args) {
        // Only page 1 is marked to stay open, because its stream belongs to the caller. Streams
        // made here for later pages are not flagged to stay open.
        args.setKeepStreamOpen(args.getPageNumber() == 1);
        args.setStreamWrapper(getPageStream(args.getPageNumber()));
    }

    @Override
    public void onFinish() {
    }


    /**
     * Splits a path into directory, base name and extension once. It then builds a new full path
     * per call.
     */
    protected static final class FileNameBuilder {
        public FileNameBuilder(String filePath, SaveOptions saveOptions) {
            this(filePath, saveOptions, 0);
        }

        public FileNameBuilder(String filePath, SaveOptions saveOptions, int startPageNumber) {
            pageNumber = startPageNumber;
            baseName = filePath;
            directory = com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.Path.getDirectoryName(baseName);
            setPageNumberPrefix(StringDecoder.decode(new byte[]{}));

            // A path with no directory part falls back to the current directory.
            if (Strings.isNullOrEmpty(directory)) {
                directory = com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.Path.getCurrentDirectory();
            }

            extension = com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.Path.getExtension(baseName);
            // A path with no extension gets one built from the save format's enum name,
            // lowercased, after a fixed leading string.
            if (Strings.isNullOrEmpty(extension)) {
                extension = buildDefaultExtension(saveOptions);
            }

            // The base name is stripped only after the directory and extension were read from the
            // full path. Both of those depend on the original path.
            baseName = com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.Path.getFileNameWithoutExtension(baseName);
        }

        private String baseName;

        private String directory;

        private String extension;

        private String pageNumberPrefix;

        private int pageNumber;

        private String buildDefaultExtension(SaveOptions saveOptions) {
            return Strings.concat(new String[]{StringDecoder.decode(new byte[]{}), Strings.toLower(EnumHelper.getName(SaveFileFormat.class, saveOptions.getSaveFormat()))});
        }

        public final String getNextFileName() {
            // Fails if no extension is set, before the counter changes.
            if (Strings.isNullOrEmpty(extension)) {
                throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
            }

            // Pre-increment: with the counter at 0, the first name uses 1. Directory, base,
            // prefix, number and extension are combined through a fixed format string.
            pageNumber++;
            return com.belvovio.signature.internal.core.project.model.private_.ms.System.IO.Path.combine(directory,
                    Strings.format(StringDecoder.decode(new byte[]{}),
                            new Object[]
                                    {
                                            baseName,
                                            getPageNumberPrefix(),
                                            pageNumber,
                                            extension
                                    }));
        }


        public final String getPageNumberPrefix() {
            return pageNumberPrefix;
        }

        /**
         * The constructor sets a default prefix. The outer class's constructor overwrites it.
         */
        public final void setPageNumberPrefix(String value) {
            pageNumberPrefix = value;
        }
    }
}
