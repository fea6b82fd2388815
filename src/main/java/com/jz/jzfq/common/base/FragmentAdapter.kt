/*
 * Pager adapter that serves a fixed list of fragments by position and takes each title from a
 * parallel list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the
 * resumed state.
 */
package com.jz.jzfq.common.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的 fragment 适配器, 标题和 fragment 一一对应
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * getOrNull gives a null title when titles is shorter than fragments, instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
