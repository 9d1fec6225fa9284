/*
 * Rejects PDF input on this platform. The constructor ignores its arguments, unlock always throws
 * UnsupportedFileFormatException, isEncrypted reports false, and readContent returns null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class UnsupportedPdfLoader implements TextConverter {
   public UnsupportedPdfLoader(XmlInput input, LoadOptions options, Document document) {
   }

   @Override
   public final void unlock() throws Exception {
      throw new UnsupportedFileFormatException("Pdf format is not supported on this platform. Use .NET Standard or .NET 4.6.1 version of Aspose.Words for loading Pdf documents.");
   }

   @Override
   public final boolean isEncrypted() {
      return false;
   }

   @Override
   public final XmlInput readContent() {
      return null;
   }
}
