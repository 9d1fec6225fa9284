package com.belvovio.signature.internal.c.a.pd.internal.bootstrap;

import com.belvovio.signature.internal.c.a.pd.AbsorbedCell;
import com.belvovio.signature.internal.c.a.pd.AbsorbedRow;
import com.belvovio.signature.internal.c.a.pd.AbsorbedTable;
import com.belvovio.signature.internal.c.a.pd.ActionCollection;
import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.AnnotationActionCollection;
import com.belvovio.signature.internal.c.a.pd.AnnotationCollection;
import com.belvovio.signature.internal.c.a.pd.AnnotationFlags;
import com.belvovio.signature.internal.c.a.pd.AnnotationSelector;
import com.belvovio.signature.internal.c.a.pd.AnnotationState;
import com.belvovio.signature.internal.c.a.pd.AnnotationStateModel;
import com.belvovio.signature.internal.c.a.pd.AnnotationType;
import com.belvovio.signature.internal.c.a.pd.AppearanceDictionary;
import com.belvovio.signature.internal.c.a.pd.ApsToFlowConverter;
import com.belvovio.signature.internal.c.a.pd.Artifact;
import com.belvovio.signature.internal.c.a.pd.ArtifactCollection;
import com.belvovio.signature.internal.c.a.pd.BackgroundArtifact;
import com.belvovio.signature.internal.c.a.pd.BarcodeField;
import com.belvovio.signature.internal.c.a.pd.BaseActionCollection;
import com.belvovio.signature.internal.c.a.pd.BaseOperatorCollection;
import com.belvovio.signature.internal.c.a.pd.BaseParagraph;
import com.belvovio.signature.internal.c.a.pd.BlendMode;
import com.belvovio.signature.internal.c.a.pd.Border;
import com.belvovio.signature.internal.c.a.pd.BorderCornerStyle;
import com.belvovio.signature.internal.c.a.pd.BorderEffect;
import com.belvovio.signature.internal.c.a.pd.BorderInfo;
import com.belvovio.signature.internal.c.a.pd.BorderSide;
import com.belvovio.signature.internal.c.a.pd.BorderStyle;
import com.belvovio.signature.internal.c.a.pd.BorderStyleConverter;
import com.belvovio.signature.internal.c.a.pd.BoxStyle;
import com.belvovio.signature.internal.c.a.pd.Brush;
import com.belvovio.signature.internal.c.a.pd.BuildVersionInfo;
import com.belvovio.signature.internal.c.a.pd.ButtonField;
import com.belvovio.signature.internal.c.a.pd.CapStyle;
import com.belvovio.signature.internal.c.a.pd.CaptionPosition;
import com.belvovio.signature.internal.c.a.pd.CaretAnnotation;
import com.belvovio.signature.internal.c.a.pd.CaretSymbol;
import com.belvovio.signature.internal.c.a.pd.CaretSymbolConverter;
import com.belvovio.signature.internal.c.a.pd.Cell;
import com.belvovio.signature.internal.c.a.pd.Cells;
import com.belvovio.signature.internal.c.a.pd.CgmImportOptions;
import com.belvovio.signature.internal.c.a.pd.CgmLoadOptions;
import com.belvovio.signature.internal.c.a.pd.CharInfo;
import com.belvovio.signature.internal.c.a.pd.CharInfoCollection;
import com.belvovio.signature.internal.c.a.pd.Characteristics;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.ChoiceField;
import com.belvovio.signature.internal.c.a.pd.CircleAnnotation;
import com.belvovio.signature.internal.c.a.pd.Collection;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.ColorType;
import com.belvovio.signature.internal.c.a.pd.ColumnAdjustment;
import com.belvovio.signature.internal.c.a.pd.ColumnInfo;
import com.belvovio.signature.internal.c.a.pd.ComHelper;
import com.belvovio.signature.internal.c.a.pd.ComboBoxField;
import com.belvovio.signature.internal.c.a.pd.CommonFigureAnnotation;
import com.belvovio.signature.internal.c.a.pd.CompositingParameters;
import com.belvovio.signature.internal.c.a.pd.ContentDisposition;
import com.belvovio.signature.internal.c.a.pd.ContentsAppender;
import com.belvovio.signature.internal.c.a.pd.ConvertErrorAction;
import com.belvovio.signature.internal.c.a.pd.ConvertTransparencyAction;
import com.belvovio.signature.internal.c.a.pd.Copier;
import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.CustomExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.Dash;
import com.belvovio.signature.internal.c.a.pd.DefaultAppearance;
import com.belvovio.signature.internal.c.a.pd.DefaultDirectory;
import com.belvovio.signature.internal.c.a.pd.DestinationCollection;
import com.belvovio.signature.internal.c.a.pd.DestinationFactory;
import com.belvovio.signature.internal.c.a.pd.Direction;
import com.belvovio.signature.internal.c.a.pd.DocMDPAccessPermissions;
import com.belvovio.signature.internal.c.a.pd.DocMDPSignature;
import com.belvovio.signature.internal.c.a.pd.DocSaveOptions;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.DocumentActionCollection;
import com.belvovio.signature.internal.c.a.pd.DocumentFactory;
import com.belvovio.signature.internal.c.a.pd.DocumentInfo;
import com.belvovio.signature.internal.c.a.pd.DocumentWeb;
import com.belvovio.signature.internal.c.a.pd.Element;
import com.belvovio.signature.internal.c.a.pd.EmbeddedFileCollection;
import com.belvovio.signature.internal.c.a.pd.EpubLoadOptions;
import com.belvovio.signature.internal.c.a.pd.EpubSaveOptions;
import com.belvovio.signature.internal.c.a.pd.ExcelSaveOptions;
import com.belvovio.signature.internal.c.a.pd.ExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.ExplicitDestinationType;
import com.belvovio.signature.internal.c.a.pd.ExplicitDestinationTypeConverter;
import com.belvovio.signature.internal.c.a.pd.ExtendedBoolean;
import com.belvovio.signature.internal.c.a.pd.ExternalSignature;
import com.belvovio.signature.internal.c.a.pd.ExtractImageMode;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.FigureElement;
import com.belvovio.signature.internal.c.a.pd.FileAttachmentAnnotation;
import com.belvovio.signature.internal.c.a.pd.FileEncoding;
import com.belvovio.signature.internal.c.a.pd.FileFontSource;
import com.belvovio.signature.internal.c.a.pd.FileHyperlink;
import com.belvovio.signature.internal.c.a.pd.FileIcon;
import com.belvovio.signature.internal.c.a.pd.FileIconConverter;
import com.belvovio.signature.internal.c.a.pd.FileParams;
import com.belvovio.signature.internal.c.a.pd.FileSelectBoxField;
import com.belvovio.signature.internal.c.a.pd.FileSpecification;
import com.belvovio.signature.internal.c.a.pd.FitBExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitBHExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitBVExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitHExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitRExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitVExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FixedPrint;
import com.belvovio.signature.internal.c.a.pd.FloatingBox;
import com.belvovio.signature.internal.c.a.pd.FolderFontSource;
import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontAbsorber;
import com.belvovio.signature.internal.c.a.pd.FontCollection;
import com.belvovio.signature.internal.c.a.pd.FontEmbeddingOptions;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.FontSource;
import com.belvovio.signature.internal.c.a.pd.FontStyles;
import com.belvovio.signature.internal.c.a.pd.FontSubsetStrategy;
import com.belvovio.signature.internal.c.a.pd.FooterArtifact;
import com.belvovio.signature.internal.c.a.pd.Form;
import com.belvovio.signature.internal.c.a.pd.FormType;
import com.belvovio.signature.internal.c.a.pd.FormattedFragment;
import com.belvovio.signature.internal.c.a.pd.FreeTextAnnotation;
import com.belvovio.signature.internal.c.a.pd.FreeTextIntent;
import com.belvovio.signature.internal.c.a.pd.GoToAction;
import com.belvovio.signature.internal.c.a.pd.GoToRemoteAction;
import com.belvovio.signature.internal.c.a.pd.GoToURIAction;
import com.belvovio.signature.internal.c.a.pd.GraphInfo;
import com.belvovio.signature.internal.c.a.pd.Group;
import com.belvovio.signature.internal.c.a.pd.HeaderArtifact;
import com.belvovio.signature.internal.c.a.pd.HeaderFooter;
import com.belvovio.signature.internal.c.a.pd.Heading;
import com.belvovio.signature.internal.c.a.pd.HideAction;
import com.belvovio.signature.internal.c.a.pd.HighlightAnnotation;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.HtmlDocumentType;
import com.belvovio.signature.internal.c.a.pd.HtmlFragment;
import com.belvovio.signature.internal.c.a.pd.HtmlLoadOptions;
import com.belvovio.signature.internal.c.a.pd.HtmlMediaType;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PdfDateValue;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DocumentInfoHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.Form2;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Chooses one implementation object at class load time. Every later call to dispatch goes through
 * it.
 */
