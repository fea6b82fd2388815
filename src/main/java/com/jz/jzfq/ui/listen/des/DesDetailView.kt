/*
 * View contract for the des detail screen; it declares no callbacks.
 */
package com.jz.jzfq.ui.listen.des

interface DesDetailView {
}
