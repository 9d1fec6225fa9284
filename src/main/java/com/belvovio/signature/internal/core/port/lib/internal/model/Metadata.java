/*
 * Mutable holder for a start and end index, a label, a weight, an author, a source and an enabled
 * flag, with plain accessors and no validation; nothing checks, for example, that startIndex is at
 * most endIndex.
 */
package com.belvovio.signature.internal.core.port.lib.internal.model;

class Metadata {


  /**
   * Every field is boxed, so each reads null until set.
   */
  private Long startIndex;
  private Long endIndex;
  private String label;
  private Double weight;
  private String author;
  private String source;
  private Boolean enabled;

  public Long getStartIndex() {
    return startIndex;
  }

  public void setStartIndex(Long startIndex) {
    this.startIndex = startIndex;
  }

  public Long getEndIndex() {
    return endIndex;
  }

  public void setEndIndex(Long endIndex) {
    this.endIndex = endIndex;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Double getWeight() {
    return weight;
  }

  public void setWeight(Double weight) {
    this.weight = weight;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Returns a Boolean that is null until set; unboxing it directly, as in if (m.isEnabled()), then
   * throws NullPointerException.
   */
  public Boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }
}
