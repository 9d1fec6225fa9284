/*
 * Translates the constraints of one ConstraintNode into entries of that node's context solver.
 * apply registers each variable the constraints mention: level-2 keys once per type, and other
 * keys as TabLayoutItem objects with terms from matching child nodes. resolveModel queues default
 * constraints, and both it and propagate record types in the visited and sized sets. build then
 * turns constraints into bounded or scaled entries, skips visited ones, adds the queued ones only
 * for starts not yet constrained, and finishes the solver.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

final class ConstraintSolver {
    public ConstraintSolver(ConstraintNode root) {
        this.visited = new CharMap();
        this.sized = new CharMap();
        this.root = root;
    }

    /**
     * Registers the handles that build looks up; addConstraint throws for a constraint whose
     * start, or non-empty end, has no handle.
     */
    public final void apply() {
        for (TransformState constraint : this.root.constraints.getItems()) {
            this.addVariable(constraint.getStart());
            this.addVariable(constraint.getEnd());
            if (constraint.getType() != 0) {
                this.markFixed(constraint.getStart());
                this.markFixed(constraint.getEnd());
            }
        }

    }

    /**
     * Level-2 keys are skipped, and so is a key with no registered state.
     */
    private void markFixed(ElementKey variable) {
        VariableState state;
        if (!isFixedVariable(variable)) {
            if ((state = this.solver().findVariable(variable)) != null) {
                state.setFixed(true);
            }

        }
    }

    /**
     * Type 0 marks an absent key, as in hasRightSide, and is ignored. A level-2 key adds its type
     * once, and only if MergeUtil calls it mergeable. Any other key gets one TabLayoutItem filled
     * with child-node terms, unless one is already registered.
     */
    private void addVariable(ElementKey variable) {
        TabLayoutItem item;
        if (variable.getType() != 0) {
            if (isFixedVariable(variable)) {
                if (MergeUtil.isMergeable(variable.getType()) && this.solver().findType(variable.getType()) == null) {
                    this.solver().putType(variable.getType());
                }

            } else {
                if (this.solver().findVariable(variable) == null) {
                    item = new TabLayoutItem(variable, this.root.context);
                    this.solver().register(item);
                    ListUtil.addAll(item.getItems(), this.collectTerms(item.getStyle()));
                }

            }
        }
    }

    /**
     * Takes the child solver's entry for the key's type from each child node whose context matches
     * the key's scope; children without that entry add nothing, so the list can be empty.
     */
    private Iterable<ChangeNode> collectTerms(ElementKey variable) {
        ArrayList<ChangeNode> terms = new ArrayList<>();

        for (ConstraintNode node : this.root.getChildNodes(variable.getLevel() == 0)) {
            ChangeNode term;
            if (matchesScope(node.context, variable) && (term = node.context.getSolver().findType(variable.getType())) != null) {
                ListUtil.add(terms, term);
            }
        }

        return terms;
    }

    /**
     * A named key must equal the item's name. After that, index 0 matches any item, while a
     * non-zero index needs the item's first node to pass DataModelNavigator.isValidTransition; an
     * item with no nodes never matches.
     */
    private static boolean matchesScope(LayoutItem item, ElementKey variable) {
        if (StringUtil2.hasText(variable.getName()) && !StringUtil.isSameName(variable.getName(), item.getName())) {
            return false;
        } else if (variable.getIndex() == 0) {
            return true;
        } else {
            return item.getNodes().size() == 0 ? false : DataModelNavigator.isValidTransition(variable.getIndex(), ((FormatSettings) item.getNodes().get(0)).getType());
        }
    }

    /**
     * A sized type makes isConstrained true for level-2 keys of that type, which stops addFallback
     * from adding them.
     */
    public final void markSized(int indexType) {
        this.sized.set(indexType, 0);
    }

    /**
     * For each active constraint on a non-level-2 start whose handle is a TabLayoutItem, marks
     * each term's type visited in the solver of the term's own node; nodes needs an entry for
     * every such item.
     */
    public final void propagate(HashMap<LayoutItem, ConstraintNode> nodes) {
        for (TransformState constraint : this.root.constraints.getItems()) {
            TabLayoutItem item;
            if (isFixedConstraint(constraint) && isActive(constraint) && (item = ObjectUtil.castTo(this.lookupHandle(constraint.getStart()), TabLayoutItem.class)) != null) {
                for (ChangeNode term : item.getItems()) {
                    ConstraintNode node = nodes.get(term.getLayoutItem());
                    node.solver.markVisited(term.getType());
                }
            }
        }

    }

    /**
     * Also sizes the type, so a visited type both skips constraints in addConstraint and blocks
     * fallbacks.
     */
    private void markVisited(int variableType) {
        this.visited.set(variableType, 0);
        this.markSized(variableType);
    }

    /**
     * Regular constraints are converted before the extra ones, and finish runs once after both
     * lists.
     */
    public final void build() {
        for (TransformState constraint : this.root.constraints.getItems()) {
            this.addConstraint(constraint);
        }

        for (TransformState constraint : this.root.extraConstraints) {
            this.addFallback(constraint);
        }

        this.solver().finish();
    }

    /**
     * Both checks throw before anything is added.
     */
    private void addConstraint(TransformState source) {
        if (this.lookupHandle(source.getStart()) == null) {
            throw new IllegalStateException("Invalid constraint.");
        } else if (hasRightSide(source) && this.lookupHandle(source.getEnd()) == null) {
            throw new IllegalStateException("Invalid constraint.");
        } else {
            if (!this.isHandled(source)) {
                if (isUnary(source)) {
                    this.applyScalar(source);
                } else {
                    this.applyOperator(source);
                }
            }

        }
    }

    private boolean isHandled(TransformState property) {
        if (!isFixedVariable(property.getStart())) {
            return false;
        } else if (!isActive(property)) {
            return false;
        } else {
            return this.visited.contains(property.getStart().getType());
        }
    }

    /**
     * Inactive unary constraints add nothing, including the no-op case of type 1 with value 0 on a
     * non-level-2 start.
     */
    private void applyScalar(TransformState constraint) {
        if (!isActive(constraint)) {
            return;
        }

        this.addConstant(constraint.getStart(), (float) constraint.getValue());
    }

    private void applyOperator(TransformState constraint) {
        ElementKey start = constraint.getStart();
        ElementKey end = constraint.getEnd();
        float scale = (float) constraint.getScale();
        // Type 0 adds one flag-true relation from start to end. Type 1 adds both flags in both
        // directions, with the reverse using the reciprocal scale. Type 2 adds one flag-false
        // relation from end to start, and type 3 one from start to end. Example: type 1 with scale
        // 2 also yields (end, start, 0.5, true) and (end, start, 0.5, false).
        switch (constraint.getType()) {
            case 0:
                this.addRelation(start, end, scale, true);
                break;
            case 1:
                this.addRelation(start, end, scale, true);
                this.addRelation(start, end, scale, false);
                this.addRelation(end, start, 1.0F / scale, true);
                this.addRelation(end, start, 1.0F / scale, false);
                break;
            case 2:
                this.addRelation(end, start, 1.0F / scale, false);
                break;
            case 3:
                this.addRelation(start, end, scale, false);
                break;
            default:
                throw new IllegalStateException("Unexpected boolean operator.");
        }

    }

    /**
     * Constants on a level-2 key whose type MergeUtil reports as directional are dropped; every
     * other key gets a bounded value with its looked-up handle.
     */
    private void addConstant(ElementKey variable, float value) {
        ShapeFormat handle = this.lookupHandle(variable);
        if (!isFixedVariable(variable) || !MergeUtil.isDirectional(variable.getType())) {
            ListUtil.add(this.solver().getBoundedList(), new BoundedValue(handle, value));
        }
    }

    private void addRelation(ElementKey first, ElementKey second, float scale, boolean flag) {
        ShapeFormat firstHandle = this.lookupHandle(first);
        ShapeFormat secondHandle = this.lookupHandle(second);
        ListUtil.add(this.solver().getScaledList(), new ScaledPair(firstHandle, secondHandle, scale, flag));
    }

    /**
     * Skipped when the start is already constrained. Otherwise a unary constraint becomes a
     * constant, and any other becomes a single flag-true relation whatever its type.
     */
    private void addFallback(TransformState constraint) {
        if (this.isConstrained(constraint.getStart())) {
            return;
        }

        if (isUnary(constraint)) {
            this.addConstant(constraint.getStart(), (float) constraint.getValue());
        } else {
            this.addRelation(constraint.getStart(), constraint.getEnd(), (float) constraint.getScale(), true);
        }

    }

    /**
     * Formats without a shape in the solver are skipped; each found shape gets one placement with
     * the bounds' minimum, maximum and value.
     */
    public final void addSizes() {
        for (AxisBounds bounds : this.root.axes.getItems()) {
            ShapeFormat shape;
            if ((shape = this.solver().lookupShape(bounds.getFormat())) != null) {
                ListUtil.add(this.solver().getGlyphList(), new GlyphPlacement(shape, bounds.getMinimum(), bounds.getMaximum(), bounds.getValue(), bounds.getFormat()));
            }
        }

    }

    private static boolean hasRightSide(TransformState constraint) {
        return constraint.getEnd().getType() != 0;
    }

    private static boolean isUnary(TransformState constraint) {
        return !hasRightSide(constraint);
    }

    private static boolean isFixedVariable(ElementKey variable) {
        return variable.getLevel() == 2;
    }

    private static boolean isFixedConstraint(TransformState constraint) {
        return !isFixedVariable(constraint.getStart());
    }

    /**
     * Only types 0 and 1 count, excluding the no-op case that isNoop describes.
     */
    private static boolean isActive(TransformState constraint) {
        if (isNoop(constraint)) {
            return false;
        } else {
            return constraint.getType() == 1 || constraint.getType() == 0;
        }
    }

    private static boolean isNoop(TransformState property) {
        return isFixedConstraint(property) && property.getType() == 1 && isUnary(property) && MathUtils.isEqual(property.getValue(), 0.0);
    }

    private ShapeFormat lookupHandle(ElementKey variable) {
        return variable.getType() == 0 ? null : (variable.getLevel() == 2 ? this.solver().findType(variable.getType()) : this.solver().findVariable(variable));
    }

    /**
     * A level-2 key is constrained when its type is sized or an active constraint starts at a
     * level-2 key of that type; any other key is constrained when an active constraint's start has
     * equal fields.
     */
    private boolean isConstrained(ElementKey variable) {
        if (isFixedVariable(variable)) {
            return this.sized.contains(variable.getType()) ? true : this.hasTypeConstraint(variable.getType());
        } else {
            return this.referencesVariable(variable);
        }
    }

    private boolean hasTypeConstraint(int type) {
        for (TransformState constraint : this.root.constraints.getItems()) {
            if (isFixedVariable(constraint.getStart()) && isActive(constraint) && constraint.getStart().getType() == type) {
                return true;
            }
        }

        return false;
    }

    private boolean referencesVariable(ElementKey variable) {
        for (TransformState constraint : this.root.constraints.getItems()) {
            if (isActive(constraint) && constraint.getStart().equalsFields(variable)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The cast throws unless the root's context is a CellMapLayout. Each shape has both axes
     * settled, then gets eight unary candidates, which addFallback in build drops if their start
     * is already constrained.
     */
    public final void resolveModel(HashMap<LayoutItem, ConstraintNode> nodes) {
        CellMapLayout layout = (CellMapLayout) this.root.context;

        for (ShapeConstraints shape : layout.itemsByKey.values()) {
            this.resolveElement(shape, true, nodes);
            this.resolveElement(shape, false, nodes);
            this.addCandidate(shape, 63);
            this.addCandidate(shape, 21);
            this.addCandidate(shape, 10);
            this.addCandidate(shape, 26);
            this.addCandidate(shape, 18);
            this.addCandidate(shape, 34);
            this.addCandidate(shape, 12);
            this.addCandidate(shape, 7);
        }

    }

    private void addCandidate(ShapeConstraints shape, int type) {
        TransformState constraint;
        (constraint = new TransformState()).setStart(makeVariable(shape, type));
        ListUtil.add(this.root.extraConstraints, constraint);
    }

    private static ElementKey makeVariable(ShapeConstraints shape, int type) {
        return new ElementKey(type, 0, shape.getSourceContext().getName());
    }

    /**
     * Keeps the start type of the first matching active constraint and the first different type
     * after it. With none found, the primary type (19 vertical, 32 horizontal) is used with a
     * queued primary constraint, and the opposite type (61 or 16) becomes the second. With one
     * found, a non-direction type is paired with the opposite, while a direction type (16 or 61)
     * is paired with the primary and gets a primary constraint.
     */
    private void resolveElement(ShapeConstraints shape, boolean vertical, HashMap<LayoutItem, ConstraintNode> nodes) {
        ConstraintNode node = nodes.get(shape.getSourceContext());
        int firstType = 0;
        int secondType = 0;

        for (TransformState constraint : this.root.constraints.getItems()) {
            if (!matchesElement(constraint, shape, vertical) || !isActive(constraint)) {
                continue;
            }

            if (firstType == 0) {
                firstType = constraint.getStart().getType();
                continue;
            }

            if (constraint.getStart().getType() != firstType) {
                secondType = constraint.getStart().getType();
                break;
            }
        }

        boolean addOpposite = false;
        if (firstType == 0) {
            addOpposite = true;
            firstType = primaryType(vertical);
            ListUtil.add(this.root.extraConstraints, primaryConstraint(vertical, shape));
            secondType = oppositeType(vertical);
        } else if (secondType == 0) {
            addOpposite = !isDirectionType(firstType);
            if (addOpposite) {
                secondType = oppositeType(vertical);
            } else {
                secondType = primaryType(vertical);
                ListUtil.add(this.root.extraConstraints, primaryConstraint(vertical, shape));
            }
        }

        shape.setTypes(firstType, secondType, vertical);
        // The opposite constraint is dropped when the shape's node already has an active level-2
        // constraint of that type; otherwise the opposite type is marked visited there. Example:
        // vertical with only type 61 pairs 61 with 19, queues a primary constraint and marks 61
        // visited.
        if (addOpposite && node.solver.hasTypeConstraint(oppositeType(vertical))) {
            addOpposite = false;
        } else {
            node.solver.markVisited(oppositeType(vertical));
        }

        if (addOpposite) {
            ListUtil.add(this.root.extraConstraints, oppositeConstraint(vertical, shape));
        }

    }

    /**
     * Only level-0 starts named after the shape match. Types 2, 11, 16 and 32 belong to the
     * horizontal pass, 9, 19, 24 and 61 to the vertical one, and any other type to neither.
     */
    private static boolean matchesElement(TransformState constraint, ShapeConstraints shape, boolean vertical) {
        if (constraint.getStart().getLevel() == 0 && StringUtil.isSameName(constraint.getStart().getName(), shape.getSourceContext().getName())) {
            switch (constraint.getStart().getType()) {
                case 2:
                case 11:
                case 16:
                case 32:
                    return !vertical;
                case 9:
                case 19:
                case 24:
                case 61:
                    return vertical;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private static boolean isDirectionType(int variableType) {
        switch (variableType) {
            case 16:
            case 61:
                return true;
            default:
                return false;
        }
    }

    private static int oppositeType(boolean vertical) {
        return vertical ? 61 : 16;
    }

    private static int primaryType(boolean vertical) {
        return vertical ? 19 : 32;
    }

    private static TransformState primaryConstraint(boolean vertical, ShapeConstraints shape) {
        TransformState constraint;
        (constraint = new TransformState()).setStart(makeVariable(shape, primaryType(vertical)));
        return constraint;
    }

    /**
     * Unlike primaryConstraint, this one has a non-zero end type, so build turns it into a
     * relation rather than a constant.
     */
    private static TransformState oppositeConstraint(boolean vertical, ShapeConstraints shape) {
        TransformState constraint;
        (constraint = new TransformState()).setStart(makeVariable(shape, oppositeType(vertical)));
        constraint.setEnd(new ElementKey(oppositeType(vertical)));
        return constraint;
    }

    private SolverContext solver() {
        return this.root.context.getSolver();
    }

    /**
     * Node whose constraints, axes, context solver and extraConstraints the instance methods read;
     * resolveModel and resolveElement append to extraConstraints.
     */
    private ConstraintNode root;
    /**
     * Types whose active level-2 constraints addConstraint skips.
     */
    private CharMap visited;
    /**
     * Types that addFallback treats as already constrained for level-2 keys.
     */
    private CharMap sized;
}
