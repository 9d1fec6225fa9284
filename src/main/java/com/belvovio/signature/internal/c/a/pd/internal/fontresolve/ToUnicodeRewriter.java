/*
 * Rewrites text drawn with tracked Type0 fonts so that each non-whitespace character becomes a
 * two-character glyph-based code, then attaches a newly written ToUnicode CMap to each font. run
 * drives the pass: it prunes the document's cached font trackers, gives each remaining font that
 * lacks a ToUnicode CMap a fresh cache CMap, groups the tracked fonts by page, and rewrites every
 * text-show operator that uses them. It then serializes each cache into a stream and updates glyph
 * widths. The UsageTracker is the shared state: rewriting fills its cache CMap and its used
 * offsets, which writeToUnicodeCMap and adjustWidths read afterwards, so every page must be
 * rewritten before the CMaps are written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CharacterMapping;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.FontUtils;
import com.belvovio.signature.internal.c.a.pd.internal.cmapwriting.CMapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowTextArray;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowText2;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.SetGlyphsPositionShowText;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;

import java.util.Iterator;

// Re-encodes text of tracked Type0 fonts as glyph codes and writes a matching ToUnicode CMap.
class ToUnicodeRewriter implements PageProcessor {
  /**
   * Source of the pages, and of the PdfDocument whose cached fonts and flush run uses.
   */
  private IDocument document;

  public ToUnicodeRewriter(IDocument document) {
    this.document = document;
  }

  @Override
  public void run() {
    // Order matters: trackers are pruned and filtered before CMaps are prepared, and every page is
    // rewritten before writeCMaps, which reads the codes and offsets that rewriting records.
    try {
      Dictionary2<Integer, UsageTracker> fonts = InternalHelper.getPdfDocument(document).getCachedFonts();
      removeUnchanged(fonts);
      Dictionary2<Integer, UsageTracker> initialized = filterActive(fonts);
      ensureCMaps(initialized);
      Dictionary2<Page, Dictionary2<String, UsageTracker>> byPage = collectFontsByPage(initialized);
      Iterator iterator = byPage.getKeys().iterator();

      while (iterator.hasNext()) {
        Page page = (Page) iterator.next();

        // A RuntimeException while rewriting one page ends work on that page and the loop moves
        // on; a page's memory is released once its rewrite finishes.
        try {
          rewritePage(page, byPage.get_Item(page));
          page.freeMemory();
          if (page.getDocument() != null) {
            page.getDocument().freeMemory();
          }
        } catch (RuntimeException e) {
        }
      }

      writeCMaps(initialized);
    } catch (RuntimeException e) {
    }

    // Flush runs even when an earlier step threw, because it sits outside the try.
    InternalHelper.getPdfDocument(document).flush();
  }

  /**
   * Walks the page's operators once, tracking the selected font and replacing each text-show
   * operator in place when that font's resource name is a key of map. prevent is true exactly when
   * the current font is tracked, and text is rewritten only then, and only after a SelectFont has
   * been seen.
   */
  private void rewritePage(Page page, Dictionary2<String, UsageTracker> map) {
    boolean prevent;

    prevent = false;
    // Holds the font selection active at each GSave so GRestore can bring it back.
    Stack2<Operator> stack = new Stack2<Operator>();
    // The null bottom entry means a GRestore that pops it brings back a state with no selection
    // operator.
    stack.push(null);
    Operator operator = null;
    OperatorCollection opList = page.getContents();

    SelectFont selectFont = null;

    // Indices are one-based; a replacement deletes and inserts at the same index, so the size and
    // i stay aligned.
    for (int i = 1; i <= opList.size(); i++) {
      Operator currentOperator = opList.getUnrestricted(i);
      if (currentOperator == null ||
          (!TypeConverter.isInstanceOf(currentOperator, SelectFont.class) &&
              !TypeConverter.isInstanceOf(currentOperator, TextShowOperator.class) &&
              !TypeConverter.isInstanceOf(currentOperator, GSave.class) && !TypeConverter.isInstanceOf(currentOperator, GRestore.class))) {
        continue;
      }

      if (TypeConverter.isInstanceOf(currentOperator, SelectFont.class)) {
        operator = currentOperator;
        selectFont = TypeConverter.castTo(operator, SelectFont.class);
        if (!map.containsKey((selectFont).getName())) {
          prevent = false;
        } else {
          prevent = true;
        }
        continue;
      } else if (TypeConverter.isInstanceOf(currentOperator, GSave.class)) {
        stack.push(operator);
        continue;
      } else if (TypeConverter.isInstanceOf(currentOperator, GRestore.class)) {
        // A GRestore on an empty stack is ignored.
        if (stack.size() > 0) {
          operator = (Operator) stack.pop();
          selectFont = TypeConverter.castTo(operator, SelectFont.class);
          // A restored state without a font keeps the previous prevent value.
          if (selectFont != null) {
            prevent = map.containsKey(selectFont.getName());
          }
        }
        continue;
      }

      if (!prevent) {
        continue;
      }

      if (selectFont == null) {
        continue;
      }

      TextShowOperator showOp = TypeConverter.castTo(currentOperator, TextShowOperator.class);
      rewriteTextOperator(opList, showOp, i, map.get_Item((selectFont).getName()));
    }
  }

  /**
   * Replaces one ShowText or SetGlyphsPositionShowText at opIndex with an equivalent operator
   * whose strings are re-encoded through buildSubsetFont. Other operator types, and operators
   * without a usable first parameter, are left unchanged.
   */
  private void rewriteTextOperator(OperatorCollection collection, TextShowOperator operator, int opIndex, UsageTracker tracker) {
    Object o = null;
    Operator operator1;
    if (TypeConverter.isInstanceOf(operator, ShowText.class)) {
      ShowText st = TypeConverter.castTo(operator, ShowText.class);
      if (st.getParameters().size() == 0) {
        return;
      }

      NameObject name = TypeConverter.castTo(((CommandParameter) st.getParameters().get(0)).getValue(), NameObject.class);
      if (name == null) {
        return;
      }

      EncodedText text = buildSubsetFont(tracker, name);
      operator1
          = InternalHelper.createOperator(opIndex, (CommandContainer) new ShowText2(text));
    } else {
      if (!TypeConverter.isInstanceOf(operator, SetGlyphsPositionShowText.class)) {
        return;
      }
      SetGlyphsPositionShowText sg = TypeConverter.castTo(operator, SetGlyphsPositionShowText.class);
      if (sg.getParameters().size() == 0) {
        return;
      }

      PdfObjectList list = TypeConverter.castTo(((CommandParameter) sg.getParameters().get(0)).getValue(), PdfObjectList.class);
      if (list == null) {
        return;
      }

      // The replacement array is built in the same element order; elements that are not re-encoded
      // are copied over unchanged.
      PdfObjectList newList = new FontDescriptor(InternalHelper.getResources(collection));
      for (int i = 0; i < list.size(); i++) {
        PdfObject obj = list.get(i);
        if (obj.isNull()) {
          newList.add(buildSubsetFont(tracker, TypeConverter.castTo(obj, NameObject.class)));
        } else {
          newList.add(obj);
        }
      }

      operator1
          = InternalHelper.createOperator(opIndex, (CommandContainer) new ShowTextArray(newList));
    }
    // Deleting and inserting at the same index keeps the operator count, and the caller's index,
    // valid.
    collection.deleteUnrestricted(opIndex);
    collection.insert(opIndex, operator1);
  }

  /**
   * Maps each character of name's string to a glyph id, then to a CID when the descendant font is
   * a non-identity CIDFontType2, and records every code in the tracker. Each code becomes two
   * characters. Whitespace only advances charIndex and adds nothing, so "a b" yields four
   * characters.
   */
  private EncodedText buildSubsetFont(UsageTracker tracker, NameObject name) {
    Type0Font type0Font = TypeConverter.castTo(tracker.getDocument(), Type0Font.class);
    // name is bound to the font dictionary before its string is read; the result is bound the same
    // way at the end.
    name.setValue(type0Font.getDictionary());
    String pdfString = name.getName();
    String resultString = StringHelper.EMPTY;
    int charIndex = 0;
    CompositeFont font = TypeConverter.castTo(type0Font.getDictionary(), CompositeFont.class);
    CharacterMapping mapping = type0Font.getIFont().getCharacterMapping();

    for (int i = 0; i < pdfString.length(); i++) {
      char symbol = pdfString.charAt(i);
      if (CharUtil.isWhitespace(symbol)) {
        charIndex++;
      } else {
        long offset = 0;
        GlyphId glyph = null;
        char actualGlyphId = 0;

        // Glyphs are looked up only for a TrueType program with a primary table; otherwise glyph
        // stays null and the code is 0.
        if (!TypeConverter.isInstanceOf(type0Font.getIFont(), TrueTypeFontProgram.class)
            || ((TrueTypeFontProgram) type0Font.getIFont()).getContext().getPrimaryTable() == null) {
          glyph = null;
        } else {
          glyph = mapping.getGlyph(symbol);
          if (TypeConverter.isInstanceOf(glyph, LongObject.class)) {
            // Glyph id zero counts as not found, which also gives code 0.
            if (GlyphId.isSameGlyph(glyph, LongObject.getZero())) {
              glyph = null;
            } else {
              actualGlyphId = (char) (int) ((LongObject) glyph).getValue();
            }
          }
        }

        if (glyph != null) {
          // With no loaded font, a subtype other than CIDFontType2, or an identity mapping, the
          // glyph id itself is the code; glyph 291 gives code 291.
          if (type0Font.getDescendantFont().ensureFontLoaded() == null
              || !"CIDFontType2".equals(type0Font.getDescendantFont().getSubtype().getName())
              || type0Font.getDescendantFont().ensureFontLoaded().isIdentity()) {
            offset = TypeConverter.asLong((int) actualGlyphId, 9);
          } else {
            offset = type0Font.getDescendantFont().ensureFontLoaded().lookupCid(actualGlyphId);
            // A CID lookup that returns 0 falls back to the glyph id.
            if (TypeConverter.asLong(offset, 10) == 0) {
              offset = TypeConverter.asLong((int) actualGlyphId, 9);
            }
          }
        }

        // Every non-whitespace character is recorded, so a repeated character marks the same
        // offset again.
        recordGlyph(tracker, offset, symbol);
        tracker.markOffset(offset);

        // Each code is written as two bytes built from its four hex digits.
        String hex = CharClassifier.padHex(TypeConverter.toRadixString(offset, 10), 4);

        // For a padded string 0123, the pairs 0,1 and 2,3 are each combined into one character, in
        // string order.
        resultString = StringHelper
            .concat(resultString, TypeConverter.asString(CharClassifier.combineNibbles(hex.charAt(0), hex.charAt(1))));
        resultString = StringHelper
            .concat(resultString, TypeConverter.asString(CharClassifier.combineNibbles(hex.charAt(2), hex.charAt(3))));
      }
    }

    EncodedText result = TypeConverter.castTo(PdfObjectFactory.createEncodedText(resultString, type0Font, true), EncodedText.class);
    result.setValue(type0Font.getDictionary());

    return result;
  }

  private EncodedText resolveFont(Type0Font font, NameObject name) {
    return null;
  }

  /**
   * Looks up the code for glyphId in the font's CMap. Unless that code is 0, it stores symbol
   * under the code in the tracker's cache, or in the font's own ToUnicode CMap when the tracker
   * has none. The first symbol recorded for a code is kept, and later ones are ignored.
   */
  private void recordGlyph(UsageTracker tracker, long glyphId, char symbol) {
    Type0Font type0Font = TypeConverter.castTo(tracker.getDocument(), Type0Font.class);
    long code = type0Font.getCMap().getTable().lookup(TypeConverter.toRadixString(glyphId, 10));
    if (TypeConverter.asLong(code, 10) == 0) {
      return;
    }

    CMapHolder cache = tracker.getCache();
    if (cache == null) {
      cache = type0Font.getToUnicodeCMap();
    }

    if (!cache.getTable().containsCode(code)) {
      cache.getTable().putCode(code, symbol);
    }
  }

  /**
   * Finishes one tracked font. It first sets Adobe-Identity-0 CIDSystemInfo on the descendant
   * font. When a cache CMap exists, it writes the cache into a new CMap stream, installs it as the
   * font's ToUnicode CMap, updates widths and stops tracking.
   */
  private void writeToUnicodeCMap(UsageTracker tracker) {
    Type0Font font = TypeConverter.castTo(tracker.getDocument(), Type0Font.class);
    CidFont2 cidFont2 = TypeConverter.castTo(font.getDescendantFont(), CidFont2.class);
    cidFont2.setCidSystemInfo(PdfObjectFactory.createCidSystemInfo(cidFont2, "Adobe", "Identity", 0));

    // Without a cache, only the CIDSystemInfo change above remains.
    CMapHolder result = tracker.getCache();
    if (result == null) {
      return;
    }

    result.getTable().clear();
    CMapWriter cMapWriter = new CMapWriter(font);
    CMapTable cMapInstance = PdfObjectFactory.createDictionary((PdfDocument) font);
    cMapInstance.put("Type", PdfObjectFactory.createName("CMap"));
    cMapInstance.put("CMapName", PdfObjectFactory.createName(result.getName()));
    cMapInstance.put("CIDSystemInfo", cidFont2.getCidSystemInfo());
    cMapInstance.put("WMode", PdfObjectFactory.createInteger(0));
    ContentStream stream
        = PdfObjectFactory.createStreamObject(font, font.getEncryption().getObjectKey(), 0, cMapInstance);

    // The cache is tied to the new stream's reference, and the serialized bytes are then written
    // into that stream through filter 0.
    result.setStreamRef(stream.getIndirectRef());
    byte[] cMapBytes = DecoderFactory.createDecoder(0).decode(cMapWriter.serialize(result));
    result.setStreamRef(stream.getIndirectRef());

    result.getStream().getStreamWriter()
        .writeStream(FilterFactory.createFilter(0), result.getStream(), new MemoryStream2(cMapBytes));

    font.setToUnicodeCMap(result);
    // Widths are adjusted after the CMap is installed and before tracking stops, since
    // adjustWidths reads the offsets the tracker collected.
    adjustWidths(tracker);

    tracker.stopTracking();
  }

  /**
   * A font that already has a ToUnicode CMap gets no cache. Any other font gets a finished
   * Identity-UCS CMap as its tracker cache and starts tracking; recordGlyph then fills that cache
   * while pages are rewritten.
   */
  private void ensureCMap(UsageTracker tracker) {
    Type0Font font = TypeConverter.castTo(tracker.getDocument(), Type0Font.class);

    if (font.getToUnicodeCMap() != null) {
      return;
    }

    font.getDescendantFont();
    CMapHolder cMap = (CMapHolder) FontUtils.createCMap((byte) 1, "Sample-Identity-UCS", true, "Adobe", "Identity", 0);
    cMap.getTable().finish();
    tracker.setCache(cMap);
    tracker.startTracking();
  }

  /**
   * Each key is converted to int and boxed again so get_Item receives an Integer.
   */
  private void ensureCMaps(Dictionary2<Integer, UsageTracker> fonts) {
    for (Object o : fonts.getKeys()) {
      ensureCMap(fonts.get_Item(Integer.valueOf(TypeConverter.convertTo(o, int.class).intValue())));
    }
  }

  /**
   * Called only after every page is rewritten, so each cache holds all recorded codes.
   */
  private void writeCMaps(Dictionary2<Integer, UsageTracker> fonts) {
    for (Object o : fonts.getKeys()) {
      writeToUnicodeCMap(fonts.get_Item(Integer.valueOf(TypeConverter.convertTo(o, int.class).intValue())));
    }
  }

  /**
   * For each offset the tracker recorded, reads the glyph advance from the font program, converts
   * it to glyph space and stores it as the width under the original code. For a non-identity font,
   * the advance is read for the CID that the code maps to, but the width is still stored under the
   * code.
   */
  private void adjustWidths(UsageTracker tracker) {
    CidFont2 font = TypeConverter.castTo(TypeConverter.castTo(tracker.getDocument(), Type0Font.class).getDescendantFont(), CidFont2.class);

    // A RuntimeException stops the remaining widths for this font and does not reach
    // writeToUnicodeCMap.
    try {
      boolean changed = false;
      Long[] numArray = tracker.getUsedOffsets();

      for (Long l : numArray) {
        long key = l;
        long modifiedKey = key;

        if (font.ensureFontLoaded() != null && !font.ensureFontLoaded().isIdentity()) {
          modifiedKey = TypeConverter.asLong(font.ensureFontLoaded().lookupCidByCode(TypeConverter.toRadixString(key, 10)), 9);
        }

        double advance = GlyphMetrics2.getWidth(font.getFontObject(), new LongObject(TypeConverter.toRadixString(modifiedKey, 10)));
        // A zero advance is skipped, so that code's existing width is not touched.
        if (advance == 0) {
          continue;
        }
        double width = GlyphMetrics2.toGlyphSpace(advance, font.getFontObject());
        font.getFontHolder().putWidth(TypeConverter.toRadixString(key, 10), width);

        if (!changed) {
          changed = true;
        }
      }

      // The embedding error is cleared only if at least one width was stored.
      if (changed) {
        font.clearEmbeddingError();
      }
    } catch (RuntimeException e) {
    }

  }

  /**
   * Maps each page to the tracked fonts named in its resources, keyed by the resource name that
   * SelectFont uses. Fonts are matched through the object id of their underlying PDF font. Pages
   * with no tracked font are freed at once and left out, so run visits only pages that need
   * rewriting.
   */
  private Dictionary2<Page, Dictionary2<String, UsageTracker>>
  collectFontsByPage(Dictionary2<Integer, UsageTracker> trackers) {
    Dictionary2<Page, Dictionary2<String, UsageTracker>> fonts = new Dictionary2<>();

    // Page indices are one-based.
    for (int k = 1; k <= document.getPages().size(); k++) {
      Page page = document.getPages().getUnrestricted(k);
      Dictionary2<String, UsageTracker> map = new Dictionary2<>();
      if (page.getResources().getFonts() != null) {
        ObjectMap fontDictionary = page.getResources().getFonts().getHash();
        for (Object o : fontDictionary.getKeys()) {
          String key = (String) o;
          Font font = (Font) fontDictionary.get_Item(key);
          int objId = font.getIPdfFont().getObjectId();
          if (trackers.containsKey(objId)) {
            map.addItem(key, trackers.get_Item(Integer.valueOf(objId)));
          }
        }
      }
      if (map.size() != 0) {
        fonts.addItem(page, map);
      } else {
        page.freeMemory();
        if (page.getDocument() != null) {
          page.getDocument().freeMemory();
        }
      }
    }

    return fonts;
  }

  /**
   * Returns a new dictionary holding the trackers whose isEmbedded() is false, leaving fontMap
   * unchanged; only these fonts get CMaps and rewriting.
   */
  private Dictionary2<Integer, UsageTracker> filterActive(Dictionary2<Integer, UsageTracker> fontMap) {
    Dictionary2<Integer, UsageTracker> active = new Dictionary2<>();

    for (Object o : fontMap.getKeys()) {
      int fontId = TypeConverter.convertTo(o, int.class).intValue();
      if (!fontMap.get_Item(fontId).isEmbedded()) {
        active.addItem(Integer.valueOf(fontId), fontMap.get_Item(Integer.valueOf(fontId)));
      }
    }
    return active;
  }

  /**
   * Removes in place each tracker whose document usage flag equals its isEmbedded() value.
   */
  private void removeUnchanged(Dictionary2<Integer, UsageTracker> trackers) {
    GenericList<Integer> indices = new GenericList<>();

    for (Object o : trackers.getKeys()) {
      int index = TypeConverter.convertTo(o, int.class).intValue();
      if (trackers.get_Item(Integer.valueOf(index)).getDocument().getUsage() == trackers.get_Item(Integer.valueOf(index)).isEmbedded()) {
        indices.addItem(index);
      }
    }

    // Keys are collected first and removed in a second loop, so the dictionary is not changed
    // while its keys are being iterated.
    for (Object i : indices) {
      int index = TypeConverter.convertTo(i, int.class).intValue();
      trackers.removeItemByKey(index);
    }
  }
}
