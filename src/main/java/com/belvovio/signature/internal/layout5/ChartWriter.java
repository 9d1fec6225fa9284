package com.belvovio.signature.internal.layout5;

/**
 * Most operations declare Exception, so callers must handle or propagate failures from the writer.
 */
interface ChartWriter {
    /**
     * Gets current document.
     */
    DocumentBase getDocument();

    String getUnitName(int unit);

    WmlWriter getRenderContext();

    boolean isValid();

    int getCompliance();

    /**
     * Notifies about a warning.
     *
     * @param type    The warning type.
     * @param message The warning message.
     */
    void warn(int type, String message) throws Exception;

    int getVersion();

    void addHeaderFooter(HeaderFooter headerOrFooter) throws Exception;

    void writeBlock(InheritableAttributes inheritedAttributes, boolean splitRows) throws Exception;

    void attachTo(ChartWriter parent, PropertyCollection3 properties) throws Exception;

    String getBaseUri();

    String getOutputPath();
}
