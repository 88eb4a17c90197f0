/*
 * Reads download records from DBFlow tables through a lazily created singleton. It looks up one
 * group by id, one download by task key, or a filtered list of downloads. In queryDownloads the
 * filters are combined with AND, and the status values among themselves with OR.
 */
package com.galvivo.download.db;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class XDownloadService {

  private static XDownloadService instance;

  public static XDownloadService getInstance() {
    if (instance == null) {
      instance = new XDownloadService();
    }
    return instance;
  }

  public XDownloadGroupInfo getGroupInfo(String groupId) {
    // querySingle yields the one matching row, or null when no group has this id.
    return SQLite.select().from(XDownloadGroupInfo.class).where(XDownloadGroupInfo_Table.groupId.eq(groupId)).querySingle();
  }

  public XDownloadInfo getDownloadInfo(String taskKey) {
    return SQLite.select().from(XDownloadInfo.class).where(XDownloadInfo_Table.taskKey.eq(taskKey)).querySingle();
  }

  /**
   * Builds status = s1 OR status = s2 and so on; for example, statuses 1 and 3 give (status = 1 OR
   * status = 3). With no statuses the group stays empty.
   */
  private SQLOperator buildIdCondition(int... statuses) {
    OperatorGroup clause = OperatorGroup.clause();
    if (!(statuses == null || statuses.length == 0)) {
      for (int i = 0; i < statuses.length; i++) {
        clause = clause.or(XDownloadInfo_Table.status.eq(Integer.valueOf(statuses[i])));
      }
    }
    return clause;
  }

  // A null or empty filter is replaced by an always-true condition on the id
  public List<XDownloadInfo> queryDownloads(String groupId, String type, int... statuses) {
    return SQLite.select().from(XDownloadInfo.class).where(((type == null) ? XDownloadInfo_Table.id.isNotNull() : XDownloadInfo_Table.type.eq(type))).and(((groupId == null) ? XDownloadInfo_Table.id.isNotNull() : XDownloadInfo_Table.groupId.eq(groupId))).and(((statuses.length == 0) ? XDownloadInfo_Table.id.isNotNull() : buildIdCondition(statuses))).queryList();
  }

  public interface OnLoadListener<T> {
    void onSuccess(List<T> list);
  }
}
