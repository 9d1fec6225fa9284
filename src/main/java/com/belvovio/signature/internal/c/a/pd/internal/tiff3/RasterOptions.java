package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stamp.ColorProfile;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.effects.LabelStrings;
import com.belvovio.signature.internal.c.a.pd.internal.effects.EffectSettings;

public class RasterOptions extends ImageOptions {
        private ColorProfile colorProfile;
        /**
         * Compression settings start non-null, while the color profile and metadata settings start
         * null.
         */
        private LabelStrings compressionSettings = new LabelStrings();
        private EffectSettings metadataSettings;
        private SizeF2 resolutionSettings2 = new SizeF2();
        private boolean progressive = false;


        /**
         * Initializes a new instance with a resolution of 72 x 72.
         */
        public RasterOptions() {
                // Every instance made with this constructor starts at 72 x 72.
                setResolutionSettings(new com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings(72.0, 72.0));
        }

        /**
         * Initialize new instance by copy
         *
         * @param options
         */
        protected RasterOptions(RasterOptions options) {
                super(options);
                this.colorProfile = options.colorProfile;
                // Only the resolution goes through Clone(); the color profile, compression
                // settings and metadata settings are shared by reference with the source.
                this.resolutionSettings2 = options.resolutionSettings2.Clone();
                this.compressionSettings = options.compressionSettings;
                this.metadataSettings = options.metadataSettings;
                this.progressive = options.progressive;
        }

        public LabelStrings getCompressionSettings() {
                return this.compressionSettings;
        }

        public void setCompressionSettings(LabelStrings value) {
                this.compressionSettings = value;
        }

        /**
         * Gets metadata settings.
         *
         * @returns Metadata settings or null if metadata settings wasn't assigned.
         */
        public EffectSettings getMetadataSettings() {
                return this.metadataSettings;
        }

        /**
         * Sets metadata settings.
         *
         * @param value Metadata settings.
         */
        public void setMetadataSettings(EffectSettings value) {
                this.metadataSettings = value;
        }


        /**
         * Gets the resolution settings.
         *
         * @return The resolution settings.
         */

        public final SizeF2 getResolutionSettings2() {
                // Returns the held instance, so changes made through it alter these options.
                return this.resolutionSettings2;
        }

        /**
         * Copies the given value into the resolution settings.
         *
         * @param value The resolution settings.
         */

        public final void copyResolutionSettings(SizeF2 value) {
                // The value's contents go into the existing field object, so references obtained
                // earlier from getResolutionSettings2 still see the new resolution.
                value.CloneTo(this.resolutionSettings2);
        }

        public boolean isProgressive() {
                return progressive;
        }

        public void setProgressive(boolean progressive) {
                this.progressive = progressive;
        }


        /**
         * Gets color profile.
         *
         * @return Color profile or null if it is not set.
         */
        public ColorProfile getColorProfile() {
                return colorProfile;
        }

        /**
         * Sets color profile.
         *
         * @param colorProfile Color profile.
         */
        public void setColorProfile(ColorProfile colorProfile) {
                this.colorProfile = colorProfile;
        }

        @Override
        protected Object memberwiseClone() {
                return new RasterOptions(this);
        }
}
