/*
 * Represents a three-state answer (unset, no, yes) stored as a nullable Boolean. Each constant
 * carries drawable ids for the normal, reverse, neutral and inverse variants of its indicator, a
 * button view id and a contrast background. doubleVal and the Double overload of fromDbVal convert
 * to and from a numeric form: 1.0 for yes, 0.0 for no and null for unset.
 */
package com.lorrozo.tracker.models;

import com.lorrozo.tracker.R;

public enum YesNo {
    /**
     * Within each constant, all three plain background slots share one drawable, and all three
     * inverse slots share one inverse drawable. UNSPECIFIED puts 0 where NO and YES have a button
     * view id.
     */
    UNSPECIFIED (null , R.drawable.indicator_unselected , R.drawable.indicator_unselected, R.drawable.indicator_unselected      , R.drawable._inverse_indicator_unselected, R.drawable._inverse_indicator_unselected, R.drawable._inverse_indicator_unselected, 0     , R.drawable.indicator_unselected),
    NO          (false, R.drawable.indicator_no         , R.drawable.indicator_no       , R.drawable.indicator_no            , R.drawable._inverse_indicator_no        , R.drawable._inverse_indicator_no        , R.drawable._inverse_indicator_no        , R.id.no   , R.drawable._contrast_indicator_no),
    YES         (true , R.drawable.indicator_yes        , R.drawable.indicator_yes      , R.drawable.indicator_yes           , R.drawable._inverse_indicator_yes       , R.drawable._inverse_indicator_yes       , R.drawable._inverse_indicator_yes       , R.id.yes  , R.drawable._contrast_indicator_yes);

    /**
     * This is a boxed Boolean so that UNSPECIFIED can hold null.
     */
    private final Boolean dbVal;
    private final int backgroundLayoutId;
    private final int reverseBackgroundLayoutId;
    private final int neutralBackgroundLayoutId;
    private final int inverseBackgroundLayoutId;
    private final int inverseReverseBackgroundLayoutId;
    private final int inverseNeutralBackgroundLayoutId;
    private final int buttonLayoutId;
    private final int contrastBackgroundLayoutId;

    YesNo(final Boolean dbVal,
          final int backgroundLayoutId, final int reverseBackgroundLayoutId, final int neutralBackgroundLayoutId,
          final int inverseBackgroundLayoutId, final int inverseReverseBackgroundLayoutId, final int inverseNeutralBackgroundLayoutId,
          final int buttonLayoutId,
          final int contrastBackgroundLayoutId) {
        this.dbVal = dbVal;

        this.backgroundLayoutId = backgroundLayoutId;
        this.reverseBackgroundLayoutId = reverseBackgroundLayoutId;
        this.neutralBackgroundLayoutId = neutralBackgroundLayoutId;
        this.inverseBackgroundLayoutId = inverseBackgroundLayoutId;
        this.inverseReverseBackgroundLayoutId = inverseReverseBackgroundLayoutId;
        this.inverseNeutralBackgroundLayoutId = inverseNeutralBackgroundLayoutId;
        this.buttonLayoutId = buttonLayoutId;

        this.contrastBackgroundLayoutId = contrastBackgroundLayoutId;
    }

    public Boolean dbVal() { return dbVal; }

    public int backgroundLayoutId() { return backgroundLayoutId; }
    public int reverseBackgroundLayoutId() { return reverseBackgroundLayoutId; }
    public int neutralBackgroundLayoutId() { return neutralBackgroundLayoutId; }
    public int inverseBackgroundLayoutId() { return inverseBackgroundLayoutId; }
    public int inverseReverseBackgroundLayoutId() { return inverseReverseBackgroundLayoutId; }
    public int inverseNeutralBackgroundLayoutId() { return inverseNeutralBackgroundLayoutId; }

    public int buttonLayoutId() { return buttonLayoutId; }

    public int contrastBackgroundLayoutId() { return contrastBackgroundLayoutId; }

    /**
     * Returns null for UNSPECIFIED, so an unanswered value stays distinct from NO's 0.0.
     */
    public Double doubleVal() {
        if(dbVal == null) return null;
        else if(dbVal) return 1.0;
        else return 0.0;
    }

    /**
     * Returns UNSPECIFIED for null, YES for true and NO for false.
     */
    public static YesNo fromDbVal(final Boolean dbVal) {
        if(dbVal == null) return UNSPECIFIED;
        return dbVal ? YES : NO;
    }

    /**
     * Only exactly 0.0 and 1.0 match; for example, 0.5 or 2.0 gives UNSPECIFIED.
     * fromDbVal(x.doubleVal()) returns x for each constant.
     */
    public static YesNo fromDbVal(final Double dbVal) {
        if(dbVal == null) return UNSPECIFIED;
        else if(dbVal == 0) return NO;
        else if(dbVal == 1) return YES;
        else return UNSPECIFIED;
    }
}
