/*
 * Builds solid brushes on demand from values supplied by SharedInstances, and keeps each brush in
 * its own static field so that later lookups reuse it. Each public getter checks its field. Only
 * when that field is null does it call the matching SharedInstances getter, call copy() on the
 * result, wrap that in a new SolidBrush2 and store it. The fields are the only state and are
 * package-private, and nothing here clears them, so once a brush is built its getter keeps
 * returning it unless same-package code reassigns the field. Getters do not depend on one another
 * and may be called in any order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

/**
 * Lazily created solid brushes, one for each shared instance.
 */
public final class WrapperCache {
    /**
     * Private and empty, so no instance can ever be made; together with the final class modifier
     * this leaves the static fields and getters as the whole surface.
     */
    private WrapperCache() {
    }

    /**
     * Cache slot for the brush built from SharedInstances.getInstance18(); it stays null until
     * getInstance18Brush first completes. Having no access modifier makes it visible to the whole
     * package, so code there can read it directly or set it to null to force the next getter call
     * to rebuild.
     */
    static SolidBrush2 instance18Brush;

    /**
     * Declared to return AbstractPaint, so callers outside the package see only that type even
     * though the stored object is a SolidBrush2. Package code that reads the field directly still
     * gets the SolidBrush2 type.
     */
    public static AbstractPaint getInstance18Brush() {
        // A null field is the only sign that no brush has been built yet. Any non-null value,
        // whatever its origin, is returned as is without consulting SharedInstances again.
        if (instance18Brush == null) {
            // The steps run in a fixed order: getInstance18() is called, copy() is called on what
            // it returned, and the constructor wraps that result. The field is assigned only after
            // all three finish. If any step throws, the field keeps its null and the next call
            // retries the whole chain.
            instance18Brush = new SolidBrush2(SharedInstances.getInstance18().copy());
        }
        // Worked trace: the first call finds null, builds brush B, stores B and returns B. A
        // second call skips the if block and returns the same reference B, so comparing the two
        // results with == gives true.
        return instance18Brush;
    }

    /**
     * Only getInstance19Brush reads or writes this slot. Building brush 19 leaves every other
     * field in the class untouched.
     */
    static SolidBrush2 instance19Brush;

    public static AbstractPaint getInstance19Brush(){
        // Checked on every call, so the cost after the first successful call is one static field
        // read and one comparison.
        if (instance19Brush == null){
            // If SharedInstances.getInstance19() returns null, calling copy() on it throws
            // NullPointerException before the assignment, so the slot stays null and a later call
            // tries again.
            instance19Brush = new SolidBrush2(SharedInstances.getInstance19().copy());
        }
        // Returns the field, not a local variable, so a value placed in the field by other package
        // code in the meantime is what the caller receives.
        return instance19Brush;
    }

    /**
     * Nothing in this class resets a slot, so after the first successful call this field keeps its
     * brush reachable for as long as the class stays loaded.
     */
    static SolidBrush2 instance20Brush;

    public static AbstractPaint getInstance20Brush(){
        if (instance20Brush == null){
            // The brush wraps the value returned by copy(), not the object returned by
            // getInstance20() itself. The SolidBrush2 constructor receives that copy() result.
            instance20Brush = new SolidBrush2(SharedInstances.getInstance20().copy());
        }
        // Later calls that find the slot filled make no call to getInstance20() or copy(), so
        // anything that happens to the shared value after that point plays no part in what this
        // getter returns.
        return instance20Brush;
    }

    /**
     * Slot for the getInstance21 brush. Like its neighbours, its default value of null is what
     * sends the first call down the build branch.
     */
    static SolidBrush2 instance21Brush;

    public static AbstractPaint getInstance21Brush(){
        if (instance21Brush == null){
            // Example: if package code sets instance21Brush to null after brush B was built, the
            // next call finds null again, builds a new brush C from a fresh copy(), stores C and
            // returns C. Callers holding B keep B.
            instance21Brush = new SolidBrush2(SharedInstances.getInstance21().copy());
        }
        return instance21Brush;
    }

    /**
     * Slot paired with getInstance22Brush. The field name and the getter name share the number,
     * and that number is the only link between them.
     */
    static SolidBrush2 instance22Brush;

    public static AbstractPaint getInstance22Brush(){
        // The SharedInstances accessor chosen here carries the same number as the field, 22. A
        // mismatch between these numbers would store one value's brush under another value's
        // getter, so keep them aligned when editing.
        if (instance22Brush == null){
            instance22Brush = new SolidBrush2(SharedInstances.getInstance22().copy());
        }
        return instance22Brush;
    }

    /**
     * Like the others, this field is static, so one brush is shared by every caller in the class
     * loader, whatever object or thread asked for it.
     */
    static SolidBrush2 instance23Brush;

    public static AbstractPaint getInstance23Brush(){
        // The check and the assignment are separate steps with no other logic between them, so the
        // first call that completes the constructor decides what the field holds.
        if (instance23Brush == null){
            instance23Brush = new SolidBrush2(SharedInstances.getInstance23().copy());
        }
        // Callers receive the cached object itself, not a copy. Every caller of getInstance23Brush
        // after the first build works with the same brush instance.
        return instance23Brush;
    }

    /**
     * Slot for the brush built from getInstance24(). Reading it directly from package code yields
     * null when no call has built it yet, while the getter never returns null after a successful
     * build.
     */
    static SolidBrush2 instance24Brush;

    public static AbstractPaint getInstance24Brush(){
        if (instance24Brush == null){
            instance24Brush = new SolidBrush2(SharedInstances.getInstance24().copy());
        }
        // Returns a non-null brush once the constructor has succeeded. If construction threw, this
        // line is never reached on that call, because the exception leaves the method first.
        return instance24Brush;
    }

