/*
 * Edits a text layer's free-text appearance, which is stored as raw descriptor text in an
 * annotation's byte-stream items. It decodes that text with one 8-bit code page and uses string
 * search to read font, size, fill color and justification, and to rewrite text, color and size in
 * place. On construction, each byte stream is parsed into a content stream holder and text engine
 * data, and a change handler is subscribed so that later reads switch to the holder's bytes.
 * updateText checks the detected image type and license state, moves the layer, rewrites the raw
 * data and redistributes the new text over the style runs before committing them. chooseFontUpdate
 * renders the layer again and fits its bounds to the new raster.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.TimeoutException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.TextLayerResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.TextWarpResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Txt2Resource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codepages.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.TextRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.content.ContentStreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.ObservableList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ByteStreamAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.detection.ImageTypeDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ArgbBlender;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.TextLayerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.RegexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.TextAppearance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.TextRunSequence;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.DictionaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextEngineData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextRunSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextStyleExt;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.delegates.AsyncTask2;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ContextAction;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ShapeContext;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.FontInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.threading.CallContext;
import com.belvovio.signature.internal.c.a.pd.internal.threading.WaitHandle2;

import java.util.Iterator;

/**
 * Each instance is bound to one layer and one annotation. With a null annotation, getContents
 * returns an empty string, getMatrix returns null, and setContents and setMatrix do nothing, but
 * anything that goes through getRawData throws.
 */
public final class FreeTextAppearance extends AppearanceBase
{

    private static final int DEFAULT_PRECISION = 3;
    /**
     * ASCII codes of the characters that get a backslash in a PDF-style literal string: backslash,
     * slash and both parentheses.
     */
    private static final byte BACKSLASH = (byte)92;
    private static final byte SLASH = (byte)47;
    private static final byte OPEN_PAREN = (byte)40;
    private static final byte CLOSE_PAREN = (byte)41;
    /**
     * Raw descriptor text is decoded and re-encoded through this same single-byte code page, which
     * keeps one char per byte when the edited text is written back.
     */
    private static final Encoding2 ansiEncoding = CodePageEncoding.of("Windows-1251");
    /**
     * UTF-16BE gives two bytes per char, and encodePdfString walks them in pairs.
     */
    private static final Encoding2 utf16BeEncoding = CodePageEncoding.of("utf-16BE");
    /**
     * Source of the transform matrix and of the secondary items holding the raw text bytes and the
     * plain-text contents; may be null.
     */
    private final TextWarpResource annotation;
    /**
     * Cached by loadFontResource from the document's first Txt2Resource. It stays null when the
     * document has none, and then applyUpdate skips setTextAppearance and applyFont returns early.
     */
    private Txt2Resource fontResource;
    /**
     * Replaced by loadContent every time a byte stream is parsed; it stays null when the
     * annotation has no byte-stream item.
     */
    private ContentStreamHolder contentStream = null;
    private TextEngineData textBlock;
    /**
     * Set once a change event fires on a content stream holder; from then on getText reads the
     * holder's bytes instead of the annotation's raw data.
     */
    private boolean dataLoaded = false;
    /**
     * Set by applyUpdate when the requested size differs from the current one by more than 0.1,
     * and passed by getDefaultFont to chooseFont as its resize flag.
     */
    private boolean sizeChanged = false;

    /**
     * registerListeners parses the annotation's byte streams right away, so contentStream and
     * textBlock are filled when the constructor returns, provided a byte-stream item exists.
     */
    public FreeTextAppearance(PsdLayer layer, PsdLayerWriter writer, TextWarpResource annotation)
    {
        super(layer, writer);
        this.annotation = annotation;
        registerListeners();
    }

    @Override
    public Font2 getDefaultFont()
    {
        // chooseFont edits its one-element array in place; the edited copy is discarded here, so
        // only the returned font matters.
        return chooseFont(new String[]{ getRawData() }, sizeChanged, 0f);
    }

    @Override
    public Color2 getFillColor()
    {
        String raw = getRawData();
        // Takes the text between the brackets after the first /FillColor key, trims it and splits
        // it on spaces. For example, '[ 1 0 0 0 ]' gives four components, which parseColor reads
        // as alpha, red, green and blue. Without the key the color is black.
        int index = StringUtils.locate(raw, "/FillColor", (short)4);
        if (index != -1)
        {
            int open = StringUtils.indexOf(raw, "[", index, (short)4);
            return parseColor(StringUtils.split(StringUtils.trim(StringUtils.substring(raw, open + 1, StringUtils.indexOf(raw, "]", index, (short)4) - open - 2)), new char[]{ ' ' }));
        }
        return Color2.getBlack();
    }

