/*
 * Gson-mapped record of one withdrawal account that exposes getters only, so it does not change
 * after parsing; RespAccountWrapper carries a list of these.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A withdrawal account of the user.
 */
public class RespAccountAddress implements Serializable {
    /**
     * A missing id key leaves this at 0, because Gson keeps the field's default value.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private String number;
    @SerializedName("mark")
    private String mark;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getMark() {
        return mark;
    }
}
