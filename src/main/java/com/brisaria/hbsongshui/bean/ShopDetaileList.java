package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable BaseBean subclass gathering shop details: address, two phone strings, delivery
 * scope, summary, counts, discount, promotion title, big image, favourite flags, a ShopCommondBean
 * list under reviewItemList and branch entries under otherShop. Each field is a plain value with
 * its own accessors; nothing is computed or cross-checked.
 */
public class ShopDetaileList extends BaseBean implements Serializable {
	String shopAddress;
	/**
	 * telphone and shopTelephone are separate fields with separate accessors, so setting one
	 * leaves the other unchanged.
	 */
	String telphone;
	String deliveryScope;// 配送范围
	String summary;// 摘要
	/**
	 * Holds ShopCommondBean entries under the reviewItemList name; the list is stored as passed
	 * and is null until set.
	 */
	List<ShopCommondBean> reviewItemList;

	/**
	 * discount, itemCount and shopCount are ints that default to 0 until set.
	 */
	int discount;// 店铺折扣信息
	int itemCount;// 商品总数
	int shopCount;// 店铺总数
	String promotionActTitle;// 店铺活动文字广播
	String shopTelephone;// 店铺电话
	/**
	 * isFavourite() and setFavourite() read and write the isFavourite field below, not this
	 * favourite field.
	 */
	boolean favourite;// 收藏商铺
	boolean isFavourite;//收藏商铺
	String big_image;// 店铺详情大图
	List<OtherShopBranchBean> otherShop;// 分店

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getBig_image() {
		return big_image;
	}

	public void setBig_image(String big_image) {
		this.big_image = big_image;
	}

	public List<OtherShopBranchBean> getOtherShop() {
		return otherShop;
	}

	public void setOtherShop(List<OtherShopBranchBean> otherShop) {
		this.otherShop = otherShop;
	}

	public int getShopCount() {
		return shopCount;
	}

	public void setShopCount(int shopCount) {
		this.shopCount = shopCount;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getPromotionActTitle() {
		return promotionActTitle;
	}

	public void setPromotionActTitle(String promotionActTitle) {
		this.promotionActTitle = promotionActTitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getShopTelephone() {
		return shopTelephone;
	}

	public void setShopTelephone(String shopTelephone) {
		this.shopTelephone = shopTelephone;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getDeliveryScope() {
		return deliveryScope;
	}

	public void setDeliveryScope(String deliveryScope) {
		this.deliveryScope = deliveryScope;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public List<ShopCommondBean> getReviewItemList() {
		return reviewItemList;
	}

	public void setReviewItemList(List<ShopCommondBean> reviewItemList) {
		this.reviewItemList = reviewItemList;
	}

}
