/*
 * Parsed audio info for a stored file: a list of streams plus one format block. Only the format's
 * duration has a getter; the stream fields can be reached only through toString, which prints
 * them.
 */
package com.mitenor.teacher.bean.course;

import java.util.List;

/**
 * 七牛音频信息 (文件地址 + "?avinfo") 的返回, 不是本服务器的格式
 */
public class GetVoiceBean {
    private List<StreamsEntity> streams;
    private FormatEntity format;

    /**
     * Builds on the nested toString methods, so the whole tree appears in one string.
     */
    @Override
    public String toString() {
        return "GetVoiceBean{" +
                "streams=" + streams +
                ", format=" + format +
                '}';
    }

    public List<StreamsEntity> getStreams() {
        return streams;
    }

    public FormatEntity getFormat() {
        return format;
    }

    public static class StreamsEntity {
        private String codec_type;
        private String codec_name;
        private String duration;

        @Override
        public String toString() {
            return "StreamsEntity{" +
                    "codec_type='" + codec_type + '\'' +
                    ", codec_name='" + codec_name + '\'' +
                    ", duration='" + duration + '\'' +
                    '}';
        }
    }

    public static class FormatEntity {
        private String format_name;
        private String duration; //时长, 秒, 如 "125.700000"

        @Override
        public String toString() {
            return "FormatEntity{" +
                    "format_name='" + format_name + '\'' +
                    ", duration='" + duration + '\'' +
                    '}';
        }

        /**
         * Returns the raw text, so a caller that wants a number must parse it; for example,
         * "125.700000" parses to 125.7 seconds.
         */
        public String getDuration() {
            return duration;
        }
    }
}
