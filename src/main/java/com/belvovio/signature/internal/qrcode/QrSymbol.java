/*
 * Records a located QR symbol: its source Frame, four corner points, width and height (both -1
 * until set), and a FormatInfo that stays null until assigned.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.drawing4.PointF2;

public class QrSymbol {
    static public class FormatInfo {
        public int ecLevel;
        public int maskPattern;
        public int version;

        /**
         * All three values start at -1.
         */
        public FormatInfo() {
            this.ecLevel = -1;
            this.maskPattern = -1;
            this.version = -1;
        }

        public FormatInfo(int ecLevel, int maskPattern, int version) {
            this.ecLevel = ecLevel;
            this.maskPattern = maskPattern;
            this.version = version;
        }
    }

    public Frame image;
    public PointF2 topLeft;
    public PointF2 topRight;
    public PointF2 bottomLeft;
    public PointF2 bottomRight;
    public int width;
    public int height;
    public FormatInfo formatInfo;

    /**
     * Resets every field, then keeps the given frame by reference.
     */
    public QrSymbol(Frame image) {
        this.image = null;
        this.topLeft = new PointF2(0.0f, 0.0f);
        this.topRight = new PointF2(0.0f, 0.0f);
        this.bottomLeft = new PointF2(0.0f, 0.0f);
        this.bottomRight = new PointF2(0.0f, 0.0f);
        this.width = -1;
        this.height = -1;
        this.formatInfo = null;

        this.image = image;
    }

    /**
     * Builds a new Frame from qr's frame and copies each corner into a fresh point, so changing
     * this object's corner points leaves qr's points untouched. formatInfo is not copied and stays
     * null.
     */
    public QrSymbol(QrSymbol qr) {
        this.image = null;
        this.topLeft = new PointF2(0.0f, 0.0f);
        this.topRight = new PointF2(0.0f, 0.0f);
        this.bottomLeft = new PointF2(0.0f, 0.0f);
        this.bottomRight = new PointF2(0.0f, 0.0f);
        this.width = -1;
        this.height = -1;
        this.formatInfo = null;

        image = new Frame(qr.image);
        qr.topLeft.copyTo(topLeft);
        qr.topRight.copyTo(topRight);
        qr.bottomLeft.copyTo(bottomLeft);
        qr.bottomRight.copyTo(bottomRight);
        this.width = qr.width;
        this.height = qr.height;
    }
}
