/*
 * Converts sizes using the density and width held in SsConstants, so results are only correct
 * after those static values have been set.
 */
package com.brisaria.hbsongshui.utils;

import com.brisaria.hbsongshui.config.SsConstants;

/** 按SsApplication保存的屏幕参数换算尺寸 */
public class DensityUtil {

	public static int dip2px(float dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel, so 10 dip at density 1.5 gives
		// 15.
		return (int) (dip * SsConstants.phone_density + 0.5f);
	}

	/** 屏幕dpi，如密度1.5为240 */
	public static int getScreenDpi() {
		return (int) (SsConstants.phone_density * 160);
	}

	public static int getWidth() {
		return SsConstants.phone_width_current;
	}
}