    @Override
    public String getContents()
    {
        String result = StringUtils.EMPTY;
        if (annotation != null)
        {
            // Returns the value of the first StringAnnotation among the secondary items, or an
            // empty string when there is none.
            for (DescriptorItem item : annotation.getSecondaryItems())
            {
                if (TypeHelper.isInstance(item, StringAnnotation.class))
                {
                    return ((StringAnnotation)item).getValue();
                }
            }
            return result;
        }
        return result;
    }

    @Override
    public void setContents(String value)
    {
        if (annotation != null)
        {
            for (DescriptorItem item : annotation.getSecondaryItems())
            {
                // Only the first string item is changed, and a NUL char is appended to the value;
                // getContents returns the stored value unchanged, NUL included.
                if (TypeHelper.isInstance(item, StringAnnotation.class))
                {
                    ((StringAnnotation)item).setValue(StringUtils.concat(new String[]{ value, CharUtils.toString('\0') }));
                    return;
                }
            }
            return;
        }
    }

    public final double[] getMatrix()
    {
        if (annotation != null)
        {
            return annotation.getTransformMatrix();
        }
        return null;
    }

    public final void setMatrix(double[] matrix)
    {
        if (annotation != null)
        {
            annotation.setTransformMatrix(matrix);
        }
    }

    @Override
    public ByteArrayRecord getJustification()
    {
        String raw = getRawData();
        ByteArrayRecord record = new ByteArrayRecord();
        record.setLineAlignment(0);
        // Parses the integer between '/Justification' (14 chars) and the next slash, then maps it:
        // 2 gives line alignment 1, 1 gives 2, and anything else leaves 0. For example,
        // '/Justification 2 /' sets 1.
        int justification = StringUtils.indexOf(raw, "/Justification", 0, (short)4);
        if (justification != -1)
        {
            int end = StringUtils.indexOf(raw, "/", justification + 14, (short)4);
            if (end != -1)
            {
                int value = IntFormatter.parseInt(StringUtils.trim(StringUtils.substring(raw, justification + 14, end - justification - 14)));
                if (value == 2)
                {
                    record.setLineAlignment(1);
                }
                else if (value == 1)
                {
                    record.setLineAlignment(2);
                }
            }
        }
        return record;
    }

    public final ContentStreamHolder getContentStream()
    {
        return contentStream;
    }

    public final TextEngineData getTextBlock()
    {
        return textBlock;
    }

    public final boolean isSizeChanged()
    {
        return sizeChanged;
    }

    @Override
    public void updateText(String text, Point2 point, float fontSize, Color2 color)
    {
        // Proceeds only when the detected type is 2, or when it is 0 and the license state is
        // Licensed; any other combination throws.
        int detected = ImageTypeDetector.detect(getLayer());
        if ((detected == 0 && LicenseState.current() == LicenseType.Licensed) || detected == 2)
        {
            applyUpdate(text, point, fontSize, color);
        }
        else
        {
            throw new DescriptorException("Update text is supported only in licensed mode");
        }
    }

