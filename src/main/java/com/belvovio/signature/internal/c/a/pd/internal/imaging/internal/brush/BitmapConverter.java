/*
 * Turns a fill-style bitmap record into a RasterImage3 by choosing an overload from the record's
 * runtime class. BitmapData is tried first, then RawBitmapData, and the raw case decodes its byte
 * payload through the general image loader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.data.BitmapData;
import com.belvovio.signature.internal.c.a.pd.internal.data.FillStyle;
import com.belvovio.signature.internal.c.a.pd.internal.data.RawBitmapData;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public final class BitmapConverter {
    private BitmapConverter() {
    }

    public static RasterImage3 convertBitmap(FillStyle bitmap) {
        BitmapData bitmapData = TypeHelper.tryCast(bitmap, BitmapData.class);

        if (bitmapData != null) {
            return convertBitmap(bitmapData);
        } else {
            RawBitmapData rawBitmapData = TypeHelper.tryCast(bitmap, RawBitmapData.class);

            if (rawBitmapData != null) {
                return convertBitmap(rawBitmapData);
            }
        }

        // Reached when neither cast succeeds. The null check keeps the message from dereferencing
        // a null argument when it looks up the type name.
        throw new NotImplementedException(StringFormatter.concat("Unknown BitmapData type: ", bitmap != null ? TypeNameProvider.getType(bitmap).getName() : "null"));
    }

    private static RasterImage3 convertBitmap(BitmapData bitmapData) {
        throw new NotImplementedException();
    }

    private static RasterImage3 convertBitmap(RawBitmapData rawBitmapData) {
        // Wraps the raw bytes in an in-memory stream and lets Image2 detect the format. The cast
        // throws ClassCastException if the decoded image is not a RasterImage3.
        return (RasterImage3) Image2.load(new MemoryStream2(rawBitmapData.getData()));
    }
}
