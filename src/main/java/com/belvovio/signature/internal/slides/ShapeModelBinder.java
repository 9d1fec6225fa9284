/*
 * Binds one diagram point of a SmartArt model to an editable AutoShape built from it. The
 * constructor copies text, style and non-visual properties from the shared model into the shape
 * and snapshots three version counters, which hasChanged compares against later. saveModel writes
 * the shape's text, geometry, fill, line, effects, 3D settings and non-visual properties back into
 * the same model object. The format copy methods move these settings between this shape and a
 * SmartArtShape, and edits to the text frame format reach the parent SmartArt through a listener
 * that marks its layout dirty.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class ShapeModelBinder {
    private final AutoShape shape;
    /**
     * Model object this binder reads from in the constructor and writes into in saveModel; it is
     * never replaced after construction.
     */
    private final com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramPoint sharedModel;
    /**
     * Paragraph collection version captured right after the text was loaded; hasChanged compares
     * the live version against it.
     */
    private long paragraphsSignature;
    /**
     * Text frame format version captured at the same point as the paragraph snapshot.
     */
    private long textFrameVersion;
    /**
     * Sum of portion format versions from computeContentSignature, captured after loading so that
     * the load itself does not count as a change.
     */
    private long portionsSignature;
    private boolean modified;

    public final TextFrame getTextFrame() {
        return this.shape.getTextFrameImpl();
    }

    public final ThreeDFormat getThreeDFormat() {
        return this.shape.getThreeDFormatImpl();
    }

    /**
     * Creates the property set on first access, so callers, including saveModel, can always write
     * into the returned object.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationProperties2 getShapeModel() {
        if (this.sharedModel.getPrSet() == null) {
            this.sharedModel.addPrSet();
        }
        return this.sharedModel.getPrSet();
    }

    public final void setName(String value) {
        this.sharedModel.setCxnId(value);
    }

    public final String getName() {
        return this.sharedModel.getModelId();
    }

    public final void setAlternativeText(String value) {
        this.sharedModel.setModelId(value);
    }

    public final int getShapeId() {
        return this.sharedModel.getType();
    }

    public final void setShapeId(int value) {
        this.sharedModel.setType(value);
    }

    public final int getShapeType() {
        return this.shape.getShapeType();
    }

    public final void setShapeType(int value) {
        this.shape.setShapeType(value);
    }

    // Versions are compared as unsigned 32-bit values.
    public final boolean hasChanged() {
        // Returns true as soon as any of the three live values differs from its snapshot; e.g. a
        // portion whose format version goes from 3 to 4 raises the portion sum by one, so the
        // third test fails to match.
        return (((ParagraphCollection) this.shape.getTextFrameImpl().getParagraphs()).getVersion() & 0xffffffffL) != (this.paragraphsSignature & 0xffffffffL) ||
                (((TextFrameFormat) this.shape.getTextFrameImpl().getTextFrameFormat()).getVersion() & 0xffffffffL) != (this.textFrameVersion & 0xffffffffL) ||
                (computeContentSignature() & 0xffffffffL) != (this.portionsSignature & 0xffffffffL);
    }

    public ShapeModelBinder(com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramPoint sharedModel, SmartArt smartArt, PresentationContext4 context) {
        this.sharedModel = sharedModel;
        // A new AutoShape on the SmartArt gets an empty text frame first, so that applyTextFrame
        // has a frame to fill.
        this.shape = new AutoShape(smartArt);
        this.shape.addTextFrame(StringHelper.Empty);
        // The shape starts marked as modified only when the model already carries a text body.
        this.setModified(sharedModel.getText() != null);
        TextFrameSerializer.applyTextFrame(this.shape.getTextFrameImpl(), sharedModel.getText(), context);
        // The snapshots are taken after the text is loaded, so hasChanged reports false until the
        // shape is edited.
        this.paragraphsSignature = ((ParagraphCollection) this.shape.getTextFrameImpl().getParagraphs()).getVersion();
        this.textFrameVersion = ((TextFrameFormat) this.shape.getTextFrameImpl().getTextFrameFormat()).getVersion();
        this.portionsSignature = computeContentSignature();
        // The listener is installed only after loading, so the changes made while loading the text
        // never reach onTextFrameChanged.
        this.shape.getTextFrameImpl().getTextFrameFormatImpl().changeListener = new TextFrameFormat.ParentPropertiesListener() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.SmartArt.DiagramPoint.OnTextFrameChanged()";
            }

            @Override
            public void onParentPropertiesChanged() {
                onTextFrameChanged();
            }
        };
        // The shape properties element is created if missing, because applyStyle and the transform
        // check below both read it.
        if (sharedModel.getSpPr() == null) {
            sharedModel.addSpPr();
        }
        ShapeStyleApplier.applyStyle(this.shape, sharedModel.getSpPr(), context);
        // When the model has a transform and the line's fill type is -1, the line fill type is set
        // to 1.
        if ((sharedModel.getSpPr().getTransform() != null) && (this.shape.getLineFormat().getFillFormat().getFillType() == -1)) {
            this.shape.getLineFormat().getFillFormat().setFillType((byte) 1);
        }
        // Non-visual properties live in the extension list; when the list or its entry is absent,
        // the shape keeps its defaults for hyperlinks, hidden flag, alternative text and name.
        if (this.sharedModel.getExtLst() != null) {
            com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualProperties2 nonVisualProps = com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions.getCNvPr(this.sharedModel.getExtLst());
            if (nonVisualProps != null) {
                HyperlinkConverter.applyHyperlinks(this.shape, nonVisualProps.getHyperlinkClick(), nonVisualProps.getHyperlinkMouseOver(), context);
                this.shape.setHidden(nonVisualProps.isHidden());
                this.shape.setAlternativeText(nonVisualProps.getAlternativeText());
                this.shape.setName(nonVisualProps.getName());
            }
        }
    }

    /**
     * Name, hidden flag, alternative text and hyperlinks always go to the other shape; fill and
     * line are copied only when their fill type is not -1, while 3D and effects are copied
     * unconditionally.
     */
    public final void copyFormatTo(SmartArtShape other) {
        copyShapeProperties(this.shape, other);
        if (this.shape.getFillFormat().getFillType() != -1) {
            ((FillFormat) other.getFillFormat()).copyFrom(this.shape.getFillFormat());
        }
        if (this.shape.getLineFormatInternal().getFillFormat().getFillType() != -1) {
            other.getEditableLineFormat().copyFrom(this.shape.getLineFormatInternal());
        }
        other.getThreeDFormatImpl().copyFrom(this.shape.getThreeDFormatImpl());
        other.getEffectFormatImpl().copyFrom(this.shape.getEffectFormatImpl());
    }

    /**
     * Unlike copyFormatTo, every format, including fill and line, is copied with no fill type
     * check.
     */
    public final void copyFormatFrom(SmartArtShape other) {
        copyShapeProperties(other, this.shape);
        ((FillFormat) this.shape.getFillFormat()).copyFrom(other.getFillFormat());
        this.shape.getEditableLineFormat().copyFrom(other.getLineFormatInternal());
        this.shape.getThreeDFormatImpl().copyFrom(other.getThreeDFormatImpl());
        this.shape.getEffectFormatImpl().copyFrom(other.getEffectFormatImpl());
    }

    /**
     * Rebuilds the model's text and shape properties from the current shape. Each format group is
     * cleared before it is written, so a format removed from the shape does not survive in the
     * model. The new text body has to be set before captureTextFrame, which writes into it.
     */
    public final void saveModel(ExportContext exportContext) {
        this.sharedModel.setText(new com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody());
        // A non-empty text sets the placeholder field of the shape model to -1, which also creates
        // the property set if needed.
        if (!StringHelper.equals(this.shape.getTextFrameImpl().getText(), StringHelper.Empty)) {
            this.getShapeModel().setPhldr((byte) -1);
        }
        if (this.shape.getTextFrameImpl() != null) {
            Iterator iterator = this.shape.getTextFrameImpl().getParagraphs().iterator();
            try {
                while (iterator.hasNext()) {
                    IParagraph paragraph = (IParagraph) iterator.next();
                    Iterator iterator2 = paragraph.getPortions().iterator();
                    try {
                        // A portion with an explicit font height marks the text as custom sized.
                        while (iterator2.hasNext()) {
                            // A NaN font height means the portion has no explicit size. The break
                            // only leaves the portion loop; the remaining paragraphs are still
                            // scanned, which sets the same value again.
                            if (!SingleUtils.isNaN(((IPortion) iterator2.next()).getPortionFormat().getFontHeight())) {
                                this.getShapeModel().setCustT((byte) 1);
                                break;
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                            ((IDisposable) iterator2).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        TextFrameSerializer.captureTextFrame(this.shape.getTextFrameImpl(), this.sharedModel.getText(), exportContext);
        // Geometry is written only for shape types other than -1 and 0; otherwise the cleared
        // geometry stays empty.
        this.sharedModel.getSpPr().clearGeometry((com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) null);
        if ((this.shape.getShapeType() != -1) && (this.shape.getShapeType() != 0)) {
            GeometryWriter.writeGeometry(this.shape, this.sharedModel.getSpPr());
        }
        this.sharedModel.getSpPr().clearFill((com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) null);
        if (this.shape.getFillFormat().getFillType() != -1) {
            // The factory creates fill elements inside the shape properties on demand; its id
            // joins the identity hash of that element with fixed text, so each shape properties
            // instance gets a distinct id.
            FillFormatHelper.writeFill(this.shape.getFillFormat(), new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(ShapeModelBinder.this.sharedModel.getSpPr()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
                }

                @Override
                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String tag) {
                    return ShapeModelBinder.this.sharedModel.getSpPr().createFill(tag);
                }
            }, exportContext);
        }
        this.sharedModel.getSpPr().clearLine((com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties) null);
        if (!this.shape.getLineFormat().isFormatNotDefined()) {
            // Line properties are created through the provider only when the writer asks for them,
            // and only when the line format is defined.
            LineFormatSerializer.readLinePropertiesLazy(this.shape.getLineFormat(), new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(ShapeModelBinder.this.sharedModel.getSpPr()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
                }

                public com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties getLine() {
                    return ShapeModelBinder.this.sharedModel.getSpPr().createLine();
                }

                @Override
                public Object invoke() {
                    return getLine();
                }
            });
        }
        this.sharedModel.getSpPr().clearEffects((com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) null);
        if (!this.shape.getEffectFormat().isNoEffects()) {
            // Effect elements are created by local name on demand, and only when the effect format
            // has effects.
            EffectListConverter.writeEffectList(this.shape.getEffectFormat(), new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(ShapeModelBinder.this.sharedModel.getSpPr()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
                }

                @Override
                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String localName) {
                    return ShapeModelBinder.this.sharedModel.getSpPr().createEffect(localName);
                }
            }, exportContext);
        }
        this.sharedModel.getSpPr().clearSp3d((com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties) null);
        this.sharedModel.getSpPr().clearScene3d((com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2) null);
        // Both 3D elements are cleared first; new ones are written only when trySetFlag(true)
        // returns true, and the providers create the scene and shape 3D elements lazily.
        if (this.shape.getThreeDFormatImpl().trySetFlag(true)) {
            ThreeDFormatHelper.applyFormat(this.shape.getThreeDFormatImpl(), new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(ShapeModelBinder.this.sharedModel.getSpPr()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddScene3d()";
                }

                public com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2 getScene() {
                    return ShapeModelBinder.this.sharedModel.getSpPr().createScene3d();
                }

                @Override
                public Object invoke() {
                    return getScene();
                }
            }, new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(ShapeModelBinder.this.sharedModel.getSpPr()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddSp3d()";
                }

                public com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties getSp3d() {
                    return ShapeModelBinder.this.sharedModel.getSpPr().createSp3d();
                }

                @Override
                public Object invoke() {
                    return getSp3d();
                }
            }, null);
        }
        // The extension list is kept only for a name, alternative text, hyperlink or hidden flag.
        if (hasNonDefaultProperties()) {
            // The extension list is created on demand, and the fresh non-visual properties object
            // below replaces whatever entry it held.
            if (this.sharedModel.getExtLst() == null) {
                this.sharedModel.addExtLst();
            }
            final com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualProperties2 nonVisualProps = new com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualProperties2();
            nonVisualProps.setName(this.shape.getName());
            nonVisualProps.setAlternativeText(this.shape.getAlternativeText());
            nonVisualProps.setHidden(this.shape.getHidden());
            // Hyperlink click and hover elements are added to the new properties only when the
            // exporter asks the providers for them.
            HyperlinkConverter.exportHyperlinks(this.shape, new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(nonVisualProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualDrawingPropsElementData.AddHlinkClick()";
                }

                public com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement getClick() {
                    return nonVisualProps.addHyperlinkClick();
                }

                @Override
                public Object invoke() {
                    return getClick();
                }
            }, new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(nonVisualProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualDrawingPropsElementData.AddHlinkHover()";
                }

                public com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement getHover() {
                    return nonVisualProps.addHyperlinkHover();
                }

                @Override
                public Object invoke() {
                    return getHover();
                }
            }, exportContext);
            com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions.setCNvPr(this.sharedModel.getExtLst(), nonVisualProps);
        } else {
            // Dropping the extension list removes everything it held, not only the non-visual
            // properties.
            this.sharedModel.setExtLst((com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement) null);
        }
    }

    public final void setModified(boolean value) {
        this.modified = value;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Returns false only when the shape is visible, has a null or empty name and alternative text,
     * and has no click or mouse-over hyperlink.
     */
    private boolean hasNonDefaultProperties() {
        if ((!this.shape.getHidden()) &&
                (StringHelper.isNullOrEmpty(this.shape.getName())) &&
                (StringHelper.isNullOrEmpty(this.shape.getAlternativeText())) &&
                (this.shape.getHyperlinkClick() == null) &&
                (this.shape.getHyperlinkMouseOver() == null)) {
            return false;
        }
        return true;
    }

    /**
     * Copies the five non-visual settings that hasNonDefaultProperties checks, so both copy
     * directions keep the same set.
     */
    private static void copyShapeProperties(IShape src, IShape dest) {
        dest.setHidden(src.getHidden());
        dest.setAlternativeText(src.getAlternativeText());
        dest.setName(src.getName());
        dest.setHyperlinkClick(src.getHyperlinkClick());
        dest.setHyperlinkMouseOver(src.getHyperlinkMouseOver());
    }

    // Sums the portion format versions as an unsigned 32-bit value.
    private long computeContentSignature() {
        long signature = 0L;
        if (this.shape.getTextFrameImpl() != null) {
            Iterator iterator = this.shape.getTextFrameImpl().getParagraphs().iterator();
            try {
                while (iterator.hasNext()) {
                    Iterator iterator2 = ((IParagraph) iterator.next()).getPortions().iterator();
                    try {
                        while (iterator2.hasNext()) {
                            // Masking each step keeps the sum in the range 0 to 2^32 - 1, e.g.
                            // 0xFFFFFFFF + 2 wraps to 1.
                            signature = (signature & 0xffffffffL) + (((Portion) iterator2.next()).getPortionFormatImpl().getVersion() & 0xffffffffL)
                                    & 0xffffffffL;
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                            ((IDisposable) iterator2).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return signature;
    }

    /**
     * Marks the parent SmartArt's layout model as dirty. Nothing happens when the cast
     * to SmartArt yields null.
     */
    private void onTextFrameChanged() {
        SmartArt parentSmartArt = TypeHelper.cast(this.shape.getParentObject(), SmartArt.class);
        if (parentSmartArt != null) {
            parentSmartArt.getLayoutModel().setDirty(true);
        }
    }

    /**
     * Static accessor for code that holds a binder and needs the model it writes into.
     */
    public static com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramPoint getSharedModel(ShapeModelBinder shapeModelBinder) {
        return shapeModelBinder.sharedModel;
    }
}
