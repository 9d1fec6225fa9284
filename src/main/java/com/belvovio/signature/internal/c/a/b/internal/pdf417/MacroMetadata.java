package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

/// <summary>
/// Metadata read from the optional fields of a Macro PDF417 control block.
/// </summary>
public class MacroMetadata {
  /// <summary>
  /// The file identifier.
  /// </summary>
  private int fileId;
  /// <summary>
  /// The name of the file.
  /// </summary>
  private String fileName;
  /// <summary>
  /// The timestamp.
  /// </summary>
  private LocalDateTime timestamp = Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime();
  /// <summary>
  /// The sender.
  /// </summary>
  private String sender;
  /// <summary>
  /// The addressee.
  /// </summary>
  private String addressee;
  /// <summary>
  /// The segment count.
  /// </summary>
  private int segmentCount;
  /// <summary>
  /// The index of the segment.
  /// </summary>
  private int segmentIndex;

  /**
   * Zero unless a file ID field was decoded.
   */
  public int getFileId() {
    return fileId;
  }

  public void setFileId(int fileId) {
    this.fileId = fileId;
  }

  /**
   * Null until a file name field is decoded; sender and addressee behave the same way.
   */
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Holds the UTC epoch start until a timestamp field is read; the value carries no zone.
   */
  public LocalDateTime getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(LocalDateTime timestamp) {
    this.timestamp = timestamp;
  }

  public String getSender() {
    return sender;
  }

  public void setSender(String sender) {
    this.sender = sender;
  }

  public String getAddressee() {
    return addressee;
  }

  public void setAddressee(String addressee) {
    this.addressee = addressee;
  }

  /**
   * Both segment values stay zero unless their fields are decoded.
   */
  public int getSegmentCount() {
    return segmentCount;
  }

  public void setSegmentCount(int segmentCount) {
    this.segmentCount = segmentCount;
  }

  public int getSegmentIndex() {
    return segmentIndex;
  }

  public void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }
}
