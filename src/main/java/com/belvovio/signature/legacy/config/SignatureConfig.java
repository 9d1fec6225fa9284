package com.belvovio.signature.legacy.config;

import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.ms.System.IO.File;
import com.belvovio.signature.internal.c.a.ms.System.IO.FileStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.StreamWriter;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Xml.XmlSerializer;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.c_2;
import com.belvovio.signature.utils.common.Public;

import java.util.Locale;

/**
 * Holds four folder paths per instance plus one default culture shared by every instance, because
 * the culture field is static.
 */
public class SignatureConfig {

    /**
     * Static and shared, so a change through setDefaultCulture is seen by all SignatureConfig
     * instances and their callers.
     */
    private static CultureInfo defaultCulture = new CultureInfo("en-US");

    static CultureInfo cultureInfo() {
        return defaultCulture;
    }

    @Public
    public static Locale getDefaultCulture() {
        return CultureInfo.toJava(cultureInfo());
    }

    static void setCultureInfo(CultureInfo cultureInfo) {
        defaultCulture = cultureInfo;
    }

    @Public
    public static void setDefaultCulture(Locale value) {
        // Replaces the shared culture for the whole process, not just for this instance.
        setCultureInfo(CultureInfo.fromJava(value));
    }

    /**
     * Full path to the directory where all documents are kept. By default is empty. If storage path is specified - file
     * GUID is relative path to the file in this storage.
     */
    private String storagePath;

    @Public
    public final String getStoragePath() {
        return storagePath;
    }

    @Public
    public final void setStoragePath(String value) {
        storagePath = value;
    }

    /**
     * Folder path where processed documents are kept. This folder located in storage and is outside of documents
     * source scope.
     */
    private String outputPath;

    @Public
    public final String getOutputPath() {
        return outputPath;
    }

    @Public
    public final void setOutputPath(String value) {
        outputPath = value;
    }

    /**
     * Folder path where images to insert are kept. This folder located in storage and is outside of documents source
     * scope.
     */
    private String imagesPath;

    @Public
    public final String getImagesPath() {
        return imagesPath;
    }

    @Public
    public final void setImagesPath(String value) {
        imagesPath = value;
    }

    /**
     * Folder path where certificates for digital signature are kept. This folder located in storage and is outside of
     * documents source scope.
     */
    private String certificatesPath;

    @Public
    public final String getCertificatesPath() {
        return certificatesPath;
    }

    @Public
    public final void setCertificatesPath(String value) {
        certificatesPath = value;
    }

    /**
     * Load configuration from XML.
     *
     * @param filename Path to XML file.
     * @return loading result
     */
    @Public
    public final boolean load(String filename) {
        // When the file does not exist, nothing is read, the current paths stay as they are, and
        // false is returned.
        boolean result = File.exists(filename);

        if (result) {
            final XmlSerializer serializer = new XmlSerializer(Operators.typeOf(SignatureConfig.class));
            final FileStream fileStream = new FileStream(filename, 3);
            try {
                final SignatureConfig cfg = (SignatureConfig) serializer.deserialize(fileStream);
                // A null deserialization result also returns false and leaves the current paths
                // unchanged, but validatePaths still runs on them.
                result = cfg != null;

                if (result) {
                    setImagesPath(cfg.getImagesPath());
                    setOutputPath(cfg.getOutputPath());
                    setStoragePath(cfg.getStoragePath());
                    setCertificatesPath(cfg.getCertificatesPath());
                }

            } finally {
                // The stream is released even when deserialization throws; in that case the
                // exception propagates and validatePaths is skipped.
                if (fileStream != null) {
                    fileStream.dispose();
                }
            }

            // Runs only after the stream is released and only when the file existed.
            validatePaths();
        }
        return result;
    }

    /**
     * Store configuration to XML.
     *
     * @param filename Path to XML file.
     */
    @Public
    public final void save(String filename) {
        final XmlSerializer serializer = new XmlSerializer(Operators.typeOf(SignatureConfig.class));
        final StreamWriter sw = new StreamWriter(filename);
        try {
            // The writer is closed before validation, so the file is fully written before the
            // paths are checked.
            serializer.serialize(sw, this);
            sw.close();
        } finally {
            if (sw != null) {
                sw.dispose();
            }
        }

        // The paths are checked after saving, so the file is written whatever this check then
        // does.
        validatePaths();
    }

    @Public
    public SignatureConfig() {
        setStoragePath(StringExtensions.Empty);
        setOutputPath(StringExtensions.Empty);
        setImagesPath(StringExtensions.Empty);
        setCertificatesPath(StringExtensions.Empty);
    }

    /**
     * Constructor allows loading configuration from file.
     *
     * @param filename Path to XML-file with configuration.
     */
    @Public
    public SignatureConfig(String filename) {
        // The no-argument constructor is not chained, so if the file is missing or yields no
        // object, all four paths remain null; the boolean from load is discarded.
        this.load(filename);
    }

    /**
     * Constructor with all path parameters.
     *
     * @param storagePath       Storage folder path.
     * @param outputPath        Output folder path.
     * @param imagesPath        Images for signatures folder path.
     * @param certificatesPath  Certificates for signatures folder path.
     */
    @Public
    public SignatureConfig(String storagePath, String outputPath, String imagesPath, String certificatesPath) {
        // Stores the given values as they are; unlike load and save, this constructor does not
        // call validatePaths.
        setStoragePath(storagePath);
        setOutputPath(outputPath);
        setImagesPath(imagesPath);
        setCertificatesPath(certificatesPath);
    }

    /**
     * Check path properties to be valid.
     */
    final void validatePaths() {
        c_2.ayJ(getStoragePath());
        c_2.ayJ(getOutputPath());
        c_2.ayJ(getImagesPath());
        c_2.ayJ(getCertificatesPath());
    }
}
