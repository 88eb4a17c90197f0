package com.galvivo.base;

/**
 * A card list screen that closes with a swipe.
 */
public abstract class SwipeListActivity extends SwipeListFragmentActivity {
}
