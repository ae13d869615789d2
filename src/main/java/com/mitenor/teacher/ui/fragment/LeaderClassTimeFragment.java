/*
 * Shows a month calendar and, below it, the classes for one selected day, fetched from the leader
 * endpoints in HttpKit. Two loaders do the work: loadTeacherClassTimes takes a "yyyy-MM" month and
 * marks its class days on the MonthDateView, and loadClassTimesByDay takes a "yyyy-MM-dd" day and
 * refills classTimeItems, which LeaderClassTimeAdapter renders. initView, onHiddenChanged, the
 * calendar's date click and the arrow and today buttons each work out a date and call one or both
 * loaders. The fields year, month and day hold today's date, while selectedYear, selectedMonth and
 * selectedDay track the month being browsed. Month indexes start at 0, as in Calendar. initData
 * wires listeners onto views found in initView, so it needs initView to have run first.
 */
package com.mitenor.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.bean.ClassTimeBean;
import com.mitenor.teacher.bean.TeacherClassTimeBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.widget.datepicker.DateUtils;
import com.mitenor.teacher.ui.widget.datepicker.MonthDateView;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaderClassTimeFragment extends BaseFragment {

    /**
     * Calendar widget found in the fragment layout; it receives the day numbers that have classes
     * and reports taps through its DateClick callback.
     */
    private MonthDateView monthDateView;
    private ImageView leftArrow, rightArrow, noCourseImage,emptyImage;
    private TextView dateText,weekText,todayText;
    private ListView listView;
    private View headerView;
    /**
     * Today's date as Calendar fields, with month from 0 to 11, refreshed in initView and
     * onHiddenChanged; the arrow handlers compare the browsed month against month to choose which
     * day to load.
     */
    private int year, month, day;
    private int state;

    private ProgressBar progressBar;
    private List<TeacherClassTimeBean.TeacherClassTimeItemBean> fetchedTeacherItems;
    private List<ClassTimeBean.ClassTimeItemBean> fetchedItems;
    private LeaderClassTimeAdapter adapter;
    /**
     * Backing list of the adapter, cleared and refilled in place so the adapter keeps reading the
     * same list object.
     */
    private List<ClassTimeBean.ClassTimeItemBean> classTimeItems = null;
    /**
     * Day-of-month numbers that have classes in the month last requested; emptied at the start of
     * every month request.
     */
    List<Integer> daysWithClasses = new ArrayList<>();
    /**
     * The browsed date; each arrow click steps from these values and stores the result back here.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_class_time_tea, null);
        dateText = (TextView) view.findViewById(R.id.date_text);
        weekText = (TextView) view.findViewById(R.id.week_text);
        todayText = (TextView) view.findViewById(R.id.tv_today);
        leftArrow = (ImageView) view.findViewById(R.id.iv_left);
        rightArrow = (ImageView) view.findViewById(R.id.iv_right);
        listView = (ListView) view.findViewById(R.id.listView);
        noCourseImage = (ImageView) view.findViewById(R.id.tv_noCourse);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        classTimeItems = new ArrayList<>();
        progressBar = (ProgressBar) view.findViewById(R.id.pb_home);

        //请求数据
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        // Starting with today selected means the first arrow click steps from the current month.
        setSelectedDate(year, month, day);
        // Calendar.MONTH is zero-based, so 1 is added and single digits get a leading zero: index
        // 8 gives "-09", index 10 gives "-11".
        if (month + 1 < 10) {
            loadTeacherClassTimes(year + "-0" + (month + 1));
        } else {
            loadTeacherClassTimes(year + "-" + (month + 1));
        }

        // The list starts on today's date, in the same yyyy-MM-dd form that the date click builds.
        loadClassTimesByDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The loaders' response listeners use adapter and monthDateView, which are only assigned
        // from here on; the offline branches touch neither.
        adapter = new LeaderClassTimeAdapter();
        listView.setAdapter(adapter);

        headerView = View.inflate(context, R.layout.classtimetea_header_layout, null);
        // The calendar is looked up in the fragment's own layout, not in headerView.
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        return view;
    }

    /**
     * 设置选中日期
     */
    private void setSelectedDate(int selectedYear, int selectedMonth, int selectedDay) {
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
        this.selectedDay = selectedDay;
    }

    /**
     * Loads the classes of one day given as "yyyy-MM-dd" and switches between the list, emptyImage
     * when the day has no classes, and noCourseImage on failure or when offline.
     */
    private void loadClassTimesByDay(String day) {
        // The progress bar is shared with loadTeacherClassTimes, so when both requests are
        // running, whichever finishes first hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.isConnectInternet(getActivity())) {
            // Sends the day string to HttpKit.leaderClassByDay; GsonRequest turns the reply into a
            // ClassTimeBean.
            GsonRequest<ClassTimeBean> mRequest = new GsonRequest<>(HttpKit.leaderClassByDay, ClassTimeBean.class, day, new Response.Listener<ClassTimeBean>() {

                @Override
                public void onResponse(ClassTimeBean classTimeBean) {
                    // Any status other than SUCCESS leaves the list and both images as they were
                    // and only hides the progress bar.
                    if (!StringUtils.isEmpty(classTimeBean.getStatus()) && classTimeBean.getStatus().equals("SUCCESS")) {
                        fetchedItems = classTimeBean.getData();
                        // Cleared before refilling so that a day with no classes does not keep the
                        // previous day's rows.
                        classTimeItems.clear();
                        if (fetchedItems.size() != 0) {
                            classTimeItems.addAll(fetchedItems);
                            state = 2;
                            listView.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.GONE);
                            noCourseImage.setVisibility(View.GONE);
                        } else {

                            listView.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            noCourseImage.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    listView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    noCourseImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // The toast text comes from NetworkErrorMessages for the given Volley error.
                    Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                }
            }
            );
            ((BaseActivity) context).mQueue.add(mRequest);
        } else {
            // When offline nothing is requested, and noCourseImage is shown without a toast.
            listView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            noCourseImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the class days of one month given as "yyyy-MM" and marks them on the calendar.
     */
    private void loadTeacherClassTimes(String month) {
        // Cleared before the request is made, so the old markers are dropped even when the request
        // fails or is never sent.
        daysWithClasses.clear();
        progressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.isConnectInternet(getActivity())) {
            GsonRequest<TeacherClassTimeBean> mRequest = new GsonRequest<>(HttpKit.leaderClassTime, TeacherClassTimeBean.class, month, new Response.Listener<TeacherClassTimeBean>() {

                @Override
                public void onResponse(TeacherClassTimeBean teacherClassTimeBean) {
                    if (!StringUtils.isEmpty(teacherClassTimeBean.getStatus()) && teacherClassTimeBean.getStatus().equals("SUCCESS")) {
                        fetchedTeacherItems = teacherClassTimeBean.getData();
                        if (fetchedTeacherItems.size() != 0) {
                            for (int i = 0; i < fetchedTeacherItems.size(); i++) {
                                // Keeps only the last two characters of each day string as the day
                                // of the month: a value ending in "-07" adds 7, one ending in
                                // "-23" adds 23.
                                daysWithClasses.add(Integer.parseInt(fetchedTeacherItems.get(i).getDay().substring(fetchedTeacherItems.get(i).getDay().length() - 2, fetchedTeacherItems.get(i).getDay().length())));
                            }
                            // When the month has no entries this call is skipped and only the
                            // redraw below runs.
                            monthDateView.setDaysHasThingList(daysWithClasses);
                        }
                        monthDateView.invalidate();
                    }
                    progressBar.setVisibility(View.GONE);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                }
            }
            );
            ((BaseActivity) context).mQueue.add(mRequest);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 重新显示时回到当天
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only showing the fragment reacts: today's date replaces both today's fields and the
        // browsed date, the calendar selection is reset, and both the month markers and today's
        // list are reloaded.
        if (!hidden) {
            monthDateView.resetSelectedDate();
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);

            setSelectedDate(year, month, day);
            monthDateView.invalidate();

            if (month + 1 < 10) {
                loadTeacherClassTimes(year + "-0" + (month + 1));
            } else {
                loadTeacherClassTimes(year + "-" + (month + 1));
            }
            loadClassTimesByDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The calendar writes its date and weekday labels into these two TextViews.
        monthDateView.setTextView(dateText, weekText);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                /*下方list加载当天数据*/
                int currentMonth = monthDateView.getmSelMonth() + 1;
                int currentDay = monthDateView.getmSelDay();
                // getmSelMonth is zero-based like Calendar.MONTH, hence the +1 above; month and
                // day are padded to two digits, so index 0 with day 5 becomes "-01-05".
                String paddedMonth = "";
                String paddedDay = "";
                if (currentMonth < 10) {
                    paddedMonth = "0" + currentMonth;
                } else {
                    paddedMonth = "" + currentMonth;
                }
                if (currentDay < 10) {
                    paddedDay = "0" + currentDay;
                } else {
                    paddedDay = "" + currentDay;
                }

                loadClassTimesByDay(monthDateView.getmSelYear() + "-" + paddedMonth + "-" + paddedDay);
            }
        });
        bindClickListeners();
    }

    /**
     * Each arrow steps the browsed month by one, requests that month's markers, loads one day's
     * list and then lets the calendar make its own step.
     */
    private void bindClickListeners() {
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentYear = selectedYear;
                int currentMonth = selectedMonth;
                int currentDay = selectedDay;

                // Index 0 wraps to 11 of the previous year; the other two branches both step back
                // by one month.
                if (currentMonth == 0) {
                    currentYear--;
                    currentMonth = 11;
                } else if (DateUtils.getDaysInMonth(currentYear, currentMonth) == currentDay) {
                    currentMonth--;
                } else {
                    currentMonth--;
                }
                // This tests the browsed month before the step: leaving today's month selects day
                // 1, and leaving any other month selects today's day number. Only month indexes
                // are compared, not years.
                if (month != selectedMonth) {
                    setSelectedDate(currentYear, currentMonth, day);
                } else {
                    setSelectedDate(currentYear, currentMonth, 1);
                }
                String currentYearMonth;
                if (currentMonth + 1 < 10) {
                    currentYearMonth = currentYear + "-0" + (currentMonth + 1);
                } else {
                    currentYearMonth = currentYear + "-" + (currentMonth + 1);
                }
                loadTeacherClassTimes(currentYearMonth);


                //选中当天数据
                int currentDateDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // selectedMonth now holds the new month. Landing on today's month loads today's
                // date, and any other month loads its first day. Example: with today in index 4
                // and index 4 browsed, a click lands on 3 and loads "-04-01".
                if (selectedMonth != month) {
                    loadClassTimesByDay(currentYearMonth + "-01");
                } else {
                    loadClassTimesByDay(currentYearMonth + "-" + (currentDateDay < 10 ? "0" : "") + currentDateDay);

                }
                // The calendar widget performs its own month step, separately from the fields kept
                // here.
                monthDateView.onLeftClick();

            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentYear = selectedYear;
                int currentMonth = selectedMonth;
                int currentDay = selectedDay;
                // Index 11 wraps to 0 of the next year; in every other case the month goes up by
                // one.
                if (currentMonth == 11) {
                    currentYear++;
                    currentMonth = 0;
                } else if (DateUtils.getDaysInMonth(currentYear, currentMonth) == currentDay) {
                    currentMonth++;
                    currentDay = DateUtils.getDaysInMonth(currentYear, currentMonth);
                } else {
                    currentMonth++;
                }
                // The test is the reverse of the left arrow: leaving today's month selects today's
                // day number, and leaving any other month selects day 1.
                if (month == selectedMonth) {
                    setSelectedDate(currentYear, currentMonth, day);
                } else {
                    setSelectedDate(currentYear, currentMonth, 1);
                }
                String currentYearMonth;
                if (currentMonth + 1 < 10) {
                    currentYearMonth = currentYear + "-0" + (currentMonth + 1);
                } else {
                    currentYearMonth = currentYear + "-" + (currentMonth + 1);
                }
                loadTeacherClassTimes(currentYearMonth);

                //选中当天数据
                int currentDateDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // Same rule as the left arrow. With today in index 4 and index 4 browsed, a click
                // lands on 5, so "-06-01" is loaded.
                if (selectedMonth != month) {
                    loadClassTimesByDay(currentYearMonth + "-01");
                } else {
                    loadClassTimesByDay(currentYearMonth + "-" + (currentDateDay < 10 ? "0" : "") + currentDateDay);

                }
                monthDateView.onRightClick();
            }
        });
        todayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar and the browsed date back to today; only the month markers
                // are requested here, and no day request is made.
                monthDateView.setTodayToView();
                Calendar calendar = Calendar.getInstance();
                setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // The "yyyy-MM" pattern yields the same zero-padded month as the manual padding
                // used elsewhere.
                loadTeacherClassTimes(new SimpleDateFormat("yyyy-MM").format(calendar.getTime()));
            }
        });
    }

    /**
     * Renders classTimeItems as one row per class, showing the student, course, teacher and time
     * range.
     */
    class LeaderClassTimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classTimeItems.size();
        }

        @Override
        public Object getItem(int i) {
            return classTimeItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types are declared, but getItemViewType keeps BaseAdapter's default of 0,
            // so every row shares one recycling pool.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LeaderClassTimeAdapter.LeaderViewHolder mHolder = null;
            // A recycled row carries its LeaderViewHolder in the tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (view == null) {
                mHolder = new LeaderClassTimeAdapter.LeaderViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_classtime_lea, null);
                mHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                mHolder.tvSubject = (TextView) view.findViewById(R.id.tv_subject);
                mHolder.tvTime = (TextView) view.findViewById(R.id.tv_time_temp);
                mHolder.tvTeacherName = (TextView) view.findViewById(R.id.tv_teachername);
                view.setTag(mHolder);

            } else {
                mHolder = (LeaderClassTimeAdapter.LeaderViewHolder) view.getTag();
            }

            mHolder.tvName.setText(classTimeItems.get(i).getStudentName());
            mHolder.tvSubject.setText(classTimeItems.get(i).getCourseName());
            mHolder.tvTeacherName.setText(classTimeItems.get(i).getTeacherName());
            // Start and end time are merged into a single label by
            // DateUtils2.formatTimeRangeStrings.
            mHolder.tvTime.setText(DateUtils2.formatTimeRangeStrings(classTimeItems.get(i).getStartTime(), classTimeItems.get(i).getEndTime()));
            return view;
        }

        class LeaderViewHolder {
            TextView tvName;
            TextView tvSubject;
            TextView tvTime;
            TextView tvTeacherName;
        }
    }

}
