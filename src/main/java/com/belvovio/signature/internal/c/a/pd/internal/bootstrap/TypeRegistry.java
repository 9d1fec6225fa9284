/*
 * Picks one handler object when the class is first initialized and then forwards calls with text,
 * font size and position to it. The static initializer walks registeredTypes in order, asks
 * ClassScanner.tryInstantiateClass to build an instance of each one from the two parameter-type
 * arrays, and keeps the last instance produced. If no type yields an instance, class
 * initialization fails, so neither method can run without a handler. invoke then encodes the text
 * bytes with a fixed XOR mask, packs them with the caller's values and encodedKey into an Object
 * array, and hands that array to the handler's equals method.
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
import com.belvovio.signature.internal.c.a.pd.Form2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DocumentInfoEntry;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PdfDateValue;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TypeRegistry {
    /**
     * The logger is looked up under ServiceLocator's class name, not this class's, so its records
     * and settings are shared with anything else that asks for that same name.
     */
    private static final Logger logger = DebugLog.getLogger(ServiceLocator.class.getName());

    /**
     * Passed by reference as the seventh element of the argument array built in invoke. It is not
     * copied, so every call hands the handler this same static array.
     */
    private static final byte[] encodedKey = {(byte) 0xe0, (byte) 0xd3, (byte) 0xc8, (byte) 0xc0, (byte) 0xcd};
    /**
     * Written only by the static initializer, which leaves it as the last instance ClassScanner
     * produced. It is guaranteed non-null once initialization completes, because a null value
     * makes the initializer throw.
     */
    private static Object handler;
    private static Object cachedTarget;
    /**
     * Second parameter-type array given to ClassScanner.tryInstantiateClass for every candidate
     * type, alongside the four-long array built in the static block. Its order (float, int, float,
     * three Strings, float, boolean) is part of what each candidate is checked against, so
     * reordering it changes which types can match.
     */
    private static final Class<?>[] paramTypes = {float.class, int.class, float.class, String.class, String.class, String.class, float.class, boolean.class};
    /**
     * Candidates tried in array order by the static initializer. Because a later success
     * overwrites an earlier one, order decides which instance wins. ServiceLocator appears twice,
     * at the start and near the end, so it is tried twice, and a success on its second entry
     * outranks every type listed before it.
     */
    static Class<?>[] registeredTypes = new Class[]{
            ServiceLocator.class,
            AbsorbedCell.class,
            AbsorbedRow.class,
            AbsorbedTable.class,
            ActionCollection.class,
            Annotation.class,
            AnnotationActionCollection.class,
            AnnotationCollection.class,
            AnnotationFlags.class,
            AnnotationSelector.class,
            AnnotationState.class,
            AnnotationStateModel.class,
            AnnotationType.class,
            AppearanceDictionary.class,
            ApsToFlowConverter.class,
            DocumentInfoEntry.class,
            Artifact.class,
            ArtifactCollection.class,
            BackgroundArtifact.class,
            BarcodeField.class,
            BaseActionCollection.class,
            BaseOperatorCollection.class,
            BaseParagraph.class,
            BlendMode.class,
            Border.class,
            BorderCornerStyle.class,
            BorderEffect.class,
            BorderInfo.class,
            BorderSide.class,
            BorderStyle.class,
            BorderStyleConverter.class,
            BoxStyle.class,
            Brush.class,
            BuildVersionInfo.class,
            ButtonField.class,
            CapStyle.class,
            CaptionPosition.class,
            CaretAnnotation.class,
            CaretSymbol.class,
            CaretSymbolConverter.class,
            Cell.class,
            Cells.class,
            CgmImportOptions.class,
            CgmLoadOptions.class,
            Characteristics.class,
            CharInfo.class,
            CharInfoCollection.class,
            CheckboxField.class,
            ChoiceField.class,
            CircleAnnotation.class,
            Collection.class,
            Color.class,
            ColorSpace.class,
            ColorType.class,
            ColumnAdjustment.class,
            ColumnInfo.class,
            ComboBoxField.class,
            ComHelper.class,
            CommonFigureAnnotation.class,
            CompositingParameters.class,
            ContentDisposition.class,
            ContentsAppender.class,
            ConvertErrorAction.class,
            ConvertTransparencyAction.class,
            Copier.class,
            CryptoAlgorithm.class,
            CustomExplicitDestination.class,
            Dash.class,
            DefaultAppearance.class,
            DefaultDirectory.class,
            DestinationCollection.class,
            DestinationFactory.class,
            Direction.class,
            DocMDPAccessPermissions.class,
            DocMDPSignature.class,
            DocSaveOptions.class,
            Document.class,
            DocumentActionCollection.class,
            DocumentFactory.class,
            DocumentInfo.class,
            DocumentWeb.class,
            Element.class,
            EmbeddedFileCollection.class,
            EpubLoadOptions.class,
            EpubSaveOptions.class,
            ExcelSaveOptions.class,
            ExplicitDestination.class,
            ExplicitDestinationType.class,
            ExplicitDestinationTypeConverter.class,
            ExtendedBoolean.class,
            ExternalSignature.class,
            ExtractImageMode.class,
            Field.class,
            FigureElement.class,
            FileAttachmentAnnotation.class,
            FileEncoding.class,
            FileFontSource.class,
            FileHyperlink.class,
            FileIcon.class,
            FileIconConverter.class,
            FileParams.class,
            FileSelectBoxField.class,
            FileSpecification.class,
            FitBExplicitDestination.class,
            FitBHExplicitDestination.class,
            FitBVExplicitDestination.class,
            FitExplicitDestination.class,
            FitHExplicitDestination.class,
            FitRExplicitDestination.class,
            FitVExplicitDestination.class,
            FixedPrint.class,
            FloatingBox.class,
            FolderFontSource.class,
            Font.class,
            FontAbsorber.class,
            FontCollection.class,
            FontEmbeddingOptions.class,
            FontRepository.class,
            FontSource.class,
            FontStyles.class,
            FontSubsetStrategy.class,
            FooterArtifact.class,
            Form.class,
            FormattedFragment.class,
            FormType.class,
            FreeTextAnnotation.class,
            FreeTextIntent.class,
            GoToAction.class,
            GoToRemoteAction.class,
            GoToURIAction.class,
            GraphInfo.class,
            Group.class,
            Form2.class,
            HeaderArtifact.class,
            HeaderFooter.class,
            Heading.class,
            HideAction.class,
            HighlightAnnotation.class,
            HorizontalAlignment.class,
            HtmlDocumentType.class,
            HtmlFragment.class,
            HtmlLoadOptions.class,
            HtmlMediaType.class,
            PdfDateValue.class,
            RegistryEntry.class,
            ServiceLocator.class,
            ClassScanner.class,
            LicenseTypeA.class,
            LicenseContainer.class,
            LicenseResolver.class,
            LicenseBytes.class,
            LicenseToken.class,
            LicenseTypeB.class,
            Profiler.class,
    };

    static {
        // Stops records from this logger from reaching parent handlers such as the root console
        // handler. The INFO entries logged for failed instantiations are therefore only output if
        // a handler is attached to this logger directly.
        logger.setUseParentHandlers(false);
        // First parameter-type array handed to tryInstantiateClass for every candidate: four
        // longs.
        Class[] constructorParamTypes = {long.class, long.class, long.class, long.class};

        {
            long[] longs = {28892064699741297L, 250L, 2739810463524684970L, 5494523165219191046L, 108264880984851748L, 25L, 42L};
            long l0 = longs[0];
            long l1 = longs[1];
            long l2 = l0 * l1 + 2;
            long l3 = longs[2];
            long l4 = longs[3];
            long l5 = l3 + l4;
            long l6 = longs[4];
            long l7 = longs[5];
            long l8 = l6 * l7 + longs[6];
            // the last registered type that yields an instance becomes the handler
            for (Class type : registeredTypes) {
                // A one-element holder that tryInstantiateClass fills as an out-parameter. A fresh
                // holder per type means a failed attempt cannot leave behind the previous type's
                // instance.
                Object[] object = {null};
                try {
                    // Only a true result publishes the holder's content. A false result leaves
                    // handler as it was, so an earlier success survives later misses.
                    if (ClassScanner.tryInstantiateClass(constructorParamTypes, object, paramTypes, type)) {
                        handler = object[0];
                    }
                } catch (InstantiationException e) {
                    // InstantiationException and IllegalAccessException are logged and the loop
                    // continues with the next type. Any other exception thrown while trying a type
                    // is not caught here and ends class initialization.
                    logger.log(Level.INFO, "Exception occur", e);
                } catch (IllegalAccessException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }

        // A static initializer can only throw an unchecked exception. The first use of
        // TypeRegistry therefore fails with ExceptionInInitializerError wrapping this exception,
        // and later uses fail with NoClassDefFoundError rather than retrying the scan.
        if (handler == null) {
            throw new InvalidOperationException2();
        }
    }

    /**
     * Convenience entry that calls invoke with breakStatementEnabled set to true, the text taken
     * from StringHelper.EMPTY, font size 12 and position (0, 0).
     */
    public static void invokeDefault(Object target) {
        TypeRegistry.invoke(target, true, StringHelper.EMPTY, 12, 0, 0);
    }

    /**
     * Any call first triggers the static initializer if it has not yet run, so the first call can
     * fail with the errors described there. Neither target nor any other parameter is checked
     * here; all of them reach the handler unchanged, except text, which arrives as encoded bytes.
     */
    public static void invoke(Object target, boolean breakStatementEnabled, String text, float fontSize, int left, int top) {
        byte[] textBytes;
        int i, j;
        Object[] args;
        {

            // Compound XOR on a byte narrows the result back to a byte, so only the low eight bits
            // of 417 (0x1A1) take effect, namely 0xA1. For example, a byte 0x00 becomes 0xA1, and
            // applying the mask again restores 0x00.
            int xorMask = 417;

            {
                // Text is turned into bytes with EncodingHelper's default encoding, and that
                // returned array is masked in place and used as textBytes. The byte values the
                // handler sees therefore depend on that encoding as well as on the mask.
                byte[] arr1 = EncodingHelper.getDefault().getBytes(text);
                for (i = 0; i < arr1.length; i++)
                    arr1[i] ^= xorMask;
                textBytes = arr1;
            }
        }

        // Ends up referring to the shared encodedKey array, since str2 is null when it is tested.
        byte[] key1;
        {

            String str2 = null;
            if (str2 == null) {
                key1 = encodedKey;
            } else {
                byte[] key2 = EncodingHelper.getDefault().getBytes(str2);
                for (j = 0; j < key2.length; j++)
                    key2[j] = (byte) (key2[j] & 0xff ^ 417);
                key1 = key2;
            }
        }

        // Nine elements in a fixed order: target, the boolean flag, the masked text bytes, the
        // boxed font size, left and top boxed as Integer, the key array, then two Integer values
        // of 1. The handler receives them by position, so inserting, removing or reordering an
        // element shifts every later one.
        args = new Object[]{target, Boolean.valueOf(breakStatementEnabled), textBytes, (Float) fontSize, left, top, key1, Integer.valueOf(1), Integer.valueOf(1)};
        // The argument array is delivered through the handler's equals method and the boolean
        // result is discarded. Any effect of invoke comes entirely from what that equals
        // implementation does with the array.
        handler.equals(args);
    }
}
