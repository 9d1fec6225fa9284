/*
 * Builds a tree of playable timelines from an animation sequence. buildSequenceAnimation walks
 * each effect's behaviors and sends each one either to createEffectPlayer, which can address a
 * paragraph range, or to createBehaviorPlayer, which animates the whole shape. It wraps every
 * result through applyTiming and merges the behaviors of one effect into a composite. Effects of
 * trigger type 2 are then attached to the nearest earlier effect of another trigger type. Motion
 * behaviors go through createMotionPlayer and, when a path exists, createPathPlayer, which splits
 * the path into segments and shares the duration among them by length.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Holds only static factory methods and keeps no state between calls.
 */
class AnimationBuilder {

    /**
     * Returns null when no effect yields a player, which includes an empty sequence; otherwise
     * returns an AnimationSequence of the remaining top-level players in effect order. A slot
     * stays null when its effect produced nothing or was merged into an earlier slot.
     */
    public static AnimationSequence buildSequenceAnimation(ISequence ps, SlideRenderer2 renderer) {
        // Slots line up with the sequence indices, so the backward search below can look up the
        // player of any earlier effect by its index.
        IDoubleTimeline[] playerItems = new IDoubleTimeline[ps.getCount()];

        for (int i = 0; i < ps.getCount(); i++) {
            Effect effect = (Effect) ps.get_Item(i);

            IDoubleTimeline efPlayer = null;
            List timelines = new List();
            // Holds the previous behavior of the same effect, so that a rotation can start from
            // the angle of the rotation before it.
            IBehavior prev = null;
            IBehaviorCollection behaviors = effect.getBehaviors();
            for (int j = 0; j < behaviors.getCount(); j++) {
                IBehavior bhv = behaviors.get_Item(j);

                IDoubleTimeline timeline = null;
                // Duration per behavior, for example 0.75 becomes 750.0 and an infinite duration
                // becomes 500.0.
                double b = toMilliseconds(bhv.getTiming().getDuration());

                // For effects of type 140, a rotation in the last behavior is replaced by a new
                // RotationEffect whose amount is the target shape's current rotation; the original
                // timing is kept.
                if (effect.getType() == 140 && j + 1 == behaviors.getCount()) {
                    if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, RotationEffect.class)) {
                        RotationEffect z = new RotationEffect();
                        z.setBy(effect.getTargetShape().getRotation());

                        z.setTiming(bhv.getTiming());
                        bhv = z;
                    }
                }

                // Type 16 or a non-negative startIndex selects the paragraph-aware path; every
                // other effect is played on the whole shape, and only that path receives prev.
                if (effect.getType() == 16 || effect.startIndex >= 0) {
                    timeline = createEffectPlayer(effect, renderer, bhv, b);
                } else {
                    timeline = createBehaviorPlayer((Shape) effect.getTargetShape(), renderer, prev, bhv, b);
                }

                // Unsupported behaviors give null and are skipped, so an effect with no supported
                // behavior leaves its slot empty.
                if (timeline != null) {
                    timelines.addItem(applyTiming(timeline, bhv.getTiming()));
                }

                // Updated even when no timeline was produced, so prev is always the immediately
                // preceding behavior.
                prev = bhv;
            }

            IDoubleTimeline player = null;

