package com.galvivo.permissions;

import java.util.List;

/**
 * The outcome of a {@link PermissionsChecker} request.
 */
public interface PermissionsCallback {

    void onPermissionsGranted();

    void onPermissionsDenied(List<String> deniedPermissions);
}
