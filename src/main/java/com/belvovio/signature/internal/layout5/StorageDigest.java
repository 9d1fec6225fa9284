package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.internal.HashAlgorithm;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

final class StorageDigest
{
    private HashAlgorithm digest;
    private byte hash[];

    StorageDigest(OleStorage oleStorage) throws Exception
    {
        digest = CertificateUtil.createDigest(8);

        digestStorage(oleStorage);
        hash = new byte[digest.getHashSize()];
        digest.doFinal(hash, 0);
    }

    private void digestStorage(OleStorage oleStorage) throws Exception
    {
        byte[] bts = oleStorage.getClassId().toByteArray();
        updateDigest(bts, bts.length);
        IntIntMap streams = new IntIntMap<>(new StrippedNameComparator());
        IntIntMap storages = new IntIntMap<>(new StrippedNameComparator());
        Iterator iterator = oleStorage.iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            MemoryStream2 ms = ObjectUtil.castOrNull(entry.getValue(), MemoryStream2.class);
            if (ms != null)
            {
                // Signature and DRM streams are left out of the digest.
                if ("_signatures".equals(key) || "\tDRMContent".equals(key))
                    continue;
                streams.add(key, ms);
            }
            else
            {
                OleStorage storage = ObjectUtil.castOrNull(entry.getValue(), OleStorage.class);
                if (storage != null)
                {
                    if (!(
                                "\u0006DataSpaces".equals(key) || 
                                "\u0005Bagaaqy23kudbhchAaq5u2chNd".equals(key)
                            ))
                        storages.add(key, storage);
                }
                else
                    throw new IllegalStateException("Unknown object in memory storage.");
            }
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) streams)
        {
            digestName((String) entry.getKey());
            MemoryStream2 ms = (MemoryStream2) entry.getValue();
            updateDigest(ms.getBuffer(), (int)ms.getLength());
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) storages)
        {
            digestName((String) entry.getKey());
            digestStorage((OleStorage) entry.getValue());
        }
    }

    private void updateDigest(byte[] buffer, int length)
    {
        digest.update(buffer, 0, length);
    }

    private void digestName(String name)
    {
        byte[] nameBytes = TextEncoding.getDefaultEncoding().getBytes(name);
        updateDigest(nameBytes, nameBytes.length);
    }

    private static String keepWordChars(String s)
    {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_')
                result.append(c);
        }
        return result.toString();
    }

    final byte[] getHashBytes()
    {
        return hash;
    }

    static final class StrippedNameComparator implements Comparator
    {
        private StrippedNameComparator()
        {

        }

        private static int compareNames(String x, String y)
        {
            x = keepWordChars(x);
            y = keepWordChars(y);
            return StringUtil.compare(x, y);
        }

        @Override
        public final int compare(Object x, Object y)
        {
            return compareNames((String)x, (String)y);
        }
    }
}
