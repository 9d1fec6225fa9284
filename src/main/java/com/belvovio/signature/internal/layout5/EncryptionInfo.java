package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

/** 
 Represents an EncryptionInfo data block.
*/
final class EncryptionInfo
{
    /**
     * When read from a stream, saltSize is always 16, verifier is 16 bytes, and encryptedKey is 20
     * or 32 bytes.
     */
    int saltSize;
    byte[] salt;
    byte[] verifier;
    int spinCount;
    byte[] encryptedKey;

    EncryptionInfo() {
    }

    /** 
     Reads EncryptionInfo block using the specified reader.
    */
    EncryptionInfo(BaseReader reader, boolean useLongKey) throws Exception {
	    // The salt size is checked before anything else is read, so a bad block fails without
	    // consuming the rest.
	    this.saltSize = reader.readInt32();
	    if (this.saltSize != 16) {
		    throw new IllegalStateException("Unexpected salt size.");
	    }
	    this.salt = reader.readBytes(this.saltSize);
	    this.verifier = reader.readBytes(16);
	    this.spinCount = reader.readInt32();
	    // The key length depends on the caller's flag: 32 bytes if useLongKey is set, otherwise
	    // 20.
	    this.encryptedKey = reader.readBytes(useLongKey ? 32 : 20);
    }

    /** 
     Writes the EncryptionInfo block to the specified output.
     <param name="output">Output byte sink.</param>
    */
    final void writeTo(ByteSink output) throws Exception {
	    output.writeInt32(16);
	    output.writeBytes(this.salt);
	    output.writeBytes(this.verifier);
	    output.writeInt32(20);
	    output.writeBytes(this.encryptedKey);
    }
}
