/*
 * Lists the cities of the province picked in ChoseActivity and passes the tapped one on to the
 * next step. onCreate sets the activity's current step to 2 and reads the province, whose id keys
 * the getCitys request started in onCreateView. On success the City objects go into citys and
 * their labels into citysList in the same order, so row positions index citys directly. On failure
 * the dialog closes and a toast reports that the addresses could not be fetched.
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
import com.brisaria.hbsongshui.bean.CitiesBean;
import com.brisaria.hbsongshui.bean.City;
import com.brisaria.hbsongshui.bean.ProvincesEvery;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.MyToast;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class CityFragment extends  Fragment{

	private ArrayList<City> citys=new ArrayList<City>();
	private ProvincesEvery pro;
	private WebGetData webGetData;
	private ChoseActivity activity;
	private MyToast mToast;
	private ArrayList<String> citysList=new ArrayList<String>();
	private ListView lv_chose;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() is already attached in onCreate; the cast fails with ClassCastException if
		// the host is not a ChoseActivity.
		activity=(ChoseActivity)getActivity();
		activity.currentF=2;
		pro=activity.getProvince();
		webGetData=new WebGetData();
		mToast=new MyToast(getActivity());
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=View.inflate(getActivity(), R.layout.listview, null);
		initView(view);
		// The list is wired up before the request starts, so the callback always has lv_chose to
		// fill.
		getData();
		return view;
	}
	
	/**
	 * 请求服务器数据
	 */
	private void getData() {
		
		MyUtil.showProgressDialog(getActivity());
		webGetData.getCitys(cityadapter, CommonUtils.getSharedPreference(getActivity(),"token"), CommonUtils.getSharedPreference(getActivity(),"token_secret"), pro.getId()).execute();

		
	}
	
	private LongTimeTaskAdapter<CitiesBean> cityadapter=new LongTimeTaskAdapter<CitiesBean>() {

		@Override
		public void OnComplete(CitiesBean... result) {
			MyUtil.dismisProgressDialog();
			if(result[0]!=null){
				
				citys.clear();
				citys.addAll(result[0].getCities());
				int size=citys.size();
				for(int i=0;i<size;i++){
					
					citysList.add(citys.get(i).getLabel());
					ArrayAdapter<String> aAdapter=new ArrayAdapter<String>(getActivity(), R.layout.route_inputs, citysList);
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
	
	private void initView(View view){
		lv_chose=(ListView) view.findViewById(R.id.lv_chose);
		lv_chose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				City city=citys.get(position);
				// setCity comes before setAreaFragment so that any reader of activity.getCity(),
				// as AreaFragment is in its onCreate, sees this choice.
				activity.setCity(city);
				activity.setAreaFragment();

				
			}
		});
		
	}

}
