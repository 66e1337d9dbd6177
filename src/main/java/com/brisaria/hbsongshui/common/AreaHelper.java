/*
 * Static helper that keeps the chosen city and location in a preference store. It reads through
 * Manager.fileSp and writes through Manager.fileSpEditor, and every setter commits at once, so
 * each call is a separate write. It also holds the static areas list, which the handler fills, and
 * the name and code lookups scan that list. The lookups fall back to fixed defaults while the list
 * is null or nothing matches.
 */
package com.brisaria.hbsongshui.common;

import android.os.Handler;
import android.os.Message;

import com.huiyinfeng.util.Manager;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.Area;
import com.brisaria.hbsongshui.bean.AreasBean;

import java.util.ArrayList;

public class AreaHelper {

	public static final int MSG_GETAREA = 2;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first loads this class. For MSG_GETAREA, obj must be an AreasBean: another type throws
	 * ClassCastException and null throws NullPointerException. Other message codes are ignored.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GETAREA:

				AreasBean area = (AreasBean) msg.obj;
				areas = area.getCities();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Null until a MSG_GETAREA message has been handled; every lookup below checks for null before
	 * scanning.
	 */
	public static ArrayList<Area> areas;
	
	public static void getAreas(){
		Manager.singleThread.execute(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	
	/**
	 * A null bean is ignored. The city id is stored twice, once as the long chooseCityId and once
	 * as a decimal string under citycode: for example, 850019 becomes 850019 and "850019".
	 * position_x goes to the latitude key and position_y to the longitude key. The six writes are
	 * committed one by one, so the group is not atomic.
	 */
	public static void setAddressBean(AddressBean bean){
		if(bean!=null){
			AreaHelper.setChooseCityId(bean.getCityId());
			AreaHelper.setLocationX(bean.getPosition_x());
			AreaHelper.setLocationY(bean.getPosition_y());
			AreaHelper.setAddress(bean.getFullAddress());
			AreaHelper.setProvincedCode(bean.getProvinceId()+"");
			AreaHelper.setCityCode(bean.getCityId()+"");
			
		}
		
	}
	
	public static String getChoseCityName(){
		return Manager.fileSp.getString("choseCity", "北京市");
	}
	
	public static void setChoseCityName(String choseCity){
		Manager.fileSpEditor.putString("choseCity", choseCity).commit();
	}

	public static long getChooseCityId() {
		// When nothing has been saved, this returns the fixed id shown rather than 0.
		return Manager.fileSp.getLong("chooseCityId", 850019l);
	}

	public static void setChooseCityId(long chooseCityId) {
		Manager.fileSpEditor.putLong("chooseCityId", chooseCityId).commit();
	}

	public static String getChooseCityCode() {
		return Manager.fileSp.getString("chooseCityCode", "100000");
	}

	public static void setChooseCityCode(String chooseCityCode) {
		Manager.fileSpEditor.putString("chooseCityCode", chooseCityCode)
				.commit();
	}

	public static void setLocationInfo(String locationInfo) {
		Manager.fileSpEditor.putString("locationInfo", locationInfo)
				.commit();
	}

	public static String getLocationInfo() {
		return Manager.fileSp.getString("locationInfo", "");
	}

	/**
	 * Stores the Double as text through string concatenation, so a null x is saved as the word
	 * null. getLocationX returns that text unparsed.
	 */
	public static void setLocationX(Double x) {
		Manager.fileSpEditor.putString("latitude", "" + x).commit();
	}

	public static String getLocationX() {
		return Manager.fileSp.getString("latitude", "116.35071");
	}

	public static void setLocationY(Double y) {
		Manager.fileSpEditor.putString("longitude", "" + y).commit();
	}

	public static String getLocationY() {
		return Manager.fileSp.getString("longitude", "39.92891");
	}

	public static void setAdCode(String adCode) {
		Manager.fileSpEditor.putString("adcode", adCode).commit();
	}

	public static String getAdCode() {
		return Manager.fileSp.getString("adcode", "110102");
	}

	public static void setAddress(String address) {
		Manager.fileSpEditor.putString("address", address).commit();
	}

	public static String getAddress() {
		return Manager.fileSp.getString("address", "");
	}

	public static void setCityCode(String cityCode) {
		Manager.fileSpEditor.putString("citycode", cityCode).commit();
	}

	public static String getCityCode() {
		return Manager.fileSp.getString("citycode", "010");
	}

	public static void setDistrict(String district) {
		Manager.fileSpEditor.putString("district", district).commit();
	}

	public static String getDistrict() {
		return Manager.fileSp.getString("district", "");
	}
	
	public static void setProvincedCode(String provincedCode) {
		Manager.fileSpEditor.putString("provincedCode", provincedCode).commit();
	}

	public static String getProvincedCode() {
		return Manager.fileSp.getString("provincedCode", "110102");
	}

	public static void setProvinced(String provinced) {
		Manager.fileSpEditor.putString("provinced", provinced).commit();
	}

	public static String getProvinced() {
		return Manager.fileSp.getString("provinced", "");
	}

	public static void setCity(String city) {
		Manager.fileSpEditor.putString("city", city).commit();
	}

	public static String getCity() {
		return Manager.fileSp.getString("city", "");
	}

	/**
	 * Returns 0 for a null or blank name, for a null list and for no match. The blank test trims,
	 * but the comparison does not, so a name of " A" never matches a label of "A". With duplicate
	 * labels, the first one in list order wins.
	 */
	public static long getAreaIdByName(String name) {
		if (null == name || name.trim().equals("")) {
			return 0;
		}
		if (null != areas) {
			for (int i = 0; i < areas.size(); i++) {
				if (areas.get(i).getLabel().equals(name)) {
					return areas.get(i).getId();
				}
			}
		} else
			return 0;
		return 0;
	}
	
	/**
	 * Follows the same rules as getAreaIdByName but returns the matched area's getName. Every miss
	 * yields "100000", the same value as the getChooseCityCode default.
	 */
	public static String getAreaCodeByName(String name) {
		if (null == name || name.trim().equals("")) {
			return "100000";
		}
		if (null != areas) {
			for (int i = 0; i < areas.size(); i++) {
				if (areas.get(i).getLabel().equals(name)) {
					return areas.get(i).getName();
				}
			}
		} else
			return "100000";
		return "100000";
	}

	/**
	 * The int code is widened to match getId, and the first area whose id is equal wins. It
	 * returns an empty string when the list is null or no id matches.
	 */
	public static String getAreaNameByCode(int code) {
		String name = "";
		if (null != areas) {
			for (int i = 0; i < areas.size(); i++) {
				if (areas.get(i).getId() == code) {
					name = areas.get(i).getLabel();
					return name;
				}
			}
		} else
			return name;
		return name;

	}
}
