package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Cloud config of the hot search words.
 */
public class ConfigSearchWord implements Serializable {
    @SerializedName("words")
    private List<String> words;

    public List<String> getWords() {
        return words;
    }
}
