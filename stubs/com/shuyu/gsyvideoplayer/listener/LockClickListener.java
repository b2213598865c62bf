// Stand-in for GSYVideoPlayer's lock-button listener: told when the full-window lock turns on or off.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

	void onClick(View view, boolean lock);
}
