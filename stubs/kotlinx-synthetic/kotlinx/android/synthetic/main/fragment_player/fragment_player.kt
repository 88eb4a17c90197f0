// Stands in for the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic), which is
// not available: the view accessors of layout fragment_player that the app uses, written by hand as
// findViewById lookups in the fragment's view, with the view types of the layout.
package kotlinx.android.synthetic.main.fragment_player

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.bird.R
import com.galvivo.views.StatefulLayout

val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)!!
val Fragment.layout_back: LinearLayout get() = requireView().findViewById(R.id.layout_back)!!
val Fragment.layout_state: StatefulLayout get() = requireView().findViewById(R.id.layout_state)!!
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)!!
