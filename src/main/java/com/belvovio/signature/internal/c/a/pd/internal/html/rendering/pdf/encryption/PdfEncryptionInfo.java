package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption;

/** 
 Holds the passwords, permissions and algorithm used to encrypt a PDF document.
*/
public class PdfEncryptionInfo
{
	/**
	 * A null or empty user password is treated as an empty byte array when keys are derived.
	 */
	private String mUserPassword;
	/** 
	 Gets user password.
	 
	 @return Open document password.
	*/
	public String getUserPassword()
	{
		return mUserPassword;
	}
	/** 
	 Sets user password.
	 
	 @param value Open document password.
	*/
	public void setUserPassword(String value)
	{
		mUserPassword = value;
	}
	
	private String mOwnerPassword;
	/** 
	 Gets owner password.
	 
	 @return Owner password.
	*/
	public String getOwnerPassword()
	{
		return mOwnerPassword;
	}
	/** 
	 Sets owner password.
	 
	 @param value Owner password.
	*/
	public void setOwnerPassword(String value)
	{
		mOwnerPassword = value;
	}
	
	/**
	 * A combination of PdfPermissions flags. Reserved bits are set and the low two bits cleared
	 * before writing.
	 */
	private int mPermissions;
	/** 
	 Gets permissions.
	 
	 @return Permissions value.
	*/
	public int getPermissions()
	{
		return mPermissions;
	}
	/** 
	 Sets permissions.
	 
	 @param value Permissions value.
	*/
	public void setPermissions(int value)
	{
		mPermissions = value;
	}
	
	/**
	 * StandardSecurityHandler accepts only 0 (40-bit) or 1 (128-bit) and throws for any other
	 * value.
	 */
	private int mEncryptionAlgorithm;
	/** 
	 Gets encryption algorithm.
	 
	 @return Algorithm of encryption.
	*/
	public int getEncryptionAlgorithm()
	{
		return mEncryptionAlgorithm;
	}
	/** 
	 Sets encryption algorithm.
	 
	 @param value Algorithm of encryption.
	*/
	public void setEncryptionAlgorithm(int value)
	{
		mEncryptionAlgorithm = value;
	}
	
	/** 
	 Initializes a new instance of the {@link PdfEncryptionInfo} class.
	 
	 @param userPassword The user password.
	 @param ownerPassword The owner password.
	 @param permissions The permissions.
	 @param encryptionAlgorithm The encryption algorithm.
	*/
	public PdfEncryptionInfo(String userPassword, String ownerPassword, int permissions, int encryptionAlgorithm)
	{
		mUserPassword = userPassword;
		mOwnerPassword = ownerPassword;
		mPermissions = permissions;
		mEncryptionAlgorithm = encryptionAlgorithm;
	}
}
