package com.brilatix.photostudio.utils;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brilatix.photostudio.HomeActivityGroup;
import com.brilatix.photostudio.PriceDetailsActivity;
import com.brilatix.photostudio.ProApplication;
import com.brilatix.photostudio.R;
import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.controls.QProgressDialog;
import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.param.ActivityHolder;

/**
 * 修改Activity 为ActivityGroup
 */
public abstract class BaseActivityGroup extends ActivityGroup
implements View.OnClickListener {
	
	/**
	 * Same title modes as in BaseActivity. They are compared directly and are not resource ids.
	 */
	protected static final int TITLE_NORMAL = 0;
	protected static final int TITLE_PHOTOLIST = 1;
	protected static final int TITLE_BACK = 2;
	/**
	 * Passed in place of a string id to hide a title button.
	 */
	protected static final int TITLE_BUTTON_NULL = -1;
	
	private Button left;
	private Button right;
	
	/** The progress dialog. */
	private QProgressDialog progressDialog = null;
	/** The progress client. */
	private int progressClient = 0;
	
	private static final int QUIT_APP_DIALOG = 0;
	
	/**
	 * 默认启动activity.
	 *
	 * @param className the class name
	 * @param bundle the bundle
	 */
	protected void qStartActivity(Class<?> className, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, className);
		startActivity(intent);
	}

	/**
	 * 启动activity等待返回结果.
	 *
	 * @param className the class name
	 * @param bundle the bundle
	 * @param requestCode the request code
	 */
	protected void qStartActivityForResult(Class<?> className, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, className);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 退出Activity并返回Bundle结果
	 * 
	 * @param resultCode
	 * @param bundle
	 */
	protected void qBackForResult(int resultCode, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result intent is always non-null, even when no bundle is given.
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * 回退到制定activity.
	 *
	 * @param className the class name
	 * @param bundle the bundle
	 */
	protected void qBackToActivity(Class<?> className, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, className);
		// CLEAR_TOP finishes the activities above an existing target instance, and SINGLE_TOP
		// delivers this intent to it through onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 显示进度条，已显示时只增加计数.
	 */
	protected void showProgress(final NetworkParam param) {
		// The first caller creates the dialog and fixes its message and cancel param, and later
		// callers only raise the count. Example: show, show, close keeps it visible, and one more
		// close dismisses it.
		if (progressDialog == null) {
			progressDialog = new QProgressDialog(this);
			progressDialog.show();
			if (param.progressMessage != null && param.progressMessage.length() > 0) {
				progressDialog.setMessage(param.progressMessage);
			}
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Cancelling clears all pending counts but cancels only the task of the param
					// that opened the dialog.
					progressClient = 0;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = null;
					onNetProgressCancel(param);
				}
			});
			progressClient++;
		} else {
			progressClient++;
		}
	}

	/**
	 * 进度cancel.
	 * 
	 * @param param
	 */
	protected void onNetProgressCancel(NetworkParam param) 
	{
		if (param != null) {
			NetworkManager.getInstance().cancelTask(param);
		}
	}
	
	/**
	 * 关闭进度条.
	 * 计数减到0时才真正关闭对话框
	 */
	protected void closeProgress() {
		if (progressDialog == null) {
			// Closing with no dialog resets the count, so a stray close does not affect the next
			// show.
			progressClient = 0;
		} else {
			progressClient--;
			// The count is clamped at zero when the dialog is dismissed.
			if (progressClient <= 0) {
				progressClient = 0;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		}
	}
	
	/**
	 * 关闭进度条，不论计数；以null调用onNetProgressCancel，不取消任何任务.
	 */
	protected void forceCloseProgress() {
		progressClient = 0;
		closeProgress();
		onNetProgressCancel(null);
	}
	
	/**
	 * Show alert dialog.
	 *
	 * @param title the title
	 * @param ms the ms
	 */
	protected void showAlertDialog(String title, String ms) {
	}

	/**
	 * Show toast.
	 *
	 * @param ms the ms
	 */
	protected void showToast(final String ms) {
		Toast.makeText(this, ms, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Show toast.
	 *
	 * @param ms the ms
	 * @param x the x
	 * @param y the y
	 */
	protected void showToast(String ms, int x, int y) {
		Toast tst = Toast.makeText(this, ms, Toast.LENGTH_SHORT);
		tst.setGravity(Gravity.LEFT | Gravity.TOP, x, y);
		tst.show();
	}

	/**
	 * Start net work.
	 *
	 * @param param the param
	 */
	protected void startNetWork(NetworkParam param) {
		NetworkManager.getInstance().addTask(param);
	}
	
	/**
	 * 下载图片
	 * */ 
	protected void startImageNetWork( String imgUrl ){
		// Results arrive on this group's handler. All image requests share the image key.
		NetworkParam p = new NetworkParam(handler);
		p.url = imgUrl;
		p.key = MainConstants.SERVICE_TYPE_IMAGE;
		p.blocked = false;
		p.type = MainConstants.NET_TASK_TYPE.IMAGE;
		p.addType = MainConstants.NET_ADD_TYPE.ADD_ONORDER;
		startNetWork(p);
	}
	
	/**
	 * On unblocked request error.
	 * 
	 * @param key
	 */
	protected void onUnblockedRequestError(final int key, final int error) {
		
	}
	
	/**
	 * On msg request error.
	 * 
	 * @param error
	 */
	protected void onMsgRequestError(int error) {
		
	}
	
	/**
	 * Cancel net work by type.
	 *
	 * @param type the type
	 */
	protected void cancelNetWorkByType(MainConstants.NET_TASK_TYPE type) {
		NetworkManager.getInstance().cancelTaskByType(type);
	}


	/**
	 * 销毁.
	 */
	@Override
	protected void onDestroy() {
		forceCloseProgress();
		// NetworkManager is destroyed only when isFinishing() is false and no configuration change
		// recreates the screen.
		if (!isFinishing() && !isChangingConfigurations()) {
			NetworkManager.getInstance().destroy();
		}
		super.onDestroy();
	}

	
	/**
	 * 调用第三方拨打电话
	 * */
	protected void callPhone(String phone)
	{
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(BusinessUtils.formatPhoneNumber(phone))));
	}
	/**
	 * Handler.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The codes are 1001 complete, 1002 error, 1007 show progress and 1008 close progress.
			// Any other code is ignored.
			switch (msg.what) {
			case  1001: // 请求完成
				onMsgRequestComplete((NetworkParam)msg.obj);
				break;
			case  1002: // 请求出错
				// When arg2 is 0, arg1 is the error. Otherwise arg1 goes in as the key and arg2 as
				// the error.
				if (msg.arg2 == 0) {
					onMsgRequestError(msg.arg1);
				} else {
					onUnblockedRequestError(msg.arg1, msg.arg2);
				}
				break;
			case  1008: // 关闭进度条
				closeProgress();
				break;
			case  1007: // 显示进度条
				showProgress((NetworkParam)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public abstract void onClick(View v);
	
	protected abstract void onMsgRequestComplete(NetworkParam param);
	
	/**
	 * 处理intent携带的事件
	 * 
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		
		Bundle b = intent.getExtras();
	    // Unlike in BaseActivity, any new intent that carries extras finishes this group, whatever
	    // keys it holds.
	    if (b != null) {
	    	finish();
	    }
		super.onNewIntent(intent);
	}
	
	/**
	 * Quit app.
	 */
	protected void quitApp() {
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}
	
	/**
	 * Sets the content view.
	 *
	 * @param layoutResID the layout res id
	 * @param titleResId the title res id
	 */
	protected void setContentView(int layoutResID,int titleResId)
	{
		setContentView(layoutResID, titleResId, null);
	}
	
	/**
	 * Sets the content view.
	 *
	 * @param layoutResID the layout res id
	 * @param titleResId the title res id
	 * @param leftlistener the leftlistener
	 */
	protected void setContentView(int layoutResID,int titleResId,OnClickListener leftlistener)
	{
		setContentView(layoutResID, titleResId, leftlistener, null);
	}

	/**
	 * Sets the content view.
	 *
	 * @param layoutResID the layout res id
	 * @param titleResId the title res id
	 * @param leftlistener the leftlistener
	 * @param rightlistener the rightlistener
	 */
	protected void setContentView(int layoutResID,int titleResId,OnClickListener leftlistener,OnClickListener rightlistener)
	{
		if(titleResId == TITLE_NORMAL)
		{
			// Window features must be requested before setContentView adds content.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			// The theme must be set before the layout is inflated.
			setTheme(R.style.PinGuoApiDefault);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(layoutResID);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.view_topbar);
		
		switch(titleResId)
		{
			case TITLE_BACK:
				setTitleButtonText(R.string.back,new BackButtonOnClicklistener(),TITLE_BUTTON_NULL,null);
				break;
			case TITLE_PHOTOLIST:
				setTitleButtonText(R.string.cityList,leftlistener,TITLE_BUTTON_NULL,rightlistener);
				break;
			default:
				break;
		}
	}

	/**
	 * 返回监听
	 */
	public class BackButtonOnClicklistener implements OnClickListener
	{

		@Override
		public void onClick(View v) {
			// On PriceDetailsActivity, back navigates inside HomeActivityGroup using
			// ProApplication.actStack instead of finishing. Any other screen just finishes.
			if((HomeActivityGroup.homeActivityGroup.getCurrentActivity().getClass())== PriceDetailsActivity.class){
				// With an empty stack, or one that held only this screen, the click does nothing.
				if(ProApplication.actStack.size() >0){
					//如果当前的activity等于栈顶的activity，则移除栈顶的activity
					Activity nowAct =HomeActivityGroup.homeActivityGroup.getCurrentActivity();
					// The top entry is dropped first when its class matches the current screen, so
					// the next pop yields the previous screen. Example: with stack [List, Details]
					// while Details shows, Details is discarded and List is reopened with its
					// saved bundle.
					if(nowAct.getClass()==ProApplication.actStack.get(ProApplication.actStack.size()-1).getActClass()){
						ProApplication.actStack.pop();
					}
					if(ProApplication.actStack.size() >0){
						ActivityHolder holder = ProApplication.actStack.pop();
						HomeActivityGroup.myStartActivity(holder.getActClass(), holder.getBundle());
					}
				}
			}else{
				finish();
			}
			
		}
		
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#setTitle(java.lang.CharSequence)
	 */
	public void setTitle(CharSequence title)
	{
		// Requires the top bar layout with tvTopTitle. Without it, findViewById returns null.
		TextView tvTitle=(TextView)findViewById(R.id.tvTopTitle);
		tvTitle.setText(title);
	}
	
	/**
	 * Sets the title buton text.
	 *
	 * @param leftstr the leftstr
	 * @param leftlistener the leftlistener
	 * @param rightstr the rightstr
	 * @param rightListener the right listener
	 */
	private void setTitleButtonText(int leftstr,OnClickListener leftlistener,int rightstr,OnClickListener rightListener)
	{
		left=(Button)findViewById(R.id.btTopLeft);
		right=(Button)findViewById(R.id.btTopRight);
		// The back background is applied only when the text is R.string.back.
		if (leftstr != TITLE_BUTTON_NULL) {
			// 返回操作
			if (leftstr == R.string.back)
				left.setBackgroundResource(R.drawable.selector_navigation_button_back);
			left.setVisibility(View.VISIBLE);
			left.setText(leftstr);
			left.setOnClickListener(leftlistener);
		}else left.setVisibility(View.GONE);
		if (rightstr != TITLE_BUTTON_NULL) {
			right.setVisibility(View.VISIBLE);
			right.setText(rightstr);
			right.setOnClickListener(rightListener);
		}else right.setVisibility(View.GONE);
	}
}
