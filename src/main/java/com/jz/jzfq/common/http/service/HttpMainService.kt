/*
 * Declares, as a Retrofit interface, the app's content endpoints: courses and catalogs, daily
 * listening and playback, posts and their comments, student stories, messages, exams and homework,
 * VIP details, banners and certificates. A Retrofit instance with an RxJava 2 call adapter turns
 * each method into a cold Flowable. That Flowable sends the request only on subscription and emits
 * the decoded BaseResult wrapper. Callers fill a HashMap with the parameters each endpoint
 * expects. GET methods send every entry as a query parameter. The three FormUrlEncoded POST
 * methods, logPlayProgress, logTextPageProgress and submitFeedback, send the entries as form
 * fields in the request body.
 */
package com.jz.jzfq.common.http.service

import com.jz.jzfq.model.AddClassShareBean
import com.jz.jzfq.model.BannerBean
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.BaseResult
import com.jz.jzfq.model.CataLogBean
import com.jz.jzfq.model.CertBean
import com.jz.jzfq.model.CommentListBean
import com.jz.jzfq.model.CourseDetailBean
import com.jz.jzfq.model.CourseListBean
import com.jz.jzfq.model.ExamDetailBean
import com.jz.jzfq.model.ListenDetailBean
import com.jz.jzfq.model.ListenListBean
import com.jz.jzfq.model.ListenRecommendListBean
import com.jz.jzfq.model.ListenTypeListBean
import com.jz.jzfq.model.NoteNumBean
import com.jz.jzfq.model.NotifyListBean
import com.jz.jzfq.model.OrderListBean
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.model.RecommendCourseBean
import com.jz.jzfq.model.StoryDetailBean
import com.jz.jzfq.model.StoryListBean
import com.jz.jzfq.model.StudyListBean
import com.jz.jzfq.model.TestAnalyzeBean
import com.jz.jzfq.model.TestListBean
import com.jz.jzfq.model.TextPageBean
import com.jz.jzfq.model.TrendAllListBean
import com.jz.jzfq.model.TrendDetailBean
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.model.UInfoSkBean
import com.jz.jzfq.model.UnReadBean
import com.jz.jzfq.model.VideoDetailBean
import com.jz.jzfq.model.VipDetailBean

import io.reactivex.Flowable

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Map values go out in their string form, so numbers and booleans appear as text. Several write
 * actions, such as addTrend, setLike, addComment, submitFinancingExam and submitHomework, use GET,
 * so their parameters travel in the URL rather than in a body. orderList and getStudyList share
 * the api/financing/goods path but decode its data into different bean lists, so a change to that
 * response shape affects both. getUInfoSk declares an absolute URL, which Retrofit uses as is
 * instead of the base URL, so changing the base URL does not move that call.
 */
interface HttpMainService {


    //课程
    @GET("api/financing/marrow")
    fun getCourseList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<CourseListBean>>>

