/*
 * Holds the input and output data items of an organizer operation along with stream-disposal
 * flags, and turns those items into streams, documents and result entries for the processor. Each
 * item is resolved by its data type code. Code 0 is read as a file data source, opened for reading
 * or created for writing. Code 1 takes a stream from an IStreamSource. Other codes raise an
 * argument error, except in addStreamEntry. A processor pairs the two item lists by index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.organizer;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.IFileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.IStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.StreamDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IInputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.List;

/**
 * Internal class for PDF document organization logic. Is shared between different PDF organization functions.
 */
public class PdfOrganizerOptionsBase implements IProcessOptions, IOutputOptions, IInputOptions {
    /**
     * Insertion order matters: processors pair input i with output i, so both lists must be filled
     * in matching order.
     */
    private GenericList<IDataItem> inputItems = new GenericList<IDataItem>();
    private GenericList<IDataItem> outputItems = new GenericList<IDataItem>();
    private boolean disposeInput;
    private boolean disposeOutput;

    /**
     * Both flags start true, so streams are disposed after processing unless a caller turns them
     * off.
     */
    protected PdfOrganizerOptionsBase() {
        setDisposeInput(true);
        setDisposeOutput(true);
    }

    @Override
    public final java.util.List<IDataItem> getInputDataItems() {
        return GenericList.<IDataItem>toJava(getInputItems());
    }

    public GenericList<IDataItem> getInputItems() {
        return inputItems;
    }

    @Override
    public final void addInputItem(IDataItem item) {
        getInputItems().addItem(item);
    }

    @Override
    public final java.util.List<IDataItem> getOutputDataItems() {
        return GenericList.<IDataItem>toJava(getOutputItems());
    }

    public GenericList<IDataItem> getOutputItems() {
        return outputItems;
    }

    @Override
    public final void addOutputItem(IDataItem item) {
        getOutputItems().addItem(item);
    }

    public final boolean getDisposeInput() {
        return disposeInput;
    }

    public final void setDisposeInput(boolean value) {
        disposeInput = value;
    }

    public final boolean getDisposeOutput() {
        return disposeOutput;
    }

    public final void setDisposeOutput(boolean value) {
        disposeOutput = value;
    }

    /**
     * Opens the document without a password.
     */
    public final Document createDocument(Stream stream, int processorIndex) {
        return createDocument(stream, processorIndex, null);
    }

    /**
     * The password goes to the Document constructor, and configuration with the processor index
     * runs before the document is returned, so callers only receive a configured document.
     */
    protected final Document createDocument(Stream stream, int processorIndex, String password) {
        Document document = new Document(stream, password);
        {
            InternalHelper.configure(document, processorIndex);
        }
        return document;
    }

    /**
     * Builds one document per stream in order, so the k-th result comes from streams[k].
     */
    public final Document[] createDocuments(Stream[] streams, int processorIndex) {
        GenericList<Document> result = new GenericList<Document>();
        for (Stream stream : streams) {
            result.addItem(createDocument(stream, processorIndex));
        }
        return (Document[]) result.toArray(new Document[0]);
    }

    /**
     * Null entries in the array are skipped by disposeStream.
     */
    public final void disposeStreams(Stream[] streams) {
        for (Stream stream : streams) {
            disposeStream(stream);
        }
    }

    public final void disposeStream(Stream stream) {
        if (stream != null) {
            stream.dispose();
        }
    }

    /**
     * Unlike getItemStream, reads the item at the index from the given options' input list rather
     * than from this object's own list.
     */
    public final Stream createStream(int index, IOutputOptions options) {
        Stream result;
        switch (options.getInputDataItems().get(index).getDataType()) {
            case 0: {
                result = FileStreams.openRead(TypeConverter.<IFileDataSource>convert(options.getInputDataItems().get(index), IFileDataSource.class).getFileName());
                break;
            }
            case 1: {
                result = TypeConverter.<IStreamSource>convert(options.getInputDataItems().get(index), IStreamSource.class).asInputStream();
                break;
            }
            default: {
                throw new ArgumentException3("Unsupported DataType.");
            }
        }
        return result;
    }

    public final void addStreamEntry(ProcessResult result, IInputOptions options, Stream stream, int index) {
        Object item = null;
        // For a file item the entry is a new FileNameDataSource carrying only the file name; for a
        // stream item it is a StreamDataSource around the stream just written. Any other type adds
        // a null entry, so entries stay aligned with output indexes.
        IDataItem dataItem = options.getOutputDataItems().get(index);
        switch (dataItem.getDataType()) {
            case 0: {
                item = new FileNameDataSource(TypeConverter.<IFileDataSource>convert(dataItem, IFileDataSource.class).getFileName());
                break;
            }
            case 1: {
                item = new StreamDataSource(stream);
                break;
            }
            default:
                break;
        }
        ((GenericList) result.getResultItems()).addItem(item);
    }

    public final Stream getItemStream(IDataItem item) {
        Stream result;
        switch (item.getDataType()) {
            case 0: {
                result = FileStreams.openRead(TypeConverter.<IFileDataSource>convert(item, IFileDataSource.class).getFileName());
                break;
            }
            case 1: {
                result = TypeConverter.<IStreamSource>convert(item, IStreamSource.class).asInputStream();
                break;
            }
            default: {
                throw new ArgumentException3("Unsupported DataType");
            }
        }
        return result;
    }

    /**
     * Opens every input in list order, so result[i] belongs to input item i.
     */
    public final Stream[] getInputStreams() {
        Stream[] result = new Stream[getInputItems().size()];
        for (int i = 0; i < getInputItems().size(); i++) {
            result[i] = this.getItemStream(getInputItems().get_Item(i));
        }
        return result;
    }

    /**
     * File outputs are created for writing through FileStreams.createForWrite, while stream
     * outputs come from the same asInputStream call used for inputs.
     */
    public final Stream getOutputStream(int index) {
        Stream result;
        switch (getOutputItems().get_Item(index).getDataType()) {
            case 0: {
                result = FileStreams.createForWrite(TypeConverter.<IFileDataSource>convert(getOutputItems().get_Item(index), IFileDataSource.class).getFileName());
                break;
            }
            case 1: {
                result = TypeConverter.<IStreamSource>convert(getOutputItems().get_Item(index), IStreamSource.class).asInputStream();
                break;
            }
            default: {
                throw new ArgumentException3("Unsupported DataType");
            }
        }
        return result;
    }
}
