/*
 * Describes a client file identified by a guid string. Setting the guid resets name, existence and
 * size, then classifies the guid, and for type 1 reads existence, last write time, length and file
 * name from the file system. Dates are held as DateTime values, with java.util.Date conversions
 * for callers. The name feeds the base-name and extension getters.
 */
package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.ms.System.IO.File;
import com.belvovio.signature.internal.c.a.ms.System.IO.FileInfo;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

public class FileDescription {
    /**
     * Unique client's identifier for this file.
     */
    private String guid;

    @Public
    public final String getGUID() {
        return guid;
    }

    @Public
    public final void setGUID(String value) {
        guid = value;
    }

    /**
     * Имя файла (в рамках таблицы)
     */
    private String name;

    @Public
    public final String getName() {
        return name;
    }

    @Public
    public final void setName(String value) {
        name = value;
    }

    /**
     * Исходный размер файла
     */
    private long size;

    @Public
    public final long getSize() {
        return size;
    }

    @Public
    public final void setSize(long value) {
        size = value;
    }

    /**
     * Дата последнего изменения файла
     */
    private DateTime lastModified = new DateTime();

    @Public
    public final Date getLastModified() {
        return DateTime.toJava(lastModifiedValue());
    }

    public DateTime lastModifiedValue() {
        return lastModified.Clone();
    }

    @Public
    public final void setLastModified(Date value) {
        setLastModifiedValue(DateTime.fromJava(value));
    }

    public void setLastModifiedValue(DateTime value) {
        lastModified = value.Clone();
    }

    /**
     * Дата создания файла
     */
    private DateTime created = new DateTime();

    @Public
    public final Date getCreated() {
        return DateTime.toJava(createdValue());
    }

    public DateTime createdValue() {
        return created.Clone();
    }

    @Public
    public final void setCreated(Date value) {
        setCreatedValue(DateTime.fromJava(value));
    }

    public void setCreatedValue(DateTime value) {
        created = value.Clone();
    }

    /**
     * Тип файла из списка по умолчанию
     */
    private int fileType;

    @Public
    public final int getFileType() {
        return fileType;
    }

    @Public
    public final void setFileType(int value) {
        fileType = value;
    }

    /**
     * File exists flag
     */
    private boolean exists;

    @Public
    public final boolean getExists() {
        return exists;
    }

    @Public
    private void setExists(boolean value) {
        exists = value;
    }

    /**
     * @return file's base name
     */
    @Public
    public final String getBaseName() {
        // Derived from the name, which stays empty unless setGuid found an existing file of type
        // 1.
        return Path.getFileNameWithoutExtension(getName());
    }

    /**
     * @return file's extension
     */
    @Public
    public final String getExtension() {
        // Lower-cases the extension with the invariant culture and trims leading dots. For
        // example, the name "Report.PDF" gives ".PDF", then ".pdf", then "pdf".
        return StringExtensions.trimStart(
                StringExtensions.toLower(Path.getExtension(getName()), CultureInfo.getInvariantCulture()), new char[]{'.'});
    }

    @Public
    public static FileDescription to_FileDescription(String documentGuid) {
        // Static conversion that only runs the guid constructor, so it does the same file-system
        // lookup.
        return new FileDescription(documentGuid);
    }

    /**
     * Инициализация с использованием уникального имени файла
     *
     * @param guid Client file guid.
     */
    @Public
    public FileDescription(String guid) {
        setGuid(guid);
    }

    /**
     * Initializes the description from the given file guid.
     *
     * @param value Client file guid.
     */
    final void setGuid(String value) {
        setGUID(value);

        // Resets happen before classification, so a guid of another type leaves the name empty,
        // exists false and size 0. The two dates keep whatever values they already had.
        setName(StringExtensions.Empty);
        setExists(false);
        setSize(0);
        // determine if it's local file
        setFileType(c_2.ayK(getGUID()));
        // Only type 1 guids touch the file system. For other types the dates stay as they were,
        // which for a new object is a default DateTime.
        if (getFileType() == 1) {
            setExists(File.exists(getGUID()));
            // Each date takes its own getNow() call, so a missing file still gets current
            // timestamps.
            setLastModifiedValue(DateTime.getNow().Clone());
            setCreatedValue(DateTime.getNow().Clone());
            // For an existing file, lastModified is replaced by the file's last write time, but
            // created keeps its getNow() value.
            if (getExists()) {
                FileInfo fi = new FileInfo(getGUID());
                setLastModifiedValue(fi.getLastWriteTime().Clone());
                setSize(fi.getLength());
                // The name is the last path segment of the guid, so "docs/a.pdf" yields "a.pdf".
                setName(Path.getFileName(getGUID()));
            }
        }
    }

    /**
     * Returns a String that represents the current object.
     */
    @Override
    @Public
    public String toString() {
        // Prints lastModifiedValue(), the DateTime form, not the Date returned by getLastModified.
        return StringExtensions.format("FileDescription: {0}/{1} from {2}, size = {3}, type= {4}. Exists = {5}", getGUID(),
                getName(), lastModifiedValue(), getSize(), getFileType(), getExists());
    }
}
