/*
 * Checks BuildConfigHelper.getValue on known keys, on a key whose value is empty and on an unknown
 * key; the last two both return the empty string, not null.
 */
package com.galvivo.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BuildConfigHelperTest {

    @Test
    public void readsKeysAndKeepsEmptyValues() {
        assertEquals("MT_APP_ID", BuildConfigHelper.getValue("mtAppId"));
        assertEquals("-", BuildConfigHelper.getValue("fbAppId"));
        assertEquals("", BuildConfigHelper.getValue("gitCommitTime"));
        assertEquals("", BuildConfigHelper.getValue("noSuchKey"));
    }
}
