package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The answer to deleting a withdrawal account.
 */
public class RespAccountAddressDelete implements Serializable {
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
