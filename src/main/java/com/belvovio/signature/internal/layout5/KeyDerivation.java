package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;

/**
 /// The manifest:key-derivation element associated with an encrypted file.
 /// </summary>
 */
final class KeyDerivation
{
    /// <summary>
    /// The salt.
    /// </summary>
    private byte[] salt;
    /// <summary>
    /// The key derivation name.
    /// </summary>
    private String keyDerivationName;
    /// <summary>
    /// The key size.
    /// </summary>
    private int keySize;
    /// <summary>
    /// The iteration count.
    /// </summary>
    private int iterationCount;
    /// <summary>
    /// The keywords.
    /// </summary>
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "salt",
            "key-derivation-name",
            "key-size",
            "iteration-count");

    /// <summary>
    /// Parses the attributes from the specified reader.
    /// </summary>
    /// <param name="xr">The reader to read a key derivation from.</param>
    final void parseAttributes(SimpleXmlReader xr)
    {
        // Unknown attributes are ignored. A field with no matching attribute keeps its earlier
        // value: null or 0 on a new object.
        while (xr.moveNext())
        {
            switch (KEYWORDS.indexOf(xr.getLocalName()))
            {
                case 0: // salt 
                    // Decoded here with ObjectUtil.decode and written back with ObjectUtil.encode,
                    // so these two calls must stay a matching pair.
                    salt = ObjectUtil.decode(xr.getValue());
                    break;
                case 1: // key-derivation-name 
                    keyDerivationName = xr.getValue();
                    break;
                case 2: // key-size 
                    keySize = xr.readInt();
                    break;
                case 3: // iteration-count 
                    iterationCount = xr.readInt();
                    break;
            }
        }
    }

    /// <summary>
    /// Writes this instance to the XmlWriter.
    /// </summary>
    /// <param name="xw">The XmlWriter to write to.</param>
    final void writeKeyDerivation(WmlWriter xw)
    {
        // Writes the four attributes in a fixed order. Call parseAttributes or setDefaults first
        // so that every field has been assigned.
        xw.writeStartElement("manifest:key-derivation");
        xw.writeAttribute("manifest:key-derivation-name", this.keyDerivationName);
        xw.writeIntAttribute("manifest:key-size", this.keySize);
        xw.writeIntAttribute("manifest:iteration-count", this.iterationCount);
        xw.writeAttribute("manifest:salt", ObjectUtil.encode(this.salt));
        xw.writeEndElement();
    }

    /// <summary>
    /// Sets default parameters of the key derivation.
    /// </summary>
    final void setDefaults()
    {
        // Default settings: PBKDF2 with 1024 iterations and a 32-byte key, which is 256 bits.
        keyDerivationName = "PBKDF2";
        iterationCount = 1024;
        // Every call replaces the salt with a fresh one from IdGenerator.generate(16).
        salt = IdGenerator.generate(16);
        keySize = 32;
    }

    /// <summary>
    /// Gets the salt for this key derivation.
    /// </summary>
    /// <value>The salt.</value>
    final byte[] getSalt() { return salt;}

    /// <summary>
    /// Gets the number of bytes in the key produced by the key
    /// derivation function.
    /// </summary>
    final int getSize() { return keySize;}

    /// <summary>
    /// Gets the number of times the key derivation function was iterated over the source password
    /// bytes, to generate the key used to decrypt the document.
    /// </summary>
    final int getIterationCount() { return iterationCount;}
}
