/*
 * Shows a payment screen for the shop passed in the "shop" intent extra, where the user types an
 * amount to pay. onCreate reads the shop and creates the image loader and web helper, then iniView
 * fills in the shop's name, address, distance and first image. iniView also adds a text watcher
 * that tidies the typed amount and copies it into the total label. The confirm button turns the
 * amount into whole cents in pay_num, rejects empty or zero amounts, and sends users who are not
 * logged in to LoginActivity. When orderAdapter completes with an order, it opens OrderPayActivity
 * with that order and the shop.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.utils.StringUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 优惠买单界面
 */
public class VerifyPayAct extends Activity implements OnClickListener {

	private EditText edt_pay;
	private TextView orderverify_totle_fee;
	private FinalBitmap afinal;
	private TextView preferential_tv_name, preferential_tv_address, preferential_tv_distance;
	private ImageView shop_icon;

	private ShopList shop;
	private WebGetData webGetData;
	private List<ProductBean> productList = new ArrayList<ProductBean>();
	/**
	 * Order type code, kept as a field; its meaning is set by the server side it is sent to.
	 */
	private int orderType = 6;
	private long pay_num;
	private int isCod = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.act_orderverify);

		// iniView reads this object's fields directly, so callers must put a ShopList under
		// "shop".
		shop = (ShopList) getIntent().getSerializableExtra("shop");

		afinal = FinalBitmap.create(this);
		webGetData = new WebGetData();
		// Must run after shop and afinal are assigned, since iniView uses both.
		iniView();

	}

	private void iniView() {
		edt_pay = (EditText) findViewById(R.id.orderverify_edt_pay);
		orderverify_totle_fee = (TextView) findViewById(R.id.orderverify_totle_fee);
		preferential_tv_name = (TextView) findViewById(R.id.preferential_tv_name);
		preferential_tv_address = (TextView) findViewById(R.id.preferential_tv_address);
		shop_icon = (ImageView) findViewById(R.id.preferential_img_youxuan);
		preferential_tv_distance = (TextView) findViewById(R.id.preferential_tv_distance);

		findViewById(R.id.preferential_img_back).setOnClickListener(this);
		findViewById(R.id.orderverify_btn).setOnClickListener(this);

		preferential_tv_name.setText(shop.getMerchantName());
		preferential_tv_address.setText(shop.getAddress());
		String distance = StringUtil.DistanceFormat(shop.getDistance() + "");
		preferential_tv_distance.setText(distance + "米");

		// Only the first image is shown, so the shop's image list must hold at least one entry.
		if (shop.getImageList().get(0).getUrl() != null) {
			afinal.display(shop_icon, shop.getImageList().get(0).getUrl());
		}

		edt_pay.addTextChangedListener(new TextWatcher() {
			// Holds the text from the most recent onTextChanged, which afterTextChanged then
			// reads.
			CharSequence data;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				data = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str_result = data.toString().trim();
				// a leading zero must be followed by a decimal point
				if (str_result.startsWith("0") && str_result.length() >= 2) {
					// For example, "05" clears the field, while "0.5" is kept.
					if (!str_result.subSequence(1, 2).equals(".")) {
						edt_pay.setText("");
					}
				}
				if (!str_result.equals("")) {
					if (str_result.equals(".")) {
						// A lone "." becomes "0." and the cursor moves to after the point.
						edt_pay.setText("0.");
						edt_pay.setSelection(2);

					} else {
						if (str_result.contains("元")) {
							// Drops the last character when the text contains 元, assuming it is
							// the trailing unit; the total label is not updated in this case.
							str_result = str_result.substring(0, str_result.length() - 1);
						} else {
							// keep at most two decimal places
							if (str_result.contains(".") && str_result.length() - str_result.indexOf(".") > 3) {
								str_result = str_result.substring(0, str_result.indexOf(".") + 3);
								edt_pay.setText(str_result);
								edt_pay.setSelection(str_result.length());
							}
							orderverify_totle_fee.setText("¥" + str_result);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preferential_img_back:
			finish();
			break;
		case R.id.orderverify_btn:
			String str_pay = edt_pay.getText().toString().trim();
			if (str_pay.equals("")) {
				Toast.makeText(this, "请输入实付金额", Toast.LENGTH_SHORT).show();
				break;
			}
			if (str_pay.contains("元")) {
				// Mirrors the watcher by stripping a trailing 元 before parsing.
				str_pay = str_pay.substring(0, str_pay.length() - 1);
			}
			// amount in cents
			Double double_pay = Double.parseDouble(str_pay) * 100;
			// Rounded to the nearest cent, so "0.29" (28.999… after the multiplication) becomes 29
			// cents. "0.00" gives 0 and is rejected below.
			pay_num = Math.round(double_pay);
			if (pay_num == 0) {
				Toast.makeText(this, "请输入有效的实付金额", Toast.LENGTH_SHORT).show();
				break;
			}
			// Users who are not logged in go to the login screen; logged-in users see the progress
			// dialog.
			if (!CommonUtils.isLoign(getApplicationContext())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				MyUtil.showProgressDialog(this);
				
			}
			break;
		}
	}

	private LongTimeTaskAdapter<OrderEnsureBean> orderAdapter = new LongTimeTaskAdapter<OrderEnsureBean>() {
		@Override
		public void OnComplete(OrderEnsureBean... result) {
			// Only a non-null first result opens the payment screen; a null result leaves this
			// screen as it is.
			if (result[0] != null) {
				MyUtil.dismisProgressDialog();
				OrderEnsureBean order = result[0];
				Intent intent = new Intent(VerifyPayAct.this, OrderPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", order);
				bundle.putSerializable("shop", shop);
				// Tags the order as coming from this screen, alongside the order and shop extras.
				bundle.putString("from", "verify_pay");
				intent.putExtras(bundle);
				startActivity(intent);
			}

		};
	};
}
