/*
 * Where an image comes from: nowhere, a stream, or embedded data.
 */
package com.belvovio.signature.internal.shared.lib.core.options.imaging;

public enum ImageSource
{

    None,

    Stream,

    Embedded
}
