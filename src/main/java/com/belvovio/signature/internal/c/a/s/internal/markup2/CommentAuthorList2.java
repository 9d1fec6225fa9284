/*
 * Holds an ordered list of comment authors. The reading constructor builds one CommentAuthor per
 * cmAuthor child, and addAuthor appends a new one. writeElement emits all of them in list order
 * inside a single wrapper element. Both constructors start from an empty list, so a document with
 * no cmAuthor children gives getAuthors a list with nothing in it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CommentAuthorList2 extends ElementBase
{
  private List<CommentAuthor> authors;
  private static final KeywordTable childNames = new KeywordTable(new String[] { "cmAuthor" });

  public CommentAuthorList2(XmlReader reader)
  {
    resetAuthors();
    readChildren(reader, new ElementBase.ChildHandler()
    {
      @Override
      public boolean handle(XmlReader current)
      {
        // Only cmAuthor children are claimed here; returning false for any other name hands that
        // element back to readChildren.
        switch (CommentAuthorList2.childNames.indexOf(reader.getLocalName()))
        {
        case 0:
          CommentAuthor author = new CommentAuthor(reader);
          CommentAuthorList2.this.authors.addItem(author);
          return true;
        }

        return false;
      }
    });
  }

  public CommentAuthorList2()
  {
    resetAuthors();
  }

  private void resetAuthors()
  {
    this.authors = new List();
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    // The prefix argument is ignored: the wrapper is always written with the p prefix in the
    // presentationml namespace, and each author as p:cmAuthor.
    writer.writeStartElement("p", elementName, "http://schemas.openxmlformats.org/presentationml/2006/main");
    Iterator iterator = this.authors.iterator(); try {
      while (iterator.hasNext())
      {
        CommentAuthor author = (CommentAuthor)iterator.next();
        author.writeElement("p", writer, "cmAuthor");
      }
    }
    finally {
      if (TypeHelper.isInstance(iterator, IDisposable.class))
        ((IDisposable)iterator).dispose();
    }
    writer.writeEndElement();
  }

  /**
   * The new author is appended last, so it is written after every author read from the document.
   */
  public final CommentAuthor addAuthor()
  {
    CommentAuthor author = new CommentAuthor();
    this.authors.addItem(author);
    return author;
  }

  public final CommentAuthor[] getAuthors()
  {
    return (CommentAuthor[])this.authors.toArray(new CommentAuthor[0]);
  }
}
