/*
 * Shows the teacher's authentication items. The teachingAuth value saved at login is wrapped as a
 * JSON object and parsed with Gson into AuthJson. Its entity list is then handed to
 * TeachingAuthAdapter to fill the list view.
 */
package com.mitenor.teacher.ui.activity.me;

import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.me.AuthJson;
import com.mitenor.teacher.ui.adapter.TeachingAuthAdapter;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  身份认证设置
 */
public class AuthSetActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.iv_auth_back)
	private View backButton;
	
	@ViewInject(R.id.lv_auth)
	private ListView authListView;
	
	private List<AuthJson.TeachingAuthEntity> authList;
	private List<String> authNames = new ArrayList<>();
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_auth_set);
		ViewUtils.inject(this);
		leftBack = backButton;
		// The stored value passes through StringUtils.getRealJson and is wrapped as the
		// teachingAuth field. For example, a stored array [a,b] becomes {"teachingAuth":[a,b]},
		// which Gson maps onto AuthJson.
		String json = "{\"teachingAuth\":" + StringUtils.getRealJson(SharedPrefsUtil.getValue("teachingAuth", "")) +"}";
		AuthJson authJson = gson.fromJson(json, AuthJson.class);
		authList = authJson.getTeachingAuth();
		List<AuthJson.TeachingAuthEntity> lists = new ArrayList<>();
		AuthJson.TeachingAuthEntity authEntity1 = new AuthJson.TeachingAuthEntity();
		authEntity1.setTitle("教师资格认证");
		AuthJson.TeachingAuthEntity authEntity2 = new AuthJson.TeachingAuthEntity();
		authEntity2.setTitle("身份认证");
		AuthJson.TeachingAuthEntity authEntity3 = new AuthJson.TeachingAuthEntity();
		authEntity3.setTitle("学历认证");
		AuthJson.TeachingAuthEntity authEntity4 = new AuthJson.TeachingAuthEntity();
		authEntity4.setTitle("专业认证");
		lists.add(authEntity1);
		lists.add(authEntity2);
		lists.add(authEntity3);
		lists.add(authEntity4);
		// The adapter receives the list parsed from preferences.
		authListView.setAdapter(new TeachingAuthAdapter(this, authList));
	}
	
	private void bindListeners(){

	}
	
	private void initData(){
		
	}

	@Override
	public void onClick(View v) {
		// Taps that UIUtils.isFastClick reports as too quick are dropped before the switch.
		if(!UIUtils.isFastClick()){
			switch (v.getId()) {

			default:
				break;
			}
		}
	}

}
