/*
 * Base view that draws a sorted set of layers and keeps each layer sized to the padded view area.
 * The set is created lazily on first access. onSizeChanged gives every layer the same padded
 * bounds, and onDraw draws the layers in the set's order. onMeasure makes the view square unless
 * the parent fixes both sides.
 */
package anim

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.GlideUtils
import layer.Layer
import java.util.TreeSet

abstract class LayerView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
 @JvmField
 val layers = GlideUtils.createLazyValue(DrawingObjectFactory.TREE_SET_FACTORY)

 /**
  * The first read creates the TreeSet through TREE_SET_FACTORY. Later reads return that same set.
  */
 val mLayersSet: TreeSet<Layer>
  get() = this.layers.value as TreeSet<Layer>

 public override fun onDetachedFromWindow() {
  super.onDetachedFromWindow()
  val iterator = this.mLayersSet.iterator()
  while (iterator.hasNext()) {
   iterator.next()
  }
 }

 public final override fun onDraw(canvas: Canvas?) {
  super.onDraw(canvas)
  if (canvas != null) {
   val iterator = this.mLayersSet.iterator()
   while (iterator.hasNext()) {
    iterator.next().draw(canvas)
   }
  }
 }

 public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
  val widthMode = MeasureSpec.getMode(widthMeasureSpec)
  var width = MeasureSpec.getSize(widthMeasureSpec)
  val heightMode = MeasureSpec.getMode(heightMeasureSpec)
  var height = MeasureSpec.getSize(heightMeasureSpec)
  if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
   // both sizes are fixed by the parent
  } else if (widthMode == MeasureSpec.EXACTLY) {
   // When only the width is fixed, the height copies it, so a 200px width gives a 200x200 view.
   height = width
  } else if (heightMode == MeasureSpec.EXACTLY) {
   width = height
  } else {
   // no exact size given: use half the action bar height for both sides
   val styledAttributes = getContext().obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
   // Gives -1 if the attribute is missing, and (-1 * 0.5f).toInt() is 0, so the view measures 0x0.
   // A 112px action bar gives 56x56.
   val layerHeight = styledAttributes.getDimensionPixelSize(0, -1)
   styledAttributes.recycle()
   width = (layerHeight * 0.5f).toInt()
   height = width
  }
  setMeasuredDimension(width, height)
 }

 public final override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
  super.onSizeChanged(width, height, oldWidth, oldHeight)
  val paddingTop = this.getPaddingTop().toFloat()
  val paddingLeft = this.getPaddingLeft().toFloat()
  val paddingRight = this.getPaddingRight().toFloat()
  val paddingBottom = this.getPaddingBottom().toFloat()
  val iterator = this.mLayersSet.iterator()
  while (iterator.hasNext()) {
   // For example, a 100x100 view with 10px padding on every side gives each layer the bounds (10,
   // 10, 90, 90).
   iterator.next().bounds().set(
    paddingLeft,
    paddingTop,
    (width.toFloat()) - paddingRight,
    (height.toFloat()) - paddingBottom
   )
  }
 }
}
