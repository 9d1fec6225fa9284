/*
 * Declares a final MailMergeReader subclass that adds and overrides nothing.
 */
package com.belvovio.signature.internal.layout5;

final class MailMergeReaderStub extends MailMergeReader
{
}
