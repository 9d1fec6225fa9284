/*
 * Exports the fonts a document uses for HTML output and builds a @font-face rule for each font
 * family and style. visitDocument must run first, because it creates the FontUsageVisitor that
 * walks the document and that addFont and buildFontResources both read. buildFontResources then
 * writes each collected font, whole or as a subset, to a container part, a base64 data URL, a
 * callback stream or a file, and keys the rules by family and style.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.CMapFont;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.model.internal.FontBlock;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NamedPart;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Saves fonts for CSS.
 */
final class HtmlFontSaver extends ResourceLocator
{
    /**
     * Creates an instance of this class.
     */
    HtmlFontSaver(String baseName, ElementList4 outputStream, String path, String uri, String baseDirectory, boolean embed, boolean exportAsZip, KindleUrlBuilder fontResourceSaver, Document nodeDocument, HtmlSaveOptions saveOptions) throws Exception
    {
        super(baseName, outputStream, path, uri, baseDirectory, embed, exportAsZip);

        mFontResourceSaver = fontResourceSaver;
        mDocument = nodeDocument;
        mSaveOptions = saveOptions;
    }

    /**
     * Collects the fonts used by the document.
     */
    final void visitDocument() throws Exception
    {
        // addFont and buildFontResources dereference this collector, so they fail with a
        // NullPointerException if this method has not run.
        mCollector = new FontUsageVisitor(new HtmlFontResolver(mDocument, mSaveOptions));

        mDocument.accept(mCollector);
    }

    /**
     * Saves the collected fonts and builds the @font-face rules for them.
     */
    final FontFaceRule[] buildFontResources() throws Exception
    {
        AttributeMap dictionary = new AttributeMap<>();

        Map<String, String> fileNames = new HashMap<String, String>();

        IFontSavingCallback fontSavingCallback = mSaveOptions.getFontSavingCallback();

        int subsetThreshold = mSaveOptions.getFontResourcesSubsettingSizeThreshold();

        // The font file is measured only when a callback exists or the threshold lies strictly
        // between 0 and Integer.MAX_VALUE. Otherwise its length stays 1.
        boolean writeModified = fontSavingCallback != null || subsetThreshold > 0 && subsetThreshold < Integer.MAX_VALUE;
               
        Iterator iterator = mCollector.getBlockMap().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String fontName = (String) entry.getKey();
            FontBlock block = (FontBlock) entry.getValue();

            // Bit 1 of the source flags marks bold and bit 2 marks italic, so flags 3 give a bold
            // italic face.
            int flags = block.getFont().getSource().getFlags();

            boolean bold = (flags & 1) != 0;
            boolean italic = (flags & 2) != 0;

            CMapSource source = block.getFont().getSource();

            String fontResourceFileName = source.getFileName();

            // A non-null value means the whole file was already written, so a later block from the
            // same file is skipped entirely and adds no font face.
            String fontFacesKey = (String) ObjectUtil.get(fileNames, fontResourceFileName);

            if (fontFacesKey == null)
            {
                // By default we write the whole font file.
                int fontResourceLength = 1;

                // With threshold 0 the length stays 1, and since 1 > 0 every font is subsetted.
                // With Integer.MAX_VALUE no font is subsetted. With threshold 1000, a subsettable
                // 5000-byte file is subsetted, while a file that is not subsettable keeps length 1
                // and is written whole.
                if (writeModified && StringUtil2.isSubsettable(fontResourceFileName))
                {
                    // Measure the font so it can be compared to the subsetting size threshold.
                    fontResourceLength = source.getStream().getSize();
                }

                // Fonts larger than the threshold are subsetted.
                boolean createSubset = fontResourceLength > subsetThreshold;

                // If we are subsetting the font and the font has a .ttc extension
                // then force name change to .ttf.
                if (createSubset && StringUtil2.equalsValue(ExtensionMapper.getExtension(fontName), ".ttc"))
                    fontName = ExtensionMapper.replaceExtension(fontName, ".ttf");

                // A non-empty display name prefixes the file name: display name doc and font
                // Arial.ttf give doc.Arial.ttf.
                String fontFileName = getDisplayName().length() > 0 ? StringUtil.format("{0}.{1}", getDisplayName(), fontName) : fontName;

                FontSavingArgs args = null;

                if (fontSavingCallback != null)
                {
                    args = new FontSavingArgs(mDocument, source.getFontInfo(), bold, italic, fontResourceFileName, fontResourceLength, createSubset, fontFileName);
                    
                    // The callback can drop the font, switch subsetting on or off and rename the
                    // file. Its choices override the values computed above.
                    fontSavingCallback.fontSaving(args);

                    if (!args.isExportNeeded()) 
                        continue;
                    
                    createSubset = args.isSubsettingNeeded();
                    fontFileName = args.getFontFileName();

                    // When an owner container exists, a stream requested by the callback is
                    // refused with an exception.
                    if (getOwner() != null && args.isStreamRequested())
                        throw new IllegalStateException("FontStream cannot be specified. When saving to one of the container formats based on HTML (e.g. EPUB or MHTML), all subsidiary parts must be encapsulated into the output package.");
                }
                            
                // When a KindleUrlBuilder is set, the URL comes from it. Otherwise resolveRelative
                // builds the URL from the file name.
                String url = mFontResourceSaver != null ? mFontResourceSaver.nextEmbedWithoutMime() : resolveRelative(fontFileName);

                // For save format 51 with CID URLs enabled, a relative URL becomes a cid:
                // reference. Absolute URLs stay as they are.
                if (mSaveOptions.getSaveFormat() == 51 && mSaveOptions.getExportCidUrlsForMhtmlResources() && !HrefBuilder.isAbsoluteUrl(url))
                    url = "cid:" + url;

                // Only whole-file exports are recorded, so each block that needs a subset writes
                // its own subset.
                if (!createSubset)
                    ObjectUtil.put(fileNames, fontResourceFileName, url);

                StreamWriter2 fontStream = null;

                if (args != null && args.isStreamRequested())
                    fontStream = args.getStream();

                // The branches are tried in this order: owner container, base64, callback stream,
                // file. Only the first that applies writes the font.
                if (getOwner() != null)
                {
                    // If saving html into a container format then font entry data arrays will be
                    // embedded into one of the specified container entries (zip, epub or shared stream).
                    MemoryStream2 fontAsLinkedData = new MemoryStream2();
                    copyFontStream(block.getFont(), createSubset, fontAsLinkedData);
                    getOwner().add(new ByteArrayPart("application/octet-stream", fontFileName, fontAsLinkedData));
                }
                else if (mSaveOptions.getExportFontsAsBase64())
                {
                    MemoryStream2 fontAsLinkedData = new MemoryStream2();
                    copyFontStream(block.getFont(), createSubset, fontAsLinkedData);
                    // The data URL replaces the URL computed above. The value stored in fileNames
                    // is only tested for null, so it is left unchanged.
                    url = "data:application/x-font-ttf;base64," + ObjectUtil.encodeBase64(fontAsLinkedData.getBuffer(), 0, (int)fontAsLinkedData.getLength());
                }
                else if (fontStream != null)
                {
                    // Write the font to the stream supplied by the callback.
                    getOwner();
                    copyFontStream(block.getFont(), createSubset, fontStream.getBuffer());
                }
                else
                {
                    // If not saving html into a container format then the destination folder is created
                    // and font data is physically copied to the destination.
                    ensureDirectory();
                    
                    // The file is closed in the finally block even if copying fails.
                    NamedPart outputStream = ObjectUtil.openFile(combinePath(fontFileName));

                    try
                    {
                        copyFontStream(block.getFont(), createSubset, outputStream);
                    }
                    finally
                    {
                        outputStream.close();
                    }
                }

                // finish runs whenever the callback supplied a stream, even when the base64 branch
                // wrote the data instead.
                if (fontStream != null)
                    fontStream.finish();

                // The src value is whichever URL was chosen above: the data URL, the cid: URL or
                // the plain URL.
                addFontFace(dictionary, mCollector.getFontFileNames(), source.getFontInfo(), bold, italic, url);
            }
        }

