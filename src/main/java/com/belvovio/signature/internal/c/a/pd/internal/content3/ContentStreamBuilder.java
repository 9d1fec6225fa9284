package com.belvovio.signature.internal.c.a.pd.internal.content3;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.ClipEvenOddOperator;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ClipOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetAdvancedFillColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetAdvancedStrokeColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetFillCmykOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetFillColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetFillColorSpaceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetFillGrayOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetFillRgbOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeCmykOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeColorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeColorSpaceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeGrayOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetStrokeRgbOperator;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorValue;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.commands.ConcatMatrixOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.DashOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.ExtGStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.LineCapOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.LineJoinOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.LineWidthOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.MiterLimitOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.RenderingIntentOperator;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RestoreGraphicsStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.SaveGraphicsStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.SetFlatnessOperator;
import com.belvovio.signature.internal.c.a.pd.internal.inlineimage.BeginInlineImageOperator;
import com.belvovio.signature.internal.c.a.pd.internal.inlineimage.InlineImage;
import com.belvovio.signature.internal.c.a.pd.internal.inlineimage.InlineImageEnd;
import com.belvovio.signature.internal.c.a.pd.internal.operators.BeginMarkedContent;
import com.belvovio.signature.internal.c.a.pd.internal.markedcontent.BeginMarkedContentPropertiesOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators.EmptyOperand;
import com.belvovio.signature.internal.c.a.pd.internal.markedcontent.MarkedContentPointOperator;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontException2;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.CloseFillStrokeEvenOddOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.CloseFillStrokeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.CloseStrokeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.EndPathOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.FillEvenOddOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.FillOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.FillStrokeEvenOddOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.FillStrokeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathpainting.StrokeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.ClosePathOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveToVOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CurveToYOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.LineToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.MoveToOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.RectangleOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.StreamAccessor;
import com.belvovio.signature.internal.c.a.pd.internal.textobjects.BeginTextOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textobjects.EndTextOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.MoveTextPositionOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.MoveTextPositionSetLeadingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textpositioning.NextLineOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textposition.TextMatrixOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.MoveNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowText2;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.CharacterSpacingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.HorizontalScalingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.SetFontOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextLeadingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextRenderingModeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.TextRiseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.WordSpacingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.textstrings.ShowTextStringOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * One builder serves every writer view. It collects operators in a pending list and writes them
 * into the content of the resources object only on flushOperators. Its state is the pending list,
 * the open text-block flag, the colored flag and the mark index.
 */
public final class ContentStreamBuilder implements PathWriter, IDoubleTimeline, InlineImageWriter, ShapeContext, PathOperators, ColorWriter, PatternMatrix, MarkedContentWriter, TextWriter {
    public ContentStreamBuilder(PageObject page) {
        // When the page has no resource dictionary, an empty stream object is created and
        // registered as an indirect object. It gets the document's next object number and
        // generation 0, and is stored on the page before fonts are read from it. The page is also
        // cast to PdfDocument, so it must be one, or a ClassCastException is thrown.
        if (page.getPageData().getResourceDictionary() == null) {
            CMapTable map = PdfObjectFactory.createStreamObject(page,
                    PdfObjectFactory.createStream(FilterFactory.createFilter(2),
                            PdfObjectFactory.getDocumentContext((PdfDocument) page), new byte[0]));
            ContentStream contentStream = PdfObjectFactory.createIndirectObject(page, page.getDocument().nextObjectNumber(), 0, map);
            page.getPageData().setResourceDictionary(contentStream);
        }

        // The page's resource dictionary supplies the fonts. The page dictionary is the object
        // whose content receives the flushed operators.
        setFonts(page.getPageData().getResourceDictionary());
        setResources(page.getPageData().getPageDictionary());
    }

    public ContentStreamBuilder(CMapTable content, ResourceDictionary fonts) {
        // Uses the given content object and resource dictionary as they are and creates nothing.
        setFonts(fonts);
        setResources(content);
    }

    public ContentStreamBuilder(CMapTable content, ResourceDictionary fonts, boolean isUncolored) {
        setFonts(fonts);
        setResources(content);
        // This runs after the field initializer of colored, so the false value sticks. An
        // uncolored builder then rejects the color-space and ColorValue setters through
        // checkColored. The direct RGB, gray and CMYK setters do not check it.
        this.colored = !isUncolored;
    }

    private PdfObject resources;
    /**
     * Field initializers run before any constructor body, whatever their position in the file.
     */
    private boolean colored = true;

    @Override
    public final GenericList<CommandContainer> getOperators() {
        // Returns the live list, not a copy. Whatever a caller changes in it is what
        // flushOperators writes.
        return operators;
    }

    private GenericList<CommandContainer> operators = new GenericList<CommandContainer>();

    private ResourceDictionary fonts;

    @Override
    public ResourceDictionary getFonts() {
        return fonts;
    }

    @Override
    public void setFonts(ResourceDictionary value) {
        fonts = value;
    }