    /**
     * Cache slot paired with getInstance25Brush; it is null until that getter's first successful
     * call.
     */
    static SolidBrush2 instance25Brush;

    public static AbstractPaint getInstance25Brush(){
        if (instance25Brush == null){
            // copy() is called on the getInstance25() result before construction, so the
            // SolidBrush2 constructor receives that method's return value rather than the original
            // reference.
            instance25Brush = new SolidBrush2(SharedInstances.getInstance25().copy());
        }
        return instance25Brush;
    }

    /**
     * This getter comes before the field it uses. Java lets a static method refer to a static
     * field declared further down, so the order in the source has no effect on behaviour.
     */
    public static AbstractPaint getInstance26Brush(){
        if (instance26Brush == null){
            // Refers to instance26Brush, declared just below. The read and the write both resolve
            // to that static field whatever its position in the class body.
            instance26Brush = new SolidBrush2(SharedInstances.getInstance26().copy());
        }
        return instance26Brush;
    }

    /**
     * Declared after its getter, yet it already holds null before any static method of the class
     * can run, so the first getInstance26Brush call still builds the brush.
     */
    static SolidBrush2 instance26Brush;

    /**
     * Back in the usual layout, with the field ahead of its getter, for slot 27.
     */
    static SolidBrush2 instance27Brush;

    public static AbstractPaint getInstance27Brush(){
        if (instance27Brush == null){
            // Example for slot 27: with the field null, getInstance27() supplies a value v,
            // v.copy() gives c, and new SolidBrush2(c) is stored and returned. Any later call
            // returns that same stored brush.
            instance27Brush = new SolidBrush2(SharedInstances.getInstance27().copy());
        }
        return instance27Brush;
    }

    /**
     * Slot 28 follows the same build-once rule. Its value is independent of slot 27 or 29, so
     * filling one slot never fills another.
     */
    static SolidBrush2 instance28Brush;

    public static AbstractPaint getInstance28Brush(){
        if (instance28Brush == null){
            instance28Brush = new SolidBrush2(SharedInstances.getInstance28().copy());
        }
        return instance28Brush;
    }

    /**
     * Field for the getInstance29 brush, written only inside the null branch of its getter within
     * this class.
     */
    static SolidBrush2 instance29Brush;

    public static AbstractPaint getInstance29Brush(){
        // A null test guards the build. A field set to any non-null AbstractPaint-compatible
        // SolidBrush2 by package code is returned here without being replaced.
        if (instance29Brush == null){
            instance29Brush = new SolidBrush2(SharedInstances.getInstance29().copy());
        }
        return instance29Brush;
    }

    /**
     * Slot 30. As with the others, there is no eager initializer, so no SharedInstances method
     * runs when the class is merely loaded. Each value is fetched only when its getter is first
     * called.
     */
    static SolidBrush2 instance30Brush;

    public static AbstractPaint getInstance30Brush(){
        if (instance30Brush == null){
            instance30Brush = new SolidBrush2(SharedInstances.getInstance30().copy());
        }
        return instance30Brush;
    }

    /**
     * Slot 31, filled on first use of getInstance31Brush.
     */
    static SolidBrush2 instance31Brush;

    public static AbstractPaint getInstance31Brush(){
        if (instance31Brush == null){
            instance31Brush = new SolidBrush2(SharedInstances.getInstance31().copy());
        }
        // Result is widened from SolidBrush2 to AbstractPaint at this return, so callers that need
        // SolidBrush2 members would have to cast.
        return instance31Brush;
    }

    /**
     * Slot 32. Reassigning it from package code changes what getInstance32Brush returns from then
     * on. Existing holders of the previous brush are not affected.
     */
    static SolidBrush2 instance32Brush;

    public static AbstractPaint getInstance32Brush(){
        if (instance32Brush == null){
            instance32Brush = new SolidBrush2(SharedInstances.getInstance32().copy());
        }
        return instance32Brush;
    }

    /**
     * Slot 33, built from getInstance33() through copy(), like its neighbours.
     */
    static SolidBrush2 instance33Brush;

    public static AbstractPaint getInstance33Brush(){
        if (instance33Brush == null){
            instance33Brush = new SolidBrush2(SharedInstances.getInstance33().copy());
        }
        return instance33Brush;
    }

    /**
     * Slot 34. Each slot costs one static reference even while empty. The brush object itself
     * exists only after the first call.
     */
    static SolidBrush2 instance34Brush;

    public static AbstractPaint getInstance34Brush(){
        if (instance34Brush == null){
            instance34Brush = new SolidBrush2(SharedInstances.getInstance34().copy());
        }
        return instance34Brush;
    }

    /**
     * Slot 35. Its getter performs the same three-step build, so a change to the build recipe
     * would need the same edit in every getter to keep them consistent.
     */
    static SolidBrush2 instance35Brush;

    public static AbstractPaint getInstance35Brush(){
        if (instance35Brush == null){
            instance35Brush = new SolidBrush2(SharedInstances.getInstance35().copy());
        }
        return instance35Brush;
    }

    /**
     * Slot 36, paired with getInstance36Brush and getInstance36().
     */
    static SolidBrush2 instance36Brush;

    public static AbstractPaint getInstance36Brush(){
        if (instance36Brush == null){
            instance36Brush = new SolidBrush2(SharedInstances.getInstance36().copy());
        }
        return instance36Brush;
    }

    /**
     * Slot 37. A failed build here leaves only this slot null; other slots already built keep
     * their brushes.
     */
    static SolidBrush2 instance37Brush;

    public static AbstractPaint getInstance37Brush(){
        if (instance37Brush == null){
            instance37Brush = new SolidBrush2(SharedInstances.getInstance37().copy());
        }
        return instance37Brush;
    }

    /**
     * Slot 38, read and written only by getInstance38Brush within this class.
     */
    static SolidBrush2 instance38Brush;

