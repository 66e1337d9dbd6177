/*
 * Pairs a list of VoucherMarketingInfoListBean entries with a page-info value kept as a plain
 * String; it does not extend BaseBean. Both are stored as passed and are null until set.
 */
package com.brisaria.hbsongshui.bean;

import java.util.List;

public class ReviewItemListBean {
	private List<VoucherMarketingInfoListBean> voucherMarketingInfoList;
	private String responsePageInfo;

	public List<VoucherMarketingInfoListBean> getVoucherMarketingInfoList() {
		return voucherMarketingInfoList;
	}

	public void setVoucherMarketingInfoList(List<VoucherMarketingInfoListBean> voucherMarketingInfoList) {
		this.voucherMarketingInfoList = voucherMarketingInfoList;
	}

	public String getResponsePageInfo() {
		return responsePageInfo;
	}

	public void setResponsePageInfo(String responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}

}
