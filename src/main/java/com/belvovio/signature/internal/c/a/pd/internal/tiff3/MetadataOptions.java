/*
 * Holds metadata option values as plain fields that memberwiseClone copies through the copy
 * constructor: a names list, a frame count, an integer values array, an enabled flag that starts
 * off, and XMP data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

public class MetadataOptions extends ImageOptions {
        private String[] names;
        private int frameCount = 0;


        @Override
        public XmpMetadata getXmpData() {
                return xmpData;
        }

        @Override
        public void setXmpData(XmpMetadata xmpData) {
                this.xmpData = xmpData;
        }


        /**
         * Initializes a new instance.
         */
        public MetadataOptions() {
        }

        /**
         * Initialize new instance by copying existing one
         *
         * @param options
         */
        public MetadataOptions(MetadataOptions options) {
                super(options);
                String[] nm = options.getNames();
                if (nm != null) {
                        // Only names is cloned, so editing the copy's names array leaves the
                        // source's alone; a null names stays null.
                        this.names = nm.clone();
                }
                this.frameCount = options.frameCount;
                this.xmpData = options.xmpData;

                enabled = options.enabled;
                // values is assigned, not cloned, so both objects share one array and an element
                // change through either shows in both.
                values = options.values;
        }


        public String[] getNames() {
                return this.names;
        }

        public void setNames(String[] value) {
                // Stores the caller's array itself, and getNames returns that same array, so later
                // edits by the caller reach this object.
                this.names = value;
        }


        public int getFrameCount() {
                return frameCount;
        }

        public void setFrameCount(int value) {
                frameCount = value;
        }

        private int[] values;

        public int[] getValues() {
                return values;
        }

        public void setValues(int[] value) {
                values = value;
        }

        private boolean enabled = false;

        public boolean isEnabled() {
                return enabled;
        }

        public void setEnabled(boolean value) {
                enabled = value;
        }

        @Override
        protected Object memberwiseClone() {
                return new MetadataOptions(this);
        }
}
