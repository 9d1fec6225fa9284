/*
 * Reads an image through a BitDecoder over the stream given to initSource, turning ranged values
 * and context-indexed bits into the image size, dictionary links, positions and bitmap pixels.
 * Ranged values go through decodeIndexed, each kind with its own base-class BitCell. Pixels go
 * through decodeBytes with contexts built by the base encodeContext methods. initSource must run
 * before any decode, because it creates the BitDecoder.
 */
package com.belvovio.signature.internal.arithmetic;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.library.imaging.internal.Exceptions.SystemException;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bitmap2;
import com.belvovio.signature.internal.external.library.imaging.internal.coding.BitCell;
import com.belvovio.signature.internal.external.library.imaging.internal.coding.BitDecoder;
import com.belvovio.signature.internal.external.library.imaging.internal.coding.ByteCell;
import com.belvovio.signature.internal.external.library.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.encoding.Encoding2;

public class ImageDecoder extends BitmapDecoder {
    private ImageNode imageDictionary;
    private BitDecoder decoder;

    public ImageDecoder() {
        super(false);
    }

    public void decodeType0(TiledImage image) {
        // Starting from CODE_ZERO, each decodeSegment result feeds the next call until it returns
        // CODE_ELEVEN. After that, checkStarted raises an exception unless flushed is set.
        int code = getCodeZero();

        do {
            code = decodeSegment(code, image, null, null);
        }
        while (code != getCodeEleven());

        checkStarted();
    }

    public void startFrame(ImageNode frame) {
        int code = getCodeZero();
        do {
            code = decodeFrameSegment(code, frame, null);
        }
        while (code != getCodeEleven());
        checkStarted();
    }

    public void initSource(BinaryReader reader, ImageNode dictionary) {
        // Kept for applyDictionary, which attaches it to parentless nodes.
        this.imageDictionary = dictionary;
        decoder = new BitDecoder(reader.getStream());
    }

    @Override
    public boolean decodeBit(boolean d, ByteCell t) {
        return decoder.decode(t) != 0;
    }

    @Override
    protected int decodeBytes(boolean level, byte[] buffer, int n) {
        // buffer[n] is the stored byte for context n. It is loaded into bitOutput and decoded, and
        // whatever decode leaves in the cell is written back, so the next use of context n sees
        // it.
        bitOutput.setValue(buffer[n]);
        int r = decoder.decode(bitOutput);
        buffer[n] = bitOutput.getValue();
        return r;
    }

    protected int decodeIndexed(int minValue, int maxValue, BitCell t) {
        return decodeRun(minValue, maxValue, t, 0);
    }

    @Override
    protected void writeRow(Cell2 w, int sideA, int sideB) {
        checkStarted();

        // Upper bounds are position and limit, the height and width stored by beginImage. high
        // gets dx minus one, so dx 1 gives 0.
        int dx = decodeIndexed(1, getPosition(), getCtxC());
        int dy = decodeIndexed(1, getLimit(), getCtxD());

        w.setLow(dy - sideA);
        w.setHigh(dx - 1);
    }

    @Override
    protected void decodeLine(Bitmap2 lookupP, int properties) {
        int a = decodeIndexed(0, getMaxCodeValue(), getCtxE());
        int b = decodeIndexed(0, getMaxCodeValue(), getCtxF());

        // Both values must fit into 16 bits.
        if (a != (a & 0xFFFF)) {
            // A value outside 0..65535 changes under the mask and is rejected: 70000 masks to
            // 4464.
            throw new SystemException("Image bad number");
        }

        if (b != (b & 0xFFFF)) {
            throw new SystemException("Image bad number");
        }

        lookupP.put(b, a, properties);
    }

    @Override
    protected void decodeRegion(Bitmap2 lookupR, Bitmap2 lookupS, Rectangle side, Rectangle result,
                                int w) {
        // side's width counts down the remaining rows, so a width of 2 decodes three rows. result
        // holds the previous and current row offsets of lookupR plus two lookupS offsets, and w is
        // a third lookupS offset.
        while (side.getWidth() >= 0) {
            int adjustedX = 0;
            int n = encodeContextPoint(lookupR, lookupS, new Point(
                    result.getX(), result.getY()), result.getWidth(),
                    result.getHeight(), w, 0);
            while (adjustedX < side.getY()) {
                // side's Y is the number of columns. Each decoded bit is stored and then folded
                // into n for the next column.
                int bit = decodeBytes(false, getBufferLarge(), n);
                lookupR.setBit(result.getY() + adjustedX, bit);
                n = encodeContextTwoPlane(lookupR, lookupS, new Rectangle(n, bit, result.getX(), result.getWidth()),
                        result.getHeight(), w, ++adjustedX);
            }
            // Slides every window down one row. The filled row becomes the previous lookupR row,
            // and the next lookupS offset is shifted by side's X.
            result.setX(result.getY());
            side.setWidth(side.getWidth() - 1);
            result.setY(lookupR.getRowOffset(side.getWidth()));
            result.setWidth(result.getHeight());
            result.setHeight(w);
            side.setHeight(side.getHeight() - 1);
            w = lookupS.getRowOffset(side.getHeight() - 1)
                    + side.getX();
        }
    }

