/*
 * Shows a month calendar as the list header and, under it, a teacher's classes for the selected
 * day, using the teacher endpoints in HttpKit. loadTeacherClassTimes takes a "yyyy-MM" month and
 * marks its class days on the MonthDateView; loadTeacherClassByDay takes a "yyyy-MM-dd" day and
 * refills classTimeItems. An empty day becomes one placeholder item, and the shared state field
 * tells TeacherClassTimeAdapter whether to draw that placeholder or real class rows. The initial
 * load, showing the fragment again, the date click, the arrows and the today button all compute
 * dates from today's fields (year, month, day) and the browsed fields (selectedYear,
 * selectedMonth, selectedDay), with month indexes starting at 0 as in Calendar.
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

/**
 * 老师课程表界面
 */
public class TeacherClassTimeFragment extends BaseFragment {

    /**
     * Lives in headerView, which is added to listView, so it scrolls with the list and disappears
     * whenever the list is hidden.
     */
    private MonthDateView monthDateView;
    private ImageView leftArrow, rightArrow, noCourseImage,emptyImage;
    private TextView dateText,weekText,todayText;
    private ListView listView;
    private View headerView;
    /**
     * Today's date as Calendar fields, with month from 0 to 11, refreshed in initView and
     * onHiddenChanged; the arrow handlers compare against month.
     */
    private int year, month, day;
    /**
     * Read by the adapter for every row at once: 0 draws the no-data layout, 1 draws another fixed
     * layout, and any other value draws class rows. It starts at 0.
     */
    private int state;

    private ProgressBar progressBar;
    private List<TeacherClassTimeBean.TeacherClassTimeItemBean> fetchedTeacherItems;
    private List<ClassTimeBean.ClassTimeItemBean> fetchedItems;
    private TeacherClassTimeAdapter adapter;
    /**
     * Backing list of the adapter, cleared and refilled in place; on an empty day it holds a
     * single blank item.
     */
    private List<ClassTimeBean.ClassTimeItemBean> classTimeItems = null;
    /**
     * Day-of-month numbers with classes in the month last requested; emptied at the start of each
     * month request.
     */
    List<Integer> daysWithClasses = new ArrayList<>();
    /**
     * The browsed date that each arrow click steps from and writes back.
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
        classTimeItems = new ArrayList<>();
        progressBar = (ProgressBar) view.findViewById(R.id.pb_home);

        //请求数据
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        // Starting with today selected means the first arrow click steps from the current month.
        setSelectedDate(year, month, day);
        // Calendar.MONTH is zero-based, so 1 is added and single digits are padded: index 2 gives
        // "-03", index 11 gives "-12".
        if (month + 1 < 10) {
            loadTeacherClassTimes(year + "-0" + (month + 1));
        } else {
            loadTeacherClassTimes(year + "-" + (month + 1));
        }

        // The list starts on today's date, in the same yyyy-MM-dd form that the date click builds.
        loadTeacherClassByDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The response listeners use adapter and monthDateView, which are only assigned from here
        // on; the offline branches touch neither.
        adapter = new TeacherClassTimeAdapter();
        listView.setAdapter(adapter);

        headerView = View.inflate(context, R.layout.classtimetea_header_layout, null);
        monthDateView = (MonthDateView) headerView.findViewById(R.id.monthDateView);
        // As a header, the calendar stays above the placeholder row on empty days and is drawn
        // only while listView is visible.
        listView.addHeaderView(headerView);
        return view;
    }

    /*设置选中日期*/
    private void setSelectedDate(int selectedYear, int selectedMonth, int selectedDay) {
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
        this.selectedDay = selectedDay;
    }

