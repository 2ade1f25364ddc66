package ranges

/** The ints from [first] to [last] by [step]: Kotlin's IntProgression. */
fun IntSpan(first: Int, last: Int, step: Int): IntProgression = IntProgression.fromClosedRange(first, last, step)
