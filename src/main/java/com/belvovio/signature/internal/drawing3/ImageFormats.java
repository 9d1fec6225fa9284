package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.c.a.b.generation.BarCodeImageFormat;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * ImageFormats class parses incoming string format
 * 
 */
public class ImageFormats {
    
    /**
     * Converts input string to BarCodeImageFormat. Without sensitive of case.
     * If empty or null input string converts to PNG format.
     * 
     * @param stringFormat The image format.
     * @return The BarCodeImageFormat.
     */
    public static BarCodeImageFormat parse(final String stringFormat)
    {
        // Null or empty input yields PNG. Matching ignores case and a leading dot is dropped, so
        // ".JPG" maps to JPEG.
        String copy = StringHelper.isNullOrEmpty(stringFormat) ? "png" : stringFormat.toLowerCase();
        // A lone "." becomes empty and falls through to PNG.
        if (copy.charAt(0) == '.') { copy = copy.substring(1); } 

        switch (copy) {
            case "png":
                return BarCodeImageFormat.PNG;
            case "gif":
                return BarCodeImageFormat.GIF;
            case "bmp":
                return BarCodeImageFormat.BMP;
            case "jpeg":
            case "jpg":
                return BarCodeImageFormat.JPEG;
            case "svg":
                return BarCodeImageFormat.SVG;
            case "tiff":
            case "tif":
                return BarCodeImageFormat.TIFF;
            case "wmf":
            // WMF maps to the EMF value.
            case "emf":
                return BarCodeImageFormat.EMF;
            default:
                break;
        }
        // Unknown names fall back to PNG instead of failing.
        return BarCodeImageFormat.PNG;
    }
}
