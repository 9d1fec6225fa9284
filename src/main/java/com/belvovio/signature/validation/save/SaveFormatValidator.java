/*
 * Package-private base for the save-format validators. It stores the signature type, an int that
 * subclasses use as the key into their SignatureType-keyed lists, and the save options whose file
 * format their validate methods check.
 */
package com.belvovio.signature.validation.save;

import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.options.saveoptions.SaveOptions;

class SaveFormatValidator extends Validator
{
    private int signatureType;
    public final int getSignatureType()
    {
        return signatureType;
    }

    public final void setSignatureType(int value)
    {
        signatureType = value;
    }

    private SaveOptions saveOptions;
    public final SaveOptions getSaveOptions()
    {
        return saveOptions;
    }

    public final void setSaveOptions(SaveOptions value)
    {
        saveOptions = value;
    }

    public SaveFormatValidator(int signatureType, SaveOptions saveOptions)
    {
        setSignatureType(signatureType);
        setSaveOptions(saveOptions);
    }
}