    public static AbstractPaint getInstance38Brush(){
        if (instance38Brush == null){
            instance38Brush = new SolidBrush2(SharedInstances.getInstance38().copy());
        }
        return instance38Brush;
    }

    /**
     * Slot 39, null until first use of its getter.
     */
    static SolidBrush2 instance39Brush;

    public static AbstractPaint getInstance39Brush(){
        if (instance39Brush == null){
            instance39Brush = new SolidBrush2(SharedInstances.getInstance39().copy());
        }
        return instance39Brush;
    }

    /**
     * Slot 40 for the getInstance40 brush.
     */
    static SolidBrush2 instance40Brush;

    public static AbstractPaint getInstance40Brush(){
        // Example for slot 40: calling getInstance40Brush twice runs getInstance40() and copy()
        // once, on the first call only. The second call is a single field read that returns the
        // first call's brush.
        if (instance40Brush == null){
            instance40Brush = new SolidBrush2(SharedInstances.getInstance40().copy());
        }
        return instance40Brush;
    }

    /**
     * Slot 41. Like all slots here, it has package access and is not final, which is what lets
     * package code swap or clear it.
     */
    static SolidBrush2 instance41Brush;

    public static AbstractPaint getInstance41Brush(){
        if (instance41Brush == null){
            instance41Brush = new SolidBrush2(SharedInstances.getInstance41().copy());
        }
        return instance41Brush;
    }

    static SolidBrush2 instance42Brush;

    public static AbstractPaint getInstance42Brush(){
        if (instance42Brush == null){
            instance42Brush = new SolidBrush2(SharedInstances.getInstance42().copy());
        }
        return instance42Brush;
    }

    /**
     * Slot 43. Because the fields are not final, the compiler does not enforce the write-once
     * pattern; only the null check in the getter maintains it.
     */
    static SolidBrush2 instance43Brush;

    public static AbstractPaint getInstance43Brush(){
        if (instance43Brush == null){
            instance43Brush = new SolidBrush2(SharedInstances.getInstance43().copy());
        }
        return instance43Brush;
    }

    static SolidBrush2 instance44Brush;

    public static AbstractPaint getInstance44Brush(){
        if (instance44Brush == null){
            instance44Brush = new SolidBrush2(SharedInstances.getInstance44().copy());
        }
        return instance44Brush;
    }

    /**
     * Slot 45, linked to getInstance45Brush by its number only.
     */
    static SolidBrush2 instance45Brush;

    public static AbstractPaint getInstance45Brush(){
        if (instance45Brush == null){
            instance45Brush = new SolidBrush2(SharedInstances.getInstance45().copy());
        }
        return instance45Brush;
    }

    static SolidBrush2 instance46Brush;

    public static AbstractPaint getInstance46Brush(){
        if (instance46Brush == null){
            instance46Brush = new SolidBrush2(SharedInstances.getInstance46().copy());
        }
        return instance46Brush;
    }

    /**
     * Slot 47, left null until the getter's first successful call.
     */
    static SolidBrush2 instance47Brush;

    public static AbstractPaint getInstance47Brush(){
        if (instance47Brush == null){
            instance47Brush = new SolidBrush2(SharedInstances.getInstance47().copy());
        }
        return instance47Brush;
    }

    static SolidBrush2 instance48Brush;

    public static AbstractPaint getInstance48Brush(){
        if (instance48Brush == null){
            instance48Brush = new SolidBrush2(SharedInstances.getInstance48().copy());
        }
        return instance48Brush;
    }

    static SolidBrush2 instance49Brush;

    public static AbstractPaint getInstance49Brush(){
        if (instance49Brush == null){
            instance49Brush = new SolidBrush2(SharedInstances.getInstance49().copy());
        }
        return instance49Brush;
    }

    /**
     * Slot 50, filled from getInstance50() through copy() on first use.
     */
    static SolidBrush2 instance50Brush;

    public static AbstractPaint getInstance50Brush(){
        if (instance50Brush == null){
            instance50Brush = new SolidBrush2(SharedInstances.getInstance50().copy());
        }
        return instance50Brush;
    }

    static SolidBrush2 instance51Brush;

    public static AbstractPaint getInstance51Brush(){
        if (instance51Brush == null){
            instance51Brush = new SolidBrush2(SharedInstances.getInstance51().copy());
        }
        return instance51Brush;
    }

    static SolidBrush2 instance52Brush;

    public static AbstractPaint getInstance52Brush(){
        if (instance52Brush == null){
            instance52Brush = new SolidBrush2(SharedInstances.getInstance52().copy());
        }
        return instance52Brush;
    }

    /**
     * Slot 53. A NullPointerException from a null shared value leaves it null, and the same call
     * sequence runs again on the next request.
     */
    static SolidBrush2 instance53Brush;

    public static AbstractPaint getInstance53Brush(){
        if (instance53Brush == null){
            instance53Brush = new SolidBrush2(SharedInstances.getInstance53().copy());
        }
        return instance53Brush;
    }

    static SolidBrush2 instance54Brush;

    public static AbstractPaint getInstance54Brush(){
        if (instance54Brush == null){
            instance54Brush = new SolidBrush2(SharedInstances.getInstance54().copy());
        }
        return instance54Brush;
    }

    static SolidBrush2 instance55Brush;

    public static AbstractPaint getInstance55Brush(){
        if (instance55Brush == null){
            instance55Brush = new SolidBrush2(SharedInstances.getInstance55().copy());
        }
        return instance55Brush;
    }

    /**
     * Slot 56. The cached brush is the SolidBrush2 built on the call that first found this field
     * null.
     */
    static SolidBrush2 instance56Brush;

    public static AbstractPaint getInstance56Brush(){
        if (instance56Brush == null){
            instance56Brush = new SolidBrush2(SharedInstances.getInstance56().copy());
        }
        return instance56Brush;
    }

