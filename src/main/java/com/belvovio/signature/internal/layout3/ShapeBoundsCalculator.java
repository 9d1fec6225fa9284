package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.borders.LengthRange;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ParserState2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthRequest;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Instance for calculating the layout for a shape in a given context.
 */
public class ShapeBoundsCalculator {
    private ParserState2 state;
    private LengthRequest request;
    private Size2 availableSize = new Size2();
    private RectangleF2 paintRegion;
    private Size2 resolvedSize;
    private boolean wrapText;

    /**
     * Initializes a new instance of the <see cref="ShapeBoundsCalculator" /> class.
     *
     * @param state         The parser state.
     * @param request       The length request for resolving units.
     * @param availableSize The available size.
     */
    public ShapeBoundsCalculator(ParserState2 state, LengthRequest request, Size2 availableSize) {
        this.paintRegion = new RectangleF2();
        this.resolvedSize = new Size2(-1, -1);
        this.state = state;
        this.request = request;
        // The available size is copied, so later changes to the caller's Size2 have no effect
        // here.
        availableSize.copyTo(this.availableSize);
        // Layout runs in the constructor, so the getters hold final values as soon as the object
        // exists.
        computeLayout();
    }

    /**
     * Resolves the base measurements for a shape.
     */
    protected final void computeLayout() {
        // -1 marks an unresolved length throughout. resolvedJust comes from the output range (max,
        // else min) and ends up as the height; resolvedMaxJust comes from the input range (max,
        // else min) and ends up as the width. Kind 9 values are never resolved.
        int resolvedJust = -1;
        int resolvedMaxJust = -1;
        LengthUnit propertyJust = state.getOutput().getMax(request).getFormat();

        if (propertyJust.getKind() != 9) {
            resolvedJust = propertyJust.resolve(request);
        }

        propertyJust = state.getOutput().getMin(request).getFormat();

        if (resolvedJust == -1) {
            if (propertyJust.getKind() != 9) {
                resolvedJust = propertyJust.resolve(request);
            }
        }

        propertyJust = state.getInput().getMax(request).getFormat();

        if (propertyJust.getKind() != 9) {
            resolvedMaxJust = propertyJust.resolve(request);
        }

        propertyJust = state.getInput().getMin(request).getFormat();

        if (resolvedMaxJust == -1) {
            if (propertyJust.getKind() != 9) {
                resolvedMaxJust = propertyJust.resolve(request);
            }
        }

        // localSize first acts as a flag (non-zero means scale the available size) and later holds
        // the painted width; coordsSize holds the tail width until it is reused for the painted
        // height.
        int localSize = 0;
        int coordsSize = -1;
        int size = -1;

        // Tail width
        propertyJust = state.getTail();

        if (propertyJust.getKind() != 9) {
            switch (propertyJust.getKind()) {
                // Kind 188 takes the resolved width only to grow, 187 only to shrink, 125 always.
                // Example: available width 100 and resolved 150 gives 150 under 188 and leaves -1
                // under 187; with resolved 80 it is the other way round.
                case 187:
                case 125:
                case 188:
                    // Ignore an unresolved value.
                    if (resolvedMaxJust != -1) {
                        if (propertyJust.getKind() == 188) {
                            // If smaller than the original size, grow.
                            if (availableSize.getWidth() < resolvedMaxJust) {
                                coordsSize = resolvedMaxJust;
                            }
                        } else if (propertyJust.getKind() == 187) {
                            // If larger than the original size, shrink.
                            if (availableSize.getWidth() > resolvedMaxJust) {
                                coordsSize = resolvedMaxJust;
                            }
                        } else {
                            coordsSize = resolvedMaxJust;
                        }
                    }

                    // Request scaling of the available size.
                    localSize = 1;
                    break;
                default:
                    // Use the resolved value.
                    coordsSize = propertyJust.resolve(request);
                    break;
            }
        }

        // Head length
        propertyJust = state.getHead();

        if (propertyJust.getKind() != 9) {
            switch (propertyJust.getKind()) {
                // Same rules as the tail, applied to the available height against resolvedJust.
                case 187:
                case 125:
                case 188:
                    // Ignore an unresolved value.
                    if (resolvedJust != -1) {
                        if (propertyJust.getKind() == 188) {
                            // If smaller than the original size, grow.
                            if (availableSize.getHeight() < resolvedJust) {
                                size = resolvedJust;
                            }
                        } else if (propertyJust.getKind() == 187) {
                            // If larger than the original size, shrink.
                            if (availableSize.getHeight() > resolvedJust) {
                                size = resolvedJust;
                            }
                        } else {
                            size = resolvedJust;
                        }
                    }

                    // Request scaling of the available size.
                    localSize = 1;
                    break;
                default:
                    // Use the resolved value.
                    size = propertyJust.resolve(request);
                    break;
            }
        }

        Size2 owner = new Size2();
        // Scaling clamps the available size to the input and output ranges before fitting.
        if (localSize != 0) {
            Size2 scaledSize = scaleToFit(availableSize.copy());
            scaledSize.copyTo(owner);
        } else {
            availableSize.copyTo(owner);
        }

        // fitWithin receives the tail width and head height; either may still be -1.
        Size2 paragraphSize = fitWithin(coordsSize, size, owner.copy()).copy();
        localSize = paragraphSize.getWidth();
        coordsSize = paragraphSize.getHeight();

        // A range still unresolved falls back to the painted size clamped to that range's bounds.
        if (resolvedMaxJust == -1) {
            resolvedMaxJust = adjustForAnchor(localSize, state.getInput(), state.getTail());
        }

        if (resolvedJust == -1) {
            resolvedJust = adjustForAnchor(coordsSize, state.getOutput(), state.getHead());
        }

        // Resolve whether the text wraps.
        wrapText = false;
        int localIndex = state.getLine();

        // Only line values 57 and 42 turn wrapping on.
        if (localIndex == 57) {
            wrapText = true;
        } else if (localIndex == 42) {
            wrapText = true;
        }

        int size1 = getHorizontalOffset(resolvedMaxJust, localSize);
        int size2 = getVerticalOffset(resolvedJust, coordsSize);
        // resolvedSize is the (width, height) taken from the ranges; paintRegion is the offset
        // painted rectangle, whose size may differ.
        resolvedSize = new Size2(resolvedMaxJust, resolvedJust);
        RectangleF2 localRect = RectangleF2.fromRectangle(new Rectangle2(size1, size2, localSize, coordsSize));
        localRect.copyTo(paintRegion);
    }

