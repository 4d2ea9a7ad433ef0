/*
 * Maps a stored severity integer, or null, to one of five levels. Each level carries drawable ids
 * for its normal, neutral, inverse and contrast indicator backgrounds, plus a button view id.
 * dbVal gives the value to store, and fromDbVal turns a stored value back into a level.
 */
package com.lorrozo.tracker.models;

import com.lorrozo.tracker.R;

public enum ChoiceLevel {
    /**
     * UNSPECIFIED stores null and puts 0 where the other levels have a button view id. Every level
     * uses the same drawable for its normal and neutral slots, and the same inverse drawable for
     * both inverse slots.
     */
    UNSPECIFIED    (null, R.drawable.indicator_unselected, R.drawable.indicator_unselected, R.drawable._inverse_indicator_unselected, R.drawable._inverse_indicator_unselected, 0                      , R.drawable.indicator_unselected),
    NONE           (0   , R.drawable.indicator_none      , R.drawable.indicator_none      , R.drawable._inverse_indicator_none      , R.drawable._inverse_indicator_none      , R.id.none    , R.drawable._contrast_indicator_none),
    MILD           (1   , R.drawable.indicator_mild      , R.drawable.indicator_mild      , R.drawable._inverse_indicator_mild      , R.drawable._inverse_indicator_mild      , R.id.mild    , R.drawable._contrast_indicator_mild),
    MODERATE       (2   , R.drawable.indicator_moderate  , R.drawable.indicator_moderate  , R.drawable._inverse_indicator_moderate  , R.drawable._inverse_indicator_moderate  , R.id.moderate, R.drawable._contrast_indicator_moderate),
    SEVERE         (3   , R.drawable.indicator_severe    , R.drawable.indicator_severe    , R.drawable._inverse_indicator_severe    , R.drawable._inverse_indicator_severe    , R.id.severe  , R.drawable._contrast_indicator_severe);

    /**
     * This is a boxed Integer so that UNSPECIFIED can hold null.
     */
    private final Integer dbVal;
    private final int backgroundLayoutId;
    private final int neutralBackgroundLayoutId;
    private final int inverseBackgroundLayoutId;
    private final int inverseNeutralBackgroundLayoutId;
    private final int buttonLayoutId;
    private final int contrastBackgroundLayoutId;

    ChoiceLevel(final Integer dbVal,
                final int backgroundLayoutId, final int neutralBackgroundLayoutId,
                final int inverseBackgroundLayoutId, final int inverseNeutralBackgroundLayoutId,
                final int buttonLayoutId, final int contrastBackgroundLayoutId) {
        this.dbVal = dbVal;
        this.backgroundLayoutId = backgroundLayoutId;
        this.neutralBackgroundLayoutId = neutralBackgroundLayoutId;
        this.inverseBackgroundLayoutId = inverseBackgroundLayoutId;
        this.inverseNeutralBackgroundLayoutId = inverseNeutralBackgroundLayoutId;
        this.buttonLayoutId = buttonLayoutId;
        this.contrastBackgroundLayoutId = contrastBackgroundLayoutId;
    }

    public Integer dbVal() { return dbVal; }

    public int backgroundLayoutId() { return backgroundLayoutId; }
    public int inverseBackgroundLayoutId() { return inverseBackgroundLayoutId; }
    public int neutralBackgroundLayoutId() { return neutralBackgroundLayoutId; }
    public int inverseNeutralBackgroundLayoutId() { return inverseNeutralBackgroundLayoutId; }

    public int buttonLayoutId() { return buttonLayoutId; }

    public int contrastBackgroundLayoutId() { return contrastBackgroundLayoutId; }

    /**
     * Null, and any value outside 0..3, falls back to UNSPECIFIED; for example, 7 gives
     * UNSPECIFIED. Because UNSPECIFIED.dbVal() is null, fromDbVal(x.dbVal()) returns x for every
     * level.
     */
    public static ChoiceLevel fromDbVal(final Integer dbVal) {
        if(dbVal == null) return UNSPECIFIED;
        // The switch unboxes dbVal, which cannot fail here because null was already handled above.
        switch(dbVal) {
            case 0: return NONE;
            case 1: return MILD;
            case 2: return MODERATE;
            case 3: return SEVERE;
            default: return UNSPECIFIED;
        }
    }
}
