/*
 * Turns PDF pages into text along two paths. One reads the file's bytes directly and the other
 * works through an opened Document. When the Document path fails, or its text is rejected by
 * ld.lf, a TextAbsorber pass takes over. loadFromPath builds a byte buffer and indexes object byte
 * ranges, then follows the trailer to the root and the page tree to prepare one entry per page,
 * keyed from 1, which extractPageTexts and getCachedPageText decode lazily. The initialize
 * overloads open a Document instead and gather a font table, which extractAllTextInternal and
 * extractPageTextFromStream hand to the decoder along with each page's content bytes. The source
 * and password passed in are kept so that extractAllText and extractPageText can reopen the input
 * through initializeAlternative, and fastExtraction records which path is active.
 */
package com.belvovio.signature.internal.pdf.groupprocessor;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextAbsorber;
import com.belvovio.signature.internal.c.a.pd.TextExtractionOptions;
import com.belvovio.signature.internal.c.a.pd.groupprocessor.cmap.ToUnicodeReader;
import com.belvovio.signature.internal.c.a.pd.groupprocessor.interfaces.IPdfTypeExtractor;
import com.belvovio.signature.internal.c.a.pd.groupprocessor.internal.EncodingManager;
import com.belvovio.signature.internal.c.a.pd.groupprocessor.internal.PdfDocElementsInBytes;
import com.belvovio.signature.internal.c.a.pd.internal.text5.l0p;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.l1v;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.l2u;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.l3y;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l1j;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l2if;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.lb;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6n;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l8t;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Extracts page text either by scanning the raw PDF bytes, by decoding page content streams,
// or, as a fallback, through a TextAbsorber.
public final class TextExtractor extends lu implements IPdfTypeExtractor {
   /**
    * Initial capacities passed to the objectOffsets and _numberedPages maps in the constructor.
    */
   private static final int OBJECT_CAPACITY = 2014;
   private static final int PAGE_CAPACITY = 256;
   /**
    * Maps each object key found by indexObjects to the pair made of its object start and its
    * endobj start. findPagesRoot, collectPages, loadPageContent and buildProperties resolve
    * references through it, so it must be filled before any of them runs.
    */
   private final lf<le, lI> objectOffsets;
   /**
    * Page-tree nodes whose kids are being walked right now, compared by identity. collectPages
    * skips a kid that is already in here, so a node listing one of its ancestors as a kid does not
    * recurse forever.
    */
   private final Set<lI> pagesInProgress = Collections.newSetFromMap(new IdentityHashMap<lI, Boolean>());
   /**
    * Page entries keyed by page number from 1, numbered by collectPages in depth-first order and
    * given content by loadPageContent. The text decoded for an entry is cached on that entry.
    */
   public final lf<Integer, lh> _numberedPages;
   /**
    * Set from _numberedPages in loadFromPath and from the document just before extractAllText
    * closes it; getPageCount falls back to it when no document is open.
    */
   private int pageCount;
   private PdfArrayInBuffer buffer;
   /**
    * The source and password are kept so the fallback in extractAllText and extractPageText can
    * reopen the same input; when both inputStream and filePath are set, the stream wins.
    */
   private String filePath;
   private String password;
   private Stream inputStream;
   /**
    * Cache for getVersion, null until the first call.
    */
   private String version;
   private byte[] fileBytes;
   private lf<String, String> infoEntries;
   /**
    * Key of the root object, written during loadFromPath by findPagesRoot and read by readVersion.
    */
   private le rootKey;
   /**
    * One-element holder for the trailer position found by findPagesRoot; its element stays null
    * until then.
    */
   private Long[] trailerKey;
   /**
    * Filled by ld.lI from the file header in loadFromPath. readVersion returns this when the root
    * holds no version entry.
    */
   private String defaultVersion;
   /**
    * Also set from the header: true makes findPagesRoot take the first trailer match instead of
    * the last.
    */
   private boolean searchFromStart;
   /**
    * True after a fast setup (loadFromPath or any initialize overload) and false after
    * initializeAlternative. extractAllText and extractPageText try the fast path only while it is
    * true.
    */
   private boolean fastExtraction;
   /**
    * Open document for the initialize and fallback paths; extractAllText and dispose close it and
    * set it to null.
    */
   private Document document;
   private TextAbsorber textAbsorber;
   /**
    * Font name to font data, built from every page's font dictionary by buildFontTable and passed
    * to the decoder on the Document path.
    */
   private lt fontTable;
   private com.belvovio.signature.internal.c.a.pd.internal.l11j.le ventureLicense;
   /**
    * Subtype names in the order the switch in buildFontTable relies on: positions 0 to 4 give
    * kinds 1, 2, 2, 3 and 4.
    */
   private static final com.belvovio.signature.internal.c.a.pd.internal.l89v.lh FONT_SUBTYPES = new com.belvovio.signature.internal.c.a.pd.internal.l89v.lh("Type0", "Type1", "MMType1", "Type3", "TrueType");

   /**
    * Only allocates holders and maps. No source is read until loadFromPath, an initialize overload
    * or initializeAlternative is called.
    */
   public TextExtractor() {
      this.rootKey = new le();
      this.trailerKey = new Long[1];
      this.fastExtraction = false;
      this.objectOffsets = new lf<>(OBJECT_CAPACITY);
      this._numberedPages = new lf<>(PAGE_CAPACITY);
   }

