/*
 * Shows the teacher's students in a paged list fetched by POST from
 * HttpKit.searchTeacherLeadersStudents, with pull-down to reload from page one and pull-up to
 * append the next page. initView wires the title bar, retry button, pull listeners and row clicks,
 * then starts the first load. loadStudents sends pageNum and pageSize as JSON, merges the returned
 * rows into the shared students list, and switches the screen among the list, the error layout and
 * the empty image. StudentAdapter reads straight from students, so the list and the adapter change
 * together in the response callback. Tapping a row opens StudentOrderActivity with that student's
 * ids.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.TeacherLeaderStudents;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.home.HomeActivity;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStudentActivity extends BaseActivity {


    private SimpleTitleBar titleBar;
    //加载网络
    private PullToRefreshListView pullListView;
    private ListView listView;
    private StudentAdapter adapter;

    private View netErrorLayout;
    private Button refreshButton;
    private ImageView noStudentImage;

    /**
     * 1-based page index sent as pageNum: set back to 1 before a full reload and raised by one
     * before each pull-up load, so the third pull-up after a reload requests page 4.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Backing list shared by the adapter and the row click handler; ListView positions index
     * straight into it, so it is cleared only on a refresh and appended to otherwise.
     */
    private List<TeacherLeaderStudents.Info> students = new ArrayList<>();

    /**
     * Paired with loadStudents(true): page 1 plus refresh=true replaces the whole list instead of
     * appending a duplicate first page.
     */
    public void resetPage() {
        pageNum = 1;
    }

    public void nextPage() {
        pageNum += 1;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_my_student);
        // rootView is a base-class field; here it is the parent of the layout_id view.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);

        //网路错误
        netErrorLayout = findViewById(R.id.rl_net);
        refreshButton = (Button) findViewById(R.id.bt_refresh);
        // Retry from the error layout starts over at page 1 and replaces any rows already held.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPage();
                loadStudents(true);
            }
        });

        titleBar.setTitle("我的学生");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {       //跳到首页
                // Stores the fixed "which_radio" value before opening HomeActivity, and finish()
                // drops this screen so back does not return here.
                SharedPrefsUtil.putValue("which_radio", "2131558770");
                startActivity(new Intent(MyStudentActivity.this, HomeActivity.class));
                finish();
            }
        });
        titleBar.setRightImage(R.mipmap.search_h);
        titleBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MyStudentActivity.this, SearchStudentHisActivity.class));
            }
        });

        //加载网络
        pullListView = (PullToRefreshListView) findViewById(R.id.my_student_pullList);
        noStudentImage = (ImageView) findViewById(R.id.ic_no_student);
        // Pull-down resets to page 1 and replaces the list; pull-up moves to the next page and
        // appends, so rows accumulate in page order.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                resetPage();
                loadStudents(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                nextPage();
                loadStudents(false);
            }
        });
        listView = pullListView.getRefreshableView();

        pullListView.setPullLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        // position indexes students directly, e.g. the third visible row reads students.get(2) for
        // both the u_id and crm_student_id extras.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyStudentActivity.this, StudentOrderActivity.class);
                Log.d("Tag", "---studentid--" + students.get(position).getU_id());
                intent.putExtra("studentId", students.get(position).getU_id());
                intent.putExtra("crmStudentId", students.get(position).getCrm_student_id());
                startActivity(intent);
            }
        });
        // First load uses refresh=false, which is harmless because students is still empty, so
        // appending gives the same result as replacing.
        loadStudents(false);
    }

    /**
     * Builds the page request from pageNum and pageSize; refresh decides whether the returned rows
     * replace or extend students. The progress indicator is shown first, so every branch below,
     * success, error or offline, calls hideProgress.
     */
    private void loadStudents(final boolean refresh) {
        Map<Object, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        showProgress();
        if (NetworkUtils.isConnectInternet(MyStudentActivity.this)) {
            GsonRequest<TeacherLeaderStudents> request = new GsonRequest<TeacherLeaderStudents>(Request.Method.POST,
                    HttpKit.searchTeacherLeadersStudents, TeacherLeaderStudents.class, JSON.toJSONString(map),
                    new Response.Listener<TeacherLeaderStudents>() {
                        @Override
                        public void onResponse(TeacherLeaderStudents response) {
                            hideProgress();
                            // Only a non-empty status equal to "SUCCESS" counts; any other status
                            // gets the same error layout as a network failure.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                netErrorLayout.setVisibility(View.GONE);
                                pullListView.setVisibility(View.VISIBLE);

                                // refresh=true drops earlier pages; refresh=false keeps pages
                                // 1..N-1 and adds page N after them.
                                if (refresh) {
                                    students.clear();
                                }
                                // A pull-up that returns an empty page adds nothing and leaves the
                                // list as it was.
                                students.addAll(response.getData().getList());
                                // The empty check is on the merged list, so the empty image shows
                                // only when no page has returned any row.
                                if (students.size() == 0) {
                                    netErrorLayout.setVisibility(View.GONE);
                                    pullListView.setVisibility(View.GONE);
                                    noStudentImage.setVisibility(View.VISIBLE);
                                } else {
                                    netErrorLayout.setVisibility(View.GONE);
                                    pullListView.setVisibility(View.VISIBLE);
                                    noStudentImage.setVisibility(View.GONE);
                                }
                                // The adapter is created and attached on the first successful
                                // load; later loads only notify it, because it reads students
                                // directly.
                                if (adapter == null) {
                                    adapter = new StudentAdapter();
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                netErrorLayout.setVisibility(View.VISIBLE);
                                pullListView.setVisibility(View.GONE);
                                noStudentImage.setVisibility(View.GONE);
                            }
                            // Both completion calls run whichever gesture started the load, so the
                            // active header or footer indicator always stops.
                            pullListView.onPullUpRefreshComplete();
                            pullListView.onPullDownRefreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    netErrorLayout.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.GONE);
                    noStudentImage.setVisibility(View.GONE);
                    pullListView.onPullUpRefreshComplete();
                    pullListView.onPullDownRefreshComplete();
                }
            });
            // Sent on the base class's request queue; the listeners above run later when the
            // response or error arrives.
            mQueue.add(request);
        } else {
            // Offline: nothing is sent, and the screen shows the same error state as a failed
            // request.
            hideProgress();
            netErrorLayout.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.GONE);
            noStudentImage.setVisibility(View.GONE);
            pullListView.onPullUpRefreshComplete();
            pullListView.onPullDownRefreshComplete();
        }


    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    public class StudentViewHolder {
        private RoundImageView headImage;
        TextView orderTimeView;
        TextView nameView;
        TextView lastTimeView;
        TextView paikeView;
        TextView lastMoneyView;
        TextView themeView;
    }

    class StudentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StudentViewHolder holder;
            // A row is inflated and its holder tagged only when there is no recycled view;
            // otherwise the tagged holder is reused.
            if (convertView == null) {
                holder = new StudentViewHolder();
                convertView = LayoutInflater.from(MyStudentActivity.this).inflate(R.layout.item_my_student, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.themeView = (TextView) convertView.findViewById(R.id.tv_theme);
                holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_head);
                holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_order_time);
                holder.lastTimeView = (TextView) convertView.findViewById(R.id.tv_last_time);
                holder.paikeView = (TextView) convertView.findViewById(R.id.tv_stu_paike);
                holder.lastMoneyView = (TextView) convertView.findViewById(R.id.tv_last_money);
                convertView.setTag(holder);
            } else {
                holder = (StudentViewHolder) convertView.getTag();
            }
            holder.nameView.setText(students.get(position).getName());
            holder.orderTimeView.setText("订单数： " + students.get(position).getOrder_quantity());
            holder.themeView.setText(students.get(position).getPhone());
            String classHoues = students.get(position).getClassHour();//课时需要保留小数点后一位的，如果没有小数点后零(10课时，8课时)那么就是2.0了，所以要进行处理
            if (!(TextUtils.isEmpty(classHoues))){
                String classHouse = classHoues;
                // The value times 10 is cut to an int: "10" gives 100, 100 % 10 is 0, shown as
                // "10"; "2.5" gives 25, shown as 25/10.0 = "2.5"; "2.56" also gives 25, so extra
                // digits are cut, not rounded.
                if ((int) (Float.valueOf(students.get(position).getClassHour()) * 10) % 10 == 0) {
                    classHouse = "" + (int) (Float.valueOf(students.get(position).getClassHour()) * 10) / 10;
                } else {
                    classHouse = "" + (int) (Float.valueOf(students.get(position).getClassHour()) * 10) / 10.0;
                }
                holder.lastTimeView.setText("剩余课时： " + classHouse);
            } else {
                holder.lastTimeView.setText("");
            }

            // The amount times 100 is cut to an int: 30.0 gives 3000, 3000 % 100 is 0, shown as
            // "30"; 30.5 gives 3050, remainder 50, so the raw value is shown as "30.5".
            if ((int) (students.get(position).getAdditionalAmount() * 100) % 100 == 0) {
                holder.lastMoneyView.setText("剩余金额： " + (int) (students.get(position).getAdditionalAmount() * 100) / 100);
            } else {
                holder.lastMoneyView.setText("剩余金额： " + students.get(position).getAdditionalAmount());
            }
            // A null or empty path sets the default head image, which also clears a picture left
            // on a recycled row.
            if (!TextUtils.isEmpty(students.get(position).getHead_icon_path())) {
                ImageLoader.getInstance().displayImage(students.get(position).getHead_icon_path(), holder.headImage);
            } else {
                holder.headImage.setImageResource(R.mipmap.head_default);
            }
            return convertView;
        }
    }
}
