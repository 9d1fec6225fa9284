package com.belvovio.signature.internal.shapes4;

/**
 * Implements XOR-based encryption and decryption with a key derived from a password.
 */
class PasswordEncryption
{
    // The array that does the encryption and decryption magic.
    private byte[] key;

    // The mask to apply to passwords shorter than 16 characters.
    private static final byte[] keyMask = new byte[] { (byte)0xBB, (byte)0xFF,
    	(byte)0xFF, (byte)0xBA, (byte)0xFF, (byte)0xFF, (byte)0xB9, (byte)0x80,
    	(byte)0x00, (byte)0xBE, (byte)0x0F, (byte)0x00, (byte)0xBF, (byte)0x0F,
    	(byte)0x00 };

	/**
     * Creates an instance of encryptor with the password supplied.
	 */
	public PasswordEncryption(String password)
    {
        // The key mask fills at most 15 bytes, so at least one password character is needed to
        // make up the 16-byte key.
        if((password == null) || (password.length() == 0))
            throw new IllegalArgumentException("The password cannot be null or empty.");
        else if (password.length() > 15)
            throw new IllegalArgumentException("The password cannot be more than 15 characters.");

        char[] passwordChars = password.toCharArray();
        int verifier = computeVerifierChars(passwordChars);
        key = buildKeyBytes(passwordChars, verifier);
    }

	/**
     * Encrypts the supplied byte array using the password given to the constructor.
     * @param position Starting offset.
	 */
    public byte[] encrypt(byte[] data, int position, short length)
    {
    	// The key index starts at (position + length) mod 16. For example, position 10 and length
    	// 20 give 14, then 15, 0, 1 and so on. Decryption must get the same position and length.
    	byte index = (byte)((position + length) & 0xF);
        byte[] buffer = new byte[length];
        
        for(int i = 0; i < length; i++)
        {
        	byte b = (byte)(data[i] ^ key[index]);
        	// XOR with the key, then rotate right by 3 bits; decrypt undoes this by rotating left
        	// by 3 and then XORing.
        	buffer[i] = (byte)(((byte)(b >>> 3) & 0x1F) | ((byte)(b << 5)));
        	index = (byte)((index + 1) & 0xF);
        }

        return buffer;
    }
    
	/**
	 * Decrypts the user data according to the current key buffer.
	 */
	public byte[] decrypt(byte[] data, int position, short length)
	{
    	byte index = (byte)((position + length) & 0xF);
        byte[] buffer = new byte[length];
        
        for(int i = 0; i < length; i++)
        {
        	byte b = data[i];
            // Exact inverse of encrypt: rotate left by 3, then XOR with the same key byte.
            buffer[i] = (byte)((byte)((byte)(b << 3) | (byte)((b >>> 5) & 0x07)) ^ key[index]);
        	index = (byte)((index + 1) & 0xF);
        }

        return buffer;
	}
	
    /**
     * Verifies that the password supplied matches the hash and verifier.
     */
    public static boolean verify(String password, int hash, int verifier)
    {
    	char[] passwordChar = password.toCharArray();
    	return ((computeHashChars(passwordChar) == hash) && (computeVerifierChars(passwordChar) == verifier));
    }

    /**
     * Computes the hash for the password supplied.
     */
    public static int computeHash(String password)
    {
    	return computeHashChars(password.toCharArray());
    }
    
    /**
     * Computes the hash for the password supplied.
     */
    public static int computeHashChars(char[] passwordChars)
    {
        char hash = 0;

        for(int i = 0; i < passwordChars.length; i++)
        {
        	char c = passwordChars[i];
        	// The top bit is set aside; only the low 15 bits are rotated.
        	int bit = c & 0x8000;

            // Clear the high bit.
            c &= (char)0x7FFF;

            // Rotate the bit.
            c = (char)((c << (1 + i % 15)) | (c >> (15 - (1 + i % 15))));

            // Re-set the flag bit.
            hash = (char)(hash ^ ((c &= (char)0x7FFF) | bit));
        }

        // Apply the XOR on the hash, the length of the string and the constant.
        return hash ^ passwordChars.length ^ 0xCE4B;
    }

    /**
     * Computes the verifier for the password supplied.
     */
    public static int computeVerifier(String password)
    {
        return computeVerifierChars(password.toCharArray());
    }
    
    /**
     * Computes the verifier for the password supplied.
     */
    public static int computeVerifierChars(char[] passwordChars)
    {
        char verifier = 0;
        char maskBit1 = 0x8000;
        char maskBit2 = 0xFFFF;
        
        for(int i = 0; i < passwordChars.length; i++)
        {
        	// Characters are taken last to first, and only their low 7 bits count.
        	char working2 = (char)(passwordChars[passwordChars.length - 1 - i] & 0x7F);
        	
            for(int j = 0; j < 8; j++)
            {
                // 16-bit left rotation; when a bit wraps around, 0x1020 is XORed in.
                char eval = (char)(maskBit1 >> 15);
                maskBit1 = (char)((maskBit1 << 1) | eval);
                
                if(0 != eval)
                	maskBit1 ^= 0x1020;
                
                eval = (char)(maskBit2 >> 15);
                maskBit2 = (char)((maskBit2 << 1) | eval);
                
                if(0 != eval)
                	maskBit2 ^= 0x1020;

                if(0 != (working2 & (1 << j)))
                    verifier = (char)(verifier ^ maskBit1);
            }
        }

        // maskBit2 advances the same way regardless of the characters, so this final XOR depends
        // only on the password length.
        verifier ^= maskBit2;
        return verifier;
    }

    /**
     * Builds the key from the password characters and the verifier.
     */
    private static byte[] buildKeyBytes(char[] password, int verifier)
    {
        // Create a new 16 byte array.
        byte[] encrypted = new byte[16];

        // Copy over the password into the array.
        for(int i = 0; i < password.length; i++)
            encrypted[i] = (byte)password[i];

        // Insert the rest of the key mask.
        for(int i = password.length; i < 16; i++)
            encrypted[i] = keyMask[i - password.length];

        // Get the lower and upper bytes of the verifier.
        byte lowerByte = (byte)(verifier);
        byte upperByte = (byte)(verifier >> 8);

        // Update each position with the lower/upper bytes in an alternating fashion.
        for(int i = 0; i < 16; i += 2)
        {
        	encrypted[i] = (byte)(encrypted[i] ^ lowerByte);
        	encrypted[i + 1] = (byte)(encrypted[i + 1] ^ upperByte);
        }
        
        // Rotate each byte two bits to the left.
        for(int i = 0; i < encrypted.length; i++)
        {
        	// The byte is promoted with sign extension before the shift, so masking to the two low
        	// bits is needed.
        	byte tail = (byte)((byte)(encrypted[i] >>> 6) & 0x03);
        	encrypted[i] = (byte)(encrypted[i] << 2);
        	encrypted[i] = (byte)(encrypted[i] | tail);
        }

        return encrypted;
    }
}
