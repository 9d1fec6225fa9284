/*
 * Wraps a metafile held in a stream, detects its kind once in the constructor, and parses that
 * kind's headers so that size, bounds and DPI can be answered without rereading. Kinds 3, 4 and 5
 * read an EmfHeader. Every other kind reads a WmfHeader, and only kind 2 reads a PlaceableHeader
 * before it. After parsing, dataOffset marks where the records begin, and renderBounds and
 * renderToBytes hand this object to players that walk those records. Unrecognised kinds make the
 * DPI and bounds getters throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;

/**
 * Provides access to the structure of a vector drawing metafile.
 */
public class Metafile {
    private Stream stream;
    private int type;
    private WmfHeader wmfHeader;
    private PlaceableHeader placeableHeader;
    private EmfHeader emfHeader;
    /**
     * Stream position just after the headers, taken at the end of parse.
     */
    private int dataOffset;
    /**
     * Cache for measured bounds; it stays empty until renderBounds plays the records.
     */
    private RectangleF bounds = RectangleF.EMPTY.Clone();
    public static RectangleF DEFAULT_BOUNDS = new RectangleF(0.0f, 0.0f, 1280.0f, 1024.0f);
    public static SizeF DEFAULT_SIZE = new SizeF(1280.0f, 1024.0f);
    public static final float DEFAULT_DPI = 96.0f;

    public Metafile(byte[] bytes) {
        this(new MemoryStream2(bytes));
    }

    public Metafile(Stream stream) {
        this.stream = stream;
        this.type = ImageHelper.detectMetafileKind(stream);
        parse();
    }

    private void parse() {
        // Rewinds so the headers are read from the first byte, wherever detection left the stream.
        this.stream.setPosition(0);
        BinaryReader binaryReader = new BinaryReader(this.stream);
        if (isEmfFamily()) {
            this.emfHeader = new EmfHeader();
            this.emfHeader.read(binaryReader);
        } else {
            if (isWmf()) {
                this.placeableHeader = new PlaceableHeader();
                this.placeableHeader.read(binaryReader);
            }
            this.wmfHeader = new WmfHeader();
            this.wmfHeader.read(binaryReader);
        }
        // The WMF readers stop right after their fields, while EmfHeader seeks to its declared
        // size, so in both cases this is the first record.
        this.dataOffset = (int) this.stream.getPosition();
    }

    public Stream getStream() {
        return this.stream;
    }

    public int getDataOffset() {
        return this.dataOffset;
    }

    public int getType() {
        return this.type;
    }

    public boolean isWmf() {
        return this.type == 2;
    }

    public boolean isEmf() {
        return this.type == 3;
    }

    public boolean isEmfPlus() {
        return this.type == 5;
    }

    public boolean isEmfPlusDual() {
        return this.type == 4;
    }

    public boolean isEmfPlusAny() {
        return isEmfPlus() || isEmfPlusDual();
    }

    public boolean isEmfFamily() {
        return isEmf() || isEmfPlusAny();
    }

    /**
     * Kinds 1 and 2 take one DPI for both axes from getDpi; the EMF kinds compute each axis from
     * the header's device and millimetre sizes.
     */
    public float getDpiX() {
        switch (this.type) {
            case 1:
            case 2:
                return getDpi();
            case 3:
            case 4:
            case 5:
                return this.emfHeader.getDpiX();
            default:
                throw new InvalidOperationException2("Unknown metafile type.");
        }
    }

    public float getDpiY() {
        switch (this.type) {
            case 1:
            case 2:
                return getDpi();
            case 3:
            case 4:
            case 5:
                return this.emfHeader.getDpiY();
            default:
                throw new InvalidOperationException2("Unknown metafile type.");
        }
    }

    /**
     * For kind 2, a placeable rectangle with zero or negative width or height falls back to
     * DEFAULT_BOUNDS (1280 by 1024). Kind 1 is measured by playback and cached.
     */
    public RectangleF getBounds() {
        switch (this.type) {
            case 1:
                return renderBounds();
            case 2:
                if (this.placeableHeader.isNonEmpty()) {
                    return this.placeableHeader.getBounds();
                }
                return DEFAULT_BOUNDS;
            case 3:
            case 4:
            case 5:
                return this.emfHeader.getFrameInPixels();
            default:
                throw new InvalidOperationException2("Unknown metafile type.");
        }
    }

    public SizeF getSize() {
        return getBounds().getSize();
    }

    /**
     * Each dimension of getSize is converted with the DPI of its own axis. getSize runs twice, but
     * for kind 1 only the first call can trigger playback, because the result is cached.
     */
    public SizeF getPixelSize() {
        return new SizeF((float) UnitConverter.pixelsToPointsAtDpi(getSize().getWidth(), getDpiX()), (float) UnitConverter.pixelsToPointsAtDpi(getSize().getHeight(), getDpiY()));
    }

    /**
     * EMF kinds report zero, because no WmfHeader is read for them.
     */
    int getWmfObjectCount() {
        if (isEmfFamily()) {
            return 0;
        }
        return this.wmfHeader.getObjectCount();
    }

    /**
     * Only kind 2 has a placeable header, so kind 1 falls back to the 96 default.
     */
    private float getDpi() {
        if (isWmf()) {
            return this.placeableHeader.getUnitsPerInch();
        }
        return DEFAULT_DPI;
    }

    // Plain WMF files carry no bounds, so they are measured by playing the records once.
    private RectangleF renderBounds() {
        // An empty result is not cached, so a metafile whose playback yields empty bounds is
        // replayed on every call.
        if (this.bounds.isEmpty()) {
            MetafilePlayer metafilePlayer = new MetafilePlayer();
            RenderCanvas renderCanvas = new RenderCanvas(metafilePlayer);
            metafilePlayer.play(this, renderCanvas, new RenderOptions());
            renderCanvas.getRenderer().copyBoundsTo(this.bounds);
        }
        return this.bounds;
    }

    /**
     * Returns null for the EMF kinds. Otherwise an ImageParser plays the records without a canvas,
     * and its collected bytes are returned.
     */
    public byte[] renderToBytes() {
        if (isEmfFamily()) {
            return null;
        }
        ImageParser imageParser = new ImageParser();
        imageParser.play(this, null, new RenderOptions());
        return imageParser.toByteArray();
    }
}
