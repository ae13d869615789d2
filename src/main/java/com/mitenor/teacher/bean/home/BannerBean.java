/*
 * Parsed list of home-page banners, each row giving a name, a picture path and a link, read
 * through three getters.
 */
package com.mitenor.teacher.bean.home;

import com.mitenor.teacher.bean.BaseJson;
import java.util.List;

/**
 * 首页轮播图列表
 */
public class BannerBean extends BaseJson {
    /**
     * Null when the reply has no data field, so callers check it before iterating.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name; //轮播名称
        private String picPath; //图片路径, 经 ImageUtils.getRealPic 补全
        private String link; //点击打开的地址

        public String getName() {
            return name;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getLink() {
            return link;
        }
    }
}
