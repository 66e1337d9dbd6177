/*
 * Shows the areas under the city already picked in ChoseActivity and reports the one the user taps
 * back to that activity. onCreate marks the activity's current step as 3 and reads the city.
 * onCreateView builds the list and starts a request keyed by that city's id. The reply fills areas
 * with City objects and areaList with their labels in the same order, so a row position picks the
 * matching City. A tap stores that City with setArea and then calls turn().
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
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.MyToast;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class AreaFragment extends  Fragment{
	
	private ArrayList<City> areas=new ArrayList<City>();
	private City city;
	private WebGetData webGetData;
	private ChoseActivity activity;
	private MyToast mToast;
	private ArrayList<String> areaList=new ArrayList<String>();
	private ListView lv_chose;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast assumes the host is a ChoseActivity; any other host throws ClassCastException
		// here.
		activity=(ChoseActivity)getActivity();
		activity.currentF=3;
		city=activity.getCity();
		webGetData=new WebGetData();
		mToast=new MyToast(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=View.inflate(getActivity(), R.layout.listview, null);
		initView(view);
		// initView runs first so that lv_chose exists by the time the reply callback sets its
		// adapter.
		getData();
		return view;
	}
	
	/**
	 * 请求服务器数据
	 */
	private void getData() {
		
		MyUtil.showProgressDialog(getActivity());
		// The token and token_secret are read from shared preferences on each request; the
		// progress dialog shown above is closed in both callbacks.
		webGetData.getCitys(areaadapter, CommonUtils.getSharedPreference(getActivity(),"token"), CommonUtils.getSharedPreference(getActivity(),"token_secret"), city.getId()).execute();

		
	}
	
	
	private LongTimeTaskAdapter<CitiesBean> areaadapter=new LongTimeTaskAdapter<CitiesBean>() {

		@Override
		public void OnComplete(CitiesBean... result) {
			MyUtil.dismisProgressDialog();
			// A null first result is ignored, and the list stays as it was.
			if(result[0]!=null){
				
				areas.clear();
				areas.addAll(result[0].getCities());
				int size=areas.size();
				
				for(int i=0;i<size;i++){
					
					areaList.add(areas.get(i).getLabel());
					ArrayAdapter<String> aAdapter=new ArrayAdapter<String>(getActivity(), R.layout.route_inputs, areaList);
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
				
				City area=areas.get(position);
				activity.setArea(area);
				activity.turn();


				
			}
		});
		
		
	}

}
