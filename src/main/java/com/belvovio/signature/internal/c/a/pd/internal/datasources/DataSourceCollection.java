package com.belvovio.signature.internal.c.a.pd.internal.datasources;

import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IInputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.List;

/// <summary>
/// Collection that implements Inputs and Outputs collection and related accessors.
/// Can be used as a base for IProcessOptions implementers.
/// </summary>
public abstract class DataSourceCollection implements IProcessOptions, IOutputOptions, IInputOptions {

    private GenericList<IDataItem> inputs;
    private GenericList<IDataItem> outputs;

    /**
     * Initializes a new instance of the DataSourceCollection class.
     */
    protected DataSourceCollection() {
        // Both lists start empty and are never replaced, so the getters always return the same
        // live instances.
        inputs = new GenericList<IDataItem>();
        outputs = new GenericList<IDataItem>();
    }

    /**
     * Gets a list of input data sources to process.
     *
     * @return A list of IDataItem  objects.
     */
    @Override
    public final List<IDataItem> getInputs() {
        // Wraps the live input list for Java callers.
        return GenericList.toJava(getInputList());
    }

    /**
     * Gets a list of input data sources to process.
     *
     * @return A list of IDataItem  objects.
     */
    public GenericList<IDataItem> getInputList() {
        return inputs;
    }

    /**
     * Adds new instance of input data item to the inputs collection.
     *
     * @param item The item representing an input data source.
     */
    @Override
    public final void addInput(IDataItem item) {
        // No null or duplicate check; items keep insertion order, and that order gives the index
        // used by getInputStream.
        inputs.addItem(item);
    }

    /**
     * Gets a list of output data.
     *
     * @return A list of IDataItem  objects.
     */
    @Override
    public final List<IDataItem> getOutputs() {
        return GenericList.toJava(getOutputList());
    }

    /**
     * Gets a list of output data.
     *
     * @return A list of IDataItem  objects.
     */
    public GenericList<IDataItem> getOutputList() {
        return outputs;
    }

    /**
     * Adds new instance of output data item to the outputs collection.
     *
     * @param item The item representing an output data source.
     */
    @Override
    public final void addOutput(IDataItem item) {
        outputs.addItem(item);
    }

    /**
     * Each subclass supplies the name that identifies its source.
     */
    public abstract String getSourceName();


    /**
     * Opens the input at the given index according to its data type: 0 is file data, 1 is stream
     * data.
     */
    public final Stream getInputStream(int index) {
        switch (((IDataItem) getInputList().get_Item(index)).getDataType()) {
            case 0: // file data
                // A new read stream is opened on every call, so the caller owns it and must close
                // it.
                return FileStreams.openRead(TypeConverter
                        .convert(getInputList().get_Item(index), FileDataSource.class).getFileName());
            case 1: // stream data
                // The item's own stream is returned as is, with no new stream opened, so repeated
                // calls share one stream and its position.
                return TypeConverter.convert(getInputList().get_Item(index),
                        IStreamSource.class).getStream();
            default:
                // Any data type other than 0 or 1 is rejected.
                throw new ArgumentException3("Unsupported DataType.");
        }
    }


    /**
     * Mirrors getInputStream for outputs, but a file item is opened for writing.
     */
    public final Stream getOutputStream(int index) {
        switch (((IDataItem) getOutputList().get_Item(index)).getDataType()) {
            case 0: // file data
                // A new write stream is opened on every call, and the caller owns it.
                return FileStreams.openWrite(TypeConverter
                        .convert(getOutputList().get_Item(index), FileDataSource.class).getFileName());
            case 1: // stream data
                // The item's own stream is returned, not a new one.
                return TypeConverter.convert(getOutputList().get_Item(index),
                        IStreamSource.class).getStream();
            default:
                throw new ArgumentException3("Unsupported DataType.");
        }
    }


}