    @Override
    public PdfObject getResources() {
        return resources;
    }

    /**
     * Sets the object whose content stream receives the written operators.
     *
     * @param value Page or content object.
     */
    @Override
    public void setResources(PdfObject value) {
        resources = value;
    }

    /**
     * Lets the resource set apply itself to this builder.
     *
     * @param resourceSet The resource set that receives this builder.
     */
    @Override
    public void addResources(ResourceSet resourceSet) {
        resourceSet.applyTo(this);
    }

    @Override
    public TextWriter asTextWriter() {
        // Every view returns this builder, so all of them share one operator list, one text-block
        // flag and one mark.
        return this;
    }

    @Override
    public PathOperators asPathOperators() {
        return this;
    }

    @Override
    public ColorWriter asColorWriter() {
        return this;
    }

    @Override
    public PathWriter asPathWriter() {
        return this;
    }

    @Override
    public IDoubleTimeline asDoubleTimeline() {
        return this;
    }

    @Override
    public InlineImageWriter asInlineImageWriter() {
        return this;
    }

    @Override
    public MarkedContentWriter asMarkedContentWriter() {
        return this;
    }

    @Override
    public PatternMatrix asPatternMatrix() {
        return this;
    }

    /**
     * Writes all pending operators into the content of the resources object and empties the list.
     * A non-empty list that does not already start with q and end with Q is wrapped in a q/Q pair,
     * so its state changes do not leak into content written later. Only the first and last
     * operators are checked, so a list such as "q ... Q q ... Q" is written without a wrapper. An
     * empty list is still encoded and written. The mark index keeps its value across the flush.
     */
    @Override
    public PatternMatrix flushOperators() {
        if (operators.size() > 0) {
            if (
                    // Wraps the operators into a new q/Q block unless they already
                    // start with a save and end with a restore of the graphics state.
                    !(operators.get_Item(0).isGraphicsStateSave() && operators.get_Item(operators.size() - 1).isGraphicsStateRestore())) {
                operators.insertItem(0, new SaveGraphicsStateOperator()); // q
                operators.addItem(new RestoreGraphicsStateOperator()); // Q
            }
        }

        // store command sequence to memory
        MemoryStream stream = new MemoryStream();
        ContentWriter writer = null;
        try {
            writer = PdfObjectFactory.createWriter(stream);
            writer.seek(0L, 2);
            for (CommandContainer command : operators) {
                command.writeTo(writer);
            }
        } finally {
            // The writer is disposed in finally, so it is released even when a command throws
            // while writing. In that case the exception leaves flushOperators before the list is
            // cleared, and the pending operators stay.
            if (writer != null) {
                writer.dispose();
            }
        }

        // encode stream using filter
        StreamFilter filter = FilterFactory.createFilter(2);
        stream.seek(0L, 0);
        byte[] input = DecoderFactory.createDecoder(2).encode(stream.toArray());
        stream.dispose();

        // modify stream bytes by accessor
        if (getResources().getContentsArray() != null) {
            PdfObjectList contents = getResources().getContentsArray();
            // The last entry is resolved through its reference and must target a CMapTable, or the
            // cast throws ClassCastException.
            CMapTable prev = (CMapTable) contents.getItem(contents.getCount() - 1).asReference().getTarget();
            prev.getStreamAccessor().writeData(filter, prev.getStreamAccessor().getParameters(), new MemoryStream(input));
        } else if (getResources().getContentsStream() != null) {
            StreamAccessor writeHandle = getResources().getContentsStream().getStreamAccessor();
            writeHandle.writeData(filter, writeHandle.getParameters(), new MemoryStream(input));
            writeHandle.dispose();
        }

        // reset added operators
        operators.clear();
        // The flag is reset with the list, so a BT left open is forgotten as well, and the next
        // text call opens a new block.
        inTextBlock = false;
        return this;
    }

    @Override
    public PatternMatrix setOperatorsAndFlush(GenericList<CommandContainer> opcds) {
        // Replaces the pending operators with the given ones and flushes at once, with the same
        // q/Q wrapping rule. Passing the list from getOperators() clears it before the copy, so
        // only an empty stream is written.
        operators.clear();
        operators.addRange(opcds);
        flushOperators();
        return this;
    }

    /// <summary>
    /// Adds an inline image: the begin mark, the image properties and the encoded image data.
    /// </summary>
    /// <param name="width">Image width.</param>
    /// <param name="height">Image height.</param>
    /// <param name="colorSpace">Image color space.</param>
    /// <param name="bitsPerComponent">Bits per color component.</param>
    /// <param name="imageData">Unfiltered image data.</param>
    @Override
    public InlineImageWriter addInlineImage(int width, int height, ColorConverter colorSpace, int bitsPerComponent, byte[] imageData) {
        // store beginimage mark
        operators.addItem(new BeginInlineImageOperator());

        // store image properties to dictionary
        InlineImage dict = new InlineImage(width, height, colorSpace, bitsPerComponent);
        // The three operators must stay in this order: begin mark, property dictionary, data. The
        // data is encoded with the same type code that flushOperators uses.
        operators.addItem(dict);

        // store image data
        operators.addItem(new InlineImageEnd(DecoderFactory.createDecoder(2).encode(imageData)));
        return this;
    }

