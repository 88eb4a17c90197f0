/*
 * Loads the setting under "config.main.sign" with null as the third argument. The top level
 * carries img, msg, btnTxt and imgUrl strings, plus cldList. Each cldList entry holds button text,
 * button URL, description, title and URL strings. Any field is null when its key is absent, and
 * that includes the list itself.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigSignModel {


    @SerializedName("img")
    private String img;
    @SerializedName("msg")
    private String msg;
    @SerializedName("btnTxt")
    private String btnTxt;
    /**
     * Callers iterating cldList need a null check, because Gson leaves the field null rather than
     * empty when the key is missing.
     */
    @SerializedName("cldList")
    private List<CldListBean> cldList;
    @SerializedName("imgUrl")
    private String imgUrl;

    public static ConfigSignModel load() {
        return GlobalConfig.getInstance().getConfig("config.main.sign", ConfigSignModel.class, null);
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public List<CldListBean> getCldList() {
        return cldList;
    }

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMsg() {
        return msg;
    }


    public static class CldListBean {

        @SerializedName("cldBtnText")
        private String cldBtnText;
        @SerializedName("cldBtnUrl")
        private String cldBtnUrl;
        @SerializedName("cldDes")
        private String cldDes;
        @SerializedName("cldTitle")
        private String cldTitle;
        @SerializedName("cldUrl")
        private String cldUrl;

        public String getCldBtnText() {
            return cldBtnText;
        }

        public String getCldBtnUrl() {
            return cldBtnUrl;
        }

        public String getCldDes() {
            return cldDes;
        }

        public String getCldTitle() {
            return cldTitle;
        }

        public String getCldUrl() {
            return cldUrl;
        }
    }


}
