/*
 * Memberless interface that SplashActivity implements for SplashPresenter.
 */
package com.jz.jzfq.ui.splash

interface SplashView