    /// <summary>Shows a text string.</summary>
    /// <param name="text">A string of characters to be shown.</param>
    @Override
    public IDoubleTimeline showText(String text) {
        operators.addItem(new ShowTextStringOperator(text));
        return this;
    }

    @Override
    public IDoubleTimeline showTextScaled(String message, int x, int y, int scaleX, int scaleY) {
        // The save/restore pair keeps both matrix changes local to this text. Translation is
        // concatenated first and scale second, so the scale applies in the moved frame. With
        // x=100, y=200 and scale 2, a glyph point at (10, 0) lands at (120, 200). No BT, ET or Tf
        // is written, so the caller must have a text object and a font in place.
        asPathWriter().saveGraphicsState();
        concatMatrix(1, 0, 0, 1, x, y);
        concatMatrix(scaleX, 0, 0, scaleY, 0, 0);
        showText(message);
        asPathWriter().restoreGraphicsState();
        return this;
    }

    @Override
    public final IDoubleTimeline showTextScaledFloat(String text, float x, float y, float scaleX, float scaleY) {
        // Same steps as showTextScaled, with float offsets and scale factors.
        asPathWriter().saveGraphicsState();
        concatMatrix(1, 0, 0, 1, x, y);
        concatMatrix(scaleX, 0, 0, scaleY, 0, 0);
        showText(text);
        asPathWriter().restoreGraphicsState();
        return this;
    }

    private boolean inTextBlock;

    /// <summary>BT operator. Begins a text object. Text objects cannot be nested.</summary>
    @Override
    public TextWriter beginText() {
        // A second BT before ET throws. The flag is cleared by endText and by flushOperators.
        if (inTextBlock) {
            throw new InvalidOperationException2("Imposible to use neasted BT operator");
        }
        inTextBlock = true;

        operators.addItem(new BeginTextOperator());
        return this;
    }

    /// <summary>ET operator. End of the text object.</summary>
    @Override
    public TextWriter endText() {
        // Clears the flag without checking that a block was open, so an unmatched ET is still
        // added.
        inTextBlock = false;
        operators.addItem(new EndTextOperator());
        return this;
    }

    /// <summary>Td operator. Move to the start of the next line, offset from the start of the current line by (tx, ty).</summary>
    /// <param name="x">The X coordinate of the displacement.</param>
    /// <param name="y">The Y coordinate of the displacement.</param>
    @Override
    public TextWriter moveTextPosition(double x, double y) {
        operators.addItem(new MoveTextPositionOperator(x, y));
        return this;
    }

    /// <summary>TD operator. Move to the start of the next line, offset from the start of the current line by (tx, ty), also setting the leading.</summary>
    /// <param name="x">The X coordinate of the displacement.</param>
    /// <param name="y">The Y coordinate of the displacement.</param>
    @Override
    public TextWriter moveTextPositionSetLeading(double x, double y) {
        operators.addItem(new MoveTextPositionSetLeadingOperator(x, y));
        return this;
    }

    /// <summary>T* operator. Move to the start of the next line.</summary>
    @Override
    public TextWriter nextLine() {
        operators.addItem(new NextLineOperator());
        return this;
    }

    /// <summary>Tm operator. Set the text matrix, Tm, and the text line matrix, Tlm.</summary>
    /// <param name="a">Operand a of the transformation matrix.</param>
    /// <param name="b">Operand b of the transformation matrix.</param>
    /// <param name="c">Operand c of the transformation matrix.</param>
    /// <param name="d">Operand d of the transformation matrix.</param>
    /// <param name="e">Operand e of the transformation matrix.</param>
    /// <param name="f">Operand f of the transformation matrix.</param>
    @Override
    public TextWriter setTextMatrix(double a, double b, double c, double d, double e, double f) {
        operators.addItem(new TextMatrixOperator(a, b, c, d, e, f));
        return this;
    }

    /// <summary>Shows text with the font at the given index and a font size of 12.</summary>
    /// <param name="text">The string to be shown.</param>
    /// <param name="x">Text offset for X direction.</param>
    /// <param name="y">Text offset for Y direction.</param>
    /// <param name="fontIndex">Index of font in font dictionary.</param>
    @Override
    public TextWriter writeTextWithFontIndex(String text, double x, double y, int fontIndex) {
        // The font size is fixed at 12.0.
        writeTextWithFontIndexAndSize(text, x, y, fontIndex, 12.0);
        return this;
    }

