// Stand-in for the spreadsheet engine's PictureCollection (internal.shapes4): the pictures of a
// worksheet, and the adding of an image at a cell, on the Apache POI drawing of the sheet. Images
// a format cannot hold are stored as PNG (BMP and TIFF always; GIF in .xls).
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/** The pictures of a worksheet, in drawing order. */
public class PictureCollection implements Iterable<Picture> {
    private final Worksheet sheet;

    PictureCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    private List<Picture> pictures() {
        List<Picture> result = new ArrayList<Picture>();
        for (Shape shape : sheet.shapeList()) {
            if (shape instanceof Picture) {
                result.add((Picture) shape);
            }
        }
        return result;
    }

    public int getCount() {
        return pictures().size();
    }

    /** The picture at a zero-based index. */
    public Picture get(int index) {
        return pictures().get(index);
    }

    @Override
    public Iterator<Picture> iterator() {
        return pictures().iterator();
    }

    /**
     * Adds the image the stream holds with its upper-left corner at the cell, in its own pixel
     * size, and gives the index of the new picture.
     */
    public int add(int upperLeftRow, int upperLeftColumn, InputStream stream) {
        byte[] data;
        try {
            data = readAll(stream);
        } catch (IOException ex) {
            throw new CellsException("The image cannot be read: " + ex.getMessage(), ex);
        }
        boolean xssf = sheet.isXssf();
        data = storable(data, xssf);
        int type = poiPictureType(data, xssf);
        if (type < 0) {
            throw new CellsException("The image format is not supported.");
        }
        sheet.shapeList();
        int index = sheet.getWorkbook().poi().addPicture(data, type);
        Object poi = xssf
                ? sheet.xssfDrawing(true).createPicture((XSSFClientAnchor) Shape.newAnchor(sheet), index)
                : sheet.hssfPatriarch(true).createPicture((HSSFClientAnchor) Shape.newAnchor(sheet), index);
        Picture picture = new Picture(sheet, poi);
        sheet.shapeList().add(picture);
        Dimension size = picture.originalSize();
        Cells cells = sheet.getCells();
        picture.place(cells.columnOffset(Math.max(0, upperLeftColumn)), cells.rowOffset(Math.max(0, upperLeftRow)),
                size.width > 0 ? size.width : 100, size.height > 0 ? size.height : 100);
        return pictures().indexOf(picture);
    }

    /** The Apache POI picture type of image data, or -1 when the workbook cannot hold it. */
    static int poiPictureType(byte[] data, boolean xssf) {
        if (data == null || data.length < 8) {
            return -1;
        }
        if ((data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return Workbook.PICTURE_TYPE_PNG;
        }
        if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
            return Workbook.PICTURE_TYPE_JPEG;
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8') {
            return xssf ? XSSFWorkbook.PICTURE_TYPE_GIF : -1;
        }
        if (data.length > 44 && data[0] == 1 && data[1] == 0 && data[2] == 0 && data[3] == 0
                && data[40] == ' ' && data[41] == 'E' && data[42] == 'M' && data[43] == 'F') {
            return Workbook.PICTURE_TYPE_EMF;
        }
        if (((data[0] & 0xFF) == 0xD7 && (data[1] & 0xFF) == 0xCD && (data[2] & 0xFF) == 0xC6 && (data[3] & 0xFF) == 0x9A)
                || ((data[0] == 1 || data[0] == 2) && data[1] == 0 && data[2] == 9 && data[3] == 0)) {
            return Workbook.PICTURE_TYPE_WMF;
        }
        return -1;
    }

    /** The image as the workbook can hold it: BMP, TIFF and (for .xls) GIF become PNG. */
    static byte[] storable(byte[] data, boolean xssf) {
        if (poiPictureType(data, xssf) >= 0) {
            return data;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) {
                return data;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (IOException ex) {
            return data;
        }
    }

    static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[32768];
        int count;
        while ((count = stream.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
