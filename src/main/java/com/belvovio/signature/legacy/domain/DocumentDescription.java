package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Page count, page list and size data of one document; the largest page height is tracked as pages
 * are added.
 */
public class DocumentDescription {
    /**
     * Unique signature.domain.document identifier.
     */
    private String guid;

    @Public
    public final String getGuid() {
        return guid;
    }

    @Public
    public final void setGuid(String value) {
        guid = value;
    }

    /**
     * Optional signature.domain.document password.
     */
    private String password;

    @Public
    public final String getPassword() {
        return password;
    }

    @Public
    public final void setPassword(String value) {
        password = value;
    }

    /**
     * Gets description for signature.domain.document page.
     */
    @Public
    public List<PageDescription> getPages() {
        // Returns a new ArrayList on every call, so changes to it do not reach the stored pages.
        // The pages list stays null after the no-argument and guid constructors, and an empty
        // list is then returned until setPages or setPagesList is called.
        List<PageDescription> list = new ArrayList<PageDescription>();
        if (pagesList() == null) return list;
        for (final PageDescription p : pagesList()) {
            list.add(p);
        }
        return list;
    }

    private IGenericList<PageDescription> pages;

    public IGenericList<PageDescription> pagesList() {
        return pages;
    }

    @Public
    public void setPages(ArrayList<PageDescription> value) {
        // Copies the items into a new list, so later changes to the caller's ArrayList are not
        // seen; a null argument throws NullPointerException.
        IGenericList<PageDescription> list = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<PageDescription>();
        for (final PageDescription item : value) {
            list.addItem(item);
        }
        setPagesList(list);
    }

    /**
     * Stores the list reference as given, without copying.
     */
    public void setPagesList(IGenericList<PageDescription> value) {
        pages = value;
    }

    /**
     * Gets or sets the page count.
     */
    private int pageCount;

    @Public
    public final int getPageCount() {
        return pageCount;
    }

    @Public
    public final void setPageCount(int value) {
        pageCount = value;
    }

    /**
     * Gets or sets the widthForMaxHeight. Width for maximum page height. Used for optimal max height page preview
     * image generation.
     */
    private int widthForMaxHeight;

    @Public
    public final int getWidthForMaxHeight() {
        return widthForMaxHeight;
    }

    @Public
    public final void setWidthForMaxHeight(int value) {
        widthForMaxHeight = value;
    }

    /**
     * Gets or sets the value of maximum page height. That page used for optimal max height page preview image
     * generation.
     */
    private int maxPageHeight;

    @Public
    public final int getMaxPageHeight() {
        return maxPageHeight;
    }

    @Public
    public final void setMaxPageHeight(int value) {
        maxPageHeight = value;
    }

    /**
     * Gets or sets fileFormat.
     */
    private String fileFormat;

    @Public
    public final String getFileFormat() {
        return fileFormat;
    }

    @Public
    public final void setFileFormat(String value) {
        fileFormat = value;
    }

    /**
     * Gets or sets extension.
     */
    private String extension;

    @Public
    public final String getExtension() {
        return extension;
    }

    @Public
    public final void setExtension(String value) {
        extension = value;
    }

    /**
     * Gets or sets date created.
     */
    private DateTime dateCreated = new DateTime();

    @Public
    public final Date getDateCreated() {
        return DateTime.toJava(dateCreatedValue());
    }

    public DateTime dateCreatedValue() {
        return dateCreated.Clone();
    }

    @Public
    public final void setDateCreated(Date value) {
        setDateCreatedValue(DateTime.fromJava(value));
    }

    public void setDateCreatedValue(DateTime value) {
        dateCreated = value.Clone();
    }

    /**
     * Gets or sets date modified.
     */
    private DateTime dateModified = new DateTime();

    @Public
    public final Date getDateModified() {
        return DateTime.toJava(dateModifiedValue());
    }

    public DateTime dateModifiedValue() {
        return dateModified.Clone();
    }

    @Public
    public final void setDateModified(Date value) {
        setDateModifiedValue(DateTime.fromJava(value));
    }

    public void setDateModifiedValue(DateTime value) {
        dateModified = value.Clone();
    }

    /**
     * Gets or sets size.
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

    @Public
    public DocumentDescription() {
        setGuid(StringExtensions.Empty);
        setPassword(StringExtensions.Empty);
        setPageCount(0);
        setWidthForMaxHeight(0);
        setMaxPageHeight(0);
        setSize(0);
        // Each date gets the value of its own DateTime.getNow() call.
        setDateCreatedValue(DateTime.getNow().Clone());
        setDateModifiedValue(DateTime.getNow().Clone());
        setFileFormat(StringExtensions.Empty);
        setExtension(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the DocumentDescription class.
     *
     * @param guid       The signature.domain.document Guid.
     */
    @Public
    public DocumentDescription(String guid) {
        // Chains to the two-argument constructor, so the password is null and the no-argument
        // defaults are skipped: fileFormat, extension and pages stay null.
        this(guid, null);
        setGuid(guid);
    }

    /**
     * Initializes a new instance of the DocumentDescription class.
     *
     * @param guid       The signature.domain.document Guid.
     * @param password   The optional signature.domain.document password.
     */
    @Public
    public DocumentDescription(String guid, String password) {
        // Does not run the no-argument constructor; fields other than guid and password keep Java
        // defaults (null or 0) or their field initializers.
        setGuid(guid);
        setPassword(password);
    }

    /**
     * Initializes a new instance of the DocumentDescription class.
     *
     * @param guid       The signature.domain.document Guid.
     * @param pageCount  The page count.
     */
    public DocumentDescription(String guid, int pageCount) {
        setGuid(guid);
        setPageCount(pageCount);
        // The list is built from a fresh array whose pageCount entries are all null until addPage
        // fills them.
        setPagesList(Array.toGenericList(new PageDescription[pageCount]));
        setWidthForMaxHeight(0);
        setMaxPageHeight(0);
    }

    /**
     * Adds new page to array.
     *
     * @param width             The width.
     * @param height            The height.
     * @param pageNumber        The page number.
     * @return PageDescription.
     */
    public final PageDescription addPage(int width, int height, int pageNumber) {
        // Needs a pages list to be present, from the page-count constructor or a setter;
        // pageNumber is passed to that list as the position of the page.
        PageDescription page = new PageDescription();
        page.setWidth(width);
        page.setHeight(height);
        page.setPageNumber(pageNumber);
        pagesList().set_Item(pageNumber, page);

        // The first page, or any strictly taller page, takes over the maximum. For pages
        // (600x800), (500x900), (700x900), the max height is 900 and its width 500, because a tie
        // keeps the earlier page.
        if (getMaxPageHeight() == 0 || height > getMaxPageHeight()) {
            setMaxPageHeight(height);
            setWidthForMaxHeight(width);
        }

        return page;
    }
}
