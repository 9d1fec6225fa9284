/*
 * Holds one PDF link annotation: a rectangle, an optional action, an optional structure-parent
 * index and optional contents. emit first lets the action apply whichever lookup map matches its
 * handler type, and then write serialises the annotation dictionary.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.internal.annotations.AnnotationAction;
import com.belvovio.signature.internal.c.a.s.internal.annotations.AnnotationHandler;
import com.belvovio.signature.internal.c.a.s.internal.annotations.AppearanceHandler;
import com.belvovio.signature.internal.c.a.s.internal.annotations.DictionaryHandler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.RectangleF2;

  public class LinkAnnotation2 extends PdfObjectBase
    implements ResourceEmitter
  {
    private final RectangleF2 rectangle = RectangleF2.Defaults.copy();
    private final AnnotationAction action;
    /**
     * The value -1 means unset, and write emits /StructParent only for 0 or above.
     */
    private int structParentIndex = -1;

    private String contents;

    public LinkAnnotation2(ExportContext document, RectangleF2 style, AnnotationAction group)
    {
      super(document);
      style.copyTo(this.rectangle);
      this.action = group;
    }

    @Override
    public void write(XrefWriter writer)
    {
      writer.beginObject(this);
      writer.beginDictionary();
      writer.writeOptionalEntry("/Type", "/Annot");
      writer.writeOptionalEntry("/Subtype", "/Link");
      if (this.structParentIndex > -1) {
        writer.writeIntEntry("/StructParent", this.structParentIndex);
      }
      if (!StringHelper.isNullOrEmpty(this.contents)) {
        writer.writeOptionalHexEntry("/Contents", this.contents);
      }
      // The /F flags entry, fixed at 28, appears only in linearized output.
      if (this.document.isLinearized()) {
        writer.writeIntEntry("/F", 28);
      }
      writer.writeRectangleEntry("/Rect", this.rectangle.copy());
      // When the source has no border, a border style of width 0 is written.
      if (!this.document.getSource().hasBorder()) {
        writer.writeOptionalEntry("/BS", "<</Type/Border/S/S/W 0>>");
      }
      if (this.action != null) {
        this.action.writeTo(writer);
      }
      writer.endDictionary();
      writer.endObject();
    }

    /**
     * The two casts are checked independently, so an action matching both handler types receives
     * both maps, bookmarks first. They run before write, so their effects are in place when the
     * action writes itself.
     */
    @Override
    public final void emit(XrefWriter writer, IGenericDictionary<String, XyzDestination> pageObjectNumbers, IGenericDictionary<String, XyzDestination> bookmarkMap)
    {
      if (this.action != null)
      {
        AnnotationHandler appearanceUpdate = TypeHelper.castTo(this.action, AppearanceHandler.class);
        if (appearanceUpdate != null) {
          appearanceUpdate.apply(bookmarkMap);
        }

        AnnotationHandler goToAction = TypeHelper.castTo(this.action, DictionaryHandler.class);
        if (goToAction != null) {
          goToAction.apply(pageObjectNumbers);
        }
      }
      write(writer);
    }

    public final void setStructParent(int value) {
      this.structParentIndex = value;
    }

    public final void setContents(String value) {
      this.contents = value;
    }
  }
