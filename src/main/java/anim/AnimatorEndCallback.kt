/*
 * Provides shared one-argument callbacks that only check their argument's type and return Unit.
 * The companion holds the instances for kinds 0 to 5.
 */
package anim

import android.animation.Animator
import kotlin.jvm.internal.Lambda

/**
 * All kinds behave alike. The argument must be an Animator or the cast throws ClassCastException,
 * and the result is always Unit.
 */
class AnimatorEndCallback(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

 override fun invoke(value: Any?): Any? {
  return when (kind) {
   0 -> {
    value as Animator
    Unit
   }

   1 -> {
    value as Animator
    Unit
   }

   2 -> {
    value as Animator
    Unit
   }

   3 -> {
    value as Animator
    Unit
   }

   4 -> {
    value as Animator
    Unit
   }

   else -> {
    value as Animator
    Unit
   }
  }
 }

 /**
  * Each instance is built once, when the class loads, with arity 1 to match the single value
  * invoke takes. Kind 5 falls to the else branch, which behaves the same.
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
