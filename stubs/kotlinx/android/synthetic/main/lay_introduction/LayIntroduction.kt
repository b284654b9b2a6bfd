// Stand-in for the views that Kotlin's Android extensions plugin would make from lay_introduction.xml;
// that plugin can't run in the Maven build. Each property finds its view by id.
package kotlinx.android.synthetic.main.lay_introduction

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.talsabex.ai.littleangels.R

val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
