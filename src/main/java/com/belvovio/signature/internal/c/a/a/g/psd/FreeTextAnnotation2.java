package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.thirdparty.lib.imaging.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.StringAlignment;
import com.belvovio.signature.internal.thirdparty.lib.imaging.common.errors.InvalidStructureException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.thirdparty.lib.imaging.system.threading.Awaitable;
import com.belvovio.signature.internal.thirdparty.lib.imaging.system.threading.ManagedThread;
import com.belvovio.signature.internal.imaging.codec.callbacks.Adapters;
import com.belvovio.signature.internal.imaging.codec.callbacks.Readable;
import com.belvovio.signature.internal.imaging.codec.callbacks.Task;
import com.belvovio.signature.internal.imaging.codec.callbacks.ValueReader;
import com.belvovio.signature.internal.imaging.codec.callbacks.Visitor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextWarpRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.Txt2Resource;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.layout.EngineDictParser;
import com.belvovio.signature.internal.c.a.a.g.layout.EngineDictReader;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.layout.FontSetEntry;
import com.belvovio.signature.internal.c.a.a.g.layout.ParagraphLayoutTarget;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.layout.TextParagraphInfo;
import com.belvovio.signature.internal.c.a.a.g.layout.TokenReader;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.TextRenderer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.descriptors.DataResource;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.descriptors.TextResource;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;
import com.belvovio.signature.internal.c.a.a.g.layers.MaskedLayerRenderer;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectList;
import com.belvovio.signature.internal.pdf.syntax.ResourcesDictionary;
import com.belvovio.signature.internal.textstyle.FontProperties;
import com.belvovio.signature.internal.textstyle.StyleSheetNode;
import com.belvovio.signature.internal.textstyle.TextRunProperties;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.buffers.ByteBuffer2;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.events.EventHandlerBase;
import com.belvovio.signature.internal.imaging.engine.core.system.enumerables.EnumerableFactory;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func1;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.regex.Regex;
import com.belvovio.signature.internal.thirdparty.lib.imaging.core.exceptions.RegexTimeoutException;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;

import java.util.Iterator;

public final class FreeTextAnnotation2 extends TextElement2 {
    private final TextWarpRecord dictionary;
    private Txt2Resource appearance;
    private ResourcesDictionary appearanceDocument = null;
    private EngineDictReader fontResources;
    private boolean textLoaded = false;
    private boolean sizeChanged = false;
    private static final AsciiEncoding windows1251Encoding = ValueFactory.ofName("Windows-1251");
    private static final AsciiEncoding utf16BEEncoding = ValueFactory.ofName("utf-16BE");

    public FreeTextAnnotation2(PsdLayer document, PsdSaver composer, TextWarpRecord dictionary) {
        super(document, composer);
        this.dictionary = dictionary;
        initialize();
    }

    @Override
    public FontDetails getFont() {
        String metadata = getRawData();
        return chooseFont(new String[]{metadata}, sizeChanged, 0);
    }

    @Override
    public Color2 getColor() {
        String metadata = getRawData();
        int colorIndex = StringUtils.indexOf(metadata, "/FillColor", (short) 4);
        if (colorIndex != -1) {
            int dataStartIndex = StringUtils.indexOf(metadata, "[", colorIndex, (short) 4);
            int dataEndIndex = StringUtils.indexOf(metadata, "]", colorIndex, (short) 4);
            String[] colorData = StringUtils.split(StringUtils.trim(StringUtils.substring(metadata, dataStartIndex + 1, dataEndIndex - dataStartIndex - 2)), ' ');
            return parseColor(colorData);
        }
        return Color2.fromKnownColorIndex35();
    }

    @Override
    public String getText() {
        String rv = StringUtils.EMPTY;
        if (dictionary != null) {
            for (KeyedResource item : dictionary.getElements()) {
                if (TypeUtils.isInstance(item, TextResource.class)) {
                    return ((TextResource) item).getText();
                }
            }
        }

        return rv;
    }

    @Override
    public void setText(String value) {
        if (dictionary != null) {
            for (KeyedResource item : dictionary.getElements()) {
                if (TypeUtils.isInstance(item, TextResource.class)) {
                    ((TextResource) item).setText(StringUtils.concat(value, CharHelper.charToString('\u0000')));
                    return;
                }
            }
        }
    }