    static SolidBrush2 instance57Brush;

    public static AbstractPaint getInstance57Brush(){
        if (instance57Brush == null){
            instance57Brush = new SolidBrush2(SharedInstances.getInstance57().copy());
        }
        return instance57Brush;
    }

    static SolidBrush2 instance58Brush;

    public static AbstractPaint getInstance58Brush(){
        if (instance58Brush == null){
            instance58Brush = new SolidBrush2(SharedInstances.getInstance58().copy());
        }
        return instance58Brush;
    }

    static SolidBrush2 instance59Brush;

    public static AbstractPaint getInstance59Brush(){
        if (instance59Brush == null){
            instance59Brush = new SolidBrush2(SharedInstances.getInstance59().copy());
        }
        return instance59Brush;
    }

    /**
     * Slot 60, paired with getInstance60Brush.
     */
    static SolidBrush2 instance60Brush;

    public static AbstractPaint getInstance60Brush(){
        if (instance60Brush == null){
            instance60Brush = new SolidBrush2(SharedInstances.getInstance60().copy());
        }
        return instance60Brush;
    }

    static SolidBrush2 instance61Brush;

    public static AbstractPaint getInstance61Brush(){
        if (instance61Brush == null){
            instance61Brush = new SolidBrush2(SharedInstances.getInstance61().copy());
        }
        return instance61Brush;
    }

    static SolidBrush2 instance62Brush;

    public static AbstractPaint getInstance62Brush(){
        if (instance62Brush == null){
            instance62Brush = new SolidBrush2(SharedInstances.getInstance62().copy());
        }
        return instance62Brush;
    }

    static SolidBrush2 instance63Brush;

    public static AbstractPaint getInstance63Brush(){
        if (instance63Brush == null){
            instance63Brush = new SolidBrush2(SharedInstances.getInstance63().copy());
        }
        return instance63Brush;
    }

    /**
     * Slot 64. Package code can read it directly to see whether the brush has been built yet,
     * without triggering a build.
     */
    static SolidBrush2 instance64Brush;

    public static AbstractPaint getInstance64Brush(){
        if (instance64Brush == null){
            instance64Brush = new SolidBrush2(SharedInstances.getInstance64().copy());
        }
        return instance64Brush;
    }

    static SolidBrush2 instance65Brush;

    public static AbstractPaint getInstance65Brush(){
        if (instance65Brush == null){
            instance65Brush = new SolidBrush2(SharedInstances.getInstance65().copy());
        }
        return instance65Brush;
    }

    static SolidBrush2 instance66Brush;

    public static AbstractPaint getInstance66Brush(){
        if (instance66Brush == null){
            instance66Brush = new SolidBrush2(SharedInstances.getInstance66().copy());
        }
        return instance66Brush;
    }

    static SolidBrush2 instance67Brush;

    public static AbstractPaint getInstance67Brush(){
        if (instance67Brush == null){
            instance67Brush = new SolidBrush2(SharedInstances.getInstance67().copy());
        }
        return instance67Brush;
    }

    /**
     * Slot 68, filled once by getInstance68Brush and then reused.
     */
    static SolidBrush2 instance68Brush;

    public static AbstractPaint getInstance68Brush(){
        if (instance68Brush == null){
            instance68Brush = new SolidBrush2(SharedInstances.getInstance68().copy());
        }
        return instance68Brush;
    }

    static SolidBrush2 instance69Brush;

    public static AbstractPaint getInstance69Brush(){
        if (instance69Brush == null){
            instance69Brush = new SolidBrush2(SharedInstances.getInstance69().copy());
        }
        return instance69Brush;
    }

    static SolidBrush2 instance70Brush;

    public static AbstractPaint getInstance70Brush(){
        if (instance70Brush == null){
            instance70Brush = new SolidBrush2(SharedInstances.getInstance70().copy());
        }
        return instance70Brush;
    }

    static SolidBrush2 instance71Brush;

    public static AbstractPaint getInstance71Brush(){
        if (instance71Brush == null){
            instance71Brush = new SolidBrush2(SharedInstances.getInstance71().copy());
        }
        return instance71Brush;
    }

    /**
     * Slot 72, built from the copy() of getInstance72().
     */
    static SolidBrush2 instance72Brush;

    public static AbstractPaint getInstance72Brush(){
        if (instance72Brush == null){
            instance72Brush = new SolidBrush2(SharedInstances.getInstance72().copy());
        }
        return instance72Brush;
    }

    static SolidBrush2 instance73Brush;

    public static AbstractPaint getInstance73Brush(){
        if (instance73Brush == null){
            instance73Brush = new SolidBrush2(SharedInstances.getInstance73().copy());
        }
        return instance73Brush;
    }

    static SolidBrush2 instance74Brush;

    public static AbstractPaint getInstance74Brush(){
        if (instance74Brush == null){
            instance74Brush = new SolidBrush2(SharedInstances.getInstance74().copy());
        }
        return instance74Brush;
    }

    static SolidBrush2 instance75Brush;

    public static AbstractPaint getInstance75Brush(){
        if (instance75Brush == null){
            instance75Brush = new SolidBrush2(SharedInstances.getInstance75().copy());
        }
        return instance75Brush;
    }

    /**
     * Slot 76. Its getter never calls another getter in this class, so its build cannot fill or
     * depend on other slots.
     */
    static SolidBrush2 instance76Brush;

    public static AbstractPaint getInstance76Brush(){
        if (instance76Brush == null){
            instance76Brush = new SolidBrush2(SharedInstances.getInstance76().copy());
        }
        return instance76Brush;
    }

    static SolidBrush2 instance77Brush;

    public static AbstractPaint getInstance77Brush(){
        if (instance77Brush == null){
            instance77Brush = new SolidBrush2(SharedInstances.getInstance77().copy());
        }
        return instance77Brush;
    }

