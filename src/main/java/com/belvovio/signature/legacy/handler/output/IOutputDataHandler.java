/*
 * Contract for output destinations: both methods take a file description with sign and save
 * options and return an OutputStream, one for files and one for streams.
 */
package com.belvovio.signature.legacy.handler.output;

import com.belvovio.signature.legacy.domain.FileDescription;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.legacy.options.saveoptions.SaveOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.OutputStream;

public interface IOutputDataHandler
{
    @Public
    OutputStream createFile(FileDescription fileDescription, SignOptions options, SaveOptions saveOptions);

    @Public
    OutputStream createStream(FileDescription fileDescription, SignOptions options, SaveOptions saveOptions);
}