    @Override
    public TextWriter writeText(String text, double x, double y) {
        // Lines are split on both '\r' and '\n'. No Tf is written, so the text uses whatever font
        // the content set before. A BT/ET pair is added only when no text block is open.
        String[] lines = StringHelper.split(text, '\r', '\n');
        NameObject[] nameObjects = new NameObject[lines.length];

        for (int i = 0; i < lines.length; i++) {
            nameObjects[i] = PdfObjectFactory.createTextObject(lines[i], getFonts());
        }

        if (!inTextBlock) {
            beginText();
            writeTextLines(x, y, nameObjects);
            endText();
        } else {
            writeTextLines(x, y, nameObjects);
        }

        return this;
    }

    /// <summary>Shows text strings, moving lines.</summary>
    /// <param name="text">The text to be shown, with line breaks inline.</param>
    /// <param name="x">Line x start position.</param>
    /// <param name="y">Line y start position.</param>
    /// <param name="fontIndex">Index of font in the page font collection.</param>
    /// <param name="fontSize">Font size.</param>
    @Override
    public TextWriter writeTextWithFontIndexAndSize(String text, double x, double y, int fontIndex, double fontSize) {
        PdfNumber size = PdfObjectFactory.createNumber(fontSize);
        // fontIndex selects a resource name from the font dictionary. The lines are encoded
        // through the dictionary, not through that font.
        PdfName2 fontName = getFonts().getFontName(fontIndex);
        String[] lines = StringHelper.split(text, '\r', '\n');
        NameObject[] nameObjects = new NameObject[lines.length];

        for (int i = 0; i < lines.length; i++) {
            nameObjects[i] = PdfObjectFactory.createTextObject(lines[i], getFonts());
        }

        writeTextRun(x, y, fontName, size, nameObjects);
        return this;
    }

    /// <summary>Shows text strings, moving lines.</summary>
    /// <param name="text">The text to be shown, with line breaks inline.</param>
    /// <param name="x">Line x start position.</param>
    /// <param name="y">Line y start position.</param>
    /// <param name="fontName">Font name. A font that is not yet in the resource dictionary is added to it.</param>
    /// <param name="fontSize">Font size.</param>
    @Override
    public TextWriter writeTextWithFontName(String text, double x, double y, String fontName, double fontSize) {
        PdfName2 resourceName;
        // The font is looked up by name in the owner's font collection. It is added to the
        // resource dictionary only when tryGetFontName finds no resource name for it, so a
        // repeated call reuses the existing name.
        FontObject font = getFonts().getOwner().getFontCollection().findFont(fontName);

        PdfName2[] result = new PdfName2[1];
        boolean notFound = !getFonts().tryGetFontName(font, result);
        resourceName = result[0];
        if (notFound) {
            resourceName = getFonts().addFont(font);
        }

        String[] lines = StringHelper.split(text, '\r', '\n');
        NameObject[] nameObjects = new NameObject[lines.length];
        for (int i = 0; i < lines.length; i++) {
            NameObject[] res = new NameObject[1];
            // Each line is encoded by the font itself, so the bytes match the font named in Tf.
            font.encodeText(lines[i], res);
            nameObjects[i] = res[0];
        }

        writeTextRun(x, y, resourceName, PdfObjectFactory.createNumber(fontSize), nameObjects);
        return this;
    }

    /// <summary>Shows text strings, moving lines.</summary>
    /// <param name="text">The text to be shown, with line breaks inline.</param>
    /// <param name="x">Line x start position.</param>
    /// <param name="y">Line y start position.</param>
    /// <param name="fontName">Font name. A font that is not yet in the resource dictionary is added to it.</param>
    /// <param name="fontSize">Font size.</param>
    @Override
    public TextWriter writeTextWithFontNameEncoded(String text, double x, double y, String fontName, double fontSize) {
        PdfNumber size = PdfObjectFactory.createNumber(fontSize);
        PdfName2 resourceName;
        // The lookup searches only composite fonts.
        FontObject font = getFonts().getOwner().getFontCollection().findCompositeFont(fontName);

        PdfName2[] result = new PdfName2[1];
        boolean notFound = !getFonts().tryGetFontName(font, result);
        resourceName = result[0];
        if (notFound) {
            resourceName = getFonts().addFont(font);
        }

        String[] lines = StringHelper.split(text, '\r', '\n');
        NameObject[] nameObjects = new NameObject[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // Lines are encoded through the resource dictionary with fixed options, not through
            // the composite font found above.
            nameObjects[i] = PdfObjectFactory.createTextObjectWithOptions(lines[i], getFonts(), false, 2);
        }

        writeTextRun(x, y, resourceName, size, nameObjects);
        return this;
    }

