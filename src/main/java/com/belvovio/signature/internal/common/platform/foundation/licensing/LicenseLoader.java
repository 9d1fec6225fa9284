package com.belvovio.signature.internal.common.platform.foundation.licensing;

import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.internal.common.core.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.common.core.ms.System.IO.Stream;
import com.belvovio.signature.internal.common.core.ms.System.Security.Cryptography.CryptoStream;
import com.belvovio.signature.internal.common.core.ms.System.Security.Cryptography.Rfc2898DeriveBytes;
import com.belvovio.signature.internal.common.core.ms.System.Security.Cryptography.Rijndael;
import com.belvovio.signature.internal.common.core.ms.System.StringExtensions;
import com.belvovio.signature.internal.common.core.ms.System.Text.Encoding;
import com.belvovio.signature.internal.common.core.ms.System.Text.msStringBuilder;
import com.belvovio.signature.internal.common.core.ms.lang.Operators;
import com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.LicenseApplier;
import com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers.LicenseChecker;
import com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers.LicenseState;
import com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers.StreamLoader;
import com.belvovio.signature.internal.common.platform.foundation.licensing.custom.CryptoSettings;
import com.belvovio.signature.internal.common.platform.foundation.licensing.custom.CryptoSettingsProvider;
import com.belvovio.signature.internal.common.platform.foundation.licensing.custom.DataUnscrambler;
import com.belvovio.signature.internal.common.platform.foundation.licensing.custom.LicenseDecoder;
import com.belvovio.signature.internal.common.platform.foundation.logging.ErrorLogger;
import com.belvovio.signature.internal.shared.io.stream.bytes.StreamBytesReader;
import com.belvovio.signature.utils.common.StreamUtils;
import com.belvovio.signature.utils.io.wrappers.StreamWrapper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Finds a license resource on the class path, reads it in two passes (an XOR-decoded text pass,
 * then a decryption pass) and hands the decrypted text to LicenseApplier.
 */
public class LicenseLoader {

    public void loadLicense() throws Exception {

        // A license is loaded as a resource stream.
        // We begin by looking for a valid resource stream, trying several different paths.

        // Default path list
        byte[][] pathList = new byte[][]
            {
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x70, (byte) 0x61, (byte) 0x72, (byte) 0x69, (byte) 0x73, (byte) 0x6F, (byte) 0x6E, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x61, (byte) 0x6E, (byte) 0x6E, (byte) 0x6F, (byte) 0x74, (byte) 0x61, (byte) 0x74, (byte) 0x69, (byte) 0x6F, (byte) 0x6E, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x76, (byte) 0x69, (byte) 0x65, (byte) 0x77, (byte) 0x65, (byte) 0x72, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x63, (byte) 0x6F, (byte) 0x6E, (byte) 0x76, (byte) 0x65, (byte) 0x72, (byte) 0x73, (byte) 0x69, (byte) 0x6F, (byte) 0x6E, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x73, (byte) 0x69, (byte) 0x67, (byte) 0x6E, (byte) 0x61, (byte) 0x74, (byte) 0x75, (byte) 0x72, (byte) 0x65, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x6D, (byte) 0x65, (byte) 0x72, (byte) 0x67, (byte) 0x65, (byte) 0x72, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x65, (byte) 0x64, (byte) 0x69, (byte) 0x74, (byte) 0x6F, (byte) 0x72, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x6D, (byte) 0x65, (byte) 0x74, (byte) 0x61, (byte) 0x64, (byte) 0x61, (byte) 0x74, (byte) 0x61, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x72, (byte) 0x65, (byte) 0x64, (byte) 0x61, (byte) 0x63, (byte) 0x74, (byte) 0x69, (byte) 0x6F, (byte) 0x6E, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x77, (byte) 0x61, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6D, (byte) 0x61, (byte) 0x72, (byte) 0x6B, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
                new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x73, (byte) 0x65, (byte) 0x61, (byte) 0x72, (byte) 0x63, (byte) 0x68, (byte) 0x2F, (byte) 0x69, (byte) 0x6E, (byte) 0x74, (byte) 0x65, (byte) 0x72, (byte) 0x6E, (byte) 0x61, (byte) 0x6C, (byte) 0x2F, (byte) 0x63, (byte) 0x2F, (byte) 0x67, (byte) 0x2F, (byte) 0x66, (byte) 0x2F, (byte) 0x6C, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A},
            };

