/*
 * Imports an embedded object element from an OpenDocument package. The constructor reads the
 * element's href into objectPath, then looks for content.xml under that path and, if it is found,
 * keeps a reader over it. insertObject then takes one of three routes. With no content it reads
 * the object as a plain shape, and for a formula media type it builds OfficeMath. Otherwise it
 * repackages the object's files with their own manifest and sets them as OLE data on the shape.
 * Every later step depends on the state the constructor sets.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;

final class OdfObjectConverter {
    private OdfImporter context;
    /**
     * Reader over the object's content.xml. It is null when that entry is absent, and insertObject
     * then treats the object as a plain shape.
     */
    private CssInlineStyle formulaReader;
    private String objectPath;
    /**
     * Index order matters: index 0 (href) sets objectPath, and indices 1 to 5 only raise a
     * warning.
     */
    private static final KeywordTable attributeNames = new KeywordTable("href", "notify-on-update-of-ranges",
            "actuate", "show", "type", "id");

    /**
     * readObjectPath must run before the lookup below, because contentFileName is built from
     * objectPath.
     */
    OdfObjectConverter(OdfImporter context) throws Exception {
        this.context = context;
        this.readObjectPath();
        this.skipNonObjectElements();
        String contentFileName = StringUtil.format("/{0}/{1}", this.objectPath, "content.xml");
        PackagePart contentEntry = this.context.getArchive().getEntry(contentFileName);
        // When the content is missing, the reader's remaining content is skipped and formulaReader
        // stays null.
        if (contentEntry == null) {
            this.context.getReader().skipContent();
        } else {
            this.formulaReader = new CssInlineStyle(contentEntry.getStream());
        }
    }

    final void insertObject(OdfImporter context, CompositeNode parent, Shape shape) throws Exception {
        if (this.formulaReader == null) {
            shape.setShapeType(-2);
            DrawObjectReader.readShape(context, parent, shape);
        } else {
            // The media type is looked up under objectPath followed by a slash.
            String objectContentType = ValueConverter2.findPropertyValue(context, StringUtil.format("{0}/", this.objectPath));
            if ("application/vnd.oasis.opendocument.formula".equals(objectContentType)) {
                this.insertFormula(parent);
            } else {
                this.insertEmbeddedObject(context, parent, shape, objectContentType);
            }

        }
    }

    private void insertEmbeddedObject(OdfImporter context, CompositeNode parent, Shape shape, String objectContentType) throws Exception {
        // The shape is appended only when parent is null or does not already hold it, so no second
        // copy is added.
        if (parent == null || !parent.getChildNodes(0, false).contains(shape)) {
            context.appendShape(parent, shape);
        }

        shape.setShapeType(-2);
        ZipArchive objectArchive = this.buildManifest(context, objectContentType);
        MemoryStream2 stream = new MemoryStream2();
        // The package is saved to memory, and its bytes are wrapped as OLE data under the prog id
        // derived from the media type.
        objectArchive.save(stream, objectContentType, null);
        String progId = AlignmentConverter.getProgId(objectContentType);
        shape.getOleFormat().setProgId(progId);
        shape.getOleFormat().setOleObject(new OleObjectImpl(LevelHelper.createOleData(progId, stream, true)));
    }

    // Builds a standalone package of the embedded object with its own manifest.
    private ZipArchive buildManifest(OdfImporter context, String objectContentType) throws Exception {
        ZipArchive objectArchive = new ZipArchive();
        PackagePart manifestEntry = new PackagePart("/META-INF/manifest.xml");
        OpenDocumentXmlWriter writer = new OpenDocumentXmlWriter(manifestEntry, true);
        writer.writeManifestRoot();
        // The root entry records the object's own media type at path /.
        writer.writeFileEntry("manifest:file-entry", "manifest:media-type", objectContentType, "manifest:full-path", "/");
        // Only entries whose path starts with objectPath plus a slash belong to the object. The
        // nested loops skip manifest.xml and any entry whose relative part is not a file name.
        // Example: objectPath Object 1 and entry Object 1/content.xml give content.xml.
        String manifestRoot = StringUtil.format("{0}/", this.objectPath);
        Iterator entries = context.getDigitalSignatureEntries().iterator();

        while (true) {
            ManifestEntry entry;
            String entryPath;
            String textEntryPath;
            do {
                do {
                    do {
                        if (!entries.hasNext()) {
                            // The manifest part joins the archive only after every entry has been
                            // written.
                            writer.finish();
                            objectArchive.getEntries().add(manifestEntry);
                            return objectArchive;
                        }

                        entry = (ManifestEntry) entries.next();
                        entryPath = entry.getFullPath();
                    } while (StringUtil.equals(entryPath, "manifest.xml", StringComparison.ORDINAL));
                } while (!StringUtil.startsWith(entryPath, manifestRoot, StringComparison.ORDINAL));

                textEntryPath = entryPath.substring(manifestRoot.length());
                textEntryPath = StringUtil.trimSeparator(textEntryPath, '/');
            } while (!StringUtil2.isFileName(textEntryPath));

            // The part is copied from the main archive when it is present, but its manifest line
            // is written even when it is not.
            PackagePart mainEntry = context.getArchive().getEntries().findEntry(StringUtil.format("/{0}", entryPath));
            if (mainEntry != null) {
                objectArchive.getEntries().add(new PackagePart(textEntryPath, mainEntry.getStream()));
            }

            writer.writeFileEntry("manifest:file-entry", "manifest:media-type", entry.getMediaType(), "manifest:full-path", textEntryPath);
        }
    }

    private void insertFormula(CompositeNode parent) {
        // OfficeMath is filled from the content reader, using the load options' warning callback,
        // and appended at the end of parent.
        if (this.formulaReader != null) {
            OfficeMath mathOMath = new OfficeMath(this.context.getDocument(), new MathFactory());
            mathOMath.appendChild(FormulaReader.read(this.formulaReader, this.context.getDocument(), this.context.getLoadOptions().getWarningCallback()));
            parent.appendChild(mathOMath);
        }
    }

    private void readObjectPath() {
        // Reads every attribute of the current element; a name not in attributeNames gives an
        // unexpected-tag warning.
        for (CssInlineStyle reader = this.context.getReader(); reader.moveNext(); ) {
            switch (attributeNames.indexOf(reader.getLocalName())) {
                case 0:
                    this.objectPath = reader.getValue();
                    // Example: ./ObjectReplacements/Object 1/ becomes Object 1/ after both
                    // replacements and Object 1 after trimming.
                    this.objectPath = this.objectPath.replace("ObjectReplacements/", "").replace("./", "");
                    this.objectPath = StringUtil.trimSeparator(this.objectPath, '/');
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    this.context.warnImportTag(256, false, "draw:object");
                    break;
                default:
                    this.context.warnUnexpectedTag("draw:object", reader.getLocalName());
            }
        }

    }

    private void skipNonObjectElements() {
        // Loops while the reader is on an object element. Children other than math or document are
        // skipped, and those two raise a warning.
        for (CssInlineStyle reader = this.context.getReader(); reader.isElement("object"); ) {
            if (!"math".equals(reader.getLocalName()) && !"document".equals(reader.getLocalName())) {
                reader.skipElement();
            } else {
                this.context.warnImportTag(1, true, "draw:object");
            }
        }

    }
}