        // Rules follow the order in which font faces were added to the dictionary.
        FontFaceRule[] rules = new FontFaceRule[dictionary.getCount()];

        for (int i = 0; i < dictionary.getCount(); i++)
        {
            CssDeclarations style = (CssDeclarations)dictionary.getAt(i);

            rules[i] = new FontFaceRule(style.toBlock());
        }

        return rules;
    }
    
    /**
     * Registers text that uses the given font source.
     */
    final void addFont(String text, CMapSource source, boolean bold)
    {
        mCollector.addText(source, text, bold);
    }
    
    /**
     * Adds a font face for every font family that uses the given font.
     */
    private static void addFontFace(AttributeMap<CssDeclarations> rangeFontFacesResult,
        Map<String, String> fontFileNames, String fontName, boolean bold, boolean italic, String fontResourceFileName)
    {
        // fontFileNames maps family names to font names. Every family whose font name equals
        // fontName gets its own declaration block with the same src.
        for (Map.Entry<String, String> item : fontFileNames.entrySet())
        {
            if (!StringUtil2.equalsValue(fontName, item.getValue()))
                continue;

            String family = (String)item.getKey();

            CssDeclarations fontAttributes = new CssDeclarations();

            fontAttributes.addFontFamily(family);

            if (bold)
                fontAttributes.addText("font-weight", "bold");

            if (italic)
                fontAttributes.addText("font-style", "italic");

            fontAttributes.addString("src", fontResourceFileName);

            // The key joins the family with a style code of 1 for bold plus 2 for italic, so Arial
            // in bold italic gives Arial++3. The first face added for a key is kept.
            String key = StringUtil.format("{0}++{1}", family, (bold ? 1 : 0) + (italic ? 2 : 0));

            if (!rangeFontFacesResult.containsKey(key))
                rangeFontFacesResult.put(key, fontAttributes);
        }
    }
    
    /**
     * Writes the font, or a subset of it, to the output stream.
     */
    private static void copyFontStream(CMapFont font, boolean createSubset, XmlInput outStream) throws Exception
    {
        // The font itself writes the subset. Otherwise the source file is copied byte for byte,
        // and its stream is closed in the finally block.
        if (createSubset)
            font.writeSubset(outStream);
        else
        {
            // If we're not subsetting the font then simply save it to the output stream.
            XmlInput stream = font.getSource().getStream().openStream();
            try
            {
                ObjectUtil.copy(stream, outStream);
            }
            finally
            {
                if (stream != null)
                    stream.close();
            }
        }
    }
    
    private FontUsageVisitor mCollector;
    /**
     * When set, font URLs come from this builder instead of the relative file path.
     */
    private KindleUrlBuilder mFontResourceSaver;
    private Document mDocument;
    private HtmlSaveOptions mSaveOptions;
}
