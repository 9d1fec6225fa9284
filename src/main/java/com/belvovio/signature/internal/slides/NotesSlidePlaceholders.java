/*
 * Fills a notes slide's shape tree with its default placeholders: addPlaceholders zeroes the
 * tree's position, extent and transforms, blanks its name and alternative text, then appends a
 * slide image, a notes body and a slide number placeholder in that order. Each add method creates
 * an autoshape in the tree, allocates its id before configuring it, marks it as a placeholder,
 * locks grouping and calls completeShape as its last step.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

/// <summary>
/// Adds placeholders to a notes slide.
/// </summary>
class NotesSlidePlaceholders {
    /// <summary>
    /// Add placeholders on notes slide.
    /// </summary>
    /// <param name="slide">Notes slide.</param>
    static void addPlaceholders(NotesSlide slide) {
        GroupShape shapeTree = slide.shapeTree;

        // Position, extent and both transforms all start from a fresh zero point before any
        // placeholder is added.
        shapeTree.getTransform().setPosition(PointF3.ZERO.copy());
        shapeTree.setExtent(PointF3.ZERO.copy());
        shapeTree.copyTransformTo(PointF3.ZERO.copy());
        shapeTree.setScaledTransform(PointF3.ZERO.copy());
        shapeTree.setEffectFormat(new EffectFormat(slide.shapeTree));
        shapeTree.setAlternativeText("");
        shapeTree.setName("");
        addSlideImagePlaceholder(slide, "Slide Image Placeholder 1");
        addNotesPlaceholder(slide, "Notes Placeholder 2");
        addSlideNumberPlaceholder(slide, "Slide Number Placeholder 3");
    }

    /// <summary>
    /// Add slide image placeholder.
    /// </summary>
    /// <param name="slide">Notes slide</param>
    /// <param name="name">Shape name.</param>
    /// <returns>Autoshape</returns>
    static AutoShape addSlideImagePlaceholder(NotesSlide slide, String name) {
        AutoShape shape = ((ShapeCollection) slide.shapeTree.getShapes()).createAutoShape();
        shape.allocateShapeId();

        shape.setAlternativeText("");
        shape.setName(name);
        shape.setPlaceholder((byte) 0, (byte) 0, (byte) 14, 0L, false);
        shape.getAutoShapeLock().setGroupingLocked(true);
        // Only the slide image placeholder also locks rotation and aspect ratio.
        shape.getAutoShapeLock().setRotateLocked(true);
        shape.getAutoShapeLock().setAspectRatioLocked(true);
        shape.completeShape();
        return shape;
    }

    /// <summary>
    /// Add notes placeholder.
    /// </summary>
    /// <param name="slide">Notes slide.</param>
    /// <param name="name">Shape name.</param>
    /// <returns>Autoshape</returns>
    static AutoShape addNotesPlaceholder(NotesSlide slide, String name) {
        AutoShape shape = ((ShapeCollection) slide.shapeTree.getShapes()).createAutoShape();
        shape.allocateShapeId();

        shape.setAlternativeText("");
        shape.setName(name);
        shape.setPlaceholder((byte) 0, (byte) 0, (byte) 1, 1L, false);
        shape.getAutoShapeLock().setGroupingLocked(true);

        shape.addTextFrame("");
        // The notes body is the only placeholder here that gets an autofit setting.
        shape.getTextFrame().getTextFrameFormat().setAutofitType((byte) 1);
        shape.completeShape();
        return shape;
    }

    /// <summary>
    /// Add notes slide number placeholder.
    /// </summary>
    /// <param name="slide">Notes slide.</param>
    /// <param name="name">Shape name.</param>
    /// <returns>Autoshape</returns>
    static AutoShape addSlideNumberPlaceholder(NotesSlide slide, String name) {
        AutoShape shape = ((ShapeCollection) slide.shapeTree.getShapes()).createAutoShape();
        shape.allocateShapeId();

        shape.setAlternativeText("");
        shape.setName(name);
        shape.setPlaceholder((byte) 0, (byte) 2, (byte) 5, 10L, false);
        shape.getAutoShapeLock().setGroupingLocked(true);

        shape.addTextFrame("");
        // The frame's default paragraphs are cleared so the paragraph built below is the only one.
        shape.getTextFrame().getParagraphs().clear();
        // portion holds a Paragraph; it receives two portions, a slidenum field with initial text
        // 1 and an empty trailing portion, both tagged en-US.
        Paragraph portion = new Paragraph();

        Portion port = new Portion();

        port.addField("slidenum");
        Field field = (Field) port.getField();

        field.setFieldType(new ClassType("6101C5E1-D8E9-464D-A93E-CE21651935A7"));

        port.getPortionFormat().setLanguageId("en-US");
        port.getPortionFormat().setSmartTagClean(false);
        port.setInitialText("1");
        portion.getPortions().add(port);
        port = new Portion();
        port.getPortionFormat().setLanguageId("en-US");
        portion.getPortions().add(port);
        shape.getTextFrame().getParagraphs().add(portion);
        shape.completeShape();
        return shape;
    }
}
