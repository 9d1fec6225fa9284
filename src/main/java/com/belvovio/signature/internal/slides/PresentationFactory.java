package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SeekableStreams;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningInfoException;
import com.belvovio.signature.internal.io4.FileInfo;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.components.office.slides.ms.System.ClassType;
import com.belvovio.signature.internal.components.office.slides.ms.System.Int32Helper;

import java.io.InputStream;

/**
 * Used for creating presentations.
 *
 * @see com.belvovio.signature.internal.components.office.slides.Presentation
 */
public class PresentationFactory implements IPresentationFactory {
    /**
     * One shared instance serves every caller. The class holds no fields, so sharing it carries no
     * per-call state.
     */
    private static final PresentationFactory instance = new PresentationFactory();

    public static PresentationFactory getInstance() {
        return instance;
    }

    /**
     * Creates empty presentation.
     *
     * @return the presentation.
     */
    @Override
    public final IPresentation createPresentation() {
        return new Presentation();
    }

    /**
     * Creates empty presentation using specified {@link com.belvovio.signature.internal.components.office.slides.ILoadOptions}.
     *
     * @param loadOptions The LoadOptions.
     * @return the presentation.
     */
    @Override
    public final IPresentation createPresentation(ILoadOptions loadOptions) {
        return new Presentation(TypeHelper.<LoadOptions>cast(loadOptions, LoadOptions.class));
    }

    /**
     * Gets the presentation info.
     *
     * @param fileName The file name.
     * @return The presentation info.
     */
    @Override
    public final IPresentationInfo getPresentationInfo(String fileName) {
        // The stream is disposed as soon as this method returns, so the returned info must not
        // read from it afterwards.
        FileStream2 fileStream = new FileStream2(fileName, 3, 1);
        try {
            return createPresentationInfo(fileStream, new FileInfo(fileName));
        } finally {
            fileStream.dispose();
        }
    }

    /**
     * Gets the presentation info.
     *
     * @param stream The stream.
     * @return The presentation info.
     */
    @Override
    public final IPresentationInfo getPresentationInfo(InputStream stream) {
        return readPresentationInfo(Stream2.fromJava(stream));
    }

    /**
     * Reads presentation info from the stream.
     *
     * @param stream The stream.
     * @return The presentation info.
     */
    IPresentationInfo readPresentationInfo(Stream2 stream) {
        // A one-slot array acts as an out parameter that tryLoadPresentationInfo fills in.
        FileInfo[] fileInfo_ = new FileInfo[] { null };
        IPresentationInfo presentationInfo;
        // File info is attached only when the stream is a FileStream2. For any other stream, the
        // info is built with a null FileInfo.
        if (tryLoadPresentationInfo(stream, fileInfo_)) {
            FileInfo fileInfo = fileInfo_[0];
            presentationInfo = createPresentationInfo(stream, fileInfo);
        } else {
            presentationInfo = createPresentationInfo(stream, (FileInfo)null);
        }

        return presentationInfo;
    }

    private IPresentationInfo createPresentationInfo(Stream2 stream, FileInfo fileInfo) {
        return new PresentationInfo(stream, fileInfo);
    }

