/*
 * Builds, signs and posts the JSON request body for every call the app makes to its web API, then
 * turns each RestResponse into a Gson-parsed bean, a boolean or a status code. Every static method
 * follows the same path: fill a top-level JSONObject plus nested objects such as accessInfo,
 * positionInfo and requestPageInfo; for many calls, run the finished body through getSign and add
 * the result as sign; send it with WebHelper.request to BASE_URI plus a path; then check the
 * status. The class holds no per-call state, and the URL is built from BASE_URI on each call. A
 * null response, an unaccepted status or a JSONException while building the body comes back as
 * null, false or 0, never as an exception. A Gson parse error is not caught and propagates to the
 * caller.
 */
package com.brisaria.hbsongshui.webService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.AreasBean;
import com.brisaria.hbsongshui.bean.BillArrayBean;
import com.brisaria.hbsongshui.bean.CartInfosBean;
import com.brisaria.hbsongshui.bean.CategoryBean;
import com.brisaria.hbsongshui.bean.ChannelOrderBean;
import com.brisaria.hbsongshui.bean.CheckCodeBean;
import com.brisaria.hbsongshui.bean.CitiesBean;
import com.brisaria.hbsongshui.bean.CommonListBean;
import com.brisaria.hbsongshui.bean.FavProducstBean;
import com.brisaria.hbsongshui.bean.FavourShopsBean;
import com.brisaria.hbsongshui.bean.GoodDetailBean;
import com.brisaria.hbsongshui.bean.GoodDetailInfo;
import com.brisaria.hbsongshui.bean.HomeImageBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.ItemListBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.MD5Bean;
import com.brisaria.hbsongshui.bean.MyVoucherBean;
import com.brisaria.hbsongshui.bean.MyWaterBean;
import com.brisaria.hbsongshui.bean.OderEnsureListBean;
import com.brisaria.hbsongshui.bean.OrderBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.bean.PayRequreBean;
import com.brisaria.hbsongshui.bean.ProvincesBean;
import com.brisaria.hbsongshui.bean.ReceivBean;
import com.brisaria.hbsongshui.bean.ReviewItemListBean;
import com.brisaria.hbsongshui.bean.ShopDetaileList;
import com.brisaria.hbsongshui.bean.ShopGoodsBean;
import com.brisaria.hbsongshui.bean.ShopInfo;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.ShopShareBean;
import com.brisaria.hbsongshui.bean.ShoppingCarListBean;
import com.brisaria.hbsongshui.bean.ShuiPiaoListBean;
import com.brisaria.hbsongshui.bean.TicketProductBean;
import com.brisaria.hbsongshui.bean.TradeOrderListBean;
import com.brisaria.hbsongshui.bean.UpdateBean;
import com.brisaria.hbsongshui.bean.UserInfoBean;
import com.brisaria.hbsongshui.bean.VoucherTakeBean;
import com.brisaria.hbsongshui.bean.WaterDetailedBean;
import com.brisaria.hbsongshui.bean.WeinXinTn;
import com.brisaria.hbsongshui.common.Constant;
import com.brisaria.hbsongshui.utils.StringUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRemote {
	private final String LOG_TAG = "WebRemote";
	/**
	 * Every method prefixes this to its path when it builds url. The string is read on each call
	 * and the field is not final, so assigning a new value redirects all later requests without
	 * touching the methods.
	 */
	public static String BASE_URI = "https://www.water-service.example/waterapp";
	
	/**
	 * 获取验证码（适用获取验证码，获取语音验证码，忘记密码时获取验证码）
	 * @param phone_num：电话号码
	 * @param checkCodeType:获取验证码的类型
	 * @return
	 */
	public  static CheckCodeBean checkCode(String phone_num, String checkCodeType) {
		// Asks the server to send a verification code to phone_num; checkCodeType is passed
		// through unchanged and selects which kind of code is meant. The body is never run through
		// getSign: accessInfo holds only the app key and the digest of APPSERRET, and sign is a
		// fixed literal, so adding fields here needs no signing step.
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		String url = BASE_URI + "/checkCode/new";
		CheckCodeBean bean = null;
		try {
			param.put("phone_num", phone_num);
			param.put("checkCodeType", checkCodeType);
			accessInfo.put("app_key", Constant.APPKEY);
			String sign = StringUtil.MD5(Constant.APPSERRET);
			accessInfo.put("signature", sign);
			param.put("accessInfo", accessInfo);
			String sign_again = "test";
			param.put("sign", sign_again);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return null;
			} else {
				String content = respond.getContent();
				int status = respond.getStatusCode();
				// A 400 body is deserialized exactly like a 200 body, so a non-null result does
				// not by itself mean a code was sent; the caller has to read the bean. Any other
				// status returns null at once.
				if (status == 200 || status == 400) {
					// The empty bean is replaced by the Gson result on the next lines. Gson
					// returns null for empty content, so even a 200 or 400 can end in null.
					bean = new CheckCodeBean();
					Gson gson = new Gson();
					bean = gson.fromJson(content, CheckCodeBean.class);
				} else {
					return null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**获取省份城市的信息	 
	 * @return
	 */
	public static AreasBean getCity() {
		// Loads the area data from /cities with no token and no getSign step. A bean is returned
		// only for status 200 with non-null content. A null response, any other status and a
		// JSONException all end in an explicit return of null.
		AreasBean mBean = null;
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		String url = BASE_URI + "/cities";
		try {
			String sign_again = "test";
			param.put("sign", sign_again);
			accessInfo.put("app_key", Constant.APPKEY);
			String signature = StringUtil.MD5(Constant.APPSERRET);
			accessInfo.put("signature", signature);
			param.put("accessInfo", accessInfo);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return mBean;
			}
			String content = respond.getContent();
			// The content check comes before parsing, so a 200 with no body yields null rather
			// than reaching Gson.
			if (respond.getStatusCode() == 200&&content!=null) {
				mBean=new AreasBean();
				Gson gson=new Gson();
				mBean=gson.fromJson(content, AreasBean.class);
				return mBean;
			} else {
				return mBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return mBean;
		}
	}

	/**用户注册
	 * @param check_code
	 * @param password
	 * @param phone_num
	 * @return
	 */
	public static boolean UserRegister(String check_code,String password, String phone_num) {
		// A fresh random UUID string acts as the salt for this one registration. It is sent as
		// md5_key next to the salted digest, so salt and hash reach the server together and the
		// plain password never leaves this method.
		String md5_key = UUID.randomUUID() + "";
		boolean bol = false;
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		String url = BASE_URI + "/account/new/regist";
		try {
			param.put("md5_key", md5_key);
			param.put("check_code", check_code);
			// The stored digest is the upper-cased MD5 of phone_num, password and md5_key joined
			// with no separators, in that order. For phone "123", password "abc" and key "k", the
			// hashed text is "123abck". UserLogin and resetPsd build the same concatenation.
			String pwd = StringUtil.MD5(phone_num + password + md5_key).toUpperCase();
			param.put("password", pwd);
			param.put("phone_num", phone_num);
			accessInfo.put("app_key", Constant.APPKEY);
			// On this signed path the APPSERRET digest is upper-cased before it goes into
			// accessInfo, the same as in the other getSign-based calls in this group.
			String sign = StringUtil.MD5(Constant.APPSERRET).toUpperCase();
			accessInfo.put("signature", sign);
			param.put("accessInfo", accessInfo);
			// getSign must run after every field, including the nested accessInfo, is in param,
			// and before sign itself is added. If it ran earlier, the server would receive fields
			// that the signature never covered. If it ran later, sign would be hashed into its own
			// value.
			String sign_again=getSign(param);
			param.put("sign", sign_again);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return bol;
			}
			// Only 200 counts as registered. A 400 or any other status gives false without reading
			// the body, so the caller gets no error detail from this method.
			if (respond.getStatusCode() == 200) {
				bol = true;
			} else {
				return bol;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bol;
	}

	/**获取md5_key的接口
	 * @param phone_num
	 * @return
	 */
	public static MD5Bean getMD5Code(String phone_num) {
		// Fetches the md5_key that goes with phone_num and returns it inside MD5Bean. The body is
		// signed with getSign. A 400 body is deserialized like a 200 body, so the caller must
		// check the bean before using the key.
		MD5Bean mBean = null;
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		String url = BASE_URI + "/account/md5key";
		try {
			param.put("phone_num", phone_num);
			accessInfo.put("app_key", Constant.APPKEY);
			String sign = StringUtil.MD5(Constant.APPSERRET).toUpperCase();
			accessInfo.put("signature", sign);
			param.put("accessInfo", accessInfo);
			String sign_again=getSign(param);
			param.put("sign", sign_again);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return mBean;
			}
			String content = respond.getContent();
			int status = respond.getStatusCode();
			if (status == 200 || status == 400) {
				mBean = new MD5Bean();
				Gson gson = new Gson();
				mBean = gson.fromJson(content, MD5Bean.class);
			} else {
				return mBean;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBean;
	}

	/**用户登陆
	 * @param phone
	 * @param pwd
	 * @param mdKey  
	 * @return
	 */
	public static LoginBean UserLogin(String phone, String pwd, String mdKey) {
		// Logs in without sending a password field. The only proof of the password is the
		// accessInfo signature, which mixes the salted password digest with APPSERRET. A 200 or
		// 400 body is parsed into LoginBean; anything else, or a null response, gives null.
		LoginBean mLoginBean = null;
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		String url = BASE_URI + "/account/login";
		try {
			// 密码加密方式
			String pwd_encode = StringUtil.MD5(phone+pwd+mdKey).toUpperCase();
			accessInfo.put("phone_num", phone);
			accessInfo.put("app_key", Constant.APPKEY);
			// The signature is MD5(APPSERRET + pwd_encode), upper-cased. Because pwd_encode
			// already depends on the password and mdKey, a wrong password or a wrong key changes
			// this value, and no other field carries them.
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+pwd_encode).toUpperCase());
			param.put("accessInfo", accessInfo);
			// request
			String sign = getSign(param);
			param.put("sign", sign);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return mLoginBean;
			}
			String data = respond.getContent();
			int code = respond.getStatusCode();
			// 400 is deserialized like 200, so a failed login can still return a non-null
			// LoginBean that the caller has to inspect.
			if (code == 200 || code == 400) {
				mLoginBean = new LoginBean();
				Gson gson = new Gson();
				mLoginBean = gson.fromJson(data, LoginBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mLoginBean;
	}

	/**获取附近店铺
	 * @param token
	 * @param phone_num
	 * @param position_y
	 * @param position_x
	 * @param districtid
	 * @param address
	 * @return
	 */
	public static  ShopInfo getNearbyShop(String token,String phone_num,String position_x, String position_y, String districtid, String address,int pageSize,int pageNo,String keyword) {
		// Pages through shops near a position. The body has three nested objects: accessInfo (app
		// key, APPSERRET digest, token and phone), positionInfo (coordinates, district id and
		// address text) and requestPageInfo (pageSize and pageNo). keyWord sits at the top level,
		// and everything is signed with getSign.
		ShopInfo mShopInfo = null;
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		JSONObject postionInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url = BASE_URI + "/shopList/shop";
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET).toUpperCase());
			accessInfo.put("access_token", token);
			accessInfo.put("phone_num", phone_num);
			postionInfo.put("position_x", position_x);
			postionInfo.put("position_y", position_y);
			postionInfo.put("districtId", districtid);
			postionInfo.put("addressInfo", address);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("accessInfo", accessInfo);
			param.put("positionInfo", postionInfo);
			param.put("requestPageInfo", requestPageInfo);
			// With org.json on Android, putting a null value removes the key. A null keyword is
			// therefore neither sent nor part of the signature, and the body then matches a call
			// that simply omits keyWord.
			param.put("keyWord", keyword);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return mShopInfo;
			}
			String data = respond.getContent();
			int code = respond.getStatusCode();
			// Only a 200 with non-null content is parsed here. A 400 gives null, unlike
			// getShopGoods, which deserializes 400 bodies too.
			if (code == 200&&data!=null) {
				Gson gson = new Gson();
				mShopInfo = new ShopInfo();
				mShopInfo = gson.fromJson(data, ShopInfo.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mShopInfo;
	}

	/**获取店铺商品
	 * @param categoryId
	 * @param sortType
	 * @param pageSize
	 * @param pageNo
	 * @param shopId
	 * @return
	 */
	public static ShopGoodsBean getShopGoods(int categoryId, int sortType, int pageSize, int pageNo, String shopId){
		// Pages through one shop's products. categoryId and sortType go out as plain integers next
		// to shopId at the top level, and pagination is nested under requestPageInfo.
		JSONObject param = new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		JSONObject accessInfo = new JSONObject();
		String url=BASE_URI+"/shop/productList";
		ShopGoodsBean bean=null;
		try {
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			accessInfo.put("app_key", Constant.APPKEY);
			String sign = StringUtil.MD5(Constant.APPSERRET).toUpperCase();
			accessInfo.put("signature", sign);
			param.put("shopId", shopId);
			param.put("categoryId", categoryId);
			param.put("sortType", sortType);
			param.put("requestPageInfo", requestPageInfo);
			param.put("accessInfo", accessInfo);
			// getSign orders the keys by name, not by insertion. For this body the terms are
			// hashed in the order accessInfo, categoryId, requestPageInfo, shopId, sortType.
			String need_sign = getSign(param);
			param.put("sign", need_sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond == null) {
				return bean;
			}else {
				String content=respond.getContent();
				int code=respond.getStatusCode();
				// Both 200 and 400 bodies become ShopGoodsBean. Only a null response, another
				// status or a build error gives null.
				if (code==200||code==400) {
					Gson gson=new Gson();
					bean=new ShopGoodsBean();
					bean=gson.fromJson(content,ShopGoodsBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**忘记密码（重置密码）：
	 * @param phone_num
	 * @param check_code
	 * @param md5_key
	 * @param password
	 * @return
	 */
	public static boolean resetPsd(String phone_num,String check_code,String md5_key,String password){
		// Sets a new password after checking check_code. As in UserRegister, a fresh UUID is
		// generated here and sent as md5_key, and the new password is hashed with that UUID. The
		// result is true only for status 200.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String md5_keys=UUID.randomUUID()+"";
		String url=BASE_URI+"/account/new/reset";
		boolean bol=false;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET).toUpperCase());
			param.put("phone_num", phone_num);
			param.put("check_code", check_code);
			param.put("md5_key", md5_keys);
			// Same salted-digest rule as registration: MD5 of phone_num + password + md5_keys,
			// upper-cased. For example, phone "123", password "abc" and key "k" hash the text
			// "123abck".
			String pwd=StringUtil.MD5(phone_num + password + md5_keys).toUpperCase();
			param.put("password", pwd);
			param.put("accessInfo", accessInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bol;
			}
			int status=respond.getStatusCode();
			if(status==200){
				bol=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bol;
	}
	
	/**获取添加的收货地址：
	 * @param token
	 * @return
	 */
	public static ArrayList<AddressBean> getUsedAddress(String token,String position_x,String position_y,String token_secret,String districtId){
		// Lists the user's saved delivery addresses for a position. This is the
		// token-authenticated pattern used by most calls below: access_token goes into accessInfo,
		// and the signature is the digest of APPSERRET + "&" + token_secret.
		JSONObject param=new JSONObject();
		JSONObject positionInfo=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/delieveryAddress/show";
		ArrayList<AddressBean> list=null;
		try {
			positionInfo.put("position_x", position_x);
			positionInfo.put("position_y", position_y);
			positionInfo.put("districtId", districtId);
			
			accessInfo.put("app_key", Constant.APPKEY);
			// The secret and token_secret are joined by a single '&' before hashing. A secret S
			// and token_secret T give the digest of "S&T", upper-cased here.
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", token);
			param.put("positionInfo", positionInfo);
			param.put("accessInfo", accessInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return list;
			}
			String data=respond.getContent();
			int status=respond.getStatusCode();
			// Only 200 is parsed. Every other status, and a null response, leaves list null; the
			// caller never gets an empty list in those cases.
			if (status==200) {
				Gson gson=new Gson();
				list=new ArrayList<AddressBean>();
				// The response body is a bare JSON array. A TypeToken is needed because a class
				// literal cannot carry the ArrayList<AddressBean> element type after erasure.
				// Without it, Gson would build a list of generic maps.
				Type type = new TypeToken<ArrayList<AddressBean>>() {
				}.getType();
				// The ArrayList created just above is replaced by this result. A 200 with empty
				// content therefore returns null, not an empty list.
				list = gson.fromJson(data, type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**设置收货地址（新增，编辑收货地址）：
	 * @param addressId
	 * @param phone_num
	 * @param recieve_name
	 * @param position_x
	 * @param position_y
	 * @param provincedId
	 * @param cityId
	 * @param districtAddress
	 * @param address
	 * @param access_token
	 * @return
	 */
	public static boolean setDeliveryAddress(String addressId,String phone_num,String recieve_name,Double position_x,Double position_y,int userId,int provincedId,int cityId,String districtAddress, String address,String token_secret,String access_token,int type,int addressType,int isDefault,String houseNumber){
		// Adds or edits one delivery address, depending on type. All address fields are nested
		// under addressItem, and the token-salted signature goes into accessInfo. The whole body
		// is signed.
		JSONObject param=new JSONObject();
		JSONObject addressItem=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=null;
		// type selects the endpoint: 0 posts to /delieveryAddress/new and 1 to
		// /delieveryAddress/edit. For any other value, url stays null and is still passed to
		// WebHelper.request.
		if(type==0){//增加
			url=BASE_URI+"/delieveryAddress/new";
		}else if(type==1){//编辑
			url=BASE_URI+"/delieveryAddress/edit";
		}
		try {
			addressItem.put("addressId", addressId);
			addressItem.put("phone_num", phone_num);
			addressItem.put("recieve_name", recieve_name);
			// position_x and position_y are boxed Doubles, so they go through put(String, Object).
			// A null coordinate removes the key. A NaN or infinite value makes org.json throw
			// JSONException, and the method then returns false without sending anything.
			addressItem.put("position_x", position_x);
			addressItem.put("position_y", position_y);
			addressItem.put("houseNumber", houseNumber);
			addressItem.put("provinceId", provincedId);
			addressItem.put("cityId", cityId);
			addressItem.put("districtAddress", districtAddress);
			addressItem.put("address", address);
			addressItem.put("fullAddress", districtAddress);
			addressItem.put("addressType", addressType);
			addressItem.put("isDefault", isDefault);
			
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", access_token);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			
			param.put("addressItem", addressItem);
			param.put("accessInfo", accessInfo);
			// getSign runs over addressItem and accessInfo through their JSON text, so every
			// address field is covered by the signature.
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return false;
			}
			int statusCode=respond.getStatusCode();
			// Only 200 is success. The response body is never read, so the caller cannot tell why
			// an add or edit failed.
			if (statusCode==200) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 删除收货地址
	 * @param addressId
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static boolean deleteDeliveryAddress(String addressId,String token,String token_secret){
		// Deletes one saved address by its id, using the token-salted signature and getSign. The
		// result is true only for 200; a null response, another status or a build error all give
		// false.
		boolean bol=false;
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/delieveryAddress/delete";
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			param.put("addressId", addressId);
			param.put("accessInfo", accessInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bol;
			}
			int code=respond.getStatusCode();
			if (code==200) {
				bol=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bol;
	}
	
	
	/**
	 * 创建订单
	 * @param total_fee
	 * @param description
	 * @param comment
	 * @param addressId
	 * @param orderItems
	 * @param isCod
	 * @param token_secret
	 * @param access_token
	 * @return
	 */
	public static OrderEnsureBean creatOrder(long total_fee,String description,String comment, int addressId,List<OrderItemBean> orderItems,int isCod,String token_secret,String access_token,String phone_num,String homeTime){
		// Places an order. Order totals and delivery details go at the top level, each
		// OrderItemBean becomes one object in the orderItems array, and the whole body is signed.
		// Only a 200 response is parsed into OrderEnsureBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONArray json=new JSONArray();
		String url=BASE_URI+"/order/new";
		OrderEnsureBean bean=null;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", access_token);
			accessInfo.put("phone_num", phone_num);
			param.put("total_fee", total_fee);
			// The top-level shopId is always 1 in this request. Each entry in orderItems also
			// carries its own shopId, taken from its OrderItemBean.
			param.put("shopId", 1);
			param.put("description", description);
			param.put("comment", comment);
			param.put("addressId", addressId);
			param.put("isCod", isCod);
			param.put("homeTime", homeTime);
			
			// One JSON object is built per list element, in list order. An empty orderItems sends
			// an empty array. A null list throws NullPointerException from the for-each, and the
			// catch below does not handle it.
			for (OrderItemBean pro:orderItems){
				JSONObject orderItem=new JSONObject();
				JSONObject serviceItem=new JSONObject();
				orderItem.put("productId", pro.getProductId());
				orderItem.put("productType", pro.getProductType());
				orderItem.put("itemNum", pro.getItemNum());
				orderItem.put("itemPrice", pro.getItemPrice());
				orderItem.put("itemInfo", pro.getItemInfo());
				orderItem.put("itemName", pro.getItemName());
				orderItem.put("image", pro.getImage());
				// itemType is filled from getProductType as well, so in the request it always
				// carries the same value as productType.
				orderItem.put("itemType", pro.getProductType());
				orderItem.put("preferentialStrategyId", pro.getPreferentialStrategyId());
				orderItem.put("shopId", pro.getShopId());
				// The serviceItem key is attached only inside this branch. Items without a service
				// item get no serviceItem key at all, not an empty object.
				if(pro.getServiceItem()!=null){
					serviceItem.put("service_type", pro.getServiceItem().getService_type());
					serviceItem.put("amount", pro.getServiceItem().getAmount());
					serviceItem.put("service_id", pro.getServiceItem().getService_id());
					serviceItem.put("ticketName", pro.getServiceItem().getTicketName());
					orderItem.put("serviceItem", serviceItem);
				}
				json.put(orderItem);	
			}
			
			
			
			param.put("orderItems", json);
			param.put("accessInfo", accessInfo);
			// The orderItems array enters the signature as its JSON text, which lists entries in
			// list order. Reordering the same items therefore produces a different sign.
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}else {
				String content=respond.getContent();
				int code=respond.getStatusCode();
				// Only 200 is parsed. A 400 rejection returns null, the same as a network failure.
				if (code==200) {
					Gson gson=new Gson();
					bean=gson.fromJson(content, OrderEnsureBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**获取订单列表（待付款）：
	 * @param token_secret
	 * @param access_token
	 * @param phone_num
	 * @param pageSize
	 * @param pageNo
	 * @param clientOrderState
	 * @return
	 */
	public static  TradeOrderListBean getWaitPay(String token_secret,String access_token,String phone_num,int pageSize,int pageNo,int clientOrderState){
		// Pages through orders for one clientOrderState at /order/tradelist. Besides accessInfo,
		// the access token and app key are repeated at the top level as accessToken and appkey,
		// and both copies are included in the signature.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/order/tradelist";
		TradeOrderListBean orderBean=null;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", access_token);
			accessInfo.put("phone_num", phone_num);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("clientOrderState", clientOrderState);
			param.put("accessToken", access_token);
			param.put("appkey", Constant.APPKEY);
			param.put("accessInfo", accessInfo);
			param.put("requestPageInfo", requestPageInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return orderBean;
			}else {
				String content=respond.getContent();
				int statusCode=respond.getStatusCode();
				// 200 and 400 bodies are both parsed into TradeOrderListBean, so an error reply
				// still produces a bean.
				if (statusCode==200||statusCode==400) {
					Gson gson=new Gson();
					orderBean=gson.fromJson(content, TradeOrderListBean.class);
				}
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return orderBean;
	}
	
	
	/**获取订单列表（待评价，待配送）
	 * @param token_secret
	 * @param access_token
	 * @param phone_num
	 * @param pageSize
	 * @param pageNo
	 * @param clientOrderState
	 * @return
	 */
	public static  ArrayList<OrderListBean> getCommentDelivery(String token_secret,String access_token,String phone_num,int pageSize,int pageNo,int clientOrderState){
		// Uses the same paging and state filter as getWaitPay, but against /order/shoplist and
		// without the top-level accessToken and appkey. The body is parsed as an OrderBean, and
		// only its order list is returned.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/order/shoplist";
		ArrayList<OrderListBean> orderBean=null;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", access_token);
			accessInfo.put("phone_num", phone_num);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("clientOrderState", clientOrderState);
			param.put("accessInfo", accessInfo);
			param.put("requestPageInfo", requestPageInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return orderBean;
			}else {
				String content=respond.getContent();
				int statusCode=respond.getStatusCode();
				// Both 200 and 400 go through Gson, and only the inner list from getOrderList
				// leaves this method.
				if (statusCode==200||statusCode==400) {
					Gson gson=new Gson();
					OrderBean bean=gson.fromJson(content, OrderBean.class);
					orderBean=bean.getOrderList();
				}
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return orderBean;
	}
	
	
	/**银联支付换取订单
	 * @param channel
	 * @param orderId
	 * @param token_secret
	 * @param access_token
	 * @return
	 */
	public static ChannelOrderBean getYinLianTn(int channel,String orderId,boolean resubmit,String token_secret,String access_token){
		// Asks /pay/confirm for the payment data of orderId on the given channel; resubmit goes
		// out as a JSON boolean. getWeiXinTn sends an identical body to the same URL. The channel
		// value decides what the server returns, and the choice of method decides which bean it is
		// read into.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/pay/confirm";
		ChannelOrderBean bean=null;
		try {
			param.put("channel", channel);
			param.put("orderId", orderId);
			param.put("resubmit", resubmit);
			
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", access_token);
			param.put("accessInfo", accessInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}else {
				String content=respond.getContent();
				int statusCode=respond.getStatusCode();
				// 200 and 400 are both parsed into ChannelOrderBean.
				if (statusCode==200||statusCode==400) {
					Gson gson=new Gson();
					bean=gson.fromJson(content, ChannelOrderBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**微信支付换取订单
	 * @param channel
	 * @param orderId
	 * @param resubmit
	 * @param token_secret
	 * @param access_token
	 * @return
	 */
	public static WeinXinTn getWeiXinTn(int channel,String orderId,boolean resubmit,String token_secret,String access_token){
		// Builds the same request as getYinLianTn: channel, orderId, resubmit and the token-salted
		// accessInfo, all signed, sent to /pay/confirm. Only the response type differs, WeinXinTn
		// here.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/pay/confirm";
		WeinXinTn bean=null;
		try {
			param.put("channel", channel);
			param.put("orderId", orderId);
			param.put("resubmit", resubmit);
			
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", access_token);
			param.put("accessInfo", accessInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}else {
				String content=respond.getContent();
				int statusCode=respond.getStatusCode();
				if (statusCode==200||statusCode==400) {
					Gson gson=new Gson();
					bean=gson.fromJson(content, WeinXinTn.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**评论：
	 * @param shopId
	 * @param productId
	 */
	public static void getComment(int shopId,int productId){
		JSONObject param=new JSONObject();
		try {
			param.put("shopId", shopId);
			param.put("productId", productId);
			String sign=getSign(param);
			param.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**获取所有订单：
	 * @param pageSize
	 * @param pageNo
	 * @param userId
	 * @param clientOrderState
	 * @param token_secret
	 * @param token
	 * @return
	 */
	public  static  ArrayList<OrderListBean> getOrderList(int pageSize,int pageNo,int userId,Object clientOrderState,String token_secret,String token){
		// Pages through all of a user's orders. userId is sent explicitly at the top level next to
		// the token, and only the unwrapped order list is returned.
		JSONObject param=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/order/list";
		ArrayList<OrderListBean> list=null;
		try {
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", token);
			param.put("userId", userId);
			// clientOrderState is declared as Object, so put(String, Object) sends whatever the
			// caller passes. An Integer becomes a JSON number, a String becomes a JSON string, and
			// null removes the key from both the body and the signature.
			param.put("clientOrderState", clientOrderState);
			param.put("accessInfo", accessInfo);
			param.put("requestPageInfo", requestPageInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return list;
			}
			String content=respond.getContent();
			// Only 200 is parsed here, unlike getCommentDelivery, which also parses 400 bodies.
			if (respond.getStatusCode()==200) {
				Gson gson=new Gson();
				OrderBean bean=gson.fromJson(content, OrderBean.class);
				list=bean.getOrderList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**获取店铺详情：
	 * @param shopId
	 * @param viewCount
	 * @return 	
	 */
	public static ShopDetaileList getShopDetaile(String token,String token_secret,String phone_num,int shopId, int viewCount,int dpi,String address,String districtId,String x,String y,int phoneCode){
		// Loads one shop's details for a viewer position. Token, phone, position with phoneCode,
		// viewCount and the screen density are all sent and signed. A 200 or 400 body is parsed
		// into ShopDetaileList.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject positionInfo=new JSONObject();
		String url=BASE_URI+"/shop/shopDetail";
		ShopDetaileList bean=null;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", token);
			accessInfo.put("phone_num", phone_num);
			positionInfo.put("addressInfo", address);
			positionInfo.put("districtId", districtId);
			positionInfo.put("position_x", x);
			positionInfo.put("position_y", y);
			positionInfo.put("phoneCode", phoneCode);
			param.put("accessInfo", accessInfo);
			param.put("positionInfo", positionInfo);
			param.put("shopId", shopId);
			param.put("viewCount", viewCount);
			// accessInfo is put a second time with the same object, which replaces the earlier
			// mapping. The key still appears once in the body and once in the sign input.
			param.put("accessInfo", accessInfo);
			// The density travels at the top level as x_dpi, while phoneCode sits inside
			// positionInfo. getSign sees x_dpi as its own term, after shopId and viewCount in sort
			// order.
			param.put("x_dpi", dpi);
			String sign=getSign(param);
			param.put("sign", sign);
			
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}else {
				String content=respond.getContent();
				int code=respond.getStatusCode();
				if (code==200||code==400) {
					Gson gson=new Gson();
					bean=gson.fromJson(content, ShopDetaileList.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**获取店铺商品分类：
	 * @param shopId
	 * @return
	 */
	public static CategoryBean getcategoryList(String shopId){
		// Lists one shop's product categories without a token. The signature is the digest of
		// APPSERRET alone, not upper-cased, and the body is still signed with getSign. Only 200 is
		// parsed.
		CategoryBean bean=null;
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/shop/categoryList";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			param.put("accessInfo", accessInfo);
			param.put("shopId", shopId);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			if (respond.getStatusCode()==200) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, CategoryBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**确认收到商品：200 时标记为已收货，400 时解析错误信息
	 * @param orderId
	 * @return
	 */
	public static ReceivBean BuyDone(String orderId,String token,String token_secret){
		// Marks orderId as received for the token's user. The return value has three outcomes: a
		// bean flagged received on 200, a bean parsed from the error body on 400, and null for
		// anything else.
		ReceivBean bean=null;
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/user/recv";
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", token);
			param.put("orderId", orderId);
			param.put("accessInfo", accessInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}else {
				String content=respond.getContent();
				int code=respond.getStatusCode();
				// On 200 the body is ignored and a new ReceivBean is flagged received. Only a 400
				// body is deserialized, so error details come only from the server's text.
				if (code==200) {
					bean=new ReceivBean();
					bean.setReceived(true);
				}else if (code==400) {
					Gson gson=new Gson();
					bean=gson.fromJson(content, ReceivBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**查询订单支付状态
	 * @param orderId
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static PayRequreBean PayQuery(int channel,String orderId,String token,String token_secret){
		// Queries the payment state of orderId on the given channel. The body never goes through
		// getSign, and the token-salted digest is used without upper-casing. Only a 200 body is
		// parsed into PayRequreBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		PayRequreBean bean=null;
		String url=BASE_URI+"/pay/query";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			param.put("channel", channel);
			param.put("orderId", orderId);
			param.put("sign", "sign_test");
			param.put("accessInfo", accessInfo);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200) {
				bean=new PayRequreBean();
				Gson gson=new Gson();
				bean=gson.fromJson(content, PayRequreBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**店铺收藏操作：
	 * @param shopId
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static int shopCollect(String shopId,String token,String token_secret){
		// Adds shopId to the user's favourites and returns the raw status: 200 or 400 when the
		// server answered with one of those, otherwise 0. The caller can therefore tell a reply of
		// either kind apart from no usable reply.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/favourite/shop/new";
		// 0 covers a null response, any other status and a JSONException while building the body.
		int codes=0;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			param.put("sign", "sign_test");
			param.put("accessInfo", accessInfo);
			param.put("shopId", shopId);
			RestResponse respond=WebHelper.request(url, param);
			if (respond!=null) {
				int status=respond.getStatusCode();
				if (status==200||status==400) {
					codes=status;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return codes;
	}
	
	
	/**获取收藏店铺
	 * @param pageSize
	 * @param pageNo
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public  static FavourShopsBean shopCollectList(int pageSize,int pageNo,String token,String token_secret,String addressInfo,int districtId,String x,String y){
		// Pages through the user's favourite shops, with the viewer's position used for shop
		// details. The request is not signed with getSign. 200 and 400 bodies are both parsed into
		// FavourShopsBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		JSONObject positionInfo=new JSONObject();
		String url=BASE_URI+"/favourite/shop/list";
		FavourShopsBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			positionInfo.put("addressInfo", addressInfo);
			positionInfo.put("districtId", districtId);
			positionInfo.put("position_x", x);
			positionInfo.put("position_y", y);
			// userId is always sent as an empty string here, so this body has no numeric user id.
			param.put("userId", "");
			param.put("requestPageInfo", requestPageInfo);
			param.put("accessInfo", accessInfo);
			param.put("sign", "test");
			param.put("positionInfo", positionInfo);
			// The coordinates are sent twice: inside positionInfo as position_x and position_y,
			// and at the top level as xAxis and yAxis.
			param.put("xAxis", x);
			param.put("yAxis", y);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			 String content=respond.getContent();
			 int code=respond.getStatusCode();
			if (code==200||code==400) {
				bean=new FavourShopsBean();
				Gson gson=new Gson();
				bean=gson.fromJson(content, FavourShopsBean.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	

	/**删除店铺收藏：
	 * @param shopId
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static Boolean deleteShopCollect(int shopId,String token,String token_secret){
		// Removes shopId from the favourites. The Boolean result is never null on the shown paths:
		// true only for 200, false for a null response, another status or a build error.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/favourite/shop/delete";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			param.put("sign", "sign_test");
			param.put("accessInfo", accessInfo);
			param.put("shopId", shopId);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return false;
			}
			if (respond.getStatusCode()==200) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**商品收藏：
	 * @param productId
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static boolean goodsCollect(int productId,String token,String token_secret){
		// Adds productId to the favourites. A 400 reply also returns true, so the result does not
		// separate 200 from 400. Only a null response, another status or a build error give false.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/favourite/product/new";
		boolean bol=false;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			param.put("sign", "sign_test");
			param.put("accessInfo", accessInfo);
			param.put("productId", productId);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bol;
			}else {
				int code=respond.getStatusCode();
				if (code==200||code==400) {
					bol=true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bol;
	}
	
	
	/**获取收藏商品：
	 * @param pageSize
	 * @param pageNo
	 * @param xAxis
	 * @param yAxis
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static FavProducstBean goodsCollectList(int pageSize,int pageNo,Double xAxis,Double yAxis,String token,String token_secret){
		// Pages through favourite products. xAxis and yAxis are boxed Doubles put at the top
		// level: null removes the key, and a NaN or infinite value throws JSONException, which
		// returns null before any request.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/favourite/product/list";
		FavProducstBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("userId", "");
			param.put("requestPageInfo", requestPageInfo);
			param.put("accessInfo", accessInfo);
			param.put("xAxis", xAxis);
			param.put("yAxis", yAxis);
			param.put("sign", "test");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			// 200 and 400 bodies both become FavProducstBean.
			if (code==200||code==400) {
				bean=new FavProducstBean();
				Gson gson=new Gson();
				bean=gson.fromJson(content, FavProducstBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**删除商品收藏：
	 * @param productId
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static Boolean deleteGoodCollect(int productId,String token,String token_secret){
		// Deletes a product favourite. It mirrors deleteShopCollect: true only on 200, and false
		// for a null response, another status or a build failure.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/favourite/product/delete";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			param.put("sign", "sign_test");
			param.put("accessInfo", accessInfo);
			param.put("productId", productId);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return false;
			}
			if (respond.getStatusCode()==200) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**添加评论
	 * @param shopId
	 * @param contents
	 * @param score
	 */
	public static boolean addCommond(int shopId,String contents,int score,String token,String token_secret){
		// Posts a shop review. shopId, content and score are nested in reviewInfo, sign is an
		// empty string, and score is passed through without any range check. The result is true
		// only for status 200.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject reviewInfo=new JSONObject();
		String url=BASE_URI+"/reviewcomment/new";
		boolean bol=false;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			reviewInfo.put("shopId", shopId);
			reviewInfo.put("content", contents);
			reviewInfo.put("score", score);
			param.put("accessInfo", accessInfo);
			param.put("reviewInfo", reviewInfo);
			param.put("sign", "");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bol;
			}
			if (respond.getStatusCode()==200) {
				bol=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bol;
	}
	
	/**获取商品详情
	 * @param productId
	 * @param productModel
	 * @return
	 */
	public static GoodDetailBean getGoodDetaile(String phone_num,String token,String token_secret,int productId,int productModel){
		// Fetches one product's detail. accessInfo carries only the app key, the APPSERRET digest
		// and phone_num, and the body is signed. The reply is parsed as the wrapper
		// GoodDetailInfo, and only its inner GoodDetailBean from getProductInfo is returned.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/product/detail";
		GoodDetailBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("phone_num", phone_num);
			param.put("accessInfo", accessInfo);
			param.put("productId", productId);
			param.put("productModel", productModel);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			// Only 200 is parsed. Every other status, and a null response, gives null.
			if (code==200) {
				GoodDetailInfo mDetailInfo=new GoodDetailInfo();
				Gson gson=new Gson();
				mDetailInfo=gson.fromJson(content, GoodDetailInfo.class);
				bean=mDetailInfo.getProductInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**店铺评论列表：
	 * @param pageSize
	 * @param pageNo
	 * @param shopId
	 * @return
	 */
	public static CommonListBean getCommonList(int pageSize,int pageNo,String shopId){
		// Pages through one shop's reviews without a token, with sign left empty. Only a 200 body
		// is parsed into CommonListBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/shop/reviewList";
		CommonListBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("shopId", shopId);
			param.put("sign", "");
			param.put("accessInfo", accessInfo);
			param.put("requestPageInfo", requestPageInfo);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200) {
				bean=new CommonListBean();
				Gson gson=new Gson();
				bean=gson.fromJson(content, CommonListBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**获取首页的图片：
	 * @return
	 */
	public static HomeImageBean getHomeImage(int dpi,int city_id){
		// Fetches the home-screen images for a screen density and city, passed as x_dpi and
		// city_id. No token is sent, sign is empty, and only 200 is parsed.
		HomeImageBean bean=null;
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/act/actList";
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			param.put("sign", "");
			param.put("x_dpi", dpi);
			param.put("city_id", city_id);
			param.put("accessInfo", accessInfo);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200) {
				bean=new HomeImageBean();
				Gson gson=new Gson();
				bean=gson.fromJson(content, HomeImageBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**获取签名：
	 * 所有参数按参数名自然顺序排序，拼接成 参数名=参数值& 的串，
	 * 末尾接上应用密钥(app_secret)，MD5 后转大写，再做 URL 编码得到 sign 值。
	 * @return
	 */
	public static String getSign(JSONObject param){
		// Maps each parameter name to its text form. JSONObject keys are unique, so no entry here
		// is ever overwritten.
		HashMap<String,String> maps=new HashMap<String,String>();  
        List<String> alName=new ArrayList<String>();//参数名列表
        //参数名=参数值串
        StringBuffer sbParams=new StringBuffer();  
        // Every key present in param at this moment is hashed, including any sign already in it.
        // That is why callers add sign only after this method returns.
        Iterator<String> it = param.keys();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            try {
            	// Appending "" turns every value into text. Nested objects and arrays contribute
            	// their JSON text, numbers and booleans their usual Java text, and JSONObject.NULL
            	// the word null. For accessInfo, the whole nested object's JSON text is hashed.
            	String value=param.get(key)+"";
                maps.put(key, value);
                alName.add(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        // Collections.sort uses String.compareTo, which compares UTF-16 code units, so upper-case
        // letters sort before lower-case ones. For example, "AccessCheckType" comes before
        // "accessInfo", which comes before "shopId".
        Collections.sort(alName);
		for (String name : alName) {
			// Every pair, including the last, ends with '&'. For example, {shopId:5, sortType:1}
			// gives "shopId=5&sortType=1&".
			sbParams.append(name).append('=').append(maps.get(name)).append('&');
		}
		// The secret follows the final '&' directly, as in "shopId=5&sortType=1&" + APPSERRET. An
		// empty param hashes only the secret.
		String needMd5Str = sbParams.toString()+Constant.APPSERRET;
		// The upper-cased digest is passed through the one-argument URLEncoder.encode, which uses
		// the platform default charset and escapes any character other than letters, digits and
		// ".-*_".
		String sign=URLEncoder.encode(StringUtil.MD5(needMd5Str).toUpperCase());
		return sign;
	}
	
	
	/**检查升级：
	 * @return
	 */
	public static UpdateBean checkVersion(int version){
		// Sends the installed version with fixed soft_type and os values to the update check,
		// without getSign. Both 200 and 400 bodies are parsed into UpdateBean.
		UpdateBean updateBean=null;
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/user/updateversion";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			param.put("accessInfo", accessInfo);
			param.put("version", version);
			param.put("soft_type", 2);
			param.put("os", 1);
			param.put("sign", "");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return updateBean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				updateBean=gson.fromJson(content, UpdateBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updateBean;
	}
	
	/**获取店铺分享内容
	 * 
	 * @param shopId
	 * @return
	 */
	public static  ShopShareBean shopShare(int shopId){
		// Fetches the share content for shopId with an anonymous APPSERRET digest and a fixed
		// sign. 200 and 400 bodies both become ShopShareBean.
		ShopShareBean shopShareBean=null;
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/shop/share";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			param.put("accessInfo", accessInfo);
			param.put("shopId", shopId);
			param.put("sign", "test");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return shopShareBean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				shopShareBean=gson.fromJson(content, ShopShareBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopShareBean;
	}
	
	
	
	/**	
	 * 获取我的水票
	 * @param pageSize
	 * @param pageNo
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static MyWaterBean getMyWater(int pageSize,int pageNo,String token,String token_secret){
		// Pages through the user's own tickets with the token-salted digest and a fixed sign. 200
		// and 400 bodies are parsed into MyWaterBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/usercardticket/list";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token",token);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("requestPageInfo", requestPageInfo);
			param.put("accessInfo", accessInfo);
			param.put("sign", "sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent after the try block. If any put throws, whatever fields were already
		// added still go to the server.
		RestResponse respond=WebHelper.request(url, param);
		MyWaterBean bean=null;
		if (respond==null) {
			return bean;
		}else{
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, MyWaterBean.class);
			}
		}
		return bean;
	}
	
	
	
	
	
	/**获取商品分享内容
	 * @param productId
	 * @return
	 */
	public static ShopShareBean productShare(int productId){
		// Works like shopShare but is keyed on productId, and it returns the same ShopShareBean
		// type for both 200 and 400.
		ShopShareBean shopShareBean=null;
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/product/share";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			param.put("accessInfo", accessInfo);
			param.put("productId", productId);
			param.put("sign", "test");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Here too the request runs outside the try, so a build error still sends the partly
		// filled body.
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return shopShareBean;
		}
		String content=respond.getContent();
		int code=respond.getStatusCode();
		if (code==200||code==400) {
			Gson gson=new Gson();
			shopShareBean=gson.fromJson(content, ShopShareBean.class);
		}
		return shopShareBean;
	}
	
	/**获取水票列表:
	 * @param position_x
	 * @param position_y
	 * @param districtId
	 * @param phoneCode
	 * @return
	 */
	public static  ShuiPiaoListBean getShuiPiaoList(String position_x,String position_y,long districtId,String phoneCode,int pageSize,int pageNo){
		// Pages through tickets on offer near a position. districtId is a long here, unlike the
		// string district ids in other methods, so it goes out as a JSON number. 200 and 400
		// bodies become ShuiPiaoListBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject positionInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/cardticket/list";
		ShuiPiaoListBean shuiPiaoListBean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			positionInfo.put("position_x", position_x);
			positionInfo.put("position_y", position_y);
			positionInfo.put("phoneCode", phoneCode);
			positionInfo.put("districtId", districtId);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("accessInfo", accessInfo);
			param.put("positionInfo", positionInfo);
			param.put("requestPageInfo", requestPageInfo);
			param.put("sign", "sign");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return shuiPiaoListBean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				shuiPiaoListBean=gson.fromJson(content, ShuiPiaoListBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shuiPiaoListBean;
	}
	
	/**购买水票:
	 * @param preferentialStrategyId
	 * @param cardTicketId
	 * @param shopId
	 * @param total_fee
	 * @param description
	 * @param comment
	 * @param itemNum
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static OrderEnsureBean BuyWaterTicket(int preferentialStrategyId,int cardTicketId,int shopId,long total_fee, String description,String comment,int itemNum,String token,String token_secret){
		// Orders a single ticket item. Every field is at the top level with no items array, and
		// the reply uses the same OrderEnsureBean type as creatOrder. Unlike creatOrder, a 400
		// body is also parsed.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/ticketorder/new";
		OrderEnsureBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			param.put("accessInfo", accessInfo);
			param.put("preferentialStrategyId", preferentialStrategyId);
			param.put("cardTicketId", cardTicketId);
			param.put("shopId", shopId);
			param.put("total_fee", total_fee);
			param.put("itemNum", itemNum);
			param.put("description", description);
			param.put("comment", comment);
			param.put("sign", "sign");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, OrderEnsureBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**获取点击购买的水票详情：
	 * @param cardTicketId
	 * @return
	 */
	public static WaterDetailedBean getWaterTicketDetailed(int cardTicketId){
		// Fetches one ticket's details by cardTicketId without a token. 200 and 400 bodies become
		// WaterDetailedBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/cardticket/detail";
		WaterDetailedBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			param.put("accessInfo", accessInfo);
			param.put("cardTicketId", cardTicketId);
			param.put("sign", "sign");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, WaterDetailedBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**点击购买进入的商品：
	 * @param token
	 * @param position_x
	 * @param position_y
	 * @param districtId
	 * @param pageSize
	 * @param pageNo
	 * @param productId
	 * @return
	 */
	public static TicketProductBean getBuyShopDetail(String token,String token_secret,String position_x,String position_y,String districtId,String addressInfo ,int pageSize,int pageNo,int productId,int dpi){
		// Fetches the product reached from a ticket purchase, with the viewer's position, paging
		// and density. The request runs outside the try, so a build error still sends the partial
		// body.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject positionInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/productmodel/detail";
		TicketProductBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			positionInfo.put("position_x", position_x);
			positionInfo.put("position_y", position_y);
			positionInfo.put("districtId", districtId);
			positionInfo.put("addressInfo", addressInfo);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("requestPageInfo", requestPageInfo);
			param.put("accessInfo", accessInfo);
			param.put("positionInfo", positionInfo);
			param.put("productId", productId);
			param.put("x_dpi", dpi);
			param.put("sign", "sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return bean;
		}
		String content=respond.getContent();
		int code=respond.getStatusCode();
		if (code==200||code==400) {
			Gson gson=new Gson();
			bean=gson.fromJson(content, TicketProductBean.class);
		}
		return bean;
	}
	
	
	/**添加水票到购物车：
	 * @param itemId
	 * @param productId
	 * @param shopId
	 * @param productName
	 * @param price
	 * @param num
	 * @param productType
	 * @param preferentialId
	 * @return
	 */
	public static HttpStatusBean addShoppingCar(String token,String token_secret,String phone_num,int itemId,int productId,int shopId,String productName,long price,int num,int productType,int preferentialId){
		// Adds one item to the shopping cart. Item fields are nested under item, and sign is a
		// fixed literal. The result distinguishes three outcomes: success, a parsed error, or
		// null.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject item=new JSONObject();
		String url=BASE_URI+"/shoppingcart/new";
		HttpStatusBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token",token);
			accessInfo.put("phone_num", phone_num);
			item.put("itemId", itemId);
			item.put("productId", productId);
			item.put("shopId", shopId);
			item.put("productName", productName);
			item.put("price", price);
			item.put("num", num);
			item.put("productType", productType);
			item.put("preferentialId", preferentialId);
			param.put("accessInfo", accessInfo);
			param.put("item", item);
			param.put("sign", "sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return bean;
		}
		String content=respond.getContent();
		int code=respond.getStatusCode();
		// On 200 the body is ignored and a new bean is marked successful. On 400 the server's
		// error body is parsed. Any other status returns null.
		if (code==200) {
			bean=new HttpStatusBean();
			bean.setSuccess(true);
		}else if (code==400) {
			Gson gson=new Gson();
			bean=new HttpStatusBean();
			bean=gson.fromJson(content,HttpStatusBean.class);
		}
		return bean;
	}
	
	
	/**删除掉购物车中的商品
	 * @param toke
	 * @param token_secret
	 * @param phone_num
	 * @param deleteModels
	 * @return
	 */
	public static HttpStatusBean deleteShoppingCar(String toke,String token_secret,String phone_num,String accessCheckType,List<CartInfosBean> deleteModels){
		// Removes items from one or more carts. Each CartInfosBean becomes one entry in
		// deleteModels, and the top level also carries accessCheckType, app_key and accessToken,
		// all covered by getSign.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONArray json=new JSONArray();
		String url=BASE_URI+"/shoppingcart/delete" ;
		HttpStatusBean bean=null;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", toke);
			accessInfo.put("phone_num", phone_num);
			param.put("accessInfo", accessInfo);
			// Each cart becomes {shoppingCartId, itemIds}, and itemIds lists every item in that
			// bean's item list. For example, cart 7 holding items 11 and 12 sends
			// {"shoppingCartId":7,"itemIds":[11,12]}.
			for (CartInfosBean pro:deleteModels){
				JSONObject deleteModel=new JSONObject();
				JSONArray json_itemIds=new JSONArray();
				deleteModel.put("shoppingCartId", pro.getShoppingCartId());
				 for (int i = 0; i <pro.getItemList().size() ; i++) {
					json_itemIds.put(pro.getItemList().get(i).getItemId());
				}
				 deleteModel.put("itemIds", json_itemIds);
				json.put(deleteModel);
			}
			
			// Putting accessInfo again replaces the identical mapping. The key appears once in the
			// body and once in the sign input.
			param.put("accessInfo", accessInfo);
			param.put("deleteModels", json);
			param.put("accessCheckType", accessCheckType);
			param.put("app_key", Constant.APPKEY);
			param.put("accessToken", toke);
			String sign_again=getSign(param);
			param.put("sign", sign_again);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			// 200 and 400 bodies are both parsed into HttpStatusBean. Unlike addShoppingCar, a 200
			// here is not turned into a success flag.
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, HttpStatusBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**点击结算，进入确认下单界面
	 * @param token
	 * @param token_secret
	 * @param phone_num
	 * @param cartInfoList
	 * @return
	 */
	public static OderEnsureListBean saveShoppingCar(String token,String token_secret,String phone_num,List<CartInfosBean> cartInfoList){
		// Sends the selected carts to /confim/order to get the order confirmation. Each cart and
		// each of its items is copied field by field into nested arrays, and the whole body is
		// signed. Only 200 is parsed into OderEnsureListBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONArray json=new JSONArray();
		String url=BASE_URI+"/confim/order";
		OderEnsureListBean bean=null;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("access_token", token);
			accessInfo.put("phone_num", phone_num);
			param.put("accessInfo", accessInfo);
			for (CartInfosBean pro:cartInfoList){
				JSONObject cartInfo=new JSONObject();
				JSONArray json_item=new JSONArray();
				cartInfo.put("shoppingCartId", pro.getShoppingCartId());
				cartInfo.put("shopName", pro.getShopName());
				cartInfo.put("smallMoney", pro.getSmallMoney());
				cartInfo.put("shopId", pro.getShopId());
				for (ItemListBean item:pro.getItemList()){
					JSONObject cartItem=new JSONObject();
					cartItem.put("itemId", item.getItemId());
					cartItem.put("productId", item.getProductId());
					cartItem.put("shopId", item.getShopId());
					cartItem.put("productName",item.getProductName());
					cartItem.put("price", item.getPrice());
					//组合赠送
					cartItem.put("num", item.getNum()+item.getGiveCount());
					cartItem.put("productType", item.getProductType());
					cartItem.put("preferentialId", item.getPreferentialId());
					cartItem.put("imageUrl", item.getImageUrl());
					//组合赠送
					cartItem.put("cardTicketId", item.getCardTicketId());
					cartItem.put("giveCount", item.getGiveCount());
					
					json_item.put(cartItem);
				}
				// Each cart's itemList is built in list order, and its JSON text enters the
				// signature, so changing item order changes the sign.
				cartInfo.put("itemList",json_item);
				json.put(cartInfo);
			}
			
			param.put("accessInfo", accessInfo);
			param.put("cartInfoList", json);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, OderEnsureListBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**获取购物车列表：
	 * @param token
	 * @param token_secret
	 * @param phone_num
	 * @param pageSize
	 * @param pageNo
	 * @return
	 */
	public static ShoppingCarListBean getShoppingList(String token,String token_secret,String phone_num,int pageSize,int pageNo){
		// Pages through the user's carts with a fixed sign. The request runs outside the try, and
		// 200 and 400 bodies become ShoppingCarListBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/shoppingcart/list";
		ShoppingCarListBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token",token);
			accessInfo.put("phone_num", phone_num);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("requestPageInfo", requestPageInfo);
			param.put("accessInfo", accessInfo);
			param.put("sign", "sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return bean;
		}else{
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, ShoppingCarListBean.class);
			}
		}
		return bean;
	}
	
	
	
	
	
	/**获取水票账单:对应的是分页中的交易
	 * @param pageSize
	 * @param pageNo
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static BillArrayBean getBill(int pageSize,int pageNo,String token,String token_secret){
		// Pages through the ticket usage log at /useticketlog/list. It follows the same request
		// and response pattern as getShoppingList.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/useticketlog/list";
		BillArrayBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token",token);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("requestPageInfo", requestPageInfo);
			param.put("accessInfo", accessInfo);
			param.put("sign", "sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return bean;
		}else{
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, BillArrayBean.class);
			}
		}
		return bean;
	}
	
	/**获取当前用户的收货地址： 
	 * @param token
	 * @param token_secret
	 * @return
	 */
	public static AddressBean getDefaultAddress(String token,String token_secret){
		// Fetches the user's default delivery address as a single AddressBean. phone_num is sent
		// as an empty string, and 200 and 400 bodies are both parsed.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/delieveryAddress/showDefaultAddress";
		AddressBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token",token);
			accessInfo.put("phone_num", "");
			param.put("accessInfo", accessInfo);
			param.put("sign", "sign");
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}else{
				String content=respond.getContent();
				int code=respond.getStatusCode();
				if (code==200||code==400) {
					Gson gson=new Gson();
					bean=gson.fromJson(content, AddressBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	
	/**协议侧获取营销中心的信息：
	 * @param token
	 * @param token_secret
	 * @param phone_num
	 * @param AccessCheckType
	 * @param shopId
	 * @param pageSize
	 * @param pageNo
	 * @return
	 */
	public static ReviewItemListBean getVoucherMarketing(String token,String token_secret,String phone_num,int AccessCheckType,int shopId,int pageSize,int pageNo){
		// Pages through one shop's marketing offers. The token is sent, but the signature is the
		// APPSERRET digest without token_secret, and the body is signed with getSign.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/vouchermarketing/list";
		ReviewItemListBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("phone_num", phone_num);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("accessInfo", accessInfo);
			param.put("requestPageInfo", requestPageInfo);
			param.put("shopId", shopId);
			// The key starts with an upper-case A, so getSign puts it first. The sign input order
			// is AccessCheckType, accessInfo, requestPageInfo, shopId.
			param.put("AccessCheckType", AccessCheckType);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}else{
				String content=respond.getContent();
				int code=respond.getStatusCode();
				if (code==200||code==400) {
					Gson gson=new Gson();
					bean=gson.fromJson(content, ReviewItemListBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**用户领取优惠
	 * @param token
	 * @param token_secret
	 * @param phone_num
	 * @param activityId
	 * @return
	 */
	public static VoucherTakeBean getVoucherNew(String token,String token_secret,String phone_num,int activityId){
		// Claims the offer activityId for the user. On 200 the body is ignored and a new bean is
		// marked successful, on 400 the server's error body is parsed, and anything else gives
		// null.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		VoucherTakeBean bean=null;
		String url=BASE_URI+"/voucher/new";
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("phone_num", phone_num);
			param.put("accessInfo", accessInfo);
			param.put("activityId", activityId);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200) {
				bean=new VoucherTakeBean();
				bean.setSuccess(true);
			}else if (code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, VoucherTakeBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**获取 可使用的优惠券：
	 * @return
	 */
	public static ReviewItemListBean getVoucherList(String token,String token_secret,String phone_num,int pageSize,int pageNo){
		// Pages through /voucher/list and parses the reply as ReviewItemListBean. getMyVoucherList
		// posts to the same URL with the same kinds of fields but parses MyVoucherBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/voucher/list";
		ReviewItemListBean bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("phone_num", phone_num);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("accessInfo", accessInfo);
			param.put("requestPageInfo", requestPageInfo);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, ReviewItemListBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	
	/**设置当前的默认收货地址：
	 * @param addressId
	 * @param token
	 * @param isDefault
	 * @param token_secret
	 * @return
	 */
	public static boolean setupDefaultAddress(String addressId,String token,int isDefault,String token_secret){
		// Sets isDefault on one saved address. The body is signed, and the result is true only for
		// 200.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		String url=BASE_URI+"/delieveryAddress/setupDefaultAddress";
		boolean bol=false;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			param.put("addressId", addressId);
			param.put("isDefault", isDefault);
			param.put("accessInfo", accessInfo);
			String sign=getSign(param);
			param.put("sign", sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond!=null) {
				int code=respond.getStatusCode();
				if (code==200) {
					bol=true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bol;
	}
	
	
	/**通过坐标点获取附近的商户信息列表
	 * @param position_x
	 * @param position_y
	 * @param districtId
	 * @param addressInfo
	 * @param phoneCode
	 * @param pageSize
	 * @param pageNo
	 * @return
	 */
	public static ShopList getNearestShop(String token,String phone_num,String position_x,String position_y,String districtId,String addressInfo,String phoneCode,int pageSize,int pageNo){
		// Pages through shops near a position at /shop/orderwater. Token, phone and phoneCode are
		// sent with an anonymous APPSERRET digest, and the body is signed. 200 and 400 bodies
		// become ShopList.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject positionInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/shop/orderwater";
		ShopList bean=null;
		try {
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("phone_num", phone_num);
			positionInfo.put("position_x", position_x);
			positionInfo.put("position_y", position_y);
			positionInfo.put("districtId", districtId);
			positionInfo.put("addressInfo", addressInfo);
			// addressType is an empty string, which org.json keeps, so it appears in positionInfo
			// and in that object's signed JSON text.
			positionInfo.put("addressType","");
			positionInfo.put("phoneCode", phoneCode);
			requestPageInfo.put("pageSize", pageSize);
			requestPageInfo.put("pageNo", pageNo);
			param.put("accessInfo", accessInfo);
			param.put("positionInfo", positionInfo);
			param.put("requestPageInfo", requestPageInfo);
			// These three puts with null remove their keys. keyWord, x_dpi and productId therefore
			// appear neither in the body nor in getSign's input.
			param.put("keyWord", null);
			param.put("x_dpi", null);
			param.put("productId", null);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
			RestResponse respond=WebHelper.request(url, param);
			if (respond==null) {
				return bean;
			}
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, ShopList.class);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**获取优惠券列表:
	 * @param token
	 * @param token_secret
	 * @param phone_num
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static MyVoucherBean getMyVoucherList(String token,String token_secret,String phone_num,int pageNo,int pageSize){
		// Pages through the user's vouchers at /voucher/list, the same URL as getVoucherList, and
		// parses the reply as MyVoucherBean. The request runs outside the try, so a build error
		// still sends the partial body.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject requestPageInfo=new JSONObject();
		String url=BASE_URI+"/voucher/list";
		MyVoucherBean bean=null;
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("phone_num", phone_num);
			requestPageInfo.put("pageNo", pageNo);
			requestPageInfo.put("pageSize", pageSize);
			param.put("accessInfo", accessInfo);
			param.put("requestPageInfo", requestPageInfo);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return bean;
		}else{
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, MyVoucherBean.class);
			}
		}
		return bean;
	}
	
	/**获取用户信息
	 * @param token
	 * @param token_secret
	 * @param phone_num
	 * @return
	 */
	public static UserInfoBean getUsrInfo(String token,String token_secret,String phone_num){
		// Fetches the user's profile with the token-salted, upper-cased signature and getSign. The
		// request runs outside the try, and 200 and 400 bodies are both parsed into UserInfoBean.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		UserInfoBean bean=null;
		String url=BASE_URI+"/userInfo/info";
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("phone_num", phone_num);
			param.put("accessInfo", accessInfo);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return bean;
		}else{
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, UserInfoBean.class);
			}
		}
		return bean;
	}
	
	/**保存用户姓名：
	 * @param token
	 * @param token_secret
	 * @param phone_num
	 * @param name
	 * @return
	 */
	public static UserInfoBean saveUserInfo(String token,String token_secret,String phone_num,String name){
		// Saves the user's display name, nested under userInfo, and returns the server's reply as
		// UserInfoBean for both 200 and 400. The request runs outside the try, like getUsrInfo.
		JSONObject param=new JSONObject();
		JSONObject accessInfo=new JSONObject();
		JSONObject userInfo=new JSONObject();
		UserInfoBean bean=null;
		String url=BASE_URI+"/userInfo/save";
		try {
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET+"&"+token_secret).toUpperCase());
			accessInfo.put("phone_num", phone_num);
			userInfo.put("name", name);
			param.put("accessInfo", accessInfo);
			param.put("userInfo", userInfo);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RestResponse respond=WebHelper.request(url, param);
		if (respond==null) {
			return bean;
		}else{
			String content=respond.getContent();
			int code=respond.getStatusCode();
			if (code==200||code==400) {
				Gson gson=new Gson();
				bean=gson.fromJson(content, UserInfoBean.class);
			}
		}
		return bean;
	}
	
	/**获取所有省份信息
	 * @return
	 */
	public static ProvincesBean getProvinces() {
		// Loads the province list from /provinces with the same unsigned pattern as getCity. A
		// bean is returned only for a 200 with non-null content; every other path returns null
		// explicitly.
		ProvincesBean mBean = null;
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		String url = BASE_URI + "/provinces";
		try {
			String sign_again = "test";
			param.put("sign", sign_again);
			accessInfo.put("app_key", Constant.APPKEY);
			String signature = StringUtil.MD5(Constant.APPSERRET);
			accessInfo.put("signature", signature);
			param.put("accessInfo", accessInfo);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return mBean;
			}
			String content = respond.getContent();
			if (respond.getStatusCode() == 200&&content!=null) {
				mBean=new ProvincesBean();
				Gson gson=new Gson();
				mBean=gson.fromJson(content, ProvincesBean.class);
				return mBean;
			} else {
				return mBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return mBean;
		}
	}
	
	
	/**
	 * 获取城市或区域
	 * @param token
	 * @param token_secret
	 * @param parentAreaId
	 * @return
	 */
	public static CitiesBean getCitys(String token,String token_secret,long parentAreaId){
		// Loads the child areas of parentAreaId with the token and an anonymous APPSERRET digest,
		// signed with getSign. A bean is returned only for a 200 with non-null content.
		JSONObject param = new JSONObject();
		JSONObject accessInfo = new JSONObject();
		CitiesBean cityBean = null;
		String url = BASE_URI + "/getByParent";
		try {
			// Putting null removes phone_num, so accessInfo goes out with app_key, access_token
			// and signature only, and the signed JSON text has no phone_num.
			accessInfo.put("phone_num", null);
			accessInfo.put("app_key", Constant.APPKEY);
			accessInfo.put("access_token", token);
			accessInfo.put("signature", StringUtil.MD5(Constant.APPSERRET));
			param.put("accessInfo", accessInfo);
			// parentAreaId is a long, so it goes out as a JSON number and appears as digits in the
			// sign input.
			param.put("parentAreaId", parentAreaId);
			String need_sign=getSign(param);
			param.put("sign", need_sign);
			RestResponse respond = WebHelper.request(url, param);
			if (respond == null) {
				return cityBean;
			}
			String content = respond.getContent();
			if (respond.getStatusCode() == 200&&content != null) {
				cityBean=new CitiesBean();
				Gson gson=new Gson();
				cityBean=gson.fromJson(content, CitiesBean.class);
				return cityBean;
			} else {
				return cityBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return cityBean;
		}
	}
}
