/*
 * Gson-mapped withdrawal request with account details, an amount, a creation time, two status
 * codes and a rejection reason; RespWithdrawWrapper carries a list of these.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A withdrawal request.
 */
public class RespWithdraw implements Serializable {
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("account")
    private String account;
    @SerializedName("bank")
    private String bank;
    /**
     * A long amount as sent; its unit is not defined here.
     */
    @SerializedName("cash")
    private long cash;
    @SerializedName("createTime")
    private long createTime;
    /**
     * status and retStatus are separate int codes read from separate keys, and rejectReason may be
     * null when its key is absent.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("retStatus")
    private int retStatus;
    @SerializedName("rejectReason")
    private String rejectReason;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public long getCash() {
        return cash;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getRetStatus() {
        return retStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
