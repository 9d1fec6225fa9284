/*
 * Wraps a PDF widget annotation dictionary and exposes its activation action (A), highlighting
 * mode (H), parent field, default appearance (DA) and field flags (Ff). It also builds the
 * appearance form that the annotation draws into. Flag changes made before an engine object exists
 * are held in the flags field; initialize later writes them to Ff. Default appearance is read
 * lazily and cached. Setting it writes DA to the widget and to each of its Kids, clears the cache
 * and regenerates the appearances.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.FontNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.engine.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.sigdict.SignatureReference;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WidgetAnnotation extends com.belvovio.signature.internal.c.a.pd.Annotation {
    private static final Logger logger = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog
            .getLogger(WidgetAnnotation.class.getName());

    /**
     * Bit values of the Ff entry: read-only is bit 1, required is bit 2 and no-export is bit 3, so
     * a value of 5 means read-only and not exportable.
     */
    static final int FLAG_READ_ONLY = 1;
    static final int FLAG_REQUIRED = 2;
    static final int FLAG_NO_EXPORT = 4;

    /**
     * Pending Ff bits, used only while getEngineObj() is null.
     */
    protected int flags;
    private PdfAction onActivated;
    private AnnotationActionCollection annotationActions;
    private DefaultAppearance defaultAppearance = null;
    private Field parent;

    public PdfAction getOnActivated() {
        // The action is parsed from the A entry once and cached, so later direct edits to A are
        // not seen by this getter.
        if (onActivated == null && getEngineDict().containsKey("A"))
            onActivated = PdfAction.fromDictionary(
                    getEngineDict().get("A").toDictionary());
        return onActivated;
    }

    public void setOnActivated(PdfAction value) {
        onActivated = value;
        if (value != null) {
            if (onActivated.getEngineObject() == null)
                onActivated.setEngineObject(onActivated.getEngineObject());
            // The action's object is stored under A; passing null removes the entry instead.
            getEngineDict()
                    .set("A", onActivated.getEngineObject());
        } else
            getEngineDict().remove("A");
    }

    public AnnotationActionCollection getAnnotationActions() {
        return annotationActions;
    }

    /// (Optional) The annotation's highlighting mode, the visual effect to be used.
    public HighlightingMode getHighlighting() {
        // Reads the H name from the dictionary and maps it to the enum through the converter.
        return HighlightingModeConverter
                .toMode(DoubleComparer.getName(getEngineDict(), "H"));
    }

    public void setHighlighting(HighlightingMode value) {
        getEngineDict().set("H",
                new PdfName(HighlightingModeConverter
                        .toName(value)));
    }

    /// (Optional) The annotation's parent.
    public Field getParent() {
        // Resolved once from the Parent entry through Field.fromObject with no document, then
        // cached; setParent can replace the cached value.
        if (parent == null)
            parent = TypeConverter.tryCast(
                    Field.fromObject(
                            (ContentStream) TypeConverter.tryCast(
                                    getEngineDict().get("Parent"), ContentStream.class),
                            (IDocument) null),
                    Field.class);
        return parent;
    }

    final void setParent(Field value) {
        parent = value;
    }

    /**
     * Disables subsetting, then searches the form's default resources, creating them if absent,
     * for a font with the same font name and returns its key. If none matches, the font is added
     * and the key it was given is returned.
     */
    private String resolveFontName(Font font) {
        font.setSubset(false);
        String fontName = null;
        Resources r = acroForm.getForm().getDefaultResources();
        if (r == null)
            r = acroForm.getForm().createDefaultResources();

        if (r != null) {
            Iterator iterator = acroForm.getForm().getDefaultResources().getFonts().getDictionary().getKeys().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Font existFont = acroForm.getForm().getDefaultResources().getFonts().get_Item(key);
                try {
                    if (font.getIFont().getFontName().equals(existFont.getIFont().getFontName())) {
                        fontName = key;
                        break;
                    }
                } catch (NullPointerException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                    throw new FontNotFoundException("Font " + font.getIFont().getFontName()
                            + " is not found. Use the FontRepository.addLocalFontPath(path) to add a path to needed font.");
                }
            }
            if (fontName == null) {
                // The add call returns the key it assigned through the first slot of this
                // one-element array.
                String[] arrNames = new String[1];
                acroForm.getForm().getDefaultResources().getFonts().add(font, arrNames);
                fontName = arrNames[0];
            }
        }
        return fontName;
    }

    public DefaultAppearance getDefaultAppearance() {
        if (defaultAppearance == null) {

            // Lookup order: the widget's own DA, then the DA of the first kid if Kids is a
            // non-empty list, otherwise the parent's DA. The widget dictionary itself is the final
            // fallback.
            if (getEngineDict().containsKey("DA"))
                defaultAppearance = new DefaultAppearance(getEngineDict().get("DA"));
            else { // Initialize DA
                if (getEngineDict().containsKey("Kids")) {
                    if (getEngineDict().get("Kids").isList()) {
                        PdfObjectList kids = getEngineDict().get("Kids").toList();
                        if (kids.size() > 0) {
                            PdfObject kid = kids.get(0);
                            // An indirect kid is resolved before its dictionary is inspected.
                            if (kid.isReference())
                                kid = TypeConverter.tryCast(kid.toContentStream().resolve(), PdfObject.class);
                            if (kid.isDictionary() && kid.toDictionary().containsKey("DA"))
                                defaultAppearance = new DefaultAppearance(kid.toDictionary().get("DA"));
                        }
                    }
                } else if (getEngineDict().containsKey("Parent")) {
                    PdfObject parent;
                    if (getEngineDict().get("Parent").isReference())
                        parent = getEngineDict().get("Parent").toContentStream().getObject();
                    else
                        parent = getEngineDict().get("Parent");
                    if (parent.isDictionary()) {
                        PdfDictionary2 parentDict = parent.toDictionary();
                        if (parentDict.containsKey("DA"))
                            defaultAppearance = new DefaultAppearance(parentDict.get("DA"));
                    }
                }
                // Reached when neither the kid nor the parent supplied DA.
                if (defaultAppearance == null)
                    defaultAppearance = new DefaultAppearance(getEngineDict());
            }
        }
        return defaultAppearance;
    }

    public void setDefaultAppearance(DefaultAppearance value) {
        // When only a font is given, its resource key is resolved or registered first so that DA
        // can name it.
        if (value.getFontName() == null && value.getFont() != null)
            value.setFontName(resolveFontName(value.getFont()));

        PdfObject da = value.toPdfObject(
                TypeConverter
                        .tryCast(getEngineDict(), PdfDocument.class));
        getEngineDict().set("DA", da);
        // Clears the cache so the next getDefaultAppearance call re-reads the stored DA.
        defaultAppearance = null;

        if (getEngineDict().containsKey("Kids") && getEngineDict().get("Kids").isList()) {
            // The same DA object is written into every kid, resolving indirect kids first, so all
            // child widgets draw with one appearance.
            for (PdfObject kid : getEngineDict().get("Kids").toList()) {

                PdfDictionary2 kidDict;
                if (kid.isReference())
                    kidDict = TypeConverter.tryCast(kid.toContentStream().resolve(),
                            PdfObject.class).toDictionary();
                else
                    kidDict = kid.toDictionary();
                kidDict.set("DA", da);
            }
        }
        // Appearances are rebuilt after DA changes, so the new font and colour take effect
        // immediately.
        updateAppearances();
    }

    /// Determines whether the annotation is read-only.
    public boolean getReadOnly() {
        // Reads the pending flags before an engine object exists and the Ff entry afterwards; the
        // same pattern holds for the required and exportable getters.
        if (getEngineObj() == null)
            return (flags & FLAG_READ_ONLY) != 0;
        else
            return (getFieldFlags((PdfObject) getEngineObj()) & FLAG_READ_ONLY) != 0;
    }

    public void setReadOnly(boolean value) {
        setFlag(FLAG_READ_ONLY, value);
    }

    /// Determines whether the annotation is required.
    public boolean getRequired() {
        if (getEngineObj() == null)
            return (flags & FLAG_REQUIRED) != 0;
        else
            return (getFieldFlags((PdfObject) getEngineObj()) & FLAG_REQUIRED) != 0;
    }

    public void setRequired(boolean value) {
        setFlag(FLAG_REQUIRED, value);
    }

    /// Determines whether the annotation is exportable.
    public boolean getExportable() {
        // Exportable is the inverse of the no-export bit, so Ff of 4 gives false and Ff of 0 gives
        // true.
        if (getEngineObj() == null)
            return (flags & FLAG_NO_EXPORT) == 0;
        else
            return (getFieldFlags((PdfObject) getEngineObj()) & FLAG_NO_EXPORT) == 0;
    }

    public void setExportable(boolean value) {
        setFlag(FLAG_NO_EXPORT, !value);
    }

    /// Always return Widget type for the annotation.
    @Override
    public AnnotationType getAnnotationType() {
        return AnnotationType.Widget;
    }

    /// Determines whether this widget annotation is protected from modification
    /// by DocMDP.
    final boolean hasDocMdpSignature() {
        // Only a signature field can qualify; it returns true when any of its signature references
        // uses the DocMDP transform method.
        SignatureField field = TypeConverter.tryCast(this, SignatureField.class);

        if (field == null || field.getSignature() == null || field.getSignature().getSignatureReferences() == null)
            return false;

        for (SignatureReference sigRef : field.getSignature().getSignatureReferences()) {
            if (StringHelper.equals(sigRef.getTransformMethod().toString(), "DocMDP"))
                return true;
        }

        return false;
    }

    @Override
    public void accept(AnnotationSelector visitor) {
        visitor.visit(this);
    }

    WidgetAnnotation(ContentStream stream, IDocument document) {
        super(stream, document);
        // The actions collection is bound to the engine object that the super constructor has just
        // set up.
        annotationActions = new AnnotationActionCollection(getEngineObj());
        if (flags != 0)
            getEngineDict().add("Ff", new PdfInteger(flags));
    }

    WidgetAnnotation(Page page, Rectangle rect) {
        super(page, rect);
    }

    WidgetAnnotation(IDocument document, Rectangle rect) {
        super(document, rect);
    }

    WidgetAnnotation() {
    }

    public WidgetAnnotation(IDocument document) {
        super(document);
        annotationActions = new AnnotationActionCollection(getEngineObj());
    }

    @Override
    protected void initialize(PdfDocument doc, Rectangle rect) {
        super.initialize(doc, rect);
        // Marks the dictionary as a widget and copies any pending flags into Ff.
        getEngineDict().add("Subtype", new PdfName("Widget"));
        if (flags != 0)
            getEngineDict().add("Ff", new PdfInteger(flags));
        annotationActions = new AnnotationActionCollection(getEngineObj());
    }

    static int getFieldFlags(PdfObject engineObject) {
        // A missing Ff entry reads as 0.
        return DoubleComparer.getInt(engineObject.toDictionary(), "Ff", 0);
    }

    /**
     * Sets or clears one bit. For example, with Ff of 3, clearing 2 stores 3 & ~2 = 1; without an
     * engine object the same arithmetic is applied to flags instead.
     */
    void setFlag(int changedFlag, boolean value) {
        if (getEngineObj() != null) {
            int ff = DoubleComparer.getInt(getEngineDict(), "Ff", 0);
            if (value)
                getEngineDict().set("Ff", new PdfInteger(ff | changedFlag));
            else
                getEngineDict().set("Ff", new PdfInteger(ff & ~changedFlag));
        } else if (value)
            flags = flags | changedFlag;
        else
            flags = flags & ~changedFlag;
    }

    @Override
    XForm buildAppearance(String appearanceName, Annotation owner) {
        AppearanceDictionary appearance = owner.getAppearance();
        ContentStream state = null;
        if (getEngineDict().containsKey("AP") && getEngineDict().get("AP").toDictionary() != null)
            if (getEngineDict().get("AP").toDictionary().containsKey(appearanceName))
                state = getEngineDict().get("AP").toDictionary().get(appearanceName).toContentStream();

        if (state != null) {
            // The marker entry records which annotation's object number owns the stream. A stream
            // tagged with another number is removed from AP, so this widget gets its own form
            // instead of drawing into a shared one.
            if (!state.toDictionary().containsKey("__aspose_annotation"))
                state.toDictionary().set("__aspose_annotation",
                        new PdfInteger(getEngineObj().getObjectNumber()));
            else if (state.toDictionary().get("__aspose_annotation").toNumber()
                    .toInt() != getEngineObj().getObjectNumber())
                getEngineDict().get("AP").toDictionary().remove(appearanceName);
        }

        XForm form = appearance.get_Item(appearanceName);
        // A missing form is created with Helv mapped to Helvetica in its resources and tagged with
        // this annotation's object number.
        if (form == null) {
            form = XForm.createNewForm(getEngineObj());
            form.getResources().getFonts().add("Helv",
                    "Helvetica");
            appearance.set_Item(appearanceName, form);
            owner.getEngineDict().get("AP")
                    .toDictionary().get(appearanceName).toContentStream().toDictionary()
                    .set("__aspose_annotation",
                            new PdfInteger(getEngineObj().getObjectNumber()));
        }

        // Rotates the rectangle of the annotation's size and then shifts it so the rotated box
        // starts at the origin. For a 100 by 20 rectangle turned 90 degrees, mapping (x,y) to
        // (-y,x), the box spans x from -20 to 0: E becomes 20 and BBox becomes 20 by 100.
        Matrix rotate = Matrix.rotation(Matrix.getAngle(owner.getCharacteristics().getRotate()));
        Rectangle boundingBox = rotate.transform(new Rectangle(0.0, 0.0,
                owner.getRect().getWidth(), owner.getRect().getHeight()));
        rotate.setE(-boundingBox.getLLX());
        rotate.setF(-boundingBox.getLLY());

        form.setMatrix(rotate);
        form.setBBox(new Rectangle(0.0, 0.0, boundingBox.getWidth(), boundingBox.getHeight()));

        // Old operators are dropped so the caller rebuilds the content rather than appending to
        // it.
        clearOperators(form.getContents());

        return form;
    }

    @Override
    void clearOperators(OperatorCollection operators) {
        operators.clear();
    }

    @Override
    void updateNormalAppearance(Annotation owner) {
        // Nothing is drawn for hidden widgets or when appearance updates are not allowed.
        if (hidden)
            return;
        if (!canUpdateAppearance())
            return;

        XForm xForm = buildAppearance("N", owner);
        // The operation bracket is closed in finally, so it ends even if building the appearance
        // throws.
        Document.startOperation();
        try {
            xForm.getContents().add(
                    createAppearance(new AppearanceParameters("N"), owner));
        } finally {
            Document.endOperation();
        }
    }

    /// Returns the background color as fill color, or the default fill if the
    /// background is missing or fully transparent.
    @Override
    Color3 getBackgroundFill() {
        // Starts from a copy of transparent, so callers may change it without affecting the shared
        // constant.
        Color3 fill = Color3.Transparent.copy();
        if (getCharacteristics() != null && getCharacteristics().getBackground() != null)
            if ((getCharacteristics().getBackground().getAlpha() & 0xFF) != 0)
                fill = Color3.fromColor(getCharacteristics()
                        .getBackground());

        return fill;
    }

    /// Returns the state name of checked value or empty string if it wasn't
    /// found.
    public final String getCheckedStateName() {
        // Returns the part after the first dot of the first state key that does not end in ".Off",
        // so "N.Yes" gives "Yes". A key without a dot is returned whole because indexOf gives -1,
        // plus 1 is 0. With no states or only Off keys, the result is empty.
        if (getStates() == null)
            return StringHelper.Empty;
        Iterator<String> iterator = getStates().getKeys().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!StringHelper.endsWith(key, StringHelper.format(".{0}", new Object[]{"Off"}))) {
                return StringHelper.substring(key, StringHelper.indexOf(key, '.') + 1);
            }
        }
        return StringHelper.Empty;
    }
}
