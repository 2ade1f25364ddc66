package anim

import android.animation.Animator
import core.UnitValue
import functions.SingleArgFunction
import kotlin.jvm.internal.Lambda

/**
 * All kinds behave alike. The argument must be an Animator or the cast throws ClassCastException,
 * and the result is always UnitValue.INSTANCE.
 */
class AnimatorEndCallback(arity: Int, @JvmField val kind: Int) : Lambda<Any>(arity), SingleArgFunction {

 override fun invoke(value: Any?): Any? {
  return when (kind) {
   0 -> {
    value as Animator
    UnitValue.INSTANCE
   }

   1 -> {
    value as Animator
    UnitValue.INSTANCE
   }

   2 -> {
    value as Animator
    UnitValue.INSTANCE
   }

   3 -> {
    value as Animator
    UnitValue.INSTANCE
   }

   4 -> {
    value as Animator
    UnitValue.INSTANCE
   }

   else -> {
    value as Animator
    UnitValue.INSTANCE
   }
  }
 }

 /**
  * One shared one-argument instance per kind, from 0 to 5.
  */
 companion object {
  @JvmField
  val CALLBACK_0: AnimatorEndCallback = AnimatorEndCallback(1, 0)
  @JvmField
  val CALLBACK_1: AnimatorEndCallback = AnimatorEndCallback(1, 1)
  @JvmField
  val CALLBACK_2: AnimatorEndCallback = AnimatorEndCallback(1, 2)
  @JvmField
  val CALLBACK_3: AnimatorEndCallback = AnimatorEndCallback(1, 3)
  @JvmField
  val CALLBACK_4: AnimatorEndCallback = AnimatorEndCallback(1, 4)
  @JvmField
  val CALLBACK_5: AnimatorEndCallback = AnimatorEndCallback(1, 5)
 }
}