    static SolidBrush2 instance78Brush;

    public static AbstractPaint getInstance78Brush(){
        if (instance78Brush == null){
            instance78Brush = new SolidBrush2(SharedInstances.getInstance78().copy());
        }
        return instance78Brush;
    }

    static SolidBrush2 instance79Brush;

    public static AbstractPaint getInstance79Brush(){
        if (instance79Brush == null){
            instance79Brush = new SolidBrush2(SharedInstances.getInstance79().copy());
        }
        return instance79Brush;
    }

    /**
     * Slot 80, paired with getInstance80Brush.
     */
    static SolidBrush2 instance80Brush;

    public static AbstractPaint getInstance80Brush(){
        if (instance80Brush == null){
            instance80Brush = new SolidBrush2(SharedInstances.getInstance80().copy());
        }
        return instance80Brush;
    }

    static SolidBrush2 instance81Brush;

    public static AbstractPaint getInstance81Brush(){
        if (instance81Brush == null){
            instance81Brush = new SolidBrush2(SharedInstances.getInstance81().copy());
        }
        return instance81Brush;
    }

    static SolidBrush2 instance82Brush;

    public static AbstractPaint getInstance82Brush(){
        if (instance82Brush == null){
            instance82Brush = new SolidBrush2(SharedInstances.getInstance82().copy());
        }
        return instance82Brush;
    }

    static SolidBrush2 instance83Brush;

    public static AbstractPaint getInstance83Brush(){
        if (instance83Brush == null){
            instance83Brush = new SolidBrush2(SharedInstances.getInstance83().copy());
        }
        return instance83Brush;
    }

    /**
     * Slot 84, the last one before the two slots that appear out of numeric order.
     */
    static SolidBrush2 instance84Brush;

    public static AbstractPaint getInstance84Brush(){
        if (instance84Brush == null){
            instance84Brush = new SolidBrush2(SharedInstances.getInstance84().copy());
        }
        return instance84Brush;
    }

    /**
     * Slot 86 appears before slot 85. Each getter is tied to its field by name, not by position,
     * so this ordering changes nothing at run time.
     */
    static SolidBrush2 instance86Brush;

    public static AbstractPaint getInstance86Brush(){
        if (instance86Brush == null){
            // Uses getInstance86(), matching the field name. Swapping the position of this block
            // with the next one would not change which value feeds which brush.
            instance86Brush = new SolidBrush2(SharedInstances.getInstance86().copy());
        }
        return instance86Brush;
    }

    /**
     * Slot 85, placed after slot 86 in the source but built and returned in the same way as every
     * other slot.
     */
    static SolidBrush2 instance85Brush;

    public static AbstractPaint getInstance85Brush(){
        // Calls getInstance85(), so brush 85 derives from the value with the same number even
        // though the block sits out of order.
        if (instance85Brush == null){
            instance85Brush = new SolidBrush2(SharedInstances.getInstance85().copy());
        }
        return instance85Brush;
    }

    static SolidBrush2 instance87Brush;

    public static AbstractPaint getInstance87Brush(){
        if (instance87Brush == null){
            instance87Brush = new SolidBrush2(SharedInstances.getInstance87().copy());
        }
        return instance87Brush;
    }

    static SolidBrush2 instance88Brush;

    public static AbstractPaint getInstance88Brush(){
        if (instance88Brush == null){
            instance88Brush = new SolidBrush2(SharedInstances.getInstance88().copy());
        }
        return instance88Brush;
    }

    static SolidBrush2 instance89Brush;

    public static AbstractPaint getInstance89Brush(){
        if (instance89Brush == null){
            instance89Brush = new SolidBrush2(SharedInstances.getInstance89().copy());
        }
        return instance89Brush;
    }

    /**
     * Slot 90, filled on the first call to getInstance90Brush.
     */
    static SolidBrush2 instance90Brush;

    public static AbstractPaint getInstance90Brush(){
        if (instance90Brush == null){
            instance90Brush = new SolidBrush2(SharedInstances.getInstance90().copy());
        }
        return instance90Brush;
    }

    static SolidBrush2 instance91Brush;

    public static AbstractPaint getInstance91Brush(){
        if (instance91Brush == null){
            instance91Brush = new SolidBrush2(SharedInstances.getInstance91().copy());
        }
        return instance91Brush;
    }

    static SolidBrush2 instance92Brush;

    public static AbstractPaint getInstance92Brush(){
        if (instance92Brush == null){
            instance92Brush = new SolidBrush2(SharedInstances.getInstance92().copy());
        }
        return instance92Brush;
    }

    static SolidBrush2 instance93Brush;

    public static AbstractPaint getInstance93Brush(){
        if (instance93Brush == null){
            instance93Brush = new SolidBrush2(SharedInstances.getInstance93().copy());
        }
        return instance93Brush;
    }

    /**
     * Slot 94. As with any slot, an exception thrown during its build reaches the caller of the
     * getter unchanged, since nothing here catches it.
     */
    static SolidBrush2 instance94Brush;

    public static AbstractPaint getInstance94Brush(){
        if (instance94Brush == null){
            instance94Brush = new SolidBrush2(SharedInstances.getInstance94().copy());
        }
        return instance94Brush;
    }

    static SolidBrush2 instance95Brush;

    public static AbstractPaint getInstance95Brush(){
        if (instance95Brush == null){
            instance95Brush = new SolidBrush2(SharedInstances.getInstance95().copy());
        }
        return instance95Brush;
    }

    static SolidBrush2 instance96Brush;

    public static AbstractPaint getInstance96Brush(){
        if (instance96Brush == null){
            instance96Brush = new SolidBrush2(SharedInstances.getInstance96().copy());
        }
        return instance96Brush;
    }

    static SolidBrush2 instance97Brush;

