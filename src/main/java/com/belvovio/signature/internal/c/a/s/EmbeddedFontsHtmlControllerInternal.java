/*
 * Turns presentation fonts into HTML style blocks holding CSS @font-face rules with the font bytes
 * inlined as base64 data URLs, and passes every document, slide and shape start and end call
 * straight to a wrapped formatting controller. Fonts come from two paths: writeEmbeddedFonts walks
 * the presentation's embedded font map, while writeFontFaces takes the items a font extractor
 * returns, skips names in the fallback list, reduces a font collection to its first font and lets
 * the fonts manager prepare the bytes. Both paths keep only regular, bold and italic faces and end
 * in invokeFontHandler, which calls the handler set at construction; unless one is supplied, that
 * handler is writeBase64Font.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.arrays.Occurrence;
import com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncCall;
import com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncInvoker;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontDataStream;
import com.belvovio.signature.internal.c.a.s.internal.fonts.TrueTypeCollection;
import com.belvovio.signature.internal.c.a.s.internal.fonts.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.io.MemoryStream;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.objects.TypeCheck;
import com.belvovio.signature.internal.c.a.s.internal.streams.StreamCopier;
import com.belvovio.signature.internal.c.a.s.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.Convert;
import com.belvovio.signature.internal.c.a.s.ms.System.Environment;
import com.belvovio.signature.internal.c.a.s.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.Strings;

import java.util.Iterator;

class EmbeddedFontsHtmlControllerInternal {

    /**
    * Initializes a new instance of the class.
    */
    public EmbeddedFontsHtmlControllerInternal(FormatProvider formatProvider, String[] fallbackFonts)
    {
        // Without an explicit controller, the wrapped one comes from HtmlFormatter.create(null,
        // true), and fonts are written by writeBase64Font.
        this.formatProvider = formatProvider;
        this.fallbackFonts = fallbackFonts;
        this.htmlController = HtmlFormatter.create(null, true);

        fontHandler = new WriteFontHandler() {
            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.Export.EmbeddedFontsHtmlControllerInternal.WriteAsBase64(Aspose.Slides.Export.IHtmlGenerator,Aspose.Slides.IFontData,Aspose.Slides.IFontData,System.String,System.String,System.Byte[])";
            }

            @Override
            public void invoke(IHtmlGenerator htmlWriter, IFontData fontData, IFontData fallbackData, String fontStyle,
                    String fontWeight, byte[] rauData)
            {
                // This default handler forwards every argument unchanged, so each font becomes a
                // base64 style block.
                writeBase64Font(htmlWriter, fontData, fallbackData, fontStyle, fontWeight, rauData);

            }
        };
    }


    /**
     * Initializes a new instance of the class.
     */
    public EmbeddedFontsHtmlControllerInternal(FormatProvider formatProvider, String[] fallbackFonts, WriteFontHandler fontHandler)
    {
        // Lets the caller replace how font bytes are written while keeping the default wrapped
        // controller.
        this.formatProvider = formatProvider;
        this.htmlController = HtmlFormatter.create(null, true);

        this.fontHandler = fontHandler;
        this.fallbackFonts = fallbackFonts;
    }

    private final WriteFontHandler fontHandler;
    private final FormatProvider formatProvider;
    private final String[] fallbackFonts;
    private final IHtmlFormattingController htmlController;

    static final String[] EMPTY = new String[0];

    /**
    * Initializes a new instance of the class.
    * @param htmlController The html controller.
    * @param fallbackFonts The array of font names that have to be fallback.
    * @param formatProvider The format provider.
    */
    public EmbeddedFontsHtmlControllerInternal(IHtmlFormattingController htmlController, String[] fallbackFonts,
            FormatProvider formatProvider)
    {
        // The supplied controller receives all document, slide and shape calls; fonts still go
        // through writeBase64Font.
        this.htmlController = htmlController;
        this.formatProvider = formatProvider;

        this.fallbackFonts = fallbackFonts;

        fontHandler = new WriteFontHandler() {
            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.Export.EmbeddedFontsHtmlControllerInternal.WriteAsBase64(Aspose.Slides.Export.IHtmlGenerator,Aspose.Slides.IFontData,Aspose.Slides.IFontData,System.String,System.String,System.Byte[])";
            }

            @Override
            public void invoke(IHtmlGenerator htmlWriter, IFontData fontData, IFontData fallbackData, String fontStyle,
                    String fontWeight, byte[] rauData)
            {
                writeBase64Font(htmlWriter, fontData, fallbackData, fontStyle, fontWeight, rauData);

            }
        };
    }

    public final String[] getFontNames()
    {
        // Returns the fallback array itself, not a copy, so changing its entries changes which
        // fonts writeFontFaces skips.
        return fallbackFonts;
    }


    /**
     * Writes document start.
     * @param writer The writer.
     * @param presentation The presentation.
     */
    public final void writeDocumentStart(IHtmlGenerator writer, IPresentation presentation)
    {
        htmlController.writeDocumentStart(writer, presentation);

    }

    /**
     * Writes embedded fonts.
     * @param writer The html writer.
     * @param presentation The presentation.
     */
    public final void writeEmbeddedFonts(IHtmlGenerator writer, IPresentation presentation)
    {
        // Reads the embedded font map through the concrete Presentation and FontsManager types, so
        // any other IPresentation implementation fails the cast.
        FontMap embeddedFonts =
        ((FontsManager) ((Presentation) presentation).getFontsManager()).getEmbeddedFonts().getFontMap();

        // A null map writes nothing.
        if (embeddedFonts != null)
            writeFontMap(writer, embeddedFonts);

    }

    /**
     * Writes font faces.
     * @param writer The html writer.
     * @param presentation The presentation.
     */
    public final void writeFontFaces(IHtmlGenerator writer, IPresentation presentation)
    {
        // The extractor is disposed in the finally block even when extractFonts throws; the
        // returned array is used only after disposal.
        FontDataExtractor htmlDataExtractor = new FontDataExtractor(((Presentation) presentation));

        FontItemInfo[] fontItems;
        try {
            fontItems = htmlDataExtractor.extractFonts(((HtmlGenerator) writer).getHtmlOptions());
        } finally {
            htmlDataExtractor.dispose();
        }

        for (FontItemInfo fontItemInfo : fontItems)
        {

            // look in fallback lists for this font
            final FontItemInfo currentFontInfo = fontItemInfo;
            // A font whose name equals any fallback entry is skipped entirely, so no @font-face
            // rule is written for it.
            if (Occurrence.indexOf(fallbackFonts, new Predicate() {
                public boolean matches(String item)
                {
                    return Strings.areEqual(item, currentFontInfo.getName());
                }

                @Override
                public boolean invoke(Object o)
                {
                    return matches((String) o);
                }
            }) != -1)
                continue;

            // Faces whose style maps to nothing, any value other than 0, 1 or 2, are skipped
            // before any font bytes are read.
            int fontStyle = currentFontInfo.getFont().getStyle();
            String[] outVar_styleName = {null};
            String[] outVar_weightName = {null};
            boolean _if = mapFontStyle(fontStyle, outVar_styleName, outVar_weightName);
            String styleName = outVar_styleName[0];
            String weightName = outVar_weightName[0];
            if (!_if)
                continue;

            byte[] decompressedData = null;
            {
                // The font source is copied whole into memory; the memory stream and the source
                // stream are both disposed even if copying fails.
                Stream fontStream = currentFontInfo.getFont().getData().getSource().openStream();

                try {
                    MemoryStream ms = new MemoryStream();

                    try {
                        StreamCopier.copy(fontStream, ms);
                        decompressedData = ms.toArray();
                    } finally {
                        ms.dispose();
                    }
                } finally {
                    if (fontStream != null) {
                        fontStream.dispose();
                    }
                }
            }

            // Check the first 4 bytes of the data. If it's "ttcf", it's a TTC file
            String fontHeader = Encoding.getAscii().getString(decompressedData, 0, 4);
            // For a collection only the font at index 0 is kept and saved again as a standalone
            // font, replacing decompressedData; the other fonts in the collection are dropped.
            if ("ttcf".equals(fontHeader)) {
                FontDataStream fontStream1 =
                        new FontDataStream(decompressedData);
                TrueTypeCollection font = new TrueTypeCollection(fontStream1);

                int index = 0; // get the first font in the collection
                TrueTypeFont ttfFont = TrueTypeFont.fromFont(font.getFonts()[index]);

                // re-assign font data as a single font
                MemoryStream ms = new MemoryStream();
                try {
                    ttfFont.save(ms);
                    decompressedData = ms.toArray();
                } finally {
                    ms.dispose();
                }
            }

            // The bytes pass through prepareFontData with the writer's HTML options before
            // reaching the handler, along with the item's family name and fallback name; the
            // fallback check above used getName instead.
            invokeFontHandler(writer,
                    ((FontsManager) ((Presentation) presentation).getFontsManager()).prepareFontData(decompressedData,
                            ((HtmlGenerator) writer).getHtmlOptions()), currentFontInfo.getFamilyName(),
                    currentFontInfo.getFallbackName(), styleName, weightName);
        }

    }

    /**
     * Writes document end.
     * @param presentation The presentation.
     * @param writer The writer.
     */
    public final void writeDocumentEnd(IHtmlGenerator writer, IPresentation presentation)
    {
        htmlController.writeDocumentEnd(writer, presentation);

    }

    /**
     * Writes slide start.
     * @param writer The writer.
     * @param slide The slide.
     */
    public final void writeSlideStart(IHtmlGenerator writer, ISlide slide)
    {
        htmlController.writeSlideStart(writer, slide);

    }

    /**
     * Writes slide end.
     * @param writer The writer.
     * @param slide The slide.
     */
    public final void writeSlideEnd(IHtmlGenerator writer, ISlide slide)
    {
        htmlController.writeSlideEnd(writer, slide);

    }

    /**
     * Writes shape start.
     * @param writer The writer.
     * @param shape The shape.
     */
    public final void writeShapeStart(IHtmlGenerator writer, IShape shape)
    {
        htmlController.writeShapeStart(writer, shape);

    }

    /**
     * Writes shape end.
     * @param writer The writer.
     * @param shape The shape.
     */
    public final void writeShapeEnd(IHtmlGenerator writer, IShape shape)
    {
        htmlController.writeShapeEnd(writer, shape);

    }

    public final void writeBase64Font(IHtmlGenerator writer, IFontData name, IFontData fallbackName, String fontStyle,
            String fontWeight, byte[] fontData)
    {
        writeHtml(writer, "<style>");
        writeHtml(writer, "@font-face {");

        // The family written is the fallback font's name when one is given, otherwise the font's
        // own name, passed through Occurrence.normalizeName.
        writeFontFace(writer,
                Occurrence.normalizeName(fallbackName == null ? name.getFontName() : fallbackName.getFontName()),
                fontStyle, fontWeight);

        // All of fontData is encoded; an empty array gives an empty base64 payload.
        String base64Font = Convert.toBase64String(fontData, 0, fontData.length);

        // The data URL's media type comes from the format provider, so the same bytes are labelled
        // according to the output format in use.
        writeHtml(writer,
                Strings.format("src: url('data:{0};base64,{1}');", formatProvider.getContentType(), base64Font));
        writeHtml(writer, "}");
        writeHtml(writer, "</style>");
    }

    private void writeFontMap(IHtmlGenerator writer, FontMap embeddedFonts)
    {
        if (embeddedFonts == null) {
            // A null map throws ArgumentNullException here, though writeEmbeddedFonts never passes
            // one.
            throw new ArgumentNullException("fonts");
        }

        // <font name>,<embedded font>
        Iterator enumerator =
                embeddedFonts.iterator();

        try {
            while (enumerator.hasNext()) {
                // Each entry pairs a font name with its EmbeddedFont, whose faces map an integer
                // style to that face's font bytes.
                KeyValuePair font = (KeyValuePair) enumerator.next();

                Iterator fontFaceEnumerator =
                        ((EmbeddedFont) font.getValue()).getFaces().iterator();

                try {
                    while (fontFaceEnumerator.hasNext()) {
                        KeyValuePair fontFace = (KeyValuePair) fontFaceEnumerator.next();
                        int fontStyle = ((Integer) fontFace.getKey()).intValue();

                        String[] outVar_styleName = {null};
                        String[] outVar_weightName = {null};
                        boolean _if = mapFontStyle(fontStyle, outVar_styleName, outVar_weightName);

                        String styleName = outVar_styleName[0];
                        String weightName = outVar_weightName[0];
                        if (!_if)
                            continue;

                        // Embedded faces are written with no fallback name and without
                        // prepareFontData, so their stored bytes are inlined as they are.
                        invokeFontHandler(writer, (byte[]) fontFace.getValue(), (String) font.getKey(), null, styleName,
                                weightName);
                    }
                } finally {
                    // Both iterators are disposed only if they implement IDisposable, inner before
                    // outer, and also when the handler throws.
                    if (TypeCheck.isInstanceOf(fontFaceEnumerator, IDisposable.class)) {
                        ((IDisposable) fontFaceEnumerator).dispose();
                    }
                }
            }
        } finally {
            if (TypeCheck.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    private void invokeFontHandler(IHtmlGenerator htmlWriter, byte[] fontData, String fontName, String fallbackName,
            String fontStyle, String fontWeight)
    {
        // A null fallback name stays null, which makes writeBase64Font use the font's own name for
        // font-family.
        fontHandler
                .invoke(htmlWriter, new FontData(fontName), fallbackName == null ? null : new FontData(fallbackName),
                        fontStyle, fontWeight, fontData);

    }

    private static void writeFontFace(IHtmlGenerator writer, String fontName, String styleName, String weightName)
    {
        writeHtml(writer, Strings.format("font-family: '{0}';", fontName));
        writeHtml(writer, Strings.format("font-style: {0};", styleName));
        writeHtml(writer, Strings.format("font-weight: {0};", weightName));
    }

    private static boolean mapFontStyle(int fontStyle, String[] outVar_styleName, String[] outVar_weightName)
    {
        // Both outputs are set to null first, so a caller reading them after a false return sees
        // null.
        outVar_styleName[0] = null;
        outVar_weightName[0] = null;

        // Only three values are mapped: 0 gives style normal and weight normal, 1 gives style
        // normal with weight bold, and 2 gives style italic with weight normal; any other value
        // returns false.
        switch (fontStyle) {
        case 0:
            // Font uses the Regular style.
            outVar_weightName[0] = "normal";
            outVar_styleName[0] = "normal";
            break;

        case 1:
            // Font uses the Bold style.
            outVar_weightName[0] = "bold";
            outVar_styleName[0] = "normal";
            break;

        case 2:
            // Font uses the Italic style.
            outVar_weightName[0] = "normal";
            outVar_styleName[0] = "italic";
            break;

        default:
            return false;
        }

        return true;
    }

    private static void writeHtml(IHtmlGenerator writer, String htmlText)
    {
        // Each piece of HTML is followed by the environment's line separator, so every rule line
        // ends on its own line.
        writer.addHtml(htmlText);
        writer.addHtml(Environment.getNewLine());
    }


    /**
     * The html controller writeFont delegate.
     */
    public static abstract class WriteFontHandler extends MulticastDelegate {
        /**
        * Invokes the handler.
        * @param htmlWriter The html writer.
        * @param fontData The font data.
        * @param fallbackData The fallback font data.
        * @param fontStyle The font style.
        * @param fontWeight The font weight.
        * @param fontBytes The font bytes.
        */
        public abstract void invoke(IHtmlGenerator htmlWriter, IFontData fontData, IFontData fallbackData,
                String fontStyle, String fontWeight, byte[] fontBytes);

        /**
         * Runs invoke through AsyncInvoker with the same arguments; since the handler returns
         * nothing, endInvoke only completes the call.
         */
        public final IAsyncResult beginInvoke(IHtmlGenerator htmlWriter, IFontData fontData, IFontData fallbackData,
                String fontStyle, String fontWeight, byte[] fontBytes, AsyncCallback asyncCallback, Object state) {
            return AsyncInvoker.beginInvoke(new AsyncCall(this, asyncCallback, state) {
                @Override
                public void beginInvoke() {
                    WriteFontHandler.this.invoke(htmlWriter, fontData, fallbackData, fontStyle, fontWeight, fontBytes);
                }
            });
        }

        public final void endInvoke(IAsyncResult asyncResult) {
            AsyncInvoker.endInvoke(this, asyncResult);
        }
    }
}
