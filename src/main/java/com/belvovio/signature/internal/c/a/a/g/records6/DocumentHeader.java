/*
 * Header model that keeps version, unit mode, scale, length, offset and checksum fields and hands
 * page sizing to a ScaleTransform. The width and height setters write scaled values into the
 * transform's source size and source rectangle, while the getters read its page size. validate
 * combines the field checks with an optional hash check on the transform, and throws instead of
 * returning false when that hash check fails.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.vendor.graphics.drawing.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;

public class DocumentHeader extends CloneableObject {
    private short version;
    private short unitMode;
    private short scale;
    private long length;
    private int reserved;
    private long offset;
    private short checksum;
    private ScaleTransform pageInfo;
    private boolean valid;

    /**
     * In this form valid stays false and only the resolution is set, so validate skips the hash
     * check unless setValid(true) is called later.
     */
    public DocumentHeader() {
        this.pageInfo = new ScaleTransform();
        this.pageInfo.setResolution(FloatConverter.fromFloat(96.0F));
    }

    /**
     * The scale denominator and resolution are set before setWidth and setHeight, which call
     * pageInfo.scaleDown. Checksum and length stay 0, so validate returns false until setLength
     * stores a positive length.
     */
    public DocumentHeader(int width, int height) {
        this.valid = true;
        this.pageInfo = new ScaleTransform();
        this.pageInfo.setScaleDenominator(1440);
        this.pageInfo.setResolution(FloatConverter.fromFloat(1440.0F));
        setWidth(width);
        setHeight(height);
        version = 1;
        offset = 0;
        reserved = 0;
        unitMode = 9;
        scale = 768;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        version = value;
    }

    public short getUnitMode() {
        return unitMode;
    }

    public void setUnitMode(short value) {
        unitMode = value;
    }

    public short getScale() {
        return scale;
    }

    public void setScale(short value) {
        scale = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int value) {
        reserved = value;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public short getChecksum() {
        return checksum;
    }

    public void setChecksum(short value) {
        checksum = value;
    }

    public ScaleTransform getPageInfo() {
        return pageInfo;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean value) {
        valid = value;
    }

    public int getWidth() {
        return pageInfo.getPageSize().getWidth();
    }

    public void setWidth(int value) {
        // Only the width changes. The height is carried over from the current source size, and the
        // rectangle keeps its left, top and height.
        pageInfo.setSourceSize(new Size2(pageInfo.scaleDown(value), pageInfo.getSourceSize().getHeight()));
        pageInfo.setSourceRect(new Rectangle2(pageInfo.getSourceRect().getLeft(), pageInfo.getSourceRect().getTop(), pageInfo.scaleDown(value),
                pageInfo.getSourceRect().getHeight()));
    }

    public int getHeight() {
        return pageInfo.getPageSize().getHeight();
    }

    public void setHeight(int value) {
        pageInfo.setSourceSize(new Size2(pageInfo.getSourceSize().getWidth(), pageInfo.scaleDown(value)));
        pageInfo.setSourceRect(new Rectangle2(pageInfo.getSourceRect().getLeft(), pageInfo.getSourceRect().getTop(), pageInfo.getSourceRect().getWidth(), pageInfo.scaleDown(value)));
    }

    public boolean validate(boolean checkHash) {
        boolean result;
        if (version != 1 && version != 2)
        {
            // version 0 relies on the valid flag, any other version is rejected
            result = (version == 0 && valid);
        } else {
            // The non-short-circuit & evaluates all three comparisons. For example, version 1,
            // unitMode 9, checksum 0 and length 0 gives false, because length must be positive.
            result = (unitMode == 9) &
                    (checksum == 0) &
                    (length > 0);
        }
        // The hash check runs only when the field checks passed, checkHash is true and the valid
        // flag is set. A failing hash throws InvalidChecksumException with the transform's version
        // instead of returning false.
        if (result && checkHash && isValid()) {
            result = result & pageInfo.isHashValid();
            if (!result) {
                throw new InvalidChecksumException("Invalid checksum - " + getPageInfo().getVersion());
            }
        }
        return result;
    }
}
