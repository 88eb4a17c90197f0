/*
 * Supplies the fragment_home layout to the base fragment; onViewCreated only defers to the base
 * class and initView sets nothing up.
 */
package com.galvivo.module

import android.os.Bundle
import android.view.View

import com.galvivo.base.BaseFragment
import com.galvivo.bird.R

class FragmentHome : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun initView() {
    }
}
