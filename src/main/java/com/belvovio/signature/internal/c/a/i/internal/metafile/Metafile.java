/*
 * Wraps a WMF or EMF metafile stream, detects its kind once and parses only its header at
 * construction. EMF kinds read a WmfWindowMapping header. WMF kinds read an optional placeable
 * header and then MetafileRecords, and the stream offset reached afterwards is kept as the end
 * position. Size queries are answered from those headers, except for a plain WMF, whose bounds
 * come from playing its records through a BoundsCalculator and are then cached.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.bytes.ByteArrays;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class Metafile {
    static final float DEFAULT_DPI = 96;
    static final RectangleF2 DEFAULT_BOUNDS = new RectangleF2(0, 0, 1280, 1024);
    static final SizeF2 DEFAULT_SIZE = new SizeF2(1280, 1024);

    private final Stream stream;
    private final int type;
    private MetafileRecords wmfRecords;
    private PlaceableHeader placeableHeader;
    private WmfWindowMapping emfHeader;
    private int endPosition;
    /**
     * Cache for the computed bounds of a plain WMF; it stays empty until computeBounds fills it.
     */
    private final RectangleF2 bounds = RectangleF2.Empty.copy();

    private static final String UNKNOWN_TYPE_MESSAGE = "Unknown metafile type.";

    /**
     * Initializes a new instance of the {@link Metafile} class from the specified
     * data stream.
     *
     * @param stream Specifies the data stream to be used as the source for this
     *               {@link Metafile}.
     */
    public Metafile(Stream stream) {
        this.stream = stream;
        // The type must be known before readHeader, which branches on it.
        this.type = ImageDataUtils.detectType(stream);
        readHeader();
    }

    public Metafile(byte[] bytes) {
        this(new MemoryStream(bytes));
    }

    private void readHeader() {
        // Rewinds so that header parsing starts at offset zero, wherever detectType left the
        // position.
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);

        if (isEmf()) {
            emfHeader = new WmfWindowMapping();
            emfHeader.read(reader);
        } else {
            // The placeable header is read first, and only for that kind, before the standard
            // records header.
            if (isWmfPlaceable()) {
                placeableHeader = new PlaceableHeader();
                placeableHeader.read(reader);
            }
            wmfRecords = new MetafileRecords();
            wmfRecords.read(reader);
        }

        endPosition = (int) stream.getPosition();
    }

    Stream getStream() {
        return stream;
    }

    int getEndPosition() {
        return endPosition;
    }

    int getType() {
        return type;
    }

    boolean isWmfPlaceable() {
        return type == MetafileType.WMF_PLACEABLE;
    }

    boolean isEmfOnly() {
        return type == MetafileType.EMF_ONLY;
    }

    boolean isEmfPlusDual() {
        return type == MetafileType.EMF_PLUS_DUAL;
    }

    boolean isEmfPlusOnly() {
        return type == MetafileType.EMF_PLUS_ONLY;
    }

    boolean isEmfPlus() {
        return isEmfPlusDual() || isEmfPlusOnly();
    }

    boolean isEmf() {
        return isEmfOnly() || isEmfPlus();
    }

    /**
     * Gets the horizontal resolution used to convert the size of this
     * {@link Metafile} to points.
     *
     * @return The horizontal resolution of the {@link Metafile}.
     */
    public float getWidth() {
        // WMF kinds return a resolution (units per inch from the placeable header, or 96), while
        // EMF kinds return the header's getWidthMm value; getScaledSize feeds the result in as the
        // horizontal DPI.
        switch (type) {
            case MetafileType.WMF:
            case MetafileType.WMF_PLACEABLE:
                return getDpi();
            case MetafileType.EMF_ONLY:
            case MetafileType.EMF_PLUS_ONLY:
            case MetafileType.EMF_PLUS_DUAL:
                return emfHeader.getWidthMm();
            default:
                throw new InvalidOperationException(UNKNOWN_TYPE_MESSAGE);
        }
    }

    /**
     * Gets the vertical resolution used to convert the size of this
     * {@link Metafile} to points.
     *
     * @return The vertical resolution of the {@link Metafile}.
     */
    public float getHeight() {
        // Same split as getWidth, for the vertical axis.
        switch (type) {
            case MetafileType.WMF:
            case MetafileType.WMF_PLACEABLE:
                return getDpi();
            case MetafileType.EMF_ONLY:
            case MetafileType.EMF_PLUS_ONLY:
            case MetafileType.EMF_PLUS_DUAL:
                return emfHeader.getHeightMm();
            default:
                throw new InvalidOperationException(UNKNOWN_TYPE_MESSAGE);
        }
    }

    /**
     * Gets the bounding rectangle of the {@link Metafile}.
     *
     * @return The {@link RectangleF2} that bounds this {@link Metafile}.
     */
    public RectangleF2 getBounds() {
        switch (type) {
            case MetafileType.WMF:
                return computeBounds();
            case MetafileType.WMF_PLACEABLE:
                // A placeable header without area falls back to the shared 1280 by 1024
                // DEFAULT_BOUNDS instance.
                return placeableHeader.hasArea() ? placeableHeader.getBounds() : DEFAULT_BOUNDS;
            case MetafileType.EMF_ONLY:
            case MetafileType.EMF_PLUS_ONLY:
            case MetafileType.EMF_PLUS_DUAL:
                return emfHeader.getBounds();
            default:
                throw new InvalidOperationException(UNKNOWN_TYPE_MESSAGE);
        }
    }

    public SizeF2 getSize() {
        return getBounds().getSize();
    }

    public SizeF2 getScaledSize() {
        // Each dimension from getSize is converted from pixels to points at the matching getWidth
        // or getHeight value.
        return new SizeF2(
                (float) UnitConverter.pixelsToPointsAtDpi(getSize().getWidth(), getWidth()),
                (float) UnitConverter.pixelsToPointsAtDpi(getSize().getHeight(), getHeight()));
    }

    int getObjectCount() {
        // EMF kinds report 0 because wmfRecords is only created for WMF kinds.
        return isEmf() ? 0 : wmfRecords.getObjectCount();
    }

    private float getDpi() {
        // A plain WMF has no placeable header, so it uses the 96 DPI default.
        return isWmfPlaceable() ? placeableHeader.getUnitsPerInch() : DEFAULT_DPI;
    }

    private RectangleF2 computeBounds() {
        // Records are played only while the cache is empty; if the calculator returns an empty
        // rectangle, the playback runs again on the next call.
        if (bounds.isEmpty()) {
            WmfRecordPlayer recordPlayer = new WmfRecordPlayer();
            BoundsCalculator calculator = new BoundsCalculator(recordPlayer);
            recordPlayer.play(this, calculator, new RenderOptions());
            // The result is copied into the final field rather than assigned, so callers always
            // get the same rectangle object.
            calculator.getResult().copyTo(bounds);
        }
        return bounds;
    }

    public byte[] getBytes() {
        // EMF input yields an empty array without any rendering.
        if (isEmf()) {
            return ByteArrays.EMPTY;
        }

        ImageRecordHandler handler = new ImageRecordHandler();
        // Renders with a null target through ImageRecordHandler, then returns whatever its
        // skipRecords produces.
        handler.render(this, null, new RenderOptions());
        return handler.skipRecords();
    }
}
