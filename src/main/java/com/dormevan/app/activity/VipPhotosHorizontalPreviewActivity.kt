/*
 * Full-screen, swipeable viewer for a photo list passed in the launch intent, opened for a result
 * by another activity. start packs the album id, the list, the start index and the tapped view's
 * screen bounds into extras, and plays a scale-up animation from that view when one is given.
 * initContent unpacks the extras, feeds the list to a ViewPager backed by VipPhotoAdapter and
 * keeps an "n/total" title in step with the page. The result stays cancelled unless
 * finishWithUnlock runs, and the album's advertisement is requested on every resume.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import com.bjgroup.meizuji.R
import com.jaeger.library.StatusBarUtil
import com.dormevan.app.adapter.VipPhotoAdapter
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AdEntity
import com.dormevan.network.entity.PhotoListEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.AdType
import com.dormevan.ui.view.AdvertisementView
import androidx.viewpager.widget.ViewPager
import com.dormevan.ui.view.TextViewToolBar

class VipPhotosHorizontalPreviewActivity : BaseActivity(), AdvertisementView.AdClickListener {

    private var albumId: String? = null
    private var photoList: PhotoListEntity? = null
    private var currentPosition = 0
    private var mediaX = 0
    private var mediaY = 0
    private var mediaWidth = 0
    private var mediaHeight = 0

    private var pagerAdapter: VipPhotoAdapter? = null

    private val view_pager by lazy { findViewById<ViewPager?>(R.id.view_pager) }
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val advertisement_view by lazy { findViewById<AdvertisementView?>(R.id.advertisement_view) }

    companion object {

        private val TAG: String = VipPhotosHorizontalPreviewActivity::class.java.simpleName

        fun start(activity: Activity, view: View?, requestCode: Int, albumId: String?, photoList: PhotoListEntity?, currentPosition: Int) {
            val intent = Intent(activity,
                VipPhotosHorizontalPreviewActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            intent.putExtra("EXTRA_PHOTO_LIST_ENTITY", photoList)
            intent.putExtra("EXTRA_CURRENT_POSITION", currentPosition)
            // The location stays 0,0 when view is null, because getLocationOnScreen is then never
            // called.
            val screenLocation = intArrayOf(0, 0)
            view?.getLocationOnScreen(screenLocation)
            intent.putExtra("EXTRA_MEDIA_X", screenLocation[0])
            intent.putExtra("EXTRA_MEDIA_Y", screenLocation[1])
            intent.putExtra("EXTRA_MEDIA_WIDTH", view?.width)
            intent.putExtra("EXTRA_MEDIA_HEIGHT", view?.height)
            // With no source view the activity opens with the default transition.
            if (view == null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                val options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.x.toInt(), view.y.toInt(), view.width, view.height)
                activity.startActivityForResult(intent, requestCode, options.toBundle())
            }
        }
    }

    override fun requiresLogin() = false

    override fun initContent(savedInstanceState: Bundle?) {
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps list.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_vip_photos_horizontal_preview)
        StatusBarUtil.setTransparent(this)
        setNavigationBarColor2(Color.BLACK)

        // Set first so that a back press, or the early finish below, reports RESULT_CANCELED to
        // the caller.
        setResult(RESULT_CANCELED, Intent())

        albumId = intent.getStringExtra("EXTRA_ALBUM_ID")
        photoList = intent.getSerializableExtra("EXTRA_PHOTO_LIST_ENTITY") as? PhotoListEntity
        currentPosition = intent.getIntExtra("EXTRA_CURRENT_POSITION", 0)
        mediaX = intent.getIntExtra("EXTRA_MEDIA_X", 0)
        mediaY = intent.getIntExtra("EXTRA_MEDIA_Y", 0)
        mediaWidth = intent.getIntExtra("EXTRA_MEDIA_WIDTH", 0)
        mediaHeight = intent.getIntExtra("EXTRA_MEDIA_HEIGHT", 0)
        if (photoList == null) {
            finishAfterTransition()
            return
        }

        pagerAdapter = VipPhotoAdapter(supportFragmentManager)
        // Keeps two pages on each side of the current one alive.
        view_pager?.setOffscreenPageLimit(2)
        view_pager?.adapter = pagerAdapter
        pagerAdapter?.setPhotos(photoList?.list)
        // Jumps to the start index without animation, after the adapter already has its photos.
        view_pager?.setCurrentItem(currentPosition, false)
        view_pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() { override fun onPageSelected(pos: Int) {
            // Example: position 0 in a list of 12 gives "1/12"; a null list gives "1/-".
            text_view_tool_bar?.setTitleAndColor(String.format("%s/%s", pos + 1, photoList?.list?.size ?: "-"), Color.WHITE)
        } })
        // Sets the first title by hand, because setCurrentItem ran before this listener was added.
        text_view_tool_bar?.setTitleAndColor(String.format("%s/%s", (view_pager?.currentItem ?: currentPosition) + 1, photoList?.list?.size ?: "-"), Color.WHITE)
    }

    fun reset() {

    }

    fun finishWithUnlock() {
        val intent = Intent()
        // Returns EXTRA_UNLOCK=true with RESULT_OK, the only path here that replaces the cancelled
        // result set in initContent.
        intent.putExtra("EXTRA_UNLOCK", true)
        setResult(RESULT_OK, intent)
        finishAfterTransition()
    }

    override fun onAdClick(url: String?) {
        // Ad taps are tagged with the VIP album type and this album's id.
        openAdLink(url, AdType.VIP_ALBUM, albumId)
    }

    override fun onResume() {
        super.onResume()
        // Fetches the ad on every resume, so returning from another screen requests it again.
        loadAd()
    }

    private fun loadAd() {
        ApiRepository.getAd(applicationContext, AdType.VIP_ALBUM, albumId)
            .subscribe(object : BaseObserver<BaseResponse<AdEntity>>(applicationContext) {
                override fun onData(response: BaseResponse<AdEntity>) {
                    if (response.isSuccess()) {
                        // Both the cover and the jump URL must be present; if either is null the
                        // ad view is left unchanged and gets no click listener.
                        val imageUrl = response.content?.adCover ?: return
                        val jumpUrl = response.content?.jumpUrl ?: return
                        advertisement_view?.showAd(imageUrl, jumpUrl)
                        advertisement_view?.setOnAdvertisementClickListener(this@VipPhotosHorizontalPreviewActivity)
                    }
                }

                override fun onFailure(throwable: Throwable) {

                }
            })
    }

}