            // One timeline is used as it is; two or more are wrapped in a
            // CompositeAnimationPlayer.
            if (timelines.size() > 0) {
                if (timelines.size() == 1) {
                    player = (IDoubleTimeline) timelines.get_Item(0);
                } else {
                    player = new CompositeAnimationPlayer(timelines);
                }
            }
            if (player != null) {
                // Effect-level timing wraps the behavior-level timing, so the effect's repeat,
                // reverse and delay act on the whole group of behaviors.
                IDoubleTimeline pp = applyTiming(player, effect.getTiming());

                // Effects with a trigger type other than 2 keep their own slot, and so does the
                // very first effect even if its trigger type is 2.
                if (effect.getTiming().getTriggerType() != 2 || i < 1) {
                    playerItems[i] = pp;
                } else {
                    // find the nearest earlier effect that is not of trigger type 2 and play along with it
                    int j = i - 1;
                    // Skips runs of trigger-type-2 effects; with trigger types [1, 2, 2] and i =
                    // 2, j moves from 1 to 0 and merges into slot 0.
                    while (j >= 0 && ((Effect) ps.get_Item(j)).getTiming().getTriggerType() == 2) {
                        j--;
                    }

                    // If there is no such effect, or it produced no player, this effect keeps its
                    // own slot instead.
                    if (j >= 0 && playerItems[j] != null) {
                        IDoubleTimeline cur = playerItems[j];
                        // An existing composite is extended in place rather than nested. This
                        // includes a composite built from several behaviors of that earlier
                        // effect.
                        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(cur, CompositeAnimationPlayer.class)) {
                            CompositeAnimationPlayer c = com.belvovio.signature.internal.util2.TypeHelper.cast(cur, CompositeAnimationPlayer.class);
                            c.addPlayer(pp);
                        } else {
                            CompositeAnimationPlayer c = new CompositeAnimationPlayer();
                            c.addPlayer(cur);
                            c.addPlayer(pp);
                            playerItems[j] = c;
                        }

                        // Cleared so the final loop does not add the merged player a second time.
                        playerItems[i] = null;
                    } else {
                        playerItems[i] = pp;
                    }

                }
            }
        }

        AnimationSequence result;
        result = null;
        // The result is created only when the first non-null slot is found, so a sequence with no
        // players returns null.
        for (IDoubleTimeline player : playerItems) {
            if (player == null) {
                continue;
            }

            if (result == null) {
                result = new AnimationSequence();
            }

            result.add(player);
        }

        return result;
    }

    /**
     * Multiplies by 1000, so 2.5 becomes 2500.0.
     */
    private static double toMilliseconds(float t) {
        // infinite duration falls back to half a second
        if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isInfinity(t)) {
            return 500.0D;
        }

        return 1000.0 * t;
    }

    /**
     * Wraps the player from the inside out: easing first, then repeat, then auto-reverse, with the
     * delay outermost. The delay therefore sits outside the repeat and reverse wrappers. If all
     * settings are neutral, the player is returned unchanged.
     */
    private static IDoubleTimeline applyTiming(IDoubleTimeline player, ITiming t) {
        if (t.getAccelerate() > 0F || t.getDecelerate() > 0F) {
            player = new AccelerateDecelerateEasing(player, t.getAccelerate(),
                    t.getDecelerate());
        }

        int r;
        // Only a repeat count above 1 adds a wrapper, so counts of 0 or 1 play the player once.
        r = com.belvovio.signature.internal.util2.TypeHelper.toInt(Float.valueOf(t.getRepeatCount()), 13);
        if (r > 1) {
            player = new ScaledMeasure(player, r);
        }
        if (t.getAutoReverse()) {
            player = new PingPongTimeline(player);
        }

        if (t.getTriggerDelayTime() > 0F) {
            player = new DelayedClock(player, toMilliseconds(t.getTriggerDelayTime()));
        }

        return player;
    }

    /**
     * Dispatches on the runtime type of the behavior in a fixed order, and the first match wins.
     * Unknown types give null, as do filter, property, set and color cases whose factories produce
     * nothing. Every non-null result is wrapped in a ScaledEffectTimer with duration b.
     */
    private static IDoubleTimeline createBehaviorPlayer(Shape shape, SlideRenderer2 renderer, IBehavior prev, IBehavior bhv, double b) {
        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, MotionEffect.class)) {
            return createMotionPlayer(renderer, (MotionEffect) bhv, shape, b);
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, RotationEffect.class)) {
            RotationEffect r = (RotationEffect) bhv;

            RotationAnimation player = new RotationAnimation(shape);
            player.toAngle = r.getBy();

            // A directly preceding rotation supplies the start angle; otherwise fromAngle keeps
            // the default set by RotationAnimation.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(prev, RotationEffect.class)) {
                player.fromAngle = ((RotationEffect) prev).getBy();
            }

            return new ScaledEffectTimer(player, b);
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, FilterEffect.class)) {
            FilterEffect fe = (FilterEffect) bhv;
            AudioPlayer player = null;
            // Filter type codes are grouped by factory, and any code not listed leaves player
            // null. Reveal equal to 1 and subtype equal to 9 are passed through as booleans.
            switch (fe.getType()) {
                case 1:
                case 17:
                case 18:
                    player = BlendEffectPlayer.create(shape, renderer, fe);
                    break;
                case 3:
                case 5:
                case 6:
                case 11:
                    player = FilterEffectPlayer.createForShape(shape, renderer, fe);
                    break;
                case 8:
                    player = FadePlayer.createForShape(shape, renderer, fe.getReveal() == 1);
                    break;
                case 12:
                    player = BlindsFilterPlayer.create(shape, renderer, fe.getSubtype() == 9, fe.getReveal() == 1);
                    break;
                default:
                    break;
            }

            if (player != null) {
                return new ScaledEffectTimer(player, b);
            }

            return null;
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, PropertyEffect.class)) {
            AudioPlayer player = PropertyEffectPlaying.create(renderer, shape, (PropertyEffect) bhv);

            if (player != null) {
                return new ScaledEffectTimer(player, b);
            }

            return null;
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, ScaleEffect.class)) {
            // For example a to-point of (150, 50) becomes a render state of (1.5, 0.5).
            com.belvovio.signature.internal.drawing8.PointF2 to = com.belvovio.signature.internal.util2.TypeHelper.cast(bhv, ScaleEffect.class).getToPoint().toPointF();
            // scale values are given in percent
            ScaledPathPainter player = new ScaledPathPainter(renderer, shape, RenderState.multiply(new RenderState(to.getX(), to.getY()), 0.01F).duplicate());
            return new ScaledEffectTimer(player, b);
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, SetEffect.class)) {
            ShapeEffect player = ShapeEffect.create(shape, (SetEffect) bhv);
            if (player == null) {
                return null;
            }

            return new ScaledEffectTimer(player, b);
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, ColorEffect.class)) {
            ColorEffect ce = (ColorEffect) bhv;

            // Color effects that fail Candidate.isColorEffectTarget produce no player.
            if (Candidate.isColorEffectTarget(ce)) {
                Candidate c = new Candidate(shape, ce);

                return new ScaledEffectTimer(c, b);
            }

            return null;
        }
        return null;
    }

    /**
     * Handles only filter, set and color behaviors; motion, rotation, scale and property behaviors
     * give null on this path. The filter type groups match createBehaviorPlayer, but the paragraph
     * variants also receive effect.getParagraph().
     */
    private static IDoubleTimeline createEffectPlayer(Effect effect, SlideRenderer2 renderer, IBehavior bhv, double b) {
        Shape shape = (Shape) effect.getTargetShape();

        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, FilterEffect.class)) {
            FilterEffect filter = (FilterEffect) bhv;
            AudioPlayer player = null;
            switch (filter.getType()) {
                case 1:
                case 17:
                case 18:
                    player = BlendEffectPlayer.createForParagraph(effect.getParagraph(), shape, renderer, filter);
                    break;
                case 3:
                case 5:
                case 6:
                case 11:
                    player = FilterEffectPlayer.createForParagraph(effect.getParagraph(), shape, renderer, filter);
                    break;
                case 8:
                    player = FadePlayer.createForParagraph(effect.getParagraph(), shape, renderer, filter.getReveal() == 1);
                    break;
                case 12:
                    player = BlindsFilterPlayer.createForParagraph(effect.getParagraph(), shape, renderer, (filter.getSubtype() == 9), (filter.getReveal() == 1));
                    break;
                default:
                    break;
            }

            if (player != null) {
                return new ScaledEffectTimer(player, b);
            }

            return null;
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, SetEffect.class)) {
            // The set effect receives the effect's startIndex and endIndex as a pair, as they are
            // given.
            ShapeEffect player = ShapeEffect
                    .create(shape, new com.belvovio.signature.internal.c.a.s.internal.helpers.Pair<Integer>(

                                    Integer.valueOf(effect.startIndex), Integer.valueOf(effect.endIndex)),
                            (SetEffect) bhv);
            if (player == null) {
                return null;
            }

            return new ScaledEffectTimer(player, b);
        } else if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(bhv, ColorEffect.class)) {
            // Color effects act only on AutoShape targets with a color style; all other cases
            // return null.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(shape, AutoShape.class)) {
                ColorEffect ce = (ColorEffect) bhv;

                if (ParagraphColorEffect.isColorStyle(ce)) {
                    AutoShape ash = (AutoShape) shape;

                    // An explicit range needs both indices non-negative, for example startIndex 2
                    // and endIndex 4.
                    if (effect.startIndex >= 0 && effect.endIndex >= 0) {
                        ParagraphColorEffect player = new ParagraphColorEffect(effect.startIndex, effect.endIndex, ash, ce);
                        return new ScaledEffectTimer(player, b);
                    }

                    // no paragraph range given: color all paragraphs of the shape
                    IParagraphCollection paragraphs = ash.getTextFrame().getParagraphs();
                    // A shape with three paragraphs is colored over the range 0 to 2; a shape with
                    // no paragraphs gives null.
                    if (paragraphs.getCount() > 0) {
                        ParagraphColorEffect player = new ParagraphColorEffect(0, (paragraphs.getCount() - 1), ash, ce);
                        return new ScaledEffectTimer(player, b);
                    }
                }

                return null;
            }

            return null;
        }
        return null;
    }

    /**
     * The transform maps path coordinates into render states. With a path, work is handed to
     * createPathPlayer through a function that wraps transform.computeMatrix; without one, the
     * shape moves in a straight line from the from-point to the to-point.
     */
    private static IDoubleTimeline createMotionPlayer(SlideRenderer2 renderer, MotionEffect m, IShape shape, double b) {
        final ShapeTransformMatrix transform = new ShapeTransformMatrix(shape);
        IMotionPath path = m.getPath();
        if (path != null) {
            return createPathPlayer(renderer, shape, path, b, new com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction() {
                @Override
                public String getDelegateId() {
                    // The id joins the identity hash of the captured transform with a fixed label,
                    // so wrappers over different transforms get different ids.
                    return System.identityHashCode(transform) + "Aspose.Slides.Export.FramesStream.AnimationPlaying.ShapeMoveState.PathPointToPosition(System.Drawing.PointF)";
                }

                public RenderState getPoint(com.belvovio.signature.internal.drawing8.PointF2 p) {
                    return transform.computeMatrix(p);
                }

                @Override
                public Object invoke(Object tp) {
                    return getPoint((com.belvovio.signature.internal.drawing8.PointF2) tp);
                }
            });
        }

        RenderState start = transform.computeMatrix(m.getFromPointObject().toPointF()).duplicate();
        final RenderState end = transform.computeMatrix(m.getToPointObject().toPointF()).duplicate();

        // The segment is stored as its start plus the offset end minus start; for example, start
        // (10, 20) and end (40, 60) give the offset (30, 40).
        final VectorPair seg = new VectorPair(start.duplicate(), RenderState.subtract(end, start).duplicate());

        MovePlayer result = new MovePlayer(renderer, shape, new MovePlayer.GetPointHandler() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(seg) + "Aspose.Slides.Export.FramesStream.AnimationPlaying.LineCurve.Get(float)";
            }

            @Override
            public RenderState invoke(float tp) {
                return seg.interpolate(tp);
            }
        });
        // The whole duration b goes to this single straight move.
        return new ScaledEffectTimer(result, b);

    }

    /**
     * Walks the path commands while keeping a running pen position. Command 0 moves the pen,
     * command 1 adds a line segment and command 2 adds a four-point curve; other command types are
     * ignored. Each segment player is kept with its length, and null is returned when no segment
     * was produced.
     */
    private static IDoubleTimeline createPathPlayer(SlideRenderer2 renderer, IShape shape, IMotionPath path, double b, com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction<com.belvovio.signature.internal.drawing8.PointF2, RenderState> coordTansformer) {
        double totalLen;
        List timelines;
        timelines = new List();

        totalLen = 0D;

        // The pen starts at the transformed origin, so a path whose first command draws a line
        // starts there.
        RenderState start = coordTansformer.invoke(new com.belvovio.signature.internal.drawing8.PointF2(0F, 0F)).duplicate();

        for (int i = 0; i < path.getCount(); i++) {
            MotionCmdPath cmd = (MotionCmdPath) path.get_Item(i);

            if (cmd.getCommandType() == 0) {
                // A move updates the pen in place and adds no segment.
                coordTansformer.invoke(cmd.getRawPoints()[0].toPointF()).copyTo(start);
            } else if (cmd.getCommandType() == 1) {
                RenderState end = coordTansformer.invoke(cmd.getRawPoints()[0].toPointF()).duplicate();

                final VectorPair seg = new VectorPair(start.duplicate(),
                        RenderState.subtract(end, start).duplicate());

                // Runs after the segment has captured its own duplicate of start, so updating the
                // pen does not change that segment.
                end.copyTo(start);

                // The length of the offset vector, for example 50 for (30, 40).
                double l = seg.end.length();
                totalLen += l;

                MovePlayer lp = new MovePlayer(renderer, shape, new MovePlayer.GetPointHandler() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(seg) + "Aspose.Slides.Export.FramesStream.AnimationPlaying.LineCurve.Get(float)";
                    }

                    @Override
                    public RenderState invoke(float tp) {
                        return seg.interpolate(tp);
                    }
                });
                timelines.addItem(new KeyValuePair(Double.valueOf(l), lp));
            } else if (cmd.getCommandType() == 2) {
                // Raw point 2 is the end point, and raw points 0 and 1 are the two inner control
                // points.
                RenderState end = coordTansformer.invoke(cmd.getRawPoints()[2].toPointF()).duplicate();

                final Quad3D bezier = new Quad3D();

                start.copyTo(bezier.pointA);
                coordTansformer.invoke(cmd.getRawPoints()[0].toPointF()).copyTo(bezier.pointB);
                coordTansformer.invoke(cmd.getRawPoints()[1].toPointF()).copyTo(bezier.pointC);
                end.copyTo(bezier.pointD);

                end.copyTo(start);

                // The curve's weight is Quad3D.getDiagonalLength rather than its arc length.
                double l = bezier.getDiagonalLength();
                totalLen += l;

                MovePlayer lp = new MovePlayer(renderer, shape, new MovePlayer.GetPointHandler() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(bezier) + "Aspose.Slides.Export.FramesStream.AnimationPlaying.BezierBy4Points.Get(float)";
                    }

                    @Override
                    public RenderState invoke(float tp) {
                        return bezier.interpolate(tp);
                    }
                });
                timelines.addItem(new KeyValuePair(Double.valueOf(l), lp));
            }
        }

        // The reciprocal of the total length. A total of zero gives 0 to avoid division by zero,
        // so every segment then gets zero duration.
        double s = (totalLen > 0D) ? (1D / totalLen) : 0D;

        if (timelines.size() > 0) {
            if (timelines.size() == 1) {
                // A single segment receives the full duration b, whatever its length.
                KeyValuePair p = ((KeyValuePair) timelines.get_Item(0)).Clone();
                return new ScaledEffectTimer((AudioPlayer) p.getValue(), b);
            } else {
                AnimationSequence result = new AnimationSequence();

                // each segment gets a share of the duration proportional to its length
                Iterator<KeyValuePair> iterator = timelines.iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair p = iterator.next();
                        MovePlayer lp = (MovePlayer) p.getValue();
                        // Lengths 50 and 150 give a total of 200; with b = 1000 the segments get
                        // 250 and 750, added in path order.
                        double len = ((Double) p.getKey()).doubleValue() * s;

                        result.add(new ScaledEffectTimer(lp, b * len));
                    }
                } finally {
                    // The iterator is disposed only if it implements IDisposable.
                    if (com.belvovio.signature.internal.util2.TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }

                }
                return result;
            }
        }
        return null;
    }


}
