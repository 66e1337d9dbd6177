/*
 * Shows a list of comments passed in by the caller as the "CommondList" intent extra. The list is
 * handed to a CommentAdapter in its "2" mode, and the title bar gets a back button.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.CommentAdapter;
import com.brisaria.hbsongshui.bean.ShopCommondBean;

import java.util.List;

public class CommonListAvtivity extends BaseFragActivity {

    private List<ShopCommondBean> commondList;
    private CommentAdapter listAdapter;
    private ListView list_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_commond_list);
        // The extra is cast without a check, so its element type is not verified here.
        commondList = (List<ShopCommondBean>) this.getIntent().getExtras().get("CommondList");// 获取传递的评论列表
        initTitle();
        initView();
    }

    private void initView() {
        list_comment = (ListView) findViewById(R.id.list_comment);
        // The "2" argument goes to CommentAdapter as given.
        listAdapter = new CommentAdapter(this, "2");
        listAdapter.setData(commondList);
        list_comment.setAdapter(listAdapter);
    }

    private void initTitle() {
        this.setTitle("评论", Color.BLACK);
        addLeftTitleButton(R.drawable.nav_btn_back, 1);
    }
}
