/*
 * Holds a title, an href and a Section on top of NamedItem2, through plain getters and setters
 * that store values as given, with no checks.
 */
package com.belvovio.signature.internal.layout5;

final class SectionInfo extends NamedItem2
{
  private String title;
  private String href;
  private Section section;

  final String getTitle()
  {
    return this.title;
  }

  final void setTitle(String value)
  {
    this.title = value;
  }

  final String getHref()
  {
    return this.href;
  }

  final void setHref(String value)
  {
    this.href = value;
  }

  final Section getSection()
  {
    return this.section;
  }

  final void setSection(Section value) {
    this.section = value;
  }
}
