/*
 * Holds descriptive data for one MIME part: content type, charset, file name, address and text
 * fields, a numeric kind and a length fixed at construction. Every string field starts empty
 * rather than null. Type tests match the content type exactly or by its top-level type, and kind
 * tests map codes 1 to 4 to inline, related, multipart and signed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class MimeContentInfo {
  private String contentType = "";
  /**
   * Kind code read by the is* tests: 1 inline, 2 related, 3 multipart, 4 signed; the initial 0
   * matches none of them.
   */
  private int kind = 0;
  private String charset = "";
  private String fileName;
  /**
   * Secondary type string, read only by isImage.
   */
  private String mainType = "";
  private String description;
  private String recipient;
  private String sender;
  private String subject;
  private String fromAddress;
  private String replyTo;
  private boolean selected;
  private String title;
  /**
   * Set only by the constructor; no setter exists.
   */
  private int length;
  /**
   * Read by hasEmailAddress; only markEncrypted changes it.
   */
  private boolean encrypted;

  MimeContentInfo(int length) {
    this.fileName = "";
    this.description = "";
    this.recipient = "";
    this.sender = "";
    this.subject = "";
    this.fromAddress = "";
    this.replyTo = "";
    this.title = "";
    this.length = length;
  }

  /**
   * True when recipient, sender or fromAddress is non-empty, replyTo being ignored; isEmpty is
   * called directly, so a null stored through a setter throws here.
   */
  final boolean hasAddresses() {
    return !this.recipient.isEmpty() || !this.sender.isEmpty() || !this.fromAddress.isEmpty();
  }

  /**
   * Unlike hasAddresses, checks recipient and sender through StringUtil2.isNotEmpty, ignores
   * fromAddress, and is true for any encrypted instance.
   */
  final boolean hasEmailAddress() {
    return StringUtil2.isNotEmpty(this.recipient) || this.encrypted || StringUtil2.isNotEmpty(this.sender);
  }

  final String getContentType() {
    return this.contentType;
  }

  final void setContentType(String value) {
    this.contentType = value;
  }

  final int getKind() {
    return this.kind;
  }

  final void setKind(int value) {
    this.kind = value;
  }

  final String getCharset() {
    return this.charset;
  }

  final void setCharset(String value) {
    this.charset = value;
  }

  final String getFileName() {
    return this.fileName;
  }

  final void setFileName(String value) {
    this.fileName = value;
  }

  final void setMainType(String value) {
    this.mainType = value;
  }

  final String getDescription() {
    return this.description;
  }

  final void setDescription(String value) {
    this.description = value;
  }

  final String getRecipient() {
    return this.recipient;
  }

  final void setRecipient(String value) {
    this.recipient = value;
  }

  final String getSender() {
    return this.sender;
  }

  final void setSender(String value) {
    this.sender = value;
  }

  final String getSubject() {
    return this.subject;
  }

  final void setSubject(String value) {
    this.subject = value;
  }

  final String getFromAddress() {
    return this.fromAddress;
  }

  final void setFromAddress(String value) {
    this.fromAddress = value;
  }

  final String getReplyTo() {
    return this.replyTo;
  }

  final void setReplyTo(String value) {
    this.replyTo = value;
  }

  final String getTitle() {
    return this.title;
  }

  final void setTitle(String value) {
    this.title = value;
  }

  final boolean isSelected() {
    return this.selected;
  }

  final void setSelected(boolean value) {
    this.selected = value;
  }

  final boolean isMultipart() {
    switch(kind) {
    case 3:
      return true;
    default:
      return false;
    }
  }

  final boolean isRelated() {
    switch(kind) {
    case 2:
      return true;
    default:
      return false;
    }
  }

  final boolean isInline() {
    switch(kind) {
    case 1:
      return true;
    default:
      return false;
    }
  }

  final boolean isSigned() {
    switch(kind) {
    case 4:
      return true;
    default:
      return false;
    }
  }

  final int getLength() {
    return this.length;
  }

  final void markEncrypted(boolean value) {
    this.encrypted = true;
  }

  /**
   * Top-level match only: "text" and "text/plain" qualify, "textual/x" does not.
   */
  final boolean isText() {
    return startsWithType(contentType, "text");
  }

  /**
   * Exact, case-sensitive comparisons, so an added parameter such as a charset, or uppercase
   * letters, makes these tests false.
   */
  final boolean isHtml() {
    return "text/html".equals(contentType);
  }

  final boolean isPlainText() {
    return "text/plain".equals(contentType);
  }

  final boolean isBinary() {
    return "application/octet-stream".equals(contentType);
  }

  /**
   * Also true when mainType has the image top level, even if contentType does not.
   */
  final boolean isImage() {
    return startsWithType(contentType, "image") || startsWithType(mainType, "image");
  }

  /**
   * The value must begin with type ordinally and then end or continue with '/'; e.g. "image" and
   * "image/png" match "image", "imagex" does not.
   */
  private static boolean startsWithType(String value, String type) {
    return StringUtil.startsWith(value, type, StringComparison.ORDINAL) && (value.length() == type.length() || value.charAt(type.length()) == '/');
  }
}
