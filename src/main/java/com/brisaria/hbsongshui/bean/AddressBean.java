/*
 * Serializable address record holding the recipient, the location and how the address is flagged.
 * The coordinates are boxed Doubles, so they stay null until set, while the ids, type and default
 * flag are ints that start at 0. districtAddress, houseNumber and canDeliever have getters but no
 * setters. Code outside the class therefore cannot change them through this API.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

	private String addressId;
	private String recieve_name;
	private String phone_num;
	/**
	 * Null until set. Unboxing a null Double into a double throws NullPointerException, so callers
	 * should check before doing arithmetic.
	 */
	private Double position_x;
	private Double position_y;
	private int provinceId;
	private int cityId;
	private String districtAddress;
	private String address;
	private String houseNumber;
	private String fullAddress;
	private int addressType;
	/**
	 * Stored as an int, not a boolean. This class attaches no meaning to its values.
	 */
	private int isDefault;
	/**
	 * No setter exists, so this stays false unless the field is filled another way.
	 */
	private boolean canDeliever;
	private String provinceName;
	private String cityName;
	private String adName;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getRecieve_name() {
		return recieve_name;
	}

	public void setRecieve_name(String recieve_name) {
		this.recieve_name = recieve_name;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public Double getPosition_x() {
		return position_x;
	}

	public void setPosition_x(Double position_x) {
		this.position_x = position_x;
	}

	public Double getPosition_y() {
		return position_y;
	}

	public void setPosition_y(Double position_y) {
		this.position_y = position_y;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getDistrictAddress() {
		return districtAddress;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public int getAddressType() {
		return addressType;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isCanDeliever() {
		return canDeliever;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

}
