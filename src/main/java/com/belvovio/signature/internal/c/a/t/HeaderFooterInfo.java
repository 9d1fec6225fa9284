package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.drawing.ImageData;
import com.belvovio.signature.internal.c.a.t.private_.drawing.Size;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Environment;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;

import java.awt.Dimension;
import java.awt.Image;

/// <summary>
/// Class that stores and serves the header/footer info.
/// </summary>
public class HeaderFooterInfo {
    // ================================================================
    // Fields
    // ================================================================
    // Line separator characters trimmed from the extracted text
    private static final char[] separators = Strings.toCharArray(Environment.getNewLine());
    // The text layout of the centered text part
    private Size centeredTextLayout = new Size();
    // The text layout of the left text part
    private Size leftTextLayout = new Size();
    // The text layout of the right text part
    private Size rightTextLayout = new Size();
    // The cached image in centered header/footer part
    private ImageData centeredImage;
    // The size layout of the centered image in centered header/footer part
    private Size centeredImageSizeLayout = new Size();
    // The cached extracted centered text part
    private String centeredText;
    // The cached source for the centered part of the header/footer
    private String centeredTextSource;
    // The cached layout built from the left, centered and right parts
    private HeaderFooterLayout cachedLayout;
    // The cached image in left header/footer part
    private ImageData leftImage;
    // The size layout of the left image in left header/footer part
    private Size leftImageSizeLayout = new Size();
    // The cached extracted left text part
    private String leftText;
    // The cached source for the left part of the header/footer
    private String leftTextSource;
    // The cached image in right header/footer part
    private ImageData rightImage;
    // The size layout of the right image in right header/footer part
    private Size rightImageSizeLayout = new Size();
    // The cached extracted right text part
    private String rightText;
    // The cached source for the right part of the header/footer
    private String rightTextSource;
    // ================================================================
    // Properties
    // ================================================================

    // The centered part image.
    public final Image getCenteredImage() {
        return ImageData.toImage(getCenteredImageData());
    }

    public final void setCenteredImage(Image value) {
        setCenteredImageData(ImageData.fromImage(value));
    }

    ImageData getCenteredImageData() {
        return centeredImage;
    }

    void setCenteredImageData(ImageData image) {
        centeredImage = image;
        Size sizeLayout = (image != null) ? image.getSize() : Size.EMPTY;
        sizeLayout.copyTo(centeredImageSizeLayout);
        sizeLayout = (image != null) ? image.getSize() : Size.EMPTY;
        setCenteredTextLayout(sizeLayout.copy());
        updateCenteredText();
    }

    final Size getCenteredTextLayout() {
        return centeredTextLayout.copy();
    }

    final void setCenteredTextLayout(Size value) {
        centeredTextLayout = value.copy();
    }

    // The centered part image size.
    public final Dimension getCenteredImageSize() {
        return Size.toDimension(getCenteredSizeLayout());
    }

    public final void setCenteredImageSize(Dimension value) {
        setCenteredSizeLayout(Size.fromDimension(value));
    }

    Size getCenteredSizeLayout() {
        return centeredImageSizeLayout;
    }

    void setCenteredSizeLayout(Size value) {
        value.copyTo(centeredImageSizeLayout);
        updateCenteredText();
    }

    // The text source of the text in centered header/footer part
    // (formatted text and image layouts as a text).
    final String getCenteredTextSource() {
        return centeredTextSource;
    }

    final void setCenteredTextSource(String value) {
        centeredTextSource = value;
        centeredText = formatText(value);
        HeaderFooterImage sourceInfo = parseTextSource(value);
        if (sourceInfo != null) {
            centeredImage = sourceInfo.getImage();
            sourceInfo.getSize().copyTo(centeredImageSizeLayout);
            setCenteredTextLayout(sourceInfo.getLayout().copy());
        } else {
            centeredImage = null;
            Size.EMPTY.copyTo(centeredImageSizeLayout);
            setCenteredTextLayout(Size.EMPTY.copy());
        }
        cachedLayout = null;
    }

    // The centered part of the header/footer text.
    public final String getCenteredText() {
        return centeredText;
    }

    public final void setCenteredText(String value) {
        centeredText = value;
        updateCenteredText();
    }

    private static HeaderFooterImage parseTextSource(String source) {
        return Strings.isNullOrEmpty(source) ? null : HeaderFooterImageParser.parse(source);
    }

    // The left part image.
    public final Image getLeftImage() {
        return ImageData.toImage(getLeftImageData());
    }

    public final void setLeftImage(Image value) {
        setLeftImageData(ImageData.fromImage(value));
    }

    ImageData getLeftImageData() {
        return leftImage;
    }

    void setLeftImageData(ImageData image) {
        leftImage = image;
        Size sizeLayout = (image != null) ? image.getSize() : Size.EMPTY;
        sizeLayout.copyTo(leftImageSizeLayout);
        sizeLayout = (image != null) ? image.getSize() : Size.EMPTY;
        setLeftTextLayout(sizeLayout.copy());
        updateLeftText();
    }

