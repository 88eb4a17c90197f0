package com.galvivo.base;

/**
 * Base of the splash screen.
 */
public abstract class BaseSplashActivity extends BaseActivity {
}
