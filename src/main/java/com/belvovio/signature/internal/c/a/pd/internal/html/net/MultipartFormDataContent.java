/*
 * Multipart body with subtype form-data, whose add overloads make sure each part has a
 * Content-Disposition header before it is appended. A part without one gets a form-data
 * disposition, with a quoted name and an optional quoted file name when these are given. A header
 * already set is kept as it is, and any name arguments are then ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.html.net.headers.ContentDispositionHeaderValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

/**
 * Multipart form data content.
 */
public class MultipartFormDataContent extends MultipartContent {
    private static final String FormData = "form-data";

    /**
     * Initializes a new instance of the MultipartFormDataContent class.
     */
    public MultipartFormDataContent() {
        super(FormData);
    }

    /**
     * Initializes a new instance of the MultipartFormDataContent class.
     *
     * @param boundary The boundary string for the multipart form data content.
     */
    public MultipartFormDataContent(String boundary) {
        super(FormData, boundary);
    }

    @Override
    public void add(Content content) {
        if (content == null) {
            throw new ArgumentNullException2("content");
        }

        // This overload gives a part that has no disposition a bare form-data value with no name.
        if (content.getHeaders().get_Item("Content-Disposition") == null) {
            content.getHeaders().set_Item(
                    "Content-Disposition",
                    new ContentDispositionHeaderValue(FormData).toString());
        }
        super.add(content);
    }

    /**
     * Null content throws ArgumentNullException2, and a null or empty name throws
     * ArgumentException3; the file name passed on is null.
     */
    public void add(Content content, String name) {
        if (content == null) {
            throw new ArgumentNullException2("content");
        }

        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentException3("Name is empty argument");
        }

        addInternal(content, name, null);
    }

    public void add(Content content, String name, String filename) {
        if (content == null) {
            throw new ArgumentNullException2("content");
        }

        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentException3("Name is empty");
        }

        if (StringHelper.isNullOrEmpty(filename)) {
            throw new ArgumentException3("File name is empty");
        }

        addInternal(content, name, filename);
    }

    private void addInternal(Content content, String name, String filename) {
        // Quoting and naming happen only when the part has no disposition yet.
        if (content.getHeaders().get_Item("Content-Disposition") == null) {
            ContentDispositionHeaderValue contentDisposition = new ContentDispositionHeaderValue(
                    FormData);

            // 4: ordinal comparison
            if (!StringHelper.isNullOrEmpty(name)
                    && !StringHelper.startsWith(name, "\"",
                            (short) 4)) {
                name = StringHelper.concat(new String[]{"\"", name, "\""});
            }

            contentDisposition.setName(name);

            if (!StringHelper.isNullOrEmpty(filename)
                    && !StringHelper.startsWith(filename, "\"",
                            (short) 4)) {
                filename = StringHelper.concat(new String[]{"\"", filename, "\""});
            }

            // filename is null here when the call came from the two-argument add.
            contentDisposition.setFileName(filename);

            // Set field
            content.getHeaders().set_Item("Content-Disposition",
                    contentDisposition.toString());
        }

        // MultipartContent.add checks for null again and appends the part to the nested list,
        // which serialization walks in order.
        super.add(content);
    }
}
