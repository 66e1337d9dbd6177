/*
 * Builds the share editing page: it titles the page "分享" and, only for Sina Weibo, adds a checked
 * option at the bottom of the body that slides in. It also serves as the platform's action
 * listener. Each result callback puts backListener back on the platform before forwarding. Action
 * 1 errors and cancels are forwarded as they are. Every other outcome reaches backListener as
 * onComplete for action 1 with a null result. onResize hides the option when the page height drops
 * sharply.
 */
package cn.sharesdk.onekeyshare;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;
import cn.sharesdk.framework.utils.R;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

/**	分享内容编辑页的具体内容由这里构成*/
public class MyShareAdapter extends AuthorizeAdapter implements OnClickListener,PlatformActionListener {
	/**回调，用以处理用户的分享操作结果*/
	private PlatformActionListener backListener;
	
	
	/**
	 * Created only by initUi, so it stays null for every platform except Sina Weibo; onResize
	 * relies on the null check for that case.
	 */
	private CheckedTextView ctvFollow;
	/**
	 * 界面初始化回调
	 */
	@Override
	public void onCreate() {
		getTitleLayout().getTvTitle().setText("分享");
		String platName = getPlatformName();
		
			 if(SinaWeibo.NAME.equals(platName)){
				 /**仅在分享新浪微博时添加勾选框*/
				 initUi(platName);
			 }	
	}
	
	/**
	 * 编辑页底部增加一个可勾选的选项，并带入场动画
	 */
	//<editor-fold desc="显示关注我的微博">
	private void initUi(String platName) {
		ctvFollow = new CheckedTextView(getActivity());
		ctvFollow.setChecked(true);
		// Converts 10 dp to pixels for the current density, so padding and the icon gap scale with
		// the screen.
		int dp_10 = R.dipToPx(getActivity(), 10);
		ctvFollow.setCompoundDrawablePadding(dp_10);
		ctvFollow.setCompoundDrawablesWithIntrinsicBounds(com.brisaria.hbsongshui.R.drawable.auth_cb, 0, 0, 0);
		ctvFollow.setGravity(Gravity.CENTER_VERTICAL);
		ctvFollow.setPadding(dp_10, dp_10, dp_10, dp_10);
		ctvFollow.setTextColor(0xff909090);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ctvFollow.setLayoutParams(lp);
		// Assumes the first child of the body view is a LinearLayout; any other type makes this
		// cast throw ClassCastException.
		LinearLayout llBody = (LinearLayout) getBodyView().getChildAt(0);
		llBody.addView(ctvFollow);
		ctvFollow.setOnClickListener(this);
		
		//动画
		ctvFollow.measure(0, 0);
		// measure(0, 0) uses UNSPECIFIED specs, which gives the option's natural height before any
		// layout pass has run.
		int height =  ctvFollow.getMeasuredHeight();
		// Starts the view shifted down by that height in absolute pixels and ends at 0, so it
		// slides up by one row height (for example 40 px to 0) over the 1000 ms duration.
		TranslateAnimation animShow = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, height,
				Animation.ABSOLUTE, 0);
		animShow.setDuration(1000);
		// The same animation runs on the web body and on the option, so both slide up together.
		getWebBody().startAnimation(animShow);
		ctvFollow.startAnimation(animShow);
		
	}
	//</editor-fold>
	
	
	
	
	
	
	/**
	 * 回调，处理用户的分享操作结果
	 */
	//<editor-fold desc="回调，处理用户的分享操作结果">
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Only action 1 errors reach backListener.onError. Any other action's error is passed on
		// as onComplete for action 1 with no result.
		if(action==1){
			plat.setPlatformActionListener(backListener);//这里换回最初始的Listner
			if(backListener!=null){
				backListener.onError(plat, action, t);
			}
		}else {
			plat.setPlatformActionListener(backListener);//这里换回最初始的Listner
			if(backListener!=null){
				backListener.onComplete(plat, 1, null);
			}
		}
	
		
	}
	
	
	/**
	 * 操作成功的回调
	 * */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		 
		// Both branches do the same work: whatever the action, backListener gets onComplete for
		// action 1 with a null result.
		if(action==6){
			plat.setPlatformActionListener(backListener);//这里换回最初始的Listner
			if(backListener!=null){
				backListener.onComplete(plat, 1, null);
			}
			
		}else { 
			plat.setPlatformActionListener(backListener);//这里换回最初始的Listner
			if(backListener!=null){
				backListener.onComplete(plat, 1, null);
			}
		}
	}
	
	
	
	/**
	 * 操作取消的回调
	 * */
	@Override
	public void onCancel(Platform plat, int action) {
		// The original listener is restored before branching, so later actions on this platform
		// bypass this adapter.
		plat.setPlatformActionListener(backListener);//这里换回最初始的Listner
		if(action == 1){
			if(backListener!=null){
				backListener.onCancel(plat, action);
			}
		}else{
			if(backListener!=null){
				backListener.onComplete(plat, 1, null);
			}
		}
	}
	//</editor-fold>
	


	
	@Override
	public void onClick(View v) {
		// Only the option registers this listener, so the cast holds; each tap flips its checked
		// state.
		CheckedTextView ctv = (CheckedTextView) v;
		ctv.setChecked(!ctv.isChecked());
	}

	
	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		if (ctvFollow != null) {
			// Hides the option when the height shrinks by more than 100 px, e.g. 1200 to 700; a
			// change from 1200 to 1150, or any growth, shows it again.
			if (oldh - h > 100) {
				ctvFollow.setVisibility(View.GONE);
			} else {
				ctvFollow.setVisibility(View.VISIBLE);
			}
		}
	}

}
