package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;

import java.io.File;

/**
 * <p>
 * Provides properties and instance methods for the creation, copying, deletion, moving, and opening of files, and aids in the creation of FileStream2 objects.
 * </p>
 *
 * @see AsyncStream
 * @see FileStream2
 */
@FormatInfoMarker
public final class FileInfo extends RegionUtils {
    /** The pending flag. */
    private boolean pendingFlag;

    /**
     * <p>
     * Initializes a new instance of the {@link FileInfo} class, which acts as a wrapper for a file path.
     * </p>
     *
     * @param fileName
     *         The fully qualified name of the new file, or the relative file name. Do not end the path with the directory separator character.
     *
     * @throws ArgumentNullException2
     */
    public FileInfo(String fileName) {
        // name keeps the string as given, for toString and error messages. path holds the full
        // path used by every file operation.
        if (fileName == null) {
            throw new ArgumentNullException2("fileName");
        }

        validatePath(fileName);
        name = fileName;
        path = PathHelper.getFullPath(fileName);
    }

    /**
     * <p>
     * Gets a value indicating whether a file exists.
     * </p>
     *
     * @return true if the file exists; otherwise false.
     */
    @Override
    public boolean exists() {
        return new File(path).exists();
    }

    @Override
    public String getName() {
        // Derived from the full path, so only the last component is returned.
        return PathHelper.getFileName(path);
    }

    /**
     * <p>
     * Gets the size, in bytes, of the current file.
     * </p>
     *
     * @return The size of the current file in bytes.
     *
     * @throws FileNotFoundException2
     */
    public long getLength() {
        // A missing file throws rather than returning 0.
        if (!exists()) {
            throw new FileNotFoundException2(StringHelper.concat4(new String[]{"Could not find file \"", name, "\"."}), name);
        }

        File file = new File(path);

        return file.length();
    }

    /**
     * <p>
     * Gets the full path of the directory that contains the file.
     * </p>
     *
     * @return A string containing the full path.
     */
    public String getDirectoryName() {
        return PathHelper.getDirectoryName(path);
    }

    /**
     * <p>
     * Creates a {@link CharUtils} for the directory that contains the file.
     * </p>
     *
     * @return A {@link CharUtils}.
     */
    public CharUtils openTextReader() {
        return new CharUtils(getDirectoryName());
    }

    /**
     * <p>
     * Creates a {@link StreamReader2} that reads from an existing text file.
     * </p>
     *
     * @return A {@link StreamReader2}.
     */
    public StreamReader2 openBlockReader() {
        // open, read access
        return new StreamReader2(openWithModeAndAccess(3, 1));
    }

    /**
     * <p>
     * Creates a {@link StreamWriter2}.
     * </p>
     *
     * @return A {@link StreamWriter2}.
     */
    public StreamWriter2 createWriter() {
        // create, write access
        return new StreamWriter2(openWithModeAndAccess(2, 2));
    }

    /**
     * <p>
     * Creates a {@link StreamWriter2}.
     * </p>
     *
     * @return A {@link StreamWriter2}.
     */
    public StreamWriter2 appendText() {
        // append, write access
        return new StreamWriter2(openWithModeAndAccess(6, 2));
    }

    /**
     * <p>
     * Opens the file for writing.
     * </p>
     *
     * @return A FileStream2 object for the file.
     */
    public FileStream2 openWrite() {
        return FileHelper.openWrite(path);
    }

    /**
     * <p>
     * Opens the file for reading, shared for reading.
     * </p>
     *
     * @return A FileStream2 object for the file.
     */
    public FileStream2 openReadShared() {
        // Same mode and access as openBlockReader, but share 1 lets others read while this stream
        // is open.
        return openFile(3, 1, 1);
    }

    /**
     * <p>
     * Opens the file, creating it if needed, with write access.
     * </p>
     *
     * @return A unshared FileStream2 object on the specified path.
     */
    public FileStream2 openOrCreateWrite() {
        return openWithModeAndAccess(4, 2);
    }

    /**
     * <p>
     * Opens a FileStream2 on the specified path, with the specified mode and read/write access.
     * </p>
     *
     * @param mode
     *         The file mode.
     *
     * @return A unshared {@link FileStream2} object opened in the specified mode.
     */
    public FileStream2 openWithAccess(int mode) {
        return openWithModeAndAccess(mode, 3);
    }

    /**
     * <p>
     * Opens a FileStream2 on the specified path, with the specified mode and access.
     * </p>
     *
     * @return A unshared {@link FileStream2} object opened in the specified mode and access.
     */
    public FileStream2 openWithModeAndAccess(int mode, int access) {
        // Share 0 means no sharing.
        return openFile(mode, access, 0);
    }

    /**
     * <p>
     * Opens a FileStream2 on the specified path, with the specified mode, access and sharing.
     * </p>
     *
     * @return A FileStream2 object opened in the specified mode, access and sharing.
     *
     * @throws FileNotFoundException2
     *         if the path is a directory.
     */
    public FileStream2 openFile(int mode, int access, int share) {
        File file = new File(this.path);
        // Only an existing directory is refused here. A missing file is left to FileStream2 to
        // handle according to the mode.
        if(file.exists() && file.isDirectory()) {
            throw new FileNotFoundException2(this.path);
        }
        return new FileStream2(this.path, mode, access, share);
    }

    /**
     * <p>
     * Permanently deletes a file.
     * </p>
     */
    @Override
    public void delete() {
        FileHelper.delete(path);
    }

