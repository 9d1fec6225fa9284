/*
 * A Win32Exception for network information failures whose getErrorCode reports the native error
 * code instead of the base class's own code.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.ComponentModel.Win32Exception;
import com.belvovio.signature.internal.c.a.ms.System.SerializableAttribute;

@SerializableAttribute
public class NetworkInformationException extends Win32Exception
{

    /**
     * Passes no error number to the base class; getAllNetworkInterfaces throws this form.
     */
    public NetworkInformationException()
    {
    }

    public NetworkInformationException(int errorNumber)
    {
        super(errorNumber);
    }

    @Override
    public int getErrorCode()
    {
        return getNativeErrorCode();
    }
}
