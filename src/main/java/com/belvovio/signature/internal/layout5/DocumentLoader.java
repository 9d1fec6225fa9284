/*
 * Imports the HTML source named by fileName into the DocumentBuilder's document when unlock runs,
 * using the document's resource-loading and warning callbacks. It reports no encryption and no XML
 * content.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class DocumentLoader implements TextConverter
{
    private int flags;
    private String fileName;
    private DocumentBuilder builder;
    
    DocumentLoader(final String fileName, final int flags, final DocumentBuilder builder) {
        this.flags = flags;
        this.fileName = fileName;
        this.builder = builder;
    }
    
    @Override
    public final void unlock() throws Exception {
        final Document document = this.builder.getDocument();
        final ResourceLoadingHelper resourceLoadingHelper = new ResourceLoadingHelper(document.getResourceLoadingCallback(), document.getWarningCallback());
        final FormatOptions formatOptions = new FormatOptions();
        // Bit 0x4 of flags turns on trailing spaces. The whole flags value is also passed to
        // insertHtmlFragment.
        formatOptions.trailingSpaces = (this.flags & 0x4) != 0x0;
        new HtmlImporter(formatOptions, 50, resourceLoadingHelper).insertHtmlFragment(this.fileName, this.builder, this.flags, true);
    }
    
    @Override
    public final boolean isEncrypted() {
        return false;
    }
    
    @Override
    public final XmlInput readContent() {
        return null;
    }
}
