/*
 * Three-step province, city and district picker that swaps ProvinceFragment, CityFragment and
 * AreaFragment into fl_chose, one at a time. The public setters and set...Fragment methods let
 * each step store its choice and move to the next. currentF tells back() which step is showing.
 * turn() reads all three stored selections, so it must only be called after the province, city and
 * area have all been set.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.City;
import com.brisaria.hbsongshui.bean.ProvincesEvery;
import com.brisaria.hbsongshui.fragment.AreaFragment;
import com.brisaria.hbsongshui.fragment.CityFragment;
import com.brisaria.hbsongshui.fragment.ProvinceFragment;

/**
 * 选择省、市、区：依次显示三个列表，选完区后以结果码88返回"省市区"文字(address)
 */
public class ChoseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * 当前步骤：1 省，2 市，3 区，由各Fragment设置
	 */
	public int currentF;
	/**
	 * Going back does not clear these. A new pick simply overwrites the earlier one.
	 */
	private ProvincesEvery province;
	private City city;
	private City area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_chose);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		showFragment(new ProvinceFragment());
	}

	private void showFragment(Fragment fragment) {
		// The fragment is replaced without adding it to the back stack. The back key therefore
		// goes through onKeyDown and back() instead of popping fragments.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_chose, fragment).commit();
	}

	public void setProvince(ProvincesEvery province) {
		this.province = province;
	}

	public ProvincesEvery getProvince() {
		return province;
	}

	public void setCityFragment() {
		showFragment(new CityFragment());
	}

	public void setCity(City city) {
		this.city = city;
	}

	public City getCity() {
		return city;
	}

	public void setAreaFragment() {
		showFragment(new AreaFragment());
	}

	public void setArea(City area) {
		this.area = area;
	}

	public void turn() {
		Intent data = new Intent();
		// Labels are joined with no separator; for example 湖北省, 武汉市 and 洪山区 give 湖北省武汉市洪山区.
		data.putExtra("address", province.getLabel() + city.getLabel() + area.getLabel());
		setResult(88, data);
		finish();
	}

	/**
	 * 返回上一步，在省列表时关闭
	 */
	private void back() {
		// currentF is 0 until a fragment sets it, so any value other than 2 or 3 closes the
		// screen.
		if (currentF == 3) {
			setCityFragment();
		} else if (currentF == 2) {
			showFragment(new ProvinceFragment());
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so it steps back one list instead of leaving the picker.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