    private void applyUpdate(String text, Point2 point, float fontSize, Color2 color)
    {
        // i is 1 when the point already equals the layer's top-left corner; the layer is moved
        // only when it does not.
        int i = (((point.getY() == getLayer().getTop())) && (point.getX() == getLayer().getLeft())) ? 1 : 0;
        boolean colorChanged = Color2.op_Inequality(getFillColor(), color);
        if (i == 0)
        {
            // Height and width are captured before the move so bottom and right can be rebuilt
            // from them. For example, a 100x40 layer moved to (10, 20) gets right 110 and bottom
            // 60.
            int height = getLayer().getHeight();
            int width = getLayer().getWidth();
            getLayer().setTop(point.getY());
            getLayer().setLeft(point.getX());
            getLayer().setBottom(getLayer().getTop() + height);
            getLayer().setRight(getLayer().getLeft() + width);
            if (annotation != null)
            {
                // Elements 4 and 5 of the transform matrix are set to the new left and top, so the
                // stored transform follows the move.
                annotation.getTransformMatrix()[4] = Converter.toDouble(Integer.valueOf(getLayer().getLeft()));
                annotation.getTransformMatrix()[5] = Converter.toDouble(Integer.valueOf(getLayer().getTop()));
            }
        }
        // Looks for the first document layer with positive width and height, starting at layer 0.
        // No layers, or no layer with a size, ends in one of the two exceptions below.
        PsdLayer[] layers = getPsdDocument().getLayers();
        if (layers.length > 0)
        {
            PsdLayer layer = layers[0];
            if (layer.getWidth() <= 0 || layer.getHeight() <= 0)
            {
                for (int i1 = 1; i1 < layers.length; i1++)
                {
                    if (layers[i1].getWidth() > 0 && layers[i1].getHeight() > 0)
                    {
                        layer = layers[i1];
                        break;
                    }
                }
            }
            if (layer.getWidth() > 0 && layer.getHeight() > 0)
            {
                // The font resource is looked up before setTextAppearance, which needs it.
                loadFontResource();
                // Carriage returns are stripped only for the layer text; the raw string, the runs
                // and the contents all receive the text with its returns.
                setLayerText(StringUtils.replace(text, "\r", StringUtils.EMPTY));
                // Reads the content stream bytes once a change event has marked the data loaded,
                // and the annotation's raw data otherwise.
                String rawText = getText();
                // Single-element arrays let replaceTextString, replaceFillColor and chooseFont
                // rewrite the string in place.
                String[] parts = {rawText};
                replaceTextString(parts, text);
                parts[0] = parts[0];
                replaceFillColor(parts, color);
                String updated = parts[0];
                // Compares against the size parsed from the raw data still stored in the
                // annotation, which setRawText has not yet replaced. For example, 12 against 12.05
                // is no change, while 12 against 14 is a change.
                sizeChanged = MathUtils.abs(getDefaultFont().getSize() - fontSize) > 0.1;
                // The new size goes into both the default run's style sheet and the first run in
                // the parsed run array.
                contentStream.getSource().getRunSequence().getDefaultRun().getStyleSheet().getTextState().setFontSize(fontSize);
                ((TextAppearance)contentStream.getSource().getRunSequence().getRunArray().get_Item(0)).getStyleSheet().getTextState().setFontSize(fontSize);
                if (fontResource != null)
                {
                    setTextAppearance(text, (double)fontSize, color);
                }
                // chooseFont rewrites /FontSize in this text only when sizeChanged is set;
                // setRawText then stores the result in every byte-stream item.
                parts[0] = updated;
                chooseFont(parts, sizeChanged, fontSize);
                setRawText(parts[0]);
                TextLayer textLayer = (TextLayer)getLayer();
                String remaining = text;
                // Spreads the new text over the existing style runs. Each run keeps as many chars
                // as it held before, capped by what remains, so that run styles stay lined up with
                // the text.
                TextRunSegment[] runs = textLayer.getTextBlockData().getRuns();
                int r = 0;
                while (r < runs.length)
                {
                    TextRunSegment run = runs[r];
                    if (colorChanged)
                    {
                        run.getStyle().setFillColor(color);
                    }
                    if (sizeChanged)
                    {
                        run.getStyle().setFontSize(fontSize);
                    }
                    if (remaining.length() > 0)
                    {
                        String runText = run.getText();
                        int count;
                        // An empty run still takes one char, so it is not skipped.
                        if (runText.length() == 0)
                        {
                            count = 1;
                        }
                        else
                        {
                            count = Math.min(runText.length(), remaining.length());
                        }
                        String chunk = StringUtils.substring(remaining, 0, count);
                        // A chunk is cut right after its first carriage return, so a return never
                        // sits in the middle of a run. For example, remaining 'ab\rcd' with a
                        // 5-char run gives the chunk 'ab\r' and leaves 'cd'.
                        if (StringUtils.contains(chunk, "\r") && !StringUtils.endsWith(chunk, "\r"))
                        {
                            count = StringUtils.locate(chunk, "\r", (short)4) + 1;
                            chunk = StringUtils.substring(remaining, 0, count);
                        }
                        run.setText(chunk);
                        remaining = StringUtils.substring(remaining, count, remaining.length() - count);
                        // Text left over after the last run is handled here. If it holds carriage
                        // returns, it is split into new runs that take the new color and size plus
                        // the last run's font index and language. Otherwise it is appended to the
                        // last run.
                        if (r == runs.length - 1 && remaining.length() > 0)
                        {
                            if (StringUtils.contains(remaining, "\r"))
                            {
                                Iterator iterator = TextLineSplitter.parseLines(remaining).iterator();
                                try
                                {
                                    while (iterator.hasNext())
                                    {
                                        TextRunSegment added = (TextRunSegment)iterator.next();
                                        TextStyle style = added.getStyle();
                                        style.setFillColor(color);
                                        style.setFontSize(fontSize);
                                        ((TextStyleExt)style).setFontIndex(run.getStyle().getFontIndex());
                                        ((TextStyleExt)style).setLanguageCode(run.getStyle().getLanguage());
                                        textLayer.getTextBlockData().addRun(added);
                                    }
                                }
                                finally
                                {
                                    // The iterator is disposed only when it implements Disposable.
                                    if (TypeHelper.isOfType(iterator, Disposable.class))
                                    {
                                        ((Disposable)iterator).dispose();
                                    }
                                }
                            }
                            else
                            {
                                run.setText(StringUtils.concat(new String[]{ run.getText(), remaining }));
                            }
                            remaining = StringUtils.EMPTY;
                        }
                        r++;
                        continue;
                    }
                    // no text left: drop the remaining runs
                    int rest = runs.length - r;
                    // removeRun is called rest times with the same index r, once for each run from
                    // r to the end.
                    for (int i3 = 0; i3 < rest; i3++)
                    {
                        textLayer.getTextBlockData().removeRun(r);
                    }
                    break;
                }
                // The contents string item receives the full new text; commit is called only after
                // all runs have been edited.
                setContents(text);
                textLayer.getTextBlockData().commit();
                return;
            }
            throw new DescriptorException("Image contains no background layer");
        }
        throw new DescriptorException("Image contains no layers");
    }

