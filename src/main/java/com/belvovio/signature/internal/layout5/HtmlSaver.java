/*
 * Calls updateShapeOrderFront first, then runs CssUtils with the context's document, folder, file
 * name and options cast to HtmlSaveOptions, and reports text/html.
 */
package com.belvovio.signature.internal.layout5;

final class HtmlSaver implements SaveOutputFactory {
    @Override
    public final SaveOutputParameters createOutput(SaveContext saveContext) throws Exception {
        saveContext.updateShapeOrderFront();
        CssUtils writer;
        (writer = new CssUtils(saveContext.document, saveContext.outputFolder, saveContext.getFileName(), (HtmlSaveOptions)saveContext.saveOptions, saveContext, null, null)).write();
        return new SaveOutputParameters("text/html");
    }
}