        // The default path
        byte[] pathDefault = new byte[]{(byte) 0x63, (byte) 0x6F, (byte) 0x6D, (byte) 0x2F, (byte) 0x67, (byte) 0x72, (byte) 0x6F, (byte) 0x75, (byte) 0x70, (byte) 0x64, (byte) 0x6F, (byte) 0x63, (byte) 0x73, (byte) 0x2F, (byte) 0x66, (byte) 0x6F, (byte) 0x75, (byte) 0x6E, (byte) 0x64, (byte) 0x61, (byte) 0x74, (byte) 0x69, (byte) 0x6F, (byte) 0x6E, (byte) 0x2F, (byte) 0x6C, (byte) 0x69, (byte) 0x63, (byte) 0x65, (byte) 0x6E, (byte) 0x73, (byte) 0x65, (byte) 0x2F, (byte) 0x6C, (byte) 0x2E, (byte) 0x63, (byte) 0x6C, (byte) 0x61, (byte) 0x7A, (byte) 0x7A};

        // The stream to use
        InputStream stream = null;
        // Try to load one of the default resources.
        for (int i = 0; i < pathList.length && stream == null; i++) {
            // Paths are tried in array order and the loop stops at the first resource found, so
            // moving an entry changes which license wins.
            stream = StreamLoader.class.getClassLoader().getResourceAsStream(
                    new String(pathList[i]));
        }
        // A valid resource stream may have been found, if so then we can read the license as needed.
        Stream str = null;
        // The wrapper is built before the raw stream is closed; swapping these two lines would
        // wrap an already closed stream.
        if (stream != null) {
            str = new StreamWrapper(stream);
            StreamUtils.closeStream(stream);
        } else {
            // Fall back to the default resource
            try(InputStream resourceAsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream( new String( pathDefault ) )){
                // The fallback uses the thread's context class loader rather than the loader of
                // StreamLoader, so it can find a resource the first search could not.
                str = new StreamWrapper( resourceAsStream );
            }
        }
        try (StreamWrapper encrypted = new StreamWrapper(str); ) {
            // This reads the stream to its end, which is why the position is reset further down.
            String licenseText = readLicenseText( encrypted );

            // The edition string must be in yyyy.MM.dd form; a parse failure lands in the catch
            // below and ends the whole call.
            SimpleDateFormat format = new SimpleDateFormat( "yyyy.MM.dd" );
            Calendar editionDate = Calendar.getInstance();
            editionDate.setTime( format.parse( ProductInfo.getCurrent().getEdition() ) );
            Calendar limit = Calendar.getInstance();
            limit.add( Calendar.DAY_OF_MONTH, 30 );
            // True when the edition date falls before thirty days from now. An edition ten days
            // ahead gives true; one forty days ahead gives false.
            boolean check = limit.after( editionDate );

            // Rewinds str after readLicenseText consumed it, so the raw bytes can be read again
            // from the start.
            str.setPosition( 0L );

            byte[] input = StreamBytesReader.readAllBytes( str.toInputStream() );
            LicenseDecoder decoder = new LicenseDecoder( input, check );
            decoder.configure( decoder.getKeyMaterial(), check );
            int mode = decoder.deriveMode( input );
            DataUnscrambler unscrambler = new DataUnscrambler( decoder, licenseText );
            // buf holds each byte as an unsigned value from 0 to 255, so the byte -1 is stored as
            // 255.
            int[] buf = new int[input.length];
            // The lowest bit of mode picks the direction in which buf is filled.
            if (( mode & 1 ) == 0) {
                for (int i = 0; i < input.length; i++) {
                    buf[i] = input[i] & 0xFF;
                }
            } else {
                for (int i = input.length - 1; i >= 0; i--) {
                    buf[i] = input[i] & 0xFF;
                }
            }
            unscrambler.unscramble(mode, buf);

            // Seek back to the beginning
            encrypted.setPosition(0L);
        } catch (Exception e) {
            // A failure in this first pass is logged and rethrown, so the second pass never runs.
            ErrorLogger.log(e, "a306509043b8 - Can't set it");
            throw new BelvoVioException(e);
        } finally {
            // str is disposed whether or not the first pass succeeded.
            str.dispose();
        }

