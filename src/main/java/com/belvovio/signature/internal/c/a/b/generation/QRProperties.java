/*
 * Keeps QR barcode options: encode type, error level, version, encode mode and an ECI encoding
 * number. The four enum setters fire onPropertyChanged with the property name only when the value
 * actually changes. The ECI setter stores silently. Notification goes through a listener field
 * that is called only when non-null.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.QREncodeMode;
import com.belvovio.signature.internal.vendor.library.barcode.QREncodeType;
import com.belvovio.signature.internal.vendor.library.barcode.QRErrorLevel;
import com.belvovio.signature.internal.vendor.library.barcode.QRVersion;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.events.ChangeListener;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.text.StringHelper;

public final class QRProperties {
    private QREncodeType encodeType;
    private QRErrorLevel errorLevel;
    private QRVersion version;
    private QREncodeMode encodeMode;
    private int eciEncoding;
    private ChangeListener listener;

    public QREncodeMode getEncodeMode() {
        return this.encodeMode;
    }

    /**
     * Uses reference comparison, so setting the current value again does nothing and fires no
     * event. The same pattern holds for setEncodeType, setErrorLevel and setVersion.
     */
    public void setEncodeMode(QREncodeMode encodeMode) {
        if (this.encodeMode != encodeMode) {
            this.encodeMode = encodeMode;
            this.onPropertyChanged("EncodeMode");
        }

    }

    public QREncodeType getEncodeType() {
        return this.encodeType;
    }

    public void setEncodeType(QREncodeType encodeType) {
        if (this.encodeType != encodeType) {
            this.encodeType = encodeType;
            this.onPropertyChanged("EncodeType");
        }

    }

    public QRErrorLevel getErrorLevel() {
        return this.errorLevel;
    }

    public void setErrorLevel(QRErrorLevel errorLevel) {
        if (this.errorLevel != errorLevel) {
            this.errorLevel = errorLevel;
            this.onPropertyChanged("ErrorLevel");
        }

    }

    public QRVersion getVersion() {
        return this.version;
    }

    public void setVersion(QRVersion version) {
        if (this.version != version) {
            this.version = version;
            this.onPropertyChanged("Version");
        }

    }

    public int getECIEncoding() {
        return this.eciEncoding;
    }

    /**
     * Unlike the enum setters, this stores without comparing and without notifying.
     */
    public void setECIEncoding(int eciEncoding) {
        this.eciEncoding = eciEncoding;
    }

    @Override
    public String toString() {
        // Reports version, error level and encode type only; encode mode and ECI encoding are not
        // printed.
        return StringHelper.format("Version: {0}; Error: {1}; EncodeType: {2}", new Object[]{this.getVersion(), this.getErrorLevel(), this.getEncodeType()});
    }

    /**
     * Sends the property name, such as "Version", to the listener; with no listener the change
     * goes unreported.
     */
    private void onPropertyChanged(String propertyName) {
        if (this.listener != null) {
            this.listener.propertyChanged(propertyName);
        }

    }
}
