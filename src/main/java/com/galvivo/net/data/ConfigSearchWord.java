package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Cloud config of the hot search words.
 */
public class ConfigSearchWord implements Serializable {
    /**
     * Groups of words.
     */
    @SerializedName("words")
    private List<List<String>> words;

    public List<List<String>> getWords() {
        return words;
    }
}
