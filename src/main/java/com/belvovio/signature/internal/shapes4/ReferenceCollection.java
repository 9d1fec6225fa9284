/*
 * Keeps an ordered list of StyleInfo entries owned by a WorksheetCollection; each new entry takes
 * an id from a counter that only ever grows. Entries can be found by position, by key, by id, or
 * by type plus an exact array of names, and the add paths can reuse a matching entry instead of
 * creating a ReferenceEntry. copyItem brings entries over from another collection. The shift,
 * apply and dispose methods pass each operation on to the entries in list order.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.libs.embedded.cells.platform.system.DisposableState;
import com.belvovio.signature.internal.libs.embedded.cells.platform.system.DisposeHelper;
import com.belvovio.signature.internal.libs.embedded.cells.platform.system.collections.ListUtil;

class ReferenceCollection extends CollectionBase implements DisposableState{

  WorksheetCollection owner;
  int idCounter;

  @Override public void dispose() {
    // Disposes entries from last to first and then drops the owner; the entries stay in the list.
    for (int j = getCount() - 1; j >= 0; j--) {
      this.itemAt(j).dispose();
    }

    this.owner = null;
    DisposeHelper.markDisposed(this);
  }

  public StyleInfo itemAt(int index) {
    return (StyleInfo) InnerList.get(index);
  }

  ReferenceCollection(WorksheetCollection worksheetCollection) {
    this.owner = worksheetCollection;
    this.idCounter = 0;
  }

  TextRecordEncoder applyAll(TextRecordEncoder cfParser, int workbookCodePage) {
    TextRecordEncoder cf = cfParser;
    // Threads the encoder through the entries in order, each apply receiving the previous result;
    // entries without an encoder are skipped, and an empty collection returns the input unchanged.
    for (StyleInfo styleInfo : (Iterable<StyleInfo>) this)
    {
      if (styleInfo.encoder == null) {
        continue;
      }
      cf = styleInfo.encoder.apply(cf, workbookCodePage);
    }

    return cf;
  }

  StyleInfo findByKey(long j) {
    for (int i = 0; i < InnerList.size(); i++) {
      StyleInfo link = (StyleInfo) InnerList.get(i);
      // Only the low 32 bits of the argument take part in the comparison, and the first match in
      // list order wins.
      if (link.key == (j & 0xFFFFFFFFL)) {
        return link;
      }
    }
    return null;
  }

  int getOrAddName(String str, Worksheet worksheet, boolean z) {
    String[] desc = new String[]{ str };

    // When z is set, an existing type-1 entry holding exactly this one name is reused; otherwise a
    // new entry is appended even if an equal one exists.
    if (z) {
      int n = indexOfNames((byte)1, desc);
      if (n != -1) {
        return n;
      }
    }
    // Ids are taken before the add and never reused, so the first entry created gets id 1.
    this.idCounter += 1;
    return addItem(new ReferenceEntry(this, (byte)1, desc, null, false, this.idCounter, worksheet));

  }

  int addItem(StyleInfo link) {
    ListUtil.add(InnerList, link);
    // Returns the new entry's index, which is the last position in the list.
    return getCount() - 1;
  }

  int addWithFields(byte typeFlags, String[] desc, boolean shouldDuplicate, PivotPageFields fields) {
    // The duplicate check looks only at type-1 entries, while the new entry is created with
    // typeFlags.
    int index = indexOfNames((byte)1, desc);
    if (index != -1) {
      return index;
    }
    this.idCounter += 1;

    return addItem(new ReferenceEntry(this, typeFlags, desc, fields, shouldDuplicate, this.idCounter, null));
  }



  public int indexOfNames(byte typeFlags, String[] names)
  {
    int i = -1;
    // Names are read through a format context built from the owner's workbook on every call, so
    // this needs the owner that dispose clears.
    FormatOptions cts = new FormatOptions(this.owner.getWorkbookContext(), 0);
    cts.initialize();
    for (StyleInfo styleInfo : (Iterable<StyleInfo>) this)
    {
      // The index is bumped before the null check so it stays aligned with list position even for
      // entries that have no names.
      i++;
      String[] array = styleInfo.getNames(cts);
      if (array == null) {
        continue;
      }

      // A match needs the same type, the same array length and equal strings at each position
      // (case-sensitive); two empty arrays of the same type match.
      boolean flag = styleInfo.getType() == typeFlags && array.length == names.length;
      if (flag)
      {
        for (int j = 0; j < names.length; j++)
        {
          if (names[j].equals(array[j])) {
            continue;
          }

          flag = false;
          break;
        }
      }

      if (flag) {
        return i;
      }
    }

    return -1;
  }

  StyleInfo copyItem(StyleInfo sourceLink, Worksheet worksheet, CopyOptions copyOptions) {
    // A source marked as copied is first looked up here by its key, and the entry found is
    // returned.
    if (sourceLink.copied) {
      StyleInfo link = findByKey((long)sourceLink.key);
      if (link != null) {
        return link;
      }
    }

    // A source from a collection with the same owner is returned as is, without a copy.
    if ((sourceLink.collection.owner == this.owner)) {
      return sourceLink;
    }

    // The source's names are read with its own workbook's format context and then matched against
    // this collection's entries.
    FormatOptions cts = new FormatOptions(sourceLink.collection.owner.getWorkbookContext(), 0);
    cts.initialize();

    int n = indexOfNames(sourceLink.getType(), sourceLink.getNames(cts));
    if (n != -1) {
      return itemAt(n);
    }
    this.idCounter += 1;
    StyleInfo link = new ReferenceEntry(this);
    link.id = this.idCounter;

    link.copyFrom(sourceLink, copyOptions);

    // Flags the source so that a later copy of it tries the key lookup first.
    sourceLink.copied = true;

    addItem(link);

    return link;
  }

  void shiftForInsert(int insertedCols, int shiftBy, Worksheet worksheet, InsertOptions cio) {
    for (int i = 0; i < getCount(); i++) {
      itemAt(i).shiftForInsert(insertedCols, shiftBy, worksheet);
    }
  }

  void shiftForRemove(int n, int n2, Worksheet worksheet) {
    for (int i = 0; i < getCount(); i++) {
      itemAt(i).shiftForRemove(n, n2, worksheet);
    }
  }

  void insertItem(StyleInfo link) {
    ListUtil.add(InnerList, link);
  }

  StyleInfo findById(int id) {
    for (int i = 0; i < InnerList.size(); i++) {
      StyleInfo link = (StyleInfo) InnerList.get(i);
      if (link.id == id) {
        return link;
      }
    }
    return null;
  }

  void removeItem(StyleInfo item) {
    InnerList.remove(item);
  }

  @Override public Object get(int index) {
    return this.itemAt(index);
  }
}