    public final double[] getRect() {
        if (dictionary != null) {
            return dictionary.getTransform();
        }

        return null;
    }

    public final void setRect(double[] value) {
        if (dictionary != null) {
            dictionary.setTransform(value);
        }
    }

    @Override
    public StringFormat2 getLayout() {
        String metadata = getRawData();
        StringFormat2 stringFormat = new StringFormat2();
        stringFormat.setLineAlignment(StringAlignment.Near);
        int justificationIndex = StringUtils.indexOf(metadata, "/Justification", 0, (short) 4);
        if (justificationIndex != -1) {
            int justifyEndIndex = StringUtils.indexOf(metadata, "/", justificationIndex + 14, (short) 4);
            if (justifyEndIndex != -1) {
                int justifyParam = NumberFormatter.parseInt(StringUtils.trim(StringUtils.substring(metadata, justificationIndex + 14, justifyEndIndex - justificationIndex - 14)));
                if (justifyParam == 2) {
                    stringFormat.setLineAlignment(StringAlignment.Center);
                } else if (justifyParam == 1) {
                    stringFormat.setLineAlignment(StringAlignment.Far);
                }
            }
        }

        return stringFormat;
    }

    public final ResourcesDictionary getDocument3() {
        return appearanceDocument;
    }

    public final EngineDictReader getFontList() {
        return fontResources;
    }

    public final boolean isSizeChanged() {
        return sizeChanged;
    }

    @Override
    public void draw(String text, Point2 point, float fontSize, Color2 fontColor) {
        int licenseFlag = LicenseDataReader.getFlagFromNode(getDocument());
        if (licenseFlag == 0 && LicenseProvider.getCurrentState() == LicenseState.Licensed || licenseFlag == 2) {
            applyTextUpdate(text, point, fontSize, fontColor);
        } else {
            throw new InvalidStructureException("Update text is supported only in licensed mode");
        }

    }

