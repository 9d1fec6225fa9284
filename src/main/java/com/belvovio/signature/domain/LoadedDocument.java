package com.belvovio.signature.domain;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handler.IDataHandler;
import com.belvovio.signature.handler.DefaultDataHandler;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.utils.io.stream.StreamWrapper;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Represents loaded document
 */
public class LoadedDocument extends SourceDocument {

    /**
     * Load options
     */
    private LoadOptions loadOptions;
    public final LoadOptions getLoadOptions() {
        return loadOptions;
    }
    public final void setLoadOptions(LoadOptions value) {
        loadOptions = value;
    }

    /**
     * Data handler
     */
    private IDataHandler dataHandler;
    public final IDataHandler getDataHandler() {
        return dataHandler;
    }
    private void setDataHandler(IDataHandler value) {
        dataHandler = value;
    }

    /**
     * Stream length
     */
    private long size;
    public final long getSize() {
        return size;
    }

    /**
     * Initializes a new instance of the LoadedDocument class.
     *
     * @param filePath Source document path
     * @param settings Signing settings
     * @param loadOptions The load options.
     */
    public LoadedDocument(String filePath, SignatureSettings settings, LoadOptions loadOptions) throws Exception {
        super(filePath, settings);

        this.setDataHandler(new DefaultDataHandler(settings));
        this.size = this.getStream() != null ? this.getStream().getLength() : 0;
        this.setLoadOptions(loadOptions);
    }

    /**
     * Initializes a new instance of the LoadedDocument class.
     *
     * @param stream Source document as stream
     * @param settings Signing settings
     * @param loadOptions The load options.
     */
    public LoadedDocument(Stream stream, SignatureSettings settings, LoadOptions loadOptions)throws Exception {
        super(stream, settings);
        this.size = this.getStream() != null ? this.getStream().getLength() : 0;

        this.setDataHandler(new DefaultDataHandler(settings));
        this.setLoadOptions(loadOptions);
    }

    /**
     * Stream of document
     */
    public Stream inputStream;
    public Stream getStream() throws Exception {
        Stream stream = this.inputStream;
        boolean isOpen;

        isOpen = this.inputStream != null;
        Stream oldStream = null;
        try {
            if (this.inputStream == null)//1. Check if we have stream
            {
                if (this.getDataHandler() != null)
                    this.inputStream = Stream.fromJava(this.getDataHandler().getStream(this.getFilePath()));
                else
                    this.inputStream = Stream.fromJava(new FileInputStream(this.getFilePath()));
                stream = this.inputStream;
            }


            if (!this.inputStream.canSeek() && this.inputStream.canRead()) //2. Check if stream is Seekable, if not, copy it to a memory stream
            {
                MemoryStream memoryStream = new MemoryStream();
                byte buffer[] = new byte[32768];

                int readCount = this.inputStream.read(buffer, 0, buffer.length);
                while (readCount > 0)
                {
                    memoryStream.write(buffer, 0, readCount);
                    readCount = this.inputStream.read(buffer, 0, buffer.length);
                }
                memoryStream.setPosition(0);

                if (!isOpen)
                    oldStream = this.inputStream;

                this.inputStream = memoryStream;

                stream = this.inputStream;

            }
        } catch (Exception ex) {
            if (this.getDataHandler() == null || this.inputStream != null)
                throw ex;
            this.inputStream = Stream.fromJava(this.getDataHandler().getStream(this.getFilePath()));
            stream  = this.inputStream;
        } finally {
            if (oldStream != null) oldStream.dispose();
        }






        if (stream != null && !Operators.is(stream, StreamWrapper.class))
            stream = new StreamWrapper(stream);


        return stream;

    }
    public final void releaseResources(boolean deep) throws Exception{
        if (this.getStream() != null && deep) {

            double streamSize = FileUtils.getStreamSizeInMb(this.getStream());
            this.getLoadOptions().trackStreamSize(streamSize);
        }

        this.closeStream();

        this.getLoadOptions().release();
    }

    /**
     * Sets the input stream.
     *
     * @param value The value.
     */
    public void setInputStream(InputStream value){
        inputStream = Stream.fromJava(value);
    }

    /**
     * Closes the stream.
     *
     * @throws Exception the exception
     */
    public void closeStream() throws Exception
    {
        // Close the stream only when it was not supplied as a stream.
        if (!this.isLoaded() && this.getStream() != null)
        {
            this.getStream().close();
            this.setInputStream((InputStream)null);
        }
    }

    /**
     * Rewinds the stream to the beginning and releases all resources if the stream cannot be rewound.
     */
    public void rewindStream() throws Exception
    {
        if (hasStream())
        {
            if (this.getStream().canSeek())
            {
                this.getStream().seek(0, 0);
            }
            else
            {
                if (!this.isLoaded())
                {
                    this.getStream().close();
                    this.getStream().dispose();
                    this.setInputStream((InputStream)null);
                }
                else
                {
                    this.getStream().seek(0, 0);
                }
            }
        }
    }

    /**
     * Loads document and initializes data.
     *
     * @param stream The stream.
     */
    @Override
    protected  void loadFromStream(Stream stream) {
        if (stream == null)
        {
            this.setInputStream((InputStream)null);
        }
        else
        {
            stream.setPosition(0);
            this.setInputStream(stream.toInputStream());
        }
    }

    /**
     * Determines whether internal InputStream property is not null.
     * @return internal inputStream null flag
     */
    public boolean hasStream() {
        return inputStream != null;
    }
}
