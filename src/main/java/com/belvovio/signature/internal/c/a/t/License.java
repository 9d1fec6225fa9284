/*
 * Installs a license taken from a file name, an InputStream or a File. The name and stream forms
 * each choose an edition text by switching on a fixed edition constant, throw NullPointerException
 * for a null argument, and then hand the input to a new LicenseLoader. The name form also passes
 * the class of its caller, and the File form wraps the file in a stream adapter and goes through
 * the stream form.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.io.FileInputStreamAdapter;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;

import java.io.File;
import java.io.InputStream;

public class License {
    public final void setLicense(String licenseName) throws Exception {
        String editionText;
        Class callerClass;
        switch (Edition.Professional) {
            case Professional:
                editionText = LicenseStrings.PROFESSIONAL_EDITION;
                break;
            case Enterprise:
                editionText = LicenseStrings.ENTERPRISE_EDITION;
                break;
            default:
                throw new InvalidOperationException(LicenseStrings.UNSUPPORTED_EDITION_MESSAGE);
        }
        switch (Edition.Professional) {
            case Professional:
                editionText = LicenseStrings.PROFESSIONAL_EDITION;
                break;
            case Enterprise:
                editionText = LicenseStrings.ENTERPRISE_EDITION;
                break;
            default:
                throw new InvalidOperationException(LicenseStrings.UNSUPPORTED_EDITION_MESSAGE);
        }
        String selectedEdition = editionText;
        // The null check follows edition selection, so a null name fails here with the library's
        // own message and never reaches the loader.
        if (licenseName == null) {
            throw new NullPointerException(LicenseStrings.NULL_LICENSE_NAME_MESSAGE);
        }
        LicenseLoader loader = new LicenseLoader();
        // Class of the code that called setLicense
        String className = Thread.currentThread().getStackTrace()[2].getClassName();
        // Index 2 of the stack trace skips getStackTrace and this method, leaving the direct
        // caller; calling through another overload or wrapper would shift which frame that is.
        try {
            callerClass = Class.forName(className);
        } catch (ClassNotFoundException unused) {
            // If Class.forName cannot load the caller's name, the runtime class of this object is
            // passed instead, so loading still goes ahead.
            callerClass = getClass();
        }
        loader.loadFromFile(licenseName, callerClass);
    }

    public void setLicense(InputStream inputStream) throws Exception {
        String editionText;
        switch (Edition.Professional) {
            case Professional:
                editionText = LicenseStrings.PROFESSIONAL_EDITION;
                break;
            case Enterprise:
                editionText = LicenseStrings.ENTERPRISE_EDITION;
                break;
            default:
                throw new InvalidOperationException(LicenseStrings.UNSUPPORTED_EDITION_MESSAGE);
        }
        switch (Edition.Professional) {
            case Professional:
                editionText = LicenseStrings.PROFESSIONAL_EDITION;
                break;
            case Enterprise:
                editionText = LicenseStrings.ENTERPRISE_EDITION;
                break;
            default:
                throw new InvalidOperationException(LicenseStrings.UNSUPPORTED_EDITION_MESSAGE);
        }
        String selectedEdition = editionText;
        if (inputStream == null) {
            throw new NullPointerException(LicenseStrings.NULL_STREAM_MESSAGE);
        }
        new LicenseLoader().loadFromStream(inputStream);
    }

    public void setLicense(File file) throws Exception {
        // Reuses the stream overload, so edition selection, the null check and the loader call all
        // happen there.
        setLicense(new FileInputStreamAdapter(file));
    }
}
