/*
 * Wraps a MetafileCore holding either a WMF or an EMF image as an ImageBase. Every constructor
 * first obtains or creates a core and then calls initialize. initialize renders the core into one
 * frame, tagged with the Wmf or Emf format and the resolution dimension, and installs it as the
 * frame set. Most methods delegate to the core, and parser MetafileException failures are rethrown
 * as ArgumentException3. writeImage encodes the rendered picture in a raster format, while
 * getSupportedFormats writes the native metafile to the path or stream kept from construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.interop.ExternalComponentException;
import com.belvovio.signature.internal.c.a.pd.internal.saving.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.ContentItem;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.EmfMetafile;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.MetafileCore;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.MetafileException;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfMetafile;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class Metafile extends ImageBase {
    /**
     * Every constructor sets this before initialize runs, and all size, DPI and drawing calls read
     * from it.
     */
    private MetafileCore core;
    /**
     * This is set only by the width/height constructor, and getSupportedFormats checks it before
     * saveStream.
     */
    private String savePath;
    /**
     * This is set only by the Bitmap2 constructor; metafiles loaded from a file or stream keep
     * both save targets null.
     */
    private Stream saveStream;

    /**
     * deepClone uses this constructor; the copy gets a cloned core but no save path or save
     * stream.
     */
    private Metafile(MetafileCore coreMf) {
        core = coreMf;
        initialize();
    }

    public Metafile(Stream stream) {

        // A null stream and a zero-length stream are both rejected before any parsing, but with
        // different exception types.
        if (stream == null)
            throw new ArgumentException3("stream");
        if (stream.getLength() == 0)
            throw new ExternalComponentException("stream");
        try {
            core = MetafileCore.load(stream.toInputStream());
            initialize();
        } catch (MetafileException ex) {
            throw new ArgumentException3(ex.getMessage(), ex);
        }

    }

    /**
     * A missing file surfaces as ExternalComponentException, while unreadable content surfaces as
     * ArgumentException3.
     */
    public Metafile(String fileName){
       if (fileName==null)
           throw new ArgumentException3("filename");
       try{
           core = MetafileCore.load(fileName);
           initialize();
       }
       catch(MetafileException ex){
           throw new ArgumentException3(ex.getMessage(), ex);
       } catch (FileNotFoundException e) {
           throw new ExternalComponentException(e.getMessage(), e);
       }
    }

    /**
     * Only WMF creation is handled here; with wmf false the constructor throws
     * NotSupportedException3 after savePath has already been assigned.
     */
    public Metafile(int width, int height, boolean wmf, String outfile){
        savePath = outfile;
        if(wmf){
            core = WmfMetafile.create(width, height);
            initialize();
        }
        else{
            throw new NotSupportedException3();
        }
    }


    /**
     * The bitmap's image is converted into either a WMF or an EMF core, and the stream is kept for
     * a later getSupportedFormats call.
     */
    public Metafile(Bitmap2 bitmap, boolean wmf, Stream stream){
        saveStream = stream;
        if(wmf){
            core = WmfMetafile.create(bitmap.getImage());
            initialize();
        }
        else{
            core = EmfMetafile.create(bitmap.getImage());
            initialize();
        }
    }

    @Override
    public int getHeight27(){
        return core.getHeight();
    }

    @Override
    public int getWidth29(){
        return core.getWidth();
    }


    @Override
    public Rectangle2 getImageSize(Holder<Integer> holder){
        // The origin comes from the core's x and y, and the size comes from the width and height
        // overrides above.
        return new Rectangle2(core.getX(), core.getY(), getWidth29(), getHeight27());
    }

    @Override
    public float getDpiX(){
        return core.getDpiX();
    }


    @Override
    public float getDpiY(){
        return core.getDpiY();
    }

    /**
     * For WMF the frame DPI comes from WmfMetafile.getDefaultDpi, and for EMF it comes from
     * getDpiX and getDpiY, which read the core. The rendered image is cast to Image, so the core's
     * RenderedImage must also be an AWT Image. Calling this again replaces the frame set with one
     * new frame.
     */
    private void initialize(){
        FrameDimension frameDimension = FrameDimension.getResolution();
        ImageFormat2 format = core.isWmf() ? ImageFormat2.getWmf() : ImageFormat2.getEmf();
        ImageFrame2 frame = new ImageFrame2((Image) core.toRenderedImage(), null, format,
            (core.isWmf() ? ((WmfMetafile)core).getDefaultDpi() : getDpiX()),
            (core.isWmf()? ((WmfMetafile)core).getDefaultDpi(): getDpiY()),
            frameDimension);
        super.setFrameSet(new FrameCollection(frame));
    }

    public ImageInfo computeFlags() {
        return new ImageInfo(core);
    }

    /**
     * Parses header information without building a Metafile. A null stream throws
     * ArgumentException2, and a parse failure becomes ArgumentException3 carrying only the
     * message.
     */
    public static ImageInfo readMetafile(Stream stream) {

        if (stream == null)
            throw new ArgumentException2();
        try {
            MetafileCore src= com.belvovio.signature.internal.c.a.pd.internal.wmf2.MetafileCore.load(stream.toInputStream());
            return new ImageInfo(src);
        }
        catch (MetafileException ex) {
            throw new ArgumentException3(ex.getMessage());
        }

    }

    /**
     * A null path throws ArgumentNullException2; both a parse failure and a missing file become
     * ArgumentException3 with the message only.
     */
    public static ImageInfo readMetafileFromPath(String filePath){

        if(filePath==null)
            throw new ArgumentNullException2();
        try{

            MetafileCore core = com.belvovio.signature.internal.c.a.pd.internal.wmf2.MetafileCore.load(filePath);
            return new ImageInfo(core);
        }
        catch(MetafileException ex){
            throw new ArgumentException3(ex.getMessage());
        }
        catch(FileNotFoundException ex){
            throw new ArgumentException3(ex.getMessage());
        }
    }


    public void draw(Graphics2D graphics){
        core.draw(graphics);
    }


    public void render(Graphics2D graphics){
        core.render(graphics);
    }


    public void playRecord(int recType, ContentItem record, GraphicsContext graphics){
        // The declared type must match the record's own type; for example, recType 5 with a record
        // whose getType returns 6 throws before anything is drawn.
        if((recType!=record.getType()))
            throw new ArgumentException3("wrong record type");
        core.playRecord(recType, record, graphics.getGraphics2D());
    }


    public void drawWithTransform(Graphics2D graphics, AffineTransform transform){
        try{
            core.drawWithTransform(graphics, transform);
        }
        catch(MetafileException ex){
            throw new ArgumentException3(ex.getMessage());
        }
    }


    @Override
    public Object deepClone() {
        return new Metafile((MetafileCore)core.clone());
    }


    @Override
    protected void writeImage(ImageOutputStream iOstream, ImageSaveOptions2 saveOptions, EncoderParameters encoderParameters, Stream stream)  {

        // Metafile targets are rejected; only raster encodings pass through the ImageIO writer
        // obtained from the save options.
        if(saveOptions.getImageFormat().isMetafile())
            throw new NotSupportedException3();

        ImageWriter writer;
        try{
            RenderedImage image = core.toRenderedImage();
            writer = saveOptions.getWriter();
            // For GIF, TIFF, JPEG and PNG the writer is pointed at the Stream argument, and for
            // any other raster format, such as BMP, at the ImageOutputStream. Any IOException is
            // rethrown as IOException2.
            if (saveOptions.getImageFormat().equals(ImageFormat2.getGif()) ||
                    saveOptions.getImageFormat().equals(ImageFormat2.getTiff()) ||
                    saveOptions.getImageFormat().equals(ImageFormat2.getJpeg()) ||
                    saveOptions.getImageFormat().equals(ImageFormat2.getPng())
                    ) {

                writer.setOutput(stream);
            }
            else {
                writer.setOutput(iOstream);
            }

            writer.write(image);

        }
        catch(IOException ex){
            throw new IOException2(ex.getMessage(), ex);
        }


    }


    @Override
    public ImageFormat2 getImageFormat() {

        // The reported format follows the core type alone, so any non-WMF core reports Emf.
        if (core.isWmf()) {
            return ImageFormat2.getWmf();
        }
        return ImageFormat2.getEmf();
    }

    // Saves the metafile to the configured output path or stream.
    public void getSupportedFormats() {

        // The path is checked first, and the core is cast to WmfMetafile or EmfMetafile according
        // to isWmf. With neither a path nor a stream, as for metafiles loaded from a file or
        // stream, ArgumentException3 is thrown.
        if (savePath != null) {
            if (core.isWmf()) {
                WmfMetafile wmf = (WmfMetafile)core;
                try {
                    wmf.save(savePath);
                } catch (IOException e) {
                    throw new IOException2(e.getMessage(), e);
                }
            } else {
                EmfMetafile emf = (EmfMetafile)core;
                try {
                    emf.save(savePath);
                } catch (IOException e) {
                    throw new IOException2(e.getMessage(), e);
                }
            }
        } else if (saveStream != null) {
            if (core.isWmf()) {
                ((WmfMetafile)core).save(saveStream);
            } else {
                ((EmfMetafile)core).save(saveStream);
            }
        } else {
            throw new ArgumentException3("Unable to save memory metafile.");
        }
    }

    @Override
    protected Image[] convertImages(Image[] images) {

        // A null array gives null. Each element must be a BufferedImage, otherwise
        // ArgumentNullException2 names its type. copyData(null) allocates a new raster, so each
        // result owns its pixel data while keeping the source color model and alpha setting.
        if (images == null) {
            return null;
        }
        Image[] result = new Image[images.length];
        for (int i = 0; i < result.length; i++) {
            Image src = images[i];
            final BufferedImage image = src instanceof BufferedImage ? (BufferedImage) src : null;
            if (image == null) {
                throw new ArgumentNullException2("src", StringHelper.format("Unsupported image type '{0}'", new Object[]{src.toString()}));
            }
            result[i]=new BufferedImage(image.getColorModel(), image.copyData(null), image.isAlphaPremultiplied(), null);
        }
        return result;
    }

    @Override
    protected int getNativePixelFormat() {

        // The active frame's data must be a BufferedImage. Its Java image type and pixel size are
        // mapped by ImageBase.toNativePixelFormat, and a fixed constant replaces a zero result
        // only when the format equals Png.
        int colorBitsCount =((BufferedImage)getActiveFrame().getData()).getColorModel().getPixelSize();
        int pixelFormat = ImageBase.toNativePixelFormat(((BufferedImage)getActiveFrame().getData()).getType(), colorBitsCount);
        if ((pixelFormat == 0) && (getImageFormat().equals(ImageFormat2.getPng())))
            return 0x26200A;
        return pixelFormat;
    }


    /**
     * Walks the core's records by index from startIndex 0 to lastIndex, the record count minus
     * one. Each hasNext call moves the cursor, so every next must follow its own hasNext. Example
     * with 2 records: reset leaves the cursor at -1, the first hasNext moves it to 0 and returns
     * true, the second moves it to 1 and returns true, and the third reaches 2, marks the walk
     * ended and returns false.
     */
    private static class RecordEnumerator implements CellIterator {

        private int startIndex = 0;
        private int currentIndex;
        private int lastIndex;
        private boolean ended;
        private MetafileCore source;

        public RecordEnumerator(MetafileCore src){
            source = src;
            // lastIndex is fixed here from the record count at creation, so records added
            // afterwards through addRecord fall outside this enumerator.
            lastIndex = startIndex + src.getRecordCount() - 1;
            reset();
        }

        private void checkState(){
            // nextRecord before the first hasNext, or after hasNext has returned false, throws
            // InvalidOperationException2.
            if(currentIndex<startIndex)
                throw new InvalidOperationException2("Enumeration has not started.");
            if(ended)
                throw new InvalidOperationException2("Enumeration has already ended");
        }

        private void advance(){
            currentIndex = currentIndex+1;
            ended = currentIndex>lastIndex;
        }

        public ContentItem nextRecord(){
            checkState();
            return (source.getRecord(currentIndex));
        }

        @Override
        public boolean hasNext() {
            if(ended)
                return false;
            advance();
            return !ended;
        }

        @Override
        public void reset() {
            currentIndex = startIndex - 1;
            // With zero records lastIndex is -1, so the walk is marked ended at once and hasNext
            // returns false on its first call.
            ended = startIndex > lastIndex;
        }

        @Override
        public void remove(){
            throw new NotSupportedException2("");
        }

        @Override
        public Object next() {
            return nextRecord();
        }
    }

    /**
     * Each call builds a new enumerator that covers the records present at that moment.
     */
    public CellIterator<ContentItem> getRecords(){
        return new RecordEnumerator(core);
    }

    public void addRecord(ContentItem record){
        core.addRecord(record);
    }

    /**
     * The live core is returned, so changes made through it affect this Metafile and its later
     * saves.
     */
    public MetafileCore getNativeMetafile(){
        return core;
    }


}
