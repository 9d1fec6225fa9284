/*
 * Parses a profile from a stream: attach wraps the stream in a reader and reads the fixed header,
 * checks the magic word and rendering intent, then reads the table of tag signature, offset and
 * size entries. Tag bodies are read lazily: findTag searches the table by signature and, on first
 * request, seeks to the tag, builds it and caches it in its entry, so it needs an attached reader
 * for tags not yet read.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc.profile;

import com.belvovio.signature.internal.c.a.i.internal.ah.aV;
import com.belvovio.signature.internal.c.a.i.internal.ai.a_2;
import com.belvovio.signature.internal.c.a.i.internal.icc.iccexception.IccInvalidProfileException;
import com.belvovio.signature.internal.c.a.i.internal.icc.icctag.IccMbb;
import com.belvovio.signature.internal.c.a.i.internal.icc.icctag.IccTag;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class IccProfile {
    private IccProfileReader reader;
    private IccHeader header;
    private a_2 tags = new a_2();

    public IccProfile() {
        reader = null;
        header = new IccHeader();
        tags = new a_2();
    }

    public void attach(Stream stream) {
        reader = new IccProfileReader(stream);
        readHeader();
    }

    public void detach() {
        // The header and any cached tags stay; findTag can still return tags read earlier, but
        // reading a new one needs another attach.
        reader = null;
    }

    private void readHeader() {
        // Each read advances the reader, so the order of these assignments must follow the header
        // layout; moving one shifts every field after it.
        header.Size = reader.read32();
        header.CmmId = reader.read32();

        header.Version = reader.read32();
        header.DeviceClass = com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(reader.read32()), 10);
        header.ColorSpace = com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(reader.read32()), 10);
        header.Pcs = com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(reader.read32()), 10);
        header.Date.a = reader.read16();
        header.Date.b = reader.read16();
        header.Date.c = reader.read16();
        header.Date.d_3 = reader.read16();
        header.Date.e = reader.read16();
        header.Date.f = reader.read16();
        header.Magic = reader.read32();
        header.Platform = com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(reader.read32()), 10);
        header.Flags = com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(reader.read32()), 10);
        header.Manufacturer = reader.read32();
        header.Model = reader.read32();
        header.Attributes = reader.read64();
        header.RenderingIntent = com.belvovio.signature.internal.c.a.i.internal.fn.d.e(Long.valueOf(reader.read32()), 10);
        // Each illuminant value is d.i of the raw word divided by 65536, so a result of 32768
        // gives 0.5.
        header.Illuminant.X = com.belvovio.signature.internal.c.a.i.internal.fn.d.i(reader.read32(), 10) / 65536f;
        header.Illuminant.Y = com.belvovio.signature.internal.c.a.i.internal.fn.d.i(reader.read32(), 10) / 65536f;
        header.Illuminant.Z = com.belvovio.signature.internal.c.a.i.internal.fn.d.i(reader.read32(), 10) / 65536f;
        header.Creator = reader.read32();
        header.ProfileID = reader.readBytes(16);
        header.Reserved = reader.readBytes(28);

        if (com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(header.Magic), 10) != com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(1633907568L), 10)) {
            throw new IccInvalidProfileException();
        }

        // Only intents 0 through 3 pass; anything else aborts with the value in the message.
        if ((((header.RenderingIntent != 3) && (header.RenderingIntent != 0)) && (header.RenderingIntent != 1)) && (header.RenderingIntent != 2)) {
            throw new IccInvalidProfileException(aV.a("Invalid rendering intent {0}", new Object[]{Integer.valueOf(header.RenderingIntent)}));
        }

        // Clearing first makes a repeated attach replace the table instead of appending to it.
        tags.clear();
        // One TagInfo is refilled on every pass and each entry receives info.Clone() instead of
        // that shared object.
        TagInfo info = new TagInfo();
        long n = reader.read32();
        for (int i = 0; i < com.belvovio.signature.internal.c.a.i.internal.fn.d.f(Long.valueOf(n), 10); i++) {
            info.TagSignature_2 = com.belvovio.signature.internal.c.a.i.internal.fn.d.e(Long.valueOf(reader.read32()), 10);
            info.Offset = reader.read32();
            info.Size = reader.read32();
            tags.addItem(new h(info.Clone()));
        }
    }

    public IccTag findTag(int key) {
        h i = null;
        // Linear scan; if signatures repeat, the first matching entry wins.
        for (h pair : (Iterable<h>) tags) {
            if (pair.a().TagSignature_2 == key) {
                i = pair;
                break;
            }
        }

        if (i == null) {
            return null;
        } else if (i.b() == null) {
            this.readTag(i);
        }

        return i.b();
    }

    private void readTag(h pair) {
        // The position is set twice: the first read32 peeks the type word to pick the subclass
        // through IccTag.create, then the reader returns to the offset so tag.read starts at the
        // tag's own signature word.
        reader.setPosition(com.belvovio.signature.internal.c.a.i.internal.fn.d.g(pair.a().Offset, 10));
        IccTag tag = IccTag.create(com.belvovio.signature.internal.c.a.i.internal.fn.d.e(Long.valueOf(reader.read32()), 10));
        reader.setPosition(com.belvovio.signature.internal.c.a.i.internal.fn.d.g(pair.a().Offset, 10));
        tag.read(reader);
        IccHeader profileHeader = this.getHeader();
        // The two signature groups get their color spaces in opposite order, Pcs then ColorSpace
        // for the first and ColorSpace then Pcs for the second; a null result from d.a skips the
        // call.
        switch (pair.a().TagSignature_2) {
            case 1110589744:
            case 1110589745:
            case 1110589746:
                IccMbb tagMbb1 = com.belvovio.signature.internal.c.a.i.internal.fn.d.a(tag, IccMbb.class);
                if (tagMbb1 != null) {
                    tagMbb1.setColorSpaces(profileHeader.Pcs, profileHeader.ColorSpace);
                }
                break;
            case 1093812784:
            case 1093812785:
            case 1093812786:
                IccMbb tagMbb2 = com.belvovio.signature.internal.c.a.i.internal.fn.d.a(tag, IccMbb.class);
                if (tagMbb2 != null) {
                    tagMbb2.setColorSpaces(profileHeader.ColorSpace, profileHeader.Pcs);
                }
                break;
            default:
                break;
        }

        // The tag is stored only after parsing and color-space setup, so a read that throws leaves
        // the entry unread and the next findTag tries again.
        pair.a(tag);
    }

    public IccHeader getHeader() {
        return header;
    }

    public boolean isCmykColorSpace() {
        return header.ColorSpace == 1129142603;
    }

    public boolean isRgbColorSpace() {
        return header.ColorSpace == 1380401696;
    }

    public boolean isGrayColorSpace() {
        return header.ColorSpace == 1196573017;
    }
}
