/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.beans.FeedItem (the SDK is not served):
 * one community feed (资讯). Parcelable, since the app passes it in the "feeditem" extra. */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedItem implements Parcelable {
    public String id;
    public String title;
    public String text;
    public String rich_content;
    public int commentCount;
    public int likeCount;
    /** 3 表示已删除 */
    public int status;
    public boolean isCollected;
    public boolean isLiked;
    public List<Topic> topics = new ArrayList<Topic>();
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();

    public FeedItem() {
    }

    protected FeedItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        text = in.readString();
        rich_content = in.readString();
        commentCount = in.readInt();
        likeCount = in.readInt();
        status = in.readInt();
        isCollected = in.readInt() != 0;
        isLiked = in.readInt() != 0;
        int topicCount = in.readInt();
        if (topicCount < 0) {
            topics = null;
        } else {
            topics = new ArrayList<Topic>(topicCount);
            for (int i = 0; i < topicCount; i++) {
                topics.add(new Topic(in.readString(), in.readString()));
            }
        }
        int imageCount = in.readInt();
        if (imageCount < 0) {
            imageUrls = null;
        } else {
            imageUrls = new ArrayList<ImageItem>(imageCount);
            for (int i = 0; i < imageCount; i++) {
                imageUrls.add(new ImageItem(in.readString()));
            }
        }
    }

    public List<ImageItem> getImages() {
        return imageUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(rich_content);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(status);
        dest.writeInt(isCollected ? 1 : 0);
        dest.writeInt(isLiked ? 1 : 0);
        // 列表为null时写-1
        if (topics == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(topics.size());
            for (Topic topic : topics) {
                dest.writeString(topic.name);
                dest.writeString(topic.icon);
            }
        }
        if (imageUrls == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(imageUrls.size());
            for (ImageItem image : imageUrls) {
                dest.writeString(image.originImageUrl);
            }
        }
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
