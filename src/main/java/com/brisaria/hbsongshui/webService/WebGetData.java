/*
 * Wraps each WebRemote request in a LongTimeTask whose outcome is reported through a
 * LongTimeTaskAdapter. Every public method takes its arguments as finals and builds an anonymous
 * LongTimeTask around the given adapter. In that task, doInBackground makes exactly one WebRemote
 * call with the captured values, and onPostExecuteWithoutCancel hands the result to the task's
 * adapter. Most methods send a non-null result to OnComplete and a null one to OnError with a
 * fixed Chinese message; Boolean and Integer results have their own rules. The class has no
 * fields, so the tasks share no state here and can be built in any order. No method here calls
 * execute or anything else on the task it returns.
 */
package com.brisaria.hbsongshui.webService;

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
import com.brisaria.hbsongshui.bean.HomeImageBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.MD5Bean;
import com.brisaria.hbsongshui.bean.MyVoucherBean;
import com.brisaria.hbsongshui.bean.MyWaterBean;
import com.brisaria.hbsongshui.bean.OderEnsureListBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 本类主要用于统一处理数据请求的类
 */
public class WebGetData {

    /**
     * Requests a verification code for phone_num, with checkCodeType passed unchanged to
     * WebRemote.checkCode. A null bean is reported as a network problem, and OnError gets 请检查您的网络.
     * Any non-null bean reaches OnComplete, so the adapter must read the bean itself to learn what
     * the server answered.
     */
    public LongTimeTask<CheckCodeBean> checkCode(final String phone_num, final String checkCodeType, LongTimeTaskAdapter<CheckCodeBean> adapterCode) {
        return new LongTimeTask<CheckCodeBean>(adapterCode) {
            @Override
            protected void onPostExecuteWithoutCancel(CheckCodeBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("请检查您的网络");
                }
            }

            @Override
            protected CheckCodeBean doInBackground(Void... params) {
                CheckCodeBean chckcode = WebRemote.checkCode(phone_num, checkCodeType);
                return chckcode;
            }
        };
    }

    /**
     * Resets the password using phone_num, the received check_code, md5_key and the new password,
     * in that order. The Boolean is only tested against null, so a false result still reaches
     * OnComplete and the adapter must check its value. OnError with 找回密码失败 fires only when
     * WebRemote returns null.
     */
    public LongTimeTask<Boolean> resetPsd(final String phone_num, final String check_code, final String md5_key, final String password, LongTimeTaskAdapter<Boolean> resetPsd) {
        return new LongTimeTask<Boolean>(resetPsd) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("找回密码失败");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean bean = WebRemote.resetPsd(phone_num, check_code, md5_key, password);
                return bean;
            }
        };
    }

    /**
     * Fetches the AreasBean from WebRemote.getCity, which takes no arguments. A null result goes
     * to OnError with the same network message checkCode uses. Any bean, whatever its content,
     * goes to OnComplete.
     */
    public LongTimeTask<AreasBean> getCity(LongTimeTaskAdapter<AreasBean> getCity) {
        return new LongTimeTask<AreasBean>(getCity) {
            @Override
            protected void onPostExecuteWithoutCancel(AreasBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("请检查您的网络");
                }

            }

            @Override
            protected AreasBean doInBackground(Void... params) {
                AreasBean areas = WebRemote.getCity();
                return areas;
            }
        };
    }


    /**
     * Fetches an MD5Bean for phone_num through WebRemote.getMD5Code. A null result goes to OnError
     * with 获取MD5失败. Otherwise the bean is handed to OnComplete as returned.
     */
    public LongTimeTask<MD5Bean> getMD5(final String phone_num, LongTimeTaskAdapter<MD5Bean> getMD5) {
        return new LongTimeTask<MD5Bean>(getMD5) {
            @Override
            protected void onPostExecuteWithoutCancel(MD5Bean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取MD5失败");
                }
            }

            @Override
            protected MD5Bean doInBackground(Void... params) {
                MD5Bean md5 = WebRemote.getMD5Code(phone_num);
                return md5;
            }
        };
    }

    /**
     * Registers with check_code, password and phone_num, passed in that order. Unlike resetPsd,
     * the Boolean is tested by value: true goes to OnComplete and false goes to OnError with 注册失败.
     * OnComplete therefore only ever receives true.
     */
    public LongTimeTask<Boolean> register(final String check_code, final String password, final String phone_num, LongTimeTaskAdapter<Boolean> UserRegister) {
        return new LongTimeTask<Boolean>(UserRegister) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("注册失败");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean register = WebRemote.UserRegister(check_code, password, phone_num);
                return register;
            }
        };
    }

    /**
     * Logs in with phone_num, password and the MD5 string, all passed unchanged to
     * WebRemote.UserLogin in declared order. A null LoginBean goes to OnError with 登录失败. Any
     * returned bean reaches OnComplete, so the adapter must inspect it for the login outcome.
     */
    public LongTimeTask<LoginBean> Userlogin(final String phone_num, final String password, final String MD5, LongTimeTaskAdapter<LoginBean> Userlogin) {
        return new LongTimeTask<LoginBean>(Userlogin) {
            @Override
            protected void onPostExecuteWithoutCancel(LoginBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("登录失败");
                }
            }

            @Override
            protected LoginBean doInBackground(Void... params) {
                LoginBean loginResult = WebRemote.UserLogin(phone_num, password, MD5);
                return loginResult;
            }
        };
    }


    /**
     * Loads one page of the shops near the given position. pageSize comes before pageNo, and they
     * are passed in that order to getNearbyShop.
     */
    public LongTimeTask<ShopInfo> getNearbyStation(final String token, final String phone_num, final String longitude, final String latitude, final String districtId, final String addressInfo, final int pageSize, final int pageNo, final String keyWord, LongTimeTaskAdapter<ShopInfo> getNearbyStation) {
        // districtId and addressInfo are strings here and go through unchanged, and keyWord is the
        // last argument. A null ShopInfo goes to OnError with 请求失败.
        return new LongTimeTask<ShopInfo>(getNearbyStation) {
            @Override
            protected void onPostExecuteWithoutCancel(ShopInfo result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("请求失败");
                }
            }

            @Override
            protected ShopInfo doInBackground(Void... params) {
                ShopInfo shopList = WebRemote.getNearbyShop(token, phone_num, longitude, latitude, districtId, addressInfo, pageSize, pageNo, keyWord);
                return shopList;
            }
        };

    }

    /**
     * Loads one page of a shop's goods. category_id and sortType come first, then pageSize before
     * pageNo, and shopId last as a string. A null result goes to OnError with 请求失败.
     */
    public LongTimeTask<ShopGoodsBean> getGoodsList(final int category_id, final int sortType, final int pageSize, final int pageNo, final String shopId, LongTimeTaskAdapter<ShopGoodsBean> getGoodsList) {
        return new LongTimeTask<ShopGoodsBean>(getGoodsList) {
            @Override
            protected void onPostExecuteWithoutCancel(ShopGoodsBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("请求失败");
                }
            }

            @Override
            protected ShopGoodsBean doInBackground(Void... params) {
                ShopGoodsBean shopGoods = WebRemote.getShopGoods(category_id, sortType, pageSize, pageNo, shopId);
                return shopGoods;
            }
        };
    }


    /**
     * Sends a delivery address built from sixteen values, passed to WebRemote.setDeliveryAddress
     * in exactly the order declared here. The coordinates are boxed Doubles here, while
     * getUsedAddress takes its coordinates as strings. A true result goes to OnComplete and a
     * false one goes to OnError with 创建失败, so OnComplete only sees true.
     */
    public LongTimeTask<Boolean> createAddress(final String addressId, final String phone_num, final String recieve_name, final Double position_x, final Double position_y, final int userId,
                                               final int provincedId, final int cityId, final String districtAddress, final String address, final String token_secret, final String access_token, final int type, final int addressType, final int isDefault,
                                               final String houseNumber, LongTimeTaskAdapter<Boolean> createAddress) {
        return new LongTimeTask<Boolean>(createAddress) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result)
                    adapter.OnComplete(result);
                else {
                    adapter.OnError("创建失败");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean create = WebRemote.setDeliveryAddress(addressId, phone_num, recieve_name, position_x, position_y, userId, provincedId, cityId, districtAddress, address, token_secret, access_token, type, addressType, isDefault, houseNumber);
                return create;
            }
        };
    }


    /**
     * Fetches the saved addresses. The credentials are split around the coordinates, so the order
     * is access token, longitude, latitude, token secret, district. A null list goes to OnError
     * with 请求失败, while an empty list still reaches OnComplete.
     */
    public LongTimeTask<ArrayList<AddressBean>> getUsedAddress(final String addressAccess_token, final String addressLongitude, final String addressLatitude, final String addressToken_secret, final String addressdistrict, LongTimeTaskAdapter<ArrayList<AddressBean>> getUsedAddress) {
        return new LongTimeTask<ArrayList<AddressBean>>(getUsedAddress) {
            @Override
            protected void onPostExecuteWithoutCancel(ArrayList<AddressBean> result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("请求失败");
                }
            }

            @Override
            protected ArrayList<AddressBean> doInBackground(Void... params) {
                ArrayList<AddressBean> addressList = WebRemote.getUsedAddress(addressAccess_token, addressLongitude, addressLatitude, addressToken_secret, addressdistrict);
                return addressList;
            }
        };
    }


    /**
     * Deletes one address by addressId, passing access_token before token_secret. As in resetPsd,
     * only null counts as failure and sends 删除失败 to OnError. A false result is delivered to
     * OnComplete, so the adapter must check the value.
     */
    public LongTimeTask<Boolean> deleteUsedAddress(final String addressId, final String access_token, final String token_secret, LongTimeTaskAdapter<Boolean> deleteUsedAddress) {
        return new LongTimeTask<Boolean>(deleteUsedAddress) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("删除失败");
                }

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean bean = WebRemote.deleteDeliveryAddress(addressId, access_token, token_secret);
                return bean;
            }
        };
    }

    /**
     * 获取订单的接口
     */
    public LongTimeTask<TradeOrderListBean> getWaitPay(final String token_secret, final String access_token, final String phone_num, final int page_size, final int page_num, final int client_order_state, LongTimeTaskAdapter<TradeOrderListBean> getWaitPay) {
        // Loads one page of orders filtered by client_order_state, passing token_secret before
        // access_token and page_size before page_num. doInBackground is written before the result
        // handler here, which does not change when either runs. A null bean goes to OnError with
        // the message 删除失败.
        return new LongTimeTask<TradeOrderListBean>(getWaitPay) {
            @Override
            protected TradeOrderListBean doInBackground(Void... params) {
                TradeOrderListBean bean = WebRemote.getWaitPay(token_secret, access_token, phone_num, page_size, page_num, client_order_state);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(TradeOrderListBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("删除失败");
                }

            }
        };
    }

    /**
     * 创建订单 确认订单
     */
    public LongTimeTask<OrderEnsureBean> getOrderEnsure(final long total_fee, final String description, final String comment, final int delivery_address_id, final List<OrderItemBean> order_items, final int cod, final String token_secret, final String access_token, final String phone_num, final String homeTime, LongTimeTaskAdapter<OrderEnsureBean> getOrderEnsure) {
        // Creates an order from total_fee, description, comment, the address id, order_items and
        // cod, with homeTime last. order_items is captured by reference and not copied, so
        // WebRemote.creatOrder sees the list as it is when the task runs, not as it was when this
        // method was called. A null result goes to OnError.
        return new LongTimeTask<OrderEnsureBean>(getOrderEnsure) {
            @Override
            protected OrderEnsureBean doInBackground(Void... params) {
                OrderEnsureBean bean = WebRemote.creatOrder(total_fee, description, comment, delivery_address_id, order_items, cod, token_secret, access_token, phone_num, homeTime);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(OrderEnsureBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("删除失败");
                }
            }
        };
    }


    /**
     * 银联支付获取TN码
     */
    public LongTimeTask<ChannelOrderBean> getYinLianTn(final int channel_type, final String order_id, final boolean resubmit, final String token_secret, final String access_token, LongTimeTaskAdapter<ChannelOrderBean> getYinLianTn) {
        return new LongTimeTask<ChannelOrderBean>(getYinLianTn) {
            @Override
            protected void onPostExecuteWithoutCancel(ChannelOrderBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取tn失败");
                }
            }

            @Override
            protected ChannelOrderBean doInBackground(Void... params) {
                // channel_type, order_id and resubmit are forwarded unchanged. A null response
                // goes to OnError with 获取tn失败, so OnComplete always receives a non-null bean.
                ChannelOrderBean tn = WebRemote.getYinLianTn(channel_type, order_id, resubmit, token_secret, access_token);
                return tn;
            }
        };
    }


    /**
     * 订单列表
     */
    public LongTimeTask<ArrayList<OrderListBean>> getOrderList(final int page_size, final int page_num, final int userId, final Object clientOrderState, final String token_secret, final String token, LongTimeTaskAdapter<ArrayList<OrderListBean>> getOrderList) {
        // Loads one page of orders for userId. Unlike getWaitPay, the paging values come first and
        // the credentials last. A null list goes to OnError with 获取失败, while an empty list reaches
        // OnComplete.
        return new LongTimeTask<ArrayList<OrderListBean>>(getOrderList) {
            @Override
            protected void onPostExecuteWithoutCancel(ArrayList<OrderListBean> result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected ArrayList<OrderListBean> doInBackground(Void... params) {
                // clientOrderState is typed Object and forwarded untouched, so the accepted types
                // are whatever WebRemote.getOrderList handles.
                ArrayList<OrderListBean> list = WebRemote.getOrderList(page_size, page_num, userId, clientOrderState, token_secret, token);
                return list;
            }
        };
    }


    public LongTimeTask<ShopDetaileList> getShopDetaile(final String token, final String token_secret, final String phone_num, final int shop_id, final int viewCount, final int dpi, final String address, final String district_id, final String position_x, final String position_y, final int phoneCode, LongTimeTaskAdapter<ShopDetaileList> getShopDetaile) {
        // A null ShopDetaileList goes to OnError with 获取失败. viewCount, dpi and phoneCode are ints
        // and are passed unchanged, with phoneCode last.
        return new LongTimeTask<ShopDetaileList>(getShopDetaile) {
            @Override
            protected void onPostExecuteWithoutCancel(ShopDetaileList result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected ShopDetaileList doInBackground(Void... params) {
                // The position and district values stay strings all the way to WebRemote.
                ShopDetaileList list = WebRemote.getShopDetaile(token, token_secret, phone_num, shop_id, viewCount, dpi, address, district_id, position_x, position_y, phoneCode);
                return list;
            }
        };
    }


    /**
     * Follows the same steps as getYinLianTn, but the first value is named channel_id, the call
     * goes to WebRemote.getWeiXinTn and the result type is WeinXinTn.
     */
    public LongTimeTask<WeinXinTn> getWeiXinTn(final int channel_id, final String order_id, final boolean resubmit, final String token_secret, final String access_token, LongTimeTaskAdapter<WeinXinTn> getWeiXinTn) {
        return new LongTimeTask<WeinXinTn>(getWeiXinTn) {
            @Override
            protected void onPostExecuteWithoutCancel(WeinXinTn result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("订单生成失败");
                }
            }

            @Override
            protected WeinXinTn doInBackground(Void... params) {
                // Takes token_secret before access_token, as getYinLianTn does. A null result goes
                // to OnError with 订单生成失败.
                WeinXinTn tn = WebRemote.getWeiXinTn(channel_id, order_id, resubmit, token_secret, access_token);
                return tn;
            }
        };
    }

    /**
     * 支付结果查询
     */
    public LongTimeTask<PayRequreBean> getPayRequre(final int channel_id, final String order_id, final String token, final String token_secret, LongTimeTaskAdapter<PayRequreBean> getPayRequre) {
        // Queries the payment result for order_id through WebRemote.PayQuery. Here token comes
        // before token_secret, the reverse of getYinLianTn and getWeiXinTn, so callers must keep
        // the order straight. A null bean goes to OnError with 查询支付结果失败.
        return new LongTimeTask<PayRequreBean>(getPayRequre) {
            @Override
            protected void onPostExecuteWithoutCancel(PayRequreBean result) {
                if (result != null) {
                    // this.adapter is the same task member that the else branch reaches as
                    // adapter.
                    this.adapter.OnComplete(result);
                } else {
                    adapter.OnError("查询支付结果失败");
                }
            }

            @Override
            protected PayRequreBean doInBackground(Void... params) {
                PayRequreBean bean = WebRemote.PayQuery(channel_id, order_id, token, token_secret);
                return bean;
            }
        };
    }

    /**
     * 用户确认收货
     */
    public LongTimeTask<ReceivBean> BuyDone(final String order_id, final String token, final String token_secret, LongTimeTaskAdapter<ReceivBean> BuyDone) {
        // Confirms receipt of order_id, passing token before token_secret. A null ReceivBean goes
        // to OnError with 收货失败, and any returned bean goes to OnComplete.
        return new LongTimeTask<ReceivBean>(BuyDone) {
            @Override
            protected void onPostExecuteWithoutCancel(ReceivBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("收货失败");
                }
            }

            @Override
            protected ReceivBean doInBackground(Void... params) {
                ReceivBean done = WebRemote.BuyDone(order_id, token, token_secret);
                return done;
            }
        };
    }

    /**
     * 收藏商店
     */
    public LongTimeTask<Integer> collectShop(final String shop_id, final String token, final String token_secret, LongTimeTaskAdapter<Integer> collectShop) {
        // Adds the shop to the favourites, with shop_id sent as a string here, while
        // deleteshopCollectItem takes an int store_id.
        return new LongTimeTask<Integer>(collectShop) {
            @Override
            protected void onPostExecuteWithoutCancel(Integer result) {
                // Status 200 and status 400 both count as completion, and the adapter receives the
                // code itself, so it must tell the two apart. Any other code, for example 500,
                // goes to OnError with 收藏失败.
                if (result == 200 || result == 400) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("收藏失败");
                }
            }

            @Override
            protected Integer doInBackground(Void... params) {
                // The int status from WebRemote.shopCollect is boxed into the Integer the task
                // returns.
                int status = WebRemote.shopCollect(shop_id, token, token_secret);
                return status;
            }
        };
    }


    /**
     * 收藏商店列表
     */
    public LongTimeTask<FavourShopsBean> shopCollectList(final int pageSize, final int pageNo, final String token, final String token_secret, final String addressInfo, final int districtId, final String x, final String y, LongTimeTaskAdapter<FavourShopsBean> shopCollectList) {
        // Loads one page of favourite shops. Here districtId is an int, and the coordinates x and
        // y are strings passed after addressInfo. A null bean goes to OnError with 获取失败.
        return new LongTimeTask<FavourShopsBean>(shopCollectList) {
            @Override
            protected void onPostExecuteWithoutCancel(FavourShopsBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected FavourShopsBean doInBackground(Void... params) {
                FavourShopsBean bean = WebRemote.shopCollectList(pageSize, pageNo, token, token_secret, addressInfo, districtId, x, y);
                return bean;
            }
        };
    }


    /**
     * 删除收藏商家
     */
    public LongTimeTask<Boolean> deleteshopCollectItem(final int store_id, final String token, final String token_secret, LongTimeTaskAdapter<Boolean> deleteshopCollectItem) {
        // Removes a favourite shop by the int store_id. A true result goes to OnComplete and a
        // false one goes to OnError with 删除失败, so OnComplete only sees true.
        return new LongTimeTask<Boolean>(deleteshopCollectItem) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("删除失败");
                }
            }


            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean bean = WebRemote.deleteShopCollect(store_id, token, token_secret);
                return bean;
            }

        };

    }

    /**
     * 商品收藏
     */
    public LongTimeTask<Boolean> goodsCpllect(final int good_id, final String token, final String token_secret, LongTimeTaskAdapter<Boolean> goodsCpllect) {
        return new LongTimeTask<Boolean>(goodsCpllect) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                // Only true goes to OnComplete; false goes to OnError with 收藏失败.
                if (result) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("收藏失败");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean bean = WebRemote.goodsCollect(good_id, token, token_secret);
                return bean;
            }
        };
    }

    /**
     * 商品收藏列表
     */
    public LongTimeTask<FavProducstBean> goodsCollectList(final int page_size, final int page_num, final Double x, final Double y, final String token, final String token_secret, LongTimeTaskAdapter<FavProducstBean> goodsCollectList) {
        // Loads one page of favourite goods, with paging before the coordinates. Here x and y are
        // boxed Doubles rather than the strings shopCollectList takes. A null bean goes to OnError
        // with 获取失败.
        return new LongTimeTask<FavProducstBean>(goodsCollectList) {
            @Override
            protected void onPostExecuteWithoutCancel(FavProducstBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected FavProducstBean doInBackground(Void... params) {
                FavProducstBean bean = WebRemote.goodsCollectList(page_size, page_num, x, y, token, token_secret);
                return bean;
            }
        };
    }

    /**
     * 删除收藏商品列表项
     */
    public LongTimeTask<Boolean> deleteGoodCollectItem(final int product_id, final String token, final String token_secret, LongTimeTaskAdapter<Boolean> deleteGoodCollectItem) {
        // Removes a favourite product by product_id, with the same rule as deleteshopCollectItem.
        // A true result goes to OnComplete and a false one goes to OnError with 删除失败.
        return new LongTimeTask<Boolean>(deleteGoodCollectItem) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("删除失败");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean bean = WebRemote.deleteGoodCollect(product_id, token, token_secret);
                return bean;
            }
        };
    }


    /**
     * 添加评论
     */
    public LongTimeTask<Boolean> addCommond(final int shop_id, final String comments, final int score, final String token, final String token_secret, LongTimeTaskAdapter<Boolean> addCommond) {
        // Posts comments with a score for shop_id. score is passed unchanged, so this method does
        // no range check on it. A true result goes to OnComplete and a false one goes to OnError
        // with 评论失败.
        return new LongTimeTask<Boolean>(addCommond) {
            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("评论失败");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean bean = WebRemote.addCommond(shop_id, comments, score, token, token_secret);
                return bean;
            }
        };

    }

    /**
     * 商品详情
     */
    public LongTimeTask<GoodDetailBean> GoodDetailBean(final String phone_num, final String token, final String token_secret, final int productId, final int productModel, LongTimeTaskAdapter<GoodDetailBean> getGoodDetail) {
        // A null GoodDetailBean goes to OnError with 获取失败. Any returned bean goes to OnComplete.
        return new LongTimeTask<GoodDetailBean>(getGoodDetail) {
            @Override
            protected void onPostExecuteWithoutCancel(GoodDetailBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected GoodDetailBean doInBackground(Void... params) {
                // productId and productModel are forwarded together. The method is named after the
                // bean type it returns.
                GoodDetailBean bean = WebRemote.getGoodDetaile(phone_num, token, token_secret, productId, productModel);
                return bean;
            }
        };

    }

    /**
     * 评论列表
     */
    public LongTimeTask<CommonListBean> getCommonList(final int page_size, final int page_num, final String shop_id, LongTimeTaskAdapter<CommonListBean> getCommonList) {
        // Loads one page of comments for shop_id, which is a string here even though addCommond
        // takes an int. No token is sent. A null list goes to OnError with 获取失败.
        return new LongTimeTask<CommonListBean>(getCommonList) {
            @Override
            protected void onPostExecuteWithoutCancel(CommonListBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected CommonListBean doInBackground(Void... params) {
                CommonListBean list = WebRemote.getCommonList(page_size, page_num, shop_id);
                return list;
            }
        };
    }

    /**
     * 获取首页图片
     */
    public LongTimeTask<HomeImageBean> getHomeImage(final int dpi, final int city_id, LongTimeTaskAdapter<HomeImageBean> getHomeImage) {
        // Loads the home images for a screen dpi and a city_id, both passed unchanged. A null bean
        // goes to OnError with 获取失败.
        return new LongTimeTask<HomeImageBean>(getHomeImage) {
            @Override
            protected void onPostExecuteWithoutCancel(HomeImageBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected HomeImageBean doInBackground(Void... params) {
                HomeImageBean list = WebRemote.getHomeImage(dpi, city_id);
                return list;
            }
        };
    }

    /**
     * 商品列表获取分类
     */
    public LongTimeTask<CategoryBean> getcategoryList(final String shop_id, LongTimeTaskAdapter<CategoryBean> getcategoryList) {
        // Loads the goods categories for shop_id. The id is a string here, as shopId is in
        // getGoodsList. A null bean goes to OnError with 获取失败.
        return new LongTimeTask<CategoryBean>(getcategoryList) {
            @Override
            protected void onPostExecuteWithoutCancel(CategoryBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected CategoryBean doInBackground(Void... params) {
                CategoryBean bean = WebRemote.getcategoryList(shop_id);
                return bean;
            }
        };
    }


    /**
     * 检查更新
     */
    public LongTimeTask<UpdateBean> checkVersion(final int version, LongTimeTaskAdapter<UpdateBean> checkVersion) {
        return new LongTimeTask<UpdateBean>(checkVersion) {
            @Override
            protected void onPostExecuteWithoutCancel(UpdateBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected UpdateBean doInBackground(Void... params) {
                // version is forwarded unchanged. A null result goes to OnError with 获取失败.
                UpdateBean bean = WebRemote.checkVersion(version);
                return bean;
            }
        };
    }

    /**
     * 店铺详情分享
     */
    public LongTimeTask<ShopShareBean> shopShare(final int shop_id, LongTimeTaskAdapter<ShopShareBean> shopShare) {
        // Loads share data for a shop by the int shop_id. productShare returns the same
        // ShopShareBean type for a product, so one adapter type can serve both.
        return new LongTimeTask<ShopShareBean>(shopShare) {
            @Override
            protected void onPostExecuteWithoutCancel(ShopShareBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected ShopShareBean doInBackground(Void... params) {
                ShopShareBean bean = WebRemote.shopShare(shop_id);
                return bean;
            }
        };
    }

    /**
     * 商品详情分享
     */
    public LongTimeTask<ShopShareBean> productShare(final int product_id, LongTimeTaskAdapter<ShopShareBean> productShare) {
        // Follows the same steps as shopShare, but calls WebRemote.productShare with product_id.
        return new LongTimeTask<ShopShareBean>(productShare) {

            @Override
            protected void onPostExecuteWithoutCancel(ShopShareBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected ShopShareBean doInBackground(Void... params) {
                ShopShareBean bean = WebRemote.productShare(product_id);
                return bean;
            }
        };
    }

    /**
     * 我的水信
     */
    public LongTimeTask<MyWaterBean> getMyWater(final int page_size, final int page_num, final String token, final String token_secret, LongTimeTaskAdapter<MyWaterBean> getMyWater) {
        // Loads one page of MyWaterBean data, with page_size before page_num and then the token
        // pair. A null bean goes to OnError with 获取失败.
        return new LongTimeTask<MyWaterBean>(getMyWater) {
            @Override
            protected void onPostExecuteWithoutCancel(MyWaterBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected MyWaterBean doInBackground(Void... params) {
                MyWaterBean bean = WebRemote.getMyWater(page_size,page_num, token,token_secret);
                return bean;
            }
        };
    }


    /**
     * 我的水信记录
     */
    public LongTimeTask<BillArrayBean> getBill(final int page_size, final int page_num, final String token, final String token_secret, LongTimeTaskAdapter<BillArrayBean> getBill) {
        // Has the same shape and argument order as getMyWater, but calls WebRemote.getBill and
        // returns a BillArrayBean.
        return new LongTimeTask<BillArrayBean>(getBill) {
            @Override
            protected void onPostExecuteWithoutCancel(BillArrayBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected BillArrayBean doInBackground(Void... params) {
                BillArrayBean bean = WebRemote.getBill(page_size, page_num, token,token_secret);
                return bean;
            }
        };
    }


    /**
     * 水票列表
     */
    public LongTimeTask<ShuiPiaoListBean> getShuiPiaoList(final String position_x, final String position_y, final long district_id, final String phone_code, final int page_size, final int page_num, LongTimeTaskAdapter<ShuiPiaoListBean> getShuiPiaoList) {
        // Loads one page of water tickets near a position. district_id is a long here, while other
        // methods pass districts as strings or ints, and phone_code is a string placed before the
        // paging values. No token is sent.
        return new LongTimeTask<ShuiPiaoListBean>(getShuiPiaoList) {
            @Override
            protected void onPostExecuteWithoutCancel(ShuiPiaoListBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected ShuiPiaoListBean doInBackground(Void... params) {
                ShuiPiaoListBean list = WebRemote.getShuiPiaoList(position_x, position_y, district_id, phone_code, page_size, page_num);
                return list;
            }

        };
    }

    /**
     * 购买水票
     */
    public LongTimeTask<OrderEnsureBean> BuyWaterTicket(final int preferentialStrategyId, final int cardTicketId, final int shopId, final long total_fee, final String description, final String comment, final int itemNum, final String token, final String token_secret,
                                                        LongTimeTaskAdapter<OrderEnsureBean> BuyWaterTicket) {

        // Creates a water-ticket order and returns the same OrderEnsureBean type as
        // getOrderEnsure. The nine values go to WebRemote.BuyWaterTicket in declared order, with
        // total_fee a long and itemNum passed unchanged. A null result goes to OnError with 获取失败.
        return new LongTimeTask<OrderEnsureBean>(BuyWaterTicket) {
            @Override
            protected void onPostExecuteWithoutCancel(OrderEnsureBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected OrderEnsureBean doInBackground(Void... params) {
                OrderEnsureBean bean = WebRemote.BuyWaterTicket(preferentialStrategyId, cardTicketId, shopId, total_fee, description, comment, itemNum, token, token_secret);
                return bean;
            }
        };
    }


    /**
     * 购买水票页面详情
     */
    public LongTimeTask<TicketProductBean> getBuyShopDetail(final String token, final String token_secret, final String position_x, final String position_y, final String district_id, final String address_info, final int page_size, final int page_num, final int productId, final int dpi, LongTimeTaskAdapter<TicketProductBean> getBuyShopDetail) {
        // A null TicketProductBean goes to OnError with 获取失败. doInBackground is written first here
        // only by placement.
        return new LongTimeTask<TicketProductBean>(getBuyShopDetail) {
            @Override
            protected TicketProductBean doInBackground(Void... params) {
                // page_size comes before page_num. productId and dpi are forwarded last, in the same
                // order as this method's parameters.
                TicketProductBean bean = WebRemote.getBuyShopDetail(token, token_secret, position_x, position_y, district_id, address_info, page_size, page_num, productId, dpi);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(TicketProductBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }
        };

    }

    /**
     * 水票购买详情填写订单页面
     */
    public LongTimeTask<WaterDetailedBean> getWaterTicketDetailed(final int card_ticket_id, LongTimeTaskAdapter<WaterDetailedBean> getWaterTicketDetailed) {
        // Loads the order-form details for one card_ticket_id. The request carries no token. A
        // null bean goes to OnError with 获取失败.
        return new LongTimeTask<WaterDetailedBean>(getWaterTicketDetailed) {
            @Override
            protected void onPostExecuteWithoutCancel(WaterDetailedBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected WaterDetailedBean doInBackground(Void... params) {
                WaterDetailedBean bean = WebRemote.getWaterTicketDetailed(card_ticket_id);
                return bean;
            }
        };
    }

    /**
     * Loads the default address using only the token pair. A null result goes to OnError with
     * 获取失败, so OnComplete only receives a non-null AddressBean.
     */
    public LongTimeTask<AddressBean> getDefaultAddress(final String token, final String token_secret, LongTimeTaskAdapter<AddressBean> getDefaultAddress) {
        return new LongTimeTask<AddressBean>(getDefaultAddress) {
            @Override
            protected void onPostExecuteWithoutCancel(AddressBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected AddressBean doInBackground(Void... params) {
                AddressBean bean = WebRemote.getDefaultAddress(token, token_secret);
                return bean;
            }

        };
    }


    /**
     * 获取购物车
     */
    public LongTimeTask<ShoppingCarListBean> getShoppingList(final String token, final String token_secret, final String phone_num, final int page_size, final int page_num, LongTimeTaskAdapter<ShoppingCarListBean> getShoppingList) {
        // Loads one page of the cart, with page_size before page_num after the credentials and
        // phone_num. A null list bean goes to OnError with 获取失败.
        return new LongTimeTask<ShoppingCarListBean>(getShoppingList) {
            @Override
            protected ShoppingCarListBean doInBackground(Void... params) {
                ShoppingCarListBean bean = WebRemote.getShoppingList(token, token_secret, phone_num, page_size, page_num);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(ShoppingCarListBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }
        };
    }


    /**
     * 修改后台购物车
     */
    public LongTimeTask<HttpStatusBean> deleteShoppingCar(final String token, final String token_secret, final String phone_num, final String accessCheckType, final List<CartInfosBean> deleteModels, LongTimeTaskAdapter<HttpStatusBean> deleteShoppingCar) {
        // Sends deleteModels with accessCheckType to change the server cart. deleteModels is
        // captured by reference, so its state when the task runs is what gets sent.
        return new LongTimeTask<HttpStatusBean>(deleteShoppingCar) {
            @Override
            protected HttpStatusBean doInBackground(Void... params) {
                HttpStatusBean bean = WebRemote.deleteShoppingCar(token, token_secret, phone_num, accessCheckType, deleteModels);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(HttpStatusBean result) {
                // Every result goes to OnComplete, including null, and OnError is never called
                // here. The adapter must therefore handle a null HttpStatusBean itself.
                adapter.OnComplete(result);
            }
        };
    }


    /**
     * 增加后台购物车数量
     */
    public LongTimeTask<OderEnsureListBean> saveShoppingCar(final String token, final String token_secret, final String phone_num, final List<CartInfosBean> cartInfoList, LongTimeTaskAdapter<OderEnsureListBean> saveShoppingCar) {
        return new LongTimeTask<OderEnsureListBean>(saveShoppingCar) {
            @Override
            protected OderEnsureListBean doInBackground(Void... params) {
                // cartInfoList is read when the task runs. Edits made to it after this method
                // returns but before the task runs are included in what is saved.
                OderEnsureListBean bean = WebRemote.saveShoppingCar(token, token_secret, phone_num, cartInfoList);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(OderEnsureListBean result) {
                // A null OderEnsureListBean goes to OnError with 获取失败, and any returned bean goes
                // to OnComplete.
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }
        };
    }


    /**
     * 配送服务列表
     */
    public LongTimeTask<ArrayList<OrderListBean>> getCommentDelivery(final String token_secret, final String access_token, final String phone_num, final int pageSize, final int pageNo, final int clientOrderState, LongTimeTaskAdapter<ArrayList<OrderListBean>> getCommentDelivery) {
        // Loads one page of orders for the delivery list. The argument order matches getWaitPay,
        // but the result is a list of OrderListBean instead of a TradeOrderListBean.
        return new LongTimeTask<ArrayList<OrderListBean>>(getCommentDelivery) {
            @Override
            protected ArrayList<OrderListBean> doInBackground(Void... params) {
                ArrayList<OrderListBean> bean = WebRemote.getCommentDelivery(token_secret, access_token, phone_num, pageSize, pageNo, clientOrderState);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(ArrayList<OrderListBean> result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }
        };
    }


    /**
     * 新增网络购物车数据
     */
    public LongTimeTask<HttpStatusBean> addShoppingCar(final String phone_num, final String token, final String token_secret, final int itemId, final int productId, final int shopId, final String productName, final long price, final int num, final int productType, final int preferentialId, LongTimeTaskAdapter<HttpStatusBean> addShoppingCar) {
        // Adds one item to the server cart. phone_num is this method's first parameter but is
        // passed after token and token_secret. The remaining values keep their declared order,
        // with price a long and preferentialId last.
        return new LongTimeTask<HttpStatusBean>(addShoppingCar) {
            @Override
            protected HttpStatusBean doInBackground(Void... params) {
                HttpStatusBean bean = WebRemote.addShoppingCar(token, token_secret, phone_num, itemId, productId, shopId, productName, price, num, productType, preferentialId);
                return bean;
            }

            @Override
            protected void onPostExecuteWithoutCancel(HttpStatusBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("");
                }
            }
        };
    }


    /**
     * 设置默认地址
     */
    public LongTimeTask<Boolean> sDefaultAddress(final String address_id, final String token, final int isDefault, final String token_secret, LongTimeTaskAdapter<Boolean> sDefaultAddress) {
        // Sends isDefault for address_id, with isDefault placed between token and token_secret.
        // Only null counts as failure and sends 设置失败 to OnError, so a false result reaches
        // OnComplete.
        return new LongTimeTask<Boolean>(sDefaultAddress) {

            @Override
            protected void onPostExecuteWithoutCancel(Boolean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("设置失败");
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean bean = WebRemote.setupDefaultAddress(address_id, token, isDefault, token_secret);
                return bean;
            }

        };
    }

    /**
     * 查询店铺活动
     */
    public LongTimeTask<ReviewItemListBean> getVoucherMarketing(final String token, final String token_secret, final String phone_num, final int accessCheckType, final int shop_id, final int page_size, final int page_num, LongTimeTaskAdapter<ReviewItemListBean> getVoucherMarketing) {
        // Loads one page of a shop's activities. A null ReviewItemListBean goes to OnError with
        // 设置失败.
        return new LongTimeTask<ReviewItemListBean>(getVoucherMarketing) {
            @Override
            protected void onPostExecuteWithoutCancel(ReviewItemListBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("设置失败");
                }
            }

            @Override
            protected ReviewItemListBean doInBackground(Void... params) {
                // accessCheckType and shop_id come before the paging values, and page_size comes
                // before page_num.
                ReviewItemListBean bean = WebRemote.getVoucherMarketing(token, token_secret, phone_num, accessCheckType, shop_id, page_size, page_num);
                return bean;
            }

        };

    }

    public LongTimeTask<VoucherTakeBean> getVoucherNew(final String token, final String token_secret, final String phone_num, final int activityId, LongTimeTaskAdapter<VoucherTakeBean> getVoucherNew) {
        return new LongTimeTask<VoucherTakeBean>(getVoucherNew) {
            @Override
            protected void onPostExecuteWithoutCancel(VoucherTakeBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("设置失败");
                }
            }

            @Override
            protected VoucherTakeBean doInBackground(Void... params) {
                // activityId selects which voucher to take. A null result goes to OnError
                // with 设置失败.
                VoucherTakeBean bean = WebRemote.getVoucherNew(token, token_secret, phone_num, activityId);
                return bean;
            }
        };
    }

    /**
     * 我的代金券页面
     */
    public LongTimeTask<ReviewItemListBean> getVoucherList(final String token, final String token_secret, final String phone_num, final int page_size, final int page_num, LongTimeTaskAdapter<ReviewItemListBean> getVoucherList) {
        // Loads one page of vouchers, with page_size before page_num. It returns the same
        // ReviewItemListBean type and the same failure message as getVoucherMarketing, but sends
        // no shop_id or accessCheckType.
        return new LongTimeTask<ReviewItemListBean>(getVoucherList) {
            @Override
            protected void onPostExecuteWithoutCancel(ReviewItemListBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("设置失败");
                }
            }

            @Override
            protected ReviewItemListBean doInBackground(Void... params) {
                ReviewItemListBean bean = WebRemote.getVoucherList(token, token_secret, phone_num, page_size, page_num);
                return bean;
            }
        };

    }


    /**
     * 首页店铺列表
     */
    public LongTimeTask<ShopList> getNearestShop(final String token, final String phone_num, final String position_x, final String position_y, final String districtId, final String addressInfo, final String phoneCode, final int pageSize, final int pageNo, LongTimeTaskAdapter<ShopList> getNearestShop) {
        // Loads one page of shops for the home screen. Unlike getNearbyStation, it has phoneCode
        // as a string before the paging values and no keyWord.
        return new LongTimeTask<ShopList>(getNearestShop) {
            @Override
            protected void onPostExecuteWithoutCancel(ShopList result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("");
                }
            }

            @Override
            protected ShopList doInBackground(Void... params) {
                ShopList shop = WebRemote.getNearestShop(token, phone_num, position_x, position_y, districtId, addressInfo, phoneCode, pageSize, pageNo);
                return shop;
            }

        };

    }


    /**
     * 我的代金券列表
     */
    public LongTimeTask<MyVoucherBean> getMyVoucher(final int page_size, final int page_num, final String token, final String token_secret, final String phone_num, LongTimeTaskAdapter<MyVoucherBean> getMyVoucher) {
        return new LongTimeTask<MyVoucherBean>(getMyVoucher) {
            @Override
            protected void onPostExecuteWithoutCancel(MyVoucherBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected MyVoucherBean doInBackground(Void... params) {
                // The paging values go to WebRemote.getMyVoucherList as page_num then page_size,
                // the reverse of this method's parameter order, and after the credentials instead
                // of before them. For example, a call with page_size 10 and page_num 2 passes 2
                // then 10.
                MyVoucherBean bean = WebRemote.getMyVoucherList(token, token_secret, phone_num, page_num, page_size);
                return bean;
            }
        };
    }

    /**
     * 用户信息
     */
    public LongTimeTask<UserInfoBean> getUserInfo(final String token, final String token_secret, final String phone_num, LongTimeTaskAdapter<UserInfoBean> getUserInfo) {
        return new LongTimeTask<UserInfoBean>(getUserInfo) {
            @Override
            protected void onPostExecuteWithoutCancel(UserInfoBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected UserInfoBean doInBackground(Void... params) {
                // phone_num is forwarded unchanged. A null result goes to OnError, so OnComplete
                // always receives a UserInfoBean.
                UserInfoBean bean = WebRemote.getUsrInfo(token, token_secret, phone_num);
                return bean;
            }
        };

    }


    /**
     * 保存个人信息
     */
    public LongTimeTask<UserInfoBean> saveUserInfo(final String token, final String token_secret, final String phone_num, final String nick_name, LongTimeTaskAdapter<UserInfoBean> saveUserInfo) {
        // Sends nick_name with the credentials and phone_num. The returned UserInfoBean goes to
        // OnComplete, and a null result goes to OnError with 获取失败.
        return new LongTimeTask<UserInfoBean>(saveUserInfo) {
            @Override
            protected void onPostExecuteWithoutCancel(UserInfoBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("获取失败");
                }
            }

            @Override
            protected UserInfoBean doInBackground(Void... params) {
                UserInfoBean bean = WebRemote.saveUserInfo(token, token_secret, phone_num, nick_name);
                return bean;
            }
        };

    }


    /**
     * Loads the province list. The request takes no arguments, and a null result goes to OnError
     * with 请求失败.
     */
    public LongTimeTask<ProvincesBean> getProvinces(LongTimeTaskAdapter<ProvincesBean> getProvinces) {
        return new LongTimeTask<ProvincesBean>(getProvinces) {

            @Override
            protected void onPostExecuteWithoutCancel(ProvincesBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("请求失败");
                }
            }

            @Override
            protected ProvincesBean doInBackground(Void... params) {
                ProvincesBean bean = WebRemote.getProvinces();
                return bean;
            }
        };
    }

    /**
     * Loads the cities under parent_area_id, sent as a long after the token pair. Here the adapter
     * is the first parameter, while every other method that takes more than an adapter puts it
     * last.
     */
    public LongTimeTask<CitiesBean> getCitys(LongTimeTaskAdapter<CitiesBean> getCitys, final String token, final String token_secret, final long parent_area_id) {
        return new LongTimeTask<CitiesBean>(getCitys) {
            @Override
            protected void onPostExecuteWithoutCancel(CitiesBean result) {
                if (result != null) {
                    adapter.OnComplete(result);
                } else {
                    adapter.OnError("请求失败");
                }
            }

            @Override
            protected CitiesBean doInBackground(Void... params) {
                CitiesBean bean = WebRemote.getCitys(token, token_secret, parent_area_id);
                return bean;
            }
        };
    }


}
