/*
 * Renders a four-tab bottom bar from an inflated layout, switching each tab's icon and text color
 * between normal and selected values read from XML attributes, and shows a number badge on each
 * tab. Clicks on the Group views, or on the views they reference, go through onClick. onClick
 * calls selectTab, which restyles all four tabs and notifies the selection listener, and it may
 * also report a double click. Badge counts arrive as EventBus events and are saved to
 * SharedPreferences, and refreshBadges redraws all four badges from those saved values. EventBus
 * registration follows the owner's lifecycle, so the view must be added as an observer for events
 * to arrive.
 */
package com.dormevan.ui.view

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.common.event.BottomNavigationNumberEvent
import com.dormevan.ui.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BottomNavigationView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    LifecycleObserver, View.OnClickListener {
    /**
     * Icons for each tab are read once in loadAttributes. A null icon, from a missing attribute,
     * makes updateTabN leave that tab's current image unchanged.
     */
    private var tabIconNormal1: Drawable? = null
    private var tabIconSelected1: Drawable? = null
    private var tabIconNormal2: Drawable? = null
    private var tabIconSelected2: Drawable? = null
    private var tabIconNormal3: Drawable? = null
    private var tabIconSelected3: Drawable? = null
    private var tabIconNormal4: Drawable? = null
    private var tabIconSelected4: Drawable? = null
    /**
     * Labels from XML are applied once at the end of init. A null label leaves the layout's own
     * text in place.
     */
    private var tabText1: String? = null
    private var tabText2: String? = null
    private var tabText3: String? = null
    private var tabText4: String? = null

    /**
     * Both fall back to Color.BLACK when the attribute is absent, so normal and selected text look
     * the same unless both attributes are set.
     */
    private var normalTextColor: Int? = null
    private var selectedTextColor: Int? = null

    /**
     * Holds the index last passed to selectTab, even one outside 0 to 3.
     */
    var currentTab = 0
        private set

    private var tabSelectListener: OnTabSelectListener? = null
    private var tabDoubleClickListener: IBottomNavigationTabDoubleClickListener? = null

    /**
     * Time in ms of each tab's last click, used by onClick to detect double clicks. Because it
     * starts at 0, the first click on a tab is never counted as a double click.
     */
    private var lastClickTime1: Long = 0L
    private var lastClickTime2: Long = 0L
    private var lastClickTime3: Long = 0L
    private var lastClickTime4: Long = 0L

    /**
     * Memo of id-to-view lookups used by findCachedView. Only found views are stored, so an id
     * that is missing from the layout is searched again on every call.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
    }

    interface IBottomNavigationTabDoubleClickListener {
        fun onTabDoubleClick(position: Int)
    }

    /**
     * SharedPreferences keys for the badge counts of tabs 0 to 3, in that order.
     * onBottomNavigationNumberEvent writes them and refreshBadges reads them.
     */
    companion object {
        private const val KEY_VIP_NUMBER = "KEY_VIP_NUMBER"
        private const val KEY_DISCOVER_NUMBER = "KEY_DISCOVER_NUMBER"
        private const val KEY_FOLLOW_NUMBER = "KEY_FOLLOW_NUMBER"
        private const val KEY_MINE_NUMBER = "KEY_MINE_NUMBER"
    }

    /**
     * Copies the styleable attributes into the fields above. It runs first in init, so the
     * drawables and colors exist before selectTab(0) uses them. The TypedArray is recycled after
     * reading and must not be used again.
     */
    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        context?.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView)?.let {
            tabIconNormal1 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_normal_1)
            tabIconNormal2 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_normal_2)
            tabIconNormal3 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_normal_3)
            tabIconNormal4 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_normal_4)

            tabIconSelected1 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_selected_1)
            tabIconSelected2 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_selected_2)
            tabIconSelected3 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_selected_3)
            tabIconSelected4 =
                it.getDrawable(R.styleable.BottomNavigationView_bottom_navigation_view_tab_icon_selected_4)

            tabText1 = it.getString(R.styleable.BottomNavigationView_bottom_navigation_view_tab_text_1)
            tabText2 = it.getString(R.styleable.BottomNavigationView_bottom_navigation_view_tab_text_2)
            tabText3 = it.getString(R.styleable.BottomNavigationView_bottom_navigation_view_tab_text_3)
            tabText4 = it.getString(R.styleable.BottomNavigationView_bottom_navigation_view_tab_text_4)

            normalTextColor = it.getColor(
                R.styleable.BottomNavigationView_bottom_navigation_view_tab_text_color_normal,
                Color.BLACK
            )
            selectedTextColor = it.getColor(
                R.styleable.BottomNavigationView_bottom_navigation_view_tab_text_color_selected,
                Color.BLACK
            )

            it.recycle()
        }
    }

    /**
     * Declared before the init block, so Kotlin initializes it before init calls refreshBadges.
     * The counts live in this preferences file, not in the view, so they carry over to new
     * instances.
     */
    private val preferences: SharedPreferences? =
        context.getSharedPreferences("BottomNavigationViewConfig", Context.MODE_PRIVATE)

    /**
     * A missing key yields 0, which updateBadge turns into a hidden badge.
     */
    private fun readInt(key: String): Int {
        return preferences?.getInt(key, 0) ?: 0
    }

    /**
     * apply() writes to disk in the background but updates the in-memory value at once, so a
     * refreshBadges call right after saving already reads the new count.
     */
    private fun saveInt(key: String, value: Int) {
        preferences?.edit()?.putInt(key, value)?.apply()
    }

    /**
     * Restyles tab 0's icon and label only. selectTab calls all four updateTabN methods so that
     * exactly one tab shows as selected. A missing view or a null drawable simply skips that
     * change.
     */
    private fun updateTab1(isSelected: Boolean) {
        if (isSelected) {
            tabIconSelected1?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_1)?.setImageDrawable(it)
            }
            selectedTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_1)?.setTextColor(it)
            }
        } else {
            tabIconNormal1?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_1)?.setImageDrawable(it)
            }
            normalTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_1)?.setTextColor(it)
            }
        }
    }

    private fun updateTab2(isSelected: Boolean) {
        if (isSelected) {
            tabIconSelected2?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_2)?.setImageDrawable(it)
            }
            selectedTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_2)?.setTextColor(it)
            }
        } else {
            tabIconNormal2?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_2)?.setImageDrawable(it)
            }
            normalTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_2)?.setTextColor(it)
            }
        }
    }

    private fun updateTab3(isSelected: Boolean) {
        if (isSelected) {
            tabIconSelected3?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_3)?.setImageDrawable(it)
            }
            selectedTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_3)?.setTextColor(it)
            }
        } else {
            tabIconNormal3?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_3)?.setImageDrawable(it)
            }
            normalTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_3)?.setTextColor(it)
            }
        }
    }

    private fun updateTab4(isSelected: Boolean) {
        if (isSelected) {
            tabIconSelected4?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_4)?.setImageDrawable(it)
            }
            selectedTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_4)?.setTextColor(it)
            }
        } else {
            tabIconNormal4?.let {
                findCachedView<AppCompatImageView>(R.id.iv_tab_icon_4)?.setImageDrawable(it)
            }
            normalTextColor?.let {
                findCachedView<AppCompatTextView>(R.id.tv_tab_text_4)?.setTextColor(it)
            }
        }
    }

    /**
     * Picks the badge style by range. A value of 0 or less hides the badge and clears its text.
     * Values 1 to 9 show the digit on an oval, 10 to 99 show the number on a rounded shape, and
     * anything above 99 shows an ellipsis on the rounded shape. For example, 7 gives an oval "7",
     * 42 a rounded "42", and 150 a rounded "...". A null view is ignored.
     */
    private fun updateBadge(tv: AppCompatTextView?, number: Int) {
        if (number <= 0) {
            tv?.let {
                it.visibility = View.GONE
                it.text = null
            }
        } else if (number <= 9) {
            tv?.let {
                it.visibility = View.VISIBLE
                it.text = number.toString()
                it.setBackgroundResource(R.drawable.shape_ff2741_oval_16dp)
            }
        } else if (number <= 99) {
            tv?.let {
                it.visibility = View.VISIBLE
                it.text = number.toString()
                it.setBackgroundResource(R.drawable.shape_ff2741_radius_8dp)
            }
        } else {
            tv?.let {
                it.visibility = View.VISIBLE
                it.text = "..."
                it.setBackgroundResource(R.drawable.shape_ff2741_radius_8dp)
            }
        }
    }

    /**
     * Re-reads all four saved counts, not only the one that changed, so every badge matches what
     * is stored.
     */
    private fun refreshBadges() {
        updateBadge(findCachedView(R.id.tv_number_1), readInt(KEY_VIP_NUMBER))
        updateBadge(findCachedView(R.id.tv_number_2), readInt(KEY_DISCOVER_NUMBER))
        updateBadge(findCachedView(R.id.tv_number_3), readInt(KEY_FOLLOW_NUMBER))
        updateBadge(findCachedView(R.id.tv_number_4), readInt(KEY_MINE_NUMBER))
    }

    /**
     * Delivered on the main thread because it touches views. Indices 0 to 3 save the count under
     * that tab's key. Any other index saves nothing, but the badges are still refreshed. The count
     * is saved first and the display is then redrawn from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBottomNavigationNumberEvent(bottomNavigationNumberEvent: BottomNavigationNumberEvent) {
        when (bottomNavigationNumberEvent.tabIndex()) {
            0 -> {
                saveInt(KEY_VIP_NUMBER, bottomNavigationNumberEvent.number())
            }

            1 -> {
                saveInt(KEY_DISCOVER_NUMBER, bottomNavigationNumberEvent.number())
            }

            2 -> {
                saveInt(KEY_FOLLOW_NUMBER, bottomNavigationNumberEvent.number())
            }

            3 -> {
                saveInt(KEY_MINE_NUMBER, bottomNavigationNumberEvent.number())
            }
        }
        refreshBadges()
    }

    // A second click on the same tab within 500 ms is reported as a double click
    override fun onClick(view: View?) {
        val currentTime: Long = System.currentTimeMillis()
        // Matches the clicked view against the four cached Group views. Grouped child views pass
        // their Group in, so their clicks also land here. selectTab runs on every click, including
        // the second click of a double click, so the select listener fires again. For example,
        // clicks on tab 2 at 1000 and 1300 ms differ by 300, which is under 500, so
        // onTabDoubleClick(2) fires.
        when (view) {
            findCachedView<Group>(R.id.group_1) -> {
                selectTab(0)
                if (currentTime - lastClickTime1 < 500) {
                    tabDoubleClickListener?.onTabDoubleClick(0)
                }
                // The timestamp is updated after the check, so three clicks 300 ms apart produce
                // two double-click callbacks.
                lastClickTime1 = currentTime
            }

            findCachedView<Group>(R.id.group_2) -> {
                selectTab(1)
                if (currentTime - lastClickTime2 < 500) {
                    tabDoubleClickListener?.onTabDoubleClick(1)
                }
                lastClickTime2 = currentTime
            }

            findCachedView<Group>(R.id.group_3) -> {
                selectTab(2)
                if (currentTime - lastClickTime3 < 500) {
                    tabDoubleClickListener?.onTabDoubleClick(2)
                }
                lastClickTime3 = currentTime
            }

            findCachedView<Group>(R.id.group_4) -> {
                selectTab(3)
                if (currentTime - lastClickTime4 < 500) {
                    tabDoubleClickListener?.onTabDoubleClick(3)
                }
                lastClickTime4 = currentTime
            }
        }
    }

    /**
     * Registration happens only here, so the view receives count events only after it is added as
     * an observer to a lifecycle that reaches ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        EventBus.getDefault().register(this)
    }

    /**
     * Balances onParentCreate. Without it, EventBus would keep a reference to this view after the
     * owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set up which tab is selected
     *
     * @param position Index of the tab to be selected
     */
    fun selectTab(position: Int) {
        // The index is stored and the listener is notified for any value, but only 0 to 3 change
        // icons and colors. For example, 5 leaves the previous tab looking selected while
        // currentTab reads 5.
        currentTab = position
        when (position) {
            0 -> {
                updateTab1(true)
                updateTab2(false)
                updateTab3(false)
                updateTab4(false)
            }

            1 -> {
                updateTab1(false)
                updateTab2(true)
                updateTab3(false)
                updateTab4(false)
            }

            2 -> {
                updateTab1(false)
                updateTab2(false)
                updateTab3(true)
                updateTab4(false)
            }

            3 -> {
                updateTab1(false)
                updateTab2(false)
                updateTab3(false)
                updateTab4(true)
            }
        }
        // Called after restyling, so a listener that reads the views sees the new selection.
        tabSelectListener?.onTabSelected(position)
    }

    fun setIBottomNavigationTabDoubleClickListener(listener: IBottomNavigationTabDoubleClickListener?) {
        tabDoubleClickListener = listener
    }

    /**
     * The listener for tab selection.
     */
    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        // Only later selections are reported. The selectTab(0) call in init runs before any
        // listener can be set.
        tabSelectListener = listener
    }

    /**
     * The cast is unchecked. Asking for the wrong type for an id fails with ClassCastException
     * where the caller uses the result, not inside this method.
     */
    fun <T : View> findCachedView(@IdRes id: Int): T? {
        if (!viewCache.containsKey(id)) {
            val view = findViewById<View>(id)
            view ?: return null
            viewCache[id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return viewCache[id] as T?
    }

    init {
        // Order matters here: attributes first, then inflation so the ids exist, then click
        // wiring, and last selectTab(0) and refreshBadges, which need both the views and the
        // loaded attributes.
        loadAttributes(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this, true)

        findCachedView<Group>(R.id.group_1)?.setOnClickListener(this)
        findCachedView<Group>(R.id.group_2)?.setOnClickListener(this)
        findCachedView<Group>(R.id.group_3)?.setOnClickListener(this)
        findCachedView<Group>(R.id.group_4)?.setOnClickListener(this)
        // A Group has no size of its own, so the taps land on the views it groups.
        listOf(R.id.group_1, R.id.group_2, R.id.group_3, R.id.group_4).mapNotNull { findCachedView<Group>(it) }.forEach { group ->
            group.referencedIds.forEach { id -> findViewById<View>(id)?.setOnClickListener { onClick(group) } }
        }

        // Starts on tab 0. No select listener can be set yet, so this only styles the tabs.
        selectTab(0)

        // Shows counts saved earlier before any new event arrives.
        refreshBadges()

        // Labels are set last because they do not depend on which tab is selected.
        tabText1?.let {
            findCachedView<AppCompatTextView>(R.id.tv_tab_text_1)?.text = it
        }
        tabText2?.let {
            findCachedView<AppCompatTextView>(R.id.tv_tab_text_2)?.text = it
        }
        tabText3?.let {
            findCachedView<AppCompatTextView>(R.id.tv_tab_text_3)?.text = it
        }
        tabText4?.let {
            findCachedView<AppCompatTextView>(R.id.tv_tab_text_4)?.text = it
        }
    }
}
