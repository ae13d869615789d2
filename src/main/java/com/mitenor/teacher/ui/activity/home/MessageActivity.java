/*
 * Lists push messages from the local xUtils database "xUtils_push", highest id first, and marks
 * every loaded message as read before showing them. A tap dispatches on the message type: "note"
 * opens PaikeInfoActivity, while "comment" and "feedback" open FeedBackNewActivity with a grade
 * parsed from the message's icon field. Other types do nothing. Leaving writes a fixed id string
 * to "which_radio" for HomeActivity to re-check on resume.
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.comm.core.utils.Log;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.MessageResult;
import com.mitenor.teacher.ui.activity.course.FeedBackNewActivity;
import com.mitenor.teacher.ui.activity.course.PaikeInfoActivity;
import com.mitenor.teacher.ui.adapter.MessageDetailAdapter;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    private FragmentManager fragmentManager;

    @ViewInject(R.id.tv_message)
    public static TextView tv_message;

    @ViewInject(R.id.tv_no_message)
    public static TextView tv_no_message;

    @ViewInject(R.id.img_friends)
    public ImageView img_friends;

    @ViewInject(R.id.back)
    public ImageView back;

    @ViewInject(R.id.lv_message)
    private ListView messageList;

    @ViewInject(R.id.ic_no_news)
    private ImageView noNewsImage;

    List<MessageResult> messages = new ArrayList<MessageResult>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写主界面的返回键方法,
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // HomeActivity.onResume parses this string as a radio id and checks that button if it
            // exists in its group.
            SharedPrefsUtil.putValue("which_radio", "2131558775");
            startActivity(new Intent(this, HomeActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ViewUtils.inject(this);

        List<MessageResult> list = new ArrayList<MessageResult>();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPrefsUtil.putValue("which_radio", "2131558775");
                startActivity(new Intent(MessageActivity.this, HomeActivity.class));
                // The back image also finishes this screen after starting HomeActivity.
                finish();
            }
        });

        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
        daoConfig.setDbName("xUtils_push");
        daoConfig.setDbVersion(1);
        DbUtils db = DbUtils.create(daoConfig);

        try {
            db.tableIsExist(MessageResult.class);
            // orderBy with true sorts by id descending; a null or empty result skips the
            // read-marking loop.
            messages = db.findAll(Selector.from(MessageResult.class).orderBy("id", true));
            if(messages != null && messages.size()>0) {
                // 全部标记为已读
                for (MessageResult mr : messages) {
                    // Each row's isread flag is set in memory and then written with an update
                    // limited to the "isread" column, leaving the other stored fields as they
                    // were.
                    mr.setIsread(true);
                    db.update(mr, "isread");
                }
            }
            // close runs only when no DbException was thrown; on an exception the trace is printed
            // and messages stays as it was before the failing call.
            db.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Only a null result shows the empty-state image; an empty non-null list still shows the
        // list.
        if(messages == null) {
            messages = new ArrayList<MessageResult>();
            messageList.setVisibility(View.GONE);
            noNewsImage.setVisibility(View.VISIBLE);
            tv_no_message.setVisibility(View.GONE);
        }else{
            messageList.setVisibility(View.VISIBLE);
            noNewsImage.setVisibility(View.GONE);
            tv_no_message.setVisibility(View.GONE);
        }

        img_friends.setVisibility(View.GONE);

        messageList.setAdapter(new MessageDetailAdapter(this, messages));
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Tag","拿到的系统消息的数据会是--" + messages.get(position).getType());
                // For a note, the digest field is passed as coursePlanId, together with a "from"
                // extra of "messagelist".
                if(messages.get(position).getType() != null && "note".equals(messages.get(position).getType())) {
                    Intent myintent = new Intent(MessageActivity.this, PaikeInfoActivity.class);
                    myintent.putExtra("coursePlanId", messages.get(position).getDigest());
                    myintent.putExtra("from", "messagelist");
                    startActivity(myintent);

                }else if("comment".equals(messages.get(position).getType())){

                    Intent intent = new Intent(MessageActivity.this, FeedBackNewActivity.class);
                    intent.putExtra("tag", "tag");
                    // For a comment, the icon string is parsed as lessonPreparationGrade and href
                    // is passed as userComment, with an extra "tag". A non-numeric icon makes
                    // parseInt throw NumberFormatException.
                    intent.putExtra("lessonPreparationGrade",Integer.parseInt(messages.get(position).getIcon()) );
                    intent.putExtra("userComment", messages.get(position).getHref());
                    startActivity(intent);

                }else if("feedback".equals(messages.get(position).getType())){

                    Intent intent = new Intent(MessageActivity.this, FeedBackNewActivity.class);
                    // A feedback entry passes its parsed icon as teacherGrade instead, without the
                    // "tag" extra, so FeedBackNewActivity receives different extras for the two
                    // types.
                    intent.putExtra("teacherGrade", Integer.parseInt(messages.get(position).getIcon()));
                    intent.putExtra("userComment", messages.get(position).getHref());
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    protected void initView() {

    }

}
