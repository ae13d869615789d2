/*
 * Shows a web page in an in-app WebView with a title, back handling and a share button, taking the
 * page url and title from the launching intent. initView injects the annotated views, configures
 * sharing, reads the extras, wires the listeners and then loads the page. Back, from the header
 * button or the hardware key, steps back through the WebView history before leaving the screen.
 * onActivityResult passes sign-in results to the share service so share authorization can finish.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.ui.widget.CustomShareBoard;
import com.mitenor.teacher.utils.SystemUtils;

public class WapActivity extends BaseActivity {

	@ViewInject(R.id.wv_web)
	private  WebView wv_web;
	private  WebSettings webSettings;
	private  String url = "";
	
	@ViewInject(R.id.back)
	private  ImageView iv_back;

    private  String title = "";
	@ViewInject(R.id.tv_wap_title)
    private  TextView  tv_wap_title;
	@ViewInject(R.id.share)
	private  ImageView iv_share;
	
	/**
	 * Share controller created with the activity; configureShare sets it up and onActivityResult
	 * looks up its SSO handlers.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_rule);
		//注入view和事件
		ViewUtils.inject(this);
		//配置分享
		configureShare();
		// iv_back and the other injected views can only be used after ViewUtils.inject runs just
		// above.
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(wv_web.canGoBack()){
					wv_web.goBack();
				}else{
					onBackPressed();
				}
			}
		});
		// Must run before the title is set and loadPage runs, since both read url and title; a
		// missing extra leaves its field null.
		readIntentExtras();
		
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//弹出分享界面
				CustomShareBoard shareBoard = new CustomShareBoard(WapActivity.this, url, TeacherConfig.shareTitle, title);
				// The board receives the current url and page title along with the fixed share
				// title from TeacherConfig.
				shareBoard.setOutsideTouchable(true);
				shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		});
		tv_wap_title.setText(title);
		loadPage();
	}

	private void loadPage(){
		wv_web.loadUrl(url);
        webSettings=wv_web.getSettings();
        // Used to decode pages that declare no character set of their own.
        webSettings.setDefaultTextEncodingName("GBK");
        //设置支持javascript 
        webSettings.setJavaScriptEnabled(true);
      //不弹出自带的浏览器，在本程序内使用内置的浏览器 
        wv_web.setWebViewClient(new WebViewClient() {             
      @Override 
      public boolean shouldOverrideUrlLoading(WebView view, String url) 
      { 
      view.loadUrl(url); 
      return true; 
      } 
        }); 
        webSettings.setSupportZoom(true);  
        webSettings.setDomStorageEnabled(true);  
        wv_web.requestFocus();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);  //显示放大缩小 
        webSettings.setBuiltInZoomControls(true); //设置您的WebView是否可以通过使用此HTML5元素的内建变焦控件的形式来改变的尺寸  
	}
	
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) { //监听返回键功能
	 // Back first steps through the page history; only when none is left does the default handling
	 // close the screen.
	 if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_web.canGoBack()) {
		 wv_web.goBack();
         return true;
     }else{
    	 return super.onKeyDown(keyCode, event);
     }
}
	
	private void readIntentExtras(){
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}
	
	private void configureShare(){
		//设置分享
		mController.getConfig().closeToast();
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		SystemUtils.addQQQZonePlatform(this);
		SystemUtils.addWXPlatform(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results whose request code matches a registered SSO handler are passed on; others
		// are ignored here.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
