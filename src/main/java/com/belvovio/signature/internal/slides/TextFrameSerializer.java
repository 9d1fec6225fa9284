/*
 * Converts text frame settings between the presentation model and a parsed text body:
 * applyTextFrame copies body properties, list style, paragraphs and 3D settings into the frame,
 * and captureTextFrame writes the same groups back into a TextBody. Both require the frame to be a
 * TextFrame and its format a TextFrameFormat, since they cast to those types. When writing, each
 * child element is reached through a ValueProvider that creates the element only when invoked.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBodyProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NormalAutofitElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ZDepth;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeSize;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextListStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Paragraph;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry3;

/**
 * Provides methods which read text frame settings from PPTX text body parts and write them back.
 */
class TextFrameSerializer {
    /**
     * The auto fit keys keyword table
     */
    private static final KeywordTable AUTOFIT_KEYS = new KeywordTable("noAutofit", "normAutofit", "spAutoFit");

    /**
     * Read and apply text frame.
     *
     * @param frame The text frame.
     * @param body  The text body.
     * @param ctx   The context.
     */
    public static void applyTextFrame(ITextFrame frame, TextBody body, PresentationContext4 ctx) {
        // A null body leaves the frame unchanged.
        if (body == null) return;
        // The extension list is copied into the frame's format data first; captureTextFrame writes
        // it back last.
        TextBodyProperties props = body.getBodyProperties();

        ((TextFrame) frame).frameFormat.getTextFormatData().setFormat(props.getExtLst());

        TextFrameFormat textFrameFormat = (TextFrameFormat) frame.getTextFrameFormat();

        // Reset to -1 so a body without an autofit element leaves the value unset rather than
        // keeping an older one.
        textFrameFormat.setWrapTextValue((byte) -1);
        if (props.getTextAutofit() != null) {
            // The element name maps by its position in AUTOFIT_KEYS: noAutofit to 0, normAutofit
            // to 1, spAutoFit to 2; any other name throws.
            switch (AUTOFIT_KEYS.indexOf(props.getTextAutofit().getElementName())) {
                case 0:
                    textFrameFormat.setWrapTextValue((byte) 0);
                    break;
                case 1:
                    NormalAutofitElement normAutofit = (NormalAutofitElement) props.getTextAutofit().getElement();
                    textFrameFormat.setWrapTextValue((byte) 1);
                    // Percent values are stored as fractions: a font scale of 62.5 becomes 0.625,
                    // and captureTextFrame multiplies by 100 again.
                    textFrameFormat.setColumnSpacingValue(normAutofit.getFontScale() / 100.0f);
                    textFrameFormat.setRotationAngleValue(normAutofit.getLineSpacingReduction() / 100.0f);
                    break;
                case 2:
                    textFrameFormat.setWrapTextValue((byte) 2);
                    break;
                default:
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", props.getTextAutofit().getElementName(), "\""}));
            }
        }

        // These values pass through unconverted, and captureTextFrame copies each back through the
        // paired getter.
        textFrameFormat.setColumnCount(props.getNumCol());
        textFrameFormat.setColumnSpacing(props.getSpcCol());
        textFrameFormat.setAnchoringTypeValue(props.getRtlCol());

        textFrameFormat.setRotationAngle(props.getRotation());
        textFrameFormat.setCenterTextValue(props.getHorzOverflow());

        PresetTextSerializer.readPresetText(textFrameFormat.getTextBodyData(), props.getPrstTxWarp());
        textFrameFormat.setTextVerticalTypeValue(props.getFirstLastPara());
        // The pairings here are mirrored in captureTextFrame, e.g. getVertOverflow feeds
        // setAutofitTypeValue and setVertOverflow is written from getAutofitTypeValue, so a change
        // on one side needs the same change on the other.
        textFrameFormat.setAutofitTypeValue(props.getVertOverflow());
        textFrameFormat.setTransformValue(props.getFromWordArt());
        textFrameFormat.setColumnCountValue(props.getForceAA());
        textFrameFormat.setKeepTextFlatValue(props.isUpright());
        textFrameFormat.setWrapTextRaw(props.getCompatLnSpc());

        textFrameFormat.setTextVerticalType(props.getVert());
        textFrameFormat.setMarginsData(new Vector4(props.getLeftInset(), props.getTopInset(), props.getRightInset(), props.getBottomInset()));
        // A wrap of 0 leaves the setting unchanged; 2 maps to 1 and any other non-zero value to 0,
        // the inverse of the mapping in captureTextFrame.
        if (props.getWrap() != 0) frame.getTextFrameFormat().setWrapText(props.getWrap() == 2 ? (byte) 1 : (byte) 0);
        textFrameFormat.setAnchoringType(props.getAnchor());
        textFrameFormat.setCenterText(props.getAnchorCtr());
        TextListStyleApplier.applyListStyle(textFrameFormat.getTextStyleData(), body.getListStyle(), ctx);

        DelimiterLayoutHolder.fillParagraphs(frame.getParagraphs(), body.getParagraphs(), ctx);

        // With no text3d value both 3D arguments are null; otherwise the same value is passed
        // through both the ThreeDProperties and the ZDepth cast.
        ThreeDFormatHelper.applyFormat(textFrameFormat.getThreeDFormat(), props.getScene3d(), props.getText3d() == null ? null : TypeHelper.cast(props.getText3d().getValue(), ThreeDProperties.class), props.getText3d() == null ? null : TypeHelper.cast(props.getText3d().getValue(), ZDepth.class));
        ((TextFrame) frame).setAutoFitted(false);
    }

    /**
     * Writes the text frame into the text body supplied by the delegate.
     *
     * @param frame The frame.
     * @param r     The delegate.
     * @param ctx   The context.
     */
    public static void applyTextFrameDeferred(final ITextFrame frame, final ValueProvider<TextBody> r, PptxExportContext ctx) {
        // A null frame returns before r is invoked, so no text body is requested.
        if (frame == null) return;
        captureTextFrame(frame, r.invoke(), ctx);
    }

    /**
     * Writes the text frame into the text body.
     *
     * @param frame The frame.
     * @param body  The body.
     * @param ctx   The context.
     */
    public static void captureTextFrame(ITextFrame frame, final TextBody body, PptxExportContext ctx) {
        // A null frame writes nothing; body must not be null, since its properties are read at
        // once.
        if (frame == null) return;
        final TextBodyProperties props = body.getBodyProperties();
        // Captured first; its format is written back as the extension list at the very end.
        TextFrameFormatState formatState = ((TextFrame) frame).frameFormat.getTextFormatData();
        // -1 writes no autofit element; 0, 1 and 2 create the element named at the same index of
        // AUTOFIT_KEYS, and any other value throws.
        switch (frame.getTextFrameFormat().getAutofitType()) {
            case -1:
                break;
            case 0:
                props.createTextAutofit("noAutofit");
                break;
            case 1:
                NormalAutofitElement normAutofit = (NormalAutofitElement) props.createTextAutofit("normAutofit").getElement();
                // NaN marks an unset fraction and leaves that attribute off; otherwise e.g. 0.625
                // is written as a font scale of 62.5.
                if (!SingleUtils.isNaN(((TextFrame) frame).frameFormat.getColumnSpacingValue()))
                    normAutofit.setFontScale(((TextFrame) frame).frameFormat.getColumnSpacingValue() * 100.0f);
                if (!SingleUtils.isNaN(((TextFrame) frame).frameFormat.getRotationAngleValue()))
                    normAutofit.setLineSpacingReduction(((TextFrame) frame).frameFormat.getRotationAngleValue() * 100.0f);
                break;
            case 2:
                props.createTextAutofit("spAutoFit");
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }

        TextFrameFormat textFrameFormat = (TextFrameFormat) frame.getTextFrameFormat();
        props.setVert(textFrameFormat.getTextVerticalType());

        Vector4 margins = textFrameFormat.getMarginsData().copy();
        props.setLeftInset(margins.first);
        props.setTopInset(margins.second);
        props.setRightInset(margins.third);
        props.setBottomInset(margins.fourth);
        // -1 writes no wrap attribute; 1 is written as 2 and any other value as 1, so body values
        // 2 and 1 survive a read-write round trip.
        if (frame.getTextFrameFormat().getWrapText() != -1)
            props.setWrap(frame.getTextFrameFormat().getWrapText() == 1 ? 2 : 1);
        props.setAnchor(textFrameFormat.getAnchoringType());
        props.setAnchorCtr(textFrameFormat.getCenterText());

        // The provider creates the list style only when invoke is called; its id joins the body's
        // identity hash with a fixed label naming the action, tying it to this body instance.
        TextListStyleApplier.exportListStyle(textFrameFormat.getTextStyleData(), new ValueProvider() {
            public String getDelegateId() {
                return System.identityHashCode(body) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextBodyElementData.AddLstStyle()";
            }


            public TextListStyle getListStyle() {
                return body.addListStyle();
            }


            public Object invoke() {
                return getListStyle();
            }
        }, ctx);
        // Paragraphs are reached the same way, one addParagraph call per invoke.
        DelimiterLayoutHolder.exportParagraphs(frame.getParagraphs(), new ValueProvider() {
            public String getDelegateId() {
                return System.identityHashCode(body) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextBodyElementData.AddP()";
            }


            public Paragraph getParagraph() {
                return body.addParagraph();
            }


            public Object invoke() {
                return getParagraph();
            }
        }, ctx);

        // Column count and spacing are written only for a positive count, so a count of 0 omits
        // both.
        if (textFrameFormat.getColumnCount() > 0) {
            props.setNumCol(textFrameFormat.getColumnCount());
            props.setSpcCol(textFrameFormat.getColumnSpacing());
        }

        props.setRtlCol(textFrameFormat.getAnchoringTypeValue());
        props.setRotation(textFrameFormat.getRotationAngle());
        props.setHorzOverflow(textFrameFormat.getCenterTextValue());
        // The warp element is likewise created only if the provider is invoked.
        PresetTextSerializer.writePresetText(textFrameFormat.getTextBodyData(), new ValueProvider() {
            public String getDelegateId() {
                return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextBodyPropertiesElementData.AddPrstTxWarp()";
            }


            public PresetGeometry3 getPresetWarp() {
                return props.addPrstTxWarp();
            }


            public Object invoke() {
                return getPresetWarp();
            }
        }, ctx);
        props.setFirstLastPara(textFrameFormat.getTextVerticalTypeValue());
        props.setVertOverflow(textFrameFormat.getAutofitTypeValue());
        props.setFromWordArt(textFrameFormat.getTransformValue());
        props.setForceAA(textFrameFormat.getColumnCountValue());
        props.setUpright(textFrameFormat.getKeepTextFlatValue());
        props.setCompatLnSpc(textFrameFormat.getWrapTextValue());
        IThreeDFormat threeDFormat = textFrameFormat.getThreeDFormat();

        // A scene is written only if the camera or the light type is set, that is not -1.
        if (((ThreeDFormat) threeDFormat).getCameraType2() != -1 || ((ThreeDFormat) threeDFormat).getLightType2() != -1) {
            Scene3D2 scene = new Scene3D2();
            CameraConverter.extractCamera(threeDFormat.getCamera(), scene.getCamera());

            LightRigMapper.copyFromRig(threeDFormat.getLightRig(), scene.getLightRig());
            props.setScene3d(scene);
        }

        // A 3D shape element is written when any value departs from -1, 14 or 0: a material other
        // than -1 and 14, a non-zero contour width or extrusion height, or a set bevel type; a
        // format whose only setting is material 14 writes nothing.
        if ((threeDFormat.getMaterial() != -1 && threeDFormat.getMaterial() != 14) || threeDFormat.getContourWidth() != 0 || threeDFormat.getExtrusionHeight() != 0 || ((ThreeDFormat) threeDFormat).getBevelTopType() != -1 || ((ThreeDFormat) threeDFormat).getBevelBottomType() != -1) {
            final ThreeDProperties shape3d = new ThreeDProperties();
            shape3d.setContourWidth(threeDFormat.getContourWidth());
            shape3d.setExtrusionHeight(threeDFormat.getExtrusionHeight());
            shape3d.setDepth(threeDFormat.getDepth());
            // An unset material (-1) is written as 14, the value the test above treats as
            // unchanged.
            shape3d.setPresetMaterial(threeDFormat.getMaterial() == -1 ? 14 : threeDFormat.getMaterial());

            // Each bevel and colour provider creates its child of shape3d only when invoked.
            ShapeBevelHelper.applyBevel(threeDFormat.getBevelTop(), new ValueProvider() {
                public String getDelegateId() {
                    return System.identityHashCode(shape3d) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddBevelT()";
                }


                public ShapeSize getShapeSize() {
                    return shape3d.addBevelTop();
                }


                public Object invoke() {
                    return getShapeSize();
                }
            });
            ShapeBevelHelper.applyBevel(threeDFormat.getBevelBottom(), new ValueProvider() {
                public String getDelegateId() {
                    return System.identityHashCode(shape3d) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddBevelB()";
                }


                public ShapeSize getShapeSize() {
                    return shape3d.addBevelBottom();
                }


                public Object invoke() {
                    return getShapeSize();
                }
            });

            ColorFormatHelper.applyColorSupplier(threeDFormat.getExtrusionColor(), new ValueProvider() {
                public String getDelegateId() {
                    return System.identityHashCode(shape3d) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddExtrusionClr()";
                }


                public ColorChoice5 getColorChoice() {
                    return shape3d.addExtrusionColor();
                }


                public Object invoke() {
                    return getColorChoice();
                }
            });

            ColorFormatHelper.applyColorSupplier(threeDFormat.getContourColor(), new ValueProvider() {
                public String getDelegateId() {
                    return System.identityHashCode(shape3d) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_Shape3DElementData.AddContourClr()";
                }


                public ColorChoice5 getColorChoice() {
                    return shape3d.addContourColor();
                }


                public Object invoke() {
                    return getColorChoice();
                }
            });

            // The sp3d value is attached only after its bevels and colours have been filled.
            props.setText3d(new NamedValue("sp3d", shape3d));
        }
        // Flat text replaces any sp3d value set above with a flatTx ZDepth of depth 0, so
        // keep-text-flat wins when both apply.
        if (textFrameFormat.getKeepTextFlat()) {
            ZDepth flatText = new ZDepth();
            flatText.setDepth(0);
            props.setText3d(new NamedValue("flatTx", flatText));
        }
        props.setExtLst(formatState.getFormat());
    }
}