    public static String replaceFillColor(String[] parts, Color2 color)
    {
        // Replaces the numbers in the first /FillColor array with alpha, red, green and blue, each
        // scaled by formatColorComponent, and returns the inserted text. When the key is missing,
        // parts is left unchanged and an empty string is returned.
        int index = StringUtils.locate(parts[0], "/FillColor", (short)4);
        if (index != -1)
        {
            int open = StringUtils.indexOf(parts[0], "[", index, (short)4);
            int close = StringUtils.indexOf(parts[0], "]", index, (short)4);
            // Removes from two chars after '[' through three chars before ']', and inserts the new
            // value at the same spot. For example, '[ 1 0 0 0 ]' loses '1 0 0 0' and, for opaque
            // red, gains '1.00000 1.00000 0.00000 0.00000 '.
            parts[0] = StringUtils.remove(parts[0], open + 2, close - open - 3);
            String value = StringUtils.concat(new String[]{ formatColorComponent(color.getA() & 255), formatColorComponent(color.getR() & 255), formatColorComponent(color.getG() & 255), formatColorComponent(color.getB() & 255) });
            parts[0] = StringUtils.insert(parts[0], open + 2, value);
            return value;
        }
        return StringUtils.EMPTY;
    }

    public final void chooseFontUpdate(boolean resize)
    {
        TextLayer textLayer = (TextLayer)getLayer();
        RasterImage3 raster = null;
        // i stays 1 until every step has succeeded; after any exception, the finally block
        // detaches and closes the raster.
        int i = 1;
        try
        {
            raster = new TextRenderer(textLayer).render(true);
            int detected = ImageTypeDetector.detect(raster);
            // Applies the same type and license rule as updateText, but to the freshly rendered
            // raster.
            if ((detected != 0 || LicenseState.current() != LicenseType.Licensed) && detected != 2)
            {
                throw new DescriptorException("Update text is supported only in licensed mode");
            }
            ByteArrayRecord alignment = textLayer.getParagraphFormat();
            PsdLayer layer = getLayer();
            // With resize, right alignment (2) shifts left by the whole width difference and
            // center (1) by half of it. For example, a 200-wide layer rendered 160 wide moves 40
            // or 20 px to the right.
            if (alignment != null && resize)
            {
                if (alignment.getLineAlignment() == 2)
                {
                    layer.setLeft(layer.getLeft() + (textLayer.getWidth() - raster.getWidth()));
                }
                else if (alignment.getLineAlignment() == 1)
                {
                    layer.setLeft(layer.getLeft() + (textLayer.getWidth() - raster.getWidth()) / 2);
                }
            }
            // Bottom and right are then fitted to the raster, starting from the possibly shifted
            // top-left corner.
            layer.setBottom(layer.getTop() + raster.getHeight());
            layer.setRight(layer.getLeft() + raster.getWidth());
            ArgbBlender.EffectLayer effect = new ArgbBlender.EffectLayer(raster, layer);
            // Pixels are loaded into the effect layer only when the raster bounds are not empty.
            if (!raster.getBounds().isEmpty())
            {
                raster.loadPartialArgb32Pixels(raster.getBounds(), effect);
            }
            // On success the raster is handed to the text layer and stays open, and the layer is
            // flagged as modified.
            textLayer.setRaster(raster);
            layer.setModified(true);
            i = 0;
        }
        finally
        {
            if (i != 0 && raster != null)
            {
                textLayer.setRaster((RasterImage3)null);
                raster.close();
            }
        }
    }

