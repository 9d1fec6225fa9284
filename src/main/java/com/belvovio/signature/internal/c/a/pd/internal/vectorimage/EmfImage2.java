/*
 * Holds a metafile-style vector image as a header graphics state inside a content object, plus a
 * list of vector items that is loaded lazily, and offers size, crop, resize, font listing,
 * rasterization and saving on top of them. Width and height come from the header's bounds.
 * Operations on the items first call cacheData, which fills the list once through an ImageCacher
 * reading the data stream container. Resizing resets the crop rectangle and then splices a
 * transform record into the items. Saving writes the items through a CachedRecordWriter, using a
 * temporary file when pathSource is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.vectorimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.emf.CachedRecordWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emf.ImageCacher;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphicsstate.GraphicsStateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.PageImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.data.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.data.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EncryptionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtCommentRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.HeaderedAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TransformRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records3.AnnotationHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.EmfRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

import java.util.ArrayList;
import java.util.List;

public final class EmfImage2 extends VectorImageBase {
    
    /**
     * setCropRect, resetCropRect and resize read its header without a null check, so they need
     * content and its header set; getWidth and getHeight return Integer.MIN_VALUE instead.
     */
    private EncryptionInfo content;
    /**
     * Becomes true once items were loaded by cacheData or supplied through setItems; while it is
     * false, cacheData and getFontNames load the items from the data stream container.
     */
    private boolean cached = false;
    private DecodeOptions vectorOptions;
    
    public EmfImage2() {
    }
    
    /**
     * Builds a header for a blank image: the source rectangle spans width*100-1 by height*100-1
     * from the origin, so a 2 by 3 image gives 199 by 299, and it is mapped onto a unit
     * destination and page size to form the matrix.
     */
    public EmfImage2(int width, int height) {
        GraphicsState2 header = new GraphicsState2();
        Rectangle2 src = new Rectangle2(0, 0, width * 100 - 1, height * 100 - 1);
        Size2 dest = new Size2(1, 1);
        Size2 pageSize = new Size2(1, 1);
        header.setMatrix(GraphicsStateHelper.createMatrix(src, dest, pageSize));
        header.setTextMatrix(src);
        header.setClip(dest);
        header.setClipBounds(pageSize);
        header.setStateId(1179469088);
        this.content = new EncryptionInfo();
        this.content.setHeader(header);
    }
    
    public EncryptionInfo getContent() {
        return this.content;
    }
    
    public void setContent(EncryptionInfo value) {
        this.content = value;
    }
    
    @Override
    public boolean isCached() {
        return this.cached;
    }
    
    @Override
    public VectorItemList getItems() {
        return super.getItems();
    }
    
    @Override
    public void setItems(VectorItemList value) {
        // Marking the image cached keeps a later cacheData or getFontNames from reloading the
        // stream over the supplied list.
        this.cached = true;
        super.setItems(value);
    }
    
    @Override
    public final long getFileFormat() {
        return 4096L;
    }
    
    @Override
    public final int getBitsPerPixel() {
        throw new NotImplementedException();
    }
    
    @Override
    public int getWidth() {
        // Integer.MIN_VALUE signals that there is no header; otherwise the width of the header
        // bounds is rounded by TypeHelper.roundToInt.
        int retVal = Integer.MIN_VALUE;
        if (this.content != null && this.content.getHeader() != null) {
            retVal = TypeHelper.roundToInt(GraphicsStateHelper.getBounds(this.content.getHeader()).getWidth());
        }
        
        return retVal;
    }
    
    @Override
    public int getHeight() {
        int retVal = Integer.MIN_VALUE;
        if (this.content != null && this.content.getHeader() != null) {
            retVal = TypeHelper.roundToInt(GraphicsStateHelper.getBounds(this.content.getHeader()).getHeight());
        }
        
        return retVal;
    }
    
    /**
     * <p>Gets the vector options.</p>
     * 
     * @return Vector options
     */
    public final DecodeOptions getVectorOptions() {
        return this.vectorOptions;
    }
    
    /**
     * <p>Sets the vector options.</p>
     * 
     * @param value Vector options
     */
    public final void setVectorOptions(DecodeOptions value) {
        this.vectorOptions = value;
    }
    
    @Override
    public void cacheData() {
        verifyNotDisposed();
        // The flag limits loading to once per image, and because setItems sets it too, items
        // supplied from outside are never replaced here.
        if (!this.cached) {
            ImageCacher cacher = new ImageCacher(getDataStreamContainer());
            cacher.cache(this);
            this.cached = true;
        }
    }
    
    @Override
    public String[] getFontNames() {
        // Loads the items first so the scan below sees the whole image.
        if (!this.cached)
            cacheData();
        
        // Names are kept in first-seen order, and the contains check stores each one once. A
        // HeaderedAtom gives its entry name directly, while an ExtCommentRecord contributes the
        // font name of each handle that is an AnnotationHolder carrying a FontDescriptor.
        List<String> fontNames = new ArrayList<String>();
        for (VectorItem item : getItems()) {
            if (TypeHelper.isInstanceOf(item, HeaderedAtom.class)) {
                String fontName = ((HeaderedAtom) item).getEntry().getName();
                if (!fontNames.contains(fontName)) {
                    fontNames.add(fontName);
                }
            } else if (TypeHelper.isInstanceOf(item, ExtCommentRecord.class)) {
                ExtCommentRecord emfExtComment = (ExtCommentRecord) item;
                // A record without a handle array adds no names.
                if (emfExtComment.getHandles() == null)
                    continue;
                
                for (int i = 0; i < emfExtComment.getHandles().length; i++) {
                    PdfObjectBase handle = emfExtComment.getHandles()[i];
                    if (TypeHelper.isInstanceOf(handle, AnnotationHolder.class)) {
                        ResourceTypes logicalFontDescriptor = ((AnnotationHolder) handle).getAnnotationData();
                        if (TypeHelper.isInstanceOf(logicalFontDescriptor, FontDescriptor.class)) {
                            String fontName = ((FontDescriptor) logicalFontDescriptor).getFontName();
                            if (!fontNames.contains(fontName)) {
                                fontNames.add(fontName);
                            }
                        }
                    }
                }
            }
        }
        // An image with no font items yields an empty array, not null.
        return fontNames.toArray(new String[0]);
    }
    
    @Override
    public void setCropRect(Rectangle2 value) {
        verifyNotDisposed();
        // Passing true applies the rectangle as a new crop; resetCropRect calls the same helper on
        // the header with false.
        GraphicsStateHelper.updateCropRect(this.content.getHeader(), value, true);
    }
    
    @Override
    public void resetCropRect(Rectangle2 newRect) {
        verifyNotDisposed();
        GraphicsStateHelper.updateCropRect(this.content.getHeader(), newRect, false);
    }
    
    @Override
    public void resize(int width, int height, int method) {
        // The old size is read before the crop reset changes the header that getWidth and
        // getHeight are derived from, because the ratios below need the values from before the
        // resize.
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        
        resetCropRect(new Rectangle2(0, 0, width, height));
        
        cacheData();
        VectorItemList clippingItems = getItems();
        int clippingCount = clippingItems.size();
        
        // With one item or none, only the crop reset happens and no transform record is inserted.
        if (clippingCount > 1) {
            // The scale factors are new size over old: resizing 200 by 100 to 100 by 50 gives 0.5
            // on both axes.
            double widthMul = (1.0 * width) / oldWidth;
            double heightMul = (1.0 * height) / oldHeight;
            
            Rectangle2 crop = this.content.getHeader().getFourthTable();
            // The translation keeps the crop origin in place under scaling: left*widthMul +
            // xTranslate equals left up to rounding. For example, with left 40 and factor 0.5 the
            // translation is 40 - 20 = 20, and 40*0.5 + 20 = 40.
            int xTranslate = crop.getLeft() - TypeHelper.roundToInt(crop.getLeft() * widthMul);
            int yTranslate = crop.getTop() - TypeHelper.roundToInt(crop.getTop() * heightMul);
            
            // The single record built here, with record type 36 and mode 2, is inserted at every
            // position, so all insertions share one object.
            TransformRecord transformRecord = new TransformRecord();
            transformRecord.setRecordType(36);
            transformRecord.setMode(2);
            ClipPath transform = new ClipPath((float) widthMul, 0, 0, (float) heightMul, xTranslate, yTranslate);
            transformRecord.setTransform(transform);
            
            // the scaling record follows every record of type 35 and the first record
            for (int i = 0; i < clippingCount; ++i) {
                if (((BlockHeader) clippingItems.get(i)).getCount() == 35) {
                    clippingItems.insertItem(i + 1, transformRecord);
                    ++i;
                    ++clippingCount;
                }
            }
            
            // Inserting at index 1 only after the loop keeps the loop's indices unshifted; if the
            // first item matched 35, it ends up followed by two references to the record.
            clippingItems.insertItem(1, transformRecord);
        }
    }
    
    @Override
    public void resize(int width, int height, PngOptions2 imageOptions) {
        throw new NotImplementedException("Not implemented.");
    }
    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException("Not implemented.");
    }
    
    /**
     * Palettes are not supported for vector images.
     * 
     * @param imagePalette a new image palette.
     */
    @Override
    public void setPalette(ImagePalette imagePalette, boolean suppressErrors) {
        throw new NotImplementedException("Not valid for vector images");
    }
    
    /**
     * Gets the default options.
     * 
     * @param args Arguments, related to image.
     * @return Image options.
     */
    @Override
    public ImageOptions getDefaultOptions(Object[] args) {
        // Exactly three arguments (background colour, width, height) produce EMF rasterization
        // options. Any other count, or an argument that fails to cast or convert, falls back to
        // the base defaults.
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }
        
        Color2 bkcolor = new Color2();
        try {
            // A wrong type or a null first argument surfaces as a RuntimeException here and also
            // leads to the base defaults.
            TypeHelper.<Color2>cast(args[0], Color2.class).CloneTo(bkcolor);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }
        
        int width;
        try {
            width = Converter.toInt(args[1]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }
        
        int height;
        try {
            height = Converter.toInt(args[2]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }
        
        // Only the background colour and the page width and height are set; every other option
        // keeps its default.
        EmfRasterizationOptions imageOptions = new EmfRasterizationOptions();
        imageOptions.setBackgroundColor(bkcolor);
        imageOptions.setPageWidth(width);
        imageOptions.setPageHeight(height);
        
        return imageOptions;
    }
    
    /**
     * Rasterizes.
     * 
     * @return raster.
     */
    @Override
    public ShapeDrawer rasterize(RasterizationOptions options) {
        // tryCast yields null for options of another type, and that case is reported as an
        // ArgumentException instead of rendering.
        EmfRasterizationOptions co = TypeHelper.<EmfRasterizationOptions>tryCast(options, EmfRasterizationOptions.class);
        if (co == null) {
            throw new ArgumentException("Options is not EmfRasterizationOptions");
        }
        return PageImageRenderer.renderPixels(this, getDataStreamContainer(), 0, co);
    }
    
    /**
     * Rasterize page.
     * 
     * @param imageOptions image options.
     * @param pageNumber Page number.
     * @param boundsRectangle The bounds rectangle.
     * @return Rasterized image.
     */
    @Override
    public Canvas rasterizeFrame(ImageOptions imageOptions, int pageNumber, Rectangle2 boundsRectangle) {
        // Only the vector rasterization options nested in imageOptions are used, and they must be
        // EmfRasterizationOptions; each call creates a new renderer for the given page.
        EmfRasterizationOptions emfRasterizationOptions = TypeHelper.<EmfRasterizationOptions>tryCast(imageOptions.getVectorRasterizationOptions(), EmfRasterizationOptions.class);
        if (emfRasterizationOptions == null) {
            throw new ArgumentException("Options is not EmfRasterizationOptions");
        }
        
        return new PageImageRenderer(this, pageNumber).renderPage(emfRasterizationOptions, boundsRectangle);
    }
    
    /**
     * Draws the raster.
     * 
     * @param raster The raster.
     */
    @Override
    public void drawRaster(ShapeDrawer raster) {
        throw new NotImplementedException();
    }
    
    @Override
    protected void saveData(BaseStream stream) {
        // outStream starts as the caller's stream and is swapped for a temporary file only when
        // pathSource is set; the reference comparison in the finally block then limits cleanup to
        // that temporary stream.
        BaseStream outStream = stream;
        String fileName = StringFormatter.EMPTY;
        boolean useTempStream = this.pathSource != null;
        
        try {
            if (useTempStream) {
                fileName = ColorConverter.getTempFileName();
                outStream = new FileStream2(fileName, 2);
            }
            
            DataWriter writer = new DataWriter(outStream);
            try {
                CachedRecordWriter recordWriter = new CachedRecordWriter(writer);
                recordWriter.save(this);
            } finally {
                // The writer is disposed before the temporary data is copied out, whether or not
                // saving threw.
                writer.dispose();
            }
            
            if (useTempStream) {
                // Rewinds the temporary file so its whole content is copied to the caller's
                // stream.
                outStream.setPosition(0);
                StreamHelper.copyToOutput(outStream, stream, "image.emf");
            }
        } finally {
            // Cleanup runs even when writing fails. Swallowing its own errors keeps them from
            // replacing an exception thrown by the write.
            if (outStream != stream) {
                try {
                    StreamHelper.flushStream(outStream);
                    outStream.dispose();
                    FileHelper.deleteFile(fileName);
                } catch (Throwable ex) {
                    // failures while cleaning up the temporary file are ignored
                }
            }
        }
    }
}