    public static AbstractPaint getInstance97Brush(){
        if (instance97Brush == null){
            instance97Brush = new SolidBrush2(SharedInstances.getInstance97().copy());
        }
        return instance97Brush;
    }

    static SolidBrush2 instance98Brush;

    public static AbstractPaint getInstance98Brush(){
        if (instance98Brush == null){
            instance98Brush = new SolidBrush2(SharedInstances.getInstance98().copy());
        }
        return instance98Brush;
    }

    static SolidBrush2 instance99Brush;

    public static AbstractPaint getInstance99Brush(){
        if (instance99Brush == null){
            instance99Brush = new SolidBrush2(SharedInstances.getInstance99().copy());
        }
        return instance99Brush;
    }

    /**
     * Slot 100, built from getInstance100() on first use.
     */
    static SolidBrush2 instance100Brush;

    public static AbstractPaint getInstance100Brush(){
        if (instance100Brush == null){
            instance100Brush = new SolidBrush2(SharedInstances.getInstance100().copy());
        }
        return instance100Brush;
    }

    static SolidBrush2 instance101Brush;

    public static AbstractPaint getInstance101Brush(){
        if (instance101Brush == null){
            instance101Brush = new SolidBrush2(SharedInstances.getInstance101().copy());
        }
        return instance101Brush;
    }

    static SolidBrush2 instance102Brush;

    public static AbstractPaint getInstance102Brush(){
        if (instance102Brush == null){
            instance102Brush = new SolidBrush2(SharedInstances.getInstance102().copy());
        }
        return instance102Brush;
    }

    static SolidBrush2 instance103Brush;

    public static AbstractPaint getInstance103Brush(){
        if (instance103Brush == null){
            instance103Brush = new SolidBrush2(SharedInstances.getInstance103().copy());
        }
        return instance103Brush;
    }

    static SolidBrush2 instance104Brush;

    public static AbstractPaint getInstance104Brush(){
        if (instance104Brush == null){
            instance104Brush = new SolidBrush2(SharedInstances.getInstance104().copy());
        }
        return instance104Brush;
    }

    static SolidBrush2 instance105Brush;

    public static AbstractPaint getInstance105Brush(){
        if (instance105Brush == null){
            instance105Brush = new SolidBrush2(SharedInstances.getInstance105().copy());
        }
        return instance105Brush;
    }

    /**
     * Slot 106, paired with getInstance106Brush.
     */
    static SolidBrush2 instance106Brush;

    public static AbstractPaint getInstance106Brush(){
        if (instance106Brush == null){
            instance106Brush = new SolidBrush2(SharedInstances.getInstance106().copy());
        }
        return instance106Brush;
    }

    static SolidBrush2 instance107Brush;

    public static AbstractPaint getInstance107Brush(){
        if (instance107Brush == null){
            instance107Brush = new SolidBrush2(SharedInstances.getInstance107().copy());
        }
        return instance107Brush;
    }

    static SolidBrush2 instance108Brush;

    public static AbstractPaint getInstance108Brush(){
        if (instance108Brush == null){
            instance108Brush = new SolidBrush2(SharedInstances.getInstance108().copy());
        }
        return instance108Brush;
    }

    static SolidBrush2 instance109Brush;

    public static AbstractPaint getInstance109Brush(){
        if (instance109Brush == null){
            instance109Brush = new SolidBrush2(SharedInstances.getInstance109().copy());
        }
        return instance109Brush;
    }

    static SolidBrush2 instance110Brush;

    public static AbstractPaint getInstance110Brush(){
        if (instance110Brush == null){
            instance110Brush = new SolidBrush2(SharedInstances.getInstance110().copy());
        }
        return instance110Brush;
    }

    static SolidBrush2 instance111Brush;

    public static AbstractPaint getInstance111Brush(){
        if (instance111Brush == null){
            instance111Brush = new SolidBrush2(SharedInstances.getInstance111().copy());
        }
        return instance111Brush;
    }

    /**
     * Slot 112. Clearing it from package code costs one rebuild on the next call, with a fresh
     * copy() of the shared value.
     */
    static SolidBrush2 instance112Brush;

    public static AbstractPaint getInstance112Brush(){
        if (instance112Brush == null){
            instance112Brush = new SolidBrush2(SharedInstances.getInstance112().copy());
        }
        return instance112Brush;
    }

    static SolidBrush2 instance113Brush;

    public static AbstractPaint getInstance113Brush(){
        if (instance113Brush == null){
            instance113Brush = new SolidBrush2(SharedInstances.getInstance113().copy());
        }
        return instance113Brush;
    }

    static SolidBrush2 instance114Brush;

    public static AbstractPaint getInstance114Brush(){
        if (instance114Brush == null){
            instance114Brush = new SolidBrush2(SharedInstances.getInstance114().copy());
        }
        return instance114Brush;
    }

    static SolidBrush2 instance115Brush;

    public static AbstractPaint getInstance115Brush(){
        if (instance115Brush == null){
            instance115Brush = new SolidBrush2(SharedInstances.getInstance115().copy());
        }
        return instance115Brush;
    }

    static SolidBrush2 instance116Brush;

    public static AbstractPaint getInstance116Brush(){
        if (instance116Brush == null){
            instance116Brush = new SolidBrush2(SharedInstances.getInstance116().copy());
        }
        return instance116Brush;
    }

    static SolidBrush2 instance117Brush;

    public static AbstractPaint getInstance117Brush(){
        if (instance117Brush == null){
            instance117Brush = new SolidBrush2(SharedInstances.getInstance117().copy());
        }
        return instance117Brush;
    }

    /**
     * Slot 118, null until its getter first succeeds.
     */
    static SolidBrush2 instance118Brush;

    public static AbstractPaint getInstance118Brush(){
        if (instance118Brush == null){
            instance118Brush = new SolidBrush2(SharedInstances.getInstance118().copy());
        }
        return instance118Brush;
    }