    /**
     * Reads presentation from the byte array.
     *
     * @param bytes The bytes.
     * @return The presentation.
     */
    @Override
    public final IPresentation readPresentation(byte[] bytes) {
        // The byte array is wrapped rather than copied here. The stream is disposed once the
        // Presentation constructor returns.
        MemoryStream2 stream = new MemoryStream2(bytes, false);
        try {
            return new Presentation(stream);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Reads presentation from the byte array.
     *
     * @param bytes The bytes.
     * @param loadOptions The load options.
     * @return The presentation.
     */
    @Override
    public final IPresentation readPresentation(byte[] bytes, ILoadOptions loadOptions) {
        MemoryStream2 stream = new MemoryStream2(bytes, false);
        try {
            return new Presentation(stream, TypeHelper.<LoadOptions>cast(loadOptions, LoadOptions.class));
        } finally {
            stream.dispose();
        }
    }

    /**
     * Reads presentation from the stream.
     *
     * @param inputStream The input stream.
     * @return The presentation.
     */
    @Override
    public final IPresentation readPresentation(InputStream inputStream) {
        return openPresentation(Stream2.fromJava(inputStream));
    }

    IPresentation openPresentation(Stream2 stream) {
        return new Presentation(stream);
    }

    /**
     * Reads presentation from the stream.
     *
     * @param inputStream The input stream.
     * @param loadOptions The load options.
     * @return The presentation.
     */
    @Override
    public final IPresentation readPresentation(InputStream inputStream, ILoadOptions loadOptions) {
        return openPresentation(Stream2.fromJava(inputStream), loadOptions);
    }

    IPresentation openPresentation(Stream2 stream, ILoadOptions loadOptions) {
        return new Presentation(stream, TypeHelper.<LoadOptions>cast(loadOptions, LoadOptions.class));
    }

    /**
     * Reads presentation from file specified by file name.
     *
     * @param stringName The string name.
     * @return The presentation.
     */
    @Override
    public final IPresentation readPresentation(String stringName) {
        return new Presentation(stringName);
    }

    /**
     * Reads presentation from file specified by file name.
     *
     * @param stringName The string name.
     * @param loadOptions The load options.
     * @return The presentation.
     */
    @Override
    public final IPresentation readPresentation(String stringName, ILoadOptions loadOptions) {
        return new Presentation(stringName, TypeHelper.<LoadOptions>cast(loadOptions, LoadOptions.class));
    }

    /**
     * Gets the presentation text.
     *
     * @param stringName The string name.
     * @param stringId The string id.
     * @return The presentation text.
     */
    @Override
    public final IPresentationText getPresentationText(String stringName, int stringId) {
        // The file stream is disposed when this returns, so the returned text cannot depend on
        // reading it later.
        FileStream2 stream = new FileStream2(stringName, 3, 1, 1);
        try {
            return readPresentationText(stream, stringId);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Reads presentation text from the stream.
     *
     * @param stream The stream.
     * @param slideIndex The slide index.
     * @return The presentation text.
     */
    @Override
    public final IPresentationText getPresentationText(InputStream stream, int slideIndex) {
        return readPresentationText(Stream2.fromJava(stream), slideIndex);
    }

    IPresentationText readPresentationText(Stream2 stream, int slideIndex) {
        return readPresentationText(stream, slideIndex, null);
    }

    @Override
    public final IPresentationText getPresentationText(InputStream stream, int slideIndex, ILoadOptions loadOptions) {
        return readPresentationText(Stream2.fromJava(stream), slideIndex, loadOptions);
    }

    IPresentationText readPresentationText(Stream2 stream, int slideIndex, ILoadOptions loadOptions) {
        // The null check must come before getLength, which would otherwise fail on a null stream.
        // An empty stream is rejected before any tracking is registered, so nothing needs
        // releasing.
        if (stream == null) {
            throw new NullReferenceException("Stream is null");
        }
        // Checks that stream is empty
        if (stream.getLength() == 0) {
            throw new ArgumentException("The stream is empty.", "stream");
        }

        try {
            Int32Helper.parse("1");
        } catch (ArgumentException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }

        PresentationText presentationText = null;
        ClassType tracker = ClassType.current().getThread();
        try {
            // Starts tracking
            MemoryTracker.register(tracker.getThread());
            // Tries to read presentation
            Stream2 seekableStream = SeekableStreams.ensureSeekable(stream);
            boolean isPpt = false;
            // Only the first byte selects the reader. 'P' goes to SlideTextExtractor. Any other
            // value goes to the compound-file reader, including -1 at end of stream or a zero
            // byte. The one-byte step back happens only when the byte read is positive.
            int firstByte = seekableStream.readByte();
            if(firstByte > 0) {
                // Steps back one byte from the current position
                seekableStream.seek(-1L, 1);
                isPpt = (byte)firstByte == 'P';
            }

            TextRange textRange = null;
            if(loadOptions != null) {
                // This is a direct cast, so an ILoadOptions that is not a LoadOptions throws
                // ClassCastException. That exception is caught below as a RuntimeException.
                textRange = ((LoadOptions)loadOptions).getTextRange();
            }

            if(isPpt) {
                SlideTextExtractor textExtractor = new SlideTextExtractor(stream, slideIndex, textRange);
                presentationText = textExtractor.extractText();
            } else {
                CompoundFile compoundFile = PptDocumentLoader.openFileSystem(stream);
                PptSlideTextReader textReader = new PptSlideTextReader(compoundFile, textRange);
                presentationText = new PresentationText(textReader.getSlideTexts(slideIndex));
            }
            // Tracks document
            MemoryTracker.trackDocument(tracker.getThread(), seekableStream);
        }
        catch (WarningInfoException winfoex) {
            // Stops tracking
            MemoryTracker.release(tracker.getThread());
            // Only WarningInfoException is wrapped in PptxReadException. Every other runtime
            // failure is rethrown unchanged. Both paths release tracking for this thread first.
            throw new PptxReadException("Presentation reading aborted.", winfoex);
        }
        catch (RuntimeException ex) {
            // Stops tracking
            MemoryTracker.release(tracker.getThread());
            throw ex;
        }

        try {
            // Starts tracking
            MemoryTracker.register(tracker.getThread());
            TextBuilder2 sb = new TextBuilder2();

            // Combines all texts
            for (ISlideText slideText : presentationText.getSlidesText()) {
                sb.append(slideText.getMasterText());
                sb.append(slideText.getLayoutText());
                sb.append(slideText.getText());
                sb.append(slideText.getNotesText());
            }

            // Tracks all texts
            MemoryTracker.trackText(tracker.getThread(), sb.toString());
        }
        catch (RuntimeException ex) {
            // Stops tracking
            MemoryTracker.release(tracker.getThread());
            throw ex;
        }

        return presentationText;
    }

    /**
     * Tries to load presentation info from stream.
     *
     * @param stream The stream.
     * @param fileInfo The file info.
     * @return True if info loaded successfully.
     */
    private boolean tryLoadPresentationInfo(Stream2 stream, FileInfo[] fileInfo) {
        // The method reports false, with fileInfo[0] left null, when the stream is not a
        // FileStream2 or when the cast or path lookup throws.
        boolean result = true;
        fileInfo[0] = null;
        try {
            FileStream2 fileStream = TypeHelper.<FileStream2>cast(stream, FileStream2.class);
            if (fileStream != null) {
                fileInfo[0] = new FileInfo(fileStream.getPath());
            } else {
                result = false;
            }
        }
        catch (RuntimeException e) {
            result = false;
        }

        return result;
    }
}