    public final void replaceArgbBlocks(ContentStreamHolder builder)
    {
        if (annotation != null)
        {
            // Writes the builder's bytes into every byte-stream item and reparses after each
            // write, so contentStream and textBlock end up built from these bytes.
            for (int i = 0; i < annotation.getSecondaryItems().length; i++)
            {
                if (TypeHelper.isInstance(annotation.getSecondaryItems()[i], ByteStreamAnnotation.class))
                {
                    byte[] bytes = builder.getBytes();
                    ((ByteStreamAnnotation)(((ByteStreamAnnotation)annotation.getSecondaryItems()[i]))).setData(bytes);
                    loadContent(bytes);
                }
            }
        }
    }

    public final void applyFont(FontInfo font, float size)
    {
        // Returns without any change when the document has no Txt2Resource.
        loadFontResource();
        if (fontResource == null)
        {
            return;
        }
        // Parses the resource's engine dictionary, picks the resource version and updates the
        // entry at this annotation's text index. The resource text is rewritten only when that
        // entry exists and updateTextBounds returns true.
        Dictionary2 dictionary = fontResource.parseDictionary();
        TextLayerResource resource = Txt2Resource.selectResourceVersion(dictionary);
        int index = annotation.findTextIndex();
        ObjectList entries = DictionaryParser.parseEntries(dictionary, resource.getStrings());
        if ((entries != null) && (entries.size() > index) && TextLayerFactory.updateTextBounds((Dictionary2)entries.get_Item(index), font, resource, size))
        {
            String id = Txt2Resource.toText(dictionary);
            fontResource.setText(id);
        }
    }

    private static String formatColorComponent(int i)
    {
        // Scales 0..255 to 0..1 with five decimals, forces a dot separator, drops the leading zero
        // for nonzero values and appends a space. For example, 128 gives '.50196 ', 0 gives
        // '0.00000 ' and 255 gives '1.00000 '.
        String s = StringUtils.replace(NumberFormatter.formatFloat((float)((float)i / 255f), "0.00000"), ",", ".");
        if ((s.charAt(0) == '0') && (i != 0))
        {
            s = StringUtils.remove(s, 0, 1);
        }
        return StringUtils.concat(new String[]{ s, " " });
    }

    private void setTextAppearance(String text, double size, Color2 color)
    {
        // Updates the engine-data text node at the annotation's text index with the new text, size
        // and color; applyUpdate calls this only when fontResource is set.
        fontResource.updateTextNode(annotation.findTextIndex(), text, size, color);
    }

    public static byte[] encodePdfString(String text, boolean escapeSlash)
    {
        // Encodes the text as UTF-16BE and copies it one byte pair at a time, adding backslashes:
        // before the low byte '(' when the high byte is 0 or 6, before '/' only when escapeSlash
        // is false, and around a backslash or ')' via escapeBytePair. For example, ')' becomes 00
        // 5C 29.
        byte[] bytes = utf16BeEncoding.getBytes(text);
        ByteStream stream = new ByteStream();
        int length = bytes.length;
        for (int i = 0; i < length - 1; i += 2)
        {
            stream.writeByte(bytes[i]);
            if (((bytes[i] & 255) == 0 && (bytes[i + 1]) == OPEN_PAREN))
            {
                stream.writeByte(BACKSLASH);
            }
            if (((bytes[i] & 255) == 6 && (bytes[i + 1]) == OPEN_PAREN))
            {
                stream.writeByte(BACKSLASH);
            }
            if (((bytes[i] & 255) == 0 && (bytes[i + 1]) == SLASH) && !escapeSlash)
            {
                stream.writeByte(BACKSLASH);
            }
            escapeBytePair(bytes[i], bytes[i + 1], stream);
            stream.writeByte(bytes[i + 1]);
        }
        return stream.toArray();
    }

