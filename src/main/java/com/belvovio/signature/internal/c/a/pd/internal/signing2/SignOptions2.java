/*
 * Carries the settings for signing documents in the organizer pipeline: a stream and password that
 * SignProcessor passes to PKCS7Detached, plus the page, visibility, rectangle, reason, contact
 * info, location and field name that place and describe the signature. SignProcessor reads the
 * stream and password fields directly because they are package-private; everything else goes
 * through getters and setters. Until set, the page index is 0 and the signature is invisible. The
 * rectangle starts at 10,10 with size 250 by 50, the three text values are empty, and the field
 * name is null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.signing2;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.organizer.PdfOrganizerOptionsBase;

import java.io.InputStream;

public final class SignOptions2 extends PdfOrganizerOptionsBase {
    Stream stream;
    String password;
    private int pageIndex;
    private boolean visible;
    private Rectangle rectangle = new Rectangle(10.0d, 10.0d, 250.0d, 50.0d);
    private String reason = StringHelper.EMPTY;
    private String contactInfo = StringHelper.EMPTY;
    private String location = StringHelper.EMPTY;
    /**
     * When the field name is null, SignProcessor.signField creates a new field on the chosen page
     * instead of looking one up by name.
     */
    private String fieldName;

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int value) {
        this.pageIndex = value;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final Rectangle getRectangle() {
        return this.rectangle;
    }

    public final void setRectangle(Rectangle value) {
        this.rectangle = value;
    }

    public final String getReason() {
        return this.reason;
    }

    public final void setReason(String value) {
        this.reason = value;
    }

    public final String getContactInfo() {
        return this.contactInfo;
    }

    public final void setContactInfo(String value) {
        this.contactInfo = value;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String value) {
        this.location = value;
    }

    public final String getFieldName() {
        return this.fieldName;
    }

    public final void setFieldName(String value) {
        this.fieldName = value;
    }

    public SignOptions2(String fileName, String password) {
        this.stream = new FileStream2(fileName, 3, 1, 1);
        this.password = password;
    }

    /**
     * Wraps the java.io stream in the library's Stream type and then delegates to the
     * package-private constructor.
     */
    public SignOptions2(InputStream stream, String password) {
        this(Stream.fromJava(stream), password);
    }

    SignOptions2(Stream stream2, String password) {
        this.stream = stream2;
        this.password = password;
    }
}