    /**
     * Sets the top and low boundary for the size based on the given structures.
     */
    private int adjustForAnchor(int value, LengthRange cell, LengthUnit property) {
        // Clamp the size.
        boolean checkMin = property.getKind() != 187;
        // Kind 187 skips the lower clamp and kind 188 the upper one. The upper clamp runs first,
        // so a minimum above the upper bound wins: value 300, upper 200, minimum 250 gives 250.
        // Bounds that resolve to -1 are ignored.
        boolean checkMax = property.getKind() != 188;

        // Clamp the size to the upper boundary.
        LengthUnit unit = cell.getOpt(request).getFormat();
        // The upper bound is read from getOpt, not getMax.
        if (unit.getKind() != 9) {
            int resolvedUnitValue = unit.resolve(request);
            if (resolvedUnitValue != -1) {
                if (checkMax != false) {
                    value = MathUtil.min(value, resolvedUnitValue);
                }
            }
        }

        // Clamp the size to the lower boundary.
        unit = cell.getMin(request).getFormat();
        if (unit.getKind() != 9) {
            int resolvedUnitValue = unit.resolve(request);
            if (resolvedUnitValue != -1) {
                if (checkMin != false) {
                    value = MathUtil.max(value, resolvedUnitValue);
                }
            }
        }

        return value;
    }

    /**
     * Gets the size of a block based on the defined constraints in the element's style.
     *
     * @param size The size to scale.
     */
    private Size2 scaleToFit(Size2 size) {
        // Initialize a new result size.
        Size2 result = new Size2(size.getWidth(), size.getHeight());

        // Check for resolved values.
        int resolvedMaxWidth = adjustForAnchor(size.getWidth(), state.getInput(), state.getTail());
        int resolvedMaxHeight = adjustForAnchor(size.getHeight(), state.getOutput(), state.getHead());

        // Check the depth.
        if (state.getDepth() == 154) {
            // Check the actual size.
            double widthScale = (double) resolvedMaxWidth / size.getWidth();
            // Depth 154 keeps the aspect ratio using the smaller scale factor: 200x100 clamped to
            // 100x100 gives scales 0.5 and 1, so the result is 100x50.
            double heightScale = (double) resolvedMaxHeight / size.getHeight();
            if (widthScale < heightScale) {
                // Scale by width.
                result.setWidth(resolvedMaxWidth);
                result.setHeight(TypeHelper.toInt(widthScale * size.getHeight(), 14));
            } else if (widthScale > heightScale) {
                // Scale by height.
                result.setWidth(TypeHelper.toInt(heightScale * size.getWidth(), 14));
                result.setHeight(resolvedMaxHeight);
            }
        } else {
            // Other depths take the clamped sizes as they are.
            result.setWidth(resolvedMaxWidth);
            result.setHeight(resolvedMaxHeight);
        }

        return result;
    }

