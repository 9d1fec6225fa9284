/*
 * When the class is first initialized, it picks an object from a fixed array of classes. The class
 * must have a public constructor taking four long values and a public static method whose
 * parameters match signatureTypes; ClassScanner.tryInstantiateClass decides the match and creates
 * the instance. The object is kept in a static field, and dispatch passes it an array holding a
 * target, a boolean and a masked byte array through its equals method, ignoring the result. If no
 * class in the array matches, the static initializer throws InvalidOperationException2, so
 * TypeRegistry2 cannot initialize and dispatch can never run.
 */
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
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.BrieflyLoadedPictureHandler;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PdfDateValue;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.Form2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TypeRegistry2 {
   /**
    * The static initializer sets this logger to skip parent handlers, so its records reach only
    * handlers attached directly to it.
    */
   private static final Logger logger = DebugLog.getLogger(TypeRegistry2.class.getName());
   /**
    * Only the static initializer writes this field, and dispatch reads it. Once initialization
    * completes it is non-null, because initialization fails otherwise.
    */
   private static Object instance = null;
   private static Object placeholder = null;
   /**
    * The parameter types, in order, that a candidate's public static method must accept: float,
    * int, float, three Strings, int, double. Primitives are given as TYPE constants, so a method
    * declared with boxed types such as Float does not match.
    */
   private static final Class<?>[] signatureTypes = new Class[]{Float.TYPE, Integer.TYPE, Float.TYPE, String.class, String.class, String.class, Integer.TYPE, Double.TYPE};
   /**
    * Candidates are tried in array order. Naming a class here loads it but does not run its static
    * initializer; only a matching class is instantiated, and so initialized, by newInstance.
    */
   static Class<?>[] classes = new Class[]{
           AbsorbedCell.class, AbsorbedRow.class, AbsorbedTable.class, ActionCollection.class, Annotation.class, AnnotationActionCollection.class, AnnotationCollection.class, AnnotationFlags.class, AnnotationSelector.class, AnnotationState.class, AnnotationStateModel.class,
           AnnotationType.class, AppearanceDictionary.class, ApsToFlowConverter.class, BrieflyLoadedPictureHandler.class, Artifact.class, ArtifactCollection.class, BackgroundArtifact.class, BarcodeField.class, BaseActionCollection.class,
           BaseOperatorCollection.class, BaseParagraph.class, BlendMode.class, Border.class, BorderCornerStyle.class, BorderEffect.class, BorderInfo.class, BorderSide.class, BorderStyle.class, BorderStyleConverter.class, BoxStyle.class,
           Brush.class, BuildVersionInfo.class, ButtonField.class, CapStyle.class, CaptionPosition.class, CaretAnnotation.class, CaretSymbol.class, CaretSymbolConverter.class, Cell.class, Cells.class, CgmImportOptions.class, CgmLoadOptions.class,
           Characteristics.class, CharInfo.class, CharInfoCollection.class, CheckboxField.class, ChoiceField.class, CircleAnnotation.class, Collection.class, Color.class, ColorSpace.class, ColorType.class,
           ColumnAdjustment.class, ColumnInfo.class, ComboBoxField.class, ComHelper.class, CommonFigureAnnotation.class, CompositingParameters.class, ContentDisposition.class, ContentsAppender.class, ConvertErrorAction.class,
           ConvertTransparencyAction.class, Copier.class, CryptoAlgorithm.class, CustomExplicitDestination.class, Dash.class, DefaultAppearance.class, DefaultDirectory.class, DestinationCollection.class, DestinationFactory.class,
           Direction.class, DocMDPAccessPermissions.class, DocMDPSignature.class, DocSaveOptions.class, Document.class, DocumentActionCollection.class, DocumentFactory.class, DocumentInfo.class, DocumentWeb.class, Element.class,
           EmbeddedFileCollection.class, EpubLoadOptions.class, EpubSaveOptions.class, ExcelSaveOptions.class, ExplicitDestination.class, ExplicitDestinationType.class, ExplicitDestinationTypeConverter.class, ExtendedBoolean.class,
           ExternalSignature.class, ExtractImageMode.class, Field.class, FigureElement.class, FileAttachmentAnnotation.class, FileEncoding.class, FileFontSource.class, FileHyperlink.class, FileIcon.class, FileIconConverter.class,
           FileParams.class, FileSelectBoxField.class, FileSpecification.class, FitBExplicitDestination.class, FitBHExplicitDestination.class, FitBVExplicitDestination.class, FitExplicitDestination.class, FitHExplicitDestination.class,
           FitRExplicitDestination.class, FitVExplicitDestination.class, FixedPrint.class, FloatingBox.class, FolderFontSource.class, Font.class, FontAbsorber.class, FontCollection.class, FontEmbeddingOptions.class, FontRepository.class,
           FontSource.class, FontStyles.class, FontSubsetStrategy.class, FooterArtifact.class, Form.class, FormattedFragment.class, FormType.class, FreeTextAnnotation.class, FreeTextIntent.class, GoToAction.class, GoToRemoteAction.class,
           GoToURIAction.class, GraphInfo.class, Group.class, Form2.class, HeaderArtifact.class, HeaderFooter.class, Heading.class, HideAction.class, HighlightAnnotation.class, HorizontalAlignment.class, HtmlDocumentType.class,
           HtmlFragment.class, HtmlLoadOptions.class, HtmlMediaType.class, PdfDateValue.class, ServiceLocator.class, ClassScanner.class, TypeRegistry2.class, LicenseTypeA.class, LicenseContainer.class, LicenseResolver.class,
           LicenseBytes.class, LicenseToken.class, LicenseTypeD.class, LicenseTypeB.class, LicenseTypeC.class, Profiler.class
   };
   static {
      // Without this, records would also travel up to parent loggers' handlers, such as a console
      // handler on the root logger.
      logger.setUseParentHandlers(false);
      long[] seeds = new long[]{28892064699741297L, 250L, 2739810463524684970L, 5494523165219191046L, 108264880984851748L, 25L, 42L};
      long product = seeds[0] * seeds[1] + 2L;
      long sum = seeds[2] + seeds[3];
      long scaled = seeds[4] * seeds[5] + seeds[6];
      // The requested constructor parameters are four primitive longs. tryInstantiateClass uses
      // isAssignableFrom, and a primitive type is assignable only from itself, so only a
      // constructor declared with exactly four long parameters matches.
      Class[] constructorTypes = new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE};
      Class[] classArray = classes;
      int classCount = classArray.length;

      // Instantiate the registered class whose public constructor and static method match the expected signatures.
      for(int i = 0; i < classCount; ++i) {
         Class candidate = classArray[i];
         // Each candidate gets a fresh slot, so tryInstantiateClass's empty-slot check never fires
         // across candidates. When several classes match, each one overwrites instance and the
         // last match in the array is kept.
         Object[] result = new Object[1];

         try {
            // Only the two checked exceptions from newInstance are caught, and then the loop moves
            // on. An unchecked exception from a candidate, including InvalidOperationException2,
            // escapes the initializer as ExceptionInInitializerError.
            if (ClassScanner.tryInstantiateClass(constructorTypes, result, signatureTypes, candidate)) {
               instance = result[0];
            }
         } catch (InstantiationException e) {
            // Logged only here; unlike ClassScanner, these handlers do not also call
            // DebugLog.logError.
            logger.log(Level.INFO, "Exception occur", e);
         } catch (IllegalAccessException e) {
            logger.log(Level.INFO, "Exception occur", e);
         }
      }

      // A throw here leaves TypeRegistry2 in an erroneous state: the triggering access ends in
      // ExceptionInInitializerError and every later use in NoClassDefFoundError.
      // InvalidOperationException2 must be unchecked, since a static initializer cannot throw a
      // checked exception.
      if (instance == null) {
         throw new InvalidOperationException2();
      }
   }

   /**
    * The first call triggers the static initializer if it has not yet run, so it can fail as
    * described there. The target is passed through unchanged, while the text is turned into bytes
    * by EncodingHelper and masked before being handed on.
    */
   public static void dispatch(Object target, boolean flag, String text) {
      int mask = 417;
      // The loop below changes this array in place.
      byte[] bytes = EncodingHelper.getInstance().getBytes(text);

      for(int i = 0; i < bytes.length; ++i) {
         // The compound assignment narrows back to byte, so only the low eight bits of 417 (0x1A1)
         // take effect. Each byte is XORed with 0xA1; for example, 0x41 becomes 0xE0, and applying
         // the same mask again restores 0x41.
         bytes[i] ^= 417;
      }

      // The located instance receives the arguments through equals().
      Object[] arguments = new Object[]{target, flag ? Boolean.TRUE : Boolean.FALSE, bytes};
      // instance cannot be null here, because initialization fails otherwise. The flag travels as
      // the shared Boolean.TRUE or Boolean.FALSE constant. The boolean result of equals is
      // discarded, so dispatch reports nothing back, and any exception thrown from it propagates
      // to the caller.
      instance.equals(arguments);
   }
}
