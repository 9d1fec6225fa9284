/*
 * A source that reports whether it is encrypted, can be unlocked, and yields its content as
 * XmlInput.
 */
package com.belvovio.signature.internal.layout5;

interface EncryptedSource
{
    void unlock() throws Exception;

    boolean isEncrypted();

    com.belvovio.signature.internal.document.layout.internal.XmlInput readContent() throws Exception;
}