public class ServiceLocator {

    private static final Logger log = DebugLog.getLogger(ServiceLocator.class.getName());

    /**
     * Set only by the static initializer. It is non-null once the class has finished initializing,
     * because initialization throws otherwise.
     */
    private static Object impl;

    private static Object placeholder;

    /**
     * Eight parameter types, in this exact order, handed to the scanner with each candidate.
     * Reordering them changes which classes can match.
     */
    private static final Class<?>[] signatureTypes;

    static Class<?>[] candidates;

    static {
        // Order matters: the selection loop keeps the last candidate that succeeds, not the first.
        // ServiceLocator.class is listed twice, so it is tried twice.
        candidates = new Class<?>[]{ServiceLocator.class, AbsorbedCell.class, AbsorbedRow.class, AbsorbedTable.class, ActionCollection.class, Annotation.class,
                AnnotationActionCollection.class, AnnotationCollection.class, AnnotationFlags.class, AnnotationSelector.class, AnnotationState.class,
                AnnotationStateModel.class, AnnotationType.class, AppearanceDictionary.class, ApsToFlowConverter.class, DocumentInfoHelper.class, Artifact.class,
                ArtifactCollection.class, BackgroundArtifact.class, BarcodeField.class, BaseActionCollection.class, BaseOperatorCollection.class, BaseParagraph.class,
                BlendMode.class, Border.class, BorderCornerStyle.class, BorderEffect.class, BorderInfo.class, BorderSide.class, BorderStyle.class, BorderStyleConverter.class,
                BoxStyle.class, Brush.class, BuildVersionInfo.class, ButtonField.class, CapStyle.class, CaptionPosition.class, CaretAnnotation.class, CaretSymbol.class,
                CaretSymbolConverter.class, Cell.class, Cells.class, CgmImportOptions.class, CgmLoadOptions.class, Characteristics.class, CharInfo.class, CharInfoCollection.class,
                CheckboxField.class, ChoiceField.class, CircleAnnotation.class, Collection.class, Color.class, ColorSpace.class, ColorType.class, ColumnAdjustment.class,
                ColumnInfo.class, ComboBoxField.class, ComHelper.class, CommonFigureAnnotation.class, CompositingParameters.class, ContentDisposition.class, ContentsAppender.class,
                ConvertErrorAction.class, ConvertTransparencyAction.class, Copier.class, CryptoAlgorithm.class, CustomExplicitDestination.class, Dash.class, DefaultAppearance.class,
                DefaultDirectory.class, DestinationCollection.class, DestinationFactory.class, Direction.class, DocMDPAccessPermissions.class, DocMDPSignature.class, DocSaveOptions.class,
                Document.class, DocumentActionCollection.class, DocumentFactory.class, DocumentInfo.class, DocumentWeb.class, Element.class, EmbeddedFileCollection.class, EpubLoadOptions.class,
                EpubSaveOptions.class, ExcelSaveOptions.class, ExplicitDestination.class, ExplicitDestinationType.class, ExplicitDestinationTypeConverter.class, ExtendedBoolean.class,
                ExternalSignature.class, ExtractImageMode.class, Field.class, FigureElement.class, FileAttachmentAnnotation.class, FileEncoding.class, FileFontSource.class, FileHyperlink.class,
                FileIcon.class, FileIconConverter.class, FileParams.class, FileSelectBoxField.class, FileSpecification.class, FitBExplicitDestination.class, FitBHExplicitDestination.class, FitBVExplicitDestination.class,
                FitExplicitDestination.class, FitHExplicitDestination.class, FitRExplicitDestination.class, FitVExplicitDestination.class, FixedPrint.class, FloatingBox.class, FolderFontSource.class,
                Font.class, FontAbsorber.class, FontCollection.class, FontEmbeddingOptions.class, FontRepository.class, FontSource.class, FontStyles.class, FontSubsetStrategy.class, FooterArtifact.class,
                Form.class, FormattedFragment.class, FormType.class, FreeTextAnnotation.class, FreeTextIntent.class, GoToAction.class, GoToRemoteAction.class, GoToURIAction.class, GraphInfo.class,
                Group.class, Form2.class, HeaderArtifact.class,HeaderFooter.class, Heading.class, HideAction.class, HighlightAnnotation.class, HorizontalAlignment.class, HtmlDocumentType.class,
                HtmlFragment.class, HtmlLoadOptions.class, HtmlMediaType.class, PdfDateValue.class, LicenseCache.class, ServiceLocator.class, ClassScanner.class, LicenseTypeA.class, LicenseContainer.class, LicenseResolver.class,
                LicenseBytes.class, LicenseToken.class, LicenseTypeB.class, Profiler.class};
    }

