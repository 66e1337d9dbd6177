/*
 * Loads the province list from the web service when the view is created and shows each province's
 * label in a ListView. Tapping a row hands the matching ProvincesEvery to the host ChoseActivity
 * and asks it to switch to its city fragment. provinces and provinceList are filled together in
 * the same order, so a row position indexes both. A progress dialog is shown before the request
 * and closed in both reply callbacks.
 */
package com.brisaria.hbsongshui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.ChoseActivity;
import com.brisaria.hbsongshui.bean.ProvincesBean;
import com.brisaria.hbsongshui.bean.ProvincesEvery;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.MyToast;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class ProvinceFragment extends Fragment {

	private ChoseActivity activity;
	private ListView lv_chose;

	private ArrayList<String> provinceList = new ArrayList<String>();
	private ArrayList<ProvincesEvery> provinces  =new ArrayList<ProvincesEvery>();

	private WebGetData webGetData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ChoseActivity, or this cast throws; it is kept for the row click
		// handler, and its currentF is set to 1.
		activity = (ChoseActivity) getActivity();
		activity.currentF = 1;
		webGetData = new WebGetData();
		mToast = new MyToast(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.listview, null);
		initView(view);
		getData();
		return view;
	}

	protected MyToast mToast;
	private LongTimeTaskAdapter<ProvincesBean> adapter = new LongTimeTaskAdapter<ProvincesBean>() {
		
		@Override
		public void OnComplete(ProvincesBean... result) {
			MyUtil.dismisProgressDialog();
			// A null reply leaves the shown list unchanged; otherwise both lists are cleared
			// before refilling, so a repeated load does not duplicate rows.
			if (result[0] != null) {
				provinces.clear();
				provinceList.clear();
				provinces.addAll(result[0].getProvinces());
				for (int i = 0; i < provinces.size(); i++) {
					provinceList.add(provinces.get(i).getLabel());
					
					ArrayAdapter<String> aAdapter=new ArrayAdapter<String>(getActivity(), R.layout.route_inputs,
							provinceList);
					lv_chose.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}
			}
		}
		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("地址获取失败");
		}
	};

	private void getData() {
		MyUtil.showProgressDialog(getActivity());
		webGetData.getProvinces(adapter).execute();
	}
	private void initView(View view) {
		lv_chose = (ListView) view.findViewById(R.id.lv_chose);
		lv_chose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes provinces directly because provinceList was built from it in
				// the same order.
				ProvincesEvery  provincesEvery= provinces.get(position);
				activity.setProvince(provincesEvery);
				activity.setCityFragment();

			}
		});
	}

}
