/*
 * Shows a list of address strings handed in through setData and resolves a tapped one with a POI
 * keyword search. The first hit's coordinates and its city and province data go back to the
 * activity in an AddressBean with result code 25, and then the activity finishes. setData uses the
 * list view, so it must be called only after onCreateView.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class MyTextFragment extends Fragment implements AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {

	private ListView lv_text;
	/**
	 * Copy of the last data passed to setData; clicks look up the tapped string here.
	 */
	private List<String> datas = new ArrayList<String>();
	/**
	 * Null until the first setData call.
	 */
	public ArrayAdapter<String> aAdapter;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private String address;
	private PoiResult poiResult;
	private LatLonPoint latLonPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = View.inflate(getActivity(), R.layout.fragment_text, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		lv_text = (ListView) view.findViewById(R.id.lv_text);
		lv_text.setOnItemClickListener(this);

	}

	/**
	 * 返回适配器对象
	 */
	public ArrayAdapter<String> getAdapter() {
		return aAdapter;
	}

	/**
	 * 数据赋值
	 */
	public void setData(List<String> lists) {
		// Clearing first keeps datas an exact copy of lists, even when setData is called
		// repeatedly.
		datas.clear();
		datas.addAll(lists);
		// The adapter is bound to the caller's list itself, while clicks read the copy in datas.
		aAdapter = new ArrayAdapter<String>(getActivity(), R.layout.route_inputs, lists);
		lv_text.setAdapter(aAdapter);
		aAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		address = datas.get(position);
		doSearchQuery(address);
	}

	/**
	 * 附近跳转查询
	 */
	protected void doSearchQuery(String keyword) {
		query = new PoiSearch.Query(keyword, "", "");// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示城市区号或者城市名
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		// query is kept in the field so onPoiSearched can ignore answers to an earlier tap.
		poiSearch = new PoiSearch(getActivity(), query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					// An empty or missing first page returns without finishing, so the user can
					// pick again.
					if (poiItems == null || poiItems.isEmpty() || poiItems.get(0) == null) {
						return;
					}
					// With get(0) already non-null, this loop always keeps the first item's point.
					for (PoiItem poiItem : poiItems) {
						if (poiItem != null) {
							latLonPoint = poiItem.getLatLonPoint();
							break;
						}
					}
					Intent intent = new Intent();
					AddressBean bean = new AddressBean();
					bean.setPosition_x(latLonPoint.getLongitude());// 经度
					bean.setPosition_y(latLonPoint.getLatitude());// 纬度
					// A non-numeric code leaves the matching id unset without stopping the result.
					try {
						bean.setCityId(Integer.parseInt((poiItems.get(0).getCityCode())));
						bean.setProvinceId(Integer.parseInt((poiItems.get(0).getProvinceCode())));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					bean.setFullAddress(address);
					bean.setAddressId(poiItems.get(0).getCityCode());
					bean.setProvinceName(poiItems.get(0).getProvinceName());
					bean.setCityName(poiItems.get(0).getCityName());
					bean.setAdName(poiItems.get(0).getAdName());
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", bean);
					intent.putExtras(bundle);
					// Result code 25 marks an address chosen from this text list.
					getActivity().setResult(25, intent);
					getActivity().finish();
				}
			}
		}
	}

}
