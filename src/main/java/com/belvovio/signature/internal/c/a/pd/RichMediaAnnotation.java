/*
 * Models a rich-media annotation whose player, content file and extra data files are written into
 * the annotation's RichMediaContent and RichMediaSettings dictionaries. Setters such as
 * setContent, setCustomPlayer and addCustomData only keep streams and options in fields; update()
 * turns them into file specifications, a sorted Assets name tree, one configuration holding one
 * instance with its FlashVars, and an activation dictionary, then redraws the appearance. getType
 * and getActivateOn read values back by walking dictionary key paths and keep the cached field
 * when the path is absent, while getContent finds the stream through FlashVars and the asset name
 * tree. The appearance shows the poster image stretched to the rectangle if one was added,
 * otherwise a filled box with a centred triangle.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.engine.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.RuntimeAssembly;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class RichMediaAnnotation extends Annotation {
    /**
     * Prefix that loadResource joins in front of a resource name to form the resource path.
     */
    private String resourcePrefix = "Aspose.src.InteractiveFeatures.Annotations.swf.";
    private String playerLabel = null;
    private String contentLabel = null;
    /**
     * Written out by update(); getContent does not return this field but reads the stream back
     * from the dictionaries.
     */
    private Stream contentStream = null;
    /**
     * Starts as Unknown; getType overwrites it when the dictionary names Video or Audio, and
     * update() uses it to choose the configuration Subtype and the default FlashVars.
     */
    private int contentType = ContentType.Unknown;
    private String contentFileName;
    private String posterImage;
    private Stream customPlayerStream;
    private String customFlashVariables;
    /**
     * Keyed by file name, so adding data under a name already used replaces the earlier stream;
     * each entry becomes its own asset in update().
     */
    private Dictionary2<String, Stream> customDataStreams = new Dictionary2<>();
    /**
     * Defaults to 0, which is ActivationEvent.Click.
     */
    private int activationMode;
    /**
     * The same three codes appear as literals in parseActivationCode and getActivationCode.
     */
    private static final String clickCode = "XA";
    private static final String pageOpenCode = "PO";
    private static final String pageVisibleCode = "PV";

    @Override
    public AnnotationType getAnnotationType() {
        return AnnotationType.RichMedia;
    }

    @Override
    public void accept(AnnotationSelector selector) {
        selector.visit(this);
    }

    /**
     * A new annotation is marked as RichMedia at once; an annotation wrapped from an existing
     * engine object keeps whatever Subtype it already has.
     */
    public RichMediaAnnotation(Page page, Rectangle rect) {
        super(page, rect);
        getEngineDict().put("Subtype", new PdfName("RichMedia"));
    }

    RichMediaAnnotation(ContentStream engineObject, IDocument document) {
        super(engineObject, document);
    }

    private Stream loadResource(String name) {
        return RuntimeAssembly.getInstance().getResourceStream(StringHelper.join(new String[]{resourcePrefix, name}));
    }

    /**
     * Returns the fixed asset name only when a custom player stream is set and throws otherwise,
     * so update() fails before building anything when no player was given. The name is also the
     * key update() compares against to find the player's object.
     */
    private String getPlayerName() {
        if (customPlayerStream != null) {
            return "player.swf";
        }
        throw new ArgumentException3("Please provide custom player");
    }

    public InputStream getCustomPlayer() {
        return Stream.toJava(getCustomPlayerStream());
    }

    Stream getCustomPlayerStream() {
        return customPlayerStream;
    }

    public void setCustomPlayer(InputStream value) {
        setCustomPlayerStream(Stream.fromJava(value));
    }

    void setCustomPlayerStream(Stream value) {
        customPlayerStream = value;
    }

    public String getCustomFlashVariables() {
        return customFlashVariables;
    }

    public void setCustomFlashVariables(String value) {
        customFlashVariables = value;
    }

    public void addCustomData(String name, InputStream value) {
        putCustomData(name, Stream.fromJava(value));
    }

    /**
     * set_Item replaces any stream already stored under the same name.
     */
    void putCustomData(String name, Stream value) {
        customDataStreams.set_Item(name, value);
    }

    private Stream getRequiredCustomPlayer() {
        if (getCustomPlayerStream() != null) {
            return getCustomPlayerStream();
        }
        throw new ArgumentException3("Please specify custom player");
    }

    public void setContent(String fileName, InputStream value) {
        assignContent(fileName, Stream.fromJava(value));
    }

    /**
     * Only stores the stream and name; nothing reaches the dictionaries until update() runs.
     */
    void assignContent(String fileName, Stream value) {
        contentStream = value;
        contentFileName = fileName;
    }

    public InputStream getContent() {
        return Stream.toJava(getContentStream());
    }

    /**
     * Reads from the dictionaries, so content set after the last update() is not returned here
     * until update() writes it.
     */
    Stream getContentStream() {
        return resolveContentStream();
    }

    /**
     * A Subtype other than Video or Audio, or a missing path, leaves the previously cached value,
     * so a type set with setType survives. For example, a Configuration with Subtype /Video makes
     * this return 1.
     */
    public int getType() {
        PdfObject type = resolvePath(getEngineDict(), new String[]{"RichMediaSettings", "Activation", "Configuration", "Subtype"});
        if (type != null && type.asName() != null) {
            if ("Video".equals(type.asName().getNameString())) {
                contentType = ContentType.Video;
            }

            if ("Audio".equals(type.asName().getNameString())) {
                contentType = ContentType.Audio;
            }

        }

        return contentType;
    }

    public void setType(int value) {
        contentType = value;
    }

    // Walks the path through nested dictionaries; numeric items index into arrays.
    private PdfObject resolvePath(PdfObject current, String[] path) {
        for (String item : path) {
            if (current == null) {
                return null;
            }

            if (current.asDictionary() != null) {
                current = current.asDictionary().get(item);
            } else {
                if (current.asArray() == null) {
                    return null;
                }

                int index = ValueConverter.parseInt(item);
                // A negative or too-large index ends the walk with null instead of throwing; for
                // example, "0" against an empty array gives null.
                if (index < 0 || index >= current.asArray().size()) {
                    return null;
                }
                current = current.asArray().getItem(index);
            }
        }

        return current;
    }

    private Stream resolveContentStream() {
        // Expects RichMediaContent with an Assets dictionary holding a Names array, the layout
        // update() writes.
        PdfDictionary2 assetsNames = getEngineDict().get("RichMediaContent").asDictionary().get("Assets").asDictionary();
        PdfDictionary2 configuration = null;
        Stream stream = null;
        // FlashVars of the first instance of the first configuration; without it there is no asset
        // name to look up, so the result is null.
        PdfObject varsObject = resolvePath(getEngineDict(), new String[]{"RichMediaContent", "Configurations", "0", "Instances", "0", "Params", "FlashVars"});
        if (varsObject == null) {
            return null;
        }
        String vars = varsObject.asReal().getValue();
        String assetName = null;
        // Picks the first pair that, trimmed and lower-cased, starts with "source=" or "src=". For
        // example, "src=clip.mp4&autoPlay=true" yields the asset name "clip.mp4".
        String[] pairs = StringHelper.split(vars, '&');
        int count = pairs.length;

        int i;
        for (i = 0; i < count; ++i) {
            String pair = pairs[i];
            if (StringHelper.startsWith(StringHelper.getLower(StringHelper.trim(pair)), "source=") || StringHelper.startsWith(StringHelper.getLower(StringHelper.trim(pair)), "src=")) {
                String[] parts = StringHelper.split(pair, '=');
                if (parts.length > 1) {
                    assetName = parts[1];
                }
                // The scan stops at the first matching pair even when it has no value after '=',
                // leaving assetName null.
                break;
            }
        }

        PdfObjectList nameTree = assetsNames.get("Names").asArray();

        // The name tree alternates asset names and file specification dictionaries.
        for (i = 0; assetName != null && i + 1 < nameTree.size(); ++i) {
            String name = nameTree.getItem(i).asReal().getValue();
            // Steps onto the file specification slot; the loop's own increment then moves to the
            // next name. Names are compared case-insensitively.
            ++i;
            if (StringHelper.equals(StringHelper.getLower(name), StringHelper.getLower(assetName))) {
                configuration = nameTree.getItem(i).asDictionary();
                break;
            }
        }

        // When no asset name matched, the result is null.
        if (configuration != null) {
            stream = (new FileSpecification(configuration)).getContentsInternal();
        }

        return stream;
    }

    /**
     * A Condition name other than XA, PO or PV makes parseActivationCode throw.
     */
    public int getActivateOn() {
        PdfObject temp = resolvePath(getEngineDict(), new String[]{"RichMediaSettings", "Activation", "Condition"});
        if (temp != null && temp.asName() != null) {
            activationMode = parseActivationCode(temp.asName().getNameString());
        }

        return activationMode;
    }

    /**
     * The dictionary is changed only when RichMediaSettings/Activation already exists; otherwise
     * the value waits in the field for the next update().
     */
    public void setActivateOn(int value) {
        activationMode = value;
        PdfObject temp = resolvePath(getEngineDict(), new String[]{"RichMediaSettings", "Activation"});
        if (temp != null && temp.asDictionary() != null) {
            temp.asDictionary().set("Condition", new PdfName(getActivationCode()));
        }

    }

    public void setPoster(InputStream value) {
        setPosterStream(Stream.fromJava(value));
    }

    void setPosterStream(Stream value) {
        // The image is added to the normal appearance's resources under a returned name, which
        // buildAppearanceOperators draws; the appearance is rebuilt right away.
        posterImage = getNormalAppearance().getResources().getImages().addImage(value);
        updateAppearances();
    }

    /**
     * An existing dictionary under the key is reused; a value that is not a dictionary is removed
     * and replaced by a new empty dictionary.
     */
    private PdfDictionary2 getOrCreateDict(String name) {
        PdfDictionary2 dict = null;
        if (getEngineDict().containsKey(name)) {
            dict = getEngineDict().get(name).asDictionary();
            if (dict == null) {
                getEngineDict().remove(name);
            }
        }

        if (dict == null) {
            dict = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
            getEngineDict().set(name, dict);
        }

        return dict;
    }

    private PdfDictionary2 getContentDict() {
        return getOrCreateDict("RichMediaContent");
    }

    private PdfDictionary2 getSettingsDict() {
        return getOrCreateDict("RichMediaSettings");
    }

    /**
     * Objects that already have a document reference are returned as that reference; others are
     * wrapped in a new IndirectObject tied to the engine dictionary's document.
     */
    private ContentStream toObject(PdfObject obj) {
        if (obj.getDocumentRef() != null) {
            return obj.getDocumentRef();
        }
        return new IndirectObject(TypeConverter.convert(getEngineDict(), PdfDocument.class), getEngineDict().getEncryption().createEmpty(), 0, obj);
    }

    /**
     * Codes are matched exactly and case-sensitively; any other code throws.
     */
    private int parseActivationCode(String code) {
        if ("XA".equals(code)) {
            return ActivationEvent.Click;
        } else if ("PO".equals(code)) {
            return ActivationEvent.PageOpen;
        } else if ("PV".equals(code)) {
            return ActivationEvent.PageVisible;
        } else {
            throw new ArgumentException3("Unkonwn RichMedia activation code");
        }
    }

    /**
     * A mode other than the three known values leaves the code empty.
     */
    private String getActivationCode() {
        String code = "";
        switch (activationMode) {
            case ActivationEvent.Click:
                code = "XA";
                break;
            case ActivationEvent.PageOpen:
                code = "PO";
                break;
            case ActivationEvent.PageVisible:
                code = "PV";
        }

        return code;
    }

    public void update() {
        Dictionary2<String, FileSpecification> files = new Dictionary2<>();
        // Entries are keyed by file name and set in order player, content, custom data, so a
        // custom data file named like the player or content file replaces it.
        files.set_Item(getPlayerName(), new FileSpecification(getRequiredCustomPlayer(), getPlayerName()));
        files.set_Item(contentFileName, new FileSpecification(contentStream, contentFileName));
        Iterator iterator = customDataStreams.getKeys().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Stream data = (Stream) customDataStreams.get_Item(key);
            files.set_Item(key, new FileSpecification(data, key));
        }

        ContentStream playerObject = null;
        // The old Assets entry is dropped so that the name tree is rebuilt from scratch on each
        // update.
        getContentDict().remove("Assets");
        PdfObjectList assets = new FontDescriptor((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        GenericList<String> keys = new GenericList<>();
        keys.addRange(files.getKeys());
        // PDF name trees keep their keys in sorted order, so the names are sorted before the array
        // is filled.
        keys.sort();
        iterator = keys.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            FileSpecification spec = (FileSpecification) files.get_Item(key);
            // Each file adds two entries, its name and then its file specification, the
            // alternating layout resolveContentStream reads back.
            assets.add(new EncodedText(TypeConverter.convert(getEngineDict(), PdfDocument.class), key));
            spec.setDocument(TypeConverter.convert(getEngineDict(), PdfDocument.class));
            assets.add(spec.getEngineObj());
            // Files ending in .swf get the Flash MIME type as the Subtype of their embedded file
            // dictionary.
            if (StringHelper.endsWith(key, ".swf")) {
                spec.getEngineDict().get("EF").asDictionary().set("Subtype", new PdfName("application/x-shockwave-flash"));
            }

            // Keeps the player's file specification so the instance can point at it as its Asset.
            if (StringHelper.equals(key, getPlayerName())) {
                playerObject = spec.getEngineObj();
            }
        }

        PdfDictionary2 assetsDict = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        getContentDict().set("Assets", this.toObject(assetsDict));
        assetsDict.set("Names", assets);
        PdfObjectList configurations = new FontDescriptor((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        getContentDict().set("Configurations", this.toObject(configurations));
        PdfDictionary2 configuration = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        PdfObjectList instances = new FontDescriptor((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        configuration.set("Instances", this.toObject(instances));
        // With an Unknown type no Subtype is written to the configuration.
        if (contentType == ContentType.Video) {
            configuration.set("Subtype", this.toObject(new PdfName("Video")));
        } else if (contentType == ContentType.Audio) {
            configuration.set("Subtype", new PdfName("Audio"));
        }

        PdfDictionary2 instance = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        if (playerObject != null) {
            instance.set("Asset", playerObject);
        }

        PdfDictionary2 params = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        params.set("Binding", this.toObject(new PdfName("Background")));
        String flashVars = null;
        if (getCustomFlashVariables() != null) {
            flashVars = getCustomFlashVariables();
        } else if (contentType == ContentType.Video) {
            flashVars = StringHelper.join(new String[]{"src=", contentFileName, "&autoPlay=true"});
        } else if (contentType == ContentType.Audio) {
            flashVars = StringHelper.join(new String[]{"src=", contentFileName});
        }

        if (flashVars != null) {
            params.set("FlashVars", this.toObject(new EncodedText(TypeConverter.convert(getEngineDict(), PdfDocument.class), flashVars)));
        }

        instance.set("Params", this.toObject(params));
        instances.add(this.toObject(instance));
        // One object is shared by the configurations list and the activation's Configuration
        // entry, so both refer to the same configuration.
        ContentStream conf = this.toObject(configuration);
        configurations.add(conf);
        PdfDictionary2 settings = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        PdfDictionary2 activation = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        // The Deactivation dictionary is left empty.
        EngineDictionaryObject deactivation = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        settings.set("Activation", activation);
        settings.set("Deactivation", deactivation);
        PdfDictionary2 presentation = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(getEngineDict(), PdfDocument.class));
        activation.set("Configuration", conf);
        activation.set("Condition", new PdfName(getActivationCode()));
        activation.set("Type", new PdfName("RichMediaActivation"));
        activation.set("Presentation", presentation);
        presentation.set("PresentationPane", new BooleanObject(false));
        presentation.set("PassContextClick", new BooleanObject(false));
        presentation.set("Toolbar", new BooleanObject(true));
        presentation.set("Transparent", new BooleanObject(false));
        presentation.set("Style", new PdfName("Embedded"));
        // Replaces RichMediaSettings/Activation with the new activation dictionary, then redraws
        // the appearance.
        getSettingsDict().set("Activation", activation);
        updateAppearances();
    }

    @Override
    protected List<Operator> buildAppearanceOperators(Annotation.AppearanceParameters parameters, Annotation annotation) {
        // With a poster, the matrix scales the unit image space to the rectangle before drawing
        // the image. Without one, a box is filled and a triangle pointing right is centred in it,
        // with side lineLength capped at half the rectangle height. For a 100 by 30 rectangle,
        // lineLength becomes 15, the height is about 12.99, x is about 43.5 and yc is 15, so the
        // points are (43.5, 7.5), (43.5, 22.5) and (56.49, 15).
        List<Operator> appearanceOperators = super.buildAppearanceOperators(parameters, annotation);
        if (posterImage != null) {
            appearanceOperators.add(new ConcatenateMatrix(new Matrix(getRect().getWidth(), 0.0D, 0.0D, getRect().getHeight(), 0.0D, 0.0D)));
            appearanceOperators.add(new Do(posterImage));
        } else {
            appearanceOperators.add(new SetRGBColor(Color3.getBackground().toRgb().getComponents()));
            appearanceOperators.add(new SetRGBColorStroke(Color3.getBorder().toRgb().getComponents()));
            appearanceOperators.add(new Re(0.0D, 0.0D, getRect().getWidth(), getRect().getHeight()));
            appearanceOperators.add(new ClosePathFillStroke());
            double lineLength = 20.0D;
            if (lineLength > getRect().getHeight() / 2.0D) {
                lineLength = getRect().getHeight() / 2.0D;
            }

            double height = MathHelper.sqrt(3.0D) * lineLength / 2.0D;
            double x = (getRect().getWidth() - height) / 2.0D;
            double yc = getRect().getHeight() / 2.0D;
            appearanceOperators.add(new SetRGBColor(Color3.getHighlight().toRgb().getComponents()));
            appearanceOperators.add(new MoveTo(x, yc - lineLength / 2.0D));
            appearanceOperators.add(new LineTo(x, yc + lineLength / 2.0D));
            appearanceOperators.add(new LineTo(x + height, yc));
            appearanceOperators.add(new ClosePathFillStroke());
        }

        return appearanceOperators;
    }

    @Override
    boolean hasCustomAppearance() {
        return true;
    }

    /**
     * Integer codes registered with EnumBase under matching names and long values; Click, 0, is
     * also the default activation mode.
     */
    public static final class ActivationEvent extends EnumBase {
        public static final int Click = 0;
        public static final int PageOpen = 1;
        public static final int PageVisible = 2;

        private  ActivationEvent(){ }
        static {
            register(new EnumBase.EnumDefinition(ActivationEvent.class, Integer.class) {
                {
                    this.addValue("Click", Long.valueOf(0L));
                    this.addValue("PageOpen", Long.valueOf(1L));
                    this.addValue("PageVisible", Long.valueOf(2L));
                }
            });
        }
    }

    /**
     * Registered with EnumBase the same way; Unknown, 2, is the starting content type.
     */
    public static final class ContentType extends EnumBase {
        public static final int Audio = 0;
        public static final int Video = 1;
        public static final int Unknown = 2;

        private ContentType() {}

        static {
            register(new EnumBase.EnumDefinition(ContentType.class, Integer.class) {
                {
                    this.addValue("Audio", Long.valueOf(0L));
                    this.addValue("Video", Long.valueOf(1L));
                    this.addValue("Unknown", Long.valueOf(2L));
                }
            });
        }
    }
}
