/*
 * Wraps a text layer whose data lives in a warp shape record's children: a string record holds the
 * plain text, and byte-array records hold a text-engine stream decoded as a single-byte
 * Windows-1251 string. Getters scan that raw string for keys such as "/FillColor", "/FontSize" and
 * "/Justification". drawText runs a license check, then applyUpdate moves the layer and rewrites
 * the stream's text literal, fill colour and font size. It also updates any Txt2Resource form
 * entry and redistributes the new text over the TransformGroup's runs. rasterize renders the group
 * into pixels and resizes the layer to match. Parsed state (resourceDict, reader, acroForm,
 * hasStreamData, fontSizeChanged) is shared between these paths.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.c.a.i.asynctask.AsyncTask;
import com.belvovio.signature.internal.c.a.i.asynctask.AsyncTaskAction;
import com.belvovio.signature.internal.c.a.i.asynctask.AsyncTaskFunc;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTask;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.TimeoutException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.Txt2Resource;
import com.belvovio.signature.internal.c.a.i.internal.curves.Txt2Version;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpShapeRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ByteReader;
import com.belvovio.signature.internal.c.a.i.internal.richtext.FontInfo;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ObjectParser;
import com.belvovio.signature.internal.text.RunData;
import com.belvovio.signature.internal.c.a.i.internal.richtext.TextEngineDataReader;
import com.belvovio.signature.internal.c.a.i.internal.richtext.StyleProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.TextFormat;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.internal.codepages.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.functions.Delegates;
import com.belvovio.signature.internal.wmf.internal.io.ByteStream;
import com.belvovio.signature.internal.c.a.i.internal.events.OwnedEventHandler;
import com.belvovio.signature.internal.layers.TextLayerFactory;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.LayerRenderHelper;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.internal.psd.TextLayerRenderer;
import com.belvovio.signature.internal.pdf.serialization.ObjectCollection;
import com.belvovio.signature.internal.pdf.serialization.ResourceDictionary;
import com.belvovio.signature.internal.text.TextRuns;
import com.belvovio.signature.internal.text.FontProperties;
import com.belvovio.signature.internal.c.a.i.internal.text.StyleRun;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.Threading.WaitHandle;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// Text layer implementation
/// </summary>
public final class PsdTextLayer extends AbstractTextElement {

    private static final int MAX_DEPTH = 3;

    /**
     * ASCII values for backslash, slash and the two parentheses; encodeUtf16Literal and
     * escapeBytes compare bytes against them to decide where a backslash escape is written.
     */
    private static final byte BACKSLASH = 0x5C;
    private static final byte SLASH = 0x2F;
    private static final byte OPEN_PAREN = 0x28;
    private static final byte CLOSE_PAREN = 0x29;

    /**
     * Stream bytes are turned into a String and back with this single-byte code page, so each
     * character offset used by the string-scanning methods matches one byte of the stored data.
     */
    private static final Encoding2 ansiEncoding = CodePageEncodings.getEncoding("Windows-1251");
    /**
     * Encodes new text as big-endian UTF-16 before it is escaped and spliced into the "/Text"
     * literal.
     */
    private static final Encoding2 utf16BEEncoding = CodePageEncodings.getEncoding("utf-16BE");

    /**
     * Source of the text (StringRecord child), the coordinate matrix and the text-engine bytes
     * (ByteArrayRecord children); when null, text reads return empty, getMatrix returns null and
     * readRawText throws.
     */
    private final WarpShapeRecord shapeRecord;
    /**
     * Filled lazily by findAcroForm with the first Txt2Resource among the context resources; stays
     * null when there is none, which makes adjustLayout a no-op and skips applyFormText.
     */
    private Txt2Resource acroForm;
    /**
     * Replaced on each loadContent call, so it always reflects the most recently parsed byte-array
     * record.
     */
    private ResourceDictionary resourceDict = null;
    private TextEngineDataReader reader;
    /**
     * Set by the change handler attached in initialize; once true, readText serializes
     * resourceDict instead of reading the stored bytes.
     */
    private boolean hasStreamData = false;
    /**
     * Recomputed in applyUpdate as whether the requested size differs from the current one by more
     * than 0.1; getFont and parseFont pass it along as the "size only" flag.
     */
    private boolean fontSizeChanged = false;

    /// <summary>
    /// Initializes new instance of PsdTextLayer class
    /// </summary>
    /// <param name="layer">PsdLayer</param>
    public PsdTextLayer(PsdLayer layer, PsdWriter writer, WarpShapeRecord shape) {
        super(layer, writer);
        // shapeRecord must be assigned before initialize runs, because initialize walks its
        // children to parse the stream.
        shapeRecord = shape;
        initialize();
    }

    @Override
    public Font getFont() {
        // The raw stream goes in a one-element array because parseFont may rewrite it in place;
        // here the rewritten copy is dropped, so reading the font never changes stored data.
        String raw = readRawText();
        return parseFont(new String[]{raw}, this.fontSizeChanged, 0.0f);
    }

    @Override
    public Color getColor() {
        final String wholeText = readRawText();
        // Locates the fill colour by the first "/FillColor" key; without one the colour defaults
        // to black.
        final int startPosition = StringFormatter.indexOf(wholeText, "/FillColor", (short) 4);
        if (startPosition != -1) {
            final int i = StringFormatter.indexOfFrom(wholeText, "[", startPosition, (short) 4);
            // The substring starts after "[" and its length, close minus open minus 2, leaves out
            // the character just before "]". For "[ 1 .5 .5 .5 ]" this gives " 1 .5 .5 .5", which
            // trim and split turn into four components for parseColor.
            String fillColor = StringFormatter.substring(wholeText, i + 1, StringFormatter.indexOfFrom(wholeText, "]", startPosition, (short) 4) - i - 2);
            fillColor = StringFormatter.trim(fillColor);
            String[] components = StringFormatter.split(fillColor, ' ');
            return parseColor(components);
        } else {
            return Color.getBlack();
        }
    }

    /// <summary>
    /// Gets the text
    /// </summary>
    @Override
    public String getText() {
        String result = StringFormatter.EMPTY;
        // Only the first StringRecord child is read; the result is empty when there is no shape
        // record or no such child.
        if (shapeRecord != null) {
            for (ImageResourceBlock imageResourceBlock : shapeRecord.getChildren()) {
                if (TypeHelper.is(imageResourceBlock, StringRecord.class)) {
                    StringRecord stringRecord = (StringRecord) imageResourceBlock;
                    result = stringRecord.getText();
                    break;
                }
            }
        }
        return result;
    }

    /// <summary>
    /// Sets the text
    /// </summary>
    @Override
    public void setText(String value) {
        if (shapeRecord != null) {
            for (ImageResourceBlock imageResourceBlock : shapeRecord.getChildren()) {
                if (TypeHelper.is(imageResourceBlock, StringRecord.class)) {
                    StringRecord stringRecord = (StringRecord) imageResourceBlock;
                    // The value is stored with a trailing '\0' character appended, and only the
                    // first StringRecord child is written.
                    stringRecord.setText(StringFormatter.concat(new String[]{value, CharConverter.toString('\0')}));
                    break;
                }
            }
        }
    }

    /// <summary>
    /// Gets the matrix
    /// </summary>
    public double[] getMatrix() {
        // The coordinate array from the shape record; applyUpdate writes the layer's left and top
        // into its indexes 4 and 5.
        if (shapeRecord != null) {
            return shapeRecord.getCoordinates();
        } else {
            return null;
        }
    }

    /// <summary>
    /// Sets the matrix
    /// </summary>
    public void setMatrix(double[] value) {
        if (shapeRecord != null) {
            shapeRecord.setCoordinates(value);
        }
    }

    @Override
    public StringFormat getStringFormat() {
        String rawText = this.readRawText();
        StringFormat sf = new StringFormat();
        // Justification maps to line alignment: a value of 2 gives 1, a value of 1 gives 2, and
        // anything else or a missing key keeps 0. For "/Justification 2 /..." the number between
        // the key and the next "/" parses to 2, so alignment is 1. rasterize reads this alignment
        // to shift the layer.
        sf.setLineAlignment(0);
        int i = StringFormatter.indexOfFrom(rawText, "/Justification", 0, (short) 4);
        if (i != -1) {
            int j = StringFormatter.indexOfFrom(rawText, "/", i + "/Justification".length(), (short) 4);
            if (j != -1) {
                int justificationVal = IntParser.parse(StringFormatter.trim(StringFormatter.substring(rawText, i + "/Justification".length(), j - i - "/Justification".length())));
                if (justificationVal == 2)
                    sf.setLineAlignment(1);
                else if (justificationVal == 1) {
                    sf.setLineAlignment(2);
                }
            }
        }
        return sf;
    }

    /**
     * Parsed dictionary of the text-engine stream, as last loaded by loadContent.
     */
    public ResourceDictionary getContentStream() {
        return this.resourceDict;
    }

    /**
     * Reader built on the same parsed dictionary; parseFont takes its font set from here.
     */
    public TextEngineDataReader getFontResources() {
        return this.reader;
    }

    public boolean isFontSizeChanged() {
        return this.fontSizeChanged;
    }

    /// <summary>
    /// Draw text in specified point and with specified color
    /// </summary>
    /// <param name="text">Text to draw</param>
    /// <param name="point">Top left corner point</param>
    /// <param name="fontSize">text size</param>
    /// <param name="color">Text color</param>
    @Override
    public void drawText(String text, Point point, float fontSize, Color color) {
        int licenseCheckResult = ObjectIds.getLicenseStatus(getContainer2());
        // The update proceeds when the license status of the container is 0 while the runtime
        // settings report Licensed, when the status is 2, or when the container's i() returns 1;
        // otherwise it throws.
        if (licenseCheckResult == 0 && RuntimeEnvironment.getSettings() == LicenseState.Licensed || licenseCheckResult == 2 || this.getContainer2().i() == 1) {
            applyUpdate(text, point, fontSize, color);
        } else {
            throw new PsdImageException("Update text is supported only in licensed mode");
        }
    }

    private void applyUpdate(String text, Point point, float fontSize, Color color) {
        // The position counts as changed unless both the new X equals the layer's left and the new
        // Y equals its top.
        boolean positionChanged = !((point.getY() == this.getContainer2().getTop()) && (point.getX() == this.getContainer2().getLeft()));
        // Colour is compared before the stream is rewritten, because getColor reads the stored
        // bytes that writeText replaces later.
        boolean colorChanged = Color.op_Inequality(this.getColor(), color);
        if (positionChanged) {
            // Width and height are captured first so the layer is moved, not resized: bottom and
            // right are recomputed from the new top and left. The shape matrix's indexes 4 and 5
            // follow the move.
            int layerHeight = this.getContainer2().getHeight();
            int layerWidth = this.getContainer2().getWidth();
            this.getContainer2().setTop(point.getY());
            this.getContainer2().setLeft(point.getX());
            this.getContainer2().setBottom(this.getContainer2().getTop() + layerHeight);
            this.getContainer2().setRight(this.getContainer2().getLeft() + layerWidth);
            if (shapeRecord != null) {
                shapeRecord.getCoordinates()[4] = Convert2.toDouble(this.getContainer2().getLeft());
                shapeRecord.getCoordinates()[5] = Convert2.toDouble(this.getContainer2().getTop());
            }
        }
        // The first layer with positive width and height is used as the base; if no layer has
        // both, an exception is thrown, and an image with no layers throws a different one.
        PsdLayer[] layers = this.getContext().getLayers();
        if (layers.length > 0) {
            PsdLayer baseLayer = layers[0];
            if (baseLayer.getWidth() <= 0 || baseLayer.getHeight() <= 0) {
                for (int i = 1; i < layers.length; i++) {
                    if (layers[i].getWidth() > 0 && layers[i].getHeight() > 0) {
                        baseLayer = layers[i];
                        break;
                    }
                }
            }
            if (baseLayer.getWidth() > 0 && baseLayer.getHeight() > 0) {
                // findAcroForm must run before applyFormText, which dereferences acroForm.
                this.findAcroForm();
                // The display text drops every "\r", while the stream, the form and the runs below
                // get the text with its carriage returns.
                this.setDisplayText(StringFormatter.replace(text, "\r", StringFormatter.EMPTY));
                String stream = this.readText();
                // replaceText, applyFillColor and parseFont rewrite their input through this
                // one-element array, so each step works on the previous step's output.
                String[] reference = new String[]{stream};
                replaceText(reference, text);
                stream = reference[0];
                applyFillColor(reference, color);
                stream = reference[0];
                // getFont still reads the stored bytes, so this compares the requested size with
                // the size before the update. For a stored 12.0 and a requested 12.05 the
                // difference 0.05 is not above 0.1, so fontSizeChanged stays false.
                this.fontSizeChanged = MathUtils.abs(this.getFont().getSize() - fontSize) > 0.100000d;
                // The size is set on the parsed dictionary's default run and its first style run;
                // a dictionary with no style runs would fail at the get(0) that follows.
                this.resourceDict.getEngine().getTextRuns().getDefaultRun().getStyleSheet().getData().setFontSize(fontSize);
                ((StyleRun) this.resourceDict.getEngine().getTextRuns().getRuns().get(0)).getStyleSheet().getData().setFontSize(fontSize);
                if (this.acroForm != null) {
                    this.applyFormText(text, fontSize, color);
                }
                reference[0] = stream;
                // With fontSizeChanged true, parseFont replaces the first "/FontSize" number in
                // the stream with the new size. The result goes to every byte-array record through
                // writeText.
                this.parseFont(reference, this.fontSizeChanged, fontSize);
                stream = reference[0];
                this.writeText(stream);
                TransformGroup transformGroup = (TransformGroup) this.getContainer2();
                String remainingText = text;
                // The new text is spread over the existing runs in order, each taking at most its
                // old length, or one character when its old text is empty. For runs "Hello" and
                // "World" and text "Hi\rThere", the first chunk "Hi\rTh" has an inner "\r", so it
                // is cut to "Hi\r". The second run then gets "There". With no runs the loop does
                // nothing.
                RunData[] textRuns = transformGroup.getTextData().getRuns();
                for (int i = 0; i < textRuns.length; i++) {
                    RunData run = textRuns[i];
                    if (colorChanged) {
                        run.getStyleSheet().setColor(color);
                    }
                    if (this.fontSizeChanged) {
                        run.getStyleSheet().setDouble1(fontSize);
                    }
                    if (remainingText.length() > 0) {
                        int length;
                        String runText = run.getText();
                        if (runText.length() == 0) {
                            length = 1;
                        } else {
                            length = Math.min(runText.length(), remainingText.length());
                        }
                        String insertedText = StringFormatter.substring(remainingText, 0, length);
                        // A chunk may end with a carriage return but not contain one in the
                        // middle, so each line break closes a run.
                        if (StringFormatter.contains(insertedText, "\r") && !StringFormatter.endsWith(insertedText, "\r")) {
                            length = StringFormatter.indexOf(insertedText, "\r", (short) 4) + 1;
                            insertedText = StringFormatter.substring(remainingText, 0, length);
                        }
                        run.setText(insertedText);
                        // Drops the characters just placed from the front of the remaining text.
                        remainingText = StringFormatter.substring(remainingText, length, remainingText.length() - length);
                        // Text left over after the last run is either split into new runs when it
                        // contains "\r", each copying the last run's style values and using the
                        // new colour and size, or appended to the last run.
                        if (i == textRuns.length - 1 && remainingText.length() > 0) {
                            if (StringFormatter.contains(remainingText, "\r")) {
                                Iterator iterator = TextRunLayout.createRuns(remainingText).iterator();
                                try {
                                    while (iterator.hasNext()) {
                                        RunData rd = (RunData) iterator.next();
                                        StyleProperties style = rd.getStyleSheet();
                                        style.setColor(color);
                                        style.setDouble1(fontSize);
                                        ((TextFormat) style).setInt1(run.getStyleSheet().getInt1());
                                        style.setText(run.getStyleSheet().getText());
                                        ((TextFormat) style).setInt7(run.getStyleSheet().getInt7());
                                        transformGroup.getTextData().addRun(rd);
                                    }
                                } finally {
                                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                                        ((IDisposable) iterator).dispose();
                                    }
                                }
                            } else {
                                run.setText(StringFormatter.concat(new String[]{run.getText(), remainingText}));
                            }
                            remainingText = StringFormatter.EMPTY;
                        }
                    } else {
                        // Once the text is used up, every run from this index on is removed;
                        // removeRunAt(i) is repeated because each removal shifts the later runs
                        // down.
                        int deleteCount = textRuns.length - i;
                        for (int j = 0; j < deleteCount; j++) {
                            transformGroup.getTextData().removeRunAt(i);
                        }
                        break;
                    }
                }
                // The string record is updated last, and applyChanges then commits the run edits.
                this.setText(text);
                transformGroup.getTextData().applyChanges();

            } else {
                throw new PsdImageException("Image contains no background layer");
            }
        } else {
            throw new PsdImageException("Image contains no layers");
        }
    }

    /**
     * Rewrites the first "/FillColor" array in place and returns the inserted text, or an empty
     * string when the key is absent. It keeps the two characters after "[" and the one before "]"
     * and puts A, R, G and B, in that order, between them. Each value comes from
     * formatColorComponent.
     */
    public static String applyFillColor(String[] stream, Color color) {
        final int startPosition = StringFormatter.indexOf(stream[0], "/FillColor", (short) 4);
        if (startPosition != -1) {
            final int openSquareBracketPosition = StringFormatter.indexOfFrom(stream[0], "[", startPosition, (short) 4);
            final int closeSquareBracketPosition = StringFormatter.indexOfFrom(stream[0], "]", startPosition, (short) 4);
            stream[0] = StringFormatter.remove(stream[0], openSquareBracketPosition + 2, closeSquareBracketPosition - openSquareBracketPosition - 3);
            String newColor = StringFormatter.concat(new String[]{formatColorComponent((color.getA()) & 0xFF), formatColorComponent((color.getR()) & 0xFF), formatColorComponent((color.getG()) & 0xFF), formatColorComponent((color.getB()) & 0xFF)});
            stream[0] = StringFormatter.insert(stream[0], openSquareBracketPosition + 2, newColor);
            return newColor;
        }
        return StringFormatter.EMPTY;
    }

    /**
     * Renders the text group into a raster image and resizes the layer to it, optionally shifting
     * left by the alignment from getStringFormat. With alignment 2 the whole width difference is
     * added; with alignment 1 half is added. For a group 200 wide and an image 150 wide, alignment
     * 1 moves left by 25.
     */
    public void rasterize(boolean adjustLayerBounds) {
        TransformGroup textLayerGroup = (TransformGroup) this.getContainer2();
        RasterImage rasterizedImage = null;
        boolean hasError = true;
        try {
            rasterizedImage = new TextLayerRenderer(textLayerGroup).render(true);
            int licenseCheckResult = ObjectIds.getLicenseStatus(rasterizedImage);
            // The same license condition as drawText, checked against the rendered image; when it
            // fails the exception is thrown after rendering, and the finally block closes the
            // image.
            if (licenseCheckResult == 0 && RuntimeEnvironment.getSettings() == LicenseState.Licensed || licenseCheckResult == 2 || rasterizedImage.i() == 1) {
                StringFormat stringFormat = textLayerGroup.getStringFormat();
                PsdLayer psdLayer = this.getContainer2();
                if (stringFormat != null && adjustLayerBounds) {
                    if (stringFormat.getLineAlignment() == 2) {
                        psdLayer.setLeft(psdLayer.getLeft() + textLayerGroup.getWidth() - rasterizedImage.getWidth());
                    } else if (stringFormat.getLineAlignment() == 1) {
                        psdLayer.setLeft(psdLayer.getLeft() + (textLayerGroup.getWidth() - rasterizedImage.getWidth()) / 2);
                    }
                }
                psdLayer.setBottom(psdLayer.getTop() + rasterizedImage.getHeight());
                psdLayer.setRight(psdLayer.getLeft() + rasterizedImage.getWidth());
                LayerRenderHelper.LayerPixelLoader layerPixelLoader = new LayerRenderHelper.LayerPixelLoader(rasterizedImage, psdLayer);
                // Pixels are copied into the layer only when the image bounds' a() returns true;
                // the layer bounds are set either way.
                if (rasterizedImage.getBounds().a()) {
                    rasterizedImage.loadPartialArgb32Pixels(rasterizedImage.getBounds(), layerPixelLoader);
                }
                textLayerGroup.setRasterizedImage(rasterizedImage);
                psdLayer.setChanged(true);
                hasError = false;
            } else {
                throw new PsdImageException("Update text is supported only in licensed mode");
            }
        } finally {
            // hasError is cleared only after the image is attached, so any exception leaves the
            // group without an image and closes the rendered one.
            if (hasError && rasterizedImage != null) {
                textLayerGroup.setRasterizedImage((RasterImage) null);
                rasterizedImage.close();
            }
        }
    }

    /**
     * Serializes the given dictionary into every ByteArrayRecord child and reparses each copy, so
     * resourceDict and reader end up as the parsed form of the stored bytes.
     */
    public void setContentStream(ResourceDictionary contentStream) {
        if (shapeRecord != null) {
            for (int i = 0; i < shapeRecord.getChildren().length; i++) {
                if (TypeHelper.is(shapeRecord.getChildren()[i], ByteArrayRecord.class)) {
                    byte[] newContentStream = contentStream.toBytes();
                    ((ByteArrayRecord) (shapeRecord.getChildren()[i])).setData(newContentStream);
                    this.loadContent(newContentStream);
                }
            }
        }
    }

    /**
     * Updates the bounds of this layer's entry in the Txt2Resource, found by the shape's text
     * index in the list named by the detected version. The resource text is written back only when
     * updateTextBounds returns true. A missing resource, a missing list or an out-of-range index
     * leaves everything unchanged.
     */
    public void adjustLayout(RectangleF bounds, float fontSize) {
        this.findAcroForm();
        if (acroForm == null) {
            return;
        }
        Dictionary root = acroForm.parseDictionary();
        Txt2Version version = Txt2Resource.detectVersion(root);
        int textIndex = shapeRecord.getTextIndex();
        List textRanges = ObjectParser.getList(root, version.getTextListKey());
        if (textRanges != null && textRanges.size() > textIndex) {
            Dictionary entry = (Dictionary) textRanges.get_Item(textIndex);
            if (TextLayerFactory.updateTextBounds(entry, bounds, version, fontSize)) {
                String chunk = Txt2Resource.toText(root);
                acroForm.setText(chunk);
            }
        }
    }

    private void applyFormText(String text, double fontSize, Color color) {
        // Passes the shape's text index so the form resource updates the entry belonging to this
        // layer.
        acroForm.updateText(shapeRecord.getTextIndex(), text, fontSize, color);
    }

    private void writeText(String value) {
        // Encodes with the same code page readRawText decodes with, so an unchanged string
        // round-trips to the same bytes.
        setStreamData(ansiEncoding.getBytes(value));
    }

    private void setStreamData(byte[] data) {
        if (shapeRecord != null) {
            // Unlike the readers, this does not stop at the first match: every ByteArrayRecord
            // child gets the same data.
            for (ImageResourceBlock imageResourceBlock : shapeRecord.getChildren()) {
                if (TypeHelper.is(imageResourceBlock, ByteArrayRecord.class)) {
                    ByteArrayRecord byteArrayRecord = (ByteArrayRecord) imageResourceBlock;
                    byteArrayRecord.setData(data);
                }
            }
        }
    }

    private void initialize() {
        if (shapeRecord != null) {
            // The handler flips hasStreamData, so once the parsed dictionary raises a change
            // event, readText takes its text from the dictionary rather than the stored bytes.
            OwnedEventHandler<PsdTextLayer, EventArgs> onStreamDataChanged = new OwnedEventHandler<PsdTextLayer, EventArgs>(this) {
                @Override
                protected void handle(PsdTextLayer owner, Object sender, EventArgs e) {
                    PsdTextLayer.this.markStreamLoaded();
                }
            };
            for (ImageResourceBlock imageResourceBlock : shapeRecord.getChildren()) {
                if (TypeHelper.is(imageResourceBlock, ByteArrayRecord.class)) {
                    // loadContent replaces resourceDict each time, so the handler is added to the
                    // dictionary parsed from this child, and the last child's dictionary remains
                    // in resourceDict.
                    loadContent(((ByteArrayRecord) imageResourceBlock).getData());
                    resourceDict.changeEvents.add(onStreamDataChanged);
                }
            }
        }
    }

    private void loadContent(byte[] contentStream) {
        // The bytes are parsed once into a dictionary that both the resource dictionary and the
        // text-engine reader wrap.
        ByteReader byteReader = new ByteReader(contentStream);
        ObjectParser parser = new ObjectParser(byteReader);
        Dictionary contentDict = (Dictionary) parser.parse();
        this.resourceDict = new ResourceDictionary(contentDict);
        this.reader = new TextEngineDataReader(contentDict);
        TextRuns run = this.resourceDict.getEngine().getTextRuns();
        updateFontNames(run);
    }

    /**
     * Called from the change handler set up in initialize.
     */
    private void markStreamLoaded() {
        hasStreamData = true;
    }

    /**
     * Copies each style run's "Font" entry, read as an Integer, into that run's font property via
     * setFont.
     */
    private static void updateFontNames(TextRuns runs) {
        ObjectCollection styleRuns = runs.getRuns();
        int count = styleRuns.getCount();
        for (int i = 0; i < count; i++) {
            FontProperties properties = ((StyleRun) styleRuns.get(i)).getStyleSheet().getData();
            properties.setFont(properties.getValue(Integer.class, "Font").intValue());
        }
    }

    /**
     * Walks the big-endian UTF-16 bytes in pairs, writing the high byte and then the low byte,
     * with backslashes added before some bytes. A backslash goes before a "(" whose high byte is 0
     * or 6, and before a "/" with high byte 0 unless isRawText is set. escapeBytes handles
     * backslash and ")". For "a(" the bytes 00 61 00 28 become 00 61 00 5C 28. An odd trailing
     * byte is not written.
     */
    public static byte[] encodeUtf16Literal(String value, boolean isRawText) {
        byte[] utf16Data = utf16BEEncoding.getBytes(value);
        ByteStream result = new ByteStream();
        for (int i = 0; i < utf16Data.length - 1; i += 2) {
            result.writeByte(utf16Data[i]);
            if ((utf16Data[i] & 0xFF) == 0 && utf16Data[i + 1] == OPEN_PAREN) {
                result.writeByte(BACKSLASH);
            }
            if ((utf16Data[i] & 0xFF) == 6 && utf16Data[i + 1] == OPEN_PAREN) {
                result.writeByte(BACKSLASH);
            }
            if ((utf16Data[i] & 0xFF) == 0 && utf16Data[i + 1] == SLASH && !isRawText) {
                result.writeByte(BACKSLASH);
            }

            escapeBytes(utf16Data[i], utf16Data[i + 1], result);
            result.writeByte(utf16Data[i + 1]);
        }
        return result.toArray();
    }

    /**
     * A high byte equal to backslash was written just before this call; it is taken back off and
     * written again after a new backslash, so it ends up escaped. A low byte equal to backslash or
     * ")" gets a backslash before it, because the caller writes the low byte next.
     */
    private static void escapeBytes(byte b0, byte b1, ByteStream result) {
        if (b0 == BACKSLASH) {
            byte prevByte0 = result.getByteAt(result.getLength() - 1);
            result.setLength(result.getLength() - 1);
            result.writeByte(BACKSLASH);
            result.writeByte(prevByte0);
        }

        if (b1 == BACKSLASH || b1 == CLOSE_PAREN) {
            result.writeByte(BACKSLASH);
        }
    }

    /**
     * Before any change event this is the same text as readRawText; afterwards it is the
     * serialized dictionary decoded with the same code page.
     */
    private String readText() {
        String raw;
        if (hasStreamData) {
            byte[] utfText = resourceDict.toBytes();
            raw = ansiEncoding.getString(utfText, 0, utfText.length);
        } else {
            raw = this.readRawText();
        }
        return raw;
    }

    /**
     * Replaces the body of the first "(" literal after "/Text", keeping the two characters after
     * "(" and the two before the first unescaped ")". The new text is encoded with slash escaping,
     * since isRawText is false, and decoded with the code page so it can be spliced into the
     * string.
     */
    private static void replaceText(String[] stream, String text) {
        int textPosition = StringFormatter.indexOf(stream[0], "/Text", (short) 4);
        int startPosition = StringFormatter.indexOfFrom(stream[0], "(", textPosition, (short) 4) + 3;
        int endPosition = indexOfUnescapedCloseParen(stream[0], startPosition) - 3;
        byte[] utf16Text = encodeUtf16Literal(text, false);
        String utfStr = ansiEncoding.getString(utf16Text, 0, utf16Text.length);
        stream[0] = StringFormatter.remove(stream[0], startPosition, endPosition - startPosition + 1);
        stream[0] = StringFormatter.insert(stream[0], startPosition, utfStr);
    }

    /**
     * A backslash skips the character after it, so an escaped parenthesis is never matched. In
     * "a\)b)" the result is index 4; -1 means none was found.
     */
    private static int indexOfUnescapedCloseParen(String value, int from) {
        for (int i = from; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\\') {
                i++;
            } else if (ch == ')') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps the first Txt2Resource found; if the context has none, any earlier value of acroForm
     * is left as it was.
     */
    private void findAcroForm() {
        if ((this.getContext() != null) && (this.getContext().getResources() != null)) {
            for (PsdHeader header : this.getContext().getResources()) {
                if (TypeHelper.is(header, Txt2Resource.class)) {
                    acroForm = (Txt2Resource) header;
                    break;
                }
            }
        }
    }

    /**
     * There is no break here, so when several ByteArrayRecord children exist the last one's bytes
     * are returned. It throws when there is none or when the decoded text is empty.
     */
    private String readRawText() {
        String result = StringFormatter.EMPTY;
        if (shapeRecord != null) {
            for (ImageResourceBlock imageResourceBlock : shapeRecord.getChildren()) {
                if (TypeHelper.is(imageResourceBlock, ByteArrayRecord.class)) {
                    ByteArrayRecord byteArrayRecord = (ByteArrayRecord) imageResourceBlock;
                    byte[] rawBytes = byteArrayRecord.getData();
                    result = ansiEncoding.getString(rawBytes, 0, rawBytes.length);
                }
            }
        }
        if (StringFormatter.isNullOrEmpty(result)) {
            throw new PsdImageException("Raw data is empty");
        }
        return result;
    }

    /**
     * Body of the delay task that parseFont races against the regular-expression task.
     */
    private static void pause() {
        com.belvovio.signature.internal.c.a.i.system.Threading.Thread.sleep(500);
    }

    /**
     * Returns a font built from the reader's font set and the first "/FontSize" value in
     * stream[0]. A user font is any font other than the two built-in names below, and the first of
     * these is chosen. Without one, the second font is taken when exactly two exist, otherwise the
     * first, and null when the set is empty. The size defaults to 10, or to size when fontSizeOnly
     * is set, unless a number is parsed.
     */
    private Font parseFont(String[] stream, boolean fontSizeOnly, float size) {
        List<String> userFonts = new List<>();
        List<String> allFonts = new List<>();
        float fontSize = 10.0f;
        List<String> builtInFonts = new List<>();
        builtInFonts.addItem("AdobeInvisFont");
        builtInFonts.addItem("MyriadPro-Regular");
        Iterator iterator = this.reader.readFontSet().iterator();
        try {
            while (iterator.hasNext()) {
                FontInfo fontInfo = (FontInfo) iterator.next();
                if (!builtInFonts.contains(fontInfo.getValue())) {
                    userFonts.addItem(fontInfo.getValue());
                }
                allFonts.addItem(fontInfo.getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (fontSizeOnly) {
            fontSize = size;
        }
        int p = StringFormatter.indexOfFrom(stream[0], "/FontSize", 0, (short) 4);
        if (p != -1) {
            // The value is the trimmed text between "/FontSize" and the next "/"; the regex keeps
            // only its leading number, as in "12.5" from "12.5 ".
            int r = StringFormatter.indexOfFrom(stream[0], "/", p + "/FontSize".length(), (short) 4);
            if (r != -1) {
                String fontSizeString = StringFormatter.substring(stream[0], p + "/FontSize".length(), r - p - "/FontSize".length());
                fontSizeString = StringFormatter.trim(fontSizeString);
                final String[] fontString = new String[]{fontSizeString};
                // match the number with a regular expression, racing it against a 500 ms delay task
                IAsyncTask[] tasks = new IAsyncTask[]{
                        AsyncTask.create(new AsyncTaskAction() {
                            @Override
                            public void run(IAsyncTaskState state) {
                                pause();
                            }
                        }),
                        AsyncTask.create(new AsyncTaskFunc() {
                            @Override
                            public Object invoke(IAsyncTaskState state) {
                                return RegexUtil.match(fontString[0], "^\\d+(\\.\\d+)?").getValue();
                            }
                        })
                };
                for (IAsyncTask task : tasks) {
                    task.runAsync();
                }
                WaitHandle.waitAny((WaitHandle[]) Query.from(WaitHandle.class, BaseArray
                        .wrap(tasks))
                        .select(new Delegates.Selector2<IAsyncTask, WaitHandle>() {
                            @Override
                            public WaitHandle select(IAsyncTask i) {
                                return i.getAsyncWaitHandle();
                            }
                        }).toArray());
                // If the delay task finished first and the match task is still busy, matching is
                // treated as timed out and a TimeoutException carries the examined text.
                if (tasks[1].isBusy()) {
                    throw new TimeoutException(StringFormatter.concat(new String[]{"Regular Expression Timeout Exception. Text: '", fontString[0], "'."}));
                }
                String fontSizeTrimmed = (String) tasks[1].getResult();
                fontSize = SingleHelper.parse(fontSizeTrimmed, CultureInfo2.getInvariantCulture());
                // In size-only mode the matched number, found again after the key, is replaced by
                // size formatted as "0.0" with a dot separator, so 14 becomes "14.0". The returned
                // font still carries the old parsed size.
                if (fontSizeOnly) {
                    int x = StringFormatter.indexOfFrom(stream[0], fontSizeTrimmed, p + "/FontSize".length(), (short) 4);
                    stream[0] = StringFormatter.remove(stream[0], x, fontSizeTrimmed.length());
                    String value = StringFormatter.replace(SingleHelper.format(size, "0.0"), ",", ".");
                    stream[0] = StringFormatter.insert(stream[0], x, value);
                }
            }
        }

        if (userFonts.size() > 0) {
            return new Font(userFonts.get_Item(0), fontSize);
        } else if (allFonts.size() > 0) {
            if (allFonts.size() == 2) {
                return new Font(allFonts.get_Item(1), fontSize);
            } else {
                return new Font(allFonts.get_Item(0), fontSize);
            }
        } else {
            return null;
        }
    }

    /**
     * Scales a 0 to 255 component to a five-decimal fraction with a dot separator and a trailing
     * space, dropping the leading "0" for non-zero values. 128 gives ".50196 ", 0 gives "0.00000 "
     * and 255 gives "1.00000 ".
     */
    private static String formatColorComponent(int component) {
        String value = StringFormatter.replace(SingleHelper.format(component / 255.0f, "0.00000"), ",", ".");
        if ((value.charAt(0) == '0') && (component != 0)) {
            value = StringFormatter.remove(value, 0, 1);
        }
        return StringFormatter.concat(new String[]{value, " "});
    }

    /**
     * The colour mode comes from the layer container's container cast to PsdImage. Five components
     * with colour mode 4 are read as alpha followed by values named c, m, y and k. Four components
     * are read as alpha, red, green and blue, and any other count, or five with a different mode,
     * throws.
     */
    private Color parseColor(String[] components) {
        short colorMode = TypeHelper.as(this.getContainer2().getContainer(), PsdImage.class).getColorMode();
        int r;
        int g;
        int b;
        if ((components.length == 5) && (colorMode == 4)) {
            {
                int a = parseColorComponent(components[0]);
                int c = parseColorComponent(components[1]);
                int m = parseColorComponent(components[2]);
                int y = parseColorComponent(components[3]);
                int k = parseColorComponent(components[4]);
                // Each channel is (255 - ink) * (255 - k) / 255 in integer arithmetic; with c = 0
                // and k = 51, red is 255 * 204 / 255 = 204.
                r = ((255 - c) * (255 - k)) / 255;
                g = ((255 - m) * (255 - k)) / 255;
                b = ((255 - y) * (255 - k)) / 255;
                return Color.fromArgb(a, r, g, b);
            }
        } else if (components.length == 4) {
            int a = parseColorComponent(components[0]);
            r = parseColorComponent(components[1]);
            g = parseColorComponent(components[2]);
            b = parseColorComponent(components[3]);
            return Color.fromArgb(a, r, g, b);
        } else {
            throw new PsdImageException("Error parsing color component data");
        }
    }

    private static int parseColorComponent(final String str) {
        // a leading '.' gets a '0' in front of it before parsing
        String value = str;
        if (value.charAt(0) == '.') {
            value = StringFormatter.insert(value, 0, "0");
        }
        // The fraction is scaled to 0 to 255 before castToInt; ".5" becomes "0.5" and then 127.5.
        // An empty string makes charAt(0) throw.
        return TypeHelper.castToInt(255 * SingleHelper.parse(value, CultureInfo2.getInvariantCulture()));
    }

}
