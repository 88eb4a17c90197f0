/*
 * Gson model of a named, coloured topic group. Each entry carries a name, a list string, a style
 * code, a line limit and an open flag. There is no logic here; missing keys leave null, 0 or
 * false.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Cloud config of topic lists (key given by the card).
 */
public class ConfigIndexTopics implements Serializable {
    @SerializedName("topicName")
    private String topicName;
    /**
     * Kept as the JSON string; the reader is left to turn it into a colour.
     */
    @SerializedName("topicColor")
    private String topicColor;
    @SerializedName("topicList")
    private List<TopicListBean> topicList;

    public String getTopicName() {
        return topicName;
    }

    public String getTopicColor() {
        return topicColor;
    }

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public static class TopicListBean implements Serializable {
        @SerializedName("name")
        private String name;
        /**
         * A single string in the JSON, not an array.
         */
        @SerializedName("list")
        private String list;
        /**
         * An int code, 0 when the key is absent.
         */
        @SerializedName("style")
        private int style;
        /**
         * 0 when the JSON omits maxLines.
         */
        @SerializedName("maxLines")
        private int maxLines;
        @SerializedName("open")
        private boolean open;

        public String getName() {
            return name;
        }

        public String getList() {
            return list;
        }

        public int getStyle() {
            return style;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