    final Size getLeftTextLayout() {
        return leftTextLayout.copy();
    }

    final void setLeftTextLayout(Size value) {
        leftTextLayout = value.copy();
    }

    // The left part image size.
    public final Dimension getLeftImageSize() {
        return Size.toDimension(getLeftSizeLayout());
    }

    public final void setLeftImageSize(Dimension value) {
        setLeftSizeLayout(Size.fromDimension(value));
    }

    Size getLeftSizeLayout() {
        return leftImageSizeLayout;
    }

    void setLeftSizeLayout(Size value) {
        value.copyTo(leftImageSizeLayout);
        updateLeftText();
    }

    // The text source of the text in left header/footer part
    // (formatted text and image layouts as a text).
    final String getLeftTextSource() {
        return leftTextSource;
    }

    final void setLeftTextSource(String value) {
        leftTextSource = value;
        leftText = formatText(value);
        HeaderFooterImage sourceInfo = parseTextSource(value);
        if (sourceInfo != null) {
            leftImage = sourceInfo.getImage();
            sourceInfo.getSize().copyTo(leftImageSizeLayout);
            setLeftTextLayout(sourceInfo.getLayout().copy());
        } else {
            leftImage = null;
            Size.EMPTY.copyTo(leftImageSizeLayout);
            setLeftTextLayout(Size.EMPTY.copy());
        }
        cachedLayout = null;
    }

    // The left part of the header/footer text.
    public final String getLeftText() {
        return leftText;
    }

    public final void setLeftText(String value) {
        leftText = value;
        updateLeftText();
    }

    private static String formatText(String str) {
        return Strings.isNullOrEmpty(str) ? Strings.EMPTY : Strings.trim(HeaderFooterTextExtractor.extract(str), separators);
    }

    // The right part image.
    public final Image getRightImage() {
        return ImageData.toImage(getRightImageData());
    }

    public final void setRightImage(Image value) {
        setRightImageData(ImageData.fromImage(value));
    }

    ImageData getRightImageData() {
        return rightImage;
    }

    void setRightImageData(ImageData image) {
        rightImage = image;
        Size sizeLayout = (image != null) ? image.getSize() : Size.EMPTY;
        sizeLayout.copyTo(rightImageSizeLayout);
        sizeLayout = (image != null) ? image.getSize() : Size.EMPTY;
        setRightTextLayout(sizeLayout.copy());
        updateRightText();
    }

    final Size getRightTextLayout() {
        return rightTextLayout.copy();
    }

    final void setRightTextLayout(Size value) {
        rightTextLayout = value.copy();
    }

    // The right part image size.
    public final Dimension getRightImageSize() {
        return Size.toDimension(getRightSizeLayout());
    }

    public final void setRightImageSize(Dimension value) {
        setRightSizeLayout(Size.fromDimension(value));
    }

    Size getRightSizeLayout() {
        return rightImageSizeLayout;
    }

    void setRightSizeLayout(Size value) {
        value.copyTo(rightImageSizeLayout);
        updateRightText();
    }

    // The text source of the text in right header/footer part
    // (formatted text and image layouts as a text).
    final String getRightTextSource() {
        return rightTextSource;
    }

    final void setRightTextSource(String value) {
        rightTextSource = value;
        rightText = formatText(value);
        HeaderFooterImage sourceInfo = parseTextSource(value);
        if (sourceInfo != null) {
            rightImage = sourceInfo.getImage();
            sourceInfo.getSize().copyTo(rightImageSizeLayout);
            setRightTextLayout(sourceInfo.getLayout().copy());
        } else {
            rightImage = null;
            Size.EMPTY.copyTo(rightImageSizeLayout);
            setRightTextLayout(Size.EMPTY.copy());
        }
        cachedLayout = null;
    }

    // The right part of the header/footer text.
    public final String getRightText() {
        return rightText;
    }

    public final void setRightText(String value) {
        rightText = value;
        updateRightText();
    }

    final HeaderFooterLayout getLayout() {
        HeaderFooterLayout result = cachedLayout;
        return (result != null) ? result : (cachedLayout = new HeaderFooterLayout(getLeftTextSource(), getCenteredTextSource(), getRightTextSource()));
    }

    private void updateCenteredText() {
        centeredTextSource = HeaderFooterSourceBuilder.buildCentered(centeredText, new HeaderFooterImage(centeredImage, centeredImageSizeLayout.copy(), getCenteredSizeLayout().copy()));
        cachedLayout = null;
    }

    private void updateLeftText() {
        leftTextSource = HeaderFooterSourceBuilder.buildLeft(leftText, new HeaderFooterImage(leftImage, leftImageSizeLayout.copy(), getLeftTextLayout().copy()));
        cachedLayout = null;
    }

    private void updateRightText() {
        rightTextSource = HeaderFooterSourceBuilder.buildRight(rightText, new HeaderFooterImage(rightImage, rightImageSizeLayout.copy(), getRightTextLayout().copy()));
        cachedLayout = null;
    }
}
