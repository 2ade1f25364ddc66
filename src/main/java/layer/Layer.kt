package layer

import android.graphics.Canvas
import android.graphics.RectF
import app.order.Prioritized

/** One layer of a LayerView: drawn in priority order inside the bounds the view gives it. */
interface Layer : Prioritized {
    fun draw(canvas: Canvas)

    fun bounds(): RectF
}
