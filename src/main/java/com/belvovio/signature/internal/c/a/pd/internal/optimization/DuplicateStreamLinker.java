/*
 * Walks the objects reachable from a page and folds indirect objects with identical content onto
 * the first such object seen, recording each duplicate's number against that representative. It
 * overrides the resolve hook of ReferenceWalker. Streams, dictionaries holding a Font or XObject
 * key, and dictionaries typed Font or FontDescriptor are reduced to a SHA-512 hex digest of their
 * data and sorted keys, recursively to a fixed depth. A digest match is confirmed by a deeper
 * equality check before linking, and the base walker then rewrites references to the
 * representative. The maps persist across process calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optimization;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA512Managed;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class DuplicateStreamLinker extends ReferenceWalker {
    /**
     * First object seen for each digest; later objects with the same digest are compared against
     * it.
     */
    private ObjectMap<String, ContentStream> streamsByHash = new ObjectMap<String, ContentStream>();
    /**
     * Maps a duplicate's object number to its representative; once set, resolve returns the
     * representative without hashing again.
     */
    private ObjectMap<Integer, ContentStream> linkedByNumber = new ObjectMap<Integer, ContentStream>();
    /**
     * Digest cache keyed by object number, so an object reached along several paths is hashed only
     * once.
     */
    private ObjectMap<Integer, String> hashByNumber = new ObjectMap<Integer, String>();
    /**
     * False by default, which keeps the walk out of every Contents entry.
     */
    private boolean includeContents = false;

    public final boolean isIncludeContents() {
        return includeContents;
    }

    public final void setIncludeContents(boolean value) {
        includeContents = value;
    }

    @Override
    protected boolean shouldVisitKey(PdfDictionary2 dict, String key) {
        // Adds to the base rule: Contents keys are skipped unless isIncludeContents is true.
        return super.shouldVisitKey(dict, key)
                && (isIncludeContents() || !"Contents".equals(key));
    }

    /**
     * Maps a nibble from 0 to 15 to an uppercase hex digit; for example 11 gives 'A' + 1, which is
     * 'B', and 7 gives '7'.
     */
    private static char toHexDigit(byte i) {
        if ((i & 0xff) > 9)
            return (char) ('A' + (i & 0xff) - 10);
        else
            return (char) ('0' + (i & 0xff));
    }

    private String hashBytes(byte[] bytes) {
        byte[] bits = SHA512Managed.create().computeHash(bytes);
        String hex = StringHelper.EMPTY;
        TextBuilder2 builder = new TextBuilder2();
        // Each digest byte becomes two characters, high nibble first, so 0x3C gives "3C" and the
        // 64-byte SHA-512 digest gives 128 characters.
        for (byte b : bits) {
            builder.append(toHexDigit((byte) ((b & 0xff) >> 4)));
            builder.append(toHexDigit((byte) ((b & 0xff) & 0xf)));
        }
        return builder.toString();
    }

    private String hashStream(CMapTable os, int depth) {
        // Memory streams hand over their buffer through toArray; other streams are read for their
        // full length into a new array.
        byte[] bytes = null;
        if (TypeConverter.isType(os.getData().getStream(), MemoryStream2.class))
            bytes = TypeConverter.asType(os.getData().getStream(), MemoryStream2.class).toArray();
        else {
            int len = (int) os.getData().getStream().getLength();
            bytes = new byte[len];
            os.getData().getStream().read(bytes, 0, len);
        }
        String dataDigest = hashBytes(bytes);
        // The stream data is disposed once its bytes are digested, then the stream's dictionary is
        // hashed one level shallower and both digests are hashed together.
        os.getData().dispose();
        String metaDigest = hashDictionary((PdfDictionary2) os, depth - 1);
        return hashString(StringHelper.concat(new String[]{dataDigest, metaDigest}));
    }

    private String hashString(String str) {
        // Normalizes the text and encodes it with the default encoding before hashing, so equal
        // strings give equal digests.
        return hashBytes(EncodingHelper.getDefault().getBytes(StringHelper.normalize(str)));
    }

    private String hashDictionary(PdfDictionary2 dict, int depth) {
        // Depth zero or below contributes an empty string, which caps how far nested objects
        // affect the digest.
        if (depth <= 0)
            return StringHelper.EMPTY;

        GenericList<String> names = new GenericList(dict.getKeys());
        // Keys are sorted so two dictionaries holding the same entries in a different order hash
        // alike.
        names.sort();

        TextBuilder2 builder = new TextBuilder2();
        for (Iterator iterator = names.iterator(); iterator.hasNext(); ) {
            String name = (String) iterator.next();
            // The Name entry is left out of the digest, so dictionaries that differ only in Name
            // produce the same digest.
            if ("Name".equals(name)) {
                continue;
            }
            builder.append(StringHelper.concat(new String[]{" ", name, " ", hashObject(dict.get(name), depth - 1)}));
        }
        return hashString(builder.toString());
    }

    private String hashArray(PdfObjectList array, int depth) {
        String result = "";
        // Items are joined in list order, so the same items reordered give a different digest.
        for (Iterator iterator = array.iterator(); iterator.hasNext(); ) {
            PdfObject item = (PdfObject) iterator.next();
            result = StringHelper.concat(result,
                    StringHelper.concat(new String[]{" ", hashObject(item, depth - 1)}));
        }

        return hashString(result);
    }

    private String hashObject(PdfObject value, int depth) {
        // Depth counts nesting: cachedDigest starts at 10 and each dictionary, array or stream
        // level below lowers it, so objects nested deeply enough contribute nothing.
        if (depth == 0)
            return "";

        // Containers recurse; names, strings and numbers contribute their text directly.
        if (value.toStream() != null)
            return hashStream(value.toStream(), depth);

        else if (value.toDictionary() != null)
            return hashDictionary(value.toDictionary(), depth);

        else if (value.toList() != null)
            return hashArray(value.toList(), depth);

        else if (value.toName() != null)
            return value.toName().toString();
        else if (value.toPdfString() != null)
            return value.toPdfString().getValue();

        else if (value.toNumber() != null)
            return DoubleParser.format(value.toNumber().doubleValue());

        // Any kind not matched above contributes a single space.
        return " ";
    }

    private String cachedDigest(ContentStream value) {
        if (hashByNumber.containsKey(value.getObjectNumber()))
            return hashByNumber.get(value.getObjectNumber());

        // Hashes at depth 10 on the first request for an object number and reuses the stored
        // digest afterwards.
        String result = hashObject(value, 10);
        hashByNumber.put(value.getObjectNumber(), result);
        return result;
    }

    @Override
    protected ContentStream resolve(ContentStream value) {
        ContentStream result = value;
        // only streams, fonts, font descriptors and XObject holders are merged
        boolean include = (value.toStream() != null)
                || ((value.toDictionary() != null)
                && value.toDictionary().hasKey("Font"))
                || ((value.toDictionary() != null)
                && value.toDictionary().hasKey("XObject"))
                || ((value.toDictionary() != null)
                && (value.toDictionary().get("Type") != null)
                && (value.toDictionary().get("Type").toName() != null)
                && ("Font".equals(value.toDictionary().get("Type").toName()
                .toString()) || "FontDescriptor"
                .equals(value.toDictionary().get("Type").toName()
                        .toString())));

        // An object already linked returns its representative at once, with no hashing.
        if (include)
            if (linkedByNumber.get(value.getObjectNumber()) != null)
                result = TypeConverter.asType(linkedByNumber.get(value.getObjectNumber()),
                        ContentStream.class);
            else {
                String digest = cachedDigest(result);
                // The first object with a given digest becomes the representative and is returned
                // unchanged.
                if (streamsByHash.get(digest) == null)
                    streamsByHash.put(digest, value);
                else {
                    result = TypeConverter.asType(streamsByHash.get(digest),
                            ContentStream.class);
                    // Equal digests are confirmed with InternalHelper.areEqual to depth 15; if
                    // that fails the object keeps itself, and if the match is the object itself no
                    // link is recorded.
                    if (!InternalHelper.areEqual(value.toDictionary(),
                            result.toDictionary(), 15))
                        result = value;
                    else if (result.getObjectNumber() != value.getObjectNumber())
                        linkedByNumber.put(value.getObjectNumber(), result);
                }
            }

        // Objects outside the included kinds are returned unchanged.
        return result;
    }

    public final void process(PdfObject page) {
        // The base class keeps its visited set between calls, so objects already walked from an
        // earlier page are resolved but not descended into again.
        visit(page);
    }

    public final ObjectMap<Integer, ContentStream> getLinkedByNumber() {
        // Returns the map itself, which later calls to process keep filling.
        return linkedByNumber;
    }
}
