// Stand-in for the barcode engine's barcoderecognition.BarCodeReader: finds and decodes the barcodes
// of an image with ZXing (com.google.zxing:core and javase), trying harder and reading several codes.
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.oned.Code39Reader;

import javax.imageio.ImageIO;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the barcodes of the requested types from one image. With no types given, or only
 * {@link DecodeType#NONE}, every type the stand-in reads is looked for.
 */
public final class BarCodeReader implements IDisposable {
    private byte[] imageData;
    private BufferedImage image;
    private final Set<SingleDecodeType> decodeTypes = new LinkedHashSet<SingleDecodeType>();

    /**
     * Takes the image bytes from the stream's current position to its end; the image is decoded
     * when the barcodes are read.
     */
    public BarCodeReader(InputStream stream, BaseDecodeType... decodeTypes) {
        if (stream == null) {
            throw new BarCodeException("Image stream cannot be null");
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = stream.read(chunk)) > 0) {
                buffer.write(chunk, 0, read);
            }
            imageData = buffer.toByteArray();
        } catch (IOException e) {
            throw new BarCodeException("Image stream cannot be read: " + e.getMessage(), e);
        }
        setDecodeTypes(decodeTypes);
    }

    public BarCodeReader(BufferedImage image, BaseDecodeType... decodeTypes) {
        if (image == null) {
            throw new BarCodeException("Image cannot be null");
        }
        this.image = image;
        setDecodeTypes(decodeTypes);
    }

    private void setDecodeTypes(BaseDecodeType[] types) {
        if (types != null) {
            for (BaseDecodeType type : types) {
                if (type instanceof SingleDecodeType && !type.equals(DecodeType.NONE)) {
                    decodeTypes.add((SingleDecodeType) type);
                }
            }
        }
        if (decodeTypes.isEmpty()) {
            for (BaseDecodeType type : DecodeType.getAllSupportedTypesArray()) {
                decodeTypes.add((SingleDecodeType) type);
            }
        }
    }

    /**
     * Finds and decodes the barcodes; an empty array when there are none.
     */
    public BarCodeResult[] readBarCodes() {
        BufferedImage source = loadImage();
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (SingleDecodeType type : decodeTypes) {
            BarcodeFormat format = DecodeMapping.formatOf(type);
            if (format != null) {
                formats.add(format);
            }
        }
        if (formats.isEmpty()) {
            return new BarCodeResult[0];
        }
        // ZXing's multi-format reader reads Code 39 in its standard form only; the extended form is
        // read by a Code 39 reader of its own when only that form is asked for.
        boolean code39Extended = decodeTypes.contains(DecodeType.CODE_39_EXTENDED) && !decodeTypes.contains(DecodeType.CODE_39_STANDARD);
        if (code39Extended) {
            formats.remove(BarcodeFormat.CODE_39);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<BarcodeFormat>(formats));
        }
        Reader reader = new AnyOfReader(formats.isEmpty() ? null : new MultiFormatReader(), code39Extended ? new Code39Reader(false, true) : null);

        BarCodeResult[] results = read(source, 1, reader, hints);
        if (results.length == 0) {
            // ZXing's finders need modules of about three pixels; a small image is read again
            // enlarged, and the regions are given back in the original pixels.
            int scale = Math.max(source.getWidth(), source.getHeight()) * 3 <= MAX_SCALED_SIZE ? 3 : 2;
            if (Math.max(source.getWidth(), source.getHeight()) * scale <= MAX_SCALED_SIZE) {
                results = read(enlarge(source, scale), scale, reader, hints);
            }
        }
        return results;
    }

    private static final int MAX_SCALED_SIZE = 4000;

    private BarCodeResult[] read(BufferedImage source, int scale, Reader reader, Map<DecodeHintType, Object> hints) {
        LuminanceSource luminance = new BufferedImageLuminanceSource(source);
        BinaryBitmap[] bitmaps = {
                new BinaryBitmap(new HybridBinarizer(luminance)),
                new BinaryBitmap(new GlobalHistogramBinarizer(luminance))
        };
        for (BinaryBitmap bitmap : bitmaps) {
            Result[] found;
            try {
                found = new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints);
            } catch (NotFoundException e) {
                continue;
            }
            List<BarCodeResult> results = new ArrayList<BarCodeResult>();
            BitMatrix black = blackMatrix(bitmap);
            for (Result result : found) {
                SingleDecodeType type = DecodeMapping.typeOf(result, decodeTypes);
                if (type == null) {
                    continue;
                }
                String text = result.getText();
                Rectangle box = regionOf(result.getResultPoints(), black, source, isLinear(result.getBarcodeFormat()));
                if (scale > 1) {
                    int x = box.x / scale;
                    int y = box.y / scale;
                    box = new Rectangle(x, y, (box.x + box.width + scale - 1) / scale - x, (box.y + box.height + scale - 1) / scale - y);
                }
                BarCodeExtendedParameters extended = new BarCodeExtendedParameters(new OneDExtendedParameters(DecodeMapping.oneDValue(type, text)));
                results.add(new BarCodeResult(text, type, new BarCodeRegionParameters(box), extended));
            }
            if (!results.isEmpty()) {
                return results.toArray(new BarCodeResult[0]);
            }
        }
        return new BarCodeResult[0];
    }

    private static BufferedImage enlarge(BufferedImage source, int scale) {
        BufferedImage target = new BufferedImage(source.getWidth() * scale, source.getHeight() * scale, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = target.createGraphics();
        try {
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, target.getWidth(), target.getHeight());
            g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(source, 0, 0, target.getWidth(), target.getHeight(), null);
        } finally {
            g.dispose();
        }
        return target;
    }

    private BufferedImage loadImage() {
        if (image == null) {
            if (imageData == null) {
                throw new BarCodeException("The reader has been disposed");
            }
            try {
                image = ImageIO.read(new ByteArrayInputStream(imageData));
            } catch (IOException e) {
                throw new BarCodeException("Image cannot be read: " + e.getMessage(), e);
            }
            if (image == null) {
                throw new BarCodeException("Image format is not supported");
            }
        }
        return image;
    }

    private static BitMatrix blackMatrix(BinaryBitmap bitmap) {
        try {
            return bitmap.getBlackMatrix();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static boolean isLinear(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
            case DATA_MATRIX:
            case AZTEC:
            case PDF_417:
            case MAXICODE:
                return false;
            default:
                return true;
        }
    }

    /**
     * The bounding box of the result points, grown side by side while the lines just outside it
     * still have dark pixels, so that it reaches the quiet zone around the symbol. A linear
     * symbol's points lie on its scan line, inside its start and stop patterns: along the scan
     * line the box may step over gaps narrower than five modules (a quiet zone is wider), across
     * it over none.
     */
    private static Rectangle regionOf(ResultPoint[] points, BitMatrix black, BufferedImage image, boolean linear) {
        int maxX = image.getWidth() - 1;
        int maxY = image.getHeight() - 1;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        if (points != null) {
            for (ResultPoint point : points) {
                if (point == null) {
                    continue;
                }
                int x = clamp(Math.round(point.getX()), 0, maxX);
                int y = clamp(Math.round(point.getY()), 0, maxY);
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        if (left == Integer.MAX_VALUE) {
            return new Rectangle(0, 0, image.getWidth(), image.getHeight());
        }
        if (black != null) {
            boolean horizontal = right - left >= bottom - top;
            int limit = Math.max(right - left, bottom - top) + 4;
            int left0 = left;
            int top0 = top;
            int right0 = right;
            int bottom0 = bottom;
            boolean grown = true;
            while (grown) {
                grown = false;
                // The module size is measured on the box's middle line as it grows: the scan line
                // ZXing read may lie on the blurred edge of the bars, light in the black matrix.
                int stepX = 1;
                int stepY = 1;
                if (linear) {
                    int gap = 5 * moduleSize(black, left, top, right, bottom, horizontal);
                    if (horizontal) {
                        stepX = gap;
                    } else {
                        stepY = gap;
                    }
                }
                int d = darkRowWithin(black, top - 1, -1, stepY, 0, left, right);
                if (d > 0 && top0 - (top - d) <= limit) {
                    top -= d;
                    grown = true;
                }
                d = darkRowWithin(black, bottom + 1, 1, stepY, maxY, left, right);
                if (d > 0 && (bottom + d) - bottom0 <= limit) {
                    bottom += d;
                    grown = true;
                }
                d = darkColumnWithin(black, left - 1, -1, stepX, 0, top, bottom);
                if (d > 0 && left0 - (left - d) <= limit) {
                    left -= d;
                    grown = true;
                }
                d = darkColumnWithin(black, right + 1, 1, stepX, maxX, top, bottom);
                if (d > 0 && (right + d) - right0 <= limit) {
                    right += d;
                    grown = true;
                }
            }
        }
        return new Rectangle(left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Distance to the nearest of the next {@code steps} rows (going in {@code direction} from
     * {@code y}) that has a dark pixel between left and right, or 0 if none has.
     */
    private static int darkRowWithin(BitMatrix black, int y, int direction, int steps, int bound, int left, int right) {
        for (int i = 0; i < steps; i++) {
            int row = y + direction * i;
            if (direction < 0 ? row < bound : row > bound) {
                return 0;
            }
            if (rowHasDark(black, row, left, right)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static int darkColumnWithin(BitMatrix black, int x, int direction, int steps, int bound, int top, int bottom) {
        for (int i = 0; i < steps; i++) {
            int column = x + direction * i;
            if (direction < 0 ? column < bound : column > bound) {
                return 0;
            }
            if (columnHasDark(black, column, top, bottom)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Width of the narrow elements along the scan line of a linear symbol: a low percentile of
     * the run lengths between the two result points.
     */
    private static int moduleSize(BitMatrix black, int left, int top, int right, int bottom, boolean horizontal) {
        List<Integer> runs = new ArrayList<Integer>();
        int length = horizontal ? right - left + 1 : bottom - top + 1;
        boolean previous = false;
        int run = 0;
        for (int i = 0; i < length; i++) {
            boolean dark = horizontal ? black.get(left + i, (top + bottom) / 2) : black.get((left + right) / 2, top + i);
            if (i > 0 && dark != previous) {
                runs.add(run);
                run = 0;
            }
            previous = dark;
            run++;
        }
        if (runs.size() < 2) {
            return 1;
        }
        // The first run starts at a result point, inside an element; it is left out.
        runs.remove(0);
        java.util.Collections.sort(runs);
        return Math.max(1, runs.get(runs.size() / 10));
    }

    private static boolean rowHasDark(BitMatrix black, int y, int left, int right) {
        for (int x = left; x <= right; x++) {
            if (black.get(x, y)) {
                return true;
            }
        }
        return false;
    }

    private static boolean columnHasDark(BitMatrix black, int x, int top, int bottom) {
        for (int y = top; y <= bottom; y++) {
            if (black.get(x, y)) {
                return true;
            }
        }
        return false;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public void dispose() {
        image = null;
        imageData = null;
    }

    /**
     * Tries its readers in turn and returns the first decoded result.
     */
    private static final class AnyOfReader implements Reader {
        private final Reader[] readers;

        AnyOfReader(Reader... readers) {
            List<Reader> list = new ArrayList<Reader>();
            for (Reader r : readers) {
                if (r != null) {
                    list.add(r);
                }
            }
            this.readers = list.toArray(new Reader[0]);
        }

        @Override
        public Result decode(BinaryBitmap image) throws NotFoundException {
            return decode(image, null);
        }

        @Override
        public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
            for (Reader reader : readers) {
                try {
                    return reader.decode(image, hints);
                } catch (ReaderException e) {
                    // not this reader's symbology: try the next one
                }
            }
            throw NotFoundException.getNotFoundInstance();
        }

        @Override
        public void reset() {
            for (Reader reader : readers) {
                reader.reset();
            }
        }
    }
}
