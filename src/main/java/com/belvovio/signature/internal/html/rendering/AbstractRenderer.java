package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.functions.Func4;
import com.belvovio.signature.internal.c.a.pd.internal.html.MeteredStreamCounter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.interop.NotNull;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents the abstract renderer.
 *
 * @param <TGraphicContext>   The type of the graphic context.
 * @param <TRenderingOptions> The type of the rendering options.
 */
public abstract class AbstractRenderer<TGraphicContext extends GraphicContext,
        TRenderingOptions extends RenderingOptions> implements RenderTarget {

    //region Fields

    private final Stack2<TGraphicContext> graphicContexts = new Stack2<TGraphicContext>();

    /**
     * Collects every document passed to renderNode. finishRendering writes them out and empties
     * the list.
     */
    private final GenericList<Document2> elementStack = new GenericList<Document2>();

    private TRenderingOptions renderingOptions;

    private ICreateStreamProvider streamProvider;

    private Stream stream;

    private int pageIndex;

    private Document2 currentElement;

    private boolean opened;

    //endregion

    //region Constructors

    /**
     * Initializes a new instance of the {@link AbstractRenderer} class.
     *
     * @param renderingOptions The rendering options.
     * @param streamProvider   The stream provider.
     */
    protected AbstractRenderer(TRenderingOptions renderingOptions, ICreateStreamProvider streamProvider) {
        // The options are deep-cloned, so later changes to the caller's object do not reach this
        // renderer.
        this.setRenderingOptions((TRenderingOptions) renderingOptions.deepClone());
        this.setStreamProvider(streamProvider);
    }

    /**
     * Initializes a new instance of the {@link AbstractRenderer} class.
     *
     * @param renderingOptions The rendering options.
     * @param outputPath       The output path.
     */
    protected AbstractRenderer(TRenderingOptions renderingOptions, String outputPath) {
        // Output goes to files named from this path; see FileStreamProvider.
        this(renderingOptions, (ICreateStreamProvider) new FileStreamProvider(outputPath));
    }

    /**
     * Initializes a new instance of the {@link AbstractRenderer} class.
     *
     * @param renderingOptions The rendering options.
     * @param outputStream     The output stream.
     */
    protected AbstractRenderer(TRenderingOptions renderingOptions, Stream outputStream) {
        // Every page and document goes into this one stream, and the renderer never closes it.
        this(renderingOptions, (ICreateStreamProvider) new SingleStreamProvider(outputStream));
    }
    /**
     * Initializes a new instance of the {@link AbstractRenderer} class.
     *
     * @param renderingOptions The rendering options.
     * @param outputStream     The output stream.
     */
    public AbstractRenderer(TRenderingOptions renderingOptions, InputStream outputStream) {
        this(renderingOptions, (ICreateStreamProvider) new SingleStreamProvider(Stream.fromJava(outputStream)));
    }
        /**
     * Initializes a new instance of the {@link AbstractRenderer} class.
     *
     * @param renderingOptions The rendering options.
     * @param outputStream     The output stream.
     */
    public AbstractRenderer(TRenderingOptions renderingOptions, OutputStream outputStream) {
        this(renderingOptions, (ICreateStreamProvider) new SingleStreamProvider(new OutputStreamAdapter(outputStream)));
    }

    //endregion

    //region Protected Methods

    /**
     * Initializes state of the graphics contexts.
     */
    protected void resetContexts() {
        try {
            this.graphicContexts.clear();
            // The graphic context class must have a public no-argument constructor. Any failure
            // here is rethrown unchecked.
            this.graphicContexts.push(getContextClass().newInstance());
            // The page index restarts at 0 on every reset, so renderBorder numbers the first page
            // 1.
            this.setPageIndex(0);
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: ", e);
        }
    }

    /**
     * Gets the rendering options.
     *
     * @return The rendering options.
     */
    @Override
    public TRenderingOptions getRenderingOptions() {
        return this.renderingOptions;
    }

    /**
     * Sets the rendering options.
     *
     * @param renderingOptions The rendering options.
     */
    private void setRenderingOptions(TRenderingOptions renderingOptions) {
        this.renderingOptions = renderingOptions;
    }

    /**
     * Gets the new render state.
     *
     * @return The render state.
     */
    protected RenderState newRenderState() {
        // Always single-stream here; a subclass may override to get per-page streams. The render
        // methods call this again on each step, so it must give the same mode for a whole run.
        RenderState $result = new RenderState();
        $result.setMode(StreamModes.SINGLE_STREAM);
        return $result;
    }

    /**
     * Gets the graphic context.
     *
     * @return The graphic context.
     */
    @Override
    public TGraphicContext getGraphicContext() {
        // resetContexts and endRendering keep at least one context on the stack, so there is a top
        // after the first renderNode.
        return this.graphicContexts.peek();
    }

    /**
     * Gets the stream provider.
     *
     * @return The stream provider.
     */
    protected ICreateStreamProvider getStreamProvider() {
        return this.streamProvider;
    }

    /**
     * Sets the stream provider.
     *
     * @param streamProvider The stream provider.
     */
    private void setStreamProvider(ICreateStreamProvider streamProvider) {
        this.streamProvider = streamProvider;
    }

    /**
     * Gets the base stream.
     *
     * @return The base stream.
     */
    protected Stream getBaseStream() {
        return this.stream;
    }

    /**
     * Sets the stream.
     *
     * @param value The stream.
     */
    private void setStream(Stream value) {
        // Each non-null stream is wrapped in a MeteredStreamCounter. Null clears the field.
        this.stream = (value == null) ? null : new MeteredStreamCounter(value);
    }

    /**
     * Gets the unwrapped stream.
     *
     * @return The stream.
     */
    public Stream getUnwrappedStream() {
        // Gives back the stream the provider created, not the wrapper, so releaseStream sees its
        // own object.
        MeteredStreamCounter wrapper = TypeConverter.<MeteredStreamCounter>asType(this.stream, MeteredStreamCounter.class);
        if (wrapper != null) {
            return wrapper.getWrappedStream();
        }

        return this.stream;
    }

    //endregion

    //region Public Methods

    /**
     * Saves a copy of the current graphic context.
     */
    @Override
    public void beginRendering() {
        ((Stack2) this.graphicContexts).push(this.graphicContexts.peek().deepClone());
    }

    /**
     * Restores the previous graphic context.
     */
    @Override
    public void endRendering() {
        // The bottom context is never popped. Extra endRendering calls leave the base context in
        // place.
        if (this.graphicContexts.size() > 1) {
            this.graphicContexts.pop();
        }
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    /**
     * Sets the page index.
     *
     * @param pageIndex The page index.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Document2 getCurrentElement() {
        return this.currentElement;
    }

    /**
     * Sets the current element.
     *
     * @param currentElement The current element.
     */
    public void setCurrentElement(Document2 currentElement) {
        this.currentElement = currentElement;
    }

    //endregion

    //region Abstract Methods

    /**
     * Gets the file extension.
     *
     * @return The file extension.
     */
    protected abstract String getFileExtension();

    //endregion

    //region Properties

    public boolean isOpened() {
        return this.opened;
    }

    /**
     * Sets the state of opened or closed the underlying stream.
     *
     * @param opened The state of the underlying stream.
     */
    private void setOpened(boolean opened) {
        this.opened = opened;
    }

    //endregion

    //region Render Methods

    /**
     * Starts rendering of a document and opens the output stream if needed.
     *
     * @param renderNode The node.
     */
    @Override
    public void renderNode(Document2 renderNode) {
        // Each node starts with a single fresh graphic context.
        this.resetContexts();
        this.setCurrentElement(renderNode);
        this.elementStack.addItem(this.getCurrentElement());

        // In single-stream mode the output stream is opened once, for the first node of a run;
        // later nodes share it until finishRendering.
        if (this.newRenderState().getMode() == StreamModes.SINGLE_STREAM && !this.isOpened()) {
            String rootStream;
            // An "about" location has no usable file name, so "document" is the base name.
            // Otherwise the document URI's name without extension is used; ".../page.html" gives
            // "page".
            if ("about".equals(this.getCurrentElement().getContext().getWindow().getLocation().getProtocol()))
                rootStream = "document";
            else
                rootStream = PathHelper.getFileNameWithoutExtension(this.getCurrentElement().getDocumentURI());
            this.setStream(this.getStreamProvider().getStream(rootStream, this.getFileExtension()));
        }

        // The opened flag is set here and cleared only in finishRendering.
        if (!this.isOpened()) {
            this.setPageIndex(0);
            this.setOpened(true);
        }
    }

    /**
     * Clears the current element.
     */
    @Override
    public void beginBlock() {
        this.setCurrentElement(null);
    }

    /**
     * Advances the page index and, in multiple streams mode, opens the stream of the page.
     *
     * @param size The border size.
     */
    @Override
    public void renderBorder(SizeF2 size) {
        // Incremented before the page stream is opened, so the first page gets index 1. With
        // FileStreamProvider that is "name_1" plus the extension.
        this.setPageIndex(this.getPageIndex() + 1);

        // In multiple-streams mode each page gets its own stream from the provider.
        if (this.newRenderState().getMode() == StreamModes.MULTIPLE_STREAMS) {
            String rootStream;
            if ("about".equals(this.getCurrentElement().getContext().getWindow().getLocation().getProtocol()))
                rootStream = "document";
            else
                rootStream = PathHelper.getFileNameWithoutExtension(this.getCurrentElement().getDocumentURI());
            this.setStream(this.getStreamProvider().getStream(rootStream, this.getFileExtension(),
                    this.getPageIndex()));

        }
    }

    /**
     * In multiple streams mode, writes the current document and releases the page stream.
     */
    @Override
    public void clearClip() {
        // Writes the current document into the current page stream, then releases that stream.
        // Clearing the field makes finishRendering skip a second write for this page.
        if (this.newRenderState().getMode() == StreamModes.MULTIPLE_STREAMS) {
            Disposable disposable;
            // The writer is looked up by this exact key string, so the string must match the key
            // it was stored under.
            disposable = (Disposable) ((Func4) StringKeyedStore.get("Func4<Document, Stream, IDevice, IDisposable>"))
                    .invoke(this.getCurrentElement(),
                            TypeConverter.<MeteredStreamCounter>asType(this.getBaseStream(), MeteredStreamCounter.class),
                            this);
            // A null result from the writer means there is nothing to dispose.
            if (disposable != null) {
                disposable.dispose();
            }
            // FileStreamProvider disposes this stream. SingleStreamProvider leaves it open for the
            // caller.
            this.getStreamProvider().releaseStream(this.getUnwrappedStream());
            this.setStream(null);
        }
    }

    /**
     * Finishes rendering, writes the collected documents and releases the output stream.
     */
    @Override
    public void finishRendering() {
        // Cleared first, so the next renderNode opens a fresh stream.
        this.setOpened(false);

        Disposable disposable;
        if (this.newRenderState().getMode() == StreamModes.SINGLE_STREAM) {
            // Single stream: all collected documents are written in one call into the one stream.
            disposable =
                    (Disposable) ((Func4) StringKeyedStore.get("Func4<List<Document>, Stream, IDevice, IDisposable>")).
                            invoke(this.elementStack, TypeConverter.<MeteredStreamCounter>asType(this.getBaseStream(),
                                    MeteredStreamCounter.class), this);
            if (disposable != null) {
                disposable.dispose();
            }

            this.getStreamProvider().releaseStream(this.getUnwrappedStream());
            this.setStream(null);
        } else if (this.getBaseStream() != null && this.newRenderState().getMode() == StreamModes.MULTIPLE_STREAMS) {
            disposable =
                    (Disposable) ((Func4) StringKeyedStore.get("Func4<Document, Stream, IDevice, IDisposable>")).
                            invoke(this.elementStack.get_Item(this.elementStack.size() - 1),
                                    TypeConverter.<MeteredStreamCounter>asType(this.getBaseStream(),
                                            MeteredStreamCounter.class), this);
            if (disposable != null) {
                disposable.dispose();
            }

            this.getStreamProvider().releaseStream(this.getUnwrappedStream());
            this.setStream(null);
        }

        // Emptied so the next run starts with no documents.
        this.elementStack.clear();
    }

    /**
     * Hit test.
     *
     * @param e    The element.
     * @param boxs The rectangle.
     * @return If is succeeded test.
     */
    @Override
    public abstract boolean hitTest(Element e, Rectangle2 boxs);

    /**
     * Renders the element.
     *
     * @param element The element.
     */
    @Override
    public abstract void renderElement(Element element);

    /**
     * Flushes this instance.
     */
    @Override
    public abstract void flushOutput();

    /**
     * Renders the box.
     *
     * @param size The size.
     */
    @Override
    public abstract void renderBox(FloatPoint size);

    /**
     * Paints the box.
     *
     * @param size The size.
     */
    @Override
    public abstract void paintBox(FloatPoint size);

    /**
     * Clips the rectangle.
     *
     * @param rectangle The rectangle.
     */
    @Override
    public abstract void clipRect(Rectangle2 rectangle);

    /**
     * Renders the boxs.
     *
     * @param size1 The size1.
     * @param size2 The size2.
     * @param size3 The size3.
     */
    @Override
    public abstract void renderBoxes(FloatPoint size1, FloatPoint size2, FloatPoint size3);

    /**
     * Restores the clip.
     */
    @Override
    public abstract void restoreClip();

    /**
     * Sets the width of the stroke.
     *
     * @param strokeWidth The width of the stroke.
     */
    @Override
    public abstract void setStrokeWidth(int strokeWidth);

    /**
     * Sets the opacity.
     *
     * @param opacity The opacity.
     */
    @Override
    public abstract void setOpacity(int opacity);

    /**
     * Sets the alpha.
     *
     * @param alpha The alpha.
     */
    @Override
    public abstract void setAlpha(int alpha);

    /**
     * Draws the text at the specified point.
     *
     * @param text  The text.
     * @param point The point.
     */
    @Override
    public abstract void drawTextAt(String text, FloatPoint point);

    /**
     * Draws the text at the specified point.
     *
     * @param text  The text.
     * @param point The point.
     */
    @Override
    public abstract void drawText(String text, FloatPoint point);

    /**
     * Draws the image.
     *
     * @param data   The data.
     * @param length The length.
     * @param clip   The clip.
     */
    @Override
    public abstract void drawImage(byte[] data, int length, Rectangle2 clip);

    //endregion

    //region Disposable.

    /**
     * Disposes the resources of this object.
     */
    @Override
    public void dispose() {
        /*  Call dispose with disposing = true. */
        disposeResources(true);
        // disposeResources has already run, so finalization is not needed.
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Disposes the resources of this object.
     *
     * @param disposing Determines if resources should be disposed.
     */
    protected void disposeResources(boolean disposing) {
    }
    //endregion

    //region Public Methods

    /**
     * Begins page.
     *
     * @param pageSize Size of the page.
     */
    public void beginPage(SizeF2 pageSize) {
        // The brush set below goes into a pushed copy of the context, and endRendering drops that
        // copy again.
        this.beginRendering();
        // The fill colour comes from the background colour in the rendering options.
        this.<SolidBrushWrapper>getGraphicContext().setFillBrush(
                (SolidBrushWrapper) new SolidBrushWrapper(new SolidBrush2(ColorHelper.fromArgb(this.getRenderingOptions().getBackgroundColor().toArgb()))));
        // The clip covers the whole page, from (0, 0) to the page width and height.
        this.clipRect(new Rectangle2((float) 0, 0, pageSize.getWidth(), pageSize.getHeight()));
        this.setStrokeWidth(1);
        this.endRendering();
    }

    /**
     * Gets the type of the context.
     *
     * @return The type of the context.
     */
    protected abstract Class<TGraphicContext> getContextClass();
/**
     * Represents output stream adapter.
     */
    private static class OutputStreamAdapter extends Stream
    {
        private OutputStream output;

        public OutputStreamAdapter(OutputStream outputStream)
        {
            this.output = outputStream;
        }

        /**
         * Write-only and not seekable. Length and position always report 0, and their setters
         * ignore the value.
         */
        @Override
        public boolean canRead()
        {
            return false;
        }

        @Override
        public boolean canSeek()
        {
            return false;
        }

        @Override
        public boolean canWrite()
        {
            return true;
        }

        /**
         * Closes the wrapped Java stream. The field is nulled in finally so a second dispose does
         * not close it again.
         */
        @Override
        protected void dispose(boolean disposing)
        {
            try
            {
                if (this.output != null)
                {
                    this.output.close();
                }
            }
            catch (IOException e)
            {
                // The IOException is rethrown unchecked, carrying only its message.
                throw new RuntimeException(e.getMessage());
            }
            finally
            {
                this.output = null;
                super.dispose(disposing);
            }
        }

        @Override
        public void flush()
        {
            try
            {
                this.output.flush();
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage());
            }
        }

        @Override
        public long getLength()
        {
            return 0;
        }

        @Override
        public void setLength(long value)
        {
            
        }

        @Override
        public long getPosition()
        {
            return 0;
        }

        @Override
        public void setPosition(long value)
        {
            
        }

        @Override
        public int read(@NotNull @Nullable byte[] buffer, int offset, int length)
        {
            // Reads always return 0 bytes.
            return 0;
        }

        @Override
        public long seek(long offset, int loc)
        {
            return 0;
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
        {
            try
            {
                // Bytes go straight to the Java stream, with no buffering here.
                this.output.write(buffer, offset, count);
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage());
            }
        }
    }
    /**
     * Represents an instance of single stream provider.
     */
    private static class SingleStreamProvider implements ICreateStreamProvider {
        /**
         * Encapsulated instance of stream.
         */
        private Stream stream;

        /**
         * Initializes a new instance of the {@link SingleStreamProvider} class.
         *
         * @param stream The stream.
         */
        public SingleStreamProvider(Stream stream) {
            this.stream = stream;
        }

        /**
         * Gets the stream.
         *
         * @param baseName  Base name or stream.
         * @param extension The extension.
         * @return The stream.
         */
        @Override
        public Stream getStream(String baseName, String extension) {
            // The same stream is returned for any name, extension or index. In multiple-streams
            // mode every page therefore goes into one stream.
            return this.stream;
        }

        /**
         * Gets the stream.
         *
         * @param baseName  Base name or stream.
         * @param extension The extension.
         * @param index     The index.
         * @return The stream.
         */
        @Override
        public Stream getStream(String baseName, String extension, int index) {
            return this.stream;
        }

        /**
         * Leaves the stream open.
         *
         * @param stream The stream.
         */
        @Override
        public void releaseStream(Stream stream) {
        }

        /**
         * Disposes the resources of this object.
         */
        @Override
        public void dispose() {
            // Only drops the reference. The stream itself is not closed here.
            this.stream = null;
        }
    }


    //endregion

    /**
     * Represents render mode.
     */
    public static class RenderState {
        /**
         * The mode.
         */
        private int mode;

        /**
         * Gets the mode.
         *
         * @return The mode.
         */
        public int getMode() {
            return this.mode;
        }

        /**
         * Sets the mode.
         *
         * @param value The mode.
         */
        public void setMode(int value) {
            this.mode = value;
        }
    }
    /**
     * Stream modes.
     */
    public static final class StreamModes extends EnumBase {
        /**
         * Single stream mode.
         */
        public static final int SINGLE_STREAM = 0;
        /**
         * Multiple stream mode.
         */
        public static final int MULTIPLE_STREAMS = 1;

        private StreamModes() {
            //for enums
        }

        static {
            // Registers the member names so the constants can be handled as named enum values.
            register(new EnumDefinition(StreamModes.class, Integer.class) {
                {
                    addMember("SingleStream", SINGLE_STREAM);
                    addMember("MultipleStreams", MULTIPLE_STREAMS);
                }
            });
        }
    }

    /**
     * Represents a provider to create output streams.
     * Depending upon render modes, there is different behaviors at time of stream creation.
     */
    private static class FileStreamProvider implements ICreateStreamProvider {
        /**
         * The directory.
         */
        private final String directory;
        /**
         * The base name or stream.
         */
        private final String fileName;
        /**
         * The extension.
         */
        private final String extension;

        /**
         * Initializes a new instance of the {@link FileStreamProvider} class.
         *
         * @param outputFileName Name of the output file.
         */
        public FileStreamProvider(String outputFileName) {
            // The output path is split into directory, name and extension. Each non-null part
            // overrides what the renderer passes in.
            this.directory = PathHelper.getDirectoryName(outputFileName);
            this.fileName = PathHelper.getFileNameWithoutExtension(outputFileName);
            this.extension = PathHelper.getFileExtension(outputFileName);
        }

        /**
         * Gets the stream.
         *
         * @param baseName  Base name or stream.
         * @param extension The extension.
         * @return The stream.
         */
        @Override
        public Stream getStream(String baseName, String extension) {
            String fileName = this.fileName != null ? this.fileName : baseName;
            String fileExt = this.extension != null ? this.extension : extension;
            // The extension is appended directly with no separator. For example, "result" and
            // ".pdf" give "result.pdf".
            String name = StringHelper.format("{0}{1}", new Object[]{fileName, fileExt});
            return FileStreams.create(PathHelper.combine(this.directory, name));
        }

        /**
         * Gets the stream.
         *
         * @param baseName  Base name or stream.
         * @param extension The extension.
         * @param index     The index.
         * @return The stream.
         */
        @Override
        public Stream getStream(String baseName, String extension, int index) {
            String fileName = this.fileName != null ? this.fileName : baseName;
            String fileExt = this.extension != null ? this.extension : extension;
            // Page files get the index after an underscore. For example, "result", 3 and ".pdf"
            // give "result_3.pdf".
            String name = StringHelper.format("{0}_{1}{2}", new Object[]{fileName, index, fileExt});
            return FileStreams.create(PathHelper.combine(this.directory, name));
        }

        /**
         * Disposes the stream.
         *
         * @param stream The stream.
         */
        @Override
        public void releaseStream(Stream stream) {
            // A null stream is ignored, so releasing after a failed open is harmless.
            if (stream == null) {
                return;
            }

            stream.dispose();
        }

        /**
         * Each stream is disposed in releaseStream, so the provider itself holds nothing to free.
         */
        @Override
        public void dispose() {
        }
    }
}
