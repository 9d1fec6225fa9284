/*
 * Decodes a stream of metafile records and replays them as drawing calls. processRecord receives
 * each record header, picks a handler by record type, and that handler reads the record's fields
 * from getReader() in layout order. Drawing goes to getRecorder(); mapping, text, colour and
 * object state goes to getContext() or to the base handler's saved state. The flags field decides
 * whether plain records are handled at all, and EMF+ comment records can switch that on or off.
 * Those comments are parsed onto the shared canvas, and the result is drawn on the page as an
 * image brush.
 */
package com.belvovio.signature.internal.imaging.core.shapes4.metafile.css;

import com.belvovio.signature.internal.imaging.core.shapes4.system.drawing.StringHelper;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.imaging.core.shapes4.system.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.imaging.core.shapes4.system.drawing.model.geometry.ArcTransform;
import com.belvovio.signature.internal.imaging.core.shapes4.system.drawing.stream.ByteStream;
import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.shapes4.ImageFormat;
import com.belvovio.signature.internal.shapes4.CellsUtil;
import com.belvovio.signature.internal.shapes4.GraphicsFactory;
import com.belvovio.signature.internal.imaging.core.shapes4.RenderCanvas;
import com.belvovio.signature.internal.shapes4.AbstractGraphicsRenderer;

public class RecordBase extends RecordHandlerBase {
    // bit 1: plain records are handled, bit 2: EMF+ comments are handled
    private int flags;

    public RecordBase(MetafileContext context, RecordSource recordInfo) throws Exception {
        super(context, recordInfo);
        // With both options on, the value is 2. Bit 1 is then clear, so every plain record is
        // skipped until an EMF+ comment reports dual content. Otherwise the value is 1 and EMF+
        // comments are left unparsed.
        this.flags = context.getOptions().isEmfPlusEnabled() && context.getOptions().isEmfPlusSupported() ? 2 : 1;
        // The canvas is put in recording mode here, before any EMF+ comment can reach it in
        // handleGdiComment.
        this.canvas = (RenderCanvas) GraphicsFactory.create(2, 1, 1, ImageFormat.getPng(), null, null, null, recordInfo.getRenderOptions());
        ((AbstractGraphicsRenderer) this.canvas).setRecording(true);
    }

    /**
     * One canvas is shared by every EMF+ comment this handler meets. handleGdiComment clears it
     * before each parse, so it only ever holds the latest comment's drawing.
     */
    private RenderCanvas canvas;

