// Stand-in for org.qcode.qskinloader.base.utils.CollectionUtils (QSkinLoader skin library):
// collection helpers.
package org.qcode.qskinloader.base.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
