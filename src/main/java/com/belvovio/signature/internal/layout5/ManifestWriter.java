/*
 * Writes the manifest XML of an OpenDocument package, opened at /META-INF/manifest.xml. It writes
 * the root entry with the package mime type at "/", then the context's entries, then pictures,
 * embedded objects and formulas, and finally ends the document.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ManifestWriter
{
    private OpenDocumentXmlWriter xmlWriter;
    private WriterContext context;
    
    ManifestWriter(WriterContext context) throws Exception
    {
        this.context = context;
        xmlWriter = context.openManifest("/META-INF/manifest.xml");
    }
    
    final void write(String mimeType) throws Exception
    {
        xmlWriter.writeManifestRoot();
        writeEntry(mimeType, "/");
        for (ManifestEntry entry : context.getEntries())
        {
            ManifestEntry item;
            (item = entry).write(context.getWriter());
        }
        writePictureEntries();
        writeObjectEntries();
        writeFormulaEntries();
        xmlWriter.endDocument();
    }
    
    /**
     * Each formula gets two entries: a directory entry with the formula media type and the mapped
     * path plus "/", and then the file itself.
     */
    private void writeFormulaEntries() throws Exception
    {
        for (ManifestEntry formulaEntry : context.getFormulas())
        {
            this.writeEntry("application/vnd.oasis.opendocument.formula", StringUtil.format("{0}/", ExtensionMapper.mapExtension(formulaEntry.getFullPath())));
            this.writeEntry(formulaEntry.getMediaType(), formulaEntry.getFullPath());
        }
    }
    
    private void writeObjectEntries()
    {
        // The ObjectReplacements/ directory entry, with an empty media type, comes before its
        // files and is written only when there are replacements.
        if (context.hasObjectReplacements())
        {
            writeEntry("", "ObjectReplacements/");
        }
        for (ManifestEntry objectEntry : context.getObjectReplacements())
        {
            writeEntry(objectEntry.getMediaType(), objectEntry.getFullPath());
        }
    }
    
    private void writePictureEntries()
    {
        // The Pictures/ directory entry is written only when there is at least one picture.
        if (context.getPictures().size() > 0)
        {
            writeEntry("", "Pictures/");
        }
        for (ManifestEntry imageEntry : context.getPictures())
        {
            writeEntry(imageEntry.getMediaType(), imageEntry.getFullPath());
        }
    }
    
    private void writeEntry(String mediaType, String fullPath)
    {
        xmlWriter.startElement("manifest:file-entry");
        xmlWriter.writeTextAttribute("manifest:media-type", mediaType);
        xmlWriter.writeAttribute("manifest:full-path", fullPath);
        xmlWriter.endElement("manifest:file-entry");
    }
}