    @Override
    protected void processRecord(RecordHeader recordHeader) throws Exception {
        // Type 70 passes even when bit 1 is clear. Comment records are therefore always decoded,
        // which is the only way EMF+ content can turn plain handling back on.
        if ((flags & 1) == 1 || recordHeader.getRecordType() == 70) {
            // Several record types share a handler and pass a flags value: bit 1 means compact
            // 16-bit points, and bit 4 means the figure starts at the current point. For example,
            // type 88 passes 5 (both bits) and type 2 passes 0. Types not listed fall to default
            // and do nothing.
            switch (recordHeader.getRecordType()) {
                case 2:
                    this.handlePolyBezier(0);
                    break;
                case 3:
                    this.handlePolygon(0);
                    break;
                case 4:
                    this.handlePolyline(0);
                    break;
                case 5:
                    this.handlePolyBezier(4);
                    break;
                case 6:
                    this.handlePolyline(4);
                    break;
                case 7:
                    this.handlePolyPolyline(0);
                    break;
                case 8:
                    this.handlePolyPolygon(0);
                    break;
                case 9:
                    this.handleSetWindowExtEx();
                    break;
                case 10:
                    this.handleSetWindowOrgEx();
                    break;
                case 11:
                    this.handleSetViewportExtEx();
                    break;
                case 12:
                    this.handleSetViewportOrgEx();
                    break;
                case 13:
                    this.handleSetBrushOrgEx();
                    break;
                case 15:
                    this.handleSetPixelV();
                    break;
                case 17:
                    this.handleSetMapMode();
                    break;
                case 18:
                    this.handleSetBkMode();
                    break;
                case 19:
                    this.handleSetPolyFillMode();
                    break;
                case 20:
                    this.handleSetRop2();
                    break;
                case 21:
                    this.handleSetStretchBltMode();
                    break;
                case 22:
                    this.handleSetTextAlign();
                    break;
                case 24:
                    this.handleSetTextColor();
                    break;
                case 25:
                    this.handleSetBkColor();
                    break;
                case 27:
                    this.handleMoveToEx();
                    break;
                case 30:
                    this.handleIntersectClipRect();
                    break;
                case 31:
                    this.handleScaleViewportExtEx();
                    break;
                case 32:
                    this.handleScaleWindowExtEx();
                    break;
                case 33:
                    this.handleSaveDc();
                    break;
                case 34:
                    this.handleRestoreDc();
                    break;
                case 35:
                    this.handleSetWorldTransform();
                    break;
                case 36:
                    this.handleModifyWorldTransform();
                    break;
                case 37:
                    this.handleSelectObject();
                    break;
                case 38:
                    this.handleCreatePen();
                    break;
                case 39:
                    this.handleCreateBrushIndirect();
                    break;
                case 40:
                    this.handleDeleteObject();
                    break;
                case 42:
                    this.handleEllipse();
                    break;
                case 43:
                    this.handleRectangle();
                    break;
                case 44:
                    this.handleRoundRect();
                    break;
                case 45:
                    // Flags 0: the arc is drawn, but the current point is left where it was. Type
                    // 55 below passes 4 so that the arc's end point becomes the current point.
                    this.handleArc(0);
                    break;
                case 46:
                    this.handleChord();
                    break;
                case 47:
                    this.handlePie();
                    break;
                case 49:
                    this.handleCreatePalette();
                    break;
                case 54:
                    this.handleLineTo();
                    break;
                case 55:
                    this.handleArc(4);
                    break;
                case 56:
                    this.handlePolyDraw(0);
                    break;
                case 57:
                    this.handleSetArcDirection();
                    break;
                case 58:
                    this.handleSetMiterLimit();
                    break;
                case 59:
                    this.handleBeginPath();
                    break;
                case 60:
                    this.handleEndPath();
                    break;
                case 61:
                    this.handleCloseFigure();
                    break;
                case 62:
                    this.handleFillPath();
                    break;
                case 63:
                    this.handleStrokeAndFillPath();
                    break;
                case 64:
                    this.handleStrokePath();
                    break;
                case 67:
                    this.handleSelectClipPath();
                    break;
                case 70:
                    this.handleGdiComment();
                    break;
                case 75:
                    this.handleExtSelectClipRgn();
                    break;
                case 76:
                    this.handleBitBlt();
                    break;
                case 77:
                    this.handleStretchBlt();
                    break;
                case 81:
                    this.handleStretchDiBits();
                    break;
                case 82:
                    this.handleExtCreateFontIndirectW();
                    break;
                case 83:
                    this.handleExtTextOutA();
                    break;
                case 84:
                    this.handleExtTextOutW();
                    break;
                case 85:
                    this.handlePolyBezier(1);
                    break;
                case 86:
                    this.handlePolygon(1);
                    break;
                case 87:
                    this.handlePolyline(1);
                    break;
                case 88:
                    this.handlePolyBezier(5);
                    break;
                case 89:
                    this.handlePolyline(5);
                    break;
                case 90:
                    this.handlePolyPolyline(1);
                    break;
                case 91:
                    this.handlePolyPolygon(1);
                    break;
                case 92:
                    this.handlePolyDraw(1);
                    break;
                case 93:
                    this.handleCreateMonoBrush();
                    break;
                case 94:
                    this.handleCreateDibPatternBrushPt();
                    break;
                case 95:
                    this.handleExtCreatePen();
                    break;
                case 96:
                    this.handlePolyTextOutA();
                    break;
                case 97:
                    this.handlePolyTextOutW();
                    break;
                case 98:
                    this.handleSetIcmMode();
                    break;
                case 114:
                    this.handleAlphaBlend();
                    break;
                case 118:
                    this.handleGradientFill();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The value still has to be consumed, so the stream stays aligned with the record layout.
     */
    private void handleSetMiterLimit() throws Exception {
        // miter limit is read and ignored
        this.getReader().readFloat();
    }

    /**
     * Reads the fields in layout order, then either fills the destination or converts the bitmap
     * and draws it scaled from the source rectangle onto the destination.
     */
    private void handleStretchDiBits() throws Exception {
        // offsets in the record are relative to its start, 8 bytes before the current position
        long recordStart = this.getReader().getStream().getPosition() - 8L;
        // The record's bounds rectangle is read only to advance past it.
        this.getReader().readRectangle();
        int xDest = this.getReader().readInt32();
        int yDest = this.getReader().readInt32();
        int xSrc = this.getReader().readInt32();
        int ySrc = this.getReader().readInt32();
        int cxSrc = this.getReader().readInt32();
        int cySrc = this.getReader().readInt32();
        int bmiOffset = this.getReader().readInt32();
        int bmiSize = this.getReader().readInt32();
        int bitsOffset = this.getReader().readInt32();
        int bitsSize = this.getReader().readInt32();
        // This field is skipped. The raster operation read next decides the mask mode.
        this.getReader().readInt32();
        long rasterOperation = this.getReader().readInt32();
        int cxDest = this.getReader().readInt32();
        int cyDest = this.getReader().readInt32();

        // define the destination rectangle for the image
        RectangleF2 dstRect = new RectangleF2(xDest, yDest, cxDest, cyDest);

        // without bitmap bits only the destination area is filled
        if (bitsSize == 0) {
            getRecorder().fillArea(dstRect);
            return;
        }
        // These two raster-operation codes put the recorder into mask mode before the draw.
        // Nothing in this handler resets maskMode afterwards.
        if (rasterOperation == 8913094L || rasterOperation == 5898313L) {
            getRecorder().maskMode = true;
        }
        // DibConverter is given absolute stream positions, found by adding the record-relative
        // offsets to recordStart. For example, a record starting at 1000 with bmiOffset 76 has its
        // bitmap header read from position 1076.
        byte[] imageData = DibConverter.toImageBytes(this.getReader(), recordStart + bmiOffset, bmiSize,
                recordStart + bitsOffset, bitsSize);
        RectangleF2 srcRect = new RectangleF2(xSrc, ySrc, cxSrc, cySrc);
        getRecorder().drawImage(srcRect, dstRect, imageData);
    }

    private void handleStretchBlt() throws Exception {
        // Stretch records carry an explicit source size, so true is passed and the two trailing
        // source dimensions are read.
        this.handleStretchBlt(true);
    }

    /**
     * Shared by stretch and bit-block records. When hasSrcSize is false, the source rectangle
     * takes the destination size and the trailing size fields are not read.
     */
    private void handleStretchBlt(boolean hasSrcSize) throws Exception {
        long recordStart = this.getReader().getStream().getPosition() - 8L;
        this.getReader().readRectangle();
        int xDest = this.getReader().readInt32();
        int yDest = this.getReader().readInt32();
        int cxDest = this.getReader().readInt32();
        int cyDest = this.getReader().readInt32();
        // The raster operation is masked to an unsigned 32-bit value, so codes with the top bit
        // set stay positive in the long comparisons below.
        long rasterOperation = this.getReader().readUInt32() & 0xffffffffL;
        int xSrc = this.getReader().readInt32();
        int ySrc = this.getReader().readInt32();
        ArcTransform sourceTransform = this.getReader().readMatrix();
        Color backgroundColor = this.getReader().readColor();
        this.getReader().readUInt32();
        long bmiOffset = this.getReader().readUInt32();
        long bmiSize = this.getReader().readUInt32();
        long bitsOffset = this.getReader().readUInt32();
        long bitsSize = this.getReader().readUInt32();
        RectangleF2 dstRect = new RectangleF2(xDest, yDest, cxDest, cyDest);
        // A record without bitmap bits draws only for the two raster codes listed here, which fill
        // the destination. Any other code returns with nothing drawn.
        if ((bitsSize & 0xffffffffL) == 0L) {
            if (rasterOperation == 13369376L || rasterOperation == 15728673L) {
                this.getRecorder().fillArea(dstRect);
            }
            return;
        }
        // The source size is read only after the bitmap offsets and sizes, following the order in
        // which the fields are consumed here. On the no-bits path these reads never happen.
        int cxSrc = hasSrcSize ? this.getReader().readInt32() : cxDest;
        int cySrc = hasSrcSize ? this.getReader().readInt32() : cyDest;
        byte[] imageData = DibConverter.toImageBytes(this.getReader(), recordStart + (bmiOffset & 0xffffffffL),
                bmiSize & 0xffffffffL, recordStart + (bitsOffset & 0xffffffffL), bitsSize & 0xffffffffL);
        RectangleF2 srcRect = new RectangleF2(xSrc, ySrc, cxSrc, cySrc);
        // Unlike the StretchDIBits path, this draw also passes the source transform, the
        // background colour and the raster operation, so the recorder can apply them.
        this.getRecorder().drawTransformedImage(srcRect, dstRect, sourceTransform, backgroundColor, rasterOperation,
                imageData);
    }

    private void handleBitBlt() throws Exception {
        // Bit-block records have no source size, so false is passed and the source rectangle
        // copies cxDest and cyDest.
        this.handleStretchBlt(false);
    }

    /**
     * Reads the blend record. An empty bitmap fills the destination instead. When the alpha-format
     * byte is 1, the converted image is rebuilt from its raw BGRA bits so per-pixel alpha reaches
     * the recorder.
     */
    private void handleAlphaBlend() throws Exception {
        long recordStart = this.getReader().getStream().getPosition() - 8L;
        this.getReader().readRectangle();
        int xDest = this.getReader().readInt32();
        int yDest = this.getReader().readInt32();
        int cxDest = this.getReader().readInt32();
        int cyDest = this.getReader().readInt32();
        // Three of the four blend bytes are skipped. Only the fourth, the alpha format, affects
        // drawing.
        this.getReader().readByte();
        this.getReader().readByte();
        this.getReader().readByte();
        int alphaFormat = this.getReader().readByte() & 0xff;
        int xSrc = this.getReader().readInt32();
        int ySrc = this.getReader().readInt32();
        // The source transform and the background colour are consumed here but not used by this
        // handler.
        this.getReader().readMatrix();
        this.getReader().readColor();
        this.getReader().readUInt32();
        long bmiOffset = this.getReader().readUInt32();
        long bmiSize = this.getReader().readUInt32();
        long bitsOffset = this.getReader().readUInt32();
        long bitsSize = this.getReader().readUInt32();
        RectangleF2 dstRect = new RectangleF2(xDest, yDest, cxDest, cyDest);
        if ((bitsSize & 0xffffffffL) == 0L) {
            this.getRecorder().fillArea(dstRect);
            return;
        }
        int cxSrc = this.getReader().readInt32();
        int cySrc = this.getReader().readInt32();
        byte[] imageData = DibConverter.toImageBytes(this.getReader(), recordStart + (bmiOffset & 0xffffffffL),
                bmiSize & 0xffffffffL, recordStart + (bitsOffset & 0xffffffffL), bitsSize & 0xffffffffL);
        if (alphaFormat == 1) {
            // the bitmap has per-pixel alpha: rebuild it as a PNG from the BGRA bits
            byte[] pixels = new byte[(int) (bitsSize & 0xffffffffL)];
            // The pixel bytes are taken from the tail of the converted image. For example, with a
            // 100-byte result and bitsSize 64, bytes 36 to 99 are copied into pixels.
            int bitsStart = imageData.length - (int) (bitsSize & 0xffffffffL);
            for (int i = bitsStart; i < imageData.length; i++) {
                pixels[i - bitsStart] = imageData[i];
            }
            // The converted bytes are decoded only to learn the width and height for the target
            // bitmap. The pixel values come from the raw pixels array instead.
            Bitmap2 source = (Bitmap2) ImageLoader.load(new ByteStream(imageData));
            try {
                Bitmap2 target = new Bitmap2(source.getWidth(), source.getHeight());
                try {
                    int width = target.getWidth();
                    int height = target.getHeight();
                    int index = 0;
                    // rows are stored bottom-up
                    for (int y = height - 1; y >= 0; y--) {
                        for (int x = 0; x < width; x++) {
                            // Each pixel takes four bytes in blue, green, red, alpha order. For a
                            // 2x2 image, bytes 0 to 7 fill row y=1 and bytes 8 to 15 fill row y=0.
                            int blue = pixels[index++] & 0xff;
                            int green = pixels[index++] & 0xff;
                            int red = pixels[index++] & 0xff;
                            target.setPixel(x, y, Color.fromArgb(pixels[index++] & 0xff, red, green, blue));
                        }
                    }
                    // The rebuilt bitmap is saved as PNG and replaces imageData, so drawImage
                    // receives an image that keeps the alpha channel.
                    ByteStream output = new ByteStream();
                    target.save(output, ImageFormat.getPng());
                    imageData = output.toArray();
                } finally {
                    // Both bitmaps are disposed in nested finally blocks, so an exception during
                    // the pixel copy or the save still releases them.
                    if (target != null) {
                        target.dispose();
                    }
                }
            } finally {
                if (source != null) {
                    source.dispose();
                }
            }
        }
        RectangleF2 srcRect = new RectangleF2(xSrc, ySrc, cxSrc, cySrc);
        this.getRecorder().drawImage(srcRect, dstRect, imageData);
    }

    private void handleSetStretchBltMode() throws Exception {
        this.getContext().setStretchBltMode(this.getReader().readInt32());
    }

    private void handleModifyWorldTransform() throws Exception {
        // The context combines the matrix with the current world transform according to mode.
        // updateTransform then has to run so the recorder draws with the new matrix.
        ArcTransform transform = this.getReader().readMatrix();
        int mode = this.getReader().readInt32();
        this.getContext().modifyWorldTransform(transform, mode);
        this.getRecorder().updateTransform();
    }

    private void handleSetWorldTransform() throws Exception {
        ArcTransform transform = this.getReader().readMatrix();
        this.getContext().setWorldTransform(transform);
        // Without this call, the recorder would keep drawing with the transform it held before the
        // record.
        this.getRecorder().updateTransform();
    }

    private void handleBeginPath() {
        this.getRecorder().beginPath();
    }

    private void handleEndPath() throws Exception {
        this.getRecorder().endPath();
    }

    private void handleCloseFigure() throws Exception {
        this.getRecorder().closeFigure();
    }

    private void handleFillPath() throws Exception {
        this.getRecorder().fillPath();
    }

    private void handleStrokePath() throws Exception {
        this.getRecorder().strokePath();
    }

    private void handleStrokeAndFillPath() throws Exception {
        this.getRecorder().strokeAndFillPath();
    }

    private void handleSetIcmMode() throws Exception {
        this.getContext().setIcmMode(this.getReader().readInt32());
    }

    /**
     * Only region mode 5 is acted on. Every other mode reads nothing past the mode field and
     * leaves the clip unchanged.
     */
    private void handleExtSelectClipRgn() throws Exception {
        int dataSize = this.getReader().readInt32();
        switch (this.getReader().readInt32()) {
            case 5: {
                ClipRegion region = null;
                // A zero data size leaves region null, and null is what setClipRegion then
                // receives.
                if (dataSize > 0) {
                    this.getReader().readUInt32();
                    this.getReader().readUInt32();
                    // The third of the four header values is the rectangle count. The other three
                    // header values are read only to advance past them.
                    long rectangleCount = this.getReader().readUInt32();
                    this.getReader().readUInt32();
                    // region bounds are read and not used
                    RectangleF2.fromLtrb(this.getReader().readInt32(), this.getReader().readInt32(),
                            this.getReader().readInt32(), this.getReader().readInt32());
                    // Only the first rectangle of the region becomes the clip, however many the
                    // count says. A count of zero keeps region null.
                    if ((rectangleCount & 0xffffffffL) > 0L) {
                        region = ClipRegion.fromRectangle(RectangleF2.fromLtrb(this.getReader().readInt32(),
                                this.getReader().readInt32(), this.getReader().readInt32(), this.getReader().readInt32()));
                    }
                }
                this.getRecorder().setClipRegion(5, region);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps the clip rectangle's top-left and bottom-right corners through the world transform,
     * then rebuilds a rectangle from the first mapped corner and the difference between the two.
     * For example, rectangle (10,20,30,40) under a 2x scale maps to corners (20,40) and (80,120),
     * giving width 60 and height 80.
     */
    private void handleIntersectClipRect() throws Exception {
        RectangleF2 clipRgnRecord = this.getReader().readRectangle();
        PointF2[] offsetPoints = new PointF2[2];
        offsetPoints[0] = clipRgnRecord.getLocation();
        offsetPoints[1] = clipRgnRecord.getLocation();
        offsetPoints[1].setX(offsetPoints[1].getX() + clipRgnRecord.getWidth());
        offsetPoints[1].setY(offsetPoints[1].getY() + clipRgnRecord.getHeight());
        this.getContext().getWorldTransform().transformPoints(offsetPoints);

        RectangleF2 clipRectangle = new RectangleF2(offsetPoints[0], new SizeF3(offsetPoints[1].getX() - offsetPoints[0].getX(), offsetPoints[1].getY() - offsetPoints[0].getY()));
        this.getRecorder().intersectClip(clipRectangle);
    }

    private void handleSelectClipPath() throws Exception {
        int mode = this.getReader().readInt32();
        this.getRecorder().selectClipPath(mode);
    }

    private void handleSaveDc() {
        // saveDc runs before saveState, and handleRestoreDc undoes them in reverse order. This
        // keeps the recorder's stack and the handler's state stack nested the same way.
        this.getRecorder().saveDc();
        this.saveState();
    }

    private void handleRestoreDc() {
        this.restoreState();
        this.getRecorder().restoreDc();
    }

    private void handleSetMapMode() throws Exception {
        // Every change to the map mode, window or viewport is followed by updateMapping, so the
        // derived page mapping matches the new values.
        this.getContext().setMapMode(this.getReader().readInt32());
        this.getContext().updateMapping();
    }

    private void handleSetArcDirection() throws Exception {
        // arc direction is read and ignored
        this.getReader().readInt32();
    }

    private void handleSetPolyFillMode() throws Exception {
        this.getContext().setPolyFillMode((int) (this.getReader().readUInt32() & 0xffffffffL));
    }

    private void handleSetWindowOrgEx() throws Exception {
        this.getContext().setWindowOrigin(this.getReader().readPoint());
        this.getContext().updateMapping();
    }

    private void handleSetWindowExtEx() throws Exception {
        SizeF3 windowExt = this.getReader().readSize();
        this.getContext().setWindowExtent(windowExt);
        this.getContext().updateMapping();
    }

    /**
     * Reads the x and y numerator/denominator pairs and scales src by them. For example, width 100
     * with xNum 3 and xDenom 2 gives 150. A zero denominator on either axis throws instead of
     * dividing.
     */
    private SizeF3 scaleExtent(SizeF3 src) throws Exception {
        int xNum = this.getReader().readInt32();
        int xDenom = this.getReader().readInt32();
        int yNum = this.getReader().readInt32();
        int yDenom = this.getReader().readInt32();
        SizeF3 newSize;
        if (xDenom != 0 && yDenom != 0) {
            newSize = new SizeF3(src.getWidth() * xNum / xDenom, src.getHeight() * yNum / yDenom);
        } else {
            throw CellsUtil.createException(6, "Invalid scale values.");
        }
        return newSize;
    }

    private void handleScaleWindowExtEx() throws Exception {
        // The page transform is scaled by the ratio of the new extent to the current window
        // extent. For example, 150 / 100 = 1.5 on that axis.
        SizeF3 curSize = scaleExtent(this.getContext().getWindowMapping().getWindowExtent());
        this.getContext().getPageTransform().scale(curSize.getWidth() / this.getContext().getWindowMapping().getWindowExtent().getWidth(), curSize.getHeight() / this.getContext().getWindowMapping().getWindowExtent().getHeight());
    }

    private void handleSetBrushOrgEx() throws Exception {
        // brush origin is read and ignored
        this.getReader().readPoint();
    }

    private void handleSetViewportOrgEx() throws Exception {
        // The viewport origin is stored through the base handler rather than the context, and
        // updateMapping then recomputes the mapping.
        this.setViewportOrigin(this.getReader().readPoint());
        this.getContext().updateMapping();
    }

    private void handleSetViewportExtEx() throws Exception {
        SizeF3 viewExtEx = this.getReader().readSize();
        // The extent goes both to the base handler's state and to the context before the mapping
        // is recomputed.
        this.applyViewportExtent(viewExtEx);
        this.getContext().setViewportExtent(viewExtEx);
        this.getContext().updateMapping();
    }

    private void handleScaleViewportExtEx() throws Exception {
        // The drawing state's viewport extent is scaled here, and the result is applied only
        // through applyViewportExtent.
        SizeF3 scaledExtent = scaleExtent(this.getDrawingState().getViewportExtent());
        this.applyViewportExtent(scaledExtent);
        this.getContext().updateMapping();
    }

    private void handleSetTextAlign() throws Exception {
        this.getContext().setTextAlign((int) (this.getReader().readUInt32() & 0xffffffffL));
    }

    private void handleSetTextColor() throws Exception {
        this.getContext().setTextColor(this.getReader().readColor());
    }

    private void handleSetBkMode() throws Exception {
        this.getContext().setBackgroundMode(this.getReader().readInt32());
    }

    private void handleSetBkColor() throws Exception {
        this.getContext().setBackgroundColor(this.getReader().readColor());
    }

    private void handleSetRop2() throws Exception {
        this.getContext().setRop2(this.getReader().readInt32());
    }

    private void handleExtTextOutA() throws Exception {
        // The narrow variant uses the wide path, so its string is also read by readUnicodeString.
        this.handleExtTextOutW();
    }

    /**
     * Reads one entry of a multi-string text record: reference point, character count, options and
     * clip rectangle, then the string. Each entry is drawn at its own reference point.
     */
    private void readPolyTextEntry() throws Exception {
        PointF2 reference = this.getReader().readPoint();
        int stringLength = this.getReader().readInt32();
        this.getReader().readInt32();
        int options = this.getReader().readInt32();
        RectangleF2 clipping = this.getReader().readRectangle();

        // option 2: the clipping rectangle is filled with the background color
        if ((options & 2) != 0) {
            // The background fill is always opaque: alpha is forced to 255 and only the context's
            // red, green and blue are kept.
            SolidBrush2 selectedBrush = new SolidBrush2(Color.fromArgb(255, this.getContext().getBackgroundColor().getR() & 0xff,
                    this.getContext().getBackgroundColor().getG() & 0xff, this.getContext().getBackgroundColor().getB() & 0xff));
            this.getRecorder().fillRectangle(clipping, selectedBrush);
        }
        this.getReader().readInt32();
        // The string is read before the zero-length check. An empty entry still gets its
        // background fill, but no drawString call.
        String processedString = this.getReader().readUnicodeString(stringLength);
        if (stringLength == 0) return;

        this.getRecorder().drawString(reference, processedString);
    }

    /**
     * size is the number of record bytes the caller has already consumed. For example,
     * handleExtTextOutW passes 36; after the fields read here, bytesRead is 76.
     */
    private void drawText(int size) throws Exception {
        // bytesRead counts the record bytes consumed so far
        int bytesRead = size;
        PointF2 reference = this.getReader().readPoint();
        bytesRead += 8;
        // With text-align bit 1 set, drawing starts at the current point instead of the record's
        // point. Afterwards the current point moves right by the summed character spacing.
        boolean useCurrentPosition = (this.getContext().getTextAlign() & 1) != 0;
        if (useCurrentPosition) {
            reference = new PointF2(this.getCurrentPoint().getX(), this.getCurrentPoint().getY());
        }
        int charCount = this.getReader().readInt32();
        bytesRead += 4;
        this.getReader().readInt32();
        bytesRead += 4;
        int options = this.getReader().readInt32();
        bytesRead += 4;
        RectangleF2 clipping = this.getReader().readRectangle();
        bytesRead += 16;
        if ((options & 2) != 0) {
            SolidBrush2 selectedBrush = new SolidBrush2(Color.fromArgb(255, this.getContext().getBackgroundColor().getR() & 0xff,
                    this.getContext().getBackgroundColor().getG() & 0xff, this.getContext().getBackgroundColor().getB() & 0xff));
            this.getRecorder().fillRectangle(clipping, selectedBrush);
        }
        int spacingOffset = this.getReader().readInt32();
        bytesRead += 4;
        String text;
        // option 0x10: the string holds glyph indices
        if ((options & 0x10) != 0) {
            // The glyph path still uses charCount as the number of indices to read.
            text = this.glyphsToString(this.getReader().readGlyphIndices(charCount));
        } else {
            text = this.getReader().readUnicodeString(charCount);
        }
        // stringEnd assumes two bytes per character. For example, 5 characters with bytesRead 76
        // give 86.
        int stringEnd = bytesRead + charCount * 2;
        if (charCount == 0) {
            return;
        }
        int advance = 0;
        try {
            // Per-character spacing is read only when its offset lies at or after the string end
            // and option bits 0x2080 are clear. For example, with stringEnd 86 and spacingOffset
            // 88, two bytes are skipped, then five values are read and summed into advance.
            if (spacingOffset >= stringEnd && (options & 0x2080) == 0) {
                this.getReader().skip(spacingOffset - stringEnd);
                this.getContext().setCharacterSpacing(new long[charCount]);
                for (int i = 0; i < charCount; i++) {
                    this.getContext().getCharacterSpacing()[i] = this.getReader().readUInt32();
                    advance += (int) (this.getContext().getCharacterSpacing()[i] & 0xffffffffL);
                }
            }
        } catch (Exception e) {
            // If reading the spacing fails, the spacing array is cleared and advance is reset. The
            // text is still drawn, and the current point then does not move.
            this.getContext().setCharacterSpacing((long[]) null);
            advance = 0;
        }
        this.getRecorder().drawString(reference, text);
        if (useCurrentPosition) {
            this.setCurrentPoint(new PointF2(reference.getX() + advance, reference.getY()));
        }
    }

    private void handleExtTextOutW() throws Exception {
        // Starts at 8 so that size counts the record header ahead of the current position. The
        // additions below bring it to 36 before drawText runs.
        int size = 8;
        this.getReader().readRectangle();
        size += 16;
        int graphicsMode = this.getReader().readInt32();
        size += 4;
        float exScale = this.getReader().readFloat();
        size += 4;
        float eyScale = this.getReader().readFloat();
        size += 4;
        // The scale set below is meant for this record only. saveState and restoreState bracket it
        // so the scale is dropped after drawText.
        this.saveState();
        if (graphicsMode == 1) {
            // A zero scale factor would make the text vanish, so it is replaced by 1. Scales are
            // applied only when graphicsMode is 1.
            this.getContext().setScaleX(exScale == 0 ? 1f : exScale);
            this.getContext().setScaleY(eyScale == 0 ? 1f : eyScale);
        }
        this.drawText(size);
        this.restoreState();
    }

    private void handlePolyTextOutW() throws Exception {
        // Both variants share one reader, which reads every entry string as Unicode.
        this.handlePolyTextOutA();
    }

    /**
     * The bounds, mode and two scale values are consumed but not used. The entry count then
     * decides how many times readPolyTextEntry runs, and a count of 0 or less reads no entries.
     */
    private void handlePolyTextOutA() throws Exception {
        this.getReader().readRectangle();
        this.getReader().readInt32();
        this.getReader().readFloat();
        this.getReader().readFloat();
        int polyDrawCount = this.getReader().readInt32();
        for (int i = 0; i < polyDrawCount; i++) {
            this.readPolyTextEntry();
        }
    }

    /**
     * Each glyph index is looked up in the selected font's glyph map to get a character code, and
     * CharMapTable then turns that code into the character that is appended.
     */
    private String glyphsToString(int[] indices) throws Exception {
        GlyphMap glyphMap = this.getContext().getSelectedFont().getFontData().getGlyphMap();
        StringBuilder builder = new StringBuilder(indices.length);
        for (int index : indices) {
            int c = glyphMap.getGlyph(index).getCharCode();
            builder.append(CharMapTable.getInstance().getChar(c));
        }
        return StringHelper.toString(builder);
    }

    private void handleRectangle() throws Exception {
        RectangleF2 bounds = this.getReader().readRectangle();
        this.getRecorder().drawRectangle(bounds);
    }

    private void handleRoundRect() throws Exception {
        RectangleF2 bounds = this.getReader().readRectangle();
        SizeF3 corner = this.getReader().readSize();
        this.getRecorder().drawRoundRectangle(bounds, corner);
    }

    private void handleMoveToEx() throws Exception {
        // Each move starts a new figure in the recorder, so later line-to or curve records do not
        // connect to the previous figure.
        this.getRecorder().startFigure();
        this.setCurrentPoint(this.getReader().readPoint());
    }

    private void handleLineTo() throws Exception {
        PointF2 point = this.getReader().readPoint();
        this.getRecorder().lineTo(point);
        // The end point becomes the current point, so the next relative drawing continues from it.
        this.setCurrentPoint(point);
    }

    private void handleSetPixelV() throws Exception {
        PointF2 point = this.getReader().readPoint();
        Color color = this.getReader().readColor();
        this.getRecorder().setPixel(point, color);
    }

    private void handleEllipse() throws Exception {
        RectangleF2 bounds = this.getReader().readRectangle();
        // Only the size is made positive; the x and y are kept. For example, x 50 with width -20
        // becomes x 50 with width 20.
        RectangleF2 clip = new RectangleF2(bounds.getX(), bounds.getY(), Math.abs(bounds.getWidth()), Math.abs(bounds.getHeight()));

        this.getRecorder().drawEllipse(clip);
    }

    private void handleChord() throws Exception {
        RectangleF2 bounds = this.getReader().readRectangle();
        PointF2 start = this.getReader().readPoint();
        PointF2 end = this.getReader().readPoint();
        this.getRecorder().drawChord(bounds, start, end);
    }

    private void handlePie() throws Exception {
        RectangleF2 bounds = this.getReader().readRectangle();
        PointF2 start = this.getReader().readPoint();
        PointF2 end = this.getReader().readPoint();
        this.getRecorder().drawPie(bounds, start, end);
    }

    private void handleCreateBrushIndirect() throws Exception {
        RenderScope scope = new RenderScope();
        // The brush is parsed into a RenderScope and registered with the base handler through
        // addBrush.
        scope.readBrush(this.getReader());
        this.addBrush(scope);
    }

    private void handleCreateDibPatternBrushPt() throws Exception {
        RenderScope collection = new RenderScope();
        collection.readPatternBrush(this.getReader());
        this.addBrush(collection);
    }

    private void handleCreateMonoBrush() throws Exception {
        // Mono brushes are read with the same pattern-brush reader as DIB pattern brushes.
        this.handleCreateDibPatternBrushPt();
    }

    private void handleExtCreateFontIndirectW() throws Exception {
        BlendRecord fontRecord = new BlendRecord();
        fontRecord.readFont(this.getReader());
        this.addFont(fontRecord);
    }

    private void handleCreatePen() throws Exception {
        // Plain and extended pens both become RenderedTextRecord objects. They differ only in
        // which read method parses the record.
        RenderedTextRecord penRecord = new RenderedTextRecord();
        penRecord.readPen(this.getReader());
        this.addPen(penRecord);
    }

    private void handleExtCreatePen() throws Exception {
        RenderedTextRecord penRecord = new RenderedTextRecord();
        penRecord.readExtendedPen(this.getReader());
        this.addPen(penRecord);
    }

    private void handleCreatePalette() throws Exception {
        GlyphPathRecord paletteRecord = new GlyphPathRecord();
        paletteRecord.readPalette(this.getReader());
        this.addPalette(paletteRecord);
    }

    private void handleSelectObject() throws Exception {
        this.getContext().selectObject(this.getReader().readUInt32());
    }

    private void handleDeleteObject() throws Exception {
        this.deleteObject(this.getReader().readUInt32());
    }

    /**
     * Reads every gradient stop before any gradient object, following the record order. Each
     * object is then built as linear when the mode is 2 and as path-based otherwise. Rendering
     * waits until all objects are read, because each render call receives the complete stop array.
     */
    private void handleGradientFill() throws Exception {
        this.getReader().readRectangle();

        GradientStop[] lineupPoints;
        BrushRecord[] gradationObjectData;

        lineupPoints = new GradientStop[this.getReader().readInt32()];
        gradationObjectData = new BrushRecord[this.getReader().readInt32()];
        int gradationType = this.getReader().readInt32();

        for (int i = 0; i < lineupPoints.length; i++) {
            lineupPoints[i] = new GradientStop(this.getReader());
        }
        for (int i = 0; i < gradationObjectData.length; i++) {
            if (gradationType == 2)
                gradationObjectData[i] = new LinearBrushRecord(this.getReader(), this.getRecorder());
            else
                gradationObjectData[i] = new PathBrushRecord(this.getReader(), this.getRecorder());
        }

        for (BrushRecord gradationData : gradationObjectData) {
            gradationData.render(lineupPoints);
        }
    }

    // flag 1: points are stored as 16-bit values
    private static boolean isCompact(int flags) {
        return (flags & 1) == 1;
    }

    // flag 4: the figure starts at the current point
    private static boolean startsAtCurrentPoint(int flags) {
        return (flags & 4) == 4;
    }

    /**
     * Returns a new array with the current point first. For example, three curve points become
     * four, which is one full cubic segment starting at the current point.
     */
    private PointF2[] prependCurrentPoint(PointF2[] points) {
        PointF2[] result = new PointF2[points.length + 1];
        result[0] = this.getCurrentPoint();
        System.arraycopy(points, 0, result, 1, points.length);
        return result;
    }


    /**
     * The bounds rectangle is skipped. An empty point list draws nothing. Only the current-point
     * variant moves the current point, to the last point drawn.
     */
    private void handlePolyline(int flags) throws Exception {
        this.getReader().readRectangle();
        PointF2[] line = isCompact(flags) ? this.getReader().readShortPoints() : this.getReader().readPoints();
        if (line.length < 1) return;
        if (startsAtCurrentPoint(flags)) {
            PointF2[] newline = this.prependCurrentPoint(line);
            this.getRecorder().drawPolyline(newline);
            this.setCurrentPoint(newline[newline.length - 1]);
        } else {
            this.getRecorder().drawPolyline(line);
        }
    }

    private void handlePolyBezier(int flags) throws Exception {
        // Unlike the polyline path, the bounds rectangle is passed to the recorder before the
        // curve is drawn.
        this.getRecorder().setBounds(this.getReader().readRectangle());
        PointF2[] curve = isCompact(flags) ? this.getReader().readShortPoints() : this.getReader().readPoints();
        if (curve.length < 1) return;
        if (startsAtCurrentPoint(flags)) {
            PointF2[] newcurve = this.prependCurrentPoint(curve);
            this.getRecorder().drawBeziers(newcurve);
            this.setCurrentPoint(newcurve[newcurve.length - 1]);
        } else {
            this.getRecorder().drawBeziers(curve);
        }
    }

    /**
     * The compact bit only selects 16-bit or 32-bit point reading. The current point is never used
     * or updated here.
     */
    private void handlePolyPolyline(int flags) throws Exception {
        this.getReader().readRectangle();
        if (isCompact(flags)) {
            this.getRecorder().drawPolyPolyline(this.getReader().readShortPolyPoints());
        } else {
            this.getRecorder().drawPolyPolyline(this.getReader().readPolyPoints());
        }
    }

    private void handlePolygon(int flags) throws Exception {
        this.getReader().readRectangle();
        if (isCompact(flags)) {
            this.getRecorder().drawPolygon(this.getReader().readShortPoints());
        } else {
            this.getRecorder().drawPolygon(this.getReader().readPoints());
        }
    }

    private void handlePolyPolygon(int flags) throws Exception {
        this.getReader().readRectangle();
        if (isCompact(flags)) {
            this.getRecorder().drawPolyPolygon(this.getReader().readShortPolyPoints());
        } else {
            this.getRecorder().drawPolyPolygon(this.getReader().readPolyPoints());
        }
    }

    /**
     * Walks the points with their type codes. For example, types 6, 2, 4, 4, 5 give: move to p0,
     * line to p1, a curve from p1 through p2 and p3 to p4, then a close because 5 has bit 1 set.
     */
    private void handlePolyDraw(int flags) throws Exception {
        this.getReader().readRectangle();
        int numPoints = this.getReader().readInt32();
        PointF2[] points = isCompact(flags) ? this.getReader().readShortPointArray(numPoints) : this.getReader().readPointArray(numPoints);
        int[] types = this.getReader().readPointTypes(numPoints);
        int i = 0;
        // point types: 6 move, 2 line, 4 bezier; bit 1 closes the figure
        while (i < numPoints) {
            // This test must come first: a move code also has bits 2 and 4 set, so checking the
            // line or curve bits first would misread it.
            if ((types[i] & 6) == 6) {
                this.getRecorder().startFigure();
                this.setCurrentPoint(points[i++]);
            } else if ((types[i] & 2) == 2) {
                this.getRecorder().lineTo(points[i]);
                this.setCurrentPoint(points[i]);
                if ((types[i] & 1) == 1)
                    this.getRecorder().closeFigure();
                i++;
            } else if ((types[i] & 4) == 4) {
                // A curve needs three more points. If fewer remain, the loop stops and the
                // trailing points are dropped.
                if (i + 2 >= numPoints) break;
                PointF2[] curve = new PointF2[4];
                curve[0] = this.getCurrentPoint();
                curve[1] = points[i++];
                curve[2] = points[i++];
                curve[3] = points[i];
                this.getRecorder().drawBeziers(curve);
                this.setCurrentPoint(points[i]);
                if ((types[i] & 1) == 1)
                    this.getRecorder().closeFigure();
                i++;
            } else {
                // Codes with none of bits 2 and 4 set, such as 0 or 1, throw instead of being
                // skipped.
                throw new UnsupportedOperationException("PointsType = " + types[i]);
            }
        }
    }

    private void handleArc(int flags) throws Exception {
        RectangleF2 bounds = this.getReader().readRectangle();
        PointF2 start = this.getReader().readPoint();
        PointF2 end = this.getReader().readPoint();
        // The arc is drawn from bounds, start and end. Only the flagged variant also moves the
        // current point to the end point.
        this.getRecorder().drawArc(bounds, start, end);
        if ((flags & 4) == 4) this.setCurrentPoint(end);
    }

    /**
     * Peeks at the comment's two leading values, then rewinds 8 bytes so that the EMF+ parser
     * reads the comment from the start of those fields.
     */
    private void handleGdiComment() throws Exception {
        this.getReader().readUInt32();
        int emfPlusFunction = (int) (this.getReader().readUInt32() & 0xffffffffL);
        this.getReader().getStream().setPosition(this.getReader().getStream().getPosition() - 8L);
        switch (emfPlusFunction) {
            // comment identifier of embedded EMF+ records
            case 726027589:
                // With bit 2 clear, EMF+ content is ignored. The plain records around it keep
                // being handled because bit 1 stays set.
                if ((this.flags & 2) != 2) {
                    return;
                }

                this.canvas.clear();
                EmfPlusRecordParser recordParser = new EmfPlusRecordParser(this.getOwner(), (ContentStreamReader) this.getReader(), this.canvas);
                recordParser.parse();
                // Dual content means plain records are also handled. Otherwise bit 1 is cleared
                // and processRecord skips every plain record until the next EMF+ comment changes
                // it.
                if (recordParser.isDual()) this.flags |= 1;
                else this.flags &= ~1;
                // Nothing is drawn unless the parser produced output or reported dual content, so
                // an empty comment leaves the page untouched.
                if (recordParser.hasOutput() || recordParser.isDual()) {
                    // the EMF+ drawing is placed on the page as an image brush
                    Brush3 brush = new Brush3();
                    brush.setTransform(new ArcTransform());
                    // A fresh transform is scaled by the canvas width and height, each divided by
                    // 72, before the canvas image is attached as the brush's image.
                    brush.getTransform().scale(this.canvas.getWidth() / 72f, this.canvas.getHeight() / 72f);
                    brush.setImage((RasterImage) this.canvas.getImage());
                    this.getRecorder().drawBackground(brush);
                }

                break;
            default:
                break;
        }
    }
}
