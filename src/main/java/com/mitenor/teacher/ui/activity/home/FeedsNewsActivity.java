/*
 * Reads a feed id from the launching intent's "id" extra, shows it in a short toast, and asks the
 * community SDK for that feed through fetchFeedWithId. The SDK reports back through a
 * FetchListener whose onComplete passes the response to onFeedLoaded, so any handling of the
 * loaded feed belongs in that method.
 */
package com.mitenor.teacher.ui.activity.home;

import android.widget.Toast;

import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;

public class FeedsNewsActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feeds);
        feedId = getIntent().getStringExtra("id");
        Toast.makeText(this, feedId, Toast.LENGTH_SHORT).show();
        CommunityFactory.getCommSDK(FeedsNewsActivity.this).fetchFeedWithId(feedId,
                new Listeners.FetchListener<FeedItemResponse>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(FeedItemResponse feedItemResponse) {
                        onFeedLoaded(feedItemResponse);
                    }

                    public void onFeedLoaded(FeedItemResponse response) {

                    }
                });
    }
    String feedId;

}
