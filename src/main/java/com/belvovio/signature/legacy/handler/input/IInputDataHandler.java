/*
 * Contract for supplying input by identifier: a file description plus its contents, either as a
 * Java InputStream or as the library's Stream type.
 */
package com.belvovio.signature.legacy.handler.input;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.legacy.domain.FileDescription;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

public interface IInputDataHandler
{
    @Public
    FileDescription getFileDescription(String string);

    @Public
    InputStream getStream(String guid);

    Stream getFileStream(String guid);
}
