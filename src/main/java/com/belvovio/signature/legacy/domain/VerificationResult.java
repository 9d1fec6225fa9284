package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.utils.common.Public;

/**
 	* Verification result
 */
public class VerificationResult
{
    /** 
	 	* All signatures are valid
	 	*
	 	* @return The valid.
	 */
	@Public
	public final boolean isValid()
	{
		return valid;
	}
	/** 
	 	* All signatures are valid
	 	*
	 	* @param value The valid to set.
	 */
	@Public
	public final void setValid(boolean value)
	{
		this.valid = value;
	}

    /**
     * Starts false, as every Java boolean field does, until setValid is called.
     */
    private boolean valid;

}
