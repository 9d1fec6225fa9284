// Stand-in for the spreadsheet engine's Picture (internal.shapes4): an image in a worksheet's
// drawing (XSSFPicture / HSSFPicture of Apache POI), its data, type and original size, and the
// signature line that can be put on it.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.ImageUtils;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSignatureLine;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/** A picture of a worksheet. */
public class Picture extends Shape {
    /** Image types that getImageType gives (the numbers FileType mapping expects). */
    static final int IMAGE_EMF = 2;
    static final int IMAGE_WMF = 3;
    static final int IMAGE_PICT = 4;
    static final int IMAGE_JPEG = 5;
    static final int IMAGE_PNG = 6;
    static final int IMAGE_BMP = 7;
    static final int IMAGE_GIF = 66;
    static final int IMAGE_TIFF = 67;
    static final int IMAGE_UNKNOWN = 0;

    private Dimension originalSize;

    Picture(Worksheet sheet, Object poi) {
        super(sheet, poi, false);
    }

    /** The image data as stored in the workbook, or null. */
    public byte[] getData() {
        if (poi instanceof XSSFPicture) {
            XSSFPictureData data = ((XSSFPicture) poi).getPictureData();
            return data == null ? null : data.getData();
        }
        HSSFPictureData data = ((HSSFPicture) poi).getPictureData();
        return data == null ? null : data.getData();
    }

    /**
     * The type of the image: 6 PNG, 5 JPEG, 7 BMP, 2 EMF, 3 WMF, 4 PICT, 66 GIF, 67 TIFF, 0
     * unknown.
     */
    public int getImageType() {
        int type;
        if (poi instanceof XSSFPicture) {
            XSSFPictureData data = ((XSSFPicture) poi).getPictureData();
            type = data == null ? -1 : data.getPictureType();
        } else {
            HSSFPictureData data = ((HSSFPicture) poi).getPictureData();
            type = data == null ? -1 : data.getFormat();
        }
        switch (type) {
            case Workbook.PICTURE_TYPE_EMF:
                return IMAGE_EMF;
            case Workbook.PICTURE_TYPE_WMF:
                return IMAGE_WMF;
            case Workbook.PICTURE_TYPE_PICT:
                return IMAGE_PICT;
            case Workbook.PICTURE_TYPE_JPEG:
                return IMAGE_JPEG;
            case Workbook.PICTURE_TYPE_PNG:
                return IMAGE_PNG;
            case Workbook.PICTURE_TYPE_DIB:
            case XSSFWorkbook.PICTURE_TYPE_BMP:
                return IMAGE_BMP;
            case XSSFWorkbook.PICTURE_TYPE_GIF:
                return IMAGE_GIF;
            case XSSFWorkbook.PICTURE_TYPE_TIFF:
                return IMAGE_TIFF;
            default:
                return IMAGE_UNKNOWN;
        }
    }

    /** The width in pixels of the image itself. */
    public int getOriginalWidth() {
        return originalSize().width;
    }

    /** The height in pixels of the image itself. */
    public int getOriginalHeight() {
        return originalSize().height;
    }

    Dimension originalSize() {
        if (originalSize == null) {
            originalSize = imageSize(getData());
        }
        return originalSize;
    }

    /** The pixel size of an image (0 x 0 when it cannot be told). */
    static Dimension imageSize(byte[] data) {
        if (data == null || data.length == 0) {
            return new Dimension(0, 0);
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                return new Dimension(image.getWidth(), image.getHeight());
            }
        } catch (Exception ignored) {
            // not a raster image ImageIO reads
        }
        int type = PictureCollection.poiPictureType(data, true);
        if (type == Workbook.PICTURE_TYPE_PNG || type == Workbook.PICTURE_TYPE_JPEG || type == Workbook.PICTURE_TYPE_DIB) {
            try {
                return ImageUtils.getImageDimension(new ByteArrayInputStream(data), type);
            } catch (RuntimeException ignored) {
                // unreadable header
            }
        }
        return new Dimension(0, 0);
    }

    /**
     * Puts a signature line on the picture. In a .xlsx workbook it is a VML signature line (Apache
     * POI's XSSFSignatureLine) at the picture's place, showing the picture's image as the signature
     * and the suggested signer, title and e-mail; a .xls workbook cannot hold one and is left as it
     * is.
     */
    public void setSignatureLine(SignatureLine value) {
        if (value == null || !(poi instanceof XSSFPicture)) {
            return;
        }
        XSSFSignatureLine line = new XSSFSignatureLine();
        line.setSuggestedSigner(value.getSigner());
        line.setSuggestedSigner2(value.getTitle());
        line.setSuggestedSignerEmail(value.getEmail());
        line.setAllowComments(value.getAllowComments());
        byte[] data = getData();
        if (data != null && (getImageType() == IMAGE_PNG || getImageType() == IMAGE_JPEG)) {
            line.setPlainSignature(data);
            line.setContentType(getImageType() == IMAGE_PNG ? "image/png" : "image/jpeg");
        }
        XSSFClientAnchor own = ((XSSFPicture) poi).getClientAnchor();
        XSSFClientAnchor anchor = new XSSFClientAnchor(own.getDx1(), own.getDy1(), own.getDx2(), own.getDy2(),
                own.getCol1(), own.getRow1(), own.getCol2(), own.getRow2());
        line.add((XSSFSheet) sheet.getPoiSheet(), anchor);
    }
}
