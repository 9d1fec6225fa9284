/*
 * Writes the workbook's web extension task panes as an XML part: one wetp:taskpanes root declaring
 * the task pane namespace and the package relationship namespace, with one wetp:taskpane child per
 * pane in collection order.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Iterator;

class TaskPanesWriter extends AbstractPathRenderer {
    private OpcPackage parent;
    private WebExtensionTaskPaneCollection taskPanes;

    TaskPanesWriter(OpcPackage parent) {
        this.parent = parent;
        // The collection reference is taken at construction; the panes themselves are read only
        // when renderPath runs.
        this.taskPanes = parent.workbook.getWorksheets().webExtensionTaskPanes;
    }

    @Override
    void renderPath(XmlWriter writer) throws Exception {
        writer.startDocument();
        writer.startElement("wetp:taskpanes");
        writer.writeAttribute("xmlns:wetp", "http://schemas.microsoft.com/office/webextensions/taskpanes/2010/11");
        writer.writeAttribute("xmlns:r", parent.relationships.getNamespace());

        Iterator iterator = taskPanes.iterator();
        while (iterator.hasNext()) {
            writeTaskPane((WebExtensionTaskPane) iterator.next(), writer);
        }

        writer.endElement();
        writer.endDocument();
        // The writer is closed here, so it cannot be reused after rendering.
        writer.close();
    }


    private void writeTaskPane(WebExtensionTaskPane taskPane, XmlWriter writer) throws Exception {
        writer.startElement("wetp:taskpane");
        writer.writeAttribute("dockstate", taskPane.getDockState());
        writer.writeAttribute("visibility", taskPane.isVisible() ? "1" : "0");
        writer.writeAttribute("width", Convert2.formatWidth(taskPane.getWidth()));
        writer.writeAttribute("row", Convert2.formatRow(taskPane.getRow()));

        // The locked attribute is written only when true, while visibility is always written as 1
        // or 0.
        if (taskPane.isLocked())
            writer.writeAttribute("locked", "1");

        // A pane without a relationship id gets no webextensionref child.
        if (taskPane.relationshipId != null) {
            writer.startElement("wetp:webextensionref");
            writer.writeAttribute("r:id", taskPane.relationshipId);
            writer.endElement();
        }

        writer.endElement();
    }
}