   /**
    * Byte-level setup whose steps must stay in this order, since each reads what the one before
    * built: header values, buffer, object index, root and page tree, then each page's content.
    * Afterwards fastExtraction is true and extractPageTexts or getCachedPageText can be used.
    */
   void loadFromPath(String filePath, int bufferSize, boolean formFieldFlag) {
      this.filePath = filePath;
      if (formFieldFlag) {
         // Touches the standard encoding table so it is loaded ahead of use.
         l2u.lI(new l3y() {
            @Override
            public void lI(Object state) {
               EncodingManager.getStandard().size();
            }
         });
      }

      l1v.lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l66n.lh.lt());
      long startOffset = 0L;
      // One-element arrays serve as out-parameters so ld.lI can hand back the header version, the
      // start offset and the search direction.
      String[] versionHolder = new String[]{this.defaultVersion};
      long[] headerOffsetHolder = new long[]{startOffset};
      boolean[] searchHolder = new boolean[]{this.searchFromStart};
      ld.lI(filePath, versionHolder, headerOffsetHolder, searchHolder);
      this.defaultVersion = versionHolder[0];
      startOffset = headerOffsetHolder[0];
      this.searchFromStart = searchHolder[0];
      l1t stream = new l1t(filePath, 3, 1, 1, bufferSize);
      // The buffer receives startOffset and the still empty objectOffsets map, which indexObjects
      // fills next.
      this.buffer = new PdfArrayInBuffer(stream, bufferSize, this.objectOffsets, startOffset);
      this.indexObjects();
      // Pages are numbered from 1. collectPages advances the counter through pageIndexHolder each
      // time it numbers a leaf.
      int pageIndex = 1;
      lt emptyFontMap = new lt();
      le[] rootHolder = new le[]{this.rootKey};
      int[] pageIndexHolder = new int[]{pageIndex};
      lt[] fontMapHolder = new lt[]{emptyFontMap};
      lI rootRange = this.findPagesRoot(rootHolder, this.trailerKey);
      // Cleared so the walk starts with no nodes marked from an earlier load.
      this.pagesInProgress.clear();
      this.collectPages(rootRange, pageIndexHolder, fontMapHolder);
      rootHolder[0].lf(this.rootKey);
      pageIndex = pageIndexHolder[0];
      emptyFontMap = fontMapHolder[0];
      // Taken after the walk, so it counts exactly the leaves collectPages numbered.
      this.pageCount = this._numberedPages.size();

      // Runs from 1 to size because collectPages keyed entries from 1 without gaps.
      for(int i = 1; i <= this._numberedPages.size(); ++i) {
         lh entry = this._numberedPages.get_Item(Integer.valueOf(i));
         this.loadPageContent(entry);
      }

