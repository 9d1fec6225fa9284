/*
 * Reads the task panes part into the document's web extension task panes. apply builds a reader
 * over the loader and runs it once. readTaskPanes walks the children of the taskpanes root,
 * readTaskPane fills one TaskPane from its attributes and then from its child elements, and
 * readWebExtension resolves a referenced extension through the current part's relationships.
 * Unknown elements are skipped and unknown attributes are ignored.
 */
package com.belvovio.signature.internal.layout5;

final class TaskPaneReader
{
    private DocumentLoader2 source;
    private Document document;
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable attributeNames;
    
    private TaskPaneReader(final DocumentLoader2 documentLoader2) {
        super();
        this.document = documentLoader2.getDocument();
        this.source = documentLoader2;
    }
    
    static void apply(final DocumentLoader2 documentLoader2) throws Exception {
        TaskPaneReader reader;
        (reader = new TaskPaneReader(documentLoader2)).readTaskPanes();
    }
    
    private void readTaskPanes() throws Exception {
        final NamedStyleValue reader;
        // A null reader means no task panes part could be opened; the method then returns without
        // touching the collection or calling finishPart.
        if ((reader = this.source.openReaderWithAttributes(null, this.source.getPartLocator().getTaskPanesPath())) == null) {
            return;
        }
        final TaskPaneCollection webExtensionTaskPanes = this.document.getWebExtensionTaskPanes();
        while (reader.moveToNextChild("taskpanes")) {
            switch (TaskPaneReader.attributeNames.indexOf(reader.getLocalName())) {
                case 0: {
                    webExtensionTaskPanes.add(this.readTaskPane(reader));
                    continue;
                }
                default: {
                    reader.skipElement();
                    continue;
                }
            }
        }
        this.source.finishPart();
    }
    
    /**
     * The loop over attributes runs before moveToNextChild moves into child elements, so the
     * attributes are read while the reader is still on the taskpane element.
     */
    private TaskPane readTaskPane(final NamedStyleValue reader) throws Exception {
        final TaskPane taskPane = new TaskPane();
        while (reader.moveToNextAttribute()) {
            switch (TaskPaneReader.attributeNames.indexOf(reader.getLocalName())) {
                case 1: {
                    taskPane.setRow(reader.getIntValue());
                    continue;
                }
                case 2: {
                    taskPane.setWidth(reader.getDoubleValue());
                    continue;
                }
                case 3: {
                    taskPane.isLocked(reader.getBooleanValue());
                    continue;
                }
                case 4: {
                    taskPane.isVisible(reader.getBooleanValue());
                    continue;
                }
                case 5: {
                    // The value is lowercased before parsing, so "Right" and "right" give the same
                    // dock state.
                    taskPane.setDockState(EnumConverter.parseDockState(reader.getValue().toLowerCase()));
                    continue;
                }
                default: {
                    continue;
                }
            }
        }
        while (reader.moveToNextChild("taskpane")) {
            switch (TaskPaneReader.attributeNames.indexOf(reader.getLocalName())) {
                case 6: {
                    // Only the id attribute of webextensionref is used, and it defaults to an
                    // empty string when absent.
                    this.readWebExtension(reader.getAttribute("id", ""), reader.getPart(), taskPane.getWebExtension());
                    continue;
                }
                default: {
                    reader.skipElement();
                    continue;
                }
            }
        }
        return taskPane;
    }
    
    private void readWebExtension(final String s, final com.belvovio.signature.internal.document.layout.internal.ContentPart contentPart, final WebExtension webExtension) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.Relationship relationship;
        // An external relationship produces a warning and leaves the web extension unread; an
        // internal one is parsed into the task pane's web extension.
        if ((relationship = contentPart.getRelationships().getById(s)).isExternal()) {
            this.source.emitWarningDefault("Reference to web extension can not be external.");
        }
        else {
            WebExtensionParser.readExtension(s, this.source, webExtension);
        }
    }
    
    static {
        // Each name's position is the case number that the switches test, from 0 for taskpane to 6
        // for webextensionref.
        attributeNames = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("taskpane", "row", "width", "locked", "visibility", "dockstate", "webextensionref");
    }
}
