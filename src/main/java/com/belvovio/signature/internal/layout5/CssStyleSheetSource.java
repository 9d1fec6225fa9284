/*
 * Works out the name and folder for an external CSS style sheet, then writes style text to that
 * file. The constructor takes the name from the save options or, failing that, from the source
 * file name. It also builds a ResourceLocator for the folder, which getUri and writeContent both
 * use to resolve paths.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.StreamWriter2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class CssStyleSheetSource extends ContentWriter {
    private String cssFileName;
    private ResourceLocator resourceLocator;

    /**
     * For example, a configured name of "styles/main" gives "main.css" in folder "styles". An
     * empty configured name with source "report.html" gives "report.css" in the options' resource
     * folder.
     */
    CssStyleSheetSource(String cssStyleSheetFile, HtmlSaveOptions saveOptions) throws Exception {
        this.cssFileName = ExtensionMapper.getFileName(saveOptions.getCssStyleSheetFileName());
        if (StringUtil2.isNotEmpty(this.cssFileName)) {
            if (!ExtensionMapper.hasExtension(this.cssFileName)) this.cssFileName = StringUtil.concat(this.cssFileName, ".css");
        } else {
            if (StringUtil2.isNotEmpty(cssStyleSheetFile)) {
                this.cssFileName = ExtensionMapper.getFileName(cssStyleSheetFile);
                this.cssFileName = ExtensionMapper.changeExtension(this.cssFileName, ".css");
            }
            else
                this.cssFileName = null;
        }
        // The folder of the configured style sheet wins over the general resource folder.
        String resourceFolder;
        // The assignment inside the condition runs only when the configured name is non-empty, so
        // the branch must set the folder whenever the first test short-circuits.
        if (StringUtil.areEqual(saveOptions.getCssStyleSheetFileName(), "")||StringUtil.areEqual(resourceFolder = ExtensionMapper.getDirectoryName(saveOptions.getCssStyleSheetFileName()), "")) {
            resourceFolder = saveOptions.getResourceFolder();
        }
        this.resourceLocator = new ResourceLocator(cssStyleSheetFile, null, resourceFolder, saveOptions.getResourceFolderAlias(), "", false, true);
    }

    @Override
    final String getUri() throws Exception {
        if (this.cssFileName != null) return this.resourceLocator.resolveRelative(this.cssFileName);
        return null;
    }

    @Override
    protected final void writeContent(String data) throws Exception {
        this.getUri();
        this.resourceLocator.ensureDirectory();
        String path = this.resourceLocator.combinePath(this.cssFileName);
        StreamWriter2 fileWriter = new StreamWriter2(path);
        try {
            fileWriter.write(data);
        }
        finally {
            // Closing in finally releases the file even when the write throws.
            fileWriter.close();
        }
    }
}
