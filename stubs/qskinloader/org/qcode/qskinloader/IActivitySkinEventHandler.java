// Stand-in for org.qcode.qskinloader.IActivitySkinEventHandler (QSkinLoader skin library, not
// served by any registry): an activity's skin-change handler; the project only holds one.
package org.qcode.qskinloader;

public interface IActivitySkinEventHandler {
}
