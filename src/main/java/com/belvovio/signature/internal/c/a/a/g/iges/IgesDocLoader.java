package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.cad.engine.core.platform.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.iges.globals.IgesGlobalParameters;
import com.belvovio.signature.internal.iges.marker.IgesMarker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class IgesDocLoader {
    private IgesGlobalParameters globalParams;

    private IgesMarker[] markers = null;

    /// Temporal IGES file reader used during the loading of the file.
    /// Reset to null after loading completes.
    private IgesFileReader fileReader;

    private FormatHandlers formatHandlers;

    private Dictionary2<Integer, IntermediateForm> sectionFormsA = new Dictionary2<Integer, IntermediateForm>();

    private Dictionary2<Integer, IntermediateForm> sectionFormsB = new Dictionary2<Integer, IntermediateForm>();

    private Dictionary2<Integer, IntermediateForm> sectionFormsC = new Dictionary2<Integer, IntermediateForm>();

    private Dictionary2<Integer, IgesMarker> entityMarkers = new Dictionary2<Integer, IgesMarker>();

    private boolean loaded;

    /// Initializes a new instance of the <see cref="IgesDocLoader"/> class.
    /// </summary>
    /// <exception cref="ArgumentNullException">Thrown if <c>fileReader</c> argument is null.</exception>
    /// <param name="fileReader">File reader.</param>
    public IgesDocLoader(IgesFileReader fileReader) {
        if (fileReader == null) {
            throw new ArgumentNullException2("fileReader",
                    "IgesDocLoader.IgesDocLoader(): Null file handler provided!");
        }

        this.fileReader = fileReader;
    }

    /// Gets document global parameters.
    /// Triggers document loading if needed.
    /// </summary>
    /// <param name="sectionsOnly"><c>true</c> to load the document containing only information from the IGES file sections.</param>
    /// <returns>Global parameters or <c>null</c> if loading has failed.</returns>
    public final IgesGlobalParameters getGlobalParameters(boolean sectionsOnly) {
        if (!this.loaded) {
            if (loadDocument(sectionsOnly)) {
                return globalParams;
            }
        } else {
            return globalParams;
        }

        return null;
    }

    public final FormatHandlers getFormatHandlers(IgesFileReader fileReader) {
        if (fileReader == null) {
            throw new ArgumentNullException2("fileReader",
                    "IgesDocLoader.GetFormatHandlers(): Null file handler provided!");
        }

        fileReader.seek(0);
        if (fileReader.length() < 160) {
            return null;
        }

        // First 80 bytes of the file containing the format information.
        byte[] format = fileReader.readBytes(80);
        String value = AsciiEncoding.getAscii().getString(format);
        value = StringUtils.normalize(value);

        // Format code is at index 72.
        char code = value.charAt(72);
        switch (code) {
            case 'S':
                fileReader.seek(0);
                return new IgesFormatHandlers(new FieldDecoderAscii(), new NormalIgesReader());
            case 'B':
                return null;
            case 'C':
                return null;
            default:
                return null;
        }
    }

    /// Loads the IGES file.
    /// </summary>
    /// <param name="sectionsOnly"><c>true</c> to load the document containing only information from the IGES file sections.</param>
    /// <returns><c>true</c> if document loaded successfully.</returns>
    private boolean loadDocument(boolean sectionsOnly) {
        try {
            // Search document format. Each format requires it's own reader and field decoder, so these properties will be initialized now.
            this.formatHandlers = getFormatHandlers(this.fileReader);

            if (this.formatHandlers != null) {
                this.globalParams = this.formatHandlers.getGlobalParser().parseGlobalParameters(this.fileReader,
                        sectionsOnly, this.formatHandlers.getDecoder(), this.sectionFormsA, this.sectionFormsB,
                        this.sectionFormsC);
            }
        } finally {
            // The file reader is only needed during loading.
            this.fileReader = null;
        }

        if (this.globalParams != null) {
            // Save loaded status if needed.
            if (sectionsOnly) {
                this.loaded = true;
            }

            return true;
        }

        return false;
    }
}
