/*
 * Mutable holder for one audio chapter's identifiers and playback state; each field starts at an
 * empty or zero default, except cspeed at 1.0f.
 */
package com.jz.jzfq.model

class AudioInfoBean {
    var cduration:Long = 0
    var cis_buy:Int = 0
    var cis_free:Int = 0
    var cposition:Long = 0
    var cbook_id:String = ""
    var cproduct_id:String = ""
    var cproduct_type:String = ""
    var cchapter_id:String = ""
    var ccover:String = ""
    var curl :String = ""
    var cname:String =""
    var cspeed:Float = 1.0f

}