    /// <summary>
    /// Shows text strings, moving lines.
    /// When the <paramref name="font"/> is not in the resource dictionary, a new resource is added to it.
    /// If the font fails, the text is written without a font change.
    /// </summary>
    /// <param name="text">The text to be shown, with line breaks inline.</param>
    /// <param name="x">Line x start position.</param>
    /// <param name="y">Line y start position.</param>
    /// <param name="font">Font instance.</param>
    /// <param name="fontSize">Font size.</param>
    @Override
    public TextWriter writeTextWithFont(String text, double x, double y, FontObject font, double fontSize) {
        // On FontException2 the whole text is written again through writeText, which sets no font,
        // so it appears in the font already in effect. If the exception comes after addFont, the
        // font stays in the resource dictionary.
        try {
            PdfNumber size = PdfObjectFactory.createNumber(fontSize);
            PdfName2 fontName;

            PdfName2[] result = new PdfName2[1];
            boolean notFound = !getFonts().tryGetFontName(font, result);
            fontName = result[0];
            if (notFound) {
                fontName = getFonts().addFont(font);
            }

            String[] lines = StringHelper.split(text, '\r', '\n');
            NameObject[] nameObjects = new NameObject[lines.length];
            for (int i = 0; i < lines.length; i++) {
                NameObject[] res = new NameObject[1];
                font.encodeText(lines[i], res);
                nameObjects[i] = res[0];
            }

            writeTextRun(x, y, fontName, size, nameObjects);
        } catch (FontException2 e) {
            writeText(text, x, y);
        }
        return this;
    }

    /// <summary>Tc operator. Set the character spacing.</summary>
    /// <param name="toSet">The value of character spacing.</param>
    @Override
    public TextWriter setCharacterSpacing(double toSet) {
        operators.addItem(new CharacterSpacingOperator(toSet));
        return this;
    }

    /// <summary>Tw operator. Set the word spacing.</summary>
    /// <param name="toSet">The value of word spacing.</param>
    @Override
    public TextWriter setWordSpacing(double toSet) {
        operators.addItem(new WordSpacingOperator(toSet));
        return this;
    }

    /// <summary>Tz operator. Set the horizontal scaling.</summary>
    /// <param name="scale">The value of scaling to set.</param>
    @Override
    public TextWriter setHorizontalScaling(double scale) {
        operators.addItem(new HorizontalScalingOperator(scale));
        return this;
    }

    /// <summary>TL operator. Set the text leading.</summary>
    /// <param name="leading">The value of leading to set.</param>
    @Override
    public TextWriter setTextLeading(double leading) {
        operators.addItem(new TextLeadingOperator(leading));
        return this;
    }

    /// <summary>Tf operator. Set the text font and size.</summary>
    /// <param name="fontName">Font alias.</param>
    /// <param name="size">Font size.</param>
    @Override
    public TextWriter setFont(String fontName, double size) {
        operators.addItem(new SetFontOperator(fontName, size));
        return this;
    }

    /// <summary>Tr operator. Set the text rendering mode.</summary>
    /// <param name="mode">The value of rendering mode.</param>
    @Override
    public TextWriter setTextRenderingMode(int mode) {
        operators.addItem(new TextRenderingModeOperator(mode));
        return this;
    }

    /// <summary>Ts operator. Set the text rise.</summary>
    /// <param name="rise">The value of rise.</param>
    @Override
    public TextWriter setTextRise(double rise) {
        operators.addItem(new TextRiseOperator(rise));
        return this;
    }

    /****************** Color Stroke ******************/
    @Override
    public ColorWriter setStrokeColorSpace(ColorConverter colorSpace) {
        checkColored();
        // Every listed type code maps to the same operator. Any other type throws
        // NotSupportedException before anything is added.
        switch (colorSpace.getType()) {
            case 1:

            case 2:

            case 4:

            case 16:

            case 32:

            case 64:

            case 128:

            case 256:

            case 512:

            case 1024:

            case 2048:
                operators.addItem(new SetStrokeColorSpaceOperator(colorSpace.toPdfObject()));
                return this;
            default:
                throw new NotSupportedException();
        }
    }

    /****************** Color Fill ******************/
    @Override
    public ColorWriter setFillColorSpace(ColorConverter colorSpace) {
        checkColored();
        // Same rule as setStrokeColorSpace, for the fill color space.
        switch (colorSpace.getType()) {
            case 1:

            case 2:

            case 4:

            case 16:

            case 32:

            case 64:

            case 128:

            case 256:

            case 512:

            case 1024:

            case 2048:
                operators.addItem(new SetFillColorSpaceOperator(colorSpace.toPdfObject()));
                return this;
            default:
                throw new NotSupportedException();
        }
    }

    @Override
    public ColorWriter setStrokeColor(ColorValue color) {
        checkColored();
        // Type 1 maps to SetStrokeGrayOperator, the middle group to SetStrokeColorOperator and the
        // last group to SetAdvancedStrokeColorOperator. Other types throw NotSupportedException
        // with nothing added.
        switch (color.getColorSpaceType()) {
            case 1:
                operators.addItem(new SetStrokeGrayOperator(color.getComponents()));
                break;
            case 64:

            case 32:

            case 16:

            case 4:

            case 2:

            case 256:
                operators.addItem(new SetStrokeColorOperator(color.getComponents()));
                break;
            case 2048:

            case 1024:

            case 512:

            case 128:
                operators.addItem(new SetAdvancedStrokeColorOperator(color.getComponents()));
                break;
            default:
                throw new NotSupportedException();
        }
        return this;
    }

