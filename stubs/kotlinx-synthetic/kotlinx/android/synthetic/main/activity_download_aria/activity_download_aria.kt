// Stands in for the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic), which is
// not available: the view accessors of layout activity_download_aria that the app uses, written by
// hand as findViewById lookups with the view types of the layout.
package kotlinx.android.synthetic.main.activity_download_aria

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvivo.bird.R
import com.galvivo.views.LayoutStorageInfo
import com.galvivo.views.widgets.drawer.DrawerView

val Activity.layout_back: LinearLayout get() = findViewById(R.id.layout_back)!!
val Activity.iv_start: ImageView get() = findViewById(R.id.iv_start)!!
val Activity.iv_add: ImageView get() = findViewById(R.id.iv_add)!!
val Activity.iv_edit: TextView get() = findViewById(R.id.iv_edit)!!
val Activity.tv_btn_all: TextView get() = findViewById(R.id.tv_btn_all)!!
val Activity.tv_btn_delete: TextView get() = findViewById(R.id.tv_btn_delete)!!
val Activity.drawer_view: DrawerView get() = findViewById(R.id.drawer_view)!!
val Activity.layout_storage_info: LayoutStorageInfo get() = findViewById(R.id.layout_storage_info)!!
