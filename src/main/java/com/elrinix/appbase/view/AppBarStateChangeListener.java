/*
 * Abstract app bar offset listener declaring three states: expanded, collapsed and idle.
 */
package com.elrinix.appbase.view;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }    
}
