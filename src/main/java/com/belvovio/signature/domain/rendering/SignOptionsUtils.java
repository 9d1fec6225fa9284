/*
 * Helpers for signing. One copies the layout fields of a DigitalSignOptions into a new
 * ImageSignOptions, two choose which password to use when saving, and one turns a signature type
 * code into a display name.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;

public class SignOptionsUtils {
    /**
     * Most fields are shared by reference, but margin and border are deep-cloned so that editing
     * the result leaves the source options untouched; margin must be non-null, while a null border
     * stays null.
     */
    public static ImageSignOptions toImageSignOptions(DigitalSignOptions options) {
        ImageSignOptions result = new ImageSignOptions();
        result.setPageNumber(options.getPageNumber());
        result.setPageNumber(options.getPageNumber());
        // Column, row, left and top are copied only when non-zero, so a zero keeps the
        // ImageSignOptions default.
        if (options.getColumnNumber() != 0)
            result.setColumnNumber(options.getColumnNumber());
        if (options.getRow() != 0)
            result.setRow(options.getRow());
        if (options.getLeft() != 0)
            result.setLeft(options.getLeft());
        if (options.getTop() != 0)
            result.setTop(options.getTop());
        result.setPageNumber(options.getPageNumber());
        result.setAppearance(options.getAppearance());
        result.setPagesSetup(options.getPagesSetup());
        result.setSettings(options.getSettings());
        result.setWidth(options.getWidth());
        result.setHeight(options.getHeight());
        result.setLocationMeasureType(options.getLocationMeasureType());
        result.setSizeMeasureType(options.getSizeMeasureType());
        result.setMarginMeasureType(options.getMarginMeasureType());
        result.setRotationAngle(options.getRotationAngle());
        result.setImageFilePath(options.getImageFilePath());
        result.setImageStreamData(options.getImageStreamData());

        result.setHorizontalAlignment(options.getHorizontalAlignment());
        result.setVerticalAlignment(options.getVerticalAlignment());
        result.setMargin((Padding) options.getMargin().deepClone());
        result.setTransparency(options.getTransparency());
        result.setAllPages(options.getAllPages());
        result.setBorder(options.getBorder() != null ? (Border) options.getBorder().deepClone() : (Border) null);
        return result;
    }

    /**
     * Precedence: an explicit save password, then the load password when useOriginalPassword is
     * set, else empty; for example an empty save password, useOriginalPassword true and load
     * password "x" give "x", and a null load password gives null. Both options must be non-null.
     */
    public static String resolvePassword(LoadOptions loadOptions, SaveOptions saveOptions) {
        String pass = StringExtensions.Empty;
        if (!StringExtensions.isNullOrEmpty(saveOptions.getPassword())) {
            pass = saveOptions.getPassword();
        } else if (saveOptions.getUseOriginalPassword()) {
            pass = loadOptions.getPassword();
        }
        return pass;
    }

    public static String resolvePasswordFor(SignTask task) {
        return resolvePassword(task.getLoadOptions(), task.getSaveOptions());
    }

    /**
     * A null code maps to entry 0 of SignatureType.asString(); any other code indexes that array
     * directly, so an out-of-range code throws ArrayIndexOutOfBoundsException.
     */
    public static String getSignatureTypeName(Integer type) {
        String content = type == null ? SignatureType.asString()[0] : SignatureType.asString()[type.intValue()];
        // Codes 4 and 7 replace the array entry with fixed hyphenated labels.
        content = (type == null || type.intValue() != 4) ? content : "QR-Code";
        content = (type == null || type.intValue() != 7) ? content : "Form-field";
        return content;
    }
}
