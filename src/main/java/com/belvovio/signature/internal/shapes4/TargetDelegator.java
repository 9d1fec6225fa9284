/*
 * Wraps one StepTarget, fixed at construction and exposed through getTarget. stepOne and stepTwo
 * call the target and return true. stepThree through stepFifty call the target and return false.
 * stepFiftyOne returns true without calling the target. The result therefore depends only on which
 * step was called, never on the target's state or outcome.
 */
package com.belvovio.signature.internal.shapes4;

// Forwards each step to the target; the returned flags are fixed here, not taken from the target.
class TargetDelegator implements StepHandler
{
    /**
     * Not null-checked. A null target makes every step except stepFiftyOne throw
     * NullPointerException.
     */
    final StepTarget target;
    
    public TargetDelegator(final StepTarget target) {
        this.target = target;
    }
    
    StepTarget getTarget() {
        return this.target;
    }
    
    @Override
    public boolean stepOne() {
        // Any result the target method produces is discarded. The caller always receives true,
        // even if the target did nothing.
        this.target.stepOne();
        return true;
    }
    
    @Override
    public boolean stepTwo() {
        this.target.stepTwo();
        return true;
    }
    
    @Override
    public boolean stepThree() {
        // The first of the steps that report false. None of these methods catch anything, so an
        // unchecked exception from the target passes straight to the caller and no value is
        // returned.
        this.target.stepThree();
        return false;
    }
    
    @Override
    public boolean stepFour() {
        this.target.stepFour();
        return false;
    }
    
    @Override
    public boolean stepFive() {
        this.target.stepFive();
        return false;
    }
    
    @Override
    public boolean stepSix() {
        this.target.stepSix();
        return false;
    }
    
    @Override
    public boolean stepSeven() {
        this.target.stepSeven();
        return false;
    }
    
    @Override
    public boolean stepEight() {
        this.target.stepEight();
        return false;
    }
    
    @Override
    public boolean stepNine() {
        this.target.stepNine();
        return false;
    }
    
    @Override
    public boolean stepTen() {
        this.target.stepTen();
        return false;
    }
    
    @Override
    public boolean stepEleven() {
        this.target.stepEleven();
        return false;
    }
    
    @Override
    public boolean stepTwelve() {
        this.target.stepTwelve();
        return false;
    }
    
    @Override
    public boolean stepThirteen() {
        this.target.stepThirteen();
        return false;
    }
    
    @Override
    public boolean stepFourteen() {
        this.target.stepFourteen();
        return false;
    }
    
    @Override
    public boolean stepFifteen() {
        this.target.stepFifteen();
        return false;
    }
    
    @Override
    public boolean stepSixteen() {
        this.target.stepSixteen();
        return false;
    }
    
    @Override
    public boolean stepSeventeen() {
        this.target.stepSeventeen();
        return false;
    }
    
    @Override
    public boolean stepEighteen() {
        this.target.stepEighteen();
        return false;
    }
    
    @Override
    public boolean stepNineteen() {
        this.target.stepNineteen();
        return false;
    }
    
    @Override
    public boolean stepTwenty() {
        this.target.stepTwenty();
        return false;
    }
    
    @Override
    public boolean stepTwentyOne() {
        this.target.stepTwentyOne();
        return false;
    }
    
    @Override
    public boolean stepTwentyTwo() {
        this.target.stepTwentyTwo();
        return false;
    }
    
    @Override
    public boolean stepTwentyThree() {
        this.target.stepTwentyThree();
        return false;
    }
    
    @Override
    public boolean stepTwentyFour() {
        this.target.stepTwentyFour();
        return false;
    }
    
    @Override
    public boolean stepTwentyFive() {
        this.target.stepTwentyFive();
        return false;
    }
    
    @Override
    public boolean stepTwentySix() {
        this.target.stepTwentySix();
        return false;
    }
    
    @Override
    public boolean stepTwentySeven() {
        this.target.stepTwentySeven();
        return false;
    }
    
    @Override
    public boolean stepTwentyEight() {
        this.target.stepTwentyEight();
        return false;
    }
    
    @Override
    public boolean stepTwentyNine() {
        this.target.stepTwentyNine();
        return false;
    }
    
    @Override
    public boolean stepThirty() {
        this.target.stepThirty();
        return false;
    }
    
    @Override
    public boolean stepThirtyOne() {
        this.target.stepThirtyOne();
        return false;
    }
    
    @Override
    public boolean stepThirtyTwo() {
        this.target.stepThirtyTwo();
        return false;
    }
    
    @Override
    public boolean stepThirtyThree() {
        this.target.stepThirtyThree();
        return false;
    }
    
    @Override
    public boolean stepThirtyFour() {
        this.target.stepThirtyFour();
        return false;
    }
    
    @Override
    public boolean stepThirtyFive() {
        this.target.stepThirtyFive();
        return false;
    }
    
    @Override
    public boolean stepThirtySix() {
        this.target.stepThirtySix();
        return false;
    }
    
    @Override
    public boolean stepThirtySeven() {
        this.target.stepThirtySeven();
        return false;
    }
    
    @Override
    public boolean stepThirtyEight() {
        this.target.stepThirtyEight();
        return false;
    }
    
    @Override
    public boolean stepThirtyNine() {
        this.target.stepThirtyNine();
        return false;
    }
    
    @Override
    public boolean stepForty() {
        this.target.stepForty();
        return false;
    }
    
    @Override
    public boolean stepFortyOne() {
        this.target.stepFortyOne();
        return false;
    }
    
    @Override
    public boolean stepFortyTwo() {
        this.target.stepFortyTwo();
        return false;
    }
    
    @Override
    public boolean stepFortyThree() {
        this.target.stepFortyThree();
        return false;
    }
    
    @Override
    public boolean stepFortyFour() {
        this.target.stepFortyFour();
        return false;
    }
    
    @Override
    public boolean stepFortyFive() {
        this.target.stepFortyFive();
        return false;
    }
    
    @Override
    public boolean stepFortySix() {
        this.target.stepFortySix();
        return false;
    }
    
    @Override
    public boolean stepFortySeven() {
        this.target.stepFortySeven();
        return false;
    }
    
    @Override
    public boolean stepFortyEight() {
        this.target.stepFortyEight();
        return false;
    }
    
    @Override
    public boolean stepFortyNine() {
        this.target.stepFortyNine();
        return false;
    }
    
    @Override
    public boolean stepFifty() {
        this.target.stepFifty();
        return false;
    }
    
    @Override
    public boolean stepFiftyOne() {
        // The only step that leaves the target untouched: it has no side effect and always reports
        // true.
        return true;
    }
}
