package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ClrResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DocumentInfoTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PtFlResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ShadingFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.SolidFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TextureFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

/**
 * Copies values between fill settings and their resources.
 */
public final class RenderSettingsApplier {
    private RenderSettingsApplier() {
    }

    public static void applyOrigin(SolidFillSettings source, ClrResource target) {
        target.setColor(source.getColor());
    }

    public static void applyRenderSettings(TextureFillSettings source, RenderSettings target) {
        target.setAngle(source.getAngle());
        target.setColor(source.getColor());
        target.setStops(source.getStops());
        target.setBlocks(source.getBlocks());
        target.setHidden(source.isHidden());
        target.setLocked(source.isLocked());
        target.setEnabled(source.isEnabled());
        target.setDefaultSize(4096.0D);
        target.setResolution(source.getResolution());
        ImageDescriptorBlock descriptor = target.getDescriptor();
        if (descriptor != null) {
            descriptor.setOffsetX(source.getOffsetX());
            descriptor.setOffsetY(source.getOffsetY());
        }
    }

    public static void applyDocumentInfo(ShadingFillSettings source, PtFlResource place, DocumentInfoTarget target) {
        place.setVersion(source.getVersion());
        place.setOffset(new Point2(source.getX(), source.getY()));
        place.setCopyright(padWithNull(source.getCopyright()));
        place.setAuthor(padWithNull(source.getAuthor()));
        place.setColor(source.getColor());
        target.setAuthor(padWithNull(source.getAuthor()));
        target.setCopyright(padWithNull(source.getCopyright()));
        target.setText(source.getText(), new Rectangle2(0, 0, source.getWidth(), source.getHeight()));
    }

    // Makes sure the string ends with a null character.
    private static String padWithNull(String source) {
        if (source.isEmpty()) {
            return "\u0000";
        }

        if (source.charAt(source.length() - 1) != 0) {
            source = StringUtils.padRight(source, (char) 0);
        }

        return source;
    }
}
