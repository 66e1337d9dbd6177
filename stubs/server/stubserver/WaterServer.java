// Backend replacement for the app's server: a small working HTTP server on 127.0.0.1 with in-memory state,
// seeded from waterapp-data.json; used by the tests and the start class.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class WaterServer {
	private static final String[] STATE_NAMES = {"", "待支付", "待收货", "待评价", "待支付", "已完成"};

	private final HttpServer http;
	private final String appKey, appSecret;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random rnd = new Random();
	private final JsonObject data;
	private final List<JsonObject> cities = new ArrayList<>();
	private final Map<Integer, JsonObject> shops = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
			tickets = new LinkedHashMap<>(), activities = new LinkedHashMap<>();
	private final Map<Integer, List<Map<String, Object>>> reviews = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(), lastCode = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private int seq = 1000, tradeSeq = 100000;

	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	static class User {
		int id;
		String phone, md5Key, pwd, token, secret, name;
		final List<JsonObject> addresses = new ArrayList<>();
		final Set<Integer> favShops = new LinkedHashSet<>(), favProducts = new LinkedHashSet<>();
		final List<Cart> carts = new ArrayList<>();
		final Map<Integer, int[]> held = new LinkedHashMap<>(); // ticket id -> {total, residue}
		final List<Map<String, Object>> ticketLog = new ArrayList<>();
		final Map<Integer, Boolean> vouchers = new LinkedHashMap<>(); // activity id -> used
	}

	static class Cart {
		int id, shopId;
		final List<Item> items = new ArrayList<>();
	}

	static class Item {
		int id, productId, type, num, pref;
	}

	static class Order {
		String id, trade, payName, comment;
		User user;
		int shopId, state = 1, serviceAmount;
		long total, real, created, payTime;
		boolean paid;
		JsonObject addr;
		List<Map<String, Object>> items;
		Map<Integer, Integer> bought;
	}

	/** One shop's priced lines, as /confim/order shows them and /order/new books them. */
	static class Quote {
		final List<Map<String, Object>> items = new ArrayList<>();
		final Map<Integer, Integer> bought = new LinkedHashMap<>(), used = new LinkedHashMap<>();
		long total, ticketOff, voucher, real;
		int ticketCount;
		Integer voucherId;
	}

	public static WaterServer start(String appKey, String appSecret) {
		try {
			return new WaterServer(appKey, appSecret);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private WaterServer(String appKey, String appSecret) throws IOException {
		this.appKey = appKey;
		this.appSecret = appSecret;
		try (InputStreamReader in = new InputStreamReader(WaterServer.class.getResourceAsStream("/waterapp-data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (JsonElement p : arr(data, "areas"))
			for (JsonElement c : arr(p.getAsJsonObject(), "cities"))
				cities.add(c.getAsJsonObject());
		for (JsonElement e : arr(data, "shops")) {
			JsonObject sh = e.getAsJsonObject();
			int id = i(sh, "id");
			shops.put(id, sh);
			for (String k : new String[] {"products", "tickets", "vouchers"})
				for (JsonElement x : arr(sh, k)) {
					x.getAsJsonObject().addProperty("shopId", id);
					(k.equals("products") ? products : k.equals("tickets") ? tickets : activities).put(i(x.getAsJsonObject(), "id"), x.getAsJsonObject());
				}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/waterapp", this::serve);
		http.start();
	}

	public String baseUri() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/waterapp";
	}

	public void stop() {
		http.stop(0);
	}

	/** Test hook: the last check code issued for this phone. */
	public synchronized String checkCodeOf(String phone) {
		return lastCode.get(phone);
	}

	/** Test hook: the order (trade id or shop order id) is paid through the channel chosen at /pay/confirm. */
	public synchronized void markPaid(String orderId) {
		for (Order o : orders)
			if ((o.id.equals(orderId) || o.trade.equals(orderId)) && (o.state == 1 || o.state == 4))
				settle(o, o.payName);
	}

	/** Test hook: a newer version of the app is out; /user/updateversion offers it and its package is served at its url. */
	public synchronized void setLatestVersion(int code, String info, boolean force) {
		JsonObject v = obj(data, "version");
		v.addProperty("code", code);
		v.addProperty("info", info);
		v.addProperty("force", force);
		v.addProperty("url", baseUri() + "/apk/waterapp-" + code + ".apk");
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/waterapp".length());
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			if (path.startsWith("/img/")) {
				type = "image/png";
				out = png(path);
			} else if (path.startsWith("/apk/")) {
				type = "application/vnd.android.package-archive";
				out = apk(path);
			} else if (path.startsWith("/share/")) {
				type = "text/html; charset=utf-8";
				out = ("<html><body><h1>" + sharePage(path) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
			} else {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JsonObject q = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				Object r;
				synchronized (this) {
					r = dispatch(path, q);
				}
				if (r == null) {
					code = 404;
					r = map("errorInfo", "接口不存在");
				}
				out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Fail f) {
			code = 400;
			out = gson.toJson(map("errorInfo", f.getMessage())).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			out = gson.toJson(map("errorInfo", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object dispatch(String path, JsonObject q) {
		JsonObject pos = obj(q, "positionInfo");
		double x = dbl(s(pos, "position_x")), y = dbl(s(pos, "position_y"));
		switch (path) {
		case "/checkCode/new": return checkCode(q);
		case "/account/new/regist": return setPassword(q, "1");
		case "/account/new/reset": return setPassword(q, "4");
		case "/account/md5key": return map("md5_keyStr", known(s(q, "phone_num")).md5Key);
		case "/account/login": return login(obj(q, "accessInfo"));
		case "/cities": return map("cities", cityList());
		case "/provinces": return map("provinces", areaList(arr(data, "areas")));
		case "/getByParent": return map("cities", children(s(signed(q), "parentAreaId")));
		case "/shopList/shop": return shopList(q, x, y);
		case "/shop/orderwater": return nearest(x, y, user(q));
		case "/shop/shopDetail": return shopDetail(shop(s(q, "shopId")), x, y, user(q));
		case "/shop/productList": return map("productList", page(productsOf(shop(s(q, "shopId")), i(q, "categoryId"), i(q, "sortType")), q));
		case "/shop/categoryList": return categories(shop(s(q, "shopId")));
		case "/shop/reviewList": return reviewList(shop(s(q, "shopId")), q);
		case "/shop/share": return share("shop", s(q, "shopId"));
		case "/product/share": return share("product", s(q, "productId"));
		case "/product/detail": return productDetail(i(q, "productId"), users.get(s(obj(q, "accessInfo"), "phone_num")));
		case "/productmodel/detail": return productModel(i(q, "productId"), x, y, user(q));
		case "/act/actList": return actList(s(q, "city_id"));
		case "/user/updateversion": return version(i(q, "version"));
		case "/cardticket/list": return ticketList(q, s(pos, "districtId"));
		case "/cardticket/detail": return map("cardTicketBasicInfo", ticketJson(ticket(i(q, "cardTicketId"))));
		case "/vouchermarketing/list": return marketing(i(q, "shopId"));
		}
		User u = need(q);
		switch (path) {
		case "/delieveryAddress/show": return addresses(u);
		case "/delieveryAddress/showDefaultAddress": return defaultAddress(u);
		case "/delieveryAddress/new": return saveAddress(u, obj(q, "addressItem"), null);
		case "/delieveryAddress/edit": return saveAddress(u, obj(q, "addressItem"), need(address(u, s(obj(q, "addressItem"), "addressId")), "地址不存在"));
		case "/delieveryAddress/delete": return deleteAddress(u, address(u, s(q, "addressId")));
		case "/delieveryAddress/setupDefaultAddress": return setDefault(u, address(u, s(q, "addressId")), i(q, "isDefault"));
		case "/favourite/shop/new": return favourite(u.favShops, shop(s(q, "shopId")) != null ? i(q, "shopId") : 0, "该店铺已收藏");
		case "/favourite/shop/delete": return map("success", u.favShops.remove(i(q, "shopId")));
		case "/favourite/shop/list": return favShops(u, q, x, y);
		case "/favourite/product/new": return favourite(u.favProducts, catalogue(i(q, "productId")) != null ? i(q, "productId") : 0, "该商品已收藏");
		case "/favourite/product/delete": return map("success", u.favProducts.remove(i(q, "productId")));
		case "/favourite/product/list": return favProducts(u, q);
		case "/shoppingcart/list": return map("cartInfos", cartList(u));
		case "/shoppingcart/new": return addToCart(u, obj(q, "item"));
		case "/shoppingcart/delete": return deleteFromCart(u, arr(q, "deleteModels"));
		case "/confim/order": return confirm(u, arr(q, "cartInfoList"));
		case "/order/new": return newOrder(u, arr(q, "orderItems"), address(u, s(q, "addressId")), i(q, "isCod"), s(q, "comment"), true);
		case "/ticketorder/new": return ticketOrder(u, q);
		case "/order/tradelist": return map("tradeOrderList", page(trades(u), q));
		case "/order/shoplist":
		case "/order/list": return map("orderList", page(shopOrders(u, s(q, "clientOrderState")), q));
		case "/user/recv": return receive(u, s(q, "orderId"));
		case "/reviewcomment/new": return review(u, obj(q, "reviewInfo"));
		case "/pay/confirm": return payConfirm(u, s(q, "orderId"), i(q, "channel"));
		case "/pay/query": return payQuery(u, s(q, "orderId"), i(q, "channel"));
		case "/usercardticket/list": return myTickets(u);
		case "/useticketlog/list": return map("usticketLogs", page(u.ticketLog, q), "responsePageInfo", map("totalCount", u.ticketLog.size()));
		case "/voucher/new": return takeVoucher(u, i(q, "activityId"));
		case "/voucher/list": return myVouchers(u);
		case "/userInfo/info": return userInfo(u);
		case "/userInfo/save": u.name = s(obj(q, "userInfo"), "name"); return userInfo(u);
		}
		return null;
	}

	// ---------------------------------------------------------------- account

	private Object checkCode(JsonObject q) {
		String phone = s(q, "phone_num"), type = s(q, "checkCodeType");
		if (phone == null || !phone.matches("1\\d{10}"))
			throw new Fail("请输入正确的手机号");
		if ("1".equals(type) && users.containsKey(phone))
			throw new Fail("该手机号已注册");
		if ("4".equals(type) && !users.containsKey(phone))
			throw new Fail("该手机号尚未注册");
		// No message is sent here: the six-digit code is only kept in memory, in codes (keyed by
		// phone and type, for setPassword) and in lastCode (for checkCodeOf).
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(phone + "|" + type, code);
		lastCode.put(phone, code);
		return map("checkCode", "SMS" + (++seq)); // the send serial; the code itself goes to the phone only
	}

	private Object setPassword(JsonObject q, String type) {
		String phone = s(q, "phone_num"), code = s(q, "check_code");
		if (code == null || !code.equals(codes.get(phone + "|" + type)))
			throw new Fail("验证码错误");
		User u = users.get(phone);
		if (type.equals("1")) {
			if (u != null)
				throw new Fail("该手机号已注册");
			u = new User();
			u.id = ++seq;
			u.phone = phone;
			users.put(phone, u);
		} else
			u = known(phone);
		codes.remove(phone + "|" + type);
		u.md5Key = s(q, "md5_key");
		u.pwd = s(q, "password");
		return map();
	}

	private User known(String phone) {
		User u = phone == null ? null : users.get(phone);
		if (u == null)
			throw new Fail("该手机号尚未注册");
		return u;
	}

	private Object login(JsonObject ai) {
		User u = known(s(ai, "phone_num"));
		if (!appKey.equals(s(ai, "app_key")))
			throw new Fail("应用未授权");
		if (!md5(appSecret + u.pwd).equalsIgnoreCase(s(ai, "signature")))
			throw new Fail("密码错误");
		u.token = UUID.randomUUID().toString().replace("-", "");
		u.secret = UUID.randomUUID().toString().replace("-", "");
		return map("access_token", u.token, "access_token_secret", u.secret);
	}

	private User user(JsonObject q) {
		String t = s(obj(q, "accessInfo"), "access_token");
		for (User u : users.values())
			if (t != null && t.equals(u.token))
				return u;
		return null;
	}

	private User need(JsonObject q) {
		User u = user(q);
		if (u == null)
			throw new Fail("请先登录");
		return u;
	}

	private Object userInfo(User u) {
		return map("userInfo", map("userId", u.id, "name", u.name != null ? u.name : u.phone));
	}

	// ---------------------------------------------------------------- areas

	private List<Object> cityList() { // A to Z by first letter; labels without "市", as the city chooser matches them
		List<JsonObject> sorted = new ArrayList<>(cities);
		sorted.sort(Comparator.comparing(c -> s(c, "first")));
		List<Object> l = new ArrayList<>();
		for (JsonObject c : sorted)
			l.add(map("id", n(c, "id"), "label", s(c, "label").replaceAll("市$", ""), "name", s(c, "code"), "first_word", s(c, "first"),
					"priority", String.valueOf(l.size() + 1), "hot", c.get("hot").getAsBoolean(), "x_axis", dbl(s(c, "x")), "y_axis", dbl(s(c, "y"))));
		return l;
	}

	private static List<Object> areaList(JsonArray a) {
		List<Object> l = new ArrayList<>();
		for (JsonElement e : a)
			l.add(map("id", n(e.getAsJsonObject(), "id"), "label", s(e.getAsJsonObject(), "label")));
		return l;
	}

	private List<Object> children(String parent) {
		for (JsonElement p : arr(data, "areas")) {
			if (s(p.getAsJsonObject(), "id").equals(parent))
				return areaList(arr(p.getAsJsonObject(), "cities"));
			for (JsonElement c : arr(p.getAsJsonObject(), "cities"))
				if (s(c.getAsJsonObject(), "id").equals(parent))
					return areaList(arr(c.getAsJsonObject(), "districts"));
		}
		return new ArrayList<>();
	}

	/** The city that an id in any of the app's forms names: city adcode, city code ("027" or 27), name, district adcode or name. */
	private JsonObject cityOf(String v) {
		if (v == null || v.isBlank())
			return null;
		v = v.trim();
		for (JsonObject c : cities) {
			if (v.equals(s(c, "id")) || v.equals(s(c, "code")) || v.equals(s(c, "label"))
					|| v.matches("\\d{1,9}") && Long.parseLong(v) == Long.parseLong(s(c, "code")))
				return c;
			for (JsonElement d : arr(c, "districts"))
				if (v.equals(s(d.getAsJsonObject(), "id")) || v.equals(s(d.getAsJsonObject(), "label")))
					return c;
		}
		return null;
	}

	private Object actList(String cityId) {
		JsonObject c = cityOf(cityId);
		long count = shops.values().stream().filter(sh -> c != null && s(sh, "city").equals(s(c, "id"))).count();
		List<Object> acts = new ArrayList<>();
		for (JsonElement b : arr(data, "banners"))
			acts.add(map("title", s(b.getAsJsonObject(), "title"), "imageUrl", img(s(b.getAsJsonObject(), "image"))));
		return map("waterStationCount", count, "activitys", acts);
	}

	private Object version(int current) {
		JsonObject v = obj(data, "version");
		if (current >= i(v, "code"))
			return map("update_type", 0, "update_version", i(v, "code"));
		return map("update_type", 1, "update_version", i(v, "code"), "info", s(v, "info"), "update_url", s(v, "url"),
				"force_update", v.get("force").getAsBoolean());
	}

	/** The latest version's package, only at the url that /user/updateversion gives: 32 KiB made from its name. */
	private synchronized byte[] apk(String path) {
		if (!s(obj(data, "version"), "url").endsWith(path))
			throw new Fail("安装包不存在");
		byte[] b = new byte[32 * 1024];
		// The 32 KiB are pseudo-random bytes seeded by the path's hash, so one url always gives
		// the same content, but they do not form a ZIP archive, which a real Android package is.
		new Random(path.hashCode()).nextBytes(b);
		return b;
	}

	// ---------------------------------------------------------------- shops and catalogue

	private JsonObject shop(String id) {
		return id == null || !id.trim().matches("\\d+") ? null : shops.get(Integer.parseInt(id.trim()));
	}

	private JsonObject need(JsonObject item, String msg) {
		if (item == null)
			throw new Fail(msg);
		return item;
	}

	private JsonObject ticket(int id) {
		return need(tickets.get(id), "水票不存在");
	}

	/** Products and water tickets share one id space. */
	private JsonObject catalogue(int id) {
		return products.containsKey(id) ? products.get(id) : tickets.get(id);
	}

	private boolean isTicket(JsonObject p) {
		return tickets.get(i(p, "id")) == p;
	}

	private int ticketFor(int productId) {
		for (JsonObject t : tickets.values())
			if (i(t, "product") == productId)
				return i(t, "id");
		return 0;
	}

	private String img(String name) {
		return baseUri() + "/img/" + name + ".png";
	}

	private List<Object> images(JsonObject sh) {
		List<Object> l = new ArrayList<>();
		for (JsonElement e : arr(sh, "images"))
			l.add(map("url", img(e.getAsString())));
		return l;
	}

	private static long distance(JsonObject sh, double x, double y) {
		if (Double.isNaN(x) || Double.isNaN(y))
			return 0;
		double la1 = Math.toRadians(y), la2 = Math.toRadians(dbl(s(sh, "y"))), dla = la2 - la1, dlo = Math.toRadians(dbl(s(sh, "x")) - x);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private Map<String, Object> shopJson(JsonObject sh, double x, double y, User u) {
		int id = i(sh, "id");
		return map("shopId", id, "shopName", s(sh, "name"), "merchantName", s(sh, "merchant"), "address", s(sh, "address"),
				"distance", distance(sh, x, y), "xAxis", dbl(s(sh, "x")), "yAxis", dbl(s(sh, "y")), "score", dbl(s(sh, "score")),
				"monthSailCount", s(sh, "monthSales"), "isCooperate", i(sh, "isCooperate"), "isFavourite", u != null && u.favShops.contains(id),
				"imageList", images(sh));
	}

	private List<JsonObject> byDistance(double x, double y) {
		List<JsonObject> l = new ArrayList<>(shops.values());
		l.sort(Comparator.comparingLong(sh -> distance(sh, x, y)));
		return l;
	}

	private Object shopList(JsonObject q, double x, double y) {
		JsonObject city = cityOf(s(obj(q, "positionInfo"), "districtId"));
		String key = s(q, "keyWord");
		User u = user(q);
		List<Object> l = new ArrayList<>();
		for (JsonObject sh : byDistance(x, y))
			if ((city == null || s(sh, "city").equals(s(city, "id")))
					&& (key == null || key.isBlank() || s(sh, "name").contains(key.trim()) || s(sh, "address").contains(key.trim())))
				l.add(shopJson(sh, x, y, u));
		return map("shopList", page(l, q), "responsePageInfo", pageInfo(l, q));
	}

	private Object nearest(double x, double y, User u) {
		if (Double.isNaN(x) || Double.isNaN(y) || shops.isEmpty())
			throw new Fail("附近暂无水站");
		return shopJson(byDistance(x, y).get(0), x, y, u);
	}

	private Object shopDetail(JsonObject sh, double x, double y, User u) {
		need(sh, "店铺不存在");
		List<Object> branches = new ArrayList<>();
		for (JsonObject o : byDistance(x, y))
			if (o != sh && s(o, "merchant").equals(s(sh, "merchant")))
				branches.add(map("shopName", s(o, "name"), "address", s(o, "address"), "smallImage", img(arr(o, "images").get(0).getAsString()),
						"distance", distance(o, x, y)));
		List<Map<String, Object>> rv = reviews.getOrDefault(i(sh, "id"), new ArrayList<>());
		JsonArray im = arr(sh, "images");
		return map("shopAddress", s(sh, "address"), "telphone", s(sh, "phone"), "shopTelephone", s(sh, "phone"), "deliveryScope", s(sh, "scope"),
				"summary", s(sh, "summary"), "promotionActTitle", s(sh, "promotion"), "discount", i(sh, "discount"),
				"itemCount", arr(sh, "products").size(), "shopCount", branches.size() + 1, "isFavourite", u != null && u.favShops.contains(i(sh, "id")),
				"reviewItemList", rv.subList(0, Math.min(3, rv.size())), "otherShop", branches, "big_image", img(im.get(im.size() - 1).getAsString()));
	}

	private Map<String, Object> productJson(JsonObject p, double x, double y) {
		JsonObject sh = shops.get(i(p, "shopId"));
		boolean t = isTicket(p);
		return map("productId", i(p, "id"), "shopId", i(sh, "id"), "shopName", s(sh, "name"), "merchantName", s(sh, "merchant"),
				"title", s(p, "title"), "subTitile", t ? strategyText(p) : s(p, "sub"), "big_image", img(s(p, t ? "id" : "image")),
				"price", n(p, "price"), "salesCnt", i(p, "sales"), "inventory", i(p, t ? "stock" : "inventory"), "distance", distance(sh, x, y),
				"cardTicketId", t ? i(p, "id") : ticketFor(i(p, "id")));
	}

	/** A shop's products of one category (0 = all), by price up (1), price down (2), sales up (3) or as stocked. */
	private List<Object> productsOf(JsonObject sh, int category, int sort) {
		List<JsonObject> ps = new ArrayList<>();
		for (JsonElement p : arr(need(sh, "店铺不存在"), "products"))
			if (category == 0 || i(p.getAsJsonObject(), "cat") == category)
				ps.add(p.getAsJsonObject());
		if (sort >= 1 && sort <= 3)
			ps.sort(Comparator.comparingLong(p -> sort == 1 ? n(p, "price") : sort == 2 ? -n(p, "price") : n(p, "sales")));
		List<Object> l = new ArrayList<>();
		for (JsonObject p : ps)
			l.add(productJson(p, Double.NaN, Double.NaN));
		return l;
	}

	private Object categories(JsonObject sh) {
		List<Object> l = new ArrayList<>();
		for (JsonElement c : arr(need(sh, "店铺不存在"), "categories"))
			l.add(map("categoryId", c.getAsJsonArray().get(0).getAsInt(), "categoryName", c.getAsJsonArray().get(1).getAsString()));
		return map("categoryList", l);
	}

	private Object reviewList(JsonObject sh, JsonObject q) {
		List<Map<String, Object>> rv = reviews.getOrDefault(i(need(sh, "店铺不存在"), "id"), new ArrayList<>());
		return map("item_respList", page(rv, q), "responsePageInfo", pageInfo(rv, q));
	}

	private Object share(String kind, String id) {
		JsonObject item = need(kind.equals("shop") ? shop(id) : catalogue((int) dbl(id)), "分享内容不存在");
		String name = kind.equals("shop") ? s(item, "name") : s(item, "title");
		String logo = kind.equals("shop") ? arr(item, "images").get(0).getAsString() : isTicket(item) ? s(item, "id") : s(item, "image");
		return map("name", name, "url", baseUri() + "/share/" + kind + "/" + s(item, "id"), "logo", img(logo));
	}

	private String sharePage(String path) {
		String[] p = path.split("/");
		JsonObject item = p.length > 3 ? (p[2].equals("shop") ? shop(p[3]) : catalogue((int) dbl(p[3]))) : null;
		return item == null ? "" : p[2].equals("shop") ? s(item, "name") : s(item, "title");
	}

	private Object productDetail(int id, User byPhone) {
		JsonObject p = need(catalogue(id), "商品不存在");
		boolean t = isTicket(p);
		int tid = t ? id : ticketFor(id);
		return map("productInfo", map("isFavourite", byPhone != null && byPhone.favProducts.contains(id), "images", List.of(img(s(p, t ? "id" : "image"))),
				"cardTicketId", tid, "cardTicketBasicInfo", tid == 0 ? null : ticketJson(tickets.get(tid))));
	}

	private Object productModel(int id, double x, double y, User u) {
		JsonObject p = need(tickets.containsKey(id) ? products.get(i(tickets.get(id), "product")) : products.get(id), "商品不存在");
		return map("isCardTicket", ticketFor(i(p, "id")) != 0 ? 1 : 0, "productInfo", productJson(p, x, y),
				"shopBasicInfo", shopJson(shops.get(i(p, "shopId")), x, y, u));
	}

	// ---------------------------------------------------------------- water tickets and vouchers

	private static int[] strategy(JsonObject t, int id) {
		for (JsonElement e : arr(t, "strategies")) {
			JsonArray a = e.getAsJsonArray();
			if (a.get(0).getAsInt() == id)
				return new int[] {id, a.get(1).getAsInt(), a.get(2).getAsInt()};
		}
		return null;
	}

	private static String deal(int require, int give) {
		return "买" + require + "张送" + give + "张";
	}

	private static String strategyText(JsonObject t) {
		List<String> l = new ArrayList<>();
		for (JsonElement e : arr(t, "strategies"))
			l.add(deal(e.getAsJsonArray().get(1).getAsInt(), e.getAsJsonArray().get(2).getAsInt()));
		return String.join("，", l);
	}

	private Map<String, Object> ticketJson(JsonObject t) {
		List<Object> models = new ArrayList<>();
		for (JsonElement e : arr(t, "strategies")) {
			JsonArray a = e.getAsJsonArray();
			models.add(map("id", a.get(0).getAsInt(), "description", deal(a.get(1).getAsInt(), a.get(2).getAsInt()),
					"requireCount", a.get(1).getAsInt(), "giveCount", a.get(2).getAsInt()));
		}
		return map("id", i(t, "id"), "shopId", i(t, "shopId"), "title", s(t, "title"), "productName", s(products.get(i(t, "product")), "title"),
				"description", s(t, "desc"), "price", n(t, "price"), "saleCount", n(t, "sales"), "totalCount", i(t, "stock") + i(t, "sales"),
				"inventoryCount", i(t, "stock"), "validTime", s(t, "valid"), "iconName", img(s(t, "id")),
				"preferentialStrategyStr", strategyText(t), "preferentialStrategyModels", models);
	}

	private Object ticketList(JsonObject q, String districtId) {
		JsonObject city = cityOf(districtId);
		List<Object> l = new ArrayList<>();
		for (JsonObject t : tickets.values())
			if (city == null || s(shops.get(i(t, "shopId")), "city").equals(s(city, "id")))
				l.add(ticketJson(t));
		return map("cardtickets", page(l, q));
	}

	/** hascardTicket: the tickets still usable (some left, in date); validCardTicket: the used-up or expired ones. */
	private Object myTickets(User u) {
		List<Object> has = new ArrayList<>(), valid = new ArrayList<>();
		for (Map.Entry<Integer, int[]> e : u.held.entrySet()) {
			JsonObject t = tickets.get(e.getKey());
			int[] h = e.getValue();
			Map<String, Object> m = map("id", i(t, "id"), "shopId", i(t, "shopId"), "title", s(t, "title"), "description", s(t, "desc"),
					"productId", i(t, "product"), "productName", s(products.get(i(t, "product")), "title"), "totalCount", h[0],
					"residueCount", h[1], "hasUseCount", String.valueOf(h[0] - h[1]), "price", n(t, "price"), "validTime", s(t, "valid"));
			(h[1] > 0 && !LocalDate.parse(s(t, "valid")).isBefore(LocalDate.now()) ? has : valid).add(m);
		}
		return map("hascardTicket", has, "validCardTicket", valid);
	}

	private static boolean expired(JsonObject a) {
		return LocalDate.parse(s(a, "end")).isBefore(LocalDate.now());
	}

	private static Map<String, Object> activityJson(JsonObject a) {
		return map("activityId", i(a, "id"), "value", n(a, "value"), "title", s(a, "title"));
	}

	private Object marketing(int shopId) {
		List<Object> l = new ArrayList<>();
		for (JsonObject a : activities.values())
			if (i(a, "shopId") == shopId && !expired(a))
				l.add(activityJson(a));
		return map("voucherMarketingInfoList", l);
	}

	private Object takeVoucher(User u, int activityId) {
		JsonObject a = need(activities.get(activityId), "活动不存在");
		if (expired(a))
			throw new Fail("活动已结束");
		if (u.vouchers.containsKey(activityId))
			throw new Fail("已领取过该优惠券");
		u.vouchers.put(activityId, false);
		return map();
	}

	private Object myVouchers(User u) {
		List<Object> infos = new ArrayList<>(), acts = new ArrayList<>();
		for (Map.Entry<Integer, Boolean> e : u.vouchers.entrySet()) {
			JsonObject a = activities.get(e.getKey());
			if (e.getValue())
				continue;
			infos.add(map("voucherId", i(a, "id"), "title", s(a, "title"), "value", n(a, "value"), "endTime", s(a, "end"),
					"shopList", s(shops.get(i(a, "shopId")), "name"), "count", 1, "isExpired", expired(a)));
			acts.add(activityJson(a));
		}
		return map("voucherInfos", infos, "voucherMarketingInfoList", acts);
	}

	// ---------------------------------------------------------------- addresses and favourites

	private JsonObject address(User u, String id) {
		for (JsonObject a : u.addresses)
			if (id != null && s(a, "addressId").equals(id.trim()))
				return a;
		return null;
	}

	private boolean deliverable(JsonObject a) {
		double x = dbl(s(a, "position_x")), y = dbl(s(a, "position_y"));
		return !Double.isNaN(x) && !Double.isNaN(y) && distance(byDistance(x, y).get(0), x, y) <= 20000;
	}

	private JsonObject addressJson(JsonObject a) {
		JsonObject c = a.deepCopy();
		c.addProperty("canDeliever", deliverable(a));
		return c;
	}

	private Object addresses(User u) {
		List<Object> l = new ArrayList<>();
		for (JsonObject a : u.addresses)
			l.add(addressJson(a));
		return l;
	}

	private Object defaultAddress(User u) {
		for (JsonObject a : u.addresses)
			if (i(a, "isDefault") == 1)
				return addressJson(a);
		throw new Fail("暂无默认收货地址");
	}

	private Object saveAddress(User u, JsonObject item, JsonObject old) {
		JsonObject a = old != null ? old : new JsonObject();
		for (Map.Entry<String, JsonElement> e : item.entrySet())
			if (!e.getKey().equals("addressId")) // screens put the city code there on a new address
				a.add(e.getKey(), e.getValue());
		StringBuilder full = new StringBuilder();
		for (String k : new String[] {"districtAddress", "address", "houseNumber"})
			if (s(a, k) != null)
				full.append(s(a, k));
		a.addProperty("fullAddress", full.toString());
		if (old == null) {
			a.addProperty("addressId", String.valueOf(++seq));
			u.addresses.add(a);
		}
		return setDefault(u, a, u.addresses.size() == 1 ? 1 : i(item, "isDefault"));
	}

	private Object deleteAddress(User u, JsonObject a) {
		u.addresses.remove(need(a, "地址不存在"));
		if (i(a, "isDefault") == 1 && !u.addresses.isEmpty())
			u.addresses.get(0).addProperty("isDefault", 1);
		return map();
	}

	private Object setDefault(User u, JsonObject a, int isDefault) {
		need(a, "地址不存在");
		if (isDefault == 1)
			for (JsonObject o : u.addresses)
				o.addProperty("isDefault", 0);
		a.addProperty("isDefault", isDefault == 1 ? 1 : 0);
		return map();
	}

	private static Object favourite(Set<Integer> set, int id, String again) {
		if (id == 0)
			throw new Fail("收藏对象不存在");
		if (!set.add(id))
			throw new Fail(again);
		return map();
	}

	private Object favShops(User u, JsonObject q, double x, double y) {
		if (Double.isNaN(x))
			x = dbl(s(q, "xAxis"));
		if (Double.isNaN(y))
			y = dbl(s(q, "yAxis"));
		List<Object> l = new ArrayList<>();
		for (int id : u.favShops)
			l.add(shopJson(shops.get(id), x, y, u));
		return map("favourShops", page(l, q), "responsePageInfo", pageInfo(l, q));
	}

	private Object favProducts(User u, JsonObject q) {
		List<Object> l = new ArrayList<>();
		for (int id : u.favProducts)
			l.add(productJson(catalogue(id), dbl(s(q, "xAxis")), dbl(s(q, "yAxis"))));
		return map("favouriteProducts", page(l, q), "responsePageInfo", pageInfo(l, q));
	}

	// ---------------------------------------------------------------- cart

	private Cart cart(User u, int shopId) {
		for (Cart c : u.carts)
			if (c.shopId == shopId)
				return c;
		Cart c = new Cart();
		c.id = ++seq;
		c.shopId = shopId;
		u.carts.add(c);
		return c;
	}

	private List<Object> cartList(User u) {
		List<Object> l = new ArrayList<>();
		for (Cart c : u.carts) {
			List<Object> items = new ArrayList<>();
			long small = 0;
			for (Item it : c.items) {
				JsonObject p = catalogue(it.productId);
				int[] st = it.type == 11 ? strategy(p, it.pref) : null;
				small += n(p, "price") * it.num;
				items.add(map("itemId", it.id, "productId", it.productId, "shopId", c.shopId, "productName", s(p, "title"), "price", n(p, "price"),
						"num", it.num, "productType", it.type, "preferentialId", it.pref, "imageUrl", img(s(p, it.type == 11 ? "id" : "image")),
						"cardTicketId", it.type == 11 ? it.productId : ticketFor(it.productId), "giveCount", st == null ? 0 : st[2]));
			}
			l.add(map("shoppingCartId", c.id, "shopId", c.shopId, "shopName", s(shops.get(c.shopId), "name"), "smallMoney", small, "itemList", items));
		}
		return l;
	}

	private Object addToCart(User u, JsonObject q) {
		int pid = i(q, "productId"), type = i(q, "productType") == 11 ? 11 : 7, num = Math.max(1, i(q, "num"));
		JsonObject p = need(type == 11 ? tickets.get(pid) : products.get(pid), "商品不存在");
		Cart c = cart(u, i(p, "shopId"));
		Item it = null;
		for (Item o : c.items)
			if (o.productId == pid && o.type == type)
				it = o;
		if (it == null) {
			it = new Item();
			it.id = ++seq;
			it.productId = pid;
			it.type = type;
			c.items.add(it);
		}
		int total = type == 11 ? num : it.num + num; // goods add up; a water ticket keeps the package last chosen
		if (total > i(p, type == 11 ? "stock" : "inventory")) {
			if (it.num == 0)
				c.items.remove(it);
			throw new Fail("库存不足");
		}
		it.num = total;
		if (type == 11)
			it.pref = i(q, "preferentialId");
		return map();
	}

	private Object deleteFromCart(User u, JsonArray models) {
		for (JsonElement e : models) {
			Set<Integer> ids = new LinkedHashSet<>();
			for (JsonElement id : arr(e.getAsJsonObject(), "itemIds"))
				ids.add((int) dbl(id.getAsString()));
			for (Cart c : u.carts)
				if (c.id == i(e.getAsJsonObject(), "shoppingCartId"))
					c.items.removeIf(it -> ids.contains(it.id));
		}
		u.carts.removeIf(c -> c.items.isEmpty());
		return map();
	}

	// ---------------------------------------------------------------- pricing and orders

	/** Lines grouped by the shop the catalogue gives them, in request order. */
	private Map<Integer, List<JsonObject>> byShop(List<JsonObject> lines) {
		if (lines.isEmpty())
			throw new Fail("请选择商品");
		Map<Integer, List<JsonObject>> m = new LinkedHashMap<>();
		for (JsonObject l : lines) {
			JsonObject p = need(i(l, "productType") == 11 ? tickets.get(i(l, "productId")) : products.get(i(l, "productId")), "商品不存在");
			m.computeIfAbsent(i(p, "shopId"), k -> new ArrayList<>()).add(l);
		}
		return m;
	}

	/**
	 * Prices one shop's lines {productId, productType, num, preferentialId, serviceItem?}. Goods are paid with the
	 * user's water tickets for that product: all that cover it when auto (confirm), else as serviceItem says.
	 */
	private Quote quote(User u, int shopId, List<JsonObject> lines, boolean auto) {
		Quote q = new Quote();
		for (JsonObject l : lines) {
			int pid = i(l, "productId"), num = i(l, "num");
			Map<String, Object> it;
			if (i(l, "productType") == 11) {
				JsonObject t = tickets.get(pid);
				int[] st = strategy(t, i(l, "preferentialId"));
				int paid = st != null ? st[1] : num, count = st != null ? st[1] + st[2] : num;
				if (count > i(t, "stock"))
					throw new Fail("水票库存不足");
				q.total += paid * n(t, "price");
				q.bought.merge(pid, count, Integer::sum);
				it = map("productId", pid, "productType", 11, "itemName", s(t, "title"), "itemPrice", n(t, "price"), "itemNum", count,
						"itemInfo", st == null ? "" : deal(st[1], st[2]), "image", img(s(t, "id")),
						"preferentialStrategyId", st == null ? 0 : st[0], "shopId", shopId);
			} else {
				JsonObject p = products.get(pid);
				if (num < 1 || num > i(p, "inventory"))
					throw new Fail("库存不足：" + s(p, "title"));
				q.total += num * n(p, "price");
				it = map("productId", pid, "productType", 7, "itemName", s(p, "title"), "itemPrice", n(p, "price"), "itemNum", num,
						"itemInfo", s(p, "sub"), "image", img(s(p, "image")), "preferentialStrategyId", 0, "shopId", shopId);
				JsonObject svc = l.has("serviceItem") ? obj(l, "serviceItem") : null;
				int tid = auto ? ticketFor(pid) : svc == null ? 0 : i(svc, "service_id");
				int[] h = u.held.get(tid);
				int left = h == null ? 0 : h[1] - q.used.getOrDefault(tid, 0);
				int use = auto ? Math.min(left, num) : svc == null ? 0 : i(svc, "amount");
				if (use > left || use > num || use > 0 && i(tickets.get(tid), "product") != pid)
					throw new Fail("水票余额不足");
				if (use > 0) {
					it.put("serviceItem", map("service_type", 19, "amount", use, "service_id", tid, "ticketName", s(tickets.get(tid), "title")));
					q.used.merge(tid, use, Integer::sum);
					q.ticketCount += use;
					q.ticketOff += use * n(p, "price");
				}
			}
			q.items.add(it);
		}
		long rest = q.total - q.ticketOff;
		for (Map.Entry<Integer, Boolean> e : u.vouchers.entrySet()) {
			JsonObject a = activities.get(e.getKey());
			if (!e.getValue() && i(a, "shopId") == shopId && !expired(a) && n(a, "value") <= rest && n(a, "value") > q.voucher) {
				q.voucher = n(a, "value");
				q.voucherId = e.getKey();
			}
		}
		q.real = rest - q.voucher;
		return q;
	}

	private Object confirm(User u, JsonArray cartInfos) {
		List<JsonObject> lines = new ArrayList<>();
		for (JsonElement c : cartInfos)
			for (JsonElement e : arr(c.getAsJsonObject(), "itemList")) {
				JsonObject l = e.getAsJsonObject();
				l.addProperty("num", i(l, "num") - i(l, "giveCount")); // the app sends num + giveCount
				lines.add(l);
			}
		List<Object> infos = new ArrayList<>();
		long total = 0, real = 0;
		for (Map.Entry<Integer, List<JsonObject>> g : byShop(lines).entrySet()) {
			Quote q = quote(u, g.getKey(), g.getValue(), true);
			total += q.total;
			real += q.real;
			int cartId = u.carts.stream().filter(c -> c.shopId == g.getKey()).mapToInt(c -> c.id).findFirst().orElse(0);
			infos.add(map("shoppingCartId", cartId, "shopId", g.getKey(), "shopName", s(shops.get(g.getKey()), "name"),
					"smallMoney", q.real, "voucherAmount", q.voucher, "cardTicketCount", q.ticketCount, "totalFee", q.total,
					"fullReduceAmount", 0, "orderItems", q.items));
		}
		return map("confimOrderInfos", infos, "totalFee", total, "finalFee", real, "realFee", real);
	}

	/** Books one trade with an order per shop; items are {productId, productType, itemNum, preferentialStrategyId, serviceItem?}. */
	private Object newOrder(User u, JsonArray items, JsonObject addr, int isCod, String comment, boolean needAddress) {
		if (needAddress && addr == null)
			throw new Fail("请选择收货地址");
		List<JsonObject> lines = new ArrayList<>();
		for (JsonElement e : items) {
			JsonObject l = e.getAsJsonObject().deepCopy();
			l.addProperty("num", i(l, "itemNum"));
			l.addProperty("preferentialId", i(l, "preferentialStrategyId"));
			lines.add(l);
		}
		Map<Integer, Quote> quotes = new LinkedHashMap<>();
		for (Map.Entry<Integer, List<JsonObject>> g : byShop(lines).entrySet())
			quotes.put(g.getKey(), quote(u, g.getKey(), g.getValue(), false));
		String trade = String.valueOf(++tradeSeq);
		long fee = 0;
		List<Order> made = new ArrayList<>();
		for (Map.Entry<Integer, Quote> g : quotes.entrySet()) {
			Quote q = g.getValue();
			Order o = new Order();
			o.trade = trade;
			o.id = trade + (made.size() + 1);
			o.user = u;
			o.shopId = g.getKey();
			o.items = q.items;
			o.bought = q.bought;
			o.total = q.total;
			o.real = q.real;
			o.serviceAmount = q.ticketCount;
			o.addr = addr == null ? null : addr.deepCopy();
			o.comment = comment;
			o.created = System.currentTimeMillis();
			fee += q.real;
			for (Map<String, Object> it : q.items) {
				JsonObject p = catalogue((Integer) it.get("productId"));
				String stock = isTicket(p) ? "stock" : "inventory";
				p.addProperty(stock, i(p, stock) - (Integer) it.get("itemNum"));
				p.addProperty("sales", i(p, "sales") + (Integer) it.get("itemNum"));
			}
			for (Map.Entry<Integer, Integer> e : q.used.entrySet()) {
				u.held.get(e.getKey())[1] -= e.getValue();
				u.ticketLog.add(0, map("orderId", o.id, "cardTicketId", e.getKey(), "ticketName", s(tickets.get(e.getKey()), "title"),
						"count", e.getValue(), "shopName", s(shops.get(o.shopId), "name"), "useTime", o.created));
			}
			if (q.voucherId != null)
				u.vouchers.put(q.voucherId, true);
			for (Cart c : u.carts)
				if (c.shopId == o.shopId)
					c.items.removeIf(it -> q.items.stream().anyMatch(m -> m.get("productId").equals(it.productId)));
			orders.add(o);
			made.add(o);
		}
		u.carts.removeIf(c -> c.items.isEmpty());
		for (Order o : made)
			if (fee == 0)
				settle(o, "CardTicket");
			else if (isCod == 1)
				settle(o, "ISCORD");
		return map("orderId", trade, "final_fee", fee / 100.0, "isCod", fee != 0 && isCod == 1 ? 1 : 0, "verifyPay", false);
	}

	private Object ticketOrder(User u, JsonObject q) {
		JsonObject l = new JsonObject();
		l.addProperty("productId", i(q, "cardTicketId"));
		l.addProperty("productType", 11);
		l.addProperty("itemNum", i(q, "itemNum"));
		l.addProperty("preferentialStrategyId", i(q, "preferentialStrategyId"));
		JsonArray a = new JsonArray();
		a.add(l);
		return newOrder(u, a, null, 0, s(q, "comment"), false);
	}

	/** The order leaves the unpaid states: paid online (the channel's name), by tickets, or cash on delivery. */
	private void settle(Order o, String payName) {
		o.state = 2;
		o.payName = payName;
		o.paid = !"ISCORD".equals(payName);
		if (o.paid)
			o.payTime = System.currentTimeMillis();
		for (Map.Entry<Integer, Integer> e : o.bought.entrySet()) {
			int[] h = o.user.held.computeIfAbsent(e.getKey(), k -> new int[2]);
			h[0] += e.getValue();
			h[1] += e.getValue();
		}
	}

	private Map<String, Object> orderJson(Order o) {
		JsonObject sh = shops.get(o.shopId);
		JsonArray courier = arr(sh, "courier");
		boolean sent = o.state != 1 && o.state != 4;
		return map("orderId", o.id, "clientOrderState", o.state, "deliveryStateName", STATE_NAMES[o.state], "serviceType", o.serviceAmount > 0 ? 19 : 0,
				"serviceAmount", o.serviceAmount, "total_fee", o.total, "realFee", o.real, "shippingFare", 0, "comment", o.comment,
				"consumerName", s(o.addr, "recieve_name"), "consumerPhone", s(o.addr, "phone_num"), "addressName", s(o.addr, "fullAddress"),
				"payChannelName", o.payName, "deliveryManName", sent ? courier.get(0).getAsString() : null,
				"deliveryManPhone", sent ? courier.get(1).getAsString() : null, "createTime", o.created, "payTime", o.payTime,
				"shopId", o.shopId, "shopName", s(sh, "name"), "merchantName", s(sh, "merchant"), "image", img(arr(sh, "images").get(0).getAsString()),
				"orderItems", o.items, "shopOrderList", List.of(map("merchantName", s(sh, "merchant"), "orderItems", o.items)));
	}

	/** One trade (or a single shop order) as a TradeOrderList: sums and all items, a shopOrderList entry per shop. */
	private Map<String, Object> tradeJson(String id, List<Order> os) {
		Map<String, Object> m = orderJson(os.get(0));
		List<Object> items = new ArrayList<>(), per = new ArrayList<>();
		long total = 0, real = 0;
		int svc = 0;
		for (Order o : os) {
			items.addAll(o.items);
			per.add(map("merchantName", s(shops.get(o.shopId), "merchant"), "orderItems", o.items));
			total += o.total;
			real += o.real;
			svc += o.serviceAmount;
		}
		m.putAll(map("orderId", id, "total_fee", total, "realFee", real, "serviceAmount", svc, "serviceType", svc > 0 ? 19 : 0,
				"orderItems", items, "shopOrderList", per));
		return m;
	}

	private List<Order> find(User u, String id) {
		List<Order> l = new ArrayList<>();
		for (Order o : orders)
			if (o.user == u && id != null && (o.id.equals(id) || o.trade.equals(id)))
				l.add(o);
		if (l.isEmpty())
			throw new Fail("订单不存在");
		return l;
	}

	/** Unpaid trades, newest first. */
	private List<Object> trades(User u) {
		Map<String, List<Order>> m = new LinkedHashMap<>();
		for (int k = orders.size() - 1; k >= 0; k--) {
			Order o = orders.get(k);
			if (o.user == u && (o.state == 1 || o.state == 4))
				m.computeIfAbsent(o.trade, t -> new ArrayList<>()).add(o);
		}
		List<Object> l = new ArrayList<>();
		for (Map.Entry<String, List<Order>> e : m.entrySet())
			l.add(tradeJson(e.getKey(), e.getValue()));
		return l;
	}

	private List<Object> shopOrders(User u, String state) {
		List<Object> l = new ArrayList<>();
		for (int k = orders.size() - 1; k >= 0; k--) {
			Order o = orders.get(k);
			if (o.user == u && (state == null || dbl(state) == o.state))
				l.add(orderJson(o));
		}
		return l;
	}

	private Object receive(User u, String id) {
		boolean done = false;
		for (Order o : find(u, id))
			if (o.state == 2) {
				o.state = 3;
				done = true;
			}
		if (!done)
			throw new Fail("该订单不能确认收货");
		return map("isReceived", true);
	}

	private Object review(User u, JsonObject r) {
		JsonObject sh = need(shop(s(r, "shopId")), "店铺不存在");
		String who = u.name != null ? u.name : u.phone.substring(0, 3) + "****" + u.phone.substring(7);
		reviews.computeIfAbsent(i(sh, "id"), k -> new ArrayList<>()).add(0, map("userName", who, "content", s(r, "content"), "score", i(r, "score")));
		for (int k = orders.size() - 1; k >= 0; k--) {
			Order o = orders.get(k);
			if (o.user == u && o.shopId == i(sh, "id") && o.state == 3) {
				o.state = 5;
				break;
			}
		}
		return map();
	}

	private Object payConfirm(User u, String id, int channel) {
		String name = channel == 10 ? "UnionPay" : channel == 13 ? "WeixinPay" : channel == 4 ? "AlipayClient" : null;
		if (name == null)
			throw new Fail("不支持的支付方式");
		List<Order> os = find(u, id);
		long fee = 0;
		for (Order o : os) {
			if (o.state != 1 && o.state != 4)
				throw new Fail("订单已支付");
			o.payName = name;
			fee += o.real;
		}
		// No payment service is contacted here: tn, nonce and signatures are all built locally,
		// and the orders stay unpaid until markPaid settles them.
		String nonce = md5(UUID.randomUUID().toString()).substring(0, 16), stamp = String.valueOf(System.currentTimeMillis() / 1000);
		String tn = (channel == 13 ? "wx" : "") + stamp + String.format("%06d", rnd.nextInt(1000000));
		Map<String, Object> m = map("errorInfo", "", "tn", tn);
		if (channel == 13) {
			JsonObject pay = obj(data, "pay");
			String sign = md5("appid=" + s(pay, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(pay, "wxPartnerId")
					+ "&prepayid=" + tn + "&timestamp=" + stamp + "&key=" + appSecret);
			m.put("wexinSpec", map("appid", s(pay, "wxAppId"), "partnerid", s(pay, "wxPartnerId"), "noncestr", nonce, "timestamp", stamp, "sign", sign));
		} else if (channel == 4) {
			String info = "out_trade_no=\"" + id + "\"&subject=\"" + s(shops.get(os.get(0).shopId), "name") + "订单\"&total_fee=\""
					+ String.format("%d.%02d", fee / 100, fee % 100) + "\"";
			m.put("paras", map("info", info + "&sign=\"" + md5(info + appSecret) + "\"&sign_type=\"MD5\""));
		}
		return m;
	}

	private Object payQuery(User u, String id, int channel) {
		List<Order> os = find(u, id);
		boolean paid = os.stream().allMatch(o -> o.paid);
		return map("payResult", paid ? "success" : "fail", "channel", channel, "retMsg", paid ? "支付成功" : "订单未支付",
				"orderInfo", tradeJson(id, os), "payOrderItem", map());
	}

	// ---------------------------------------------------------------- helpers

	private static <T> List<T> page(List<T> all, JsonObject q) {
		JsonObject p = obj(q, "requestPageInfo");
		int size = i(p, "pageSize"), no = Math.max(1, i(p, "pageNo"));
		if (size <= 0)
			return all;
		int from = Math.min(all.size(), (no - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static Map<String, Object> pageInfo(List<?> all, JsonObject q) {
		JsonObject p = obj(q, "requestPageInfo");
		return map("totalCount", all.size(), "pageNo", Math.max(1, i(p, "pageNo")), "pageSize", i(p, "pageSize"));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static double dbl(String v) {
		try {
			return v == null ? Double.NaN : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static long n(JsonObject o, String k) {
		double d = dbl(s(o, k));
		return Double.isNaN(d) ? 0 : (long) d;
	}

	private static int i(JsonObject o, String k) {
		return (int) n(o, k);
	}

	private static JsonObject obj(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** The request, when its sign is the MD5 of its other fields (name=value&, sorted by name) and the app secret. */
	private JsonObject signed(JsonObject q) {
		StringBuilder b = new StringBuilder();
		for (String k : new java.util.TreeSet<>(q.keySet()))
			if (!k.equals("sign"))
				b.append(k).append('=').append(q.get(k).isJsonPrimitive() ? q.get(k).getAsString() : q.get(k).toString()).append('&');
		if (!md5(b + appSecret).equalsIgnoreCase(s(q, "sign")))
			throw new Fail("签名错误");
		return q;
	}

	private static JsonArray arr(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A plain 48×48 PNG in one colour taken from the image name. */
	private static byte[] png(String name) {
		try {
			int w = 48, c = name.hashCode();
			byte[] raw = new byte[w * (1 + w * 3)];
			for (int y = 0; y < w; y++)
				for (int x = 0; x < w; x++) {
					int p = y * (1 + w * 3) + 1 + x * 3;
					raw[p] = (byte) (0x40 + (c & 0x7f));
					raw[p + 1] = (byte) (0x60 + (c >> 8 & 0x7f));
					raw[p + 2] = (byte) (0x80 + (c >> 16 & 0x7f));
				}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(o, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		o.writeInt(body.length);
		o.writeBytes(type);
		o.write(body);
		o.writeInt((int) crc.getValue());
	}
}
