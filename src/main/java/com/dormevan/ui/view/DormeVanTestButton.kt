/*
 * Hosts a test image button whose visibility is decided each time the view becomes visible. The
 * button is hidden when the build is not a debug build, or when the cached user info says the
 * questions were answered; otherwise a remote config request decides. That request is subscribed
 * with ConfigCallback, which registers its disposable in the view's CompositeDisposable so that
 * detaching from the window cancels it. ConfigCallback makes the button visible only when the
 * config switch says so. Click handling is wired separately through setOnTestClickListener.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.Tracker
import com.dormevan.network.ApiRepository
import com.dormevan.network.AppConfig
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.entity.ConfigEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DormeVanTestButton : ConstraintLayout{

    companion object {
        private val TAG = DormeVanTestButton::class.java.simpleName
    }

    /**
     * Holds the config request subscriptions; it is disposed in onDetachedFromWindow so that a
     * late response cannot change a detached view.
     */
    private val disposables = CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.button_dormevan_test, this, true)
    }

    /**
     * Any failure while reading the cache counts as not answered, and so does a null userInfo,
     * which in turn leads to the config request.
     */
    private fun isQuestionAnswered():Boolean{
        return try {
            (DataCache.getInstance(context.applicationContext)).userInfo?.hasAnswered() == true
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }

    private fun loadTestSwitch() {
        val applicationContext = this.context?.applicationContext ?:return
        ApiRepository.getConfig(applicationContext).subscribe(ConfigCallback(applicationContext,this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    /**
     * Both hide branches return early only if ib_test is missing and otherwise fall through to the
     * GONE assignment below; the unanswered branch returns and leaves the final state to
     * ConfigCallback.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE){
            if (!AppConfig.isDebug) {
                Tracker.instance.logError(TAG,"官网版本，不用答题")
                (findViewById<AppCompatImageButton?>(R.id.ib_test))?: return
            }else{
                if (isQuestionAnswered()){
                    Tracker.instance.logError(TAG,"已经答过题  隐藏答题按钮")
                    (findViewById<AppCompatImageButton?>(R.id.ib_test))?: return
                }else{
                    Tracker.instance.logError(TAG,"未答题  显示答题按钮")
                    loadTestSwitch()
                    return
                }
            }
            (findViewById<AppCompatImageButton?>(R.id.ib_test))?.visibility = View.GONE
        }
    }

    /**
     * Does nothing if ib_test is absent from the inflated layout.
     */
    fun setOnTestClickListener(listener:()->Unit) {
        this.findViewById<AppCompatImageButton?>(R.id.ib_test)?.let { testBtn->
            testBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener.invoke()
                }

            })
        }
    }

    class ConfigCallback (context:Context, private val button: DormeVanTestButton) :BaseObserver<BaseResponse<ConfigEntity>>(context){
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            button.findViewById<AppCompatImageButton?>(R.id.ib_test)?.visibility = View.GONE
        }

        /**
         * A null content, switch or flag hides the button; only an explicit true shows it.
         */
        override fun onData(t: BaseResponse<ConfigEntity>) {
            val switch = t.content?.`switch`
            val showAnswerButton = switch?.isShowAnswerButton()
            val visibility =  if(showAnswerButton == true){View.VISIBLE} else{View.GONE}
            button.findViewById<AppCompatImageButton?>(R.id.ib_test)?.visibility = visibility
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
                button.disposables.add(d)
        }
    }

}
