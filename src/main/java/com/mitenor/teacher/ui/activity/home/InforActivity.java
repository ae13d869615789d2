/*
 * Lists push info messages saved in the local xUtils database "xUtils_push_infor", highest id
 * first, and opens WebActivity with a message's href and title when its row is tapped. All setup
 * happens in onCreate, and initView is left empty. Leaving through the back key or the back image
 * writes a fixed id string to "which_radio" and starts HomeActivity. HomeActivity's onResume
 * parses that string and checks the matching radio button.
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
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.MessageResult;
import com.mitenor.teacher.ui.adapter.MessageAdapter;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class InforActivity extends BaseActivity {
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

    /**
     * Holds the rows the adapter displays; the click handler indexes this same list, so positions
     * line up with the shown items.
     */
    List<MessageResult> messages = new ArrayList<MessageResult>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写主界面的返回键方法,
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // HomeActivity.onResume parses this string as a view id; if no radio in its group has
            // that id, nothing is checked.
            SharedPrefsUtil.putValue("which_radio", "2131558774");
            startActivity(new Intent(this, HomeActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor);
        ViewUtils.inject(this);

        List<MessageResult> list = new ArrayList<MessageResult>();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPrefsUtil.putValue("which_radio", "2131558774");
                startActivity(new Intent(InforActivity.this, HomeActivity.class));
            }
        });

        // The DaoConfig picks the database by name; MessageActivity reads a separate "xUtils_push"
        // database, so the two screens show different message stores.
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
        daoConfig.setDbName("xUtils_push_infor");
        daoConfig.setDbVersion(1);
        DbUtils db = DbUtils.create(daoConfig);

        try {
            db.tableIsExist(MessageResult.class);
            // orderBy with true sorts descending, so the highest id comes first. close runs only
            // if the read succeeds; on a DbException the trace is printed and messages keeps its
            // earlier value.
            messages = db.findAll(Selector.from(MessageResult.class).orderBy("id", true));
            db.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Only a null result shows the no-news image; a non-null list, even an empty one, keeps
        // the list visible. Replacing null with an empty list keeps null out of the adapter and
        // the click handler.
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

        img_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        messageList.setAdapter(new MessageAdapter(this, messages));
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myintent = new Intent(InforActivity.this, WebActivity.class);
                myintent.putExtra("href", messages.get(position).getHref());
                myintent.putExtra("title", messages.get(position).getTitle());
                startActivity(myintent);
            }
        });

    }

    @Override
    protected void initView() {

    }

}
