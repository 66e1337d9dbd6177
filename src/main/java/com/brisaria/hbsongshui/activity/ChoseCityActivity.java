/*
 * Shows a city picker with a header row holding the located city, a hot-city grid and a "more
 * cities" toggle, above a collapsible list of all cities grouped by first letter. onCreate reads
 * the extras, builds the views, starts a location request and downloads the city list. The
 * download callback stores the result in areaList, and updateViews builds the full-list adapter
 * and the hot grid from it. A location result reaches checkCity through the handler. Picking any
 * city writes its name, id and code to AreaHelper and a shared preference, sets result 5, removes
 * the letter overlay window and finishes, starting IndexActivity first when this is the first
 * open.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.Area;
import com.brisaria.hbsongshui.bean.AreasBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.common.LocationHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.MyGridView;
import com.brisaria.hbsongshui.views.MyLetterListView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市选择界面(字母列表)
 */

public class ChoseCityActivity extends BaseFragActivity implements View.OnClickListener {
    private ListView listView;
    private ListAdapter adapter;
    private ImageView img_refresh;// 定位中的旋转图标
    private RotateAnimation animation;
    private TextView tv_more, tv_current, tv_city;
    /**
     * Starts as an empty bean, so the click check on getCities() has something to read before the
     * download ends; the callback then replaces it with the download result, which may be null.
     */
    private AreasBean areaList = new AreasBean();
    /**
     * Holds the cities flagged hot, filled by updateViews; the grid adapter and the grid click
     * handler both index into it by position.
     */
    ArrayList<Area> hot_area = new ArrayList<Area>();
    private MyGridView gridView;
    private ImageView img_back;
    private MyLetterListView letterListView; // 字母索引列表
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private TextView overlay; // 对话框首字母文本框
    private OverlayThread overlayThread; // 隐藏首字母对话框
    private String locatCityName = "";// 当前定位所在的城市
    private boolean isMoreCityClick = false;// 更多城市列表是否已展开
    /**
     * Has the same length as the city list, with a letter only at the first position of each
     * letter group and null elsewhere.
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private boolean isFirstOpen = false;// 是否是第一次打开程序
    private LocationHelper locationHelper;
    private static final int MSG_LOCATION = 2;
    WindowManager windowManager;
    /**
     * Runs when the city download completes. It dismisses the progress dialog opened in
     * getServiceData and rebuilds the views only for a non-null result; after a null result,
     * areaList stays null and a tap on the current city requests the data again.
     */
    private LongTimeTaskAdapter<AreasBean> cityAdapter = new LongTimeTaskAdapter<AreasBean>() {
        @Override
        public void OnComplete(AreasBean... arguments) {
            MyUtil.dismisProgressDialog();
            areaList = arguments[0];
            if (areaList != null) {
                updateViews();
            }
        }
    };

