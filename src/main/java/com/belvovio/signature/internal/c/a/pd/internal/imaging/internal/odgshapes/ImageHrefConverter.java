/*
 * Fills a StreamObject's image data from a drawing element. The bytes come from the package entry
 * named by xlink:href. When no href is present and loext:mime-type starts with "image", they come
 * from base64 text in the first child. The image is decoded so its file format can be checked.
 * Formats 2, 16 and 8 keep the source bytes, and any other format is re-encoded through
 * BitmapToStream. Any throwable during loading is logged and the data is reset to null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.imageformats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.BitmapToStream;
import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.systemhelpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class ImageHrefConverter extends ShapeImporter {
    @Override
    protected void importContent(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        if (!(target instanceof StreamObject)) {
            return;
        }
        if (content == null) {
            return;
        }
        StreamObject idObj = (StreamObject) target;
        String uriStr = ShapeAttributeParser.getAttributeValue(content
                .getAttributes(), "xlink:href");
        byte[] buffer = null;
        // An href takes precedence and is stored so that openPackageEntry below can read the entry
        // by name.
        if (!StringFormatter.isNullOrEmpty(uriStr)) {
            idObj.setHref(uriStr);
        } else if (StringFormatter.startsWith(
                ShapeAttributeParser.getAttributeValue(content.getAttributes(),
                "loext:mime-type"), "image")) {
            buffer = Converter.fromBase64String(content.getFirstChild().getInnerText());
        }
        // When there is neither an href nor embedded bytes, the object's data is left untouched.
        if (!StringFormatter.isNullOrEmpty(uriStr) || buffer != null) {
            // The flag stays true unless every step below finishes, so the finally block clears
            // the data after any failure.
            boolean needRestore = true;
            try {
                // Embedded bytes are used only when no href was set, because buffer is assigned
                // only in that branch.
                MemoryStream2 stream = (buffer != null) ? (new MemoryStream2(buffer)) : oDoc.openPackageEntry(idObj.getHref());
                try {
                    DecodeOptions loadOptions = new DecodeOptions();
                    loadOptions.setEnabled(true);
                    RasterImage3 loadedImg = (RasterImage3) Image2.load(stream, 0L, loadOptions);
                    try {
                        // File formats 2, 16 and 8 keep their original bytes; others are saved again.
                        if (loadedImg.getFileFormat() == 2L || loadedImg.getFileFormat() == 16L || loadedImg.getFileFormat() == 8L) {
                            idObj.setData(stream
                                    .toArray());
                        } else {
                            // The whole image, through its own bounds, is written in the format
                            // chosen by ColorSpaceType.getOutputFormat.
                            MemoryStream2 bmpStream = BitmapToStream.saveToStream(loadedImg, loadedImg
                                    .getBounds(), ColorSpaceType.getOutputFormat());
                            try {
                                idObj.setData(bmpStream
                                        .toArray());
                            } finally {
                                bmpStream.dispose();
                            }
                        }
                    } finally {
                        // The image is closed before the stream it was loaded from is disposed.
                        loadedImg.close();
                    }
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
                needRestore = false;
            } catch (Throwable throwable) {
                Logger2.logError(StringFormatter.format("File:{0} Message:{1}",
                        new Object[]{idObj.getHref(), throwable.getMessage()}));
            } finally {
                if (needRestore) {
                    idObj.setData((byte[]) null);
                }
            }
        }
    }
}