    private void applyTextUpdate(String text, Point2 point, float fontSize, Color2 fontColor) {
        boolean sameLeftTop = point.getY() == getDocument().getTop() && point.getX() == getDocument().getLeft();
        boolean colorChanged = Color2.areNotEqual(getColor(), fontColor);
        if (!sameLeftTop) {
            int height = getDocument().getHeight4();
            int width = getDocument().getWidth4();
            getDocument().setTop(point.getY());
            getDocument().setLeft(point.getX());
            getDocument().setBottom(getDocument().getTop() + height);
            getDocument().setRight(getDocument().getLeft() + width);
            if (dictionary != null) {
                dictionary.getTransform()[4] = ValueConverter.intToDouble(getDocument().getLeft());
                dictionary.getTransform()[5] = ValueConverter.intToDouble(getDocument().getTop());
            }
        }

        PsdLayer[] layers = getSource().getLayers();
        if (layers.length > 0) {
            PsdLayer backgroundLayer = layers[0];
            if (backgroundLayer.getWidth4() <= 0 || backgroundLayer.getHeight4() <= 0) {
                for (int i = 1; i < layers.length; i++) {
                    if (layers[i].getWidth4() > 0 && layers[i].getHeight4() > 0) {
                        backgroundLayer = layers[i];
                        break;
                    }
                }
            }

            if (backgroundLayer.getWidth4() > 0 && backgroundLayer.getHeight4() > 0) {
                resolveAppearance();
                appendText(StringUtils.replace(text, "\r", StringUtils.EMPTY));
                String metadata = getTextContent();
                String[] metadataRef = new String[]{metadata};
                replaceText(metadataRef, text);
                replaceFillColor(metadataRef, fontColor);
                metadata = metadataRef[0];
                sizeChanged = MathHelper.abs(getFont().getSize() - fontSize) > 0.1;
                appearanceDocument.getEngineDict().getRunProperties().getDefaultRunData().getStyleSheet().getFontProperties().setFontSize(fontSize);
                ((StyleSheetNode) appearanceDocument.getEngineDict().getRunProperties().getRunArray().get(0)).getStyleSheet().getFontProperties().setFontSize(fontSize);

                if (appearance != null) {
                    addTextToResource(text, fontSize, fontColor);
                }

                metadataRef[0] = metadata;
                chooseFont(metadataRef, sizeChanged, fontSize);
                metadata = metadataRef[0];
                setRawText(metadata);
                DrawingElement element = (DrawingElement) getDocument();
                String updText = text;
                TextParagraphInfo[] textLines = element.getLayoutHelper().getParagraphs();
                int j = 0;
                while (j < textLines.length) {
                    TextParagraphInfo line = textLines[j];
                    if (colorChanged) {
                        line.getLayout().setColor(fontColor);
                    }

                    if (sizeChanged) {
                        line.getLayout().setFontSize(fontSize);
                    }

                    if (updText.length() > 0) {
                        String lineText = line.getText();
                        int textLen = lineText.length() == 0 ? 1 : Math.min(lineText.length(), updText.length());
                        String subText = StringUtils.substring(updText, 0, textLen);
                        if (StringUtils.startsWith(subText, "\r") && !StringUtils.endsWith(subText, "\r")) {
                            textLen = StringUtils.indexOf(subText, "\r", (short) 4) + 1;
                            subText = StringUtils.substring(updText, 0, textLen);
                        }

                        line.setText(subText);
                        updText = StringUtils.substring(updText, textLen, updText.length() - textLen);
                        if (j == textLines.length - 1 && updText.length() > 0) {
                            if (StringUtils.startsWith(updText, "\r")) {
                                {
                                    Iterator newLineIterator = TextRuns.splitText(updText).iterator();
                                    try {
                                        while (newLineIterator.hasNext()) {
                                            TextParagraphInfo newLine = (TextParagraphInfo) newLineIterator.next();
                                            ReadOnlyParagraphLayout layout = newLine.getLayout();
                                            layout.setColor(fontColor);
                                            layout.setFontSize(fontSize);
                                            ((ParagraphLayoutTarget) layout).setFontName(line.getLayout().getFontName());
                                            layout.setFontSize(line.getLayout().getFontSize());
                                            ((ParagraphLayoutTarget) layout).setLanguage(line.getLayout().getLanguage());
                                            element.getLayoutHelper().addParagraph(newLine);
                                        }
                                    } finally {
                                        if (TypeUtils.as(newLineIterator, Disposable.class) != null) {
                                            ((Disposable) newLineIterator).dispose();
                                        }
                                    }
                                }
                            } else {
                                line.setText(StringUtils.concat(line.getText(), updText));
                            }

                            updText = StringUtils.EMPTY;
                        }

                        ++j;
                    } else {
                        int linesToRemove = textLines.length - j;
                        for (int i2 = 0; i2 < linesToRemove; ++i2) {
                            element.getLayoutHelper().removeParagraph(j);
                        }
                        break;
                    }
                }

                setText(text);
                element.getLayoutHelper().finish();
            } else {
                throw new InvalidStructureException("Image contains no background layer");
            }
        } else {
            throw new InvalidStructureException("Image contains no layers");
        }
    }

    public static String replaceFillColor(String[] text, Color2 fontColor) {
        int colorIndex = StringUtils.indexOf(text[0], "/FillColor", (short) 4);
        if (colorIndex != -1) {
            int dataStartIndex = StringUtils.indexOf(text[0], "[", colorIndex, (short) 4);
            int dataEndIndex = StringUtils.indexOf(text[0], "]", colorIndex, (short) 4);
            text[0] = StringUtils.removeRange(text[0], dataStartIndex + 2, dataEndIndex - dataStartIndex - 3);
            String data = StringUtils.concat(formatColorComponent(fontColor.getA() & 255), formatColorComponent(fontColor.getR() & 255), formatColorComponent(fontColor.getG() & 255), formatColorComponent(fontColor.getB() & 255));
            text[0] = StringUtils.insertAt(text[0], dataStartIndex + 2, data);
            return data;
        }

        return StringUtils.EMPTY;
    }