    static SolidBrush2 instance119Brush;

    public static AbstractPaint getInstance119Brush(){
        if (instance119Brush == null){
            instance119Brush = new SolidBrush2(SharedInstances.getInstance119().copy());
        }
        return instance119Brush;
    }

    static SolidBrush2 instance120Brush;

    public static AbstractPaint getInstance120Brush(){
        if (instance120Brush == null){
            instance120Brush = new SolidBrush2(SharedInstances.getInstance120().copy());
        }
        return instance120Brush;
    }

    static SolidBrush2 instance121Brush;

    public static AbstractPaint getInstance121Brush(){
        if (instance121Brush == null){
            instance121Brush = new SolidBrush2(SharedInstances.getInstance121().copy());
        }
        return instance121Brush;
    }

    static SolidBrush2 instance122Brush;

    public static AbstractPaint getInstance122Brush(){
        if (instance122Brush == null){
            instance122Brush = new SolidBrush2(SharedInstances.getInstance122().copy());
        }
        return instance122Brush;
    }

    static SolidBrush2 instance123Brush;

    public static AbstractPaint getInstance123Brush(){
        if (instance123Brush == null){
            instance123Brush = new SolidBrush2(SharedInstances.getInstance123().copy());
        }
        return instance123Brush;
    }

    /**
     * Slot 124, paired with getInstance124Brush.
     */
    static SolidBrush2 instance124Brush;

    public static AbstractPaint getInstance124Brush(){
        if (instance124Brush == null){
            instance124Brush = new SolidBrush2(SharedInstances.getInstance124().copy());
        }
        return instance124Brush;
    }

    static SolidBrush2 instance125Brush;

    public static AbstractPaint getInstance125Brush(){
        if (instance125Brush == null){
            instance125Brush = new SolidBrush2(SharedInstances.getInstance125().copy());
        }
        return instance125Brush;
    }

    static SolidBrush2 instance126Brush;

    public static AbstractPaint getInstance126Brush(){
        if (instance126Brush == null){
            instance126Brush = new SolidBrush2(SharedInstances.getInstance126().copy());
        }
        return instance126Brush;
    }

    static SolidBrush2 instance127Brush;

    public static AbstractPaint getInstance127Brush(){
        if (instance127Brush == null){
            instance127Brush = new SolidBrush2(SharedInstances.getInstance127().copy());
        }
        return instance127Brush;
    }

    static SolidBrush2 instance128Brush;

    public static AbstractPaint getInstance128Brush(){
        if (instance128Brush == null){
            instance128Brush = new SolidBrush2(SharedInstances.getInstance128().copy());
        }
        return instance128Brush;
    }

    static SolidBrush2 instance129Brush;

    public static AbstractPaint getInstance129Brush(){
        if (instance129Brush == null){
            instance129Brush = new SolidBrush2(SharedInstances.getInstance129().copy());
        }
        return instance129Brush;
    }

    /**
     * Slot 130, built from the copy() of getInstance130().
     */
    static SolidBrush2 instance130Brush;

    public static AbstractPaint getInstance130Brush(){
        if (instance130Brush == null){
            instance130Brush = new SolidBrush2(SharedInstances.getInstance130().copy());
        }
        return instance130Brush;
    }

    static SolidBrush2 instance131Brush;

    public static AbstractPaint getInstance131Brush(){
        if (instance131Brush == null){
            instance131Brush = new SolidBrush2(SharedInstances.getInstance131().copy());
        }
        return instance131Brush;
    }

    static SolidBrush2 instance132Brush;

    public static AbstractPaint getInstance132Brush(){
        if (instance132Brush == null){
            instance132Brush = new SolidBrush2(SharedInstances.getInstance132().copy());
        }
        return instance132Brush;
    }

    static SolidBrush2 instance133Brush;

    public static AbstractPaint getInstance133Brush(){
        if (instance133Brush == null){
            instance133Brush = new SolidBrush2(SharedInstances.getInstance133().copy());
        }
        return instance133Brush;
    }

    static SolidBrush2 instance134Brush;

    public static AbstractPaint getInstance134Brush(){
        if (instance134Brush == null){
            instance134Brush = new SolidBrush2(SharedInstances.getInstance134().copy());
        }
        return instance134Brush;
    }

    static SolidBrush2 instance135Brush;

    public static AbstractPaint getInstance135Brush(){
        if (instance135Brush == null){
            instance135Brush = new SolidBrush2(SharedInstances.getInstance135().copy());
        }
        return instance135Brush;
    }

    /**
     * Slot 136. A direct field read returns null before the first build, while getInstance136Brush
     * never returns null once its build has succeeded.
     */
    static SolidBrush2 instance136Brush;

    public static AbstractPaint getInstance136Brush(){
        if (instance136Brush == null){
            instance136Brush = new SolidBrush2(SharedInstances.getInstance136().copy());
        }
        return instance136Brush;
    }

    static SolidBrush2 instance137Brush;

    public static AbstractPaint getInstance137Brush(){
        if (instance137Brush == null){
            instance137Brush = new SolidBrush2(SharedInstances.getInstance137().copy());
        }
        return instance137Brush;
    }

    static SolidBrush2 instance138Brush;

    public static AbstractPaint getInstance138Brush(){
        if (instance138Brush == null){
            instance138Brush = new SolidBrush2(SharedInstances.getInstance138().copy());
        }
        return instance138Brush;
    }

    static SolidBrush2 instance139Brush;

    public static AbstractPaint getInstance139Brush(){
        if (instance139Brush == null){
            instance139Brush = new SolidBrush2(SharedInstances.getInstance139().copy());
        }
        return instance139Brush;
    }

    static SolidBrush2 instance140Brush;

