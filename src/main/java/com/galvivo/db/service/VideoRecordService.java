/*
 * Keeps watch history in the VideoRecord table as one snapshot row per save, replacing the
 * previous row for the same drama. Page loads and batch deletes run on AsyncTasks and report to an
 * OnLoadListener on the main thread; saveRecord does its lookup, delete and insert inside a
 * Runnable given to ThreadPools, and the other lookups query on the caller's thread. saveRecord
 * compares videoId with episode paths and stores it, and getRecordProgress finds the row again by
 * drama id plus that same path string.
 */
package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoRecord;
import com.galvivo.db.VideoRecord_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoRecordService {
    /**
     * records holds the loaded page, or null after deleteRecords.
     */
    public interface OnLoadListener{
        void onSuccess(List<VideoRecord> records);
    }
    /**
     * Query on an AsyncTask, listener on the main thread. The offset is page*pageSize: page 2 with
     * pageSize 10 skips 20 rows and returns up to 10.
     */
    public static void loadRecords(final int page, final int pageSize, final OnLoadListener listener){
        AsyncTask<Void, Void, List<VideoRecord>> asyncTask=
                new AsyncTask<Void, Void,List<VideoRecord>>(){
                    @Override
                    protected List<VideoRecord> doInBackground(Void... voids) {

                        // Ascending update time: least recently watched first. Page 0 starts at
                        // the first row.
                        return
                        SQLite.select().from(VideoRecord.class)
                                .offset(page*pageSize).limit(pageSize)
                                .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias())).queryList();
                    }

                    @Override
                    protected void onPostExecute(List<VideoRecord> records) {
                        super.onPostExecute(records);
                        listener.onSuccess(records);
                    }
                };
        asyncTask.execute();
    }
    /**
     * ids must be non-null and hold row ids; listener must be non-null because it is called once
     * all deletions finish.
     */
    public static void deleteRecords(final ArrayList<Integer> ids,final OnLoadListener listener){
        AsyncTask<Void,Void,Void> asyncTask=
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // Each id costs one select and at most one delete; ids with no row are skipped.
                for(int i=0;i<ids.size();i++){
                    VideoRecord videoRecord=
                    SQLite.select().from(VideoRecord.class).where(VideoRecord_Table.id.eq(ids.get(i))).querySingle();
                    if(videoRecord!=null){
                        videoRecord.delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                listener.onSuccess(null);
            }
        };
        asyncTask.execute();
    }
    public static void saveRecord(final DramaBean bean, final String videoId, final float currTime, final float totalTime){
        // bean, videoId and the positions are final so the Runnable can read them inside run().
        ThreadPools.getInstance().execute(
                new Runnable(){

                    @Override
                    public void run() {
                        VideoRecord follow=
                                SQLite.select().from(VideoRecord.class)
                                        .where(VideoRecord_Table.videoDramaId.eq(bean.getId())).querySingle();
                        // The previous row for the drama is removed so the new one carries the
                        // current update time.
                        if(follow!=null){
                            follow.delete();
                        }
                        VideoRecord record=new VideoRecord();
                        // Truncated toward zero: 95.7 becomes 95.
                        record.setCurrTime((int)currTime);
                        record.setTotalTime((int)totalTime);
                        record.setUpdateTime(new Date());
                        record.setVideoDetail(bean.getBrief());
                        record.setVideoId(videoId);
                        record.setVideoDramaId(bean.getId());
                        record.setVideoName(bean.getName());
                        record.setVideoType(bean.getType());
                        if(bean.getCoverImage()!=null){
                            record.setVideoCover(bean.getCoverImage().getThumbnailPath());
                        }
                        // When no episode path equals videoId, url, part and season stay unset.
                        DramaVideosBean video= findVideoByPath( bean.getVideos(), videoId);
                        if(video!=null){
                            record.setVideoUrl(video.getPath());
                            record.setVideoPart(video.getEpisode());
                            record.setVideoSession(video.getSeason());
                        }
                        record.setVideoJson(GsonHelper.getInstance().toJson(bean));
                        record.save();
                    }
                }
        );

    }
    /**
     * First video whose path equals path, or null; the list and its paths must be non-null.
     */
    private static DramaVideosBean findVideoByPath(List<DramaVideosBean> videos,String path){
        for(int i=0;i<videos.size();i++){
            if(videos.get(i).getPath().equals(path)){
                return videos.get(i);
            }
        }
        return null;
    }
    /**
     * Matches drama id, not row id; when several rows exist the oldest update time wins. Null when
     * none match.
     */
    public static VideoRecord findRecordById(int videoId){
        return
        SQLite.select().from(VideoRecord.class).where(VideoRecord_Table.videoDramaId.eq(videoId))
                .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias())).querySingle();
    }
    /**
     * Position saved for one episode of one drama, or -1 when no row matches both. Example: a save
     * with currTime 61.4 stores 61, so this returns 61.
     */
    public static int getRecordProgress(int dramaId,String path)
    {
        VideoRecord record=
        SQLite.select().from(VideoRecord.class)
                .where(VideoRecord_Table.videoDramaId.eq(dramaId))
                .and(VideoRecord_Table.videoId.eq(path))
                .querySingle();
        if(record==null){
            return -1;
        }else{
            return record.getCurrTime();
        }

    }
}