    //课程详情
    @GET("api/camp/info")
    fun getCourseDetail(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<CourseDetailBean>>

    //课程文本页面
    @GET("api/camp/financingStudy")
    fun getCourseTextPage(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TextPageBean>>

    //课程目录
    @GET("api/camp/financingStage")
    fun getCatalog(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<CataLogBean>>


    //每日听书
    @GET("api/financing/dailyBook")
    fun getListenList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<ListenListBean>>>


    //推荐 精彩专辑
    @GET("api/financing/book")
    fun getRecommendListen(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<ListenListBean>>>

    //听书详情页面
    @GET("api/book/info")
    fun getListenDetail(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<ListenDetailBean>>

    //听书详情页面 底部推荐列表
    @GET("api/goods/guess")
    fun getListenDetaillRecommends(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<ListenRecommendListBean>>>

    //看听秀播放详情页
    @GET("api/book/audioList")
    fun getPlayingDetail(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<PlayDetailBean>>

    //修改听书播放进度
    @FormUrlEncoded
    @POST("api/book/listen")
    fun logPlayProgress(@FieldMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


    //书摘文本张页面
    @GET("api/book/manuscript")
    fun getListenTextPage(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TextPageBean>>

    //看听秀
    @GET("api/book/videoList")
    fun getVideoDetail(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<VideoDetailBean>>


    //发现-- 模块类型列表
    @GET("api/financing/module")
    fun getListenTypeList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<ListenTypeListBean>>>

    //热门列表
    @GET("api/note/hotlist")
    fun getHotTrend(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<TrendListBean>>>

    //订单状况接口
    @GET("api/financing/goods")
    fun orderList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<OrderListBean>>>

    //提交学习系统设置
    @GET("api/goods/setGoodsSetting")
    fun submitStudySetting(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //学习状况
    @GET("api/financing/goods")
    fun getStudyList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<StudyListBean>>>

    //消息列表
    @GET("api/financing/message")
    fun notifyList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<NotifyListBean>>>

    //设置消息已读
    @GET("api/financing/myRead")
    fun read(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //获取vip中心页面
    @GET("api/finvip/info")
    fun getVipDetail(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<VipDetailBean>>

    //发布问题
    @GET("api/note/write")
    fun addTrend(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TrendListBean>>

    //获取文章列表
    @GET("api/note/list")
    fun getTrend(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TrendAllListBean>>

    //文章点赞
    @GET("api/note/like")
    fun setLike(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //文章取消点赞
    @GET("api/note/disLike")
    fun setUnLike(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //获取文章详情
    @GET("api/infonote/detail")
    fun getTrendDetail(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TrendDetailBean>>

    //文章回复
    @GET("api/infonote/noteaction")
    fun addComment(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TrendListBean>>

    //评论点赞
    @GET("api/infonote/like")
    fun setCommentLike(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //评论取消点赞
    @GET("api/infonote/dislike")
    fun setCommentUnLike(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //获取文章评论
    @GET("api/infonote/notelist")
    fun getComments(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<CommentListBean>>>

    //获取动态数量
    @GET("api/note/noteTotal")
    fun getNoteNum(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<NoteNumBean>>

    //更新文本阅读进度
    @FormUrlEncoded
    @POST("api/book/read")
    fun logTextPageProgress(@FieldMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


    //微课秀
    @GET("api/financing/common")
    fun getRecommendCourse(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<RecommendCourseBean>>


    //学员故事获取列表
    @GET("api/financing/studentStoryList")
    fun getStoryList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<StoryListBean>>>

    //学生故事 点赞
    @GET("api/financing/studentStoryLike")
    fun storyLike(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<StoryListBean>>

    //学生故事 详情
    @GET("api/financing/studentStoryDetail")
    fun getStoryDetail(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<StoryDetailBean>>

    //未读消息数
    @GET("api/financing/messageUnread")
    fun getUnreadCount(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UnReadBean>>

    //提交反馈
    @FormUrlEncoded
    @POST("api/financing/feedback")
    fun submitFeedback(@FieldMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


    //获取基金考试规则
    @GET("api/camp/financingExamRule")
    fun getExamhome(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<ExamDetailBean>>

    //获取基金考试题目
    @GET("api/camp/financingExam")
    fun getFinalExam(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TestListBean>>

    //提交期末考试结果
    @GET("api/camp/financingExamResponse")
    fun submitFinancingExam(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


    //获取期末考试解析
    @GET("api/camp/financingExamExplain")
    fun getFinancingExamExplain(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TestAnalyzeBean>>


    //获取作业题目
    @GET("api/camp/homework")
    fun getHomework(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TestListBean>>

    //提交作业答案
    @GET("api/camp/homeworkResponse")
    fun submitHomework(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //获取作业解析
    @GET("api/camp/homeworkExplain")
    fun getHomeworkExplain(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<TestAnalyzeBean>>


    //获取顾问二维码
    @GET("api/common/getGoodsBindKf")
    fun getAddClassShareQrCode(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<AddClassShareBean>>

    //recommend page
    @GET("api/financing/banner")
    fun getBanner(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BannerBean>>
    //获取证书
    @GET("api/camp/diploma")
    fun getCert(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<CertBean>>

    //获取令牌
    @GET("https://api-test.example/api/common/genToken")
    fun getUInfoSk(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UInfoSkBean>>



}