        // The stream itself
        Stream strm;
        // Cleared so the second search below starts with nothing found.
        stream = null;

        // The second pass needs the current product info, its family name and a dot in that name;
        // each missing piece fails with its own message.
        ProductInfo productInfo = ProductInfo.getCurrent();
        if (productInfo == null) {
            throw new IllegalStateException( "09b9a401d3a7" );
        }

        String family = productInfo.getFamily();
        if (family == null) {
            throw new IllegalStateException( "09527a3b5de1" );
        }

        // 46 is the character code of '.', so this finds the last dot in the family name.
        int pos = family.lastIndexOf(46);
        if (pos == -1) {
            throw new IllegalStateException( "876f364e3766" );
        }

        // The last dotted segment, lowercased, becomes the namespace to match; a family of
        // "com.example.Viewer" gives "viewer".
        String defaultProductNamespace = family.substring(pos + 1).toLowerCase();

        for (int i = 0; i < pathList.length && stream == null; ++i) {
            // Only paths that contain the product namespace are tried in this pass.
            if (!(new String(pathList[i])).contains(defaultProductNamespace)) {
                continue;
            }

            stream = StreamLoader.class.getClassLoader().getResourceAsStream(
                    new String(pathList[i]));
        }

        if (stream == null) {
            // When no path matched the namespace, entry 7 is tried, but only if the first two
            // components of the package name equal the first two segments of that path.
            String[] productComponents = StreamLoader.class.getPackage().getName().split("\\.");
            if (productComponents.length > 0) {
                String[] defaultProductComponents = (new String(pathList[7])).split("/");
                if (productComponents.length >= 2 && defaultProductComponents.length >= 2) {
                    if (productComponents[0].equals(defaultProductComponents[0]) &&
                            productComponents[1].equals(defaultProductComponents[1])) {
                        stream = StreamLoader.class.getClassLoader().getResourceAsStream(
                                new String(pathList[7]));
                    }
                }
            }
        }

        // A valid resource stream may have been found, if so then we can read the license as needed.
        if (stream != null) {
            strm = new StreamWrapper(stream);
            StreamUtils.closeStream(stream);
        } else {
            // Fall back to the default resource
            try(InputStream resourceAsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream( new String( pathDefault ) )){
                strm = new StreamWrapper( resourceAsStream );
            }
        }