    public final void repositionText(boolean alligned) {
        DrawingElement e = (DrawingElement) getDocument();
        RasterImage3 image = null;

        try {
            image = new TextRenderer(e).layout(true);
            int licenseFlag = LicenseDataReader.getFlagFromNode(image);
            if (licenseFlag != 0 || LicenseProvider.getCurrentState() != LicenseState.Licensed) {
                if (licenseFlag != 2) {
                    throw new InvalidStructureException("Update text is supported only in licensed mode");
                }
            }

            StringFormat2 format = e.getPaintSurface();
            PsdLayer doc = getDocument();
            if (format != null && alligned) {
                if (format.getLineAlignment() == StringAlignment.Far) {
                    doc.setLeft(doc.getLeft() + (e.getWidth4() - image.getWidth4()));
                } else if (format.getLineAlignment() == StringAlignment.Center) {
                    doc.setLeft(doc.getLeft() + (e.getWidth4() - image.getWidth4()) / 2);
                }
            }

            doc.setBottom(doc.getTop() + image.getHeight4());
            doc.setRight(doc.getLeft() + image.getWidth4());
            MaskedLayerRenderer converter = new MaskedLayerRenderer(image, doc);
            if (!image.getBounds().isEmpty()) {
                image.renderWith(image.getBounds(), converter);
            }

            e.setFillSource(image);
            doc.setImageDirty(true);
            image = null;
        } finally {
            if (image != null) {
                e.setFillSource((RasterImage3) null);
                image.close();
            }
        }
    }

    public final void syncDocumentBytes(ResourcesDictionary document3) {
        if (dictionary != null) {
            for (int i = 0; i < dictionary.getElements().length; ++i) {
                if (TypeUtils.isInstance(dictionary.getElements()[i], DataResource.class)) {
                    byte[] documentBytes = document3.toBytes();
                    ((DataResource) dictionary.getElements()[i]).setData(documentBytes);
                    loadDocument(documentBytes);
                }
            }
        }
    }

    private static String formatColorComponent(int component) {
        String textRepr = StringUtils.replace(FloatHelper.format(component / 255.0f, "0.00000"), ",", ".");
        if (textRepr.charAt(0) == '0' && component != 0) {
            textRepr = StringUtils.removeRange(textRepr, 0, 1);
        }

        return StringUtils.concat(textRepr, " ");
    }

    private void addTextToResource(String text, double fontSize, Color2 fontColor) {
        appearance.addText(dictionary.findTextIndex(), text, fontSize, fontColor);
    }

    public static byte[] encodeString(String str, boolean allowUnescapedSlash) {
        byte[] bytes = utf16BEEncoding.getBytes(str);
        ByteBuffer2 encodedStream = new ByteBuffer2();
        int length = bytes.length;
        for (int i = 0; i < length - 1; i += 2) {
            encodedStream.writeByte(bytes[i]);
            if ((bytes[i] & 255) == 0 && bytes[i + 1] == '(')
                encodedStream.writeByte((byte) '\\');
            if ((bytes[i] & 255) == 6 && bytes[i + 1] == '(')
                encodedStream.writeByte((byte) '\\');
            if ((bytes[i] & 255) == 0 && bytes[i + 1] == '/' && !allowUnescapedSlash)
                encodedStream.writeByte((byte) '\\');
            escapeBytePair(bytes[i], bytes[i + 1], encodedStream);
            encodedStream.writeByte(bytes[i + 1]);
        }

        return encodedStream.toArray();
    }

    private static void escapeBytePair(byte input0, byte input1, ByteBuffer2 target) {
        if (input0 == '\\') {
            byte b = target.byteAt(target.length() - 1);
            target.setLength(target.length() - 1);
            target.writeByte((byte) '\\');
            target.writeByte(b);
        }

        if (input1 == '\\' || input1 == ')')
            target.writeByte((byte) '\\');
    }

    private String getTextContent() {
        String textRaw;
        if (textLoaded) {
            byte[] bytes = appearanceDocument.toBytes();
            textRaw = windows1251Encoding.getString(bytes, 0, bytes.length);
        } else {
            textRaw = getRawData();
        }

        return textRaw;
    }

    private static void replaceText(String[] content, String replacementText) {
        int textIndex = StringUtils.indexOf(content[0], "/Text", (short) 4);
        int textStart = StringUtils.indexOf(content[0], "(", textIndex, (short) 4) + 3;
        int textEnd = indexOfUnescapedCloseParen(content[0], textStart) - 3;
        byte[] bytes = encodeString(replacementText, false);
        String targetText = windows1251Encoding.getString(bytes, 0, bytes.length);
        content[0] = StringUtils.removeRange(content[0], textStart, textEnd - textStart + 1);
        content[0] = StringUtils.insertAt(content[0], textStart, targetText);
    }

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