    private static void escapeBytePair(byte first, byte second, ByteStream stream)
    {
        // When the high byte is itself a backslash, the high byte just written is overwritten with
        // a backslash and then written again, giving 5C 5C. This depends on the caller having
        // written first immediately before.
        if (first == BACKSLASH)
        {
            byte previous = stream.readByte(stream.getPosition() - 1);
            stream.setPosition(stream.getPosition() - 1);
            stream.writeByte(BACKSLASH);
            stream.writeByte(previous);
        }
        // A low byte that is a backslash or ')' gets a backslash in front of it.
        if (second == BACKSLASH || second == CLOSE_PAREN)
        {
            stream.writeByte(BACKSLASH);
        }
    }

    private String getText()
    {
        String text;
        // Before any change event, the annotation's raw data is used, and that read throws when
        // the data is empty.
        if (dataLoaded)
        {
            byte[] bytes = contentStream.getBytes();
            text = ansiEncoding.getString(bytes, 0, bytes.length);
        }
        else
        {
            text = getRawData();
        }
        return text;
    }

    private static void replaceTextString(String[] parts, String text)
    {
        // Finds the first '(' after '/Text' and the first unescaped ')' after it. It removes the
        // chars from three after '(' through three before ')', then inserts the escaped UTF-16BE
        // bytes there, decoded one char per byte.
        int textIndex = StringUtils.locate(parts[0], "/Text", (short)4);
        int start = StringUtils.indexOf(parts[0], "(", textIndex, (short)4) + 3;
        int end = indexOfUnescapedCloseParen(parts[0], start) - 3;
        byte[] bytes = encodePdfString(text, false);
        String encoded = ansiEncoding.getString(bytes, 0, bytes.length);
        parts[0] = StringUtils.remove(parts[0], start, end - start + 1);
        parts[0] = StringUtils.insert(parts[0], start, encoded);
    }

    private static int indexOfUnescapedCloseParen(String value, int from)
    {
        // Skips the char after each backslash, so an escaped parenthesis does not end the search;
        // returns -1 when there is no closing one. For example, in 'a\)b)' it returns 4.
        for (int i = from; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            if (ch == '\\')
            {
                i++;
            }
            else if (ch == ')')
            {
                return i;
            }
        }
        return -1;
    }

    private void loadFontResource()
    {
        // Caches the first Txt2Resource among the document resources; when there is none, any
        // earlier cached value is left in place.
        if (getPsdDocument() != null && getPsdDocument().getResources() != null)
        {
            for (LayerResource resource : getPsdDocument().getResources())
            {
                if (TypeHelper.isInstance(resource, Txt2Resource.class))
                {
                    fontResource = (Txt2Resource)resource;
                    return;
                }
            }
        }
    }

    // decodes the raw annotation data; the last byte stream item wins
    private String getRawData()
    {
        String result = StringUtils.EMPTY;
        if (annotation != null)
        {
            for (DescriptorItem item : annotation.getSecondaryItems())
            {
                if (TypeHelper.isInstance(item, ByteStreamAnnotation.class))
                {
                    byte[] bytes = ((ByteStreamAnnotation)item).getData();
                    result = ansiEncoding.getString(bytes, 0, bytes.length);
                }
            }
        }
        // An empty result throws. That happens with no annotation, no byte-stream item or empty
        // bytes, so every caller of getRawData can fail this way.
        if (StringUtils.isNullOrEmpty(result))
        {
            throw new DescriptorException("Raw data is empty");
        }
        return result;
    }

    private static void pauseBriefly(ShapeContext context)
    {
        // The context is ignored; the task only sleeps, and its end is the deadline for the
        // font-size parse.
        CallContext.sleep(500);
    }

