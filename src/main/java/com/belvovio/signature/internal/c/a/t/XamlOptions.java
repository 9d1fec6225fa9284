package com.belvovio.signature.internal.c.a.t;

/**
 * Provides options to control XAML output created during document save operations.
 */
public class XamlOptions extends SaveOptions implements IOutputPropertiesCopyable {

    /**
     * Initializes a new instance of the {@link XamlOptions} class.
     */
    public XamlOptions() {
        setSaveFormat(9);
    }

    private XamlOptions(SaveOptions options) {
        super(options);
        setSaveFormat(options.getSaveFormat());
    }

    @Override
    public final void copyOutputPropertiesFrom(SaveOptions options) {
        applyPageCount(options.getPageCount());
    }

    @Override
    public final SaveOptions deepClone() {
        return new XamlOptions(this);
    }

    @Override
    SaveContext createSaveContext() {
        return new XamlSaveContext(this);
    }
}