    private void resolveAppearance() {
        if (getSource() != null && getSource().getResources() != null) {
            for (SignatureRecord obj : getSource().getResources()) {
                if (TypeUtils.isInstance(obj, Txt2Resource.class)) {
                    appearance = (Txt2Resource) obj;
                    break;
                }
            }
        }
    }

    private String getRawData() {
        String metadata = StringUtils.EMPTY;
        if (dictionary != null) {
            for (KeyedResource item : dictionary.getElements()) {
                if (TypeUtils.isInstance(item, DataResource.class)) {
                    byte[] bytes = ((DataResource) item).getData();
                    metadata = windows1251Encoding.getString(bytes, 0, bytes.length);
                }
            }
        }

        if (StringUtils.isNullOrEmpty(metadata)) {
            throw new InvalidStructureException("Raw data is empty");
        }

        return metadata;
    }

    private FontDetails chooseFont(final String[] metadata, boolean sizeChanged, float newSize) {
        ItemList2<String> availableFonts = new ItemList2<String>();
        ItemList2<String> foundFonts = new ItemList2<String>();
        float fontSize = 10;
        ItemList2<String> exceptions = new ItemList2<String>();
        exceptions.addItem("AdobeInvisFont");
        exceptions.addItem("MyriadPro-Regular");
        {
            Iterator fontIterator = fontResources.getFontSet().iterator();
            try {
                while (fontIterator.hasNext()) {
                    FontSetEntry f = (FontSetEntry) fontIterator.next();
                    if (!exceptions.contains(f.getName())) {
                        availableFonts.addItem(f.getName());
                    }

                    foundFonts.addItem(f.getName());
                }
            } finally {
                if (TypeUtils.as(fontIterator, Disposable.class) != null) {
                    ((Disposable) fontIterator).dispose();
                }
            }
        }

        if (sizeChanged) {
            fontSize = newSize;
        }

        final int sizeIndex = StringUtils.indexOf(metadata[0], "/FontSize", 0, (short) 4);
        if (sizeIndex != -1) {
            int sizeEndIndex = StringUtils.indexOf(metadata[0], "/", sizeIndex + 9, (short) 4);
            if (sizeEndIndex != -1) {
                final String[] sizeText = new String[]{StringUtils.substring(metadata[0], sizeIndex + 9, sizeEndIndex - sizeIndex - 9)};
                sizeText[0] = StringUtils.trim(sizeText[0]);
                // The regex runs alongside a delay task; if it has not finished after both are awaited, it is treated as a timeout.
                final Task[] tasks = new Task[]{Adapters.wrap(new Visitor() {
                    @Override
                    public void visit(Readable canvas) {
                        FreeTextAnnotation2.delay(canvas);
                    }
                }), Adapters.wrap(new ValueReader() {
                    @Override
                    public Object read(Readable canvas) {
                        return Regex.match(sizeText[0], "^\\d+(\\.\\d+)?").evaluate();
                    }
                })};
                for (Task task : tasks) {
                    task.cancel();
                }

                Awaitable.waitAll((Awaitable[]) EnumerableFactory.create(Awaitable.class, SystemArray.fromArray(tasks)).select(new Func1<Task, Awaitable>() {
                    @Override
                    public Awaitable invoke(Task task) {
                        return task.toResult();
                    }
                }).toArray());
                if (tasks[1].isDone()) {
                    throw new RegexTimeoutException(StringUtils.concat("Regular Expression Timeout Exception. Text: '", sizeText[0], "'."));
                }

                String fontSizeStr = (String) tasks[1].getResult();
                fontSize = FloatHelper.parseFloat(fontSizeStr, Culture.invariant());
                if (sizeChanged) {
                    int fontSizeIndex = StringUtils.indexOf(metadata[0], fontSizeStr, sizeIndex + 9, (short) 4);
                    metadata[0] = StringUtils.removeRange(metadata[0], fontSizeIndex, fontSizeStr.length());
                    String newSizeStr = StringUtils.replace(FloatHelper.format(newSize, "0.0"), ",", ".");
                    metadata[0] = StringUtils.insertAt(metadata[0], fontSizeIndex, newSizeStr);
                }
            }
        }

        if (availableFonts.size() > 0) {
            return new FontDetails(availableFonts.get_Item(0), fontSize);
        }

        if (foundFonts.size() > 0) {
            if (foundFonts.size() == 2) {
                return new FontDetails(foundFonts.get_Item(1), fontSize);
            }

            return new FontDetails(foundFonts.get_Item(0), fontSize);
        }

        return null;
    }