    /**
     * Loads one day's classes given as "yyyy-MM-dd" and fills classTimeItems with either the real
     * items or a single placeholder.
     */
    private void loadTeacherClassByDay(String day) {
        // The progress bar is shared with loadTeacherClassTimes, so the first of two overlapping
        // requests to finish hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.isConnectInternet(getActivity())) {
            GsonRequest<ClassTimeBean> mRequest = new GsonRequest<>(HttpKit.teacherClassByDay, ClassTimeBean.class, day, new Response.Listener<ClassTimeBean>() {

                @Override
                public void onResponse(ClassTimeBean classTimeBean) {
                    // Any status other than SUCCESS leaves the list as it was and only hides the
                    // progress bar.
                    if (!StringUtils.isEmpty(classTimeBean.getStatus()) && classTimeBean.getStatus().equals("SUCCESS")) {
                        fetchedItems = classTimeBean.getData();
                        classTimeItems.clear();
                        if (fetchedItems.size() != 0) {
                            classTimeItems.addAll(fetchedItems);
                            state = 2;
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty day gets one blank item together with state 0, so getCount
                            // returns 1 and the adapter draws the no-data layout; the list stays
                            // visible to keep the calendar header on screen.
                            ClassTimeBean classTimeBean1 = new ClassTimeBean();
                            ClassTimeBean.ClassTimeItemBean itemBean = classTimeBean1.new ClassTimeItemBean();
                            state = 0;
                            classTimeItems.add(itemBean);
                            listView.setVisibility(View.VISIBLE);

                        }
                        adapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // On failure the whole list is hidden, calendar header included, and a toast
                    // shows the error text.
                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), NetworkErrorMessages.getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                }
            }
            );
            ((BaseActivity) context).mQueue.add(mRequest);
        } else {
            // When offline nothing is requested, and the list and its calendar header are hidden
            // without a toast.
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the class days of one month given as "yyyy-MM" and marks them on the calendar.
     */
    private void loadTeacherClassTimes(String month) {
        // Cleared before the request, so the old markers are dropped even if the request fails or
        // is never sent.
        daysWithClasses.clear();
        progressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.isConnectInternet(getActivity())) {
            GsonRequest<TeacherClassTimeBean> mRequest = new GsonRequest<>(HttpKit.teacherClassTime, TeacherClassTimeBean.class, month, new Response.Listener<TeacherClassTimeBean>() {

                @Override
                public void onResponse(TeacherClassTimeBean teacherClassTimeBean) {
                    if (!StringUtils.isEmpty(teacherClassTimeBean.getStatus()) && teacherClassTimeBean.getStatus().equals("SUCCESS")) {
                        fetchedTeacherItems = teacherClassTimeBean.getData();
                        if (fetchedTeacherItems.size() != 0) {
                            for (int i = 0; i < fetchedTeacherItems.size(); i++) {
                                // Keeps the last two characters of each day string as the day of
                                // the month: a value ending in "-09" adds 9, one ending in "-30"
                                // adds 30.
                                daysWithClasses.add(Integer.parseInt(fetchedTeacherItems.get(i).getDay().substring(fetchedTeacherItems.get(i).getDay().length() - 2, fetchedTeacherItems.get(i).getDay().length())));
                            }
                            // Skipped when the month has no entries; the redraw below still runs.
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

    //重新显示时回到当天
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment reacts: the calendar selection is reset, today's date replaces
        // today's fields and the browsed date, and the month markers and today's list are
        // reloaded.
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
            loadTeacherClassByDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The calendar writes its date and weekday labels into these two TextViews.
        monthDateView.setTextView(dateText, weekText);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                //下方list加载当天数据
                int currentMonth = monthDateView.getmSelMonth() + 1;
                int currentDay = monthDateView.getmSelDay();
                // getmSelMonth is zero-based, hence the +1 above; both parts are padded to two
                // digits, so index 9 with day 3 becomes "-10-03".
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

                loadTeacherClassByDay(monthDateView.getmSelYear() + "-" + paddedMonth + "-" + paddedDay);
            }
        });
        bindClickListeners();
    }

    /**
     * Each arrow steps the browsed month by one, requests its markers, loads one day's list and
     * then lets the calendar make its own step.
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
                // selectedMonth now holds the new month: today's month loads today's date, and any
                // other month loads day 1. With today in index 4 and index 4 browsed, a click
                // lands on 3 and loads "-04-01".
                if (selectedMonth != month) {
                    loadTeacherClassByDay(currentYearMonth + "-01");
                } else {
                    loadTeacherClassByDay(currentYearMonth + "-" + (currentDateDay < 10 ? "0" : "") + currentDateDay);

                }
                // The calendar widget performs its own month step, separately from these fields.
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
                // With today in index 4 and index 4 browsed, a click lands on 5, so "-06-01" is
                // loaded; landing on index 4 loads today's date instead.
                if (selectedMonth != month) {
                    loadTeacherClassByDay(currentYearMonth + "-01");
                } else {
                    loadTeacherClassByDay(currentYearMonth + "-" + (currentDateDay < 10 ? "0" : "") + currentDateDay);

                }
                monthDateView.onRightClick();
            }
        });
        todayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar and the browsed date back to today; only the month markers
                // are requested, and no day request is made here.
                monthDateView.setTodayToView();
                Calendar calendar = Calendar.getInstance();
                setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                loadTeacherClassTimes(new SimpleDateFormat("yyyy-MM").format(calendar.getTime()));
            }
        });
    }

    /**
     * Draws every row from the single state field rather than from each item: one placeholder
     * layout on empty days, otherwise class rows.
     */
    class TeacherClassTimeAdapter extends BaseAdapter {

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
            // so placeholder and class rows share one recycling pool.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The state 0 and state 1 layouts are inflated fresh on every call and carry no tag.
            if (state == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.class_no_data, null);
                return view;
            } else if (state == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.fragment_new_home_three, null);
                return view;
            } else {
                TeacherClassTimeAdapter.TeacherViewHolder mHolder = null;
                // 复用的视图可能是无数据布局，没有 holder
                if (view == null || view.getTag() == null) {
                    mHolder = new TeacherClassTimeAdapter.TeacherViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_classtime_tea, null);
                    mHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                    mHolder.tvSubject = (TextView) view.findViewById(R.id.tv_subject);
                    mHolder.tvTime = (TextView) view.findViewById(R.id.tv_time_temp);
                    mHolder.tvTeacherName = (TextView) view.findViewById(R.id.tv_teachername);
                    view.setTag(mHolder);

                } else {
                    mHolder = (TeacherViewHolder) view.getTag();
                }
                // A null student name leaves the row's previous text in place, since the TextView
                // may come from a recycled row.
                if (classTimeItems.get(i).getStudentName() != null) {
                    mHolder.tvName.setText(classTimeItems.get(i).getStudentName());
                }
                mHolder.tvSubject.setText(classTimeItems.get(i).getCourseName());
                // Start and end time are merged into a single label by
                // DateUtils2.formatTimeRangeStrings.
                mHolder.tvTime.setText(DateUtils2.formatTimeRangeStrings(classTimeItems.get(i).getStartTime(), classTimeItems.get(i).getEndTime()));
                return view;
            }
        }

        class TeacherViewHolder {
            TextView tvName;
            TextView tvSubject;
            TextView tvTime;
            TextView tvTeacherName;
        }
    }

}