    /**
     * Fits the item into the limits described by the given values.
     *
     * @param maxWidth  The maximum width.
     * @param maxHeight The maximum height.
     * @param size      The current size.
     */
    private Size2 fitWithin(int maxWidth, int maxHeight, Size2 size) {
        // Initialize a new result size.
        Size2 result = new Size2(maxWidth, maxHeight);

        // Check the depth.
        if (state.getDepth() == 154 ||
                maxWidth == -1 ||
                maxHeight == -1) {
            // Check whether we have to deal with this.
            if (maxWidth == -1 && maxHeight == -1) // Return unchanged.
            {
                // With neither limit set the current size is returned unchanged. With both limits
                // set at a depth other than 154 this block is skipped and the limits are returned
                // as given.
                result.setWidth(size.getWidth());
                result.setHeight(size.getHeight());
            } else // Scale only in the larger direction.
            {
                // One limit set: the other side follows the aspect ratio, e.g. size 200x100 with
                // maxHeight 50 gives width 100. A zero divisor yields 0.
                if (maxWidth == -1) {
                    // Check for division by zero.
                    if (size.getHeight() == 0) {
                        result.setWidth(0);
                    } else {
                        result.setWidth(TypeHelper.toInt((double) size.getWidth() * maxHeight / size.getHeight(), 14));
                    }
                } else {
                    if (maxHeight == -1) {
                        // Check for division by zero.
                        if (size.getWidth() == 0) {
                            result.setHeight(0);
                        } else {
                            result.setHeight(TypeHelper.toInt((double) size.getHeight() * maxWidth / size.getWidth(), 14));
                        }
                    } else // Scale both sizes.
                    {
                        // Safety equality check.
                        if (size.getWidth() == 0 || size.getHeight() == 0) {
                            // Both limits at depth 154: the side with the smaller scale stays at
                            // its limit and the other shrinks to keep the ratio; equal scales keep
                            // both limits.
                            result.setWidth(0);
                            result.setHeight(0);
                        } else {
                            // Check the actual size.
                            double widthScale = (double) maxWidth / size.getWidth();
                            double heightScale = (double) maxHeight / size.getHeight();
                            if (widthScale < heightScale) {
                                // Scale by width.
                                result.setHeight(TypeHelper.toInt(widthScale * size.getHeight(), 14));
                            } else if (widthScale > heightScale) {
                                // Scale by height.
                                result.setWidth(TypeHelper.toInt(heightScale * size.getWidth(), 14));
                            }
                        }
                    }
                }
            }
        }

        // Return the result.
        return result;
    }

    /**
     * Gets the horizontal offset from the available size for the resolved size.
     *
     * @param size1 The available value.
     * @param size2 The resolved value.
     * @return The difference.
     */
    public final int getHorizontalOffset(int size1, int size2) {
        // Flags 23 center the painted width in the available one and 39 align it to the far edge;
        // any other value gives 0. Integer division truncates: 201 and 150 give 25 under 23 and 51
        // under 39. The result is negative when the painted size is larger.
        int result = 0;

        // Check the align content.
        switch (state.getFlags()) {
            case 23:
                result = (size1 - size2) / 2;
                break;
            case 39:
                result = size1 - size2;
                break;
        }

        // Return the result.
        return result;
    }

    /**
     * Gets the vertical offset from the available size for the resolved size.
     *
     * @param size1 The available value.
     * @param size2 The resolved value.
     * @return The difference.
     */
    public final int getVerticalOffset(int size1, int size2) {
        // Column 3 aligns to the far edge and 23 centers, as in getHorizontalOffset; other values
        // give 0.
        int result = 0;

        // Check the vertical alignment.
        switch (state.getColumn()) {
            case 3:
                result = size1 - size2;
                break;
            case 23:
                result = (size1 - size2) / 2;
                break;
        }

        // Return the result.
        return result;
    }

    /**
     * Gets the paint region for the current layout configuration.
     */
    public final RectangleF2 getPaintRegion() {
        return paintRegion;
    }

    /**
     * Gets the actual size for the current layout configuration.
     */
    public final Size2 getResolvedSize() {
        return resolvedSize;
    }

    /**
     * Gets a value indicating whether the text should be wrapped.
     */
    public final boolean getWrapText() {
        return wrapText;
    }
}
