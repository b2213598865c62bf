/*
 * Declares one callback, OnChosen, that receives the selected item's Uri.
 */
package com.obrozo.xwmodel.presenters.viewinface;

import android.net.Uri;

public interface SelectView {
    void OnChosen(Uri path);
}
