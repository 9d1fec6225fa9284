/*
 * Saves laid-out pages as fixed XAML output reported with media type application/xml. saveFixed
 * must run first: it creates the output from the XamlFixedSaveOptions, initializes it with the
 * file name, and builds the page writer that writeNode passes each record to.
 */
package com.belvovio.signature.internal.layout5;

final class XamlFixedWriter extends AbstractPageSaver
{
    private com.belvovio.signature.internal.document.layout.words.internal.XamlPageWriter writer;
    
    @Override
    protected final void saveFixed(final SaveContext saveContext, final com.belvovio.signature.internal.document.layout.words.internal.OutputTarget outputTarget) throws Exception {
        final com.belvovio.signature.internal.document.layout.words.internal.FixedOutput output = ((XamlFixedSaveOptions)saveContext.saveOptions).createOutput(saveContext.document, outputTarget);
        this.initOutput(output, saveContext.getFileName());
        this.writer = new com.belvovio.signature.internal.document.layout.words.internal.XamlPageWriter(saveContext.layoutContext, output);
    }
    
    @Override
    protected final void writeNode(final com.belvovio.signature.internal.document.layout.internal.BaseRecord baseRecord) throws Exception {
        this.writer.write(baseRecord);
    }
    
    @Override
    protected final SaveOutputParameters getOutputParameters() throws Exception {
        // The writer is finished here, after the records have gone through writeNode, before the
        // parameters are returned.
        this.writer.finish();
        return new SaveOutputParameters("application/xml");
    }
}
