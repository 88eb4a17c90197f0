package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * The logged-in user: whether there is one, and the stored user as json (null without one).
 */
public interface IUserProvider extends IComponentProvider {

    boolean isLogin();

    String getUserInfo();
}
