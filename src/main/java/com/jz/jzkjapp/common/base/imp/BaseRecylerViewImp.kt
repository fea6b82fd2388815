/*
 * Generic contract to add one or many T items, empty the list and refresh it.
 */
package com.jz.jzkjapp.common.base.imp

/**
 * description: 操作列表的接口
 */
interface BaseRecylerViewImp<T> {
    fun add(bean: T)
    fun addAll(beans: List<T>)
    fun clean()
    fun update()

}
