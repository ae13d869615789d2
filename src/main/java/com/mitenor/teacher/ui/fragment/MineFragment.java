package com.mitenor.teacher.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.bean.MessageResult;
import com.mitenor.teacher.bean.home.SimpleClassInfo;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.activity.course.ClassManagerActivity;
import com.mitenor.teacher.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.teacher.ui.activity.home.MessageActivity;
import com.mitenor.teacher.ui.activity.home.TakeFriendsActivity;
import com.mitenor.teacher.ui.activity.me.AuthSetActivity;
import com.mitenor.teacher.ui.activity.me.CollectActivity;
import com.mitenor.teacher.ui.activity.me.MeInfoActivity;
import com.mitenor.teacher.ui.activity.me.SysEmplace;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.MessageStore;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的模块
 */

public class MineFragment extends BaseFragment{

    @ViewInject(R.id.iv_me_circle_face) private RoundImageView avatarView;  // 头像
    @ViewInject(R.id.name) private TextView nameView;                       // 名字
    @ViewInject(R.id.header) private View headerView;                       // 头
    @ViewInject(R.id.re_1) private View classManagerEntry;                  // 课程管理
    @ViewInject(R.id.re_2) private View authEntry;                          // 认证信息
    @ViewInject(R.id.re_3) private View collectEntry;                       // 我的收藏
    @ViewInject(R.id.re_4) private View friendsEntry;                       // 好友页面入口
    @ViewInject(R.id.re_6) private View sysEntry;                           // 系统页面入口
    @ViewInject(R.id.message_id) private TextView messageText;              // 最新的一条信息
    @ViewInject(R.id.message) private View messageEntry;                    // 点击进入消息列表
    @ViewInject(R.id.tv_num) private TextView unreadCount;                  // 未读消息
    @ViewInject(R.id.tv_detail) private TextView detailView;                // 有课程时显示，点击进入教师详情
    List<MessageResult> messages = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_my_fragment_new, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The course request starts first, but its reply arrives asynchronously and only toggles
        // detailView, so setupViews does not wait for it.
        loadCourses();      // 加载课程列表信息
        setupViews();
    }

    /**
     * 获取本地消息并设置未读消息提示数量
     */
    public void updateUnreadBadge()
    {
        // The badge is hidden at zero. Any other count is shown as its number.
        int unReadAms = MessageStore.getUnreadCount();
        if (unReadAms == 0) {
            unreadCount.setVisibility(View.GONE);
        }else {
            unreadCount.setVisibility(View.VISIBLE);
            unreadCount.setText(String.valueOf(unReadAms));
        }
        MessageResult msgResult = MessageStore.getLatestMessage();
        // With no stored message the placeholder text is centred. Real content is only vertically
        // centred.
        if(msgResult==null)
        {
            messageText.setText("暂无消息");
            messageText.setGravity(Gravity.CENTER);
        }else
        {
            messageText.setText(msgResult.getContent());
            messageText.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    private void setupViews()
    {
        //设置图片资源 圆圈  圆圈颜色
        //1 设置加载的头像
        avatarView.setBorderColor(UIUtils.getColor(R.color.white));//设置圆圈颜色为 白色
        // The px_8 dimension is converted to whole pixels for the border width.
        avatarView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_8));//设置圆圈的厚度

        // An empty stored picUrl means no uploaded avatar, so the default head is shown without a
        // network request.
        if("".equals(SharedPrefsUtil.getValue("picUrl", "")))
        {
            avatarView.setImageResource(R.mipmap.head_default);
        }else {
            ImageLoader.getInstance().loadImage(ImageUtils.getRealPic("http://" + TeacherConfig.SV_NIU + "/HR-IMG" + SharedPrefsUtil.getValue("teacherId", "") + "/" + SharedPrefsUtil.getValue("picUrl", "")), buildDisplayOptions(R.mipmap.background_me, Bitmap.Config.ARGB_8888), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    //加载失败
                    avatarView.setImageResource(R.mipmap.head_default);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // loadImage is given no target view, so the bitmap is set on avatarView here.
                    avatarView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        // Falls back to the stored account when no userName is stored.
        nameView.setText(SharedPrefsUtil.getValue("userName",SharedPrefsUtil.getValue("account","")));

        // 设置消息点击事件
        messageEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置消息标志
                SharedPrefsUtil.putValue("message_flag", "flase", "find_flag");
                SharedPrefsUtil.putValue("find_flag", "flase", "find_flag");

                Intent intent = new Intent(getActivity(),MessageActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // 设置修改个人信息页面
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile editing page.
                startActivity(new Intent(context, MeInfoActivity.class));
            }
        });
        classManagerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whe = new Intent(getActivity(), ClassManagerActivity.class);//跳转到课程管理
                startActivity(whe);
            }
        });
        authEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whe = new Intent(getActivity(), AuthSetActivity.class);//认证设置
                startActivity(whe);
            }
        });
        // 设置我的收藏点击事件
        collectEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),CollectActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // 设置好友页面的点击
        friendsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),TakeFriendsActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // 设置系统页面点击事件
        sysEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whe = new Intent(getActivity(),SysEmplace.class);
                startActivity(whe);
            }
        });
    }

    /**
     * The host context must be a BaseActivity, since the request is handed to its mQueue.
     */
    private void loadCourses() {
        Map<String, String> params = new HashMap<>();
        // The stored userId is sent under the "teacherId" key.
        params.put("teacherId", SharedPrefsUtil.getValue("userId", ""));
        GsonRequest<SimpleClassInfo> req = new GsonRequest<SimpleClassInfo>(HttpKit.courseList, SimpleClassInfo.class,params,
                new Response.Listener<SimpleClassInfo>() {
                    @Override
                    public void onResponse(SimpleClassInfo res) {
                        // Only a status of exactly "SUCCESS" counts. An empty or different status
                        // shows the server's error text as a toast.
                        if(!StringUtils.isEmpty(res.getStatus())&&res.getStatus().equals("SUCCESS"))
                        {
                            // detailView appears only when the list holds at least one course.
                            if(res.getData().size()==0)
                            {
                                detailView.setVisibility(View.GONE);
                            }else {
                                detailView.setVisibility(View.VISIBLE);
                                // Each successful reply sets the listener again, replacing the
                                // previous one.
                                detailView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(context, TeacherDetailActivity.class));
                                    }
                                });
                            }
                        }else {
                            Toast.makeText(getActivity(),res.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures show the text that NetworkErrorMessages maps from the Volley
                // error.
                Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
            }
        });
        ((BaseActivity)context).mQueue.add(req);
    }

    /**
     * 构建头像加载的显示选项
     *
     * @param stubImage  占位与出错时使用的图片
     * @param imageScaleType 图片解码使用的 Bitmap 配置
     * @return 显示选项
     */
    public DisplayImageOptions buildDisplayOptions(int stubImage, Bitmap.Config imageScaleType) {
        // The same resource is passed to the three image setters below. IN_SAMPLE_INT decodes the
        // image down by a whole-number sample factor.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(stubImage)
                .showImageForEmptyUri(stubImage)
                .showImageOnFail(stubImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(imageScaleType);
        return builder.build();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The badge and latest message are re-read on every resume, so changes made on the message
        // pages show up here.
        updateUnreadBadge();
    }

    /**
     * 隐藏与显示的时候调用这个方法
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Tab switches by hide and show skip onResume, so the badge is also refreshed when the
            // fragment is shown again.
            updateUnreadBadge();
        }
    }

}
