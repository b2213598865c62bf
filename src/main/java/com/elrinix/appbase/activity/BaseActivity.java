/*
 * Base screen that picks one of two themes from the stored theme mode and reports resume and pause
 * to the analytics agent. When mode 1 is active it lays a full-window shade view over the decor.
 * It keeps at most one loading dialog fragment, which is shown and dismissed on request. It can
 * swallow too-quick taps before any view sees them. A theme change can be applied either by
 * relaunching the activity or by cross-fading from a snapshot of the old look.
 */
package com.elrinix.appbase.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elrinix.analytics.StatAgent;
import com.elrinix.appbase.AppResources;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.LogUtils;
import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.view.LoadingDialogFragment;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;

public abstract class BaseActivity extends FragmentActivity {
    private static String TAG = "BaseActivity";
    /**
     * Off by default, so every touch is dispatched normally until a subclass or caller turns it
     * on.
     */
    protected boolean enableFastClickFliter = false;
    /**
     * Created lazily by showLoadingDialog and set back to null on dismiss, so each show after a
     * dismiss builds a new fragment.
     */
    private LoadingDialogFragment fragLoading;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Mode 1 selects theme_2 plus the shade overlay; any other value selects theme_1 and takes
        // the shade off if it is attached.
        if (ThemeUtils.getThemeMode() == 1)
        {
            setTheme(AppResources.style.theme_2);
            addShadeView();
        }else{
            setTheme(AppResources.style.theme_1);
            removeShadeView();
        }
        setContentView(AppResources.layout.activity_return);
        LogUtils.setLogLevel(0);
    }
    
    private TextView mShadeView;

    /**
     * A call while the dialog is already added does nothing, so the message of a showing dialog is
     * not replaced. The text reaches the fragment as the "msg" argument.
     */
    public void showLoadingDialog(String msg) {
        if (fragLoading == null)
            fragLoading = LoadingDialogFragment.newInstance();
        if (!fragLoading.isAdded()) {
            Bundle arg = new Bundle();
            arg.putSerializable("msg", msg);
            fragLoading.setArguments(arg);
            fragLoading.show(getSupportFragmentManager(), "dialog");
        }
    }

    public void dismissLoadingDialog() {
        if (fragLoading != null) {
            // The allowing-state-loss variant still dismisses after the activity state has been
            // saved, where a plain dismiss would fail.
            fragLoading.dismissAllowingStateLoss();
            fragLoading = null;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Detaches the shade view so it is not left in the decor view when the activity goes away.
        removeShadeView();
        super.onDestroy();
    }
    
    /** Lays the night shade over the whole window; it takes no touches. */
    public void addShadeView() {
        // The shade view is built once and reused across add and remove calls.
        if (mShadeView == null) {
            mShadeView = new TextView(this);
            mShadeView.setBackgroundResource(AppResources.color.night_shade);
        }
        // The parent check keeps the view from being added twice, since a view that already has a
        // parent cannot be added again.
        if (mShadeView.getParent() == null) {
            ((ViewGroup) getWindow().getDecorView()).addView(mShadeView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
    
    public void removeShadeView() {
        if (mShadeView != null && mShadeView.getParent() != null) {
            ((ViewGroup) mShadeView.getParent()).removeView(mShadeView);
        }
    }
    
    @Override
    protected void onResume(){
    	// Each resume is paired with the pause report below, so the agent can track how long the
    	// screen was in front.
    	StatAgent.onResume(this);
        super.onResume();
    }
    
    @Override
    protected void onPause(){
    	StatAgent.onPause(this);
        super.onPause();
    }
    
    private static long lastClickTime = 0;
    
    /**
     * 是否开启过快点击拦截
     */
    public void setEnableFastClickFliter(boolean enableFastClickFliter){
        this.enableFastClickFliter = enableFastClickFliter;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	boolean returnDispatchTouchEvent = false;
    	// With filtering on, only a DOWN event that ScreenUtils flags as too fast is consumed.
    	// Returning true without calling super means no view receives it, while the later MOVE and
    	// UP events still pass through.
    	if (!enableFastClickFliter) {
			returnDispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			if(ev.getAction() == MotionEvent.ACTION_DOWN&&ScreenUtils.isFastClick()){
				Log.d(TAG, "用户点击过快，已拦截");  
				returnDispatchTouchEvent = true;  
			}else{
				returnDispatchTouchEvent = super.dispatchTouchEvent(ev);
			}
		}
        return returnDispatchTouchEvent;
    }
    
    /***** 切换昼夜模式 ******/
    
    
    protected void restartSelf(){
        // Reuses the launching intent, so the new instance gets the same extras. The zero
        // transitions and the no-animation flag make the swap invisible apart from the new theme.
        final Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
    
    protected void updateTheme(){
        final View decorView = getWindow().getDecorView();

        // Snapshots the current decor view so the old look can cover the window while views are
        // restyled underneath.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache(true);
        final Bitmap drawingCache = decorView.getDrawingCache();
        final Bitmap cache = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
        decorView.setDrawingCacheEnabled(false);
        // If no snapshot could be built, nothing changes: there is no overlay and changeTheme is
        // not called either.
        if (null != cache && decorView instanceof ViewGroup) {
            final View overlay = new View(getApplicationContext());
            overlay.setBackgroundDrawable(new BitmapDrawable(getResources(), cache));
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) decorView).addView(overlay, layoutParams);
            // The overlay fades from opaque to clear over 400 ms. Restyling starts when the fade
            // begins, so the new colours show through as the old image disappears.
            overlay.animate().alpha(0f).setDuration(400).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                	 ColorUiUtils.changeTheme(decorView,getTheme());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) decorView).removeView(overlay);
                    // The snapshot is only released after the overlay that draws it has been
                    // removed.
                    cache.recycle();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }
    
    
   }
