/*
 * Checks the public-key encryption dictionary of a document and picks the cipher for it. prepare
 * reads the dictionary from the SecurityParameters passed to the constructor and branches on its
 * SubFilter. The first two sub-filter types take a recipient list straight from that dictionary.
 * The third type requires version 4, equal StmF and StrF filter names and a matching crypt filter
 * entry, whose CFM selects RC4 or AES at 128 bits and whose own list supplies the recipients. Any
 * unmet condition throws NotSupportedException2 with a short label, and encrypt, decrypt and
 * getEncryptDict throw NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption;

import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class PublicKeySecurityHandler extends SecurityHandler {
    /**
     * indexOf gives the position in this list, so s3 maps to 0, s4 to 1 and s5 to 2; any other
     * index falls to the default branch of prepare.
     */
    private static final ElementTagIndex SUB_FILTER_TYPES = new ElementTagIndex("adbe.pkcs7.s3", "adbe.pkcs7.s4", "adbe.pkcs7.s5");

    public PublicKeySecurityHandler(SecurityParameters parameters) {
        super(parameters);
    }

    @Override
    public void prepare() {
        // The recipients document must be set on the parameters before prepare runs, because its
        // dictionary is the source of every entry checked below.
        PdfDictionary2 dictionary2 = super.getParameters().getRecipients().getDictionary();
        String subFilter = dictionary2.get("SubFilter").toString();

        // For example "adbe.pkcs7.s4" yields 1 and shares the path of case 0, while
        // "adbe.pkcs7.s5" yields 2 and takes the crypt filter path.
        switch (SUB_FILTER_TYPES.indexOf(subFilter)) {
            case 0:
            case 1:
                PdfObjectList recipientList = TypeConverter.tryCast(dictionary2.get("Recipients"), PdfObjectList.class);
                // A null cast result and a list with zero items are rejected alike, so
                // applyRecipientList is only reached with at least one entry.
                if (recipientList == null || recipientList.getCount() == 0) throw new NotSupportedException2("Recipients list");
                applyRecipientList(recipientList);
                break;
            case 2:
                // Only version 4 passes; a V of 2 or 5 throws here, before any crypt filter name
                // is read.
                if (dictionary2.get("V").toNumber().toInt() != 4)
                    throw new NotSupportedException2("Version");
                PdfName2 cryptoStreamName = dictionary2.get("StmF").toName();
                if (cryptoStreamName == null)
                    throw new NotSupportedException2("The name of crypt filter to decrypt streams");
                PdfName2 cryptoStringName = dictionary2.get("StrF").toName();
                if (cryptoStringName == null)
                    throw new NotSupportedException2("The name of crypt filter to decrypt strings");
                // Both names must match, so that a single crypt filter dictionary serves streams
                // and strings alike, and the StrF name is then used as the key.
                if (!StringHelper.areEqual(cryptoStreamName.toString(), cryptoStringName.toString()))
                    throw new NotSupportedException2("Names for decryption of streams and string are not equal");

                String cfName = cryptoStringName.toString();
                PdfDictionary2 cryptFilterDictionary = dictionary2.get("CF").toDictionary();
                // An empty CF dictionary is rejected before the named lookup, which gives it a
                // distinct message from a missing name.
                if (cryptFilterDictionary == null || cryptFilterDictionary.getKeys().size() == 0)
                    throw new NotSupportedException2("Crypt filter dictionary");

                if (cryptFilterDictionary.get(cfName) == null)
                    throw new NotSupportedException2("Crypt filter name");
                // The named entry must itself be a dictionary; the variable is reused so that the
                // checks below read the filter's own keys.
                cryptFilterDictionary = TypeConverter.tryCast(cryptFilterDictionary.get(cfName), PdfDictionary2.class);
                if (cryptFilterDictionary == null)
                    throw new NotSupportedException2("Crypt filter dictionary");

                // V2 maps to RC4x128 and AESV2 to AESx128. The algorithm is stored before the
                // Length, Type and Recipients checks, so a later throw leaves it already set on
                // the parameters.
                if ("V2".equals(cryptFilterDictionary.get("CFM").toString())) {
                    this.getParameters().setCryptoAlgorithm(CryptoAlgorithm.RC4x128);
                } else if ("AESV2".equals(cryptFilterDictionary.get("CFM").toString())) {
                    this.getParameters().setCryptoAlgorithm(CryptoAlgorithm.AESx128);
                } else {
                    throw new NotSupportedException2("CryptoMode");
                }

                // Length is optional but must be a whole number of bytes in bits: 128 passes
                // because 128 % 8 is 0, while 130 fails because 130 % 8 is 2.
                if (cryptFilterDictionary.containsKey("Length")
                        && IntParser.parse(cryptFilterDictionary.get("Length").toString()) % 8 > 0)
                    throw new NotSupportedException2("Length");

                // Type is optional; when present, only the value CryptFilter is accepted.
                if (cryptFilterDictionary.containsKey("Type")
                        && !"CryptFilter".equals(cryptFilterDictionary.get("Type").toString()))
                    throw new NotSupportedException2("Crypt filter type");

                // For this sub-filter the recipients come from the crypt filter dictionary, not
                // from the top-level dictionary used by cases 0 and 1.
                recipientList = TypeConverter.tryCast(cryptFilterDictionary.get("Recipients"), PdfObjectList.class);

                if (recipientList == null || recipientList.getCount() == 0)
                    throw new NotSupportedException2("Recipients list");
                applyRecipientList(recipientList);
                break;
            default:
                // The message ends with the unrecognized SubFilter string, e.g. "SubFilter type
                // adbe.pkcs7.s6".
                throw new NotSupportedException2(StringHelper.concat(new String[]{"SubFilter type ", subFilter}));
        }
    }

    private void applyRecipientList(PdfObjectList recipients) {
        // Recipient entries are not processed.
    }

    /**
     * Object data is never transformed by this handler; encrypt and decrypt both throw, and only
     * prepare does work.
     */
    @Override
    public byte[] encrypt(byte[] data, int objectNumber, int generationNumber) {
        throw new NotSupportedException3();
    }

    @Override
    public byte[] decrypt(byte[] data, int objectNumber, int generationNumber) {
        throw new NotSupportedException3();
    }

    @Override
    public PdfDictionary2 getEncryptDict() {
        throw new NotSupportedException3();
    }
}
