/*
 * Builds a new drawing object on each call: kind 0 a TreeSet ordered by PriorityComparator, kind 1
 * a Paint, and other kinds a RectF.
 */
package anim

import android.graphics.Paint
import android.graphics.RectF
import java.util.TreeSet
import kotlin.jvm.internal.Lambda

class DrawingObjectFactory(arity: Int, @JvmField val kind: Int) : Lambda<Any>(arity), () -> Any {

 override fun invoke(): Any {
  return when (kind) {
   0 -> TreeSet(PriorityComparator())
   1 -> Paint(5)
   else -> RectF()
  }
 }

 /**
  * These are shared factories with arity 0. Each invoke creates a new object, so the caller owns
  * the object it gets.
  */
 companion object {
  @JvmField
  val TREE_SET_FACTORY: DrawingObjectFactory = DrawingObjectFactory(0, 0)
  @JvmField
  val PAINT_FACTORY: DrawingObjectFactory = DrawingObjectFactory(0, 1)
  @JvmField
  val RECT_FACTORY: DrawingObjectFactory = DrawingObjectFactory(0, 2)
 }
}
