package com.belvovio.signature.options.loadoptions;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.utils.common.Public;

/**
 * Defines the options of loading a document: the password of a protected document, and what the
 * library found out about the document while processing it (its format code and file type).
 */
public class LoadOptions
{
    private String password;

    /**
     * Gets the password of a protected document.
     */
    @Public
    public final String getPassword()
    {
        return password;
    }

    /**
     * Sets the password of a protected document.
     */
    @Public
    public final void setPassword(String value)
    {
        password = value;
    }

    private boolean loadExternalResources;

    /**
     * Gets a value indicating whether resources linked from outside the document (images, styles)
     * are loaded. They are blocked by default.
     */
    @Public
    public final boolean getLoadExternalResources()
    {
        return loadExternalResources;
    }

    @Public
    public final void setLoadExternalResources(boolean value)
    {
        loadExternalResources = value;
    }

    /**
     * The format code format detection found for the document; -1 until detection ran.
     */
    private long fileCode;

    /**
     * Gets the format code detected for the document.
     */
    public final long getFileCode()
    {
        return fileCode;
    }

    public final void setFileCode(long value)
    {
        fileCode = value;
    }

    /**
     * Null when the detected format maps to no known file type.
     */
    private FileType fileType;

    /**
     * Gets the file type detected for the document.
     */
    public final FileType getFileType()
    {
        return fileType;
    }

    public final void setFileType(FileType value)
    {
        fileType = value;
    }

    /**
     * Permissions of a PDF document as read at load time (PdfDocumentPermissions flags); null when
     * the document has none or is not a PDF.
     */
    private Integer permissions;

    /**
     * Gets the permissions the document was loaded with.
     */
    public final Integer getPermissions()
    {
        return permissions;
    }

    public final void setPermissions(Integer value)
    {
        permissions = value;
    }

    private boolean loaded;

    /**
     * Gets a value indicating whether the document has been loaded.
     */
    public final boolean isLoaded()
    {
        return loaded;
    }

    public final void setLoaded(boolean value)
    {
        loaded = value;
    }

    private double scale;

    /**
     * Gets the scale the document is processed with; 0 when none is set.
     */
    public final double getScale()
    {
        return scale;
    }

    public final void setScale(double value)
    {
        scale = value;
    }

    private int pagesCount;

    /**
     * Gets the page count of the loaded document.
     */
    public final int getPagesCount()
    {
        return pagesCount;
    }

    public final void setPagesCount(int value)
    {
        pagesCount = value;
    }

    /**
     * Size in MB of the document processed last; release() clears it.
     */
    private double sizeMb;

    /**
     * Gets the size in MB of the document processed last.
     */
    public final double getSizeMb()
    {
        return sizeMb;
    }

    /**
     * Static, so it is shared by every instance: it only grows, and release() does not lower it.
     */
    private static double totalSizeMb;

    /**
     * Gets the size in MB of all documents processed since start.
     */
    public static double getTotalSizeMb()
    {
        return totalSizeMb;
    }

    /**
     * Records the size of the processed document, for example 2.0 for 2,097,152 bytes. Each call
     * adds to the total, so tracking one document twice counts it twice.
     *
     * @param streamSizeMb The size in MB.
     */
    public final void trackStreamSize(double streamSizeMb)
    {
        sizeMb = streamSizeMb;
        totalSizeMb += streamSizeMb;
    }

    /**
     * Clears the size of this instance; the total keeps the amount. The password and the detected
     * format stay for the next operation on the same document.
     */
    public final void release()
    {
        sizeMb = 0;
    }

    /**
     * Initializes a new instance of the LoadOptions class without a password.
     */
    @Public
    public LoadOptions()
    {
        setPassword(null);
        setLoadExternalResources(false);
        setFileCode(-1);
        setFileType(null);
    }
}
