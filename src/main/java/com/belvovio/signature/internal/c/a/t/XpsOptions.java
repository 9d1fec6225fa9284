package com.belvovio.signature.internal.c.a.t;

/**
 * Provides options to control XPS output created during document save operations.
 */
public class XpsOptions extends SaveOptions implements IOutputPropertiesCopyable {

    private final com.belvovio.signature.internal.embedded.project.tasks.private_.render.MetafileRenderingOptions metafileRenderer = new com.belvovio.signature.internal.embedded.project.tasks.private_.render.MetafileRenderingOptions();

    /**
     * Initializes a new instance of the {@link XpsOptions} class.
     */
    public XpsOptions() {
        setSaveFormat(8);
    }

    private XpsOptions(SaveOptions options) {
        super(options);
        setSaveFormat(options.getSaveFormat());
    }

    @Override
    public final void copyOutputPropertiesFrom(SaveOptions options) {
        applyPageCount(options.getPageCount());
    }

    @Override
    public final SaveOptions deepClone() {
        return new XpsOptions(this);
    }

    /**
     * Gets a value indicating whether [render metafiles as bitmaps].
     */
    public final boolean getRenderMetafileAsBitmap() {
        return metafileRenderer.getRenderAsBitmap();
    }

    /**
     * Sets a value indicating whether [render metafiles as bitmaps].
     */
    public final void setRenderMetafileAsBitmap(boolean value) {
        metafileRenderer.setRenderAsBitmap(value);
    }

    @Override
    SaveContext createSaveContext() {
        return new XpsSaveContext(this);
    }

    final com.belvovio.signature.internal.embedded.project.tasks.private_.render.MetafileRenderingOptions createFormatIds() {
        return metafileRenderer;
    }
}
