/*
 * Contract for objects holding an image as bytes plus a source full name, where every accessor may
 * throw a checked exception and hasImage reports whether an image is present.
 */
package com.belvovio.signature.internal.layout5;

interface ImageSource {
    String getSourceFullName() throws Exception;

    void setSourceFullName(final String sourceFullName) throws Exception;

    byte[] getImageBytes() throws Exception;

    void setImageBytes(final byte[] imageBytes) throws Exception;

    boolean hasImage() throws Exception;
}
