/*
 * Gson-mapped drama category with an id, display name, icon, and numeric type, status and parent
 * fields, exposed through getters only.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A drama category.
 */
public class RespCategory implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("type")
    private int type;
    @SerializedName("status")
    private int status;
    @SerializedName("typePid")
    private int typePid;
    /**
     * Unlike the int fields, this is a boxed Short, so an absent or JSON null typeMid reads as
     * null rather than 0; unboxing it without a null check throws NullPointerException.
     */
    @SerializedName("typeMid")
    private Short typeMid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getTypePid() {
        return typePid;
    }

    public Short getTypeMid() {
        return typeMid;
    }
}