    private Font2 chooseFont(String[] parts, boolean resize, float size)
    {
        // fontFamilies leaves out the two names in excluded, while fontNames keeps every name, so
        // any font outside those two is preferred.
        ObjectList fontFamilies = new ObjectList();
        ObjectList fontNames = new ObjectList();
        // 10 is the size returned when resize is false and no /FontSize number is found; with
        // resize it becomes the requested size.
        float fontSize = 10f;
        ObjectList excluded = new ObjectList();
        excluded.addItem("AdobeInvisFont");
        excluded.addItem("MyriadPro-Regular");
        Iterator iterator = textBlock.getFontSet().iterator();
        try
        {
            while (iterator.hasNext())
            {
                TextRun run = (TextRun)iterator.next();
                if (!excluded.contains(run.getFont()))
                {
                    fontFamilies.addItem(run.getFont());
                }
                fontNames.addItem(run.getFont());
            }
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        if (resize)
        {
            fontSize = size;
        }
        // Reads and trims the text between '/FontSize' (9 chars) and the next slash.
        int fontIndex = StringUtils.indexOf(parts[0], "/FontSize", 0, (short)4);
        if (fontIndex != -1)
        {
            int end = StringUtils.indexOf(parts[0], "/", fontIndex + 9, (short)4);
            if (end != -1)
            {
                String[] sizeText = {StringUtils.substring(parts[0], fontIndex + 9, end - fontIndex - 9)};
                sizeText[0] = StringUtils.trim(sizeText[0]);
                // the regex match races a 500 ms delay; a match still running afterwards counts as a timeout
                Os22xHeader pauseTask = BitmapException.create(new ContextAction()
                {
                    @Override
                    public void run(ShapeContext context)
                    {
                        FreeTextAppearance.pauseBriefly(context);
                    }
                });
                Os22xHeader parseTask = BitmapException.create(new AsyncTask2()
                {
                    @Override
                    public Object invoke(ShapeContext context)
                    {
                        // Takes the leading digits with an optional fraction. For example, '12.5'
                        // matches whole and '24abc' gives '24'.
                        return RegexHelper.match(sizeText[0], "^\\d+(\\.\\d+)?").getValue();
                    }
                });
                Os22xHeader[] tasks = {pauseTask, parseTask};
                Os22xHeader[] taskCopy = tasks;
                // Both tasks start, and waitAny then blocks until the first of them finishes.
                for (Os22xHeader task : taskCopy)
                {
                    task.runAsync();
                }
                WaitHandle2.waitAny((WaitHandle2[])ImageFactory.asEnumerable(Os22xHeader.class, ArrayUtils.copy(tasks)).select(new Functions.ImageFilter<Os22xHeader, WaitHandle2>()
                {
                    @Override
                    public WaitHandle2 select(Os22xHeader task)
                    {
                        return task.getAsyncWaitHandle();
                    }
                }).toArray());
                if (parseTask.isBusy())
                {
                    throw new TimeoutException("Regular Expression Timeout Exception");
                }
                String result = (String)parseTask.getResult();
                // Parsing with the invariant culture keeps the dot decimal working in every
                // locale.
                fontSize = NumberFormatter.parseFloat(result, CultureInfo2.getInvariantCulture());
                // With resize, the first occurrence of the matched number after the key is
                // replaced by size with one decimal and a dot. For example, '/FontSize 12.5 /'
                // with size 14 becomes '/FontSize 14.0 /'.
                if (resize)
                {
                    int resultIndex = StringUtils.indexOf(parts[0], result, fontIndex + 9, (short)4);
                    parts[0] = StringUtils.remove(parts[0], resultIndex, result.length());
                    String formatted = StringUtils.replace(NumberFormatter.formatFloat(size, "0.0"), ",", ".");
                    parts[0] = StringUtils.insert(parts[0], resultIndex, formatted);
                }
            }
        }
        // Returns the first non-excluded font. Otherwise it takes the second name when there are
        // exactly two, or else the first, and returns null when the text block lists no fonts.
        if (fontFamilies.size() > 0)
        {
            return new Font2((String)fontFamilies.get_Item(0), fontSize);
        }
        if (fontNames.size() > 0)
        {
            if (fontNames.size() == 2)
            {
                return new Font2((String)fontNames.get_Item(1), fontSize);
            }
            return new Font2((String)fontNames.get_Item(0), fontSize);
        }
        return null;
    }

    private Color2 parseColor(String[] components)
    {
        // Five components are read as alpha plus CMYK only when the container's color mode is 4.
        // Four components are read as alpha, red, green and blue in any mode. Every other case
        // throws.
        short colorMode = TypeHelper.cast(getLayer().getContainer(), PsdImage.class).getColorMode();
        if (components.length == 5 && colorMode == 4)
        {
            // alpha followed by CMYK
            int a = parseColorComponent(components[0]);
            int c = parseColorComponent(components[1]);
            int m = parseColorComponent(components[2]);
            int y = parseColorComponent(components[3]);
            int k = parseColorComponent(components[4]);
            // Each RGB channel is (255 - ink) * (255 - k) / 255 in integer math. For example, c=0,
            // m=255, y=255, k=0 gives red 255, green 0 and blue 0.
            return Color2.fromArgb(a, (255 - c) * (255 - k) / 255, (255 - m) * (255 - k) / 255, (255 - y) * (255 - k) / 255);
        }
        if (components.length == 4)
        {
            return Color2.fromArgb(parseColorComponent(components[0]), parseColorComponent(components[1]), parseColorComponent(components[2]), parseColorComponent(components[3]));
        }
        throw new DescriptorException("Error parsing color component data");
    }

    private static int parseColorComponent(String s)
    {
        String value = s;
        // Adds a leading zero to values such as '.25', parses with the invariant culture and
        // scales 0..1 to 0..255 with rounding. For example, '.25' gives 63.75, which rounds to 64.
        if (value.charAt(0) == '.')
        {
            value = StringUtils.insert(value, 0, "0");
        }
        return TypeHelper.round(NumberFormatter.parseFloat(value, CultureInfo2.getInvariantCulture()) * 255f);
    }

    private void setRawText(String text)
    {
        // Encodes with the same code page that getRawData uses to decode.
        setRawData(ansiEncoding.getBytes(text));
    }

    private void setRawData(byte[] bytes)
    {
        // getRawData reads the last byte-stream item, but here every such item receives the bytes;
        // nothing happens without an annotation.
        if (annotation != null)
        {
            for (DescriptorItem item : annotation.getSecondaryItems())
            {
                if (TypeHelper.isInstance(item, ByteStreamAnnotation.class))
                {
                    ((ByteStreamAnnotation)item).setData(bytes);
                }
            }
        }
    }

    private void registerListeners()
    {
        if (annotation != null)
        {
            // The handler ignores its arguments apart from routing the event to onDataLoaded on
            // this instance.
            ChangeHandler<FreeTextAppearance, ChangeArgs> handler = new ChangeHandler<FreeTextAppearance, ChangeArgs>(this)
            {
                @Override
                protected void onChanged(FreeTextAppearance owner, Object value, ChangeArgs args)
                {
                    FreeTextAppearance.this.onDataLoaded(value, args);
                }
            };
            // Each byte-stream item is parsed, and the handler is attached to the holder just
            // built from it. With several items, the last one parsed stays in contentStream and
            // textBlock.
            for (DescriptorItem item : annotation.getSecondaryItems())
            {
                if (TypeHelper.isInstance(item, ByteStreamAnnotation.class))
                {
                    loadContent(((ByteStreamAnnotation)item).getData());
                    contentStream.changeHandlers.add(handler);
                }
            }
        }
    }

    private void loadContent(byte[] bytes)
    {
        // Parses the bytes once into a dictionary, so contentStream and textBlock are built from
        // the same parsed data.
        ByteSource source = new ByteSource(bytes);
        Dictionary2 dictionary = (Dictionary2)new DictionaryParser(source).parse();
        contentStream = new ContentStreamHolder(dictionary);
        textBlock = new TextEngineData(dictionary);
        applyRunFonts(contentStream.getSource().getRunSequence());
    }

    private void onDataLoaded(Object value, ChangeArgs args)
    {
        // Only the flag changes; once set it is never cleared, so getText keeps reading the
        // content stream bytes.
        dataLoaded = true;
    }

    private static void applyRunFonts(TextRunSequence sequence)
    {
        // Sets each run's text state font index to the value read from its 'Font' entry.
        ObservableList runs = sequence.getRunArray();
        int count = runs.size();
        for (int i = 0; i < count; i++)
        {
            TextState2 state = ((TextAppearance)runs.get_Item(i)).getStyleSheet().getTextState();
            state.setFontIndex(state.getFontIndex(Integer.class, "Font").intValue());
        }
    }
}
