/*
 * Shows the user's favorited community feeds as a list, with an empty-state image and text when
 * there are none. initView wires the back button, requests the favorites through the community SDK
 * and binds FeedAdapter to the list. The fetch callback copies every returned item whose status is
 * not 3 into visibleItems, switches between the list and the empty state, and asks the adapter to
 * redraw. FeedAdapter and the item click handler both read visibleItems, so list positions map one
 * to one onto that list. Tapping a row opens InfoDetailActivity with the chosen FeedItem under the
 * extra "feeditem".
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.activity.detailinfo.InfoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

    private ImageView emptyImage, backButton;
    private TextView emptyText;
    private ListView listView;
    /**
     * Created when the field is initialised, so it exists before initView binds it to the list and
     * before the fetch callback calls notifyDataSetChanged on it.
     */
    FeedAdapter adapter = new FeedAdapter();
    /**
     * Raw result of the favorites fetch, replaced wholesale in handleResponse; it is an empty list
     * when the response carries no result.
     */
    List<FeedItem> responseItems;
    /**
     * Rows actually shown: the filtered subset of responseItems, and the one list that both
     * FeedAdapter and the click handler index into.
     */
    List<FeedItem> visibleItems;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect);
        // No field here carries @ViewInject, so the views below are looked up by id by hand after
        // the inject call.
        ViewUtils.inject(this);

        listView = (ListView) findViewById(R.id.list_news);
        responseItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        backButton = (ImageView) findViewById(R.id.back);
        emptyImage = (ImageView) findViewById(R.id.im_no_collection);
        emptyText = (TextView) findViewById(R.id.tv_collect);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The result arrives in onComplete; onStart does nothing, so no loading indicator is shown
        // while waiting.
        CommunityFactory.getCommSDK(CollectActivity.this).fetchFavoritesFeed(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                handleResponse(response);
            }

            @Override
            public void onStart() {


            }

            public void handleResponse(FeedsResponse response) {
                // A null result becomes an empty list, which leads to the empty state below
                // instead of a failure in the loop.
                responseItems = response.result == null ? new ArrayList<FeedItem>() : (List<FeedItem>) response.result;

                // Items are appended to visibleItems without clearing it first; the list starts
                // empty in initView and this callback is the one place that fills it.
                for (int i = 0; i < responseItems.size(); i++) {
                    // Items whose status equals 3 are skipped; for example, five results with
                    // statuses 0, 3, 0, 3, 1 leave three rows.
                    if (responseItems.get(i).status != 3) {
                        visibleItems.add(responseItems.get(i));
                    }
                }

                // Exactly one side is visible: either the list, or the empty image together with
                // its text.
                if (visibleItems.size() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                Log.d("aaaa", response.toString());
                // The adapter reads visibleItems directly, so this call is what makes the newly
                // added rows appear.
                adapter.notifyDataSetChanged();
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes visibleItems, the same list the adapter draws from, so the item
                // sent is the one on the tapped row.
                startActivity(new Intent(CollectActivity.this, InfoDetailActivity.class).putExtra("feeditem", visibleItems.get(position)));
            }
        });


    }

    /**
     * Adapter over visibleItems; the item id is simply the row position.
     */
    class FeedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return visibleItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are looked up once per inflated row and kept in a FeedViewHolder stored
            // as the row's tag; recycled rows reuse that holder.
            final FeedViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new FeedViewHolder();
                convertView = View.inflate(CollectActivity.this, R.layout.news_item, null);
                viewHolder.newsImage = (ImageView) convertView.findViewById(R.id.news_img);
                viewHolder.summary = (TextView) convertView.findViewById(R.id.mess_news);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_news);
                viewHolder.topic = (TextView) convertView.findViewById(R.id.topic_tv);
                viewHolder.likeCount = (TextView) convertView.findViewById(R.id.zan_tv);
                viewHolder.commentCount = (TextView) convertView.findViewById(R.id.pinglun_tv);
                viewHolder.teacherImage = (ImageView) convertView.findViewById(R.id.teacher_good_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FeedViewHolder) convertView.getTag();
            }
            // With no images a bundled default drawable is shown; otherwise only the first image's
            // originImageUrl is loaded, after a cast to ImageItem.
            if (visibleItems.get(position).getImages() == null || visibleItems.get(position).getImages().size() == 0) {
                viewHolder.newsImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_no_net_default));

            } else {
                ImageLoader.getInstance().displayImage(((ImageItem) visibleItems.get(position).getImages().get(0)).originImageUrl, viewHolder.newsImage);
            }

            // Same rule for the topic picture: the first topic's icon, or a default drawable when
            // the feed has no topics.
            if (visibleItems.get(position).topics == null || visibleItems.get(position).topics.size() == 0) {
                viewHolder.teacherImage.setImageDrawable(getResources().getDrawable(R.mipmap.teacher_good_mess));
            } else {
                ImageLoader.getInstance().displayImage(visibleItems.get(position).topics.get(0).icon, viewHolder.teacherImage);
            }
            viewHolder.title.setText(visibleItems.get(position).title);
            viewHolder.summary.setText(visibleItems.get(position).text);
            if (visibleItems.get(position).topics != null && visibleItems.get(position).topics.size() != 0) {
                String topicName = visibleItems.get(position).topics.get(0).name;
                // The first and last characters of the topic name are dropped; a 6-character name
                // yields its characters 1 through 4.
                String topic = topicName.substring(1, topicName.length() - 1);
                viewHolder.topic.setText(topic);
            } else {
                // Cleared explicitly because a recycled row may still show the previous item's
                // topic.
                viewHolder.topic.setText("");
            }
            // Both counts are turned into text with String.valueOf before display.
            viewHolder.likeCount.setText(String.valueOf(visibleItems.get(position).likeCount));
            viewHolder.commentCount.setText(String.valueOf(visibleItems.get(position).commentCount));

            return convertView;
        }
    }

    /**
     * Cache of one row's child views, kept in that row's tag.
     */
    static class FeedViewHolder {
        public ImageView newsImage;
        public TextView summary, title, topic, likeCount, commentCount;
        public ImageView teacherImage;

    }
}
