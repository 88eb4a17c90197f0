/*
 * Models one drama record parsed with Gson: descriptive strings, counters, flags, timestamps, and
 * lists of videos, downloads, favorites and likes. BirdFormatUtils.buildVideoTree turns the videos
 * list into a two-level TreeMap, which is cached in mVideoTree and searched by episode key in
 * parseVideoListForEpisode. getConfigDrama parses the config string into a ConfigDrama on every
 * call. clone copies the whole object by writing it to JSON and reading it back through
 * GsonHelper.
 */
package com.galvivo.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.utils.GsonHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class DramaBean implements Serializable {

    /**
     * Cache of outer keys to inner maps from episode key to video list. parseVideoTree fills it,
     * parseVideoListForEpisode fills it lazily, and setVideoTree sets it directly; setVideos does
     * not refresh it.
     */
    private TreeMap<String, TreeMap<String, List<DramaVideosBean>>> mVideoTree;

    public String getActor() {
        return actor;
    }

    public String getArea() {
        return area;
    }

    public String getBrief() {
        return brief;
    }

    public int getCateType1() {
        return cateType1;
    }

    public int getCateType2() {
        return cateType2;
    }


    public String getConfig() {
        return config;
    }

    /**
     * Returns null when config is null or empty, and also when parsing throws, after printing the
     * stack trace. A null result therefore does not tell a missing config from a malformed one.
     * Nothing is cached.
     */
    public ConfigDrama getConfigDrama() {
        if (TextUtils.isEmpty(config))
            return null;

        try {
            return GsonHelper.getInstance().fromJson(config, ConfigDrama.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public DramaCoverImageBean getCoverImage() {
        return coverImage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDirector() {
        return director;
    }

    public List<DramaVideosBean> getDownloads() {
        return downloads;
    }

    public long getFavoriteAddTime() {
        return favoriteAddTime;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public float getStars() {
        return stars;
    }

    public int getStarsCount() {
        return starsCount;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<DramaUserFavoriteBean> getUserFavorite() {
        return userFavorite;
    }

    public List<DramaUserLikesBean> getUserLikes() {
        return userLikes;
    }

    /**
     * Returns the cached tree as it is, which is null if it was never built; it does not call
     * parseVideoTree.
     */
    public TreeMap<String, TreeMap<String, List<DramaVideosBean>>> getVideoTree() {
        return mVideoTree;
    }

    public List<DramaVideosBean> getVideos() {
        return videos;
    }

    public int getYear() {
        return year;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isSeason() {
        return isSeason;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public boolean isVip() {
        return isVip;
    }

    // Returns the first video list found for the given episode key across all groups of the video tree.
    public List<DramaVideosBean> parseVideoListForEpisode(String keyEpisode) {
        // Builds the tree only on first use. A tree already set by setVideoTree or parseVideoTree
        // is reused, even if videos has changed since.
        if (mVideoTree == null) {
            parseVideoTree();
        }

        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> maps = mVideoTree;
        if (maps == null || maps.keySet() == null || maps.keySet().isEmpty())
            return null;

        Set<String> keys = maps.keySet();

        // Outer keys are visited in ascending String order, and the first match wins. For example,
        // if outer keys "2" and "10" both hold episode "01", "10" is visited first because '1'
        // sorts before '2', so its list is returned.
        for (String key : keys) {
            List<DramaVideosBean> dramaVideosBeans = maps.get(key).get(keyEpisode);
            // An outer group without this episode gives null from get, and the loop moves on. Null
            // after the loop means no group had the key.
            if (dramaVideosBeans != null) {
                return dramaVideosBeans;
            }
        }

        return null;
    }

    /**
     * Replaces any earlier tree with one built from the current videos list; the second argument
     * is always false here.
     */
    public void parseVideoTree() {
        mVideoTree = BirdFormatUtils.buildVideoTree(getVideos(), false);
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCateType1(int cateType1) {
        this.cateType1 = cateType1;
    }

    public void setCateType2(int cateType2) {
        this.cateType2 = cateType2;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setCoverImage(DramaCoverImageBean coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDownloads(List<DramaVideosBean> downloads) {
        this.downloads = downloads;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setFavoriteAddTime(long favoriteAddTime) {
        this.favoriteAddTime = favoriteAddTime;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    /**
     * setHot and setIsHot both write isHot.
     */
    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsHot(boolean hot) {
        isHot = hot;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeason(boolean season) {
        isSeason = season;
    }

    public void setSerial(boolean serial) {
        isSerial = serial;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserFavorite(List<DramaUserFavoriteBean> userFavorite) {
        this.userFavorite = userFavorite;
    }

    public void setUserLikes(List<DramaUserLikesBean> userLikes) {
        this.userLikes = userLikes;
    }

    /**
     * parseVideoListForEpisode then searches this map instead of building one from videos.
     */
    public void setVideoTree(TreeMap<String, TreeMap<String, List<DramaVideosBean>>> mVideoTree) {
        this.mVideoTree = mVideoTree;
    }

    /**
     * Leaves mVideoTree untouched; call parseVideoTree afterwards if the tree must reflect the new
     * list.
     */
    public void setVideos(List<DramaVideosBean> videos) {
        this.videos = videos;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @SerializedName("actor")
    private String actor;
    @SerializedName("area")
    private String area;
    /**
     * Starts as an empty string, so getBrief returns "" rather than null when the JSON omits the
     * key, because Gson uses the no-argument constructor.
     */
    @SerializedName("brief")
    private String brief = "";
    @SerializedName("cateType1")
    private int cateType1;
    @SerializedName("cateType2")
    private int cateType2;
    @SerializedName("config")
    private String config;
    @SerializedName("coverImage")
    private DramaCoverImageBean coverImage;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("director")
    private String director;
    @SerializedName("downloads")
    private List<DramaVideosBean> downloads;
    @SerializedName("isEnd")
    private boolean isEnd;
    private long favoriteAddTime;
    @SerializedName("favoriteId")
    private int favoriteId;
    @SerializedName("isHot")
    private boolean isHot;
    @SerializedName("id")
    private int id;
    @SerializedName("intro")
    private String intro;
    @SerializedName("isSerial")
    private boolean isSerial;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("like")
    private int like;
    @SerializedName("name")
    private String name;
    @SerializedName("remark")
    private String remark;
    @SerializedName("isSeason")
    private boolean isSeason;
    @SerializedName("stars")
    private float stars;
    @SerializedName("starsCount")
    private int starsCount;
    @SerializedName("tag")
    private String tag;
    @SerializedName("type")
    private int type;
    @SerializedName("updateTime")
    private long updateTime;
    /**
     * Bound to the JSON key favorite, not userFavorite; likewise isVip is bound to vip.
     */
    @SerializedName("favorite")
    private List<DramaUserFavoriteBean> userFavorite;
    @SerializedName("userLikes")
    private List<DramaUserLikesBean> userLikes;
    @SerializedName("videos")
    private List<DramaVideosBean> videos;
    @SerializedName("vip")
    private boolean isVip;

    @SerializedName("year")
    private int year;


    /**
     * Overrides Object.clone with a covariant return and no checked exception. It never calls
     * super.clone, so the class needs no Cloneable.
     */
    @Override
    public DramaBean clone() {
        try {
            // Only state that survives the JSON round trip reaches the copy. Any exception is
            // printed and null is returned, so callers must handle a null copy.
            return GsonHelper.getInstance().fromJson(GsonHelper.getInstance().toJson(DramaBean.this), DramaBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
