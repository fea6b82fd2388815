/*
 * Builds the app's Retrofit service proxies and the OkHttp clients behind them. Each service comes
 * from its own getRetrofit call, which builds a fresh client through configClient against the host
 * RunEnvironmentConfig returns at that moment. resetServices repeats this so the services follow
 * an environment change. Every client appends the common query parameters, logs only in debuggable
 * builds and shares one disk cache.
 */
package com.jz.jzfq.common.http

import android.content.pm.ApplicationInfo
import com.jz.jzfq.common.TApplication
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.common.http.service.HttpBaseService
import com.jz.jzfq.common.http.service.HttpMainService
import com.jz.jzfq.common.http.service.HttpUserService
import com.jz.jzfq.common.local.LocalRemark
import com.melrenia.des.utils.SystemUtil
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object Http {

    /**
     * 各接口共用的缓存: 一个目录只能有一个Cache
     */
    private val cache = Cache(File(Constants.PATH_CACHE), (1024 * 1024 * 50).toLong())

    /**
     * 访问的主服务接口
     */
      var httpMainService: HttpMainService = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getRetrofit().create(HttpMainService::class.java)
    }.value

    /**
     * 基础接口
     */
    var httpBaseService: HttpBaseService = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getRetrofit().create(HttpBaseService::class.java)
    }.value

    /**
     * 用户系统相关接口
     */
    var  httpUserService: HttpUserService = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getRetrofit().create(HttpUserService::class.java)
    }.value

    /**
     * 运行环境变了: 各接口按新环境的地址重新创建
     */
    fun resetServices() {
        // Each line calls getRetrofit anew, so the three services get separate Retrofit and
        // OkHttpClient instances; call this only after RunEnvironmentConfig already returns the
        // new host.
        httpMainService = getRetrofit().create(HttpMainService::class.java)
        httpBaseService = getRetrofit().create(HttpBaseService::class.java)
        httpUserService = getRetrofit().create(HttpUserService::class.java)
    }

    /**
     * 超时时间设置
     */
    const val CONNECT_TIME_OUT = 50000
    /**
     * All three are milliseconds, because configClient passes TimeUnit.MILLISECONDS, so 50000
     * means 50 seconds each.
     */
    const val READ_TIME_OUT = 50000
    const val WRITE_TIME_OUT = 50000


    /**
     * 网络请求query拦截器
     */
    fun addQueryParameterInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            val httpUrl = request
                    .url()
                    .newBuilder()
            // security_key is added only when a token is stored; getRemark is read twice, once for
            // the test and once for the value.
            if(!LocalRemark.getRemark(LocalRemark.KEY_TOKEN).isNullOrEmpty()){
                httpUrl.addQueryParameter("security_key", LocalRemark.getRemark(LocalRemark.KEY_TOKEN))
            }
            // addQueryParameter appends rather than replaces, so a URL that already carries one of
            // these names ends up with both values. Example: /path?x=1 becomes
            // /path?x=1&program_type=5&app_type=android&os=…&model=…&appversion=…&appcode=…
            httpUrl.addQueryParameter("program_type", 5.toString())
                    .addQueryParameter("app_type", "android")
                    .addQueryParameter("os", SystemUtil.getSystemVersion())
                    .addQueryParameter("model", SystemUtil.getDevice())
                    .addQueryParameter("appversion", SystemUtil.getAppVersionInfo(TApplication.getInstance()).versionName)
                    .addQueryParameter("appcode", SystemUtil.getAppVersionInfo(TApplication.getInstance()).versionCode.toString())
            val url = httpUrl.build()
            val request2 = request.newBuilder()
                    .url(url).build()
            // The rebuilt request keeps the original method, headers and body; only the URL
            // changes.
            chain.proceed(request2)
        }
    }


    /**
     * 网络请求header拦截器
     */
    private fun addHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()
            val builder = original.newBuilder()
                    // 添加需要的公共验证
                    .header("security_key", LocalRemark.getRemark(LocalRemark.KEY_TOKEN))
                    .method(original.method(), original.body())
            if (LocalRemark.getRemark(LocalRemark.KEY_TOKEN).isEmpty()) {
                builder.removeHeader("security_key")
            }
            val request = builder.build()
            chain.proceed(request)
        }
    }


    /**
     * 获取retrofit实例
     */
    private fun getRetrofit(): Retrofit {
        // The host is read only here, so a Retrofit built before an environment change keeps the
        // old base URL.
        return Retrofit.Builder()
                .baseUrl(RunEnvironmentConfig.getHost())
                .client(configClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }


    /**
     * 配置okhttpclient
     */
    private fun configClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // The query interceptor is added before the logger, so logged requests already show the
        // appended parameters.
        builder.addInterceptor(addQueryParameterInterceptor())
        val logging = HttpLoggingInterceptor()
        //只在可调试的包里记录请求与响应
        val debuggable = (TApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // FLAG_DEBUGGABLE is a bit in applicationInfo.flags; with Level.NONE the logger stays in
        // the chain but records nothing.
        logging.setLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        builder.addInterceptor(logging)
        builder.cache(cache)
        //设置超时时间
        builder.connectTimeout(CONNECT_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.readTimeout(READ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        builder.writeTimeout(WRITE_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        return builder.build()
    }


}