    @Override
    public ColorWriter setFillColor(ColorValue color) {
        checkColored();
        // Same mapping as setStrokeColor, applied to the fill operators.
        switch (color.getColorSpaceType()) {
            case 1:
                operators.addItem(new SetFillGrayOperator(color.getComponents()));
                break;
            case 64:

            case 32:

            case 16:

            case 4:

            case 2:

            case 256:
                operators.addItem(new SetFillColorOperator(color.getComponents()));
                break;
            case 2048:

            case 1024:

            case 512:

            case 128:
                operators.addItem(new SetAdvancedFillColorOperator(color.getComponents()));
                break;
            default:
                throw new NotSupportedException();
        }
        return this;
    }

    @Override
    public ColorWriter setStrokeRgb(double red, double green, double blue) {
        // Unlike the ColorValue setters, this and the gray and CMYK setters below do not call
        // checkColored.
        operators.addItem(new SetStrokeRgbOperator(red, green, blue));
        return this;
    }

    @Override
    public ColorWriter setFillRgb(double red, double green, double blue) {
        operators.addItem(new SetFillRgbOperator(red, green, blue));
        return this;
    }

    @Override
    public ColorWriter setStrokeGray(double gray) {
        operators.addItem(new SetStrokeGrayOperator(gray));
        return this;
    }

    @Override
    public ColorWriter setFillGray(double gray) {
        operators.addItem(new SetFillGrayOperator(gray));
        return this;
    }

    @Override
    public ColorWriter setStrokeCmyk(double cyan, double magenta, double yellow, double black) {
        operators.addItem(new SetStrokeCmykOperator(cyan, magenta, yellow, black));
        return this;
    }

    @Override
    public ColorWriter setFillCmyk(double cyan, double magenta, double yellow, double black) {
        operators.addItem(new SetFillCmykOperator(cyan, magenta, yellow, black));
        return this;
    }

    /*************** Path Construction ***************/

    @Override
    public PathOperators appendRectangle(double x1, double y1, double x2, double y2) {
        operators.addItem(new RectangleOperator(x1, y1, x2, y2));
        return this;
    }

    /// <summary>m operator. Begin a new subpath by moving the current point to coordinate (x, y).</summary>
    /// <param name="x">The x coordinate of the point.</param>
    /// <param name="y">The y coordinate of the point.</param>
    @Override
    public PathOperators moveTo(double x, double y) {
        operators.addItem(new MoveToOperator(x, y));
        return this;
    }

    /// <summary>l operator. Append a straight line segment from the current point to the point (x, y).</summary>
    /// <param name="x">The x coordinate of the end point.</param>
    /// <param name="y">The y coordinate of the end point.</param>
    @Override
    public PathOperators lineTo(double x, double y) {
        operators.addItem(new LineToOperator(x, y));
        return this;
    }

