/*
 * Shows a slideshow of four drawable images in a ViewPager with tab dots that advances by itself
 * every three seconds. A Timer fires on its own thread and posts a Runnable to a main-thread
 * Handler, which reads the selected tab and moves the pager forward, wrapping to the first slide.
 * Tapping any image finishes the activity, and onDestroy cancels the timer so no further posts are
 * scheduled.
 */
package com.talsabex.ai.littleangels

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import kotlinx.android.synthetic.main.lay_introduction.*
import java.util.Timer
import java.util.TimerTask

class InstructionActivity : AppCompatActivity() {
    var currentPage: Int = 0

    private lateinit var timerTask: TimerTask
    private val viewPagerTimer = Timer()

    /**
     * Milliseconds before the first automatic advance; PERIOD_MS below is the gap between later
     * advances.
     */
    var DELAY_MS: Long = 3000
    var PERIOD_MS: Long = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lay_introduction)

        val myPagerData: ArrayList<Int> = ArrayList()
        myPagerData.add(R.drawable.ic_slider_1)
        myPagerData.add(R.drawable.ic_slider_2png)
        myPagerData.add(R.drawable.ic_slider_3)
        myPagerData.add(R.drawable.ic_slider_4)

        val adapter = ViewPagerAdapter(this, myPagerData)

        // With autoRefresh true the tab layout watches the pager's adapter, so the tabs are built
        // once the adapter is assigned on the next line.
        tab_layout.setupWithViewPager(viewPager, true)

        viewPager.adapter = adapter

        // Created on the main thread, so posted work runs there; the TimerTask's own thread must
        // not touch the views.
        val handler = Handler()
        // Advance to the next slide, wrapping around after the last one
        val update = Runnable {
            // With four slides, position 3 gives 4, which equals tabCount, so the pager goes back
            // to 0.
            var newPosition = tab_layout.selectedTabPosition + 1
            if (newPosition == tab_layout.tabCount) newPosition = 0
            viewPager.setCurrentItem(newPosition, true)
        }

        timerTask = object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }

        viewPagerTimer.schedule(timerTask, DELAY_MS, PERIOD_MS)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled Timer cannot be scheduled again; a new activity instance creates its own.
        viewPagerTimer.cancel()
    }

    internal fun startHomeActivity() {
        finish()
    }

    /**
     * Inner so the image click listener can call startHomeActivity on the enclosing activity.
     */
    inner class ViewPagerAdapter(
        context: Context?,
        private val mListData: ArrayList<Int>
    ) : PagerAdapter() {
        private val mContext: Context = context!!

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // instantiateItem returns the page view itself as the key, so the key is cast back to
            // View to remove it.
            container.removeView(`object` as View)
        }

        /**
         * Replaces the held items and notifies the pager so getCount and the pages reflect the new
         * list.
         */
        fun setList(listData: ArrayList<Int>) {
            mListData.clear()
            mListData.addAll(listData)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mListData.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(mContext)
            // attachToRoot is false because the view is added to the container explicitly below.
            val view = inflater.inflate(R.layout.item_image_view, container, false)

            val imageView = view.findViewById<ImageView>(R.id.image)
            imageView.setImageResource(mListData[position])
            container.addView(view)

            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startHomeActivity()
                }
            })
            return view
        }

        /**
         * Identity check matches the key that instantiateItem returned, which is the view itself.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

    }
}
