/*
 * Base for options that turn PDF pages into raster images. It collects any number of source items,
 * one destination slot, an optional page index list and a resolution, and leaves subclasses to
 * supply the name and the PageDevice that renders. The destination list is created holding one
 * null entry, so setDestination replaces that slot and getFileTarget reads it; until a destination
 * is set, getOutputs yields a one-element list containing null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rasteroptions;

import com.belvovio.signature.internal.c.a.pd.devices.PageDevice;
import com.belvovio.signature.internal.c.a.pd.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.IStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IInputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

import java.util.List;

/**
 * Raster options abstract base class.
 */
public abstract class RasterOptions implements IProcessOptions, IOutputOptions, IInputOptions {
    private final GenericList<IDataItem> sourceItems = new GenericList<>();
    private GenericList<IDataItem> destinationItems = new GenericList<>();
    /**
     * Subclasses use this when the configured resolution is zero or negative.
     */
    protected static final int DEFAULT_RESOLUTION = 300;
    protected static final int DEFAULT_QUALITY = 100;
    /**
     * Stays null until setPageIndexes is called; no default page selection is built here.
     */
    private GenericList<Integer> pageIndexItems;
    /**
     * Starts at 0, which both subclasses' createDevice treat as unset.
     */
    private int resolution;

    RasterOptions() {
        // Reserves index 0 so setDestination can overwrite it with set_Item and getFileTarget can
        // read it without a size check.
        destinationItems.addItem(null);
    }

    /**
     * Gets source items.
     */
    @Override
    public final List<IDataItem> getInputs() {
        return GenericList.toJava(getSourceItems());
    }

    GenericList<IDataItem> getSourceItems() {
        return sourceItems;
    }

    /**
     * Adds source item
     * @param item Adds source item.
     */
    @Override
    public final void addInput(IDataItem item) {
        getSourceItems().addItem(item);
    }

    /**
     * Sets destination item
     * @param item Destination item.
     */
    @Override
    public final void setDestination(IDataItem item) {
        // Stream-backed sources are rejected with an exception; any other item replaces the single
        // destination.
        if (TypeConverter.isInstance(item, IStreamSource.class)) {
            throw new ArgumentException("Destination can be a file data source only.");
        }

        destinationItems.set_Item(0, item);
    }

    /**
     * Gets name.
     */
    public abstract String getName();

    @Override
    public final List<IDataItem> getOutputs() {
        return GenericList.toJava(getDestinationItems());
    }

    GenericList<IDataItem> getDestinationItems() {
        return destinationItems;
    }

    abstract PageDevice createDevice();

    /**
     * The base reports no flattening; TiffRasterOptions overrides this with its own flag.
     */
    boolean shouldFlatten() {
        return false;
    }

    final FileDataSource getFileTarget() {
        // Returns null before any destination is set; a destination that is neither a stream
        // source nor a FileDataSource makes this cast throw ClassCastException.
        return (FileDataSource) destinationItems.get_Item(0);
    }

    /**
     * Gets start page.
     */
    public final int getStartPage() {
        // Always 0, whatever page indexes have been set.
        return 0;
    }

    public final List<Integer> getPageIndexes() {
        return GenericList.toJava(getPageIndexItems());
    }

    GenericList<Integer> getPageIndexItems() {
        return pageIndexItems;
    }

    public final void setPageIndexes(List<Integer> pageIndexes) {
        setPageIndexItems(GenericList.fromJava(pageIndexes));
    }

    void setPageIndexItems(GenericList<Integer> pageIndexItems) {
        this.pageIndexItems = pageIndexItems;
    }

    /**
     * Gets resolution.
     */
    public final int getResolution() {
        return resolution;
    }

    /**
     * Sets resolution.
     */
    public final void setResolution(int value) {
        resolution = value;
    }

    /**
     * An enum-style type registered with EnumBase, holding the single name None mapped to 0; the
     * private constructor keeps it from being instantiated.
     */
    public static final class NoneOption extends EnumBase {
        public static final int NONE_VALUE = 0;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(NoneOption.class, Integer.class) {
                {
                    addValue("None", 0L);
                }
            });
        }

        private NoneOption() {
        }
    }
}
