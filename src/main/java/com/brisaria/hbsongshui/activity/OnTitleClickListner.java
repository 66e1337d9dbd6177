package com.brisaria.hbsongshui.activity;

import android.view.View;

/**
 * Receives the tapped title view together with its tag.
 */
public interface OnTitleClickListner {
    public void onTitleClicked(View target, int tag);
}
