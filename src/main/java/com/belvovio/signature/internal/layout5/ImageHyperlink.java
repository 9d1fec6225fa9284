/*
 * Extends shape properties with an optional image fill. A deep copy replaces the image with
 * image.copy(). The transparency check falls back to decoding the image bytes and remembers each
 * result for this instance. Setting a hyperlink also writes the value into the first variant of
 * the docProperties line, creating the missing containers on demand.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.ImageUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.HashMap;

// Shape properties holding an image fill.
class ImageHyperlink extends AbstractShapeProperties {
    private ImageFill image;
    /**
     * Keyed by the hash of the hashable form of the image bytes, and never cleared. A later image
     * whose hash matches an earlier entry reuses that stored answer.
     */
    private HashMap<Integer, Boolean> decodeCache = new HashMap<Integer, Boolean>();

    @Override
    final ShapeFormatBase deepCopy(boolean isParent, NodePairHandler callback) {
        // super.deepCopy must return an ImageHyperlink for this cast to succeed.
        ImageHyperlink hyperlink = (ImageHyperlink) super.deepCopy(isParent, callback);
        if (this.image != null) {
            hyperlink.image = (ImageFill) this.image.copy();
        }

        return hyperlink;
    }

    // Reports whether the base properties or the image report transparency.
    @Override
    public final boolean hasTransparency() throws Exception {
        // The image check runs only when the base reports false and image is non-null.
        return super.hasTransparency() || this.image != null && this.isImageDecodable();
    }

    // Checks the image bytes, caching the result per content hash; failures count as false.
    private boolean isImageDecodable() throws Exception {
        if (this.image.getImageBytes() != null) {
            int hash = ObjectUtil.toHashable(this.image.getImageBytes()).hashCode();
            if (!this.decodeCache.containsKey(hash)) {
                try {
                    this.decodeCache.put(hash, ImageUtil.hasTransparency(this.image.getImageBytes()));
                } catch (Exception e) {
                    // A decoding failure is stored as false, so the same bytes are not tried again
                    // and the exception never reaches hasTransparency.
                    this.decodeCache.put(hash, false);
                }
            }

            // The key was stored just above if it was absent, so this lookup always finds an
            // entry.
            return this.decodeCache.get(hash);
        } else {
            return false;
        }
    }

    @Override
    final int getShapeKind() {
        return 2;
    }

    final ImageFill getImage() {
        return image;
    }

    final void setImage(ImageFill value) {
        image = value;
    }

    @Override
    final void setHRef(String value) {
        super.setHRef(value);
        // The link is written when value has text, or when a first variant already exists. So an
        // empty or null value only overwrites an existing id and never builds new containers.
        if (StringUtil2.hasText(value) || this.getDocProperties() != null && this.getDocProperties().getLine() != null && this.getDocProperties().getLine().getFirstVariant() != null) {
            this.setDocProperties(this.getDocProperties() == null ? new TripleValueFilter() : this.getDocProperties());
            PropertyDescriptor2 line = this.getDocProperties().getLine();
            // A new line descriptor is built from this shape's id with an empty second argument.
            line = line == null ? new PropertyDescriptor2(this.shape.getId(), "") : line;
            line.setFirstVariant(line.getFirstVariant() == null ? new XmlMappingInfo() : line.getFirstVariant());
            line.getFirstVariant().setId(value);
            this.getDocProperties().setLine(line);
        }

    }
}
