/*
 * Deletes VideoFollow rows by row id in the background and reports back once every id has been
 * tried.
 */
package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

// Deletes the follows with the given ids, then notifies the listener.
final class VideoFollowDeleteTask extends AsyncTask<Void,Void,Void> {
    /**
     * The caller sets ids and listener before execute. Each element must be an Integer, or the
     * cast in doInBackground throws ClassCastException.
     */
    ArrayList ids;
    VideoFollowService.OnLoadListener listener;
    @Override
    protected Void doInBackground(Void... voids) {
        for(int i=0;i<ids.size();i++){
            VideoFollow videoFollow=
            SQLite.select().from(VideoFollow.class).where(VideoFollow_Table.idColumn.eq((Integer) ids.get(i))).querySingle();
            // Ids with no matching row are skipped.
            if(videoFollow!=null){
                videoFollow.delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after all deletions; null is passed because no list is produced.
        listener.onSuccess(null);
    }
}