        // Unlike the first pass, these streams are not in try-with-resources; the finally block
        // below disposes them.
        StreamWrapper encrypted = new StreamWrapper(strm);
        StreamWrapper stream2 = null;
        try {
            // The data is encrypted, we need to read it and try to decrypt it
            byte[] encryptedBytes = readEncryptedLicense( encrypted );
            // The decrypted bytes are read as UTF-8 text and wrapped in a new in-memory stream for
            // LicenseApplier.
            stream2 = createLicenseStream( Encoding.getUTF8().getString( encryptedBytes ) );
            LicenseApplier.apply(stream2);
        } catch (Exception ex) {
            // Any failure while decrypting or applying is logged and rethrown as
            // BelvoVioException.
            ErrorLogger.log(ex, "a0d9c90a62f3 - Can't apply it");
            throw new BelvoVioException(ex);
        } finally {
            // stream2 stays null when decryption fails, so it is disposed only if it was created.
            if (stream2 != null)
                stream2.dispose();
            if (strm != null)
                strm.dispose();
            encrypted.dispose();
        }
    }

    /**
     * The product info is set first because loadLicense reads it through ProductInfo.getCurrent.
     */
    public void setLicense(ProductInfo info) throws Exception {
        ProductInfo.setCurrent(info);
        loadLicense();
    }

    private static final byte[] password = new byte[30]; // placeholder
    private static final byte[] encryptionKey = new byte[16]; // placeholder

    /**
     * Reads the whole stream into memory, then decrypts all of it in one call.
     */
    public static byte[] readEncryptedLicense(StreamWrapper stream) {
        byte[] licenseBytes = StreamUtils.readFully(stream);
        return decryptBytes(licenseBytes);
    }

    public static byte[] decryptBytes(byte[] data) {
        Rijndael rijndael = Rijndael.create();
        try {

            // The key and IV are both drawn from the same derive-bytes instance. The first 32
            // bytes become the key and the next 16 the IV, so swapping the two calls changes both
            // values.
            final CryptoSettings cryptoSettings = CryptoSettingsProvider.getSettings();
            Rfc2898DeriveBytes pdb = new Rfc2898DeriveBytes(cryptoSettings.getPassword(), cryptoSettings.getSalt());
            rijndael.setKey(pdb.getBytes(32));
            rijndael.setIV(pdb.getBytes(16));

            MemoryStream decryptedStream = new MemoryStream();
            // 1 = write mode
            CryptoStream aesStream = new CryptoStream(decryptedStream, rijndael.createDecryptor(), 1);
            aesStream.write(data, 0, data.length);
            // Closing the crypto stream flushes the final block, so decryptedStream must be read
            // only after this close.
            aesStream.close();

            return decryptedStream.toArray();
        } finally {
            // The cipher is disposed even when decryption throws.
            if (rijndael != null)
                rijndael.dispose();
        }
    }

    /**
     * Decodes the stream into text by XOR-ing each byte with a fixed key, one character per byte.
     */
    private String readLicenseText(StreamWrapper str) {
        msStringBuilder builder;

        // XOR-decode every byte of the stream
        byte[] xmlFile = StreamUtils.readFully(str);
        // A byte of 0x5e decodes to 0, and 0x41 decodes to 0x1F.
        int xorKey = 0x5e;
        builder = new msStringBuilder();
        for (int i = 0; i < xmlFile.length; i++) {
            builder.append((char) (Operators.castToInt32(Byte.valueOf(xmlFile[i]), 6) ^ xorKey));
        }
        return builder.toString();
    }

    private StreamWrapper createLicenseStream(String licenseText) {
        // A null input is treated as empty text, so the result is a stream with no bytes.
        licenseText = (licenseText != null) ? licenseText : StringExtensions.Empty;

        byte[] array = Encoding.getUTF8().getBytes(licenseText);
        MemoryStream memoryStream = new MemoryStream(array);
        return new StreamWrapper(memoryStream);
    }

    /**
     * Sets the current product info, even when the result is false. Returns false for a null
     * stream and for any exception.
     */
    public boolean isLicensed(StreamWrapper str, ProductInfo productInfo) {
        ProductInfo.setCurrent(productInfo);
        StreamLoader loader = new StreamLoader();
        try {
            if (str == null) {
                return false;
            }

            // Rewinds so the check reads from the start whatever the caller's position was.
            str.seek(0L, 0);
            loader.loadFromStream(str, "gb.clazz", "cb.clazz");
            // The result comes from the state held by LicenseChecker after loading, not from a
            // return value.
            boolean isLoaded = LicenseChecker.getState() == LicenseState.Licensed;

            // The license is valid, so load the full license
            if (isLoaded) {
                // A failure in the full load is caught below, so it turns the result into false
                // instead of propagating.
                loadLicense();
            }

            return isLoaded;
        } catch (Exception exc) {
            ErrorLogger.log(exc, "49f12fa73a1f - Something went wrong");
            // Any failure means the product is not licensed
            return false;
        }
    }
}