    @Override
    protected void decodeStripe(Bitmap2 lookupT, int minW, int columns, int maxW, int lookupU, int delta) {
        int row = columns;
        while (row >= 0) {
            // maxW, lookupU and delta are the offsets of the two earlier rows and of the row being
            // filled. Starting at row 1 gives two passes of minW bits each.
            int s = encodeContextSimple(lookupT, maxW, lookupU, delta, 0);
            int i = 0;
            while (i < minW) {
                int bit = decodeBytes(false, getBufferSmall(), s);
                lookupT.setBit(delta + i++, bit);
                s = encodeContextRow(lookupT, s, bit, maxW, lookupU, delta, i);
            }

            // Move the three-row window down by one row.
            maxW = lookupU;
            lookupU = delta;
            row--;
            delta = lookupT.getRowOffset(row);
        }
    }

    @Override
    protected String decodeString(String newCol) {
        // A length of 0 yields an empty string. Otherwise each byte is decoded in 0..0xFF, and the
        // whole array is converted at once.
        int length = decodeIndexed(0, getMaxCodeValue(), getCtxJ());
        byte[] data = new byte[length];
        for (int i = 0; i < data.length; i++) {
            int x = decodeIndexed(0, 0xFF, getCtxI());
            data[i] = (byte) x;
        }

        return Encoding2.getDefault().getString(data, 0, data.length);
    }

    @Override
    protected void beginDictionary(ImageNode dictionary) {
        // Both values must be zero before the base class handles the dictionary.
        int dict0 = decodeIndexed(0, getMaxCodeValue(), getCtxP());
        int dict1 = decodeIndexed(0, getMaxCodeValue(), getCtxP());
        if (dict0 != 0 || dict1 != 0) {
            throw new SystemException("Image has bad dict 2.");
        }

        super.beginDictionary(dictionary);
    }

    @Override
    protected void beginImage(TiledImage image) {
        setPosition(decodeIndexed(0,
                getMaxCodeValue(), getCtxP()));
        setLimit(decodeIndexed(0,
                getMaxCodeValue(), getCtxP()));
        // Height comes first, then width, both from ctxP. A zero in either is rejected before the
        // image is touched.
        if (getPosition() == 0 || getLimit() == 0) {
            throw new SystemException("Image is zero size");
        }

        image.setHeight(getPosition());
        image.setWidth(getLimit());

        super.beginImage(image);
    }

    @Override
    protected void applyDictionary(ImageNode button) {
        // A parentless node takes the initSource dictionary only when ndx is positive. With ndx 0
        // it stays parentless and nothing is checked. Any parent must have an end index equal to
        // ndx.
        int ndx = decodeIndexed(0, getMaxCodeValue(),
                getCtxQ());
        ImageNode parent = button.getParent();
        if (parent == null) {
            if (ndx > 0) {
                if (imageDictionary == null) {
                    throw new SystemException("Image dictionary is not provided");
                }

                parent = imageDictionary;
                button.setParent(parent);
            }
        }

        if (parent != null) {
            if (ndx != parent.getEndIndex()) {
                throw new SystemException("Image dictionary is invalid");
            }
        }
    }

    @Override
    protected int decodeWithDictionary(int m, ImageNode offset) {
        return decodeIndexed(0, getLookupR().getCount() - 1, getCtxK());
    }

    @Override
    protected int decodeCount(int itemIndex) {
        return decodeIndexed(getCodeZero(),
                getCodeEleven(), getCtxL());
    }

    @Override
    protected void decodeBlock(Bitmap2 source, int buffer, int comp, int font) {
        // Signed offsets are added to buffer and comp. Buffer 10 with dx -20 gives -10, which
        // masks to 65526 and is rejected below.
        int dx = decodeIndexed(getMinCodeValue(),
                getMaxCodeValue(), getCtxS());
        int dy = decodeIndexed(getMinCodeValue(),
                getMaxCodeValue(), getCtxT());

        int adjustedBuffer = buffer + dx;
        int adjustedComp = comp + dy;

        // Both coordinates must fit into 16 bits.
        if (adjustedBuffer != (adjustedBuffer & 0xFFFF)) {
            throw new SystemException("Image decoder value");
        }

        if (adjustedComp != (adjustedComp & 0xFFFF)) {
            throw new SystemException("Image decoder value");
        }

        source.put(adjustedComp, adjustedBuffer, font);
    }

    @Override
    protected int decodeSymbol(int count, BitCell first) {
        return decodeIndexed(getMinCodeValue(), getMaxCodeValue(), first);
    }

    private void checkStarted() {
        // Until flushed is true, writeRow and both segment loops stop here.
        if (!isFlushed()) {
            throw new SystemException("Image start is undefined.");
        }
    }

    /**
     * Scratch cell that each decodeBytes call overwrites, so a context's state lives only in its
     * buffer entry.
     */
    private final ByteCell bitOutput = new ByteCell((byte) 0);
}