    private WebGetData webGetData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_chose_city);

        // Created once so that handler.removeCallbacks can cancel the same pending Runnable on
        // each letter touch.
        overlayThread = new OverlayThread();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Only the presence of the key counts; its value is never read.
            if (bundle.containsKey("isFirstOpen")) {
                isFirstOpen = true;
            }
            if (bundle.containsKey("locatCity")) {
                locatCityName = bundle.getString("locatCity");
            }
        }
        // initView must run first, because startLocation writes to tv_current on failure and the
        // download callback fills listView and gridView.
        initView();

        startLocation();

        getServiceData();
    }

    /**
     * Opens a progress dialog that the cityAdapter callback closes, then starts the city download;
     * the tv_current click calls this again when no list is loaded.
     */
    private void getServiceData() {
        MyUtil.showProgressDialog(this);
        webGetData = new WebGetData();
        webGetData.getCity(cityAdapter).execute();

    }

    /**
     * Builds a fresh ListAdapter, which recomputes alphaIndexer and sections, but leaves the list
     * collapsed; the full list shows only once the "more" toggle or a letter touch installs the
     * adapter.
     */
    protected void updateViews() {
        adapter = new ListAdapter();
        listView.setAdapter(null);

        // Cleared first so a second download does not add each hot city twice.
        hot_area.clear();
        for (int i = 0; i < areaList.getCities().size(); i++) {
            if (areaList.getCities().get(i).isHot()) {
                hot_area.add(areaList.getCities().get(i));
            }

        }

        // Reads hot_area on every call and inflates a new item view each time, without reusing
        // convertView.
        gridView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(ChoseCityActivity.this, R.layout.search_griditem, null);
                TextView tv = (TextView) view.findViewById(R.id.search_griditem_tv);

                tv.setText(hot_area.get(position).getLabel());

                return view;
            }

            @Override
            public long getItemId(int position) {
                return hot_area.get(position).getId();
            }

            @Override
            public Area getItem(int position) {
                return hot_area.get(position);
            }

            @Override
            public int getCount() {
                return hot_area.size();
            }
        });
    }

    private void initView() {
        hideTitleBar();

        View headView = View.inflate(this, R.layout.layout_chose_city_header, null);
        img_refresh = (ImageView) headView.findViewById(R.id.choice_city_refresh);
        // Turns the icon a full circle about its own centre once every 2 seconds and repeats until
        // stopAnim cancels it.
        animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Integer.MAX_VALUE);
        img_refresh.setAnimation(animation);
        animation.start();

        tv_more = (TextView) headView.findViewById(R.id.choice_city_tv_morecity);
        tv_more.setOnClickListener(ChoseCityActivity.this);
        tv_current = (TextView) headView.findViewById(R.id.chose_city_tv_current);
        tv_current.setOnClickListener(ChoseCityActivity.this);
        // On first open the row waits for the live location; otherwise it shows an earlier
        // location fix, or is hidden when none exists.
        if (isFirstOpen) {
            tv_current.setText("正在获取您的位置...");
        } else {
            if (!setCurrentCity()) {
                tv_current.setVisibility(View.GONE);
            }
        }

        tv_city = (TextView) findViewById(R.id.chose_city_tv_name);
        if (AreaHelper.getChoseCityName().equals("")) {
            tv_city.setText("选择城市");
        } else {
            tv_city.setText("当前城市-" + AreaHelper.getChoseCityName());
        }

        img_back = (ImageView) findViewById(R.id.chose_city_btn_back);
        img_back.setOnClickListener(ChoseCityActivity.this);
        // With the back button hidden on first open, leaving this screen means picking a city or
        // pressing the system back key.
        if (isFirstOpen) {
            img_back.setVisibility(View.GONE);
        } else {
            img_back.setVisibility(View.VISIBLE);
        }
        alphaIndexer = new HashMap<String, Integer>();
        listView = (ListView) findViewById(R.id.chose_city_listView);
        // The header takes list position 0, so list positions sit one step after adapter
        // positions; the letter listener adds getHeaderViewsCount() for this reason.
        listView.addHeaderView(headView);
        listView.setAdapter(null);
        letterListView = (MyLetterListView) findViewById(R.id.chose_city_LetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        gridView = (MyGridView) headView.findViewById(R.id.choose_city_grid_hot);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the chosen hot city exactly as the list rows and the tv_current click do:
                // label as name, id, and getName() as the code.
                AreaHelper.setChoseCityName(hot_area.get(position).getLabel());
                AreaHelper.setChooseCityId(hot_area.get(position).getId());
                AreaHelper.setChooseCityCode(hot_area.get(position).getName());
                CommonUtils.setSharedPreference(getApplicationContext(), "Locatoin",
                        hot_area.get(position).getLabel());
                setResult(5);
                removeOverlay();
                // On first open the next screen is started with is_first_open set to true before
                // this one finishes.
                if (isFirstOpen) {
                    Intent it = new Intent(ChoseCityActivity.this, IndexActivity.class);
                    it.putExtra("is_first_open", true);
                    startActivity(it);
                }
                finish();
            }
        });
        initOverlay();
    }

    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverlay() {
        // The letter overlay is its own invisible window with the not-focusable and not-touchable
        // flags, so it never takes touches from the list; it lives outside the layout and has to
        // be removed from the WindowManager by hand.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    private void removeOverlay() {
        // The view is removed only when finish() has not yet been called; each caller here calls
        // removeOverlay before finish().
        if (!isFinishing()) {
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(overlay);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.chose_city_btn_back:
            removeOverlay();
            finish();
            break;
        case R.id.chose_city_tv_current:
            // Does nothing until a location has given a city name. Without a loaded list it
            // re-downloads instead of choosing; otherwise id and code are looked up from the list
            // by label.
            if (!locatCityName.equals("")) {
                if (areaList == null || areaList.getCities() == null) {
                    getServiceData();
                } else {
                    setResult(5);
                    AreaHelper.setChoseCityName(locatCityName);
                    AreaHelper.setChooseCityId(getChooseCityId(locatCityName));
                    AreaHelper.setChooseCityCode(getChooseCityCode(locatCityName));
                    CommonUtils.setSharedPreference(getApplicationContext(), "Locatoin", locatCityName);
                    removeOverlay();
                    finish();
                }
            }
            break;
        case R.id.choice_city_tv_morecity:
            // Switches between collapsed (null adapter) and expanded (the prebuilt adapter);
            // isMoreCityClick tracks which state is shown.
            if (isMoreCityClick) {
                listView.setAdapter(null);
                isMoreCityClick = false;
            } else {
                listView.setAdapter(adapter);
                isMoreCityClick = true;
            }

            break;
        }
    }

    /**
     * Searches the cities in order by label and returns the id of the first match, or 0 when no
     * label matches.
     */
    private long getChooseCityId(String name) {
        for (int i = 0; i < areaList.getCities().size(); i++) {
            if (areaList.getCities().get(i).getLabel().equals(name)) {
                return areaList.getCities().get(i).getId();
            }
        }
        return 0;

    }

    private String getChooseCityCode(String name) {
        for (int i = 0; i < areaList.getCities().size(); i++) {
            if (areaList.getCities().get(i).getLabel().equals(name)) {
                return areaList.getCities().get(i).getName();
            }
        }
        // When no label matches, this fixed code is returned in place of a city code.
        return "100000";

    }

    // 查询当前所在城市
    private void checkCity() {

        // Returns without changes when there is no helper or no location yet, so the spinner keeps
        // turning.
        AMapLocation amapLocation = null;
        if (locationHelper != null) {
            amapLocation = locationHelper.getCurrentLocation();
        }
        if (amapLocation == null) {
            return;
        }
        String locationInfo = amapLocation.getCity();
        if (locationInfo != null && !locationInfo.equals("")) {
            // Always drops the last character of the city name, unlike setCurrentCity, which cuts
            // at "市" only when it appears; e.g. "武汉市" gives "武汉".
            locatCityName = locationInfo.substring(0, locationInfo.length() - 1);
            tv_current.setText(locatCityName);

            stopAnim();

            tv_current.setVisibility(View.VISIBLE);
        }
    }

    private void stopAnim() {
        animation.cancel();
        img_refresh.setAnimation(null);
        img_refresh.setVisibility(View.INVISIBLE);
    }

    /**
     * Reuses an existing helper. The callback stops further updates after the first result and
     * sends MSG_LOCATION, so checkCity runs in handleMessage on the thread that created the
     * handler.
     */
    private void startLocation() {
        // 初始化定位
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
        }
        boolean succ = locationHelper.startLocation(new LocationHelper.LocationCallback() {

            @Override
            public void setLocation(AMapLocation location) {
                locationHelper.cancelLocation();
                handler.sendEmptyMessage(MSG_LOCATION);
            }
        });

        // A false return shows the failure text right away, and the spinner keeps turning.
        if (!succ) {
            tv_current.setText("定位失败");
        }
    }

    // 使用已有的定位结果显示当前城市，成功返回true
    private boolean setCurrentCity() {
        // Uses the static last location held by LocationHelper. The name is cut at the first "市"
        // and kept whole when there is none; a null location or city returns false and leaves
        // tv_current unchanged.
        boolean found = false;
        if (LocationHelper.currentLocation != null) {
            String locationInfo = LocationHelper.currentLocation.getCity();
            if (locationInfo != null) {
                int end = locationInfo.indexOf("市");
                locatCityName = end >= 0 ? locationInfo.substring(0, end) : locationInfo;
                tv_current.setVisibility(View.VISIBLE);
                tv_current.setText(locatCityName);
                stopAnim();
                found = true;
            }
        }
        return found;
    }

    /**
     * Adapter for the full city list; its constructor also rebuilds the shared letter index.
     */
    private class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ListAdapter() {
            inflater = LayoutInflater.from(ChoseCityActivity.this);

            alphaIndexer = new HashMap<String, Integer>();
            // Runs only from updateViews after the null check, so areaList and its city list are
            // present here.
            sections = new String[areaList.getCities().size()];

            // A position starts a group when its first word differs from the one before (position
            // 0 is compared with "#"). First words A, A, B give alphaIndexer {A:0, B:2} and
            // sections [A, null, B]; a letter that comes back later is overwritten with its later
            // position.
            for (int i = 0; i < areaList.getCities().size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = areaList.getCities().get(i).getFirst_word();
                // 上一个汉语拼音首字母，如果不存在为“#”
                String previewStr = (i - 1) >= 0 ? areaList.getCities().get(i - 1).getFirst_word() : "#";
                if (!previewStr.equals(currentStr)) {
                    alphaIndexer.put(currentStr, i);
                    sections[i] = currentStr;
                }
            }
        }

        @Override
        public int getCount() {
            return areaList != null && areaList.getCities() != null ? areaList.getCities().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return areaList.getCities().get(position);
        }

        @Override
        public long getItemId(int position) {
            return areaList.getCities().get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and its ViewHolder when one is given, so the three child views
            // are looked up only once per row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder = new ViewHolder();
                holder.divider = convertView.findViewById(R.id.chooseCity_view_divider);
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(areaList.getCities().get(position).getLabel());

            // A new listener is set on every bind so the row always acts on the position it now
            // shows, not the one it showed before being recycled.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AreaHelper.setChoseCityName(areaList.getCities().get(position).getLabel());
                    AreaHelper.setChooseCityId(areaList.getCities().get(position).getId());
                    AreaHelper.setChooseCityCode(areaList.getCities().get(position).getName());
                    CommonUtils.setSharedPreference(getApplicationContext(), "Locatoin",
                            areaList.getCities().get(position).getLabel());

                    setResult(5);
                    removeOverlay();
                    if (isFirstOpen) {
                        Intent it = new Intent(ChoseCityActivity.this, IndexActivity.class);
                        it.putExtra("is_first_open", true);
                        startActivity(it);
                    }
                    finish();
                }
            });
            String currentStr = areaList.getCities().get(position).getFirst_word();

            String previewStr = (position - 1) >= 0 ? areaList.getCities().get(position - 1).getFirst_word() : "#";

            // Uses the same rule as the constructor, so the letter headers appear at exactly the
            // positions stored in alphaIndexer.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            View divider;
            TextView alpha;
            TextView name;
        }

    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            listView.setAdapter(adapter);
            isMoreCityClick = true;
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listView.setSelection(position + listView.getHeaderViewsCount());
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * A Runnable posted on the handler to hide the overlay; it runs on the handler's thread, not
     * on a thread of its own.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Created as a field during construction, so it is bound to the thread that built the
     * activity; it handles only MSG_LOCATION.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MSG_LOCATION:// 定位完成
                checkCity();
                break;
            }
        }

    };

    @Override
    public void onBackPressed() {
        // The system back button is an exit path too, so the overlay goes before finish().
        removeOverlay();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A screen left before its first fix stops the location updates here.
        locationHelper.cancelLocation();
        super.onDestroy();
    }
}
