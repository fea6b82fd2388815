/*
 * Fragment that inflates fragment_des_detail and pairs with a DesDetailPresenter built on itself;
 * initViewAndData is empty, so it shows only the layout.
 */
package com.jz.jzfq.ui.listen.des

import android.os.Bundle
import com.jz.jzfq.common.base.BaseFragment

class DesDetailFragment : BaseFragment<DesDetailPresenter>(), DesDetailView {

    override fun loadPresenter(): DesDetailPresenter = DesDetailPresenter(this)

    companion object {
            // Attaches an empty Bundle as arguments, so the fragment carries no launch parameters.
            fun newInstance(): DesDetailFragment {
                val fragment = DesDetailFragment()
                val bundle = Bundle()

                fragment.arguments = bundle
                return fragment
            }
        }


    override fun getLayout(): Int = com.jz.jzfq.R.layout.fragment_des_detail

    override fun initViewAndData() {

    }
}