    public static AbstractPaint getInstance140Brush(){
        if (instance140Brush == null){
            instance140Brush = new SolidBrush2(SharedInstances.getInstance140().copy());
        }
        return instance140Brush;
    }

    static SolidBrush2 instance141Brush;

    public static AbstractPaint getInstance141Brush(){
        if (instance141Brush == null){
            instance141Brush = new SolidBrush2(SharedInstances.getInstance141().copy());
        }
        return instance141Brush;
    }

    /**
     * Slot 142, filled once and then reused by its getter.
     */
    static SolidBrush2 instance142Brush;

    public static AbstractPaint getInstance142Brush(){
        if (instance142Brush == null){
            instance142Brush = new SolidBrush2(SharedInstances.getInstance142().copy());
        }
        return instance142Brush;
    }

    static SolidBrush2 instance143Brush;

    public static AbstractPaint getInstance143Brush(){
        if (instance143Brush == null){
            instance143Brush = new SolidBrush2(SharedInstances.getInstance143().copy());
        }
        return instance143Brush;
    }

    static SolidBrush2 instance144Brush;

    public static AbstractPaint getInstance144Brush(){
        if (instance144Brush == null){
            instance144Brush = new SolidBrush2(SharedInstances.getInstance144().copy());
        }
        return instance144Brush;
    }

    static SolidBrush2 instance145Brush;

    public static AbstractPaint getInstance145Brush(){
        if (instance145Brush == null){
            instance145Brush = new SolidBrush2(SharedInstances.getInstance145().copy());
        }
        return instance145Brush;
    }

    static SolidBrush2 instance146Brush;

    public static AbstractPaint getInstance146Brush(){
        if (instance146Brush == null){
            instance146Brush = new SolidBrush2(SharedInstances.getInstance146().copy());
        }
        return instance146Brush;
    }

    static SolidBrush2 instance147Brush;

    public static AbstractPaint getInstance147Brush(){
        if (instance147Brush == null){
            instance147Brush = new SolidBrush2(SharedInstances.getInstance147().copy());
        }
        return instance147Brush;
    }

    /**
     * Slot 148, paired with getInstance148Brush.
     */
    static SolidBrush2 instance148Brush;

    public static AbstractPaint getInstance148Brush(){
        if (instance148Brush == null){
            instance148Brush = new SolidBrush2(SharedInstances.getInstance148().copy());
        }
        return instance148Brush;
    }

    static SolidBrush2 instance149Brush;

    public static AbstractPaint getInstance149Brush(){
        if (instance149Brush == null){
            instance149Brush = new SolidBrush2(SharedInstances.getInstance149().copy());
        }
        return instance149Brush;
    }

    /**
     * Slot 150, the highest number before the out-of-order slot 17 below.
     */
    static SolidBrush2 instance150Brush;

    public static AbstractPaint getInstance150Brush(){
        if (instance150Brush == null){
            instance150Brush = new SolidBrush2(SharedInstances.getInstance150().copy());
        }
        return instance150Brush;
    }

    /**
     * Slot 17 sits after slot 150 in the file but behaves like every other slot. Its position has
     * no effect because each getter refers to its field by name.
     */
    static SolidBrush2 instance17Brush;

    public static AbstractPaint getInstance17Brush(){
        // Reads instance17Brush, the field declared just above, and on first use builds from
        // getInstance17(), keeping the number 17 consistent across field, getter and source.
        if (instance17Brush == null){
            instance17Brush = new SolidBrush2(SharedInstances.getInstance17().copy());
        }
        // Returns brush 17 as AbstractPaint. Repeated calls yield the same reference as long as
        // the field is not reassigned.
        return instance17Brush;
    }

    /**
     * Slot 151, resuming ascending order after slot 17.
     */
    static SolidBrush2 instance151Brush;

    public static AbstractPaint getInstance151Brush(){
        if (instance151Brush == null){
            instance151Brush = new SolidBrush2(SharedInstances.getInstance151().copy());
        }
        return instance151Brush;
    }

    static SolidBrush2 instance152Brush;

    public static AbstractPaint getInstance152Brush(){
        if (instance152Brush == null){
            instance152Brush = new SolidBrush2(SharedInstances.getInstance152().copy());
        }
        return instance152Brush;
    }

    /**
     * Slot 153, paired with getInstance153Brush.
     */
    static SolidBrush2 instance153Brush;

    public static AbstractPaint getInstance153Brush(){
        if (instance153Brush == null){
            instance153Brush = new SolidBrush2(SharedInstances.getInstance153().copy());
        }
        return instance153Brush;
    }

    static SolidBrush2 instance154Brush;

    public static AbstractPaint getInstance154Brush(){
        if (instance154Brush == null){
            instance154Brush = new SolidBrush2(SharedInstances.getInstance154().copy());
        }
        return instance154Brush;
    }

    /**
     * Slot 155, null until its getter first completes.
     */
    static SolidBrush2 instance155Brush;

    public static AbstractPaint getInstance155Brush(){
        if (instance155Brush == null){
            instance155Brush = new SolidBrush2(SharedInstances.getInstance155().copy());
        }
        return instance155Brush;
    }

    static SolidBrush2 instance156Brush;

    public static AbstractPaint getInstance156Brush(){
        if (instance156Brush == null){
            instance156Brush = new SolidBrush2(SharedInstances.getInstance156().copy());
        }
        return instance156Brush;
    }

    /**
     * Slot 157, the last in the class, built and cached like all the others.
     */
    static SolidBrush2 instance157Brush;

    public static AbstractPaint getInstance157Brush(){
        // Same null-guard as every getter: getInstance157() and copy() run only while this slot is
        // empty.
        if (instance157Brush == null){
            instance157Brush = new SolidBrush2(SharedInstances.getInstance157().copy());
        }
        // Returns the brush held in slot 157. After the first successful build this is the same
        // object on every call.
        return instance157Brush;
    }
}