    // Picks the implementation from the first candidate classes that the scanner can instantiate.
    static {
        // Records from this logger are not forwarded to parent handlers. The INFO messages below
        // reach only handlers attached to this logger itself.
        log.setUseParentHandlers(false);
        signatureTypes = new Class<?>[]{float.class, int.class, float.class, String.class, String.class, String.class, float.class, boolean.class};
		long[] numArray = {28892064699741297L, 250, 2739810463524684970L, 5494523165219191046L, 108264880984851748L, 25, 42};
		long numArray1 = numArray[0] * numArray[1] + 2L;
		long numArray2 = numArray[2] + numArray[3];
		long numArray3 = numArray[4] * numArray[5] + numArray[6];
        // Four long types passed alongside signatureTypes on every scan attempt.
        Class<?>[] regex = {long.class, long.class, long.class, long.class};
        // There is no break, so every candidate is tried. impl ends up holding the result of the
        // last candidate for which the scanner returned true.
        for (Class<?> candidate : candidates) {
            // A fresh one-slot array for each candidate. A value left by an earlier attempt can
            // never be read as this candidate's result.
            Object[] ref = new Object[1];
            try {
                if (!ClassScanner.tryInstantiateClass(regex, ref, signatureTypes, candidate)) {
                    continue;
                }
                // The scanner delivers the created object through ref[0], and only a true return
                // makes it count.
                impl = ref[0];
            } catch (InstantiationException e) {
                log.log(Level.INFO, "Exception occur", e);
            } catch (IllegalAccessException e) {
                log.log(Level.INFO, "Exception occur", e);
            }
        }
        // If no candidate succeeded, class initialization fails. Any later use of ServiceLocator
        // in the same JVM then fails with NoClassDefFoundError rather than this exception.
        if (impl == null) {
            throw new InvalidOperationException2();
        }
    }

    // XORs the text bytes with a fixed key before handing them to the implementation.
    public static void dispatch(Object target, boolean flag, String text) {
        // The XOR result is cast back to byte, so only the low 8 bits of 417 (0x1A1) take effect.
        // Each byte is therefore flipped with 0xA1. Applying the same XOR again restores the
        // original bytes.
        int key = 417;
        byte[] bytes = EncodingHelper.instance().getBytes(text);
        // An empty string gives an empty array, and the loop does nothing. The array is modified
        // in place, so the encoded form never exists outside this method.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key);
        }
        // The flag is boxed to Boolean. The receiver gets target, flag and bytes in this order and
        // in one array.
        Object[] args = new Object[]{target, flag, bytes};
        // Used only to hand the argument array to the implementation. The boolean result is
        // discarded, so the effect depends entirely on the class chosen at load time.
        impl.equals(args);
    }
}
