/*
 * Main screen with a bottom RadioGroup of tabs whose checks decide which fragment is visible
 * inside frame_home. Each tab's fragment is created and added on its first selection and
 * afterwards only hidden or shown, so its state survives tab switches. Which schedule tab appears
 * and what the "me" tab opens depend on the stored "role" and "token" preferences. The checked tab
 * id is written to "which_radio" on pause and re-checked on resume. A "pushMessage" broadcast
 * receiver, registered in initView and removed in onDestroy, swaps the "me" icon when
 * "message_flag" is "true".
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.comm.core.CommunitySDK;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.CancelAllFilter;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.ui.fragment.BlankFragment;
import com.mitenor.teacher.ui.fragment.HomeByLGFragment;
import com.mitenor.teacher.ui.fragment.InfoFeedFragment;
import com.mitenor.teacher.ui.fragment.MineFragment;
import com.mitenor.teacher.ui.fragment.MyFragment;
import com.mitenor.teacher.ui.fragment.ScheduleFragment;
import com.mitenor.teacher.ui.fragment.ScheduleFragmentLea;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    CommunitySDK communitySdk = null;
    private FragmentManager fragmentManager;
    /**
     * Tab fragments are kept in these fields so selectTab can reuse them; a null field means that
     * tab has not been opened yet, and hideAllFragments skips it.
     */
    private HomeByLGFragment homeFragment;
    private InfoFeedFragment findFragment;
    private BlankFragment pendingFragment;
    private MineFragment teacherFragment;// 我 老师的视图
    private MyFragment studentFragment;// 我 学生的视图
    private MyFragment myFragment;
    private ScheduleFragment scheduleFragment;// 课程表Fragment 教师
    private ScheduleFragmentLea leaScheduleFragment;// 课程表Fragment 学生
    @ViewInject(R.id.rg_home)
    public RadioGroup rg_home;
    @ViewInject(R.id.frame_home)
    private FrameLayout homeFrame;
    @ViewInject(R.id.r_first)
    private RadioButton firstRadio;// 首页
    @ViewInject(R.id.r_second_one)
    private RadioButton secondRadio;
    @ViewInject(R.id.r_three)
    private RadioButton thirdRadio;// 我
    @ViewInject(R.id.r_class_time_tea)
    private RadioButton teacherScheduleRadio;// 课程表
    @ViewInject(R.id.r_class_time_lea)
    private RadioButton studentScheduleRadio;// 课程表

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is zero until
     * then, so the first press never exits.
     */
    long lastBackPressTime;
    /**
     * Normal and red variants of the tab icons; their bounds are set in initView because
     * setCompoundDrawables draws with whatever bounds the drawable already has.
     */
    private Drawable findRedIcon, meRedIcon, meIcon, findIcon;

    public static Bitmap bitmap;

    private BroadcastReceiver pushReceiver;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        // Injection fills the @ViewInject fields, so it must run after setContentView and before
        // any of those fields are used below.
        ViewUtils.inject(this);

        // 注册个推消息广播接收器
        registerPushReceiver();

        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        fragmentManager = getSupportFragmentManager();
        // radioButtons is built in tab order: first, second, the role-specific schedule tab, then
        // the me tab. This gives indexes 0 to 3 that match the numbers selectTab passes to
        // updateTabSelection.
        radioButtons.add(firstRadio);
        radioButtons.add(secondRadio);

        Log.d("Tag","---homeClientId--"+ PushManager.getInstance().getClientid(this));
        /*---------换图标---------*/
        findRedIcon = getResources().getDrawable(R.drawable.ic_find_red_selector);
        meRedIcon = getResources().getDrawable(R.drawable.ic_me_red_selector);
        // Each drawable's bounds are set to its minimum size; with the default empty bounds,
        // setCompoundDrawables would draw nothing.
        meRedIcon.setBounds(0, 0, meRedIcon.getMinimumWidth(),
                meRedIcon.getMinimumHeight());
        meIcon = getResources().getDrawable(R.drawable.ic_me_selector);
        meIcon.setBounds(0, 0, meIcon.getMinimumWidth(),
                meIcon.getMinimumHeight());
        findRedIcon.setBounds(0, 0, findRedIcon.getMinimumWidth(),
                findRedIcon.getMinimumHeight());
        findIcon = getResources().getDrawable(R.drawable.ic_find_selector);
        findIcon.setBounds(0, 0, findIcon.getMinimumWidth(),
                findIcon.getMinimumHeight());

        // The listener is attached before the initial check below, so checking r_first runs
        // selectTab and builds the home fragment.
        rg_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectTab(checkedId);
            }
        });

        // At this point radioButtons holds only the first two buttons, so the
        // updateTabSelection(0) triggered here updates just those two.
        rg_home.check(R.id.r_first);

        // role defaults to 1, so with no stored role the teacher schedule tab is shown; either
        // branch puts exactly one schedule button at index 2.
        if (SharedPrefsUtil.getValue("role", 1) == 1) {// 老师
            teacherScheduleRadio.setVisibility(View.VISIBLE);
            studentScheduleRadio.setVisibility(View.GONE);
            radioButtons.add(teacherScheduleRadio);
        } else {
            teacherScheduleRadio.setVisibility(View.GONE);
            studentScheduleRadio.setVisibility(View.VISIBLE);
            radioButtons.add(studentScheduleRadio);
        }

        radioButtons.add(thirdRadio);

    }

    /**
     * Runs for every check change in rg_home. It hides all created fragments in one transaction,
     * then adds or shows the fragment for checkedId and marks the matching tab index; an id with
     * no case only hides everything.
     */
    private void selectTab(int checkedId) {
        // Requests still queued on mQueue that match CancelAllFilter are cancelled before the new
        // tab appears.
        if(mQueue !=null){
            mQueue.cancelAll(new CancelAllFilter());
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (checkedId) {
            case R.id.r_class_time_tea:// 课程表
                // A first visit adds the fragment to frame_home; later visits only show it,
                // keeping the same instance and its state.
                if (scheduleFragment == null) {
                    scheduleFragment = new ScheduleFragment();
                    transaction.add(R.id.frame_home, scheduleFragment);
                } else {
                    transaction.show(scheduleFragment);
                }
                updateTabSelection(2);
                break;
            case R.id.r_class_time_lea:// 课程表
                if (leaScheduleFragment == null) {
                    leaScheduleFragment = new ScheduleFragmentLea();
                    transaction.add(R.id.frame_home, leaScheduleFragment);
                } else {
                    transaction.show(leaScheduleFragment);
                }
                updateTabSelection(2);
                break;
            case R.id.r_second_one:
                if (findFragment == null) {
                    findFragment = new InfoFeedFragment();
                    transaction.add(R.id.frame_home, findFragment);
                } else {
                    transaction.show(findFragment);
                }
                updateTabSelection(1);
                break;
            case R.id.r_first:// 首页
                if (homeFragment == null) {
                    homeFragment = new HomeByLGFragment();
                    transaction.add(R.id.frame_home, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                updateTabSelection(0);
                break;
            case R.id.r_three:// 我
                // 判断是否登录，.如果登录，跳个人中心，如若没登录，跳登录界面。
                String token = SharedPrefsUtil.getValue("token", "");
                if (StringUtils.isEmpty(token)) {
                    if (homeFragment == null) {
                        homeFragment = new HomeByLGFragment();
                        transaction.add(R.id.frame_home, homeFragment);
                    } else {
                        transaction.show(homeFragment);
                    }
                    // Checking firstRadio fires the group listener, so selectTab runs again for
                    // r_first inside this call, before this transaction is committed.
                    firstRadio.setChecked(true);
                    updateTabSelection(0);
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // 判断登录用户的身份！
                    if (SharedPrefsUtil.getValue("role", 1) == 1) {
                        if (teacherFragment == null) {
                            teacherFragment = new MineFragment();
                            transaction.add(R.id.frame_home, teacherFragment);
                        } else {
                            transaction.show(teacherFragment);
                        }
                    } else {
                        if (studentFragment == null) {
                            studentFragment = new MyFragment();
                            transaction.add(R.id.frame_home, studentFragment);
                        } else {
                            transaction.show(studentFragment);
                        }
                    }
                    updateTabSelection(3);
                    break;
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the state was already saved, at the cost that
        // this switch may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (pendingFragment != null) {
            transaction.hide(pendingFragment);
        }
        if (teacherFragment != null) {
            transaction.hide(teacherFragment);
        }
        if (studentFragment != null) {
            transaction.hide(studentFragment);
        }
        if (scheduleFragment != null) {
            transaction.hide(scheduleFragment);
        }
        if (leaScheduleFragment != null) {
            transaction.hide(leaScheduleFragment);
        }
    }

    /**
     * Sets the selected flag only on the button at index tab and clears the rest; for example, tab
     * 2 selects the schedule button. "isSchedule" is written as "false" once per button on every
     * call.
     */
    private void updateTabSelection(int tab) {
        for (int i = 0; i < radioButtons.size(); i++) {
            if (i == tab) {
                radioButtons.get(i).setSelected(true);
            } else {
                radioButtons.get(i).setSelected(false);
            }

            SharedPrefsUtil.putValue("isSchedule", "false");
        }
    }

    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    private int tabCount = 5;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写主界面的返回键方法,
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A second back press within 2000 ms exits. For example, presses at 10 000 and 11 500
            // ms exit, while a second press at 12 500 ms only shows the hint again and restarts
            // the window. The repeat-count check ignores auto-repeat from holding the key.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                exitApp();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            }
            // Returning true consumes the key, so the default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A result of -1 means no button is checked, and then r_first's id is stored instead;
        // onResume parses this string back into a view id.
        SharedPrefsUtil.putValue("which_radio", (rg_home.getCheckedRadioButtonId() == -1 ? R.id.r_first : rg_home.getCheckedRadioButtonId()) + "");
        System.out.print((rg_home.getCheckedRadioButtonId() == -1 ? R.id.r_first : rg_home.getCheckedRadioButtonId()) + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens also write which_radio before returning here. The stored string is parsed
        // as a view id, looked up inside rg_home and, if found, checked, which fires selectTab.
        if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("which_radio", ""))) {
            RadioButton rg_status_tab = (RadioButton) rg_home
                    .findViewById(Integer.parseInt(SharedPrefsUtil.getValue("which_radio", "")));
            if (rg_status_tab != null) {
                rg_status_tab.setChecked(true);
            }
        }
        // message_flag is read with the extra "find_flag" argument. Only the exact string "true"
        // shows the red me icon; anything else, including an empty value, shows the normal one.
        String messageIsOn = SharedPrefsUtil.getValue("message_flag", "", "find_flag");// 消息按钮是否打开?
        String inforIsOn = SharedPrefsUtil.getValue("infor_flag", "", "find_flag");

        // 打过来的源值
        if ("true".equals(messageIsOn)) {
            thirdRadio.setCompoundDrawables(null, meRedIcon, null, null);
        } else{
            thirdRadio.setCompoundDrawables(null, meIcon, null, null);
        }
    }

    /**
     * 注册个推消息广播接收器
     */
    private void registerPushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 消息接收
        intentFilter.addAction("pushMessage");

        // Every "pushMessage" broadcast refreshes the me icon from the stored flags; the
        // broadcast's contents are not read.
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshMessageIcon();
            }
        };

        // Registered here in initView and unregistered in onDestroy; the pair must stay matched,
        // because unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(pushReceiver, intentFilter);
    }

    /**
     * 刷新消息图标
     */
    private void refreshMessageIcon() {
        // Repeats the icon choice made in onResume, so a push arriving while the screen is visible
        // updates the icon at once.
        String messageIsOn = SharedPrefsUtil.getValue("message_flag",
                "", "find_flag");// 消息按钮是否打开 true

        String inforIsOn = SharedPrefsUtil.getValue("infor_flag",
                "", "find_flag");

        // 打过来的源值
        if ("true".equals(messageIsOn)) {
            thirdRadio.setCompoundDrawables(null, meRedIcon, null, null);
        } else{
            thirdRadio.setCompoundDrawables(null, meIcon, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // 注销个推消息广播接收器
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }
}
