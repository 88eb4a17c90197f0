/*
 * Gson-mapped balance answer holding one long balance, which reads 0 when the key is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The user's balance.
 */
public class RespUserAccount implements Serializable {
    @SerializedName("balance")
    private long balance;

    public long getBalance() {
        return balance;
    }
}
