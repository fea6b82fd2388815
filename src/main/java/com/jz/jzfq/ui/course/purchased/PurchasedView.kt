package com.jz.jzfq.ui.course.purchased

interface PurchasedView