      this.fastExtraction = true;
   }

   /**
    * Document-based setup: opens the file, applies the license value as it stands at this moment,
    * and builds the font table from all pages. setVentureLicense must come first to have any
    * effect here. The path is kept so the fallback can reopen it.
    */
   public void initialize(String filePath, int dpi, boolean fastPayloadHeaders) {
      this.filePath = filePath;
      if (fastPayloadHeaders) {
         l2u.lI(new l3y() {
            @Override
            public void lI(Object state) {
               EncodingManager.getStandard().size();
            }
         });
      }

      l1v.lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l66n.lh.lt());
      this.document = new Document(this.filePath);
      InternalHelper.lI(this.document, this.ventureLicense);
      this.fontTable = this.buildFontTable(this.document);
      this.fastExtraction = true;
   }

   /**
    * Same as the path overload, but opens the Document from a stream, which is kept for the
    * fallback.
    */
   public void initialize(Stream stream, int dpi, boolean fastPayloadHeaders) {
      this.inputStream = stream;
      if (fastPayloadHeaders) {
         l2u.lI(new l3y() {
            @Override
            public void lI(Object state) {
               EncodingManager.getStandard().size();
            }
         });
      }

      l1v.lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l66n.lh.lt());
      this.document = new Document(this.inputStream);
      InternalHelper.lI(this.document, this.ventureLicense);
      this.fontTable = this.buildFontTable(this.document);
      this.fastExtraction = true;
   }

   /**
    * Path overload that also keeps the password, which the fallback hands back to
    * initializeAlternative.
    */
   public void initialize(String filePath, String password, int dpi, boolean fastPayloadHeaders) {
      this.filePath = filePath;
      this.password = password;
      if (fastPayloadHeaders) {
         l2u.lI(new l3y() {
            @Override
            public void lI(Object state) {
               EncodingManager.getStandard().size();
            }
         });
      }

      l1v.lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l66n.lh.lt());
      this.document = new Document(this.filePath, password);
      InternalHelper.lI(this.document, this.ventureLicense);
      this.fontTable = this.buildFontTable(this.document);
      this.fastExtraction = true;
   }

   /**
    * Stream overload with password; both are kept for the fallback.
    */
   public void initialize(Stream stream, String password, int dpi, boolean fastPayloadHeaders) {
      this.inputStream = stream;
      this.password = password;
      if (fastPayloadHeaders) {
         l2u.lI(new l3y() {
            @Override
            public void lI(Object state) {
               EncodingManager.getStandard().size();
            }
         });
      }

      l1v.lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l66n.lh.lt());
      this.document = new Document(this.inputStream, password);
      InternalHelper.lI(this.document, this.ventureLicense);
      this.fontTable = this.buildFontTable(this.document);
      this.fastExtraction = true;
   }

   /**
    * Switches to absorber extraction and clears fastExtraction. It reuses the document if one is
    * open and otherwise opens a new one. It then installs a fresh absorber, so text gathered by an
    * earlier absorber is no longer reachable.
    */
   public void initializeAlternative(String filePath) {
      this.fastExtraction = false;
      if (this.document == null) {
         this.document = new Document(filePath);
      }

      InternalHelper.lI(this.document, this.ventureLicense);
      this.textAbsorber = new TextAbsorber(new TextExtractionOptions(1));
   }

   /**
    * Stream variant. When a document is already open it is reused and the stream is not read.
    */
   public void initializeAlternative(Stream stream) {
      this.fastExtraction = false;
      if (this.document == null) {
         this.document = new Document(stream);
      }

      InternalHelper.lI(this.document, this.ventureLicense);
      this.textAbsorber = new TextAbsorber(new TextExtractionOptions(1));
   }

   /**
    * Path and password variant; the password matters only when no document is open yet.
    */
   public void initializeAlternative(String filePath, String password) {
      this.fastExtraction = false;
      if (this.document == null) {
         this.document = new Document(filePath, password);
      }

      InternalHelper.lI(this.document, this.ventureLicense);
      this.textAbsorber = new TextAbsorber(new TextExtractionOptions(1));
   }

   /**
    * Stream and password variant, with the same reuse rule as the others.
    */
   public void initializeAlternative(Stream stream, String password) {
      this.fastExtraction = false;
      if (this.document == null) {
         this.document = new Document(stream, password);
      }

      InternalHelper.lI(this.document, this.ventureLicense);
      this.textAbsorber = new TextAbsorber(new TextExtractionOptions(1));
   }

   // Records the byte range of every "obj ... endobj" block in the buffer.
   private void indexObjects() {
      long scanPosition = 0L;

      while(true) {
         le objectId = new le();
         le[] objectKeyHolder = new le[]{objectId};
         // Returns -1 when no further object exists; the found object's key comes back through the
         // holder.
         long objectStart = this.buffer.findNextObject(scanPosition, objectKeyHolder);
         objectKeyHolder[0].lf(objectId);
         if (objectStart == -1L) {
            return;
         }

         // The endobj search begins past the object marker's length rather than at the marker
         // itself.
         long endobjectSearch = objectStart + PdfDocElementsInBytes.ObjLength;
         long endobjectStart = this.buffer.findNextEndobject(endobjectSearch);
         // A missing endobj ends indexing, so any objects after that point stay out of the map.
         if (endobjectStart == -1L) {
            return;
         }

         // Example: an object found at 100 whose endobj starts at 180 is stored as the pair (100,
         // 180), and the next search starts at 180 plus EndobjLength.
         scanPosition = endobjectStart + PdfDocElementsInBytes.EndobjLength;
         lI range = new lI<>(objectStart, endobjectStart);

         try {
            this.objectOffsets.addItem(objectId.lI(), range);
         } catch (com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh e) {
            // an object key that is already indexed is skipped
         }
      }
   }

   /**
    * Follows trailer to root to page-tree root. It finds the trailer, reads the root reference
    * after it, and looks up the root's byte range. It then reads the reference after the pages
    * marker inside that range and returns that object's range. The root key and trailer position
    * come back through the holders; indexObjects must have run first.
    */
   private lI findPagesRoot(le[] rootKeyHolder2, Long[] trailerKeyHolder2) {
      Long trailerStart;
      // With searchFromStart the first trailer match from offset 0 is taken; otherwise the last
      // match in the buffer.
      if (this.searchFromStart) {
         trailerStart = this.buffer.indexOf(0L, (byte)2);
      } else {
         trailerStart = this.buffer.lastIndexOf((byte)2);
      }

      trailerKeyHolder2[0] = trailerStart;
      long rootSearch = this.buffer.indexOf(trailerStart.longValue() + PdfDocElementsInBytes.TrailerLength, (byte)3);
      long rootValuePosition = rootSearch + PdfDocElementsInBytes.RootLength;
      this.buffer.extractObjectKeyOnTheRightSide(rootValuePosition, rootKeyHolder2);
      lI rootRange = this.objectOffsets.get_Item(rootKeyHolder2[0].lI());
      // The pages marker is searched only within the root object's own range, so a match belonging
      // to another object is not picked up.
      long pagesSearch = this.buffer.indexOf(rootRange.lI.longValue(), rootRange.lf.longValue(), (byte)5);
      long pagesValuePosition = pagesSearch + PdfDocElementsInBytes.PagesLength;
      le pagesRef = new le();
      le[] pagesRefHolder = new le[]{pagesRef};
      this.buffer.extractObjectKeyOnTheRightSide(pagesValuePosition, pagesRefHolder);
      pagesRefHolder[0].lf(pagesRef);
      return this.objectOffsets.get_Item(pagesRef.lI());
   }

   // Walks the page tree; fonts inherited from intermediate nodes are visible to their kids only.
   private void collectPages(lI node, int[] pageIndexHolder, lt[] fontMapHolder) {
      long kidsIndex = this.buffer.indexOf(node.lI.longValue(), node.lf.longValue(), (byte)4);
      if (kidsIndex != -1L) {
         // Marked before recursing and unmarked before returning, so the set holds only nodes on
         // the current path.
         this.pagesInProgress.add(node);
         String[] nameKeys = null;
         Object val = null;
         lt resources = new lt();
         // Resources are looked for only inside this node's range; the range handed on runs from
         // that match to the node's end.
         long resourcesIndex = this.buffer.indexOf(node.lI.longValue(), node.lf.longValue(), (byte)12);
         if (resourcesIndex != -1L) {
            lI resourcesRef = new lI<>(resourcesIndex, node.lf);
            ly parsedResources = new ly();
            this.buildProperties(resourcesRef, parsedResources);
            resources = parsedResources.lI(this.objectOffsets);
            nameKeys = resources.lI();
            lc[] valueHolder = resources.lf();

            for(int i = 0; i < resources.size(); ++i) {
               fontMapHolder[0].addItem(nameKeys[i], valueHolder[i]);
            }
         }

         // The search for kid references starts just after the kids marker and is bounded by the
         // node's end.
         long kidPosition = kidsIndex + PdfDocElementsInBytes.KidsLength;

         while(true) {
            // A byte failing ld.lj either ends the kids, when the node end is reached or the byte
            // matches 93, or is stepped over.
            if (kidPosition >= node.lf.longValue() || !ld.lj(this.buffer.get_Item(kidPosition))) {
               if (kidPosition >= node.lf.longValue() || lb.lb(Byte.valueOf(this.buffer.get_Item(kidPosition)), 6) == 93) {
                  // Removes exactly the names this node added, using the same key array, before
                  // leaving.
                  for(int i = 0; i < resources.size(); ++i) {
                     fontMapHolder[0].removeItemByKey(nameKeys[i]);
                  }

                  this.pagesInProgress.remove(node);
                  return;
               }

               ++kidPosition;
            } else {
               le kidRef = new le();
               le[] kidRefHolder = new le[]{kidRef};
               // Returns the position after the reference, so the loop resumes at the next kid.
               kidPosition = this.buffer.extractObjectKeyOnTheRightSide(kidPosition, kidRefHolder);
               kidRefHolder[0].lf(kidRef);
               lI kidRange = this.objectOffsets.get_Item(kidRef.lI());
               // A kid already on the current path is skipped instead of being walked again.
               if (!this.pagesInProgress.contains(kidRange)) {
                  this.collectPages(kidRange, pageIndexHolder, fontMapHolder);
               }
            }
         }
      } else {
         // Leaf: its entry is built from the node range and lj() of the font map as it is now,
         // with all ancestors' resources present. The counter then moves on to the next number.
         lh page = new lh<>(node, fontMapHolder[0].lj());
         this._numberedPages.addItem(Integer.valueOf(pageIndexHolder[0]++), page);
      }
   }

   /**
    * Fills a page entry with content. It reads the reference after the contents marker in the page
    * range and merges the page's own resources once. It then slices the referenced object's bytes
    * and builds the entry's decoder over them with false as the flag.
    */
   private void loadPageContent(lh entry) {
      lI pageRef = entry.lI;
      long contentsIndex = this.buffer.indexOf(pageRef.lI.longValue(), pageRef.lf.longValue(), (byte)6);
      long contentsPosition = contentsIndex + PdfDocElementsInBytes.ContentsLength;
      le contentsRef = new le();
      le[] contentsRefHolder = new le[]{contentsRef};
      this.buffer.extractObjectKeyOnTheRightSide(contentsPosition, contentsRefHolder);
      contentsRefHolder[0].lf(contentsRef);
      // entry.lt makes the merge run once per entry. It is set only when a resources marker was
      // found, so a page without one is searched again on every call.
      if (!entry.lt) {
         long resourcesPosition = this.buffer.indexOf(pageRef.lI.longValue(), pageRef.lf.longValue(), (byte)12);
         if (resourcesPosition != -1L) {
            lI resourcesRef = new lI<>(resourcesPosition, pageRef.lf);
            ly parsedResources = new ly();
            this.buildProperties(resourcesRef, parsedResources);
            lt resources = parsedResources.lI(this.objectOffsets);
            String[] nameKeys = resources.lI();
            lc[] valueHolder = resources.lf();

            for(int i = 0; i < resources.size(); ++i) {
               // A name already present, inherited from an ancestor, keeps its inherited value;
               // the page's own value for that name is dropped.
               if (!entry.lf.containsKey(nameKeys[i])) {
                  entry.lf.addItem(nameKeys[i], valueHolder[i]);
               }
            }

            entry.lt = true;
         }
      }

      lI contentRef = this.objectOffsets.get_Item(contentsRef.lI());
      // The slice spans the whole object range recorded by indexObjects.
      byte[] content = this.buffer.subBytes(contentRef.lI, contentRef.lf);
      entry.lj = new lj(content, entry.lf, false);
   }

   /**
    * Walks every page's font dictionary and records each font name the first time it appears, so a
    * later page using the same name for another font keeps the first page's data. Each font gets a
    * kind from its subtype, its encoding, and a ToUnicode reader when present. An unknown subtype
    * or an encoding of unexpected type throws l6n, which aborts the whole table.
    */
   lt buildFontTable(Document document) {
      lt fonts = new lt();
      Iterator pageIterator = document.getPages().iterator();

      while(pageIterator.hasNext()) {
         Page page = (Page)pageIterator.next();
         com.belvovio.signature.internal.c.a.pd.internal.l7k.lh fontDict = page.getEnginePage().lf().lf().bB_();
         // A page with no font dictionary adds nothing.
         if (fontDict == null) {
            continue;
         }

         Iterator fontIterator = fontDict.iterator();

         while(fontIterator.hasNext()) {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ly entry = (com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ly)fontIterator.next();
            if (!fonts.containsKey(entry.lI())) {
               lc f = new lc();
               com.belvovio.signature.internal.c.a.pd.internal.l7k.lh d = (com.belvovio.signature.internal.c.a.pd.internal.l7k.lh)lb.lI(entry.lf(), l1j.class).l3f();
               String fontType = d.lf("Subtype").toString();
               // Example: TrueType sits at position 4 and gets kind 4, while Type1 and MMType1
               // share kind 2.
               switch(FONT_SUBTYPES.lI(fontType)) {
               case 0:
                  f.ld_3 = 1;
                  break;
               case 1:
               case 2:
                  f.ld_3 = 2;
                  break;
               case 3:
                  f.ld_3 = 3;
                  break;
               case 4:
                  f.ld_3 = 4;
                  break;
               default:
                  throw new l6n(l10l.lI("{0} - unexpected type!", new Object[]{fontType}));
               }

               l0t encoding = d.lf("Encoding");
               if (encoding != null) {
                  // A value for which l4j holds is stored by its string form. Otherwise l4f must
                  // hold and the value is resolved to a dictionary, or l6n is thrown.
                  if (encoding.l4j()) {
                     f.lt = encoding.toString();
                  } else {
                     if (!encoding.l4f()) {
                        throw new l6n(l10l.lI("{0} - unexpected type!", new Object[]{l8t.lI(encoding)}));
                     }

                     com.belvovio.signature.internal.c.a.pd.internal.l7k.lh encodingDict = (com.belvovio.signature.internal.c.a.pd.internal.l7k.lh)encoding.l5k().l3f();
                     // Base encoding and differences are read independently: either, both or
                     // neither may be present.
                     if (encodingDict.lt("BaseEncoding")) {
                        f.lt = encodingDict.lf("BaseEncoding").toString();
                     }

                     if (encodingDict.lt("Differences")) {
                        Stream differenceStream = encodingDict.lf("Differences").l4v();
                        // The differences stream is read in one call into an array sized to its
                        // full length.
                        byte[] differenceBytes = new byte[(int)differenceStream.getLength()];
                        differenceStream.read(differenceBytes, 0, (int)differenceStream.getLength());
                        f.lI(new lk(differenceBytes, null));
                     }
                  }
               }

               l0t toUni = d.lf("ToUnicode");
               if (toUni != null) {
                  // The CMap stream is read whole and handed to ToUnicodeReader with true as the
                  // flag.
                  Stream s = lb.lI(toUni.l5k().l3f(), l2if.class).l1v().lI();
                  byte[] ba = new byte[(int)s.getLength()];
                  s.read(ba, 0, (int)s.getLength());
                  f.lb_3 = new ToUnicodeReader(ba, true);
               }

               fonts.addItem(entry.lI(), f);
            }
         }
      }

      return fonts;
   }

   /**
    * Parses with appendToTarget off, the form used for dictionaries and nested dictionaries.
    */
   public long buildProperties(lI scanRange, ly target) {
      return this.buildProperties(scanRange, target, false);
   }

   // Parses a PDF dictionary starting in the given range; with appendToTarget the first name read becomes the target's value.
   public long buildProperties(lI valueRange, ly target, boolean appendToTarget) {
      long scanPosition = valueRange.lI;
      long end = valueRange.lf;
      int dictionaryDepth = 0;

      for(; scanPosition < end; scanPosition += 1L) {
         byte char0 = this.buffer.get_Item(scanPosition);
         // An opening delimiter restarts parsing just after it with the same target, and that
         // result is returned directly, so this call reads nothing past the matching close.
         if (lb.lb(Byte.valueOf(char0), 6) == 60 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 60) {
            return this.buildProperties(new lI(Long.valueOf(scanPosition + 2L), Long.valueOf(end)), target);
         }

         // Returns the second byte of the close; callers' loops step one past it.
         if (lb.lb(Byte.valueOf(char0), 6) == 62 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 62) {
            return scanPosition + 1L;
         }

         if (lb.lb(Byte.valueOf(char0), 6) == 47) {
            long positionRef = scanPosition + 1L;
            // The key slice starts at the marker byte itself, so the stored name includes it.
            long keyStartPosition = scanPosition;
            long[] positionHolder = new long[]{positionRef};
            this.buffer.endParameterFinderInMemory(positionHolder);
            long keyEndPosition = positionHolder[0];
            byte[] key = this.buffer.subBytes(keyStartPosition, keyEndPosition);
            // With appendToTarget the first name found becomes the target's value and parsing
            // stops; the reference branch below uses this on referenced objects.
            if (appendToTarget) {
               com.belvovio.signature.internal.c.a.pd.internal.l66l.lI.lI(target.lj != null);
               target.lt = key;
               return keyEndPosition;
            }

            ly child = new ly();
            child.lj = key;
            target.lI(child);
            positionHolder[0] = keyEndPosition;
            this.buffer.forwardSpaceEaterInMemory(positionHolder);
            scanPosition = positionHolder[0];
            byte char1 = this.buffer.get_Item(scanPosition);
            // A byte passing ld.lj may begin an indirect reference; the try-extract call reports
            // whether it does and where it ends.
            if (ld.lj(char1)) {
               le ref = new le();
               le[] refHolder = new le[]{ref};
               long[] refEndHolder = new long[]{0L};
               boolean isRef = this.buffer.tryToExtractObjectKeyOnTheRightSideInMemory(scanPosition, refHolder, refEndHolder);
               refHolder[0].lf(ref);
               long refEnd = refEndHolder[0];
               if (isRef) {
                  scanPosition = refEnd;
                  lI objectRange = this.objectOffsets.get_Item(ref.lI());
                  // For a reference, the child keeps the raw bytes of the referenced object in
                  // lb_3 and is then filled by parsing that object with appendToTarget set.
                  child.lb_3 = this.buffer.subBytes(objectRange.lI, objectRange.lf);
                  this.buildProperties(objectRange, child, true);
               } else {
                  long valueStartPosition = scanPosition;
                  positionHolder[0] = scanPosition;
                  this.buffer.endParameterFinderInMemory(positionHolder);
                  long valueEndPosition = positionHolder[0];
                  child.lt = this.buffer.subBytes(valueStartPosition, valueEndPosition);
                  // Steps back one because the for-loop adds one; every token read below ends the
                  // same way.
                  scanPosition = valueEndPosition - 1L;
               }
            } else if (lb.lb(Byte.valueOf(char1), 6) == 60 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 60) {
               // A nested dictionary is parsed into the child; the returned position is the second
               // closing byte, and the loop step moves past it.
               scanPosition = this.buildProperties(new lI(Long.valueOf(scanPosition + 2L), Long.valueOf(end)), child);
            } else if (lb.lb(Byte.valueOf(char1), 6) == 47) {
               long keyRangeStart = scanPosition;
               positionHolder[0] = scanPosition + 1L;
               this.buffer.endParameterFinderInMemory(positionHolder);
               long keyRangeEnd = positionHolder[0];
               child.lt = this.buffer.subBytes(keyRangeStart, keyRangeEnd);
               scanPosition = keyRangeEnd - 1L;
            } else if (lb.lb(Byte.valueOf(char1), 6) == 91) {
               // The stored array bytes include both brackets, and the scan stops at the first
               // closing bracket or at the range end.
               long valueRangeStart = scanPosition;
               scanPosition = valueRangeStart + 1L;

               // scan to the closing bracket of the array
               for(; scanPosition < end && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition)), 6) != 93; scanPosition += 1L) {
               }

               child.lt = this.buffer.subBytes(valueRangeStart, scanPosition + 1L);
            } else if (lb.lb(Byte.valueOf(char1), 6) != 45 && lb.lb(Byte.valueOf(char1), 6) != 43 && lb.lb(Byte.valueOf(char1), 6) != 46) {
               // Keyword values are matched byte by byte and stored as the shared constants from
               // PdfDocElementsInBytes.
               if (lb.lb(Byte.valueOf(char1), 6) == 102 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 97 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 2L)), 6) == 108 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 3L)), 6) == 115 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 4L)), 6) == 101) {
                  child.lt = PdfDocElementsInBytes.getFalse();
               } else if (lb.lb(Byte.valueOf(char1), 6) == 116 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 114 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 2L)), 6) == 117 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 3L)), 6) == 101) {
                  child.lt = PdfDocElementsInBytes.getTrue();
               } else if (lb.lb(Byte.valueOf(char1), 6) == 40) {
                  // The stored string starts after the opening parenthesis and stops before the
                  // closing one, so neither is included.
                  long valueRangeStart = scanPosition += 1L;
                  int parenDepth = 1;

                  // scan to the first unescaped closing parenthesis
                  for(; scanPosition < end && (lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition)), 6) != 41 || lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition - 1L)), 6) == 92 || --parenDepth != 0); scanPosition += 1L) {
                  }

                  child.lt = this.buffer.subBytes(valueRangeStart, scanPosition);
               } else if (lb.lb(Byte.valueOf(char1), 6) == 110 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 117 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 2L)), 6) == 108 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 3L)), 6) == 108) {
                  child.lt = PdfDocElementsInBytes.getNull();
               } else {
                  com.belvovio.signature.internal.c.a.pd.internal.l66l.lI.lI("We should never be here.");
               }
            } else {
               // A value starting with one of the three bytes excluded above is read as a single
               // token up to its end.
               long valueRangeStart = scanPosition;
               positionHolder[0] = scanPosition;
               this.buffer.endParameterFinderInMemory(positionHolder);
               long valueEndPosition = positionHolder[0];
               child.lt = this.buffer.subBytes(valueRangeStart, valueEndPosition);
               scanPosition = valueEndPosition - 1L;
            }
         } else if (lb.lb(Byte.valueOf(char0), 6) == 91) {
            long valueRangeStart = scanPosition;
            scanPosition = valueRangeStart + 1L;

            for(; scanPosition < end && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition)), 6) != 93; scanPosition += 1L) {
            }

            target.lt = this.buffer.subBytes(valueRangeStart, scanPosition + 1L);
         } else if (lb.lb(Byte.valueOf(char0), 6) != 45 && lb.lb(Byte.valueOf(char0), 6) != 43 && lb.lb(Byte.valueOf(char0), 6) != 46) {
            if (lb.lb(Byte.valueOf(char0), 6) == 102 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 97 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 2L)), 6) == 108 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 3L)), 6) == 115 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 4L)), 6) == 101) {
               target.lt = PdfDocElementsInBytes.getFalse();
            } else if (lb.lb(Byte.valueOf(char0), 6) == 116 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 114 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 2L)), 6) == 117 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 3L)), 6) == 101) {
               target.lt = PdfDocElementsInBytes.getTrue();
            } else if (lb.lb(Byte.valueOf(char0), 6) == 40) {
               long valueRangeStart = scanPosition += 1L;
               int parenDepth = 1;

               for(; scanPosition < end && (lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition)), 6) != 41 || lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition - 1L)), 6) == 92 || --parenDepth != 0); scanPosition += 1L) {
               }

               target.lt = this.buffer.subBytes(valueRangeStart, scanPosition);
            } else if (lb.lb(Byte.valueOf(char0), 6) == 110 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 117 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 2L)), 6) == 108 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 3L)), 6) == 108) {
               target.lt = PdfDocElementsInBytes.getNull();
            }
         } else {
            long valueRangeStart = scanPosition;
            long[] positionHolder = new long[]{scanPosition};
            this.buffer.endParameterFinderInMemory(positionHolder);
            long valueEndPosition = positionHolder[0];
            target.lt = this.buffer.subBytes(valueRangeStart, valueEndPosition);
            scanPosition = valueEndPosition - 1L;
         }
      }

      // Reached only when the range ends before any closing delimiter.
      return scanPosition;
   }

   /**
    * Reads the version from the root object. It finds the marker inside the root's range, skips to
    * the byte tested against 47 and starts just past it, then takes bytes until ld.lf holds or the
    * root ends. Without the marker it returns the header's defaultVersion. Needs the buffer and
    * index from loadFromPath.
    */
   private String readVersion() {
      lI rootRange = this.objectOffsets.get_Item(this.rootKey.lI());
      long versionIndex = this.buffer.indexOf(rootRange.lI.longValue(), rootRange.lf.longValue(), (byte)17);
      if (versionIndex != -1L) {
         long versionValuePosition = versionIndex + PdfDocElementsInBytes.VersionLength;

         long versionStart;
         for(versionStart = versionValuePosition; versionStart < rootRange.lf.longValue() && lb.lb(Byte.valueOf(this.buffer.get_Item(versionStart)), 6) != 47; ++versionStart) {
         }

         versionStart = versionStart + 1L;
         long versionEndPosition = versionStart;

         while(versionEndPosition < rootRange.lf.longValue() && !ld.lf(this.buffer.get_Item(versionEndPosition))) {
            ++versionEndPosition;
         }

         return this.buffer.subString(versionStart, versionEndPosition);
      } else {
         return this.defaultVersion;
      }
   }

   private byte[] readXmpMetadata() {
      lI rootRange = this.objectOffsets.get_Item(this.rootKey.lI());
      long metadataIndex = this.buffer.indexOf(rootRange.lI.longValue(), rootRange.lf.longValue(), (byte)20);
      if (metadataIndex == -1L) {
         return null;
      } else {
         long refPosition = metadataIndex + PdfDocElementsInBytes.MetadataLength;
         le metadataRef = new le();
         le[] metadataRefHolder = new le[]{metadataRef};
         this.buffer.extractObjectKeyOnTheRightSide(refPosition, metadataRefHolder);
         metadataRefHolder[0].lf(metadataRef);
         lI metadataRange = this.objectOffsets.get_Item(metadataRef.lI());
         long streamKeyIndex = this.buffer.indexOf(metadataRange.lI.longValue(), metadataRange.lf.longValue(), (byte)7);
         long streamStart = streamKeyIndex + PdfDocElementsInBytes.StreamLength;
         long streamEnd = this.buffer.lastIndexOf(metadataRange.lf.longValue(), (byte)8);
         return this.buffer.subBytes(streamStart, streamEnd);
      }
   }

   private lf<String, String> readInfoDictionary() {
      if (this.trailerKey[0] != null) {
         long infoIndex = this.buffer.indexOf(this.trailerKey[0].longValue(), (byte)19);
         if (infoIndex != -1L) {
            return this.readInfoAt(infoIndex + PdfDocElementsInBytes.InfoLength);
         }
      }

      lI rootRange = this.objectOffsets.get_Item(this.rootKey.lI());
      long infoIndex = this.buffer.indexOf(rootRange.lI.longValue(), rootRange.lf.longValue(), (byte)19);
      if (infoIndex != -1L) {
         return this.readInfoAt(infoIndex + PdfDocElementsInBytes.InfoLength);
      } else {
         return null;
      }
   }

   private lf<String, String> readInfoAt(long valuePosition) {
      lI infoBody = null;
      long scanPosition = valuePosition;

      for(; ld.lI(this.buffer.get_Item(scanPosition)); ++scanPosition) {
      }

      if (ld.lj(this.buffer.get_Item(scanPosition))) {
         le ref = new le();
         le[] refHolder = new le[]{ref};
         long[] positionHolder = new long[]{0L};
         boolean isRef = this.buffer.tryToExtractObjectKeyOnTheRightSideInMemory(scanPosition, refHolder, positionHolder);
         refHolder[0].lf(ref);
         long refEnd = positionHolder[0];
         if (isRef) {
            infoBody = this.objectOffsets.get_Item(ref.lI());
         }
      } else if (lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition)), 6) == 60 && lb.lb(Byte.valueOf(this.buffer.get_Item(scanPosition + 1L)), 6) == 60) {
         long objectStart = scanPosition;
         long cursor = scanPosition + 2L;
         int depth = 1;

         // find the ">>" that closes the inline dictionary, counting nested "<<"
         while(true) {
            if (lb.lb(Byte.valueOf(this.buffer.get_Item(cursor)), 6) == 60 && lb.lb(Byte.valueOf(this.buffer.get_Item(cursor + 1L)), 6) == 60) {
               ++depth;
               ++cursor;
            } else if (lb.lb(Byte.valueOf(this.buffer.get_Item(cursor)), 6) == 62 && lb.lb(Byte.valueOf(this.buffer.get_Item(cursor + 1L)), 6) == 62) {
               if (--depth == 0) {
                  infoBody = new lI<>(objectStart, cursor);
                  break;
               }

               ++cursor;
            }

            ++cursor;
         }
      }

      if (infoBody == null) {
         return null;
      } else {
         ly parsedInfo = new ly();
         this.buildProperties(infoBody, parsedInfo);
         lf<String, String> entries = new lf<>();
         Iterator childIterator = parsedInfo.lf.iterator();

         while(childIterator.hasNext()) {
            ly child = (ly)childIterator.next();
            entries.addItem(l0p.l0j().lj(child.lj), l0p.l0j().lj(child.lt));
         }

         return entries;
      }
   }

   /**
    * One absorber visits all pages in order and its text keeps growing, so each page's text is cut
    * from the end right after its visit. The cut uses the value InternalHelper.lI reports at index
    * i - 1. Example: with 120 characters in total after page 2 and a value of 40, the slice starts
    * at 80 and spans 40 characters.
    */
   private String[] extractTextFallback() {
      List<String> pageTexts = new ArrayList<>();

      for(int i = 1; i <= this.document.getPages().size(); ++i) {
         Page page = this.document.getPages().get_Item(i);
         this.textAbsorber.visit(page);
         int pageTextOffset = (Integer)InternalHelper.lI(this.textAbsorber).get_Item(i - 1);
         // the page's text is the tail of the absorber's accumulated text
         pageTexts.add(l10l.lf(this.textAbsorber.getText(), this.textAbsorber.getText().length() - pageTextOffset, pageTextOffset));
      }

      return (String[])pageTexts.toArray(new String[0]);
   }

   /**
    * Byte-path text for all pages. It first decodes and caches every page not yet decoded, then
    * passes each cached text to l10l.lj with the five whitespace characters. texts[i] holds page i
    * + 1. It works only after loadFromPath, since only that fills _numberedPages.
    */
   String[] extractPageTexts() {
      for(int i = 0; i < this._numberedPages.size(); ++i) {
         if (this._numberedPages.get_Item(i + 1).lb == null) {
            this._numberedPages.get_Item(i + 1).lb = this._numberedPages.get_Item(i + 1).lj.lI();
         }
      }

      String[] texts = new String[this._numberedPages.size()];

      for(int i = 0; i < this._numberedPages.size(); ++i) {
         texts[i] = l10l.lj(this._numberedPages.get_Item(Integer.valueOf(i + 1)).lb, '\n', '\r', ' ', '\f', '\t');
      }

      return texts;
   }

   /**
    * Document-path text for one page. The content bytes come from the page's single stream, or
    * from all its streams joined in array order, and are decoded with the shared font table. Any
    * other content type throws l6n, which extractPageText turns into a fallback.
    */
   String extractPageTextFromStream(int pageNumber) {
      l0t pageObject = this.document.getPages().get_Item(pageNumber).getEnginePage().lf().lj();
      byte[] resultBytes;
      if (pageObject.l4u()) {
         com.belvovio.signature.internal.c.a.pd.internal.l7f.lj streamHandle = pageObject.l5v().l1v();
         resultBytes = new byte[(int)streamHandle.lI().getLength()];
         streamHandle.lI().read(resultBytes, 0, (int)streamHandle.lI().getLength());
      } else {
         if (!pageObject.l4y()) {
            throw new l6n(l10l.lI("{0} - unexpected type!", new Object[]{l8t.lI(pageObject)}));
         }

         // several content streams: concatenate them
         com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j mergedStream = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(16384);
         Iterator contentIterator = lb.lI(pageObject, com.belvovio.signature.internal.c.a.pd.internal.l7k.lb.class).iterator();

         while(contentIterator.hasNext()) {
            Object objectRef = contentIterator.next();
            l2if stream = lb.lI(lb.lI(objectRef, l1j.class).l3f(), l2if.class);
            byte[] streamData = new byte[(int)stream.l1v().lI().getLength()];
            stream.l1v().lI().read(streamData, 0, (int)stream.l1v().lI().getLength());
            mergedStream.write(streamData, 0, streamData.length);
         }

         resultBytes = new byte[(int)mergedStream.getLength()];
         mergedStream.seek(0L, 0);
         mergedStream.read(resultBytes, 0, (int)mergedStream.getLength());
      }

      return new lj(resultBytes, this.fontTable, true).lI();
   }

   /**
    * Decodes a page once and caches the result on its entry, so repeated calls reuse it.
    * pageNumber counts from 1, as in _numberedPages.
    */
   String getCachedPageText(int pageNumber) {
      lh entry = this._numberedPages.get_Item(pageNumber);
      if (entry.lb == null) {
         entry.lb = entry.lj.lI();
      }

      return l10l.lj(entry.lb, '\n', '\r', ' ', '\f', '\t');
   }

   /**
    * Tries the Document path for every page. It falls back to the absorber when fastExtraction is
    * off, when any RuntimeException escapes, or when ld.lf rejects the joined text. Either way the
    * page count is saved and the document is closed and cleared afterwards.
    */
   @Override
   public String[] extractAllText() {
      String[] pageTexts;
      try {
         if (!this.fastExtraction) {
            // Throwing here routes straight into the fallback in the catch block.
            throw new l6n();
         }

         pageTexts = this.extractAllTextInternal();
         com.belvovio.signature.internal.c.a.pd.internal.l68n.l1j allText = new com.belvovio.signature.internal.c.a.pd.internal.l68n.l1j();

         for(String pageText : pageTexts) {
            allText.lI(pageText);
         }

         // The check runs on the joined text of all pages, so a rejection redoes every page
         // through the absorber, not just the failing ones.
         if (!ld.lf(allText.toString())) {
            throw new l6n();
         }
      } catch (RuntimeException e) {
         // fall back to TextAbsorber-based extraction
         if (this.inputStream != null) {
            if (this.password != null) {
               this.initializeAlternative(this.inputStream, this.password);
            } else {
               this.initializeAlternative(this.inputStream);
            }
         } else if (this.password != null) {
            this.initializeAlternative(this.filePath, this.password);
         } else {
            this.initializeAlternative(this.filePath);
         }

         pageTexts = this.extractTextFallback();
      }

      // Saved before closing so getPageCount still has a value once the document is gone.
      this.pageCount = this.document.getPages().size();
      this.document.close();
      this.document = null;
      return pageTexts;
   }

   /**
    * Gathers and decodes content the same way as extractPageTextFromStream, for pages 1 to the
    * document's count, into a 0-based array. An exception on any page ends the whole call.
    */
   public String[] extractAllTextInternal() {
      String[] pageTexts = new String[this.document.getPages().size()];

      for(int i = 1; i <= this.document.getPages().size(); ++i) {
         l0t pageObject = this.document.getPages().get_Item(i).getEnginePage().lf().lj();
         byte[] resultBytes;
         if (pageObject.l4u()) {
            com.belvovio.signature.internal.c.a.pd.internal.l7f.lj streamHandle = pageObject.l5v().l1v();
            resultBytes = new byte[(int)streamHandle.lI().getLength()];
            streamHandle.lI().read(resultBytes, 0, (int)streamHandle.lI().getLength());
         } else {
            if (!pageObject.l4y()) {
               throw new l6n(l10l.lI("{0} - unexpected type!", new Object[]{l8t.lI(pageObject)}));
            }

            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j mergedStream = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(16384);
            Iterator contentIterator = lb.lI(pageObject, com.belvovio.signature.internal.c.a.pd.internal.l7k.lb.class).iterator();

            while(contentIterator.hasNext()) {
               Object objectRef = contentIterator.next();
               l2if stream = lb.lI(lb.lI(objectRef, l1j.class).l3f(), l2if.class);
               byte[] streamData = new byte[(int)stream.l1v().lI().getLength()];
               stream.l1v().lI().read(streamData, 0, (int)stream.l1v().lI().getLength());
               mergedStream.write(streamData, 0, streamData.length);
            }

            resultBytes = new byte[(int)mergedStream.getLength()];
            mergedStream.seek(0L, 0);
            mergedStream.read(resultBytes, 0, (int)mergedStream.getLength());
         }

         pageTexts[i - 1] = new lj(resultBytes, this.fontTable, true).lI();
      }

      return pageTexts;
   }

   /**
    * Single page with the same fallback rule as extractAllText, but it checks only this page's
    * result and leaves the document open. On fallback a fresh absorber visits just this page, so
    * getText returns only that page's text.
    */
   @Override
   public String extractPageText(int pageNumber) {
      String fallbackText = l10l.lI;

      String result;
      try {
         if (!this.fastExtraction) {
            throw new l6n();
         }

         result = this.extractPageTextFromStream(pageNumber);
         if (!ld.lf(result)) {
            throw new l6n();
         }
      } catch (RuntimeException e) {
         if (this.inputStream != null) {
            if (this.password != null) {
               this.initializeAlternative(this.inputStream, this.password);
            } else {
               this.initializeAlternative(this.inputStream);
            }
         } else if (this.password != null) {
            this.initializeAlternative(this.filePath, this.password);
         } else {
            this.initializeAlternative(this.filePath);
         }

         this.textAbsorber.visit(this.document.getPages().get_Item(pageNumber));
         result = this.textAbsorber.getText();
      }

      return result;
   }

   @Override
   public int getPageCount() {
      // When a document is open, its page count wins. pageCount is set by loadFromPath and when
      // extractAllText closes the document, so otherwise this returns that value or 0.
      return this.document != null ? this.document.getPages().size() : this.pageCount;
   }

   /**
    * Same as dispose.
    */
   @Override
   public void close() {
      this.dispose();
   }

   /**
    * Releases the buffer when loadFromPath created one, and the document when one is open. The
    * document and absorber are cleared, so a later fallback opens a new document.
    */
   @Override
   @Deprecated
   public void dispose() {
      if (this.buffer != null) {
         this.buffer.dispose();
      }

      if (this.document == null) {
         return;
      }

      this.document.dispose();
      this.document = null;
      this.textAbsorber = null;
   }

   /**
    * Computed once by readVersion and cached; readVersion depends on the buffer and index from
    * loadFromPath.
    */
   @Override
   public String getVersion() {
      if (this.version == null) {
         this.version = this.readVersion();
      }

      return this.version;
   }

   /**
    * Counts distinct keys only, since indexObjects skips a key that is already in the map.
    */
   int getIndexedObjectCount() {
      return this.objectOffsets.size();
   }

   /**
    * Becomes false after any fallback, because initializeAlternative clears the flag.
    */
   @Override
   public boolean isFastExtractionUsed() {
      return this.fastExtraction;
   }

   /**
    * Read when initialize or initializeAlternative opens or prepares a document, so it must be set
    * before those calls to apply.
    */
   @Override
   public final void setVentureLicense(com.belvovio.signature.internal.c.a.pd.internal.l11j.le value) {
      this.ventureLicense = value;
   }

   @Override
   public final com.belvovio.signature.internal.c.a.pd.internal.l11j.le getVentureLicense() {
      return this.ventureLicense;
   }
}
