/*
 * Manages followed dramas in the VideoFollow table. Page loads run on an AsyncTask and hand the
 * list to an OnLoadListener on the main thread, while lookups, deletes and saves by drama id run
 * on the caller's thread. saveFollow replaces a drama's row with a fresh snapshot of a DramaBean,
 * including the episode whose path matches videoId and the whole bean as JSON.
 */
package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public class VideoFollowService {
    /**
     * Receives the loaded page; the delete task passes null instead.
     */
    public interface OnLoadListener{
        void onSuccess(List<VideoFollow> records);
    }
    /**
     * The query runs on an AsyncTask and the listener is called on the main thread, so it must not
     * be null. The offset is page*pageSize: page 3 with pageSize 10 skips 30 rows and returns up to 10.
     */
    public static void loadFollows(final int page,final int pageSize,final OnLoadListener listener){
        AsyncTask<Void, Void, List<VideoFollow>> asyncTask=
        new AsyncTask<Void, Void,List<VideoFollow>>(){
            @Override
            protected List<VideoFollow> doInBackground(Void... voids) {

                // Sorted ascending by update time, so the least recently updated follows come
                // first.
                return
                SQLite.select().from(VideoFollow.class)
                        .offset(page*pageSize).limit(pageSize)
                        .orderBy(OrderBy.fromNameAlias(VideoFollow_Table.updateTimeColumn.getNameAlias())).queryList();
            }

            @Override
            protected void onPostExecute(List<VideoFollow> follows) {
                super.onPostExecute(follows);
                listener.onSuccess(follows);
            }
        };
        asyncTask.execute();
    }
    /**
     * Matches the drama id column, not the row id; when several rows share a drama, the ascending
     * sort returns the oldest. Null when none match.
     */
    public static VideoFollow findFollowById(int videoId){
        return
        SQLite.select().from(VideoFollow.class).where(VideoFollow_Table.videoDramaIdColumn.eq(videoId))
                .orderBy(OrderBy.fromNameAlias(VideoFollow_Table.updateTimeColumn.getNameAlias())).querySingle();
    }
    /**
     * Removes only the first row found for the drama id.
     */
    public static void deleteFollow(int videoId){
        VideoFollow follow=
                SQLite.select().from(VideoFollow.class).where(VideoFollow_Table.videoDramaIdColumn.eq(videoId)).querySingle();
        if(follow!=null){
            follow.delete();
        }
    }
    public static void saveFollow(final DramaBean bean,final String videoId,float currTime,float totalTime){
        VideoFollow follow=
                SQLite.select().from(VideoFollow.class)
                        .where(VideoFollow_Table.videoDramaIdColumn.eq(bean.getId())).querySingle();
        // Deleting and saving anew, rather than updating, gives the drama a new row with the
        // current update time.
        if(follow!=null){
            follow.delete();
        }
        VideoFollow record=new VideoFollow();
        // Float positions are truncated toward zero: 12.9 is stored as 12.
        record.setCurrTime((int)currTime);
        record.setTotalTime((int)totalTime);
        record.setUpdateTime(new Date());
        record.setVideoDetail(bean.getBrief());
        record.setVideoId(videoId);
        record.setVideoDramaId(bean.getId());
        record.setVideoName(bean.getName());
        record.setVideoType(bean.getType());
        record.setEnd(bean.isEnd());
        record.setRemark(bean.getRemark());
        // The cover stays unset when the bean has no cover image.
        if(bean.getCoverImage()!=null){
            record.setVideoCover(bean.getCoverImage().getThumbnailPath());
        }
        // videoId is compared with each episode's path; with no match, url, episode and season
        // stay unset.
        DramaVideosBean video= findVideoByPath( bean.getVideos(), videoId);
        if(video!=null){
            record.setVideoUrl(video.getPath());
            record.setVideoPart(video.getEpisode());
            record.setVideoSession(video.getSeason());
        }
        // The whole bean is kept as JSON beside the flattened columns.
        record.setVideoJson(GsonHelper.getInstance().toJson(bean));
        record.save();
    }
    /**
     * Returns the first video whose path equals path, or null. The list and every path in it must
     * be non-null, or this throws NullPointerException.
     */
    private static DramaVideosBean findVideoByPath(List<DramaVideosBean> videos,String path){
        for(int i=0;i<videos.size();i++){
            if(videos.get(i).getPath().equals(path)){
                return videos.get(i);
            }
        }
        return null;
    }
}
