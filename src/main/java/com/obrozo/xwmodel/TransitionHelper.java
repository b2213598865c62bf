/*
 * Links a view in a launching screen to a view in the screen it opens with a shared-element
 * transition. The launcher calls intentTo or intentToForResult, which set a boolean extra on the
 * intent and, on Lollipop and later, pair the given view with a fixed transition name; older
 * devices get a fade instead. The opened activity builds a TransitionHelper from its own intent,
 * which reads that extra back and gives its matching view the same name so the two views animate
 * together.
 */
package com.obrozo.xwmodel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;

public class TransitionHelper {
    private Activity mActivity;

    /**
     * Both sides must use this same string as the transition name, or the system cannot link the
     * two views.
     */
    private static final String IMG_TRANSITION = "IMG_TRANSITION";
    private static final String TRANSITION = "TRANSITION";

    private boolean isTransition;
    private Transition transition;

    /**
     * Sets the extra before starting so that the receiving TransitionHelper reads isTransition as
     * true; the view is only used on Lollipop and later.
     */
    @SuppressWarnings("unchecked")
    public static void intentTo(Activity activity, Intent intent, View sharedElement) {
        intent.putExtra(TRANSITION, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivity(
                    activity,
                    intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            new Pair<>(sharedElement, IMG_TRANSITION)
                    ).toBundle()
            );
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    /**
     * Same as intentTo, except the result returns to the launching activity with requestCode.
     */
    @SuppressWarnings("unchecked")
    public static void intentToForResult(Activity activity, Intent intent, View sharedElement, int requestCode) {
        intent.putExtra(TRANSITION, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivityForResult(
                    activity,
                    intent,
                    requestCode,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            new Pair<>(sharedElement, IMG_TRANSITION)
                    ).toBundle()
            );
        } else {
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    public TransitionHelper(Activity activity, Intent intent, View sharedElement) {
        mActivity = activity;
        isTransition = intent.getBooleanExtra(TRANSITION, false);
        initTransition(sharedElement);
    }

    /**
     * Postpones the enter transition, names the view, then resumes, so the name is in place before
     * the animation looks for it; without the extra, or below Lollipop, nothing is changed.
     */
    private void initTransition(View sharedElement) {
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.postponeEnterTransition();
            ViewCompat.setTransitionName(sharedElement, IMG_TRANSITION);
            addTransitionListener();
            mActivity.startPostponedEnterTransition();
        }
    }

    /**
     * 添加 Transition 监听， 在变换结束后会被移除
     *
     * @return true——存在共享元素进入变换
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        // Null when the window has no shared-element enter transition; then no listener is
        // attached and false is returned.
        transition = mActivity.getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Removes itself after one run, so the listener does not stay attached to the
                    // transition.
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
            return true;
        }
        return false;
    }

    public boolean isTransition() {
        return isTransition;
    }

    /**
     * Plain finish with a fade, for exits that do not use the shared-element path.
     */
    public void onBackPressedOld() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
