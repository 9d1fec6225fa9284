package com.belvovio.signature.internal.slides;

/**

 Customization options of data blobs management.

 */
public class BlobManagementOptions implements IBlobManagementOptions {
    /**
     * The default limit is 629145600 bytes, which is 600 × 1024 × 1024.
     */
    private long maxBlobsBytesInMemory = com.belvovio.signature.internal.util2.TypeHelper.getAsRawNumericObject(629145600, 9); // 600 MiB
    /**
     * Locking behavior starts at 0, and temporary files are off until enabled.
     */
    private int presentationLockingBehavior = 0;
    private boolean temporaryFilesAllowed = false;
    /**
     * The root path is read once, when the object is constructed.
     */
    private String tempFilesRootPath = com.belvovio.signature.internal.io4.FileExtension.getTempPath();

    /**

     Locking behavior of presentations loaded with lock support requested via load options.

     */
    @Override
    public final int getPresentationLockingBehavior() {
        return presentationLockingBehavior;
    }

    @Override
    public final void setPresentationLockingBehavior(int value) {
        presentationLockingBehavior = value;
    }

    /**

     Allows to temporarily store something on disk while necessary.
     Default value: {@code false}.

     */
    @Override
    public final boolean isTemporaryFilesAllowed() {
        return temporaryFilesAllowed;
    }

    @Override
    public final void setTemporaryFilesAllowed(boolean value) {
        temporaryFilesAllowed = value;
    }

    /**

     Root path for storing temporary files related to data blobs and/or other intermediate data.

     */
    @Override
    public final String getTempFilesRootPath() {
        return tempFilesRootPath;
    }

    @Override
    public final void setTempFilesRootPath(String value) {
        tempFilesRootPath = value;
    }

    /**

     Maximal allowed number of bytes to use by blobs in memory.

     */
    @Override
    public final long getMaxBlobsBytesInMemory() {
        return maxBlobsBytesInMemory;
    }

    @Override
    public final void setMaxBlobsBytesInMemory(long value) {
        // No range check: any value, including zero or a negative one, is stored as given.
        maxBlobsBytesInMemory = value;
    }
}
