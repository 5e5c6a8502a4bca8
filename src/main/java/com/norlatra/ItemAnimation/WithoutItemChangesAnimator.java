package com.norlatra.ItemAnimation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Default item animations without the cross-fade of changed rows.
 */
public class WithoutItemChangesAnimator extends DefaultItemAnimator {

    public WithoutItemChangesAnimator() {
        setSupportsChangeAnimations(false);
    }
}
