/*
 * Contact page whose only behavior is a back icon that finishes the activity.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brisaria.hbsongshui.R;

public class ActivityContactUs extends Activity {
	private ImageView iv_about_haibao_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_contactus);
		iv_about_haibao_back = (ImageView) findViewById(R.id.iv_about_haibao_back);
		
		// An anonymous listener is used because the icon is the only clickable view handled here.
		iv_about_haibao_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityContactUs.this.finish();
			}
			
		});
		
	}

}