    /**
     * <p>
     * Moves a specified file to a new location, providing the option to specify a new file name.
     * </p>
     *
     * @param destFileName
     *         The path to move the file to, which can specify a different file name.
     *
     * @throws ArgumentNullException2
     * @throws FileNotFoundException2
     */
    public void moveTo(String destFileName) {
        if (destFileName == null) {
            throw new ArgumentNullException2("destFileName");
        }

        // A destination equal to the bare file name or to the full name counts as the current
        // file. Nothing is moved and no existence check runs.
        if (StringHelper.isEqual(destFileName, getName()) || StringHelper.isEqual(destFileName, getFullName())) {
            return;
        }

        if (!FileHelper.exists(this.path)) {
            throw new FileNotFoundException2();
        }

        FileHelper.move(this.path, destFileName);
        // Only path follows the move. name, and so toString, keeps the original string.
        this.path = PathHelper.getFullPath(destFileName);
    }

    /**
     * <p>
     * Copies an existing file to a new file. Use the {@link FileInfo#copyToWithOverwrite(String, boolean)} method to allow an existing file to be overwritten.
     * </p>
     *
     * @param destFileName
     *         The name of the new file to copy to.
     *
     * @return A new file with a fully qualified path.
     *
     * @throws ArgumentNullException2
     */
    public FileInfo copyTo(String destFileName) {
        return copyToWithOverwrite(destFileName, false);
    }

    /**
     * <p>
     * Copies an existing file to a new file, allowing the overwriting of an existing file.
     * </p>
     *
     * @param destFileName
     *         The name of the new file to copy to.
     * @param overwrite
     *         true to allow an existing file to be overwritten; otherwise, false.
     *
     * @return A new file, or an overwritten file if overwrite is true.
     *
     * @throws ArgumentNullException2
     * @throws ArgumentException2
     */
    public FileInfo copyToWithOverwrite(String destFileName, boolean overwrite) {
        if (destFileName == null) {
            throw new ArgumentNullException2("destFileName");
        }
        // Both empty and whitespace-only names are rejected.
        if (destFileName.length() == 0) {
            throw new ArgumentException2("An empty file name is not valid.", "destFileName");
        }
        if (StringHelper.trim(destFileName).length() == 0) {
            throw new ArgumentException2("An empty file name is not valid.");
        }

        String fullDest = PathHelper.getFullPath(destFileName);

        // With overwrite, the old destination is deleted before the copy, unless it is this file
        // itself, which is left as it is. Without it, an existing destination is left for FileHelper.copy.
        if (overwrite && FileHelper.exists(fullDest)) {
            if (StringHelper.isEqual(fullDest, this.path)) {
                return new FileInfo(fullDest);
            }
            FileHelper.delete(fullDest);
        }

        FileHelper.copy(this.path, fullDest);

        // The result wraps the full destination path, so its toString is that full path.
        return new FileInfo(fullDest);
    }

    /**
     * <p>
     * Returns the file name as given to the constructor.
     * </p>
     *
     * @return The file name.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * <p>
     * Replaces the contents of a specified file with the file described by the current FileInfo object, deleting the original file, and creating a backup of the replaced file.
     * </p>
     *
     * @param destinationFileName
     *         The name of a file to replace with the current file.
     * @param destinationBackupFileName
     *         The name of a file with which to create a backup of the file described by the destFileName parameter.
     *
     * @return A FileInfo object that encapsulates information about the file described by the destFileName parameter.
     *
     * @throws ArgumentException2
     * @throws ArgumentNullException2
     * @throws FileNotFoundException2
     */
    public FileInfo replace(String destinationFileName, String destinationBackupFileName) {
        // The source is checked before the arguments, so a missing source throws even when the
        // destination name is null.
        if (!this.exists()) {
            throw new FileNotFoundException2();
        }
        if (destinationFileName == null) {
            throw new ArgumentNullException2("destinationFileName");
        }
        if (destinationFileName.length() == 0) {
            throw new ArgumentException2("An empty file name is not valid.", "destinationFileName");
        }

        String fullDest = PathHelper.getFullPath(destinationFileName);
        if (!FileHelper.exists(fullDest)) {
            throw new FileNotFoundException2();
        }

        // A null backup name skips the backup, while an empty one is rejected.
        if (destinationBackupFileName != null) {
            if (destinationBackupFileName.length() == 0) {
                throw new ArgumentException2("An empty file name is not valid.", "destinationBackupFileName");
            }
            // The backup is taken before the destination is overwritten, so it holds the old
            // content. Then the source is copied over and deleted.
            FileHelper.copy(fullDest, PathHelper.getFullPath(destinationBackupFileName), true);
        }

        FileHelper.copy(this.path, fullDest, true);
        FileHelper.delete(this.path);

        return new FileInfo(fullDest);
    }

    /**
     * <p>
     * Replaces the contents of a specified file with the file described by the current FileInfo object, deleting the original file, and creating a backup of the replaced file. The last argument is ignored.
     * </p>
     *
     * @param destinationFileName
     *         The name of a file to replace with the current file.
     * @param destinationBackupFileName
     *         The name of a file with which to create a backup of the file described by the destinationFileName parameter.
     * @param ignoreMetadataErrors
     *         Not used.
     *
     * @return A FileInfo object that encapsulates information about the file described by the destFileName parameter.
     *
     * @throws ArgumentException2
     * @throws ArgumentNullException2
     * @throws FileNotFoundException2
     */
    public FileInfo replaceWithOptions(String destinationFileName, String destinationBackupFileName, boolean ignoreMetadataErrors) {
        // ignoreMetadataErrors has no effect.
        return replace(destinationFileName, destinationBackupFileName);
    }
}