    /// <summary>c operator. Append a curved segment to the current path. Three control points are specified.</summary>
    /// <param name="x1">The x coordinate of the first control point.</param>
    /// <param name="y1">The y coordinate of the first control point.</param>
    /// <param name="x2">The x coordinate of the second control point.</param>
    /// <param name="y2">The y coordinate of the second control point.</param>
    /// <param name="x3">The x coordinate of the third control point.</param>
    /// <param name="y3">The y coordinate of the third control point.</param>
    @Override
    public PathOperators curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        operators.addItem(new CurveToOperator(x1, y1, x2, y2, x3, y3));
        return this;
    }

    /// <summary>v operator. Append a curved segment to the current path, using the current point as the first control point.</summary>
    /// <param name="x2">The x coordinate of the second control point.</param>
    /// <param name="y2">The y coordinate of the second control point.</param>
    /// <param name="x3">The x coordinate of the third control point.</param>
    /// <param name="y3">The y coordinate of the third control point.</param>
    @Override
    public PathOperators curveToV(double x2, double y2, double x3, double y3) {
        operators.addItem(new CurveToVOperator(x2, y2, x3, y3));
        return this;
    }

    /// <summary>y operator. Append a curved segment to the current path, using the end point as the second control point.</summary>
    /// <param name="x1">The x coordinate of the first control point.</param>
    /// <param name="y1">The y coordinate of the first control point.</param>
    /// <param name="x3">The x coordinate of the third control point.</param>
    /// <param name="y3">The y coordinate of the third control point.</param>
    @Override
    public PathOperators curveToY(double x1, double y1, double x3, double y3) {
        operators.addItem(new CurveToYOperator(x1, y1, x3, y3));
        return this;
    }

    /******************** Path Painting ********************/

    /// <summary>h operator. Close the current subpath by appending a straight line segment from the current point to the first point of the subpath.</summary>
    @Override
    public PathOperators closePath() {
        operators.addItem(new ClosePathOperator());
        return this;
    }

    /// <summary>S operator. Stroke the path.</summary>
    @Override
    public PathOperators stroke() {
        operators.addItem(new StrokeOperator());
        return this;
    }

    /// <summary>s operator. Close and stroke the path.</summary>
    @Override
    public PathOperators closeAndStroke() {
        operators.addItem(new CloseStrokeOperator());
        return this;
    }

    /// <summary>f operator. Fill the path using the nonzero winding number rule.</summary>
    @Override
    public PathOperators fill() {
        operators.addItem(new FillOperator());
        return this;
    }

    /// <summary>f* operator. Fill the path using the even-odd rule.</summary>
    @Override
    public PathOperators fillEvenOdd() {
        operators.addItem(new FillEvenOddOperator());
        return this;
    }

    /// <summary>B operator. Fill and then stroke the path, using the nonzero winding number rule.</summary>
    @Override
    public PathOperators fillAndStroke() {
        operators.addItem(new FillStrokeOperator());
        return this;
    }

    /// <summary>B* operator. Fill and then stroke the path, using the even-odd rule.</summary>
    @Override
    public PathOperators fillAndStrokeEvenOdd() {
        operators.addItem(new FillStrokeEvenOddOperator());
        return this;
    }

    /// <summary>b operator. Close, fill, and then stroke the path, using the nonzero winding number rule.</summary>
    @Override
    public PathOperators closeFillAndStroke() {
        operators.addItem(new CloseFillStrokeOperator());
        return this;
    }

    /// <summary>b* operator. Close, fill and then stroke the path, using the even-odd rule.</summary>
    @Override
    public PathOperators closeFillAndStrokeEvenOdd() {
        operators.addItem(new CloseFillStrokeEvenOddOperator());
        return this;
    }

    /// <summary>n operator. End the path object without filling or stroking it.</summary>
    @Override
    public PathOperators endPath() {
        operators.addItem(new EndPathOperator());
        return this;
    }

    /**
     * <summary> W operator. Modify the current clipping path by intersecting it with the current path, using the nonzero winding number rule.</summary>
     */
    @Override
    public PathOperators clip() {
        operators.addItem(new ClipOperator());
        return this;
    }

    /// <summary> W* operator. Modify the current clipping path by intersecting it with the current path, using the even-odd rule.</summary>
    @Override
    public PathOperators clipEvenOdd() {
        operators.addItem(new ClipEvenOddOperator());
        return this;
    }

    /// <summary>q operator. Save the current graphics state.</summary>
    @Override
    public PathWriter saveGraphicsState() {
        operators.addItem(new SaveGraphicsStateOperator());
        return this;
    }

    /// <summary>Q operator. Restore the graphics state.</summary>
    @Override
    public PathWriter restoreGraphicsState() {
        operators.addItem(new RestoreGraphicsStateOperator());
        return this;
    }

    /// <summary>cm operator. Modify the current transformation matrix (CTM) by concatenating the specified matrix.</summary>
    @Override
    public PathWriter concatMatrix(double a, double b, double c, double d, double e, double f) {
        operators.addItem(new ConcatMatrixOperator(a, b, c, d, e, f));
        return this;
    }

    /// <summary>w operator. Set the line width in the graphics state.</summary>
    @Override
    public PathWriter setLineWidth(double width) {
        operators.addItem(new LineWidthOperator(width));
        return this;
    }

    /// <summary>J operator. Set the line cap style in the graphics state.</summary>
    @Override
    public PathWriter setLineCap(int style) {
        operators.addItem(new LineCapOperator(style));
        return this;
    }

    /// <summary>j operator. Set the line join style in the graphics state.</summary>
    @Override
    public PathWriter setLineJoin(int style) {
        operators.addItem(new LineJoinOperator(style));
        return this;
    }

    /// <summary>i operator. Set the flatness tolerance in the graphics state.</summary>
    @Override
    public PathWriter setFlatness(double tolerance) {
        operators.addItem(new SetFlatnessOperator(tolerance));
        return this;
    }

    /// <summary>d operator. Set the line dash pattern in the graphics state.</summary>
    @Override
    public PathWriter setDash(double[] pattern, double phase) {
        operators.addItem(new DashOperator(pattern, phase, fonts));
        return this;
    }

    /**
     * ri operator. Set the color rendering intent in the graphics state.
     *
     * @param renderingIntent the rendering intent
     * @return this builder
     */
    @Override
    public PathWriter setRenderingIntent(int renderingIntent) {
        operators.addItem(new RenderingIntentOperator(renderingIntent));
        return this;
    }

    /**
     * Set the miter limit in the graphics state.
     *
     * @param limit the miter limit
     * @return this builder
     */
    @Override
    public PathWriter setMiterLimit(double limit) {
        operators.addItem(new MiterLimitOperator(limit));
        return this;
    }

    /// <summary>gs operator. Set the specified parameters in the graphics state.</summary>
    /// <param name="state">State to apply.</param>
    @Override
    public PathWriter setExtGState(String state) {
        operators.addItem(new ExtGStateOperator(state));
        return this;
    }

    /// <summary>BMC operator. Begin a marked-content sequence.</summary>
    /// <param name="tag">A name object indicating the role or significance of the sequence.</param>
    @Override
    public MarkedContentWriter beginMarkedContent(PdfName2 tag) {
        operators.addItem(new BeginMarkedContent(tag));
        return this;
    }

    @Override
    public MarkedContentWriter endMarkedContent() {
        operators.addItem(new EmptyOperand());
        return this;
    }

    /// <summary>MP operator. Designate a marked-content point.</summary>
    /// <param name="tag">A name object indicating the role or significance of the point.</param>
    @Override
    public MarkedContentWriter markPoint(PdfName2 tag) {
        operators.addItem(new MarkedContentPointOperator(tag));
        return this;
    }

    /// <summary>BDC operator. Begin a marked-content sequence with an associated property list.</summary>
    /// <param name="tag">A name object indicating the role or significance of the sequence.</param>
    /// <param name="properties">The property list of the sequence.</param>
    @Override
    public MarkedContentWriter beginMarkedContentWithProperties(PdfName2 tag, PdfDictionary2 properties) {
        operators.addItem(new BeginMarkedContentPropertiesOperator(tag, properties));
        return this;
    }

    /**
     * Checks colored option
     */
    private void checkColored() {
        // The check runs before anything is added, so a rejected call leaves the operator list
        // unchanged.
        if (!colored) {
            throw new InvalidOperationException2("Can't set color or color space since builder is uncolored");
        }
    }

    /**
     * Write text run in BT-ET block depending on the current state.
     *
     * @param x The x location of text line.
     * @param y The y location of text run.
     * @param font The font name for text run.
     * @param size The font size for text run.
     * @param lines The lines data of text run.
     */
    private void writeTextRun(double x, double y, PdfName2 font, PdfNumber size, NameObject[] lines) {
        // Tf is written inside the text object in both branches. When no block is open, this run
        // opens and closes its own, so inTextBlock ends as it started.
        if (!inTextBlock) {
            beginText();
            setFont(font.getValue(), size.doubleValue());
            writeTextLines(x, y, lines);
            endText();
        } else {
            setFont(font.getValue(), size.doubleValue());
            writeTextLines(x, y, lines);
        }
    }

    /**
     * Write text lines, skipping empty lines after the first one.
     *
     * @param x The x location of text line.
     * @param y The y location of text line.
     * @param lines The name objects of text lines.
     */
    private void writeTextLines(double x, double y, NameObject[] lines) {
        // Td moves relative to the start of the current line. Right after BT the line matrix is
        // the identity, so (x, y) acts as an absolute position. Inside an already open text block
        // it is an offset from the previous line start: a previous start of (50, 700) with (0,
        // -20) gives (50, 680).
        moveTextPosition(x, y);
        // The first line is always shown, even when it is empty. The lines array must hold at
        // least one entry, or this index throws.
        operators.addItem(new ShowText2(lines[0]));

        // Later lines advance by the text leading in effect, which this method does not set. Empty
        // entries and entries that start with a line break are skipped, so a blank line between
        // two lines adds no vertical space.
        for (int i = 1; i < lines.length; i++) {
            if (!StringHelper.areEqual(lines[i].getText(), StringHelper.Empty))
                if (lines[i].getText().charAt(0) != '\r'
                        && lines[i].getText().charAt(0) != '\n') {
                    operators.addItem(new MoveNextLineShowText(lines[i]));
                }
        }
        // Adds the "Text" procedure set on every call, not once per builder.
        PdfObjectFactory.addProcSet(getFonts(), "Text");
    }

    /**
     * Appends the operators added after the mark to the collection and moves
     * the mark to the last operator.
     *
     * @param commands The collection that receives the operators added after
     * the mark position.
     */
    @Override
    public void appendMarkedOperators(GenericList<CommandContainer> commands) {
        // Copies the operators after the mark, then moves the mark to the last operator, so a
        // second call with no new operators copies nothing. With the mark at -1 and three
        // operators, indices 0 to 2 are copied and the mark becomes 2.
        for (int i = getMarkIndex() + 1; i < operators.size(); i++) {
            commands.addItem(operators.get_Item(i));
        }

        setMarkIndex(operators.size() - 1);
    }

    /**
     * Appends the operators added after the mark to the collection.
     *
     * @param commands The collection that receives the operators added after
     * the mark position.
     */
    @Override
    public final void copyMarkedOperators(GenericList<CommandContainer> commands) {
        // Delegates to appendMarkedOperators, so the mark moves here as well.
        appendMarkedOperators(commands);
    }

    /**
     * Index of the last operator already handed out by the mark; -1 when
     * nothing was handed out yet.
     */
    private int markIndex = -1;

    @Override
    public int getMarkIndex() {
        return markIndex;
    }

    @Override
    public void setMarkIndex(int value) {
        markIndex = value;
    }
}
