/*
 * Flattens PDF number trees and name trees into ObjectMaps, turning each leaf value into T through
 * a caller-supplied ValueResolver. readNumberTree and readNameTree accept either a content stream
 * or a dictionary. A stream is wrapped in NumberTreeNode or NameTreeNode and walked through its
 * PdfVisitor children. A dictionary is walked directly through its Kids arrays down to flat Nums
 * or Names key-value lists. The number and name paths mirror each other and differ only in whether
 * keys become integers or text. ValueResolver can also run resolve asynchronously, handing the
 * value back through its inherited result stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structure;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.pages.NameTreeLimits;
import com.belvovio.signature.internal.c.a.pd.internal.pages.NameTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.pages.NumberTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Utility methods for reading PDF number and name trees.
 */
public class TreeReader<T> {

  // region Number tree

  public static <T> ObjectMap<Integer, T> readNumberTree(PdfObject obj, ValueResolver<T> f) {
    ObjectMap<Integer, T> map = new ObjectMap<Integer, T>();
    ContentStream numberTreeStream = TypeConverter.tryCast(obj, ContentStream.class);
    PdfDictionary2 dict = TypeConverter.tryCast(obj, PdfDictionary2.class);
    // A stream is tried first. For a dictionary, Kids wins over Nums, so a root carrying both
    // contributes only its subtree. An object that is neither yields an empty map.
    if (numberTreeStream != null) {
      collectNumberNode(map, new NumberTreeNode(numberTreeStream), f);
    } else if (dict != null && dict.get("Kids") != null) {
      collectNumberKids(map, dict.get("Kids").asArray(), f);
    } else if (dict != null && dict.get("Nums") != null) {
      collectNumberPairs(map, dict.get("Nums").asArray(), f);
    }
    return map;
  }

  /**
   * Recurses through visitor children when there are any; a leaf with entries adds them directly.
   * A node with neither falls back to its dictionary's Kids array and hands off to the
   * dictionary-based walk.
   */
  private static <T> void collectNumberNode(ObjectMap<Integer, T> map, PdfVisitor node, ValueResolver<T> f) {
    if (node == null) {
      return;
    }
    if (node.getKids() != null) {
      for (PdfVisitor child : node.getKids()) {
        collectNumberNode(map, child, f);
      }
    } else if (node.getEntries() != null) {
      for (NameTreeLimits entry : node.getEntries()) {
        // For number trees the entry key holds the number used as the map key.
        map.addItem(entry.getKey().asNumber().intValue(), f.resolve(entry.getValue()));
      }
    } else {
      PdfDictionary2 dict = node.asDictionary();
      PdfObjectList kids = (dict == null || dict.get("Kids") == null) ? null : dict.get("Kids").asArray();
      if (kids != null) {
        collectNumberKids(map, kids, f);
      }
    }
  }

  /**
   * Kids that are not dictionaries are skipped. Unlike the root check, each kid prefers Nums over
   * Kids, so a kid carrying both is read as a leaf.
   */
  private static <T> void collectNumberKids(ObjectMap<Integer, T> map, PdfObjectList kids, ValueResolver<T> f) {
    if (kids == null) {
      return;
    }
    for (PdfObject kid : kids) {
      PdfDictionary2 dict = kid.asDictionary();
      if (dict != null) {
        if (dict.get("Nums") != null) {
          collectNumberPairs(map, dict.get("Nums").asArray(), f);
        } else if (dict.get("Kids") != null) {
          collectNumberKids(map, dict.get("Kids").asArray(), f);
        }
      }
    }
  }

  private static <T> void collectNumberPairs(ObjectMap<Integer, T> map, PdfObjectList nums, ValueResolver<T> f) {
    // A Nums array of odd length is dropped entirely rather than read partly. A 5-element array
    // adds nothing, while a 4-element one adds the pairs at (0,1) and (2,3).
    if (nums == null || nums.size() % 2 == 1) {
      return;
    }
    for (int i = 0; i < nums.size() - 1; i += 2) {
      PdfNumber key = nums.get(i).asNumber();
      PdfObject value = nums.get(i + 1);
      // A pair is skipped when the key converts to null or the value slot is null. Otherwise the
      // value goes through f before insertion.
      if (key != null && value != null) {
        map.addItem(key.asNumber().intValue(), f.resolve(value));
      }
    }
  }

