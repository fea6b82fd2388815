/*
 * Empty view contract implemented by H5PageFragment.
 */
package com.jz.jzfq.ui.web

interface H5PageView{

}
