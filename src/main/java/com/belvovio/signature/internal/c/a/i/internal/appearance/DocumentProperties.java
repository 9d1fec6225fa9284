/*
 * Holds a document's descriptive metadata. Nine text properties, from title to modified, are plain
 * fields read and written through getter and setter pairs, stored exactly as given with no checks,
 * so null is kept and returned. The three DateTime2 properties have no setter. Each getter returns
 * the stored field object itself, while the matching copy...To method writes the stored value into
 * a DateTime2 the caller supplies.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.array.DateTime2;

public class DocumentProperties {
  private String title;
  private String subject;
  private String creator;
  private String keywords;
  private String description;
  private String lastModifiedBy;
  private String revision;
  private String created;
  private String modified;
  /**
   * Each instance builds its own object from DateTime2.defaultValue.copy() instead of pointing at
   * defaultValue, and no shown code reassigns these three fields after construction.
   */
  private DateTime2 contentStatus = DateTime2.defaultValue.copy();
  private DateTime2 contentType = DateTime2.defaultValue.copy();
  private DateTime2 contentCategory = DateTime2.defaultValue.copy();

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubject() {
    return this.subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getCreator() {
    return this.creator;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public String getKeywords() {
    return this.keywords;
  }

  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getLastModifiedBy() {
    return this.lastModifiedBy;
  }

  public void setLastModifiedBy(String lastModifiedBy) {
    this.lastModifiedBy = lastModifiedBy;
  }

  public String getRevision() {
    return this.revision;
  }

  public void setRevision(String revision) {
    this.revision = revision;
  }

  public String getCreated() {
    return this.created;
  }

  public void setCreated(String created) {
    this.created = created;
  }

  public String getModified() {
    return this.modified;
  }

  public void setModified(String modified) {
    this.modified = modified;
  }

  public DateTime2 getContentStatus() {
    return this.contentStatus;
  }

  /**
   * The target must be non-null because setValue is called on it, so null throws
   * NullPointerException; copyContentTypeTo and copyContentCategoryTo work the same way.
   */
  public void copyContentStatusTo(DateTime2 contentStatus) {
    contentStatus.setValue(this.contentStatus);
  }

  public DateTime2 getContentType() {
    return this.contentType;
  }

  public void copyContentTypeTo(DateTime2 contentType) {
    contentType.setValue(this.contentType);
  }

  public DateTime2 getContentCategory() {
    return this.contentCategory;
  }

  public void copyContentCategoryTo(DateTime2 contentCategory) {
    contentCategory.setValue(this.contentCategory);
  }
}