  // endregion

  // region Name tree

  public static <T> ObjectMap<String, T> readNameTree(PdfObject obj, ValueResolver<T> f) {
    // Same dispatch order as readNumberTree: a stream first, then Kids, then Names in place of
    // Nums.
    ObjectMap<String, T> map = new ObjectMap<String, T>();
    ContentStream nameTreeStream = TypeConverter.tryCast(obj, ContentStream.class);
    PdfDictionary2 dict = TypeConverter.tryCast(obj, PdfDictionary2.class);
    if (nameTreeStream != null) {
      collectNameNode(map, new NameTreeNode(nameTreeStream), f);
    } else if (dict != null && dict.get("Kids") != null) {
      collectNameKids(map, dict.get("Kids").asArray(), f);
    } else if (dict != null && dict.get("Names") != null) {
      collectNamePairs(map, dict.get("Names").asArray(), f);
    }
    return map;
  }

  private static <T> void collectNameNode(ObjectMap<String, T> map, PdfVisitor node, ValueResolver<T> f) {
    if (node == null) {
      return;
    }
    if (node.getKids() != null) {
      for (PdfVisitor child : node.getKids()) {
        collectNameNode(map, child, f);
      }
    } else if (node.getEntries() != null) {
      for (NameTreeLimits entry : node.getEntries()) {
        // For name trees the entry key holds the string used as the map key.
        map.addItem(PdfObjectUtil.toText(entry.getKey()), f.resolve(entry.getValue()));
      }
    } else {
      PdfDictionary2 dict = node.asDictionary();
      PdfObjectList kids = (dict == null || dict.get("Kids") == null) ? null : dict.get("Kids").asArray();
      if (kids != null) {
        collectNameKids(map, kids, f);
      }
    }
  }

  private static <T> void collectNameKids(ObjectMap<String, T> map, PdfObjectList kids, ValueResolver<T> f) {
    if (kids == null) {
      return;
    }
    for (PdfObject kid : kids) {
      // Kids are handled as in collectNumberKids: non-dictionaries are skipped, and Names is
      // checked before Kids.
      PdfDictionary2 dict = kid.asDictionary();
      if (dict != null) {
        if (dict.get("Names") != null) {
          collectNamePairs(map, dict.get("Names").asArray(), f);
        } else if (dict.get("Kids") != null) {
          collectNameKids(map, dict.get("Kids").asArray(), f);
        }
      }
    }
  }

  private static <T> void collectNamePairs(ObjectMap<String, T> map, PdfObjectList names, ValueResolver<T> f) {
    // An odd-length Names array is ignored as a whole, as with Nums. Keys come from
    // PdfObjectUtil.toText, and a null key or value skips that pair.
    if (names == null || names.size() % 2 == 1) {
      return;
    }
    for (int i = 0; i < names.size() - 1; i += 2) {
      String key = PdfObjectUtil.toText(names.get(i));
      PdfObject value = names.get(i + 1);
      if (key != null && value != null) {
        map.addItem(key, f.resolve(value));
      }
    }
  }

  // endregion

  /**
   * Basic structure for all value resolvers.
   */
  public static abstract class ValueResolver<T> extends ResultStackBase {
    /**
     * Converts one tree value to T; called once for each pair that is added to a map.
     */
    public abstract T resolve(PdfObject pdfObject);

    /**
     * Runs resolve through AsyncRunner and pushes its value onto this resolver's result stack
     * instead of returning it; collect the value with getResult.
     */
    public final AsyncResult resolveAsync(final PdfObject pdfObject, AsyncCallback callback, Object state) {
      return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
        @Override
        public void run() { ValueResolver.this.pushResult(ValueResolver.this.resolve(pdfObject)); }
      });
    }

    /**
     * Waits for the asynchronous run through AsyncRunner.waitAndRethrow, then reads the top of the
     * stack without removing it. The value seen is therefore the most recently pushed result on
     * this resolver.
     */
    public final T getResult(AsyncResult result) {
      AsyncRunner.waitAndRethrow(this, result);
      return (T)(Object)peekResult();
    }
  }
}
