/*
 * Moves shapes that share one slide so that their edges or centres line up, or spreads them out
 * with equal gaps. alignShapes checks the list, then in one pass measures a reference box and the
 * summed widths and heights. It hands these to one helper chosen by the alignment code, which
 * writes new X or Y values. The box is either the whole slide in points or the union of the
 * shapes' bounds. The two distribute helpers also sort the caller's list in place by shape centre.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.util2.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ShapeArranger {

    /**
     * Codes 0 to 7 select left, right, horizontal centre, top, vertical centre, bottom, horizontal
     * and vertical distribution; any other code measures but moves nothing. An empty list returns
     * at once.
     */
    static void alignShapes(int alignment, boolean alignToSlide, List<IShape> shapes) {
        if (shapes.size() == 0) return;
        float minX, minY, maxX, maxY, totalWidth, totalHeight;
        // The first shape's slide is the reference, and every shape must be on that same slide
        // object. Because this is checked before any helper runs, a mismatch throws with no shape
        // moved.
        IBaseSlide slide = shapes.get_Item(0).getSlide();
        if (slide == null) {
            throw new InvalidOperationException("Parent slide for the shape is not defined.");
        }
        // With alignToSlide the box runs from 0 to the slide's point width and height; otherwise
        // it starts as the first shape's bounds and grows to the union of all of them.
        minX = alignToSlide ? 0 : shapes.get_Item(0).getX();
        minY = alignToSlide ? 0 : shapes.get_Item(0).getY();
        maxX = alignToSlide ? ((SlideSize) slide.getPresentation().getSlideSize()).getPointSize().getWidth() : shapes.get_Item(0).getX() + shapes.get_Item(0).getWidth();
        maxY = alignToSlide ? ((SlideSize) slide.getPresentation().getSlideSize()).getPointSize().getHeight() : shapes.get_Item(0).getY() + shapes.get_Item(0).getHeight();
        totalWidth = 0;
        totalHeight = 0;
        Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = iterator.next();
                if (shape.getSlide() != slide) {
                    throw new InvalidOperationException("Shapes must be placed on the same slide.");
                }
                if (!alignToSlide) {
                    minX = (shape.getX() < minX) ? shape.getX() : minX;
                    minY = (shape.getY() < minY) ? shape.getY() : minY;
                    maxX = (shape.getX() + shape.getWidth()) > maxX ? (shape.getX() + shape.getWidth()) : maxX;
                    maxY = (shape.getY() + shape.getHeight()) > maxY ? (shape.getY() + shape.getHeight()) : maxY;
                }
                // Sums are taken in both modes because distribution needs them either way.
                totalHeight += shape.getHeight();
                totalWidth += shape.getWidth();
            }
        } finally {
            // Iterators that are also IDisposable are released even when a check throws.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        switch (alignment) {
            case 0:
                alignLeftEdges(shapes, minX);
                break;

            case 1:
                alignRightEdges(shapes, maxX);
                break;

            case 2:
                alignCenterX(shapes, minX, maxX);
                break;

            case 3:
                alignTopEdges(shapes, minY);
                break;

            case 4:
                alignCenterY(shapes, minY, maxY);
                break;

            case 5:
                alignBottomEdges(shapes, maxY);
                break;
            case 6:
                distributeHorizontally(shapes, alignToSlide, totalWidth);
                break;
            case 7:
                distributeVertically(shapes, alignToSlide, totalHeight);
                break;
        }


    }

    private static void alignLeftEdges(List<IShape> shapes, float minX) {
        Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = iterator.next();
                shape.setX(minX);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void alignRightEdges(List<IShape> shapes, float maxX) {
        Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = iterator.next();
                // Puts each right edge on maxX, e.g. maxX 200 and width 50 give x 150.
                shape.setX(maxX - shape.getWidth());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void alignCenterX(List<IShape> shapes, float minX, float maxX) {
        // Example: minX 10 and maxX 110 give midX 60, and a 30-wide shape goes to x 45.
        float midX = minX + ((maxX - minX) / 2.0f);
        Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = iterator.next();
                shape.setX(midX - (shape.getWidth() / 2));
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void alignTopEdges(List<IShape> shapes, float minY) {
        Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = iterator.next();
                shape.setY(minY);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void alignCenterY(List<IShape> shapes, float minY, float maxY) {
        // Same centring as alignCenterX, on the vertical axis.
        float midY = minY + (maxY - minY) / 2.0f;
        Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = iterator.next();
                shape.setY(midY - (shape.getHeight() / 2));
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void alignBottomEdges(List<IShape> shapes, float maxY) {
        Iterator<IShape> iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = iterator.next();
                shape.setY(maxY - shape.getHeight());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void distributeHorizontally(List<IShape> shapes, boolean alignToSlide, float totalWidth) {
        // Sorting by centre X reorders the caller's list, and the later loops rely on that order.
        shapes.sort(new com.belvovio.signature.internal.c.a.s.ms.System.Comparison<IShape>() {
            @Override
            public int compare(IShape a, IShape b) {
                float xa = a.getX() + a.getWidth() / 2.0f;
                float xb = b.getX() + b.getWidth() / 2.0f;
                if (xa < xb)
                    return -1;
                else if (xa > xb)
                    return 1;
                else
                    return 0;
            }
        });
        if (alignToSlide) {
            // Slide mode splits the free width into n + 1 equal gaps, one before each shape and
            // one after the last. Example: slide width 720 and two 100-wide shapes give gaps of
            // 520 / 3, about 173.3, so the x values are 173.3 and 446.7. If the shapes are wider
            // than the slide, the gap is negative and they overlap.
            float widthOfSpace = (((SlideSize) shapes.get_Item(0).getSlide().getPresentation().getSlideSize()).getPointSize().getWidth() - totalWidth) / (shapes.size() + 1);
            float currentX = widthOfSpace;
            Iterator<IShape> iterator = shapes.iterator();
            try {
                while (iterator.hasNext()) {
                    IShape shape = iterator.next();
                    shape.setX(currentX);
                    currentX += widthOfSpace + shape.getWidth();
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } else {
            // Without the slide the outermost shapes stay put, so two or fewer shapes leave
            // nothing to move.
            if (shapes.size() <= 2) return;
            float startX = shapes.get_Item(0).getX() + shapes.get_Item(0).getWidth();
            // The gap is the space between the first shape's right edge and the last shape's x,
            // minus the middle widths, divided by n - 1. Example: first at 0 with width 20, a
            // middle width of 10, and last at 100 with width 20 give total 50 and gap (80 - 10) /
            // 2 = 35. The middle shape goes to 55, and 55 + 35 + 10 reaches 100.
            float widthOfSpace = ((shapes.get_Item(shapes.size() - 1).getX() - startX) - (totalWidth - shapes.get_Item(0).getWidth() - shapes.get_Item(shapes.size() - 1).getWidth())) / (shapes.size() - 1);
            float currentX = startX + widthOfSpace;
            for (int i = 1; i < shapes.size() - 1; i++) {
                shapes.get_Item(i).setX(currentX);
                currentX += widthOfSpace + shapes.get_Item(i).getWidth();
            }
        }
    }

    /**
     * Same steps as distributeHorizontally, using Y and heights.
     */
    private static void distributeVertically(List<IShape> shapes, boolean alignToSlide, float totalHeight) {
        shapes.sort(new com.belvovio.signature.internal.c.a.s.ms.System.Comparison<IShape>() {
            @Override
            public int compare(IShape a, IShape b) {
                float ya = a.getY() + a.getHeight() / 2.0f;
                float yb = b.getY() + b.getHeight() / 2.0f;
                if (ya < yb) {
                    return -1;
                } else if (ya > yb) {
                    return 1;
                }
                return 0;
            }
        });
        if (alignToSlide) {
            float heightOfSpace = (((SlideSize) shapes.get_Item(0).getSlide().getPresentation().getSlideSize()).getPointSize().getHeight() - totalHeight) / (shapes.size() + 1);
            float currentY = heightOfSpace;
            Iterator<IShape> iterator = shapes.iterator();
            try {
                while (iterator.hasNext()) {
                    IShape shape = iterator.next();
                    shape.setY(currentY);
                    currentY += heightOfSpace + shape.getHeight();
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } else {
            if (shapes.size() <= 2) return;
            float startY = shapes.get_Item(0).getY() + shapes.get_Item(0).getHeight();
            float heightOfSpace = ((shapes.get_Item(shapes.size() - 1).getY() - startY) - (totalHeight - shapes.get_Item(0).getHeight() - shapes.get_Item(shapes.size() - 1).getHeight())) / (shapes.size() - 1);
            float currentY = startY + heightOfSpace;
            for (int i = 1; i < shapes.size() - 1; i++) {
                shapes.get_Item(i).setY(currentY);
                currentY += heightOfSpace + shapes.get_Item(i).getHeight();
            }
        }
    }
}