    private static void delay(Readable canvas) {
        ManagedThread.sleep(500);
    }

    private Color2 parseColor(String[] colorData) {
        short colorSpace = TypeUtils.as(getDocument().getParentImage(), PsdImage.class).getColorMode();
        int a;
        int r;
        int g;
        int b;
        if (colorData.length == 5 && colorSpace == 4) {
            a = parseColorComponent(colorData[0]);
            int c = parseColorComponent(colorData[1]);
            int m = parseColorComponent(colorData[2]);
            int y = parseColorComponent(colorData[3]);
            int k = parseColorComponent(colorData[4]);
            r = (255 - c) * (255 - k) / 255;
            g = (255 - m) * (255 - k) / 255;
            b = (255 - y) * (255 - k) / 255;
            return Color2.fromArgbComponents(a, r, g, b);
        }

        if (colorData.length == 4) {
            a = parseColorComponent(colorData[0]);
            r = parseColorComponent(colorData[1]);
            g = parseColorComponent(colorData[2]);
            b = parseColorComponent(colorData[3]);
            return Color2.fromArgbComponents(a, r, g, b);
        }

        throw new InvalidStructureException("Error parsing color component data");
    }

    private static int parseColorComponent(String str) {
        String strRepr = str;
        if (strRepr.charAt(0) == '.') {
            strRepr = StringUtils.insertAt(strRepr, 0, "0");
        }

        return TypeUtils.toInt(FloatHelper.parseFloat(strRepr, Culture.invariant()) * 255.0F);
    }

    private void setRawText(String metadata) {
        setEntryBytes(windows1251Encoding.getBytes(metadata));
    }

    private void setEntryBytes(byte[] rawData) {
        if (dictionary != null) {
            for (KeyedResource item : dictionary.getElements()) {
                if (TypeUtils.isInstance(item, DataResource.class)) {
                    ((DataResource) item).setData(rawData);
                }
            }
        }
    }

    private void initialize() {
        if (dictionary != null) {
            EventHandlerBase<FreeTextAnnotation2, Sentinel> onAppearanceLoaded = new EventHandlerBase<FreeTextAnnotation2, Sentinel>(this) {

                @Override
                protected void onEvent(FreeTextAnnotation2 outer, Object sender, Sentinel args) {
                    FreeTextAnnotation2.this.onDocumentLoaded();
                }
            };
            for (KeyedResource item : dictionary.getElements()) {
                if (TypeUtils.isInstance(item, DataResource.class)) {
                    byte[] appearanceContents = ((DataResource) item).getData();
                    loadDocument(appearanceContents);
                    appearanceDocument.changeEvent.subscribe(onAppearanceLoaded);
                }
            }
        }
    }

    private void loadDocument(byte[] contents) {
        TokenReader s = new TokenReader(contents);
        Dictionary2 o = (Dictionary2) new EngineDictParser(s).parse();
        appearanceDocument = new ResourcesDictionary(o);
        fontResources = new EngineDictReader(o);
        applyFontIndices(appearanceDocument.getEngineDict().getRunProperties());
    }

    private void onDocumentLoaded() {
        textLoaded = true;
    }

    private static void applyFontIndices(TextRunProperties runProperties) {
        PdfObjectList runArray = runProperties.getRunArray();
        int cnt = runArray.size();
        for (int i = 0; i < cnt; i++) {
            FontProperties fontProperties = ((StyleSheetNode) runArray.get(i)).getStyleSheet().getFontProperties();
            fontProperties.setFont(fontProperties.getValue(Integer.class, "Font").intValue());
        }
    }
}
